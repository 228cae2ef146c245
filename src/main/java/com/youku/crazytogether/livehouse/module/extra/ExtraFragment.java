/*
 * Runs the extra layer of a live room: it plays gift effects on a frame-animation view, shows a
 * button that leaves the room for the phone broadcasting screen, and credits coins from gift
 * messages. onCreate loads roomInfo and the gift effect manager before any view exists, and
 * onCreateView binds the views. onViewCreated then joins the two in setupLiveButton, so that order
 * is required. Event handlers cache mute, chat, screen and gift-effect flags, and
 * onConfigurationChanged tracks orientation; the gift message handler reads these later.
 * prepareData refreshes room data and button visibility, and onDestroy unbinds views, passes
 * itself to EventBus's d and clears the handler.
 */
package com.youku.crazytogether.livehouse.module.extra;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.event.AudioMuteEvent;
import com.youku.crazytogether.livehouse.event.GiftEffectSwitchEvent;
import com.youku.crazytogether.livehouse.event.InteractionToggleEvent;
import com.youku.crazytogether.livehouse.event.ScreenStateEvent;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.LiveHouseBaseFragment;
import com.youku.crazytogether.livehouse.module.LiveHouseController;
import com.youku.crazytogether.livehouse.module.control.model.ToolBarSwitchCell;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageData;
import com.youku.laifeng.libcuteroom.service.CoinService;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.SessionManager;
import com.youku.laifeng.liblivehouse.control.activity.SopCastRoomActivity;
import com.youku.laifeng.liblivehouse.control.dialog.LuckyGiftWinDialog;
import com.youku.laifeng.liblivehouse.event.GiftMessageEvent;
import com.youku.laifeng.liblivehouse.utils.BigGiftEffectManager;
import com.youku.laifeng.liblivehouse.widget.frameAnimation.frameAnimView;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraFragment extends LiveHouseBaseFragment {

    @Bind(R.id.widget_frameAnimView)
    frameAnimView mFrameAnimView;
    @Bind(R.id.lf_imgv_startsopcast)
    ImageView m_livebtn;

    private Context context;
    /**
     * Latest mute flag from AudioMuteEvent, passed with each gift to the effect manager.
     */
    private boolean micMuted;
    private BigGiftEffectManager giftEffectManager; // 礼物特效
    /**
     * False until onConfigurationChanged sees landscape; it is sent to the lucky-gift dialog.
     */
    private boolean landscape;
    /**
     * Starts true, then is set from SessionManager in setupLiveButton and from
     * GiftEffectSwitchEvent; gifts are queued for animation only while it is true.
     */
    private boolean giftEffectEnabled = true;
    private boolean chatHidden;
    private boolean screenHidden;
    private com.badoo.mobile.util.WeakHandler weakHandler = new com.badoo.mobile.util.WeakHandler(new ExtraHandlerCallback(this));
    /**
     * Set in onCreate and prepareData; the gift handler reads its anchor and user ids, so it must
     * be non-null once gift messages arrive.
     */
    private RoomInfo roomInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().a(this);
        // Both values are needed later by setupLiveButton and the gift handler.
        roomInfo = reloadData();
        giftEffectManager = startNotifyThread();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lf_live_extra_layout, container, false);
        ButterKnife.bind(this, root);
        // On a restored instance, falls back to the controller's room info if reloadData gave
        // none.
        if (savedInstanceState != null) {
            if (roomInfo == null) {
                roomInfo = LiveHouseController.getInstance().getRoomInfo();
            }
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupLiveButton();
    }

    private void setupLiveButton() {
        // Needs giftEffectManager from onCreate and the view bound in onCreateView.
        giftEffectManager.setFrameAnimView(mFrameAnimView);
        if (SessionManager.getInstance().isGiftEffectOn()) {
            giftEffectEnabled = true;
        } else {
            giftEffectEnabled = false;
            // With effects turned off in the session, the manager's clearGifts is also called.
            giftEffectManager.clearGifts();
        }

        boolean visibile = startWaitThread().canStartSopCast();
        m_livebtn.setVisibility(visibile ? View.VISIBLE : View.GONE);

        // Changes the button's existing layout params in place to the portrait margin of 50 dp;
        // onConfigurationChanged later switches it between 50 and 240 dp.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) m_livebtn.getLayoutParams();
        param.bottomMargin = DensityUtil.dpToPx(50.0F);
        m_livebtn.setVisibility(visibile ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Also reached through the click listener set by the view binder. Shows a waiting dialog,
     * starts SopCastRoomActivity from the application context, which needs FLAG_ACTIVITY_NEW_TASK
     * because that context is not an activity, then finishes the current activity.
     */
    @OnClick(R.id.lf_imgv_startsopcast)
    protected void OnStartSopCastClick() {
        Intent intent = new Intent(context, SopCastRoomActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent.data.come.in.room", startWaitThread().getRoomData());
        com.fentazo.util.WaitingDialog.show(getActivity(), "等待进入手机直播页面", false, true);
        LibAppApplication.getAppContext().startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onEventMainThread(AudioMuteEvent e) {
        micMuted = e.muted;
    }

    public void onEventMainThread(ScreenStateEvent e) {
        screenHidden = e.hidden;
    }

    /**
     * Only the gift-effect switch cell changes giftEffectEnabled; events for other item types are
     * ignored.
     */
    public void onEventMainThread(GiftEffectSwitchEvent event) {
        if (event.itemType == ToolBarSwitchCell.ItemType.GIFT_EFFECT) {
            giftEffectEnabled = event.enabled;
        }
    }

    public void onEventMainThread(InteractionToggleEvent e) {
        chatHidden = e.hidden;
    }

    //送礼物消息处理
    public void onEventMainThread(GiftMessageEvent event) {
        // Three independent steps follow: queue the effect, credit a reward, credit the current
        // user's share. The anchor id is turned into a string here, so roomInfo and its anchor
        // must be set.
        ChatMessageData data = new ChatMessageData(event.message, roomInfo.anchor.id + "");
        // The effect is queued only while startWaitThread().isActive() holds and effects are
        // enabled; micMuted travels with the gift.
        if ((startWaitThread().isActive() && giftEffectEnabled)) {
            giftEffectManager.addGift(data, micMuted);
        }
        // A reward needs "r" above zero and message type 2; a non-numeric "r" makes
        // Integer.valueOf throw NumberFormatException out of the handler.
        if (Integer.valueOf(data.getString("r")) > 0 && data.getType() == 2) { //奖励金币
            if (startWaitThread().isActive()) {
                // Adds "r" to the stored coin count as longs and writes the sum back as a string:
                // coins "100" and r "20" give updateCoins("120").
                CoinService.updateCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins()) + Long.valueOf(data.getString("r"))));
                if (data.isLuckyWin()) { // 中奖
                    // Fills the dialog template with fields "n" and "t" and a key built by
                    // prefixing "g", so g "7" gives "xingmeng_gift_7".
                    String luckyGiftMsg = String.format(getResources().getString(R.string.str_lucky_gift_dlg_msg), data.getString("n"), "xingmeng_gift_" + data.getString("g"), data.getString("t"));
                    JSONArray giftResult = data.getJSONArray("rd");
                    // Appends one formatted piece for each "rd" entry whose "r" is non-zero,
                    // filled with its "r" and "q"; entries with "r" 0 add nothing.
                    for (int i = 0; i < giftResult.length(); i++) {
                        JSONObject obj = giftResult.optJSONObject(i);
                        if (obj.optInt("r") != 0)
                            luckyGiftMsg += String.format(getResources().getString(R.string.str_lucky_gift_dlg_add_msg), obj.optString("r"), obj.optString("q"));
                    }
                    // Swaps the final character for "!", so a message ending "abc," ends "abc!".
                    luckyGiftMsg = luckyGiftMsg.substring(0, luckyGiftMsg.length() - 1) + "!";
                    // The particle animation is skipped when the application has particles
                    // disabled, but the win dialog still opens.
                    if (!LibAppApplication.getInstance().isParticleDisabled())
                        giftParticleActivity.start(context);
                    // The dialog is an activity started from the application context with
                    // NEW_TASK, carrying the orientation, message and gift id.
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, LuckyGiftWinDialog.class);
                    intent.putExtra("intent.data.come.in.room.gift.landscape", landscape);
                    intent.putExtra("lucky_gift_win_message", luckyGiftMsg);
                    intent.putExtra("lucky_gift_win_id", data.getString("g"));
                    LibAppApplication.getAppContext().startActivity(intent);
                }
            }
        }
        // When "ti" equals the current user's id and isActive holds, "e" is added to the coins the
        // same way: 120 plus e "5" gives "125".
        if (data.getString("ti").equals(roomInfo.user.id + "") && startWaitThread().isActive()) { //当前用户收到礼物
            CoinService.updateCoins(String.valueOf(Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins()) + Long.valueOf(data.getString("e"))));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputed on every change because the gift dialog reads it.
        landscape = Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation;
        if (mFrameAnimView != null)
            mFrameAnimView.setViewWHonConfigurationChanged(newConfig);
        // Landscape lifts the button to 240 dp above the bottom; portrait restores the 50 dp set
        // in setupLiveButton.
        if (landscape) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) m_livebtn.getLayoutParams();
            param.bottomMargin = DensityUtil.dpToPx(240.0F);
        } else {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) m_livebtn.getLayoutParams();
            param.bottomMargin = DensityUtil.dpToPx(50.0F);
        }
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public void prepareData(Bundle bundle) {
        super.prepareData(bundle);
        roomInfo = reloadData();
        if (startWaitThread() != null) {
            boolean visibile = startWaitThread().canStartSopCast();
            if (visibile)
                m_livebtn.setVisibility(View.VISIBLE);
            else
                m_livebtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding nulls the bound views through the view binder; then the fragment passes itself
        // to EventBus.getDefault().d and drops the weak handler so it is not reused.
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().d(this);
        if (weakHandler != null) {
            weakHandler.a((Object) null);
            weakHandler = null;
        }
    }
}
