package com.daltara.lib.permission;

import java.util.List;

/**
 * 权限申请结果
 */
public interface OnPermissionListener {
    /**
     * all：申请的权限是否全部允许
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * never：有权限被拒绝且不再询问
     */
    void onDenied(List<String> permissions, boolean never);
}
