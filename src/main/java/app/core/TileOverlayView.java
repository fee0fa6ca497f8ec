/*
 * A view that holds overlays in a copy-on-write list and draws the visible ones in list order
 * through drawOverlays. Loops run over a snapshot, so overlays added mid-loop are not visited
 * until the next pass. ZIndexComparator orders two overlays by ascending getZIndex.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

class TileOverlayView extends View {
	private MapController controller;
	private CopyOnWriteArrayList<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();

	private ZIndexComparator zComparator = new ZIndexComparator();

	CopyOnWriteArrayList<Integer> drawOrder = new CopyOnWriteArrayList<Integer>();

	private class ZIndexComparator implements Comparator<Object> {
		public ZIndexComparator() {
		}

		/**
		 * Nulls, equal z-indexes and any exception from getZIndex all give 0; the exception is
		 * logged.
		 */
		public int compare(Object o1, Object o2) {
			Overlay overlay1 = (Overlay) o1;
			Overlay overlay2 = (Overlay) o2;
			try {

				if (overlay1 == null || overlay2 == null) {
					return 0;
				} else {
					if (overlay1.getZIndex() > overlay2.getZIndex()) {
						return 1;
					} else if (overlay1.getZIndex() < overlay2.getZIndex()) {
						return -1;
					}
				}

			} catch (Exception e) {
				ErrorLog.log(e, "TileOverlayView", "compare");
			}
			return 0;
		}
	}

	public TileOverlayView(Context context, MapController controller) {
		super(context);
		this.controller = controller;
	}


	protected void drawOverlays(Canvas c) {
		for (Overlay overlay : overlays) {
			if (overlay.isVisible()) {
				overlay.draw(c);
			}
		}
	}

	/**
	 * Only overlays that are currently visible are changed, so passing true leaves hidden overlays
	 * hidden.
	 */
	public void setOverlaysVisible(boolean visible) {
		for (Overlay overlay : overlays) {
			if (overlay != null) {
				if (overlay.isVisible()) {
					overlay.setVisible(visible);
				}
			}
		}
	}

	protected boolean hasOverlays() {
		return overlays.size() > 0;
	}

}
