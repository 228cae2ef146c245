/*
 * Receives gift events from the default EventBus once init registers it, turns each into a
 * GiftMessage carrying the cached current user and the bound anchor id, and hands it to the
 * inherited big-gift display only while animation is enabled. Multi-target gifts are split into
 * one message per receiver, each showing an equal share of the total quantity. bind and
 * setIsAnimation set the state the handlers read, and release unregisters.
 */
package com.youku.live.laifengcontainer.wkit.component.gift;

import android.content.Context;
import android.text.TextUtils;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigGiftEffectControllerExt extends BigGiftEffectController {
    
    private String mAnchorId;
    
    private BeanUserInfo mUserInfo;
    
    private boolean mIsAnimation;
    
    public BigGiftEffectControllerExt(Context context){
        super(context);
    }
    
    /**
     * 接收礼物消息监听(普通礼物)
     * 
     * @param event
     *            SendGiftEvent
     */
    public void onEvent(ImDownEvents.SendGiftEvent event) {
        // The message is built whether or not animation is on; only queuing it depends on the
        // flag.
        GiftMessage message = new GiftMessage(getUserInfo(), event.args, "" + mAnchorId);
        if (mIsAnimation) {
            addGiftShowMessage(message, mAnchorId);
        }
    }
    
    public void onEvent(ImDownEvents.MultiSendGift event) {
        if (event != null && !TextUtils.isEmpty(event.responseArgs)) {
            try {
                JSONObject responseArgs = new JSONObject(event.responseArgs);
                JSONObject body = responseArgs.optJSONObject("body");
                if (body != null) {
                    // 客户端模拟出接收者UI(将目标数量q除以targetInfos数量，平均展示到每个接收者上)
                    JSONArray targetInfos = body.optJSONArray("targetInfos");
                    // The length check keeps the division below from dividing by zero.
                    if (targetInfos != null && targetInfos.length() > 0) {
                        // Integer division, so the remainder is dropped: q=10 over 3 targets gives
                        // 3 per receiver, and 1 is never shown.
                        int lfb = body.optInt("q") / targetInfos.length();

                        for (int i = 0; i < targetInfos.length(); i++) {
                            JSONObject targetInfo = targetInfos.getJSONObject(i);
                            // Reparsing the whole response on each pass gives every receiver a
                            // fresh body, so keys merged from one target never leak into the next
                            // message.
                            JSONObject responseArgsTmp = new JSONObject(event.responseArgs);
                            JSONObject bodyTmp = responseArgsTmp.optJSONObject("body");
                            if (targetInfo != null) {
                                Iterator<String> it = targetInfo.keys();
                                while (it.hasNext()) {
                                    String key = it.next();
                                    // Every target field is copied as a string and overwrites any
                                    // body field with the same key.
                                    Object value = targetInfo.optString(key);
                                    bodyTmp.put(key, value);
                                }
                                // Written after the merge so the per-receiver share wins over any
                                // q inside the target info.
                                bodyTmp.put("q", lfb);
                                responseArgsTmp.put("body", bodyTmp);
                                
                                GiftMessage message = new GiftMessage(getUserInfo(), responseArgsTmp, "" + mAnchorId);
                                if (mIsAnimation) {
                                    addGiftShowMessage(message, mAnchorId, "", true);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A failure here, for example an element that is not an object, skips the
                // remaining targets, while messages already queued stay queued.
                e.printStackTrace();
            }
        }
    }
    
    public void bind(String userId) {
        mAnchorId = userId;
    }
    
    public void setIsAnimation(boolean isAnimation) {
        mIsAnimation = isAnimation;
    }
    
    /**
     * Fetched on first use and then kept, so later changes to the global user info are not picked
     * up.
     */
    private BeanUserInfo getUserInfo() {
        if (mUserInfo != null) {
            return mUserInfo;
        } else {
            mUserInfo = UserInfo.getInstance().getUserInfo();
        }
        return mUserInfo;
    }
    
    public void init() {
        // The check makes repeated init calls harmless by avoiding a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    @Override
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
