// Stand-in for the account SDK's fingerprint login service (com.ali.user.mobile, not served): keeps
// the fingerprint login record of this process; fingerprint login can be used only while it is
// switched on and a fingerprint service (the device) is registered.
package com.ali.user.mobile.login.service.impl;

import com.ali.user.mobile.login.model.FingerprintLoginInfo;
import com.ali.user.mobile.service.FingerprintService;
import com.ali.user.mobile.service.ServiceFactory;

import java.util.HashSet;
import java.util.Set;

public class FingerprintLoginServiceImpl {
    private static final FingerprintLoginServiceImpl INSTANCE = new FingerprintLoginServiceImpl();

    private FingerprintLoginInfo info;
    private boolean disabled;
    private final Set<String> closedLeads = new HashSet<>();

    public static FingerprintLoginServiceImpl getInstance() {
        return INSTANCE;
    }

    public synchronized boolean canUseFingerprintLogin() {
        return !disabled && info != null && info.open && ServiceFactory.getService(FingerprintService.class) != null;
    }

    public synchronized String getShowLoginId() {
        return info == null ? null : info.showLoginId;
    }

    public synchronized void disableFingerprintLogin() {
        disabled = true;
    }

    public synchronized void openFingerprintLoginSet() {
        if (info == null) {
            info = new FingerprintLoginInfo();
        }
        info.open = true;
    }

    public synchronized FingerprintLoginInfo getFingerprintLoginInfo() {
        return info;
    }

    public synchronized void updateFingerprintInfo(FingerprintLoginInfo fingerprintInfo) {
        info = fingerprintInfo;
    }

    // The user closed the prompt that leads to fingerprint login: it is not offered to them again.
    public synchronized void closeLead(String userId) {
        closedLeads.add(userId);
    }
}
