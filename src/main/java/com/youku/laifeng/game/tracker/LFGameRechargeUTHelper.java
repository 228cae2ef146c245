/*
 * Singleton tracker for the recharge picker. "gamepay" names the payment-method exposures and
 * clicks, and "gamepayment" names the confirm-button click. The paytype parameter carries "1" or
 * "2".
 */
package com.youku.laifeng.game.tracker;

import java.util.HashMap;
import java.util.Map;

public class LFGameRechargeUTHelper extends LFGameBaseUTHelper {
    private static LFGameRechargeUTHelper sInstance;
    private String SPM_D_PAYMENT_METHOD = "gamepay";
    private String SPM_D_RECHARGE_BUTTON = "gamepayment";
    
    /**
     * Created lazily. The second null check inside the lock keeps two threads that both saw null
     * from each creating an instance.
     */
    public static LFGameRechargeUTHelper getInstance() {
        if (null == sInstance) {
            synchronized (LFGameRechargeUTHelper.class) {
                if (null == sInstance) {
                    sInstance = new LFGameRechargeUTHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 打点曝光-支付弹框
     */
    public void reportExposurePaymentMethod() {
        // Sends two exposures, one for each paytype. Each gets its own map because the base class
        // writes common fields into the map it receives.
        Map<String, String> param = new HashMap<>();
        param.put("paytype", "1");
        reportGameExposureTracker(SPM_D_PAYMENT_METHOD, param);
        Map<String, String> param1 = new HashMap<>();
        param1.put("paytype", "2");
        reportGameExposureTracker(SPM_D_PAYMENT_METHOD, param1);
    }

    /**
     * 打点点击-支付方式
     */
    public void reportClickPaymentMethod(String payType) {
        Map<String, String> param = new HashMap<>();
        param.put("paytype", payType);
        reportGameClickTracker(SPM_D_PAYMENT_METHOD, param);
    }

    /**
     * 打点点击-充值
     */
    public void reportClickPaymentButton(String payType) {
        Map<String, String> param = new HashMap<>();
        param.put("paytype", payType);
        reportGameClickTracker(SPM_D_RECHARGE_BUTTON, param);
    }
}
