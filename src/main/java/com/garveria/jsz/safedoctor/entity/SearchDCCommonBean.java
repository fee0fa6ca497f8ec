/*
 * A mutable data holder pairing codes with display names for province, city, institution, expert
 * field and job title, plus an int flag, an image URI and a list of CityBean entries. Fields are
 * written and read through plain accessors with no link between a code and its name, so a caller
 * must keep each pair consistent. toString renders the fields as one line of text.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchDCCommonBean implements Serializable {
    private String provinceCode;
    private String provinceName;
    private String cityName;
    private String cityCode;
    private String institutionCode;//机构名称编码
    private String institutionName;//机构名称
    private String expertFieldCode;//专业
    private String expertFieldName;//专业
    /**
     * ordinal has no matching name field, unlike the other codes.
     */
    private String ordinal;//执业分类编码
    private String jobTitleCode;//职称编码
    private String jobTitleName;//职称名称
    /**
     * Starts at 0, the int default, until setFlag is called.
     */
    private int flag;
    private String imageUri;
    /**
     * Initialized to an empty list, so getCityList returns a non-null list on a new bean and a
     * caller can add to it at once. setCityList replaces it with the given reference and may put
     * null back.
     */
    private ArrayList<CityBean> cityList = new ArrayList<>();

    public String getCityCode() {
        return cityCode;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries through the result changes
     * this bean.
     */
    public ArrayList<CityBean> getCityList() {
        return cityList;
    }

    public String getCityName() {
        return cityName;
    }

    public String getExpertFieldCode() {
        return expertFieldCode;
    }

    public String getExpertFieldName() {
        return expertFieldName;
    }

    public int getFlag() {
        return flag;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getJobTitleCode() {
        return jobTitleCode;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityList(ArrayList<CityBean> cityList) {
        this.cityList = cityList;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setExpertFieldCode(String expertFieldCode) {
        this.expertFieldCode = expertFieldCode;
    }

    public void setExpertFieldName(String expertFieldName) {
        this.expertFieldName = expertFieldName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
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

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Lists every field except imageUri, in declaration order apart from cityList, which is
     * printed right after cityName. Null fields appear as null inside quotes, and cityList is
     * rendered by the list's own toString, which calls toString on each CityBean.
     */
    @Override
    public String toString() {
        return "SearchDCCommonBean{" +
                "provinceCode='" + provinceCode + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityList=" + cityList +
                ", cityCode='" + cityCode + '\'' +
                ", institutionCode='" + institutionCode + '\'' +
                ", institutionName='" + institutionName + '\'' +
                ", expertFieldCode='" + expertFieldCode + '\'' +
                ", expertFieldName='" + expertFieldName + '\'' +
                ", ordinal='" + ordinal + '\'' +
                ", jobTitleCode='" + jobTitleCode + '\'' +
                ", jobTitleName='" + jobTitleName + '\'' +
                ", flag=" + flag +
                '}';
    }
}
