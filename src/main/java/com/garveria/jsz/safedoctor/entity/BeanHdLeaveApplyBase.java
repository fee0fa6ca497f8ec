/*
 * Holds the record returned after a hemodialysis leave request is submitted. It stores patient
 * name, bed, ward and dialysis room, the current session date and slot, the requested new date and
 * slot, the reason, and the creator, creation time and request id. All fields are strings stored
 * as set, with no checks between them.
 */
package com.garveria.jsz.safedoctor.entity;

/*
*
* 血透请假申请提交后,返回的参数
* */
public class BeanHdLeaveApplyBase {
    private String name;//姓名
    private String bedNumber;//床号
    private String wardName;//	病房
    private String hdRoom;//血透室
    /**
     * hdDate and hdSession describe the current slot, and changeDate and changeDateSession
     * describe the requested one. Each pair only makes sense together, and nothing here checks
     * that both halves are set.
     */
    private String hdDate;//当前上机日期
    private String createdBy;//	创建人id
    private String hdSession;//当前上机时段
    /**
     * Whether the new date is later or different from hdDate is not checked here; both are plain
     * text.
     */
    private String changeDate;//申请换时后上机日期
    private String changeDateSession;//申请换时后上机时段
    /**
     * The creation time is raw text with no format check.
     */
    private String createdOn;//	创建时间
    /**
     * The request id is the only identifier for this record; createdBy holds a user id, not a
     * request id.
     */
    private String recId;//	申请单id
    private String reason;//	申请说明

    public String getBedNumber() {
        return bedNumber;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public String getChangeDateSession() {
        return changeDateSession;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getHdDate() {
        return hdDate;
    }

    public String getHdRoom() {
        return hdRoom;
    }

    public String getHdSession() {
        return hdSession;
    }

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }

    public String getRecId() {
        return recId;
    }

    public String getWardName() {
        return wardName;
    }

    public void setBedNumber(String bedNumber) {
        this.bedNumber = bedNumber;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public void setChangeDateSession(String changeDateSession) {
        this.changeDateSession = changeDateSession;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setHdDate(String hdDate) {
        this.hdDate = hdDate;
    }

    public void setHdRoom(String hdRoom) {
        this.hdRoom = hdRoom;
    }

    public void setHdSession(String hdSession) {
        this.hdSession = hdSession;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
    }
}
