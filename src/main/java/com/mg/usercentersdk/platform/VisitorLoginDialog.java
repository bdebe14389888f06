/*
 * Lets a player log in as a visitor with an account and password, prefilled from the stored
 * visitor info. The login button runs the checks in a fixed order: agreement checkbox, non-empty
 * fields, account rules, password rules, network. The first failure shows a toast and stops. It
 * then stores the credentials in UserInfoApplication, shows the loading dialog and sends the
 * allow-register request. requestDataCallBack handles every response. A type-7 response that
 * allows registration chains a register request with the stored credentials, back through the same
 * callback. A completed type-6 response publishes the user to UserInfoApplication, calls the login
 * listener and closes both this dialog and the host activity. The back buttons and the back key
 * re-show the dialog this one replaced.
 */
package com.mg.usercentersdk.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mg.usercentersdk.MGSdkPlatform;
import com.mg.usercentersdk.assi.AsyncResult;
import com.mg.usercentersdk.assi.XmlParser;
import com.mg.usercentersdk.assi.http.AsyncError;
import com.mg.usercentersdk.assi.http.HttpRequest;
import com.mg.usercentersdk.library.R;
import com.mg.usercentersdk.platform.custom.HyperLinkTextView;
import com.mg.usercentersdk.platform.model.UserInfo;
import com.mg.usercentersdk.util.CharsWatcher;
import com.mg.usercentersdk.util.LogUtil;
import com.mg.usercentersdk.util.ResourceManager;
import com.mg.usercentersdk.util.UserInfoApplication;
import com.mg.usercentersdk.util.Utils;
import com.mg.usercentersdk.util.mix.StringUtil;
import com.mg.usercentersdk.widget.WrapperActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * 游客登录对话框
 */
public class VisitorLoginDialog extends Dialog implements View.OnClickListener
{

    private String TAG = "MGAndroidSDK";
    /**
     * Stays null when the activity is not a WrapperActivity, because the failed cast is swallowed.
     */
    private WrapperActivity mWrapperActivity;
    private Activity mActivity;
    /**
     * The dialog this one replaced; the two-argument constructor dismisses it, and the back
     * actions show it again.
     */
    private Dialog mLastDialog;

    //用户名和密码
    private String mUsername = "";
    private String mPassword = "";
    /**
     * The login button is blocked while this is false; each checkbox change flips it.
     */
    private boolean mRegulationChecked = true;      //用户协议
    //用户名、密码输入框
    private EditText mUserid;
    private EditText mUserPassword;
    private ProgressBar mProgressBar;
    private Button mVisitorLogin;
    private Button mBack;
    private ImageButton backButton;
    private CheckBox mCheckBox;



    private HyperLinkTextView agreement;

    public VisitorLoginDialog(Activity context) {
        super(context, ResourceManager.mg_sdk_dialog_style);
        try {
            mWrapperActivity = (WrapperActivity) context;
        } catch (Exception e) {
        }

        this.mActivity = context;

    }


    public VisitorLoginDialog(Activity context, Dialog dialog) {
        super(context, ResourceManager.mg_sdk_dialog_style);
        mLastDialog = dialog;
        // The passed dialog must be non-null; it is hidden as soon as this dialog is constructed.
        mLastDialog.dismiss();

        try {
            mWrapperActivity = (WrapperActivity) context;
        } catch (Exception e) {
        }

        this.mActivity = context;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        View myview = inflater.inflate(ResourceManager.mg_sdk_visitor_dialog_xml,null);
        // The content width comes from the orientation stored in UserInfoApplication, not from the
        // current configuration.
        if (UserInfoApplication.getInstance().getmScreenOrientation() == Configuration.ORIENTATION_PORTRAIT)	//竖屏
        {
            setContentView(myview, new RelativeLayout.LayoutParams(
                    ResourceManager.mg_sdk_dialog_layout_width,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        else		//横屏
        {
            setContentView(myview, new RelativeLayout.LayoutParams(
                    ResourceManager.mg_sdk_hint_dialog_layout_width_orientation,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        // Views are found by tag, so the layout's tags must match these strings exactly; onClick
        // dispatches on the same tags.
        mUserid = myview.findViewWithTag("mg_sdk_login_dialog_userid_edittext");
        mUserid.addTextChangedListener(new CharsWatcher(mUserid));
        if (!StringUtil.isNullOrEmpty(MGSdkPlatform.getInstance().getVisitorInfo().getAccount()))
            mUserid.setText(MGSdkPlatform.getInstance().getVisitorInfo().getAccount());
        mUserPassword = myview.findViewWithTag("mg_sdk_login_dialog_password_edittext");
        mUserPassword.addTextChangedListener(new CharsWatcher(mUserPassword));
        if (!StringUtil.isNullOrEmpty(MGSdkPlatform.getInstance().getVisitorInfo().getPsd()))
            mUserPassword.setText(MGSdkPlatform.getInstance().getVisitorInfo().getPsd());
        //设置字体
        mUserPassword.setTypeface(Typeface.DEFAULT);
        mProgressBar = myview.findViewWithTag("mg_sdk_visitor_login_progressbar");
        mProgressBar.setVisibility(View.INVISIBLE);
        mVisitorLogin = myview.findViewWithTag("mg_sdk_visitor_login_button");
        mBack = myview.findViewWithTag("mg_sdk_visitor_back_button");
        backButton = myview.findViewWithTag("mg_sdk_btn_back");
        //checkBox监听
        mCheckBox = myview.findViewWithTag("mg_sdk_check_item");
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0,
                                         boolean arg1) {
                mRegulationChecked = !(mRegulationChecked);
            }
        });

        View delText = myview.findViewWithTag("mg_sdk_delete_content_text");
        delText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserid.setText("");
            }
        });


        // Looked up through the dialog after setContentView; calling this before content is set
        // would return null.
        agreement = findViewById(R.id.agreement);


        mVisitorLogin.setOnClickListener(this);
        mBack.setOnClickListener(this);
        backButton.setOnClickListener(this);
        mUserid.requestFocus();


        // Called at the end of onCreate so the agreement text exists before the first click;
        // calling onPrivacyUrlUpdated before onCreate would hit a null agreement view.
        onPrivacyUrlUpdated();

    }

    /**
     * Posts to the UI thread, so it can be called from any thread when the privacy URL changes.
     * The URL is formatted into a string resource and rendered as HTML.
     */
    public void onPrivacyUrlUpdated() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = MGSdkPlatform.getInstance().getAppInfo().getPrivacyUrl();
                String html=mActivity.getResources().getString(R.string.login_view_user_agreement_and_privacy_policy, url);
                agreement.setHtmlText(html);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if(v.getTag().equals("mg_sdk_visitor_login_button"))		//一键登录
        {
            //获取输入的用户名和密码
            mUsername = mUserid.getText().toString();
            mPassword = mUserPassword.getText().toString();
            //判断用户协议
            if (!mRegulationChecked)
            {
                Toast.makeText(mActivity, mActivity.getResources().getString(ResourceManager.mg_sdk_observe_term), Toast.LENGTH_SHORT).show();
                return;
            }

            if (StringUtil.isNullOrEmpty(mUsername) || StringUtil.isNullOrEmpty(mPassword))
            {
                Toast.makeText(mActivity, mActivity.getResources().getString(ResourceManager.mg_sdk_username_password_no_null), Toast.LENGTH_SHORT).show();
                return;
            }

            //判断输入和密码是否符合规范
            if(!ValidateAccountChar(mUsername))
            {
                return;
            }

            //密码规则
            if(!ValidatePasswordChar(mPassword))
            {
                return;
            }

            Log.d(TAG,"网络连接状态==="+Utils.isNetworkAvailable(mActivity));
            if(!Utils.isNetworkAvailable(mActivity))
            {
                Toast.makeText(mActivity, mActivity.getResources().getString(ResourceManager.mg_sdk_network_hint), Toast.LENGTH_SHORT).show();
                return;
            }
            // Saved here because the type-7 branch of the callback reads them back to send the
            // register request.
            UserInfoApplication.getInstance().setAccountId(mUserid.getText().toString());
            UserInfoApplication.getInstance().setPassword(mUserPassword.getText().toString());

            WrapperActivity.getInstance().showLoadingDialog();
            // Starts the response chain; the loading dialog shown above is hidden at the top of
            // requestDataCallBack.
            HttpRequest.getInstance().doRequestAllowRegister(requestDataCallBack);
        }

        // Both back controls behave like the back key: the previous dialog is shown again, then
        // this one is dismissed.
        if(v.getTag().equals("mg_sdk_visitor_back_button") || v.getTag().equals("mg_sdk_btn_back"))
        {
            if(mLastDialog != null)
                mLastDialog.show();
            dismiss();
        }
        
    }


    /**
     *  处理允许注册及游客登录请求的结果
     */
    HttpRequest.RequestDataCallBack requestDataCallBack = new HttpRequest.RequestDataCallBack() {

        // The loading dialog is hidden before anything else, so every response, including errors,
        // clears it.
        @Override
        public void onRequestResult(int requestType, int resultStatus, Element xmlElement, AsyncError asyncError) {
            //dismss dialog
            WrapperActivity.getInstance().hideLoadingDialog();
            AsyncResult result = null;
            // A non-zero status returns before any parsing, so result stays null only on this
            // path.
            if(resultStatus!=0){
                result = new AsyncResult(asyncError);
                Log.d(TAG, "onRequestResult: " + result.getErrorInfo());
                UserInfoApplication.getInstance().setmCallBackMessage(result.getErrorInfo());
                Toast.makeText(mWrapperActivity, UserInfoApplication.getInstance().getmCallBackMessage(),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            switch(requestType){
                case 6:
                    result = XmlParser.ParseUserInfo(xmlElement);
                    if(result.getIsCompleted())
                    {
                        // The user fields are read from the platform UserInfo after a completed
                        // parse.
                        UserInfo userInfo = MGSdkPlatform.getInstance().getUserInfo();
                        String userid = userInfo.getId();
                        String token = userInfo.getToken();
                        String userName = userInfo.getAccount();


                        // Payload handed to the login listener, for example
                        // {"userId":"...","token":"...","userName":"..."}. A put failure only
                        // prints a stack trace, and the object is still used.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("userId", userid);
                            jsonObject.put("token", token);
                            jsonObject.put("userName", userName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtil.i(TAG, "visitorLogin success");

                        UserInfoApplication.getInstance().setUserID(userid);
                        //保存当前用户登录的token
                        UserInfoApplication.getInstance().setUserToken(token);
                        UserInfoApplication.getInstance().setUserLoginName(userName);
                        UserInfoApplication.getInstance().setmCallBackData(jsonObject.toString());
                        //标识登录状态为登录状态
                        UserInfoApplication.getInstance().setLogin(true);
                        //登录类型为游客登录
                        UserInfoApplication.getInstance().setmLoginType(UserInfoApplication.LOGIN_TYPE_VISITOR);
                        Toast.makeText(mActivity, mActivity.getResources().getString(ResourceManager.mg_sdk_login_success), Toast.LENGTH_SHORT).show();
                        if (UserInfoApplication.getInstance().getLoginListener() != null)
                        {
                            //调用登录回调
                            UserInfoApplication.getInstance().getLoginListener().onSuccess(UserInfoApplication.getInstance().getmCallBackData());
                        }
                        dismiss();
                        // Closes the host activity after this dialog; this requires
                        // mWrapperActivity to have been set in the constructor.
                        mWrapperActivity.finish();
                    }


                    break;
                case 7:
                    result = XmlParser.ParseAllowRegister(xmlElement);
                    if(result.getIsCompleted())
                    {
                        // The loading dialog is shown again, because the response to this register
                        // request comes back into this same callback and hides it.
                        WrapperActivity.getInstance().showLoadingDialog();
                        HttpRequest.getInstance().doRequestRegister(UserInfoApplication.getInstance().getAccountId(),
                                UserInfoApplication.getInstance().getPassword(), requestDataCallBack);
                    }
                    else
                    {
                        LogUtil.w(TAG, "不允许游客注册", false);
                    }
                    break;
            }

            // Reports a failed parse from either branch with its error text as a toast.
            if(!result.getIsCompleted())
            {
                Log.d(TAG, "onRequestResult: " + result.getErrorInfo());
                UserInfoApplication.getInstance().setmCallBackMessage(result.getErrorInfo());
                Toast.makeText(mActivity, UserInfoApplication.getInstance().getmCallBackMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    };



    /**
     * Accepts 6 to 30 characters inclusive; for example, a 5-character account is rejected and a
     * 30-character one passes the length check. The character rule comes from
     * StringUtil.checkUserName, and each failure shows its own toast.
     */
    private boolean ValidateAccountChar(String account)
    {
        int length = account.length();
        if(length < 6 || length > 30)
        {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.login_view_sign_up_account_len_error), Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!StringUtil.checkUserName(account)){
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.login_view_sign_up_user_name_error), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * Uses the same 6-to-30 length range as the account. Text that fails StringUtil.checkPassword,
     * or that Utils.isChinese flags in mPassword, is rejected with a single password toast.
     */
    private boolean ValidatePasswordChar(String password)
    {
        int length = password.length();
        if(length < 6 || length > 30){
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.login_view_sign_up_password_length_error), Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!StringUtil.checkPassword(password) || Utils.isChinese(mPassword)){

            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.login_view_sign_up_password_error), Toast.LENGTH_SHORT).show();
            return false;
        }



        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press acts, since repeat count 0 ignores auto-repeats from a held
        // key. Returning true consumes the key; any other key returns false.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {

            if(mLastDialog != null)
                mLastDialog.show();
            dismiss();
            return true;
        }
        return false;

    }

}
