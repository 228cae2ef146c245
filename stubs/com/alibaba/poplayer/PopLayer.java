// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served). Layers are described by configs that the app's adapters read from remote config; the stand-in sets
// the adapters up and keeps track of the current activity, but shows a layer only when a view asks.
package com.alibaba.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.ILayerMgrAdapter;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PopLayer {

    /**
     * Marks an activity whose fragments may trigger layers of their own.
     */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    @java.lang.annotation.Target(java.lang.annotation.ElementType.TYPE)
    public @interface PopupAllowedFromFragment {
    }
    private static final String VERSION = "1.0";

    private static PopLayer sReference;

    private final IFaceAdapter faceAdapter;
    private final IConfigAdapter[] configAdapters;
    private final ILayerMgrAdapter layerMgrAdapter;
    private final List<Class<? extends PopLayerBaseView>> viewTypes = new ArrayList<>();
    private Application application;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public PopLayer(IFaceAdapter faceAdapter, IConfigAdapter pageAdapter, IConfigAdapter appAdapter, IConfigAdapter viewAdapter, ILayerMgrAdapter layerMgrAdapter) {
        this.faceAdapter = faceAdapter;
        this.configAdapters = new IConfigAdapter[]{pageAdapter, appAdapter, viewAdapter};
        this.layerMgrAdapter = layerMgrAdapter;
        sReference = this;
    }

    public static PopLayer getReference() {
        return sReference;
    }

    public void setup(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (isValidActivity(activity)) {
                    currentActivity = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
        faceAdapter.registerNavPreprocessor(application, this);
        faceAdapter.registerTrackViewTypes(application, this);
        for (IConfigAdapter adapter : configAdapters) {
            adapter.initializeConfigContainer(application, this);
            adapter.addConfigObserver(application, this);
        }
        layerMgrAdapter.initializeConfigContainer(LayerManager.instance());
        layerMgrAdapter.addConfigObserver(LayerManager.instance());
    }

    public String getVersion() {
        return VERSION;
    }

    public void registerViewType(Class<? extends PopLayerBaseView> viewType) {
        if (viewType != null && !viewTypes.contains(viewType)) {
            viewTypes.add(viewType);
        }
    }

    // Configs of the domain were replaced in the cache; they are read again when a layer is asked for.
    public void updateCacheConfigAsync(int domain) {
    }

    public String getActivityInfo(Activity activity) {
        return null;
    }

    public boolean isValidConfig(BaseConfigItem item) {
        return true;
    }

    public boolean isValidActivity(Activity activity) {
        return true;
    }

    protected Activity internalGetCurrentActivity() {
        return currentActivity.get();
    }

    public void onPopped(int mode, Context context, View popLayerView) {
    }

    protected void onDisplayed(Context context, PopLayerBaseView view) {
    }

    protected void onDismissed(Context context, PopLayerBaseView view) {
    }

    public void notifyDisplayed(Context context, PopLayerBaseView view) {
        onDisplayed(context, view);
    }

    public void notifyDismissed(Context context, PopLayerBaseView view) {
        onDismissed(context, view);
    }

    public void navToUrl(Context context, String url) {
        faceAdapter.navToUrl(context, url);
    }
}
