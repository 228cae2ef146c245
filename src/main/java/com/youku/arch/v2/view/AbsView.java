/*
 * Base for card views: it holds the render view and its presenter and applies the styles the
 * presenter gives it. Corners round through an outline with clipping, elevation goes through
 * ViewCompat, padding changes all sides but the bottom, and css is stored. bindCss needs both the
 * binder from initCssBinder and the render view.
 */
package com.youku.arch.v2.view;

import android.graphics.Color;
import android.graphics.Outline;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.youku.css.binder.CssBinder;
import com.youku.css.dto.Css;

import java.util.Map;

/**
 * Base of the card views: the card's render view, its presenter, and the styles (corners,
 * elevation, padding, css) the presenter gives it.
 */
public abstract class AbsView<P extends IContract.Presenter> implements IContract.View<P> {

    protected P mPresenter;
    protected View renderView;
    protected Map<String, Css> cssMap;
    protected CssBinder cssBinder;

    public AbsView(View view) {
        this.renderView = view;
    }

    @Override
    public void setPresenter(P presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View getRenderView() {
        return renderView;
    }

    @Override
    public void setRadiusCorner(int viewGravity, final float radius) {
        // A radius of zero or less, or a missing view, changes nothing and leaves any earlier
        // outline in place.
        if (renderView == null || radius <= 0) {
            return;
        }
        renderView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // All four corners are rounded, using the view's size at the time the outline is
                // asked for, so later resizes are followed.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        renderView.setClipToOutline(true);
    }

    @Override
    public void setElevation(int elevation) {
        if (renderView != null) {
            // The int value is passed to ViewCompat, which sets the view's elevation.
            ViewCompat.setElevation(renderView, elevation);
        }
    }

    @Override
    public void setPadding(int viewGravity, int left, int top, int right) {
        if (renderView != null) {
            // The bottom padding is read back and kept, so only left, top and right change.
            renderView.setPadding(left, top, right, renderView.getPaddingBottom());
        }
    }

    @Override
    public void setCss(Map<String, Css> cssMap) {
        this.cssMap = cssMap;
    }

    @Override
    public void initCssBinder(CssBinder binder) {
        this.cssBinder = binder;
    }

    /**
     * The "View" style's background colour goes onto the render view.
     */
    @Override
    public void bindCss() {
        // Nothing is bound until initCssBinder has given a binder; setCss's map is not read here.
        if (cssBinder == null || renderView == null) {
            return;
        }
        Css css = cssBinder.findCss("View");
        if (css != null && !TextUtils.isEmpty(css.backgroundColor)) {
            try {
                renderView.setBackgroundColor(Color.parseColor(css.backgroundColor));
            } catch (IllegalArgumentException e) {
                // not a colour: the background stays
            }
        }
    }

    @Override
    public CssBinder getCssBinder() {
        return cssBinder;
    }
}
