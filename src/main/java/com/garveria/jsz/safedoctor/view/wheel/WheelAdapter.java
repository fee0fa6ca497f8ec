/*
 * Data-source contract for WheelView: an item count, and the display text for each index from 0 to
 * count - 1.
 */
package com.garveria.jsz.safedoctor.view.wheel;

/**
 * 滚轮的数据源
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
