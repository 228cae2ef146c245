/*
 * Receives callbacks from the ACCS channel as a TaoBaseService subclass and passes the payload of
 * one named service on to the IM message dispatcher. onData is the only callback that moves data:
 * it filters by service id, rejects null or empty payloads with a log line and a stat report,
 * decodes the bytes into a string and hands it to ImMessageDispatcher. The send and response
 * callbacks only log, and the bind, unbind and anti-brush callbacks have no work of their own.
 * Every method first checks the shared static $ipChange hook and, if the hook claims that method's
 * key, forwards the call to it instead.
 */
package com.youku.yktalk.sdk.base.api.accs;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.base.TaoBaseService;
import com.youku.yktalk.sdk.base.util.LogUtil;
import com.youku.yktalk.sdk.base.util.SendStatReporter;
import com.youku.yktalk.sdk.business.ImMessageDispatcher;

public class AccsSDKService extends TaoBaseService {

    /**
     * Static hook read at the start of every method; when it claims a method's key, that method's
     * own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * 日志 tag
     */
    public static final String ACCS_TAG = "AccsLOG";

    /**
     * Only pushes whose serviceId equals this value reach the dispatcher; any other id is logged
     * and reported as serviceId_fail.
     */
    private static final String SERVICE_NAME = "YK_IM_ACCS_SERVICE";

    @Override
    public void onData(String serviceId, String dataId, String host, byte[] data, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58885")) {
            ipChange.ipc$dispatch("58885", new Object[]{this, serviceId, dataId, host, data, extraInfo});
            return;
        }
        // The constant is the receiver of equals, so a null serviceId takes this reject branch
        // instead of throwing.
        if (!SERVICE_NAME.equals(serviceId)) {
            LogUtil.d(ACCS_TAG, "serviceId not fit");
            SendStatReporter.report("serviceId_fail");
            return;
        }
        // A null payload is reported as resultData_nil, apart from the empty-string case below, so
        // the two show up as separate stats.
        if (data == null) {
            LogUtil.d(ACCS_TAG, "data null");
            SendStatReporter.report("resultData_nil");
            return;
        }
        LogUtil.d(ACCS_TAG, "receive accs data");
        try {
            // Bytes are decoded with the platform default charset; a zero-length array yields an
            // empty string and is caught by the check below.
            String resultData = new String(data);
            if (TextUtils.isEmpty(resultData)) {
                LogUtil.d(ACCS_TAG, "data null");
                SendStatReporter.report("resultData_fail");
                return;
            }
            // Any exception from decoding or from the dispatcher is caught and logged here, so a
            // bad payload does not propagate back into the ACCS callback.
            ImMessageDispatcher.getInstance().handleAccsData(resultData);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58890")) {
            ipChange.ipc$dispatch("58890", new Object[]{this, serviceId, dataId, errorCode, extraInfo});
            return;
        }
        // Only a marker line is logged; serviceId, dataId and errorCode are not examined.
        if (extraInfo != null) {
            LogUtil.d(ACCS_TAG, "onSendData:");
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int code, byte[] response, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58891")) {
            ipChange.ipc$dispatch("58891", new Object[]{this, serviceId, dataId, code, response, extraInfo});
            return;
        }
        if (extraInfo != null) {
            // The response body is logged only when both extraInfo and response are non-null,
            // decoded with the default charset.
            if (response != null) {
                LogUtil.d(ACCS_TAG, "onResponse:" + new String(response));
            }
        }
    }

    @Override
    public void onAntiBrush(boolean antiBrush, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58893")) {
            ipChange.ipc$dispatch("58893", new Object[]{this, antiBrush, extraInfo});
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58887")) {
            ipChange.ipc$dispatch("58887", new Object[]{this, serviceId, errorCode, extraInfo});
        }
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58889")) {
            ipChange.ipc$dispatch("58889", new Object[]{this, serviceId, errorCode, extraInfo});
        }
    }

}
