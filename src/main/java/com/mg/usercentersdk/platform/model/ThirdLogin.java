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
         * 按 id 的名称部分选占位图标，其他名称用 loginothermethod；名称作为说明文字
         */
        public void attachBitmapTo(ImageView imageView) {
            switch (id.split("_")[0]) {
                case "QQ": imageView.setImageResource(R.drawable.mg_sdk_third_qq); break;
                case "WeiXin": imageView.setImageResource(R.drawable.mg_sdk_third_weixin); break;
                case "FaceBook": imageView.setImageResource(R.drawable.mg_sdk_third_facebook); break;
                case "Google": imageView.setImageResource(R.drawable.mg_sdk_third_google); break;
                case "Phone": imageView.setImageResource(R.drawable.mg_sdk_third_phone); break;
                default: imageView.setImageResource(R.drawable.loginothermethod);
            }
            imageView.setContentDescription(id);
        }
    }
}
