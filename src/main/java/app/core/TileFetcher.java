/*
 * Lists the tiles covering a pixel rectangle of the whole map at one zoom, clamped to the edge of
 * the map.
 */
package app.core;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * 算出视图范围内的瓦片。bounds 为视图范围（像素），zoom 为取瓦片的缩放级别
 */
class TileFetcher {
	final Rect bounds = new Rect();
	int zoom;

	/**
	 * left、top 为视图左上角在整幅地图上的像素位置；超出地图的部分不取
	 */
	ArrayList<TileModel.Tile> fetchTiles(Rect bounds, int zoom, int left, int top) {
		ArrayList<TileModel.Tile> tiles = new ArrayList<TileModel.Tile>();
		int size = TileModel.TILE_SIZE;
		int last = (1 << zoom) - 1;
		int x0 = Math.max(0, Math.floorDiv(left + bounds.left, size));
		// right and bottom are exclusive, hence the -1, and floorDiv keeps negative positions
		// negative so they clamp to 0. Example: left 0 with bounds 0..512 gives x from 0 to 1.
		int x1 = Math.min(last, Math.floorDiv(left + bounds.right - 1, size));
		int y0 = Math.max(0, Math.floorDiv(top + bounds.top, size));
		int y1 = Math.min(last, Math.floorDiv(top + bounds.bottom - 1, size));
		for (int y = y0; y <= y1; y++) {
			for (int x = x0; x <= x1; x++) {
				// New tiles get level index -1 and id -1.
				tiles.add(new TileModel.Tile(x, y, zoom, -1));
			}
		}
		return tiles;
	}
}
