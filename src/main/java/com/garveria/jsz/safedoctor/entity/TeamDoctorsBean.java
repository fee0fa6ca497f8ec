/*
 * Holds one team record as a mutable bean: team-level text fields such as name, institution and
 * service, plus two lists of nested entries, one for service entries and one for members. Every
 * field starts as null and changes only through its setter. Each getter returns the stored
 * reference unchanged, so a list obtained from getServiceArray or getMember is the same object the
 * bean holds, and edits to it show through the bean. The outer class and both nested classes
 * implement Serializable, so a whole team, lists included, goes through Java serialization
 * together.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure; adding, removing or renaming a field changes it and stops earlier serialized
 * instances from being read back.
 */
public class TeamDoctorsBean implements Serializable {
    private String createDateTime;
    private String serviceCode;
    private String introduction;
    private String teamId;
    private String name;
    private String teamImageUri;
    private String institutionName;
    private String serviceName;
    private String institutionCode;
    /**
     * Null until setServiceArray is called, so code that loops over it needs a null check; an
     * empty list and a null list are different states here.
     */
    private List<ServiceArrayBean> serviceArray;
    /**
     * setMember stores the caller's list without copying, so later changes the caller makes to
     * that list are visible through this bean.
     */
    private List<MemberBean> member;

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getName() {
        return name;
    }

    public String getTeamImageUri() {
        return teamImageUri;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public List<ServiceArrayBean> getServiceArray() {
        return serviceArray;
    }

    public List<MemberBean> getMember() {
        return member;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeamImageUri(String teamImageUri) {
        this.teamImageUri = teamImageUri;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public void setServiceArray(List<ServiceArrayBean> serviceArray) {
        this.serviceArray = serviceArray;
    }

    public void setMember(List<MemberBean> member) {
        this.member = member;
    }

    /**
     * A nested static class, so it is created without an outer TeamDoctorsBean instance; it is a
     * different type from TeamNameBean.ServiceArrayBean even though the fields match, and the two
     * cannot be assigned to each other.
     */
    public static class ServiceArrayBean implements Serializable {
        private String teamId;
        private String detailId;
        private String name;

        public String getTeamId() {
            return teamId;
        }

        public String getDetailId() {
            return detailId;
        }

        public String getName() {
            return name;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Carries more fields than TeamNameBean.MemberBean, adding otherInstitutionName, typeCode and
     * memberType; the two types are unrelated, so a list of one cannot be passed where the other
     * is expected.
     */
    public static class MemberBean implements Serializable {
        private String userId;
        private String otherInstitutionName;
        private String roleCode;
        private String recId;
        private String teamId;
        private String typeCode;
        private String name;

        private String imageUri;
        private String memberType;
        private String ordinal;

        /**
         * Because MemberBean(String) is declared, Java adds no default constructor, so removing
         * this one would make new MemberBean() fail to compile.
         */
        public MemberBean() {
        }

        public String getUserId() {
            return userId;
        }

        public String getOtherInstitutionName() {
            return otherInstitutionName;
        }

        public String getRoleCode() {
            return roleCode;
        }

        public String getRecId() {
            return recId;
        }


        public String getTeamId() {
            return teamId;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getName() {
            return name;
        }

        public String getImageUri() {
            return imageUri;
        }

        public String getMemberType() {
            return memberType;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOtherInstitutionName(String otherInstitutionName) {
            this.otherInstitutionName = otherInstitutionName;
        }

        public void setRoleCode(String roleCode) {
            this.roleCode = roleCode;
        }

        public void setRecId(String recId) {
            this.recId = recId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        /**
         * Sets only name; every other field, teamId and userId included, stays null until its
         * setter is called.
         */
        public MemberBean(String name) {
            this.name = name;
        }
    }
}
