/*
 * Runs one mtop gateway call through LFMtopHttpHelper, either started on the calling thread (sync)
 * or on a background worker that runs the same sync path (async). Every overload funnels into the
 * three-argument sync. Every helper outcome goes to deliver, which decides by the response's
 * isApiSuccess. A failure goes to the error callback when one is given, and otherwise to
 * netCallback marked unsuccessful. Callbacks run on whatever thread the helper calls its listener
 * on.
 */
package com.youku.live.dsl.network;

import android.app.Activity;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.live.widgets.BackgroundTaskHub;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A gateway (mtop) request of the live pages, sent through the app's mtop helper. A successful
 * answer goes to the callback; a failed one to the error callback, or to the callback marked
 * unsuccessful when there is none.
 */
public class INetRequestMtopImp implements INetRequest {
    private final String mApi;
    private final String mVersion;
    private final Map<String, String> mParams;
    private final boolean mNeedEcode;
    private final boolean mNeedSession;

    public INetRequestMtopImp(String api, String v, Map<String, String> params, boolean needEcode, boolean needSession) {
        mApi = api;
        mVersion = v;
        mParams = params;
        mNeedEcode = needEcode;
        mNeedSession = needSession;
    }

    @Override
    public INetRequest sync(Activity bindActivity, INetCallback netCallback) {
        return sync(bindActivity, netCallback, null);
    }

    @Override
    public INetRequest async(Activity bindActivity, INetCallback netCallback) {
        return async(bindActivity, netCallback, null);
    }

    @Override
    public INetRequest sync(Activity bindActivity, final INetCallback netCallback, final INetError iNetError) {
        // Sends with the stored version and needEcode. This method returns once doRequest returns;
        // when the listener fires relative to that is up to the helper.
        LFMtopHttpHelper.getInstance().doRequest(mApi, mParams, false, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                deliver(response, netCallback, iNetError);
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                deliver(response, netCallback, iNetError);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object context) {
                deliver(response, netCallback, iNetError);
            }
        }, mVersion, mNeedEcode);
        return this;
    }

    @Override
    public INetRequest async(final Activity bindActivity, final INetCallback netCallback, final INetError iNetError) {
        // The worker runs the same sync path, so async differs only in which thread starts the
        // call.
        BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                sync(bindActivity, netCallback, iNetError);
            }
        });
        return this;
    }

    /**
     * Overloads without an activity pass null in its place. Those without iNetError pass null, so
     * failures reach netCallback.
     */
    @Override
    public INetRequest sync(INetCallback netCallback) {
        return sync(null, netCallback, null);
    }

    @Override
    public INetRequest async(INetCallback netCallback) {
        return async(null, netCallback, null);
    }

    @Override
    public INetRequest sync(INetCallback netCallback, INetError iNetError) {
        return sync(null, netCallback, iNetError);
    }

    @Override
    public INetRequest async(INetCallback netCallback, INetError iNetError) {
        return async(null, netCallback, iNetError);
    }

    private static void deliver(MtopResponse response, INetCallback netCallback, INetError iNetError) {
        // Success means a non-null response whose isApiSuccess is true; a null response counts as
        // a failure.
        boolean success = response != null && response.isApiSuccess();
        // When an error callback is given, a failure goes only there, with the server message, or
        // "" for a null response, and netCallback is not called.
        if (!success && iNetError != null) {
            iNetError.onError(response != null ? response.getRetMsg() : "");
            return;
        }
        // Without an error callback a failure falls through to here, so netCallback sees both
        // outcomes and must check isSuccess.
        if (netCallback == null) {
            return;
        }
        INetResponseImp netResponse = new INetResponseImp();
        // For a null response every field is empty: no raw bytes, "" for source, code and message,
        // and success false. source is the body decoded with the platform default charset.
        byte[] data = response != null ? response.getBytedata() : null;
        netResponse.setRawData(data);
        netResponse.setSource(data != null ? new String(data) : "");
        netResponse.setRetCode(response != null ? response.getRetCode() : "");
        netResponse.setRetMessage(response != null ? response.getRetMsg() : "");
        netResponse.setSuccess(success);
        netCallback.onFinish(netResponse);
    }
}
