/*
 * Gift panel activity that shows gift categories as fragment pages, tracks one selected gift and
 * count, and sends gift or red packet requests over the socket client. onCreate binds views,
 * registers with EventBus and reads the intent extras, then schedules delayed setup on the
 * main-thread handler. setupGiftPanel builds the pages and restores the last saved selection for
 * the room type. The send methods record the session id and a copy of the gift and count; the
 * EventBus response handlers use that copy to deduct coins and show the result. finish cancels
 * pending work, saves the current selection and unbinds, so a later panel for the same room type
 * starts from that selection.
 */
package com.youku.crazytogether.app.modules.send_gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.widget.dialog.AccountSecurityDialog;
import com.youku.crazytogether.app.modules.send_gift.adapter.GiftGridAdapter;
import com.youku.crazytogether.app.modules.send_gift.adapter.GiftPagerAdapter;
import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftLastSelectedBean;
import com.youku.laifeng.lib.gift.common.model.RedPackBean;
import com.youku.crazytogether.app.modules.send_gift.listener.GiftItemClickInterface;
import com.youku.crazytogether.app.modules.send_gift.fragment.GiftBaseFragment;
import com.youku.crazytogether.app.modules.send_gift.fragment.SendGiftPeopleFragment;
import com.youku.crazytogether.app.modules.send_gift.fragment.SendGiftXiuFragment;
import com.youku.crazytogether.app.modules.send_gift.util.GiftSPUtil;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.crazytogether.app.modules.send_gift.view.GiftConfigNumLayout;
import com.youku.crazytogether.app.modules.send_gift.view.GiftKeyBoardPopWindow;
import com.youku.crazytogether.app.modules.send_gift.view.GiftStateLayout;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.lib.gift.panel.util.GiftVisibleHeightChangeUtil;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SendGiftActivity2 extends FragmentActivity implements GiftItemClickInterface {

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
    @Bind(R.id.id_guide_vs_layout)
    ViewStub viewStub;

    /**
     * Every delayed task in this activity is posted to this one main-looper handler, so finish and
     * onDestroy can drop all of them with a single removeCallbacksAndMessages(null).
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private GiftKeyBoardPopWindow keyBoardPopWindow;

    /**
     * Holds the session id of the most recent send request and stays empty until a send happens.
     * finish cancels it when it is non-empty, and the red packet response handler compares the
     * reply's _sid against it.
     */
    private String sessionId = "";
    private GiftSPUtil giftSpUtil;

    /**
     * Filled in setupGiftPanel with one fragment per category, in category order. onGiftSelected
     * walks all of them to refresh their grids.
     */
    private List<GiftBaseFragment> giftFragments = new ArrayList<>();

    /**
     * These listeners are built when the activity object is constructed, before onCreate runs.
     * They are attached to the views and the keyboard only in setupGiftPanel.
     */
    private GiftStateLayout.OnGiftStateListener giftStateListener = new GiftStateCallback(this);
    private GiftConfigNumLayout.OnGiftConfigClickListener giftConfigListener = new GiftConfigCallback(this);
    private GiftKeyBoardPopWindow.OnNumberSelectedListener keyBoardListener = new KeyBoardCallback(this);

    int roomType;
    private String showId;
    private String roomId;
    private String anchorId;
    /**
     * loadIntentExtras forces this to 0 when roomType is 8.
     */
    int anchorGiftNum;

    // 礼物选择相关
    GiftInfoBean selectedGift;
    /**
     * selectedGift and selectedNum are the current choice in the panel. sentGift and sentNum are
     * copies taken at send time, so a response is priced with what was actually sent even if the
     * user has picked another gift since.
     */
    long selectedNum;
    GiftInfoBean sentGift;
    long sentNum;

    GiftVisibleHeightChangeUtil giftPanelHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_send_gift_2);

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        loadIntentExtras();

        // For roomType 8 the tab strip is hidden here, and hidden again after the adapter is
        // attached in setupGiftPanel.
        if (roomType == 8) {
            mPagerSlidingTabStrip.setVisibility(View.GONE);
        } else {
            mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
        }

        // Setup is not run inline; DelayedInitTask is posted 30 * 5 + 15 = 165 ms later on the
        // main handler.
        mainHandler.postDelayed(new DelayedInitTask(this), 30 * 5 + 15);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the coin display also refreshes when returning from another
        // activity, such as the one startRecharge opens.
        mGiftStateLayout.refreshCoin();
    }

    /**
     * 加载intent传递的参数
     */
    private void loadIntentExtras() {
        // Missing extras give 0 for the int values and null for the strings, and a null showId
        // goes straight into the category lookup.
        roomType = getIntent().getIntExtra("room_type", 0);

        showId = getIntent().getStringExtra("show_id");

        roomId = getIntent().getStringExtra("room_id");

        anchorId = getIntent().getStringExtra("anchor_id");

        anchorGiftNum = getIntent().getIntExtra("anchor_gift_num", 0);

        if (roomType == 8)
            anchorGiftNum = 0;
    }

    /**
     * 设置礼物面板
     */
    final void setupGiftPanel() {

        // 加载礼物内容部分
        ArrayList<CategoryGiftBean> categoryList = ParseGiftDataUtil.getInstance()
                .getCategoryGiftInfoBaseShowId(showId);
        // A null category list only shows a toast and leaves the pager empty; the selection
        // restore below still runs.
        if (categoryList != null) {
            // 构建tab标题
            ArrayList<String> titleList = new ArrayList<String>();
            // Each category adds a tab title and a fragment whose arguments carry showId under
            // category_id and the category gid. Room type 8 uses SendGiftPeopleFragment and every
            // other type uses SendGiftXiuFragment.
            for (int i = 0; i < categoryList.size(); i++) {
                titleList.add(categoryList.get(i).name);
                Bundle bundle = new Bundle();
                bundle.putString("category_id", showId);
                bundle.putInt("g_id", categoryList.get(i).gid);
                if (roomType == 8) {
                    giftFragments.add(SendGiftPeopleFragment.newInstance(bundle));
                } else {
                    giftFragments.add(SendGiftXiuFragment.newInstance(bundle));
                }
            }

            // Keeps up to 10 pages on each side of the current page attached, instead of the
            // default of 1.
            mViewPager.setOffscreenPageLimit(10);
            GiftPagerAdapter pagerAdapter = new GiftPagerAdapter(getSupportFragmentManager(), titleList, giftFragments);
            mViewPager.setAdapter(pagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            if (roomType == 8) {
                mPagerSlidingTabStrip.setVisibility(View.GONE);
            }

        } else {
            ViewUtils.showToast("暂时没有礼物");
        }

        // 获取上次选择的礼物
        // 0 获取上次选的gid. 默认-1
        // 1 判断是否为红包
        // 2 取得对应gift
        // 3 取得对应num
        giftSpUtil = new GiftSPUtil(SendGiftActivity2.this);
        GiftLastSelectedBean lastSelectedBean;
        // The saved selection is stored as JSON per roomType. An empty value yields a bean with
        // all three fields set to -1, so the gift lookup below searches for the id "-1".
        String lastSelected = giftSpUtil.getLastSelected(roomType);
        if (TextUtils.isEmpty(lastSelected))
            lastSelectedBean = new GiftLastSelectedBean(-1, -1, -1);
        else
            lastSelectedBean = JsonParser.parse(lastSelected, GiftLastSelectedBean.class);

        // girdViewType 2 takes the red packet path: the id is looked up among red packets and
        // converted to a GiftInfoBean with convertR2G. Any other type is looked up as an ordinary
        // gift by its id as a string.
        if (lastSelectedBean.girdViewType == 2) {
            RedPackBean redPackBean = ParseGiftDataUtil.getInstance().getRedPacketInfoById("" + lastSelectedBean.giftId);
            selectedGift = ParseGiftDataUtil.getInstance().convertR2G(redPackBean);
            // For a red packet the stored count is replaced by 1, matching the state layout
            // below.
            lastSelectedBean.giftNum = 1;
        } else {
            selectedGift = ParseGiftDataUtil.getInstance().getGiftInfoById("" + lastSelectedBean.giftId);
        }

        // For example, a saved bean with giftId 5, giftNum 10 and type 0 restores selectedNum 10;
        // with type 2 the count was already reset to 1 above.
        selectedNum = lastSelectedBean.giftNum;
        // onGiftSelected reads this stored id to refresh the grids before it replaces it with the
        // newly tapped gift.
        ParseGiftDataUtil.getInstance().setLastSelectedGid(lastSelectedBean.giftId);

        if (lastSelectedBean.girdViewType == 2) {
            mGiftStateLayout.setSelNum(1);
        } else {
            mGiftStateLayout.setSelNum(selectedNum);
        }

        mViewSwitcher.setAnimateFirstView(true);
        mGiftStateLayout.setOnGiftStateClickListener(giftStateListener);
        mGiftConfigNumLayout.setOnGiftConfigClickListener(giftConfigListener);

        // 初始化键盘部分
        keyBoardPopWindow = new GiftKeyBoardPopWindow(this);
        keyBoardPopWindow.setListener(keyBoardListener);

        giftPanelHelper = new GiftVisibleHeightChangeUtil(roomType);
        giftPanelHelper.whenGiftPanelShowHeight();
    }

    private void showGuideOnce() {
        // The guide shows at most once per stored flag. The flag is marked before inflating so
        // that a later selection never inflates the ViewStub again, since a ViewStub can be
        // inflated only once. GuideTimeoutTask is posted 3000 ms after inflation.
        if (!giftSpUtil.isShowed()) {
            giftSpUtil.markShowed();
            viewStub.inflate();
            mainHandler.postDelayed(new GuideTimeoutTask(this), 3000);
        }
    }

    @Override
    public void onGiftSelected(AdapterView<?> parent, View view, int position, long id, GiftGridAdapter adapter) {
        // Order matters here. First every adapter in every fragment is refreshed with the
        // previously stored gid, while it is still stored. Then the new gid is stored, and only
        // the tapped adapter highlights its item.
        showGuideOnce();
        // keep highlight
        for (GiftBaseFragment frag : giftFragments) {
            HashMap<GiftGridAdapter, NoScrollGridView> map = frag.gridViewByAdapter;
            for (GiftGridAdapter ada : map.keySet()) {
                GridView gridView = map.get(ada);
                ada.refreshSelection(gridView, ParseGiftDataUtil.getInstance().getLastSelectedGid());
            }
        }

        // 设置本次存储的gid
        selectedGift = adapter.getItem(position);
        ParseGiftDataUtil.getInstance().setLastSelectedGid(selectedGift.id);
        // self highlight
        adapter.selectItem(parent, position);
        // 选择设置礼物, 礼物个数从1开始
        selectedNum = 1;
        mGiftStateLayout.setSelNum(selectedNum);
        mGiftStateLayout.resetSendButton();
    }

    final void hideKeyboardAndStop() {
        // DelayedResetTask is posted to run 300 ms later, while the keyboard toggles at once and
        // the height helper switches state right away.
        mainHandler.postDelayed(new DelayedResetTask(this), 300);
        keyBoardPopWindow.toggle();
        giftPanelHelper.whenKeyBoardPanelShowHeight();
    }

    /**
     * 发送礼物
     */
    final void sendGiftMessage() {
        // The message carries g (gift id), q (count), ti (anchorId), r (roomId) and _sid. If a put
        // throws JSONException, the send is skipped and sentGift and sentNum keep their earlier
        // values.
        JSONObject jsonObject = new JSONObject();
        try {
            String branch = "SendGift";
            if (roomType == 8) {
                branch = "PeopleLiveSendGift";
            }

            // The sid is kept in sessionId so that finish can cancel this request if the activity
            // closes before a reply arrives.
            String sid = SocketIOClient.getInstance().getSid(branch);
            sessionId = sid;
            jsonObject.put("g", selectedGift.id);
            jsonObject.put("q", selectedNum);
            jsonObject.put("ti", anchorId);
            jsonObject.put("r", roomId);
            jsonObject.put("_sid", sessionId);
            // The snapshot is taken just before sending; the response handler prices the deduction
            // from these values.
            sentGift = selectedGift;
            sentNum = selectedNum;
            SocketIOClient.getInstance().sendUp(sid, branch, jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送红包
     */
    final void sendRedPackAssign() {
        JSONObject jsonObject = new JSONObject();

        // Red packets go through the PLUAssignRedpack branch with rdid and an empty s. sessionId
        // is set before the try block, so it changes even if building the JSON fails.
        String sid = SocketIOClient.getInstance().getSid("PLUAssignRedpack");
        sessionId = sid;
        try {
            jsonObject.put("rdid", selectedGift.id);
            jsonObject.put("s", "");
            jsonObject.put("_sid", sessionId);
            sentGift = selectedGift;
            sentNum = selectedNum;
            SocketIOClient.getInstance().sendUp(sid, "PLUAssignRedpack", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // EventBus
    public synchronized void onEventMainThread(ImUpDownEvents.SendGiftResponseEvent event) {
        // A timeout only shows a toast. On cd 0 the local balance is reduced by the snapshot price
        // times count: 1000 coins, price 10 and sentNum 5 give 950. cd -3 opens the recharge
        // dialog. Any other code, including a missing cd read as -1, shows the server's m text or
        // a default message.
        if (event.isTimeOut) {
            ViewUtils.showToast("礼物赠送超时了");
            return;
        }

        try {
            JSONObject bodyJson = new JSONObject(event.responseArgs);
            JSONObject bodyArr = bodyJson.optJSONObject("body");
            int code = bodyArr.optInt("cd", -1);
            if (code == 0) {
                long curCoins = Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());

                long coins = curCoins - sentGift.price * sentNum;
                UserInfo.getInstance().updateCoins(String.valueOf(coins));

                ViewUtils.showToast("成功赠送 " + sentNum + " 个 " + sentGift.name);

                mGiftStateLayout.refreshCoin();
            } else if (code == -3) {
                showRechargeDialog();
            } else {
                Toast.makeText(getApplicationContext(), bodyArr.optString("m", "礼物赠送失败了"), Toast.LENGTH_SHORT)
                        .show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // EventBus
    public synchronized void onEventMainThread(ImUpDownEvents.PLUAssignRedpackResponseEvent event) {
        // A timeout only shows a toast. cd -3 opens the recharge dialog, and other nonzero codes
        // show the server's m text or a default message.
        if (event.isTimeOut) {
            ViewUtils.showToast("红包赠送超时了");
            return;
        }

        JSONObject dataJson;
        try {
            dataJson = new JSONObject(event.responseArgs);
            JSONObject bodyArray = dataJson.optJSONObject("body");
            int code = bodyArray.optInt("cd", -1);
            if (code == 0) {
                String msgid = bodyArray.optString("_sid", "");
                // Coins are deducted only when the reply's _sid equals the latest sessionId. A
                // success reply for an earlier request changes nothing and shows no toast.
                if (msgid.equals(sessionId)) {
                    long curCoins = Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());

                    long coins = curCoins - sentGift.price * sentNum;
                    UserInfo.getInstance().updateCoins(String.valueOf(coins));

                    ViewUtils.showToast("赠送成功");

                    mGiftStateLayout.refreshCoin();
                }
            } else if (code == -3) {
                showRechargeDialog();
            } else {
                Toast.makeText(getApplicationContext(), bodyArray.optString("m", "红包赠送失败了"), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A broadcast whose play status is true leaves the panel open; a false status closes it. The
     * isFinishing check avoids running finish a second time, which would repeat the saving and
     * unregistering.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        BroadcastMessage checker = new BroadcastMessage(event.responseArgs);
        if (checker.getPlayStatus())
            return;
        if (!isFinishing())
            finish();
    }

    /**
     * The dialog's button presses are handled by InsufficientCoinsCallback, which is built with
     * this activity.
     */
    final void showRechargeDialog() {
        AccountSecurityDialog dialog = new AccountSecurityDialog("余额不足", "当前星币不足,充值才能继续送礼,是否去充值?", "取消", "充值", this,
                R.style.DialogStyle, new InsufficientCoinsCallback(this));
        dialog.show();
    }

    final void startRecharge() {
        // This is an implicit intent matched only by its action string. startActivity throws
        // ActivityNotFoundException if no activity handles that action.
        Intent intent = new Intent("android.intent.action.garbeto.dorecharge");
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open keyboard, then returns the switcher from child 1 to child 0,
        // and only then leaves the activity.
        if (keyBoardPopWindow != null && keyBoardPopWindow.isShowing()) {
            keyBoardPopWindow.toggle();
        } else {
            // When child 1 is showing, back restores child 0, shows the state layout and switches
            // the helper back to the gift panel height instead of closing.
            if (mViewSwitcher.getVisibility() == View.VISIBLE && mViewSwitcher.getDisplayedChild() == 1) {
                mGiftStateLayout.setVisibility(View.VISIBLE);
                mViewSwitcher.setVisibility(View.VISIBLE);
                mViewSwitcher.setDisplayedChild(0);
                giftPanelHelper.whenGiftPanelShowHeight();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Takes a View so that it can serve as an onClick handler. Closing goes through onBackPressed,
     * so it follows the same keyboard and switcher steps.
     */
    public void onClickClose(View v) {
        onBackPressed();
    }

    @Override
    public void finish() {
        Logger.debug("TQP", "---finish---");
        // Clearing all handler callbacks first stops the init, guide and reset tasks from running
        // on a finishing activity whose views are about to be unbound.
        mainHandler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(sessionId))
            SocketIOClient.getInstance().cancelSend(sessionId);
        EventBus.getDefault().post(new GiftPanelEvents.GiftPanelShowEvent(false));
        // 存储用户选择礼物
        if (selectedGift != null) {
            giftSpUtil.saveLastSelected(roomType, JsonParser.toJson(new GiftLastSelectedBean(selectedGift.id, selectedNum, selectedGift.girdViewType)));
        }
        // After unbind the view fields are null. EventBus is unregistered right after, so no
        // response handler touches those views.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        super.finish();
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        // Usually finish has already unregistered this activity. The isRegistered check avoids a
        // second unregister and still covers the activity being destroyed without finish having
        // run.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        Logger.debug("TQP", "---onDestroy---");
    }

    /**
     * Being kicked out of the room closes the panel through the same finish steps.
     */
    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 e) {
        finish();
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEvent e) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent needs matching onPause and onResume calls from every activity to track
        // sessions.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
