/*
 * Serializable holder for one advertisement record. It has nine string fields with matching
 * getters and setters and no logic between them, so every value, numeric-looking ones included, is
 * stored and returned exactly as set.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * 广告实体类
 *
 */
public class Ad implements Serializable {

    /**
     * A fixed serial version keeps earlier serialized Ad objects readable while the field layout
     * stays compatible; change it only when older stored forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String androidimg;
    private String end;
    private String flag;
    private String id;
    /**
     * Rank is a String, so sorting by it as text puts "10" before "9"; parse it first for a
     * numeric order.
     */
    private String rank;
    private String shorturl;
    private String title;
    private String typeid;
    private String url;

    public String getAndroidimg() {
        return androidimg;
    }

    public String getEnd() {
        return end;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getRank() {
        return rank;
    }

    public String getShorturl() {
        return shorturl;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getUrl() {
        return url;
    }

    public void setAndroidimg(String androidimg) {
        this.androidimg = androidimg;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setShorturl(String shorturl) {
        this.shorturl = shorturl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setUrl(String url) {
        this.url = url;
    }



}
