/*
 * Plain holder for a user's id, password, mobile phone and user type. The snake_case field names
 * are mirrored in the accessors, for example getUser_id.
 */
package com.garveria.jsz.safedoctor.entity;

public class User {

    private String user_id;
    private String password;
    private String mobile_phone;
    private String user_type;

    public User() {
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getPassword() {
        return password;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * Sets all four fields in declaration order. The no-argument constructor instead leaves them
     * null until the setters run.
     */
    public User(String user_id, String password, String mobile_phone, String user_type) {
        this.user_id = user_id;
        this.password = password;
        this.mobile_phone = mobile_phone;
        this.user_type = user_type;
    }
}
