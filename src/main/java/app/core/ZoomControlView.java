/*
 * LinearLayout for zoom buttons that holds a position code given at construction, which can be
 * read but not changed.
 */
package app.core;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 缩放控件；position 决定它放在地图右侧的位置（0 靠下，1 居中）
 */
class ZoomControlView extends LinearLayout {
	private int position;

	ZoomControlView(Context context, int position) {
		super(context);
		this.position = position;
	}

	int getPosition() {
		return position;
	}
}
