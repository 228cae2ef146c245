/*
 * Keeps one shared record of whether one-click login can be used, and what it needs. init asks the
 * number-auth service to set up. Only when that reports success does fetchMaskPhone request the
 * masked number, store it, record the carrier's protocol and set the available flag. getAuthToken
 * checks that flag before it asks the service for a token, so a call made before those callbacks
 * have finished fails. getLoginTextPrefix and getCarrierProtocol read what the fetch stored.
 */
package com.youku.laifeng.module.login.auth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.model.NumAuthCallback;
import com.ali.user.mobile.model.NumAuthTokenCallback;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.youku.laifeng.baselib.utils.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * One-click login with the phone number of the SIM card, through the number-auth service: set up
 * at the start, it fetches the masked number and the carrier's protocol, then hands out the
 * login token. Without the service (or on any failure) it reports itself unavailable.
 */
public class NumAuthHelper {

    /**
     * Passed as the timeout of the masked-number request.
     */
    private static final int MASK_PHONE_TIMEOUT = 3000;

    public static class CarrierProtocol {
        public String protocolName = "";
        public String protocolUrl = "";
    }

    private static final NumAuthHelper sInstance = new NumAuthHelper();

    /**
     * Stays false until a fetch succeeds, and goes back to false when a fetch fails.
     */
    private boolean mAvailable;
    private String mMaskPhone = "";
    /**
     * Protocols are keyed by the SIM carrier name read at fetch time, which getCarrierProtocol
     * expects as its key.
     */
    private final Map<String, CarrierProtocol> mProtocols = new HashMap<>();

    public static NumAuthHelper getInstance() {
        return sInstance;
    }

    public void init() {
        final NumberAuthService service = ServiceFactory.getService(NumberAuthService.class);
        // Without the service nothing is set up, so the helper stays unavailable and getAuthToken
        // fails at once.
        if (service == null) {
            return;
        }
        service.init(AppContext.getContext(), new NumAuthCallback() {
            @Override
            public void onInit(boolean success) {
                if (success) {
                    fetchMaskPhone(service);
                }
            }
        });
    }

    private void fetchMaskPhone(NumberAuthService service) {
        service.getLoginMaskPhone(MASK_PHONE_TIMEOUT, new CommonDataCallback() {
            @Override
            public void onSuccess(Map<String, String> valueMap) {
                // A reply without a number leaves the earlier state as it was.
                if (valueMap == null || TextUtils.isEmpty(valueMap.get("number"))) {
                    return;
                }
                mMaskPhone = valueMap.get("number");
                CarrierProtocol protocol = new CarrierProtocol();
                protocol.protocolName = valueMap.containsKey("protocolName") ? valueMap.get("protocolName") : "";
                protocol.protocolUrl = valueMap.containsKey("protocolURL") ? valueMap.get("protocolURL") : "";
                // The key may be "" when the carrier name can't be read.
                mProtocols.put(getCurrentCarrierName(), protocol);
                mAvailable = true;
            }

            @Override
            public void onFail(int code, String msg) {
                mAvailable = false;
            }
        });
    }

    public boolean isNumAuthAvailable() {
        return mAvailable;
    }

    /** The masked phone number that one-click login signs in with. */
    public String getLoginTextPrefix() {
        return mMaskPhone;
    }

    public void getAuthToken(NumAuthTokenCallback callback) {
        NumberAuthService service = ServiceFactory.getService(NumberAuthService.class);
        // Either condition reports failure through the callback with code -1, without calling the
        // service.
        if (service == null || !mAvailable) {
            callback.onGetAuthTokenFail(-1, "number auth unavailable");
            return;
        }
        service.getLoginToken("", callback);
    }

    /** The SIM card's carrier. */
    public String getCurrentCarrierName() {
        TelephonyManager manager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getSimOperatorName();
        // Never returns null: it gives "" when there is no telephony manager or no operator name.
        return name == null ? "" : name;
    }

    public CarrierProtocol getCarrierProtocol(String carrierName) {
        CarrierProtocol protocol = mProtocols.get(carrierName);
        // An unknown carrier gets a fresh protocol whose name and URL are "", never null.
        return protocol != null ? protocol : new CarrierProtocol();
    }
}
