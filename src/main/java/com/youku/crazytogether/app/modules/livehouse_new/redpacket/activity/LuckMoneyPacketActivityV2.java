/*
 * Shows one lucky-money packet as a popup Activity and lets the user try to grab it. The packet
 * data and container height come from Intent extras written by launch(). RedPacketManager then
 * drives display changes through onStateChanged/onUiChanged, and the integer state picks which
 * views show: 0 for the countdown, 1 for grabbable, 2 or 3 for a result summary. A grab goes out
 * as a "GrabRedpack" request through ImManager, and the answer arrives on EventBus as a
 * PacketResultEvent or RedPacketRequestEvent. handleResponse then opens the record screen on
 * success or passes the error code to the manager. Several bus events and the close button finish
 * the Activity, and finish() resets the manager's UI flag and unregisters from the bus.
 */
package com.youku.crazytogether.app.modules.livehouse_new.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.AppCleanup;
import com.youku.crazytogether.app.components.utils.BadgeAnimator;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.ActivityCloseEvent;
import com.youku.crazytogether.app.events.GiftBalanceRefreshEvent;
import com.youku.crazytogether.app.events.NewAnchorRedPacketEvent;
import com.youku.crazytogether.app.events.PortraitSwitchEvent;
import com.youku.crazytogether.app.events.RedPacketDebugEvent;
import com.youku.crazytogether.app.events.socket.RoomEvents;
import com.youku.crazytogether.app.events.socket.redpacket.PacketResultEvent;
import com.youku.crazytogether.app.events.socket.redpacket.RedPacketRequestEvent;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.gift_effect.giftParticleHelperBaseActivity;
import com.youku.crazytogether.app.modules.livehouse_new.event.live.AnchorStopEvent;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.manager.RedPacketListener;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.manager.RedPacketManager;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.model.LuckeyPacketUiInfoV2;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.data.account.AccountManager;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageChecker;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the manager's RedPacketListener; the manager is set as a singleton in onCreate, and
 * several paths set it to null only after finishing.
 */
public class LuckMoneyPacketActivityV2 extends giftParticleHelperBaseActivity implements View.OnClickListener, RedPacketListener {

    private LinearLayout rootView;

    private LinearLayout stateParentView;// 第二阶段的父容器
    private RelativeLayout packetParentView;// 红包Y轴父容器

    private ImageView closeView;
    private TextView delayTimeView;// 红包倒数时间
    private TextView titleView;
    private TextView nicknameView;
    private NetworkImageView faceView;
    private TextView summaryView;
    private TextView linkSummaryView;
    private TextView statesSummaryView;

    /**
     * Height in pixels for the packet container, from the Intent (default 600); it is also passed
     * on to the record screen.
     */
    private int parentViewHeight;

    private ImageView robView;// 抢红包按钮

    private LuckeyPacketUiInfoV2 packetInfo;// 当前红包的UI数据

    /**
     * Static, so one 2000 ms anti-repeat window is shared by every instance of this Activity.
     */
    private static long lastClickTime;

    private RedPacketManager redPacketManager;

    /**
     * Read once in onCreate; logging in while the popup is open does not update it.
     */
    private boolean isLoggedIn = false;// 是否已经登录
    private int roomType = 0;// 当前房间类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("luckdebug", "LuckMoneyPacketActivity onCreate this = " + this);
        // Views must be bound before initFromIntent, applyFullscreenFlags and
        // onConfigurationChanged touch them.
        setContentView(R.layout.activity_luck_money_packet);
        bindViews();
        EventBus.getDefault().register(this);
        redPacketManager = RedPacketManager.getInstance();
        Logger.d("luckdebug", "mManager = " + redPacketManager);
        // 标记当前处于红包界面
        redPacketManager.setPacketUiShowing(true);
        redPacketManager.setListener(this);
        // 根据传递过来的数据还原默认状态
        initFromIntent(getIntent());
        applyFullscreenFlags();
        isLoggedIn = checkLoggedIn();// 是否已经登录

        // Only stored here and forwarded to the record screen after a successful grab.
        roomType = getIntent().getIntExtra("roomType", 0);// 红包对应的房间类型
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Re-registered on every resume so the manager holds the Activity that is in front.
        redPacketManager.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {

        // finish() already unregisters, so this check avoids a second unregister when the Activity
        // is destroyed after finishing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        AppCleanup.release();
    }

    /**
     * <h3>校验收到的消息，不通过时关闭当前红包界面</h3>
     */
    public void onEventMainThread(RoomEvents.CardResponseEvent event) {

        String info = event.data;
        ChatMessageChecker checker = new ChatMessageChecker(info);
        // An incoming card response that fails the checker closes the popup.
        if (!checker.isValid()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageview_packet_rob:
                // A tap inside the 2000 ms window is dropped, and only a packet in state 1
                // (grabbable) sends a request.
                if (!isFastClick()) {
                    if (packetInfo.state == 1) {
                        tryRobPacket();
                    }
                }
                break;
            case R.id.packet_close:
                // dismissPacket ends in finish(), which still calls redPacketManager, so the field
                // is nulled only after it returns.
                dismissPacket();
                redPacketManager.clearTopPacket();
                redPacketManager = null;
                break;
        }
    }

    /**
     * 全局防暴力点击
     */
    public static synchronized boolean isFastClick() {

        // Example: a click at 10000 ms is accepted; one at 11500 is rejected (1500 < 2000) without
        // moving lastClickTime; one at 12100 is accepted again.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Only on a switch to portrait while the manager is past its initial state: fullscreen
        // flags are cleared and the container is docked at the bottom.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!redPacketManager.isInInitialState()) {
                if (Build.VERSION.SDK_INT >= 14) {
                    rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                LinearLayout.LayoutParams slop = (LinearLayout.LayoutParams) packetParentView.getLayoutParams();
                slop.topMargin = DensityUtils.dip2px(8.0F);
                slop.gravity = Gravity.BOTTOM;
                // Example: with parentViewHeight 600 and dip2px(35) giving 70, the container
                // becomes 670 px tall with an 8dip top margin.
                slop.height = parentViewHeight
                        + DensityUtils.dip2px(35.0F);
                packetParentView.setLayoutParams(slop);
            }
        }
    }

    @Override
    public void finish() {

        // Order matters: mark the UI hidden, close the waiting dialog, stop bus delivery and
        // notify the manager before the framework finishes the Activity.
        redPacketManager.setPacketUiShowing(false);
        WaitingProgressDialog.close();
        EventBus.getDefault().unregister(this);
        redPacketManager.onPacketActivityFinished();
        super.finish();
    }

    private void applyFullscreenFlags() {

        // Does nothing in portrait; in landscape, API 19 and up also hide the navigation bar,
        // while API 14 to 18 use a smaller flag set.
        Configuration mConfiguration = getResources().getConfiguration();
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT >= 19) {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | 0x00001000);
            } else if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 19) {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | 0x00001000);
            }
        }
    }

    /**
     * Both clickable views route to onClick, which switches on the view id.
     */
    private void bindViews() {

        packetParentView = (RelativeLayout) findViewById(R.id.packet_parent);
        delayTimeView = (TextView) findViewById(R.id.packet_delay_time_summary);
        titleView = (TextView) findViewById(R.id.packet_title);
        stateParentView = (LinearLayout) findViewById(R.id.packet_state_parent);
        summaryView = (TextView) findViewById(R.id.packet_summary);
        linkSummaryView = (TextView) findViewById(R.id.packet_link_summary);
        closeView = (ImageView) findViewById(R.id.packet_close);
        rootView = (LinearLayout) findViewById(R.id.lucky_packet_root_view);
        statesSummaryView = (TextView) findViewById(R.id.packet_states_summary);
        robView = (ImageView) findViewById(R.id.imageview_packet_rob);
        nicknameView = (TextView) findViewById(R.id.nickname);
        faceView = (NetworkImageView) findViewById(R.id.face);

        // 绑定监听器
        closeView.setOnClickListener(this);
        robView.setOnClickListener(this);
    }

    private void dismissPacket() {

        setPacketVisible(false);
        finish();
    }

    /**
     * <h3>初始化所有UI数据</h3>
     */
    private void initFromIntent(Intent intent) {
        if (intent != null) {
            // Extras keys must match those written in launch(); the height falls back to 600 px if
            // the extra is absent.
            packetInfo = (LuckeyPacketUiInfoV2) intent.getParcelableExtra("packetInfo");
            parentViewHeight = intent.getIntExtra("packetParentViewHeight",
                    600);
        }
        // Changes the existing layout params object in place rather than setting a new one.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) packetParentView
                .getLayoutParams();
        lp.height = parentViewHeight;
        setPacketVisible(true);
        // Besides showing views for the initial state, this stores the packet as packetInfo.
        updateStateViews(packetInfo);
        linkSummaryView.setTextColor(getResources().getColor(
                R.color.color_fff75c));
        linkSummaryView.setText(packetInfo.mTitleText);
        Logger.d("forzajuve", "showPacketView mInfo.aut = " + packetInfo.aut);
        // Packets with aut == 0 get a 12dip square icon to the right of the nickname, 4dip from
        // the text.
        if (packetInfo.aut == 0) {
            nicknameView.setCompoundDrawablePadding(DensityUtils.dip2px(4.0F));
            Drawable drawable = getResources().getDrawable(
                    R.drawable.bo_icon);
            drawable.setBounds(0, 0, DensityUtils.dip2px(12.0F),
                    DensityUtils.dip2px(12.0F));
            nicknameView.setCompoundDrawables(null, null, drawable, null);
        }
        redPacketManager.onPacketShown();
        nicknameView.setText(packetInfo.nickname);
        // A face URL starting with "http" is used as given; any other value is treated as a path
        // and prefixed with a fixed image host.
        if (packetInfo.faceurl.startsWith("http")) {
            faceView.setImageUrl(packetInfo.faceurl);
        } else {
            faceView.setImageUrl("http://m1.imagehost.example/" + packetInfo.faceurl);
        }
    }

    /**
     * <h3>启动当前Activity的入口方法</h3>
     */
    public static void launch(Context context, LuckeyPacketUiInfoV2 info,
                              final int parentViewHeight, int roomType) {

        // The three extra keys here are the ones read by initFromIntent and onCreate.
        Intent intent = new Intent(context, LuckMoneyPacketActivityV2.class);
        intent.putExtra("packetInfo", info);
        intent.putExtra("roomType", roomType);// 红包对应的房间类型
        intent.putExtra("packetParentViewHeight", parentViewHeight);
        // Sets the class loader so the Parcelable packet info can be rebuilt from the extras.
        intent.setExtrasClassLoader(LuckMoneyPacketActivityV2.class
                .getClassLoader());
        context.startActivity(intent);
    }

    /**
     * <h3>主播停播，结束当前Activity</h3>
     */
    public void onEventMainThread(AnchorStopEvent event) {
        Logger.d("luckActivity", "主播停播");
        finish();
    }

    /**
     * <h3>设置自身View的可见性</h3>
     */
    public void setPacketVisible(boolean visible) {
        // A new animator per call, with a 200 ms animation and no delay.
        BadgeAnimator mAnimator = new BadgeAnimator();
        if (visible) {
            mAnimator.animateIn(packetParentView, 200L, 0L);
        } else {
            mAnimator.animateOut(packetParentView, 200L, 0L);
            if (redPacketManager != null) {
                // The manager's dismissal callback is skipped when the state summary already shows
                // the expired text; the top packet is cleared either way.
                if (!(getString(R.string.packet_expired_text)
                        .equals(statesSummaryView.getText().toString()))) {
                    redPacketManager.onPacketDismissed();
                }
                // 将最上层显示的红包View置空
                redPacketManager.clearTopPacket();
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed, so the popup closes only through the close button, a grab result or a
        // bus event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;// 拦截BACK事件
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStateChanged(int currentState, LuckeyPacketUiInfoV2 uiInfo) {
        Logger.d("luckActivity", "onStateChanged uiInfo = " + uiInfo
                + ",state = " + currentState);
        // After the views are refreshed, a switch into state 1 also fills the second-stage summary
        // text.
        updateStateViews(uiInfo);
        if (currentState == 1) {
            summaryView.setText(uiInfo.mSecondSummaryText);
        }
    }

    @Override
    public void onUiChanged(LuckeyPacketUiInfoV2 uiInfo) {
        Logger.d("luckActivity", "mTimeLeft visable = "
                + summaryView.getVisibility() + ",mStateParent = "
                + stateParentView.getVisibility());
        Logger.d("luckActivity", "onUiChanged uiInfo = " + uiInfo);
        // Per-tick text updates: state 0 refreshes the countdown, state 1 the summary, and other
        // states change nothing.
        if (uiInfo.state == 0) {
            delayTimeView.setText(uiInfo.mRobPacketCountdownText);
        } else if (uiInfo.state == 1) {
            final String secondSummary = uiInfo.mSecondSummaryText;
            summaryView.setText(secondSummary);
        }
    }

    /**
     * <h3>根据红包状态，更新Views的显示</h3>
     */
    private void updateStateViews(LuckeyPacketUiInfoV2 info) {
        // Storing the new info here keeps onClick and handleResponse using the current state and
        // id.
        this.packetInfo = info;
        // Any state value other than 0 to 3 leaves all views as they were.
        if (packetInfo.state == 0) {
            Logger.d("luckActivity", "touch ~~~~~~~~~~~~~~~~!!!!");
            delayTimeView.setVisibility(View.VISIBLE);
            stateParentView.setVisibility(View.GONE);
            robView.setVisibility(View.GONE);
        } else if (packetInfo.state == 1) {
            packetParentView.setClickable(true);
            delayTimeView.setVisibility(View.GONE);
            stateParentView.setVisibility(View.VISIBLE);
            robView.setVisibility(View.VISIBLE);
            statesSummaryView.setVisibility(View.GONE);
        } else if (packetInfo.state == 2) {
            delayTimeView.setVisibility(View.GONE);
            statesSummaryView.setVisibility(View.VISIBLE);
            stateParentView.setVisibility(View.VISIBLE);
            robView.setVisibility(View.GONE);
            statesSummaryView.setText(info.mStateSummaryText);
            summaryView.setVisibility(View.GONE);
        } else if (packetInfo.state == 3) {
            delayTimeView.setVisibility(View.GONE);
            statesSummaryView.setVisibility(View.VISIBLE);
            stateParentView.setVisibility(View.VISIBLE);
            robView.setVisibility(View.GONE);
            statesSummaryView.setText(info.mStateSummaryText);
            summaryView.setVisibility(View.GONE);
        }
    }

    /**
     * <h3>抢红包请求返回结果的处理</h3>
     */
    private void handleResponse(String res, int codeType) {
        try {
            JSONObject root = new JSONObject(res);
            JSONObject body = root.optJSONObject("body");
            int cd = body.optInt("cd", -2);
            int s = body.optInt("s");
            // Example: codeType 0 with body {"s":2,"sn":"abc"} reports a delayed-packet success
            // with serial "abc" before cd is checked.
            if (codeType == 0 && body.optInt("s", 0) == 2) {
                RedPacketManager.onDelayPacketSuccess(this, body.optString("sn"));
            }
            Logger.d("luckActivity", "handleRespose cd = " + cd);
            // cd 0 or -1 counts as a finished grab: force portrait if needed, open the record
            // screen with the full JSON, packet id, codeType and roomType, then close.
            if (cd == 0 || cd == -1) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    EventBus.getDefault().post(new PortraitSwitchEvent());
                }
                RedPacketRecordActivityV2.start(
                        this, parentViewHeight,
                        root == null ? "" : root.toString(),
                        String.valueOf(packetInfo.mId), codeType, roomType);
                dismissPacket();
                // Only a cd of 0 from a PacketResultEvent asks for the gift balance to be
                // refreshed.
                if (cd == 0 && codeType == 0) {
                    EventBus.getDefault().post(new GiftBalanceRefreshEvent());
                }
                finish();
            } else {
                // Any other cd, such as the -2 default, is handed to the manager and the popup
                // stays open.
                redPacketManager.handleErrorCode(cd);
            }
        } catch (JSONException e) {
            // Only JSON parse errors are caught here; both callers also wrap the call in catch
            // (Exception).
            e.printStackTrace();
        }
    }

    /**
     * <h3>红包调试</h3>
     */
    public void onEventMainThread(RedPacketDebugEvent event) {
        String info = event.message;
        Logger.i("红包调试", LuckMoneyPacketActivityV2.class.getSimpleName()
                + info);
        // Sends the grab request directly, skipping both the login check and the fast-click guard.
        sendGrabRequest();
    }


    /**
     * <h3>有新的主播红包，销毁当前Activity</h3>
     */
    public void onEventMainThread(NewAnchorRedPacketEvent event) {
        Logger.d("luckActivity", "TOUCH NewAnchorRedPacketComing event");
        finish();
    }

    /**
     * <h3>开枪抢红包</h3>
     */
    private void tryRobPacket() {
        MobclickAgent.onEvent(this, "");
        Logger.d("luckActivity", "开枪红包id = " + packetInfo.mId);
        // Not logged in: the room is switched to portrait if landscape, and the manager shows a
        // login prompt; no request is sent.
        if (!isLoggedIn) {
            // 竖屏切换
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                EventBus.getDefault().post(new PortraitSwitchEvent());
            }
            redPacketManager.showMessage("请先登录，再抢红包！");
        } else {
            sendGrabRequest();
        }
    }

    /**
     * <h3>发起抢红包请求</h3>
     */
    private void sendGrabRequest() {
        try {
            // The waiting dialog stays up until the PacketResultEvent handler or finish() closes
            // it.
            WaitingProgressDialog.show(this, "正在抢红包...", true, true);
            // The session id is made for the "GrabRedpack" call and also sent inside the args as
            // "_sid"; "r" carries the packet id.
            String sess_id = ImManager.getInstance().createSessionId("GrabRedpack");
            JSONObject args_obj = new JSONObject();
            args_obj.put("_sid", sess_id);
            args_obj.put("r", packetInfo.mId);
            System.out.println("----------------args_obj------->>"
                    + args_obj.toString());
            ImManager.getInstance().sendRequest(sess_id, "GrabRedpack", args_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <h3>检测是否已经登录</h3>
     */
    private boolean checkLoggedIn() {
        // A null account counts as not logged in.
        AccountManager.AccountInfo acc = AccountManager.getInstance(LibAppApplication.getAppContext()).getAccountInfo();
        // 用户类型2表示已登录
        return acc != null && acc.userType == 2;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only logs; the shown packet stays the one read from the Intent in onCreate.
        super.onNewIntent(intent);
        Logger.d("luckdebug", "touch LuckMoneyPacketActivity onNewIntent");
    }

    /**
     * <h3>用户抢红包返回结果</h3>
     */
    public void onEventMainThread(RedPacketRequestEvent event) {
        // A timeout only shows a message; otherwise the response is handled with codeType 1.
        if (event.timeout) {
            redPacketManager.showMessage("请求超时");
        } else {
            // 正常响应
            try {
                handleResponse(event.response, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * <h3>关闭当前Activity</h3>
     */
    public void onEventMainThread(ActivityCloseEvent event) {
        finish();
    }

    /**
     * <h3>抢红包返回数据</h3>
     */
    public void onEventMainThread(PacketResultEvent event) {
        Logger.d("luckActivity", "抢红包结果来了");
        // Closed first, so the waiting dialog goes away on both the timeout and the response path.
        WaitingProgressDialog.close();
        if (event.timeout) {
            ViewUtils.showToast("数据超时了");
        } else {
            // 正常响应
            try {
                String res = event.response;
                JSONObject root = new JSONObject(res);
                JSONObject body = root.optJSONObject("body");
                // The manager is marked as robbed before the cd is checked, so this also happens
                // for error codes.
                redPacketManager.setRobbed(true);
                handleResponse(res, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share API, which needs them to finish its flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * <h3>销毁TopRedPacketUi与当前LuckMoneyPacketActivity</h3>
     */
    public void onEventMainThread(RedPacketManager.DismissBigRedPacketEvent event) {
        // Same closing path as the close button: animate out and finish, clear the top packet,
        // then drop the manager reference.
        Logger.d("luckActivity", "touch DismissBigRedPacketUi event");
        dismissPacket();
        redPacketManager.clearTopPacket();//topredpacket消失
        redPacketManager = null;
    }
}
