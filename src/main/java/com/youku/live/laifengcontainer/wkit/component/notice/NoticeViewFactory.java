/*
 * Maps a notice's numeric type to the view that renders it. Callers get one BaseNoticeView subtype
 * per notice without naming the concrete classes.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NoticeViewFactory {
    private static transient IpChange $ipChange;

    public static BaseNoticeView createNoticeView(Context context, NoticeBean noticeBean) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts the static hook for this key, the whole call
        // goes to the hook and its result is returned unchanged.
        if (AndroidInstantRuntime.support(ipChange, "40985")) {
            return (BaseNoticeView) ipChange.ipc$dispatch("40985", new Object[]{context, noticeBean});
        } else if (context == null || noticeBean == null) {
            return null;
        } else {
            // Types 0 to 5 each map to one view class; for example, noticeType 3 builds a
            // GlobeBarrageView.
            switch (noticeBean.noticeType) {
                case 0:
                    return new MsgNormalView(context, noticeBean);
                case 1:
                    return new MsgPkView(context, noticeBean);
                case 2:
                    return new MsgNobleView(context, noticeBean);
                case 3:
                    return new GlobeBarrageView(context, noticeBean);
                case 4:
                    return new NobleGlobeBarrageView(context, noticeBean);
                case 5:
                    return new BigGiftGlobeNotice(context, noticeBean);
                default:
                    return null;
            }
        }
    }
}
