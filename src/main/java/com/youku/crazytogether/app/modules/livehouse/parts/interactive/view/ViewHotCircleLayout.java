/*
 * A FrameLayout panel that shows the user's hot circle count and a button to claim today's share.
 * Requests go out through the socket client: getMyHotCircleData sends an init request and a click
 * on the claim button sends a take request. Replies arrive as EventBus events on the main thread.
 * Each reply's "body" object is parsed into a HotCircleModel and passed to updateView, which picks
 * a claimable, already-claimed or placeholder state. The view registers for events on attach and
 * unregisters on detach. The isFromTake flag links a click to the next claimed-state render, which
 * plays a short slide-and-fade of the claimed amount.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.HotCircleModel;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.LFSchemeUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewHotCircleLayout extends FrameLayout {
    private static final String TAG = "ViewHotCircleLayout";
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
     * Makes getMyHotCircleData send only once. It is set when the request is sent and when a reply
     * arrives, and cleared only when the init reply times out, which lets a later call retry.
     */
    private boolean hotCircleInfoInit = false;
    /**
     * Stays true while the slide animation is on a nonzero frame, so executeAnimation won't start
     * a second run over it; the last frame resets it.
     */
    private boolean animationExecuted = false;
    /**
     * Set by the claim click and cleared by the first updateView call that reaches the claimed
     * branch.
     */
    private boolean isFromTake = false;
    /**
     * Copied from model.c only while claiming is allowed; it becomes the "+N" text when the claim
     * animates.
     */
    private int hotCircleCount = 0;
    private ValueAnimator mTakeAnimator;
    /**
     * The last accepted total. It starts at Integer.MAX_VALUE, so before an init reply no update
     * total can be larger, and every update is accepted.
     */
    private int hotCircleTotal = Integer.MAX_VALUE;

    /**
     * This is the constructor used when the view is inflated from XML.
     */
    public ViewHotCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewHotCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root makes the layout's views children of this panel, so binding
        // against it fills the fields.
        final View view = View.inflate(getContext(), R.layout.lf_view_tab_commnuity_warm_loop, this);
        ButterKnife.bind(this, view);

        // Shows the placeholder state until a server reply arrives.
        updateView(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding again is needed because onDetachedFromWindow unbinds and nulls the fields;
        // without it, a reattached view would work on null references.
        ButterKnife.bind(this, this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // end() jumps the animator to its final value 0, so the update listener hides the label
        // and restores its margin and alpha.
        if (mTakeAnimator != null && mTakeAnimator.isRunning()) {
            mTakeAnimator.end();
        }
        // Unbinding must come after ending the animator, because the animator's listener still
        // uses aboveBtnView.
        ButterKnife.unbind(this);
    }

    public void onEventMainThread(final ImUpDownEvents.MyHotCircleEvent event) {
        // Clearing the flag lets getMyHotCircleData send the init request again.
        if (event.isTimeOut) {
            hotCircleInfoInit=false;
            return;
        }

        hotCircleInfoInit=true;
        try {
            JSONObject json = new JSONObject(event.responseArgs);
            JSONObject body = json.optJSONObject("body");
            MyLog.d(TAG, "<--hot circle init response-->" + body.toString());
            HotCircleModel hotCircleModel = FastJsonTools.deserialize(body.toString(),
                    HotCircleModel.class);
            // The init reply sets the baseline total without the check that update events apply.
            hotCircleTotal = hotCircleModel.t;
            updateView(hotCircleModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImDownEvents.HotcircleUpdateEvent event) {
        try {
            JSONObject json = new JSONObject(event.responseArgs);
            JSONObject body = json.optJSONObject("body");
            MyLog.d(TAG, "<--hot circle update response-->" + body.toString());
            HotCircleModel hotCircleModel = FastJsonTools.deserialize(body.toString(), HotCircleModel.class);
            int newTotalCount = hotCircleModel.t;
            // An update with a larger total is dropped when o == 1; any other update is accepted.
            // Example: with 5 stored, t=7 and o=1 is ignored, t=7 and o=0 stores 7, and t=3 is
            // always accepted.
            if (newTotalCount > hotCircleTotal) {
                if (hotCircleModel.o ==1) {
                    return;
                }
            }
            hotCircleTotal = newTotalCount;
            updateView(hotCircleModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(final ImUpDownEvents.TakeHotCircleEvent event) {
        // A timeout leaves isFromTake true, so the next render that reaches the claimed branch
        // still animates.
        if (event.isTimeOut) {
            return;
        }
        try {
            JSONObject json = new JSONObject(event.responseArgs);
            JSONObject body = json.optJSONObject("body");
            MyLog.d(TAG, "<--take hot circle response-->" + body.toString());
            HotCircleModel hotCircleModel = FastJsonTools.deserialize(body.toString(),
                    HotCircleModel.class);
            // This does not touch hotCircleTotal. If the model shows today's share as claimed (f
            // != 0), the pending isFromTake flag starts the animation.
            updateView(hotCircleModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows aboveBtnView with "+hotCircleCount". It then animates the view's top margin from 38dp
     * down to 0 over 500 ms, and the alpha fades along with the margin.
     */
    private void executeAnimation() {
        if (animationExecuted) {
            return;
        }
        if (!UIUtil.isVisiable(aboveBtnView)) {
            UIUtil.setGone(false, aboveBtnView);
        }
        UIUtil.setTextViewContent(aboveBtnView, String.format("热情环+%1$s", String
                .valueOf(hotCircleCount)));

        final int start = UIUtil.dip2px(38);
        final ValueAnimator animator = ValueAnimator.ofInt(start, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = ((Integer) animation.getAnimatedValue()).intValue();
                if (currentValue != 0) {
                    animationExecuted = true;
                }

                ViewGroup.LayoutParams params = aboveBtnView.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((MarginLayoutParams) params).topMargin = currentValue;
                    aboveBtnView.setLayoutParams(params);
                }

                // The alpha is the fraction of the distance left. With start = 38dp, the first
                // frame is 1.0, halfway is 0.5 and the last frame is 0.
                float alpha = currentValue * 1.0f / (0 + start);
                ViewHelper.setAlpha(aboveBtnView, alpha);
                // On the last frame the label is hidden, its margin is reset through UIUtil and
                // its alpha goes back to 1, so a later run starts from the same look.
                if (currentValue == 0) {
                    animationExecuted = false;
                    UIUtil.setGone(true, aboveBtnView);
                    UIUtil.setMarginTopDelta(aboveBtnView, 0, start);
                    ViewHelper.setAlpha(aboveBtnView, 1.0f);
                }

            }
        });
        animator.setDuration(500);
        mTakeAnimator = animator;
        animator.start();
    }

    private void updateView(HotCircleModel model) {
        // The full display needs a model, a logged-in user, l == 1 and a == 1; any other case
        // falls to the placeholder branch.
        if (model != null && LoginRegisterUtils.isLogin() && model.l == 1 && model.a == 1) {
            UIUtil.setGone(false, mHotCircleGetForTomorrow);
            UIUtil.setGone(false, mHotCircleNum);
            UIUtil.setGone(true, mHotCircleLabel);
            String mHotCircleNumText = String.valueOf(model.t);
            // The colour span starts after the three-character prefix. For t=12 it covers indices
            // 3 to 5, which is just "12".
            UIUtil.setTextWithColorSpan(mHotCircleNum, String.format("热情环%1$s个", mHotCircleNumText),
                    3, 3 + mHotCircleNumText.length(), R.color.lf_color_03b1a8);

            UIUtil.setTextViewContent(mHotCircleGetForTomorrow, String.format("明日可领取%1$s个",
                    String.valueOf(model.c)));
            //每日一次
            if (model.f == 0) {
                // The claimable amount is recorded here so the animation after a successful claim
                // can show it.
                hotCircleCount = model.c;
                mFetchHotCircleBtn.setEnabled(true);
                UIUtil.setBackground(
                        mFetchHotCircleBtn,
                        UIUtil.createRectangleDrawable(getContext(),
                                UIUtil.getColor(R.color.lf_transparent),
                                UIUtil.getColor(R.color.lf_color_03b1a8),
                                UIUtil.dip2px(3)));
                mFetchHotCircleBtn.setTextColor(UIUtil.getColor(R.color.lf_color_03b1a8));
                UIUtil.setTextViewContent(mFetchHotCircleBtn, String.format("今日可以领取%1$s个",
                        String.valueOf(model.c)));
            }
            //已领取
            else {
                // The animation plays only when this claimed render follows a click; data pushed
                // from elsewhere switches to the claimed state without animating.
                if (isFromTake) {
                    executeAnimation();
                    isFromTake = false;
                }

                mFetchHotCircleBtn.setEnabled(false);
                UIUtil.setBackground(
                        mFetchHotCircleBtn,
                        UIUtil.createRectangleDrawable(getContext(),
                                UIUtil.getColor(R.color.lf_transparent),
                                UIUtil.getColor(R.color.lf_color_828282),
                                UIUtil.dip2px(3)));
                mFetchHotCircleBtn.setTextColor(UIUtil.getColor(R.color.lf_color_828282));
                UIUtil.setTextViewContent(mFetchHotCircleBtn, "今日已领取");
            }
        } else {
            UIUtil.setGone(true, mHotCircleGetForTomorrow);
            UIUtil.setGone(true, mHotCircleNum);
            UIUtil.setGone(false, mHotCircleLabel);

            mFetchHotCircleBtn.setEnabled(false);
            UIUtil.setBackground(
                    mFetchHotCircleBtn,
                    UIUtil.createRectangleDrawable(getContext(),
                            UIUtil.getColor(R.color.lf_transparent),
                            UIUtil.getColor(R.color.lf_color_828282),
                            UIUtil.dip2px(3)));
            mFetchHotCircleBtn.setTextColor(UIUtil.getColor(R.color.lf_color_828282));
            UIUtil.setBackground(mHotCircieLogo, UIUtil.getDrawable((R.drawable.lf_icon_warm_loop_normal)));

            // The second check runs after the first, so for a logged-in user with l != 1 the
            // server's msg replaces the follow prompt. If the user is logged out with a == 1 and l
            // == 1, the button text is left unchanged.
            if (model == null) {
                mFetchHotCircleBtn.setText("关注主播,领取每日免费热情环");
            } else {
                if (model.a != 1) {
                    mFetchHotCircleBtn.setText("关注主播,领取每日免费热情环");
                }
                if (model.l != 1 && LoginRegisterUtils.isLogin()) {
                    mFetchHotCircleBtn.setText(model.msg);
                }
            }
        }
    }

    @OnClick(R.id.btn_fetch_warm_loop)
    public void fectchHotCircleBtnClicked(View view) {

        // Marks the next claimed-state render as the result of this click so it animates.
        isFromTake = true;
        MobclickAgent.onEvent(view.getContext(), "");
        tackHotCircle();
    }

    /**
     * Gets a sid for the method name, puts it in the payload as "_sid" and sends it. The reply
     * comes back as a TakeHotCircleEvent.
     */
    private void tackHotCircle() {
        JSONObject json = new JSONObject();
        try {
            String method = "HotCircleTake";
            String sid = SocketIOClient.getInstance().getSid(method);
            json.put("_sid", sid);
            MyLog.d(TAG, "<--take hot circle-->");
            SocketIOClient.getInstance().sendUp(sid, method, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.warm_loop_comment)
    public void hotCircleWhat(View view) {
        Map<String, String> params = new HashMap<>();
        // Opens the help page in the in-app webview through the app's scheme router.
        params.put("url", "http://www.site.example/help/shequ-help/m#reqinghuan");
        LFSchemeUtil.go(getContext(), "lf://webview", params);
    }

    /**
     * Public entry that sends the init request. The flag is set before sending, so repeated calls
     * do nothing until an init timeout clears it.
     */
    public void getMyHotCircleData() {
        if (hotCircleInfoInit) {
            return;
        }

        try {
            hotCircleInfoInit=true;
            JSONObject json = new JSONObject();
            String method = "HotCircleInit";
            String sid = SocketIOClient.getInstance().getSid(method);
            json.put("_sid", sid);
            MyLog.d(TAG, "<--hot circle init upload-->");
            SocketIOClient.getInstance().sendUp(sid, method, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds only a debug log after the default child drawing.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        MyLog.d(TAG, "--dispatchDraw--");
    }

    /**
     * Adds only a debug log after the default pressed-state dispatch.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        MyLog.d(TAG, "--dispatchSetPressed--");
    }


}
