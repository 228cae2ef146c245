/*
 * Shows a red-packet popup above a live room and lets the user grab the packet or view its list of
 * grabbers. Packet info and a base height arrive as intent extras from start(). The popup is sized
 * from them and then tracks the packet state through callbacks from the singleton
 * LuckeyMoneyPacketHelper. Grab and list requests go out over SocketIOClient, and their replies
 * come back as EventBus events that handleRespose turns into either a jump to
 * RedPacketRecordActivity or a notice toast. The helper is told the activity is alive in onCreate
 * and not alive in finish, and closing the popup hands off to the helper's small packet view.
 */
package com.youku.crazytogether.app.modules.livehouse.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.youku.crazytogether.R;
import com.youku.laifeng.lib.gift.redpacket.activity.giftParticleHelperBaseActivity;
import com.youku.crazytogether.app.modules.livehouse.redpacket.helper.LuckeyMoneyPacketHelper;
import com.youku.crazytogether.app.modules.livehouse.redpacket.helper.LuckeyPacketUiListener;
import com.youku.crazytogether.app.modules.livehouse.redpacket.model.LuckeyPacketUiInfo;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckMoneyPacketActivity extends giftParticleHelperBaseActivity implements
        View.OnClickListener, LuckeyPacketUiListener {

    private ImageView mClose;
    private TextView mDelayTimeSummary;
    private RelativeLayout mPacketParent;
    private TextView mTitle;
    private LinearLayout mStateParent;
    private TextView mTimeLeft;
    private TextView mLink;
    public static final String PACKET_INFO = "packetInfo";
    private static final String PACKET_PARENT_VIEW_HEIGHT = "packetParentViewHeight";
    private boolean isLogin = false;
    /**
     * Latest UI info for the packet; replaced on every state callback, so clicks always act on the
     * most recent state.
     */
    private LuckeyPacketUiInfo mInfo;
    private LinearLayout mRootView;
    private TextView mPacketStateSummary;
    private ImageView mImageviewRob;
    /**
     * Base height handed in by the caller; the popup height is derived from it per orientation.
     */
    private int mViewPagerHeight;
    private static final String TAG = "luckActivity";
    /**
     * Shared helper singleton; set to null in onDestroy, so any call on it after destruction would
     * fail.
     */
    private LuckeyMoneyPacketHelper mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d("luckdebug", "LuckMoneyPacketActivity onCreate this = " + this);
        setContentView(R.layout.lf_activity_luck_money_packet);
        // Views must be looked up before showPacketView uses them, and mManager must be assigned
        // before it calls startStateCountdown.
        initView();
        EventBus.getDefault().register(this);
        mManager = LuckeyMoneyPacketHelper.getInstance();
        MyLog.d("luckdebug", "mManager = " + mManager);
        mManager.setPacketActivityIsAlive(true);
        showPacketView(getIntent());
        setLandspaceConfig();
        isLogin = isLogin();
        // Registered after the first render, so callbacks update a popup that already holds the
        // intent's info.
        mManager.registerLuckeyPacketUiListener(this);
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
        MyLog.d("luckdebug", "act onDestroy");
        // Unregistering from both EventBus and the helper stops socket replies and countdown ticks
        // from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        mManager.unRegisterLuckeyPacketUiListener();
        mManager = null;

        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.packet_link_summary:
                onClickLink();
                break;
            case R.id.packet_parent:
                // Taps on the packet body only grab in state 1; in any other state the tap does
                // nothing.
                if (mInfo.state == 1){
                    doRobLuckeyPacket();
                }
                break;
            case R.id.packet_close:
                showLittlePacket();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait without the small packet showing is handled; the landscape layout is
        // applied once, in onCreate, by setLandspaceConfig.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !mManager.isLittlePacketViewShowing()) {

            // 显示 电池 栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            // 设置 弹窗 的位置与大小
            LinearLayout.LayoutParams packetParentLP = (LinearLayout.LayoutParams) mPacketParent.getLayoutParams();
            packetParentLP.topMargin = Utils.DpToPx(8);
            packetParentLP.gravity = Gravity.BOTTOM;
            // Uses the same 35 dp extra as the portrait branch of showPacketView, so rotating back
            // matches a popup first opened in portrait.
            packetParentLP.height = mViewPagerHeight + Utils.DpToPx(35);
            mPacketParent.setLayoutParams(packetParentLP);
        }
    }

    @Override
    public void finish() {
        // Clears the helper's alive flag on every exit path, because all of them end in finish.
        mManager.setPacketActivityIsAlive(false);
        super.finish();
    }

    /**
     * Only acts when the activity starts in landscape, hiding the status bar and, on KitKat and
     * later, the navigation bar as well, with sticky immersive mode.
     */
    private void setLandspaceConfig() {
        // 如果是 横屏：
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
             /*全屏调用*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int flag = 0;
                flag = flag
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                mRootView.setSystemUiVisibility(flag);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                int flag = 0;
                flag = flag
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                mRootView.setSystemUiVisibility(flag);
            }
        }
    }


    private void initView() {
        mPacketParent = (RelativeLayout) findViewById(R.id.packet_parent);
        mDelayTimeSummary = (TextView) findViewById(R.id.packet_delay_time_summary);
        mTitle = (TextView) findViewById(R.id.packet_title);
        mStateParent = (LinearLayout) findViewById(R.id.packet_state_parent);
        mTimeLeft = (TextView) findViewById(R.id.packet_summary);
        mLink = (TextView) findViewById(R.id.packet_link_summary);
        mClose = (ImageView) findViewById(R.id.packet_close);
        mRootView = (LinearLayout) findViewById(R.id.lucky_packet_root_view);
        mPacketStateSummary = (TextView) findViewById(R.id.packet_states_summary);
        mImageviewRob = (ImageView) findViewById(R.id.imageview_packet_rob);
        mLink.setOnClickListener(this);
        mPacketParent.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }


    /**
     * Fades out the popup, hands off to the small packet view unless the packet has expired, and
     * closes the activity.
     */
    private void showLittlePacket() {
        resumeOrHidePacketView(false);
        finish();
    }

    private void showPacketView(final Intent intent) {

        int packetParentHeight = 0;
        if (intent != null) {
            mInfo = intent.getParcelableExtra(PACKET_INFO);
            // 600 is used when the caller supplied no height extra.
            mViewPagerHeight = intent.getIntExtra(PACKET_PARENT_VIEW_HEIGHT, 600);
        }

        // For example, with the default 600 in portrait the popup height becomes 600 plus 35 dp in
        // pixels; in landscape only 10 dp is added.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            packetParentHeight = mViewPagerHeight + Utils.DpToPx(10);
        else packetParentHeight = mViewPagerHeight + Utils.DpToPx(35);

        // 设置 弹窗 的位置与大小
        LinearLayout.LayoutParams packetParentLP = (LinearLayout.LayoutParams) mPacketParent
                .getLayoutParams();
        packetParentLP.height = packetParentHeight;
        mPacketParent.setLayoutParams(packetParentLP);

        resumeOrHidePacketView(true);

        mTitle.setText(mInfo.mTitleText);
        // Sets visibility from the initial state before the countdown starts, so the first tick
        // lands on correctly shown views.
        changeUiWhenStateIsLeftCountDown(mInfo);
        mLink.setText(mInfo.mLinkText);
        mManager.startStateCountdown();

    }

    /**
     * Only this launcher sets the private height key; the extras class loader is set so the
     * parcelable packet info can be unpacked on the receiving side.
     */
    public static void start(Context context, LuckeyPacketUiInfo info, int viewPagerHeight) {
        Intent intent = new Intent(context, LuckMoneyPacketActivity.class);
        intent.putExtra(PACKET_INFO, info);
        intent.putExtra(PACKET_PARENT_VIEW_HEIGHT, viewPagerHeight);
        intent.setExtrasClassLoader(LuckMoneyPacketActivity.class.getClassLoader());
        context.startActivity(intent);

    }

    /**
     * 显示红包弹窗，或隐藏它并改为显示小红包
     */
    public void resumeOrHidePacketView(boolean isShow) {

        // Fade-in runs for 600 ms with no delay; fade-out runs for 600 ms after a 100 ms delay.
        AnimationController animationController = new AnimationController();
        if (isShow) {
            animationController.fadeIn(mPacketParent, 600, 0);
        } else {
            animationController.fadeOut(mPacketParent, 600, 100);
            // Expiry is detected by comparing the shown state text with the expired string, so the
            // small packet is not brought back for a finished packet.
            if (!getString(R.string.packet_expired_text).equals(mPacketStateSummary.getText().toString())) {
                mManager.showLittleLuckeyPacketView();
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the popup closes only through the close button, a successful
        // reply, or a room exit event.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStateChanged(int state, LuckeyPacketUiInfo uiInfo) {
        MyLog.d(TAG, "onStateChanged uiInfo = " + uiInfo + ",state = " + state);
        changeUiWhenStateIsLeftCountDown(uiInfo);
        if (state == 1) {
            mTimeLeft.setText(uiInfo.mSecondSummaryText);
        }
    }

    @Override
    public void onUiChanged(LuckeyPacketUiInfo uiInfo) {
        MyLog.d(TAG, "onUiChanged uiInfo = " + uiInfo);
        if (uiInfo.state == 0) {
            mDelayTimeSummary.setText(uiInfo.mRobPacketCountdownText);
        } else if (uiInfo.state == 1) {
            mTimeLeft.setText(uiInfo.mSecondSummaryText);
        }
    }


    /**
     * State 0 shows only the delay countdown, state 1 shows the rob image and makes the packet
     * clickable, and states 2 and 3 show the summary text. State 3 replaces the time line with a
     * fixed string, and any other state value leaves the views as they are.
     */
    private void changeUiWhenStateIsLeftCountDown(LuckeyPacketUiInfo uiInfo) {
        mInfo = uiInfo;
        if (mInfo.state == 0) {
            MyLog.d(TAG, "touch ~~~~~~~~~~~~~~~~!!!!");
            mDelayTimeSummary.setVisibility(View.VISIBLE);
            mStateParent.setVisibility(View.GONE);
            mImageviewRob.setVisibility(View.GONE);
        } else if (mInfo.state == 1) {// 可以抢红包
            mPacketParent.setClickable(true);
            mDelayTimeSummary.setVisibility(View.GONE);
            mStateParent.setVisibility(View.VISIBLE);
            mImageviewRob.setVisibility(View.VISIBLE);
            mPacketStateSummary.setVisibility(View.GONE);
            mLink.setTextColor(getResources().getColor(R.color.lf_color_fff75c));
            mLink.setText(uiInfo.mLinkText);

        } else if (mInfo.state == 2) {

            mDelayTimeSummary.setVisibility(View.GONE);
            mPacketStateSummary.setVisibility(View.VISIBLE);
            mStateParent.setVisibility(View.VISIBLE);
            mImageviewRob.setVisibility(View.GONE);
            mPacketStateSummary.setText(uiInfo.mStateSummaryText);
            mTimeLeft.setText(uiInfo.mSecondSummaryText);
        } else if (mInfo.state == 3) {
            mDelayTimeSummary.setVisibility(View.GONE);
            mPacketStateSummary.setVisibility(View.VISIBLE);
            mStateParent.setVisibility(View.VISIBLE);
            mImageviewRob.setVisibility(View.GONE);
            mPacketStateSummary.setText(uiInfo.mStateSummaryText);
            mTimeLeft.setText(getString(R.string.packet_text));
        }
    }


    /**
     * type 0 is a grab reply and type 1 is a grabber-list reply; both read the code cd from the
     * body object.
     */
    private void handleRespose(final String responseArgs, final int type) {
        try {
            JSONObject jsonObject = new JSONObject(responseArgs);
            final JSONObject body_obj = jsonObject.optJSONObject("body");
            // A missing cd defaults to -2, which falls into the toast branch.
            final int cd = body_obj.optInt("cd", -2);
            if (type == 0) {
                int s = body_obj.optInt("s");
                // Only grab replies with s equal to 2 store the returned sn through the helper.
                if (s == 2) {
                    String sn = body_obj.optString("sn");
                    LuckeyMoneyPacketHelper.setLastSn(LuckMoneyPacketActivity.this, sn);
                }
            }
            MyLog.d(TAG, "handleRespose cd = " + cd);


            // Codes 0 and -1 both open the record page with the full reply JSON; the live room is
            // first asked to go portrait if the screen is in landscape.
            if (cd == 0 || cd == -1) {
                /**抢红包进入红包明细页面时 隐藏横屏播放*/
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
                }
                RedPacketRecordActivity.launch(LuckMoneyPacketActivity.this, mViewPagerHeight, jsonObject == null ? "" : jsonObject.toString(), String.valueOf(mInfo.mId), type);
                showLittlePacket();
                finish();
            } else
                mManager.showRobRedPacketNoticeToast(cd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void doRobLuckeyPacket() {
        // 网络监测
        if (!NetWorkUtil.isNetworkConnected(LuckMoneyPacketActivity.this)) {
            ToastUtil.showToast(LuckMoneyPacketActivity.this,
                    "网络不给力");
            return;

        } else {
            MobclickAgent.onEvent(LuckMoneyPacketActivity.this, "");

            MyLog.d(TAG, "开枪红包id = " + mInfo.mId);

            // Uses the login flag cached in onCreate, so logging in while the popup is open is not
            // seen here.
            if (!isLogin) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
                mManager.showToast("请先登录，再抢红包！");
                return;
            }
            // Marked before sending, so the helper knows this grab was started from the popup.
            mManager.setDirectIntentDetail(true);
            String name = null;
            try {
                // The waiting dialog is closed in the GrabRedPackResponseEvent handler, whether
                // the reply timed out or not.
                WaitingProgressDialog.show(LuckMoneyPacketActivity.this, "正在抢红包...", true, true);
                name = ("GrabRedpack");
                // The session id is looked up by the request name and sent both inside the args
                // and as the first parameter of sendUp.
                String _sid_grab_red_packet_save = SocketIOClient.getInstance().getSid(name);

                JSONObject args_obj = new JSONObject(); //发给服务器的json对象数据
                args_obj.put("_sid", _sid_grab_red_packet_save);
                args_obj.put("r", mInfo.mId);
                System.out.println("----------------args_obj------->>" + args_obj.toString());
                // 发送抢红包请求
                SocketIOClient.getInstance().sendUp(_sid_grab_red_packet_save, name, args_obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isLogin() {
        LoginDBInfo loginDBInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext());
        // Counts as logged in only when login info exists and its user type is 2.
        LoginDBInfo.UserInfo userInfo = loginDBInfo.isAnyLoginInfo();
        return userInfo != null && userInfo.mUserType == 2;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Only logs; the new intent's extras are not applied, so mInfo and the height stay as
        // first shown.
        super.onNewIntent(intent);
        MyLog.d("luckdebug", "touch LuckMoneyPacketActivity onNewIntent");
    }

    public void onClickLink() {
        MobclickAgent.onEvent(LuckMoneyPacketActivity.this, "");
        // The grabber list needs a login; its reply arrives as GrabRedPackUserListResponseEvent
        // and is handled as type 1.
        if (!isLogin) {
            mManager.showToast("请先登录");
        } else {
            mManager.setDirectIntentDetail(true);
            mManager.requestGrabedRedpackUserList(mInfo.mId);
        }
    }

    /**
     * The onEventMainThread name makes EventBus deliver this event on the main thread, so views
     * can be touched here.
     */
    public void onEventMainThread(ImUpDownEvents.GrabRedPackUserListResponseEvent event) {
        if (event.isTimeOut) {
            mManager.showToast("请求超时");
        } else {
            try {
                // Wraps handleRespose in a broad catch so failures other than JSON errors are also
                // printed rather than thrown.
                handleRespose(event.responseArgs, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 退出直播间时关闭红包页
    public void onEventMainThread(LiveRoomEvents.LiveRoomExitEvent exitEvent) {
        // Closing through finish also clears the helper's alive flag.
        finish();
    }

    public void onEventMainThread(ImUpDownEvents.GrabRedPackResponseEvent event) {
        MyLog.d(TAG, "抢红包结果来了");
        // Closed before checking for a timeout so the dialog never stays open after a reply.
        WaitingProgressDialog.close();
        if (event.isTimeOut) {
            ToastUtil.showToast(LuckMoneyPacketActivity.this, "数据超时了");
        } else {
            try {
                handleRespose(event.responseArgs, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
