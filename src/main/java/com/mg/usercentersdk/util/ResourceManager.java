/*
 * Gathers the library's style, layout and string resource ids into public static fields, and at
 * init reads two dialog widths in pixels from dimension resources.
 */
package com.mg.usercentersdk.util;

import android.content.Context;

import com.mg.usercentersdk.library.R;

/**
 * 对话框用到的资源 id 和对话框宽度
 */
public class ResourceManager {

    /**
     * Each id is copied from R when the class loads; the fields are not final, so any code can
     * assign another id before a dialog reads it.
     */
    public static int mg_sdk_dialog_style = R.style.mg_sdk_dialog_style;

    public static int mg_sdk_login_dialog_xml = R.layout.mg_sdk_login_dialog;
    public static int mg_sdk_login_dialog_userlist_xml = R.layout.mg_sdk_login_dialog_userlist;
    public static int mg_sdk_existing_account_login_dialog_xml = R.layout.mg_sdk_existing_account_login_dialog;
    public static int mg_sdk_visitor_dialog_xml = R.layout.mg_sdk_visitor_dialog;
    public static int mg_sdk_bind_email_dialog_xml = R.layout.mg_sdk_bind_email_dialog;
    public static int mg_sdk_loading_dialog_xml = R.layout.mg_sdk_loading_dialog;

    public static int mg_sdk_network_hint = R.string.mg_sdk_network_hint;
    public static int mg_sdk_username_password_no_null = R.string.mg_sdk_username_password_no_null;
    public static int mg_sdk_login_success = R.string.mg_sdk_login_success;
    public static int mg_sdk_observe_term = R.string.mg_sdk_observe_term;
    public static int mg_sdk_string_message_code_has_send = R.string.mg_sdk_string_message_code_has_send;
    public static int mg_sdk_bind_mobile_success_hint = R.string.mg_sdk_bind_mobile_success_hint;
    public static int login_view_bind_email_sent_code = R.string.login_view_bind_email_sent_code;
    public static int login_view_bind_email_get_code = R.string.login_view_bind_email_get_code;

    /** 竖屏对话框宽度（px），init 时按屏幕密度计算 */
    public static int mg_sdk_dialog_layout_width;
    /** 横屏对话框宽度（px） */
    public static int mg_sdk_hint_dialog_layout_width_orientation;

    /**
     * Must run before the width fields are read, since both stay 0 until then.
     * getDimensionPixelSize converts each dimension to a whole number of pixels for the display
     * density of the given context's resources.
     */
    public static void init(Context context) {
        mg_sdk_dialog_layout_width = context.getResources().getDimensionPixelSize(R.dimen.mg_sdk_dialog_layout_width);
        mg_sdk_hint_dialog_layout_width_orientation = context.getResources().getDimensionPixelSize(R.dimen.mg_sdk_hint_dialog_layout_width_orientation);
    }
}
