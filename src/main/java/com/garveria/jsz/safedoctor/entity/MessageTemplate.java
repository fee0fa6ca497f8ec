/*
 * Holds one text template as content, modifyTime and templateId strings with plain accessors; it
 * is Serializable with no declared serialVersionUID, so changing its fields changes the generated
 * one.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

public class MessageTemplate implements Serializable{
    private String content;
    private String modifyTime;
    private String templateId;

    public String getContent() {
        return this.content;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
