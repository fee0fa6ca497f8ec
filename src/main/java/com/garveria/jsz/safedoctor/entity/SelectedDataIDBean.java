/*
 * Pairs a display name with its id; the two-argument constructor takes the name first, and the
 * no-argument one leaves both null.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A selected entry: name and id.
 */
public class SelectedDataIDBean implements Serializable {
    private String name;
    private String id;

    public SelectedDataIDBean() {
    }

    public SelectedDataIDBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
