/*
 * Hosts the landscape control widgets in six LinearLayout areas inflated from one layout, and
 * sorts injected widgets into them by their area string. init must run before the other methods,
 * since it inflates the layout, finds the containers and starts hidden. show does nothing in
 * portrait, and isShow reads the visibility of the inflated root, so hiding that root hides all
 * six areas at once.
 */
package com.youku.live.dago.liveplayback.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.live.dago.liveplayback.R;

import java.util.List;

/**
 * The player's control bars in landscape: a top bar (areas HMT, HRT and HRT2) and a bottom bar
 * (HLB, HMB, HRB). It shows only while the screen is in landscape.
 */
public class HorizontalControlView extends BaseControlView {

    private View mRootView;
    private LinearLayout hmtContainer;
    private LinearLayout hrtContainer;
    private LinearLayout hrtContainer2;
    private LinearLayout hlbContainer;
    private LinearLayout hmbContainer;
    private LinearLayout hrbContainer;

    public HorizontalControlView(Context context) {
        super(context);
    }

    public HorizontalControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflating with this view as the root returns this view, so mRootView is the control view
        // itself; setting it GONE keeps the bars hidden until show.
        mRootView = LayoutInflater.from(context).inflate(R.layout.player_horizontal_fullscreen_plugin, this);
        mRootView.setVisibility(View.GONE);
        hmtContainer = (LinearLayout) findViewById(R.id.hmt_container);
        hrtContainer = (LinearLayout) findViewById(R.id.hrt_container);
        hrtContainer2 = (LinearLayout) findViewById(R.id.hrt_container2);
        hlbContainer = (LinearLayout) findViewById(R.id.hlb_container);
        hmbContainer = (LinearLayout) findViewById(R.id.hmb_container);
        hrbContainer = (LinearLayout) findViewById(R.id.hrb_container);
        addViewGroup(hmtContainer);
        addViewGroup(hrtContainer);
        addViewGroup(hrtContainer2);
        addViewGroup(hlbContainer);
        addViewGroup(hmbContainer);
        addViewGroup(hrbContainer);
    }

    @Override
    public void show() {
        // Without a context the orientation cannot be read, so the view is not shown.
        if (mContext == null) {
            return;
        }
        // In portrait the call is ignored: the bars stay hidden and super.show is not run.
        if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
        super.show();
    }

    @Override
    public void hide() {
        // Hiding works in any orientation, so bars shown in landscape can still be hidden after a
        // turn to portrait.
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public void addView(List<WeexWidget> viewList) {
        // Each widget goes to the container its area names; matching is case-sensitive, and a null
        // area or one of another layout, such as "VRB" or "VRT", is skipped; viewList must not be
        // null.
        for (WeexWidget widget : viewList) {
            String area = widget.getArea();
            LinearLayout container = null;
            if ("HMT".equals(area)) {
                container = hmtContainer;
            } else if ("HRT".equals(area)) {
                container = hrtContainer;
            } else if ("HRT2".equals(area)) {
                container = hrtContainer2;
            } else if ("HLB".equals(area)) {
                container = hlbContainer;
            } else if ("HMB".equals(area)) {
                container = hmbContainer;
            } else if ("HRB".equals(area)) {
                container = hrbContainer;
            }
            if (container != null) {
                // addView throws if the widget's view already sits in another parent.
                container.addView(widget.getView(), widget.getLayoutParams());
            }
        }
    }

    @Override
    public boolean isShow() {
        // Before init there is no root, so the bars count as hidden.
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }
}
