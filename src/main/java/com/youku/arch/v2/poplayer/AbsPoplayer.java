/*
 * Base class for pop layers, each built from one configuration entry and one host fragment. It
 * reports the entry's showTime as the show event, accepts every pre-request by default, and does
 * nothing with received events. Closing runs close, then onClose, which passes this instance to
 * the callback that setCloseCb installed.
 */
package com.youku.arch.v2.poplayer;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.kubus.Event;

public abstract class AbsPoplayer implements Poplayer {
    /**
     * When a patch is registered for a method's id, each method below forwards the call to this
     * object and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    protected final PoplayerConfigure.PoplayersBean poplayersBean;

    protected final GenericFragment genericFragment;
    protected final Activity activity;
    protected PopLayerManager.CloseCallback closeCb;
    private final String TAG = "OneArch.AbsPoplayer";

    /**
     * The activity is read from the fragment only here, so the fragment must be non-null, and
     * activity stays null if the fragment was not yet attached.
     */
    public AbsPoplayer(PoplayerConfigure.PoplayersBean poplayersBean, GenericFragment genericFragment) {
        this.poplayersBean = poplayersBean;
        this.genericFragment = genericFragment;
        this.activity = genericFragment.getActivity();
    }

    @Override
    public String getShowEvent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53367")) {
            return (String) change.ipc$dispatch("53367", new Object[]{this});
        }
        return poplayersBean.getShowTime();
    }

    @Override
    public boolean preRequest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53372")) {
            return (Boolean) change.ipc$dispatch("53372", new Object[]{this});
        }
        return true;
    }

    @Override
    public void onReceiveEvent(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53368")) {
            change.ipc$dispatch("53368", new Object[]{this, event});
        }
    }

    @Override
    public void setCloseCb(PopLayerManager.CloseCallback closeCb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53369")) {
            change.ipc$dispatch("53369", new Object[]{this, closeCb});
            return;
        }
        this.closeCb = closeCb;
    }

    public void close(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53370")) {
            change.ipc$dispatch("53370", new Object[]{this});
            return;
        }
        onClose();
    }

    public void onClose(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53371")) {
            change.ipc$dispatch("53371", new Object[]{this});
            return;
        }
        // closeCb is used without a null check, so calling close before setCloseCb throws
        // NullPointerException.
        closeCb.onClose(this);
    }
}
