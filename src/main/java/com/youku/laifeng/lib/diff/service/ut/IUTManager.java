package com.youku.laifeng.lib.diff.service.ut;

import java.util.Map;

/**
 * UT tracking of the recharge panels: the half-screen charge page and its goods, banner and pay
 * type clicks. Callers check that a service is registered before using it.
 */
public interface IUTManager {
    void appear(String pageName, Map<String, String> params);

    void disappear(Object page);

    void updatePageInfo(Object page, Map<String, String> params);

    void exposedHalfChargeGoods(Map<String, String> params);

    void exposedHalfChargeBanner(Map<String, String> params);

    void clickedHalfChargeGoods(Map<String, String> params);

    void clickedHalfChargeBanner(Map<String, String> params);

    void clickedHalfChargeTypeForAlipay(Map<String, String> params);

    void clickedHalfChargeTypeForWechat(Map<String, String> params);

    void clickedProtectCharge(Map<String, String> params);
}
