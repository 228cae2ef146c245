/*
 * Shows a bottom-anchored gift panel over a chat screen and routes its actions back to the hosting
 * chat activity. Showing the dialog sends an exposure report and calls loadGiftData, which resets
 * the panel, refreshes its gift data, slides it up and requests the coin balance. updateCoin then
 * writes that balance onto the panel. Recharge and send taps are reported with the user's own id
 * and the chat target's id, then handed to the activity. Dismissing or cancelling hides the panel
 * again, so on the next show it appears only when its slide-in starts.
 */
package com.youku.laifeng.im.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.baselib.log.LogUtil;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.im.gift.ChatGiftMtopHelper;
import com.youku.laifeng.im.listener.GarbetoChatGiftBoardCallback;
import com.youku.laifeng.im.ut.LFIMChatPageUTReporter;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.manager.ChatGiftDataManager;
import com.youku.live.dago.widgetlib.interactive.gift.view.ChatSendGiftView;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ChatGiftDialog extends Dialog {
    private FrameLayout mRootView;
    private ChatSendGiftView mSendGiftView;
    private Handler mMainHandler;
    /**
     * Holds the most recent slide-in animation built by loadGiftData; each show replaces it.
     */
    Animation enterAnimation;
    private GarbetoBaseIMActivity mContext;

    public ChatGiftDialog(Context context) {
        super(context, R.style.ChatGiftStyle);

        // The context must be a GarbetoBaseIMActivity, or this cast throws. Recharge, sending and
        // the target id used in every report all go through it.
        mContext = (GarbetoBaseIMActivity) context;

        setContentView(R.layout.chat_gift_layout);
        mRootView = (FrameLayout) findViewById(R.id.chat_gift_layout);
        // The panel is built in code and kept invisible here; only the start callback of the
        // animation in loadGiftData makes it visible.
        mSendGiftView = new ChatSendGiftView(mContext, false);
        mRootView.addView(mSendGiftView);
        mSendGiftView.setVisibility(View.INVISIBLE);
        mSendGiftView.setDialog(this);
        mSendGiftView.setErrorBtnListener(new ChatSendGiftView.ErrorBtnListener() {
            @Override
            public void onErrorBtnClick() {
                // Retry path for the panel's error button: gift info is fetched again with 0L, and
                // the panel redraws only if at least one category comes back.
                ChatGiftMtopHelper.getGiftInfo(0L, new ChatGiftMtopHelper.Listener() {
                    @Override
                    public void onSuccess(List<GiftCategoryBean> list) {
                        LogUtil.info("IM_GIFT", "刷新礼物成功");
                        // A null or empty result leaves the panel as it was, so a failed retry
                        // keeps the error state on screen.
                        if (list != null && list.size() > 0) {
                            if (mSendGiftView != null) {
                                mSendGiftView.refreshGiftInfo();
                            }
                        }
                    }
                });
            }
        });

        mSendGiftView.setGiftBoardCallback(new GarbetoChatGiftBoardCallback() {
            @Override
            public void onRecharge() {
                HashMap<String, String> args = new HashMap<String, String>();
                // Every report in this class carries the same pair: the logged-in user's id as
                // hostytid and the chat target's id as guestytid.
                args.put("hostytid", LoginController.getInstance().getYtid());
                args.put("guestytid", mContext.getTargetId());
                ServiceLocator.getService(IUTService.class).send(LFIMChatPageUTReporter.getInstance().getChatGiftRechargeEntity(args));

                mContext.recharge();
            }

            @Override
            public void onSendGift(final long count, final GiftInfoBean giftBean, final List<GiftTargetInfoBean> targetList) {
                // A raw HashMap, because values of mixed types from the gift bean are put into it
                // alongside strings.
                HashMap args = new HashMap<>();
                args.put("hostytid", LoginController.getInstance().getYtid());
                args.put("guestytid", mContext.getTargetId());

                // giftType is added only when showConfig parses to a JSON object; otherwise the
                // report goes out without it.
                JSONObject obj = JSON.parseObject(giftBean.showConfig);
                if (obj != null) {
                    args.put("giftType", obj.getString("format"));
                }
                // The count is sent as text, so a count of 3 is reported as "3".
                args.put("giftCount", count + "");
                args.put("giftCoins", giftBean.coins);
                args.put("giftId", giftBean.giftId);
                ServiceLocator.getService(IUTService.class).send(LFIMChatPageUTReporter.getInstance().getChatGiftClickEntity(args));

                // The click report is sent before the gift is handed to the activity, so it
                // records the tap whether or not sending later succeeds.
                mContext.sendGift(count, giftBean, targetList);
            }
        });

        mMainHandler = new Handler(Looper.getMainLooper());

        setOnShowListener(mOnShowListener);
        setOnDismissListener(mOnDismissListener);
        setOnCancelListener(mOnCancelListener);
    }

    private OnDismissListener mOnDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Hiding the panel on dismiss means the next loadGiftData starts from an invisible
            // panel, and the slide-in is what reveals it.
            mSendGiftView.setVisibility(View.INVISIBLE);
        }
    };

    private OnShowListener mOnShowListener = new OnShowListener() {
        public void onShow(DialogInterface dialog) {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("hostytid", LoginController.getInstance().getYtid());
            args.put("guestytid", mContext.getTargetId());
            ServiceLocator.getService(IUTService.class).send(LFIMChatPageUTReporter.getInstance().getChatGiftExposeEntity(args));

            // Gift data and balance are reloaded on every show, not once per dialog.
            loadGiftData();
        }
    };

    private OnCancelListener mOnCancelListener = new OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            mSendGiftView.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void show() {
        super.show();

        // Runs after super.show so the window exists. Bottom gravity, full width, wrap-content
        // height and zero decor padding pin the panel edge to edge along the bottom of the screen.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.gravity = android.view.Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(attributes);
    }

    /**
     * Arguments to TranslateAnimation run fromX, toX, fromY, toY, each relative to the parent.
     * With enter true the view slides left from half the parent's width to 0. With false it slides
     * up from half the parent's height to 0. For a 1000 px tall parent, that is a 500 px rise over
     * 250 ms.
     */
    private Animation getEnterAnim(boolean enter) {

        TranslateAnimation anim;
        if (enter) {
            anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.5f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
        } else {
            anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.5f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
        }
        anim.setDuration(250);
        return anim;
    }

    public void loadGiftData() {
        if (mSendGiftView != null) {
            mSendGiftView.initViewVisable();
            // The coin flag is set on the shared data manager before refreshGiftInfo is called.
            ChatGiftDataManager.getInstance().setUsingGarbetoCoin(true);
            mSendGiftView.refreshGiftInfo();

            // Each load opens on the gift panel rather than the props panel.
            mSendGiftView.switchPropPannel(false);

            // Passing false gives the vertical slide-up described at getEnterAnim.
            enterAnimation = getEnterAnim(false);
            mSendGiftView.startAnimation(enterAnimation);
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    mSendGiftView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

            });

            // The balance request is sent only when the panel exists, after the panel has been
            // reset.
            updateCoin();
        }
    }

    public void updateCoin() {
        HashMap<String, String> p = new HashMap<String, String>();
        // Asks for the balance with no parameters; only a successful API response changes the
        // panel.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.live.cashier.balance.get", p, true, new LFMtopRequestListner() {
            @Override
            public void onSystemError(int retryTime, MtopResponse response, Object handler) {
                super.onSystemError(retryTime, response, handler);
            }

            @Override
            public void onSuccess(int retryTime, MtopResponse response, BaseOutDo baseOutDo, Object handler) {
                super.onSuccess(retryTime, response, baseOutDo, handler);
                // Failed API results fall through silently and leave the shown balance unchanged.
                if (response.isApiSuccess()) {
                    try {
                        org.json.JSONObject json = response.getDataJsonObject();
                        LogUtil.info("IM_GIFT", "星币请求 ：" + json);
                        // With org.json, getString throws when "coin" is missing, and a null data
                        // object throws too; both land in the catch and are only logged.
                        final String coin = json.getString("coin");
                        if (coin != null) {
                            if (mSendGiftView != null) {
                                // post hands the update to the view's UI thread, and the null
                                // check is repeated inside because the panel is read again when
                                // the runnable runs.
                                mSendGiftView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mSendGiftView != null) {
                                            mSendGiftView.updateUserCoins(coin);
                                        }
                                    }
                                });
                            }
                            LogUtil.info("IM_GIFT", "余额：" + coin);
                        }
                    } catch (Exception e) {
                        LogUtil.error("IM_GIFT", e);
                    }
                }
            }

            // Errors and system errors only defer to the base listener, so nothing on the panel
            // changes.
            @Override
            public void onError(int retryTime, MtopResponse response, Object handler) {
                super.onError(retryTime, response, handler);
            }
        });
    }
}
