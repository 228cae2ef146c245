/*
 * Hands page events to the layers whose show event matches the event's type. Each layer removes
 * itself through the shared close callback when it closes.
 */
package com.youku.arch.v2.poplayer;

import com.youku.kubus.Event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The layers of a page: each gets the page events named as its show event, and leaves when it
 * closes.
 */
public class PopLayerManager {

    public interface CloseCallback {
        void onClose(Poplayer poplayer);
    }

    /**
     * Copy-on-write, so a layer that closes while an event is being handed out is removed without
     * disturbing the loop in progress.
     */
    private final List<Poplayer> mPoplayers = new CopyOnWriteArrayList<>();

    private final CloseCallback mCloseCallback = new CloseCallback() {
        @Override
        public void onClose(Poplayer poplayer) {
            mPoplayers.remove(poplayer);
        }
    };

    public PopLayerManager(List<Poplayer> poplayers) {
        if (poplayers != null) {
            for (Poplayer poplayer : poplayers) {
                // The callback is set before the layer is listed, so every listed layer can remove
                // itself.
                poplayer.setCloseCb(mCloseCallback);
                mPoplayers.add(poplayer);
            }
        }
    }

    public void onReceiveEvent(Event event) {
        if (event == null) {
            return;
        }
        for (Poplayer poplayer : mPoplayers) {
            // Events with no type reach no layer, and preRequest is asked only of layers whose
            // show event matches. A layer that refuses stays listed for later events, and every
            // matching layer is asked.
            if (event.type != null && event.type.equals(poplayer.getShowEvent()) && poplayer.preRequest()) {
                poplayer.onReceiveEvent(event);
            }
        }
    }
}
