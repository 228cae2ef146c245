package com.youku.live.widgets.protocol;

import android.content.Context;
import android.view.ViewGroup;

import com.youku.live.widgets.monitor.IPerfMonitor;

import java.util.List;
import java.util.Map;

/**
 * One room page of the widget engine: its options, its data store with change handlers, its
 * widgets and plugins, events, layers and recycled views.
 */
public interface IEngineInstance extends IPluginMananger, IViewMananger {
    Context getContext();

    IProps getOptions();

    ViewGroup getRootView();

    void runOnMainThread(Runnable runnable);

    void delayRunOnMainThread(Runnable runnable, int delayMillis);

    /**
     * The page's width in page units; sizes on the page are given against it.
     */
    int getStandardWidth();

    Object getData(String key);

    void putData(String key, Object value);

    void asyncPutData(String key, Object value);

    void asyncPutData(String key, Object value, Object extra);

    void removeData(String key);

    void addDataHandler(String key, IDataHandler handler);

    void addDataHandlers(String[] keys, IDataHandler handler);

    void removeDataHandler(String key, IDataHandler handler);

    void removeDataHandlers(String[] keys, IDataHandler handler);

    IPlugin findPluginByName(String name);

    IWidget findWidgetById(String id);

    List<IWidget> findWidgetsByName(String name);

    void lockPageable(String tag);

    void unlockPageable(String tag);

    boolean isPageable();

    IPerfMonitor getPerfMonitor();

    void addEventHandler(String type, IEventHandler handler);

    void deleteEventHandler(String type, IEventHandler handler);

    void postEvent(int mode, String type, Map<String, Object> message);

    String addLayer(String name);

    boolean removeLayer(String layerId);

    String showDialog(String name);

    String closeDialog(String layerId);
}
