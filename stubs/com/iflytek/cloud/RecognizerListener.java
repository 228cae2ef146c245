// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served): the callbacks of a recognition session.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
