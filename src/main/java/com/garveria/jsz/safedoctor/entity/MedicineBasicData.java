/*
 * Serializable holder for two lookup lists: frequency entries (frequencyCode plus name) and usage
 * entries (code plus name). Each list and each entry is a plain bean filled by setters. Either
 * list may be null until set, and nothing here removes duplicates or looks up a name by its code.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Medicine base data: the frequency and usage code lists.
 */
public class MedicineBasicData implements Serializable {
    private List<FrequencyCodeListBean> frequencyCodeList;
    private List<UsageCodeListBean> usageCodeList;

    public List<FrequencyCodeListBean> getFrequencyCodeList() {
        return frequencyCodeList;
    }

    public void setFrequencyCodeList(List<FrequencyCodeListBean> frequencyCodeList) {
        this.frequencyCodeList = frequencyCodeList;
    }

    public List<UsageCodeListBean> getUsageCodeList() {
        return usageCodeList;
    }

    public void setUsageCodeList(List<UsageCodeListBean> usageCodeList) {
        this.usageCodeList = usageCodeList;
    }

    /**
     * Frequency choice; its key field is named frequencyCode, unlike the plain code field of the
     * usage entries.
     */
    public static class FrequencyCodeListBean implements Serializable {
        private String frequencyCode;
        private String name;

        public String getFrequencyCode() {
            return frequencyCode;
        }

        public void setFrequencyCode(String frequencyCode) {
            this.frequencyCode = frequencyCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Usage choice with the same shape as the frequency entry, but keyed by a field named code.
     */
    public static class UsageCodeListBean implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
