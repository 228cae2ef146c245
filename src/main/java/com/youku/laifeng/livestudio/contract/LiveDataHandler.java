package com.youku.laifeng.livestudio.contract;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.laifeng.livestudio.constants.LFLiveType;
import com.youku.laifeng.livestudio.model.ActorBgModel;
import com.youku.laifeng.livestudio.model.ActorStickerModel;
import com.youku.laifeng.livestudio.model.LivePreviewModel;
import com.youku.laifeng.livestudio.rtc.LaifengRtcEngine;
import com.youku.ykmediafilterengine.Typedefs;

import java.util.List;

/**
 * The studio container as its pages see it: the pre-show page and the live page switch through it,
 * and reach the engine, the live type, the room and the render view.
 */
public interface LiveDataHandler {

    void showActorContainerFragment(Bundle bundle);

    void showRecordScreenTip();

    void showFlipperChild(int state);

    void setFlipperAnimations(int id, int outId);

    LaifengRtcEngine getRtcEngine();

    LFLiveType getLiveType();

    void setLiveType(LFLiveType liveType);

    int getDisplayedChildIndex();

    void openSendRedPacket();

    List<ActorStickerModel> getStickerModels();

    List<ActorBgModel> getBgModels();

    LivePreviewModel getLivePreviewModel();

    void setLivePreviewModel(LivePreviewModel livePreviewModel);

    void setRoomId(String roomId);

    String getRoomId();

    void setSoftInputMode(int mode);

    FrameLayout getRootView();

    void refreshFloatingMenu();

    void setSpeakerVolume(int vol);

    void setFillMode(Typedefs.YKMFE_VIEW_FILL_MODE mode);

    void showActorStickPanel();

    void fastOpen();

    void fastClose();

    void addRemoteView(View remoteView);
}
