/*
 * Shows one red packet over the live room, sets its look from a state number, and sends grab and
 * winner-list requests whose replies come back as EventBus events. start passes the packet info
 * and a base height through the Intent. onCreate builds the views, registers a broadcast receiver
 * and the EventBus, marks the shared LuckeyMoneyPacketManager as having a live packet screen,
 * draws the packet and registers itself as the manager's UI listener. onDestroy undoes these
 * registrations. A grab or list reply with code 0 or -1 opens RedPacketRecordActivity and closes
 * this screen; any other code goes to the manager's toast.
 */
package com.youku.laifeng.liblivehouse.control.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.event.GrabRedPackResponseEvent;
import com.youku.laifeng.liblivehouse.event.GrabRedPackUserListResponseEvent;
import com.youku.laifeng.liblivehouse.event.LiveRoomExitEvent;
import com.youku.laifeng.liblivehouse.event.SetLiveRoomActivityToPortraitEvent;
import com.youku.laifeng.liblivehouse.message.CommunityMessageClient;
import com.youku.laifeng.liblivehouse.model.LuckeyPacketUiInfo;
import com.youku.laifeng.liblivehouse.utils.AnimationController;
import com.youku.laifeng.liblivehouse.utils.LuckeyMoneyPacketManager;
import com.youku.laifeng.liblivehouse.utils.LuckeyPacketUiListener;
import com.youku.laifeng.liblivehouse.widget.giftParticle.giftParticleActivity;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹出红包界面入口  主要处理抢红包、查看红包详情、弹出提示toast
 */
public class LuckMoneyPacketActivity extends Activity implements View.OnClickListener,LuckeyPacketUiListener {

    private static final String TAG = "luckActivity";

    public static final String PACKET_INFO = "packetInfo";
    /**
     * Extra key for the base height of the packet area. It is read with a default of 600 when the
     * extra is missing.
     */
    private static final String PACKET_PARENT_VIEW_HEIGHT = "packetParentViewHeight";

    private ImageView mClose,mImageviewRob;
    private TextView mTitle, mTimeLeft, mLink,mDelayTimeSummary;
    private LinearLayout mStateParent;

    private RelativeLayout mPacketParent;
    private TextView mPacketStateSummary;
    private LuckeyMoneyPacketManager mManager;

    private LinearLayout mRootView;
    private ReceiveBroadCast mReceiveBroadCast = null;
    /**
     * Base height taken from the Intent. Portrait adds 35 dp to it and landscape adds 10 dp.
     */
    private int mViewPagerHeight;

    /**
     * Current packet state and texts. It is replaced whenever changeUiWhenStateIsLeftCountDown
     * runs, and clicks and requests read it.
     */
    private LuckeyPacketUiInfo mInfo;

    public static final int REQUSET_CODE = 0;
    /**
     * Read once in onCreate; both the grab and the detail link check this cached value.
     */
    private boolean isLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d("luckdebug", "LuckMoneyPacketActivity onCreate this = " + this);
        setContentView(R.layout.activity_luck_money_packet);
        initView();
        initBroadCast();
        EventBus.getDefault().register(this);
        // Must be set before showPacketView, which starts the manager's countdown.
        mManager = LuckeyMoneyPacketManager.getInstance();
        MyLog.d("luckdebug", "mManager = " + mManager);
        mManager.setPacketActivityIsAlive(true);
        showPacketView(getIntent());
        // Runs after initView because it sets flags on mRootView.
        setLandspaceConfig();
        isLogin = isLogin();
        mManager.registerLuckeyPacketUiListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MyLog.d("luckdebug", "act onDestroy");
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mReceiveBroadCast);
        mManager.unRegisterLuckeyPacketUiListener();
        mManager = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.packet_link_summary) {
            onClickLink();
        } else if (id == R.id.packet_parent) {
            // Tapping the packet grabs it only in state 1; in any other state the tap is ignored.
            if(mInfo.state == 1){
                doRobLuckeyPacket();
            }
        } else if (id == R.id.packet_close) {
            showLittlePacket();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Back in portrait with the full packet still showing, the immersive flags from
        // setLandspaceConfig are cleared and the packet gets the portrait height, base plus 35 dp.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !mManager.isLittlePacketViewShowing()) {
            if (Build.VERSION.SDK_INT >= 14) {
                mRootView.setSystemUiVisibility(0);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPacketParent.getLayoutParams();
            layoutParams.topMargin = Utils.DpToPx(8);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.height = mViewPagerHeight + Utils.DpToPx(35);
            mPacketParent.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void finish() {
        // Close paths end here, so the manager learns the screen is gone before onDestroy runs.
        mManager.setPacketActivityIsAlive(false);
        super.finish();
    }

    private void setLandspaceConfig() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // API 19 and up hides both the status and navigation bars with sticky immersive mode;
            // API 14 to 18 uses a smaller set without the navigation flags.
            if (Build.VERSION.SDK_INT >= 19) {
                int flag = 0;
                flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
                flag = flag | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                mRootView.setSystemUiVisibility(flag);
            } else if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 19) {
                int flag = 0;
                flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
                flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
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

    private void initBroadCast() {
        mReceiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(giftParticleActivity.BROADCAST_GIFTPARTICLE_MOTIONEVENT);
        filter.addAction(giftParticleActivity.BROADCAST_GIFTPARTICLE_BACKKEY);
        filter.addAction(giftParticleActivity.BROADCAST_GIFTPARTICLE_RESUME);
        filter.addAction(BroadCastConst.BROADCAST_SEND_PRESENT);
        // From API 33 a receiver must declare whether it is exported. It is registered as not
        // exported, so only broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiveBroadCast, filter);
        }
    }

    private void showLittlePacket() {
        resumeOrHidePacketView(false);
        finish();
    }

    private void showPacketView(Intent intent) {

        if(intent != null){
            mInfo = intent.getParcelableExtra(PACKET_INFO);
            // With no height extra, 600 is used. For example, in portrait the packet is then 600
            // plus 35 dp converted to pixels.
            mViewPagerHeight = intent.getIntExtra(PACKET_PARENT_VIEW_HEIGHT, 600);
        }

        int packetParentHeight;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            packetParentHeight = mViewPagerHeight + Utils.DpToPx(10);
        }else{
            packetParentHeight = mViewPagerHeight + Utils.DpToPx(35);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mPacketParent.getLayoutParams();
        params.height = packetParentHeight;
        mPacketParent.setLayoutParams(params);

        // The fade-in starts before the texts are filled, and the state-based layout is applied
        // right after.
        resumeOrHidePacketView(true);
        mTitle.setText(mInfo.mTitleText);
        changeUiWhenStateIsLeftCountDown(mInfo);
        mLink.setText(mInfo.mLinkText);
        // Starts the manager's state countdown once the first state is on screen.
        mManager.startStateCountdown();
    }

    /**
     * Takes an Activity because the screen is opened for a result with REQUSET_CODE.
     */
    public static void start(Activity context, LuckeyPacketUiInfo packetInfo, int packetParentViewHeight) {

        Intent starter = new Intent(context, LuckMoneyPacketActivity.class);
        starter.putExtra(PACKET_INFO, packetInfo);
        starter.putExtra(PACKET_PARENT_VIEW_HEIGHT, packetParentViewHeight);
        context.startActivityForResult(starter,REQUSET_CODE);
    }

    /**
     * 显示或隐藏红包UI
     */
    public void resumeOrHidePacketView(boolean resume) {
        AnimationController controller = new AnimationController();
        if(resume){
            controller.fadeIn(mPacketParent, 600,0);
        }else{
            controller.fadeOut(mPacketParent, 600,100);
            // The small packet is shown only when the status text is not the expired text, so an
            // expired packet disappears completely.
            if(!getString(R.string.packet_expired_text).equals(mPacketStateSummary.getText().toString())){
                mManager.showLittleLuckeyPacketView();
            }
            // Hiding always closes the screen too, right after the fade-out starts.
            finish();
        }
    }

    public class ReceiveBroadCast extends BroadcastReceiver {

        public ReceiveBroadCast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A motion event carried in the broadcast is dispatched to this activity as if it were
            // touched here; a broadcast without an event is skipped.
            if (intent.getAction().equals(giftParticleActivity.BROADCAST_GIFTPARTICLE_MOTIONEVENT)) {
                MotionEvent mv = intent.getParcelableExtra(giftParticleActivity.BROADCAST_GIFTPARTICLE_GIFTPARTICLE_EVENT);
                if (mv != null)
                    LuckMoneyPacketActivity.this.dispatchTouchEvent(mv);
			} else if (intent.getAction().equals(giftParticleActivity.BROADCAST_GIFTPARTICLE_BACKKEY)) {
			}
		}
	}


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and does nothing, so the screen closes only through the close button or
        // the other paths that call finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStateChanged(int state, LuckeyPacketUiInfo uiInfo) {
        MyLog.d(TAG, "onStateChanged uiInfo = " + uiInfo + ",state = " + state);
        changeUiWhenStateIsLeftCountDown(uiInfo);
        // The state-1 layout does not set the remaining-time text, so it is written here.
        if(state == 1){
            mTimeLeft.setText(uiInfo.mSecondSummaryText);
        }
    }

    @Override
    public void onUiChanged(LuckeyPacketUiInfo uiInfo) {
        MyLog.d(TAG, "onUiChanged uiInfo = " + uiInfo);
        // Changes text only: state 0 updates the delay countdown and state 1 the remaining time.
        // Other states are ignored here and get their layout through onStateChanged.
        if(uiInfo.state == 0){
            mDelayTimeSummary.setText(uiInfo.mRobPacketCountdownText);
        }else if(uiInfo.state == 1){
            mTimeLeft.setText(uiInfo.mSecondSummaryText);
        }
    }

    /**
     * 根据红包当前状态更新界面
     */
    private void changeUiWhenStateIsLeftCountDown(LuckeyPacketUiInfo uiInfo) {
        // mInfo is replaced first, so later clicks and requests use the latest state and packet
        // id.
        mInfo = uiInfo;
        // State 0 shows only the delay countdown, with no grab image and no status block.
        if(mInfo.state == 0){
            MyLog.d(TAG, "touch ~~~~~~~~~~~~~~~~!!!!");
            mDelayTimeSummary.setVisibility(View.VISIBLE);
            mStateParent.setVisibility(View.GONE);
            mImageviewRob.setVisibility(View.GONE);
        }else if(mInfo.state == 1){
            // Only state 1 makes the packet clickable and shows the grab image.
            mPacketParent.setClickable(true);
            mDelayTimeSummary.setVisibility(View.GONE);
            mStateParent.setVisibility(View.VISIBLE);
            mImageviewRob.setVisibility(View.VISIBLE);
            mPacketStateSummary.setVisibility(View.GONE);
            mLink.setTextColor(getResources().getColor(R.color.color_packet_link_yellow_fff75c));
            mLink.setText(uiInfo.mLinkText);
        }else if(mInfo.state == 2){
            mDelayTimeSummary.setVisibility(View.GONE);
            mPacketStateSummary.setVisibility(View.VISIBLE);
            mStateParent.setVisibility(View.VISIBLE);
            mImageviewRob.setVisibility(View.GONE);
            mPacketStateSummary.setText(uiInfo.mStateSummaryText);
            mTimeLeft.setText(uiInfo.mSecondSummaryText);
        }else if(mInfo.state == 3){
            mDelayTimeSummary.setVisibility(View.GONE);
            mPacketStateSummary.setVisibility(View.VISIBLE);
            mStateParent.setVisibility(View.VISIBLE);
            mImageviewRob.setVisibility(View.GONE);
            mPacketStateSummary.setText(uiInfo.mStateSummaryText);
            mTimeLeft.setText(getString(R.string.packet_text));
        }
    }

    /**
     * The type is 0 for a grab reply and 1 for a winner-list reply.
     */
    private void handleRespose(String responseArgs, int type){
        try{
            JSONObject jsonObject = new JSONObject(responseArgs);
            JSONObject body_obj = jsonObject.optJSONObject("body");
            // A missing code becomes -2, which takes the toast branch below.
            int cd = body_obj.optInt("cd", -2);

            if(type == 0){
                int s = body_obj.optInt("s", 0);
                // Only a grab reply with s equal to 2 has its sn value stored through the manager;
                // list replies never store it.
                if(s == 2){
                    String sn = body_obj.optString("sn");
                    LuckeyMoneyPacketManager.setLastSn(this, sn);
                }
            }

            MyLog.d(TAG, "handleRespose cd = " + cd);
            // For example, cd 0 while in landscape first asks the room to turn portrait, then
            // opens the record screen with the raw JSON, the packet id and the type, then closes
            // this screen.
            if(cd == 0 || cd == -1){
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    EventBus.getDefault().post(new SetLiveRoomActivityToPortraitEvent());
                }

                RedPacketRecordActivity.launch(this, mViewPagerHeight, jsonObject == null ? "" : jsonObject.toString(), String.valueOf(mInfo.mId), type);
                showLittlePacket();
                finish();
            }else{
                // Every other code, including the -2 used for a missing code, is left to the
                // manager's notice toast.
                mManager.showRobRedPacketNoticeToast(cd);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 抢红包
     */
    private void doRobLuckeyPacket(){
        MobclickAgent.onEvent(this,"community_click_openrp");
        MyLog.d(TAG, "开枪红包id = " + mInfo.mId);
        if(!isLogin){
            // When not logged in, the room is asked to turn portrait in landscape before the login
            // toast appears.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                EventBus.getDefault().post(new SetLiveRoomActivityToPortraitEvent());
            }
            mManager.showToast("请先登录，再抢红包！");
        }else{
            // Set on the manager before the request goes out; onClickLink does the same before its
            // own request.
            mManager.setDirectIntentDetail(true);
            try
            {
                // The waiting dialog is closed by the GrabRedPackResponseEvent handler, on a reply
                // and on a timeout alike.
                WaitingProgressDialog.show(this, "正在抢红包...", true, true);
                String mthod_grab_red_packet_save = "GrabRedpack";
                // The session id for the GrabRedpack method is fetched first and sent both inside
                // the arguments and with the call.
                String _sid_grab_red_packet_save = CommunityMessageClient.getInstance().getSid(mthod_grab_red_packet_save);

                JSONObject args_obj = new JSONObject();
                args_obj.put("_sid",  _sid_grab_red_packet_save);
                args_obj.put("r",  mInfo.mId);
                System.out.println("----------------args_obj------->>"+args_obj.toString());
                CommunityMessageClient.getInstance().sendUp(_sid_grab_red_packet_save, mthod_grab_red_packet_save, args_obj);

            } catch (Exception e) {
                // Failures here are only printed and are not shown to the user.
                e.printStackTrace();
            }
        }
    }

    private boolean isLogin(){
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LibAppApplication.getInstance()).isAnyLoginInfo();
        // Only a stored user of type 2 counts as logged in; no stored info, or any other type,
        // means not logged in.
        if(userInfo != null && userInfo.mUserType == 2){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLog.d("luckdebug","touch LuckMoneyPacketActivity onNewIntent");
    }

    /**
     * 点击链接, 打开详情页
     */
    public void onClickLink(){

        MobclickAgent.onEvent(this,"community_click_detailrp");
        if(!isLogin){
            mManager.showToast("请先登录");
        }else{
            mManager.setDirectIntentDetail(true);
            // Asks the manager for the list of users who grabbed this packet, by the current
            // packet id.
            mManager.requestGrabedRedpackUserList(mInfo.mId);
        }
    }

    /**
     * 查看用户抢到红包
     * @param event
     */
    public void onEventMainThread(GrabRedPackUserListResponseEvent event) {
        // EventBus delivers onEventMainThread methods on the main thread, so views and toasts can
        // be used directly. A timeout shows a toast; otherwise the reply is parsed as type 1, so
        // no sn is stored.
        if(event.isTimeOut){
            mManager.showToast("请求超时");
        }else{
            try {
                handleRespose(event.responseArgs,1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaving the live room closes the packet screen as well.
     */
    public void onEventMainThread(LiveRoomExitEvent exitEvent){
        finish();
    }

    /**
     * 抢红包结果返回
     * @param event
     */
    public void onEventMainThread(GrabRedPackResponseEvent event)
    {
        MyLog.d(TAG,"抢红包结果来了");
        // The dialog opened in doRobLuckeyPacket is closed first, whatever the outcome.
        WaitingProgressDialog.close();
        if (event.isTimeOut)
        {
            Toast.makeText(this, "数据超时了", Toast.LENGTH_SHORT).show();
        } else
        {

            try
            {
                // Parsed as type 0, so a reply with s equal to 2 has its sn stored.
                handleRespose(event.responseArgs,0);
            } catch (Exception e)
            {

                e.printStackTrace();
            }
        }
    }
}
