/*
 * Abstract base whose subclasses build a tile URL string from x, y and zoom values.
 */
package app.core;

abstract class TileUrlProvider {
	public TileUrlProvider() {
	
	}
	
	public abstract String buildTileUrl(int x, int y, int zoom);
}
