package com.mg.usercentersdk.platform.model;

import android.widget.ImageView;

import com.mg.usercentersdk.library.R;

/**
 * 第三方登录方式，id 为 "Name" 或 "Name_WxH"
 */
public class ThirdLogin {

    private final String id;
    private final IconLoader iconLoader = new IconLoader();

    public ThirdLogin(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public IconLoader getIconLoader() {
        return iconLoader;
    }

    public class IconLoader {
        /**
         * 图标用占位图，名称作为说明文字
         */
        public void attachBitmapTo(ImageView imageView) {
            imageView.setImageResource(R.drawable.loginothermethod);
            imageView.setContentDescription(id);
        }
    }
}
