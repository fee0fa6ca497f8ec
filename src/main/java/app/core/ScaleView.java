/*
 * Empty View subclass for the map scale bar, built only from a Context.
 */
package app.core;

import android.content.Context;
import android.view.View;

/**
 * 比例尺，放在地图左上角
 */
class ScaleView extends View {
	ScaleView(Context context) {
		super(context);
	}
}
