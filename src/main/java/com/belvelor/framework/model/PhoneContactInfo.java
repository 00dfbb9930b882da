package com.belvelor.framework.model;

/** An address-book entry as uploaded to the server: name and phone number. */
public class PhoneContactInfo {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
