/*
 * Noble-membership banner with no click action and no setup after inflation, plus a static helper
 * that composes its message text.
 */
package com.youku.laifeng.module.room.livehouse.notice;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.room.R;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;

public class MsgNobleView extends BaseNoticeView {
    private static transient IpChange $ipChange;

    public MsgNobleView(@NonNull Context context, @NonNull NoticeBean noticeBean) {
        super(context, noticeBean);
    }

    @Override
    protected View initContentView() {
        if (AndroidInstantRuntime.support($ipChange, "19904")) {
            return (View) $ipChange.ipc$dispatch("19904", new Object[]{this});
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.lf_liveroom_view_noble_msg, this);
    }

    /**
     * Empty, so tapping this banner does nothing.
     */
    @Override
    public void doAction() {
        if (AndroidInstantRuntime.support($ipChange, "19913")) {
            $ipChange.ipc$dispatch("19913", new Object[]{this});
            return;
        }
    }

    @Override
    protected TextView getTextView() {
        if (AndroidInstantRuntime.support($ipChange, "19911")) {
            return (TextView) $ipChange.ipc$dispatch("19911", new Object[]{this});
        }
        return findViewById(R.id.msgTv);
    }

    @Override
    protected void onViewInflated() {
        if (AndroidInstantRuntime.support($ipChange, "19905")) {
            $ipChange.ipc$dispatch("19905", new Object[]{this});
        }
    }

    public static final SpannableStringBuilder buildNobleMessage(String userId, String nickName, String anchorNickName, String type) {
        if (AndroidInstantRuntime.support($ipChange, "19915")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("19915", new Object[]{userId, nickName, anchorNickName, type});
        }
        // isSelf is true when userId is the signed-in user's id, and it picks the closing phrase:
        // the viewer's own event gets a different ending from someone else's.
        boolean isSelf = Dsl.getService(IUser.class).getId().equals(userId);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString sp_userName = new SpannableString(nickName);
        SpannableString sp_ownerName = new SpannableString(anchorNickName);

        // Both names get the same yellow, each through its own span object, because attaching one
        // span object again would move it rather than copy it.
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#FFDF00"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#FFDF00"));

        sp_userName.setSpan(colorSpan1, 0, sp_userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp_ownerName.setSpan(colorSpan2, 0, sp_ownerName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String content1 = "恭喜";
        String content2 = "在直播间";
        String content4 = isSelf ? "，全网膜拜" : "，快来膜拜~";
        // type "2" appends 续费, and any other value, including null, appends 开通. For example, type
        // "1" reads 恭喜 + nickName + 在直播间开通 + anchorNickName + ending.
        if ("2".equals(type)) {
            content2 += "续费";
        } else {
            content2 += "开通";
        }

        // Appending the colored SpannableStrings keeps their spans, so only the two names are
        // colored in the result.
        builder.append(content1);
        builder.append(sp_userName);
        builder.append(content2);
        builder.append(sp_ownerName);
        builder.append(content4);
        return builder;
    }
}
