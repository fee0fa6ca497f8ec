/*
 * One tile layer's settings and shared state: its URL source, a zoom range of 0 to 20 by default,
 * the visible tiles, and a string index that its TileCache fills.
 */
package app.core;

import android.content.Context;

/**
 * 一层瓦片：取瓦片的来源、适用的缩放范围、当前可见的瓦片、已有瓦片的内存索引和本地缓存
 */
class TileLevel {
	final int index;
	final TileUrlProvider source;
	final TileList<TileModel.Tile> tiles = new TileList<TileModel.Tile>();
	final TileList<String> indexer = new TileList<String>();
	final TileCache cache;
	boolean enabled = true;
	boolean valid = true;
	int minLevel = 0;
	int maxLevel = 20;

	/**
	 * index 为这一层在 MapContext.State.levels 中的位置
	 */
	TileLevel(Context context, int index, TileUrlProvider source) {
		this.index = index;
		this.source = source;
		// The cache writes positions into this level's indexer, so the two share one list.
		cache = new TileCache(context, indexer);
	}
}
