package com.mg.usercentersdk.assi;

import com.mg.usercentersdk.MGSdkPlatform;
import com.mg.usercentersdk.assi.http.AsyncError;
import com.mg.usercentersdk.platform.model.AppInfo;
import com.mg.usercentersdk.platform.model.ThirdLogin;
import com.mg.usercentersdk.platform.model.UserInfo;
import com.mg.usercentersdk.platform.model.VisitorInfo;
import com.mg.usercentersdk.util.UserInfoApplication;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * 解析账号服务器的回复（根元素 response，字段为子元素）
 */
public class XmlParser {

    private static final String BAD_REPLY = "账号服务器返回的数据无效";

    /**
     * 登录/注册的回复：userId、token、account、bindEmail、bindPhone。
     * 成功时填入 MGSdkPlatform 的 UserInfo，并把账号保存到本地
     * （输入的账号才保存输入的密码，手机号登录等不保存密码）。
     */
    public static UserInfo ParseUserInfo(Element element) {
        String id = text(element, "userId");
        String token = text(element, "token");
        String account = text(element, "account");
        if (id.isEmpty() || token.isEmpty() || account.isEmpty()) {
            return new UserInfo(new AsyncError(BAD_REPLY));
        }
        UserInfo userInfo = MGSdkPlatform.getInstance().getUserInfo();
        userInfo.setId(id);
        userInfo.setToken(token);
        userInfo.setAccount(account);
        userInfo.setBindEmail(Boolean.parseBoolean(text(element, "bindEmail")));
        userInfo.setBindPhone(Boolean.parseBoolean(text(element, "bindPhone")));

        UserInfoApplication app = UserInfoApplication.getInstance();
        String password = account.equals(app.getAccountId()) ? app.getPassword() : "";
        MGSdkPlatform.getInstance().getStore().saveAccount(account, password);
        return userInfo;
    }

    /**
     * 游客账号建议：account、password，填入 MGSdkPlatform 的 VisitorInfo
     */
    public static AsyncResult ParseNewAccount(Element element) {
        String account = text(element, "account");
        if (account.isEmpty()) {
            return new AsyncResult(new AsyncError(BAD_REPLY));
        }
        VisitorInfo visitorInfo = MGSdkPlatform.getInstance().getVisitorInfo();
        visitorInfo.setAccount(account);
        visitorInfo.setPsd(text(element, "password"));
        return new AsyncResult();
    }

    /**
     * 验证码发送、绑定的回复：result 为 true
     */
    public static AsyncResult ParseNewResult(Element element) {
        if (!"true".equals(text(element, "result"))) {
            return new AsyncResult(new AsyncError(BAD_REPLY));
        }
        return new AsyncResult();
    }

    public static AsyncResult ParseGetPhoneVerificationCodeResult(Element element) {
        return ParseNewResult(element);
    }

    public static AsyncResult ParseAllowRegister(Element element) {
        if (!"true".equals(text(element, "allow"))) {
            return new AsyncResult(new AsyncError("暂不允许注册"));
        }
        return new AsyncResult();
    }

    /**
     * 应用信息：privacyUrl、appToken、authenticationUri 和若干 thirdLogin
     */
    public static AppInfo ParseAppInfo(Element element) {
        ArrayList<ThirdLogin> thirdLogins = new ArrayList<>();
        NodeList nodes = element.getElementsByTagName("thirdLogin");
        for (int i = 0; i < nodes.getLength(); i++) {
            thirdLogins.add(new ThirdLogin(nodes.item(i).getTextContent()));
        }
        return new AppInfo(text(element, "privacyUrl"), text(element, "appToken"), text(element, "authenticationUri"), thirdLogins);
    }

    /**
     * 支付结果：paid 为 true 时已支付
     */
    public static boolean ParsePaid(Element element) {
        return "true".equals(text(element, "paid"));
    }

    private static String text(Element element, String name) {
        NodeList nodes = element.getElementsByTagName(name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
