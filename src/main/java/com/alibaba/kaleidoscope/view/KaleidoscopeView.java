/*
 * FrameLayout that walks a list of configs to find a render plugin for its module, loads it, binds
 * the data stored under the chosen config's type, and reports each step through an integer state.
 * Every state change goes through updateState, which lets dispatchState notify one OnLoadListener
 * and the listeners taken from ListenerRegistry. Data or user info given while a load or bind is
 * under way is held as pending and applied with a rebind once the view renders. A render failure
 * disables the failing config and tries the next matching plugin, falling to state 5 when none is
 * left.
 */
package com.alibaba.kaleidoscope.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.kaleidoscope.KaleidoscopeSettings;
import com.alibaba.kaleidoscope.report.ErrorReporter;
import com.alibaba.kaleidoscope.plugin.PluginRegistry;
import com.alibaba.kaleidoscope.listener.ListenerRegistry;
import com.alibaba.kaleidoscope.dto.KaleidoscopeConfigDTO;
import com.alibaba.kaleidoscope.dto.KaleidoscopeError;
import com.alibaba.kaleidoscope.renderplugin.RenderPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KaleidoscopeView<D, C extends KaleidoscopeConfigDTO> extends FrameLayout implements OnLoadListener {
    /**
     * Copy-on-write, so dispatch loops see a stable snapshot even if setModuleName appends
     * listeners meanwhile.
     */
    private List<OnLoadListener> listeners;
    private HashMap<String, Object> userInfoString;
    private HashMap<String, Object> pendingUserInfoString;
    private OnLoadListener onLoadListener;
    private boolean useKSViewAsRootView = false;
    // 1 初始, 2 插件已加载, 3 绑定数据中, 4 数据已绑定, 5 无可用插件, 6 已交给 ErrorReporter
    private int stateInternal;
    private String moduleName;
    private RenderPlugin renderPlugin = null;
    private String typeCode;
    private String cacheGroup;
    private Context context;
    private boolean recycleEnable;//是否支持复用
    private Handler handler;
    /**
     * Config whose plugin is active; loadPlugin skips it, and a render failure sets its isAble to
     * 0.
     */
    private C currentConfig;
    private KaleidoscopeView selfView;
    private HashMap<String, D> pendingDatas;
    /**
     * Keyed by config type; bindData passes only the entry for the current config's type.
     */
    private HashMap<String, D> datas;
    private ArrayList<C> configList;
    private ArrayList<C> configs;

    /**
     * moduleName is still null here, so the registry is queried with null; setModuleName adds that
     * module's listeners later.
     */
    public KaleidoscopeView(@NonNull Context context) {
        super(context);
        selfView = this;
        setStateInternal(1);
        listeners = new CopyOnWriteArrayList<>();
        if (ListenerRegistry.getInstance().getListeners(moduleName) != null) {
            listeners.addAll(ListenerRegistry.getInstance().getListeners(moduleName));
        }
    }

    public KaleidoscopeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        selfView = this;
        setStateInternal(1);
        listeners = new CopyOnWriteArrayList<>();
        if (ListenerRegistry.getInstance().getListeners(moduleName) != null) {
            listeners.addAll(ListenerRegistry.getInstance().getListeners(moduleName));
        }
    }

    public KaleidoscopeView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selfView = this;
        setStateInternal(1);
        listeners = new CopyOnWriteArrayList<>();
        if (ListenerRegistry.getInstance().getListeners(moduleName) != null) {
            listeners.addAll(ListenerRegistry.getInstance().getListeners(moduleName));
        }
    }

    /**
     * Picks the first config in list order whose type has a plugin for this module, whose isAble
     * is not 0, and which is not the current one. Example: current A fails (isAble 0), B has no
     * plugin, C has one, so C is chosen and marked isAble 1. renderPlugin is not cleared here;
     * handleError clears it first, so a miss there ends in state 5.
     */
    private void loadPlugin() {
        for (C config : configList) {
            if (PluginRegistry.getInstance().hasPlugin(moduleName, config.type) && config.isAble != 0) {
                if (config != currentConfig) {
                    renderPlugin = PluginRegistry.getInstance().getPluginProvider(moduleName, config.type).getPlugin(this);
                    renderPlugin.setOnLoadListener(this);
                    config.isAble = 1;
                    currentConfig = config;
                    break;
                }
            }
        }
        if (renderPlugin != null) {
            // Stored before load starts, so isBusy is true while the plugin loads.
            setStateInternal(2);
            renderPlugin.load(context, currentConfig);
        } else {
            setStateInternal(5);
        }

    }

    private void bindData() {
        if (renderPlugin != null) {
            // State 3 makes isBusy true, so setDatas and setUserInfoString calls during rendering
            // are kept as pending. datas must be set by now, since a null map throws on get.
            setStateInternal(3);
            Log.d("Kaleidoscope.KSView", "bindDataImp type " + currentConfig.type + "\n---------\n" + datas);
            renderPlugin.bindData(context, currentConfig, datas.get(currentConfig.type));
        } else {
            setStateInternal(5);
        }
    }

    @Override
    public void onViewRendered(RenderPlugin renderPlugin, View view, int width, int height) {
        // As root view, the plugin's view replaces all children and this view is reported as the
        // rendered one.
        if (useKSViewAsRootView) {
            removeAllViews();
            addView(view);
        }

        // When data or user info came in during render, each pending value that came in replaces
        // the current one and a rebind runs instead of reporting completion.
        if (pendingDatas == null && pendingUserInfoString == null) {
            if (useKSViewAsRootView) {
                updateState(4, selfView, width, height);
            } else {
                updateState(4, view, width, height);
            }
        } else {
            if (pendingDatas != null) {
                datas = pendingDatas;
            }
            if (pendingUserInfoString != null) {
                userInfoString = pendingUserInfoString;
            }
            // Pending fields are cleared before the rebind, so only values arriving during that
            // new render cause a further round; the loop ends when none arrive.
            pendingDatas = null;
            pendingUserInfoString = null;
            bindData();
        }
    }

    @Override
    public void onViewRenderFailed(RenderPlugin renderPlugin, View rootView, KaleidoscopeError error) {
        // Disabling the config makes loadPlugin move on to the next matching one.
        currentConfig.isAble = 0;
        removeAllViews();
        handleError(error);
    }

    public void handleError(final KaleidoscopeError error) {
        // Cleared so loadPlugin's outcome alone decides: a fallback plugin is loaded, or state 5
        // dispatches a failure with error code 4.
        renderPlugin = null;
        loadPlugin();
        if (renderPlugin != null) {
            for (final OnLoadListener listener : listeners) {

            }
        }
        // Rebinds only when data was already supplied and a plugin was loaded.
        if (datas != null && renderPlugin != null) {
            bindData();
        }
    }

    @Override
    public void onFragmentRendered(RenderPlugin renderPlugin, Fragment fragment, int width, int height) {
        // Children are removed whatever useKSViewAsRootView is set to.
        removeAllViews();
        updateState(4, fragment, width, height);
    }

    /**
     * Runs before stateInternal is updated, so comparisons here see the previous state.
     */
    public void dispatchState(final int state, final Object object, final int width, final int height) {
        switch (state) {
            case 5:
                if (onLoadListener != null) {
                    onLoadListener.onViewRenderFailed(renderPlugin, selfView, new KaleidoscopeError(4, null));
                }
                for (final OnLoadListener listener : listeners) {
                    if (listener != null) {
                        listener.onViewRenderFailed(renderPlugin, selfView, new KaleidoscopeError(4, null));
                    }
                }
                break;
            case 2:
                if (stateInternal == 1) {
                    for (final OnLoadListener listener : listeners) {

                    }
                }
                break;
            case 3:
                if (stateInternal == 6) {
                    for (final OnLoadListener listener : listeners) {
                    }
                }
                break;
            case 4:
                // A second completion while already in state 4 is ignored; a rebind passes through
                // state 3 first, so it reports again.
                if (stateInternal != 4) {
                    if (object instanceof Fragment) {
                        if (onLoadListener != null) {
                            onLoadListener.onFragmentRendered(renderPlugin, (Fragment)object, width, height);
                        } else {
                            // The enclosing updateState stores 4 when this returns, so state 6 is
                            // held only until then.
                            ErrorReporter.getInstance().report(typeCode, selfView, cacheGroup);
                            setStateInternal(6);
                        }
                        for (final OnLoadListener listener : listeners) {
                            if (listener != null) {
                                listener.onFragmentRendered(renderPlugin, (Fragment)object, width, height);
                            }
                        }
                    } else if (object instanceof View) {
                        if (onLoadListener != null) {
                            onLoadListener.onViewRendered(renderPlugin, (View)object, width, height);
                        } else {
                            ErrorReporter.getInstance().report(typeCode, selfView, cacheGroup);
                            setStateInternal(6);
                        }
                        for (final OnLoadListener listener : listeners) {
                            if (listener != null) {
                                listener.onViewRendered(renderPlugin, (View)object, width, height);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getCacheGroup() {
        return cacheGroup;
    }

    public void setCacheGroup(String cacheGroup) {
        this.cacheGroup = cacheGroup;
    }

    /**
     * Each call appends that module's listeners to those already held, so calling it twice adds
     * them twice.
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
        if (ListenerRegistry.getInstance().getListeners(moduleName) != null) {
            listeners.addAll(ListenerRegistry.getInstance().getListeners(moduleName));
        }
    }

    public int getStateInternal() {
        return stateInternal;
    }

    public void setStateInternal(int stateInternal) {
        // Goes through updateState so every state change is dispatched.
        updateState(stateInternal, null, 0, 0);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setUseKSVasRootView(boolean isRootView) {
        this.useKSViewAsRootView = isRootView;
    }

    /**
     * While busy (states 2, 3, 6) the map waits in pendingDatas until the next onViewRendered;
     * otherwise it replaces datas without starting a bind.
     */
    public void setDatas(HashMap<String, D> datas) {
        if (isBusy()) {
            pendingDatas = datas;
        } else {
            this.datas = datas;
        }
    }

    public void updateState(final int state, final Object object, final int width, final int height) {
        if (KaleidoscopeSettings.isDebug) {
            Log.d("Kaleidoscope.KSView", "setStateInternal " + stateInternal + " to " + state);
        }
        // Dispatch comes first so dispatchState can compare the new state against the old one.
        dispatchState(state, object, width, height);
        this.stateInternal = state;
    }

    public void setRecycleEnable(boolean recycleEnable) {
        this.recycleEnable = recycleEnable;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public HashMap<String, Object> getUserInfoString() {
        return userInfoString;
    }

    public void setUserInfoString(HashMap<String, Object> userInfoString) {
        if (isBusy()) {
            pendingUserInfoString = userInfoString;
        } else {
            this.userInfoString = userInfoString;
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Idle states are 1 (initial), 4 (data bound) and 5 (no usable plugin).
     */
    public boolean isBusy() {
        return !(stateInternal == 1
                || stateInternal == 4
                || stateInternal == 5);
    }

    /**
     * Both fields point to the same list, so isAble changes made by loadPlugin are visible through
     * either.
     */
    public void setConfigs(ArrayList configs) {
        this.configs = configs;
        this.configList = configs;
    }
}
