/*
 * Holds one address as eight String fields behind paired getters and setters, with no checks and
 * no derived values. Every field starts null until its setter runs, and a getter hands back
 * whatever was stored, null included.
 */
package com.shop.flashdeal.model;

/**
 * One saved address, filled by hand from the address list reply (pin_code goes into userZip).
 */
public class AddressModel {

    private String id;
    private String userName;
    private String userMobile;
    private String userEmail;
    private String userState;
    private String userCity;
    private String userAddress;
    /**
     * Kept as text, so a pin code with leading zeros keeps them.
     */
    private String userZip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserZip() {
        return userZip;
    }

    public void setUserZip(String userZip) {
        this.userZip = userZip;
    }
}
