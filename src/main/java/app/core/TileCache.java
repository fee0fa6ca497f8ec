/*
 * Caches one level's tiles. It saves downloaded data through LocalDbManager and keeps the set of
 * stored ids in memory, seeded from the database at construction. It gives each cached tile a
 * position in the level's shared string index. Lookup answers from the in-memory set only and does
 * not read the database.
 */
package app.core;

import android.content.Context;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 一层瓦片的本地缓存：取到的瓦片存进本地数据库，之后从库里认出，并登记到图层的内存索引
 */
class TileCache {
	private final LocalDbManager database;
	private final TileList<String> indexer;
	/**
	 * Copy-on-write set, because loader threads add ids while other threads look them up.
	 */
	private final Set<Long> stored = new CopyOnWriteArraySet<Long>();

	TileCache(Context context, TileList<String> indexer) {
		this.indexer = indexer;
		database = new LocalDbManager(context);
		List<TileEntry> saved = database.loadAll();
		if (saved != null) {
			for (TileEntry entry : saved) {
				stored.add(entry.getId());
			}
		}
	}

	/**
	 * 瓦片在库里时返回它在内存索引中的位置，否则返回 -1
	 */
	int lookup(TileModel.Tile tile) {
		return stored.contains(idOf(tile)) ? index(tile) : -1;
	}

	/**
	 * 存入取到的数据，返回瓦片在内存索引中的位置
	 */
	int store(TileModel.Tile tile, byte[] data) {
		TileEntry entry = new TileEntry(idOf(tile), data);
		database.save(entry);
		stored.add(entry.getId());
		return index(tile);
	}

	// 图层、级别和行列合成库里的编号
	private static long idOf(TileModel.Tile tile) {
		// Level index from bit 56, zoom from 48, x from 24, y in the low bits; e.g. level 1, z 2,
		// x 3, y 1 gives 0x0102000003000001.
		return ((long) tile.levelIndex << 56) | ((long) tile.z << 48) | ((long) tile.x << 24) | tile.y;
	}

	// 键与 TileOverlayLayer 查内存索引时用的 "x-y-z" 相同
	private synchronized int index(TileModel.Tile tile) {
		// synchronized, so two threads cannot both miss the same key and add it twice.
		String key = String.format("%s-%s-%s", tile.x, tile.y, tile.z);
		int index = indexer.indexOf(key);
		if (index < 0) {
			indexer.add(key);
			// New keys are appended, so their position is the last index.
			index = indexer.size() - 1;
		}
		return index;
	}
}
