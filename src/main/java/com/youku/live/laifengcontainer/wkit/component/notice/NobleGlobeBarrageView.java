/*
 * Shows a noble global barrage notice: a message beside a circular avatar. Unlike the plain global
 * barrage, the avatar URL is stored inside the message itself. getSpanString attaches it as an
 * Annotation covering the whole text, and onViewInflated reads it back from the notice's message.
 * Each view therefore loads its own URL with no shared state. Tapping posts an enter-room protocol
 * event unless the room id is null or the user is the actor.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import android.content.Context;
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

import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

public class NobleGlobeBarrageView extends BaseNoticeView {
    private ImageView mIvUserIcon;

    public NobleGlobeBarrageView(@NonNull Context context,
                                 @NonNull NoticeBean bean) {
        super(context, bean);
    }

    @Override
    protected View initContentView() {
        return LayoutInflater
                .from(getContext())
                .inflate(R.layout.lfcontainer_view_noble_globe_barrage, this);
    }

    @Override
    protected void onViewInflated() {
        mIvUserIcon = (ImageView) findViewById(R.id.iv_noble_barrage_icon);
        // The icon URL travels with the notice's message, as getSpanString marks it.
        Annotation[] iconUrl = getMessage() instanceof Spanned ? ((Spanned) getMessage()).getSpans(0, getMessage().length(), Annotation.class) : new Annotation[0];
        // Only the first Annotation found is used; with none, null is passed to Phenix as the URL.
        Phenix.instance().load(iconUrl.length > 0 ? iconUrl[0].getValue() : null).bitmapProcessors(new CropCircleBitmapProcessor()).into(mIvUserIcon);
    }

    @Override
    protected TextView getTextView() {
        return (TextView) findViewById(R.id.msgTv);
    }

    @Override
    public void doAction() {
        String url = getRoomId();
        // The room id becomes the enter-room protocol URL that is posted on the default EventBus.
        if (url != null && !isActor()) {
            url = LFProtocolUtil.getEnterRoomProtocol(url);
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), url));
        }
    }

    public static SpannableStringBuilder getSpanString(String name, String content, String iconUrl) {
        SpannableStringBuilder globeSpan = new SpannableStringBuilder();
        globeSpan.append(name);
        globeSpan.append(":");
        globeSpan.append(content);
        // The annotation, keyed "iconUrl", spans the full "name:content" text. INCLUSIVE_INCLUSIVE
        // keeps it covering text inserted at either end. Name and content here are neither colored
        // nor shortened.
        globeSpan.setSpan(new Annotation("iconUrl", iconUrl), 0, globeSpan.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return globeSpan;
    }

    private static SpannableString setSpanColor(SpannableString spanString, int color) {
        spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Same rule as the other views: with num 6, a 7-character text becomes its first 5 characters
     * plus "...".
     */
    private static String textContractions(String text, int num) {
        if (text != null && text.length() > num) {
            return text.substring(0, num - 1) + "...";
        }
        return text;
    }
}
