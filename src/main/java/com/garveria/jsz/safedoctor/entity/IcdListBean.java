/*
 * Holds one ICD entry with an alphabetic abbreviation, a code and a name, where equality and
 * hashing depend on the code alone.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

public class IcdListBean implements Serializable{
    /**
     *       "alphabeticName": "", //诊断字典字母缩写
     *                 "icdCode": "AWL005", //诊断字典编号
     *                 "name": "" //诊断字典名
     */
    private String alphabeticName;
    private String icdCode;
    private String name;

    @Override
    public boolean equals(Object o) {
        IcdListBean bean = (IcdListBean) o;
        // Equality uses only icdCode, so two entries with code "A01" but different names compare
        // equal and a HashSet keeps just one of them.
        return icdCode.equals(bean.icdCode);
    }

    @Override
    public int hashCode() {
        // Hashes only the code to stay consistent with equals; a null code hashes to 0.
        return icdCode == null ? 0 : icdCode.hashCode();
    }

    public String getAlphabeticName() {
        return alphabeticName;
    }

    public String getIcdCode() {
        return icdCode;
    }

    public String getName() {
        return name;
    }

    public void setAlphabeticName(String alphabeticName) {
        this.alphabeticName = alphabeticName;
    }

    public void setIcdCode(String icdCode) {
        this.icdCode = icdCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Each field is wrapped in quotes and a null prints as 'null'; for example, code "A01"
        // with no name gives text ending in icdCode='A01', name='null'}.
        return "IcdListBean{" +
                "alphabeticName='" + alphabeticName + '\'' +
                ", icdCode='" + icdCode + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
