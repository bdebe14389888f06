package com.mg.usercentersdk.platform.model;

import java.util.ArrayList;

/**
 * 账号服务器下发的应用信息
 */
public class AppInfo {

    private final String privacyUrl;
    private final String token;
    private final String authenticationUri;
    private final ArrayList<ThirdLogin> lstThirdLogin;

    public AppInfo(String privacyUrl, String token, String authenticationUri, ArrayList<ThirdLogin> lstThirdLogin) {
        this.privacyUrl = privacyUrl;
        this.token = token;
        this.authenticationUri = authenticationUri;
        this.lstThirdLogin = lstThirdLogin;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getToken() {
        return token;
    }

    public String getAuthenticationUri() {
        return authenticationUri;
    }

    public ArrayList<ThirdLogin> getLstThirdLogin() {
        return lstThirdLogin;
    }
}
