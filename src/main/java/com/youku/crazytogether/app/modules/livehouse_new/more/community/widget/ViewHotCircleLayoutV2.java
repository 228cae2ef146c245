/*
 * Shows the user's hot-circle count, tomorrow's claimable amount and a claim button, driven by IM
 * messages delivered over EventBus. getMyHotCircleData sends one init request. The init, update
 * and take replies arrive as main-thread events; each is parsed into a HotCircleModel and passed
 * to render, which picks one of three button states. A click on the claim button sets fetchPending
 * and sends a take request, so the next render that finds the circle claimed plays a short
 * float-up of the claimed amount. initSent, latestSeq, fetchPending and claimableCount carry state
 * between these calls.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ChatRoomNavigator;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.im.ActiveStageGetEvent.HotCircleInitResponseEvent;
import com.youku.crazytogether.app.events.im.ActiveStageGetEvent.HotCircleTakeResponseEvent;
import com.youku.crazytogether.app.events.IMEvents.HotCircleUpdateEvent;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.HotCircleModel;
import com.youku.crazytogether.app.modules.web.activity.WebViewActivity;
import com.youku.laifeng.sword.json.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewHotCircleLayoutV2 extends FrameLayout {

    @Bind(R.id.iv_warm_loop)
    ImageView mHotCircieLogo;
    @Bind(R.id.holded_loop_num)
    TextView mHotCircleNum;
    @Bind(R.id.holding_for_tomorrow_loop_num)
    TextView mHotCircleGetForTomorrow;
    @Bind(R.id.btn_fetch_warm_loop)
    TextView mFetchHotCircleBtn;
    @Bind(R.id.btn_above_view)
    TextView aboveBtnView;
    @Bind(R.id.hot_circle_label)
    TextView mHotCircleLabel;

    /**
     * Blocks repeat init requests from getMyHotCircleData. An error reply resets it to false so a
     * later call can retry.
     */
    private boolean initSent = false;
    /**
     * True while the float-up animation runs. The animator's update callback sets it, and
     * playCountAnimation checks it so a second animation cannot start.
     */
    boolean animating = false;
    /**
     * A claim click sets this, and render clears it once it sees f != 0, so the animation follows
     * a claim click and not a plain update.
     */
    private boolean fetchPending = false;
    /**
     * Holds c from the last render that saw f == 0, so the animation shows the amount that was on
     * offer before the claim.
     */
    private int claimableCount = 0;
    /**
     * Starts at Integer.MAX_VALUE so no first update can be greater and be dropped by the o == 1
     * check. After that it holds t from the last accepted init or update.
     */
    private int latestSeq = Integer.MAX_VALUE;

    public ViewHotCircleLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewHotCircleLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this frame, binds the fields, then renders the null state so the
     * follow prompt shows before any data arrives.
     */
    private void init() {
        // Registration happens at construction and again in onAttachedToWindow after a detach;
        // onDetachedFromWindow is the only place that unregisters.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.view_tab_commnuity_warm_loop_v2, this));
        render(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps the register and bind from running twice while still registered, since
        // EventBus rejects a second registration of the same subscriber. It restores what
        // onDetachedFromWindow removed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            ButterKnife.bind(this);
        }
    }

    @OnClick(R.id.warm_loop_comment)
    public void hotCircleWhat(View v) {
        WebViewActivity.launch(getContext(), "http://www.streamhost.example/help/shequ-help/m#reqinghuan");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // This nulls the view fields; onAttachedToWindow binds them again.
        ButterKnife.unbind(this);
    }

    /**
     * Handles the reply to getMyHotCircleData. On success it parses the body, stores t in
     * latestSeq and renders the model. A JSONException leaves the view and latestSeq unchanged
     * while initSent stays true.
     */
    public void onEventMainThread(HotCircleInitResponseEvent event) {
        if (event.error) {
            // allow the init request to be sent again
            initSent = false;
        } else {
            try {
                initSent = true;
                JSONObject body = (new JSONObject(event.args)).optJSONObject("body");
                Logger.d("ViewHotCircleLayout", "<--hot circle init response-->" + body.toString());
                HotCircleModel hotCircleModel = JsonParser.fromJson(body.toString(), HotCircleModel.class);
                latestSeq = hotCircleModel.t;
                render(hotCircleModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates arrive without a request. Example with latestSeq 5: t 7 with o 1 is dropped, while t
     * 7 with o 0, or t 3 with o 1, is rendered and becomes the new latestSeq.
     */
    public void onEventMainThread(HotCircleUpdateEvent event) {
        try {
            JSONObject body = (new JSONObject(event.args)).optJSONObject("body");
            Logger.d("ViewHotCircleLayout", "<--hot circle update response-->" + body.toString());
            HotCircleModel hotCircleModel = JsonParser.fromJson(body.toString(), HotCircleModel.class);
            int seq = hotCircleModel.t;
            // a higher count flagged with o == 1 is ignored
            if (seq > latestSeq && hotCircleModel.o == 1) {
                return;
            }
            latestSeq = seq;
            render(hotCircleModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to sendTakeRequest. It renders the model but leaves latestSeq as it was, so later
     * updates are still compared with the last init or update value.
     */
    public void onEventMainThread(HotCircleTakeResponseEvent event) {
        if (!event.error) {
            try {
                JSONObject body = (new JSONObject(event.args)).optJSONObject("body");
                Logger.d("ViewHotCircleLayout", "<--take hot circle response-->" + body.toString());
                render(JsonParser.fromJson(body.toString(), HotCircleModel.class));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows aboveBtnView with claimableCount, slides it upward over 500 ms, then hides it.
     */
    private void playCountAnimation() {
        if (animating) {
            return;
        }
        if (!ViewUtils.isVisible(aboveBtnView)) {
            ViewUtils.setGone(false, aboveBtnView);
        }
        ViewUtils.setText(aboveBtnView, String.format("热情环+%1$s", String.valueOf(claimableCount)));
        // offset runs from 38dp down to 0, and translationY is offset - movement. The label starts
        // in place (offset 38dp gives 0) and ends 38dp higher (offset 0 gives -38dp).
        final int movement = ViewUtils.dp2px(38);
        final TextView target = aboveBtnView;
        ValueAnimator animation = ValueAnimator.ofInt(movement, 0);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int offset = (Integer) animator.getAnimatedValue();
                // Once offset reaches 0, animating clears and the label is hidden.
                animating = offset != 0;
                target.setTranslationY(offset - movement);
                if (offset == 0) {
                    ViewUtils.setGone(true, target);
                }
            }
        });
        animation.setDuration(500L);
        animation.start();
    }

    /**
     * Full display needs a model, a logged-in user, l == 1 and a == 1; within it, f == 0 means
     * claimable and any other f means claimed. Otherwise the counts are hidden, the label is shown
     * and the button is disabled with a text chosen at the end.
     */
    private void render(HotCircleModel hotCircleModel) {
        if (hotCircleModel != null && ChatRoomNavigator.isLoggedIn() && hotCircleModel.l == 1 && hotCircleModel.a == 1) {
            ViewUtils.setGone(false, mHotCircleGetForTomorrow);
            ViewUtils.setGone(false, mHotCircleNum);
            ViewUtils.setGone(true, mHotCircleLabel);
            String num = String.valueOf(hotCircleModel.t);
            // The prefix before %1$s is three characters long, so for t = 12 the coloured span
            // runs from index 3 to 5.
            ViewUtils.setColoredText(mHotCircleNum, String.format("热情环%1$s个", num), 3, 3 + num.length(), R.color.color_ffa000);
            ViewUtils.setText(mHotCircleGetForTomorrow, String.format("明日可领取%1$s个", String.valueOf(hotCircleModel.c)));
            if (hotCircleModel.f == 0) {
                claimableCount = hotCircleModel.c;
                mFetchHotCircleBtn.setEnabled(true);
                ViewUtils.setBackground(mFetchHotCircleBtn,
                        ViewUtils.createRoundDrawable(getContext(), ViewUtils.getColor(R.color.transparent), ViewUtils.getColor(R.color.color_ffd855), ViewUtils.dp2px(11)));
                mFetchHotCircleBtn.setTextColor(ViewUtils.getColor(R.color.black));
                ViewUtils.setText(mFetchHotCircleBtn, String.format("今日可以领取%1$s个", String.valueOf(hotCircleModel.c)));
            } else {
                // Only a claim click sets fetchPending, so a claimed state that comes from init or
                // an update renders without the animation.
                if (fetchPending) {
                    playCountAnimation();
                    fetchPending = false;
                }
                mFetchHotCircleBtn.setEnabled(false);
                ViewUtils.setBackground(mFetchHotCircleBtn, ViewUtils.createRoundDrawable(getContext(),
                        ViewUtils.getColor(R.color.transparent), ViewUtils.getColor(R.color.color_828282), ViewUtils.dp2px(11)));
                mFetchHotCircleBtn.setTextColor(ViewUtils.getColor(R.color.color_828282));
                ViewUtils.setText(mFetchHotCircleBtn, "今日已领取");
            }
        } else {
            ViewUtils.setGone(true, mHotCircleGetForTomorrow);
            ViewUtils.setGone(true, mHotCircleNum);
            ViewUtils.setGone(false, mHotCircleLabel);
            mFetchHotCircleBtn.setEnabled(false);
            ViewUtils.setBackground(mFetchHotCircleBtn, ViewUtils.createRoundDrawable(getContext(), ViewUtils.getColor(R.color.transparent),
                    ViewUtils.getColor(R.color.color_828282), ViewUtils.dp2px(11)));
            mFetchHotCircleBtn.setTextColor(ViewUtils.getColor(R.color.color_828282));
            ViewUtils.setBackground(mHotCircieLogo, ViewUtils.getDrawable(R.drawable.icon_warm_loop_normal));
            // Null comes from init, before any reply has arrived.
            if (hotCircleModel == null) {
                mFetchHotCircleBtn.setText("关注主播,领取每日免费热情环");
            } else {
                if (hotCircleModel.a != 1 || !ChatRoomNavigator.isLoggedIn()) {
                    mFetchHotCircleBtn.setText("关注主播,领取每日免费热情环");
                }
                // Runs after the a check, so the server msg wins when both apply. Every other case
                // here gets the follow prompt from the check above.
                if (hotCircleModel.l != 1 && ChatRoomNavigator.isLoggedIn()) {
                    mFetchHotCircleBtn.setText(hotCircleModel.msg);
                }
            }
        }
    }

    @OnClick(R.id.btn_fetch_warm_loop)
    public void fectchHotCircleBtnClicked(View sourceView) {
        // Set before sending, so whichever render next sees f != 0, whether from the take reply or
        // an update, plays the animation.
        fetchPending = true;
        MobclickAgent.onEvent(sourceView.getContext(), "");
        sendTakeRequest();
    }

    private void sendTakeRequest() {
        try {
            JSONObject paramObj = new JSONObject();
            // Each request gets a fresh sid, used both as the message id and as _sid in the
            // params.
            String seq = ImManager.getInstance().createSid("HotCircleTake");
            paramObj.put("_sid", seq);
            Logger.d("ViewHotCircleLayout", "<--take hot circle-->");
            ImManager.getInstance().sendMessage(seq, "HotCircleTake", paramObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getMyHotCircleData() {
        // Repeated calls send nothing until an error init reply clears initSent.
        if (!initSent) {
            try {
                initSent = true;
                JSONObject paramObj = new JSONObject();
                String seq = ImManager.getInstance().createSid("HotCircleInit");
                paramObj.put("_sid", seq);
                Logger.d("ViewHotCircleLayout", "<--hot circle init upload-->");
                ImManager.getInstance().sendMessage(seq, "HotCircleInit", paramObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only adds a debug log after the default pressed-state dispatch.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        Logger.d("ViewHotCircleLayout", "--dispatchSetPressed--");
    }

    /**
     * Only adds a debug log after the children are drawn.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Logger.d("ViewHotCircleLayout", "--dispatchDraw--");
    }
}
