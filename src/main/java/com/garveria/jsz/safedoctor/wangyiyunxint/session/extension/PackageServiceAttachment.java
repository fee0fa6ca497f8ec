/*
 * Carries a service-package offer as a chat attachment. It has eleven string fields for prices, a
 * duration in days and per-service counts. packData writes each field under a JSON key equal to
 * its name, and parseData reads the same eleven keys back, so packing and then parsing gives the
 * same values. Numbers are kept as strings, so any arithmetic, or any comparison of price with
 * priceFloor and priceCeiling, must parse them first.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 套餐对象
 */

//
//price 套餐价格
//priceFloor  套餐金额下限
//priceCeiling 套餐金额上限
//days 套餐时间 单位:天
//defaultPrice  默认价格
//textConsultationCount  图文咨询次数
//healthEducationCount  健康教育次数
//patientCareCount  患者关怀次数
//evaluationAndGuidanceCount  评估和指导次数
//hospitalDataViewCount   导诊护理服务次数
//registrationServiceCount  挂号预约服务次数
public class PackageServiceAttachment extends CustomAttachment {

    /**
     * Every field starts as null, so packData puts null values for any field that was never set or
     * parsed.
     */
    private String price;
    private String days;
    private String priceFloor;
    private String registrationServiceCount;
    private String evaluationAndGuidanceCount;
    private String priceCeiling;
    private String healthEducationCount;
    private String hospitalDataViewCount;
    private String defaultPrice;
    private String patientCareCount;
    private String textConsultationCount;

    /**
     * Package-private, so only code in this package creates it; the only thing it does is pass the
     * PackageService type to the superclass.
     */
    PackageServiceAttachment() {
        super(CustomAttachmentType.PackageService);

    }

    /**
     * Getters return the stored strings directly; a value can be null when its key was absent
     * during parsing.
     */
    public String getDays() {
        return days;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public String getEvaluationAndGuidanceCount() {
        return evaluationAndGuidanceCount;
    }

    public String getHealthEducationCount() {
        return healthEducationCount;
    }

    public String getHospitalDataViewCount() {
        return hospitalDataViewCount;
    }

    public String getPatientCareCount() {
        return patientCareCount;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCeiling() {
        return priceCeiling;
    }

    public String getPriceFloor() {
        return priceFloor;
    }

    public String getRegistrationServiceCount() {
        return registrationServiceCount;
    }

    public String getTextConsultationCount() {
        return textConsultationCount;
    }

    @Override
    protected JSONObject packData() {
        // parseData looks keys up by name, so the order of puts does not matter. A new field needs
        // a matching put here and a matching getString in parseData.
        JSONObject data = new JSONObject();
        data.put("price",price);
        data.put("days",days);
        data.put("priceFloor",priceFloor);
        data.put("registrationServiceCount",registrationServiceCount);
        data.put("evaluationAndGuidanceCount",evaluationAndGuidanceCount);
        data.put("priceCeiling",priceCeiling);
        data.put("healthEducationCount",healthEducationCount);
        data.put("hospitalDataViewCount",hospitalDataViewCount);
        data.put("defaultPrice",defaultPrice);
        data.put("patientCareCount",patientCareCount);
        data.put("textConsultationCount",textConsultationCount);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson's getString turns any non-string value into text with toString. For example, a
        // numeric JSON value 30 for days is stored as "30", and a missing key gives null.
        price=data.getString("price");
        days=data.getString("days");
        priceFloor=data.getString("priceFloor");
        registrationServiceCount=data.getString("registrationServiceCount");
        evaluationAndGuidanceCount=data.getString("evaluationAndGuidanceCount");
        priceCeiling=data.getString("priceCeiling");
        healthEducationCount=data.getString("healthEducationCount");
        hospitalDataViewCount=data.getString("hospitalDataViewCount");
        defaultPrice=data.getString("defaultPrice");
        patientCareCount=data.getString("patientCareCount");
        textConsultationCount=data.getString("textConsultationCount");

    }

    /**
     * Setters replace the value as given; the change reaches the JSON only on the next packData
     * call.
     */
    public void setDays(String days) {
        this.days = days;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public void setEvaluationAndGuidanceCount(String evaluationAndGuidanceCount) {
        this.evaluationAndGuidanceCount = evaluationAndGuidanceCount;
    }

    public void setHealthEducationCount(String healthEducationCount) {
        this.healthEducationCount = healthEducationCount;
    }

    public void setHospitalDataViewCount(String hospitalDataViewCount) {
        this.hospitalDataViewCount = hospitalDataViewCount;
    }

    public void setPatientCareCount(String patientCareCount) {
        this.patientCareCount = patientCareCount;
    }

    /**
     * Takes the price already as a string, for example "199", which packData sends unchanged.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceCeiling(String priceCeiling) {
        this.priceCeiling = priceCeiling;
    }

    public void setPriceFloor(String priceFloor) {
        this.priceFloor = priceFloor;
    }

    public void setRegistrationServiceCount(String registrationServiceCount) {
        this.registrationServiceCount = registrationServiceCount;
    }

    public void setTextConsultationCount(String textConsultationCount) {
        this.textConsultationCount = textConsultationCount;
    }
}
