/*
 * Hosts a full-screen web page for third-party login and turns the page's result message into SDK
 * login state. show(url) sets a pending flag and loads the page. The first URL-loaded event after
 * that makes the view visible. The page script reports back through the object registered as
 * "external". Its notify call is moved to the UI thread and parsed by OnScriptNotify. On a
 * "success" result, the account fields are copied into the shared UserInfo, CloseParentWindow
 * fires with true, and the view hides itself.
 */
package com.mg.usercentersdk.platform;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.mg.usercentersdk.MGSdkPlatform;
import com.mg.usercentersdk.assi.AsyncResult;
import com.mg.usercentersdk.assi.webview.MgWebViewProxy;
import com.mg.usercentersdk.library.R;
import com.mg.usercentersdk.platform.model.UserInfo;
import com.mg.usercentersdk.util.EventHandler;
import com.mg.usercentersdk.util.android.AndroidUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginView_ThirdLogin extends FrameLayout
{
    /**
     * Wraps the web view; only its root view is added as a child of this layout.
     */
    MgWebViewProxy storeWebView;
    JavascriptInterface_WindowExternal javascriptInterface_WindowExternal;
    /**
     * Fired with true only after a successful result has been written into UserInfo, so listeners
     * already see the new account.
     */
    EventHandler<Boolean> CloseParentWindow;
    /**
     * Set by show and cleared by the next URL-loaded event, so only the load started by show
     * reveals the view; later loads leave visibility alone, including after Close hid it.
     */
    boolean isShowing=false;

    public LoginView_ThirdLogin(Activity activity) {
        super(activity);
        addView(inflate(activity, R.layout.login_view_third_view_layout,null));

        CloseParentWindow=new EventHandler<>();

        storeWebView = new MgWebViewProxy(activity);
        storeWebView.EVENT_URL_LOADED.add(new EventHandler.Action() {
            @Override
            public void execute(Object sender, Object args) {
                if(isShowing){
                    setVisibility(View.VISIBLE);
                    isShowing=false;
                }
            }
        });

        javascriptInterface_WindowExternal=new JavascriptInterface_WindowExternal();
        // Registered before the root view is added, so the bridge is in place when a page loads.
        storeWebView.addJavascriptInterface(javascriptInterface_WindowExternal,"external");
        addView(storeWebView.getWebview().getWebviewRoot());

        AndroidUtil.setLayoutParams(this,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

    }

    public void onInitComplete(AsyncResult asyncResult) {}

    /**
     * Only members annotated with JavascriptInterface are callable from page script.
     */
    class JavascriptInterface_WindowExternal{

        @JavascriptInterface
        public String toString(){
            return "MiracleGamesWin32.UI.FrmUI";
        }

        @JavascriptInterface
        public void notify(final String jsonStr){
            // 返回内容含账号和token，不写入日志
            System.out.println("notify");
            // JS 桥在后台线程回调，界面改动回到主线程
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because OnScriptNotify changes visibility and notifies
                    // listeners.
                    OnScriptNotify(jsonStr);
                }
            });
        }

        @JavascriptInterface
        public void MgExchange(String html,String data){
            System.out.println(html+":"+data);
        }

    }

    /**
     * Expects JSON such as {"Result":"success","BindPhone":"true",...}; each Bind flag is parsed
     * case-insensitively, so "TRUE" gives true and any other text gives false. A missing key
     * throws partway through: fields already set stay set, and neither the listeners nor Close
     * run.
     */
    void OnScriptNotify(String message){
        if(message==null){
            return;
        }

        UserInfo userInfo =MGSdkPlatform.getInstance().getUserInfo();

        JSONObject jsonObject=null;

        try {
            jsonObject = new JSONObject(message);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Malformed JSON only prints a stack trace, and the message is then dropped here.
        if(jsonObject==null){
            return;
        }

        try {
            if(jsonObject.getString("Result").equals("success")){
                userInfo.setBindPhone( Boolean.parseBoolean(jsonObject.getString("BindPhone")) );
                userInfo.setBindEmail( Boolean.parseBoolean(jsonObject.getString("BindEmail")) );
                userInfo.setPasswordProtected( Boolean.parseBoolean(jsonObject.getString("PasswordProtected")) );
                userInfo.setAccount( jsonObject.getString("AccountFull") );
                userInfo.setId( jsonObject.getString("Id") );
                userInfo.setToken(jsonObject.getString("Token"));
                CloseParentWindow.execute(this,true);
                //关闭第三方登录窗口
                Close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    void Close(){
        setVisibility(View.GONE);
    }

    void Navigate(String url){
        try{
            this.storeWebView.load(url);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void show(String url) {
        this.isShowing=true;
        Navigate(url);
    }

}
