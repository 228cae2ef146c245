package com.youku.live.dsl.network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.live.widgets.BackgroundTaskHub;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A gateway (mtop) request sent through the app's mtop helper.
 */
public class IMtopRequestImp implements IRequest {
    private final String mApi;
    private final String mVersion;
    private final Map<String, String> mData;
    private final boolean mIsSession;
    private final boolean mAuthorization;

    public IMtopRequestImp(String api, String version, Map<String, String> data, boolean isSession, boolean authorization) {
        mApi = api;
        mVersion = version;
        mData = data;
        mIsSession = isSession;
        mAuthorization = authorization;
    }

    @Override
    public IRequest async(final IRequestCallback success, final IRequestCallback failure) {
        BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                LFMtopHttpHelper.getInstance().doRequest(mApi, mData, false, new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                        deliver(response);
                    }

                    @Override
                    public void onError(int requestType, MtopResponse response, Object context) {
                        deliver(response);
                    }

                    @Override
                    public void onSystemError(int requestType, MtopResponse response, Object context) {
                        deliver(response);
                    }

                    private void deliver(MtopResponse response) {
                        IMtopResponseImp answer = new IMtopResponseImp(response);
                        IRequestCallback callback = answer.isRequestSuccess() && answer.isResponseSuccess() ? success : failure;
                        if (callback != null) {
                            callback.onCallback(answer);
                        }
                    }
                }, mVersion, false);
            }
        });
        return this;
    }
}
