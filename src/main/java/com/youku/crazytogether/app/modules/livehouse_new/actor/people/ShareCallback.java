/*
 * Turns the share texts fetched for the room into one share and posts it on the event bus with
 * kind 2. Both outcomes first close the waiting dialog, and a failure shows the error message as a
 * toast.
 */
package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

import android.os.Bundle;

import com.youku.crazytogether.app.modules.livehouse_new.events.room.LiveShareEvent;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * The share texts of the room, asked when the anchor taps share: they become the room's share, handed on as a
 * LiveShareEvent, which the fragment shares; the room's theme fills the texts' theme mark.
 */
class ShareCallback implements ShareUtils.GetResultListener {
    private final PeopleActorFragment fragment;
    private final String theme;
    private final String imageUrl;

    ShareCallback(PeopleActorFragment fragment, String theme, String imageUrl) {
        this.fragment = fragment;
        this.theme = theme;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onSuc(HashMap<String, String> map) {
        WaitingProgressDialog.close();
        String content = map.get("shareTopic");
        // Without a theme, the mark stays in the text as the back-end sent it. A missing
        // shareTopic leaves the content null.
        if (content != null && theme != null && theme.length() > 0) {
            content = content.replace("％LIVE_THEHE％", theme);
        }
        LFShare share = new LFShare();
        // roomInfo and its anchor must be set by the time the texts arrive. The title is the
        // anchor's nickname followed by a fixed suffix.
        share.title = fragment.roomInfo.anchor.nickName + "正在直播";
        share.content = content;
        share.coverUrl = imageUrl;
        share.weixin_url = map.get("weixin_url");
        share.weibo_url = map.get("weibo_url");
        share.other_url = map.get("other_url");
        Bundle extra = new Bundle();
        // The room id travels in the extra bundle to whoever handles the share event.
        extra.putString("roomId", fragment.roomId);
        share.extra = extra;
        EventBus.getDefault().post(new LiveShareEvent(2, share));
    }

    @Override
    public void onErr(String errMsg) {
        WaitingProgressDialog.close();
        ToastUtil.showToast(fragment.getActivity(), errMsg);
    }
}
