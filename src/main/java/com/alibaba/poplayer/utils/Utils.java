/*
 * Static Android helpers for a pop-up layer: they read weak references, measure the status bar,
 * walk the view tree to find the top view or the content container, check whether a view is
 * attached, flatten a JSON object into a string map and convert dp to px. Each method stands
 * alone, with no shared state.
 */
package com.alibaba.poplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Utils {

    private Utils() {
        //no instance
    }

    /**
     * get instance from a WeakReference Container
     * @return instance if not null
     */
    public static <T> T getObjectFromWeak(WeakReference<T> weakObject) {
        // Returns null both when no reference is passed and when the referent has already been
        // collected.
        return weakObject == null ? null : weakObject.get();
    }

    /**
     * get status bar height px
     * @return height px
     */
    public static int getStatusBarHeight(Resources res) {
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    public static ViewGroup getTopView(Activity activity) {
        ViewGroup view = activity.findViewById(android.R.id.content);
        // Climbs while the parent is a View and stops at the first non-View parent, so the
        // outermost ViewGroup in the hierarchy is returned; the cast assumes every View parent is
        // a ViewGroup.
        for (; ; ) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof View) {
                view = (ViewGroup) viewParent;
                continue;
            }
            return view;
        }
    }

    public static boolean isInActivityContentView(View view) {
        ViewParent currParent = view.getParent();
        // Only ancestors are checked, not the view itself, so the content container passed in
        // returns false unless it is nested inside another one.
        while (currParent instanceof View) {
            View vParent = (View) currParent;
            if (android.R.id.content == vParent.getId()) {
                return true;
            }
            currParent = currParent.getParent();
        }

        return false;
    }

    public static boolean isAttachedToWindow(View view) {
        // Below KitKat this always returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Both checks must hold for false, so an attached view sitting exactly at screen
            // position (0,0) still counts as attached.
            if (location[0] == 0 && location[1] == 0 && !view.isAttachedToWindow()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 将param字符串解析成map
     */
    public static Map<String, String> getMapForJson(String jsonStr) {
        Map<String, String> jsonMap = null;
        try {
            // Any exception while parsing or iterating is caught below and yields null rather than
            // a partly filled map.
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            Set<String> sets = jsonObject.keySet();
            Iterator<String> keyIter = sets.iterator();
            jsonMap = new HashMap<String, String>();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                // Values that are not strings are returned in their string form.
                String value = jsonObject.getString(key);
                jsonMap.put(key, value);
            }
        } catch (Exception jsone) {
            jsone.printStackTrace();
            jsonMap = null;
        }
        return jsonMap;
    }

    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // which becomes 28.
        return (int) (dpValue * scale + 0.5F);
    }

}
