/*
 * Plain data holder for one advice template record. It has ten string fields with getters and
 * setters: activity, food and measurement suggestions, free content, a name, a patient id, a
 * state, a creation time and two separate ids. It does not implement Serializable, unlike Ad or
 * BeanDiscount, so it cannot be written with Java object serialization as it stands.
 */
package com.garveria.jsz.safedoctor.entity;

//建议模板

public class AdviceTemplate {
    private String activitySuggestion;
    private String content;
    /**
     * The creation time is raw text with no parsing or format check here, so comparing two values
     * as strings only orders them correctly if both use the same fixed-width layout.
     */
    private String createTime;
    private String foodSuggestion;
    private String measureSuggestion;
    private String name;
    private String patientId;
    /**
     * State is an unchecked string, and any value passed to setState is kept as it is.
     */
    private String state;
    /**
     * suggestionId and templateId are independent fields, and setting one leaves the other
     * unchanged, null if never set.
     */
    private String suggestionId;
    private String templateId;


    public String getActivitySuggestion() {
        return activitySuggestion;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFoodSuggestion() {
        return foodSuggestion;
    }

    public String getMeasureSuggestion() {
        return measureSuggestion;
    }

    public String getName() {
        return name;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getState() {
        return state;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setActivitySuggestion(String activitySuggestion) {
        this.activitySuggestion = activitySuggestion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFoodSuggestion(String foodSuggestion) {
        this.foodSuggestion = foodSuggestion;
    }

    public void setMeasureSuggestion(String measureSuggestion) {
        this.measureSuggestion = measureSuggestion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSuggestionId(String suggestionId) {
        this.suggestionId = suggestionId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
