/*
 * Shows a sign-in dialog where the user enters an account name and password, pre-filled from saved
 * values and the stored account history. onCreate inflates the layout, finds views by tag, routes
 * the buttons to one onClick handler, and sizes the history drop-down from the username row after
 * the first layout pass. The enter button saves the fields to UserInfoApplication, checks them and
 * the network, shows the activity's loading dialog and sends the login request.
 * requestDataCallBack hides the loading dialog, stores the user's id, token and name, notifies the
 * login listener and finishes the host activity. mHistoryList, reloaded by setUserList, is shared
 * by the adapter, the row delete buttons and item clicks.
 */
package com.mg.usercentersdk.platform;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mg.usercentersdk.MGSdkPlatform;
import com.mg.usercentersdk.assi.AsyncResult;
import com.mg.usercentersdk.assi.XmlParser;
import com.mg.usercentersdk.assi.http.AsyncError;
import com.mg.usercentersdk.assi.http.HttpRequest;
import com.mg.usercentersdk.library.R;
import com.mg.usercentersdk.platform.custom.HyperLinkTextView;
import com.mg.usercentersdk.platform.model.UserBean;
import com.mg.usercentersdk.platform.model.UserInfo;
import com.mg.usercentersdk.util.CharsWatcher;
import com.mg.usercentersdk.util.EventHandler;
import com.mg.usercentersdk.util.LogUtil;
import com.mg.usercentersdk.util.ResourceManager;
import com.mg.usercentersdk.util.UserInfoApplication;
import com.mg.usercentersdk.util.Utils;
import com.mg.usercentersdk.widget.WrapperActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * 已有平台帐号登录
 */
public class ExistingAccountLoginDialog extends Dialog implements View.OnClickListener {
	private String TAG = "MGAndroidSDK";
	private Activity mWrapperActivity;

	private EditText mUserid;
	private EditText mPassword;
	private Button mEnterGameButton;
	private ImageButton mDeleteText, backButton, mclose;
	private ImageButton mUseridList;
	private ListView mListView;
	private List<UserBean> mHistoryList;
	private CheckBox mPasswordContrl;

	private Button mSwitchAccountButton;
	private View mUsernameContainer;
	/**
	 * Dialog that opened this one; it is dismissed in the constructor, shown again by the back
	 * button, and dismissed again on switching account or the back key.
	 */
	private Dialog mLastDialog;

	/**
	 * Height in pixels of the username row, set by the one-shot layout listener; list rows use it
	 * only once it is above zero.
	 */
	private int mHeight = 0;

	private HyperLinkTextView bindEmail;
	private HyperLinkTextView userCenter;

	public ExistingAccountLoginDialog(Activity wrapperActivity) {
		super(wrapperActivity, ResourceManager.mg_sdk_dialog_style);
		mWrapperActivity = wrapperActivity;
		// Loaded here so mHistoryList is ready before onCreate reads it.
		setUserList();
	}

	/**
	 * Hides the calling dialog at once so only this one is visible; lastDialog must not be null.
	 */
	public ExistingAccountLoginDialog(Activity wrapperActivity, Dialog lastDialog) {
		super(wrapperActivity, ResourceManager.mg_sdk_dialog_style);
		mLastDialog = lastDialog;
		mLastDialog.dismiss();
		mWrapperActivity = wrapperActivity;
		setUserList();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setCanceledOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getLayoutInflater().inflate(ResourceManager.mg_sdk_existing_account_login_dialog_xml, null);
		// Picks the dialog width by screen orientation; height always wraps the content.
		if (UserInfoApplication.getInstance().getmScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(view, new ActionBar.LayoutParams(ResourceManager.mg_sdk_dialog_layout_width,
					ActionBar.LayoutParams.WRAP_CONTENT));
		} else {
			setContentView(view, new ActionBar.LayoutParams(ResourceManager.mg_sdk_hint_dialog_layout_width_orientation,
					ActionBar.LayoutParams.WRAP_CONTENT));
		}

		mEnterGameButton = view.findViewWithTag("enter_game_button");

		mUserid = view.findViewWithTag("mg_sdk_login_dialog_userid_edittext");
		mUserid.addTextChangedListener(new CharsWatcher(mUserid));
		// Preset from the last values saved in UserInfoApplication; the history block below
		// replaces them whenever any stored account exists.
		mUserid.setText(UserInfoApplication.getInstance().getAccountId());

		mPassword = view.findViewWithTag("mg_sdk_login_dialog_password_edittext");
		mPassword.addTextChangedListener(new CharsWatcher(mPassword));
		mPassword.setText(UserInfoApplication.getInstance().getPassword());
		mPassword.setTypeface(Typeface.DEFAULT);

		mUseridList = view.findViewWithTag("mg_sdk_login_dialog_userlist_imagebutton");
		String[] accounts = MGSdkPlatform.getInstance().getStore().getAccountList();
		// The drop-down toggle appears only when more than one account is stored; null or a single
		// account hides it.
		if (accounts != null && accounts.length > 1) {
			mUseridList.setVisibility(View.VISIBLE);
		} else {
			mUseridList.setVisibility(View.GONE);
		}
		// 绑定邮箱/手机链接
		bindEmail = this.findViewById(R.id.bindEmail);
		// The bind link shows only when neither an email nor a phone is bound; INVISIBLE keeps its
		// space in the layout.
		if (MGSdkPlatform.getInstance().getUserInfo().getBindEmail()==false && MGSdkPlatform.getInstance().getUserInfo().getBindPhone()==false){
		    bindEmail.setVisibility(View.VISIBLE);

		}else{
		    bindEmail.setVisibility(View.INVISIBLE);
		}

		// The link passes an event string: "bindEmail" opens BindEmailDialog with bindType 0,
		// "bindPhone" with bindType 1, and this dialog is handed over as the one to return to.
		bindEmail.cmdHandler.add(new EventHandler.Action() {
			@Override
			public void execute(Object sender, Object eventArgs) {
				if ("bindEmail".equals(eventArgs)) {
					ExistingAccountLoginDialog.this.dismiss();
					BindEmailDialog bindEmailDialog = new BindEmailDialog(mWrapperActivity, ExistingAccountLoginDialog.this);
					bindEmailDialog.bindType =0;
					bindEmailDialog.show();
				}else if ("bindPhone".equals(eventArgs)) {
					ExistingAccountLoginDialog.this.dismiss();
					BindEmailDialog bindEmailDialog = new BindEmailDialog(mWrapperActivity, ExistingAccountLoginDialog.this);
					bindEmailDialog.bindType =1;
					bindEmailDialog.show();
				}
			}
		});
		// 用户中心链接
		userCenter = this.findViewById(R.id.userCenter);

		mListView = view.findViewWithTag("mg_sdk_login_dialog_userlist_listview");
		// size the account drop-down list to match the username field
		mUsernameContainer = view.findViewWithTag("mg_sdk_login_username_container");
		mUsernameContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				int w = mUsernameContainer.getWidth();
				int h = mUsernameContainer.getHeight();
				mHeight = h;
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
				lp.width = w;
				// Two rows of the username height plus 3 pixels, so a 48 px row gives a 99 px
				// list.
				lp.height = (h * 2) + 3;
				mListView.setLayoutParams(lp);
				// Removing the listener makes the sizing run only after the first layout.
				mUsernameContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		backButton = view.findViewWithTag("mg_sdk_btn_back");
		mclose = view.findViewWithTag("mg_sdk_modify_login_close");
		// Fills the fields from the first history entry, overriding the presets above.
		if (mHistoryList.size() > 0) {
			Log.i(TAG, "mg_sdk_login_oncreate" + mHistoryList.get(0).getUsername());
			mUserid.setText(mHistoryList.get(0).getUsername());
			try {
				// Puts the cursor at the end of the name.
				mUserid.setSelection(mHistoryList.get(0).getUsername().length());
			} catch (Exception e) {
			}
			// An empty stored password clears the field rather than keeping the preset.
			if (!mHistoryList.get(0).getPassword().equals("")) {
				mPassword.setText(mHistoryList.get(0).getPassword());
			} else {
				mPassword.setText("");
			}
		}

		mDeleteText = view.findViewWithTag("mg_sdk_delete_content_text");

		mPasswordContrl = view.findViewWithTag("mg_sdk_password_control");
		mPasswordContrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked hides the characters; unchecked shows them as plain text.
				if (isChecked) {
					mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				} else {
					mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}

			}
		});
		mSwitchAccountButton = view.findViewWithTag("switch_account_button");

		mEnterGameButton.setOnClickListener(this);

		mUseridList.setOnClickListener(this);

		mDeleteText.setOnClickListener(this);

		mclose.setOnClickListener(this);

		backButton.setOnClickListener(this);

		mSwitchAccountButton.setOnClickListener(this);

        // Needs userCenter, which was looked up above.
        setUserCenterLink();
	}

	/**
	 * Appends the app token to the user center address as a query parameter, formats it into the
	 * login_view_user_center string and sets it as HTML on the link.
	 */
	void setUserCenterLink() {
        String app_token = MGSdkPlatform.getInstance().getAppInfo().getToken();
        String userCenterUrl = "https://api.accounts.example/uc/index?token=" + app_token;
        String html = mWrapperActivity.getResources().getString(R.string.login_view_user_center, userCenterUrl);
        userCenter.setHtmlText(html);

    }

	/**
	 * Every click listener set in onCreate lands here; the branch is chosen by the view's tag
	 * string, and each test runs in turn.
	 */
	@Override
	public void onClick(View v) {

		// Back shows the previous dialog, if there is one, before dismissing this one.
		if (v.getTag().equals("mg_sdk_btn_back")) {
			if (mLastDialog != null) {
				mLastDialog.show();
			}

			ExistingAccountLoginDialog.this.dismiss();

		}
		if (v.getTag().equals("enter_game_button")) {
			// Saved before validation, so the entered values are kept even when rejected below.
			UserInfoApplication.getInstance().setAccountId(mUserid.getText().toString());
			UserInfoApplication.getInstance().setPassword(mPassword.getText().toString());
			UserInfoApplication.getInstance().setmLoginType(UserInfoApplication.LOGIN_TYPE_ACCOUNT);

			String userID = mUserid.getText().toString();
			String password = mPassword.getText().toString();

			// The network check runs only when both fields are filled; empty input falls through
			// to the next check and its own message.
			if (!userID.equals("") && !password.equals("") && !Utils.isNetworkAvailable(mWrapperActivity)) {
				Toast.makeText(mWrapperActivity, this.mWrapperActivity.getResources().getString(ResourceManager.mg_sdk_network_hint),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (userID.equals("") || password.equals("")) {
				Toast.makeText(mWrapperActivity, this.mWrapperActivity.getResources().getString(ResourceManager.mg_sdk_username_password_no_null),
						Toast.LENGTH_SHORT).show();
				return;
			}

			WrapperActivity.getInstance().showLoadingDialog();

			// Sends the values just saved; the reply arrives in requestDataCallBack, which hides
			// the loading dialog.
			HttpRequest.getInstance().doRequestLogin(UserInfoApplication.getInstance().getAccountId(),
					UserInfoApplication.getInstance().getPassword(), requestDataCallBack);
		}
		// Close dismisses the dialog and finishes the host activity.
		if (v.getTag().equals("mg_sdk_modify_login_close")) {
			dismiss();
			mWrapperActivity.finish();
		}

		if (v.getTag().equals("mg_sdk_delete_content_text")) {

			mUserid.setText("");
			mPassword.setText("");

		}

		if (v.getTag().equals("mg_sdk_login_dialog_userlist_imagebutton")) {
			if (mListView.getVisibility() == View.VISIBLE) {
				mListView.setVisibility(View.GONE);
			} else {
				// A new adapter is attached each time the list opens, so it reflects the current
				// mHistoryList.
				mListView.setVisibility(View.VISIBLE);
				setListView();
			}
		}

		// Opens the main login dialog, then dismisses the previous dialog and this one and
		// finishes the host activity.
		if (v.getTag().equals("switch_account_button")) {
			MGSdkPlatform.getInstance().loginDialog(mWrapperActivity);
			if (mLastDialog != null) {
				mLastDialog.dismiss();
			}
			ExistingAccountLoginDialog.this.dismiss();
			mWrapperActivity.finish();
		}

	}

	/**
	 * Holds the row views so a reused row skips the tag lookups.
	 */
	public final class ViewHolder {
		public TextView userName;

		public ImageButton button;

		public ImageView imageView;

		public ImageButton mDeleteImg;
	}

	/**
	 * Builds the drop-down rows from mHistoryList; the row count follows its size.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mHistoryList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		ViewHolder holder = null;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(ResourceManager.mg_sdk_login_dialog_userlist_xml, null);
				holder = new ViewHolder();

				holder.imageView = convertView.findViewWithTag("mg_sdk_history_logo_imageview");
				holder.userName = convertView.findViewWithTag("mg_sdk_login_dialog_user_account");

				holder.button = convertView.findViewWithTag("mg_sdk_username_del_button");
				// button and mDeleteImg refer to the same delete view.
				holder.mDeleteImg = convertView.findViewWithTag("mg_sdk_username_del_button");

				convertView.setTag(holder);
				// Matches each row to the username row height, so two rows fill the list height
				// set in onCreate.
				if (mHeight > 0) {
					convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeight));
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.userName.setText(mHistoryList.get(position).getUsername());
			// The marker shows only on the row whose name equals the current username field.
			if (holder.userName.getText().toString().equals(mUserid.getText().toString())) {
				holder.imageView.setVisibility(View.VISIBLE);
			} else {
				holder.imageView.setVisibility(View.INVISIBLE);
			}

			// Deleting hides the list, removes the account from the store by name and reloads
			// mHistoryList; the next open builds a new adapter from it.
			holder.mDeleteImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtil.d(TAG, "点击删除账号按钮");
					mListView.setVisibility(View.GONE);
					MGSdkPlatform.getInstance().getStore().deleteAccount(mHistoryList.get(position).getUsername());
					setUserList();
				}
			});

			return convertView;
		}

	}

	/**
	 * Reads the history from the store and publishes the same list to UserInfoApplication.
	 */
	private void setUserList() {
		mHistoryList = MGSdkPlatform.getInstance().getStore().queryUserBean();
		UserInfoApplication.getInstance().setUserList(mHistoryList);
	}

	/**
	 * Attaches a new adapter and a click handler that copies the chosen account's name and
	 * password into the fields and closes the list.
	 */
	private void setListView() {
		MyAdapter adapter = new MyAdapter(mWrapperActivity);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				mUserid.setText(mHistoryList.get(position).getUsername());
				// Puts the cursor at the end of the name.
				mUserid.setSelection(mHistoryList.get(position).getUsername().length());
				// An empty stored password clears the field.
				if (!mHistoryList.get(position).getPassword().equals("")) {
					mPassword.setText(mHistoryList.get(position).getPassword());
				} else {
					mPassword.setText("");
				}
				mListView.setVisibility(View.GONE);
			}

		});

	}

	HttpRequest.RequestDataCallBack requestDataCallBack = new HttpRequest.RequestDataCallBack() {
		@Override
		public void onRequestResult(int actionId, int statusCode, Element element, AsyncError error) {
			// Runs first, so the loading dialog is hidden whatever the result.
			WrapperActivity.getInstance().hideLoadingDialog();
			if (statusCode == 0) {
				switch (actionId) {

					// login request
					case 4: {
						UserInfo user = XmlParser.ParseUserInfo(element);

						// When the parse reports completion, the id, token and name are read from
						// the platform's UserInfo, not from the parsed object.
						if (user.getIsCompleted()) {
							user = MGSdkPlatform.getInstance().getUserInfo();
							String userID = user.getId();
							String token = user.getToken();
							String userName = user.getAccount();
							// The JSON with userId, token and userName is stored as callback data
							// and passed as is to the login listener.
							JSONObject object = new JSONObject();
							try {
								object.put("userId",userID);
								object.put("token",token);
								object.put("userName",userName);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							LogUtil.i(TAG, "login success");
							UserInfoApplication.getInstance().setUserID(userID);
							UserInfoApplication.getInstance().setUserToken(token);
							UserInfoApplication.getInstance().setUserLoginName(userName);
							UserInfoApplication.getInstance().setmCallBackData(object.toString());
							UserInfoApplication.getInstance().setLogin(true);
							UserInfoApplication.getInstance().setmLoginType(UserInfoApplication.LOGIN_TYPE_ACCOUNT);

							Toast.makeText(mWrapperActivity, mWrapperActivity.getResources().getString(ResourceManager.mg_sdk_login_success),
									Toast.LENGTH_SHORT).show();
							if (UserInfoApplication.getInstance().getLoginListener() != null) {
								UserInfoApplication.getInstance().getLoginListener()
										.onSuccess(UserInfoApplication.getInstance().getmCallBackData());
							}
							dismiss();
							mWrapperActivity.finish();
						}
						break;
					}
				}

			} else {
				// A non-zero status wraps the error, stores its message and shows it in a toast;
				// the dialog stays open for another try.
				AsyncResult response = new AsyncResult<>(error);
				Log.d(TAG, "onRequestResult: " + response.getErrorInfo());
				UserInfoApplication.getInstance().setmCallBackMessage(response.getErrorInfo());
				Toast.makeText(mWrapperActivity, UserInfoApplication.getInstance().getmCallBackMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the switch-account button.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			MGSdkPlatform.getInstance().loginDialog(mWrapperActivity);
			if (mLastDialog != null) {
				mLastDialog.dismiss();
			}
			ExistingAccountLoginDialog.this.dismiss();
			mWrapperActivity.finish();

		}
		return super.onKeyDown(keyCode, event);
	}
}
