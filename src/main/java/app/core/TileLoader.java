/*
 * Downloads a batch of tiles for the level given through setLevel, which must be called before
 * load, and stores each tile in that level's cache, with a 10 s connect and 15 s read timeout.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 从图层的瓦片源取一批瓦片，存进这一层的本地缓存
 */
class TileLoader {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	private final ArrayList<TileModel.Tile> tiles;
	private TileLevel level;

	TileLoader(Context context, ArrayList<TileModel.Tile> tiles) {
		this.tiles = tiles;
	}

	void setLevel(TileLevel level) {
		this.level = level;
	}

	/**
	 * 返回取到的瓦片；有一块取不到时抛出 HttpException
	 */
	List<TileModel.Tile> load() throws HttpException {
		HttpUtil http = new HttpUtil(CONNECT_TIMEOUT, READ_TIMEOUT, null);
		List<TileModel.Tile> loaded = new ArrayList<TileModel.Tile>();
		for (TileModel.Tile tile : tiles) {
			// Tiles load one at a time; an HttpException stops the batch, and tiles already done
			// stay stored and marked loaded.
			byte[] data = http.getWithParams(level.source.buildTileUrl(tile.x, tile.y, tile.z), null, null);
			// id becomes the tile's position in the level's index.
			tile.id = level.cache.store(tile, data);
			tile.loaded = true;
			loaded.add(tile);
		}
		return loaded;
	}
}
