/*
 * Checks server certificate chains with the platform's default X.509 trust manager, but judges
 * certificate dates by the device clock shifted by the server time offset that XState supplies.
 * checkServerTrusted first checks each certificate's dates at that corrected time, then calls the
 * delegate. When the delegate fails with an expired or not-yet-valid cause, validateChainAt
 * re-runs PKIX validation at the corrected date against the delegate's accepted issuers before the
 * failure is rethrown. The delegate is picked once in the constructor and every check goes through
 * it.
 */
package com.youku.laifeng.baselib.support.http.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.NumberUtil;

import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

public class LFX509TrustManager implements X509TrustManager {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "LFX509TrustManager";
    private X509TrustManager mX509TrustManager;

    /**
     * init with a null KeyStore loads the system default trust store; the first X509TrustManager
     * returned is kept, and if none is returned the field stays null.
     */
    public LFX509TrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        TrustManager[] trustManagers = factory.getTrustManagers();
        for (int i = 0; i < trustManagers.length; i++) {
            if (trustManagers[i] instanceof X509TrustManager) {
                this.mX509TrustManager = (X509TrustManager) trustManagers[i];
                return;
            }
        }
    }

    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7315")) {
            ipChange.ipc$dispatch("7315", new Object[]{this, x509Certificates, authType});
        }
    }

    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7321")) {
            ipChange.ipc$dispatch("7321", new Object[]{this, x509Certificates, authType});
            return;
        }
        Calendar instance = Calendar.getInstance();
        String timeOffset = XState.getTimeOffset();
        long offset = 0;
        if (NumberUtil.isNotBlank(timeOffset)) {
            try {
                offset = Long.parseLong(timeOffset);
            } catch (NumberFormatException e) {
                TBSdkLog.e(TAG, "[getTimeOffset] parse t_offset failed");
            }
        }
        // Field 13 is Calendar.SECOND, so the offset is in seconds: a t_offset of "120" moves the
        // check time two minutes ahead, and a missing or unparsable value leaves it at device
        // time.
        instance.add(13, (int) offset);
        Date currentDate = instance.getTime();
        // An expired or not-yet-valid certificate at the corrected time throws here, before the
        // delegate is consulted.
        for (X509Certificate certificate : x509Certificates) {
            certificate.checkValidity(currentDate);
        }
        try {
            // The delegate checks dates against the uncorrected device clock, which is why its
            // date failures get a second check below.
            this.mX509TrustManager.checkServerTrusted(x509Certificates, authType);
        } catch (CertificateException e2) {
            TBSdkLog.w(TAG, "CertificateException", e2);
            Throwable cause = e2;
            // Only nested causes are inspected, not e2 itself. The walk stops at the first
            // date-related cause, and a failing revalidation breaks out so e2 is rethrown.
            while (cause.getCause() != null) {
                cause = cause.getCause();
                if ((cause instanceof CertificateExpiredException) || (cause instanceof CertificateNotYetValidException)) {
                    if (validateChainAt(x509Certificates, currentDate)) {
                        return;
                    }
                    break;
                }
            }
            throw e2;
        }
    }

    /**
     * Validates the chain in the given order, first certificate being the end entity, with
     * revocation checks off and the given date in place of the current time. Any failure,
     * including an empty issuer set that PKIXParameters rejects, is logged and gives false.
     */
    private boolean validateChainAt(X509Certificate[] chain, Date date) {
        try {
            CertPath certPath = CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(chain));
            X509Certificate[] ax = getAcceptedIssuers();
            HashSet<TrustAnchor> trustAnchors = new HashSet<>();
            if (ax != null) {
                for (int i = 0; i < ax.length; i++) {
                    trustAnchors.add(new TrustAnchor(ax[i], null));
                }
            }
            PKIXParameters pkixParams = new PKIXParameters(trustAnchors);
            pkixParams.setRevocationEnabled(false);
            pkixParams.setDate(date);
            CertPathValidator.getInstance(CertPathValidator.getDefaultType()).validate(certPath, pkixParams);
            return true;
        } catch (Exception e) {
            TBSdkLog.w(TAG, "validateChainAt exception", e);
            return false;
        }
    }

    public X509Certificate[] getAcceptedIssuers() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7329")) {
            return this.mX509TrustManager.getAcceptedIssuers();
        }
        return (X509Certificate[]) ipChange.ipc$dispatch("7329", new Object[]{this});
    }

    /**
     * Like validateChainAt but validates at the current time, and sets the process-wide
     * ocsp.enable security property before validating; exceptions are logged and give FALSE.
     */
    private Boolean validateChain(List<X509Certificate> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7332")) {
            return (Boolean) ipChange.ipc$dispatch("7332", new Object[]{this, chain});
        }
        Boolean res = Boolean.FALSE;
        try {
            CertPath certPath = CertificateFactory.getInstance("X.509").generateCertPath(chain);
            X509Certificate[] ax = getAcceptedIssuers();
            ArrayList<TrustAnchor> trustAnchors = new ArrayList<>();
            if (ax != null) {
                for (int i = 0; i < ax.length; i++) {
                    trustAnchors.add(new TrustAnchor(ax[i], null));
                }
            }
            PKIXParameters pkixParams = new PKIXParameters(new HashSet(trustAnchors));
            pkixParams.setRevocationEnabled(false);
            Security.setProperty("ocsp.enable", "true");
            CertPathValidator certPathValidator = CertPathValidator.getInstance(CertPathValidator.getDefaultType());
            // validate throws on an invalid path, so reaching this check means the chain passed.
            if ((PKIXCertPathValidatorResult) certPathValidator.validate(certPath, pkixParams) != null) {
                return Boolean.TRUE;
            }
            return res;
        } catch (Exception e) {
            TBSdkLog.w(TAG, "validateChain exception", e);
            return res;
        }
    }
}
