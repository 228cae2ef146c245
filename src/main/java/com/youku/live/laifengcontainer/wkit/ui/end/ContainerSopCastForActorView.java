/*
 * Shows an anchor's end-of-broadcast summary and lets them set replay saving and a next-show time
 * range before leaving. After construction inflates the layout and caches child views, show()
 * stores the broadcast info, binds the click listeners and fetches fresh statistics, which are
 * merged into the stored info and written to the item views. A ViewSwitcher flips between the
 * summary (child 0) and a next-show form (child 1), with a back icon visible only on the form. The
 * chosen start time and replay flag stay in fields until the view is detached while visible, when
 * they are sent in one modify request.
 */
package com.youku.live.laifengcontainer.wkit.ui.end;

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
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.DateUtils;
import com.youku.laifeng.baseutil.utils.TimeFormatter;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.widgets.pickerview.builder.TimePickerBuilder;
import com.youku.laifeng.widgets.pickerview.listener.OnTimeSelectListener;
import com.youku.laifeng.widgets.pickerview.view.TimePickerView;
import com.youku.live.laifengcontainer.R;
import com.youku.laifeng.module.roomwidgets.showlive.end.model.SopCastInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class ContainerSopCastForActorView extends RelativeLayout {
    OnBtnContinueClickListener onBtnContinueClickListener;
    private CircleImageView mImageViewAvatar;
    private TextView mTextNickname;
    private Button mBtnBack;
    private Activity activity;
    private ContainerSopCastEndItemView mDurationView;
    private ContainerSopCastEndItemView mCoinView;
    private ContainerSopCastEndItemView mFansNumView;
    private ContainerSopCastEndItemView mLikeNumView;
    private ContainerSopCastEndItemView mHotsView;
    private ContainerSopCastEndItemView mPopularView;
    /**
     * Set by show() and read by every listener and by the statistics merge, so none of them may
     * run before show() has stored a non-null value.
     */
    private SopCastInfo mSopCastInfo;
    private SopCastEventListener mEventListener;
    private String mRoomId;
    private ImageView mSaveVideoStatusView;
    /**
     * Starts true, so the replay checkbox first shows as selected; the toggle and the detach
     * request both read this field.
     */
    private boolean saveVideo = true;
    private LinearLayout mSaveVideoBtn;
    private RelativeLayout mDateNextLive;
    private TextView mNextLiveTimeView;
    private ImageView mBackView;
    private RelativeLayout mDateStartLiveTimeLayout;
    private RelativeLayout mDateEndLiveTimeLayout;
    private TextView mDateStartTimeView;
    private TextView mDateEndTimeView;
    private Button mSaveDateTimeBtn;
    private ViewSwitcher mViewSwitcher;
    /**
     * Millisecond timestamps of the picked start and end; -1 means not picked yet and turns off
     * the cross-check between the two in the picker callback.
     */
    private long mStartLiveMills = -1;
    private long mEndLiveMills = -1;
    /**
     * Created lazily on the first tap on either time field and then shared by both, so one
     * callback serves the start and the end choices.
     */
    TimePickerView mTimePickerView;

    public ContainerSopCastForActorView(Context context) {
        this(context, null);
    }

    public ContainerSopCastForActorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ContainerSopCastForActorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Attaches the layout to this view itself, so the lookups below search this view's own
        // children.
        View view = LayoutInflater.from(context).inflate(R.layout.lfcontainer_dialog_sopcast_end_for_actor, this, true);

        mImageViewAvatar = (CircleImageView) view.findViewById(R.id.lf_rw_c_avatar);
        mTextNickname = (TextView) view.findViewById(R.id.lf_rw_text_nickName);
        mBtnBack = (Button) view.findViewById(R.id.lf_rw_button_back);
        mSaveVideoStatusView = (ImageView) view.findViewById(R.id.info_save_video_check);
        // Sets the checkbox icon from the initial flag so the icon and saveVideo agree before any
        // toggle.
        if (saveVideo) {
            mSaveVideoStatusView.setImageResource(R.drawable.lf_actor_end_info_selected_icon);
        } else {
            mSaveVideoStatusView.setImageResource(R.drawable.lf_actor_end_info_unselected_icon);
        }
        mSaveVideoBtn = (LinearLayout) view.findViewById(R.id.actor_save_video_layout);
        mDateNextLive = (RelativeLayout) view.findViewById(R.id.actor_date_next_live_time);
        mNextLiveTimeView = (TextView) view.findViewById(R.id.next_live_time);
        mBackView = (ImageView) view.findViewById(R.id.lf_iv_back);

        //info
        mDurationView = (ContainerSopCastEndItemView) view.findViewById(R.id.info_duration);
        mCoinView = (ContainerSopCastEndItemView) view.findViewById(R.id.info_coins);
        mFansNumView = (ContainerSopCastEndItemView) view.findViewById(R.id.info_fans);
        mLikeNumView = (ContainerSopCastEndItemView) view.findViewById(R.id.info_likes);
        mHotsView = (ContainerSopCastEndItemView) view.findViewById(R.id.info_hots);
        mPopularView = (ContainerSopCastEndItemView) view.findViewById(R.id.info_popular);

        //next live dialog
        mDateStartLiveTimeLayout = (RelativeLayout) view.findViewById(R.id.actor_date_start_live_time);
        mDateEndLiveTimeLayout = (RelativeLayout) view.findViewById(R.id.actor_date_end_live_time);
        mDateStartTimeView = (TextView) view.findViewById(R.id.start_live_time);
        mDateEndTimeView = (TextView) view.findViewById(R.id.end_live_time);
        mSaveDateTimeBtn = (Button) view.findViewById(R.id.lf_rw_button_save_date);
        mViewSwitcher = (ViewSwitcher) view.findViewById(R.id.actor_info_view_switcher);
        // Hidden at start because child 0, the summary, is shown first; the form listeners make it
        // visible again.
        mBackView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the next-show summary line; when both times are empty it shows fixed placeholder
     * text, otherwise "begin - end" with any empty side left blank, so a start "A" with no end
     * gives "A - ".
     */
    public void updateNextLiveTime(String beginTime, String endTime) {
        // Only the case where both are empty takes the early return; a single missing side still
        // prints the dash.
        if (TextUtils.isEmpty(beginTime) && TextUtils.isEmpty(endTime)) {
            mNextLiveTimeView.setText("暂无预告");
            return;
        }

        if (TextUtils.isEmpty(beginTime)) {
            beginTime = "";
        }
        if (TextUtils.isEmpty(endTime)) {
            endTime = "";
        }
        mNextLiveTimeView.setText(beginTime + " - " + endTime);
    }

    /**
     * Entry point after construction: a null info finishes the activity at once and leaves the
     * view as it was.
     */
    public void show(Activity activity, SopCastInfo sopCastInfo) {
        if (sopCastInfo == null) {
            activity.finish();
            return;
        }
        // These fields must be set before initView(), which reads the anchor data and binds
        // listeners that use activity and mSopCastInfo.
        this.activity = activity;
        mSopCastInfo = sopCastInfo;
        mRoomId = mSopCastInfo.roomId;
        initView();
        httpGetSopCastInfo(mRoomId);
        // Being VISIBLE is what later lets onDetachedFromWindow submit the settings.
        setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server for the room's current state and merges a few statistics into the stored
     * info; both error callbacks do nothing, so on failure the item views keep whatever they
     * showed before.
     */
    private void httpGetSopCastInfo(String pRoomId) {
        Map params = new HashMap();
        params.put("roomId", pRoomId);

        LFMtopHttpHelper
                .getInstance()
                .doRequest("mtop.garbeto.com.center.screen.state.get", params, true, new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                        // A response without a data object is ignored, as is one that parses to
                        // null.
                        JSONObject jsonObject = mtopResponse.getDataJsonObject();
                        if (jsonObject != null) {
                            SopCastInfo sopCastInfo = JSON.parseObject(jsonObject.toString(), SopCastInfo.class);
                            if (sopCastInfo != null) {
                                // Only uv, time, coinNum and popularNum are copied into the
                                // existing stat object; both the stored and parsed infos must
                                // carry a non-null stat or this throws.
                                mSopCastInfo.stat.uv = sopCastInfo.stat.uv;
                                mSopCastInfo.stat.time = sopCastInfo.stat.time;
                                mSopCastInfo.stat.coinNum = sopCastInfo.stat.coinNum;
                                mSopCastInfo.stat.popularNum = sopCastInfo.stat.popularNum;
                                updateSopCastInfo();
                            }
                        }
                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                    }

                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                    }
                });
    }

    /**
     * Writes the merged figures into four item views: the three counts go through the coin
     * formatter and the duration through the time formatter.
     */
    private void updateSopCastInfo() {
        mFansNumView.setDesc(ShowNumberUtils.fixCoinsShow(mSopCastInfo.stat.uv));
        mPopularView.setDesc(ShowNumberUtils.fixCoinsShow(mSopCastInfo.stat.popularNum));
        mCoinView.setDesc(ShowNumberUtils.fixCoinsShow(mSopCastInfo.stat.coinNum));
        mDurationView.setDesc(TimeFormatter.formatDuration(mSopCastInfo.stat.time));
    }

    private void initView() {
        // Resets to the summary page each time show() runs, even if the form was left open.
        mViewSwitcher.setDisplayedChild(0);

        mTextNickname.setText(mSopCastInfo.anchor.nickName);
        // The avatar is loaded only when the URL is non-empty and an image factory service is
        // registered; otherwise the image view keeps its default.
        if (NumberUtil.isNotEmpty(mSopCastInfo.anchor.faceUrl)
                && ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRect(mSopCastInfo.anchor.faceUrl, mImageViewAvatar);
        }

        mDateStartLiveTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the picker on the first tap; the end-time listener has the same check, so
                // whichever field is tapped first creates it.
                if (mTimePickerView == null) {
                    initTimePicker();
                }
                // The picker is shown at this layout, and the selection callback later tells start
                // and end apart by the id of the view it receives.
                mTimePickerView.showAtView(mDateStartLiveTimeLayout);
            }
        });

        mDateEndLiveTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimePickerView == null) {
                    initTimePicker();
                }
                mTimePickerView.showAtView(mDateEndLiveTimeLayout);
            }
        });

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the room to the event listener, if one is set, before finishing the
                // activity.
                enterThisRoom(mSopCastInfo.roomId);
                activity.finish();
            }
        });

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the form without saving: the picked times stay in their fields and text
                // views, but the summary line is not updated.
                ContainerSopCastForActorView.this.mBackView.setVisibility(View.INVISIBLE);
                ContainerSopCastForActorView.this.mViewSwitcher.setDisplayedChild(0);
            }
        });

        mSaveVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the icon from the old value and then flips the flag, so after one tap
                // from the start the icon shows unselected and saveVideo is false.
                if (saveVideo) {
                    mSaveVideoStatusView.setImageResource(R.drawable.lf_actor_end_info_unselected_icon);
                } else {
                    mSaveVideoStatusView.setImageResource(R.drawable.lf_actor_end_info_selected_icon);
                }
                saveVideo = !saveVideo;
            }
        });
        mDateNextLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the next-show form and shows the back icon used to return from it.
                ContainerSopCastForActorView.this.mViewSwitcher.setDisplayedChild(1);
                ContainerSopCastForActorView.this.mBackView.setVisibility(View.VISIBLE);
            }
        });
        mSaveDateTimeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads both displayed times; the placeholder text that means nothing was picked
                // becomes an empty string, so updateNextLiveTime treats that side as unset, and if
                // both are still placeholders the summary shows its no-preview text.
                String endTime = null;
                if (mDateEndTimeView.getText() != null) {
                    endTime = mDateEndTimeView.getText().toString();
                    if ("请选择".equals(endTime)) {
                        endTime = "";
                    }
                }
                String startTime = null;
                if (mDateStartTimeView.getText() != null) {
                    startTime = mDateStartTimeView.getText().toString();
                    if ("请选择".equals(startTime)) {
                        startTime = "";
                    }
                }
                // Copies the displayed strings into the summary line; nothing is sent to the
                // server here, that happens on detach.
                updateNextLiveTime(startTime, endTime);
                ContainerSopCastForActorView.this.mBackView.setVisibility(View.INVISIBLE);
                ContainerSopCastForActorView.this.mViewSwitcher.setDisplayedChild(0);
            }
        });
    }

    private void enterRoom(String roomId) {
        if (mEventListener != null) {
            mEventListener.onEnterRoom(roomId);
        }
    }

    private void enterThisRoom(String roomId) {
        if (mEventListener != null) {
            mEventListener.onEnterThisRoom(roomId);
        }
    }

    /**
     * The listener is optional: enterRoom and enterThisRoom do nothing while it is null.
     */
    public void setEventListener(SopCastEventListener eventListener) {
        mEventListener = eventListener;
    }

    public void setOnBtnContinueClickListener(OnBtnContinueClickListener continueClickListener) {
        onBtnContinueClickListener = continueClickListener;
    }

    public static interface OnBtnContinueClickListener {
        void onClick();
    }

    /**
     * Builds the shared picker and then restyles its dialog so it slides in from the bottom at
     * full width over a dimmed background.
     */
    private void initTimePicker() {
        mTimePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Any time before now is rejected with a toast and the fields stay unchanged.
                if (System.currentTimeMillis() > date.getTime()) {
                    ToastUtil.showToast(getContext(), "不能选择过去的时间");
                    return;
                }
                // Checks an end time against a start time only when a start has been picked; with
                // a start of 10:00, an end of 09:00 is refused while 11:00 is stored and
                // displayed.
                if (v.getId() == R.id.actor_date_end_live_time) {
                    if (mStartLiveMills != -1 && date.getTime() < mStartLiveMills) {
                        ToastUtil.showToast(getContext(), "结束时间不能早于开播时间");
                        return;
                    }
                    mEndLiveMills = date.getTime();
                    mDateEndTimeView.setText(DateUtils.format(date, DateUtils.DATE_FORMAT_PATTERN));
                } else if (v.getId() == R.id.actor_date_start_live_time) {
                    if (mEndLiveMills != -1 && mEndLiveMills < date.getTime()) {
                        ToastUtil.showToast(getContext(), "结束时间不能早于开播时间");
                        return;
                    }
                    mStartLiveMills = date.getTime();
                    mDateStartTimeView.setText(DateUtils.format(date, DateUtils.DATE_FORMAT_PATTERN));
                }
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelable(true)
                .setCancelListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button only dismisses the picker; values picked earlier are
                        // kept.
                        mTimePickerView.dismiss();
                    }
                })
                .setItemCount(7)
                .setLineSpacing(2F)
                .setDividerVisible(true)
                .setTitleVisible(true)
                .build();
        Dialog dialog = mTimePickerView.getDialog();
        // Styling is applied only when the picker exposes a dialog; otherwise the picker keeps its
        // default look.
        if (dialog != null) {
            // Full width, content height, anchored to the bottom, with side margins cleared so the
            // container spans the screen edge to edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mTimePickerView.getDialogContainerLayout().setLayoutParams(layoutParams);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.lf_picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                // Darkens the content behind the dialog to 30 percent.
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Sends the end-of-broadcast settings for the room: the replay flag as "1" or "0", the start
     * time when one was picked, and a fixed landscape value "1"; the end time is used only for the
     * picker's check and is never sent.
     */
    private void updateEndLiveInfo() {
        // Without a room id (show() not yet called, or the info had none) no request is made.
        if (TextUtils.isEmpty(mRoomId)) {
            return;
        }
        Map params = new HashMap();
        params.put("roomId", mRoomId);
        Map roomInfo = new HashMap();
        roomInfo.put("saveReplay", saveVideo ? "1" : "0");
        // The -1 unset value fails this test, so the next-show key is left out when no start time
        // was chosen.
        if (mStartLiveMills > 0) {
            roomInfo.put("nextShowTime", mStartLiveMills + "");
        }
        roomInfo.put("landscape", "1");

        // The room settings go as one JSON string inside the request parameters, not as separate
        // keys.
        params.put("roomInfo", JSON.toJSONString(roomInfo));

        // All callbacks are empty, so the outcome of the request has no effect on the view.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.live.center.room.modify", params,
                                      false,
                                      new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {

            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Submit replay and next-show settings when the shown view goes away
        if (getVisibility() == View.VISIBLE) {
            updateEndLiveInfo();
        }
        // The request is started before the superclass detach, while the fields still hold the
        // user's choices.
        super.onDetachedFromWindow();
    }

    /**
     * INVISIBLE keeps the row's space in the layout, so hiding it does not shift the rows around
     * it.
     */
    public void hideSaveVideo(boolean isHide) {
        if (mSaveVideoBtn != null)
            mSaveVideoBtn.setVisibility(isHide ? INVISIBLE : VISIBLE);
    }

    /**
     * Same as the replay row: the next-show row is hidden but keeps its space, so the form can no
     * longer be opened from it.
     */
    public void hideDateNextLive(boolean isHide) {
        if (mDateNextLive != null)
            mDateNextLive.setVisibility(isHide ? INVISIBLE : VISIBLE);
    }
}
