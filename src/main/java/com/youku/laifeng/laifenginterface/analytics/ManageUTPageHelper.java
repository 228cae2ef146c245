/*
 * Abstract, serializable base for per-page analytics identifiers. Subclasses give the page name,
 * whether the page is an activity, and the second SPM segment; the base supplies a fixed first
 * segment and joins the two.
 */
package com.youku.laifeng.laifenginterface.analytics;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public abstract class ManageUTPageHelper implements Serializable {

    public transient static volatile IpChange $ipChange;


    public abstract String getPageName();

    public String getSpm() {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getSpm.()Ljava/lang/String;", new Object[]{this});
        } else {
            // Joins the two segments with a dot: if getSpmB returns "x", the result is "a2ha4.x",
            // and a null B gives "a2ha4.null".
            return getSpmA() + "." + getSpmB();
        }
    }

    public String getSpmA() {
        if( $ipChange != null && $ipChange instanceof IpChange) {
            return (String)$ipChange.ipc$dispatch("getSpmA.()Ljava/lang/String;", new Object[]{this});
        } else {
            return "a2ha4";
        }
    }

    public abstract boolean isActivity();

    public abstract String getSpmB();

}
