/*
 * Describes a patient selection as a type, a name, a team id and a list of short patient entries,
 * each holding only a patient id and a patient user id. Values enter through one of three
 * constructors or through the setters, and they are stored without any checks.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.List;

public class BeanSelectPatientBase {
    private String name;
    private List<ShortPatient> shortPatientList;
    private String teamId;
    private String type;

    /**
     * Static, so entries can be built without an enclosing BeanSelectPatientBase. The no-argument
     * constructor leaves both ids null.
     */
    public static class ShortPatient {
        private String patientId;
        private String patientUserId;

        public ShortPatient() {
        }

        public String getPatientId() {
            return this.patientId;
        }

        public String getPatientUserId() {
            return this.patientUserId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public void setPatientUserId(String patientUserId) {
            this.patientUserId = patientUserId;
        }

        public ShortPatient(String patientId, String patientUserId) {
            this.patientId = patientId;
            this.patientUserId = patientUserId;
        }
    }

    /**
     * Leaves shortPatientList null, so code that calls getShortPatientList after this constructor
     * must allow for null rather than an empty list.
     */
    public BeanSelectPatientBase(String type, String name, String teamId) {
        this.type = type;
        this.name = name;
        this.teamId = teamId;
    }

    public String getName() {
        return this.name;
    }

    public List<ShortPatient> getShortPatientList() {
        return this.shortPatientList;
    }

    public String getTeamId() {
        return this.teamId;
    }

    public String getType() {
        return this.type;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getShortPatientList.
     */
    public void setShortPatientList(List<ShortPatient> shortPatientList) {
        this.shortPatientList = shortPatientList;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The arguments come in the order type, name, teamId, which differs from the order in which
     * the fields are declared. All three are Strings, so swapped arguments still compile.
     */
    public BeanSelectPatientBase(String type, String name, String teamId, List<ShortPatient> shortPatientList) {
        this.type = type;
        this.name = name;
        this.teamId = teamId;
        this.shortPatientList = shortPatientList;
    }

    public BeanSelectPatientBase() {
    }
}
