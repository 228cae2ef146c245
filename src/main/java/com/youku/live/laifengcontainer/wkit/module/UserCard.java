/*
 * Weex module that opens a profile card for a user id sent from script. open parses the id and
 * reads the room info cached on the widget engine under the getLfRoomInfoV2 key. When the id
 * matches the anchor and the room type is 10 or 11, it shows the voice-live chief panel. Otherwise
 * it launches NewUserCardActivity with the room, anchor and tracking values. The panel fragment
 * and the last room and panel data are kept in fields, so repeated opens reuse one dialog. Each
 * step returns silently when params, context, room info or the activity are missing.
 */
package com.youku.live.laifengcontainer.wkit.module;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;
import com.youku.laifeng.usercard.live.portrait.data.ChiefPanelInfo;
import com.youku.laifeng.usercard.live.portrait.dialog.VoiceLiveChiefPanel;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.VoiceDataTransfrom;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.interactor.VoiceLiveData;
import com.youku.live.livesdk.util.ClubHouseUtil;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来处理用户信息卡
 */
public class UserCard extends WXModule {
    /**
     * WeexModule 标识
     */
    public final static String MODULE_NAME = "lf-user-card";
    /**
     * 日志前缀
     */
    public static final String TAG = "LFUserCard";
    /**
     * 普通信息卡Key
     */
    public static final String KEY_USER_ID = "userId";

    // 以下为主播面板用得到的
    private VoiceLiveChiefPanel mChiefPanel;
    /**
     * Refreshed on every showChiefPanel call and read later inside the asynchronous panel
     * callback.
     */
    private LaifengRoomInfoData mRoomInfo;
    /**
     * Holds the latest parsed panel data; a null parse result is stored here but not pushed to the
     * panel.
     */
    private ChiefPanelInfo mChiefPanelInfo;

    /**
     * Called from script; the callback is never invoked, so script gets no result either way.
     */
    @JSMethod
    public void open(Map<String, String> params, final JSCallback callback) {
        if (params != null && params.containsKey(KEY_USER_ID)) {
            String userIdStr = params.get(KEY_USER_ID);

            // 要查看的用户信息
            long userId = Long.MIN_VALUE;
            // Long.MIN_VALUE acts as the failure marker: a null or non-numeric id such as "abc"
            // leaves it unchanged, and the check below then returns.
            try {
                userId = Long.valueOf(userIdStr);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            // Null when the engine is missing or holds no room-info object, and then nothing is
            // shown.
            LaifengRoomInfoData roomInfoData = getActorRoomInfo();
            if (roomInfoData == null || userId == Long.MIN_VALUE) {
                return;
            }
            // Example: anchor id 1001, requested id 1001, room type 11 leads to the chief panel;
            // the same id in a type 5 room falls through to the ordinary card.
            if (roomInfoData.anchor.id.longValue() == userId && (roomInfoData.room.type.intValue() == 10 || roomInfoData.room.type.intValue() == 11)) {
                //查看主播
                showChiefPanel();
                return;
            } else {
                long anchorId = roomInfoData.anchor.id;
                long roomId = roomInfoData.room.id;
                long screenId = roomInfoData.room.screenId;
                long bizType = roomInfoData.room.type;
                String pageFrom = "";
                // ext is a JSON string such as {"from":"1"}, which yields pageFrom "1" and selects
                // the gift variant of the card.
                if (params.containsKey("ext") && !TextUtils.isEmpty(params.get("ext"))) {
                    String ext = params.get("ext");
                    JSONObject jsonObject = (JSONObject) JSON.parse(ext);
                    pageFrom = jsonObject.getString("from");
                }
                showUserCard(roomId, anchorId, bizType, userId, screenId, pageFrom);
            }

        }
    }

    /**
     * 展示不同类型的信息卡
     *
     * @param roomId  直播间ID
     * @param bizType 业务类型
     * @param userId  要看的用户ID
     */
    private void showUserCard(long roomId, long anchorId, long bizType, long userId, long screenId, String pageFrom) {
        // Without a Weex instance or its context the call does nothing.
        if (mWXSDKInstance != null) {
            Context context = mWXSDKInstance.getContext();
            if (context == null) {
                return;
            }
            IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
            // Filled with the clubhouse tracking arguments when an engine exists; otherwise it
            // stays empty and all three tracking values below stay 0.
            HashMap<String, String> utMap = new HashMap<>();
            if (instance != null) {
                ClubHouseUtil.addUtClubHouseCommonArgs(utMap, instance);
            }

            // Each tracking value falls back to 0 when its key is absent or not a number; for
            // example bizType "abc" gives 0.
            long bizTypeUT = 0;
            if (utMap.containsKey("bizType")) {
                try {
                    bizTypeUT = Long.parseLong(utMap.get("bizType"));
                } catch (Exception e) {
                    // ignore parseLong error
                }
            }

            long playType = 0;
            if (utMap.containsKey("playType")) {
                try {
                    playType = Long.parseLong(utMap.get("playType"));
                } catch (Exception e) {
                    // ignore parseLong error
                }
            }

            long cid = 0;
            if (utMap.containsKey("cid")) {
                try {
                    cid = Long.parseLong(utMap.get("cid"));
                } catch (Exception e) {
                    // ignore parseLong error
                }
            }

            // Only the exact string "1" picks launchWithGift, which takes an extra trailing true;
            // both launchers get bizType == 10 as a boolean flag.
            if ("1".equals(pageFrom)) {
                NewUserCardActivity.launchWithGift(context,
                        roomId,
                        anchorId,
                        bizType,
                        userId,
                        "",
                        screenId,
                        bizType == 10,
                        bizTypeUT,
                        playType,
                        cid,
                        true);
            } else {
                NewUserCardActivity.launchWithOptions(context,
                        roomId,
                        anchorId,
                        bizType,
                        userId,
                        "",
                        screenId,
                        bizType == 10,
                        bizTypeUT,
                        playType,
                        cid);
            }
        }
    }

    /**
     * Returns null when there is no engine, no stored value, or a value of another type under the
     * key.
     */
    private LaifengRoomInfoData getActorRoomInfo() {
        LaifengRoomInfoData roomInfo = null;
        IEngineInstance instance = WeexHelper.getWidgetEngineInstance(this);
        Object object = null;
        if (instance != null) {
            object = instance.getData("mtop.youku.laifeng.ilm.getLfRoomInfoV2");
        }
        if (object instanceof LaifengRoomInfoData) {
            roomInfo = (LaifengRoomInfoData) object;
        }
        return roomInfo;
    }

    /**
     * Needs a live FragmentActivity because the panel is shown as a fragment through its support
     * FragmentManager.
     */
    private void showChiefPanel() {
        final Activity activity = getActivity();
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }

        try {
            // Created once and reused; the isAdded check in the callback keeps it from being shown
            // twice.
            if (mChiefPanel == null) {
                mChiefPanel = VoiceLiveChiefPanel.newInstance();
            }

            Map<String, String> params = new HashMap<String, String>();
            // Captured before the request so the callback compares against the user logged in when
            // the panel was opened.
            final String userId = UserInfo.getInstance().getUserID();
            mRoomInfo = getActorRoomInfo();
            String roomId = null;
            String targetYid = null;
            if (mRoomInfo != null && mRoomInfo.room != null) {
                // roomId and targetYid remain null when the room or anchor data is absent, and are
                // put into the request params as null.
                roomId = mRoomInfo.room != null ? mRoomInfo.room.id + "" : null;
                targetYid = mRoomInfo.anchor != null ? mRoomInfo.anchor.id + "" : null;
            }

            params.put("roomId", roomId);
            params.put("targetYid", targetYid);
            // Asynchronous request; the panel is filled and shown only in onCompleted.
            VoiceLiveData.VoiceChiefPanel(new VoiceLiveData.VoiceChiefPanelListener() {
                @Override
                public void onCompleted(final String data) {
                    mChiefPanelInfo = VoiceDataTransfrom.transfromChiefInfo(data);
                    if (mChiefPanelInfo != null) {
                        mChiefPanel.setChiefInfo(mChiefPanelInfo);
                    }

                    // isMe is true when the logged-in user id string differs from the anchor id
                    // string.
                    final boolean isMe = !userId.equals(String.valueOf(mRoomInfo.anchor.id));
                    mChiefPanel.setRoomInfo(isMe, mRoomInfo.room.id, mRoomInfo.room.type, mRoomInfo.room.screenId, "vhplayer");
                    if (!mChiefPanel.isAdded()) {
                        FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                        mChiefPanel.show(supportFragmentManager, "VoiceLiveChiefPanel");
                    }
                }

                @Override
                public void onException(String msg) {
                    // Shows the error text as a centred toast on whichever activity is current
                    // when the failure arrives.
                    ToastUtil.showCenterToast(getActivity(), msg);
                }
            }, params);
        } catch (Exception e) {
            // Any exception during setup is printed and swallowed, so no panel appears.
            e.printStackTrace();
        }
    }

    /**
     * 获取当前活动的页面
     */
    private Activity getActivity() {
        // Resolves the activity from the Weex instance context; mWXSDKInstance must be non-null
        // here.
        return ViewUtils.getActivity(mWXSDKInstance.getContext());
    }
}
