/*
 * Keeps one process-wide AliRtcEngine reference behind a lazily created singleton so the engine
 * can be torn down from one place. Callers pass the engine in with setAliRtcEngine, and destroy
 * then leaves any active call, stops the audio player, destroys the engine and drops the
 * reference, unless the floating window is showing.
 */
package com.youku.live.laifengcontainer.wkit.widget.voicemic;

import android.util.Log;

import com.alivc.rtc.AliRtcEngine;
import com.youku.live.laifengcontainer.wkit.ui.floatingwindow.FloatingWindowManager;

public class AliRtcEngineWrapper {
    private AliRtcEngine mAliRtcEngine;

    private AliRtcEngineWrapper() {
    }

    public static AliRtcEngineWrapper getInstance() {
        return AliRtcEngineWrapperInstance.instance;
    }

    /**
     * Overwrites any engine stored earlier without destroying it.
     */
    public void setAliRtcEngine(AliRtcEngine engine) {
        mAliRtcEngine = engine;

    }

    public void destroy() {
        // Keep the engine alive while the room is shown in the floating window
        if (FloatingWindowManager.getInstance().isFloating()) {
            return;
        }

        if(mAliRtcEngine != null) {
            if(mAliRtcEngine.isInCall()){
                mAliRtcEngine.leaveChannel();
            }
            mAliRtcEngine.stopAudioPlayer();
            try {
                mAliRtcEngine.destroy();
            } catch (Exception e) {
                Log.d("VoiceMicWidget", ": destroy ex");
            }
            // Cleared even when destroy throws, so a repeated destroy call does nothing.
            mAliRtcEngine = null;
        }
    }

    // Lazy holder for the singleton instance
    private static class AliRtcEngineWrapperInstance {
        private static final AliRtcEngineWrapper instance = new AliRtcEngineWrapper();
    }
}
