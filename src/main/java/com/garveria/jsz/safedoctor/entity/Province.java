/*
 * Serializable province code and name pair with plain accessors. No lookup between code and name
 * exists here, so both must be set for them to match.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A province: code and name.
 */
public class Province implements Serializable {
    private String provinceCode;
    private String provinceName;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
