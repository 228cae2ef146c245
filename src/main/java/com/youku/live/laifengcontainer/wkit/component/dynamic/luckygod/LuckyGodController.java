/*
 * Drives one room's lucky-god feature. It loads the starting state with an mtop request and parses
 * pushed messages into LuckyGodBean objects, which then update the countdown view, show result
 * dialogs or fill the scrolling banner. The initial request and stateChange both end in
 * luckyGodLogic, so one rule set decides visibility from the room id and state. The room entity
 * and player helper are fixed in the constructor, while the banner view is stored on each
 * broadcast or doClick call so that release can stop its animation.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod;

import android.content.Context;
import android.view.View;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.log.ILog;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * @description: 天神降临状态、中奖名单和广播消息控制
 */
public class LuckyGodController {
    private final static String TAG = "LuckyGodController";

    /**
     * Countdown view; initLuckyGod does nothing when it is null.
     */
    private LuckyGodView mLuckyGodView;
    /**
     * Not set by the constructor, so it stays null until luckyGodBroadcast or doClick runs;
     * release checks for null because of this.
     */
    private LuckyGodMsgView mLuckyGodMsgView;
    private Context mContext;
    private IWebpPlayerHelper mWebpPlayerHelper;
    /**
     * Room now shown; each bean's roomId is compared with its id to decide whether a state applies
     * here and whether a banner click should navigate.
     */
    private LaifengRoomInfoData.RoomData mRoomEntity;

    public LuckyGodController(Context context, LuckyGodView luckyGodView, IWebpPlayerHelper webpPlayerHelper, LaifengRoomInfoData.RoomData roomEntity, boolean ifThemeGift) {
        mLuckyGodView = luckyGodView;
        mContext = context;
        mWebpPlayerHelper = webpPlayerHelper;
        mRoomEntity = roomEntity;
    }

    /**
     * A non-empty data JSON object is treated as an active lucky god and parsed, while null or
     * empty data hides the view. Both error callbacks only log, so the view keeps whatever
     * visibility it had.
     */
    public void reqInitLuckyGod(String url) {
        LFMtopHttpHelper.getInstance().doRequest(url, null, false, new LFMtopRequestListner(){
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo responseObj, Object objectExt) {
                super.onSuccess(requestType, mtopResponse, responseObj, objectExt);
                if (mtopResponse != null && mtopResponse.getDataJsonObject() != null && mtopResponse.getDataJsonObject().length() > 0) {
                    LogUtil.i(TAG, "lucky 天神已开启= " + mtopResponse.getDataJsonObject().toString());

                    initLuckyGod(mtopResponse.getDataJsonObject().toString());
                } else {
                    LogUtil.i(TAG, "lucky 没有开启天神");
                    UIUtil.setGone(mLuckyGodView, true);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                super.onError(requestType, mtopResponse, objectExt);
                Dsl.getService(ILog.class).e(TAG, "lucky reqInitLuckyGod onError= " + requestType);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                super.onSystemError(requestType, mtopResponse, objectExt);
                Dsl.getService(ILog.class).e(TAG, "lucky reqInitLuckyGod onError= " + requestType);
            }
        });
    }

    /**
     * The request body uses getLuckyGodBean, whereas pushed messages use getLuckyGodMsgBean; a
     * null result from the parser is ignored.
     */
    private void initLuckyGod(String data) {
        if (mLuckyGodView == null || data == null) {
            return;
        }
        LuckyGodBean luckyGodBean = LuckyGodBean.getLuckyGodBean(data);
        if (luckyGodBean != null) {
            luckyGodLogic(luckyGodBean);
        }
    }

    /**
     * A bean is shown only when its roomId matches this room. State 1 sets up the countdown but
     * keeps it hidden, state 2 sets it up and shows it, and anything else hides it. Example: room
     * id 100 with bean roomId 100, state 2 and remaindTime 30 gives setState(30, 2) and VISIBLE.
     * The same bean with roomId 200 is hidden. After release, the helper passed here is null.
     */
    private void luckyGodLogic(LuckyGodBean bean) {
        if (mRoomEntity != null && mRoomEntity.id == bean.roomId && bean.state == 1) {
            mLuckyGodView.setBigGiftEffectController(mWebpPlayerHelper);
            mLuckyGodView.setState(bean.remaindTime, bean.state);
            mLuckyGodView.setVisibility(View.GONE);
        } else if (mRoomEntity != null && mRoomEntity.id == bean.roomId && bean.state == 2) {
            mLuckyGodView.setBigGiftEffectController(mWebpPlayerHelper);
            LogUtil.i(TAG, "lucky remaindTime= " + bean.remaindTime);
            mLuckyGodView.setState(bean.remaindTime, bean.state);
            mLuckyGodView.setVisibility(View.VISIBLE);
        } else {
            LogUtil.i(TAG, "lucky 没有开启天神或天神已结束 " + bean.state);
            mLuckyGodView.setVisibility(View.GONE);
        }
    }

    /**
     * 底层数据驱动发给底层逻辑
     */
    public void stateChange(String data) {
        // Pushed states go through the same luckyGodLogic as the initial request, so a push with
        // state 2 can make the view appear without another request.
        LuckyGodBean luckyGodBean = LuckyGodBean.getLuckyGodMsgBean(data);
        if (luckyGodBean != null) {
            luckyGodLogic(luckyGodBean);
        }
    }

    public void refund(String data) {
        LogUtil.i(TAG, "lucky 给土豪单推退款 " + data);
        LuckyGodBean luckyGodBean = LuckyGodBean.getLuckyGodMsgBean(data);
        if (luckyGodBean != null) {
            // The true flag picks this dialog's refund mode. After it is shown, an
            // UpdateCoinsEvent is posted on the default EventBus for its subscribers.
            LuckyGodResultDialog dialog = new LuckyGodResultDialog(mContext, true);
            dialog.setLuckyGodBean(luckyGodBean, false);
            dialog.show();
            EventBus.getDefault().post(new SendLuckyGodDialog.UpdateCoinsEvent());
        }
    }

    public void reward(String data) {
        LogUtil.i(TAG, "lucky 天神全局中奖名单 " + data);
        LuckyGodBean luckyGodBean = LuckyGodBean.getLuckyGodMsgBean(data);
        // The dialog is skipped when the bean's uid, turned into a string by NumberUtil.valueOf,
        // equals the current user's id, or when userList is null or empty. For example, uid 42
        // with user id "42" shows nothing.
        if (luckyGodBean != null && !UserInfo.getInstance().getUserID().equals(NumberUtil.valueOf(luckyGodBean.uid)) && luckyGodBean.userList != null && luckyGodBean.userList.size() > 0) {
            LuckyGodResultDialog dialog = new LuckyGodResultDialog(mContext, false);
            dialog.setLuckyGodBean(luckyGodBean, false);
            dialog.show();
        }
    }

    public void luckyGodBroadcast(LuckyGodMsgView luckyGodMsgView, String data) {
        mLuckyGodMsgView = luckyGodMsgView;
        LuckyGodBean luckyGodMsgBean = LuckyGodBean.getLuckyGodMsgBean(data);
        if (luckyGodMsgBean == null || mLuckyGodMsgView == null) {
            return;
        }
        String msg = luckyGodMsgBean.nickName + "在" + luckyGodMsgBean.anchorName + "频道使用了天使降临，最高可得10000倍超级大奖，点击参与中大奖！";
        // showTime is used as the delay in seconds before the banner's exit animation; zero or
        // less hides the banner at once.
        mLuckyGodMsgView.initLuckyGodMsg(msg, luckyGodMsgBean.showTime, false);
        mLuckyGodMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only when the banner's room differs from the current one. If
                // mRoomEntity is null, the else branch only logs.
                if (mRoomEntity != null && mRoomEntity.id != luckyGodMsgBean.roomId) {
                    String url = LFProtocolUtil.getEnterRoomProtocol(NumberUtil.valueOf(luckyGodMsgBean.roomId));
                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, url));
                } else {
                    Dsl.getService(ILog.class).e(TAG, "lucky 本直播间开启天神，无需跳转");
                }
            }
        });
    }

    /**
     * Stops the banner if one was stored and drops the player helper, so later state changes pass
     * null to setBigGiftEffectController.
     */
    public void release() {
        // clear
        if (mLuckyGodMsgView != null) {
            mLuckyGodMsgView.clearLuckyGodMsgAnim();
        }
        if (mWebpPlayerHelper != null) {
            mWebpPlayerHelper = null;
        }
    }

    /**
     * Unlike luckyGodBroadcast, this sets a click listener only when ifOnclick is true; otherwise
     * any listener already on the view stays. A click for the current room does nothing and logs
     * nothing.
     */
    public void doClick(LuckyGodMsgView luckyGodMsgView, Boolean ifOnclick, final long roomId) {
        mLuckyGodMsgView = luckyGodMsgView;
        if (ifOnclick) {
            // 可以执行跳转
            mLuckyGodMsgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRoomEntity != null && mRoomEntity.id != roomId) {
                        String url = LFProtocolUtil.getEnterRoomProtocol(NumberUtil.valueOf(roomId));
                        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, url));
                    }
                }
            });

        }
    }
}
