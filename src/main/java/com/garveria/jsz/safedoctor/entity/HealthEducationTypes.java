/*
 * Represents one health-education type row for a multi-type list: a creation time, ordinal, record
 * id and title, all as Strings, with a fixed item type.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 *     "createDateTime": "2019-10-10 00:00:00",
 *         "ordinal": "1",
 *         "recId": "2",
 *         "title": "健康宣教技巧"
 */

public class HealthEducationTypes implements MultiItemEntity {
    private String createDateTime;
    /**
     * Text ordinal: compared as Strings, "10" sorts before "9", so parse it before ordering rows.
     */
    private String ordinal;
    private String recId;
    private String title;

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public String getRecId() {
        return recId;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        // A constant 1, so the multi-type adapter uses the layout registered for type 1 for every
        // row of this class.
        return 1;
    }
}
