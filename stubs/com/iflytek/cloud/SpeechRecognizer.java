// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served): the dictation recognizer. There is no speech
// engine here: a session that is started reports at once that the engine is not available, through the listener.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** The SDK's error code for "engine not available". */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 20999;

    private final Map<String, String> mParams = new HashMap<>();
    private boolean mListening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        mParams.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    public int startListening(RecognizerListener listener) {
        mListening = false;
        if (listener != null) {
            listener.onError(new SpeechError(ERROR_ENGINE_NOT_AVAILABLE, "speech engine not available"));
        }
        return ERROR_ENGINE_NOT_AVAILABLE;
    }

    public boolean isListening() {
        return mListening;
    }

    public void stopListening() {
        mListening = false;
    }

    public void cancel() {
        mListening = false;
    }
}
