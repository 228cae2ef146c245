/*
 * Shows a bottom-sheet dialog for a user who is on a voice mic, with the elapsed talk time, an
 * avatar, a mute toggle and a hang-up button. When it is shown, it asks the server for the mic's
 * start time and mute state, and then a Handler refreshes the mic icon and re-posts a timer
 * message every 500 ms while the dialog stays visible. Presenter callbacks and event-bus events
 * all go through that Handler, which posts MuteEvent or LeaveMicEvent and dismisses the dialog.
 * Room info must be set before show() for the request to run, and user info as well before muting
 * works.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baseutil.widget.dialog.VoiceLiveCommonDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.bean.event.LeaveMicEvent;
import com.youku.live.laifengcontainer.wkit.bean.event.MuteEvent;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUser;
import com.youku.live.laifengcontainer.wkit.ui.audio.presenter.AudioRoomPresenter;
import com.youku.live.laifengcontainer.wkit.ui.audio.presenter.IAudioRoomPresenterCallback;
import com.youku.live.laifengcontainer.wkit.utils.MicUtil;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IEngineInstance;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OnTalkingDialog extends Dialog {
    /**
     * Message codes handled by mHandler; every UI change caused by network, presenter or event-bus
     * callbacks is turned into one of these.
     */
    private static final int MSG_MUTE_SUCCESS = 100;
    private static final int MSG_UN_MUTE_SUCCESS = 101;
    private static final int MSG_HANGUP_SUCCESS = 102;
    private static final int MSG_UPDATE_TIME = 103;
    private static final int MSG_TOAST = 260;
    private static final int MSG_UPDATE_MUTE_STATUS = 261;
    private static final int MSG_DISMISS = 262;

    /**
     * MTOP API name queried with version "1.0" to read this user's mic slot, start time and mute
     * flag.
     */
    private static final String MTOP_APPLY_QUEUE_URL = "mtop.youku.laifeng.live.center.audio.mic.apply.queue.get";

    private TextView tvTalkingSeconds;
    private ImageView ivUserAvatar;
    private ImageView ivMute;
    private ImageView mDialogBgView;
    private ImageView mTalkAnimBgView;
    private TextView tvHangup;
    private ActorRoomUserInfo mActorRoomUserInfo = null;
    private LaifengRoomInfoData mRoomInfo;
    private AudioRoomPresenter mRoomPresenter;
    /**
     * Local mute state, mirrored by the icon; it changes only through mute() or the server
     * response, not directly on tap.
     */
    private boolean mute = false;
    private int onMicNo = 0;
    private long onMicStartTime = 0;
    private Context mContext;
    private IEngineInstance mEngineInstance;

    /**
     * init() runs first because it sets the content view that initView() looks up, and the
     * presenter callback needs mHandler, which is already built by field initialisation.
     */
    public OnTalkingDialog(@NonNull Context context,IEngineInstance engineInstance) {
        super(context, R.style.lfcontainer_MoreDialogStyle);
        this.mContext = context;
        this.mEngineInstance = engineInstance;
        init();
        initPresenter();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lfcontainer_on_talking_dialog);
        setCanceledOnTouchOutside(true);
        setDialogWindow();
        initView();
        // Placeholder duration and an unmuted icon are shown until the server response overwrites
        // them.
        updateSeconds("0秒");
        updateMicState(true);
    }

    private void initView() {
        tvTalkingSeconds = (TextView) findViewById(R.id.tv_talking_duration);
        ivUserAvatar = (ImageView) findViewById(R.id.iv_on_talking_avatar);
        ivMute = (ImageView) findViewById(R.id.iv_mute_unmute_mic);
        mTalkAnimBgView = (ImageView)findViewById(R.id.iv_on_talking_bg);
        ivMute.setOnClickListener(onClickListener);
        tvHangup = (TextView) findViewById(R.id.btn_hang_up_mic);
        tvHangup.setOnClickListener(onClickListener);

        mDialogBgView =  (ImageView) findViewById(R.id.on_talking_mic_bg);
        Phenix.instance().load("https://cdn.example/imgextra/i1/O1CN01Wj0kWd1nKZ9bC1RcY_!!6000000005071-2-tps-1125-666.png").into(mDialogBgView);
    }

    /**
     * Anchors the dialog to the bottom of the screen at full width; nothing changes if the dialog
     * has no window.
     */
    private void setDialogWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);
        }
    }

    private void updateSeconds(String time) {
        // Inserts the given time text into the format placeholder of the string resource.
        String duration = String.format(getContext().getString(R.string.lf_on_talking_duration), time);
        tvTalkingSeconds.setText(duration);
    }

    /**
     * on = true means the mic is live: the mic-on icon is shown and an animated image loads into
     * the background view; off swaps in a static drawable, which replaces the animation.
     */
    private void updateMicState(boolean on) {
        if (on) {
            ivMute.setImageResource(R.drawable.lfcontainer_ic_mic_on);
            Phenix.instance().load("https://cdn.example/imgextra/i4/O1CN01p57Yqj1qWsehhkjoO_!!6000000005504-54-tps-324-324.apng").into(mTalkAnimBgView);
        } else {
            ivMute.setImageResource(R.drawable.lfcontainer_ic_mic_off);
            mTalkAnimBgView.setImageResource(R.drawable.lfcontainer_on_mic_dialog_empty);
        }
    }

    @Override
    public void show() {
        // The dialog is shown before the request and registration, so the MSG_UPDATE_TIME loop,
        // which stops once isShowing() is false, sees a visible dialog when the response arrives.
        super.show();
        if ((mRoomInfo != null) && (mRoomInfo.room != null)) {
            // MicUtil.isOnMic returns the mic number as an int, which is sent as the micNo
            // parameter.
            requestStartTime(mRoomInfo.room.id, MicUtil.isOnMic(mEngineInstance));
        }
        // Registers this dialog for events so the onEventMainThread methods receive events until
        // dismiss() unregisters it.
        EventBusHelper.register(this);
    }

    private void requestStartTime(final long roomID,final int micNo) {
        INetClient netService = Dsl.getService(INetClient.class);
        // Both parameters are sent as strings; for example, roomId 1234 becomes "1234".
        INetRequest request = netService.createRequestWithMTop(
                MTOP_APPLY_QUEUE_URL, "1.0", new HashMap<String, String>() {{
            put("roomId", roomID + "");
            put("micNo", micNo + "");
        }}, false, false);
        if (request != null) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    if (response != null) {
                        if ("SUCCESS".equals(response.getRetCode())) {
                            String source = response.getSource();
                            try {
                                JSONObject jsonObject = new JSONObject(source);
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                // onMicTime is compared with System.currentTimeMillis() later, so
                                // it is treated as epoch milliseconds; a userMute value of 1 means
                                // muted.
                                onMicNo = dataObj.optInt("onMicNo");
                                onMicStartTime = dataObj.optLong("onMicTime", 0L);
                                mute = dataObj.optInt("userMute", 0) == 1;
                            } catch (Exception e) {
                                // A malformed body, or a body with no "data" object, falls back to
                                // local values: the engine's current mic number, a start time of
                                // now, and unmuted.
                                onMicNo = MicUtil.isOnMic(mEngineInstance);
                                onMicStartTime = System.currentTimeMillis();
                                mute = false;
                            }
                        } else {
                            onMicNo = MicUtil.isOnMic(mEngineInstance);
                            onMicStartTime = System.currentTimeMillis();
                            mute = false;
                        }
                    }
                    // Sent even when the response is null, so the icon refreshes and the timer
                    // starts using whatever values the fields already hold, or from now when no
                    // start time is known.
                    if (onMicStartTime == 0L) {
                        onMicStartTime = System.currentTimeMillis();
                    }
                    // Results go through mHandler, so the icon and the timer are updated on the
                    // Handler's thread instead of the network callback's thread.
                    mHandler.sendEmptyMessage(MSG_UPDATE_MUTE_STATUS);
                    mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
                }
            });
        }
    }

    /**
     * Dismisses only while visible; posting MSG_DISMISS runs the dismissal after the current event
     * dispatch returns.
     */
    public void onEventMainThread(LeaveMicEvent event) {
        if (isShowing()) {
            mHandler.sendEmptyMessage(MSG_DISMISS);
        }
    }

    /**
     * Reached after this dialog's own mute request succeeds, since the Handler posts MuteEvent,
     * and also when other code posts one.
     */
    public void onEventMainThread(MuteEvent event) {
        mute(event.mute);
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent broadcastEvent) {
        if (isShowing()) {
            mHandler.sendEmptyMessage(MSG_DISMISS);
        }
    }

    @Override
    public void dismiss() {
        // Unregisters first so no further events arrive, then removes pending ticks so the
        // half-second timer stops.
        EventBusHelper.unregister(this);
        super.dismiss();
        mHandler.removeMessages(MSG_UPDATE_TIME);
    }

    /**
     * A relative faceUrl gets a host prefix written back into the passed object itself; an empty
     * URL or no image service leaves the avatar as it was.
     */
    public void setRoomUserInfo(ActorRoomUserInfo actorRoomUserInfo) {
        mActorRoomUserInfo = actorRoomUserInfo;
        if ((mActorRoomUserInfo != null) && (mActorRoomUserInfo.user != null)) {
            if (!TextUtils.isEmpty(mActorRoomUserInfo.user.faceUrl)) {
                if (!mActorRoomUserInfo.user.faceUrl.startsWith("http")) {
                    mActorRoomUserInfo.user.faceUrl = "http://img.example/" + mActorRoomUserInfo.user.faceUrl;
                }
                if (ServiceLocator.getService(IImageFacotry.class) != null) {
                    ServiceLocator.getService(IImageFacotry.class).displayRound(mActorRoomUserInfo.user.faceUrl,
                            ivUserAvatar);
                }
            }
        }
    }

    public void setRoomInfo(LaifengRoomInfoData roomInfo) {
        this.mRoomInfo = roomInfo;
    }

    /**
     * Runs from the constructor; calling it again replaces the presenter, and requests already
     * sent to the old one still report to its callback.
     */
    public void initPresenter() {
        mRoomPresenter = new AudioRoomPresenter();
        mRoomPresenter.setCallback(new IAudioRoomPresenterCallback() {
            @Override
            public void onMuteSuccess() {
                mHandler.sendEmptyMessage(MSG_MUTE_SUCCESS);
            }

            @Override
            public void onUnMuteSuccess() {
                mHandler.sendEmptyMessage(MSG_UN_MUTE_SUCCESS);
            }

            @Override
            public void onHungupSuccess() {
                mHandler.sendEmptyMessage(MSG_HANGUP_SUCCESS);
            }

            @Override
            public void onError(String msg) {
                // Empty error messages are dropped, so no blank toast is shown.
                if (!TextUtils.isEmpty(msg) && (mHandler != null)) {
                    Message m = Message.obtain();
                    m.what = MSG_TOAST;
                    m.obj = msg;
                    mHandler.sendMessage(m);
                }
            }

            @Override
            public void onApplyUserListSuccess(List<AudioUser> list) {

            }

            @Override
            public void onApplyMicSuccess() {

            }

            @Override
            public void onCancelApplySuccess() {

            }
        });
    }

    /**
     * Icon state is the inverse of mute: mute(true) shows the mic-off icon and the static
     * background.
     */
    public void mute(boolean mute) {
        this.mute = mute;
        updateMicState(!mute);
    }

    private void showHangUpDialog() {
        // Asks for confirmation first; only the positive button sends the hang-up, whose success
        // leads to MSG_HANGUP_SUCCESS.
        new VoiceLiveCommonDialog(mContext, "您将挂断连麦",
                "挂断", "取消", new VoiceLiveCommonDialog.OnClickListener() {
            @Override
            public void onClick() {
                mRoomPresenter.hungup(mRoomInfo.room.id, MicUtil.isOnMic(mEngineInstance));
            }
        }).show();
    }

    /**
     * Routes clicks by view id to either the hang-up or the mute toggle.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btn_hang_up_mic) {
                showHangUpDialog();

            } else if (i == R.id.iv_mute_unmute_mic) {
                if (mEngineInstance == null) {
                    return;
                }
                // Muting needs the room id and the user's ytid, so the tap is ignored until both
                // setRoomInfo and setRoomUserInfo have supplied them.
                if ((mRoomInfo == null) || (mRoomInfo.room == null) || (mActorRoomUserInfo == null) || (mActorRoomUserInfo.user == null)) {
                    return;
                }
                // Requests the opposite of the current state; the local flag and the icon change
                // only when the success path posts MuteEvent back to this dialog.
                if (!mute) {
                    mRoomPresenter.mute(mRoomInfo.room.id,
                            mActorRoomUserInfo.user.ytid, MicUtil.isOnMic(mEngineInstance), true);
                } else {
                    mRoomPresenter.mute(mRoomInfo.room.id,
                            mActorRoomUserInfo.user.ytid, MicUtil.isOnMic(mEngineInstance), false);
                }
            }
        }
    };
    
    /**
     * Any value below 1000, including a negative offset, returns "0" with no unit. Leading zero
     * units are dropped but inner ones are kept: 3725000 ms is 3725 s, so hours = 3725 / 3600 = 1,
     * minutes = 125 / 60 = 2, seconds = 5, which gives "1小时2分钟5秒".
     */
    public static String formatDateTime(long mss) {
        if (mss < 1000) {
            return "0";
        }
        long days = (mss / 1000) / (60 * 60 * 24);
        long hours = ((mss / 1000) % (60 * 60 * 24)) / (60 * 60);
        long minutes = ((mss / 1000) % (60 * 60)) / 60;
        long seconds = (mss / 1000) % 60;

        if (days > 0) {
            return days + "天" + hours + "小时"
                    + minutes + "分钟" + seconds + "秒";
        } else if (hours > 0) {
            return hours + "小时" + minutes + "分钟" + seconds + "秒";
        } else if (minutes > 0) {
            return minutes + "分钟" + seconds + "秒";
        } else {
            return seconds + "秒";
        }
    }

    /**
     * Created with the looper of the thread that constructs the dialog, and serialises all updates
     * coming from network, presenter and event callbacks.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MUTE_SUCCESS:
                    EventBus.getDefault().post(new MuteEvent(true));
                    break;

                case MSG_UN_MUTE_SUCCESS:
                    EventBus.getDefault().post(new MuteEvent(false));
                    break;

                case MSG_HANGUP_SUCCESS:
                    // The mic number is read before dismiss() so listeners learn which slot was
                    // left.
                    EventBus.getDefault().post(new LeaveMicEvent(MicUtil.isOnMic(mEngineInstance)));
                    dismiss();
                    break;

                case MSG_UPDATE_TIME:
                    // Ends the timer loop once the dialog is hidden, even if a tick was already
                    // queued.
                    if (!isShowing()) {
                        break;
                    }
                    long current_time = System.currentTimeMillis();
                    long offset = current_time - onMicStartTime;
                    String formatDuration = formatDateTime(offset);
                    updateSeconds(formatDuration);
                    // Re-posts itself so the shown duration refreshes twice per second from
                    // onMicStartTime.
                    sendEmptyMessageDelayed(MSG_UPDATE_TIME, 500);
                    break;

                case MSG_TOAST:
                    String message = (String) msg.obj;
                    ToastUtil.showToast(mContext, message);
                    break;

                case MSG_UPDATE_MUTE_STATUS:
                    // Applies the mute flag set by the server response or its fallback.
                    updateMicState(!mute);
                    break;

                case MSG_DISMISS:
                    dismiss();
                    break;
            }
        }
    };
}
