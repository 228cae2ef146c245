/*
 * Wraps CityListPopup: show opens it at the anchor and forwards its two events, while isShowing
 * and close reach the same popup.
 */
package com.youku.laifeng.nodekits.util.chooselocationpopwindow;

import android.content.Context;
import android.view.View;

import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;

/**
 * Area picker of the home screen's city tab: the picked area becomes LocationCache's city.
 */
public class ChooseLocationPopWindow {

    public static void show(View anchor, Context context, final OnCitySelectListener listener) {
        CityListPopup.show(anchor, context, new CityListPopup.OnAreaPicked() {
            @Override
            public void onPicked(LocalAreaNameBean area) {
                // The area is stored before the listener runs, so onCitySelected can already read
                // the new city; the area code is stored as a string through String.valueOf.
                LocalAreaUtil.saveKeyCityData(String.valueOf(area.areacode), area.name);
                if (listener != null) {
                    listener.onCitySelected();
                }
            }

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }

    public static boolean isShowing() {
        return CityListPopup.isShowing();
    }

    public static void close() {
        CityListPopup.close();
    }
}
