/*
 * Holds one entry of an icon resource int, a function name and a detail text; all three are set in
 * the constructor and each can be read back and replaced through its getter and setter.
 */
package com.netease.nim.uikit.business.session.activity;

public class SkillCenterBean {
    private int icon;
    private String funcname;
    private String detail;

   public SkillCenterBean(int icon, String funcname,String detail) {
        this.icon=icon;
        this.funcname=funcname;
        this.detail=detail;

    }

    public String getDetail() {
        return detail;
    }

    public String getFuncname() {
        return funcname;
    }

    public int getIcon() {
        return icon;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFuncname(String funcname) {
        this.funcname = funcname;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
