/*
 * Shows entries from IM print events one at a time in a side banner. onEventMainThread parses each
 * event body into an ImPrintModel and queues it. If nothing is running, showNextPrint takes the
 * oldest entry, swaps it into the ViewFlipper and schedules message 1000, which calls
 * showNextPrint again three seconds later. When the queue runs dry the content slides out and the
 * view goes GONE, which releases the handler and resets the running state. The close icon only
 * collapses the content to the open icon while entries keep cycling, and tapping an entry opens
 * that user's card.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.imprint;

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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LFUserInfoBanner
        extends FrameLayout
        implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private LinearLayout contentLayout;
    private ViewFlipper flipper;
    private String infoType;
    /**
     * True from the moment an entry is taken until showNextPrint finds the queue empty or the
     * handler is released; incoming events start a cycle only while it is false.
     */
    private boolean isRunning;
    private long mAnchorId;
    private Handler mHandler;
    private String mScreenId;
    private long mRoomId;
    private ImageView openIcon;
    private ImageView closeIcon;
    /**
     * Counts queued entries for the cap of 200 in enqueue; it drops by one on each poll and is not
     * reset by releaseHandler.
     */
    private int pendingCount = 0;
    /**
     * A ConcurrentLinkedQueue rejects null elements, so every enqueued model must be non-null.
     */
    private Queue<ImPrintModel> printQueue = new ConcurrentLinkedQueue<>();
    /**
     * tyid of the entry on screen, used as the target user when the flipper is tapped; reset to 0
     * on release.
     */
    private long userId;

    public LFUserInfoBanner(@NonNull Context context) {
        this(context, null);
    }

    public LFUserInfoBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFUserInfoBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Anchor and room ids are read once, at construction.
        loadUserInfo();
    }

    private void createHandler() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10553")) {
            change.ipc$dispatch("10553", new Object[]{this});
            return;
        }
        // A handler that already exists is reused; a new one binds to the looper of the calling
        // thread.
        if (this.mHandler != null) {
            return;
        }
        this.mHandler = new Handler() {
            private static transient IpChange $ipChange;

            @Override
            public void handleMessage(Message message) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "10563")) {
                    change.ipc$dispatch("10563", new Object[]{this, message});
                    return;
                }
                super.handleMessage(message);
                // Message 1000 is the only tick, and each one advances to the next queued entry.
                if (message.what == 1000) {
                    LFUserInfoBanner.this.showNextPrint();
                }
            }
        };
    }

    private void enqueue(ImPrintModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10555")) {
            change.ipc$dispatch("10555", new Object[]{this, model});
            return;
        }
        // Entries that arrive while 200 are already waiting are dropped.
        if (this.pendingCount < 200) {
            this.printQueue.add(model);
            this.pendingCount += 1;
        }
    }

    private void initView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10532")) {
            change.ipc$dispatch("10532", new Object[]{this, context});
            return;
        }
        inflate(context, R.layout.lf_user_info_banner, this);
        this.contentLayout = ((LinearLayout) findViewById(R.id.lf_user_info_banner_layout));
        this.flipper = ((ViewFlipper) findViewById(R.id.lf_user_info_flipper));
        this.openIcon = ((ImageView) findViewById(R.id.lf_user_info_banner_icon_open));
        this.closeIcon = ((ImageView) findViewById(R.id.lf_user_info_banner_icon_close));
        this.openIcon.setOnClickListener(this);
        this.closeIcon.setOnClickListener(this);
        // All three clickable views route to onClick, which tells them apart by id.
        this.flipper.setOnClickListener(this);
    }

    private void loadUserInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10530")) {
            change.ipc$dispatch("10530", new Object[]{this});
            return;
        }
        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        // With no user info, the anchor and room ids stay 0.
        if (userInfo != null) {
            this.mAnchorId = NumberUtil.parse2Long(userInfo.getId());
            this.mRoomId = NumberUtil.parse2Long(userInfo.getRoomId());
        }
    }

    private void releaseHandler() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10554")) {
            change.ipc$dispatch("10554", new Object[]{this});
            return;
        }
        if (this.mHandler == null) {
            return;
        }
        // Clears the current entry's state and drops any pending tick, so nothing advances after
        // the view is hidden. The queue and pendingCount are kept, so the next event resumes from
        // the oldest waiting entry.
        this.userId = 0L;
        this.infoType = "";
        this.isRunning = false;
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandler = null;
    }

    private void setUserInfo(ImPrintModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10538")) {
            change.ipc$dispatch("10538", new Object[]{this, model});
            return;
        }
        this.userId = model.tyid;
        this.infoType = model.itype;
        // The tag keeps the displayed model so that showNextPrint can report its exposure once the
        // queue is empty.
        this.flipper.setTag(model);
        this.flipper.addView(createInfoView(model.tfaceurl, model.mtitle, model.mcontent));
        // The new view is added last and shown; once two children exist, the old first one is
        // removed, which leaves only the current entry in the flipper.
        this.flipper.showNext();
        if (this.flipper.getChildCount() >= 2) {
            this.flipper.removeViewAt(0);
        }
    }

    private void showNextPrint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10558")) {
            change.ipc$dispatch("10558", new Object[]{this});
            return;
        }
        ImPrintModel model = this.printQueue.poll();
        // With the queue empty the cycle ends. If the content is open, it slides out fully and the
        // exposure of the last shown entry is reported; if it is collapsed to the icon, the banner
        // stays as it is.
        if (model == null) {
            this.isRunning = false;
            if (this.openIcon.getVisibility() != 0) {
                slideOut(false);
                Object tag = this.flipper.getTag();
                if ((tag instanceof ImPrintModel)) {
                    ImPrintModel shown = (ImPrintModel) tag;
                    BaseCommentModel.getInstance().trackExposure(shown.itype, String.valueOf(this.mRoomId), this.mScreenId);
                }
            }
            return;
        }
        this.isRunning = true;
        this.pendingCount -= 1;
        // From GONE the whole banner slides in, so the flipper swaps without its own animation.
        // With the content open it flips with the in and out animations, and when collapsed to the
        // icon it swaps silently.
        if (getVisibility() == 8) {
            this.flipper.setInAnimation(null);
            this.flipper.setOutAnimation(null);
        } else if (this.openIcon.getVisibility() != 0) {
            this.flipper.setInAnimation(getContext(), R.anim.lf_user_info_banner_flipper_in);
            this.flipper.setOutAnimation(getContext(), R.anim.lf_user_infoi_banner_flipper_out);
        } else {
            this.flipper.setInAnimation(null);
            this.flipper.setOutAnimation(null);
        }
        setUserInfo(model);
        // Exposure is reported only while the content is open, not while it is collapsed to the
        // icon.
        if (this.openIcon.getVisibility() != 0) {
            BaseCommentModel.getInstance().trackExposure(model.itype, String.valueOf(this.mRoomId), this.mScreenId);
        }
        // Coming from GONE, the view is made visible and a handler is created before slideIn,
        // because releaseHandler dropped the old one.
        if (getVisibility() == 8) {
            setVisibility(0);
            createHandler();
            slideIn();
        }
        // Each entry stays for 3000 ms before the next tick polls the queue again.
        this.mHandler.sendEmptyMessageDelayed(1000, 3000L);
    }

    private void slideIn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10546")) {
            change.ipc$dispatch("10546", new Object[]{this});
            return;
        }
        // Moves the content from 142 dp to the right back to its place in 300 ms; the content is
        // shown and the open icon hidden as the animation starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.contentLayout, "translationX", new float[]{UIUtil.dip2px(142), 0.0F});
        animator.setDuration(300L);
        animator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "10588")) {
                    change.ipc$dispatch("10588", new Object[]{this, animation});
                    return;
                }
                super.onAnimationStart(animation);
                LFUserInfoBanner.this.contentLayout.setVisibility(0);
                LFUserInfoBanner.this.openIcon.setVisibility(8);
            }
        });
        animator.start();
    }

    // collapseToIcon: keep the banner and show the open icon instead of hiding the whole view.
    private void slideOut(final boolean collapseToIcon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10548")) {
            change.ipc$dispatch("10548", new Object[]{this, Boolean.valueOf(collapseToIcon)});
            return;
        }
        // Mirror of slideIn. Collapsing keeps the banner and its ticks running; otherwise the
        // whole view goes GONE, which releases the handler, unless a new entry started meanwhile.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.contentLayout, "translationX", new float[]{0.0F, UIUtil.dip2px(142)});
        animator.setDuration(300L);
        animator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "10582")) {
                    change.ipc$dispatch("10582", new Object[]{this, animation});
                    return;
                }
                if (collapseToIcon) {
                    LFUserInfoBanner.this.contentLayout.setVisibility(View.GONE);
                    LFUserInfoBanner.this.openIcon.setVisibility(0);
                    return;
                }
                if (LFUserInfoBanner.this.isRunning) {
                    LFUserInfoBanner.this.slideIn();
                    return;
                }
                LFUserInfoBanner.this.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    public View createInfoView(String avatarUrl, String title, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10541")) {
            return (View) change.ipc$dispatch("10541", new Object[]{this, avatarUrl, title, content});
        }
        // Inflated without a root, so the flipper becomes its parent when setUserInfo adds it. The
        // avatar is cropped to a circle through the Phenix options.
        View view = inflate(getContext(), R.layout.lf_user_info_banner_info_view, null);
        TUrlImageView avatarView = (TUrlImageView) view.findViewById(R.id.lf_user_info_banner_avatar);
        TextView nameView = (TextView) view.findViewById(R.id.lf_user_info_banner_user_name);
        TextView tagView = (TextView) view.findViewById(R.id.lf_user_info_banner_user_tag);
        PhenixOptions options = new PhenixOptions();
        options.bitmapProcessors(new CropCircleBitmapProcessor());
        avatarView.setImageUrl(avatarUrl, options);
        nameView.setText(title);
        tagView.setText(content);
        return view;
    }

    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10545")) {
            change.ipc$dispatch("10545", new Object[]{this, view});
            return;
        }
        int id = view.getId();
        if (id == R.id.lf_user_info_banner_icon_open) {
            slideIn();
            // The handler is null after a release; when it exists, the pending tick is restarted
            // so the reopened entry gets a full 3 seconds.
            if (this.mHandler != null) {
                this.mHandler.removeMessages(1000);
                this.mHandler.sendEmptyMessageDelayed(1000, 3000L);
            }
            BaseCommentModel.getInstance().trackOpenClick(this.infoType, String.valueOf(this.mRoomId), this.mScreenId);
        } else if (id == R.id.lf_user_info_banner_icon_close) {
            // Collapsing only hides the content behind the open icon; the handler keeps ticking
            // through the queue.
            slideOut(true);
            BaseCommentModel.getInstance().trackCloseClick(this.infoType, String.valueOf(this.mRoomId), this.mScreenId);
        } else if (id == R.id.lf_user_info_flipper) {
            // Opens the card for the user of the entry on screen, with this room and anchor.
            NewUserCardActivity.launchNoAnim(getContext(), this.mRoomId, this.mAnchorId, 0L, this.userId, "");
            BaseCommentModel.getInstance().trackCardClick(this.infoType, String.valueOf(this.mRoomId), this.mScreenId);
        }
    }

    public void onEventMainThread(ImDownEvents.LfImPrintEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10549")) {
            change.ipc$dispatch("10549", new Object[]{this, event});
            return;
        }
        // The args must be non-empty JSON with a body string present, or the event is ignored;
        // they are parsed up to three times.
        if ((!TextUtils.isEmpty(event.args)) && (JSON.parseObject(event.args) != null) && (JSON.parseObject(event.args).getString("body") != null)) {
            enqueue((ImPrintModel) FastJsonTools.deserialize(JSON.parseObject(event.args).getString("body"), ImPrintModel.class));
            // While a cycle runs, the new entry waits for the next tick.
            if (!this.isRunning) {
                showNextPrint();
            }
        }
    }

    public void setScreenId(String screenId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10535")) {
            change.ipc$dispatch("10535", new Object[]{this, screenId});
            return;
        }
        // Passed along with each tracking call.
        this.mScreenId = screenId;
    }

    @Override
    public void setVisibility(int visibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10552")) {
            change.ipc$dispatch("10552", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        super.setVisibility(visibility);
        // Any path that hides the view with GONE, including the end of slideOut, stops the tick
        // cycle.
        if (visibility == 8) {
            releaseHandler();
        }
    }
}
