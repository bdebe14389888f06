/*
 * Shows a plain progress dialog over a WrapperActivity while a request runs; it cannot be closed
 * by the back key or a touch outside.
 */
package com.mg.usercentersdk.platform;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mg.usercentersdk.util.ResourceManager;
import com.mg.usercentersdk.util.UserInfoApplication;
import com.mg.usercentersdk.widget.WrapperActivity;

public class LoadingDialog extends Dialog implements View.OnClickListener {

    private WrapperActivity mWrapperActivity;
    private String TAG ="MGAndroidSDK";
    /**
     * Public so callers can reach the bar; stays null until onCreate runs.
     */
    public ProgressBar mProgressBar;

    public LoadingDialog(Context context) {

        super(context, ResourceManager.mg_sdk_dialog_style);
        // The context must be a WrapperActivity, or this cast throws ClassCastException.
        mWrapperActivity = (WrapperActivity) context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        View view = getLayoutInflater().inflate(ResourceManager.mg_sdk_loading_dialog_xml, null);
        // Both orientations use the same width and wrap the height.
        if(UserInfoApplication.getInstance().getmScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(view, new RelativeLayout.LayoutParams(ResourceManager.mg_sdk_dialog_layout_width,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
        }else {
            setContentView(view, new RelativeLayout.LayoutParams(ResourceManager.mg_sdk_dialog_layout_width,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        mProgressBar = view.findViewWithTag("mg_sdk_loading_progressbar");

        mProgressBar.setIndeterminate(false);
        mProgressBar.setVisibility(View.VISIBLE);

        // Together with setCanceledOnTouchOutside above, this leaves the dialog closed only by
        // code.
        setCancelable(false);


    }

    @Override
    public void onClick(View v) {

    }


}
