/*
 * Wraps a single String field, bonusPonit, with a getter and setter; the field starts null and is
 * stored exactly as given.
 */
package com.garveria.jsz.safedoctor.entity;

public class BonusPonit {
    private String bonusPonit;

    public String getBonusPonit() {
        return this.bonusPonit;
    }

    public void setBonusPonit(String bonusPonit) {
        this.bonusPonit = bonusPonit;
    }
}
