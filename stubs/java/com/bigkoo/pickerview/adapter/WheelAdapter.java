// Stand-in for Android-PickerView 3.x: com.bigkoo.pickerview.adapter.WheelAdapter.
// The items a lib.WheelView shows.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
