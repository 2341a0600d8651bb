/*
 * Holds a user's account id, name, email and phone as plain fields. UserProfileModel carries its
 * own name, phone and email, and nothing here keeps the two in step.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * The basic account of a user.
 */
public class UserAccountModel implements Serializable {

    private int id;
    private String name;
    private String email;
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
