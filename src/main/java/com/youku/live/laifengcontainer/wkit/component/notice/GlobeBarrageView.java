/*
 * Shows a global barrage notice: a one-line message beside a circular user avatar. The message is
 * built beforehand by the static getSpanString, which also stores the avatar URL in a static
 * field. onViewInflated later loads whatever that field holds, so the view shows the URL from the
 * most recent getSpanString call made before it was inflated.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

public class GlobeBarrageView extends BaseNoticeView {
    private ImageView mIvUserIcon;
    /**
     * Shared by every instance; written by getSpanString and read in onViewInflated of whichever
     * instance inflates next.
     */
    private static String mIconUrl;

    public GlobeBarrageView(@NonNull Context context,
                            @NonNull NoticeBean bean) {
        super(context, bean);
    }

    @Override
    protected View initContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.lfcontainer_view_globe_barrage, this);
    }

    @Override
    protected void onViewInflated() {
        mIvUserIcon = (ImageView) findViewById(R.id.iv_globe_barrage_icon);
        // CropCircleBitmapProcessor crops the loaded bitmap to a circle before Phenix sets it into
        // the icon view.
        Phenix.instance().load(mIconUrl).bitmapProcessors(new CropCircleBitmapProcessor()).into(mIvUserIcon);
    }

    @Override
    protected TextView getTextView() {
        return (TextView) findViewById(R.id.msgTv);
    }

    @Override
    public void doAction() {
        String url = getRoomId();
        // Nothing is posted when the notice has no room id or the current user is the actor.
        if (url != null && !isActor()) {
            url = LFProtocolUtil.getEnterRoomProtocol(url);
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), url));
        }
    }

    public static SpannableStringBuilder getSpanString(String name, String content, String iconUrl) {
        mIconUrl = iconUrl;
        SpannableStringBuilder globeSpan = new SpannableStringBuilder();
        SpannableString nameSpan = new SpannableString(name);
        int nameColor = Color.parseColor("#FFDF00");
        nameSpan = setSpanColor(nameSpan, nameColor);
        globeSpan.append(nameSpan);
        // The name is colored #FFDF00 and the content is shortened to six characters, so "abcdefg"
        // is appended as ":abcde...".
        globeSpan.append(":" + textContractions(content, 6));
        return globeSpan;
    }

    private static SpannableString setSpanColor(SpannableString spanString, int color) {
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start takes the color, but text
        // appended after its end does not, so the ":content" part stays uncolored.
        spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private static String textContractions(String text, int num) {
        if (text != null && text.length() > num) {
            // Keeps num - 1 characters plus three dots, so with num 6 a 7-character text becomes 5
            // characters and "..."; null or text of length num or less is returned unchanged.
            return text.substring(0, num - 1) + "...";
        }
        return text;
    }
}
