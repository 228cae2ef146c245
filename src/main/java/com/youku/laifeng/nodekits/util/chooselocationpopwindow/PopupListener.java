/*
 * Told by CityPickerPopup after a pick is saved and on every dismissal.
 */
package com.youku.laifeng.nodekits.util.chooselocationpopwindow;

public interface PopupListener {

    void onCitySelected();

    void dismiss();
}
