/*
 * Holds one message entry as five String fields, each with a plain getter and setter and no
 * checks, so unset fields read back as null.
 */
package com.garveria.jsz.safedoctor.entity;

public class MyLiveDetailBean {

    /**
     * 留言头像
     * avatarUrl
     * 留言时间
     * commenttime
     * 留言内容
     * content
     * 是否是主播
     * masterFlag
     * 用户姓名
     * userName
     */

    private String avatarUrl;
    /**
     * The field is spelled commenttime with a lowercase t, so its accessors are getCommenttime and
     * setCommenttime and the property name follows that spelling.
     */
    private String commenttime;
    private String content;
    /**
     * masterFlag is text, not a boolean, so callers compare its string value instead of testing it
     * directly.
     */
    private String masterFlag;
    private String userName;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCommenttime() {
        return commenttime;
    }

    public String getContent() {
        return content;
    }

    public String getMasterFlag() {
        return masterFlag;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCommenttime(String commenttime) {
        this.commenttime = commenttime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMasterFlag(String masterFlag) {
        this.masterFlag = masterFlag;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
