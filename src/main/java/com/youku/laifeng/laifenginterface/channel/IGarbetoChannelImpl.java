/*
 * Resolves the app's ttid and pid through a layered lookup and keeps them in one shared instance.
 * Each getter tries, in order, a cached field, local preferences keyed by the simple version name,
 * a string resource of the app's package, and then a hard-coded default. A value found past the
 * preferences step is written back to preferences.
 */
package com.youku.laifeng.laifenginterface.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.app.IAppInfoImpl;
import com.youku.laifeng.laifenginterface.util.AppUtil;

public class IGarbetoChannelImpl implements IGarbetoChannel {
    private static transient IpChange $ipChange;
    private static final String TAG = "IGarbetoChannelImpl";
    private static IGarbetoChannelImpl sInstance;

    private String mYkpid;
    private String mTtid;

    private static final String DEFAULT_PID = "111_22%7C44%7C66666%7C0___";
    private static final String DEFAULT_CHANNEL_ID = "10020523";

    /**
     * Lazily creates the shared instance under a class lock, re-checking for null inside the lock
     * so that two first callers do not build two instances.
     */
    public static IGarbetoChannelImpl getInstance() {
        // When AndroidInstantRuntime.support reports a handler for this id, the call and its
        // arguments go to $ipChange instead of the body below, and every method here starts this
        // way.
        if (AndroidInstantRuntime.support($ipChange, "17848")) {
            return (IGarbetoChannelImpl) $ipChange.ipc$dispatch("17848", new Object[0]);
        } else {
            if (sInstance == null) {
                synchronized (IGarbetoChannelImpl.class) {
                    if (sInstance == null) {
                        sInstance = new IGarbetoChannelImpl();
                    }
                }
            }

            return sInstance;
        }
    }

    /**
     * Looks up a string resource by name in the application context's package and returns an empty
     * string when no such resource exists.
     */
    public String getStringRes(String key) {
        if (AndroidInstantRuntime.support($ipChange, "17849")) {
            return (String) $ipChange.ipc$dispatch("17849", new Object[]{this, key});
        } else {
            Context context = IAppInfoImpl.getInstance().getApplicationContext();
            int identifier = context.getResources().getIdentifier(key, "string", context.getPackageName());
            Log.d("IGarbetoChannelImpl", "identifier = " + identifier);
            String value = "";
            // getIdentifier yields 0 for an unknown name, so a key such as "ttid" with no matching
            // resource leaves the value empty.
            if (identifier > 0) {
                value = context.getString(identifier);
            }

            Log.d("IGarbetoChannelImpl", key + " = " + value);
            return value;
        }
    }

    @Override
    public String getTtid() {
        if (AndroidInstantRuntime.support($ipChange, "17888")) {
            return (String) $ipChange.ipc$dispatch("17888", new Object[]{this});
        } else {
            if (this.mTtid == null) {
                // The key carries the version name, so after an update to version V the value
                // stored under the old key is not read and the resource is consulted again.
                String key = "ttid_" + AppUtil.getSimpleVersionName();
                String ttid = GarbetoInvoker.spLocalConfig().getString(key, "");
                if (TextUtils.isEmpty(ttid)) {
                    ttid = this.getStringRes("ttid");
                    if (TextUtils.isEmpty(ttid)) {
                        ttid = "10020523";
                    }

                    // Written only when preferences held nothing, so the resource or default value
                    // found once is reused by later runs of the same version.
                    GarbetoInvoker.spLocalConfig().putString(key, ttid);
                }

                this.mTtid = ttid;
            }

            Log.d("IGarbetoChannelImpl", "channelId = " + this.mTtid);
            return this.mTtid;
        }
    }

    @Override
    public String getPid() {
        if (AndroidInstantRuntime.support($ipChange, "17890")) {
            return (String) $ipChange.ipc$dispatch("17890", new Object[]{this});
        } else {
            // Uses the same cache, preferences, resource and default order as getTtid, with key
            // ykpid_ plus the version name and resource name ykpid.
            if (this.mYkpid == null) {
                String key = "ykpid_" + AppUtil.getSimpleVersionName();
                String ykpid = GarbetoInvoker.spLocalConfig().getString(key, "");
                if (TextUtils.isEmpty(ykpid)) {
                    ykpid = this.getStringRes("ykpid");
                    if (TextUtils.isEmpty(ykpid)) {
                        ykpid = "111_22%7C44%7C66666%7C0___";
                    }

                    GarbetoInvoker.spLocalConfig().putString(key, ykpid);
                }

                this.mYkpid = ykpid;
            }

            Log.d("IGarbetoChannelImpl", "ykpid = " + this.mYkpid);
            return this.mYkpid;
        }
    }

    @Override
    public String getMtlBuildId() {
        if (AndroidInstantRuntime.support($ipChange, "17892")) {
            return (String) $ipChange.ipc$dispatch("17892", new Object[]{this});
        } else {
            // Not cached: each call reads the build_id resource again and yields an empty string
            // if it is absent.
            return this.getStringRes("build_id");
        }
    }

    @Override
    public String getChannelTTID() {
        if (AndroidInstantRuntime.support($ipChange, "17911")) {
            return (String) $ipChange.ipc$dispatch("17911", new Object[]{this});
        } else {
            // Combines the resolved ttid with the version name, so ttid 10020523 and version V
            // give 10020523@garbeto_android_V.
            return String.format("%s@garbeto_android_%s", this.getTtid(), AppUtil.getSimpleVersionName());
        }
    }
}
