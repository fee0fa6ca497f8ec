/*
 * Serializable triple of strings. The empty constructor is for filling through setters, and the
 * three-argument one builds a whole entry at once. type is free text, so nothing limits which
 * values it takes.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A lifestyle template entry: name, value and type.
 */
public class NameAndValue implements Serializable {
    private String name;
    private String value;
    private String type;

    public NameAndValue() {
    }

    public NameAndValue(String name, String value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
