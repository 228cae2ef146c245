/*
 * Base class for room fragments that each carry a data handler of type T, which must be given
 * through setDataHandler before onCreate. Fragments are ordered by getIndex() through compareTo,
 * and subclasses can opt into EventBus registration through needsEventBus, override release for
 * cleanup, and use handleBackPress for exit on a double back press. The lifecycle callbacks mostly
 * add logging under the fragment's class name. Every method except compareTo first checks
 * AndroidInstantRuntime for a replacement registered under its id and forwards the call if one
 * exists.
 */
package com.youku.laifeng.module.room.livehouse.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.controller.base.LiveHouseBaseDataHandler;

import de.greenrobot.event.EventBus;

/**
 * Implementing Comparable<Object> allows sorting lists of these fragments; compareTo casts its
 * argument, so comparing with an object that is not a LiveBaseFragment throws ClassCastException.
 */
public abstract class LiveBaseFragment<T extends LiveHouseBaseDataHandler> extends Fragment implements Comparable<Object> {

    /**
     * Value of SystemClock.elapsedRealtime() when the exit tip was last shown; it starts at 0.
     */
    private long lastBackPressTime;

    /**
     * Assigned only through setDataHandler, which must be called before onCreate.
     */
    protected T mDataHandler;
    private static transient IpChange $ipChange;

    @Override
    public int compareTo(Object another) {
        // Has no runtime dispatch check of its own; the comparison itself runs in compareByIndex.
        LiveBaseFragment<LiveHouseBaseDataHandler> anotherFragment = (LiveBaseFragment) another;

        return this.compareByIndex(anotherFragment);
    }

    public void setDataHandler(T mDataHandler) {
        if (AndroidInstantRuntime.support($ipChange, "18356")) {
            $ipChange.ipc$dispatch("18356", new Object[]{this, mDataHandler});
            return;
        }
        this.mDataHandler = mDataHandler;
    }

    @Override
    public void onAttach(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "18358")) {
            $ipChange.ipc$dispatch("18358", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        LogUtil.d(getClass().getSimpleName(), "-- onAttach --");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "18368")) {
            $ipChange.ipc$dispatch("18368", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // A missing handler is not fatal: the exception is thrown, caught and its stack trace
        // printed, so onCreate continues and subclasses may still find the field null.
        if (mDataHandler == null) {
            try {
                throw new IllegalArgumentException("mDataHandler must not be null.");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        LogUtil.d(getClass().getSimpleName(), "-- onCreate --");
        // needsEventBus must give the same answer here and in onDestroy, so that registration and
        // unregistration stay paired.
        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "18380")) {
            $ipChange.ipc$dispatch("18380", new Object[]{this});
            return;
        }
        super.onDestroy();
        LogUtil.d(getClass().getSimpleName(), "-- onDestroy --");
        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (AndroidInstantRuntime.support($ipChange, "18383")) {
            $ipChange.ipc$dispatch("18383", new Object[]{this});
            return;
        }
        super.onDestroyView();
        LogUtil.d(getClass().getSimpleName(), "-- onDestroyView --");
    }

    @Override
    public void onDetach() {
        if (AndroidInstantRuntime.support($ipChange, "18384")) {
            $ipChange.ipc$dispatch("18384", new Object[]{this});
            return;
        }
        super.onDetach();
        LogUtil.d(getClass().getSimpleName(), "-- onDetach --");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "18389")) {
            $ipChange.ipc$dispatch("18389", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        // Only logs the codes; subclasses override this to act on results.
        LogUtil.d(getClass().getSimpleName(), "-- onActivityResult -- [requestCode:" + requestCode + ";resultCode:" + resultCode + "]");
    }

    public int compareByIndex(LiveBaseFragment another) {
        if (AndroidInstantRuntime.support($ipChange, "18393")) {
            return ((Integer) $ipChange.ipc$dispatch("18393", new Object[]{this, another})).intValue();
        }
        // Returns 1, -1, or 0 when the indexes are equal.
        return this.getIndex() > another.getIndex() ? 1 : (this.getIndex() < another.getIndex() ? -1 : 0);
    }

    /**
     * This is not a Fragment framework callback; it reports the key as unconsumed unless a
     * subclass overrides it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "18392")) {
            return ((Boolean) $ipChange.ipc$dispatch("18392", new Object[]{this, Integer.valueOf(keyCode), event})).booleanValue();
        }
        return false;
    }

    public boolean handleBackPress() {
        if (AndroidInstantRuntime.support($ipChange, "18398")) {
            return ((Boolean) $ipChange.ipc$dispatch("18398", new Object[]{this})).booleanValue();
        }
        // A press more than 2000 ms after the last tip shows the tip again, records the time and
        // returns false; a press within 2000 ms releases and finishes the activity. With a tip at
        // 10000 ms, a press at 11500 ms (1500 ms later) exits, while one at 12500 ms (2500 ms
        // later) shows the tip again.
        if (SystemClock.elapsedRealtime() - this.lastBackPressTime > 2000) {
            ToastUtil.showToast(AppContext.getApplicationContext(), getString(R.string.main_exit_room_tips));
            this.lastBackPressTime = SystemClock.elapsedRealtime();
            return false;
        } else {
            this.release();
            this.getActivity().finish();
            return true;
        }
    }

    /**
     * Hook that does nothing by default; handleBackPress calls it just before finishing the host
     * activity.
     */
    protected void release() {
        if (AndroidInstantRuntime.support($ipChange, "18399")) {
            $ipChange.ipc$dispatch("18399", new Object[]{this});
        }
    }

    protected Resources getAppResources() {
        if (AndroidInstantRuntime.support($ipChange, "18400")) {
            return (Resources) $ipChange.ipc$dispatch("18400", new Object[]{this});
        }
        // Takes the resources from UIUtil's context, not from the fragment's host activity.
        return UIUtil.getContext().getResources();
    }

    protected boolean needsEventBus() {
        if (AndroidInstantRuntime.support($ipChange, "18397")) {
            return ((Boolean) $ipChange.ipc$dispatch("18397", new Object[]{this})).booleanValue();
        }
        return false;
    }

    protected int getIndex() {
        if (AndroidInstantRuntime.support($ipChange, "18395")) {
            return ((Integer) $ipChange.ipc$dispatch("18395", new Object[]{this})).intValue();
        }
        // The default index of -1 applies to every subclass that does not override it.
        return -1;
    }
}
