/*
 * ButterKnife binder for LoadingViewLayout: it looks up the image view, container and close button
 * as required views, casts each into its field, and routes clicks on the close button to
 * closePage. Unbind clears the three fields but leaves the click listener on the button.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.loadingView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class LoadingViewLayout$$ViewBinder<T extends com.youku.crazytogether.app.modules.livehouse_new.widget.loadingView.LoadingViewLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.loadingImageView, "field 'mLoadingImageView'");
        target.mLoadingImageView = finder.castView(view, R.id.loadingImageView, "field 'mLoadingImageView'");
        view = finder.findRequiredView(source, R.id.loadingContainer, "field 'mLoadingContainer'");
        target.mLoadingContainer = finder.castView(view, R.id.loadingContainer, "field 'mLoadingContainer'");
        view = finder.findRequiredView(source, R.id.btnClose, "field 'mBtnClose' and method 'closePage'");
        target.mBtnClose = finder.castView(view, R.id.btnClose, "field 'mBtnClose'");
        // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so one
        // double tap does not run closePage twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.closePage(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mLoadingImageView = null;
        target.mLoadingContainer = null;
        target.mBtnClose = null;
    }
}
