/*
 * Holds one text/value entry plus a selection flag, all strings, with plain accessors.
 */
package com.garveria.jsz.safedoctor.entity;

public class DiseaseDscriptionBean {

    /**
     * Initialised to "0" rather than null, so getIsSelected on a fresh entry returns "0"; the
     * setter accepts any other string unchanged.
     */
    private String isSelected = "0";
    private String text;
    private String value;

    public String getIsSelected() {
        return isSelected;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
