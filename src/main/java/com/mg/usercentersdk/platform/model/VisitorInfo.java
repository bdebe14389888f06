/*
 * Plain holder for a suggested visitor account name and password, both starting as empty strings
 * until the setters fill them.
 */
package com.mg.usercentersdk.platform.model;

/**
 * 账号服务器建议的游客账号和密码
 */
public class VisitorInfo {

    private String account = "";
    private String psd = "";

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPsd() {
        return psd;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }
}
