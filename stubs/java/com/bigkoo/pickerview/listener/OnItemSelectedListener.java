// Stand-in for Android-PickerView 3.x: com.bigkoo.pickerview.listener.OnItemSelectedListener.
// Told the index a lib.WheelView settles on after the user turns it.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
