/*
 * Loads a page's view-type configs from a raw resource and keeps them by type. The last path
 * segment of the given address names the raw resource; its bytes are read fully, decoded as UTF-8
 * and parsed by fastjson into ViewTypeConfig entries. A missing context, path or resource, or a
 * read or parse failure, is logged and yields an empty lookup rather than an exception.
 */
package com.youku.arch.v2.adapter;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.youku.arch.util.Logger2;
import com.youku.laifeng.baselib.utils.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view types of a page, read from its component config file (a JSON list of ViewTypeConfig
 * entries named as "android.resource://<page>/raw/<file>").
 */
public class ViewTypeSupport {

    private static final String TAG = "OneArch.ViewTypeSupport";

    private final Map<Integer, ViewTypeConfig> mConfigs = new HashMap<>();

    public static ViewTypeSupport parseConfig(String path) {
        ViewTypeSupport support = new ViewTypeSupport();
        Context context = AppContext.getContext();
        if (path == null || context == null) {
            return support;
        }
        List<String> segments = Uri.parse(path).getPathSegments();
        String name = segments.isEmpty() ? null : segments.get(segments.size() - 1);
        int rawId = name == null ? 0 : context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (rawId == 0) {
            Logger2.e(TAG, "no component config " + path);
            return support;
        }
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            List<ViewTypeConfig> configs = JSON.parseArray(out.toString("UTF-8"), ViewTypeConfig.class);
            if (configs != null) {
                for (ViewTypeConfig config : configs) {
                    // Entries that share a type overwrite earlier ones, so the last one in the
                    // file wins.
                    support.mConfigs.put(config.getType(), config);
                }
            }
        } catch (Exception e) {
            Logger2.e(TAG, "component config " + path + " " + e.getMessage());
        }
        return support;
    }

    /**
     * The config of the view type, or null when the config file has none.
     */
    public ViewTypeConfig getViewTypeConfig(int viewType) {
        return mConfigs.get(viewType);
    }
}
