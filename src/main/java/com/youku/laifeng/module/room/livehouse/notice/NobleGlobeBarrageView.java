/*
 * Noble global barrage banner whose message also carries the sender's icon URL. getSpanString
 * builds the text and attaches the URL as an Annotation, and onViewInflated reads it back to load
 * a circle-cropped icon. A click opens the live room named in the bean's extras.
 */
package com.youku.laifeng.module.room.livehouse.notice;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baseutil.utils.ProtocolUtil;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

public class NobleGlobeBarrageView extends BaseNoticeView {
    private static transient IpChange $ipChange;
    private ImageView mIvUserIcon;

    public NobleGlobeBarrageView(@NonNull Context context, @NonNull NoticeBean noticeBean) {
        super(context, noticeBean);
    }

    @Override
    protected View initContentView() {
        if (AndroidInstantRuntime.support($ipChange, "20230")) {
            return (View) $ipChange.ipc$dispatch("20230", new Object[]{this});
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.lf_liveroom_view_noble_globe_barrage, this);
    }

    @Override
    protected void onViewInflated() {
        if (AndroidInstantRuntime.support($ipChange, "20232")) {
            $ipChange.ipc$dispatch("20232", new Object[]{this});
            return;
        }
        // Assigned during the base constructor, so this field must keep no initializer or it would
        // be reset afterwards.
        mIvUserIcon = findViewById(R.id.iv_noble_barrage_icon);
        // The icon URL travels with the notice's message, as getSpanString marks it.
        Annotation[] iconUrl = getMessage() instanceof Spanned ? ((Spanned) getMessage()).getSpans(0, getMessage().length(), Annotation.class) : new Annotation[0];
        Phenix.instance().load(iconUrl.length > 0 ? iconUrl[0].getValue() : null).bitmapProcessors(new CropCircleBitmapProcessor()).into(mIvUserIcon);
    }

    @Override
    protected TextView getTextView() {
        if (AndroidInstantRuntime.support($ipChange, "20234")) {
            return (TextView) $ipChange.ipc$dispatch("20234", new Object[]{this});
        }
        return findViewById(R.id.msgTv);
    }

    @Override
    public void doAction() {
        if (AndroidInstantRuntime.support($ipChange, "20235")) {
            $ipChange.ipc$dispatch("20235", new Object[]{this});
            return;
        }
        // Without a roomId the click does nothing. Otherwise the room protocol URL is posted on
        // the default EventBus as an AppProtocolEvent.
        String liveId = getRoomId();
        if (liveId != null) {
            String protocolUrl = ProtocolUtil.getRoomProtocolUrl(liveId);
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), protocolUrl));
        }
    }

    /**
     * Builds authorName in yellow, then ":" and the content cut to at most 6 characters. For
     * example, author "A" with content "abcdefgh" gives "A:abcde...". A null content appends
     * ":null".
     */
    public static SpannableStringBuilder getSpanString(String authorName, String content, String iconUrl) {
        if (AndroidInstantRuntime.support($ipChange, "20261")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("20261", new Object[]{authorName, content, iconUrl});
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(setSpanColor(new SpannableString(authorName), Color.parseColor("#FFDF00")));
        ssb.append(":" + textContractions(content, 6));
        // The annotation covers the whole text and, being INCLUSIVE_INCLUSIVE, stays attached if
        // text is added at either end. ssb is never empty here, because the colon is always
        // appended.
        ssb.setSpan(new Annotation("iconUrl", iconUrl), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    /**
     * Colors the whole string and returns the same object it was given.
     */
    private static SpannableString setSpanColor(SpannableString str, int color) {
        if (AndroidInstantRuntime.support($ipChange, "20263")) {
            return (SpannableString) $ipChange.ipc$dispatch("20263", new Object[]{str, Integer.valueOf(color)});
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        str.setSpan(foregroundColorSpan, 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);// 字体颜色
        return str;
    }

    private static String textContractions(String str, int SIZE) {
        if (AndroidInstantRuntime.support($ipChange, "20266")) {
            return (String) $ipChange.ipc$dispatch("20266", new Object[]{str, Integer.valueOf(SIZE)});
        }
        // Strings longer than SIZE keep SIZE-1 characters plus "...". With SIZE 6, an 8-character
        // string becomes 5 characters and the ellipsis. A string of exactly 6 is returned
        // unchanged, and null stays null.
        if (str != null) {
            if (str.length() > SIZE) {
                return str.substring(0, SIZE - 1) + "...";
            } else {
                return str;
            }
        } else {
            return str;
        }
    }
}
