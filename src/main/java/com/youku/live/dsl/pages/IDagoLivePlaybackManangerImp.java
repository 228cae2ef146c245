/*
 * Gives callers one shared IDagoLivePlaybackManangerInterface object whose registration passes the
 * application to DagoLivePlaybackLib. Each method first asks AndroidInstantRuntime whether its key
 * is supported. If it is, the call goes to $ipChange.ipc$dispatch with the receiver and arguments,
 * and its result is returned in place of the local body.
 */
package com.youku.live.dsl.pages;

import android.app.Application;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.liveplayback.DagoLivePlaybackLib;

import java.util.Map;

public class IDagoLivePlaybackManangerImp implements IDagoLivePlaybackManangerInterface{
    private static transient IpChange $ipChange;
    private static IDagoLivePlaybackManangerImp sInstance;

    /**
     * Lazily creates the instance with a null check both outside and inside the class lock, so
     * concurrent first callers end up sharing one object.
     */
    public static IDagoLivePlaybackManangerInterface getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "31753")) {
            return (IDagoLivePlaybackManangerInterface) $ipChange.ipc$dispatch("31753", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (IDagoLivePlaybackManangerImp.class) {
                if (sInstance == null) {
                    sInstance = new IDagoLivePlaybackManangerImp();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void registerAll(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "31756")) {
            $ipChange.ipc$dispatch("31756", new Object[]{this, application});
        } else {
            DagoLivePlaybackLib.registerAll(application);
        }
    }

    @Override
    public String getCkeyInfoForRoomSwitchList(Context context, Map<String, String> map) {
        if (AndroidInstantRuntime.support($ipChange, "31759")) {
            return (String) $ipChange.ipc$dispatch("31759", new Object[]{this, context, map});
        }

        // Without a dispatched implementation this always returns null, whatever context and map
        // are passed.
        return null;
    }
}
