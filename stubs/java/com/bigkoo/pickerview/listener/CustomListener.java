// Stand-in for Android-PickerView 3.x: com.bigkoo.pickerview.listener.CustomListener.
// Gets the picker's custom layout (TimePickerView.Builder.setLayoutRes) to find and wire its views.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
