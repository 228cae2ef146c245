package com.youku.laifeng.im.chatmsg.binder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.im.chatmsg.ChatNotifyTxtMsgView;
import com.youku.laifeng.im.lib.helper.LFMsgType;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;
import com.youku.laifeng.im.util.DateUtils;
import com.youku.laifeng.module.recharge.activity.RechargeActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ChatNotifyTxtMsgBinder extends ChatMsgBinder<ChatNotifyTxtMsgView> {
    private static transient IpChange $ipChange;

    /**
     * Holds the context and URL captured for a single link, so that a tap can be routed by URL
     * without going back to the TextView.
     */
    public class LinkTextClickSpan extends ClickableSpan {
        private static transient IpChange $ipChange;
        private Context mContext;
        private String mUrl;

        LinkTextClickSpan(Context context, String link) {
            this.mUrl = link;
            this.mContext = context;
        }

        public void updateDrawState(TextPaint textPaint) {
            IpChange iPatchChange = $ipChange;
            if (AndroidInstantRuntime.support(iPatchChange, "23467")) {
                iPatchChange.ipc$dispatch("23467", new Object[]{this, textPaint});
                return;
            }
            textPaint.setUnderlineText(false);
            super.updateDrawState(textPaint);
        }

        public void onClick(View widget) {
            IpChange iPatchChange = $ipChange;
            if (AndroidInstantRuntime.support(iPatchChange, "23484")) {
                iPatchChange.ipc$dispatch("23484", new Object[]{this, widget});
            } else if ("garbeto://paypage".equals(this.mUrl) && ChatNotifyTxtMsgBinder.this.getSenderUserInfo() != null) {
                Intent intent = new Intent(this.mContext, RechargeActivity.class);
                // The context comes from the view and may not be an Activity, so the new-task flag
                // is set to allow startActivity from it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("userName", ChatNotifyTxtMsgBinder.this.getSenderUserInfo().mUserName);
                intent.putExtra("userAvatar", ChatNotifyTxtMsgBinder.this.getSenderUserInfo().mFaceUrl);
                intent.putExtra("pageFrom", true);
                this.mContext.startActivity(intent);
            } else {
                ChatNotifyTxtMsgBinder.this.jumpToWebPage(this.mContext, this.mUrl);
            }
        }
    }

    @Override
    public void refresh(int sender) {
        IpChange iPatchChange = $ipChange;
        if (AndroidInstantRuntime.support(iPatchChange, "23774")) {
            iPatchChange.ipc$dispatch("23774", new Object[]{this, Integer.valueOf(sender)});
            return;
        }
        ChatMsgWrapperItem dataItem = getData();
        if (dataItem == null) {
            return;
        }
        // The message text sits in the template data, so without it, or without a bound view,
        // nothing is drawn.
        if (dataItem.getTemplateData() == null || getView() == null) {
            return;
        }
        if (dataItem.ifShowtime) {
            getTimeView().setText(DateUtils.getTimeString(dataItem.getCreateTime()));
        }
        TextView textView = getView().getChatNotifyMsgTextView();
        if (textView != null) {
            // Only the NOTIFY_RICH_TXT_MSG subtype is parsed as HTML, and all other subtypes show
            // the raw message string.
            if (LFMsgType.MsgSubType.NOTIFY_RICH_TXT_MSG.getCode().equals(dataItem.getSubBizType())) {
                showLinkText(textView, dataItem.getTemplateData().message);
            } else {
                textView.setText(dataItem.getTemplateData().message);
            }
        }
    }

    @Override
    public View getMsgBubbleView() {
        IpChange iPatchChange = $ipChange;
        // With no dispatch for this id the bubble view is null, and otherwise the dispatched
        // result is cast to View.
        if (!AndroidInstantRuntime.support(iPatchChange, "23776")) {
            return null;
        }
        return (View) iPatchChange.ipc$dispatch("23776", new Object[]{this});
    }

    private void showLinkText(TextView textView, String text) {
        IpChange iPatchChange = $ipChange;
        if (AndroidInstantRuntime.support(iPatchChange, "23777")) {
            iPatchChange.ipc$dispatch("23777", new Object[]{this, textView, text});
            return;
        }
        // Html.fromHtml turns anchor tags into URLSpans. The LinkMovementMethod is what lets
        // clickable spans receive taps.
        textView.setText(Html.fromHtml(text));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = textView.getText();
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable spans = (Spannable) textView.getText();
            URLSpan[] urls = spans.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            // clearSpans drops every span from the copy, including URLSpans and any other
            // formatting from the HTML, so the only spans left on screen are the link spans
            // re-added below.
            style.clearSpans();
            for (URLSpan url : urls) {
                // Start and end are read from the original spannable, and they stay valid because
                // the copy holds the same characters.
                style.setSpan(new LinkTextClickSpan(getView().getContext(), url.getURL()), spans.getSpanStart(url), spans.getSpanEnd(url), 33);
            }
            textView.setText(style);
        }
    }

    private void jumpToWebPage(Context context, String url) {
        IpChange iPatchChange = $ipChange;
        if (AndroidInstantRuntime.support(iPatchChange, "23778")) {
            iPatchChange.ipc$dispatch("23778", new Object[]{this, context, url});
        } else if (context != null && !TextUtils.isEmpty(url)) {
            int index = url.indexOf("?");
            if (index > 0 && index != url.length() - 1) {
                String schemePath = url.substring(0, index);
                // Only the "path" query parameter is used. If it is missing or empty, no event is
                // posted.
                String query = Uri.parse(url).getQueryParameter("path");
                if (!TextUtils.isEmpty(query)) {
                    String path = Uri.decode(query);
                    Map<String, String> params = new HashMap<>();
                    if ("garbeto://h5".equals(schemePath)) {
                        params.put("url", path);
                        params.put("isHideTitle", String.valueOf(true));
                        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, "lf://webview", params));
                    } else if ("garbeto://weex".equals(schemePath)) {
                        params.put("url", path);
                        params.put("h5", path);
                        params.put("isHideTitle", String.valueOf(true));
                        params.put("isTransparentBackground", String.valueOf(true));
                        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, "lf://weex", params));
                    }
                }
            }
        }
    }
}
