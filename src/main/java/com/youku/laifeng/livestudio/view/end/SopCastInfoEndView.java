/*
 * End-of-broadcast screen for the anchor. It shows the profile and statistics, lets the anchor
 * pick a next start and end time, toggles keeping the replay, and opens the income page. After
 * inflation, bindInfo stores the passed info, wires the click handlers and asks the server for
 * fresh statistics; four of the returned numbers are copied into the held info and shown in the
 * item views. The chosen start time and the replay flag stay in fields and are sent to the server
 * only when the view is detached from its window. One lazily built time picker serves both time
 * fields.
 */
package com.youku.laifeng.livestudio.view.end;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.DateUtils;
import com.youku.laifeng.baseutil.utils.TimeFormatter;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.utils.ImageLoader;
import com.youku.laifeng.widgets.pickerview.builder.TimePickerBuilder;
import com.youku.laifeng.widgets.pickerview.listener.OnTimeSelectListener;
import com.youku.laifeng.widgets.pickerview.view.TimePickerView;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

//主播直播结束页面
public class SopCastInfoEndView extends RelativeLayout {
    private LinearLayout mIncomeLayout;
    private ImageView mImageViewAvatar;
    private TextView mTextNickname;
    private Button mBtnBack;
    private LinearLayout mSaveVideoBtn;
    private ImageView mSaveVideoStatusView;
    private SopCastInfo mSopCastInfo;
    private TextView mDateStartTimeView;
    private TextView mDateEndTimeView;
    private TextView mStartEndLineView;
    private SopCastEndInfoItemView mDurationItem;
    private SopCastEndInfoItemView mCoinsItem;
    private SopCastEndInfoItemView mFansItem;
    private SopCastEndInfoItemView mPopularItem;

    private Activity activity;
    /**
     * Replay choice, true by default. init draws the icon from it, the save button flips it, and
     * updateEndLiveInfo sends it as "1" or "0".
     */
    private boolean saveVideo = true;
    /**
     * Both times are epoch milliseconds from the picker, with -1 meaning not chosen yet. The end
     * field ignores taps until a start exists.
     */
    private long mStartLiveMills = -1;
    private long mEndLiveMills = -1;
    private String mRoomId;
    /**
     * Built on the first tap of either time field and reused after that, so both fields share one
     * picker.
     */
    TimePickerView mTimePickerView;

    public SopCastInfoEndView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SopCastInfoEndView(Context context) {
        this(context, null);
    }

    public SopCastInfoEndView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init(Context context) {

        View endView = LayoutInflater.from(context).inflate(R.layout.lf_sopcast_end_for_actor, this, true);
        /**
         * 图片加载
         */
        mIncomeLayout = (LinearLayout) endView.findViewById(R.id.ll_sopcast_end_income);
        TUrlImageView income = endView.findViewById(R.id.iv_sopcat_end_income);
        // The decorative images are loaded by key through ImageLoader rather than from drawables
        // in the layout.
        ImageLoader.loadImage(income, "iv_income_url");

        TUrlImageView frame = endView.findViewById(R.id.iv_sopcast_end_frame);
        ImageLoader.loadImage(frame, "iv_frame_url");

        TUrlImageView leftDecorate = endView.findViewById(R.id.iv_sopcast_end_decorate_left);
        ImageLoader.loadImage(leftDecorate, "iv_decorate_left_url");

        TUrlImageView rightDecorate = endView.findViewById(R.id.iv_sopcast_end_decorate_right);
        ImageLoader.loadImage(rightDecorate, "iv_decorate_right_url");

        ImageView backImg = endView.findViewById(R.id.iv_back);
        ImageLoader.loadImage(backImg, "lf_live_studio_live_end_back");

        mImageViewAvatar = (ImageView) endView.findViewById(R.id.lf_rw_c_avatar);

        mTextNickname = (TextView) endView.findViewById(R.id.lf_rw_text_nickName);

        mBtnBack = (Button) endView.findViewById(R.id.lf_rw_button_back);

        mSaveVideoStatusView = (ImageView) endView.findViewById(R.id.info_save_video_check);

        // saveVideo still holds its initial true here, so the icon starts as selected.
        if (saveVideo) {
            mSaveVideoStatusView.setImageResource(R.drawable.lf_live_actor_end_info_selected_icon);
        } else {
            mSaveVideoStatusView.setImageResource(R.drawable.lf_actor_end_info_unselected_icon);
        }

        mSaveVideoBtn = (LinearLayout) endView.findViewById(R.id.actor_save_video_layout);

        mDurationItem = (SopCastEndInfoItemView) endView.findViewById(R.id.info_duration);
        // Each statistic item gets its icon from a URL looked up by key. Its description is filled
        // later by updateSopCastInfo.
        mDurationItem.setIconUrl(ImageLoader.getImageUrl("iv_duration_icon_url"));
        mCoinsItem = (SopCastEndInfoItemView) endView.findViewById(R.id.info_coins);
        mCoinsItem.setIconUrl(ImageLoader.getImageUrl("iv_coin_icon_url"));
        mFansItem = (SopCastEndInfoItemView) endView.findViewById(R.id.info_fans);
        mFansItem.setIconUrl(ImageLoader.getImageUrl("iv_fans_icon_url"));
        mPopularItem = (SopCastEndInfoItemView) endView.findViewById(R.id.info_popular);
        mPopularItem.setIconUrl(ImageLoader.getImageUrl("iv_populer_icon_url"));
        // The notice item is only given an icon. Nothing else here touches it, so no field keeps
        // it.
        SopCastEndInfoItemView noticeItem = (SopCastEndInfoItemView) endView.findViewById(R.id.info_notice);
        noticeItem.setIconUrl(ImageLoader.getImageUrl("iv_notice_icon_url"));

        mDateStartTimeView = (TextView) endView.findViewById(R.id.start_live_time);
        mDateEndTimeView = (TextView) endView.findViewById(R.id.end_live_time);

        mStartEndLineView = (TextView) endView.findViewById(R.id.tv_start_end_line);

    }

    /**
     * Call this after inflation and pass the hosting activity; the back button and a null info
     * both finish that activity.
     */
    public void bindInfo(Activity activity, SopCastInfo sopCastInfo) {

        // With no info there is nothing to show, so the hosting activity is closed and this view
        // is left as it was.
        if (sopCastInfo == null) {
            activity.finish();
            return;
        }
        this.activity = activity;
        mSopCastInfo = sopCastInfo;
        mRoomId = mSopCastInfo.roomId;
        // initView runs before the request so the nickname, avatar and click handlers are in place
        // while the statistics load.
        initView();
        httpGetSopCastInfo(mRoomId);
        setVisibility(VISIBLE);
    }

    private void httpGetSopCastInfo(String mRoomId) {

        Map<String, String> params = new HashMap<>();
        params.put("roomId", mRoomId);
        LFMtopHttpHelper.getInstance().doRequest("mtop.garbeto.com.center.screen.state.get", params, true, new IRemoteBaseListener() {
            // System and business errors are ignored, so the item descriptions keep whatever they
            // showed before.
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {

                JSONObject data = mtopResponse.getDataJsonObject();
                if (data != null) {
                    // The response data is parsed as a whole SopCastInfo, but only its four stat
                    // numbers are copied; the anchor, the user and the room id stay as bindInfo
                    // set them.
                    SopCastInfo sopCastInfo = JSON.parseObject(data.toString(), SopCastInfo.class);
                    if (sopCastInfo != null) {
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
        });
    }

    private void updateSopCastInfo() {
        // Visitor count, popularity and coins go through the same number formatter, while the
        // duration goes through TimeFormatter instead.
        mFansItem.setDesc(ShowNumberUtils.fixCoinsShow(mSopCastInfo.stat.uv));
        mPopularItem.setDesc(ShowNumberUtils.fixCoinsShow(mSopCastInfo.stat.popularNum));
        mCoinsItem.setDesc(ShowNumberUtils.fixCoinsShow(mSopCastInfo.stat.coinNum));
        mDurationItem.setDesc(TimeFormatter.formatDuration(mSopCastInfo.stat.time));
    }

    private void initView() {
        mTextNickname.setText(mSopCastInfo.anchor.nickName);
        // The avatar is requested only when a face URL is present; otherwise the layout's image
        // stays.
        if (NumberUtil.isNotEmpty(mSopCastInfo.anchor.faceUrl)) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(mSopCastInfo.anchor.faceUrl, mImageViewAvatar);
        }
        mIncomeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openIncomePage();
            }
        });
        mDateStartTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimePickerView == null) {
                    initTimePicker();
                }
                mTimePickerView.showAtView(mDateStartTimeView);
            }
        });
        mDateEndTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end time can only be chosen once a start time is set, so the
                // end-before-start check has a start to compare against.
                if (mStartLiveMills == -1) {
                    return;
                }
                if (mTimePickerView == null) {
                    initTimePicker();
                }
                mTimePickerView.showAtView(mDateEndTimeView);
            }
        });
        mBtnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        mSaveVideoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is switched from the current value before the flag is flipped. The new
                // value is only sent on detach.
                if (saveVideo) {
                    mSaveVideoStatusView.setImageResource(R.drawable.lf_actor_end_info_unselected_icon);
                } else {
                    mSaveVideoStatusView.setImageResource(R.drawable.lf_actor_end_info_selected_icon);
                }
                saveVideo = !saveVideo;
            }
        });
    }

    private void openIncomePage() {
        // The jump URL comes from remote configuration under this namespace and key, with a
        // built-in default when none is set.
        String incomeJumpUrl = OrangeConfig.getInstance().getConfig("android_garbeto_home_mypage_income_config", "incomeJumpUrl", "https://static.example/pages/withdraw/index.weex.js");
        HashMap<String, String> pathParams = new HashMap<>();
        pathParams.put("url", incomeJumpUrl);
        pathParams.put("isHideTitle", String.valueOf(true));
        pathParams.put("isTransparentBackground", String.valueOf(true));
        // Navigation is posted as an in-app protocol event on the default EventBus; the page opens
        // without a title and with a transparent background.
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://weex", pathParams));
    }

    /**
     * Builds the shared picker once. The type array turns on the first five columns and hides the
     * sixth, the wheels loop, seven rows show, and the picker runs as a dialog; the selection
     * callback validates the chosen time and writes it to the field.
     */
    private void initTimePicker() {
        //时间选择器
        mTimePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // Any instant that has already passed is rejected for both fields. For example,
                // picking an hour ago shows the toast and changes nothing.
                if (System.currentTimeMillis() > date.getTime()) {
                    ToastUtil.showCenterToast(getContext(), "不能选择过去的时间");
                    return;
                }

                // The view passed to showAtView comes back as v, so its id tells which field this
                // choice is for.
                if (v.getId() == R.id.end_live_time) {
                    // Example: with the start at 20:00, choosing 19:00 as the end is refused,
                    // while choosing 21:00 sets mEndLiveMills and shows the formatted time in
                    // white.
                    if (mStartLiveMills != -1 && date.getTime() < mStartLiveMills) {
                        ToastUtil.showCenterToast(getContext(), "结束时间不能早于开播时间");
                        return;
                    }

                    mEndLiveMills = date.getTime();
                    mDateEndTimeView.setText(DateUtils.format(date, DateUtils.DATE_FORMAT_PATTERN));
                    mDateEndTimeView.setTextColor(Color.WHITE);
                    mStartEndLineView.setTextColor(Color.WHITE);
                } else if (v.getId() == R.id.start_live_time) {

                    // The mirror check refuses a start later than an end that is already chosen,
                    // with the same message. An equal time passes both checks.
                    if (mEndLiveMills != -1 && mEndLiveMills < date.getTime()) {
                        ToastUtil.showCenterToast(getContext(), "结束时间不能早于开播时间");
                        return;
                    }

                    mStartLiveMills = date.getTime();
                    mDateStartTimeView.setText(DateUtils.format(date, DateUtils.DATE_FORMAT_PATTERN));
                    mDateStartTimeView.setTextColor(Color.WHITE);
                    mStartEndLineView.setTextColor(Color.WHITE);
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).isCyclic(true).setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimePickerView.dismiss();
            }
        }).setItemCount(7).setLineSpacing(2f).isAlphaGradient(true).isDialog(true).build();
        // When the picker runs as a dialog, its container is stretched to full width and pinned to
        // the bottom, and the window slides in with a light dim.
        Dialog mDialog = mTimePickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            mTimePickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.lf_picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    private void updateEndLiveInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", mRoomId);
        // roomInfo is sent as one JSON string inside the params. Example: saveVideo true and no
        // start chosen gives saveReplay "1" and landscape "1", with no nextShowTime key.
        Map roomInfoMap = new HashMap<>();
        roomInfoMap.put("saveReplay", saveVideo ? "1" : "0");
        // The -1 default fails this test, so nextShowTime is sent only after a start time has been
        // picked.
        if (mStartLiveMills > 0) {
            roomInfoMap.put("nextShowTime", mStartLiveMills + "");
        }
        roomInfoMap.put("landscape", "1");
        params.put("roomInfo", JSON.toJSONString(roomInfoMap));
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.live.center.room.modify", params, false, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                // Both failure paths raise the same alarm, carrying the server's message or a
                // fixed text when the response is null; success does nothing.
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-live-end-modify", "5001", "Modify roomInfo error: " + (mtopResponse != null ? mtopResponse.getRetMsg() : "response is null!"));
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-live-end-modify", "5001", "Modify roomInfo error: " + (mtopResponse != null ? mtopResponse.getRetMsg() : "response is null!"));
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // The room update is sent on every detach, before the superclass handling, so the server
        // receives whatever replay and start choices are current at that moment.
        updateEndLiveInfo();
        super.onDetachedFromWindow();
    }
}
