package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import android.os.Bundle;

import com.youku.crazytogether.app.modules.livehouse_new.events.room.PeopleShareEvent;
import com.youku.laifeng.baselib.support.model.LivingStatisticsModel;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.libcuteroom.http.LFHttpClientSpec;
import com.youku.laifeng.sword.utils.JsonParser;

import de.greenrobot.event.EventBus;

/**
 * The room's status asked for a share or a taken prize: kept as the room's statistics; a taken prize's picture is
 * shown on the video, and a share of the live room is handed on as a PeopleShareEvent, which the page shares.
 */
final class LivingStatisticsCallBack extends LFHttpClientSpec.Callback<String> {
    private final PeopleViewerFragment fragment;
    private final boolean isPrize;

    LivingStatisticsCallBack(PeopleViewerFragment fragment, boolean isPrize) {
        this.fragment = fragment;
        this.isPrize = isPrize;
    }

    @Override
    public void onSuccess(LFHttpClientSpec.OkHttpResponse<String> response) {
        if (fragment.getActivity() == null || fragment.roomInfo == null) {
            return;
        }
        fragment.livingStatistics = JsonParser.parse(response.responseData, LivingStatisticsModel.class);
        if (isPrize) {
            if (fragment.userPrize != null && fragment.userPrize.body != null) {
                fragment.loadPrizePic(fragment.userPrize.body.wu);
            }
            return;
        }
        LFShare share = new LFShare();
        share.title = fragment.roomInfo.anchor.nickName;
        share.content = fragment.roomInfo.room.theme;
        share.coverUrl = fragment.roomInfo.anchor.faceUrl;
        Bundle extra = new Bundle();
        extra.putString("roomId", String.valueOf(fragment.roomInfo.room.id));
        share.extra = extra;
        EventBus.getDefault().post(new PeopleShareEvent(2, share));
    }

    @Override
    public void onError(LFHttpClientSpec.OkHttpResponse<String> response) {
    }
}
