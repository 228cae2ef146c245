// Stand-in for the Weex renderer (com.taobao.weex, not served): one page instance. Weex pages run in its
// JavaScript engine, a native library that is not here, so a page given as script or by url ends in onException on
// the main thread. A page given as its plain form (JSON: "body", the native components it places, each a "type"
// registered with WXSDKEngine, or the engine's "text", with its "attr" and "style" in page units of 750 to the width,
// a text's "onclick" the module method a tap calls {"module", "method"}; "globalEvents", what a
// global event calls: {"module" or "component", "method"}, keyed by the event's name, or by name.action for an event
// whose data names an action (or a name), with "args", when given, the method's arguments taken from the event's data,
// each by its path of keys) is rendered: its components are created, and its global events call their methods.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;

import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final String ERR_ENGINE_NOT_AVAILABLE = "-1001";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;
    private final String instanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private final Map<String, Serializable> userTrackParams = new HashMap<>();
    private String bizType;
    private RenderContainer renderContainer;
    private IWXRenderListener renderListener;
    private View containerView;
    private FrameLayout rootView;
    private final List<WXComponent> components = new ArrayList<>();
    private final Map<String, WXModule> modules = new HashMap<>();
    private JSONObject globalEvents;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setRenderContainer(RenderContainer container) {
        this.renderContainer = container;
    }

    // The view of a rendered page (null before); there is no root component or timing without the engine.
    public View getRootView() {
        return rootView;
    }

    public WXComponent getRootComponent() {
        return null;
    }

    public WXPerformance getWXPerformance() {
        return null;
    }

    public Map<String, Serializable> getUserTrackParams() {
        return userTrackParams;
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
    }

    public void onRootCreated(WXComponent root) {
    }

    public void refreshInstance(String jsonData) {
    }

    public void destroy() {
        for (WXComponent component : components) {
            component.destroy();
        }
        components.clear();
        for (WXModule module : modules.values()) {
            if (module instanceof Destroyable) {
                ((Destroyable) module).destroy();
            }
        }
        modules.clear();
        renderListener = null;
        renderContainer = null;
    }

    public View getContainerView() {
        return containerView;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void renderByUrl(final String pageName, final String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (renderListener != null) {
                    renderListener.onException(WXSDKInstance.this, ERR_ENGINE_NOT_AVAILABLE, "weex engine is not available: " + url);
                }
            }
        });
    }

    // Renders a page from its source: a plain page is built; script, like renderByUrl, ends in onException.
    public void render(final String pageName, final String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject page = null;
                try {
                    page = JSON.parseObject(template);
                } catch (Exception e) {
                    page = null;
                }
                if (page != null && page.containsKey("body")) {
                    renderPage(page);
                } else if (renderListener != null) {
                    renderListener.onException(WXSDKInstance.this, ERR_ENGINE_NOT_AVAILABLE, "weex engine is not available: " + pageName);
                }
            }
        });
    }

    private void renderPage(JSONObject page) {
        globalEvents = page.getJSONObject("globalEvents");
        rootView = new FrameLayout(context);
        float ratio = context.getResources().getDisplayMetrics().widthPixels / 750f;
        JSONArray body = page.getJSONArray("body");
        for (int i = 0; body != null && i < body.size(); i++) {
            JSONObject node = body.getJSONObject(i);
            WXComponent component = createComponent(node.getString("type"), node.getJSONObject("attr"));
            View view = null;
            try {
                if (component != null) {
                    component.createView();
                    view = component.getHostView();
                }
            } catch (RuntimeException e) {
                // as the engine does, a component that fails to build is left out of the page
                e.printStackTrace();
            }
            if (view == null && "text".equals(node.getString("type"))) {
                view = text(node);
            } else if (view == null) {
                continue;
            } else {
                components.add(component);
            }
            JSONObject style = node.getJSONObject("style");
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (style != null) {
                params.width = style.containsKey("width") ? Math.round(style.getFloatValue("width") * ratio) : params.width;
                params.height = style.containsKey("height") ? Math.round(style.getFloatValue("height") * ratio) : params.height;
                params.leftMargin = Math.round(style.getFloatValue("left") * ratio);
                params.topMargin = Math.round(style.getFloatValue("top") * ratio);
            }
            rootView.addView(view, params);
        }
        if (renderContainer != null) {
            renderContainer.addView(rootView);
        }
        if (renderListener != null) {
            renderListener.onViewCreated(this, rootView);
            renderListener.onRenderSuccess(this, rootView.getWidth(), rootView.getHeight());
        }
    }

    // The engine's own text element: its "attr" "value", and a tap calls the module method that its "onclick" names.
    private View text(JSONObject node) {
        TextView text = new TextView(context);
        JSONObject attrs = node.getJSONObject("attr");
        text.setText(attrs != null ? attrs.getString("value") : "");
        final JSONObject onclick = node.getJSONObject("onclick");
        if (onclick != null) {
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invoke(module(onclick.getString("module")), onclick.getString("method"), null);
                }
            });
        }
        return text;
    }

    private WXComponent createComponent(String type, Map<String, Object> attrs) {
        Class<?> clazz = WXSDKEngine.getComponent(type);
        if (clazz == null) {
            return null;
        }
        BasicComponentData data = new BasicComponentData();
        if (attrs != null) {
            data.getAttrs().putAll(attrs);
        }
        try {
            return (WXComponent) clazz.getConstructor(WXSDKInstance.class, com.taobao.weex.ui.component.WXVContainer.class, BasicComponentData.class)
                    .newInstance(this, null, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // The page's module of the name, made for this page on its first call.
    private WXModule module(String name) {
        WXModule module = modules.get(name);
        Class<?> clazz = WXSDKEngine.getModule(name);
        if (module == null && clazz != null) {
            try {
                module = (WXModule) clazz.newInstance();
                module.mWXSDKInstance = this;
                modules.put(name, module);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return module;
    }

    // The page's handler of the event calls its module's or its components' method, with the event's data.
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        if (globalEvents == null) {
            return;
        }
        Object action = params != null ? params.get(params.containsKey("action") ? "action" : "name") : null;
        JSONObject handler = action != null && globalEvents.containsKey(eventName + "." + action)
                ? globalEvents.getJSONObject(eventName + "." + action) : globalEvents.getJSONObject(eventName);
        if (handler == null) {
            return;
        }
        List<Object> targets = new ArrayList<>();
        if (handler.containsKey("module")) {
            targets.add(module(handler.getString("module")));
        }
        for (WXComponent component : components) {
            if (component.getClass() == WXSDKEngine.getComponent(handler.getString("component"))) {
                targets.add(component);
            }
        }
        Map<String, Object> args = params;
        JSONObject paths = handler.getJSONObject("args");
        if (paths != null) {
            args = new HashMap<>();
            for (String key : paths.keySet()) {
                Object value = params;
                for (Object step : paths.getJSONArray(key)) {
                    value = value instanceof Map ? ((Map<?, ?>) value).get(step) : null;
                }
                args.put(key, value);
            }
        }
        for (Object target : targets) {
            invoke(target, handler.getString("method"), args);
        }
    }

    private static void invoke(Object target, String name, Map<String, Object> params) {
        for (Method method : target != null ? target.getClass().getMethods() : new Method[0]) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(JSMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = types[i].isAssignableFrom(HashMap.class) ? new HashMap<>(params != null ? params : new HashMap<String, Object>())
                        : types[i] == JSCallback.class ? NO_CALLBACK : null;
            }
            try {
                method.invoke(target, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }

    // What a module hands back goes to the page's script, which is not here.
    private static final JSCallback NO_CALLBACK = new JSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    public void onActivityCreate() {
    }

    public void onActivityStart() {
        for (WXComponent component : components) {
            component.onActivityStart();
        }
    }

    public void onActivityResume() {
        for (WXComponent component : components) {
            component.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (WXComponent component : components) {
            component.onActivityPause();
        }
    }

    public void onActivityStop() {
        for (WXComponent component : components) {
            component.onActivityStop();
        }
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
