/*
 * Bundles the map controller, the shared list of tile levels and a tile fetcher, whose zoom is
 * copied from the controller once here.
 */
package app.core;

/**
 * 瓦片图层用到的地图环境：控制器、各层状态和可见瓦片的计算
 */
class MapContext {
	final MapController controller;
	final State state = new State();
	final TileFetcher fetcher = new TileFetcher();

	MapContext(MapController controller) {
		this.controller = controller;
		fetcher.zoom = controller.getZoom();
	}

	class State {
		final TileList<TileLevel> levels = new TileList<TileLevel>();

		/**
		 * 瓦片有变化，重画地图
		 */
		void invalidateTiles() {
			// postInvalidate lets loader threads request a redraw without being on the UI thread.
			controller.getMapView().postInvalidate();
		}
	}
}
