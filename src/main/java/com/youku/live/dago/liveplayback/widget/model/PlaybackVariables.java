/*
 * Mutable holder of per-room playback state: play-info data, ids, stream format and protocol,
 * layout and PK/MCU flags, the orientations of the stream and of two videos, result callbacks,
 * picture-in-picture and timing values. Apart from one getter it has no logic, so other code reads
 * and writes the public fields directly.
 */
package com.youku.live.dago.liveplayback.widget.model;

import android.support.annotation.NonNull;

import com.youku.live.dago.liveplayback.widget.Protocol;
import com.youku.live.dsl.widgets.IDagoLivePlaybackInjectorInterface;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.livesdk.widgets.container.pager.model.NewPlayInfoModel;
import com.youku.live.widgets.protocol.Orientation;

public class PlaybackVariables {

    public NewPlayInfoModel rapidPlayInfo;
    public LiveFullInfoData liveFullInfoData;

    public boolean freeLayout;
    public boolean playRecord;

    public String screenId;
    @NonNull
    public String currentLiveId;
    public String videoFormat;
    public String pushStreamType;

    public boolean degradationByMsg;

    public int reqQuality;

    public long playerSeek;
    public String sceneId;
    //播放控制用requireId
    public String playControlRequireId;
    /**
     * 场景：分屏
     * 流方向
     */
    public String micMode;
    public String coverImageUrl;
    /**
     * Starts as Protocol.UNKNOWN, so it is non-null until a caller sets another value.
     */
    public Protocol protocol = Protocol.UNKNOWN;
    public boolean isRapidPlay = false;

    public boolean isPK = false;

    public boolean isMCU = false;

    public boolean hasTwoPlayer = false;

    //默认均为true，只在特定情况下动态调整为false
    public boolean enableBgPlay = true;

    //游戏直播间是否
    public boolean isGame = false;

    //进入直播间时默认视频朝向 ration>1.0竖向 反之横向，主要随流改变
    public Orientation streamOrientation = Orientation.ORIENTATION_PORTAIT;
    //主要在中插时改变
    public Orientation firstVideoOrientation = Orientation.ORIENTATION_PORTAIT;
    //主要在中插时改变
    public Orientation secondVideoOrientation = Orientation.ORIENTATION_PORTAIT;

    //开发者主动控制原生media的横竖屏
    public Orientation roomOrientation;

    public IDagoLivePlaybackInjectorInterface.IResultListener resultSeiCallback;
    public IDagoLivePlaybackInjectorInterface.IResultListener resultRotateCallback;
    public IDagoLivePlaybackInjectorInterface.IResultListener resultGlobalCallback;

    public boolean pipEnable = false;

    public boolean isPlayerTakenByWindow;

    public long willAppearTime;
    public long didAppearTime;
    public long mRotateStartTime;

    public int mSystemUiVisibility;

    public String psid;

    /**
     * Returns the field unchanged; the field is also public, so callers may read it directly.
     */
    public Orientation getFirstVideoOrientation() {
        return firstVideoOrientation;
    }
}
