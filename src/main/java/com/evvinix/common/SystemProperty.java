/*
 * Enum of JVM system property keys; getValue reads the current value on each call and gives null
 * if it is unset.
 */
package com.evvinix.common;

/**
 * 系统属性
 */
public enum SystemProperty {
    FILE_SEPARATOR("file.separator");

    private final String key;

    SystemProperty(String key) {
        this.key = key;
    }

    public String getValue() {
        return System.getProperty(key);
    }
}
