/*
 * Builds a portrait small-screen control overlay that inflates its layout into itself and places
 * player widgets into containers by area and key. init() must run first, because it fills the
 * container fields that every other method uses. A layout listener on the bottom bar records a
 * vertical distance, and show() uses it to slide the top and bottom bars in once it is positive.
 * show() only reveals the overlay in portrait, and only when the callback's playback variables
 * exist and rule out PK, game and a portrait first video. hide() slides both bars out and hides
 * the root when the bottom animation ends.
 */
package com.youku.live.dago.liveplayback.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.liveplayback.R;
import com.youku.live.dago.liveplayback.widget.model.PlaybackVariables;
import com.youku.live.dago.liveplayback.widget.utils.PluginAnimationUtils;
import com.youku.live.widgets.protocol.Orientation;

import java.util.List;

public class VerticalControlView extends BaseControlView {

    private static transient IpChange $ipChange;

    private String TAG = "VerticalSmallControlView";

    private View mRootView;

    private LinearLayout vrbContainer;
    private LinearLayout vrtContainer;
    private LinearLayout vrtContainer2;
    private LinearLayout topContainer;
    private LinearLayout bottomContainer;

    private float mAnimationY = 0;


    public VerticalControlView(Context context) {
        super(context);
    }

    public VerticalControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {

        // When AndroidInstantRuntime.support reports a handler for this id, the call is handed to
        // $ipChange and the rest of the body is skipped; the same guard opens every method below.
        if (AndroidInstantRuntime.support($ipChange, "31847")) {
            $ipChange.ipc$dispatch("31847", new Object[]{this, context});
            return;
        }
        super.init(context);

        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // mRootView is this control view itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.player_vertical_smallscreen_plugin, this);

        // The overlay starts hidden, so isShow() reports false until show() succeeds.
        mRootView.setVisibility(View.GONE);

        initView();

        // Only these three widget containers are registered with the base class; the top and
        // bottom bars are not.
        addViewGroup(vrbContainer);
        addViewGroup(vrtContainer);
        addViewGroup(vrtContainer2);

    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "31859")) {
            $ipChange.ipc$dispatch("31859", new Object[]{this});
            return;
        }

        vrbContainer = (LinearLayout) findViewById(R.id.vrb_container);
        vrtContainer = (LinearLayout) findViewById(R.id.vrt_container);
        vrtContainer2 = (LinearLayout) findViewById(R.id.vrt_container2);
        topContainer = (LinearLayout) findViewById(R.id.top_container);
        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);
        bottomContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (AndroidInstantRuntime.support($ipChange, "31943")) {
                    $ipChange.ipc$dispatch("31943", new Object[]{this, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
                    return;
                }

                // Recomputes only when the bounds really change, e.g. parent height 800 and bar
                // height 120 give mAnimationY 680, the distance later passed to pluginBottomShow.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    ViewParent viewParent = view.getParent();
                    // A bar not yet attached to a parent leaves mAnimationY at its last value.
                    if (viewParent != null) {
                        View parentView = (View) viewParent;
                        mAnimationY = parentView.getHeight() - view.getHeight();
                    }
                }
            }
        });

    }


    @Override
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "31863")) {
            $ipChange.ipc$dispatch("31863", new Object[]{this});
            return;
        }
        if (mContext == null)
            return;
        // In landscape, or with no callback, nothing is made visible here, yet super.show() still
        // runs below.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && mCallback != null) {

            PlaybackVariables playbackVariables = mCallback.getPlaybackVariables();

            // This return also skips super.show(), unlike the landscape case.
            if (playbackVariables == null || playbackVariables.isPK ||  playbackVariables.isGame ||
                    playbackVariables.firstVideoOrientation == Orientation.ORIENTATION_PORTAIT) {
                return;
            }

            // Bars and root become visible before animating so the slide-in can be seen.
            topContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
            mRootView.setVisibility(View.VISIBLE);

            // Until the bottom bar has been laid out once, mAnimationY is still 0, so the root is
            // shown with no animation.
            if (mAnimationY > 0) {
                PluginAnimationUtils.pluginTopShow(topContainer, null);
                PluginAnimationUtils.pluginBottomShow(bottomContainer, new PluginAnimationUtils.AnimationActionListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (AndroidInstantRuntime.support($ipChange, "31782")) {
                            $ipChange.ipc$dispatch("31782", new Object[]{this});
                            return;
                        }
                        // The root is already visible while the animations run; this keeps it
                        // visible once the bottom animation ends.
                        mRootView.setVisibility(View.VISIBLE);
                    }
                }, mAnimationY);
            } else {
                mRootView.setVisibility(View.VISIBLE);
            }
        }
        super.show();
    }

    @Override
    public void hide() {
        if (AndroidInstantRuntime.support($ipChange, "31898")) {
            $ipChange.ipc$dispatch("31898", new Object[]{this});
            return;
        }

        // No orientation or state check here, and the root stays visible until the bottom hide
        // animation ends.
        PluginAnimationUtils.pluginTopHide(topContainer, null);
        PluginAnimationUtils.pluginBottomHide(bottomContainer, new PluginAnimationUtils.AnimationActionListener() {
            @Override
            public void onAnimationEnd() {
                if (AndroidInstantRuntime.support($ipChange, "31813")) {
                    $ipChange.ipc$dispatch("31813", new Object[]{this});
                    return;
                }
                mRootView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void addView(List<WeexWidget> viewList) {
        if (AndroidInstantRuntime.support($ipChange, "31904")) {
            $ipChange.ipc$dispatch("31904", new Object[]{this, viewList});
            return;
        }

        // An area other than "VRB" or "VRT", including null, matches neither branch, so that
        // widget is not added anywhere.
        for (WeexWidget iWidget : viewList) {

            String key = iWidget.getKey();
            View view = iWidget.getView();
            String area = iWidget.getArea();
            LinearLayout.LayoutParams lp = iWidget.getLayoutParams();

            if ("VRB".equals(area)) {
                //VRB 收口区-IN容器
                vrbContainer.addView(view, lp);
            } else if ("VRT".equals(area)) {
                //VRT 一级浮窗区-IN容器

                if ("share".equals(key)) {
                    vrtContainer2.addView(view, lp);
                } else {
                    vrtContainer.addView(view, lp);
                }
            }
        }
    }

    /**
     * 是否正在显示
     */
    @Override
    public boolean isShow() {
        if (AndroidInstantRuntime.support($ipChange, "31910")) {
            return (boolean) $ipChange.ipc$dispatch("31910", new Object[]{this});
        }
        // Because hide() clears visibility only when its animation ends, this still returns true
        // while the bars are sliding out.
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

}
