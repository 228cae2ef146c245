/*
 * Shows incoming IM print messages one at a time in a sliding banner. onEventMainThread parses the
 * event's "body" JSON into an ImPrintModel, queues it and, if no cycle is running, calls
 * showNextModel. That method swaps the model into the ViewFlipper, brings the banner in if it was
 * GONE, and schedules handler message 1000 three seconds later to show the next model. An empty
 * queue ends the cycle by sliding the banner out. Hiding the view with GONE clears the cycle state
 * and discards the handler, and initHandler rebuilds the handler the next time the banner appears.
 * Clicks and exposures are reported through ImPrintReporter.
 */
package com.youku.laifeng.livestudio.view.imprint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LFUserInfoBanner extends FrameLayout implements View.OnClickListener {

    /**
     * Taken from the current user in loadUserInfo; both stay 0 when no user info is available.
     */
    private long mAnchorId;
    private long mRoomId;
    private String mScreenId;
    /**
     * Describe the model currently displayed; resetState clears them.
     */
    private long targetId;
    private String infoType;
    private LinearLayout contentLayout;
    private ImageView openIcon;
    private ImageView closeIcon;
    private ViewFlipper flipper;
    /**
     * Created lazily when the banner becomes visible and set to null by resetState.
     */
    private Handler mHandler;
    private Queue<ImPrintModel> printQueue;
    /**
     * True while a model is on screen and the three-second cycle is active.
     */
    private boolean isRunning;
    /**
     * Counted separately from the queue: incremented per enqueue, decremented per polled model,
     * and capped at 200.
     */
    private int pendingCount = 0;

    public LFUserInfoBanner(@NonNull Context context) {
        this(context, null);
    }

    public LFUserInfoBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFUserInfoBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        printQueue = new ConcurrentLinkedQueue<>();
        initView(context);
        loadUserInfo();
    }

    private void loadUserInfo() {
        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        if (userInfo != null){
            mAnchorId = NumberUtil.parse2Long(userInfo.getId());
            mRoomId = NumberUtil.parse2Long(userInfo.getRoomId());
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.lf_ls_user_info_banner, this);
        contentLayout = findViewById(R.id.lf_user_info_banner_layout);
        flipper = findViewById(R.id.lf_user_info_flipper);
        openIcon = findViewById(R.id.lf_user_info_banner_icon_open);
        closeIcon = findViewById(R.id.lf_user_info_banner_icon_close);
        openIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        flipper.setOnClickListener(this);
    }

    public void setScreenId(String screenId) {
        mScreenId = screenId;
    }

    private void setUserInfo(ImPrintModel model) {
        targetId = model.tyid;
        infoType = model.itype;
        flipper.setTag(model);
        flipper.addView(createInfoView(model.tfaceurl, model.mtitle, model.mcontent));
        // After the new view is shown, the older one is removed so the flipper keeps a single
        // child, and its tag holds the matching model.
        flipper.showNext();
        if (flipper.getChildCount() >= 2) {
            flipper.removeViewAt(0);
        }
    }

    public View createInfoView(String headImage, String name, String tag) {
        View view = inflate(getContext(), R.layout.lf_ls_user_info_banner_info_view, null);
        TUrlImageView headImgImageView = (TUrlImageView) view.findViewById(R.id.lf_user_info_banner_avatar);
        TextView userNameTextView = (TextView) view.findViewById(R.id.lf_user_info_banner_user_name);
        TextView userTagTextView = (TextView) view.findViewById(R.id.lf_user_info_banner_user_tag);
        PhenixOptions options = new PhenixOptions();
        options.bitmapProcessors(new CropCircleBitmapProcessor());
        headImgImageView.setImageUrl(headImage, options);
        userNameTextView.setText(name);
        userTagTextView.setText(tag);
        return view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.lf_user_info_banner_icon_open) {
            showBanner();
            // Restarts the three-second timer so the banner stays open for a full interval after
            // expanding.
            if (mHandler != null) {
                mHandler.removeMessages(1000);
                mHandler.sendEmptyMessageDelayed(1000, 3 * 1000);
            }
            ImPrintReporter.getInstance().reportOpenClick(infoType, String.valueOf(mRoomId), mScreenId);
        } else if (i == R.id.lf_user_info_banner_icon_close) {
            hideBanner(true);
            ImPrintReporter.getInstance().reportCloseClick(infoType, String.valueOf(mRoomId), mScreenId);
        } else if (i == R.id.lf_user_info_flipper) {
            //打开用户卡片信息页面
            NewUserCardActivity.launchNoAnim(getContext(), mRoomId, mAnchorId, 0, targetId, "");
            ImPrintReporter.getInstance().reportCardClick(infoType, String.valueOf(mRoomId), mScreenId);
        }
    }

    private void showBanner() {
        // Slides the content in from 142dp to the right; it becomes visible and the open icon is
        // hidden when the slide starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationX", UIUtil.dip2px(142), 0);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                contentLayout.setVisibility(VISIBLE);
                openIcon.setVisibility(GONE);
            }
        });
        animator.start();
    }

    private void hideBanner(final boolean showClose) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "translationX", 0, UIUtil.dip2px(142));
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // showClose collapses to the open icon. Otherwise, if a new model arrived during
                // the 300 ms slide, the banner slides back in; if not, the whole view is hidden,
                // which also resets its state.
                if (showClose) {
                    contentLayout.setVisibility(GONE);
                    openIcon.setVisibility(VISIBLE);
                } else if (isRunning) {
                    showBanner();
                } else {
                    setVisibility(GONE);
                }
            }
        });
        animator.start();
    }

    public void onEventMainThread(ImDownEvents.LfImPrintEvent event) {
        if (!TextUtils.isEmpty(event.args)) {
            // Events without a parseable object or a "body" string are dropped.
            if (JSON.parseObject(event.args) == null) return;
            if (JSON.parseObject(event.args).getString("body") == null) return;
            enqueueModel(FastJsonTools.deserialize(JSON.parseObject(event.args).getString("body"), ImPrintModel.class));
            // While a cycle is running, the queued model waits for the next timer tick.
            if (!isRunning) {
                showNextModel();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            resetState();
        }
    }

    private void initHandler() {
        if (mHandler != null) return;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1000) {
                    showNextModel();
                }
            }
        };
    }

    private void resetState() {
        // Returns before clearing anything when no handler exists. Removing every pending callback
        // stops the cycle.
        if (mHandler == null) return;
        targetId = 0;
        infoType = "";
        isRunning = false;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    private void enqueueModel(ImPrintModel model) {
        // Once 200 models are pending, further ones are dropped.
        if(pendingCount>=200) return;
        printQueue.add(model);
        pendingCount ++;
    }

    private void showNextModel() {
        ImPrintModel model = printQueue.poll();
        if (model == null) {
            isRunning = false;
            // If the banner is collapsed to the open icon, it stays collapsed and nothing is
            // reported. Otherwise it slides out and the last shown model's exposure is reported.
            if (openIcon.getVisibility() == View.VISIBLE) {
                return;
            }
            hideBanner(false);
            Object obj = flipper.getTag();
            if ((obj instanceof ImPrintModel)) {
                ImPrintModel lastModel = (ImPrintModel) obj;
                ImPrintReporter.getInstance().reportExposure(lastModel.itype, String.valueOf(mRoomId), mScreenId);

            }
            return;
        }
        isRunning = true;
        pendingCount--;
        // Animations are turned off while the banner is hidden or collapsed, so the swap happens
        // without a visible transition.
        if(getVisibility() == GONE){
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
        } else if (openIcon.getVisibility() == View.VISIBLE) {
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
        } else {
            flipper.setInAnimation(getContext(), R.anim.lf_ls_user_info_banner_flipper_in);
            flipper.setOutAnimation(getContext(), R.anim.lf_ls_user_infoi_banner_flipper_out);
        }
        setUserInfo(model);
        // Exposure counts only when the content is expanded.
        if (openIcon.getVisibility() != View.VISIBLE) {
            ImPrintReporter.getInstance().reportExposure(model.itype, String.valueOf(mRoomId), mScreenId);
        }
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            // The handler must exist before the delayed message is posted below, because a GONE
            // reset set it to null.
            initHandler();
            showBanner();
        }
        mHandler.sendEmptyMessageDelayed(1000, 3 * 1000);

    }
}
