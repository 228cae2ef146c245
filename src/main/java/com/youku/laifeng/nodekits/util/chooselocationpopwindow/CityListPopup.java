/*
 * Shows one area-picking dropdown at a time, tracked in the static popupWindow. show() first
 * closes any open one, then builds a full-screen grid popup below the anchor. It fills the grid
 * from the shared area cache or, when that is empty, from an area-list request whose parsed result
 * also becomes the cache. The areas list and the adapter's names are filled together, so a grid
 * position indexes both. A tap on an area or on the shadow dismisses the window, and every
 * dismissal reaches OnAreaPicked.onDismiss, after onPicked when an area was tapped.
 */
package com.youku.laifeng.nodekits.util.chooselocationpopwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.homepage.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

/**
 * The popup of areas under a city tab or title: the area list comes from the area service (and is
 * kept in LocalAreaNameBean.mAreaNameCache); tapping an area hands it to the picker and closes
 * the popup.
 */
class CityListPopup {

    interface OnAreaPicked {
        void onPicked(LocalAreaNameBean area);

        void onDismiss();
    }

    private static PopupWindow popupWindow;

    static boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    static void close() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    static void show(View anchor, Context context, final OnAreaPicked picked) {
        close();
        View root = LayoutInflater.from(context).inflate(R.layout.lf_nk_pop_choose_city, null);
        final MyGridView grid = (MyGridView) root.findViewById(R.id.lf_nk_city_grid);
        View shadow = root.findViewById(R.id.lf_nk_city_shadow);
        final List<LocalAreaNameBean> areas = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        grid.setAdapter(adapter);
        final PopupWindow window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setAnimationStyle(R.style.lf_pop_top_anim);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only clear the shared reference if it still points at this window, so dismissing
                // an older popup cannot forget a newer one.
                if (popupWindow == window) {
                    popupWindow = null;
                }
                picked.onDismiss();
            }
        });
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap outside the filled range; the popup is dismissed either
                // way.
                if (position < areas.size()) {
                    picked.onPicked(areas.get(position));
                }
                window.dismiss();
            }
        });
        // Assigned before the data arrives, so close() and isShowing() see this window while the
        // request runs.
        popupWindow = window;
        window.showAsDropDown(anchor);
        // A non-empty cache is reused with no request; a non-Activity context with an empty cache
        // leaves the grid empty.
        if (LocalAreaNameBean.mAreaNameCache != null && !LocalAreaNameBean.mAreaNameCache.isEmpty()) {
            fill(areas, adapter, LocalAreaNameBean.mAreaNameCache);
        } else if (context instanceof Activity) {
            requestAreas((Activity) context, areas, adapter);
        }
    }

    /**
     * Rebuilds both lists together, skipping null entries and empty names so their indices stay
     * aligned; e.g. entries [a, null, b with an empty name] give one row, a.
     */
    private static void fill(List<LocalAreaNameBean> areas, ArrayAdapter<String> adapter, List<LocalAreaNameBean> list) {
        areas.clear();
        adapter.clear();
        for (LocalAreaNameBean area : list) {
            if (area != null && !TextUtils.isEmpty(area.name)) {
                areas.add(area);
                adapter.add(area.name);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static void requestAreas(Activity activity, final List<LocalAreaNameBean> areas, final ArrayAdapter<String> adapter) {
        Map<String, String> params = new HashMap<>();
        // The last stored coordinates and city code from LocalAreaUtil go with the request.
        params.put("longitude", LocalAreaUtil.readLongitude());
        params.put("latitude", LocalAreaUtil.readLatitude());
        params.put("areacode", LocalAreaUtil.readCityCode());
        LFHttpClient.getInstance().get(activity, RestAPI.getInstance().LF_GET_AREA_LIST, params,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        // A failed response, or one with no "areacodes" string, leaves the grid as
                        // it is and the cache unchanged.
                        if (!response.isSuccess()) {
                            return;
                        }
                        JSONObject jo = JSON.parseObject(response.responseData);
                        String json = jo == null ? null : jo.getString("areacodes");
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        // The parsed list replaces the shared cache, so later popups skip the
                        // request.
                        LocalAreaNameBean.mAreaNameCache = JSON.parseArray(json, LocalAreaNameBean.class);
                        fill(areas, adapter, LocalAreaNameBean.mAreaNameCache);
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    }
                });
    }
}
