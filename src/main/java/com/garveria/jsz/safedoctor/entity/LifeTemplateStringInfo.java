/*
 * Keeps the same three template parts as LifeTemplateDetailInfo (activityList, foodCompositionList
 * and measureItemList), but holds each as a single String rather than a list of beans. Nothing
 * here parses or builds those strings, and each one is null until set.
 */
package com.garveria.jsz.safedoctor.entity;

public class LifeTemplateStringInfo {
    private String activityList;
    private String foodCompositionList;
    private String measureItemList;

    public String getActivityList() {
        return activityList;
    }

    public String getFoodCompositionList() {
        return foodCompositionList;
    }

    public String getMeasureItemList() {
        return measureItemList;
    }

    public void setActivityList(String activityList) {
        this.activityList = activityList;
    }

    public void setFoodCompositionList(String foodCompositionList) {
        this.foodCompositionList = foodCompositionList;
    }

    public void setMeasureItemList(String measureItemList) {
        this.measureItemList = measureItemList;
    }
}
