/*
 * Holds one contact's name, phone numbers, email, work details, address and birthday as a
 * serializable value object. String fields start as empty strings, so the add methods can append
 * with a ';' separator without a null check. getPhoneNumbers falls back to the home number when no
 * other number was recorded. The copy constructor builds a separate holder from another instance
 * through its getters.
 */
package com.pelraria.busniess.walk.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    private String peopleName = "";
    private String phoneNumbers = "";
    private String homePhone = "";
    /**
     * Boxed Long, so it stays null until set; unlike the string fields it has no empty default.
     */
    private Long contactId;
    private Long photoId;
    /**
     * Has no default, so it is null until setSortLetters is called.
     */
    private String sortLetters;
    /**
     * Boxed Boolean, so getChecked returns null, not false, until setChecked is called.
     */
    private Boolean isChecked;
    private String email = "";
    private String company = "";
    private String department = "";
    private String job = "";
    private String address = "";
    private String birthday = "";
    /**
     * Not copied by the copy constructor, so a copy starts with 0.
     */
    private int selectType;

    public ContactInfo() {
    }

    /**
     * Copies every field except selectType through the source's getters. phoneNumbers comes
     * through getPhoneNumbers, so copying a contact with no phone number but a home number of 11
     * or more characters puts that home number in both fields.
     */
    public ContactInfo(ContactInfo old) {
        this.contactId = old.getContactId();
        this.peopleName = old.getPeopleName();
        this.phoneNumbers = old.getPhoneNumbers();
        this.homePhone = old.getHomePhone();
        this.photoId = old.getPhotoId();
        this.sortLetters = old.getSortLetters();
        this.isChecked = old.getChecked();

        this.email = old.getEmail();
        this.company = old.getCompany();
        this.department = old.getDepartment();
        this.job = old.getJob();
        this.address = old.getAddress();
        this.birthday = old.getBirthday();
    }

    public Boolean getChecked() {
        return this.isChecked;
    }

    public void setChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getSortLetters() {
        return this.sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Joins numbers with ';': starting from "", adding "111" and then "222" gives "111;222". The
     * first add replaces the empty value, so no leading separator appears.
     */
    public void addPhone(String phoneNum) {
        if (!"".equals(phoneNumbers))
            phoneNumbers = phoneNumbers + ";" + phoneNum;
        else
            phoneNumbers = phoneNum;
    }

    /**
     * Same ';' join as addPhone, applied to the home numbers.
     */
    public void addHomePhone(String phoneNum) {
        if (!"".equals(homePhone))
            homePhone = homePhone + ";" + phoneNum;
        else
            homePhone = phoneNum;
    }

    /**
     * Accumulates addresses with the same ';' separator as the phone fields.
     */
    public void addAddress(String addressValue) {
        if (!"".equals(address)) {
            address = address + ";" + addressValue;
        } else {
            address = addressValue;
        }
    }

    public Long getContactId() {
        return this.contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public String getPeopleName() {
        return this.peopleName;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    /**
     * Returns homePhone in place of an empty phoneNumbers only when homePhone has at least 11
     * characters. With phoneNumbers "" and homePhone "12345678901" the home value is returned;
     * with homePhone "1234567" the empty string is. The length counts the whole joined string,
     * separators included.
     */
    public String getPhoneNumbers() {
        if (TextUtils.isEmpty(phoneNumbers) && !TextUtils.isEmpty(homePhone) && homePhone.length() >= 11) {
            return homePhone;
        }
        return phoneNumbers;
    }

    public void setPhoneNumbers(String number) {
        this.phoneNumbers = number;
    }

    public String getHomePhone() {
        return this.homePhone;
    }

    public void setHomePhone(String number) {
        this.homePhone = number;
    }

    public Long getPhotoId() {
        return this.photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return this.company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return this.department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getJob() {
        return this.job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSelectType() {
        return this.selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

}
