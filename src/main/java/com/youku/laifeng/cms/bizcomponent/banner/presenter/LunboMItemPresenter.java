/*
 * Sets up one page of the banner carousel. Its pixel sizes come from the screen, computed at
 * construction or, when creation was deferred, on updateView. Width is set before height, which
 * derives from it, and both come before the bottom background bounds that use them. initData then
 * pushes the title, subtitle, corner mark and background overlay to the view. The mark branch
 * shows either an image mark or a text corner mark on a coloured background, or otherwise ends
 * with the ad view hidden. Finally it sets the view's bounds to the width of a dot row sized by
 * the component's child count.
 */
package com.youku.laifeng.cms.bizcomponent.banner.presenter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.pom.property.Mark;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.banner.contract.LunboItemContract;
import com.youku.laifeng.cms.utils.DimenUtils;
import com.youku.laifeng.cms.utils.ViewUtils2;

import java.util.Map;

public class LunboMItemPresenter extends LunboItemBasePresenter<LunboItemContract.View> {

    /**
     * Same runtime hook as in the list presenter: when it accepts a method's id, it receives the
     * call in place of that method's body.
     */
    private static transient IpChange $ipChange;
    /**
     * Set by initSpacing and added into the dot-row width in updatePadding.
     */
    protected int leftPadding, rightPadding;
    protected int width;
    private int height;
    private int mSpace;
    /**
     * Size of one indicator dot; mSpace is the gap between neighbouring dots.
     */
    private int itemWidth;
    /**
     * Overlay whose bounds cover only a band at the bottom of the page.
     */
    private Drawable background;

    public LunboMItemPresenter(String parent, String name, View view, IService service, String config) {
        super(parent, name, view, service, config);
        initSizes(view);
    }

    public LunboMItemPresenter(String parent, String name, View view, IService service, Map config) {
        super(parent, name, view, service, config);
        // A TRUE "IPresenterCreator.inAdvance" flag defers sizing to updateView; a null config
        // sizes immediately.
        boolean isAdvance = config != null && Boolean.TRUE.equals(config.get("IPresenterCreator.inAdvance"));
        if (!isAdvance) {
            initSizes(view);
        }
    }

    private void initSizes(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22191")) {
            change.ipc$dispatch("22191", new Object[]{this, view});
        } else {
            Resources resources = view.getResources();
            // Order matters here because getHeight reads width.
            width = getScreenWidth(view);
            height = getHeight();
            int bottomSize = DimenUtils.getDimensionPixelSize(view.getContext(), R.dimen.channel_schedule_160px);
            background = resources.getDrawable(R.drawable.home_lunbo_m_bg);
            // The drawable covers the bottom bottomSize pixels; with a height of 541 and a
            // bottomSize of 120 it spans y 421 to 541 across the full width.
            background.setBounds(0, height - bottomSize, width, height);
            mSpace = DimenUtils.getDimensionPixelSize(view.getContext(), R.dimen.home_personal_movie_4px);
            itemWidth = DimenUtils.getDimensionPixelSize(view.getContext(), R.dimen.home_personal_movie_10px);
            initSpacing(view);
        }
    }

    /**
     * Override point for subclasses that need different side paddings.
     */
    protected void initSpacing(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22242")) {
            change.ipc$dispatch("22242", new Object[]{this, view});
        } else {
            leftPadding = DimenUtils.getDimensionPixelSize(view.getContext(), R.dimen.home_personal_movie_30px);
            rightPadding = DimenUtils.getDimensionPixelSize(view.getContext(), R.dimen.home_personal_movie_24px);
        }
    }

    protected int getScreenWidth(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22266")) {
            return (int) change.ipc$dispatch("22266", new Object[]{this, view});
        } else {
            return view.getResources().getDisplayMetrics().widthPixels;
        }
    }

    protected int getHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22271")) {
            return (int) change.ipc$dispatch("22271", new Object[]{this});
        } else {
            // Integer math gives the same 375:188 ratio as the list presenter; 720 px wide gives
            // 135360/375 = 360 px.
            return (width * 188) / 375;
        }
    }

    @Override
    public void initData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22306")) {
            change.ipc$dispatch("22306", new Object[]{this});
        } else {
            // The background overlay is passed together with the title.
            mView.setImageDrawable(background, mModel.getItemValue().title);
            mView.setLabel(mModel.getItemValue().title, false);
            // A hidden subtitle is cleared with null so that a recycled view keeps no old text.
            if (!mModel.isSubtitleHidden()) {
                mView.setSubTitle(mModel.getItemValue().subtitle);
            } else {
                mView.setSubTitle(null);
            }
            Mark mark = mModel.getItemValue().mark;
            // Priority order: an image mark first, then a text corner mark, then the ad view ends
            // hidden.
            if (mark != null && mark.data != null) {
                if (!TextUtils.isEmpty(mark.data.img)) {
                    mView.setMark(mark);
                } else if (mark.data.text != null) {
                    bindCornerMark();
                } else {
                    // The show call runs and then the hide call, so the ad view ends hidden.
                    mView.showAdView();
                    mView.hideAdView();
                }
            } else {
                mView.showAdView();
                mView.hideAdView();
            }
            updatePadding();
        }
    }

    private void bindCornerMark() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22311")) {
            change.ipc$dispatch("22311", new Object[]{this});
        } else {
            // The mark is re-checked so this method stands alone; without text it clears the title
            // colour by passing -1.
            if (mModel.getItemValue().mark != null && mModel.getItemValue().mark.data != null && mModel.getItemValue().mark.data.text != null) {
                // The mapped mark type picks the background: 4 is yellow, 6 and 7 are black, and
                // every other value stays red.
                int res = ViewUtils2.getMarkType(mModel.getItemValue().mark.type);
                int color = R.drawable.corner_mark_red;
                if (res == 4) {
                    color = R.drawable.corner_mark_yellow;
                } else if (res == 6) {
                    color = R.drawable.corner_mark_black;
                } else if (res == 7) {
                    color = R.drawable.corner_mark_black;
                }
                mView.setTitleColor(mModel.getItemValue().mark.data.text, color);
            } else {
                mView.setTitleColor(null, -1);
            }
        }
    }


    private void updatePadding() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22339")) {
            change.ipc$dispatch("22339", new Object[]{this});
        } else {
            // With no children the bounds are left unchanged.
            int count = mModel.getComponent().getChildCount();
            if (count > 0) {

                // Width of the dot row plus paddings; 5 dots of 10 px with 4 px gaps and paddings
                // of 30 and 24 give 50 + 16 + 54 = 120.
                mView.setBounds(0, 0, itemWidth * count + (count - 1) * mSpace + leftPadding + rightPadding, 0);
            }
        }
    }

    @Override
    public int getItemSpacing() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22358")) {
            return (int) change.ipc$dispatch("22358", new Object[]{this});
        } else {
            return
                    9
                    ;
        }
    }

    @Override
    public int getPlaceholderColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22381")) {
            return (int) change.ipc$dispatch("22381", new Object[]{this});
        } else {
            // Returns a drawable resource id, which the caller uses as the placeholder.
            return R.drawable.img_standard_default;
        }
    }

    @Override
    public void updateView(String from, View contentView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22426")) {
            change.ipc$dispatch("22426", new Object[]{this, from, contentView});
        } else {
            // Re-sizes after the base update, which also completes sizing when construction
            // deferred it.
            super.updateView(from, contentView);
            if (contentView != null) {
                initSizes(contentView);
            }
        }
    }

}
