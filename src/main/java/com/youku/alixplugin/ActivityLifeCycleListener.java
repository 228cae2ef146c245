/*
 * Gives subclasses a set of activity lifecycle hooks, each of whose bodies does no work of its
 * own. Every method checks the static $ipChange hook and, when AndroidInstantRuntime reports
 * support for its id, passes this and its arguments to ipc$dispatch; otherwise it returns at once,
 * so a subclass overrides only the callbacks it needs. No state is kept between calls, and the
 * methods impose no call order on each other.
 */
package com.youku.alixplugin;

import android.content.Intent;
import android.content.res.Configuration;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 播放页与Activity生命周期同步的监听
 */
public abstract class ActivityLifeCycleListener {
    private static transient IpChange $ipChange;

    /**
     * activity的onPause回调
     */
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5696")) {
            // The dispatch result is discarded because these methods return void.
            ipChange.ipc$dispatch("5696", new Object[]{this});
        }
    }

    /**
     * activity的onResume回调
     */
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5658")) {
            ipChange.ipc$dispatch("5658", new Object[]{this});
        }
    }

    /**
     * activity的onDestroy回调
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5733")) {
            ipChange.ipc$dispatch("5733", new Object[]{this});
        }
    }

    public void onConfigurationChanged(android.content.res.Configuration configuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5613")) {
            ipChange.ipc$dispatch("5613", new Object[]{this, configuration});
        }
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, android.content.res.Configuration configuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5601")) {
            // The boolean is boxed into a Boolean because the argument array holds only objects;
            // the configuration follows it in parameter order.
            ipChange.ipc$dispatch("5601", new Object[]{this, new Boolean(isInPictureInPictureMode), configuration});
        }
    }

    /**
     * activity的onStart回调
     */
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5630")) {
            ipChange.ipc$dispatch("5630", new Object[]{this});
        }
    }

    /**
     * activity的onStop回调
     */
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5638")) {
            ipChange.ipc$dispatch("5638", new Object[]{this});
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5785")) {
            // Both int codes are boxed the same way, and the Intent is passed last exactly as
            // received.
            ipChange.ipc$dispatch("5785", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
        }
    }

}
