/*
 * Mutable order fields that the game fills through setters and passes to ILogicApi.pay. Nothing is
 * checked here: unset strings stay null and money stays 0. The example sets money, product,
 * server, role id and role name, and leaves the others unset.
 */
package com.daltara.lib.bean;

/**
 * 支付参数
 */
public class PayParams {
    /**
     * Amount as a double; this class attaches no unit, and currency is a separate field.
     */
    private double money;
    private String serverID;
    private String roleID;
    private String roleName;
    private String productID;
    private String productName;
    private String productDesc;
    private String vip;
    private String country;
    private String currency;
    /**
     * Free-form extra string whose format this class does not fix.
     */
    private String extension;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
