/*
 * Static view-tree helpers: removing the children that an IPredicate accepts, optionally at any
 * depth, and setting a view's width and height.
 */
package com.mg.usercentersdk.util.android;

import android.view.View;
import android.view.ViewGroup;

public class AndroidUtil {

    /**
     * 移除满足条件的子 View；recursive 为 true 时也检查子 ViewGroup 里的
     */
    public static void removeChildren(ViewGroup parent, IPredicate<View> predicate, boolean recursive) {
        // Walks from the last index to the first, so removing a child never shifts one still to be
        // visited; with children A, B, C and B removed, index 0 still holds A.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (predicate.test(child)) {
                parent.removeViewAt(i);
            } else if (recursive && child instanceof ViewGroup) {
                // Only kept ViewGroups are searched; a removed one goes with all its children.
                removeChildren((ViewGroup) child, predicate, true);
            }
        }
    }

    public static void setLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
