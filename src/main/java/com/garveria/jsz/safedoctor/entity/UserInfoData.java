/*
 * Keeps a province code and a city code as separate strings; nothing checks that the city lies
 * within the province.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * Region of the user.
 */
public class UserInfoData implements Serializable {
    private String provinceCode;
    private String cityCode;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
