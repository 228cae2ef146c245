package com.youku.arch.v2.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.kaleidoscope.dto.KaleidoscopeConfigDTO;
import com.alibaba.kaleidoscope.render.plugin.Plugin;
import com.youku.arch.v2.core.IContext;

import java.util.HashMap;

/**
 * Shows a weex component: a WeexView that loads the component's bundle with the component's JSON
 * as its data.
 */
public class WeexRenderPlugin<T> extends Plugin {

    private final IContext mPageContext;
    private WeexView mWeexView;

    public WeexRenderPlugin(IContext pageContext) {
        mPageContext = pageContext;
    }

    @Override
    public View onCreateView(Context context, KaleidoscopeConfigDTO config, ViewGroup parent) {
        mWeexView = new WeexView(context);
        mWeexView.setHandler(new Handler(Looper.getMainLooper()));
        return mWeexView;
    }

    @Override
    public void onBindData(Context context, Object data) {
        if (mWeexView == null || !(config instanceof WeexConfig) || ((WeexConfig) config).weexUrl == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", data);
        mWeexView.load(((WeexConfig) config).weexUrl, params, null);
    }
}
