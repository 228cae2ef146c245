/*
 * Covers its area with one of four states, "content", "loading", "empty" or "error", each drawn
 * from a per-state style that holds an image URL, title text, button text and button background.
 * setLfStatefulViewState looks up that style. If none is registered, setLfStatefulViewDefaultState
 * installs a built-in style and calls back in, so the first use of each known state sets its
 * defaults. "loading" is drawn only after loadingDisplayDelay milliseconds through a posted
 * Runnable, which any later state change or detaching cancels. trackStateDuration times the span
 * from "loading" to the next end state and reports it to loadingTimeListener.
 */
package com.youku.laifeng.statefulview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

public class GarbetoStatefulView extends FrameLayout {
    private Context mContext;
    private RetryListener retryListener;
    private TextView actionButton;
    private TUrlImageView contentImageView;
    private LoadingTimeListener loadingTimeListener;
    private TextView titleTextView;
    private ProgressBar loadingProgressBar;
    private RelativeLayout buttonContainer;

    //延迟展示loading的时间
    private long loadingDisplayDelay = 300;
    /**
     * Last measured loading time in milliseconds; it is kept only to be passed to the listener.
     */
    private long loadingDuration;
    /**
     * Start of the current loading span; 0 means no loading is being timed.
     */
    private long mStartTime = 0;
    /**
     * Keyed by the state strings "loading", "content", "empty" and "error"; a later setter call
     * for the same state replaces the earlier style.
     */
    private Map<String, StatefulViewStyle> stylesByState;
    /**
     * The delayed loading display still waiting to run, if any; it is cancelled on every state
     * change and on detach.
     */
    private Runnable pendingLoadingRunnable = null;


    public GarbetoStatefulView(Context context) {
        super(context);
        mContext = context;
        initLayout();
    }

    public GarbetoStatefulView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public GarbetoStatefulView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    @SuppressLint("NewApi")
    public GarbetoStatefulView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        // The layout is inflated straight into this FrameLayout, so the ids below are found among
        // its own children.
        LayoutInflater.from(mContext).inflate(R.layout.lf_statefulview_lauyout, this);
        stylesByState = new HashMap<>();
        initView();
    }

    private void initView(){
        contentImageView = (TUrlImageView) findViewById(R.id.lf_statefulview_imageview);
        titleTextView = (TextView) findViewById(R.id.lf_statefulview_textview);
        actionButton = (TextView) findViewById(R.id.lf_statefulview_btn);
        buttonContainer = (RelativeLayout) findViewById(R.id.rl_statefulview_btn);
        loadingProgressBar = (ProgressBar) findViewById(R.id.ring_loading);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    // Clears the button text and shows the ring; the next state change hides the
                    // ring again, and setViewState puts the button text back.
                    setProgressBarState(true);
                    retryListener.onRetry();
                }
            }
        });
    }

    private void setProgressBarState(boolean isShowProgress) {
        if (isShowProgress) {
            actionButton.setText("");
            loadingProgressBar.setVisibility(VISIBLE);
        } else {
            loadingProgressBar.setVisibility(GONE);
        }
    }

    /**
     * 设置重试点击触发的监听
     *
     * @param retryListener
     */
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /*
     * 加载中视图的显示延迟时间，在此时间内切换到其他状态则不显示加载中视图
     * */
    public void setLoadingDisplayDelayTime(long delayTime) {
        this.loadingDisplayDelay = delayTime;
    }

    /**
     * Example: "loading" at t=1000 and then "error" at t=1450 reports 450 and resets mStartTime to
     * 0, so a second "error" reports nothing. A repeated "loading" restarts the clock.
     */
    private void trackStateDuration(String state) {
        if (TextUtils.equals(state, "loading")) {
            mStartTime = System.currentTimeMillis();
        }
        if (mStartTime != 0 && (TextUtils.equals(state, "content")
                || TextUtils.equals(state, "empty")
                || TextUtils.equals(state, "error"))
                ) {
            loadingDuration = System.currentTimeMillis() - mStartTime;
            mStartTime = 0;
            if (loadingTimeListener != null)
                loadingTimeListener.onLoadingTime(loadingDuration);
        }
    }

    /**
     * 设置加载耗时的监听
     *
     * @param loadingTimeListener
     */
    public void setLoadingTimeListener(LoadingTimeListener loadingTimeListener) {
        this.loadingTimeListener = loadingTimeListener;
    }


    /*一个style里的属性信息*/
    private StatefulViewStyle buildStyle(String resourceUrl, String text, String buttonText, Drawable buttonBackground) {
        StatefulViewStyle statefulViewStyle = new StatefulViewStyle();
        statefulViewStyle.resourceUrl = resourceUrl;
        statefulViewStyle.text = text;
        statefulViewStyle.buttonText = buttonText;
        statefulViewStyle.buttonBackground = buttonBackground;
        return statefulViewStyle;
    }

    /**
     * 设置loading状态时的样式
     *
     * @param resourseUrl     图片url
     * @param text            文字内容
     * @param btnText         按钮文案
     * @param btnBackGround　按钮背景
     */
    public void setLoadingStyle(String resourseUrl, String text, String btnText, Drawable btnBackGround) {
        StatefulViewStyle statefulViewStyle = buildStyle(resourseUrl, text, btnText, btnBackGround);
        stylesByState.put("loading", statefulViewStyle);
    }

    /**
     * 设置content状态时的样式
     */
    public void setContentStyle(String resourseUrl, String text, String btnText, Drawable btnBackGround) {
        StatefulViewStyle statefulViewStyle = buildStyle(resourseUrl, text, btnText, btnBackGround);
        stylesByState.put("content", statefulViewStyle);
    }

    /**
     * 设置empty状态时的样式
     */
    public void setEmptyStyle(String resourseUrl, String text, String btnText, Drawable btnBackGround) {
        StatefulViewStyle statefulViewStyle = buildStyle(resourseUrl, text, btnText, btnBackGround);
        stylesByState.put("empty", statefulViewStyle);
    }

    /**
     * 设置error状态时的样式
     */
    public void setErrorStyle(String resourseUrl, String text, String btnText, Drawable btnBackGround) {
        StatefulViewStyle statefulViewStyle = buildStyle(resourseUrl, text, btnText, btnBackGround);
        stylesByState.put("error", statefulViewStyle);
    }


    /**
     * 设置loadingView显示的状态
     *
     * @param state content, loading, empty, error
     */
    public void setLfStatefulViewState(final String state) {
        Log.d("GarbetoStatefulView", "setLfStateFulViewState: " + state);
        trackStateDuration(state);
        // Cancels a loading display that is still pending, so a quick "loading" then "content"
        // within the delay never shows the loading view.
        if (pendingLoadingRunnable != null) {
            removeCallbacks(pendingLoadingRunnable);
        }
        setProgressBarState(false);
        // Timing has already run before this fallback, so on the re-entered call mStartTime is 0
        // for end states and the duration is reported only once.
        if (!stylesByState.containsKey(state)) {
            setLfStatefulViewDefaultState(state);
            return;
        }
        if (TextUtils.equals(state, "content")){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
        }
        // Visibility is already set, but the loading widgets are filled in only when the delayed
        // Runnable runs.
        if (TextUtils.equals(state,"loading")){
            pendingLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    setViewState(state);
                }
            };
            postDelayed(pendingLoadingRunnable, loadingDisplayDelay);
        }else {
            setViewState(state);
        }

    }

    private void setViewState(String state){
        StatefulViewStyle statefulViewStyle = stylesByState.get(state);
        if (statefulViewStyle != null) {
            String resourseUrl = statefulViewStyle.resourceUrl;
            String text = statefulViewStyle.text;
            String btnText = statefulViewStyle.buttonText;
            Drawable btnBackGround = statefulViewStyle.buttonBackground;
            Log.d("GarbetoStatefulView", "setLfStateFulViewState: resourseUrl=" + resourseUrl + "---text=" + text + "---btnText=" + btnText + "---btnBackGround=" + btnBackGround);
            // An empty value or the literal "gone" hides the widget; the default "content" style
            // uses "gone" for all three parts.
            if (!TextUtils.isEmpty(resourseUrl) && !TextUtils.equals(resourseUrl, "gone")) {
                contentImageView.setVisibility(VISIBLE);
                Phenix.instance().with(mContext)
                        .load(resourseUrl)
                        .into(contentImageView);
            } else {
                contentImageView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, "gone")) {
                titleTextView.setVisibility(VISIBLE);
                titleTextView.setText(text);
            } else {
                titleTextView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(btnText) && !TextUtils.equals(btnText, "gone")) {
                actionButton.setVisibility(VISIBLE);
                actionButton.setText(btnText);
            } else {
                actionButton.setVisibility(GONE);
            }
            // A null background leaves the button's previous background in place; it is not reset
            // between states.
            if (btnBackGround != null) {
                actionButton.setBackground(btnBackGround);
            }
            // Empty and error states get an opaque white background, while loading and content
            // become transparent.
            if (TextUtils.equals(state, "empty") || TextUtils.equals(state, "error")) {
                setBackgroundColor(Color.WHITE);
            } else {
                setBackground(null);
            }
        } else {
            Log.d("GarbetoStatefulView", "setViewState: statefulViewStyleBean == null");
        }
    }


    /**
     * 为指定状态设置默认样式并显示
     */
    public void setLfStatefulViewDefaultState(final String state) {
        Log.d("GarbetoStatefulView", "setLfStateFulViewDefaultState: " + state);
        boolean isSetOwnItemStyle = false;
        // Because default is marked with isSetOwnItemStyle, an unknown state installs no style and
        // does not call back in. Each known case stores a style, so the re-entered
        // setLfStatefulViewState finds it and cannot recurse again.
        switch (state) {
            default:
                isSetOwnItemStyle = true;
                break;
            case "content":
                setContentStyle("gone", "gone", "gone", null);
                break;
            case "loading":
                setLoadingStyle("asset://lf_loading_img.png", "加载中...", "gone", null);
                break;
            case "empty":
                setEmptyStyle("asset://lf_stateful_error.png", "暂无数据", "重试", null);
                break;
            case "error":
                setErrorStyle("asset://lf_stateful_error.png", "请检查网络是否正常", "重试", null);
                break;
        }
        if (!isSetOwnItemStyle) {
            // Calls back into the state setter, which now finds the style just stored.
            setLfStatefulViewState(state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending loading display from running once the view has left the window.
        if (pendingLoadingRunnable != null) {
            removeCallbacks(pendingLoadingRunnable);
        }
    }

    public interface RetryListener {
        void onRetry();
    }

    public interface LoadingTimeListener {
        void onLoadingTime(long loadingTime);
    }

}
