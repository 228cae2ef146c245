/*
 * Sends two gateway requests through LFMtopHttpHelper and turns their replies into models or
 * user-facing messages. requestNoviceGiftList fetches a category's novice state, parses it into
 * NoviceGiftModel and passes it to its listener only for new users. requestGiftInfo sends a reward
 * request that carries device tokens from getSecurityWUA and getSecurityUMID, and passes the
 * parsed NoviceGiftReceiveModel on. Every failure path ends in showToastOrLog with a numbered
 * message, so a listener is only reached from onSuccess after all checks pass.
 */
package com.youku.live.laifengcontainer.wkit.widget.novice;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class NoviceGiftMtopHelper {
    private static final String TAG = "NoviceGiftMtopHelper";

    private static transient IpChange $ipChange;
    private static NoviceGiftMtopHelper sNoviceGiftMtopHelper;

    /**
     * Lazily creates the shared helper on the first call and returns that same object afterwards.
     */
    public static NoviceGiftMtopHelper getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43696")) {
            return (NoviceGiftMtopHelper) ipChange.ipc$dispatch("43696", new Object[0]);
        }
        if (sNoviceGiftMtopHelper == null) {
            sNoviceGiftMtopHelper = new NoviceGiftMtopHelper();
        }
        return sNoviceGiftMtopHelper;
    }

    /**
     * showToast chooses between a toast and a log line for failure messages; fromEntrance matters
     * only when today's reward was already claimed.
     */
    public void requestNoviceGiftList(final boolean fromEntrance, final boolean showToast, String categoryId, final OnNoviceGiftRequestListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43699")) {
            ipChange.ipc$dispatch("43699", new Object[]{this, fromEntrance, showToast, categoryId, listener});
            return;
        }
        Map<String, String> map = new HashMap<>();
        // HashMap accepts a null value, so a null categoryId is put in the map unchanged.
        map.put("categoryId", categoryId);
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.garbeto.newer.initInfo", map, false, new IRemoteBaseListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                IpChange ipChange = $ipChange;
                // When the runtime supports this key, ipc$dispatch handles the callback and none
                // of the branches below run.
                if (AndroidInstantRuntime.support(ipChange, "43739")) {
                    ipChange.ipc$dispatch("43739", new Object[]{this, requestType, mtopResponse, context});
                } else if (mtopResponse == null) {
                    NoviceGiftMtopHelper.this.showToastOrLog(showToast, "1001:数据异常，请稍后重试~");
                } else {
                    NoviceGiftMtopHelper.this.showToastOrLog(showToast, mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43743")) {
                    ipChange.ipc$dispatch("43743", new Object[]{this, requestType, mtopResponse, baseOutDo, context});
                } else if (mtopResponse == null) {
                    NoviceGiftMtopHelper.this.showToastOrLog(showToast, "1002:数据异常，请稍后重试~");
                } else if (!mtopResponse.isApiSuccess()) {
                    NoviceGiftMtopHelper.this.showToastOrLog(showToast, "1004:数据异常，请稍后重试~");
                } else {
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    if (dataJsonObject == null) {
                        NoviceGiftMtopHelper.this.showToastOrLog(showToast, "1005:数据异常，请稍后重试~");
                        return;
                    }
                    // Parses the data by converting the JSON object to a string and deserializing
                    // that string into NoviceGiftModel; a null result is treated as a parse
                    // failure.
                    NoviceGiftModel noviceGiftModel = FastJsonTools.deserialize(dataJsonObject.toString(), NoviceGiftModel.class);
                    if (noviceGiftModel == null) {
                        NoviceGiftMtopHelper.this.showToastOrLog(showToast, "1006:数据异常，请稍后重试~");
                        return;
                    }
                    // A model with newer false never reaches the listener, whatever fromEntrance
                    // is.
                    if (!noviceGiftModel.newer) {
                        NoviceGiftMtopHelper.this.showToastOrLog(showToast, "您已是老用户，把福利留给新用户吧~");
                        return;
                    } else if (noviceGiftModel.todayStatus == 1) {
                        if (!fromEntrance) {
                            NoviceGiftMtopHelper.this.showToastOrLog(true, "今日已领取过福利啦~");
                            return;
                        }
                        NoviceGiftMtopHelper.this.showToastOrLog(false, "今日已领取过福利啦~");
                    }
                    // A null listener is allowed; the request then only produces messages.
                    if (listener != null) {
                        listener.onSuccess(noviceGiftModel);
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43745")) {
                    ipChange.ipc$dispatch("43745", new Object[]{this, requestType, mtopResponse, context});
                } else if (mtopResponse == null) {
                    // Mirrors onSystemError, but a null response is reported with code 1007.
                    NoviceGiftMtopHelper.this.showToastOrLog(showToast, "1007:数据异常，请稍后重试~");
                } else {
                    NoviceGiftMtopHelper.this.showToastOrLog(showToast, mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());
                }
            }
        });
    }

    /**
     * Unlike the list request, every failure here is shown as a toast; there is no flag to log
     * instead.
     */
    public void requestGiftInfo(String id, final OnNoviceGiftReceiveRequestListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43703")) {
            ipChange.ipc$dispatch("43703", new Object[]{this, id, listener});
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("asac", "YOUR_ASAC_CODE");
        // Both security helpers return null on any exception, and that null goes into the map
        // unchanged.
        map.put("wua", getSecurityWUA());
        map.put("umidToken", getSecurityUMID());
        // Failure codes 2001–2007 follow the same order as the 1001–1007 codes of the list
        // request.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.garbeto.newer.reward", map, true, new IRemoteBaseListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43717")) {
                    ipChange.ipc$dispatch("43717", new Object[]{this, requestType, mtopResponse, context});
                } else if (mtopResponse == null) {
                    NoviceGiftMtopHelper.this.showToastOrLog(true, "2001:数据异常，请稍后重试~");
                } else {
                    NoviceGiftMtopHelper.this.showToastOrLog(true, mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());
                }
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43719")) {
                    ipChange.ipc$dispatch("43719", new Object[]{this, requestType, mtopResponse, baseOutDo, context});
                } else if (mtopResponse == null) {
                    NoviceGiftMtopHelper.this.showToastOrLog(true, "2002:数据异常，请稍后重试~");
                } else if (!mtopResponse.isApiSuccess()) {
                    NoviceGiftMtopHelper.this.showToastOrLog(true, "2004:数据异常，请稍后重试~");
                } else {
                    JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                    if (dataJsonObject == null) {
                        NoviceGiftMtopHelper.this.showToastOrLog(true, "2005:数据异常，请稍后重试~");
                        return;
                    }
                    // The parse and null check work as in the list request; the listener gets the
                    // model only when parsing produced one.
                    NoviceGiftReceiveModel noviceGiftReceiveModel = FastJsonTools.deserialize(dataJsonObject.toString(), NoviceGiftReceiveModel.class);
                    if (noviceGiftReceiveModel == null) {
                        NoviceGiftMtopHelper.this.showToastOrLog(true, "2006:数据异常，请稍后重试~");
                    } else if (listener != null) {
                        listener.onSuccess(noviceGiftReceiveModel);
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43721")) {
                    ipChange.ipc$dispatch("43721", new Object[]{this, requestType, mtopResponse, context});
                } else if (mtopResponse == null) {
                    NoviceGiftMtopHelper.this.showToastOrLog(true, "2007:数据异常，请稍后重试~");
                } else {
                    NoviceGiftMtopHelper.this.showToastOrLog(true, mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());
                }
            }
        });
    }

    /**
     * A toast is centred on the application context; otherwise the message goes to the error log
     * under the class's tag text.
     */
    private void showToastOrLog(boolean showToast, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43705")) {
            ipChange.ipc$dispatch("43705", new Object[]{this, showToast, message});
        } else if (showToast) {
            ToastUtil.showCenterToast(AppContext.getContext(), message);
        } else {
            GarbetoInvoker.logger().loge("NoviceGiftMtopHelper", message);
        }
    }

    /**
     * Any exception from the security component is swallowed, and the method returns null.
     */
    public static String getSecurityWUA() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43709")) {
            return (String) ipChange.ipc$dispatch("43709", new Object[0]);
        }
        try {
            return SecurityGuardManager.getInstance(AppContextUtils.getApp()).getInterface(ISecurityBodyComponent.class).getSecurityBodyDataEx(null, null, "", null, 4, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSecurityUMID() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43714")) {
            return (String) ipChange.ipc$dispatch("43714", new Object[0]);
        }
        try {
            // The component is initialised before the token is read. An exception from either step
            // returns null instead of propagating.
            IUMIDComponent umidComp = SecurityGuardManager.getInstance(AppContextUtils.getApp()).getUMIDComp();
            umidComp.initUMIDSync(0);
            return umidComp.getSecurityToken(0);
        } catch (Exception e) {
            return null;
        }
    }
}
