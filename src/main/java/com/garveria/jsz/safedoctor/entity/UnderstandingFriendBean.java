/*
 * Holds one person entry of institution name, name, userId, portrait URI and verification as
 * String fields, each with a getter and setter and no other logic. It is not Serializable and has
 * only the implicit no-argument constructor, so instances are filled field by field through the
 * setters.
 */
package com.garveria.jsz.safedoctor.entity;

public class UnderstandingFriendBean {

    private String institutionName;
    private String name;
    private String userId;
    private String portraitUri;
    private String verification;

    public String getInstitutionName() {
        return institutionName;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public String getVerification() {
        return verification;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }
}
