/*
 * Full-screen live room screen that plays a room's video stream beside a chat box and an embedded
 * Weex page. Creation reads the room id from the intent, builds the views, then asks the
 * registered RequestHandler for room info. On success it starts the stream, subscribes to the
 * room's socket topic and loads the Weex page. Socket messages arrive in onDispatcher and either
 * add chat lines or are forwarded to the Weex page, where they may switch the stream or close the
 * room. Player errors schedule reloads on a WeakHandler with growing delays, and once playback
 * starts a single-thread executor periodically pushes the player position to the Weex page.
 */
package com.garbeto.weexliveroom.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.garbeto.bean.RoomInfo;
import com.garbeto.weex.widget.WeexView;
import com.garbeto.weexLiveroomInterface.LiveRoomEngine;
import com.garbeto.weexLiveroomInterface.RequestHandler;
import com.garbeto.weexLiveroomInterface.SocketHandler;
import com.garbeto.weexcomponents.R;
import com.garbeto.weexliveroom.module.ChatModule;
import com.garbeto.weexliveroom.widget.ChatBox;
import com.garbeto.weexliveroom.widget.InputDialog;
import com.garbeto.weexliveroom.widget.YKVideoView;
import com.taobao.weex.WXSDKInstance;
import com.youku.laifeng.baselib.support.im.socketio.LfThreadFactory;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomActivity extends AppCompatActivity implements View.OnClickListener, SocketHandler.DisPatcher {

    private static String Tag = LiveRoomActivity.class.getSimpleName();
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    private static final long EXIT_TIME = 2000;
    public static final String CONSTANT_ROOM_ID = "roomId";
    public static final String MTOP_YOUKU_LIVE_ANDROID_VERTICALLIVEINFO = "mtop.youku.live.android.verticalliveinfo";
    /**
     * Business code passed with every subscribe and unsubscribe call for the room topic.
     */
    public static final int BIZ_CODE = 13;
    /**
     * Message type values compared against the type given to onDispatcher.
     */
    public static final int SUBTYPE_CHAT = 10501;
    public static final int SUBTYPE_INTERACT = 34567;
    /**
     * Retry tiers used by getDelayTime: up to 10 failures wait 300 ms, up to 100 wait 5000 ms, and
     * beyond that 10000 ms.
     */
    private static final int RETRY_COUNT_LV1 = 10;
    private static final int RETRY_COUNT_LV2 = 100;
    private static final int RETRY_INTERVAL_LV1 = 300;
    private static final int RETRY_INTERVAL_LV2 = 5000;
    private static final int RETRY_INTERVAL_LV3 = 10000;
    /**
     * Property group read for reportInterval, the position report period in milliseconds.
     */
    public static final String GROUP_NAME = "garbeto_android_player_dropto";
    public static final String ANDROID_GARBETO_WEEX_CONFIG = "android_garbeto_weex_config";
    /**
     * Time of the last back press that showed the exit tip; starting at 0 makes the first press
     * always show it.
     */
    private long nextClickTime = 0;
    private YKVideoView mVideoView;
    private ImageView mTvShare;
    private InputDialog mInputDialog;
    private ChatBox mChatBox;
    private int roomId;
    private RoomInfo roomInfo;
    private WeakHandler mHandler;
    private ScheduledThreadPoolExecutor executorService;
    private String mStreamUrl;
    /**
     * Failures since playback last started; reset in onPlayerStart and raised after each retry is
     * scheduled.
     */
    private int mPlayerRetryCount;
    private WeexView mWeexView;
    private WXSDKInstance mWXSDKInstance;
    private Toast mToast;

    /**
     * Runs on the executor thread, not the main thread; a position of -1 is skipped, so no event
     * is sent for it.
     */
    private Runnable syncTimeStampTask = new Runnable() {
        @Override
        public void run() {
            if (mVideoView != null && mVideoView.getCurrentPosition() != -1) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("data", mVideoView.getCurrentPosition());
                fireGlobalEvent("playerTime", params);
            }
        }
    };
    /**
     * Rebuilds the player from the stored URL; reading mStreamUrl at run time means a stream
     * switched by updateStream is the one retried.
     */
    private Runnable playerRetryTask = new Runnable() {
        @Override
        public void run() {
            if (null != mVideoView && !TextUtils.isEmpty(mStreamUrl)) {
                mVideoView.reset();
                mVideoView.setDataSource(mStreamUrl);
                mVideoView.play();
            }
        }
    };
    private YKVideoView.OnPlayerEventListener mPlayerListener = new YKVideoView.OnPlayerEventListener() {
        @Override
        public void onPlayerStart() {
            Log.d("YKVideoView", "Player start111");
            // Starting playback clears the failure count, so later errors begin again at the
            // shortest delay, and starts position reporting, which syncTimeStamp sets up only
            // once.
            mPlayerRetryCount = 0;
            syncTimeStamp();
        }

        @Override
        public void onPlayerLoading() {
            Log.d("YKVideoView", "Player start loading");

        }

        @Override
        public void onPlayerEndLoading() {
            Log.d("YKVideoView", "Player end loading");
        }

        @Override
        public void onPlayerError() {
            Log.d("YKVideoView", "Player error");
            // The delay is chosen from the count before this increment, so the first retry after a
            // start uses count 0 and waits 300 ms.
            retryPlayer();
            mPlayerRetryCount++;
        }

        @Override
        public void onPlayerComplete() {
            Log.d("YKVideoView", "Player complete");
        }

        @Override
        public void onPlayerViewClick() {
            Log.d("YKVideoView", "Player view click");
        }
    };

    /**
     * Events are dropped silently when the WeexView returned no instance.
     */
    private void fireGlobalEvent(String eventName, Map<String, Object> params) {
        if (null != mWXSDKInstance) {
            mWXSDKInstance.fireGlobalEventCallback(eventName, params);
        }
    }

    public static void LaunchActivity(Activity activity, int roomId) {
        Intent intent = new Intent();
        intent.setClass(activity, LiveRoomActivity.class);
        intent.putExtra(CONSTANT_ROOM_ID, roomId);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView, so the window is
        // laid out without the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // Runs before initView because initView passes roomId to the WeexView as its live id.
        getBundle();
        setContentView(R.layout.activity_live_room);
        initView();
        // Created before the request is sent, since player errors after playback starts post their
        // retries on it.
        mHandler = new WeakHandler();
        requestRoomInfo();
    }

    private void getBundle() {
        // -1 marks an intent without the room id extra, and the screen then finishes.
        roomId = getIntent().getIntExtra(CONSTANT_ROOM_ID, -1);
        if (roomId == -1) {
            finish();
        }
    }

    private void requestRoomInfo() {
        HashMap<String, String> param = new HashMap<>();
        param.put("liveId", String.valueOf(roomId));
        RequestHandler requestHandler = LiveRoomEngine.getInstance()
                .getRequestHandler();
        requestHandler.request(MTOP_YOUKU_LIVE_ANDROID_VERTICALLIVEINFO, param, new RequestHandler.RequestListener() {
            @Override
            public void onSuccess(String result) {
                roomInfo = FastJsonTools.deserialize(result, RoomInfo.class);
                mChatBox.setUserId(LiveRoomEngine.getInstance().getmUserInfoProvider().getUserId());
                mChatBox.turnOnLocal();
                // Only the first stream's first entry supplies the FLV URL; subscribing and
                // loading Weex follow the playback start in this callback.
                mStreamUrl = roomInfo.data.stream.get(0).data.get(0).flvStreamUrl;
                mVideoView.setDataSource(mStreamUrl);
                mVideoView.play();
//              打开socket
                subScribe();
//              获取weex包
                loadWeex();
            }

            @Override
            public void onFailed(String reason) {
                // Without room info nothing can play, so a network tip is shown and the screen
                // closes.
                showTextToast("请检查网络");
                finish();
            }
        });
    }

    private void loadWeex() {
        // Config is a JSON string whose object, under a fixed page-address key, carries the Weex
        // bundle location in its weex field; an empty value loads nothing, and malformed JSON is
        // only printed.
        String property = LiveRoomEngine.getInstance()
                .getPropertyProvider().getProperty(ANDROID_GARBETO_WEEX_CONFIG, "weex_page", "");
        if (!TextUtils.isEmpty(property)) {
            try {
                JSONObject jsonObject = new JSONObject(property);
                String weexJs = jsonObject.getJSONObject("http://m.garbeto.com/weex/hq").getString("weex");
                mWeexView.loadWeexPage(weexJs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void subScribe() {
        // The room's liveUuId is the socket topic; without it no subscription is made and a
        // network tip is shown instead.
        if (null != roomInfo && roomInfo.data != null && roomInfo.data.liveUuId != null) {
            SocketHandler socketHandler = LiveRoomEngine.getInstance()
                    .getSocketHandler();
            if (socketHandler != null) {
                // The activity itself receives the topic's messages through onDispatcher and
                // onError.
                socketHandler.subscribe(BIZ_CODE, roomInfo.data.liveUuId, this);
            } else {
                Log.e(Tag, "未注册SocketHandler");
            }
        } else {
            showTextToast("请检查网络");
        }
    }

    private void unSubScribe() {
        // Mirrors subScribe's checks, so only a topic that could have been subscribed is released.
        if (null != roomInfo && roomInfo.data != null && roomInfo.data.liveUuId != null) {
            SocketHandler socketHandler = LiveRoomEngine.getInstance()
                    .getSocketHandler();
            if (socketHandler != null) {
                socketHandler.unSubscribe(BIZ_CODE, roomInfo.data.liveUuId);
            } else {
                Log.e(Tag, "未注册SocketHandler");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts a stream that onStop reset; on the first start mStreamUrl is still null, so
        // playback waits for the room-info callback.
        if (!TextUtils.isEmpty(mStreamUrl) && !mVideoView.isPlaying()) {
            mVideoView.reset();
            mVideoView.setDataSource(mStreamUrl);
            mVideoView.play();
        }

        if (null != mWeexView) {
            mWeexView.onStart();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mWeexView) {
            mWeexView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mWeexView) {
            mWeexView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resetting rather than pausing means onStart reloads the stream from its URL.
        if (mVideoView.isPlaying()) {
            mVideoView.reset();
        }

        if (null != mWeexView) {
            mWeexView.onStop();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks cancels any pending player retry, and stopping the executor ends
        // position reporting.
        mHandler.removeCallbacksAndMessages(null);
        if (executorService != null) {
            executorService.shutdown();
        }
        unSubScribe();

        if (null != mWeexView) {
            mWeexView.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Consumes back presses: the first shows the exit tip and a second within EXIT_TIME
        // finishes. Example: presses at 10000 and 11500 ms close the screen, while presses 2500 ms
        // apart show the tip again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            ret = true;

            long currentTime = System.currentTimeMillis();
            if ((currentTime - nextClickTime) > EXIT_TIME) {
                ToastUtil.showToast(this, getString(R.string.exit_quiz_room_tips));
                nextClickTime = System.currentTimeMillis();
            } else {
                finish();
            }

        }

        return ret;
    }

    private void showTextToast(String string) {
        // One Toast is reused, so a new message replaces the text of the shown one instead of
        // queuing another.
        if (mToast == null) {
            mToast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(string);
        }

        if (mToast != null) {
            mToast.show();
        }
    }

    private void initView() {
        View tv_chat = findViewById(R.id.tv_chat);
        mTvShare = (ImageView) findViewById(R.id.tv_share);
        View back = findViewById(R.id.back);
        mChatBox = (ChatBox) findViewById(R.id.chat_box);
        mVideoView = (YKVideoView) findViewById(R.id.videoView);
        WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Pivots sit 20 dp from the right and 12 dp from the bottom of the display, so
        // setMiniVideo's scaling shrinks the video toward the bottom-right corner.
        mVideoView.setPivotX(winManager.getDefaultDisplay().getWidth() - dip2px(20));
        mVideoView.setPivotY(winManager.getDefaultDisplay().getHeight() - dip2px(12));
        mVideoView.setEventListener(mPlayerListener);
        mVideoView.init();
        back.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
        mTvShare.setOnClickListener(this);

        mWeexView = (WeexView) findViewById(R.id.weex_view);
        // Cached for fireGlobalEvent; onDispatcher fetches the instance from the view again
        // instead.
        mWXSDKInstance = mWeexView.getWXSDKInstance();
        mWeexView.setLiveId(String.valueOf(roomId));

    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 20 dp gives 20 * 2.0 + 0.5 = 40.5, cast to 40.
     */
    public final int dip2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    private void retryPlayer() {
        int retryDelayTime = getDelayTime(mPlayerRetryCount);
        // Removing first keeps at most one retry pending when errors arrive faster than the delay.
        mHandler.removeCallbacks(playerRetryTask);
        mHandler.postDelayed(playerRetryTask, retryDelayTime);
    }

    /**
     * Example: retryCount 10 gives 300 ms, 11 gives 5000 ms, 100 gives 5000 ms and 101 gives 10000
     * ms.
     */
    private int getDelayTime(int retryCount) {
        int delayTime = RETRY_INTERVAL_LV1;
        if (retryCount <= RETRY_COUNT_LV1) {
            delayTime = RETRY_INTERVAL_LV1;
        } else if ((retryCount > RETRY_COUNT_LV1 && retryCount <= RETRY_COUNT_LV2)) {
            delayTime = RETRY_INTERVAL_LV2;
        } else {
            delayTime = RETRY_INTERVAL_LV3;
        }
        return delayTime;
    }

    private void syncTimeStamp() {
        // Guarded so repeated player starts reuse one schedule; the period comes from config with
        // 500 ms as the default, and the first run happens at once.
        if (executorService == null) {
            String reportInterval = LiveRoomEngine.getInstance()
                    .getPropertyProvider().getProperty(GROUP_NAME, "reportInterval", "500");
            int timeSpan = 500;
            if (reportInterval == null) {
                timeSpan = 500;
            } else {
                timeSpan = Integer.parseInt(reportInterval);
            }
            executorService = new ScheduledThreadPoolExecutor(1, new LfThreadFactory("report-player-position-thread-"));
            executorService.scheduleAtFixedRate(syncTimeStampTask, 0, timeSpan, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_chat) {
            showInputDialog();
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.tv_share) {
            doShare();
        }
    }

    /**
     * Only notifies the Weex page with an empty payload; no registered ShareHandler is called
     * here.
     */
    private void doShare() {
        Map<String, Object> params = new HashMap<String, Object>();
        fireGlobalEvent("shareEvents", params);
    }

    private void showInputDialog() {
        // Needs the room's liveUuId, so before room info arrives the click does nothing; the
        // dialog is built once and reused.
        if (null != roomInfo && roomInfo.data != null && roomInfo.data.liveUuId != null) {
            if (mInputDialog == null) {
                mInputDialog = new InputDialog(this, "快来聊两句吧", roomInfo.data.liveUuId);
            }
            mInputDialog.show();
        }
    }

    /**
     * Current scale state; starts false, matching the full-size video.
     */
    private boolean isMini;

    public void setMiniVideo(boolean isMini) {
        // Animates only on a change: shrinking to a quarter takes 200 ms, and growing back takes
        // 300 ms.
        if (this.isMini != isMini) {
            this.isMini = isMini;
            if (isMini) {
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.25f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.25f);
                ObjectAnimator.ofPropertyValuesHolder(mVideoView, pvhX, pvhY).setDuration(200).start();
            } else {
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.25f, 1f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.25f, 1f);
                ObjectAnimator.ofPropertyValuesHolder(mVideoView, pvhX, pvhY).setDuration(300).start();
            }
        }
    }

    @Override
    public void onDispatcher(int type, String message) {
        try {
            // Chat messages go to the chat box; interaction messages are first handed raw to the
            // Weex page as pmsgInfo, then parsed for codes. Any exception, including JSON errors
            // from sendChatMsg, is caught here, and the message is always logged.
            if (type == SUBTYPE_CHAT) {//接收到聊天信息
                sendChatMsg(message);
            } else if (type == SUBTYPE_INTERACT) {//接收到互动信息
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("data", message);
                mWeexView.getWXSDKInstance()
                        .fireGlobalEventCallback("pmsgInfo", params);
                excuteInteract(message);

            } else {
                Log.i(Tag, "onDispatcher--- 位置消息类型" + type);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.i(Tag, "onDispatcher---" + message);

        }
    }

    private void excuteInteract(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);

            // A missing code field throws JSONException, which is caught below; codes other than
            // 18 and 19 are ignored.
            int code = jsonObject.getInt("code");
            if (code == 19) {//切换视频
                updateStream(jsonObject);
            } else if (code == 18) {//结束
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateStream(JSONObject jsonObject) throws JSONException {
        // Expects data.stream.flvStreamUrl; storing it in mStreamUrl makes onStart and
        // playerRetryTask use the new stream.
        mStreamUrl = jsonObject.getJSONObject("data").getJSONObject("stream").getString("flvStreamUrl");
        mVideoView.reset();
        mVideoView.setDataSource(mStreamUrl);
        mVideoView.play();
    }

    private void sendChatMsg(String message) throws JSONException{
        // The fields message, userId and userNick must all be present; otherwise JSONException
        // reaches onDispatcher's catch and no chat line is added.
        JSONObject jsonObject = new JSONObject(message);
        String chatMessage = jsonObject.getString("message");
        String userId = jsonObject.getString("userId");
        String userNick = jsonObject.getString("userNick");
        ChatModule chatModule = new ChatModule();
        chatModule.setContent(chatMessage);
        chatModule.setName(userNick);
        chatModule.setUserId(userId);
        mChatBox.addNewChat(chatModule);
    }

    /**
     * Adds a line as the current user through addNewChatLocal, taking nickname and id from the
     * registered UserInfoProvider; nothing happens before the chat box exists.
     */
    public void sendLocalChatMsg(String message){
        if (null != mChatBox) {
            ChatModule chatModule = new ChatModule();
            chatModule.setContent(message);
            chatModule.setName(LiveRoomEngine.getInstance().getmUserInfoProvider().getNickName());
            chatModule.setUserId(LiveRoomEngine.getInstance().getmUserInfoProvider().getUserId());
            mChatBox.addNewChatLocal(chatModule);
        }
    }

    @Override
    public void onError(int errorCode) {
        // Socket errors are only logged; no resubscribe is attempted.
        Log.i(Tag, "onError---" + errorCode);
    }
}
