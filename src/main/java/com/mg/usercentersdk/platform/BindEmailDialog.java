/*
 * Shows a dialog that takes an email address or phone number plus a verification code, then either
 * binds that address to the current account or, when bindType is 2, registers or logs in by phone.
 * onCreate inflates the layout, finds the views by tag and adjusts the icon, hint and agreement
 * row to bindType, so bindType must be set before the dialog is first shown. onClick sends the
 * get-code and bind buttons to validation and then to HttpRequest, and every request reports back
 * to the shared requestDataCallBack. That callback hides the loading dialog, parses the XML reply
 * by action type, starts a 60-second MyCount cooldown after a code is sent, and on a completed
 * bind or login updates UserInfo and UserInfoApplication, notifies the login listener and finishes
 * the host WrapperActivity.
 */
package com.mg.usercentersdk.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class BindEmailDialog extends Dialog implements View.OnClickListener {


    private String TAG = "MGAndroidSDK";

    private EditText editBindNumber;
    private EditText editCode;
    private ProgressBar mProgressBar;
    private Button btnBind;
    private Button btnGetCode;
    private Activity mActivity;
    private Dialog mLastDialog;
    private ImageButton backButton;
    private ImageButton closeButton;
    private ImageView bindNumberIcon;


    private CheckBox mCheckBox;
    //服务协议
    private HyperLinkTextView agreement;
    private LinearLayout userAgreement;
    /**
     * Starts true and is inverted on every change event from mCheckBox; the bind button refuses to
     * send any request while it is false.
     */
    private boolean mRegulationChecked = true;
    //定义WrapperActicity
    private WrapperActivity mWrapperActivity;
    //计时器
    private MyCount mMyCount;
    /**
     * A value of 2 also exists: it switches the UI to phone login, prefixes the number with "+86-"
     * and uses the register request. Only 0 checks the input as an email; 1 and above check it as
     * a mobile number.
     */
    public int bindType = 0;// 0、邮箱绑定，1、手机号绑定


    public BindEmailDialog(Activity context) {
        super(context, ResourceManager.mg_sdk_dialog_style);
        // If context is not a WrapperActivity, the cast failure is swallowed and mWrapperActivity
        // stays null; close then finishes nothing, and the success paths need a WrapperActivity.
        try {
            mWrapperActivity = (WrapperActivity) context;
        } catch (Exception e) {

        }
        mActivity = context;
    }

    /**
     * Dismisses parentDialog at once but keeps it, so back and the back key can show it again;
     * parentDialog must not be null here.
     */
    public BindEmailDialog(Activity context, Dialog parentDialog) {
        super(context, ResourceManager.mg_sdk_dialog_style);
        mLastDialog = parentDialog;
        mLastDialog.dismiss();
        try {
            mWrapperActivity = (WrapperActivity) context;
        } catch (Exception e) {

        }
        mActivity = context;
    }

    @Override
    @SuppressLint("ResourceType")
    protected void onCreate(Bundle savedInstanceState) {
        this.setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, so the width and height come only from the
        // RelativeLayout.LayoutParams passed to setContentView below.
        View view = inflater.inflate(ResourceManager.mg_sdk_bind_email_dialog_xml, null);

        // Picks the width from the orientation stored in UserInfoApplication, not from the
        // activity's current configuration.
        if (UserInfoApplication.getInstance().getmScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            this.setContentView(view, new RelativeLayout.LayoutParams(ResourceManager.mg_sdk_dialog_layout_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            this.setContentView(view, new RelativeLayout.LayoutParams(ResourceManager.mg_sdk_hint_dialog_layout_width_orientation, ViewGroup.LayoutParams.WRAP_CONTENT));
        }


        // Views are found by tag, not id, so the layout tags must match these strings exactly;
        // onClick dispatches on the same tag strings.
        editBindNumber = view.findViewWithTag("bind_number_edit_test");
        editBindNumber.addTextChangedListener(new CharsWatcher(editBindNumber));
        editCode = view.findViewWithTag("verification_code_edit_test");
        editCode.addTextChangedListener(new CharsWatcher(editCode));
        mProgressBar = view.findViewWithTag("mg_sdk_overseas_register_progressbar");
        mProgressBar.setVisibility(View.INVISIBLE);

        btnBind = view.findViewWithTag("mg_sdk_bind_button");
        btnGetCode = view.findViewWithTag("get_verification_code_button");
        backButton = view.findViewWithTag("mg_sdk_btn_back");
        closeButton = view.findViewWithTag("mg_sdk_btn_close");

        mCheckBox = view.findViewWithTag("mg_sdk_check_item");
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mRegulationChecked = !mRegulationChecked;
            }
        });
        // Unlike the other views, this one is looked up by id through the dialog, which only works
        // after setContentView above.
        agreement = findViewById(R.id.agreement);

        bindNumberIcon = view.findViewWithTag("mg_sdk_bind_number_icon_image");
        userAgreement = view.findViewWithTag("mg_sdk_user_agreement_layout");

        // bindType 0 keeps the layout's default icon, hint and button text; 2 also relabels the
        // bind button and makes the agreement row visible.
        if (bindType == 1) {
            bindNumberIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.loginothermethod));
            editBindNumber.setHint(mActivity.getResources().getString(R.string.mg_sdk_input_mobile_or_iphone));
        } else if (bindType == 2) {
            btnBind.setText(mActivity.getResources().getString(R.string.mg_sdk_phone_login));
            bindNumberIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.loginothermethod));
            editBindNumber.setHint(mActivity.getResources().getString(R.string.mg_sdk_input_phone_number));
            userAgreement.setVisibility(View.VISIBLE);
        }

        btnBind.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);

        editBindNumber.requestFocus();
        view.findViewWithTag("mg_sdk_delete_content_text").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editBindNumber.setText("");
            }
        });
        // Fills the agreement text now that the agreement view exists; the method can also be
        // called later to refresh it.
        onPrivacyUrlUpdated();
    }

    //隐私政策
    public void onPrivacyUrlUpdated() {
        // Posts to the UI thread so callers on other threads can use it; the privacy URL is
        // formatted into the string resource and rendered as HTML.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String serviceAgreement = MGSdkPlatform.getInstance().getAppInfo().getPrivacyUrl();
                String agreementText = mActivity.getResources().getString(R.string.login_view_user_agreement_and_privacy_policy, serviceAgreement);
                agreement.setHtmlText(agreementText);
            }
        });
    }


    @Override
    public void onClick(View view) {

        // The tag checks are separate ifs rather than else-ifs; each registered view carries only
        // one tag, so at most one branch runs per click.
        if (view.getTag().equals("mg_sdk_btn_back")) {
            if (mLastDialog != null) {
                mLastDialog.show();
            }
            dismiss();
        }

        if (view.getTag().equals("mg_sdk_btn_close")) {
            dismiss();
            // Close ends the whole host WrapperActivity instead of returning to a parent dialog.
            if (mWrapperActivity != null) {
                mWrapperActivity.finish();
            }
        }

        // Getting a code only validates the number; it skips the terms checkbox and the network
        // check that the bind button performs.
        if (view.getTag().equals("get_verification_code_button")) {
            if (!checkInputBindNumber()) {
                return;
            }
            // Stores the current code and number in UserInfoApplication before the request, just
            // as the bind path does.
            UserInfoApplication.getInstance().setmMessage(editCode.getText().toString());
            UserInfoApplication.getInstance().setAccountId(editBindNumber.getText().toString());
            // The loading dialog shown here is hidden at the top of requestDataCallBack, whatever
            // the outcome.
            WrapperActivity.getInstance().showLoadingDialog();

            if (bindType == 0) {
                HttpRequest.getInstance().doRequestGetEmailVerificationCode(editBindNumber.getText().toString(), requestDataCallBack);
            } else if (bindType == 1) {
                HttpRequest.getInstance().doRequestGetPhoneVerificationCode(editBindNumber.getText().toString(), requestDataCallBack);
            } else if (bindType == 2) {
                // The number gets a country prefix, so an input of "12345" is sent as "+86-12345".
                HttpRequest.getInstance().doRequestGetPhoneVerificationCode1("+86-" + editBindNumber.getText().toString(), requestDataCallBack);
            }
        }

        // Checks run in this order: terms accepted, code not empty, number format, network; each
        // failure shows a toast and returns before the loading dialog appears.
        if (view.getTag().equals("mg_sdk_bind_button")) {
            if (!mRegulationChecked) {
                Toast.makeText(mActivity, mActivity.getResources().getString(ResourceManager.mg_sdk_observe_term), Toast.LENGTH_SHORT).show();
                return;
            }
            if (StringUtil.isNullOrEmpty(editCode.getText().toString())) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.mg_sdk_verification_code_no_null), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!checkInputBindNumber()) {
                return;
            }
            Log.d(TAG, "网络连接状态===" + (Utils.isNetworkAvailable(mActivity)));
            if (!Utils.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, mActivity.getResources().getString(ResourceManager.mg_sdk_network_hint), Toast.LENGTH_SHORT).show();
                return;
            }

            UserInfoApplication.getInstance().setmMessage(editCode.getText().toString());
            UserInfoApplication.getInstance().setAccountId(editBindNumber.getText().toString());

            WrapperActivity.getInstance().showLoadingDialog();
            if (bindType == 0) {
                //绑定邮箱
                HttpRequest.getInstance().doRequestBindEmail(editBindNumber.getText().toString(), editCode.getText().toString(),
                        requestDataCallBack);
            } else if (bindType == 1) {
                //绑定手机号
                HttpRequest.getInstance().doRequestBindPhone(editBindNumber.getText().toString(), editCode.getText().toString(),
                        requestDataCallBack);

            } else if (bindType == 2) {
                // For bindType 2 the bind button registers or logs in with the prefixed number
                // instead of binding.
                HttpRequest.getInstance().doRequestPhoneRegister("+86-" + editBindNumber.getText().toString(),
                        editCode.getText().toString(), requestDataCallBack);
            }

        }
    }

    /**
     * Shows the matching error toast and returns false on bad input; a negative bindType matches
     * neither branch and passes unchecked.
     */
    public boolean checkInputBindNumber() {
        if (bindType == 0) {//0、邮箱绑定
            if (!StringUtil.checkEmail(editBindNumber.getText().toString())) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.login_view_bind_email_bad_email), Toast.LENGTH_SHORT).show();
                return false;
            }
        } else if (bindType >= 1) {//1、手机号绑定
            if (!StringUtil.isMobileNumber(editBindNumber.getText().toString())) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.login_view_bind_email_bad_iphone), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first back event (repeat count 0), so holding the key does not repeat
        // the action; returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (mLastDialog != null) {
                mLastDialog.show();
            }
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Shared by all four request kinds; actionType tells which reply arrived and decides the
     * parser used.
     */
    HttpRequest.RequestDataCallBack requestDataCallBack = new HttpRequest.RequestDataCallBack() {
        @Override
        public void onRequestResult(int actionType, int status, Element element, AsyncError asyncError) {
            WrapperActivity.getInstance().hideLoadingDialog();

            // Status 0 means the server answered and the XML element is parsed; any other status
            // builds the error result from asyncError instead.
            if (status == 0) {
                AsyncResult result = null;

                switch (actionType) {
                    // Both code-sent action types use ParseNewResult; on success the get-code
                    // button enters a 60-second cooldown that ticks once a second.
                    case 9:
                    case 11:
                        result = XmlParser.ParseNewResult(element);
                        if (result.getIsCompleted()) {
                            mMyCount = new MyCount(60 * 1000, 1000);
                            mMyCount.start();
                            Toast.makeText(mActivity, mActivity.getResources().getString(ResourceManager.mg_sdk_string_message_code_has_send), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // A completed bind marks UserInfo as email-bound for bindType 0 or phone-bound
                    // for 1; other bind types set neither flag.
                    case 10:
                    case 12:
                        result = XmlParser.ParseNewResult(element);
                        if (result.getIsCompleted()) {

                            UserInfo userInfo = MGSdkPlatform.getInstance().getUserInfo();
                            if (bindType == 0) {
                                userInfo.setBindEmail(true);
                            } else if (bindType == 1) {
                                userInfo.setBindPhone(true);
                            }

                            Toast.makeText(mActivity, mActivity.getResources().getString(ResourceManager.mg_sdk_bind_mobile_success_hint), Toast.LENGTH_SHORT).show();
                            if (UserInfoApplication.getInstance().getLoginListener() != null) {
                                // Passes the callback data already stored in UserInfoApplication,
                                // which this branch does not rebuild.
                                UserInfoApplication.getInstance().getLoginListener().onSuccess(UserInfoApplication.getInstance().getmCallBackData());
                            }
                            dismiss();
                            // mWrapperActivity must be non-null here, since the dialog finishes
                            // its host activity after every completed bind.
                            mWrapperActivity.finish();
                        }
                        break;
                    case 13:
                        // This action type uses a separate parser, but the success handling
                        // matches the other code-sent case: cooldown plus toast.
                        result = XmlParser.ParseGetPhoneVerificationCodeResult(element);
                        if (result.getIsCompleted()) {
                            //倒数计时器
                            mMyCount = new MyCount(60 * 1000, 1000);
                            mMyCount.start();

                            Toast.makeText(mActivity, mActivity.getResources().getString(ResourceManager.mg_sdk_string_message_code_has_send), Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case 14:
                        // ParseUserInfo runs before the fields are read, so the id, token and
                        // account below come from the MGSdkPlatform user info after this reply.
                        result = XmlParser.ParseUserInfo(element);
                        if (result.getIsCompleted()) {
                            UserInfo userInfo = MGSdkPlatform.getInstance().getUserInfo();
                            String userID = userInfo.getId();
                            String token = userInfo.getToken();
                            String username = userInfo.getAccount();
                            //回调给游戏的数据
                            JSONObject userObj = new JSONObject();
                            try {
                                userObj.put("userId", userID);
                                userObj.put("token", token);
                                userObj.put("userName", username);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            LogUtil.i(TAG, "Login success");
                            // Records the login in UserInfoApplication as an account login before
                            // the listener is notified with the new callback data.
                            UserInfoApplication.getInstance().setUserID(userID);
                            UserInfoApplication.getInstance().setUserToken(token);
                            UserInfoApplication.getInstance().setUserLoginName(username);
                            UserInfoApplication.getInstance().setmCallBackData(userObj.toString());
                            UserInfoApplication.getInstance().setLogin(true);
                            UserInfoApplication.getInstance().setmLoginType(UserInfoApplication.LOGIN_TYPE_ACCOUNT);
                            Toast.makeText(mActivity, mActivity.getResources().getString(ResourceManager.mg_sdk_login_success), Toast.LENGTH_SHORT).show();
                            if (UserInfoApplication.getInstance().getLoginListener() != null) {
                                UserInfoApplication.getInstance().getLoginListener().onSuccess(UserInfoApplication.getInstance().getmCallBackData());
                            }
                            dismiss();
                            mWrapperActivity.finish();
                        }
                        break;
                }

                // For every handled reply that did not complete, the error text is saved as the
                // callback message and shown as a toast on the host activity.
                if (!result.getIsCompleted()) {
                    Log.d(TAG, "onRequestResult: " + result.getErrorInfo());

                    UserInfoApplication.getInstance().setmCallBackMessage(result.getErrorInfo());
                    Toast.makeText(mWrapperActivity, UserInfoApplication.getInstance().getmCallBackMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Transport failures take this branch and reuse the same save-and-toast handling
                // as an incomplete server reply.
                AsyncResult result = new AsyncResult(asyncError);
                Log.d(TAG, "onRequestResult: " + result.getErrorInfo());

                UserInfoApplication.getInstance().setmCallBackMessage(result.getErrorInfo());
                Toast.makeText(mWrapperActivity, UserInfoApplication.getInstance().getmCallBackMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onStop() {
        // Cancelling the countdown stops later onTick and onFinish calls from updating btnGetCode
        // after the dialog is closed.
        super.onStop();
        // 关闭时停止倒计时
        if (mMyCount != null) {
            mMyCount.cancel();
        }
    }

    //倒数计时器
    class MyCount extends CountDownTimer {

        /**
         * Takes the total time and the tick interval in milliseconds; the dialog always uses 60000
         * and 1000.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays disabled for the whole countdown, so no new code can be requested
            // until onFinish.
            btnGetCode.setEnabled(false);
            // Integer division gives whole seconds left: 45300 ms remaining shows as 45.
            btnGetCode.setText(mActivity.getResources().getString(ResourceManager.login_view_bind_email_sent_code) + "(" + millisUntilFinished / 1000 + ")");

        }

        @Override
        public void onFinish() {
            // Puts back the get-code label and enables the button again once the countdown ends.
            btnGetCode.setText(mActivity.getResources().getString(ResourceManager.login_view_bind_email_get_code));
            btnGetCode.setEnabled(true);
        }
    }
}
