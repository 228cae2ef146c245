/*
 * Shows a bottom-anchored dialog that lists users waiting to get on the mic, with a single button
 * that either applies for a mic slot or cancels the application. Presenter callbacks become
 * Handler messages, which update the list, the count text, the button and the apply state stored
 * in the engine instance under a shared key. Callers set room info, and optionally user info and
 * mic number, before show(), because show() requests the waiting list and clicks exit early
 * without room info. show() registers for events and dismiss() unregisters; a mic or broadcast
 * event closes the dialog while it is showing.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.dialog.LFBottomMessageDialog;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.bean.event.OnMicEvent;
import com.youku.live.laifengcontainer.wkit.component.common.OnRecyclerViewItemClickListener;
import com.youku.live.laifengcontainer.wkit.ui.audio.adapter.WaitingUserAdapter;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioMicInfo;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUser;
import com.youku.live.laifengcontainer.wkit.ui.audio.helper.AudioDialogHelper;
import com.youku.live.laifengcontainer.wkit.ui.audio.presenter.AudioRoomPresenter;
import com.youku.live.laifengcontainer.wkit.ui.audio.presenter.IAudioRoomPresenterCallback;
import com.youku.live.laifengcontainer.wkit.ui.audio.util.VerticalSpaceItemDecoration;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IEngineInstance;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OnWaitingMicDialog extends Dialog {

    /**
     * Message codes handled by mHandler; they only need to differ from each other within this
     * handler.
     */
    private static final int MSG_WAITING_LIST = 100;
    private static final int MSG_APPLY_MIC_SUCCESS = 101;
    private static final int MSG_CANCEL_APPLY_MIC_SUCCESS = 102;
    private static final int MSG_TOAST = 259;
    private static final int MSG_DISMISS = 260;
    private static final String TAG = "OnWaitingMicDialog";
    private List<AudioUser> mUserList;
    private Context mContext;
    private RecyclerView rvUserList;
    private ImageView mDialogBgView;
    private LinearLayout layoutBlank;
    private IEngineInstance mEngineInstance;
    private TextView tvUserNum;
    private TextView tvRequest;
    private WaitingUserAdapter mWaitingAdapter;
    private AudioRoomPresenter mPresenter;
    private ActorRoomUserInfo mRoomUserInfo;
    private LaifengRoomInfoData mRoomInfo;
    private int mMicNo = 0;
    /**
     * A Handler built without an explicit looper binds to the looper of the thread that creates
     * the dialog, so presenter results posted here update views on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAITING_LIST:
                    // The list comes from onApplyUserListSuccess; a non-empty list shows the
                    // RecyclerView, an empty one switches to the blank layout and background
                    // image.
                    List<AudioUser> userList = (List<AudioUser>) msg.obj;
                    if (userList.size() > 0) {
                        layoutBlank.setVisibility(View.GONE);
                        rvUserList.setVisibility(View.VISIBLE);
                        mDialogBgView.setVisibility(View.GONE);
                        // mUserList is kept in step with the adapter's list so that item click
                        // positions index the same data.
                        mUserList = userList;
                        mWaitingAdapter.setUserList(userList);
                        tvUserNum.setText(getUserNumSpan(userList.size()));

                        // If the current user's ytid is in the list, the stored apply state is
                        // forced to 1 and the button offers to abandon; otherwise state 0 and the
                        // button offers to request, so each list refresh resyncs the state.
                        if (isInWaitingList(userList)) {
                            setApplyState(1);
                            updateButtonState(false);
                        } else {
                            setApplyState(0);
                            updateButtonState(true);
                        }
                    } else {
                        // A fresh empty list replaces the old one, so item clicks cannot reach
                        // entries from an earlier response.
                        mUserList = new ArrayList<>();
                        mWaitingAdapter.setUserList(mUserList);
                        layoutBlank.setVisibility(View.VISIBLE);
                        rvUserList.setVisibility(View.GONE);
                        mDialogBgView.setVisibility(View.VISIBLE);
                        tvUserNum.setText(getUserNumSpan(0));
                        setApplyState(0);
                        updateButtonState(true);
                    }
                    break;
                case MSG_APPLY_MIC_SUCCESS:
                    ToastUtil.showToast(mContext, mContext.getString(R.string.lf_user_apply_mic_success_toast));
                    setApplyState(1);
                    updateButtonState(false);
                    // exposedRequestUT(false) sends "link" = "2", matching the abandon button now
                    // shown.
                    exposedRequestUT(false);
                    //更新申请等待列表
                    requestWaitingList();
                    break;
                case MSG_CANCEL_APPLY_MIC_SUCCESS:
                    setApplyState(0);
                    updateButtonState(true);
                    // After a cancel the button shows the request text again, so exposure is
                    // reported with "link" = "1".
                    exposedRequestUT(true);
                    //更新申请等待列表
                    requestWaitingList();
                    break;
                case MSG_TOAST:
                    String tips = (String) msg.obj;
                    ToastUtil.showToast(mContext, tips);
                    break;
                case MSG_DISMISS:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both checks guard the room id passed to the presenter; without room info a click
            // does nothing, not even tracking.
            if (mRoomInfo == null) {
                return;
            }
            if (mRoomInfo.room == null) {
                return;
            }
            if (v.getId() == R.id.tv_request_mic) {
                // The apply state is read from the engine instance on every click, so the button
                // follows whatever setApplyState last stored; a value other than 0 or 1 makes the
                // click do nothing.
                if (AudioDialogHelper.getApplyState(mEngineInstance) == 0) {
                    // 申请上麦
                    if (mRoomUserInfo != null && mRoomUserInfo.user != null && mRoomUserInfo.user.isMysteryUser) {
                        showMysteryTipsDialog(mRoomUserInfo.user.mysteryUserApplyOnMicToast);
                    } else {
                        mPresenter.applyMic(mRoomInfo.room.id, mMicNo);
                    }
                    clickRequestUT(0);
                } else if (AudioDialogHelper.getApplyState(mEngineInstance) == 1) {
                    //取消申请上麦
                    mPresenter.cancelApplyMic(mRoomInfo.room.id, mMicNo);
                    clickRequestUT(1);
                }
            }
        }
    };
    private OnRecyclerViewItemClickListener onItemClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            try {
                // Any exception here, such as an out-of-range position, a ytid that Long.parseLong
                // rejects, or a missing room or anchor, is caught and the click is ignored.
                AudioUser user = mUserList.get(position);
                if (user != null && NumberUtil.isNotEmpty(user.ytid)) {
                    // Posts a show-user event with room id, anchor id, room type and the clicked
                    // user's ytid, then closes this dialog.
                    EventBus.getDefault().post(new CommonEvents.ShowUserEvent(mRoomInfo.room.id, mRoomInfo.anchor.id,
                            mRoomInfo.room.type,
                            Long.parseLong(user.ytid), ""));
                    dismiss();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * init() runs before initPresenter() so the views exist before any presenter callback can
     * reach the handler.
     */
    public OnWaitingMicDialog(@NonNull Context context, IEngineInstance engineInstance) {
        super(context, R.style.lfcontainer_MoreDialogStyle);
        mContext = context;
        mEngineInstance = engineInstance;
        init();
        initPresenter();
    }

    /**
     * Both buttons close the tips dialog; only the right button goes on to apply for mic number
     * mMicNo in the current room.
     */
    private void showMysteryTipsDialog(String tips) {
        DialogUtil.showDialog(new LFBottomMessageDialog.Builder(mContext)
                .setIconResId(R.drawable.common_dialog_icon_exclamation_mark)
                .setSureText("知道了")
                .setMessage(tips)
                .setOnButtonClickListener(new LFBottomMessageDialog.Builder.OnButtonClickListener() {
                    @Override
                    public void onLeftClickListener(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClickListener(Dialog dialog) {
                        dialog.dismiss();
                        mPresenter.applyMic(mRoomInfo.room.id, mMicNo);
                    }
                }).create());
    }

    /**
     * Writes the state into the AudioMicInfo stored in the engine under the shared key, creating
     * one when none is stored; an object of another type is written back unchanged.
     */
    private void setApplyState(int state) {
        Object object = mEngineInstance.getData("KEY_DATA_GARBETO_AUDIO_MIC_INFO");
        if (object == null) {
            object = new AudioMicInfo();
        }
        if (object instanceof AudioMicInfo) {

            ((AudioMicInfo) object).applyState = state;
        }
        mEngineInstance.putData("KEY_DATA_GARBETO_AUDIO_MIC_INFO", object);
    }

    public void setRoomUserInfo(ActorRoomUserInfo roomUserInfo) {
        mRoomUserInfo = roomUserInfo;
    }

    /**
     * Compares each entry's ytid, parsed as a long, with the current user's ytid and skips entries
     * that cannot be parsed. Without setRoomUserInfo this returns false, so a list update then
     * always shows the request button.
     */
    private boolean isInWaitingList(List<AudioUser> userList) {
        if (userList == null || userList.size() == 0) {
            return false;
        }
        if (mRoomUserInfo == null || mRoomUserInfo.user == null) {
            return false;
        }
        for (AudioUser audioUser : userList) {
            try {
                if (audioUser != null && Long.parseLong(audioUser.ytid) == mRoomUserInfo.user.ytid) {
                    return true;
                }
            } catch (NumberFormatException e) {
            }
        }
        return false;
    }

    /**
     * Sends click tracking for the mic button: state 0 gives "link" = "1", any other state "2".
     * The room id fills both the room id and live id fields.
     */
    private void clickRequestUT(int state) {
        if (mRoomInfo == null || mRoomInfo.room == null) {
            return;
        }
        UTEntity utEntity = UTPageLiveRoom.getInstance().
                getVoiceAskForMicWindowEntity(2101,
                        new RoomParamsBuilder().setDirection("vplayer")
                                .setRoomid(NumberUtil.valueOf(mRoomInfo.room.id))
                                .setLiveid(NumberUtil.valueOf(mRoomInfo.room.id))
                                .setScreenid(NumberUtil.valueOf(mRoomInfo.room.screenId))
                                .setScm("")
                                .setCustomParam("anchor-id", NumberUtil.valueOf(mRoomInfo.anchor.id))
                                .setCustomParam("link", state == 0 ? "1" : "2")
                                .build());
        ServiceLocator.getService(IUTService.class).send(utEntity);
    }

    /**
     * Sends exposure tracking: isApply true, meaning the button offers to request, gives "link" =
     * "1" and false gives "2"; returns quietly without room info.
     */
    private void exposedRequestUT(boolean isApply) {
        if (mRoomInfo == null || mRoomInfo.room == null) {
            return;
        }
        UTEntity utEntity = UTPageLiveRoom.getInstance().
                getVoiceAskForMicWindowEntity(2201,
                        new RoomParamsBuilder().setDirection("vplayer")
                                .setRoomid(NumberUtil.valueOf(mRoomInfo.room.id))
                                .setLiveid(NumberUtil.valueOf(mRoomInfo.room.id))
                                .setScreenid(NumberUtil.valueOf(mRoomInfo.room.screenId))
                                .setScm("")
                                .setCustomParam("anchor-id", NumberUtil.valueOf(mRoomInfo.anchor.id))
                                .setCustomParam("link", isApply ? "1" : "2")
                                .build());
        ServiceLocator.getService(IUTService.class).send(utEntity);
    }

    /**
     * The title feature is requested before setContentView, and the layout must be set before
     * initView looks up its views.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lfcontainer_on_waiting_mic_dialog);
        setCanceledOnTouchOutside(true);
        setDialogWindow();
        initView();
    }

    /**
     * Creates a new presenter on each call; results that touch views are forwarded to mHandler as
     * messages instead of running directly. Errors with empty text are dropped.
     */
    public void initPresenter() {
        mPresenter = new AudioRoomPresenter();
        mPresenter.setCallback(new IAudioRoomPresenterCallback() {
            @Override
            public void onError(String errorMsg) {
                if (!TextUtils.isEmpty(errorMsg) && mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_TOAST;
                    msg.obj = errorMsg;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onApplyMicSuccess() {
                mHandler.sendEmptyMessage(MSG_APPLY_MIC_SUCCESS);
            }

            @Override
            public void onHungupSuccess() {

            }

            @Override
            public void onApplyUserListSuccess(List<AudioUser> userList) {
                // The list object itself is handed to the handler in msg.obj.
                Message msg = Message.obtain();
                msg.what = MSG_WAITING_LIST;
                msg.obj = userList;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancelApplySuccess() {
                mHandler.sendEmptyMessage(MSG_CANCEL_APPLY_MIC_SUCCESS);
            }

            @Override
            public void onMuteSuccess() {

            }

            @Override
            public void onUnMuteSuccess() {

            }
        });
    }

    private void initView() {
        // The count reads zero until the first list response arrives.
        tvUserNum = (TextView)findViewById(R.id.tv_waiting_on_mic_num);
        tvUserNum.setText(getUserNumSpan(0));
        tvRequest = (TextView)findViewById(R.id.tv_request_mic);
        tvRequest.setOnClickListener(onClickListener);
        layoutBlank = (LinearLayout)findViewById(R.id.layout_blank);
        mDialogBgView = (ImageView)findViewById(R.id.on_waiting_mic_bg);

        rvUserList = (RecyclerView)findViewById(R.id.rv_user_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvUserList.setLayoutManager(manager);
        // Adds 4dp of vertical spacing between rows, converted to pixels.
        rvUserList.addItemDecoration(new VerticalSpaceItemDecoration(UIUtil.dip2px(4)));
        mWaitingAdapter = new WaitingUserAdapter();
        rvUserList.setAdapter(mWaitingAdapter);
        mWaitingAdapter.setOnItemListener(onItemClickListener);

        // This image is visible only while the waiting list is empty.
        Phenix.instance().load("https://gw.alicdn.com/imgextra/i1/O1CN01Wj0kWd1nKZ9bC1RcY_!!6000000005071-2-tps-1125-666.png").into(mDialogBgView);
    }

    /**
     * Button text and exposure tracking follow the stored apply state at the moment of showing;
     * the list request then corrects both once its response arrives. Registering here pairs with
     * the unregister in dismiss().
     */
    public void show() {
        super.show();
        if (AudioDialogHelper.getApplyState(mEngineInstance) == 1) {
            updateButtonState(false);

            //上报
            exposedRequestUT(false);
        } else {
            updateButtonState(true);

            //上报
            exposedRequestUT(true);
        }
        requestWaitingList();

        EventBusHelper.register(this);
    }

    /**
     * Any OnMicEvent while showing closes the dialog through the handler instead of calling
     * dismiss directly.
     */
    public void onEventMainThread(OnMicEvent event) {
        if (isShowing()){
            mHandler.sendEmptyMessage(MSG_DISMISS);
        }
    }

    /**
     * A broadcast event closes the dialog the same way as a mic event.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        if (isShowing()){
            mHandler.sendEmptyMessage(MSG_DISMISS);
        }
    }

    @Override
    public void dismiss() {
        // Unregistering first stops further events reaching a closed dialog; dismiss is also
        // reached from item clicks and MSG_DISMISS.
        EventBusHelper.unregister(this);

        super.dismiss();
    }

    /**
     * Anchors the dialog to the bottom of the screen at full width; nothing changes if there is no
     * window.
     */
    private void setDialogWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * Formats the count into the waiting-users string and colours the first occurrence of its
     * digits; for num 12 the first "12" in the formatted text is coloured.
     */
    private SpannableStringBuilder getUserNumSpan(int num) {
        String text = String.format(getContext().getString(R.string.lf_users_waiting_mic), num + "");
        SpannableStringBuilder builder = getColorSpan(text, num + "", R.color.color_f57814);
        return builder;
    }

    /**
     * 设置字体颜色
     *
     * @param text 需要设置的文本
     * @param span 需要着色的文本
     * @param color 字体颜色
     */
    private SpannableStringBuilder getColorSpan(String text, String span, int color) {
        // Returns an empty builder for null text and null for a null span, so callers must always
        // pass a span.
        if (text == null) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder builder = null;
        if (span != null) {
            int startPos = text.indexOf(span);
            int endPos = text.indexOf(span) + span.length();
            builder = new SpannableStringBuilder(text);

            // When the span is found, endPos is never below startPos, so only startPos != -1
            // decides. For text "3 users" and span "3", startPos is 0 and endPos 1, colouring just
            // the digit; EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
            // either edge.
            if (startPos != -1 && startPos <= endPos) {
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getContext().getResources().getColor(color));
                builder.setSpan(redSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * true shows the request styling and text; false shows the abandon styling.
     */
    private void updateButtonState(boolean isUp) {
        if (isUp) {
            tvRequest.setBackgroundResource(R.drawable.lf_audio_invite_user_accept_btn_bg);
            tvRequest.setText(R.string.lf_request_for_mic);
        } else {
            tvRequest.setBackgroundResource(R.drawable.lf_audio_invite_user_btn_bg);
            tvRequest.setText(R.string.lf_abandon_request_mic);
        }
    }

    /**
     * This is the only path that refreshes the list; it logs an error instead when the presenter
     * or room info is missing, as when show() runs before setRoomInfo.
     */
    private void requestWaitingList() {
        if (mPresenter != null && mRoomInfo != null && mRoomInfo.room != null) {
            mPresenter.applyUserList(mRoomInfo.room.id);
        } else {
            LogUtil.e(TAG, "requestWaitingList object is null");
        }
    }

    /**
     * Must be called before show() for list requests, clicks and tracking to work.
     */
    public void setRoomInfo(LaifengRoomInfoData roomInfo) {
        mRoomInfo = roomInfo;
    }

    /**
     * The mic number sent with apply and cancel requests; it stays 0 unless set.
     */
    public void setMicNo(int micNo) {
        mMicNo = micNo;
    }

}
