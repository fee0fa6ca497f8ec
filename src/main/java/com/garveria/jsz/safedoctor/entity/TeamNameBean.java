/*
 * Holds one team record together with its service entries and members, as plain fields with
 * getters and setters and no logic between them. Fields start null; setters store the given
 * reference and getters hand it back unchanged, so the lists are shared with whoever set or read
 * them. The nested ServiceArrayBean and MemberBean are separate types from the same-named classes
 * in TeamDoctorsBean, and the member type here has fewer fields.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID, so the runtime computes one from the class
 * layout, and any field change makes previously serialized instances unreadable.
 */
public class TeamNameBean implements Serializable {
    private String createDateTime;
    private String name;
    private String teamId;
    private String userId;
    /**
     * Held as free text; the class applies no check on which values are allowed.
     */
    private String state;

    /**
     * The nested ServiceArrayBean and MemberBean below implement Serializable, so Java
     * serialization of this bean also covers the entries of both lists.
     */
    private List<ServiceArrayBean> serviceArray;

    /**
     * Stored without copying and null until setMember is called, so readers must check it before
     * iterating.
     */
    private List<MemberBean> member;
    private String teamImageUri;

    public String getCreateDateTime() {
        return createDateTime;
    }

    public String getName() {
        return name;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getUserId() {
        return userId;
    }

    public String getState() {
        return state;
    }

    public List<ServiceArrayBean> getServiceArray() {
        return serviceArray;
    }

    public List<MemberBean> getMember() {
        return member;
    }

    public String getTeamImageUri() {
        return teamImageUri;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setServiceArray(List<ServiceArrayBean> serviceArray) {
        this.serviceArray = serviceArray;
    }

    public void setMember(List<MemberBean> member) {
        this.member = member;
    }

    public void setTeamImageUri(String teamImageUri) {
        this.teamImageUri = teamImageUri;
    }


    public static class ServiceArrayBean implements Serializable {
        private String teamId;
        private String detailId;
        private String name;

        /**
         * Concatenates the three fields, and a null field prints as the word null inside the
         * quotes; for example, teamId "7", detailId unset and name "A" give
         * ServiceArrayBean{teamId='7', detailId='null', name='A'}.
         */
        @Override
        public String toString() {
            return "ServiceArrayBean{" +
                    "teamId='" + teamId + '\'' +
                    ", detailId='" + detailId + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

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
     * Has no toString override, unlike ServiceArrayBean, so printing it shows only the class name
     * and hash code; only the implicit no-argument constructor exists.
     */
    public static class MemberBean implements Serializable {
        private String teamId;
        private String name;
        private String userId;
        private String recId;
        private String ordinal;
        private String roleCode;
        private String imageUri;

        public String getTeamId() {
            return teamId;
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }

        public String getRecId() {
            return recId;
        }

        public String getOrdinal() {
            return ordinal;
        }

        public String getRoleCode() {
            return roleCode;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setRecId(String recId) {
            this.recId = recId;
        }

        public void setOrdinal(String ordinal) {
            this.ordinal = ordinal;
        }

        public void setRoleCode(String roleCode) {
            this.roleCode = roleCode;
        }

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }
    }
}
