/*
 * Keeps a contact's name, email and number as unvalidated strings. Any of them may be null, and
 * the number keeps whatever formatting it had.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * A contact read from the phone book.
 */
public class PhoneBookModel implements Serializable {

    private String name;
    private String email;
    private String number;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
