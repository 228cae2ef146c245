/*
 * Shows the current user's hot circle state and a button to fetch more. getMyHotCircleData sends
 * an init request over the IM session, and a button click sends a take request. Replies arrive as
 * EventBus events. Each event's JSON body is parsed into a HotCircleModel and passed to
 * updateView, which picks one of three looks: a grey disabled state, an enabled fetch button, or a
 * grey "fetched" button. initRequested, laterTime and fetchPending carry state between these
 * calls. Events are only delivered between attach and detach, because that is when the view
 * registers with the bus.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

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
import com.youku.crazytogether.WebViewActivity;
import com.youku.crazytogether.im.ImSession;
import com.youku.crazytogether.livehouse.event.HotCircleUpdateEvent;
import com.youku.crazytogether.livehouse.module.interactive.javabean.HotCircleModel;
import com.youku.laifeng.liblivehouse.event.HotCircleInitEvent;
import com.youku.laifeng.liblivehouse.event.HotCircleTakeEvent;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.util.AppUtils;
import com.youku.util.UserState;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewHotCircleLayout extends FrameLayout {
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
     * Set true when an init request is sent and when one succeeds. Reset only by a failed init
     * event, so one request is in flight or done at a time.
     */
    private boolean initRequested = false;
    boolean shown = false;
    /**
     * Set by a click and cleared by the first later model whose f is not 0. That is the only place
     * that triggers the pending animation.
     */
    private boolean fetchPending = false;
    /**
     * Captured from c while the button is enabled, so the animation can show the count after the
     * model has changed.
     */
    private int pendingCount = 0;
    /**
     * Starts at Integer.MAX_VALUE, so no update event can be larger than it and the first update
     * is always accepted.
     */
    private int laterTime = Integer.MAX_VALUE;
    private ValueAnimator takeAnimator;

    public ViewHotCircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calling updateView with null puts the view in its disabled state before any server data
        // arrives.
        init();
    }

    public ViewHotCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_tab_commnuity_warm_loop, this);
        ButterKnife.bind(this, view);
        updateView(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.bind(this, this);
        // Registering here, and not in the constructor, means the onEventMainThread handlers only
        // run while the view is attached.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.warm_loop_comment)
    public void hotCircleWhat(View view) {
        String webUrl = "http://www.site.example/help/shequ-help/m#reqinghuan";
        WebViewActivity.launch(getContext(), webUrl);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters only when registered. Then it ends a still-running take animation so it
        // stops driving this view after detach, and only then unbinds the views.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (takeAnimator != null && takeAnimator.isRunning()) {
            takeAnimator.end();
        }
        ButterKnife.unbind(this);
    }

    public void onEventMainThread(HotCircleInitEvent event) {
        if (event.failed) {
            // allow the init request to be sent again
            initRequested = false;
            return;
        } else {
            // A success also marks the request as done, so later getMyHotCircleData calls send
            // nothing.
            initRequested = true;
            try {
                // Only JSONException is caught. The model is built from the "body" object's
                // string.
                JSONObject resultObj = new JSONObject(event.response);
                JSONObject body = resultObj.optJSONObject("body");
                Logger.log("ViewHotCircleLayout", "<--hot circle init response-->" + body.toString());
                HotCircleModel hotCircleModel = JsonParser.fromJson(body.toString(), HotCircleModel.class);
                // Seeds laterTime so that later update events are compared against the init value
                // of t.
                this.laterTime = hotCircleModel.t;
                updateView(hotCircleModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(HotCircleUpdateEvent event) {
        try {
            JSONObject resultObj = new JSONObject(event.response);
            JSONObject body = resultObj.optJSONObject("body");
            Logger.log("ViewHotCircleLayout", "<--hot circle update response-->" + body.toString());
            HotCircleModel hotCircleModel = JsonParser.fromJson(body.toString(), HotCircleModel.class);
            int time = hotCircleModel.t;
            // ignore a larger count while o == 1
            if (time > laterTime && hotCircleModel.o == 1) {
                return;
            }
            laterTime = time;
            updateView(hotCircleModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(HotCircleTakeEvent event) {
        if (event.failed)
            return;
        else {
            try {
                JSONObject resultObj = new JSONObject(event.response);
                JSONObject body = resultObj.optJSONObject("body");
                Logger.log("ViewHotCircleLayout", "<--take hot circle response-->" + body.toString());
                HotCircleModel hotCircleModel = JsonParser.fromJson(body.toString(), HotCircleModel.class);
                // Unlike init, a take reply does not touch laterTime or initRequested.
                updateView(hotCircleModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showPendingAnimation() {
        // When shown is true, the label and animation are skipped entirely.
        if (shown)
            return;
        if (!AppUtils.isVisible(aboveBtnView)) {
            AppUtils.setHidden(false, aboveBtnView);
        }
        // Makes aboveBtnView visible and sets its text from pendingCount before animating.
        AppUtils.setText(aboveBtnView, String.format("热情环+%1$s", String.valueOf(pendingCount)));
        final int height = AppUtils.dp2px(38);
        // Animates an int from 38dp in pixels down to 0 over 500 ms. HeightUpdateListener receives
        // this view and the start height.
        ValueAnimator animator = ValueAnimator.ofInt(height, 0);
        animator.addUpdateListener(new HeightUpdateListener(this, height));
        animator.setDuration(500);
        // Kept so onDetachedFromWindow can end it if it is still running.
        takeAnimator = animator;
        animator.start();
    }

    private void updateView(HotCircleModel hotCircleModel) {
        // Any one of these four conditions selects the disabled look. Only a non-null model with a
        // logged-in user and l and a both 1 reaches the count display below.
        if (hotCircleModel == null || !UserState.isLogin() || hotCircleModel.l != 1 || hotCircleModel.a != 1) {
            AppUtils.setHidden(true, mHotCircleGetForTomorrow);
            AppUtils.setHidden(true, mHotCircleNum);
            AppUtils.setHidden(false, mHotCircleLabel);
            mFetchHotCircleBtn.setEnabled(false);
            AppUtils.setBackground(mFetchHotCircleBtn, AppUtils.createStrokeDrawable(getContext(), AppUtils.getColor(R.color.transparent), AppUtils.getColor(R.color.color_828282), AppUtils.dp2px(3)));
            mFetchHotCircleBtn.setTextColor(AppUtils.getColor(R.color.color_828282));
            AppUtils.setImageDrawable(mHotCircieLogo, AppUtils.getDrawable(R.drawable.icon_warm_loop_normal));
            // Text cases: a null model, or a equal to something other than 1, or a logged-out user
            // each get the follow prompt. For a logged-in user with l not 1, the server's msg then
            // applies.
            if (hotCircleModel == null)
                mFetchHotCircleBtn.setText("关注主播,领取每日免费热情环");
            else if (hotCircleModel.a != 1 || !UserState.isLogin()) {
                mFetchHotCircleBtn.setText("关注主播,领取每日免费热情环");
            }
            // For a logged-in user, the server's msg replaces the follow prompt when l is not 1.
            if (hotCircleModel != null && UserState.isLogin() && hotCircleModel.l != 1) {
                mFetchHotCircleBtn.setText(hotCircleModel.msg);
            }
            return;
        }
        AppUtils.setHidden(false, mHotCircleGetForTomorrow);
        AppUtils.setHidden(false, mHotCircleNum);
        AppUtils.setHidden(true, mHotCircleLabel);
        String count = String.valueOf(hotCircleModel.t);
        // The colour span starts at index 3, after the three-character prefix, and covers the
        // digits. Example: t is 12, so indices 3 to 5 are coloured.
        AppUtils.setColoredText(mHotCircleNum, String.format("热情环%1$s个", count), 3, 3 + count.length(), R.color.color_03b1a8);
        AppUtils.setText(mHotCircleGetForTomorrow, String.format("明日可领取%1$s个", String.valueOf(hotCircleModel.c)));
        // When f is 0 the button is enabled. Its text shows c, and c is stored in pendingCount.
        if (hotCircleModel.f == 0) {
            pendingCount = hotCircleModel.c;
            mFetchHotCircleBtn.setEnabled(true);
            AppUtils.setBackground(mFetchHotCircleBtn, AppUtils.createStrokeDrawable(getContext(), AppUtils.getColor(R.color.transparent), AppUtils.getColor(R.color.color_03b1a8), AppUtils.dp2px(3)));
            mFetchHotCircleBtn.setTextColor(AppUtils.getColor(R.color.color_03b1a8));
            AppUtils.setText(mFetchHotCircleBtn, String.format("今日可以领取%1$s个", String.valueOf(hotCircleModel.c)));
        } else {
            // The animation plays once, on the first non-zero-f model after a click. Clearing the
            // flag keeps later updates from replaying it.
            if (fetchPending) {
                showPendingAnimation();
                fetchPending = false;
            }
            mFetchHotCircleBtn.setEnabled(false);
            AppUtils.setBackground(mFetchHotCircleBtn, AppUtils.createStrokeDrawable(getContext(), AppUtils.getColor(R.color.transparent), AppUtils.getColor(R.color.color_828282), AppUtils.dp2px(3)));
            mFetchHotCircleBtn.setTextColor(AppUtils.getColor(R.color.color_828282));
            AppUtils.setText(mFetchHotCircleBtn, "今日已领取");
        }
    }

    @OnClick(R.id.btn_fetch_warm_loop)
    public void fectchHotCircleBtnClicked(View view) {
        // The flag is set before the request so the reply that disables the button can trigger the
        // animation.
        fetchPending = true;
        MobclickAgent.onEvent(view.getContext(), "live_room_community_get_passion_ring");
        takeHotCircle();
    }

    private void takeHotCircle() {
        try {
            JSONObject data = new JSONObject();
            // A new session id is created per request and sent in the payload under "_sid".
            // Nothing is returned here; results only reach the view through the bus handlers.
            String _sid = ImSession.getInstance().newSid("HotCircleTake");
            data.put("_sid", _sid);
            Logger.log("ViewHotCircleLayout", "<--take hot circle-->");
            ImSession.getInstance().send(_sid, "HotCircleTake", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getMyHotCircleData() {
        // Skipped while a request is in flight or after a successful init. Only a failed init
        // event re-enables it.
        if (initRequested)
            return;
        try {
            // Set before sending so a second call made before any reply sends nothing.
            initRequested = true;
            JSONObject data = new JSONObject();
            String _sid = ImSession.getInstance().newSid("HotCircleInit");
            data.put("_sid", _sid);
            Logger.log("ViewHotCircleLayout", "<--hot circle init upload-->");
            ImSession.getInstance().send(_sid, "HotCircleInit", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        Logger.log("ViewHotCircleLayout", "--dispatchSetPressed--");
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // dispatchDraw runs on every redraw of the children, so this logs once per frame drawn.
        Logger.log("ViewHotCircleLayout", "--dispatchDraw--");

    }
}
