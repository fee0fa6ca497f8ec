/*
 * Describes one service setting item through independent fields set by setters: prices, discount
 * and price bounds are text, while state, type and type code are ints. Nothing here computes one
 * field from another or enforces relations between them. The int fields start at 0 and first
 * starts at false until they are set.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A service setting item: name, prices, discount, state and type.
 */
public class ServiceSettingData implements Serializable {
    private String itemName;
    private String itemPrice;
    private String discount;
    /**
     * Not computed from itemPrice and discount; whoever sets those must set this too, or it goes
     * stale.
     */
    private String discountedPrice;
    /**
     * Stored as text, with no check that minPrice is lower or that itemPrice lies between the two.
     */
    private String maxPrice;
    private String minPrice;
    /**
     * Set separately from type and typeCode; the class keeps no link between the name and the
     * codes.
     */
    private String typeName;
    private int state;
    private int type;
    private int typeCode;
    private boolean first;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
