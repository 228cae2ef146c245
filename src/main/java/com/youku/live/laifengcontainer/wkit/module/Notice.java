/*
 * Shows a room notice dialog when script calls `open`. The room info stored in the engine instance
 * is the source. When the current user is the room's anchor, the dialog offers editing, and the
 * new text is submitted through `VoiceLiveData`. Fields persist across calls: the engine instance,
 * the room info and the last successfully published text all carry into later opens. Dismissing
 * the dialog resets a keyboard-height value on the engine instance to zero.
 */
package com.youku.live.laifengcontainer.wkit.module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.interactor.VoiceLiveData;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.view.VoiceLivePlacardDialog;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class Notice extends WXModule {
    /**
     * Engine instance from the latest `open` that found one; `getContext` and `getActivity` read
     * through it.
     */
    private IEngineInstance mEngineInstance;
    private LaifengRoomInfoData mRoomInfo;
    /**
     * Text of the last notice published successfully from this module, passed to each new dialog
     * as its third content argument.
     */
    private String mContentTemp;

    @JSMethod
    public void open() {
        // When no engine instance is found, the fields from an earlier `open` stay in use.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            mEngineInstance = engineInstance;
            mRoomInfo = (LaifengRoomInfoData) mEngineInstance.getData("mtop.youku.laifeng.ilm.getLfRoomInfo");
        }
        showPlacardDialog();
    }

    private Activity getActivity() {
        return ViewUtils.getActivity(mEngineInstance.getContext());
    }

    private Context getContext() {
        return mEngineInstance.getContext();
    }

    /**
     * 展示公告弹窗，主播可修改公告内容
     */
    private void showPlacardDialog() {
        // Without room info carrying both room and anchor, nothing is shown and the call has no
        // visible effect.
        if (mRoomInfo != null && mRoomInfo.room != null && mRoomInfo.anchor != null) {
            String nickName = mRoomInfo.anchor.nickName;
            String content = mRoomInfo.room.notice;
            // Ownership holds when the logged-in user's id string equals the anchor id as text,
            // e.g. "42" and 42.
            boolean owner = UserInfo.getInstance().getUserID().equals(String.valueOf(mRoomInfo.anchor.id));
            VoiceLivePlacardDialog voiceLivePlacardDialog = new VoiceLivePlacardDialog(getContext());
            // The owner flag is passed through as-is.
            voiceLivePlacardDialog.setIsThief(owner);
            voiceLivePlacardDialog.setPlacardContent(nickName, content, mContentTemp);
            if (owner) {
                voiceLivePlacardDialog.setModifyPlacardListener(new VoiceLivePlacardDialog.modifyPlacardListener() {
                    @Override
                    public void updatePlacard(final String content) {
                        // The request sends roomId as text plus a roomInfo JSON string. That JSON
                        // holds three keys set to null and topNotify set to the new text.
                        Map<String, String> params = new HashMap<>();
                        params.put("roomId", mRoomInfo != null && mRoomInfo.room != null ? "" + mRoomInfo.room.id : null);
                        Map<String, String> map = new HashMap<>();
                        map.put("saveReplay", null);
                        map.put("nextShowTime", null);
                        map.put("landscape", null);
                        map.put("topNotify", content);
                        params.put("roomInfo", JSON.toJSONString(map));
                        VoiceLiveData.VoicePlacard(new VoiceLiveData.VoicePlacardListener() {

                            @Override
                            public void onCompleted(String msg) {
                                // Cached only on success, so a failed publish leaves the next
                                // dialog showing the previous text.
                                mContentTemp = content;
                                ToastUtil.showCenterToast(getContext(), "发布成功");
                            }

                            @Override
                            public void onException(String msg) {
                                ToastUtil.showCenterToast(getContext(), "发布失败，请重试");
                                LogUtil.i("placard " + msg);
                            }
                        }, params);
                    }
                });
            }
            // Set for owners and viewers alike, so every dismissal runs this reset.
            voiceLivePlacardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (mEngineInstance != null) {
                        final Map<String, Object> map = new HashMap<>();
                        // Publishes height 0 under "adrKeyboardHeight" without waiting.
                        map.put("height", 0);
                        mEngineInstance.asyncPutData("adrKeyboardHeight", map);
                    }
                }
            });
            voiceLivePlacardDialog.show();
        }
    }
}
