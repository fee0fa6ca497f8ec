/*
 * Holds one job-title entry (code, display name, ordinal and type), all as Strings with no
 * validation.
 */
package com.garveria.jsz.safedoctor.entity;

public class JobTitle {
    private String jobTitleCode;
    private String jobTitleName;
    /**
     * ordinal is text, so a String comparison puts "10" before "9"; parse it first when numeric
     * order matters.
     */
    private String ordinal;
    private String type;

    public String getJobTitleCode() {
        return jobTitleCode;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public String getType() {
        return type;
    }

    public void setJobTitleCode(String jobTitleCode) {
        this.jobTitleCode = jobTitleCode;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public void setType(String type) {
        this.type = type;
    }
}
