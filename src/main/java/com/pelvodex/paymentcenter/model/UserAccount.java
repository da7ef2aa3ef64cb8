/*
 * An account holds a uid, name and token that are fixed when it is built. The login type can be
 * set later.
 */
package com.pelvodex.paymentcenter.model;

public class UserAccount {
    private final String uid;
    private final String name;
    private final String token;
    /**
     * Null until setLoginType is called. UserDao writes it to the login_type column and reads it
     * back from there.
     */
    private String loginType;

    public UserAccount(String uid, String name, String token) {
        this.uid = uid;
        this.name = name;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
