/*
 * Each call goes from a room part to the playback widget: an action takes its name with one
 * parameter map or a list of maps, views go into the control plugin at an index or into the danmu
 * plugin, and the event listeners and the program update return their results as maps.
 */
package com.youku.live.dsl.widgets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

/**
 * What the room's other parts may ask of the playback widget: player actions, views and danmaku
 * put into the player's layers, and listeners of the player's events.
 */
public interface IDagoLivePlaybackInjectorInterface {

    /**
     * Result callback shared by the four listener setters and both listeners of
     * injectorUpdateProgram.
     */
    interface IResultListener {
        void onResult(Map<String, Object> result);
    }

    void injectorPlayerAction(String action, Map<String, Object> params);

    void injectorPlayerAction(String action, List<Map<String, Object>> list);

    void injectorChangeMoreView();

    void injectorClearDanmu();

    void injectorInsertDanmu(List<Map<String, Object>> list);

    void injectorInsertView2ControlPlugin(View view, LinearLayout.LayoutParams params, int index);

    void injectorInsertView2DanmuPlugin(View view, RelativeLayout.LayoutParams params);

    void injectorSetProgressListener(IResultListener listener);

    void injectorSetPtsEventListener(IResultListener listener);

    void injectorSetRotateEventListener(IResultListener listener);

    void injectorSetSeiEventListener(IResultListener listener);

    void injectorSupplyTopLayer(FrameLayout topLayer);

    void injectorUpdateDanmuConfig(Map<String, Object> config);

    void injectorUpdateProgram(Map<String, Object> program, IResultListener firstListener, IResultListener secondListener);
}
