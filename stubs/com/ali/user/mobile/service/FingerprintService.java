// Stand-in for the account SDK's fingerprint reader service (com.ali.user.mobile, not served).
package com.ali.user.mobile.service;

import android.hardware.fingerprint.FingerprintManager;

public interface FingerprintService {
    void authenticate(FingerprintManager.AuthenticationCallback callback);

    void cancelIdentify();
}
