/*
 * Requests runtime permissions through a fluent builder. with binds the Activity, permission sets
 * the array, and request does one of two things: if everything is already granted it reports
 * success at once, otherwise it adds a headless PermissionFragment that asks the system and relays
 * the answer. permission must be called before request, because isGranted iterates the array.
 */
package com.daltara.lib.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：通过无界面的 Fragment 接收申请结果
 */
public class PermissionHelper {

    private static final String TAG = "hk_permission";

    private final Activity activity;
    private String[] permissions;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermissionListener listener) {
        // Everything is already granted, so there is no fragment and no system prompt; the
        // listener gets the full list with all set to true.
        if (isGranted(activity, permissions)) {
            listener.onGranted(Arrays.asList(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        // commitAllowingStateLoss lets the add go through even after the Activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Returns at the first permission that is not granted; an empty array counts as fully
            // granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Its fields are assigned directly by request rather than through arguments.
     */
    public static class PermissionFragment extends Fragment {
        String[] permissions;
        OnPermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 保留实例，旋转屏幕后仍能收到结果
            setRetainInstance(true);
            // Prompts only when the fragment is not being restored from saved state.
            if (savedInstanceState == null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Removes itself first; the fragment serves this one request only.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // 被拒绝且不再显示说明：用户选了不再询问
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            // Both callbacks can fire for one result: if a and b are asked and only a is granted,
            // onGranted([a], false) runs and then onDenied([b], never).
            if (!granted.isEmpty()) {
                listener.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                listener.onDenied(denied, never);
            }
        }
    }
}
