/*
 * Empty FrameLayout subclass for the map info window, built only from a Context.
 */
package app.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 信息窗口，放在地图右上角
 */
class InfoWindowView extends FrameLayout {
	InfoWindowView(Context context) {
		super(context);
	}
}
