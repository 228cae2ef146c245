/*
 * Opens the area popup and, for a tapped area, saves its code (as text) and name through
 * LocalAreaUtil before telling the optional listener. Because the popup dismisses after a pick,
 * the listener hears onCitySelected and then dismiss.
 */
package com.youku.laifeng.nodekits.util.chooselocationpopwindow;

import android.content.Context;
import android.view.View;

import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;

/**
 * Area picker of the city sub page: the picked area is saved in LocalAreaUtil.
 */
public class CityPickerPopup {

    public static void show(View anchor, Context context, final PopupListener listener) {
        CityListPopup.show(anchor, context, new CityListPopup.OnAreaPicked() {
            @Override
            public void onPicked(LocalAreaNameBean area) {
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
}
