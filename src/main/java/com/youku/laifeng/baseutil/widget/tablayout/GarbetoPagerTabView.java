/*
 * Provides the tab view that GarbetoPagerIndicator builds for each page: a title, an arrow that
 * can point up or down, and a remote icon inside a container. onCreateTabView inflates lf_tab_view
 * and caches these four child views. The other methods only toggle visibility or images on the
 * cached views, so they have effect only after that inflation. Icons are fetched asynchronously
 * with Phenix, and the image view is made visible only in the success callback.
 */
package com.youku.laifeng.baseutil.widget.tablayout;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.kcrason.dynamicpagerindicatorlibrary.BasePagerTabView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class GarbetoPagerTabView extends BasePagerTabView {
    /**
     * When this is non-null and support returns true for a method's key, the body is replaced by
     * ipc$dispatch.
     */
    private static transient IpChange $ipChange;

    private TextView mTabTextView;
    private ImageView mArrowIv;
    private ImageView mTabIconIv;
    private View mTabIconContainer;

    public GarbetoPagerTabView(Context context) {
        super(context);
    }

    public GarbetoPagerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GarbetoPagerTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until onCreateTabView has run, which is why GarbetoPagerIndicator.updateTabName checks
     * it.
     */
    @Override
    public TextView getTabTextView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3311")) {
            return (TextView) change.ipc$dispatch("3311", new Object[]{this});
        }
        return mTabTextView;
    }

    @Override
    public View onCreateTabView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3343")) {
            return (View) change.ipc$dispatch("3343", new Object[]{this, context});
        }
        // attachToRoot is false, so the view is returned unattached but with layout params derived
        // from this view as parent.
        View tab = LayoutInflater.from(getContext()).inflate(R.layout.lf_tab_view, this, false);
        mTabTextView = (TextView) tab.findViewById(R.id.title);
        mArrowIv = (ImageView) tab.findViewById(R.id.arrowIv);
        mTabIconIv = (ImageView) tab.findViewById(R.id.iv_tab_icon);
        mTabIconContainer = tab.findViewById(R.id.layout_tab_icon);
        return tab;
    }

    public ImageView getArrowIv() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3346")) {
            return (ImageView) change.ipc$dispatch("3346", new Object[]{this});
        }
        return mArrowIv;
    }

    public void initArrow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3349")) {
            change.ipc$dispatch("3349", new Object[]{this});
            return;
        }
        if (mArrowIv == null) {
            return;
        }
        // Hiding first means a tab reset here shows nothing until showArrow is called, which also
        // replaces the image.
        hideArrow();
        mArrowIv.setImageResource(R.drawable.lf_ic_city_down);
    }

    public void showArrow(boolean isArrowUp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3353")) {
            change.ipc$dispatch("3353", new Object[]{this, isArrowUp});
            return;
        }
        if (mArrowIv == null) {
            return;
        }
        // Visibility is changed only when needed, but the image is set on every call, so repeated
        // calls can flip the arrow between up and down.
        if (mArrowIv.getVisibility() != View.VISIBLE) {
            mArrowIv.setVisibility(View.VISIBLE);
        }
        mArrowIv.setImageResource(isArrowUp ? R.drawable.lf_ic_city_up : R.drawable.lf_ic_city_down);
    }

    public void hideArrow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3356")) {
            change.ipc$dispatch("3356", new Object[]{this});
            return;
        }
        mArrowIv.setVisibility(GONE);
    }

    public void hideTabIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3359")) {
            change.ipc$dispatch("3359", new Object[]{this});
            return;
        }
        if (mTabIconIv != null) {
            mTabIconIv.setVisibility(GONE);
        }
    }

    public void showTabIcon(String imgUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3361")) {
            change.ipc$dispatch("3361", new Object[]{this, imgUrl});
            return;
        }
        // Nothing is made visible here. Visibility changes only when the download in loadTabIcon
        // succeeds, and an empty URL leaves the icon as it was.
        if (mTabIconIv != null) {
            loadTabIcon(imgUrl);
        }
    }

    public void loadTabIcon(final String imgUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3364")) {
            change.ipc$dispatch("3364", new Object[]{this, imgUrl});
            return;
        }
        // Null or empty URLs are skipped, leaving any previously shown icon in place.
        if (mTabIconIv != null && !TextUtils.isEmpty(imgUrl)) {
            Phenix.instance().load(imgUrl)
                    .succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                            //返回BitmapDrawable，若需要可自行使用
                            BitmapDrawable bitmapDrawable = succPhenixEvent.getDrawable();
                            // A null drawable leaves the view untouched. The final imgUrl is
                            // captured only so it can appear in the log.
                            if (bitmapDrawable != null) {
                                LogUtil.d("shortVideo", "-------------- GarbetoPagerTabView : loadImage >> show tab img url = " + imgUrl);
                                mTabIconIv.setVisibility(VISIBLE);
                                mTabIconIv.setImageDrawable(bitmapDrawable);
                            }
                            return true;
                        }
                    }).fetch();
        }
    }

    public void hideTabIconContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3367")) {
            change.ipc$dispatch("3367", new Object[]{this});
            return;
        }
        // Hides the whole icon area, not only the image view that hideTabIcon affects.
        if (mTabIconContainer != null) {
            mTabIconContainer.setVisibility(GONE);
        }
    }

    public void showTabIconContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3368")) {
            change.ipc$dispatch("3368", new Object[]{this});
            return;
        }
        // Shows the container only; the icon inside stays hidden until an image has loaded into
        // it.
        if (mTabIconContainer != null) {
            mTabIconContainer.setVisibility(VISIBLE);
        }
    }
}
