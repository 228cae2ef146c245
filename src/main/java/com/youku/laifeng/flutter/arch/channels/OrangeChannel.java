/*
 * Exposes OrangeConfig remote configuration to Flutter. It can read a single key and subscribe to
 * changes in a whole group. getConfig replies with a two-element list. addGroupConfigObserver
 * registers a listener that pushes each update back to Dart by invoking orangeCallback on this
 * same channel. mObservedGroups tracks the groups that have listeners, so onReleaseChannel can
 * unregister them all, and removeGroupConfigObserver unregisters one group and drops it from the
 * set. groupName is read before any method is dispatched, so every call must carry it.
 */
package com.youku.laifeng.flutter.arch.channels;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.flutter.arch.BaseMethodChannel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrangeChannel extends BaseMethodChannel {
    private static transient IpChange $ipChange;
    public static final String CHANNEL_NAME = "com.youku.flutter/orange";

    private static final String KEYPARAMS_GROUP_NAME = "groupName";
    private static final String KEYPARAMS_KEY = "key";
    private static final String KEYPARAMS_DEFAULT_CONFIG = "defaultConfig";

    private static final String KEYRESULT_NAME = "orangeCallback";
    private static final String KEYRESULT_CONFIG_CONTENT = "configContent";
    private static final String KEYRESULT_EXTRA_INFO = "extraInfo";

    private static final String METHOD_GET_CONFIG = "getConfig";
    private static final String METHOD_ADD_GROUP_CONFIG_OBSERVER = "addGroupConfigObserver";
    private static final String METHOD_REMOVE_GROUP_CONFIG_OBSERVER = "removeGroupConfigObserver";

    /**
     * The groups registered through this channel. Because it is a Set, a repeated add records the
     * group once, and one remove or release drops it.
     */
    private final Set<String> mObservedGroups = new HashSet<>();

    public OrangeChannel(Context context) {
        super(context);
    }

    @Override
    protected void onReleaseChannel() {
        if(AndroidInstantRuntime.support($ipChange,"31700")){
            $ipChange.ipc$dispatch("31700",new Object[]{this});
        }
        // Unregisters each tracked group by name, then clears the set, so a second release
        // unregisters nothing.
        for (String observedGroup : mObservedGroups) {
            OrangeConfig.getInstance().unregisterListener(new String[]{observedGroup});
        }
        mObservedGroups.clear();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        if(AndroidInstantRuntime.support($ipChange,"31704")){
            $ipChange.ipc$dispatch("31704",new Object[]{this,methodCall,result});
            return;
        }
        // groupName must be present for every method, including unknown ones, or toString throws
        // NullPointerException.
        final String groupName = methodCall.argument(KEYPARAMS_GROUP_NAME).toString();
        switch (methodCall.method) {
            case METHOD_GET_CONFIG :
                String key = (String)methodCall.argument(KEYPARAMS_KEY);
                String defaultConfig = (String)methodCall.argument(KEYPARAMS_DEFAULT_CONFIG);

                // The reply has the shape [configValue, isDefault]. A null key replies ["", false]
                // without querying OrangeConfig.
                List<Object> resultList = new ArrayList<>(2);
                if (key == null) {
                    resultList.add("");
                    resultList.add(false);
                    result.success(resultList);
                    return;
                }
                String config = OrangeConfig.getInstance().getConfig(groupName, key, defaultConfig);
                resultList.add(config);
                // The flag is true whenever the returned value equals defaultConfig, even if the
                // remote value only happens to match it, and it is false for a null result. For
                // example, with default on, a remote on gives [on, true] and a remote off gives
                // [off, false].
                resultList.add((config != null && config.equals(defaultConfig)));
                result.success(resultList);
                break;
            case METHOD_ADD_GROUP_CONFIG_OBSERVER :
                // The listener keeps groupName and sends Dart a map of groupName, configContent
                // and a null extraInfo. The namespace argument is not forwarded.
                OrangeConfig.getInstance().registerListener(
                    new String[]{groupName},
                    new OConfigListener() {
                        @Override
                        public void onConfigUpdate(String namespace, Map<String, String> configContent) {
                            if(AndroidInstantRuntime.support($ipChange,"31630")){
                                $ipChange.ipc$dispatch("31630",new Object[]{this,namespace,configContent});
                                return;
                            }
                            Map<String, Object> orangeMap = new HashMap<>();
                            orangeMap.put(KEYPARAMS_GROUP_NAME, groupName);
                            orangeMap.put(KEYRESULT_CONFIG_CONTENT, configContent);
                            orangeMap.put(KEYRESULT_EXTRA_INFO, null);
                            // Dart's reply to orangeCallback is not used; its handlers only offer
                            // the call to $ipChange.
                            getChannel().invokeMethod(
                                KEYRESULT_NAME,
                                orangeMap,
                                new MethodChannel.Result() {
                                    @Override
                                    public void success(Object o) {
                                        if(AndroidInstantRuntime.support($ipChange,"31398")){
                                            $ipChange.ipc$dispatch("31398",new Object[]{this,o});
                                            return;
                                        }
                                    }

                                    @Override
                                    public void error(String s, String s1, Object o) {
                                        if(AndroidInstantRuntime.support($ipChange,"31400")){
                                            $ipChange.ipc$dispatch("31400",new Object[]{this,s,s1,o});
                                            return;
                                        }
                                    }

                                    @Override
                                    public void notImplemented() {
                                        if(AndroidInstantRuntime.support($ipChange,"31433")){
                                            $ipChange.ipc$dispatch("31433",new Object[]{this});
                                            return;
                                        }
                                    }
                                }
                            );
                        }
                    },
                    false
                );
                // The group is recorded after registration, so that release and removal can find
                // it.
                mObservedGroups.add(groupName);
                result.success(null);
                break;
            case METHOD_REMOVE_GROUP_CONFIG_OBSERVER :
                OrangeConfig.getInstance().unregisterListener(new String[]{groupName});
                // Removing a group that was never added is allowed, since Set.remove on a missing
                // entry changes nothing.
                mObservedGroups.remove(groupName);
                result.success(null);
                break;
            default :
                // Unknown method names are answered with true, not with notImplemented.
                result.success(true);
        }
    }
}
