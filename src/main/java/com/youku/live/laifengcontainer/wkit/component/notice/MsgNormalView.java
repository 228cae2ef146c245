/*
 * Shows a plain notice message, with a decorative icon when the notice has no background URL.
 * onViewInflated toggles that icon and moves the text to match. Tapping posts an enter-room
 * protocol event for the notice's room for any user other than the actor.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

public class MsgNormalView extends BaseNoticeView {
    public MsgNormalView(@NonNull Context context,
                         @NonNull NoticeBean bean) {
        super(context, bean);
    }

    @Override
    public View initContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.lfcontainer_view_luckygod_msg, this);
    }

    @Override
    protected void onViewInflated() {
        // Without a background URL the icon is shown and the text sits 28dp from the left; with
        // one, the icon is hidden and the text is placed 58dp from the left.
        findViewById(R.id.iv_luckygod_msg).setVisibility(getBackgroundUrl() != null ? GONE : VISIBLE);
        if (getBackgroundUrl() == null) {
            // The cast requires the text view's parent in the inflated layout to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getTextView().getLayoutParams();
            layoutParams.leftMargin = UIUtil.dip2px(28);
            getTextView().setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getTextView().getLayoutParams();
            layoutParams.leftMargin = UIUtil.dip2px(58);
            getTextView().setLayoutParams(layoutParams);
        }
    }

    @Override
    public TextView getTextView() {
        return (TextView) findViewById(R.id.msgTv);
    }

    @Override
    public void doAction() {
        // Same guard as the other notice views: a null room id or an actor user posts nothing.
        String url = getRoomId();
        if (url != null && !isActor()) {
            url = LFProtocolUtil.getEnterRoomProtocol(url);
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), url));
        }
    }
}
