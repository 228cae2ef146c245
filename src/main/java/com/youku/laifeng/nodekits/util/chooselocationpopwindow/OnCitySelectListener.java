/*
 * Two hooks: one when a city is picked, one on dismissal.
 */
package com.youku.laifeng.nodekits.util.chooselocationpopwindow;

public interface OnCitySelectListener {

    void onCitySelected();

    void dismiss();
}
