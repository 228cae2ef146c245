package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BigGiftMessage;
import com.youku.laifeng.baselib.support.model.chatdata.ForceStopMessage;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.LFTipsView;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.gift.common.model.Gifts;
import com.youku.laifeng.lib.gift.lottery.LotteryViewController;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.lib.gift.showframe.controller.BigGiftEffectController;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorEditBoxView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.LFStickerView;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkDialogHelper;
import com.youku.laifeng.module.room.livehouse.widget.extra.ExtraWidget;
import com.youku.laifeng.module.roomwidgets.imareawidget.widget.span.DanmuImageSpan;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.GiftMessage2;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.end.SopCastInfoForActorView;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.DagoChatContentSplit;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * EventBus finds the handlers below by name: onEventMainThread runs on the main thread, onEvent on
 * the thread that posted.
 */
@RequiresApi(api = Build.VERSION_CODES.CUPCAKE) public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter> implements SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, BottomBarListener, WatcherView.WatcherNumChangeListener, WatcherView.WatcherViewListener {


    private static transient /* synthetic */ IpChange $ipChange;
    private SopCastInfoForActorView sopCastInfoView;
    private ActorEditBoxView editBoxView;
    private ExtraWidget extraWidget;

    private LFStickerView stickerView;
    private FrameAnimatorView countTimeView;
    private FrameAnimatorView bottomAnimView;

    private LFTipsView pkRefuseTipView;
    private GiftBoxViewController giftShowController;
    private LuckeyMoneyPacketHelperV2 luckyMoneyHelper;
    private BigGiftEffectController mBigGiftEffectController;
    private FrameAnimatorView mDelayTimeView;
    private FrameAnimatorView mTreasureBoxView;
    private FrameAnimatorView mSnowballLeftView;
    private FrameAnimatorView mSnowballRightView;

    private LotteryViewController mMineLotteryViewController;
    private LFDialog dialog;
    private ActorRoomInfo roomInfo;
    private String mRoomId;
    private boolean isMuted = false;
    /**
     * Set at construction and reset by each StartSopCastEvent.
     */
    private long createdTime = System.currentTimeMillis();
    private boolean isPk = false;

    public static class SenderInfo {

        public String uid;
        public String name;
        public String faceUrl;
        public String effectID;

        public CharSequence userName;
    }

    /**
     * Builds a one-span danmu from an inflated layout turned into a bitmap. Returns null when no
     * bitmap could be made. Levels 10, 20, 30, 40 and 50 pick noble styles 1 to 5; any other level
     * gets the normal background.
     */
    private SpannableString getDanmuSpannableString(int userLevel, BitmapDrawable head, String userName, String msg) {
        // When a replacement is registered for this id, the call is routed to it and the body
        // below never runs. Every method and runnable here starts with the same check under its
        // own id.
        if (AndroidInstantRuntime.support($ipChange, "11516")) {
            return (SpannableString) $ipChange.ipc$dispatch("11516", new Object[]{this, userLevel, head, userName, msg});
        }
        SpannableString span = null;
        View v = View.inflate(getContext(), R.layout.lf_layout_danmu_style, null);
        View rootView = v.findViewById(R.id.view_danmu_root);
        ImageView ivHeader = (ImageView) v.findViewById(R.id.view_danmu_header);
        ImageView ivHeaderOval = (ImageView) v.findViewById(R.id.view_danmu_header_oval);
        ImageView ivLevel = (ImageView) v.findViewById(R.id.view_danmu_level);
        TextView tvName = (TextView) v.findViewById(R.id.view_danmu_name);
        TextView tvContent = (TextView) v.findViewById(R.id.view_danmu_text);
        tvName.setText(userName);
        tvContent.setText(DagoChatContentSplit.parseContent(tvContent, DagoChatContentSplit.splitText(msg), 18));
        // Any positive level shows the medal and oval, even one that is not a noble tier. For
        // example, level 15 gets the normal background, with the medal and oval left at the
        // layout's own images.
        ivLevel.setVisibility(userLevel > 0 ? View.VISIBLE : View.GONE);
        ivHeaderOval.setVisibility(userLevel > 0 ? View.VISIBLE : View.GONE);
        // With no head drawable the layout's default header image stays.
        if (head != null) {
            ivHeader.setImageDrawable(head);
        }
        if (userLevel == 10) {
            rootView.setBackgroundResource(R.drawable.lf_danmu_noble_bg_1);
            ivHeaderOval.setImageResource(R.drawable.lf_danmu_noble_header_1);
            ivLevel.setImageResource(R.drawable.lf_medal_noble_level_1);
        } else if (userLevel == 20) {
            rootView.setBackgroundResource(R.drawable.lf_danmu_noble_bg_2);
            ivHeaderOval.setImageResource(R.drawable.lf_danmu_noble_header_2);
            ivLevel.setImageResource(R.drawable.lf_medal_noble_level_2);
        } else if (userLevel == 30) {
            rootView.setBackgroundResource(R.drawable.lf_danmu_noble_bg_3);
            ivHeaderOval.setImageResource(R.drawable.lf_danmu_noble_header_3);
            ivLevel.setImageResource(R.drawable.lf_medal_noble_level_3);
        } else if (userLevel == 40) {
            rootView.setBackgroundResource(R.drawable.lf_danmu_noble_bg_4);
            ivHeaderOval.setImageResource(R.drawable.lf_danmu_noble_header_4);
            ivLevel.setImageResource(R.drawable.lf_medal_noble_level_4);
        } else if (userLevel == 50) {
            rootView.setBackgroundResource(R.drawable.lf_danmu_noble_bg_5);
            ivHeaderOval.setImageResource(R.drawable.lf_danmu_noble_header_5);
            ivLevel.setImageResource(R.drawable.lf_medal_noble_level_5);
        } else {
            rootView.setBackgroundResource(R.drawable.lf_danmu_normal_bg);
        }
        Bitmap b = convertViewToBitmap(v);
        if (b != null) {
            BitmapDrawable d = new BitmapDrawable(b);
            // Bounds match the bitmap's pixel size so the span draws it unscaled.
            d.setBounds(0, 0, b.getWidth(), b.getHeight());

            // The text is only a carrier for the image span. The span covers indexes 0 to 5,
            // exactly the five characters of "danmu", so changing the text means changing the end
            // index too.
            span = new SpannableString("danmu");
            span.setSpan(new DanmuImageSpan(d, com.youku.live.dago.widgetlib.util.UIUtil.dip2px(36)), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 将布局转化为bitmap
     */
    private static Bitmap convertViewToBitmap(View v) {
        if (AndroidInstantRuntime.support($ipChange, "11518")) {
            return (Bitmap) $ipChange.ipc$dispatch("11518", new Object[]{v});
        }

        // Drops any earlier cache so the bitmap reflects the texts and images just set.
        v.destroyDrawingCache();
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = v.getDrawingCache(true);
        return bitmap;
    }

    /**
     * Acts only when both room and target user match this anchor. The toast says the anchor was
     * forced off and the live ends in 3 seconds, and the activity finishes 3000 ms later.
     */
    public void onEventMainThread(ImDownEvents.ForceStopEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11519")) {
            $ipChange.ipc$dispatch("11519", new Object[]{this, event});
            return;
        }
        ForceStopMessage msg = new ForceStopMessage(event.args);
        // The anchor id is turned into a string by appending "" so it can be compared with the
        // message field.
        if (msg.roomId.equals(mRoomId) && msg.targetUserId.equals(roomInfo.anchor.id + "")) {
            if (isInRoomLoaded) {
                UIUtil.hideSoftInputBox(getActivity());
            }
            ToastUtil.showToast(getActivity(), "您已被强制下麦，3秒后自动下播");
            mWeakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "11703")) {
                        $ipChange.ipc$dispatch("11703", new Object[]{this});
                        return;
                    }
                    getActivity().finish();
                }
            }, 3000L);
        }
    }

    /**
     * Payload is JSON with "roomid", "targetuserid" and body "r". A missing id reads as 0 and so
     * fails the match. Any parse error or a missing body is swallowed by the catch and no toast is
     * shown.
     */
    public void onEventMainThread(ImDownEvents.ForceWarningEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11520")) {
            $ipChange.ipc$dispatch("11520", new Object[]{this, event});
            return;
        }
        LogUtil.d("ShowActorFragment", "警告 " + event.args);
        try {

            String args = event.args;
            JSONObject objects = new JSONObject(args);
            long roomId = objects.optLong("roomid");
            long targetuserid = objects.optLong("targetuserid");
            // The room id is compared as a string against mRoomId, the anchor id as a long.
            if (String.valueOf(roomId).equals(mRoomId) && targetuserid == roomInfo.anchor.id) {
                String tips = objects.optJSONObject("body").optString("r");
                ToastUtil.showHeaderToast(getActivity(), tips, R.color.lf_color_black, R.color.lf_color_E5ffd855);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(PkDialogHelper.BattleRefuseEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11521")) {
            $ipChange.ipc$dispatch("11521", new Object[]{this, event});
            return;
        }
        LogUtil.d("ShowActorFragment", "touch BattleRefuseEvent");
        UIUtil.setGone(false, pkRefuseTipView);
        // Hides the refusal tip again after 3000 ms.
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (AndroidInstantRuntime.support($ipChange, "11686")) {
                    $ipChange.ipc$dispatch("11686", new Object[]{this});
                    return;
                }
                UIUtil.setGone(true, pkRefuseTipView);

            }
        }, 3000);
    }


    /**
     * Hides the sticker view and keyboard and pauses the red packet helper while asking. The
     * OnClickListener ends the live. The LFDialog cancel listener logs "stop_in_dialog" and
     * restores. The DialogInterface cancel (back or outside touch) only restores. The sticker view
     * comes back only when not in PK.
     */
    private void showStopLiveDialog() {
        if (AndroidInstantRuntime.support($ipChange, "11522")) {
            $ipChange.ipc$dispatch("11522", new Object[]{this});
            return;
        }
        if (stickerView != null) {
            stickerView.setVisibility(View.GONE);
        }
        if (isInRoomLoaded) {
            UIUtil.hideSoftInputBox(getActivity());
        }
        dialog = new LFDialog("", "是否结束直播?", "否", "是", getActivity(), R.style.ActorDialogStyle, new LFDialog.OnClickListener() {
            @Override
            public void onClick() {
                if (AndroidInstantRuntime.support($ipChange, "11719")) {
                    $ipChange.ipc$dispatch("11719", new Object[]{this});
                    return;
                }
                stopLive();

            }
        }, new LFDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                if (AndroidInstantRuntime.support($ipChange, "12020")) {
                    $ipChange.ipc$dispatch("12020", new Object[]{this});
                    return;
                }

                reportLiveStop("stop_in_dialog");
                if (luckyMoneyHelper != null) {
                    luckyMoneyHelper.onResume();
                }
                if (stickerView != null && isPk == false) {
                    stickerView.setVisibility(View.VISIBLE);
                }

            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (AndroidInstantRuntime.support($ipChange, "11905")) {
                    $ipChange.ipc$dispatch("11905", new Object[]{this, dialog});
                    return;
                }
                if (luckyMoneyHelper != null) {
                    luckyMoneyHelper.onResume();
                }
                if (stickerView != null && isPk == false) {
                    stickerView.setVisibility(View.VISIBLE);
                }

            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // Paused after show; the stopLive path never resumes it.
        if (luckyMoneyHelper != null) {
            luckyMoneyHelper.onStop();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1) @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11523")) {
            return (boolean) $ipChange.ipc$dispatch("11523", new Object[]{this, keyCode, event});
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isInRoomLoaded) {
                return true;
            }
            if (editBoxView.isVisiableForExpression()) {
                editBoxView.hideExpressionContainer();
                // Runs the same handling as a keyboard hide, with a height of 0.
                onSoftKeyBoardHide(0);
                return true;
            }
            if (!isMuted) {
                showStopLiveDialog();
                return true;
            } else {
                getActivity().finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDetach() {
        if (AndroidInstantRuntime.support($ipChange, "11524")) {
            $ipChange.ipc$dispatch("11524", new Object[]{this});
            return;
        }

        super.onDetach();
    }


    private void postGiftMessage(ImDownEvents.SendGiftEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11526")) {
            $ipChange.ipc$dispatch("11526", new Object[]{this, event});
            return;
        }
        // Fills in the gift name from the Gifts catalog before reposting, so GiftMessage2
        // subscribers receive it named.
        GiftMessage2 giftMessage2 = new GiftMessage2(event.args);
        String giftName = Gifts.getInstance().getGiftById(giftMessage2.getGiftId()).getName();
        giftMessage2.setGiftName(giftName);
        EventBus.getDefault().post(giftMessage2);

    }


    public void onEvent(ImDownEvents.EventLuckyGiftEvent event) {
        // Ignored while the end info is showing, or when the args are empty, unparseable or lack a
        // body. checkOPT against this room's id decides whether the widget appears.
        if (AndroidInstantRuntime.support($ipChange, "11529")) {
            $ipChange.ipc$dispatch("11529", new Object[]{this, event});
            return;
        }
        if (isSopCastInfoShowing()) {
            return;
        }
        String responseArgs = event.responseArgs;
        if (!TextUtils.isEmpty(responseArgs)) {
            final com.alibaba.fastjson.JSONObject args = JSON.parseObject(responseArgs);
            if (args == null) {
                return;
            }
            final com.alibaba.fastjson.JSONObject body = args.getJSONObject("body");
            if (body == null) {
                return;
            }
            if (event.checkOPT(String.valueOf(roomInfo.room.id))) {
                // onEvent (unlike onEventMainThread) is delivered on the posting thread, so the
                // widget is created inside a runnable posted to mWeakHandler. Each lucky gift
                // replaces the extraWidget field.
                mWeakHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "12007")) {
                            $ipChange.ipc$dispatch("12007", new Object[]{this});
                            return;
                        }
                        extraWidget = ExtraWidget.create(getContext(), body.getString("nm"), body.getString("mm"));
                        extraWidget.show();
                    }
                });
            }
        }
    }

    /**
     * 大礼物im推送
     */
    public void onEventMainThread(ImDownEvents.SendBigGiftEvent event) {

        if (AndroidInstantRuntime.support($ipChange, "11530")) {
            $ipChange.ipc$dispatch("11530", new Object[]{this, event});
            return;
        }
        if (isSopCastInfoShowing()) {
            return;
        }
        LogUtil.i("ShowActorFragment", "<<<<<<<<<SendBigGiftEvent--event args = " + event.args);
        if (dataHandler == null || !dataHandler.isForeground()) {
            return;
        }
        final BigGiftMessage message = new BigGiftMessage(event.args);

        if (NumberUtil.parse2Long(message.getBodyValueByKey("rm")) != roomInfo.room.id) {
            mMineLotteryViewController.handleBigGiftMessage(message);
        }

    }


    /**
     * 星星和im 推送
     */
    public void onEvent(ImDownEvents.SendStarImEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11531")) {
            $ipChange.ipc$dispatch("11531", new Object[]{this, event});
            return;
        }
        LogUtil.i("ShowActorFragment", "<<<<<<<<<SendStarImEvent--event args = " + event.args);

    }

    /**
     * Holds the screen state from the latest ScreenActionEvent; starts as true.
     */
    private boolean mIsScreenOn = true;

    public void onEventMainThread(LiveRoomEvents.ScreenActionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11534")) {
            $ipChange.ipc$dispatch("11534", new Object[]{this, event});
            return;
        }
        mIsScreenOn = event.mScreenOn;
    }


    /**
     * Guards the back-key swallow and the soft keyboard hiding.
     */
    private boolean isInRoomLoaded = false;

    public void onEventMainThread(ViewerLiveEvents.StartSopCastEvent event) {
        // createdTime resets on every start. Only a restart rebuilds widgets and the red packet,
        // hides the end info, resumes the helper, closes the waiting dialog and clears isMuted, so
        // back asks for confirmation again.
        if (AndroidInstantRuntime.support($ipChange, "11535")) {
            $ipChange.ipc$dispatch("11535", new Object[]{this, event});
            return;
        }

        createdTime = System.currentTimeMillis();
        if (event.isReStartSopCast) {
            setupRoomWidgets();
            initRedPacket();
            UIUtil.setGone(true, sopCastInfoView);
            if (luckyMoneyHelper != null) {
                luckyMoneyHelper.onResume();
            }
            WaitingProgressDialog.close();
            isMuted = false;
            setInterceptEnabled(false);
        }


    }


    /**
     * 结束直播
     */
    public void onEventMainThread(SopCastLiveEvents.SopCastStopEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "11536")) {
            $ipChange.ipc$dispatch("11536", new Object[]{this, event});
            return;
        }
        // The stop reason is recorded before the live is ended.
        reportLiveStop("stop_Stream_OnStop");
        stopLive();

    }

    /**
     * Does nothing when dataHandler is null.
     */
    private void reportLiveStop(String reason) {
        if (AndroidInstantRuntime.support($ipChange, "11537")) {
            $ipChange.ipc$dispatch("11537", new Object[]{this, reason});
            return;
        }
        if (dataHandler != null) {
            HashMap<String, String> args = new HashMap<>(6);
            args.put("live_stop_type", reason);
            dataHandler.trackEvent("User_Stop_live", args);
        }
    }


    /**
     * Each controller or view may not exist yet, so every one is null-checked before its animation
     * is stopped and its queue cleared.
     */
    private void releaseGiftAnimations() {
        if (AndroidInstantRuntime.support($ipChange, "11538")) {
            $ipChange.ipc$dispatch("11538", new Object[]{this});
            return;
        }

        if (mBigGiftEffectController != null) {
            mBigGiftEffectController.removeFrameAnimatorView();
            mBigGiftEffectController.clearShowMessage();
        }

        if (giftShowController != null) {
            giftShowController.removeAllGiftBoxViews();
            giftShowController.clearGiftMessage();
        }
        if (mDelayTimeView != null) {
            mDelayTimeView.clearViews();
        }
        if (mTreasureBoxView != null) {
            mTreasureBoxView.clearViews();
        }
        if (countTimeView != null) {
            countTimeView.clearViews();
        }
        if (bottomAnimView != null) {
            bottomAnimView.clearViews();
        }
        if (mSnowballLeftView != null) {
            mSnowballLeftView.clearViews();
        }
        if (mSnowballRightView != null) {
            mSnowballRightView.clearViews();
        }
    }


    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not showing.
     */
    private boolean isSopCastInfoShowing() {
        if (AndroidInstantRuntime.support($ipChange, "11539")) {
            return (boolean) $ipChange.ipc$dispatch("11539", new Object[]{this});
        }
        return sopCastInfoView.getVisibility() == View.VISIBLE;
    }
}
