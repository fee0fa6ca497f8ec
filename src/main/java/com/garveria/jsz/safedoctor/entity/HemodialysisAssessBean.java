/*
 * Holds one assessment follow-up record: its content, follow-up date, next time and record id, all
 * as unparsed Strings.
 */
package com.garveria.jsz.safedoctor.entity;

public class HemodialysisAssessBean {
    private String assessmentContent;
    private String followDate;
    /**
     * nextTime and followDate are both text; finding the later one by string order works only when
     * both share one fixed-width format.
     */
    private String nextTime;
    private String recId;

    public String getAssessmentContent() {
        return assessmentContent;
    }

    public String getFollowDate() {
        return followDate;
    }

    public String getNextTime() {
        return nextTime;
    }

    public String getRecId() {
        return recId;
    }

    public void setAssessmentContent(String assessmentContent) {
        this.assessmentContent = assessmentContent;
    }

    public void setFollowDate(String followDate) {
        this.followDate = followDate;
    }

    public void setNextTime(String nextTime) {
        this.nextTime = nextTime;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }
}
