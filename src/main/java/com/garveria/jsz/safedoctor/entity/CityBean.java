/*
 * Holds a city's code and name, its province code, and an int flag.
 */
package com.garveria.jsz.safedoctor.entity;

public class CityBean {
    private String cityCode;
    private String cityName;
    /**
     * flag starts at 0 under both constructors and provinceCode starts null; only their setters
     * change them.
     */
    private int flag;
    private String provinceCode;

    public CityBean() {
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getCityName() {
        return this.cityName;
    }

    public int getFlag() {
        return this.flag;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * Fills only cityCode and cityName, so provinceCode stays null and flag stays 0 until their
     * setters run.
     */
    public CityBean(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }
}
