/*
 * Holds a lifestyle template as three typed lists of nested beans: activity entries, food
 * composition entries and measure items. The same three names appear in LifeTemplateStringInfo,
 * where each part is a single String; this class does no conversion between the two forms. The
 * fields are declared as ArrayList rather than List, so the setters accept only ArrayList
 * instances.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LifeTemplateDetailInfo {
    /**
     * Each list is null until its setter runs, so check for null before iterating. The getters
     * return the stored list itself, so any edit made through a getter changes this object.
     */
    private ArrayList<ActivityListBean> activityList;
    private ArrayList<FoodCompositionListBean> foodCompositionList;
    private ArrayList<MeasureItemListBean> measureItemList;

    public ArrayList<ActivityListBean> getActivityList() {
        return activityList;
    }

    public ArrayList<FoodCompositionListBean> getFoodCompositionList() {
        return foodCompositionList;
    }

    public ArrayList<MeasureItemListBean> getMeasureItemList() {
        return measureItemList;
    }

    public void setActivityList(ArrayList<ActivityListBean> activityList) {
        this.activityList = activityList;
    }

    public void setFoodCompositionList(ArrayList<FoodCompositionListBean> foodCompositionList) {
        this.foodCompositionList = foodCompositionList;
    }

    public void setMeasureItemList(ArrayList<MeasureItemListBean> measureItemList) {
        this.measureItemList = measureItemList;
    }

    /**
     * One food composition entry: a code, a numeric id, a name, a unit and a value.
     */
    public static class FoodCompositionListBean implements Serializable {//饮食

        private String foodCompositionCode;
        /**
         * foodCompositionId is an int, so an unset id reads as 0, while the four String fields
         * read as null when unset.
         */
        private int foodCompositionId;
        private String foodCompositionName;
        private String foodCompositionUnit;
        /**
         * value is text, so an amount must be parsed before any arithmetic, and parsing fails on
         * an empty or non-numeric string.
         */
        private String value;

        public String getFoodCompositionCode() {
            return foodCompositionCode;
        }

        public int getFoodCompositionId() {
            return foodCompositionId;
        }

        public String getFoodCompositionName() {
            return foodCompositionName;
        }

        public String getFoodCompositionUnit() {
            return foodCompositionUnit;
        }

        public String getValue() {
            return value;
        }

        public void setFoodCompositionCode(String foodCompositionCode) {
            this.foodCompositionCode = foodCompositionCode;
        }

        public void setFoodCompositionId(int foodCompositionId) {
            this.foodCompositionId = foodCompositionId;
        }

        public void setFoodCompositionName(String foodCompositionName) {
            this.foodCompositionName = foodCompositionName;
        }

        public void setFoodCompositionUnit(String foodCompositionUnit) {
            this.foodCompositionUnit = foodCompositionUnit;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One activity entry: a content id and name, with calorie and duration, all four kept as
     * Strings.
     */
    public static class ActivityListBean implements Serializable {//运动

        private String activityContentId;
        private String activityContentName;
        /**
         * calorie and duration are text with no unit attached here, so summing them means parsing
         * each one first. For example, "120" and "30" parse to 120 and 30 and add up to 150,
         * whereas joining the Strings gives "12030".
         */
        private String calorie;
        private String duration;

        public String getActivityContentId() {
            return activityContentId;
        }

        public String getActivityContentName() {
            return activityContentName;
        }

        public String getCalorie() {
            return calorie;
        }

        public String getDuration() {
            return duration;
        }

        public void setActivityContentId(String activityContentId) {
            this.activityContentId = activityContentId;
        }

        public void setActivityContentName(String activityContentName) {
            this.activityContentName = activityContentName;
        }

        public void setCalorie(String calorie) {
            this.calorie = calorie;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }

    /**
     * One measure item entry with its frequency: codes, names and a unit, all Strings.
     */
    public static class MeasureItemListBean implements Serializable{//用药

        /**
         * frequencyCode and frequencyName are set separately, and nothing here keeps the name
         * consistent with the code; updating one leaves the other unchanged.
         */
        private String frequencyCode;
        private String frequencyName;
        private String measureItemCode;
        private String measureItemName;
        private String measureItemUnit;

        public String getFrequencyCode() {
            return frequencyCode;
        }

        public String getFrequencyName() {
            return frequencyName;
        }

        public String getMeasureItemCode() {
            return measureItemCode;
        }

        public String getMeasureItemName() {
            return measureItemName;
        }

        public String getMeasureItemUnit() {
            return measureItemUnit;
        }

        public void setFrequencyCode(String frequencyCode) {
            this.frequencyCode = frequencyCode;
        }

        public void setFrequencyName(String frequencyName) {
            this.frequencyName = frequencyName;
        }

        public void setMeasureItemCode(String measureItemCode) {
            this.measureItemCode = measureItemCode;
        }

        public void setMeasureItemName(String measureItemName) {
            this.measureItemName = measureItemName;
        }

        public void setMeasureItemUnit(String measureItemUnit) {
            this.measureItemUnit = measureItemUnit;
        }
    }

}
