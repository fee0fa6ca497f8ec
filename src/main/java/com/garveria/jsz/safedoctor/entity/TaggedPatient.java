/*
 * Holds a patient id, name, portrait link and an int status, and orders patients by the pinyin of
 * the name. The three-argument constructor leaves the portrait null, and the no-argument one
 * leaves status at 0. Sorting a list converts both names to pinyin again on every comparison.
 */
package com.garveria.jsz.safedoctor.entity;

import com.garveria.jsz.safedoctor.utils.PinyinUtils;
import java.io.Serializable;

/**
 * A patient under a tag, ordered by the pinyin of the name; status -1 marks one added here, -2 the add button.
 */
public class TaggedPatient implements Serializable, Comparable<TaggedPatient> {
    private String patientId;
    private String name;
    private String portraitUri;
    private int status;

    public TaggedPatient() {
    }

    public TaggedPatient(String patientId, String name, String portraitUri, int status) {
        this.patientId = patientId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.status = status;
    }

    public TaggedPatient(String patientId, String name, int status) {
        this.patientId = patientId;
        this.name = name;
        this.status = status;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int compareTo(TaggedPatient other) {
        String a = PinyinUtils.toPinyin(name);
        String b = PinyinUtils.toPinyin(other.name);
        return (a == null ? "" : a).compareTo(b == null ? "" : b);
    }
}
