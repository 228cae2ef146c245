// Stand-in for the Agora RTC SDK's video pre-processing hook (io.agora, not served): it would hand
// the next captured call frame to the callback. The RTC engine is not here, so no frame comes.
package io.agora.propeller.preprocessing;

public class VideoPreProcessing {

    public interface ProgressCallback {
        void onProcessYUV(byte[] image, int length, int width, int height);
    }

    private boolean enabled;
    private ProgressCallback callback;

    public void enablePreProcessing(boolean enable) {
        enabled = enable;
    }

    public void capFile(ProgressCallback callback) {
        this.callback = callback;
    }
}
