/*
 * Lays out views over a map, placing every child itself from MapLayoutParams. In anchor mode a
 * child is placed by its type: a ZoomControlView by its position, an InfoWindowView at the top
 * right, a ScaleView at the origin, and any other view at the screen point of its LatLng, found
 * through the controller's projection, plus an offset. All other children, including those with
 * plain layout params, use their offsets as view coordinates. In each case gravity decides which
 * edge or centre of the child sits on the computed point. refreshLayout reruns this placement
 * directly.
 */
package app.core;

import android.content.Context;
import android.graphics.Point;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.maps2d.model.LatLng;

class MapOverlayLayout extends ViewGroup {
	private MapController controller;
	
	public MapOverlayLayout(Context context, MapController controller) {
		super(context);
		this.controller = controller;
	}
	
	public static class MapLayoutParams extends LayoutParams {
		// 0: anchored to a map location, 1: placed by offset in the view
		public int anchorMode = 1;
		public LatLng location = null;
		public int offsetX = 0;
		public int offsetY = 0;
		public int gravity = Gravity.TOP | Gravity.LEFT;

		/**
		 * This constructor selects anchor mode. The copy constructor keeps offset mode with zero
		 * offsets and top-left gravity.
		 */
		public MapLayoutParams(int width, int height, LatLng location, int dx, int dy, int gravity) {
			super(width, height);
			anchorMode = 0;
			this.location = location;
			offsetX = dx;
			offsetY = dy;
			this.gravity = gravity;
		}

		public MapLayoutParams(android.view.ViewGroup.LayoutParams source) {
			super(source);
		}
	}
	
	/**
	 * (l, t) is the anchor point, and gravity picks which part of the child sits on it. With
	 * RIGHT|BOTTOM, a 100x40 child at (300, 200) is laid out at (200, 160, 300, 200). Centring
	 * halves the size with integer division.
	 */
	private void layoutChild(View child, int width, int height, int l, int t, int gravity) {
		int hGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		int vGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		if (hGravity == Gravity.RIGHT) {
			l -= width;
		} else if (hGravity == Gravity.CENTER_HORIZONTAL) {
			l -= width / 2;
		}
		if (vGravity == Gravity.BOTTOM) {
			t -= height;
		} else if (vGravity == Gravity.CENTER_VERTICAL) {
			t -= height / 2;
		}
		int r = l + width;
		int b = t + height;
		child.layout(l, t, r, b);
	}

	private void measureChild(View child, int width, int height, int[] size) {
		if (child instanceof ListView) {
			View parent = (View) child.getParent();
			if (parent != null) {
				size[0] = parent.getWidth();
				size[1] = parent.getHeight();
			}
		}
		if (width <= 0 || height <= 0) {
			// An UNSPECIFIED spec lets the child report its natural size. Fixed positive sizes skip
			// this measure.
			child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		}
		// WRAP_CONTENT takes the child's measured size and MATCH_PARENT this layout's measured
		// size. A positive value is used as given.
		if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			size[0] = child.getMeasuredWidth();
		} else if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
			size[0] = getMeasuredWidth();
		} else {
			size[0] = width;
		}
		if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			size[1] = child.getMeasuredHeight();
		} else if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
			size[1] = getMeasuredHeight();
		} else {
			size[1] = height;
		}
	}

	private void layoutWithParams(View child, MapLayoutParams params) {
		int[] measuredSize = new int[2];
		measureChild(child, params.width, params.height, measuredSize);
		layoutChild(child, measuredSize[0], measuredSize[1], params.offsetX, params.offsetY, params.gravity);
	}

	/**
	 * Position 1 anchors the control at the right edge, about half its height below mid-height,
	 * and position 0 at the bottom right, before gravity shifts it. Any other position leaves the
	 * control unlaid. In a 480x800 layout, a 60x100 control with position 1 and TOP|LEFT gravity
	 * gets (420, 450, 480, 550).
	 */
	private void layoutAnchoredView(ZoomControlView anchor, int[] size, int gravity) {
		int pos = anchor.getPosition();
		if (pos == 1) {
			layoutChild(anchor, size[0], size[1], getWidth() - size[0], (getHeight() + size[1]) / 2, gravity);
		} else if (pos == 0) {
			layoutChild(anchor, size[0], size[1], getWidth() - size[0], getHeight(), gravity);
		}
	}

	/**
	 * 布局浮于地图的覆盖物
	 */
	private void layoutOverlay(View child, MapLayoutParams params) {
		int[] measuredSize = new int[2];
		measureChild(child, params.width, params.height, measuredSize);
		if (child instanceof ZoomControlView) {
			layoutAnchoredView(((ZoomControlView) child), measuredSize, params.gravity);
		} else if (child instanceof InfoWindowView) {
			layoutChild(child, measuredSize[0], measuredSize[1], getWidth() - measuredSize[0], measuredSize[1], params.gravity);
		} else if (child instanceof ScaleView) {
			layoutChild(child, measuredSize[0], measuredSize[1], 0, 0, params.gravity);
		} else {
			LatLng latLng = params.location;
			if (latLng == null) {
				return;
			}
			// Degrees are scaled to millionths for GeoPoint, truncating toward zero, so latitude
			// 30.5 gives 30500000. Latitude goes in the first argument and longitude in the
			// second.
			int x = (int) (latLng.latitude * 1000000);
			int y = (int) (latLng.longitude * 1000000);
			GeoPoint geoPoint = new GeoPoint(x, y);
			Point locatePoint = null;
			try {
				locatePoint = controller.getProjection().toScreenLocation(geoPoint, null);
			} catch (RemoteException e) {
				ErrorLog.log(e, "MapOverlayViewGroup", "layoutMap");
			}
			// A missing location or a failed projection returns without laying out the child, so
			// it keeps its previous bounds.
			if (locatePoint == null) {
				return;
			}
			// The offset is added to the projected screen point and moves the anchor by that many
			// pixels.
			x = locatePoint.x += params.offsetX;
			y = locatePoint.y += params.offsetY;
			layoutChild(child, measuredSize[0], measuredSize[1], x, y, params.gravity);
		}
	}

	/**
	 * Calls onLayout directly so children follow the current projection. onLayout ignores the
	 * bounds passed here.
	 */
	public void refreshLayout() {
		onLayout(false, 0, 0, 0, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child == null) {
				continue;
			}
			if (child.getLayoutParams() instanceof MapLayoutParams) {
				MapLayoutParams params = (MapLayoutParams) child.getLayoutParams();
				if (params.anchorMode == 0) {
					layoutOverlay(child, params);
				} else {
					layoutWithParams(child, params);
				}
				continue;
			}
			// Children without MapLayoutParams get a copy of their params in offset mode, so they
			// sit at (0, 0) with top-left gravity.
			layoutWithParams(child, new MapLayoutParams(child.getLayoutParams()));
		}
	}
}
