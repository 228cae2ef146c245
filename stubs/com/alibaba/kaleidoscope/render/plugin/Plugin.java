// Stand-in for the Kaleidoscope render-plugin framework (com.alibaba.kaleidoscope, not served): a plugin that makes and fills the view of one component; create() and bind() run its hooks, and
// render events go to the bound listener.
package com.alibaba.kaleidoscope.render.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.kaleidoscope.core.holder.PluginHolder;
import com.alibaba.kaleidoscope.dto.KaleidoscopeConfigDTO;
import com.alibaba.kaleidoscope.render.listener.RenderListener;

import java.util.Map;

public abstract class Plugin {
    protected RenderListener renderListener;
    protected KaleidoscopeConfigDTO config;

    public abstract View onCreateView(Context context, KaleidoscopeConfigDTO config, ViewGroup parent);

    public void onBindData(Context context, Object data) {
    }

    public View create(Context context, KaleidoscopeConfigDTO config, ViewGroup parent) {
        this.config = config;
        return onCreateView(context, config, parent);
    }

    public void bind(Context context, Object data) {
        onBindData(context, data);
    }

    public void setRenderListener(RenderListener listener) {
        renderListener = listener;
    }

    public void bindHolder(PluginHolder holder) {
        renderListener = holder;
    }

    // An event from the host (for example the view becoming active); a plugin that cares overrides it.
    public void fireEvent(String action, Map<String, Object> data) {
    }
}
