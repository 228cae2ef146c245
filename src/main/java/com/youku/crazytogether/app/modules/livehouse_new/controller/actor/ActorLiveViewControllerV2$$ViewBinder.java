/*
 * Looks up the live view and the network-error view in the source, stores them in the controller's
 * fields and attaches a click listener to the live view; unbind clears both fields. ButterKnife's
 * findRequiredView throws if an id is missing, and the quoted strings only label that error.
 */
package com.youku.crazytogether.app.modules.livehouse_new.controller.actor;

import android.view.View;

import butterknife.ButterKnife;

import com.garbeto.sopcastsdk.LFLiveView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.widget.loading.NetExceptionView;

public class ActorLiveViewControllerV2$$ViewBinder<T extends ActorLiveViewControllerV2>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.LfLiveView, "field 'mLfLiveView' and method 'sopCastViewClicked'");
        target.mLfLiveView = finder.castView(view, R.id.LfLiveView, "field 'mLfLiveView'");
        view.setOnClickListener(new SopCastViewClickListener(this, target));
        view = finder.findRequiredView(source, R.id.netExceptionView, "field 'mNetExceptionView'");
        target.mNetExceptionView = finder.castView(view, R.id.netExceptionView, "field 'mNetExceptionView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling these fields is why the controller null-checks mLfLiveView and mNetExceptionView
        // before most calls.
        target.mLfLiveView = null;
        target.mNetExceptionView = null;
    }
}
