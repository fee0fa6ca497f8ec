// Stand-in for MPAndroidChart 3.x: com.github.mikephil.charting.data.Entry.
// One point of a data set: x and y.
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
