/*
 * A DialogFragment whose window is pinned to the top-right corner at full screen height, holding
 * an actor grid and two back controls. It registers on EventBus's default bus in onCreate and
 * unregisters in onDestroy. While registered, each ImDownEvents.BroadcastEvent is parsed on the
 * main thread, and the dialog is dismissed unless the body's st value is 1. A click on either back
 * control also dismisses it. Dismissal always uses dismissAllowingStateLoss, so it may be
 * triggered by an event arriving after the state has been saved.
 */
package com.youku.laifeng.module.room.multibroadcast.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectActorFragment extends DialogFragment implements View.OnClickListener{
    private static transient IpChange $ipChange;
    GridView actorGrid;
    TextView backButton;
    /**
     * onStop removes pending mRunnable callbacks from this handler, guarding against a null
     * handler.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    @Override
    public void onAttach(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18316")) {
            change.ipc$dispatch("18316", new Object[]{this, activity});
        } else {
            super.onAttach(activity);
            // Runs after super.onAttach, once per attach.
            initData();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18318")) {
            change.ipc$dispatch("18318", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // setStyle only takes effect before the dialog is created, which is why it is called
            // in onCreate.
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.lf_multi_right_select_dialog);
            // Paired with unregister in onDestroy, so broadcast events are still received while
            // the fragment is stopped.
            EventBus.getDefault().register(this);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18320")) {
            return (View) change.ipc$dispatch("18320", new Object[]{this, inflater, container, savedInstanceState});
        } else {
            // Window setup happens before inflation. It uses getDialog(), which here returns the
            // dialog already created for this fragment when it is shown as a dialog.
            setDialogWindow();
            View rootView = inflater.inflate(R.layout.lf_room_fragment_select_actor, container, false);
            actorGrid = (GridView) rootView.findViewById(R.id.gridview_actor);
            backButton = (TextView) rootView.findViewById(R.id.btnBack);
            // Both back views share this click handler, and it dismisses for either one.
            rootView.findViewById(R.id.back).setOnClickListener(this);
            backButton.setOnClickListener(this);

            // Without splitting, a second finger's touch is not sent to another cell, so two grid
            // items cannot be pressed at once.
            actorGrid.setMotionEventSplittingEnabled(false);
            // Column width is 62dp in pixels. The padding below is 11dp on the sides, 6dp on top
            // and 3dp at the bottom.
            actorGrid.setColumnWidth(UIUtil.dip2px(62));
            // A fully transparent selector removes the press highlight.
            actorGrid.setSelector(new ColorDrawable(0));
            actorGrid.setVerticalScrollBarEnabled(false);
            actorGrid.setPadding(Utils.DpToPx(11.0F), Utils.DpToPx(6.0F), Utils.DpToPx(11.0F), Utils.DpToPx(3.0F));

            Drawable drawable= getResources().getDrawable(R.drawable.lf_fanhui);
            // setCompoundDrawables uses the bounds as given, so they must be set. Each side is 7
            // pixels smaller than the drawable's minimum size; for example, a 40x40 minimum
            // becomes 33x33.
            drawable.setBounds(0, 0, drawable.getMinimumWidth()-7, drawable.getMinimumHeight()-7);
            backButton.setCompoundDrawables(drawable,null,null,null);
            return rootView;
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18331")) {
            change.ipc$dispatch("18331", new Object[]{this, view, savedInstanceState});
        } else {
            super.onViewCreated(view, savedInstanceState);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18333")) {
            change.ipc$dispatch("18333", new Object[]{this, savedInstanceState});
        } else {
            super.onActivityCreated(savedInstanceState);
        }

    }

    private void setDialogWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18334")) {
            change.ipc$dispatch("18334", new Object[]{this});
        } else {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            window.setWindowAnimations(R.style.lf_rightEnterAnimation);
            WindowManager.LayoutParams layoutParams = window.getAttributes();//获得window的属性
            // Only the height is overridden, set to the full screen height from UIUtil; the width
            // keeps the style's value.
            layoutParams.height = UIUtil.getScreenHeight(getContext());
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18340")) {
            change.ipc$dispatch("18340", new Object[]{this});
        } else {
            super.onStop();
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
            }
        }
    }


    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18344")) {
            change.ipc$dispatch("18344", new Object[]{this});
        } else {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers this on the main thread because of the method name. For {"body":{"st":1}}
     * the dialog stays open. For {"body":{}}, optInt returns 0 and the dialog dismisses. If body
     * is missing, getJSONObject throws, the exception is caught and printed, and the dialog stays
     * open.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent broadcastEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18347")) {
            change.ipc$dispatch("18347", new Object[]{this, broadcastEvent});
        } else {
            try {
                JSONObject jsonobject = new JSONObject(broadcastEvent.responseArgs);
                int st = jsonobject.getJSONObject("body").optInt("st");
                if (st != 1) {
                    dismissAllowingStateLoss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18352")) {
            change.ipc$dispatch("18352", new Object[]{this, v});
        } else {
            // No id check is needed, since only the two back views use this listener.
            dismissAllowingStateLoss();
        }
    }

    private void initData(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18337")) {
            change.ipc$dispatch("18337", new Object[]{this});
        }
    }

}
