/*
 * Plain holder for the styles found at the cursor, filled by RichEditText on each selection
 * change. The boolean flags start as false.
 */
package com.garveria.jsz.safedoctor.view.richedittext.bean;

/**
 * 光标处文字的样式
 */
public class FontStyle {
    public boolean isBold;
    public boolean isItalic;
    public boolean isUnderline;
    public boolean isStreak;
    /** 字号（px），0 为默认 */
    public int fontSize;
    /** 文字颜色，0 为默认 */
    public int color;
}
