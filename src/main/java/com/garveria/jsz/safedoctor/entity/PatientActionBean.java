/*
 * Pairs a label, an int image id and a Class object into one entry, with a red flag that starts
 * false and changes only through setRed.
 */
package com.garveria.jsz.safedoctor.entity;

public class PatientActionBean {
    private boolean isRed=false;
private String name;
private int imageid;
/**
 * This is a raw Class type, so any class can be stored. Nothing here checks the stored class or
 * instantiates it.
 */
private Class aClass;

    public PatientActionBean(String name, int imageid, Class aClass) {
        this.name = name;
        this.imageid = imageid;
        this.aClass = aClass;
    }

    public int getImageid() {
        return imageid;
    }

    public String getName() {
        return name;
    }

    public Class getaClass() {
        return aClass;
    }

    public boolean isRed() {
        return isRed;
    }

    public void setImageid(int imageid) {
        this.imageid = imageid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRed(boolean red) {
        isRed = red;
    }

    public void setaClass(Class aClass) {
        this.aClass = aClass;
    }
}
