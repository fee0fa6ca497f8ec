/*
 * Base class for loading tiles asynchronously. A daemon thread polls the notifier every 500 ms at
 * most and hands each batch to a pool. Each pool task calls resolveTiles first and sends what
 * remains to loadTiles, logging any HttpException. Subclasses supply the thread limits, resolving,
 * loading and release; stopLoading ends both the pool and the polling loop.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步加载瓦片：从 notifier 逐批取出，先在本地缓存中解析（resolveTiles），余下的交给 loadTiles 去取。
 * 加载线程至少保留 getMinThreads() 个，最多 getMaxThreads() 个；都忙时由取批次的线程自己加载
 */
abstract class TileLayer<T, R> {
	protected MapContext mapContext;
	protected volatile TileNotifier notifier = new TileNotifier();
	private final ThreadPoolExecutor workers;

	TileLayer(MapContext mapContext, Context context) {
		this.mapContext = mapContext;
		ThreadFactory daemons = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "TileLayer");
				thread.setDaemon(true);
				return thread;
			}
		};
		// getMinThreads and getMaxThreads run inside this constructor, before subclass fields are
		// set, so they must not depend on them. A SynchronousQueue holds no tasks: when all max
		// threads are busy, CallerRunsPolicy runs the batch on the polling thread, and polling
		// pauses until it finishes.
		workers = new ThreadPoolExecutor(getMinThreads(), getMaxThreads(), 30, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>(), daemons, new ThreadPoolExecutor.CallerRunsPolicy());
		daemons.newThread(new Runnable() {
			@Override
			public void run() {
				takeBatches();
			}
		}).start();
	}

	// notifier 可能被子类换掉，每次都重新读；线程池关闭后结束
	@SuppressWarnings("unchecked")
	private void takeBatches() {
		try {
			// Shutdown is checked only between polls, so the loop may take up to 500 ms to exit
			// after stopLoading.
			while (!workers.isShutdown()) {
				// Unchecked cast: the notifier holds Tile batches, so T is expected to be
				// TileModel.Tile.
				final ArrayList<T> batch = (ArrayList<T>) notifier.poll(500);
				if (batch != null) {
					workers.execute(new Runnable() {
						@Override
						public void run() {
							process(batch);
						}
					});
				}
			}
		} catch (InterruptedException e) {
			ErrorLog.log(e, "TileLayer", "takeBatches");
		}
	}

	private void process(ArrayList<T> batch) {
		try {
			ArrayList<T> rest = resolveTiles(batch);
			// A null from resolveTiles means nothing is left to fetch.
			if (rest != null) {
				loadTiles(rest);
			}
		} catch (HttpException e) {
			ErrorLog.log(e, "TileLayer", "process");
		}
	}

	/**
	 * 丢掉还没开始加载的批次
	 */
	public void reset() {
		notifier.clear();
	}

	/**
	 * 结束取批次的线程并关闭加载线程池，图层释放时调用
	 */
	protected void stopLoading() {
		workers.shutdown();
	}

	/**
	 * process ignores the returned list.
	 */
	protected abstract ArrayList<R> loadTiles(ArrayList<T> tiles) throws HttpException;

	/**
	 * 在本地缓存中解析，返回还需要去取的瓦片
	 */
	protected abstract ArrayList<T> resolveTiles(ArrayList<T> tiles);

	protected abstract int getMaxThreads();

	protected abstract int getMinThreads();

	public abstract void release();
}
