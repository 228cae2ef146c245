/*
 * Plain banner notice: it inflates its layout, shows or hides a side icon depending on whether a
 * background URL was given, and does nothing on click.
 */
package com.youku.laifeng.module.room.livehouse.notice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.room.R;

public class MsgNormalView extends BaseNoticeView {
    private static transient IpChange $ipChange;

    public MsgNormalView(@NonNull Context context, @NonNull NoticeBean noticeBean) {
        super(context, noticeBean);
    }

    @Override
    public View initContentView() {
        if (AndroidInstantRuntime.support($ipChange, "20004")) {
            return (View) $ipChange.ipc$dispatch("20004", new Object[]{this});
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.lf_liveroom_view_luckygod_msg, this);
    }

    @Override
    protected void onViewInflated() {
        if (AndroidInstantRuntime.support($ipChange, "20005")) {
            $ipChange.ipc$dispatch("20005", new Object[]{this});
            return;
        }
        // Only null counts as no URL here. A non-null empty URL hides the icon, while
        // loadViewBackground treats that same URL as missing and uses the default drawable.
        findViewById(R.id.iv_luckygod_msg).setVisibility(getBackgroundUrl() != null ? View.GONE : View.VISIBLE);
    }


    @Override
    public TextView getTextView() {
        if (AndroidInstantRuntime.support($ipChange, "20007")) {
            return (TextView) $ipChange.ipc$dispatch("20007", new Object[]{this});
        }
        return findViewById(R.id.msgTv);
    }

    /**
     * Empty, so tapping this banner does nothing.
     */
    @Override
    public void doAction() {
        if (AndroidInstantRuntime.support($ipChange, "20009")) {
            $ipChange.ipc$dispatch("20009", new Object[]{this});
            return;
        }
    }
}
