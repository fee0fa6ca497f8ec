/*
 * Describes one purchasable item line: item name, shop, manufacture, spec, retail packaging unit,
 * price, total and image URI, plus dosage, dosage unit, usage, frequency, direction and remarks.
 * Each of the fourteen fields is a String that starts null and is read and written only through
 * its getter and setter. There is no explicit constructor and no logic.
 */
package com.garveria.jsz.safedoctor.entity;

public class BuyShopBean {
    private String direction;
    /**
     * dosage and dosageUnit are stored separately and neither is checked, so one may be set while
     * the other stays null.
     */
    private String dosage;
    private String dosageUnit;
    private String frequency;
    private String imageUri;
    private String itemName;
    private String manufacture;
    /**
     * price and total are text, so summing or comparing them needs parsing elsewhere, and nothing
     * here keeps total consistent with price.
     */
    private String price;
    private String remarks;
    private String retailPackagingUnit;
    private String shopName;
    private String spec;
    private String total;
    private String usage;

    public String getDirection() {
        return this.direction;
    }

    public String getDosage() {
        return this.dosage;
    }

    public String getDosageUnit() {
        return this.dosageUnit;
    }

    public String getFrequency() {
        return this.frequency;
    }

    public String getImageUri() {
        return this.imageUri;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getManufacture() {
        return this.manufacture;
    }

    public String getPrice() {
        return this.price;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getRetailPackagingUnit() {
        return this.retailPackagingUnit;
    }

    public String getShopName() {
        return this.shopName;
    }

    public String getSpec() {
        return this.spec;
    }

    public String getTotal() {
        return this.total;
    }

    public String getUsage() {
        return this.usage;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setDosageUnit(String dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRetailPackagingUnit(String retailPackagingUnit) {
        this.retailPackagingUnit = retailPackagingUnit;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }
}
