/*
 * Describes one medication entry as eighteen independent strings. They cover the medicine's names
 * and identifiers, the dose and total quantity with their unit codes, the usage, direction and
 * frequency codes, and two record identifiers. There is no logic: each getter returns what its
 * setter last stored, or null before that, and no field is derived from or checked against
 * another.
 */
package com.garveria.jsz.safedoctor.entity;

public class FllowMedicationBean {


    /**
     * cfname : string
     * ddname : string
     * directionCode : string
     * dosage : string
     * dosageUnitCode : string
     * duname : string
     * followUpRecId : string
     * frequencyCode : string
     * medicineName : string
     * medicineTradeId : string
     * muname : string
     * puname : string
     * recId : string
     * spec : string
     * total : string
     * totalUnitCode : string
     * tradeName : string
     * usageCode : string
     */

    private String cfname;
    /**
     * cfname, ddname, duname, muname and puname are kept exactly as given. No method here relates
     * them to the code fields, so any pairing is up to callers.
     */
    private String ddname;
    private String directionCode;
    /**
     * dosage and total are held as text next to separate unit codes, with no arithmetic or unit
     * conversion. For example, a dosage of "2" with one unit code and a total of "20" with another
     * are stored as they are and never reconciled.
     */
    private String dosage;
    private String dosageUnitCode;
    private String duname;
    /**
     * followUpRecId and recId are independent identifiers, and setting one does not affect the
     * other. Linking this entry to a follow-up record relies on callers setting followUpRecId.
     */
    private String followUpRecId;
    private String frequencyCode;
    /**
     * medicineName, tradeName and medicineTradeId are stored separately. Nothing chooses one for
     * display or checks that they belong together.
     */
    private String medicineName;
    private String medicineTradeId;
    private String muname;
    private String puname;
    private String recId;
    /**
     * spec is plain text and is not parsed into dosage or unit values.
     */
    private String spec;
    private String total;
    private String totalUnitCode;
    private String tradeName;
    private String usageCode;

    public String getCfname() {
        return cfname;
    }

    public String getDdname() {
        return ddname;
    }

    public String getDirectionCode() {
        return directionCode;
    }

    public String getDosage() {
        return dosage;
    }

    public String getDosageUnitCode() {
        return dosageUnitCode;
    }

    public String getDuname() {
        return duname;
    }

    public String getFollowUpRecId() {
        return followUpRecId;
    }

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public String getMedicineTradeId() {
        return medicineTradeId;
    }

    public String getMuname() {
        return muname;
    }

    public String getPuname() {
        return puname;
    }

    public String getRecId() {
        return recId;
    }

    public String getSpec() {
        return spec;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalUnitCode() {
        return totalUnitCode;
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getUsageCode() {
        return usageCode;
    }

    public void setCfname(String cfname) {
        this.cfname = cfname;
    }

    public void setDdname(String ddname) {
        this.ddname = ddname;
    }

    public void setDirectionCode(String directionCode) {
        this.directionCode = directionCode;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setDosageUnitCode(String dosageUnitCode) {
        this.dosageUnitCode = dosageUnitCode;
    }

    public void setDuname(String duname) {
        this.duname = duname;
    }

    public void setFollowUpRecId(String followUpRecId) {
        this.followUpRecId = followUpRecId;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public void setMedicineTradeId(String medicineTradeId) {
        this.medicineTradeId = medicineTradeId;
    }

    public void setMuname(String muname) {
        this.muname = muname;
    }

    public void setPuname(String puname) {
        this.puname = puname;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalUnitCode(String totalUnitCode) {
        this.totalUnitCode = totalUnitCode;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public void setUsageCode(String usageCode) {
        this.usageCode = usageCode;
    }
}
