// Stand-in for the device security SDK (com.alibaba.wireless.security, not served). Its signing runs in a
// native library that is not here, so getting the manager fails with SecException, as the SDK does when
// it cannot start.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.umid.IUMIDComponent;

public class SecurityGuardManager {
    private static final int ERROR_NOT_AVAILABLE = 103;

    private SecurityGuardManager() {
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        throw new SecException("security guard is not available", ERROR_NOT_AVAILABLE);
    }

    public <T> T getInterface(Class<T> clazz) throws SecException {
        throw new SecException("security guard is not available", ERROR_NOT_AVAILABLE);
    }

    public IUMIDComponent getUMIDComp() throws SecException {
        throw new SecException("security guard is not available", ERROR_NOT_AVAILABLE);
    }
}
