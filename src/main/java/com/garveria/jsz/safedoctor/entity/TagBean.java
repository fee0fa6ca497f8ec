/*
 * Pairs a category id with its display name for one tag; both are plain strings that stay null
 * until set.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A channel tag.
 */
public class TagBean implements Serializable {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
