/*
 * Named parent row whose children are held by the generic expandable base class. Both overrides
 * return constants, so every instance sits at level 0 and reports item type 0.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Health evaluation category row (item type 0) whose children are HealthEducationTypes rows.
 */
public class HealthEvationBean extends AbstractExpandableItem<HealthEducationTypes> implements MultiItemEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
