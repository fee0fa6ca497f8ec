/*
 * Set of requested tiles; isAllowed is false for null or for any tile already present.
 */
package app.core;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 已经请求过的瓦片，在 reset 前不再请求
 */
class TileSet extends CopyOnWriteArraySet<TileModel.Tile> {
	boolean isAllowed(TileModel.Tile tile) {
		return tile != null && !contains(tile);
	}
}
