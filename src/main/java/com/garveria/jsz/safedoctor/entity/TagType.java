/*
 * Holds a tag name, a default name and a selection flag; the one-argument constructor sets only
 * the tag name, leaving the default name null and the flag false.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A patient tag type in the tag filter.
 */
public class TagType implements Serializable {
    private String tagName;
    private String defaultName;
    /**
     * Toggled through setSelected; nothing here clears other tags when one is selected.
     */
    private boolean selected;

    public TagType() {
    }

    public TagType(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
