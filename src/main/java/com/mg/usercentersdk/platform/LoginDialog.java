/*
 * Shows the SDK's account login dialog and turns user actions into login requests, saved-account
 * picks, third-party sign-ins and moves to the visitor dialog. onCreate inflates the layout, finds
 * views by tag, and builds one third-party icon per configured entry. Clicks go to a single
 * tag-based onClick or to onThirdLoginClick. Account and visitor requests share
 * requestDataCallBack, which stores the result in UserInfoApplication, notifies the login listener
 * and closes the dialog and its activity on success. The saved-account list is kept in
 * mHistoryList, which is shared with UserInfoApplication and reloaded after each deletion.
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
import android.view.Gravity;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mg.usercentersdk.platform.model.ThirdLogin;
import com.mg.usercentersdk.platform.model.UserBean;
import com.mg.usercentersdk.platform.model.UserInfo;
import com.mg.usercentersdk.thirdparty.FacebookLogin;
import com.mg.usercentersdk.thirdparty.GoogleLogin;
import com.mg.usercentersdk.thirdparty.QQLogin;
import com.mg.usercentersdk.thirdparty.WeiXinLogin;
import com.mg.usercentersdk.util.CharsWatcher;
import com.mg.usercentersdk.util.LogUtil;
import com.mg.usercentersdk.util.ResourceManager;
import com.mg.usercentersdk.util.UserInfoApplication;
import com.mg.usercentersdk.util.Utils;
import com.mg.usercentersdk.util.android.AndroidUtil;
import com.mg.usercentersdk.util.android.IPredicate;
import com.mg.usercentersdk.util.store.MGSDKAccountStore;
import com.mg.usercentersdk.widget.WrapperActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public class LoginDialog extends Dialog implements android.view.View.OnClickListener{
	
	private String TAG = "MGAndroidSDK";
	private Button mRegisterButton,mLoginButton,mFacebookButton,mGoogleLoginButton,mvisitorLoginButton;
	private EditText mUserid,mPassword;
	private ImageButton mUseridList,mclose,backButton,mDeleteText;
	private CheckBox mPasswordContrl;

	private ListView mListView;  
	private View mUsernameContainer;
	/**
	 * Height in pixels of the username row, set once after the first layout pass; it stays 0 until
	 * then, and list rows inflated while it is 0 keep their layout's own height.
	 */
	private int mHeight = 0;
	private Dialog mLastDialog;

	private LinearLayout dividingLine;

	/**
	 * Saved accounts from the platform store; the adapter reads this field on every call, so
	 * replacing it in setUserList changes what the next adapter shows.
	 */
	private List<UserBean> mHistoryList;
    private LinearLayout gridOtherSignIn;
    private HyperLinkTextView forgetPassword;

    /**
     * Created at the end of initThridView each time it runs.
     */
    LoginView_ThirdLogin thirdLoginView;

    public LoginDialog(Activity activity) {
		super(activity, ResourceManager.mg_sdk_dialog_style);
		mWrapperActivity = activity;
		setUserList();
	}
    
    /**
     * Dismisses the dialog that opened this one, so only the login dialog stays on screen.
     */
    public LoginDialog(Activity activity,Dialog superDialog) {
		super(activity, ResourceManager.mg_sdk_dialog_style);
		mLastDialog = superDialog;
		mLastDialog.dismiss();
		mWrapperActivity = activity;
		setUserList();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(ResourceManager.mg_sdk_login_dialog_xml, null);

		// Portrait and landscape use different width resources; the height always wraps the
		// content.
		if(UserInfoApplication.getInstance().getmScreenOrientation() == Configuration.ORIENTATION_PORTRAIT){
			setContentView(view, new ActionBar.LayoutParams(ResourceManager.mg_sdk_dialog_layout_width, ActionBar.LayoutParams.WRAP_CONTENT));
		}else{
			setContentView(view, new ActionBar.LayoutParams(ResourceManager.mg_sdk_hint_dialog_layout_width_orientation, ActionBar.LayoutParams.WRAP_CONTENT));
		}

		mRegisterButton = view.findViewWithTag("mg_sdk_login_dialog_register_button");
		mLoginButton = view.findViewWithTag("mg_sdk_login_dialog_login_button");
		mUserid = view.findViewWithTag("mg_sdk_login_dialog_userid_edittext");
		mUserid.addTextChangedListener(new CharsWatcher(mUserid));
		mUserid.setText("");
		mPassword = view.findViewWithTag("mg_sdk_login_dialog_password_edittext");
		mPassword.addTextChangedListener(new CharsWatcher(mPassword));
		mPassword.setText("");
		mPassword.setTypeface(Typeface.DEFAULT);
		mUseridList = view.findViewWithTag("mg_sdk_login_dialog_userlist_imagebutton");
		// The saved-account toggle starts hidden, so the list is only reachable if something else
		// makes this button visible.
		mUseridList.setVisibility(View.GONE);

        // Looked up on the dialog rather than on the inflated view; this works only because
        // setContentView has already run.
        forgetPassword = findViewById(R.id.forgetPassword);

		mListView = view.findViewWithTag("mg_sdk_login_dialog_userlist_listview");
		mUsernameContainer = view.findViewWithTag("mg_sdk_login_username_container");
        mUsernameContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
			@Override
            public void onGlobalLayout() {
                // Sizes the dropdown list to the username row: with a 48 px tall row the list
                // becomes 2*48+3 = 99 px, about two rows plus a small gap.
                int width = mUsernameContainer.getWidth();
                int height = mUsernameContainer.getHeight();
                mHeight=height;
                RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams(); 
                listParams.width = width;
                listParams.height =2*height+3;
                
                mListView.setLayoutParams(listParams); 

                // Removed after the first call so later layout passes do not resize the list
                // again.
                mUsernameContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        mclose = view.findViewWithTag("mg_sdk_modify_login_close");
        mclose.setVisibility(View.GONE);
        backButton = view.findViewWithTag("mg_sdk_btn_back");
        mDeleteText = view.findViewWithTag("mg_sdk_delete_content_text");
		mPasswordContrl = view.findViewWithTag("mg_sdk_password_control");
		mPasswordContrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked masks the password and unchecked shows it as plain text.
				if (isChecked) {
					mPassword.setInputType(InputType.TYPE_CLASS_TEXT
		                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					mPassword.setInputType(InputType.TYPE_CLASS_TEXT
		                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});

        dividingLine = view.findViewWithTag("mg_sdk_third_party_dividing_line");
        mGoogleLoginButton = view.findViewWithTag("mg_sdk_login_google_button");
        mFacebookButton = view.findViewWithTag("mg_sdk_login_facebook_button");
        mvisitorLoginButton = view.findViewWithTag("mg_sdk_visitor_login_button");

		mRegisterButton.setOnClickListener(this);
		mLoginButton.setOnClickListener(this);
		mUseridList.setOnClickListener(this);
		mDeleteText.setOnClickListener(this);
		mclose.setOnClickListener(this);
		backButton.setOnClickListener(this);

        mGoogleLoginButton.setOnClickListener(this);
        mFacebookButton.setOnClickListener(this);
        mvisitorLoginButton.setOnClickListener(this);

        gridOtherSignIn = view.findViewWithTag("mg_sdk_login_thirdViewLayout");

		// Fills the forgot-password link and rebuilds the third-party icons only after every view
		// above has been found.
		onInitComplete();
        initThridView();
	}

    public void onInitComplete() {
        // The link is formatted from the authentication URI plus "?action=retrieve" into a string
        // resource and shown as HTML. runOnUiThread runs it at once when already on the UI thread,
        // as it is from onCreate.
        mWrapperActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = MGSdkPlatform.getInstance().getAppInfo().getAuthenticationUri()+"?action=retrieve";
                String html = mWrapperActivity.getResources().getString(R.string.login_view_forget_password, url);
                forgetPassword.setHtmlText(html);
            }
        });
    }

    public void initThridView() {
        // Removes only ImageView children, so repeated calls do not pile up old icons while other
        // children of the layout stay.
        AndroidUtil.removeChildren(gridOtherSignIn, new IPredicate<View>() {
            @Override
            public boolean test(View view) {
                return view instanceof ImageView;
            }
        }, false);

//            加载第三方平台
        ArrayList<ThirdLogin> lstThirdLogin = MGSdkPlatform.getInstance().getAppInfo().getLstThirdLogin();
        int count = lstThirdLogin.size();
        // With no third-party entries, the icon row and its divider are hidden together.
        if(count>0){
            gridOtherSignIn.setVisibility(View.VISIBLE);
            dividingLine.setVisibility(View.VISIBLE);
        }else{
            gridOtherSignIn.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        }

        for (int i = 0; i < count; i++) {
            final ThirdLogin info = lstThirdLogin.get(i);
            final ImageView image = new ImageView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(gridOtherSignIn.getLayoutParams());

            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.setMarginStart(20);
            params.setMarginEnd(20);
            image.setLayoutParams(params);

            // The entry id becomes the view tag, which onThirdLoginClick parses to choose the SDK.
            image.setTag(info.getId());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onThirdLoginClick(image);
                }
            });
            info.getIconLoader().attachBitmapTo(image);
            // Each icon gets 20 px start and end margins and is added in list order.
            gridOtherSignIn.addView(image);
        }

        thirdLoginView =new LoginView_ThirdLogin(mWrapperActivity);
    }

    public void onThirdLoginClick(final ImageView v) {
        // The tag is split on "_": "QQ" gives the name QQ, and "Google_120X40" gives Google with a
        // size of 120 by 40. A tag with more than one "_", or a size part without exactly one "X",
        // returns with no action; a non-numeric size part makes parseDouble throw.
        String[] ids = ((String) v.getTag()).split("_");
        String sdkName;
        if (ids.length < 1) {
            return;
        } else if (ids.length == 1) {
            sdkName = ids[0];
        } else if (ids.length == 2) {
            sdkName = ids[0];
            String[] size = ids[1].split("X");
            if (size.length != 2) {
                return;
            }
            double width = Double.parseDouble(size[0]);
            double height = Double.parseDouble(size[1]);
        } else {
            return;
        }
        if(sdkName.equals("ZhiJi")){
        }else if(sdkName.equals("QQ")){
            QQLogin.getInstance().login();
        }else if(sdkName.equals("WeiXin")){
            WeiXinLogin.getInstance().login();
        }else if(sdkName.equals("FaceBook")){
        	String[] permission = {"public_profile", "user_friends"};
        	FacebookLogin.getInstance().login(permission);
        }else if(sdkName.equals("Google")){
            LogUtil.d(TAG, "点击google登录");
            // Boolean.valueOf is true only for "true" in any case, so a missing preference counts
            // as not logged out.
            boolean hasLogoutBefore = Boolean.valueOf(MGSDKAccountStore.getPreference(mWrapperActivity, "com.mg.logout"));
            Log.d(TAG,"hasLogoutBefore===" + hasLogoutBefore);
            // After a previous logout the Google session is signed out first, then the login
            // starts again.
            if(!hasLogoutBefore){
            	GoogleLogin.getInstance().login();
            }else{
            	GoogleLogin.getInstance().logout();
                GoogleLogin.getInstance().login();
            }
        }else if(sdkName.equals("Phone")){
            // The phone option opens the bind dialog on top of this one with bindType 2.
            BindEmailDialog mBindEmailDialog = new BindEmailDialog(mWrapperActivity,this);
            mBindEmailDialog.bindType = 2;
            mBindEmailDialog.show();
        }

    }

	@Override
	public void onClick(View v) {
		// Tags are checked in a row of separate ifs rather than else-ifs; each view has one tag,
		// so at most one branch runs, and a view without a tag would fail on equals.
		if(v.getTag().equals("mg_sdk_login_dialog_login_button"))
		{      UserInfoApplication.getInstance().setAccountId(mUserid.getText().toString());
               UserInfoApplication.getInstance().setPassword(mPassword.getText().toString());
               UserInfoApplication.getInstance().setmLoginType(UserInfoApplication.LOGIN_TYPE_ACCOUNT);
			   String name = mUserid.getText().toString();  
	           String password = mPassword.getText().toString();    

	           // The network check only runs when both fields are filled, so an empty field always
	           // gets the empty-field toast instead of the network one.
	           if (!name.equals("") && !password.equals("")) {				  
					if(!Utils.isNetworkAvailable(mWrapperActivity)){
						   Toast.makeText(mWrapperActivity, mWrapperActivity.getResources().getString(ResourceManager.mg_sdk_network_hint), Toast.LENGTH_SHORT).show();
						   return;
					}
	           }

			   if(name.equals("") || password.equals("")){
                   Toast.makeText(mWrapperActivity, mWrapperActivity.getResources().getString(ResourceManager.mg_sdk_username_password_no_null), Toast.LENGTH_SHORT).show();
				   return;
			   }

               WrapperActivity.getInstance().showLoadingDialog();
               // The request reads the values back from UserInfoApplication; the answer arrives in
               // requestDataCallBack, which also hides the loading dialog.
               HttpRequest.getInstance().doRequestLogin(UserInfoApplication.getInstance().getAccountId(), UserInfoApplication.getInstance().getPassword(), requestDataCallBack);
		}

		if(v.getTag().equals("mg_sdk_login_dialog_register_button"))
		{
			if(!Utils.isNetworkAvailable(mWrapperActivity)){
				Toast.makeText(mWrapperActivity, mWrapperActivity.getResources().getString(ResourceManager.mg_sdk_network_hint), Toast.LENGTH_SHORT).show();
				return;
			}
			// Registration is reached through the visitor dialog, and only after a network check.
			new VisitorLoginDialog(mWrapperActivity,this).show();
		}
		if(v.getTag().equals("mg_sdk_modify_login_close"))
		{
			dismiss();
			// Closing also finishes the host activity, so the whole login screen goes away.
			mWrapperActivity.finish();

		}
		if(v.getTag().equals("mg_sdk_btn_back"))
		{
			 new VisitorLoginDialog(mWrapperActivity,this).show();
		}
		if(v.getTag().equals("mg_sdk_delete_content_text"))
		{
			mUserid.setText("");
			mPassword.setText("");
		}
		if(v.getTag().equals("mg_sdk_login_dialog_userlist_imagebutton"))
		{
			// Toggles the saved-account list; each opening creates a new adapter, so accounts
			// deleted since the last opening are gone.
			if(mListView.getVisibility() == View.VISIBLE){
				mListView.setVisibility(View.GONE);
			}else{
				mListView.setVisibility(View.VISIBLE);
				setListView();
			}
		}
		if(v.getTag().equals("mg_sdk_visitor_login_button"))
		{
            WrapperActivity.getInstance().showLoadingDialog();
            // Requests a visitor account through the same callback; success there opens the
            // visitor dialog.
            HttpRequest.getInstance().doRequestGetVisitorAccount(requestDataCallBack);
		}
        if(v.getTag().equals("mg_sdk_login_google_button"))
        {
        	GoogleLogin.getInstance().login();
        }
        if(v.getTag().equals("mg_sdk_login_facebook_button"))
        {
        	String[] permission = {"public_profile", "user_friends"};
        	FacebookLogin.getInstance().login(permission);
        }
	}

	private Activity mWrapperActivity;
	/**
	 * Loads the saved accounts from the store; it runs from both constructors and again after each
	 * account deletion.
	 */
	private void setUserList() {
		// UserInfoApplication receives the same list reference that this dialog uses.
		mHistoryList = MGSdkPlatform.getInstance().getStore().queryUserBean();
		UserInfoApplication.getInstance().setUserList(mHistoryList);
	}
	
	private void setListView(){
		MyAdapter adapter = new MyAdapter(mWrapperActivity); 
        mListView.setAdapter(adapter); 
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {    
   		 @Override    
   		    public void onItemClick(AdapterView<?> parent, View itemView,int position, long id) {      
                    // Fills the username, puts the cursor at its end, and fills the saved password
                    // or clears the field when none is saved, then closes the list.
                    mUserid.setText(mHistoryList.get(position).getUsername());
                    mUserid.setSelection(mHistoryList.get(position).getUsername().length());
                    if (!mHistoryList.get(position).getPassword().equals("")){
    		    	   mPassword.setText(mHistoryList.get(position).getPassword());
    		    	   }
    		    	else{
    		    		mPassword.setText("");
    		    		}
    		    	mListView.setVisibility(View.GONE);
   		      
   		    }
        });
	}
	
	/**
	 * Holds one row's views so a recycled row skips the tag lookups.
	 */
	public final class ViewHolder {
		public ImageView imageView;
		public TextView userName;
		public ImageButton button;
		public ImageButton mDeleteImg;
	}
	
	/**
	 * Lists mHistoryList by position, marks the account that matches the current username field,
	 * and lets each row delete its account.
	 */
	class MyAdapter extends BaseAdapter{ 
	    private LayoutInflater mInflater; 
	    /**
	     * One holder field is shared by all rows and reset in each getView call, so it is only
	     * valid within that call.
	     */
	    ViewHolder holder = null; 
	    
	    public MyAdapter(Context context){ 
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
	       @Override 
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        if (convertView == null) { 	          
	           convertView = mInflater.inflate(ResourceManager.mg_sdk_login_dialog_userlist_xml, null);
	           holder=new ViewHolder();
	           holder.imageView = convertView.findViewWithTag("mg_sdk_history_logo_imageview");
	           holder.userName = convertView.findViewWithTag("mg_sdk_login_dialog_user_account");
	           holder.button = convertView.findViewWithTag("mg_sdk_username_del_button");
	           holder.mDeleteImg = convertView.findViewWithTag("mg_sdk_username_del_button");
	           convertView.setTag(holder);
	           // Rows take the username row's height once the layout listener has measured it.
	           if (mHeight>0)
	          {
		         AbsListView.LayoutParams param = new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, mHeight);
		         convertView.setLayoutParams(param);     	        
		      }
	        } else{ 
	        	holder = (ViewHolder) convertView.getTag(); 
	        } 
	        	holder.userName.setText(mHistoryList.get(position).getUsername()); 	       
	        	// Only rows whose name equals the text in the username field show the logo;
	        	// INVISIBLE keeps the space so names stay aligned.
	        	if (holder.userName.getText().toString().equals(mUserid.getText().toString())) {	        		
	        		holder.imageView.setVisibility(View.VISIBLE);
		        }
		        else{
		        	holder.imageView.setVisibility(View.INVISIBLE);
		        }
	        	
	        // The listener is set again on every bind so that it captures the row's current
	        // position.
	        holder.mDeleteImg.setOnClickListener(new android.view.View.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	            	LogUtil.d(TAG,"点击删除账号按钮");
	            	mListView.setVisibility(View.GONE);
                    // Deletes by the username at that position, then reloads mHistoryList from the
                    // store; the list is hidden first, so the changed list shows only when the
                    // user opens it again.
                    MGSdkPlatform.getInstance().getStore().deleteAccount(mHistoryList.get(position).getUsername());
	            	setUserList();
	            }  
	        });
	        
	       return convertView; 
	    }  

	}
	
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) { 
	   // Back opens the visitor dialog, and the key event is still passed on to the default Dialog
	   // handling.
	   if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		   new VisitorLoginDialog(mWrapperActivity,this).show();
	        }
	            return super.onKeyDown(keyCode, event);
	        
	     }
   
   /**
    * Shared result handler for both requests started from this dialog.
    */
   HttpRequest.RequestDataCallBack requestDataCallBack = new HttpRequest.RequestDataCallBack(){
       @Override
       public void onRequestResult(int requestCode, int isResultOk, Element doc, AsyncError asyncError) {
           // The loading dialog is hidden before the result is checked, so it closes on success
           // and on error alike.
           WrapperActivity.getInstance().hideLoadingDialog();
           if(isResultOk == 0){
               // 4: account login, 8: visitor account request
               switch (requestCode){
                   case 4:
                       // Account login only counts as done when the parsed user info is marked
                       // complete; the id, token and account are then read from the platform's
                       // stored user info.
                       if(XmlParser.ParseUserInfo(doc).getIsCompleted()){
                           UserInfo uInfo =MGSdkPlatform.getInstance().getUserInfo();
                           final String id = uInfo.getId();
                           final String token = uInfo.getToken();
                           final String account = uInfo.getAccount();
                           // The listener gets a JSON string with the keys userId, token and
                           // userName; a JSONException is only printed, leaving the keys added so
                           // far.
                           JSONObject result =new JSONObject();
                           try {
                               result.put("userId",id);
                               result.put("token",token);
                               result.put("userName",account);
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                           LogUtil.i(TAG,"login success");

                           UserInfoApplication.getInstance().setUserID(id);
                           UserInfoApplication.getInstance().setUserToken(token);
                           UserInfoApplication.getInstance().setUserLoginName(account);
                           UserInfoApplication.getInstance().setmCallBackData(result.toString());
                           UserInfoApplication.getInstance().setLogin(true);
                           UserInfoApplication.getInstance().setmLoginType(UserInfoApplication.LOGIN_TYPE_ACCOUNT);

                           Toast.makeText(mWrapperActivity, mWrapperActivity.getResources().getString(ResourceManager.mg_sdk_login_success), Toast.LENGTH_SHORT).show();
                           // The login listener is optional; the dialog and activity close whether
                           // it is set or not.
                           if(UserInfoApplication.getInstance().getLoginListener() != null){
								 UserInfoApplication.getInstance().getLoginListener().onSuccess(UserInfoApplication.getInstance().getmCallBackData());
                           }
                           LoginDialog.this.dismiss();
						   LoginDialog.this.mWrapperActivity.finish();
                       }
                       break;
                   case 8:
                       // A completed visitor account opens the visitor dialog, passing this dialog
                       // as its parent.
                       if(XmlParser.ParseNewAccount(doc).getIsCompleted()){
                           LogUtil.i(TAG,"获取游客账户完成",false);
                           new VisitorLoginDialog(mWrapperActivity,LoginDialog.this).show();
                       }
                       break;
               }
           }else{
               // On error the message from AsyncResult is stored in UserInfoApplication and shown
               // as a toast, and the dialog stays open for another try.
               AsyncResult asyncResult =new AsyncResult<>(asyncError);
               String errorMessage =asyncResult.getErrorInfo();
               Log.d(TAG,"onRequestResult: "+errorMessage);
               UserInfoApplication.getInstance().setmCallBackMessage(asyncResult.getErrorInfo());
               Toast.makeText(mWrapperActivity, UserInfoApplication.getInstance().getmCallBackMessage(), Toast.LENGTH_SHORT).show();
           }
       }
   };
       

}
