/*
 * Holds an entry's title, a drawable int, an integral string and an mOver flag. Each constructor
 * sets a growing prefix of title, drawable, mOver and integral.
 */
package com.garveria.jsz.safedoctor.entity;

public class BtClickBean {
    /**
     * Stays 0 when the object is built with the title-only constructor, so code that uses it as a
     * resource id must handle 0.
     */
    private int drawable;
    private String integral;
    private boolean mOver;
    private String title;

    public BtClickBean(String title) {
        this.title = title;
    }

    public int getDrawable() {
        return this.drawable;
    }

    public String getIntegral() {
        return this.integral;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The accessor names ismOver and setmOver follow the field name mOver directly.
     */
    public boolean ismOver() {
        return this.mOver;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setmOver(boolean mOver) {
        this.mOver = mOver;
    }

    public BtClickBean(String title, int drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public BtClickBean(String title, int drawable, boolean mOver) {
        this.title = title;
        this.drawable = drawable;
        this.mOver = mOver;
    }

    /**
     * The only constructor that sets integral; with the others it stays null until setIntegral is
     * called.
     */
    public BtClickBean(String title, int drawable, boolean mOver, String integral) {
        this.title = title;
        this.drawable = drawable;
        this.mOver = mOver;
        this.integral = integral;
    }
}
