/*
 * Groups health-education types under one name: a category holding a list of healthType entries,
 * each with a creation time, ordinal, record id and title. The nested class is static, so its
 * entries can be created on their own without an outer instance.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class HealthEducationNewBean {
    private String name;

    /**
     * Null until setTypes is called; callers iterating the list must check for null first.
     */
    private List<healthType> types;

    public String getName() {
        return name;
    }

    public List<healthType> getTypes() {
        return types;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypes(List<healthType> types) {
        this.types = types;
    }
    public static class healthType{
        /**
         *  "createDateTime": "20190916102812",
         *                         "ordinal": 0,
         *                         "recId": "6",
         *                         "title": "高血压疾病"
         */


        private String createDateTime;
        /**
         * ordinal is kept as a String, so sorting entries by it as text puts "10" before "2";
         * parse it to order numerically.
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
    }
}
