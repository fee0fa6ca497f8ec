/*
 * Holds the map view, a fixed zoom level and the flags for map type, location, indoor, compass and
 * traffic. Changing the location or indoor flag notifies each registered FlagsListener with both
 * values; the other setters only request a redraw. The inner Projection turns a GeoPoint into view
 * pixels with Web Mercator at this zoom, offset by the view's scroll position.
 */
package app.core;

import android.graphics.Point;
import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;

/**
 * 地图视图的状态：缩放级别、滚动位置和图层开关，以及经纬度到屏幕坐标的投影
 */
class MapController {
	private final View mapView;
	/**
	 * Zoom is final, so a different level needs a new controller.
	 */
	private final int zoom;
	private final ArrayList<FlagsListener> flagsListeners = new ArrayList<FlagsListener>();
	private final Projection projection = new Projection();
	private int mapType = 0;
	private boolean locationEnabled = false;
	private boolean indoorEnabled = true;
	private boolean compassEnabled = true;
	private boolean trafficEnabled = false;

	MapController(View mapView, int zoom) {
		this.mapView = mapView;
		this.zoom = zoom;
	}

	void addFlagsListener(FlagsListener listener) {
		flagsListeners.add(listener);
	}

	/**
	 * 视图左上角在整幅地图上的像素位置，随视图滚动而变
	 */
	int getLeft() {
		return mapView.getScrollX();
	}

	int getTop() {
		return mapView.getScrollY();
	}

	int getZoom() {
		return zoom;
	}

	View getMapView() {
		return mapView;
	}

	Projection getProjection() {
		return projection;
	}

	void setMapType(int mapType) {
		this.mapType = mapType;
		mapView.postInvalidate();
	}

	void setLocationEnabled(boolean locationEnabled) {
		this.locationEnabled = locationEnabled;
		notifyFlags();
	}

	void setIndoorEnabled(boolean indoorEnabled) {
		this.indoorEnabled = indoorEnabled;
		notifyFlags();
	}

	void setCompassEnabled(boolean compassEnabled) {
		this.compassEnabled = compassEnabled;
		mapView.postInvalidate();
	}

	void setTrafficEnabled(boolean trafficEnabled) {
		this.trafficEnabled = trafficEnabled;
		mapView.postInvalidate();
	}

	private void notifyFlags() {
		for (FlagsListener listener : flagsListeners) {
			// Listeners always get the current pair of location and indoor flags, not just the one
			// that changed.
			listener.onFlagsChanged(locationEnabled, indoorEnabled);
		}
	}

	/**
	 * 墨卡托投影：整幅地图在当前级别宽高各 256 * 2^zoom 像素
	 */
	class Projection {
		Point toScreenLocation(GeoPoint point, Point out) throws RemoteException {
			// Example: at zoom 2 the whole map is 256 * 4 = 1024 pixels wide and high.
			double size = (double) TileModel.TILE_SIZE * (1 << zoom);
			double sin = Math.sin(Math.toRadians(point.latitudeE6 / 1e6));
			double x = (point.longitudeE6 / 1e6 + 180) / 360 * size;
			// Latitude 0 gives sin 0 and log 1 = 0, so y is half the map height; y grows toward
			// the south.
			double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
			if (out == null) {
				// A new Point is made only when out is null; otherwise the caller's instance is
				// filled and returned.
				out = new Point();
			}
			// The int cast truncates toward zero, and subtracting the scroll makes the point
			// relative to the view's top-left corner.
			out.set((int) x - getLeft(), (int) y - getTop());
			return out;
		}
	}
}
