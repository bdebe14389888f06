/*
 * Lists the permissions that initialization needs; the example grants exactly this array before
 * starting its activity.
 */
package com.daltara.lib.permission;

import android.Manifest;

public class PermissionGroup {
    /**
     * 初始化需要的权限
     */
    public static final String[] REQUIRED = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
}
