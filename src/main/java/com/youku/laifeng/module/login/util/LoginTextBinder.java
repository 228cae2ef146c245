package com.youku.laifeng.module.login.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.AppEvents;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * Writes the protocol line of the login views: the user agreement and the privacy policy (and the
 * page's own protocol when one is given) as links that open in the web view.
 */
public class LoginTextBinder {

    private static final String AGREEMENT_TITLE = "《用户协议》";
    private static final String AGREEMENT_URL = "http://h5.agreement.example/app/agreement2017.html?spm=a1z3i.a4.0.0.66cdbae4rXZvbF";
    private static final String PRIVACY_TITLE = "《示例隐私权政策》";
    private static final String PRIVACY_URL = "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202003071207_59198.html";

    /**
     * withAgreePrefix: the line starts with "我已阅读并同意" (next to a protocol box);
     * title/url: one more protocol, left out when either is empty; listener: taps on the plain
     * text (the box's label).
     */
    public static void bind(final Context context, TextView view, boolean withAgreePrefix, String title, String url,
                            View.OnClickListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (withAgreePrefix) {
            text.append("我已阅读并同意");
        }
        text.append(link(context, AGREEMENT_TITLE, AGREEMENT_URL));
        text.append("和");
        text.append(link(context, PRIVACY_TITLE, PRIVACY_URL));
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            text.append("、");
            text.append(link(context, title, url));
        }
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        if (listener != null) {
            final View.OnClickListener textListener = listener;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // a tap on a link leaves that link selected; only taps on the plain text go on
                    TextView textView = (TextView) v;
                    if (textView.getSelectionStart() == textView.getSelectionEnd()) {
                        textListener.onClick(v);
                    }
                }
            });
        }
    }

    private static CharSequence link(final Context context, String title, final String url) {
        SpannableString spannable = new SpannableString(title);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", url);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, "lf://webview", params));
            }
        }, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
