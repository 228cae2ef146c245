/*
 * Serializable holder for a two-colour gradient's start and end colours as strings, with a clone
 * that copies both into a new instance unless a hot patch handles the call.
 */
package com.youku.css.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class Gradient implements Serializable {
    // Hot-patch hook: when a patch is installed, calls are forwarded to it
    private static transient IpChange $ipChange;

    public String startColor;
    public String endColor;


    @Override
    public Gradient clone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55224")) {
            return (Gradient) change.ipc$dispatch("55224", new Object[]{this});
        }
        // Built with the constructor, not Object.clone, so no Cloneable is needed.
        Gradient object = new Gradient();
        object.startColor = startColor;
        object.endColor = endColor;
        return object;
    }


}
