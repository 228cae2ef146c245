/*
 * Reports failure and success events to AppMonitor's alarm channel under the module name in
 * MODULE_NAME, and getInstance lazily creates one shared instance. The shorter overloads delegate
 * with a null info map. The map-taking overloads build a Runnable and post it to the worker thread
 * of BackgroundTaskHub's task executor, so the caller returns before anything is committed. On the
 * worker, the Runnable assembles a comma-separated key=value detail string and passes it to
 * AppMonitor.Alarm. That string holds a fixed prefix, the current user's nickname and id when the
 * IUser service is available, the non-empty entries of info and a trailing msg pair.
 */
package com.youku.live.dsl.alarm;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;
import com.youku.live.widgets.BackgroundTaskHub;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class IYoukuLiveAlarmImp implements IYoukuLiveAlarm {
    private static transient IpChange $ipChange;

    private static final String MODULE_NAME = "YoukuLiveAlarm";

    /**
     * Shared instance, set on the first getInstance call and read outside the lock on the fast
     * path.
     */
    private static IYoukuLiveAlarm sInstance;

    public static IYoukuLiveAlarm getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37712")) {
            return (IYoukuLiveAlarm) ipChange.ipc$dispatch("37712", new Object[0]);
        }
        // The second null test inside the lock stops two threads that both saw null from each
        // creating an instance. The lock is taken on the interface's class object.
        if (sInstance == null) {
            synchronized (IYoukuLiveAlarm.class) {
                if (sInstance == null) {
                    sInstance = new IYoukuLiveAlarmImp();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void commitFail(final String biz, final String errorCode, final String errorMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37717")) {
            ipChange.ipc$dispatch("37717", new Object[]{this, biz, errorCode, errorMsg});
            return;
        }
        // Delegates with a null info map, so the detail string holds only the prefix, the user
        // pairs and msg.
        commitFail(biz, errorCode, errorMsg, null);
    }

    @Override
    public void commitFail(final String biz, final String errorCode, final String errorMsg, final Map<String, String> info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37722")) {
            ipChange.ipc$dispatch("37722", new Object[]{this, biz, errorCode, errorMsg, info});
            return;
        }
        // The Runnable captures the final parameters and runs later. This means info is iterated
        // at run time, not at call time, so changes made to the map after this call returns can
        // show up in the report.
        Runnable runnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37740")) {
                    ipChange.ipc$dispatch("37740", new Object[]{this});
                    return;
                }
                StringBuilder builder = new StringBuilder();
                // Every detail string starts with this literal pair, which is why each later field
                // is appended with a leading comma.
                builder.append("null=null");

                // When no IUser service is returned, the nickname and uid pairs are left out
                // entirely. When the service exists, each pair is written even if its value is
                // null, with an empty value, e.g. ",nickname=,uid=42".
                IUser service = Dsl.getService(IUser.class);
                if (service != null) {
                    String nickName = service.getNickName();
                    String uid = service.getId();

                    builder.append(",nickname=");
                    if(nickName != null){
                        builder.append(nickName);
                    }

                    builder.append(",uid=");
                    if(uid != null){
                        builder.append(uid);
                    }
                }

                if (info != null) {
                    Set keySet = info.entrySet();
                    Map.Entry entry = null;
                    for (Iterator iterator = keySet.iterator(); iterator.hasNext(); ) {
                        entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        // Entries whose key or value is null or empty are skipped. Example: no
                        // user service, info {room=7, tag=""} and errorMsg "timeout" give
                        // "null=null,room=7,msg=timeout".
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            builder.append(",");
                            builder.append(key);
                            builder.append("=");
                            builder.append(value);
                        }
                    }
                }
                // errorMsg goes into the detail string as the last pair and is also passed on its
                // own to AppMonitor after errorCode. A null errorMsg is appended as the text
                // "null".
                builder.append(",msg=").append(errorMsg);
                AppMonitor.Alarm.commitFail(MODULE_NAME, biz, builder.toString(), errorCode, errorMsg);
            }
        };
        // Only the posting runs on the calling thread; reading the user, building the string and
        // committing all happen later inside the Runnable.
        BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(runnable);
    }

    @Override
    public void commitSuccess(final String biz, final String monitorPoint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37726")) {
            ipChange.ipc$dispatch("37726", new Object[]{this, biz, monitorPoint});
            return;
        }
        // Delegates with a null info map.
        commitSuccess(biz, monitorPoint, null);
    }

    @Override
    public void commitSuccess(final String biz, final String monitorPoint, final Map<String, String> info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37731")) {
            ipChange.ipc$dispatch("37731", new Object[]{this, biz, monitorPoint, info});
            return;
        }
        // Builds the same detail string as commitFail, except that the trailing msg pair carries
        // monitorPoint.
        Runnable runnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37671")) {
                    ipChange.ipc$dispatch("37671", new Object[]{this});
                    return;
                }
                StringBuilder builder = new StringBuilder();
                builder.append("null=null");

                IUser service = Dsl.getService(IUser.class);
                if (service != null) {
                    String nickName = service.getNickName();
                    String uid = service.getId();

                    builder.append(",nickname=");
                    if(nickName != null){
                        builder.append(nickName);
                    }

                    builder.append(",uid=");
                    if(uid != null){
                        builder.append(uid);
                    }
                }

                if (info != null) {
                    Set keySet = info.entrySet();
                    Map.Entry entry = null;
                    for (Iterator iterator = keySet.iterator(); iterator.hasNext(); ) {
                        entry = (Map.Entry) iterator.next();
                        String key = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            builder.append(",");
                            builder.append(key);
                            builder.append("=");
                            builder.append(value);
                        }
                    }
                }
                builder.append(",msg=").append(monitorPoint);
                // Success commits pass only module, biz and the detail string, so monitorPoint
                // reaches AppMonitor only inside that string.
                AppMonitor.Alarm.commitSuccess(MODULE_NAME, biz, builder.toString());
            }
        };
        BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(runnable);
    }
}
