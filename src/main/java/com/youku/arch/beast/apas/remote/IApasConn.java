package com.youku.arch.beast.apas.remote;

import android.content.Context;

import java.util.Map;

/**
 * A connection to the APAS config: values by namespace and group, and listeners of their changes.
 */
public interface IApasConn {

    void init(Context context);

    String getConfig(String apasNs, String groupName, String defaultVal);

    boolean containsNamespace(String apasNs);

    Map getConfigs(String apasNs);

    void setRequestExtraInfo(String key, String value);

    boolean registerListener(String group, IApasUpdateListenerInterface apasListener);

    boolean unregisterListener(String group, IApasUpdateListenerInterface apasListener);
}
