/*
 * Dialog-like screen where a viewer sees a red packet in a room and can try to grab it. onCreate
 * loads the layout, registers with EventBus, marks the shared RedPacketManager as showing and
 * registers itself as its listener. It then reads the packet from the intent, applies the packet's
 * state to the grab button and starts a timer that closes the screen. A grab click passes a
 * two-second click guard, a network check and a login check before sendGrabRequest sends an IM
 * request. The reply arrives as a RedPacketResultEvent and is parsed by handleGrabResponse.
 */
package com.youku.crazytogether.app.modules.livehouse_new.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.BadgeAnimator;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.IMEvents;
import com.youku.crazytogether.app.events.AppEvents.ActiveStageGetEvent;
import com.youku.crazytogether.app.events.AppEvents.RoomEvents;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.gift_effect.giftParticleHelperBaseActivity;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.manager.RedPacketListener;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.manager.RedPacketManager;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.model.LuckeyPacketUiInfoV2;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.core.account.AccountManager;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageChecker;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.sword.net.NetworkUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckMoneyPacketActivity4ViewerV2 extends giftParticleHelperBaseActivity implements View.OnClickListener, RedPacketListener {

    private NetworkImageView faceView;

    private TextView nicknameView;

    private ImageView closeButton;

    private ImageView robButton;

    private RelativeLayout packetParent;

    private LinearLayout rootView;

    /**
     * Shared manager; set to null after release when the close button or setPacketVisible(false)
     * ends the screen.
     */
    RedPacketManager packetManager;

    /**
     * Height in pixels given to the packet container, later passed on to the record screen after a
     * successful grab.
     */
    private int parentViewHeight;

    private LuckeyPacketUiInfoV2 packetInfo;

    /**
     * Static, so the two-second click guard is shared by every instance of this activity.
     */
    private static long lastClickTime;

    /**
     * Read once in onCreate; a later login does not change it while this screen is open.
     */
    private boolean isLoggedIn = false;

    /**
     * Delay before the auto-close timer fires. updateUiState raises it to 10 seconds for state 0,
     * but only the value at the moment onCreate schedules the timer counts.
     */
    private int timeoutMillis = 5000;

    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_money_packet_viewer);
        initViews();

        EventBus.getDefault().register(this);

        packetManager = RedPacketManager.getInstance();
        packetManager.setShowing(true);
        packetManager.setListener(this);

        // Runs before the timer is scheduled, so a packet that arrives in state 0 gets the
        // 10-second timeout instead of 5 seconds.
        handleIntent(getIntent());

        applyImmersiveMode();
        //如果是未登录的状态，那么就不进行网络请求了
        isLoggedIn = isUserLoggedIn();

        timer = new Timer();
        timer.schedule(timeoutTask, timeoutMillis);
    }


    /**
     * Closes the screen when the timeout elapses before anything else has finished it.
     */
    TimerTask timeoutTask = new TimerTask() {
        @Override
        public void run() {
            finish();
        }
    };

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
        // finish already unregisters, so this check avoids a second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onEventMainThread(RoomEvents.CardResponseEvent event) {
        String data = event.data;

        // A card response that fails the checker closes the packet screen.
        ChatMessageChecker checker = new ChatMessageChecker(data);
        if (!checker.isValid()) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageview_packet_rob:
                //点击抢红包
                if(!isDoubleClick() && packetInfo.state == 1) {
                    robPacket();
                }

                break;
            case R.id.packet_close:

                // finish runs while packetManager is still set, because finish calls setShowing
                // and onViewerFinished on it; only afterwards is the manager released.
                finish();
                packetManager.release();
                packetManager = null;

                break;

        }
    }

    /**
     * 判断是否是连续点击
     */
    public synchronized static boolean isDoubleClick() {
        long currentClickTime = System.currentTimeMillis();
        // Example: a click at 1000 ms is stored. One at 2500 ms counts as a double click (1500 <
        // 2000) and is not stored, so a click at 3100 ms is accepted because 2100 is not below
        // 2000.
        if (currentClickTime - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }


    @Override
    public void finish() {
        //如果finish了，那么要更新一下状态
        packetManager.setShowing(false);

        WaitingProgressDialog.close();
        EventBus.getDefault().unregister(this);
        packetManager.onViewerFinished();

        // Cancelling stops the pending timeout, so the task will not call finish a second time.
        timeoutTask.cancel();
        timer.cancel();

        super.finish();
    }

    private void applyImmersiveMode() {
        // Only landscape hides the system bars. SDK 19 and up also hides the navigation bar, SDK
        // 14 to 18 gets a smaller flag set, and older versions are left unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT >= 19) {
                rootView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 19) {
                rootView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }


    private void initViews() {

        packetParent = (RelativeLayout) findViewById(R.id.packet_parent);
        closeButton = (ImageView) findViewById(R.id.packet_close);
        rootView = (LinearLayout) findViewById(R.id.lucky_packet_root_view);
        robButton = (ImageView) findViewById(R.id.imageview_packet_rob);

        nicknameView = (TextView) findViewById(R.id.nickname);
        faceView = (NetworkImageView) findViewById(R.id.face);

        closeButton.setOnClickListener(this);
        robButton.setOnClickListener(this);

    }

    private void handleIntent(Intent intent) {

        if (intent != null) {

            packetInfo = intent.getParcelableExtra("packetInfo");
            // 600 is used when the intent carries no height extra.
            parentViewHeight = intent.getIntExtra("packetParentViewHeight", 600);
        }

        // The container must sit in a LinearLayout, since its params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) packetParent.getLayoutParams();
        lp.height = parentViewHeight;
        packetParent.setLayoutParams(lp);

        setPacketVisible(true);

        updateUiState(packetInfo);
        // Tells the manager the packet is on screen, after the button state has been set from the
        // intent's packet.
        packetManager.onPacketShown();

        nicknameView.setText(packetInfo.nickname);
        // The packet's face path is appended to a fixed image host prefix.
        String faceUrl = "http://img.example/" + packetInfo.faceurl;
        faceView.setImageUrl(faceUrl);
    }

    /**
     * Starts this screen; packetInfo must be non-null because handleIntent reads its fields
     * directly.
     */
    public static void launch(Context context, LuckeyPacketUiInfoV2 packetInfo, int parentViewHeight, int roomType) {
        Intent intent = new Intent(context, LuckMoneyPacketActivity4ViewerV2.class);
        intent.putExtra("packetInfo", packetInfo);
        intent.putExtra("roomType", roomType);
        intent.putExtra("packetParentViewHeight", parentViewHeight);
        // The activity's class loader lets the Parcelable packet extra be rebuilt on the receiving
        // side.
        intent.setExtrasClassLoader(LuckMoneyPacketActivity4ViewerV2.class.getClassLoader());
        context.startActivity(intent);
    }


    /**
     * Showing only animates the container in. Hiding animates it out, finishes the screen and
     * releases the shared manager.
     */
    public void setPacketVisible(boolean isVisible) {
        BadgeAnimator badgeAnimator = new BadgeAnimator();
        if (isVisible) {
            badgeAnimator.animateIn(packetParent, 200, 0);
        }
        else {
            badgeAnimator.animateOut(packetParent, 200, 0);
            finish();

            packetManager.release();
            packetManager = null;
        }
    }


    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so back never closes the packet screen; other keys get the
        // default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ||
                super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.debug("luckdebug", "touch LuckMoneyPacketActivity onNewIntent");
    }

    @Override
    public void onStateChanged(int newState, LuckeyPacketUiInfoV2 currentUiInfo) {
        Logger.debug("luckActivity", "onStateChanged uiInfo = " + currentUiInfo + ",state = " + newState);

        updateUiState(currentUiInfo);
    }

    @Override
    public void onUiInfoChanged(LuckeyPacketUiInfoV2 uiInfo) {

    }

    private void updateUiState(LuckeyPacketUiInfoV2 uiInfo) {
        packetInfo = uiInfo;
        // State 0 hides the button and lengthens the timeout. States 1 to 3 only switch
        // visibility, and any other value leaves the button as it was.
        if (packetInfo.state == 0) {
            Logger.debug("luckActivity", "touch ~~~~~~~~~~~~~~~~!!!!");
            robButton.setVisibility(View.GONE);
            timeoutMillis = 10 * 1000;
        } else if (packetInfo.state == 1) {
            robButton.setVisibility(View.VISIBLE);
        } else if (packetInfo.state == 2) {
            robButton.setVisibility(View.GONE);
        } else if (packetInfo.state == 3) {
            robButton.setVisibility(View.GONE);
        }
    }


    private void handleGrabResponse(String strLoad) {
        try {
            JSONObject oJson = new JSONObject(strLoad);
            JSONObject oTwo = oJson.optJSONObject("body");
            // A missing code reads as -2, which goes to the manager's error handling like any
            // other non-zero code; -1 shows the server message m.
            int nCd = oTwo.optInt("cd", -2);
            if (-1 == nCd) {
                ViewUtils.showMessage(oTwo.optString("m"));
            } else if (0 != nCd) {
                packetManager.handleGrabError(nCd);
            } else {
                String jsonStr = oTwo == null ? "" : oTwo.toString();
                RedPacketRecordActivity4ViewerV2.launch(this, parentViewHeight, jsonStr, String.valueOf(packetInfo.mId));
                // Adds the grabbed amount c to the current coin balance (for example, 100 coins
                // plus c = 20 stores "120"), then posts the balance refresh.
                long res = Long.valueOf(LibAppApplication.getInstance().getUserInfo().getCoins());
                long receive_c = oTwo.optLong("c");
                UserInfo.getInstance().updateCoins(String.valueOf(res + receive_c));

                //礼物余额刷新的通知
                EventBus.getDefault().post(new IMEvents.GiftBalanceRefreshEvent());

                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(IMEvents.RedPacketDebugEvent event) {
        String srtRes = event.data;
        Logger.info("红包调试", LuckMoneyPacketActivity4ViewerV2.class.getSimpleName());
        // Sends the grab request directly, skipping the click, network and login checks in
        // robPacket.
        sendGrabRequest();
    }


    private void robPacket() {

        boolean isConnected = NetworkUtils.isNetworkAvailable(this);
        if (!isConnected) {
            ViewUtils.showMessage("网络不给力");
            return;
        }

        //开抢
        String str = "";
        MobclickAgent.onEvent(this, str);
        Logger.debug("luckActivity", "开枪红包id = " + packetInfo.mId);

        //登录才能抢红包吧
        if (!isLoggedIn) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                EventBus.getDefault().post(new IMEvents.PortraitSwitchEvent());
            }
            packetManager.showLoginPrompt("请先登录，再抢红包！");
            return;
        }

        sendGrabRequest();
    }

    private void sendGrabRequest() {
        try {

            // The waiting dialog stays up until a RedPacketResultEvent or finish closes it.
            WaitingProgressDialog.show(this, "正在抢红包...", true, true);
            String sID = ImManager.getInstance().createSessionId("PLUGrabRedpack");
            JSONObject oJson = new JSONObject();
            oJson.put("_sid", sID);
            // The request carries the session id and the packet id in r; the reply comes back as a
            // RedPacketResultEvent.
            oJson.put("r", packetInfo.mId);
            System.out.println("----------------args_obj------->>" + oJson.toString());
            ImManager.getInstance().sendRequest(sID, "PLUGrabRedpack", oJson);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isUserLoggedIn() {
        Context context = LibAppApplication.getAppContext();
        AccountManager.AccountInfo info = AccountManager.getInstance(context).getAccountInfo();
        // Only loginState 2 counts as logged in; missing account info means not logged in.
        return null != info && 2 == info.loginState;
    }

    public void onEventMainThread(IMEvents.ActivityCloseEvent event) {
        finish();
    }

    /**
     * 抢红包结果
     */
    public void onEventMainThread(ActiveStageGetEvent.RedPacketResultEvent event) {
        Logger.debug("luckActivity", "抢红包结果来了");
        WaitingProgressDialog.close();
        // A timed-out grab only shows a message and leaves the screen open.
        if (event.timeout) {
            ViewUtils.showMessage("数据超时了");
        } else {
            try {
                String strLoad = event.data;
                // Parsing here first lets malformed data be caught before handleGrabResponse runs.
                JSONObject oJson = new JSONObject(strLoad);
                handleGrabResponse(strLoad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to UMShareAPI so the share flow can complete its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
