/*
 * Builds a JSON text describing the device and app for requests: package name, brand, model,
 * device ids, network type, carrier, OS version, app version, user id and the HTTP user agent.
 * Each lookup that may throw is wrapped on its own, so one failure leaves that key as an empty
 * string and the other keys are still filled. If anything else fails, the whole result is an empty
 * string.
 */
package com.youku.yktalk.sdk.base.api.mtop;

import android.os.Build;

import com.ut.device.UTDevice;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.CarrierUtil;
import com.youku.pushsdk.util.PushUtils;
import com.youku.service.YoukuService;
import com.youku.yktalk.sdk.base.util.LogUtil;
import com.youku.yktalk.sdk.base.core.ImContext;

import java.net.URLDecoder;

import org.json.JSONObject;

public class MtopIMConfig {
  public static final String MTOP_TAG = "MTOPLOG";

  /**
   * Returns the JSON object as text, or an empty string when any step outside the per-field guards
   * throws, for example a JSONException or an unset context.
   */
  public static String getSystemInfoParams() {
    try {

      JSONObject jsonObject = new JSONObject();
      jsonObject.put("appPackageKey", ImContext.context.getPackageName());
      jsonObject.put("brand", Build.BRAND);
      jsonObject.put("btype", Build.MODEL);
      String utdid = "";
      // The finally block writes the key even when the lookup throws, so "utdid" is always
      // present, holding an empty string on failure.
      try {
        utdid = UTDevice.getUtdid(YoukuService.context);
      } catch (Exception e) {
        LogUtil.logException("YoukuPoplayerMtop.getSystemInfoParams.utdid.fail", e);
      } finally {
        jsonObject.put("utdid", utdid);
      }

      jsonObject.put("guid", Utils.getGUID());
      jsonObject.put("imei", Utils.getIMEI());
      jsonObject.put("network", PushUtils.getNetworkType(YoukuService.context));

      String operator = "";
      // The carrier name is URL-decoded as UTF-8 before it is stored; if fetching or decoding
      // fails, "operator" stays an empty string.
      try {
        operator = URLDecoder.decode(CarrierUtil.getCarrierName(), "UTF-8");
      } catch (Exception e) {
        LogUtil.logException("YoukuPoplayerMtop.getSystemInfoParams.operator.fail", e);
      } finally {
        jsonObject.put("operator", operator);
      }
      jsonObject.put("os", "Android");
      jsonObject.put("osVer", Build.VERSION.RELEASE);
      // Same pattern as utdid: a failing pid lookup is logged and "pid" is written as an empty
      // string.
      String pid = "";
      try {
        pid = AppContext.getPid();
      } catch (Exception e) {
        LogUtil.logException("YoukuPoplayerMtop.getSystemInfoParams.pid.fail", e);
      } finally {
        jsonObject.put("pid", pid);
      }

      jsonObject.put("resolution", "");
      jsonObject.put("scale", "");
      jsonObject.put("ver", Utils.getSimpleVersionName());
      jsonObject.put("userId", ImContext.ytid);
      String userAgent = "";
      // Reads the JVM system property for the HTTP user agent; an exception here leaves the value
      // empty but does not abort the JSON.
      try {
        userAgent = System.getProperty("http.agent");
      } catch (Exception e) {
        LogUtil.logException("YoukuPoplayerMtop.getSystemInfoParams.userAgent.fail", e);
      } finally {
        jsonObject.put("userAgent", userAgent);
      }
      return jsonObject.toString();
    } catch (Exception e) {
      LogUtil.logException("YoukuPoplayerMtop.getSystemInfoParams.fail", e);
      return "";
    }
  }
}
