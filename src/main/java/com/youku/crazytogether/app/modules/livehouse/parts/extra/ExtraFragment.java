/*
 * Plays big-gift animations and shows lucky-win tips in the live room, driven by EventBus
 * messages. onCreate registers on the bus and fetches the room info and the gift effect manager.
 * Once ButterKnife has bound the view, init() hands the manager the frame animation view and reads
 * the saved effects setting. Main-thread events keep flags such as keyboard visibility and the
 * effects switch, and gift events read them later. Gift events queue effects, update the stored
 * coin balance and build win text, while tips are posted through a weak handler that onDestroy
 * clears after unregistering.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.extra;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.badoo.mobile.util.WeakHandler;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.controller.LiveHouseDataHandler;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.manager.BigGiftEffectManager;
import com.youku.crazytogether.app.modules.livehouse.parts.LiveHouseBaseFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.control.event.ToolBarEvent;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.ToolBarSwitchCell;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.module.room.livehouse.giftEffect.activity.giftParticleActivity;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraFragment extends LiveHouseBaseFragment {


    @Bind(R.id.widget_frameAnimView)
    FrameAnimatorView mFrameAnimatorView;
    private boolean mSoftKeyBoardVisibility;
    private boolean isRoomUserOperateDialogShowing;
    private BigGiftEffectManager bigGiftEffectManager;
    /**
     * Starts true, but init() overwrites it from the saved setting and a GIFT_EFFECT toolbar
     * switch can change it later; it decides whether gift effects are queued at all.
     */
    private boolean mIsPlayAnimation = true;
    private BeanUserInfo mUserInfo;
    private boolean isLiveRoomAnchorDynamicActOpen;
    private RoomInfo mRoomInfo;
    private Context mContext;
    private LuckyGiftWinTip mLuckyGiftWinTip;
    private LuckyStampWinTip mLuckyStampWinTip;
    private boolean isLand;
    /**
     * The callback handles no messages; the handler is only used to post runnables to the looper
     * of the thread that builds the fragment.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Override
    public int getIndex() {
        return 3;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so onEvent can launch the particle activity without going through the view.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration stays active until onDestroy, so gift events keep arriving across view
        // recreation.
        EventBus.getDefault().register(this);
        mRoomInfo = getRoomInfo();
        bigGiftEffectManager = bigGiftEffectManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lf_live_extra_layout,container,false);
        ButterKnife.bind(this, rootView);

        // Only on recreation from saved state, and only when getRoomInfo() gave null, does this
        // fall back to the room info held by LiveHouseDataHandler.
        if(null!=savedInstanceState && null==mRoomInfo){
            mRoomInfo = LiveHouseDataHandler.getInstance().getRoomInfo();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init() needs the field that ButterKnife binds in onCreateView, so it runs here rather
        // than in onCreate.
        init();
    }

    private void init(){
        mFrameAnimatorView.closeOld();
        bigGiftEffectManager.setmFrameAnimatorView(mFrameAnimatorView);
        // The saved preference sets the initial effect state; when it is off, messages already
        // held by the manager are cleared.
        if (CommonSettingRecode.getInstance().isPlayAnimation()) {
            mIsPlayAnimation = true;
        } else {
            mIsPlayAnimation = false;
            bigGiftEffectManager.clearShowMessage();
        }

        mUserInfo = UserInfo.getInstance().getUserInfo();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The onEventMainThread prefix makes EventBus deliver these on the main thread; the keyboard
     * flag is passed along with each gift effect.
     */
    public void onEventMainThread(LiveRoomEvents.SoftKeyBoardVisiabilityEvent event1) {
        mSoftKeyBoardVisibility = event1.show;
    }

    public void onEventMainThread(LiveRoomEvents.RoomUserOperateDialogEvent eventRoomUserOperateDialogEvent) {
        isRoomUserOperateDialogShowing = eventRoomUserOperateDialogEvent.isShowing;
    }


    /**
     * Only the GIFT_EFFECT switch is used here; other toolbar items are ignored.
     */
    public void onEventMainThread(ToolBarEvent.ToolBarSwitchEvent toolBarEvent) {
        if (toolBarEvent.type == ToolBarSwitchCell.ItemType.GIFT_EFFECT) {
            mIsPlayAnimation = toolBarEvent.open;
        }
    }

    public void onEventMainThread(LiveRoomEvents.EnterLiveRoomAnchorDynamicEvent eventRoomUserOperateDialogEvent) {
        isLiveRoomAnchorDynamicActOpen = eventRoomUserOperateDialogEvent.isDynamicActOpened;
    }

    /**
     * Named onEvent, so EventBus calls it on the posting thread; for that reason the tip below is
     * built inside postToUi.
     */
    public void onEvent(ImDownEvents.SendGiftEvent sendGiftEvent) {
        final GiftMessage giftMsg = new GiftMessage(mUserInfo, sendGiftEvent.args, mRoomInfo.anchor.id + "");

        // Effects are queued only after the room is entered and while effects are enabled.
        if (getDataHandler().isEnter() && mIsPlayAnimation) {
            bigGiftEffectManager.addGiftShowMessage(giftMsg, mSoftKeyBoardVisibility);
        }
        // The body value "r" must parse as a positive integer, the message source must be 2 and
        // the room must be entered.
        if (Integer.valueOf(giftMsg.getBodyValueByKey("r")) > 0
                && giftMsg.getMesasgeSource() == 2 && getDataHandler().isEnter()) {
            // 更新本地余额
            Long newCoins = Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins()) + Long.valueOf(giftMsg.getBodyValueByKey("r"));
            // With stored coins "100" and "r" "50", the new balance sent is "150"; both values are
            // parsed as longs.
            OldServiceProxy.updateUserCoins(String.valueOf(newCoins));
            if (giftMsg.hasGift()) {
                // Fills the template with "n", the token "xingmeng_gift_" plus the "g" id, and
                // "t"; the token is later drawn as the gift image.
                String hornResult = String.format(getResources().getString(R.string.str_lucky_gift_dlg_msg),
                        giftMsg.getBodyValueByKey("n"), "xingmeng_gift_" + giftMsg.getBodyValueByKey("g"), giftMsg.getBodyValueByKey("t"));

                // Each "rd" entry with a nonzero "r" adds one piece from the add template, filled
                // with its "r" and "q" strings; entries with zero are skipped.
                JSONArray tmp = giftMsg.getBodyArrayByKey("rd");
                for (int i = 0; i < tmp.length(); i++) {
                    JSONObject item = tmp.optJSONObject(i);
                    if(item.optInt("r") != 0){
                        String hornResultItem = String.format(getResources().getString(R.string.str_lucky_gift_dlg_add_msg),
                                item.optString("r"), item.optString("q"));
                        hornResult += hornResultItem;
                    }
                }
                // Drops the final character and appends "!", so text ending "abc," becomes "abc!".
                hornResult = hornResult.substring(0, hornResult.length() - 1) + "!";

                if (!LFBaseWidget.issOpenGL3_0Bigger()) {
                    giftParticleActivity.launchEmpty(mContext);
                }

                // A final copy lets the runnable capture the finished text.
                final String hornResultTemp = hornResult;

                // Building the tip touches views, so it is posted to the handler rather than run
                // on the event thread.
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        String reg = "xingmeng_gift_[0-9]";
                        String resultId = giftMsg.getBodyValueByKey("g");
                        // An id of two or more digits needs a pattern of its length, for example
                        // "12" → "xingmeng_gift_[0-9]{2}". A one-digit id keeps the single-digit
                        // pattern.
                        if (resultId.length() >= 2)
                            reg = "xingmeng_gift_[0-9]{" + resultId.length() + "}";
                        // getExpressionString matches reg in the text and uses the file under the
                        // gifts directory named after the id, e.g. ".../xingmeng_gift_12", for the
                        // match.
                        SpannableString spannableString = RegularExpressionUtil.getExpressionString(
                                hornResultTemp, reg, LFFilePathUtils.getInstance().getGiftsDirPath() +
                                        File.separator + "xingmeng_gift_" + resultId
                        );
                        // The field keeps only the latest tip, and that is the one onDestroyView
                        // hides.
                        mLuckyGiftWinTip= LuckyGiftWinTip.makeToast(getContext(),spannableString);
                        mLuckyGiftWinTip.show();
                    }
                });

            }
        }

        // Checked apart from the block above: when "ti" equals the current room user's id, "e" is
        // added to the stored coins, e.g. 150 + 20 gives 170.
        if (giftMsg.getBodyValueByKey("ti").equals(mRoomInfo.user.id + "")
                && getDataHandler().isEnter()) {
            Long newCoins = Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins()) + Long.valueOf(giftMsg.getBodyValueByKey("e"));
            OldServiceProxy.updateUserCoins(String.valueOf(newCoins));
        }
    }


    public void onEvent(final ImDownEvents.EventLuckyGiftEvent eventLuckyGiftEvent) {
        final String response = eventLuckyGiftEvent.responseArgs;
        // Nothing is shown for empty text, a null parse result, a missing "body" object or a
        // checkOPT failure for this room's id.
        if (!TextUtils.isEmpty(response)) {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
            if (null != jsonObject) {
                final com.alibaba.fastjson.JSONObject bodyObject = jsonObject.getJSONObject("body");
                if (null != bodyObject && eventLuckyGiftEvent.checkOPT(String.valueOf(mRoomInfo.room.id))) {
                    postToUi(new Runnable() {
                        @Override
                        public void run() {
                            mLuckyStampWinTip = LuckyStampWinTip.makeToast(getContext(), bodyObject.getString("nm"), bodyObject.getString("mm"));
                            mLuckyStampWinTip.show();
                        }
                    });
                }
            }
        }
    }

    private void postToUi(Runnable runnable) {
        // The field is read once, so the null check and the post act on the same reference.
        WeakHandler handler = mWeakHandler;
        if (null != handler) {
            handler.post(runnable);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The view is null before binding and after unbind, so the size update is skipped then.
        if (null != mFrameAnimatorView) {
            mFrameAnimatorView.setViewWHonConfigurationChanged(newConfig);
        }
    }


    @Override
    public void onNewIntent(Bundle bundle) {
        super.onNewIntent(bundle);
        // Room info is read again so later gift messages use the anchor and user ids of the new
        // intent's room.
        mRoomInfo = getRoomInfo();
        if(getDataHandler()!=null){
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a tip that is on screen is hidden; recycle clears the shared static Toast so the
        // next tip builds a new one.
        if (mLuckyGiftWinTip != null && mLuckyGiftWinTip.isShown()) {
            mLuckyGiftWinTip.hide();
            mLuckyGiftWinTip.recycle();
        }
        if (mLuckyStampWinTip != null && mLuckyStampWinTip.isShown()) {
            mLuckyStampWinTip.hide();
            mLuckyStampWinTip.recycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Through the binder this sets mFrameAnimatorView to null.
        ButterKnife.unbind(this);
        // Unregistering happens before the handler is nulled; a handler already in flight posts
        // through postToUi, which skips a null mWeakHandler.
        EventBus.getDefault().unregister(this);

        if (null != mWeakHandler) {
            // Passing null removes every pending runnable, so no tip is built after the fragment
            // is destroyed.
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }


    }



}
