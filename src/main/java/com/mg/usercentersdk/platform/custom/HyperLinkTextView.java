package com.mg.usercentersdk.platform.custom;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mg.usercentersdk.util.EventHandler;

/**
 * 显示 HTML 链接的文本。http(s) 链接用浏览器打开；其他链接（如 bindEmail、bindPhone）是命令，
 * 点击时以链接地址为参数触发 cmdHandler。布局里写的 text 也按 HTML 显示。
 */
public class HyperLinkTextView extends TextView {

    public final EventHandler<String> cmdHandler = new EventHandler<>();

    public HyperLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHtmlText(getText().toString());
    }

    @SuppressWarnings("deprecation")
    public void setHtmlText(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final String url = span.getURL();
            if (url.startsWith("http://") || url.startsWith("https://")) {
                continue;
            }
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    cmdHandler.execute(HyperLinkTextView.this, url);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
