/*
 * Serializable pair of a label and its text for one follow-up line, with plain accessors and no
 * defaults, so both stay null until set.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * One follow-up detail line: name and text.
 */
public class FollowDetailBean implements Serializable {
    private String name;
    private String text;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
