/*
 * Describes one in-service patient row with five strings: name, portrait link, price, start time
 * and a tip. Price and time are kept as text, so any arithmetic or date handling needs parsing
 * first.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A patient in service of the team.
 */
public class TeamInServicePatientBean implements Serializable {
    private String name;
    private String portraitUri;
    /**
     * No currency or number format is enforced; the string is stored exactly as set.
     */
    private String realPrice;
    private String startTime;
    private String tip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
