/*
 * Serializable holder for a border's radius, color and width, each kept as a string, with a clone
 * that copies all three into a new instance unless a hot patch handles the call.
 */
package com.youku.css.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class Border implements Serializable {
    // Hot-patch hook: when a patch is installed, calls are forwarded to it
    private static transient IpChange $ipChange;

    public String radius;
    public String color;
    public String width;


    @Override
    public Border clone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55205")) {
            return (Border) change.ipc$dispatch("55205", new Object[]{this});
        }
        // The copy shares the same String references, which is enough because strings are
        // immutable.
        Border object = new Border();
        object.width = width;
        object.color = color;
        object.radius = radius;
        return object;
    }

}
