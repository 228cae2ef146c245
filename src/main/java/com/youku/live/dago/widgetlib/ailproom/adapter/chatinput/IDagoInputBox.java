/*
 * Declares what a chat input box offers its host: setup from a context and data map, show and
 * close, a listener hook, and queries for its text, panel state and barrage options.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput;

import android.content.Context;

import java.util.Map;

public interface IDagoInputBox {

    public void initData(Context context, Map<String, Object> dataMap);

    public void show();

    public void close();

    boolean canClose();

    void setOnInputBoxListener(OnInputBoxListener onInputBoxListener);

    boolean isShowExpressionPanel();
    boolean isShowPanelContainer();
    void updatePanelContainerHeight(int keyboardHeight);
    boolean useBarrage();
    boolean useGlobeBarrage();

    CharSequence getInputText();
}
