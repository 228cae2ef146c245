/*
 * Builds the screen an anchor sees after a live show ends: anchor name and avatar, show
 * statistics, a replay-save toggle and a form for the next show's start and end times. show()
 * stores the passed SopCastInfo, fills the views from it, then requests fresher statistics for the
 * room and merges four stat fields back into that same object before redrawing. The shared fields
 * saveVideo and mStartLiveMills are set by the click handlers and read when the view is detached,
 * which sends them to the room-modify service. Every method first checks the instant runtime and,
 * when it reports support for the method's key, hands the call to $ipChange instead of running its
 * body.
 */
package com.youku.laifeng.module.roomwidgets.showlive.end;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.DateUtils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.utils.TimeFormatter;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;
import com.youku.laifeng.widgets.pickerview.builder.TimePickerBuilder;
import com.youku.laifeng.widgets.pickerview.listener.OnTimeSelectListener;
import com.youku.laifeng.widgets.pickerview.view.TimePickerView;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * Holds all screen state in fields. Two pages sit in one ViewSwitcher: child 0 is the summary, and
 * child 1 is the scheduling page, reached through mDateNextLive and left through mBackView or the
 * save-date button.
 */
public class SopCastInfoForActorView extends RelativeLayout {
    /**
     * Checked at the top of each method. When AndroidInstantRuntime.support returns true for the
     * method's key, the receiver and arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private ImageView mBackView;
    private Button mBtnBack;
    private SopCastEndInfoItemView coinsView;
    private SopCastEndInfoItemView durationView;
    private SopCastEndInfoItemView fansView;
    private SopCastEndInfoItemView hotsView;
    private SopCastEndInfoItemView likesView;
    private SopCastEndInfoItemView popularView;
    /**
     * Set only through setOnBtnContinueClickListener.
     */
    OnContinueClickListener continueListener;
    private CircleImageView mImageViewAvatar;
    private TextView mNextLiveTimeView;
    private String mRoomId;
    private Button mSaveDateTimeBtn;
    private LinearLayout mSaveVideoBtn;
    private ImageView mSaveVideoStatusView;
    private TextView mTextNickname;
    private ViewSwitcher mViewSwitcher;
    private Activity activity;
    private RelativeLayout mDateEndLiveTimeLayout;
    private TextView mDateEndTimeView;
    private RelativeLayout mDateNextLive;
    private RelativeLayout mDateStartLiveTimeLayout;
    private TextView mDateStartTimeView;
    /**
     * -1 means no end time has been picked yet. The start/end ordering check in onTimeSelect is
     * skipped while this holds -1.
     */
    private long mEndLiveMills = -1;
    /**
     * -1 means no start time has been picked. updateEndLiveInfo sends nextShowTime only when this
     * is above 0.
     */
    private long mStartLiveMills = -1;
    /**
     * Created lazily by the first click on either time row. Both rows share this one picker.
     */
    TimePickerView mTimePickerView;
    private SopCastInfo sopCastInfo;
    /**
     * Starts true, so replay saving is on by default. init draws the matching icon, and
     * updateEndLiveInfo sends it as "1" or "0".
     */
    private boolean saveVideo = true;

    /**
     * Callback type for the continue action. This class only stores it.
     */
    public interface OnContinueClickListener {
        void onClick();
    }

    public SopCastInfoForActorView(Context context) {
        this(context, null);
    }

    public SopCastInfoForActorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The shorter constructors pass null attrs and -1 as defStyleAttr through to here, so
     * inflation and view lookup happen for every construction path.
     */
    public SopCastInfoForActorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only inflates and caches child views. Data and click listeners are attached later in
     * initView, so views built here show layout defaults until show() runs.
     */
    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "20777")) {
            $ipChange.ipc$dispatch("20777", new Object[]{this, context});
            return;
        }
        // attachToRoot is true, so the layout's views become children of this RelativeLayout. The
        // findViewById calls below search that inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.lf_dialog_sopcast_end_for_actor, this, true);
        this.mImageViewAvatar = (CircleImageView) view.findViewById(R.id.lf_rw_c_avatar);
        this.mTextNickname = (TextView) view.findViewById(R.id.lf_rw_text_nickName);
        this.mBtnBack = (Button) view.findViewById(R.id.lf_rw_button_back);
        this.mSaveVideoStatusView = (ImageView) view.findViewById(R.id.info_save_video_check);
        // saveVideo is still at its initial true here, so this always picks the selected icon. The
        // if/else keeps the icon in step with the field.
        if (this.saveVideo) {
            this.mSaveVideoStatusView.setImageResource(R.drawable.lf_actor_end_info_selected_icon);
        } else {
            this.mSaveVideoStatusView.setImageResource(R.drawable.lf_actor_end_info_unselected_icon);
        }
        this.mSaveVideoBtn = (LinearLayout) view.findViewById(R.id.actor_save_video_layout);
        this.mDateNextLive = (RelativeLayout) view.findViewById(R.id.actor_date_next_live_time);
        this.mNextLiveTimeView = (TextView) view.findViewById(R.id.next_live_time);
        this.mBackView = (ImageView) view.findViewById(R.id.lf_iv_back);
        this.durationView = (SopCastEndInfoItemView) view.findViewById(R.id.info_duration);
        this.coinsView = (SopCastEndInfoItemView) view.findViewById(R.id.info_coins);
        this.fansView = (SopCastEndInfoItemView) view.findViewById(R.id.info_fans);
        this.likesView = (SopCastEndInfoItemView) view.findViewById(R.id.info_likes);
        this.hotsView = (SopCastEndInfoItemView) view.findViewById(R.id.info_hots);
        this.popularView = (SopCastEndInfoItemView) view.findViewById(R.id.info_popular);
        this.mDateStartLiveTimeLayout = (RelativeLayout) view.findViewById(R.id.actor_date_start_live_time);
        this.mDateEndLiveTimeLayout = (RelativeLayout) view.findViewById(R.id.actor_date_end_live_time);
        this.mDateStartTimeView = (TextView) view.findViewById(R.id.start_live_time);
        this.mDateEndTimeView = (TextView) view.findViewById(R.id.end_live_time);
        this.mSaveDateTimeBtn = (Button) view.findViewById(R.id.lf_rw_button_save_date);
        this.mViewSwitcher = (ViewSwitcher) view.findViewById(R.id.actor_info_view_switcher);
        // The back arrow is hidden because child 0, the summary page, is shown first. It becomes
        // visible only when the scheduling page is opened.
        this.mBackView.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes the next-show line from two display strings. Callers pass either text already read
     * from the picker rows or empty strings.
     */
    public void updateNextLiveTime(String StartTime, String EndTime) {
        if (AndroidInstantRuntime.support($ipChange, "20780")) {
            $ipChange.ipc$dispatch("20780", new Object[]{this, StartTime, EndTime});
        } else if (TextUtils.isEmpty(StartTime) && TextUtils.isEmpty(EndTime)) {
            this.mNextLiveTimeView.setText("暂无预告");
        } else {
            if (TextUtils.isEmpty(StartTime)) {
                StartTime = "";
            }
            if (TextUtils.isEmpty(EndTime)) {
                EndTime = "";
            }
            // An empty side still keeps the separator. For example, start "A" and end "" give "A -
            // ".
            this.mNextLiveTimeView.setText(StartTime + " - " + EndTime);
        }
    }

    /**
     * Entry point for hosts. A null param finishes the passed activity and leaves this view
     * unchanged.
     */
    public void show(Activity activity2, SopCastInfo param) {
        if (AndroidInstantRuntime.support($ipChange, "20818")) {
            $ipChange.ipc$dispatch("20818", new Object[]{this, activity2, param});
            return;
        }
        if (param == null) {
            activity2.finish();
            return;
        }
        // The activity is kept so the back button can finish it later.
        this.activity = activity2;
        this.sopCastInfo = param;
        this.mRoomId = param.roomId;
        // initView must run before the request. The async success path writes into
        // sopCastInfo.stat, which must already hold the object passed here.
        initView();
        httpGetSopCastInfo(this.mRoomId);
        setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the latest statistics for a room.
     */
    private void httpGetSopCastInfo(String roomId) {
        if (AndroidInstantRuntime.support($ipChange, "20823")) {
            $ipChange.ipc$dispatch("20823", new Object[]{this, roomId});
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("roomId", roomId);
        LFMtopHttpHelper.getInstance().doRequest("mtop.garbeto.com.center.screen.state.get", paramsMap, true, new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                if (AndroidInstantRuntime.support($ipChange, "20847")) {
                    $ipChange.ipc$dispatch("20847", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, context});
                    return;
                }
                // A null data object leaves the views showing the values from show()'s param.
                JSONObject jsonObject = mtopResponse.getDataJsonObject();
                if (jsonObject != null) {
                    // The response is parsed into a temporary SopCastInfo. Only its stat values
                    // are used, and the anchor data from show() is kept.
                    SopCastInfo sopCastInfo = JSON.parseObject(jsonObject.toString(), SopCastInfo.class);
                    if (sopCastInfo != null) {
                        // Only uv, time, coinNum and popularNum are copied. Other stat fields in
                        // the held object keep their original values.
                        SopCastInfoForActorView.this.sopCastInfo.stat.uv = sopCastInfo.stat.uv;
                        SopCastInfoForActorView.this.sopCastInfo.stat.time = sopCastInfo.stat.time;
                        SopCastInfoForActorView.this.sopCastInfo.stat.coinNum = sopCastInfo.stat.coinNum;
                        SopCastInfoForActorView.this.sopCastInfo.stat.popularNum = sopCastInfo.stat.popularNum;
                        SopCastInfoForActorView.this.updateSopCastInfo();
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                // Business and system errors are not handled locally, so the screen keeps the
                // values it got from show().
                if (AndroidInstantRuntime.support($ipChange, "20849")) {
                    $ipChange.ipc$dispatch("20849", new Object[]{this, Integer.valueOf(requestType), mtopResponse, context});
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                if (AndroidInstantRuntime.support($ipChange, "20845")) {
                    $ipChange.ipc$dispatch("20845", new Object[]{this, Integer.valueOf(requestType), mtopResponse, context});
                }
            }
        });
    }

    /**
     * Redraws four statistic tiles from sopCastInfo.stat. It is called once from initView and
     * again after a successful fetch.
     */
    private void updateSopCastInfo() {
        if (AndroidInstantRuntime.support($ipChange, "20824")) {
            $ipChange.ipc$dispatch("20824", new Object[]{this});
            return;
        }
        // The fans tile shows the stat's uv count. It and the next two counts pass through the
        // same ShowNumberUtils.fixCoinsShow formatter.
        this.fansView.setDesc(ShowNumberUtils.fixCoinsShow(this.sopCastInfo.stat.uv));
        this.popularView.setDesc(ShowNumberUtils.fixCoinsShow(this.sopCastInfo.stat.popularNum));
        this.coinsView.setDesc(ShowNumberUtils.fixCoinsShow(this.sopCastInfo.stat.coinNum));
        // Duration is formatted by TimeFormatter.formatDuration, not by the number formatter.
        this.durationView.setDesc(TimeFormatter.formatDuration(this.sopCastInfo.stat.time));
    }

    /**
     * Fills the summary page from sopCastInfo and wires every click handler. Each call to show()
     * runs this again, replacing the listeners set before.
     */
    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "20825")) {
            $ipChange.ipc$dispatch("20825", new Object[]{this});
            return;
        }
        // Always starts on the summary page, even if a previous show() left the scheduling page
        // open.
        this.mViewSwitcher.setDisplayedChild(0);
        this.mTextNickname.setText(this.sopCastInfo.anchor.nickName);
        // The avatar is loaded only when NumberUtil.isNotEmpty accepts the URL. Otherwise the
        // image view keeps its layout default.
        if (NumberUtil.isNotEmpty(this.sopCastInfo.anchor.faceUrl)) {
            ImageLoader.getInstance().displayImage(this.sopCastInfo.anchor.faceUrl, this.mImageViewAvatar);
        }
        updateSopCastInfo();
        // Both time rows open the same picker, anchored at the row that was tapped. onTimeSelect
        // later reads that view's id to decide which time is being set.
        this.mDateStartLiveTimeLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "20701")) {
                    $ipChange.ipc$dispatch("20701", new Object[]{this, view});
                    return;
                }
                // Lazy creation means initTimePicker runs at most once while mTimePickerView stays
                // non-null.
                if (SopCastInfoForActorView.this.mTimePickerView == null) {
                    SopCastInfoForActorView.this.initTimePicker();
                }
                SopCastInfoForActorView.this.mTimePickerView.showAtView(SopCastInfoForActorView.this.mDateStartLiveTimeLayout);
            }
        });
        this.mDateEndLiveTimeLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "20962")) {
                    $ipChange.ipc$dispatch("20962", new Object[]{this, view});
                    return;
                }
                if (SopCastInfoForActorView.this.mTimePickerView == null) {
                    SopCastInfoForActorView.this.initTimePicker();
                }
                SopCastInfoForActorView.this.mTimePickerView.showAtView(SopCastInfoForActorView.this.mDateEndLiveTimeLayout);
            }
        });
        // The back button finishes the activity. That detaches this view, and detaching triggers
        // the settings upload in onDetachedFromWindow.
        this.mBtnBack.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "20864")) {
                    $ipChange.ipc$dispatch("20864", new Object[]{this, view});
                    return;
                }
                SopCastInfoForActorView.this.activity.finish();
            }
        });
        // The top arrow returns from the scheduling page to the summary without saving the picked
        // times into the next-live text.
        this.mBackView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "20654")) {
                    $ipChange.ipc$dispatch("20654", new Object[]{this, view});
                    return;
                }
                SopCastInfoForActorView.this.mBackView.setVisibility(View.INVISIBLE);
                SopCastInfoForActorView.this.mViewSwitcher.setDisplayedChild(0);
            }
        });
        // Flips saveVideo and swaps the icon. The icon is chosen from the old value before the
        // flip, so true shows unselected afterwards, and the reverse.
        this.mSaveVideoBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "20946")) {
                    $ipChange.ipc$dispatch("20946", new Object[]{this, v});
                    return;
                }
                if (SopCastInfoForActorView.this.saveVideo) {
                    SopCastInfoForActorView.this.mSaveVideoStatusView.setImageResource(R.drawable.lf_actor_end_info_unselected_icon);
                } else {
                    SopCastInfoForActorView.this.mSaveVideoStatusView.setImageResource(R.drawable.lf_actor_end_info_selected_icon);
                }
                // Only the local flag changes here. The server learns the choice when the view is
                // detached.
                SopCastInfoForActorView.this.saveVideo = !SopCastInfoForActorView.this.saveVideo;
            }
        });
        // Opens the scheduling page and shows the back arrow.
        this.mDateNextLive.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "20894")) {
                    $ipChange.ipc$dispatch("20894", new Object[]{this, view});
                    return;
                }
                SopCastInfoForActorView.this.mViewSwitcher.setDisplayedChild(1);
                SopCastInfoForActorView.this.mBackView.setVisibility(View.VISIBLE);
            }
        });
        // Copies the text of both picker rows into the next-live line, then returns to the summary
        // page.
        this.mSaveDateTimeBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "20879")) {
                    $ipChange.ipc$dispatch("20879", new Object[]{this, view});
                    return;
                }
                // The placeholder text means no time was picked
                String endTime = null;
                // End time is read before start time, but both only feed updateNextLiveTime. If
                // both rows still show the placeholder, both become "" and the "暂无预告" text shows.
                if (SopCastInfoForActorView.this.mDateEndTimeView.getText() != null) {
                    endTime = SopCastInfoForActorView.this.mDateEndTimeView.getText().toString();
                    if ("请选择".equals(endTime)) {
                        endTime = "";
                    }
                }
                String startTime = null;
                if (SopCastInfoForActorView.this.mDateStartTimeView.getText() != null) {
                    startTime = SopCastInfoForActorView.this.mDateStartTimeView.getText().toString();
                    if ("请选择".equals(startTime)) {
                        startTime = "";
                    }
                }
                // Only the displayed text is updated here. The millisecond values were already
                // stored when each time was picked.
                SopCastInfoForActorView.this.updateNextLiveTime(startTime, endTime);
                SopCastInfoForActorView.this.mBackView.setVisibility(View.INVISIBLE);
                SopCastInfoForActorView.this.mViewSwitcher.setDisplayedChild(0);
            }
        });
    }

    /**
     * Stores the listener in continueListener, replacing any earlier one.
     */
    public void setOnBtnContinueClickListener(OnContinueClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "20826")) {
            $ipChange.ipc$dispatch("20826", new Object[]{this, listener});
            return;
        }
        this.continueListener = listener;
    }

    /**
     * Builds the shared date-time picker and styles its dialog.
     */
    private void initTimePicker() {
        if (AndroidInstantRuntime.support($ipChange, "20827")) {
            $ipChange.ipc$dispatch("20827", new Object[]{this});
            return;
        }
        // The selection callback validates the chosen time and then writes it to the row whose id
        // matches v.
        this.mTimePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onTimeSelect(Date date, View v) {
                if (AndroidInstantRuntime.support($ipChange, "20931")) {
                    $ipChange.ipc$dispatch("20931", new Object[]{this, date, v});
                    return;
                }
                // Any time before the current clock is rejected with a toast, and neither stored
                // value nor row text changes.
                long timeMill = System.currentTimeMillis();
                if (timeMill > date.getTime()) {
                    ToastUtil.showToast(SopCastInfoForActorView.this.getContext(), "不能选择过去的时间");
                    return;
                }
                long selectedMills = date.getTime();
                // End time is accepted when no start is set, or when it is not before the start.
                // For example, start 1000 and end 900 is rejected, while end 1000 is accepted.
                if (v.getId() == R.id.actor_date_end_live_time) {
                    if (!(SopCastInfoForActorView.this.mStartLiveMills == -1 || selectedMills >= SopCastInfoForActorView.this.mStartLiveMills)) {
                        ToastUtil.showToast(SopCastInfoForActorView.this.getContext(), "结束时间不能早于开播时间");
                        return;
                    } else {
                        SopCastInfoForActorView.this.mEndLiveMills = selectedMills;
                        SopCastInfoForActorView.this.mDateEndTimeView.setText(DateUtils.format(date, DateUtils.DATE_FORMAT_PATTERN));
                    }
                } else if (v.getId() == R.id.actor_date_start_live_time) {
                    // Start is accepted when no end is set, or when the end is not before it.
                    // Equal values pass. The toast text is the same as in the end-time branch.
                    if (!(SopCastInfoForActorView.this.mEndLiveMills == -1 || SopCastInfoForActorView.this.mEndLiveMills >= selectedMills)) {
                        ToastUtil.showToast(SopCastInfoForActorView.this.getContext(), "结束时间不能早于开播时间");
                        return;
                    } else {
                        SopCastInfoForActorView.this.mStartLiveMills = selectedMills;
                        SopCastInfoForActorView.this.mDateStartTimeView.setText(DateUtils.format(date, DateUtils.DATE_FORMAT_PATTERN));
                    }
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setCancelable(true).setCancelListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "20762")) {
                    $ipChange.ipc$dispatch("20762", new Object[]{this, view});
                    return;
                }
                // Cancel only hides the picker. Values picked earlier stay in the fields and the
                // rows.
                SopCastInfoForActorView.this.mTimePickerView.dismiss();
            }
        }).setItemCount(7).setLineSpacing(2.0f).setDividerVisible(true).build();
        // The dialog may be null, so the layout and window setup below run only when both it and
        // its window exist.
        Dialog mDialog = this.mTimePickerView.getDialog();
        if (mDialog != null) {
            // The container is stretched to full width with zero side margins and pinned to the
            // bottom of the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            this.mTimePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                // The window slides in from the bottom, with a 0.3 dim over the screen behind it.
                dialogWindow.setWindowAnimations(R.style.lf_picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Sends the end-of-show settings for mRoomId in one room-modify request.
     */
    private void updateEndLiveInfo() {
        if (AndroidInstantRuntime.support($ipChange, "20829")) {
            $ipChange.ipc$dispatch("20829", new Object[]{this});
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("roomId", this.mRoomId);
        Map<String, String> roomInfo = new HashMap<>();
        // For example, saveVideo true with a start time of 5000 gives saveReplay "1" and
        // nextShowTime "5000", and landscape is always "1". mEndLiveMills is not included.
        roomInfo.put("saveReplay", this.saveVideo ? "1" : "0");
        if (this.mStartLiveMills > 0) {
            roomInfo.put("nextShowTime", this.mStartLiveMills + "");
        }
        roomInfo.put("landscape", "1");
        // The nested map is sent as a JSON string under the roomInfo key, not as separate request
        // parameters.
        paramsMap.put("roomInfo", JSON.toJSONString(roomInfo));
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.live.center.room.modify", paramsMap, false, new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                if (AndroidInstantRuntime.support($ipChange, "20743")) {
                    $ipChange.ipc$dispatch("20743", new Object[]{this, Integer.valueOf(requestType), mtopResponse, context});
                    return;
                }
                // Business and system errors both raise the same alarm key and code. The message
                // falls back to fixed text when the response is null.
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-live-end-modify", "5001", "Modify roomInfo error: " + (mtopResponse != null ? mtopResponse.getRetMsg() : "response is null!"));
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                if (AndroidInstantRuntime.support($ipChange, "20751")) {
                    $ipChange.ipc$dispatch("20751", new Object[]{this, Integer.valueOf(requestType), mtopResponse, context});
                    return;
                }
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-live-end-modify", "5001", "Modify roomInfo error: " + (mtopResponse != null ? mtopResponse.getRetMsg() : "response is null!"));
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                if (AndroidInstantRuntime.support($ipChange, "20747")) {
                    $ipChange.ipc$dispatch("20747", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, context});
                }
            }
        });
    }

    // Sends the replay and next-show settings when the view leaves the window
    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "20831")) {
            $ipChange.ipc$dispatch("20831", new Object[]{this});
            return;
        }
        // The upload runs before the superclass detach, on every detach, including the one caused
        // by the back button finishing the activity.
        updateEndLiveInfo();
        super.onDetachedFromWindow();
    }
}
