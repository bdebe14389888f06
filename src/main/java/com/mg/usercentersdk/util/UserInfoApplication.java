/*
 * Keeps one process-wide, mutable record of the user-center session: screen orientation, the typed
 * account and password, the logged-in user's id, token and login name, the last callback data and
 * messages, a logged-in flag and the login listener. getInstance creates the object lazily. After
 * that, every caller reads and writes the same fields through plain getters and setters with no
 * further locking, so a value set by one screen is what the next one reads.
 */
package com.mg.usercentersdk.util;

import com.mg.usercentersdk.listener.MGLoginListener;
import com.mg.usercentersdk.platform.model.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心运行时状态：屏幕方向、输入的账号密码、登录结果和回调
 */
public class UserInfoApplication {

    /**
     * Login type codes; setmLoginType accepts any int and does not check it against these.
     */
    public static final int LOGIN_TYPE_ACCOUNT = 1;
    public static final int LOGIN_TYPE_VISITOR = 2;

    private static UserInfoApplication instance;

    private int mScreenOrientation;
    /**
     * The string fields start as empty strings rather than null.
     */
    private String accountId = "";
    private String password = "";
    private int mLoginType;
    private List<UserBean> userList = new ArrayList<>();
    private String userID = "";
    private String userToken = "";
    private String userLoginName = "";
    private String mCallBackData = "";
    private String mCallBackMessage = "";
    private String mMessage = "";
    private boolean login;
    private MGLoginListener loginListener;

    /**
     * synchronized makes the null check and the creation one step, so two threads calling first at
     * once still share one instance; nothing here ever resets it.
     */
    public static synchronized UserInfoApplication getInstance() {
        if (instance == null) {
            instance = new UserInfoApplication();
        }
        return instance;
    }

    public int getmScreenOrientation() {
        return mScreenOrientation;
    }

    public void setmScreenOrientation(int mScreenOrientation) {
        this.mScreenOrientation = mScreenOrientation;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setmLoginType(int mLoginType) {
        this.mLoginType = mLoginType;
    }

    /**
     * Stores the caller's list reference itself rather than copying it, so later changes the
     * caller makes to that list show through here.
     */
    public void setUserList(List<UserBean> userList) {
        this.userList = userList;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getmCallBackData() {
        return mCallBackData;
    }

    public void setmCallBackData(String mCallBackData) {
        this.mCallBackData = mCallBackData;
    }

    public String getmCallBackMessage() {
        return mCallBackMessage;
    }

    public void setmCallBackMessage(String mCallBackMessage) {
        this.mCallBackMessage = mCallBackMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public MGLoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * loginListener stays null until this runs, and getLoginListener returns null before then.
     */
    public void setLoginListener(MGLoginListener loginListener) {
        this.loginListener = loginListener;
    }
}
