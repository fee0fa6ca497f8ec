/*
 * Holds a display name and a selected flag; the two-argument constructor sets both, while the
 * no-argument one leaves the name null and the flag false.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A selectable list entry.
 */
public class SelectListBean implements Serializable {
    private String name;
    private boolean select;

    public SelectListBean() {
    }

    public SelectListBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
