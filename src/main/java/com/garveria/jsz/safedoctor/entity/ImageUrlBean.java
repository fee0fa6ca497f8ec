/*
 * Pairs two URI strings for one image, imageUri and orginalUri; each stays null until set, and
 * each getter returns exactly what its setter stored.
 */
package com.garveria.jsz.safedoctor.entity;

public class ImageUrlBean {
    private String imageUri;
    private String orginalUri;

    public String getImageUri() {
        return imageUri;
    }

    public String getOrginalUri() {
        return orginalUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setOrginalUri(String orginalUri) {
        this.orginalUri = orginalUri;
    }
}
