/*
 * Lazily inflated overlay for the director plugin that, once inflated, captures touches on its
 * view and forwards single taps to the presenter as x and y strings in view coordinates.
 * setPresenter must run before any tap, since taps call the stored presenter directly; show and
 * hide only pass through to the lazy-inflation base.
 */
package com.youku.live.dago.liveplayback.widget.plugins.director;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplugin.AlixPlayerContext;
import com.youku.alixplugin.ViewPlaceholder;
import com.youku.alixplugin.layer.ILMLayerManager;
import com.youku.alixplugin.view.LazyInflatedView;
import com.youku.tinywindow.TinyWindowManager;

import java.util.HashMap;
import java.util.Map;

public class DirectorView extends LazyInflatedView implements DirectorContract.View {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Held as the concrete plugin, so setPresenter must be given a DirectorPlugin or the cast
     * fails.
     */
    private DirectorPlugin mPresenter;
    /**
     * Created in onInflate, so it is null until the layout has been inflated.
     */
    private GestureDetector mGestureDetector;

    private static final String TAG = "DirectorView";

    public DirectorView(AlixPlayerContext context, ILMLayerManager<ViewGroup> layerManager, String layerName, int layoutId, ViewPlaceholder viewPlaceholder) {
        super(context, layerManager, layerName, layoutId, viewPlaceholder);
        DisplayMetrics dm = new DisplayMetrics();
        context.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public void setPresenter(DirectorContract.Presenter presenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41317")) {
            ipChange.ipc$dispatch("41317", new Object[]{this, presenter});
            return;
        }
        mPresenter = (DirectorPlugin) presenter;
    }

    @Override
    protected void onInflate(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41323")) {
            ipChange.ipc$dispatch("41323", new Object[]{this, view});
            return;
        }
        // Detector and touch listener are set up here, not in the constructor, because the
        // inflated view exists only now.
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());

        getInflatedView().setOnTouchListener(new View.OnTouchListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41417")) {
                    return ((Boolean) ipChange.ipc$dispatch("41417", new Object[]{this, v, event})).booleanValue();
                }
                Log.d(TAG, "on touch view " + getInflatedView().getVisibility());
                // In tiny-window mode the touch is refused and goes on to views underneath;
                // otherwise every touch is consumed, so the overlay blocks touches to what lies
                // below it while shown.
                if (TinyWindowManager.getInstance().isInTinyWindowMode()) {
                    return false;
                }
                // The detector's own result is ignored; only onSingleTapUp leads anywhere.
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41327")) {
            ipChange.ipc$dispatch("41327", new Object[]{this});
            return;
        }
        super.show();
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41350")) {
            ipChange.ipc$dispatch("41350", new Object[]{this});
            return;
        }
        super.hide();
    }

    /**
     * Turns a completed single tap into an onSingleTap call; all other gestures keep the no-op
     * defaults of SimpleOnGestureListener.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static transient /* synthetic */ IpChange $ipChange;

        private GestureListener() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41493")) {
                return ((Boolean) ipChange.ipc$dispatch("41493", new Object[]{this, e})).booleanValue();
            }
            Log.d(TAG, "GestureListener.onSingleTapUp()" + e);
            Map<String, String> para = new HashMap<>();
            // Coordinates are relative to the touched view and sent as decimal strings, which
            // onSingleTap parses back with Float.parseFloat.
            para.put("x", "" + e.getX());
            para.put("y", "" + e.getY());
            mPresenter.onSingleTap(para);
            return true;
        }
    }
}
