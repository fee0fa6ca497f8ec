/*
 * Serializable pair of a discount name and its discount value, both stored as strings.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * 折扣实体类
 */
public class BeanDiscount implements Serializable{
    private String discount;//	折扣
    private String discountName;//	折扣名称

    public BeanDiscount() {
    }

    /**
     * Takes the name first and the value second, the reverse of the field order, so
     * BeanDiscount("name", "value") sets discountName to "name" and discount to "value".
     */
    public BeanDiscount(String discountName, String discount) {
        this.discountName = discountName;
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }
}
