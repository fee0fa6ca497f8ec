/*
 * Holds a discount value and its name, both as text, filled together by the single constructor and
 * changeable later by the setters. There is no no-argument constructor, so an instance is always
 * built by passing both values.
 */
package com.garveria.jsz.safedoctor.entity;

public class DiscountBean {
    private String discount;
    private String discountName;

    public DiscountBean(String discount, String discountName) {
        this.discount = discount;
        this.discountName = discountName;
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
