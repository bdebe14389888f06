package com.mg.usercentersdk.platform.model;

/**
 * 本地保存的账号
 */
public class UserBean {

    private final String username;
    private final String password;

    public UserBean(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
