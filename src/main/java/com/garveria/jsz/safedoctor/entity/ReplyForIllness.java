/*
 * Models a reply as a three-level tree: the reply holds free text plus a list of summary groups,
 * each group holds a title plus a list of items, and each item holds text and a select value. All
 * three levels are static classes that implement Serializable, so the whole tree can be serialized
 * together as long as the list implementations are serializable too.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A weekly evaluation reply: text and illness summary groups.
 */
public class ReplyForIllness implements Serializable {
    private String content;
    /**
     * Null until set; the getter hands back the same list, so changes made through it change this
     * bean.
     */
    private List<IllnessSummaryBean> illnessSummary;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<IllnessSummaryBean> getIllnessSummary() {
        return illnessSummary;
    }

    public void setIllnessSummary(List<IllnessSummaryBean> illnessSummary) {
        this.illnessSummary = illnessSummary;
    }

    public static class IllnessSummaryBean implements Serializable {
        private String title;
        private List<ItemsBean> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean implements Serializable {
            private String text;
            /**
             * Stored as a String, not a boolean, and the class gives it no fixed values.
             */
            private String select;

            public ItemsBean() {
            }

            public ItemsBean(String text) {
                this.text = text;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getSelect() {
                return select;
            }

            public void setSelect(String select) {
                this.select = select;
            }
        }
    }
}
