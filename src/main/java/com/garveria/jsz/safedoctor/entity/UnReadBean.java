/*
 * Pairs an accid with its unread value, both held as Strings, so the unread figure must be parsed
 * before it can be compared or added.
 */
package com.garveria.jsz.safedoctor.entity;

public class UnReadBean {
    private String accid;
    private String unread;


    public String getAccid() {
        return accid;
    }

    public String getUnread() {
        return unread;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

}
