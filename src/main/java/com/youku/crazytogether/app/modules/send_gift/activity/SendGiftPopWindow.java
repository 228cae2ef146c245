/*
 * Shows a full-width popup anchored to the bottom of the screen for choosing and sending gifts or
 * red packets in a live room. The constructor inflates and binds the layout, registers on the
 * EventBus and calls initGifts. initGifts builds one page per gift category, restores the last
 * selection and wires the state, number-config and keyboard listeners. A send goes out through
 * ImManager under a fresh session id, and the result events arriving in onEventMainThread deduct
 * coins only when the response's _sid matches that id. dismiss() steps back through the keyboard
 * and the config page before closing, and release() cancels the session, unbinds views and
 * unregisters from the EventBus.
 */
package com.youku.crazytogether.app.modules.send_gift.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.GiftBalanceRefreshEvent;
import com.youku.crazytogether.app.events.GiftExitEvent;
import com.youku.crazytogether.app.events.GiftFinishEvent;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.events.room.response.GiftSendResultEvent;
import com.youku.crazytogether.app.events.room.response.RedPackSendResultEvent;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.im.downstream.ImDownstreamEvent;
import com.youku.crazytogether.app.modules.livehouse_new.widget.dialog.AccountSecurityDialog;
import com.youku.crazytogether.app.modules.send_gift.adapter.GiftGridAdapter;
import com.youku.crazytogether.app.modules.send_gift.adapter.GiftPagerAdapter2;
import com.youku.crazytogether.app.modules.send_gift.bean.CategoryGiftBean;
import com.youku.crazytogether.app.modules.send_gift.bean.GiftInfoBean;
import com.youku.crazytogether.app.modules.send_gift.bean.GiftLastSelectedBean;
import com.youku.crazytogether.app.modules.send_gift.bean.RedPackBean;
import com.youku.crazytogether.app.modules.send_gift.callback.GiftItemClickInterface;
import com.youku.crazytogether.app.modules.send_gift.event.panel.GiftPanelEvent;
import com.youku.crazytogether.app.modules.send_gift.fragment.GiftBaseView;
import com.youku.crazytogether.app.modules.send_gift.fragment.GiftPeopleView;
import com.youku.crazytogether.app.modules.send_gift.fragment.GiftXiuView;
import com.youku.crazytogether.app.modules.send_gift.util.GiftPanelHelper;
import com.youku.crazytogether.app.modules.send_gift.util.GiftSPUtil;
import com.youku.crazytogether.app.modules.send_gift.util.ParseGiftDataUtil;
import com.youku.crazytogether.app.modules.send_gift.view.GiftConfigNumLayout;
import com.youku.crazytogether.app.modules.send_gift.view.GiftKeyBoardPopWindow;
import com.youku.crazytogether.app.modules.send_gift.view.GiftStateLayout;
import com.youku.crazytogether.app.modules.ugc2.util.ActivityViewHelper;
import com.youku.crazytogether.app.widgets.NoScrollGridView;
import com.youku.crazytogether.app.widgets.PagerSlidingTabStrip;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageChecker;
import com.youku.laifeng.sword.json.JsonParser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing GiftItemClickInterface lets every category page report taps back here, because
 * initGifts passes this to each page.
 */
public class SendGiftPopWindow extends PopupWindow implements GiftItemClickInterface {
    Context context;
    int liveType;
    /**
     * Forced to 0 in the constructor when liveType is 8.
     */
    int giftCount;
    String receiverId;
    private String teamId;
    private String showId;

    /**
     * Starts empty, so release() skips cancelSession if nothing was sent. Each send overwrites it,
     * so only the response to the latest send can match.
     */
    String sessionId = "";

    @Bind(R.id.id_pager_s_t_s)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.id_view_pager)
    ViewPager mViewPager;
    @Bind(R.id.id_gift_state_layout)
    GiftStateLayout mGiftStateLayout;
    @Bind(R.id.id_gift_show_layout)
    LinearLayout mGiftShowLayout;
    @Bind(R.id.id_gift_config_layout)
    GiftConfigNumLayout mGiftConfigNumLayout;
    @Bind(R.id.id_view_switcher_id)
    ViewSwitcher mViewSwitcher;



    /**
     * These two lists run in parallel: index i of each belongs to category i, and both are handed
     * to GiftPagerAdapter2.
     */
    private ArrayList<GiftBaseView> giftViews = new ArrayList<>();
    private ArrayList<String> giftTitles = new ArrayList<>();

    @OnClick(value = R.id.id_space)
    public void close(){
        dismiss();
    }

    /**
     * Created in initGifts. dismiss() dereferences it without a null check, so initGifts must run
     * first, which the constructor ensures.
     */
    private GiftKeyBoardPopWindow keyboardPopWindow;


    /**
     * Bound to the main looper so the delayed guide and reset tasks run on the UI thread.
     * release() removes any that are still pending.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    long selectedNum;

    GiftInfoBean selectedGift;

    /**
     * These hold a copy of the selection taken at send time. The result handlers price the
     * deduction from what was actually sent, even if the user has picked another gift in the
     * meantime.
     */
    GiftInfoBean sentGift;
    long sentNum;

    GiftSPUtil giftSpUtil;
    GiftPanelHelper panelHelper;

    /**
     * When set, dismiss() skips the step-back handling and closes at once; dismiss() clears it
     * again.
     */
    private boolean forceDismiss;
    @Bind(R.id.id_guide_vs_layout)
    ViewStub viewStub;

    /**
     * The context must be an Activity, because it is cast to Activity here and again in toggle().
     */
    public SendGiftPopWindow(Context context, int liveType, String showId, String receiverId, String teamId, int giftCount) {
        super();
        this.context = context;
        this.liveType = liveType;
        this.showId = showId;
        this.receiverId = receiverId;
        this.teamId = teamId;
        this.giftCount = giftCount;

        if (liveType == 8 ){
            this.giftCount = 0;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.lf_activity_send_gift_3, null);
        ButterKnife.bind(this, mMenuView);

        final int width = context.getResources().getDisplayMetrics().widthPixels;
        // The height leaves out the status bar, so the popup fills the screen below it.
        final int height = ViewUtils.getDisplayHeight((Activity) context) - ViewUtils.getStatusBarHeight(context);

        // 设置弹出窗体的View
        this.setWidth(width);
        this.setHeight(height);
        this.setContentView(mMenuView);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.emotionPopupAnimation);
        // 设置弹出窗体可点击
        this.setOutsideTouchable(true);
        // Focus lets the popup receive the back key, which ends up in dismiss().
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOnDismissListener(dismissListener);

        // A fully transparent background. A non-null background is what lets outside touches and
        // the back key dismiss a PopupWindow on older platform versions.
        ColorDrawable dw = new ColorDrawable(0);

        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        mMenuView.setFocusable(true);
        mMenuView.setFocusableInTouchMode(true);

        // Stays registered until release() unregisters it.
        EventBus.getDefault().register(this);

        initGifts();
    }

    /**
     * Each back press or outside tap steps back one level. With the keyboard open, the first press
     * only hides it. With the switcher on child 1, the next press returns to child 0. Only after
     * that does the window close.
     */
    @Override
    public void dismiss() {
        // Unless forced, close the number keyboard or the number config page first
        if (!forceDismiss) {
            if (keyboardPopWindow.isShowing()) {
                keyboardPopWindow.toggle();
                return;
            }
            if (mViewSwitcher != null && mViewSwitcher.getVisibility() == View.VISIBLE) {
                if (mViewSwitcher.getDisplayedChild() == 1) {
                    mGiftStateLayout.setVisibility(View.VISIBLE);
                    mViewSwitcher.setVisibility(View.VISIBLE);
                    mViewSwitcher.setDisplayedChild(0);
                    panelHelper.onShow();
                    return;
                }
            }
        }
        // Cleared on every real close, so a forced close applies to one dismiss only.
        forceDismiss = false;
        super.dismiss();
    }

    /**
     * Posts GiftPanelEvent(true) before showing, then anchors the popup at the bottom of the
     * activity's root view.
     */
    public void toggle() {
        if (isShowing()) {
            dismiss();
        } else {
            EventBus.getDefault().post(new GiftPanelEvent(true));
            showAtLocation(ActivityViewHelper.getRootView((Activity) context), Gravity.BOTTOM, 0, 0);
            panelHelper.onShow();
        }
    }

    private void initGifts() {
        giftViews.clear();
        // A null list shows a toast and builds no pages. The rest of the setup, including
        // restoring the selection and creating the listeners, still runs.
        ArrayList<CategoryGiftBean> list = ParseGiftDataUtil.getInstance().getCategoryGiftInfoBaseShowId(showId);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                giftTitles.add(list.get(i).name);
                int gid = list.get(i).gid;

                // When liveType is 8 each category gets a GiftPeopleView page, and otherwise a
                // GiftXiuView.
                if (liveType == 8) {
                    GiftPeopleView peopleView = new GiftPeopleView(context);
                    peopleView.setCategory(showId, gid);
                    giftViews.add(peopleView);
                    peopleView.setGiftItemClickInterface(this);
                } else {
                    GiftXiuView xiuView = new GiftXiuView(context);
                    xiuView.setCategory(showId, gid);
                    giftViews.add(xiuView);
                    xiuView.setGiftItemClickInterface(this);
                }
            }

            // 设置页包含页数
            mViewPager.setOffscreenPageLimit(10);
            // 设置页面适配器
            GiftPagerAdapter2 pagerAdapter = new GiftPagerAdapter2(giftViews, giftTitles);
            mViewPager.setAdapter(pagerAdapter);
            // 设置页面指示器adapter
            mPagerSlidingTabStrip.setViewPager(mViewPager);

            if (liveType == 8) {
                mPagerSlidingTabStrip.setVisibility(View.GONE);
            }

        } else {
            ViewUtils.showToast("暂时没有礼物");
        }

        giftSpUtil = new GiftSPUtil(context);
        String lastSelected = giftSpUtil.getLastSelected(liveType);
        GiftLastSelectedBean lastBean;
        // With nothing stored for this liveType, a default bean is used.
        if (TextUtils.isEmpty(lastSelected)) {
            lastBean = new GiftLastSelectedBean(-1, -1, false);
        } else {
            lastBean = JsonParser.parseObject(lastSelected, GiftLastSelectedBean.class);
        }
        // A red packet is converted to a GiftInfoBean so the send path can treat it like a gift,
        // and its copies become the stored count.
        if (lastBean.isRedPacket) {
            RedPackBean pack = ParseGiftDataUtil.getInstance().getRedPacketInfoById(lastBean.giftId + "");
            selectedGift = ParseGiftDataUtil.getInstance().convertR2G(pack);
            lastBean.giftNum = selectedGift.copies;
        } else if (lastBean.giftId == -9) {
            selectedGift = new GiftInfoBean();
            selectedGift.id = -9;
            selectedGift.GirdViewType = 1;
        } else {
            selectedGift = ParseGiftDataUtil.getInstance().getGiftInfoById(lastBean.giftId + "");
        }
        selectedNum = lastBean.giftNum;
        // Stored in the ParseGiftDataUtil singleton, where onGiftItemClick reads it back.
        ParseGiftDataUtil.getInstance().setLastSelectedGid(lastBean.giftId);
        // For a red packet the state layout shows 1, while selectedNum keeps the copies count.
        if (lastBean.isRedPacket) {
            mGiftStateLayout.setSelNum(1);
        } else {
            mGiftStateLayout.setSelNum(selectedNum);
        }

        refreshGiftState();

        mViewSwitcher.setAnimateFirstView(true);
        mGiftStateLayout.setOnGiftStateClickListener(stateListener);
        mGiftConfigNumLayout.setOnGiftConfigClickListener(configListener);

        keyboardPopWindow = new GiftKeyBoardPopWindow(context);
        keyboardPopWindow.setListener(keyboardListener);

        panelHelper = new GiftPanelHelper(liveType);
    }

    public void refreshGiftState() {
        if (mGiftStateLayout != null) {
            mGiftStateLayout.refreshCoin();

        }
    }

    /**
     * These listeners are field initializers. They run before the constructor body, so they
     * already exist when the constructor calls setOnDismissListener and initGifts.
     */
    private OnDismissListener dismissListener = new PopDismissListener(this);

    private GiftStateLayout.OnGiftStateListener stateListener = new GiftStateClickListener(this);


    /**
     * The guide shows once only, because the flag is marked before inflating. The stub is inflated
     * and a HideGuideTask is posted to run 3000 ms later.
     */
    private void showGuide() {
        if (!giftSpUtil.isShowed()) {
            giftSpUtil.markShowed();
            if (viewStub != null) {
                viewStub.inflate();
            }
            mainHandler.postDelayed(new HideGuideTask(this), 3000);
        }
    }


    private GiftConfigNumLayout.OnGiftConfigClickListener configListener = new ConfigNumClickListener(this);

    private GiftKeyBoardPopWindow.OnNumberSelectedListener keyboardListener = new KeyBoardNumberListener(this);

    /**
     * Posts a ResetSelectionTask to run 300 ms later, toggles the keyboard popup and tells
     * panelHelper the send has finished.
     */
    final void onSendFinished() {
        mainHandler.postDelayed(new ResetSelectionTask(this), 300);
        keyboardPopWindow.toggle();

        panelHelper.onSendFinished();

    }

    /**
     * Sends "SendGift", or "PeopleLiveSendGift" when liveType is 8. The body carries the gift id
     * (g), quantity (q), teamId (ti), receiverId (r) and the new session id (_sid).
     */
    final void sendGiftMessage() {
        try {
            JSONObject body = new JSONObject();
            String cmd = "SendGift";
            if (liveType == 8) {
                cmd = "PeopleLiveSendGift";
            }
            sessionId = ImManager.getInstance().createSessionId(cmd);
            body.put("g", selectedGift.id);
            body.put("q", selectedNum);
            body.put("ti", teamId);
            body.put("r",receiverId);
            body.put("_sid", sessionId);
            // The copy is taken before sendMessage, so a fast response already sees the values
            // that were sent.
            sentGift = selectedGift;
            sentNum = selectedNum;
            ImManager.getInstance().sendMessage(sessionId, cmd, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends "PLUAssignRedpack" with the red packet id as rdid under a new session id. As with
     * gifts, it keeps a copy of the selection for the result handler.
     */
    final void sendRedPackMessage() {
        JSONObject body = new JSONObject();
        sessionId = ImManager.getInstance().createSessionId("PLUAssignRedpack");

        try {
            body.put("rdid", selectedGift.id);
            body.put("s", "");
            body.put("_sid", sessionId);
            sentGift = selectedGift;
            sentNum = selectedNum;
            ImManager.getInstance().sendMessage(sessionId, "PLUAssignRedpack", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void onEventMainThread(GiftSendResultEvent event) {
        if (event.isTimeout) {
            ViewUtils.showToast("礼物赠送超时了");
        } else {
            try {
                JSONObject root = new JSONObject(event.response);
                JSONObject body = root.optJSONObject("body");
                int cd = body.optInt("cd", -1);

                if (cd == 0) {
                    // A response whose _sid differs from the current sessionId is ignored, for
                    // example one that answers an earlier send.
                    if (body.optString("_sid", "").equals(sessionId)) {
                        // The new balance is the current coins minus price times count. For
                        // example, 1000 coins with a price of 20 and sentNum 3 gives 940.
                        UserInfo.getInstance().updateCoins(String.valueOf((Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins())) - (sentGift.price * sentNum)));
                        String numer = sentNum + "";
                        ViewUtils.showToast("成功赠送 " + numer + " 个 " + sentGift.name);
                        mGiftStateLayout.refreshCoin();
                    }
                } else if (cd == -3) {
                    showRechargeDialog();
                } else {
                    Toast.makeText(context, body.optString("m", "礼物赠送失败了"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same flow as the gift result: on timeout it shows a toast, and on cd 0 with a
     * matching _sid it deducts price times sentNum.
     */
    public synchronized void onEventMainThread(RedPackSendResultEvent event) {
        if (event.isTimeout) {
            ViewUtils.showToast("红包赠送超时了");
        } else {
            try {
                JSONObject root = new JSONObject(event.response);
                JSONObject body = root.optJSONObject("body");
                int cd = body.optInt("cd", -1);

                if (cd == 0) {
                    String sid = body.optString("_sid", "");
                    if (sid.equals(sessionId)) {
                        UserInfo.getInstance().updateCoins(String.valueOf((Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins())) - (sentGift.price * sentNum)));
                        ViewUtils.showToast("赠送成功");

                        mGiftStateLayout.refreshCoin();
                    }
                } else if (cd == -3) {
                    showRechargeDialog();
                } else {
                    Toast.makeText(context, body.optString("m", "红包赠送失败了"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the card content fails ChatMessageChecker, the window closes at once and skips the
     * step-back handling.
     */
    public void onEventMainThread(RoomEvents.CardResponseEvent event) {
        final String cont = event.content;
        if (!new ChatMessageChecker(cont).isValid()) {
            forceDismiss = true;
            dismiss();
        }
    }

    /**
     * The confirm and cancel handling of the dialog lives in RechargeDialogListener, which
     * receives this window.
     */
    final void showRechargeDialog() {
        AccountSecurityDialog accountDialog = new AccountSecurityDialog("余额不足", "当前星币不足,充值才能继续送礼,是否去充值?", "取消",
                "充值", context, R.style.DialogStyle, new RechargeDialogListener(this));
        accountDialog.show();
    }

    final void goToRecharge() {
        // startActivity throws ActivityNotFoundException if no component handles this action.
        Intent intent = new Intent("android.intent.action.garbeto.dorecharge");
        context.startActivity(intent);
    }

    /**
     * Finish and exit events both force an immediate close.
     */
    public void onEventMainThread(GiftFinishEvent event) {
        forceDismiss = true;
        dismiss();
    }

    public void onEventMainThread(GiftExitEvent event) {
        forceDismiss = true;
        dismiss();
    }

    /**
     * The balance is refreshed only for downstream messages that did not time out and carry cd 0.
     */
    public void onEventMainThread(ImDownstreamEvent event) {
        if (!event.isTimeout) {
            if (event.message.body.cd == 0) {
                refreshGiftState();
            }
        }
    }

    public void onEventMainThread(GiftBalanceRefreshEvent event) {
        refreshGiftState();
    }

    /**
     * Should be called once the window is no longer needed. After unbind the view fields are null,
     * which is why refreshGiftState and dismiss check them for null.
     */
    public void release() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }


        if (!TextUtils.isEmpty(sessionId)) {
            ImManager.getInstance().cancelSession(sessionId);
        }
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGiftItemClick(AdapterView<?> parent, View view, int position, long id, GiftGridAdapter mAdapter) {
        showGuide();

        // This loop runs before the new id is stored, so every adapter on every page receives the
        // previously selected id.
        for (GiftBaseView v : giftViews) {
            HashMap<GiftGridAdapter, NoScrollGridView> maps = v.gridViewByAdapter;
            for (GiftGridAdapter adapter : maps.keySet()) {
                adapter.refreshSelection(maps.get(adapter), ParseGiftDataUtil.getInstance().getLastSelectedGid());
            }
        }

        selectedGift = mAdapter.getItem(position);
        ParseGiftDataUtil.getInstance().setLastSelectedGid(selectedGift.id);
        mAdapter.setSelection(parent, position);

        // Every new pick resets the count to 1 and resets the send button.
        selectedNum = 1;
        mGiftStateLayout.setSelNum(selectedNum);
        mGiftStateLayout.resetSendButton();

    }

}
