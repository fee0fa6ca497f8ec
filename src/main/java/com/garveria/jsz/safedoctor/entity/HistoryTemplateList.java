/*
 * Holds one prescription template from history: frequency and usage codes with their names, a name
 * field, the prescription id and name, a result, a time, a total and a list of TCMBean items, plus
 * a selection flag. The selection flag is not among the fields documented below; it defaults to
 * false and changes only through setSelected. Writing the object with Java serialization also
 * requires the TCMBean items in tcmlist to be serializable.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

public class HistoryTemplateList implements Serializable {

    /**
     *   "frequencycode": "FREQ000300000000004", //频次编号
     *                 "frequencyname": "qid", //频次
     *                 "name": "2", //皮试编号
     *                 "prescriptionId": "110", //处方编号
     *                 "prescriptionName": "456", //处方名称
     *                 "tcmresult": "78", //天-剂
     *                 "time": "20120111172601", //时间
     *                 "total": "80.6mg", //总量
     *                 "usagecode": "ORL0000100000000011", //用法编号
     *                 "usagename": "po", //用法
     *                 "tcmlist": [..]
     */

    private String frequencycode;
    /**
     * Each code (frequencycode, usagecode) has a matching display name set separately, so updating
     * one without the other leaves the pair out of step.
     */
    private String frequencyname;
    private String name;
    private String prescriptionId;
    private String prescriptionName;
    /**
     * A primitive boolean, so a template reads as unselected until setSelected(true) is called.
     */
    private boolean selected;
    /**
     * Null until setTcmlist is called; iterate it only after checking.
     */
    private List<TCMBean> tcmlist;
    private String tcmresult;
    private String time;
    /**
     * total is text that may carry its unit, as in the documented "80.6mg", so the unit must be
     * stripped before parsing it as a number.
     */
    private String total;
    private String usagecode;
    private String usagename;

    public String getFrequencycode() {
        return frequencycode;
    }

    public String getFrequencyname() {
        return frequencyname;
    }

    public String getName() {
        return name;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public String getPrescriptionName() {
        return prescriptionName;
    }

    public List<TCMBean> getTcmlist() {
        return tcmlist;
    }

    public String getTcmresult() {
        return tcmresult;
    }

    public String getTime() {
        return time;
    }

    public String getTotal() {
        return total;
    }

    public String getUsagecode() {
        return usagecode;
    }

    public String getUsagename() {
        return usagename;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFrequencycode(String frequencycode) {
        this.frequencycode = frequencycode;
    }

    public void setFrequencyname(String frequencyname) {
        this.frequencyname = frequencyname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public void setPrescriptionName(String prescriptionName) {
        this.prescriptionName = prescriptionName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTcmlist(List<TCMBean> tcmlist) {
        this.tcmlist = tcmlist;
    }

    public void setTcmresult(String tcmresult) {
        this.tcmresult = tcmresult;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUsagecode(String usagecode) {
        this.usagecode = usagecode;
    }

    public void setUsagename(String usagename) {
        this.usagename = usagename;
    }
}
