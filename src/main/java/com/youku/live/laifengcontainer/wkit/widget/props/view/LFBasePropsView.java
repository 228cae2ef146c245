/*
 * Builds the shared frame of a prop panel: it inflates a fixed layout, puts in a prop view from
 * the subclass and an optional animation view, and moves the panel between a prepare stage (start
 * button and prop), an animation stage and a result stage (result buttons and a close countdown).
 * Clicks and countdown timeouts become calls on the registered IPropViewListener, which decides
 * what happens next. The public entry points startAnim, playAgain and updateLayout move the panel
 * between stages. mIsOperator, set by updateLayout, decides whether the start countdown runs and
 * whether its timeout fires the prop. Most methods first ask AndroidInstantRuntime whether a
 * replacement is registered for their key and, if so, send the call there instead of running their
 * own body.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.props.IPropAnimListener;

/**
 * T is the type of the view returned by getPropView, and K is the type of the optional animation
 * view. The panel is itself the click and countdown listener for its own child controls, which
 * initView wires up.
 */
public abstract class LFBasePropsView<T extends View, K extends AbsPropAnimView> extends FrameLayout implements View.OnClickListener, IPropView, LFPropsCountdownTextView.ICountDownListener {
    /**
     * Static, so all instances share it; when support(...) returns true for a method's key, that
     * method forwards this and its arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;
    protected TextView mAgainBtn;
    protected K mAnimationView;
    protected ImageView mCloseBtn;
    protected LFPropsCountdownTextView mCloseTextView;
    protected FrameLayout mPropAnimContainer;
    protected FrameLayout mPropContainer;
    protected FrameLayout mPropResultContainer;
    protected LinearLayout mPropTipsLayout;
    protected LinearLayout mResultBtnLayout;
    protected LFPropsCountdownTextView mStartBtn;
    protected ImageView mTipsBtn;
    protected TextView mTipsTextView;
    protected TextView mTitleView;
    /**
     * May be null; startProp, closeProp and displayResultView then simply skip the callback.
     */
    private IPropViewListener mViewListener;
    /**
     * Defaults to true, so until updateLayout runs the panel acts as the operator's: the start
     * countdown runs and its timeout fires the prop.
     */
    protected boolean mIsOperator = true;

    /**
     * onStartClick gets isAgain true only from the again button, and isTimeUp true only when the
     * operator's start countdown reached zero.
     */
    public interface IPropViewListener {
        void onCloseClick();

        void onResultShow();

        void onStartClick(boolean isAgain, boolean isTimeUp);
    }

    /**
     * Called right after closeProp, with true from the top close icon and false from the close
     * countdown button; apart from the dispatch check, the body does nothing.
     */
    public void onClose(boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "43172")) {
            $ipChange.ipc$dispatch("43172", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    /**
     * Decodes the resource and wraps the bitmap with its own nine-patch chunk and an empty padding
     * Rect, so the drawable adds no padding; if decoding yields null, the view's background is
     * left unchanged.
     */
    protected void setAntiAliasNinePatchDrawableBackground(View view, int resId) {
        if (AndroidInstantRuntime.support($ipChange, "43217")) {
            $ipChange.ipc$dispatch("43217", new Object[]{this, view, Integer.valueOf(resId)});
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            view.setBackground(new NinePatchDrawable(getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null));
        }
    }

    /**
     * Decodes the resource into a BitmapDrawable with anti-aliasing on, so edges are smoothed when
     * scaled; a failed decode leaves the old background in place.
     */
    protected void setAntiAliasDrawableBackground(View view, int resId) {
        if (AndroidInstantRuntime.support($ipChange, "43214")) {
            $ipChange.ipc$dispatch("43214", new Object[]{this, view, Integer.valueOf(resId)});
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            bitmapDrawable.setAntiAlias(true);
            view.setBackground(bitmapDrawable);
        }
    }

    public LFBasePropsView(@NonNull Context context) {
        this(context, null);
    }

    public LFBasePropsView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Both shorter constructors end here; initView runs before a subclass's own field
     * initializers, so getPropView and getPropAnimtionView must not rely on subclass fields.
     */
    public LFBasePropsView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context, attributeSet);
    }

    /**
     * Text put into mTitleView by initView; subclasses can override it to show a different prop
     * name.
     */
    protected String getPropName() {
        return AndroidInstantRuntime.support($ipChange, "43191") ? (String) $ipChange.ipc$dispatch("43191", new Object[]{this}) : "彩弹枪";
    }

    /**
     * The order matters: the layout must be inflated before findViewById, and mPropContainer must
     * be found before the prop view is added. The start and close buttons get their backgrounds
     * and count settings later, in updateLayout; only the again button's background is set here.
     */
    protected void initView(Context context, @Nullable AttributeSet attributeSet) {
        if (AndroidInstantRuntime.support($ipChange, "43133")) {
            $ipChange.ipc$dispatch("43133", new Object[]{this, context, attributeSet});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.lf_props_layout, this);
        setBackgroundResource(R.drawable.lf_pistol_layout_bg);
        this.mPropAnimContainer = (FrameLayout) findViewById(R.id.props_anim_layout);
        this.mPropResultContainer = (FrameLayout) findViewById(R.id.prop_result_layout);
        this.mCloseBtn = (ImageView) findViewById(R.id.props_close);
        this.mTipsBtn = (ImageView) findViewById(R.id.props_tips);
        this.mTipsTextView = (TextView) findViewById(R.id.prop_tips_text);
        this.mTitleView = (TextView) findViewById(R.id.props_title);
        this.mResultBtnLayout = (LinearLayout) findViewById(R.id.prop_end_btn_layout);
        this.mStartBtn = (LFPropsCountdownTextView) findViewById(R.id.prop_start_btn);
        this.mPropContainer = (FrameLayout) findViewById(R.id.props_layout);
        // The view from getPropView is added as a child of props_layout; FrameLayout.addView
        // rejects a null child.
        this.mPropContainer.addView(getPropView(context));
        this.mPropTipsLayout = (LinearLayout) findViewById(R.id.prop_tips_layout);
        this.mAgainBtn = (TextView) findViewById(R.id.prop_again_btn);
        setAntiAliasDrawableBackground(this.mAgainBtn, R.drawable.lf_pistol_again_btn_bg);
        this.mCloseTextView = (LFPropsCountdownTextView) findViewById(R.id.prop_close_btn);
        this.mTitleView.setText(getPropName());
        this.mCloseBtn.setOnClickListener(this);
        this.mCloseTextView.setOnClickListener(this);
        this.mTipsBtn.setOnClickListener(this);
        this.mStartBtn.setOnClickListener(this);
        this.mAgainBtn.setOnClickListener(this);
        this.mPropTipsLayout.setOnClickListener(this);
        // Both countdown buttons report back to onTimeup, which tells them apart by view id.
        this.mStartBtn.setCountdownListener(this);
        this.mCloseTextView.setCountdownListener(this);
        // The base class returns null, so a subclass without an animation view gets no animation
        // container child, and startAnim does nothing.
        this.mAnimationView = getPropAnimtionView(context);
        K animationView = this.mAnimationView;
        if (animationView != null) {
            this.mPropAnimContainer.addView(animationView);
        }
    }

    /**
     * Returns null in the base class.
     */
    @Nullable
    protected K getPropAnimtionView(Context context) {
        return AndroidInstantRuntime.support($ipChange, "43161") ? (K) $ipChange.ipc$dispatch("43161", new Object[]{this, context}) : null;
    }

    /**
     * Supplies the prop's main body view, shown in the prepare stage.
     */
    protected abstract T getPropView(Context context);

    @Override
    public void onTimeup(View view) {
        if (AndroidInstantRuntime.support($ipChange, "43164")) {
            $ipChange.ipc$dispatch("43164", new Object[]{this, view});
            return;
        }
        // An automatic start passes isTimeUp true so the listener can tell it from a click.
        MyLog.i("liulei-props", "onTimeup");
        // Only the operator's start countdown triggers the prop; every other timeout closes it
        if (view.getId() == R.id.prop_start_btn && this.mIsOperator) {
            MyLog.i("liulei-props", "onTimeup startProp");
            startProp(false, true);
            return;
        }
        MyLog.i("liulei-props", "onTimeup closeProp");
        closeProp();
    }

    @Override
    public void onClick(View view) {
        // Click handler for the controls wired in initView, picked by view id. Both close controls
        // ask the listener to close and differ only in the flag passed to onClose; the tips
        // overlay hides itself when tapped; start and again differ only in isAgain.
        if (AndroidInstantRuntime.support($ipChange, "43167")) {
            $ipChange.ipc$dispatch("43167", new Object[]{this, view});
            return;
        }
        int id = view.getId();
        if (id == R.id.props_close) {
            closeProp();
            onClose(true);
        } else if (id == R.id.prop_close_btn) {
            closeProp();
            onClose(false);
        } else if (id == R.id.props_tips) {
            showTips("1. 彩弹枪发起者为“主持人”或“房主”，彩弹数量（默认1颗）大于等于1颗且小于在麦玩家数。\n2. 点击“开始”，彩弹枪发射彩弹，中弹结果显示在结果页和评论区。");
        } else if (id == R.id.prop_tips_layout) {
            hideTips();
        } else if (id == R.id.prop_start_btn) {
            startProp(false);
        } else if (id == R.id.prop_again_btn) {
            startProp(true);
        }
    }

    @Override
    public void startAnim() {
        // Each call installs a fresh anim listener, replacing any earlier one, then starts the
        // animation. Starting hides the prepare stage, ending shows the result, and an error also
        // shows the result; displayResultView itself hides the animation container.
        if (AndroidInstantRuntime.support($ipChange, "43206")) {
            $ipChange.ipc$dispatch("43206", new Object[]{this});
        } else if (this.mAnimationView != null) {
            this.mAnimationView.setAnimListener(new IPropAnimListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimStart() {
                    if (AndroidInstantRuntime.support($ipChange, "43059")) {
                        $ipChange.ipc$dispatch("43059", new Object[]{this});
                        return;
                    }
                    LFBasePropsView.this.displayPrepareView(false);
                }

                @Override
                public void onAnimEnd() {
                    if (AndroidInstantRuntime.support($ipChange, "43062")) {
                        $ipChange.ipc$dispatch("43062", new Object[]{this});
                        return;
                    }
                    LFBasePropsView.this.displayResultView(true);
                }

                @Override
                public void onAnimError() {
                    if (AndroidInstantRuntime.support($ipChange, "43063")) {
                        $ipChange.ipc$dispatch("43063", new Object[]{this});
                        return;
                    }
                    LFBasePropsView.this.displayAnimationView(false);
                    LFBasePropsView.this.displayResultView(true);
                }
            });
            this.mAnimationView.start();
        }
    }

    /**
     * Click path: isTimeUp is always false here.
     */
    protected void startProp(boolean isAgain) {
        if (AndroidInstantRuntime.support($ipChange, "43181")) {
            $ipChange.ipc$dispatch("43181", new Object[]{this, Boolean.valueOf(isAgain)});
            return;
        }
        startProp(isAgain, false);
    }

    /**
     * Changes no visibility; the listener decides whether an animation or result follows.
     */
    protected void startProp(boolean isAgain, boolean isTimeUp) {
        if (AndroidInstantRuntime.support($ipChange, "43184")) {
            $ipChange.ipc$dispatch("43184", new Object[]{this, Boolean.valueOf(isAgain), Boolean.valueOf(isTimeUp)});
        } else if (this.mViewListener != null) {
            this.mViewListener.onStartClick(isAgain, isTimeUp);
        }
    }

    public void playAgain() {
        // Returns to the prepare stage. Hiding the result first resets the close countdown, so it
        // cannot close the panel during the new round; for the operator, displayPrepareView then
        // restarts the start countdown from the count set in updateLayout.
        if (AndroidInstantRuntime.support($ipChange, "43188")) {
            $ipChange.ipc$dispatch("43188", new Object[]{this});
            return;
        }
        displayAnimationView(false);
        displayResultView(false);
        displayPrepareView(true);
    }

    protected void hideTips() {
        if (AndroidInstantRuntime.support($ipChange, "43193")) {
            $ipChange.ipc$dispatch("43193", new Object[]{this});
        } else {
            // GONE also removes the overlay from layout, so the controls under it get touches
            // again.
            this.mPropTipsLayout.setVisibility(View.GONE);
        }
    }

    protected void showTips(String tips) {
        if (AndroidInstantRuntime.support($ipChange, "43196")) {
            $ipChange.ipc$dispatch("43196", new Object[]{this, tips});
            return;
        }
        this.mPropTipsLayout.setVisibility(View.VISIBLE);
        this.mTipsTextView.setText(tips);
    }

    protected void closeProp() {
        // Only notifies the listener; the panel does not hide itself here.
        if (AndroidInstantRuntime.support($ipChange, "43197")) {
            $ipChange.ipc$dispatch("43197", new Object[]{this});
        } else if (this.mViewListener != null) {
            this.mViewListener.onCloseClick();
        }
    }

    protected boolean isStartBtnShow() {
        // False when mStartBtn is null or its visibility is GONE or INVISIBLE.
        return AndroidInstantRuntime.support($ipChange, "43199") ? ((Boolean) $ipChange.ipc$dispatch("43199", new Object[]{this})).booleanValue() : this.mStartBtn != null && this.mStartBtn.getVisibility() == View.VISIBLE;
    }

    protected void displayPrepareView(boolean show) {
        // Showing starts the operator's countdown (start() is a no-op if one is already running)
        // and makes the prop and animation containers visible. Hiding resets the start countdown
        // so no stale timeout reaches onTimeup later, and also hides the result container.
        if (AndroidInstantRuntime.support($ipChange, "43200")) {
            $ipChange.ipc$dispatch("43200", new Object[]{this, Boolean.valueOf(show)});
        } else if (show) {
            if (this.mIsOperator) {
                this.mStartBtn.start();
            }
            this.mStartBtn.setVisibility(View.VISIBLE);
            this.mPropContainer.setVisibility(View.VISIBLE);
            this.mPropAnimContainer.setVisibility(View.VISIBLE);
        } else {
            this.mStartBtn.reset();
            this.mStartBtn.setVisibility(View.GONE);
            this.mPropContainer.setVisibility(View.GONE);
            this.mPropResultContainer.setVisibility(View.GONE);
        }
    }

    protected void displayResultView(boolean show) {
        // Showing notifies the listener first, then hides the animation area, shows the result
        // area and starts the close countdown. This happens for viewers too, so their panel closes
        // through onTimeup and closeProp when it reaches zero. Hiding resets the close countdown
        // before hiding.
        if (AndroidInstantRuntime.support($ipChange, "43202")) {
            $ipChange.ipc$dispatch("43202", new Object[]{this, Boolean.valueOf(show)});
        } else if (show) {
            if (this.mViewListener != null) {
                this.mViewListener.onResultShow();
            }
            this.mPropAnimContainer.setVisibility(View.GONE);
            this.mResultBtnLayout.setVisibility(View.VISIBLE);
            this.mPropResultContainer.setVisibility(View.VISIBLE);
            this.mCloseTextView.start();
        } else {
            this.mCloseTextView.reset();
            this.mResultBtnLayout.setVisibility(View.GONE);
            this.mPropResultContainer.setVisibility(View.GONE);
        }
    }

    protected void displayAnimationView(boolean show) {
        if (AndroidInstantRuntime.support($ipChange, "43204")) {
            $ipChange.ipc$dispatch("43204", new Object[]{this, Boolean.valueOf(show)});
        } else if (show) {
            this.mPropAnimContainer.setVisibility(View.VISIBLE);
        } else {
            this.mPropAnimContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "43209")) {
            $ipChange.ipc$dispatch("43209", new Object[]{this});
        }
    }

    /**
     * true sets up the operator: a 30 s start countdown, 10 s auto-close, clickable buttons and
     * the again button. false sets up a viewer: no click handlers, no backgrounds, and text at 50%
     * alpha (#80). setCountNumber is ignored while a countdown runs, so an operator update
     * mid-countdown keeps the old count and keeps it ticking; the viewer branch stops the start
     * countdown first.
     */
    @Override
    public void updateLayout(boolean isOperator) {
        if (AndroidInstantRuntime.support($ipChange, "43210")) {
            $ipChange.ipc$dispatch("43210", new Object[]{this, Boolean.valueOf(isOperator)});
            return;
        }
        this.mIsOperator = isOperator;
        // Stays GONE unless isOperator, and is then applied to mCloseBtn below.
        int visibility = View.GONE;
        if (isOperator) {
            this.mStartBtn.setCountDownText("开始(%ds)");
            this.mStartBtn.setCountNumber(30);
            setAntiAliasDrawableBackground(this.mStartBtn, R.drawable.lf_pistol_start_btn_bg);
            this.mStartBtn.setTextColor(Color.parseColor("#ffffff"));
            this.mStartBtn.setOnClickListener(this);
            this.mCloseTextView.setCountDownText("关闭(%ds)");
            setAntiAliasDrawableBackground(this.mCloseTextView, R.drawable.lf_pistol_cancel_btn_bg);
            this.mCloseTextView.setCountNumber(10);
            this.mCloseTextView.setOnClickListener(this);
            this.mCloseTextView.setTextColor(Color.parseColor("#ffffff"));
            this.mAgainBtn.setVisibility(View.VISIBLE);
        } else {
            this.mStartBtn.reset();
            this.mStartBtn.setBackground(null);
            this.mStartBtn.setCountNumber(30);
            this.mStartBtn.setText("装弹中");
            this.mStartBtn.setOnClickListener(null);
            this.mStartBtn.setTextColor(Color.parseColor("#80ffffff"));
            this.mCloseTextView.setBackground(null);
            this.mCloseTextView.setCountNumber(10);
            this.mCloseTextView.setCountDownText("%ds后页面关闭");
            this.mCloseTextView.setOnClickListener(null);
            this.mCloseTextView.setTextColor(Color.parseColor("#80ffffff"));
            this.mAgainBtn.setVisibility(View.GONE);
        }
        // Both roles end in the prepare stage with the result hidden; only the operator's start
        // countdown actually starts here.
        displayPrepareView(true);
        displayResultView(false);
        // The top close icon is shown and clickable only for the operator.
        if (this.mCloseBtn != null) {
            ImageView imageView = this.mCloseBtn;
            if (isOperator) {
                visibility = View.VISIBLE;
            }
            imageView.setVisibility(visibility);
            this.mCloseBtn.setClickable(isOperator);
        }
    }

    @Override
    public void stopAnim() {
        if (AndroidInstantRuntime.support($ipChange, "43207")) {
            $ipChange.ipc$dispatch("43207", new Object[]{this});
        }
    }

    /**
     * Replaces any earlier listener; passing null silences every callback.
     */
    public void setListener(IPropViewListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "43212")) {
            $ipChange.ipc$dispatch("43212", new Object[]{this, listener});
            return;
        }
        this.mViewListener = listener;
    }
}
