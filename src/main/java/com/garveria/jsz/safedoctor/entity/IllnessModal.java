/*
 * Three-level holder for an illness template. The outer object holds one content block, and the
 * block holds a list of fields. Each field carries a default value string and a list of
 * DiseaseDscriptionBean items. Every level is Serializable, so the whole tree travels as one
 * object. Any level may be null until set, so a reader has to check each one.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Illness template whose content holds the form fields with their default values.
 */
public class IllnessModal implements Serializable {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {
        private List<FieldsBean> fields;

        public List<FieldsBean> getFields() {
            return fields;
        }

        public void setFields(List<FieldsBean> fields) {
            this.fields = fields;
        }

        public static class FieldsBean implements Serializable {
            /**
             * A single string even when items are present; nothing here ties it to any one of
             * them.
             */
            private String defaultValue;
            private List<DiseaseDscriptionBean> items;

            public String getDefaultValue() {
                return defaultValue;
            }

            public void setDefaultValue(String defaultValue) {
                this.defaultValue = defaultValue;
            }

            public List<DiseaseDscriptionBean> getItems() {
                return items;
            }

            public void setItems(List<DiseaseDscriptionBean> items) {
                this.items = items;
            }
        }
    }
}
