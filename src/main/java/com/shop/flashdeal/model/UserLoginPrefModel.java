package com.shop.flashdeal.model;

/**
 * One remembered login. The list of these is stored with Gson under "user_login_list", so the
 * field names are the stored keys and must not change.
 */
public class UserLoginPrefModel {

    private String userNumber;
    private String userPassword;

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
