/*
 * Contract for things drawn on the map: z order, visibility and drawing onto a Canvas.
 */
package app.core;

import android.graphics.Canvas;

/**
 * 画在地图上的覆盖物
 */
interface Overlay {
	float getZIndex();

	boolean isVisible();

	void setVisible(boolean visible);

	void draw(Canvas canvas);
}
