/*
 * Queue of tile batches guarded by its own lock: dispatch appends a copy and wakes any waiters,
 * and poll takes the oldest batch.
 */
package app.core;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 待加载的瓦片：主线程按图层放入一批批瓦片，TileLayer 的加载线程逐批取出
 */
class TileNotifier {
	private final LinkedList<ArrayList<TileModel.Tile>> batches = new LinkedList<ArrayList<TileModel.Tile>>();

	/**
	 * clear 为 true 时先丢掉还没取走的批次。放入的是副本，调用方之后可以清空自己的列表
	 */
	synchronized void dispatch(ArrayList<TileModel.Tile> tiles, boolean clear) {
		if (clear) {
			// Dropping pending batches leaves only the newest request.
			batches.clear();
		}
		batches.add(new ArrayList<TileModel.Tile>(tiles));
		notifyAll();
	}

	synchronized void clear() {
		batches.clear();
	}

	/**
	 * 取下一批，没有时最多等 timeout 毫秒，仍没有则返回 null
	 */
	synchronized ArrayList<TileModel.Tile> poll(long timeout) throws InterruptedException {
		if (batches.isEmpty()) {
			// Waits once only; if it wakes or times out with nothing added, poll returns null and
			// does not wait again.
			wait(timeout);
		}
		return batches.poll();
	}
}
