/*
 * PK broadcast banner that shows the message in pkMsgTv. It needs no setup after inflation and
 * ignores clicks.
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

public class MsgPkView extends BaseNoticeView {
    private static transient IpChange $ipChange;

    public MsgPkView(@NonNull Context context, @NonNull NoticeBean noticeBean) {
        super(context, noticeBean);
    }

    @Override
    protected View initContentView() {
        if (AndroidInstantRuntime.support($ipChange, "20015")) {
            return (View) $ipChange.ipc$dispatch("20015", new Object[]{this});
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.lf_view_pk_broadcast, this);
    }

    @Override
    protected TextView getTextView() {
        if (AndroidInstantRuntime.support($ipChange, "20017")) {
            return (TextView) $ipChange.ipc$dispatch("20017", new Object[]{this});
        }
        // Uses pkMsgTv, not msgTv. If the layout has no such view, this returns null and the base
        // leaves the text unset.
        return findViewById(R.id.pkMsgTv);
    }

    @Override
    public void doAction() {
        if (AndroidInstantRuntime.support($ipChange, "20018")) {
            $ipChange.ipc$dispatch("20018", new Object[]{this});
            return;
        }
    }

    @Override
    protected void onViewInflated() {
        if (AndroidInstantRuntime.support($ipChange, "20016")) {
            $ipChange.ipc$dispatch("20016", new Object[]{this});
        }
    }
}
