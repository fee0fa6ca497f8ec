/*
 * Describes one medicine row with twenty-four String fields, an int flag and a selection flag, all
 * reached through getters and setters that only store and return values. It is Serializable and
 * also a MultiItemEntity from the BaseRecyclerViewAdapterHelper library, whose multi-type adapters
 * call getItemType to pick a row layout; here that type is always 1. MedicineTemplateBean, which
 * returns type 0, declares this class as its expandable sub-item type, so in a shared list these
 * objects appear as the children under template rows.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MedicineBBean implements Serializable, MultiItemEntity {
    private String direction;
    /**
     * Several values come in pairs of a text and a code (direction and directionCode, dosageUnit
     * and dosageUnitCode, frequency and frequencyCode, usage and usageCode); each setter changes
     * only its own field, so nothing here keeps the two halves of a pair matching.
     */
    private String directionCode;
    private String dosage;
    private String dosageUnit;
    private String dosageUnitCode;
    private String frequency;
    private String frequencyCode;
    private String imageUri;
    /**
     * Starts at 0 when its setter is never called; the class gives no meaning to particular
     * values.
     */
    private int importedItemFlag;
    /**
     * Selection state for the row, false on creation; it is read with isSelected and written with
     * setSelected, so under JavaBeans naming the property is called selected, not isSelected.
     */
    private boolean isSelected = false;
    private String itemId;
    private String itemName;
    private String manufacture;
    private String medicineId;
    private String medicineType;
    /**
     * Price, stock count and total are text; comparing or summing them needs parsing first, and
     * compared as text "10" sorts before "9".
     */
    private String price;
    private String propertyId;
    private String remarks;
    private String retailPackagingUnit;
    /**
     * Held as a String although named as a flag, unlike importedItemFlag which is an int, so any
     * check on it compares text.
     */
    private String selfmadeMedicineFlag;
    private String shopName;
    private String spec;
    private String stockCount;
    private String total;
    private String usage;
    private String usageCode;

    /**
     * Constant 1 whatever the field values are; the adapter matches it to a registered layout, and
     * keeping it different from the 0 returned by MedicineTemplateBean is what lets the two kinds
     * render differently in the same list.
     */
    public int getItemType() {
        return 1;
    }

    public String getDirection() {
        return this.direction;
    }

    public String getDirectionCode() {
        return this.directionCode;
    }

    public String getDosage() {
        return this.dosage;
    }

    public String getDosageUnit() {
        return this.dosageUnit;
    }

    public String getDosageUnitCode() {
        return this.dosageUnitCode;
    }

    public String getFrequency() {
        return this.frequency;
    }

    public String getFrequencyCode() {
        return this.frequencyCode;
    }

    public String getImageUri() {
        return this.imageUri;
    }

    public int getImportedItemFlag() {
        return this.importedItemFlag;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getManufacture() {
        return this.manufacture;
    }

    public String getMedicineId() {
        return this.medicineId;
    }

    public String getMedicineType() {
        return this.medicineType;
    }

    public String getPrice() {
        return this.price;
    }

    public String getPropertyId() {
        return this.propertyId;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public String getRetailPackagingUnit() {
        return this.retailPackagingUnit;
    }

    public String getSelfmadeMedicineFlag() {
        return this.selfmadeMedicineFlag;
    }

    public String getShopName() {
        return this.shopName;
    }

    public String getSpec() {
        return this.spec;
    }

    public String getStockCount() {
        return this.stockCount;
    }

    public String getTotal() {
        return this.total;
    }

    public String getUsage() {
        return this.usage;
    }

    public String getUsageCode() {
        return this.usageCode;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDirectionCode(String directionCode) {
        this.directionCode = directionCode;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setDosageUnit(String dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    public void setDosageUnitCode(String dosageUnitCode) {
        this.dosageUnitCode = dosageUnitCode;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setImportedItemFlag(int importedItemFlag) {
        this.importedItemFlag = importedItemFlag;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setMedicineId(String medicineId) {
        this.medicineId = medicineId;
    }

    public void setMedicineType(String medicineType) {
        this.medicineType = medicineType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRetailPackagingUnit(String retailPackagingUnit) {
        this.retailPackagingUnit = retailPackagingUnit;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSelfmadeMedicineFlag(String selfmadeMedicineFlag) {
        this.selfmadeMedicineFlag = selfmadeMedicineFlag;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setStockCount(String stockCount) {
        this.stockCount = stockCount;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setUsageCode(String usageCode) {
        this.usageCode = usageCode;
    }
}
