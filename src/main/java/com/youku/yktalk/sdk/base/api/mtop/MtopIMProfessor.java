/*
 * Sends IM API calls through the MTOP client and hands the outcome to a MtopIMCallback. request()
 * turns a MtopBaseRequest into an MtopRequest whose data is the request object serialized by
 * fastjson. It picks timeouts from the request's subclass, then starts an asynchronous POST with
 * no retries. An IMSDKMtopListener bound to the callback and API name receives the result. A
 * successful API call passes the "model" field of the response data to onFinish. Failures go to
 * onError with the response's ret code and message, and most failure paths also report a stat
 * through SendStatReporter.
 */
package com.youku.yktalk.sdk.base.api.mtop;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.youku.yktalk.sdk.base.api.mtop.request.MtopBaseRequest;
import com.youku.yktalk.sdk.base.api.mtop.request.MtopMessageOperateRequest;
import com.youku.yktalk.sdk.base.api.mtop.request.MtopMessageSendRequest;
import com.youku.yktalk.sdk.base.util.LogUtil;
import com.youku.yktalk.sdk.base.util.SendStatReporter;
import com.youku.yktalk.sdk.base.core.ImContext;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

public class MtopIMProfessor {
  private static final int DEFAULT_CONNECTION_TIMEOUT_MILLISECOND = 6000;
  private static final int DEFAULT_SOCKET_TIMEOUT_MILLISECOND = 6000;
  private static final int SEND_MESSAGE_SOCKET_TIMEOUT_MILLISECOND = 5000;
  private static final int SEND_MESSAGE_CONNECTION_TIMEOUT_MILLISECOND = 5000;
  private static final int RECALL_MESSAGE_CONNECTION_TIMEOUT_MILLISECOND = 15000;
  private static final int RECALL_MESSAGE_SOCKET_TIMEOUT_MILLISECOND = 15000;
  /**
   * Passed to retryTime, so each call is attempted once with no automatic retry.
   */
  private static final int RETRY_TIME = 0;

  private MtopIMProfessor() {
  }

  /**
   * The holder class is initialized on the first getInstance call, so the JVM creates the single
   * instance lazily and only once.
   */
  private static class SingletonHolder {
    private static MtopIMProfessor INSTANCE = new MtopIMProfessor();
  }

  public static MtopIMProfessor getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Returns without calling the callback when the request or its data is null; otherwise the
   * result arrives later through IMSDKMtopListener.
   */
  public void request(MtopBaseRequest mtopBaseRequest, MtopIMCallback mtopIMCallback) {
    if (mtopBaseRequest == null || mtopBaseRequest.getRequestData() == null) {
      return;
    }
    MtopRequest request = new MtopRequest();
    request.setApiName(mtopBaseRequest.getApiName());
    request.setVersion(mtopBaseRequest.getVersion());
    request.setNeedEcode(mtopBaseRequest.isNeedEncode());
    request.setData(JSON.toJSONString(mtopBaseRequest.getRequestData()));
    MtopBusiness mtopBuilder = MtopBusiness.build(Mtop.instance("INNER", ImContext.context), request);
    mtopBuilder.retryTime(RETRY_TIME);
    int connectionTimeoutMilliSecond = DEFAULT_CONNECTION_TIMEOUT_MILLISECOND;
    int socketTimeoutMilliSecond = DEFAULT_SOCKET_TIMEOUT_MILLISECOND;
    // Timeout choice by type: MtopMessageSendRequest gets 5000 ms for connect and socket,
    // MtopMessageOperateRequest gets 15000 ms, and any other request keeps the 6000 ms defaults.
    if (mtopBaseRequest instanceof MtopMessageSendRequest) {
      connectionTimeoutMilliSecond = SEND_MESSAGE_CONNECTION_TIMEOUT_MILLISECOND;
      socketTimeoutMilliSecond = SEND_MESSAGE_SOCKET_TIMEOUT_MILLISECOND;
    } else if (mtopBaseRequest instanceof MtopMessageOperateRequest) {
      connectionTimeoutMilliSecond = RECALL_MESSAGE_CONNECTION_TIMEOUT_MILLISECOND;
      socketTimeoutMilliSecond = RECALL_MESSAGE_SOCKET_TIMEOUT_MILLISECOND;
    }
    mtopBuilder.setConnectionTimeoutMilliSecond(connectionTimeoutMilliSecond);
    mtopBuilder.setSocketTimeoutMilliSecond(socketTimeoutMilliSecond);
    mtopBuilder.useWua();
    // No login UI is shown for this call; errors reach the listener instead.
    mtopBuilder.showLoginUI(false);
    mtopBuilder.registerListener(new IMSDKMtopListener(mtopIMCallback, mtopBaseRequest.getApiName()));
    mtopBuilder.reqMethod(MethodEnum.POST);
    mtopBuilder.startRequest();
  }

  /**
   * Bridges the MTOP listener interface to MtopIMCallback and tags the logs and stats it writes
   * with the API name.
   */
  public class IMSDKMtopListener implements IRemoteBaseListener {
    private MtopIMCallback mtopIMCallback;
    private String apiName;

    public IMSDKMtopListener(MtopIMCallback mtopIMCallback, String apiName) {
      this.mtopIMCallback = mtopIMCallback;
      this.apiName = apiName;
    }

    /**
     * Forwards the response's ret code and message to onError, then reports
     * "sendmsg_net_NotReachable" for this API.
     */
    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
      LogUtil.d(MtopIMConfig.MTOP_TAG, "onSystemError apiName=" + apiName);
      mtopIMCallback.onError(
        mtopResponse.getRetCode(),
        mtopResponse.getRetMsg()
      );
      SendStatReporter.report(apiName, "sendmsg_net_NotReachable");
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo result, Object context) {
      try {
        if (mtopIMCallback == null) {
          LogUtil.d(MtopIMConfig.MTOP_TAG, "mtopIMCallback == null");
          return;
        }

        if (mtopResponse == null) {
          LogUtil.d(MtopIMConfig.MTOP_TAG, "apiName=" + apiName + "response null");
        }
        netResponseCallback(mtopResponse);
      } catch (Exception e) {
        LogUtil.logException(MtopIMConfig.MTOP_TAG, e);
        SendStatReporter.report(apiName, "sendmsg_failblock");
      }
    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
      LogUtil.d(MtopIMConfig.MTOP_TAG, "onError apiName=" + apiName);
      mtopIMCallback.onError(
        mtopResponse.getRetCode(),
        mtopResponse.getRetMsg()
      );
      SendStatReporter.report(apiName, "sendmsg_net_NotReachable");
    }

    /**
     * When the API succeeded, the "model" value of the data object goes to onFinish; org.json's
     * optString yields an empty string if the key is absent. A null data object goes to onError
     * without a stat. A failed API goes to onError and reports "sendmsg_failblock". Exceptions
     * thrown here, including those from the callback, are logged and reported as
     * "sendmsg_failblock".
     */
    private void netResponseCallback(MtopResponse mtopResponse) {
      try {
        if (mtopResponse.isApiSuccess()) {
          JSONObject jsonObject = mtopResponse.getDataJsonObject();
          if (jsonObject == null) {
            LogUtil.d(MtopIMConfig.MTOP_TAG, "apiName=" + apiName + "jsonObject null");
            mtopIMCallback.onError(
              mtopResponse.getRetCode(),
              mtopResponse.getRetMsg()
            );
            return;
          }
          String json = jsonObject.optString("model");
          mtopIMCallback.onFinish(json);
        } else {
          mtopIMCallback.onError(
            mtopResponse.getRetCode(),
            mtopResponse.getRetMsg()
          );
          LogUtil.d(MtopIMConfig.MTOP_TAG, "apiName=" + apiName + "response isApiSuccess false");
          SendStatReporter.report(apiName, "sendmsg_failblock");
        }
      } catch (Exception e) {
        LogUtil.logException(MtopIMConfig.MTOP_TAG, e);
        SendStatReporter.report(apiName, "sendmsg_failblock");
      }
    }
  }
}
