/*
 * Shows one lucky-money packet as an overlay screen. start() stores the packet id in
 * currentPacketId and launches the activity with the packet UI info, parent height and room type;
 * onCreate reads these and draws the panel, and LuckyPacketManager pushes later changes through
 * onStateChanged and onUiChanged. The packet's state number, 0 to 3, decides which views are
 * visible, and only in state 1 does the rob button send a grab request through ImManager. Results
 * come back as GrabPacketResultEvent or PacketRecordResultEvent and go to handleResponse, which on
 * success opens RedPacketRecordActivityShowV2 and closes this screen. finish() clears the
 * manager's showing flag, releases it and resets currentPacketId.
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
import com.youku.crazytogether.app.components.utils.AnimUtils;
import com.youku.crazytogether.app.components.utils.ToastUtil;
import com.youku.crazytogether.app.events.common.ChatMessageEvent;
import com.youku.crazytogether.app.events.common.CloseRedPacketEvent;
import com.youku.crazytogether.app.events.common.ExitLandscapeEvent;
import com.youku.crazytogether.app.events.common.GrabPacketEvent;
import com.youku.crazytogether.app.events.network.redpacket.GrabPacketResultEvent;
import com.youku.crazytogether.app.events.network.redpacket.PacketRecordResultEvent;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.gift_effect.giftParticleHelperBaseActivity;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.manager.LuckyPacketManager;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.manager.PacketStateListener;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.model.LuckeyPacketUiInfoV2;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.data.user.UserManager;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatResultData;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.libcuteroom.utils.ScreenUtils;
import com.youku.laifeng.sword.log.SwordLog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckMoneyPacketActivityShowV2 extends giftParticleHelperBaseActivity
        implements View.OnClickListener, PacketStateListener {
    /**
     * Id of the packet on screen, set by start() before launch and reset to -1 in finish(); -1
     * means no packet is shown.
     */
    public static long currentPacketId = -1;
    /**
     * Static, so the 400 ms click guard is shared by every instance and every clickable view.
     */
    private static long lastClickTime = 0L;
    private LinearLayout rootView;
    private RelativeLayout parentLayout;
    private LuckyPacketManager manager;
    private TextView titleView;
    private TextView delayTimeView;
    private LinearLayout stateParent;
    private TextView summaryView;
    private TextView linkSummaryView;
    private ImageView closeButton;
    private TextView statesSummaryView;
    private ImageView robButton;
    private TextView nicknameView;
    private NetworkImageView faceImage;
    private LuckeyPacketUiInfoV2 uiInfo;
    /**
     * Panel height from the launching intent, 600 if the extra is missing; also used for the
     * portrait relayout and passed on to the record screen.
     */
    private int parentViewHeight;
    /**
     * Read once in onCreate, so a login made while this screen is open is not seen by tryRobPacket
     * or onLinkSummaryClick.
     */
    private boolean loggedIn = false;
    /**
     * Room type 8 switches the grab method to PeopleLiveGrabRedpack and suppresses the grab result
     * popup.
     */
    private int roomType = 0;

    /**
     * The order matters: initViews must run before readIntent and hideSystemUi, which write into
     * the views, and manager must be set before readIntent, which calls manager.onPacketShown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwordLog.debug("luckdebug", "LuckMoneyPacketActivity onCreate this = " + this);
        setContentView(R.layout.activity_luck_money_packet);
        initViews();
        de.greenrobot.event.c.a().a(this);
        manager = LuckyPacketManager.getInstance();
        SwordLog.debug("luckdebug", "mManager = " + manager);
        // Paired with setShowing(false) in finish().
        manager.setShowing(true);
        readIntent(getIntent());
        hideSystemUi();
        loggedIn = isLoggedIn();
        roomType = getIntent().getIntExtra("roomType", 0);
        manager.setStateListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        SwordLog.debug("luckdebug", "act onDestroy");
        super.onDestroy();
    }

    /**
     * Closes the packet screen when the chat result in the message reports failure.
     */
    public void onEventMainThread(ChatMessageEvent event) {
        String jsonData = event.message;
        ChatResultData agreementObj = new ChatResultData(jsonData);
        if (!agreementObj.isSuccess()) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.packet_link_summary) {
            onLinkSummaryClick();
        } else if (vId == R.id.imageview_packet_rob) {
            // Robbing is allowed only in state 1, and only when the click is not within 400 ms of
            // the last accepted click.
            if (!isFastClick() && uiInfo.state == 1) {
                tryRobPacket();
            }

        } else if (vId == R.id.packet_close) {
            dismissPacket();
        }
    }

    /**
     * Returns true when less than 400 ms have passed since the last accepted click; only accepted
     * clicks move the timestamp, so clicks at t, t+300 and t+450 give false, true, false, the last
     * one measured from t. Synchronized because the timestamp is static.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 400) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * In portrait, unless the manager has locked the layout, clears the system UI flags and docks
     * the panel at the bottom with an 8 dp top margin and a height of parentViewHeight plus 35 dp,
     * e.g. 600 px plus 35 dp turned into pixels. A change to landscape does nothing here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (manager.isLayoutLocked()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                rootView.setSystemUiVisibility(0);
            }
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) parentLayout.getLayoutParams();
            params.topMargin = ScreenUtils.dp2px(8.0F);
            params.gravity = Gravity.BOTTOM;
            params.height = parentViewHeight + ScreenUtils.dp2px(35.0F);
            parentLayout.setLayoutParams(params);
        }
    }

    @Override
    public void finish() {
        // Undoes the setup from onCreate and start(): the showing flag, any waiting dialog, the
        // manager's resources and currentPacketId.
        manager.setShowing(false);
        WaitingProgressDialog.close();
        de.greenrobot.event.c.a().d(this);
        manager.release();
        currentPacketId = -1;
        super.finish();
    }

    /**
     * Acts only in landscape: from API 19 it hides the status and navigation bars in sticky
     * immersive mode; on API 14 to 18 only the status bar is hidden.
     */
    private void hideSystemUi() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rootView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Binds the views and places a 12 dp icon right of the nickname with 4 dp padding; the three
     * clickable views share this activity as listener, and onClick tells them apart by id.
     */
    private void initViews() {
        parentLayout = (RelativeLayout) findViewById(R.id.packet_parent);
        delayTimeView = (TextView) findViewById(R.id.packet_delay_time_summary);
        titleView = (TextView) findViewById(R.id.packet_title);
        stateParent = (LinearLayout) findViewById(R.id.packet_state_parent);
        summaryView = (TextView) findViewById(R.id.packet_summary);
        linkSummaryView = (TextView) findViewById(R.id.packet_link_summary);
        closeButton = (ImageView) findViewById(R.id.packet_close);
        rootView = (LinearLayout) findViewById(R.id.lucky_packet_root_view);
        statesSummaryView = (TextView) findViewById(R.id.packet_states_summary);
        robButton = (ImageView) findViewById(R.id.imageview_packet_rob);
        nicknameView = (TextView) findViewById(R.id.nickname);
        nicknameView.setCompoundDrawablePadding(ScreenUtils.dp2px(4.0F));
        Drawable icon = getResources().getDrawable(R.drawable.bo_icon);
        icon.setBounds(0, 0, ScreenUtils.dp2px(12.0F), ScreenUtils.dp2px(12.0F));
        nicknameView.setCompoundDrawables(null, null, icon, null);
        faceImage = (NetworkImageView) findViewById(R.id.face);
        linkSummaryView.setOnClickListener(this);
        robButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Starts the closing animation, reports the close to the manager, then finishes.
     */
    private void dismissPacket() {
        animateParent(false);
        finish();
    }

    /**
     * uiInfo must be present in the intent, because its fields are read below without a null
     * check. The panel height is applied before the entry animation starts, and a face URL that
     * does not start with http gets a fixed image host put in front.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            uiInfo = intent.getParcelableExtra("packetInfo");
            parentViewHeight = intent.getIntExtra("packetParentViewHeight", 600);
        }
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) parentLayout.getLayoutParams();
        params.height = parentViewHeight;
        parentLayout.setLayoutParams(params);
        animateParent(true);
        titleView.setText(uiInfo.mTitleText);
        updateState(uiInfo);
        linkSummaryView.setText(uiInfo.mLinkText);
        manager.onPacketShown();
        nicknameView.setText(uiInfo.nickname);
        if (uiInfo.faceurl != null) {
            if (uiInfo.faceurl.startsWith("http")) {
                faceImage.setImageUrl(uiInfo.faceurl);
            } else {
                faceImage.setImageUrl("http://m1.images.example/" + uiInfo.faceurl);
            }
        }
    }

    /**
     * The packet id is recorded before the launch, so currentPacketId is already set while the
     * activity starts; the class loader set on the extras lets the packet info Parcelable be read
     * back in readIntent.
     */
    public static void start(Context packaageContext, LuckeyPacketUiInfoV2 uiInfo,
            int parentViewHeight, int roomType) {
        Intent intent = new Intent(packaageContext, LuckMoneyPacketActivityShowV2.class);
        intent.putExtra("packetInfo", uiInfo);
        currentPacketId = uiInfo.mId;
        intent.putExtra("roomType", roomType);
        intent.putExtra("packetParentViewHeight", parentViewHeight);
        intent.setExtrasClassLoader(LuckMoneyPacketActivityShowV2.class.getClassLoader());
        packaageContext.startActivity(intent);
    }

    /**
     * Showing animates the panel in over 600 ms with no delay; hiding animates it out over 600 ms
     * after 100 ms, tells the manager the packet was closed unless the state text shows the
     * expired message, and finishes.
     */
    public void animateParent(boolean show) {
        AnimUtils animHelper = new AnimUtils();
        if (show) {
            animHelper.animateIn(parentLayout, 600L, 0L);
        } else {
            animHelper.animateOut(parentLayout, 600L, 100L);
            if (!getString(R.string.packet_expired_text).equals(statesSummaryView.getText().toString())) {
                manager.onPacketClosed();
            }
            finish();
        }
    }

    /**
     * The back key is consumed, so the screen closes only through the close button, a result or a
     * close event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-renders for the new state; in state 1 the second summary text is also set, which
     * updateState does not do for that state.
     */
    @Override
    public void onStateChanged(int state, LuckeyPacketUiInfoV2 uiInfo) {
        SwordLog.debug("luckActivity",
                "onStateChanged uiInfo = " + uiInfo + ",state = " + state);
        updateState(uiInfo);
        if (state == 1) {
            summaryView.setText(uiInfo.mSecondSummaryText);
        }
    }

    /**
     * Updates text only: the countdown in state 0 and the summary in state 1; other states change
     * nothing here.
     */
    @Override
    public void onUiChanged(LuckeyPacketUiInfoV2 uiInfo) {
        SwordLog.debug("luckActivity", "onUiChanged uiInfo = " + uiInfo);
        if (uiInfo.state == 0) {
            delayTimeView.setText(uiInfo.mRobPacketCountdownText);
        } else if (uiInfo.state == 1) {
            summaryView.setText(uiInfo.mSecondSummaryText);
        }
    }

    /**
     * Stores the new info, then sets visibility by state: 0 shows only the countdown; 1 shows the
     * state area and rob button and highlights the link; 2 and 3 hide the rob button and show the
     * state summary, with 3 also resetting the link and summary text. Any other state stores the
     * info but leaves the views as they are.
     */
    private void updateState(LuckeyPacketUiInfoV2 uiInfo) {
        this.uiInfo = uiInfo;
        if (this.uiInfo.state == 0) {
            SwordLog.debug("luckActivity", "touch ~~~~~~~~~~~~~~~~!!!!");
            delayTimeView.setVisibility(View.VISIBLE);
            stateParent.setVisibility(View.GONE);
            robButton.setVisibility(View.GONE);
        } else if (this.uiInfo.state == 1) {
            parentLayout.setClickable(true);
            delayTimeView.setVisibility(View.GONE);
            stateParent.setVisibility(View.VISIBLE);
            robButton.setVisibility(View.VISIBLE);
            statesSummaryView.setVisibility(View.GONE);
            linkSummaryView.setTextColor(getResources().getColor(R.color.color_fff75c));
            linkSummaryView.setText(uiInfo.mLinkText);
        } else if (this.uiInfo.state == 2) {
            delayTimeView.setVisibility(View.GONE);
            statesSummaryView.setVisibility(View.VISIBLE);
            stateParent.setVisibility(View.VISIBLE);
            robButton.setVisibility(View.GONE);
            statesSummaryView.setText(uiInfo.mStateSummaryText);
            summaryView.setText(uiInfo.mSecondSummaryText);
        } else if (this.uiInfo.state == 3) {
            delayTimeView.setVisibility(View.GONE);
            statesSummaryView.setVisibility(View.VISIBLE);
            stateParent.setVisibility(View.VISIBLE);
            robButton.setVisibility(View.GONE);
            statesSummaryView.setText(uiInfo.mStateSummaryText);
            linkSummaryView.setText(uiInfo.mLinkText);
            summaryView.setText(getString(R.string.packet_text));
        }
    }

    /**
     * opration is 0 for grab results and 1 for record lookups. cd defaults to -2 when absent, and
     * a response with no body throws NullPointerException, which both callers catch. cd 0 or -1
     * leaves landscape if needed, opens the record screen with the raw response and closes this
     * one; any other value, e.g. {"body":{"cd":5}}, goes to manager.handleErrorCode(5).
     */
    private void handleResponse(String response, int opration) {
        try {
            JSONObject root = new JSONObject(response);
            JSONObject body = root.optJSONObject("body");
            int cd = body.optInt("cd", -2);
            // For grabs, s equal to 2 shows the grab result with the sn string, except in room
            // type 8.
            if (opration == 0 && body.optInt("s", 0) == 2 && roomType != 8) {
                LuckyPacketManager.showGrabResult(LuckMoneyPacketActivityShowV2.this,
                        body.optString("sn"));
            }
            SwordLog.debug("luckActivity", "handleRespose cd = " + cd);
            if ((cd == 0 || cd == -1)) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    de.greenrobot.event.c.a().e(new ExitLandscapeEvent());
                }
                RedPacketRecordActivityShowV2.start(LuckMoneyPacketActivityShowV2.this,
                        parentViewHeight, root == null ? "" : root.toString(),
                        String.valueOf(uiInfo.mId), opration, roomType);
                dismissPacket();
                finish();
                manager.onRecordShown();
            } else {
                manager.handleErrorCode(cd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends the grab request without the login check or the fast-click guard used by the rob
     * button.
     */
    public void onEventMainThread(GrabPacketEvent event) {
        String message = event.message;
        SwordLog.verbose("红包调试", LuckMoneyPacketActivityShowV2.class.getSimpleName() + message);
        sendGrabRequest();
    }

    /**
     * Without login, a landscape screen is first told to leave landscape so the login prompt can
     * be seen.
     */
    private void tryRobPacket() {
        MobclickAgent.onEvent(LuckMoneyPacketActivityShowV2.this, "");
        SwordLog.debug("luckActivity", "开枪红包id = " + uiInfo.mId);
        if (!loggedIn) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                de.greenrobot.event.c.a().e(new ExitLandscapeEvent());
            }
            manager.showMessage("请先登录，再抢红包！");
        } else {
            sendGrabRequest();
        }
    }

    private void sendGrabRequest() {
        try {
            // Dismissed in the GrabPacketResultEvent handler when a result or timeout arrives, or when
            // the activity finishes.
            WaitingProgressDialog.show(this, "正在抢红包...", true, true);
            // The method name and a session id made for that method both go to ImManager; the
            // arguments carry that session id as _sid and the packet id as r.
            String method = "GrabRedpack";// 抢红包
            if (roomType == 8) {
                method = "PeopleLiveGrabRedpack";
            }
            String session_id = ImManager.getInstance().createSessionId(method);
            JSONObject args_obj = new JSONObject();
            args_obj.put("_sid", session_id);
            args_obj.put("r", uiInfo.mId); // 红包ID
            System.out.println("----------------args_obj------->>" + args_obj.toString());
            ImManager.getInstance().send(session_id, method, args_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logged in only when user info exists and its loginState is 2; a null account counts as
     * logged out.
     */
    private boolean isLoggedIn() {
        UserManager.UserInfo account =
                UserManager.getInstance(LibAppApplication.getInstance()).getUserInfo();
        return account != null && account.loginState == 2;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SwordLog.debug("luckdebug", "touch LuckMoneyPacketActivity onNewIntent");
    }

    /**
     * Asks the manager for the packet's record; the answer comes back as PacketRecordResultEvent
     * and goes through handleResponse with opration 1.
     */
    public void onLinkSummaryClick() {
        MobclickAgent.onEvent(LuckMoneyPacketActivityShowV2.this, "");
        if (!loggedIn) {
            manager.showMessage("请先登录");
        } else {
            manager.setResultRequested(true);
            manager.requestRecord(uiInfo.mId);
        }
    }

    /**
     * A timeout shows a message; otherwise the response goes to handleResponse as a record lookup.
     */
    public void onEventMainThread(PacketRecordResultEvent event) {
        boolean err = event.timeout;
        if (err) {
            // 请求失败 超时
            manager.showMessage("请求超时");
        } else {
            try {
                handleResponse(event.response, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets other parts of the app close the packet screen.
     */
    public void onEventMainThread(CloseRedPacketEvent event) {
        finish();
    }

    /**
     * The waiting dialog is closed first, whatever the outcome. The response is parsed here before
     * handleResponse, so invalid JSON ends in the catch and shows the same toast as a timeout.
     */
    public void onEventMainThread(GrabPacketResultEvent event) {
        SwordLog.debug("luckActivity", "抢红包结果来了");
        WaitingProgressDialog.close();
        boolean err = event.timeout;
        if (err) {
            // 请求失败 超时
            ToastUtil.show("数据超时了");
        } else {
            try {
                String response = event.response;
                JSONObject res_obj = new JSONObject(response); // 返回json
                JSONObject body = res_obj.optJSONObject("body");
                // Marked before handling, so the manager knows a result was requested even when
                // handleResponse shows an error.
                manager.setResultRequested(true);
                handleResponse(response, 0);
            } catch (Exception e) {
                ToastUtil.show("数据超时了");
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards activity results to UMShareAPI so its share flows can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
