/*
 * Sends one HTTP request through LFHttpClient, as POST or GET depending on the flag given at
 * construction. The shorter overloads fill a missing Activity or error callback with null and end
 * in the three-argument sync or async. sync hands the request to LFHttpClient.post or get on the
 * caller's thread, while async wraps the same work in a Runnable that BackgroundTaskHub runs on a
 * worker thread with postAsync or getAsync. Every listener works the same way: a non-null response
 * that passes both success checks becomes an INetResponseImp for netCallback.onFinish, and
 * anything else gives iNetError the response message or an empty string. Each send method returns
 * this.
 */
package com.youku.live.dsl.network;

import android.app.Activity;

import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.live.widgets.BackgroundTaskHub;

import java.util.Map;

public class INetRequestHttpImp implements INetRequest {
    /**
     * true selects post or postAsync, false selects get or getAsync; no method changes it after
     * construction.
     */
    private boolean mIsPost = false;
    private String mHttpUrl;

    /**
     * Handed as is to LFHttpClient on every send; the caller's map is stored by reference, so
     * later changes to it show up in later sends.
     */
    Map<String,String> mParams;

    /**
     * Only stores the arguments; nothing is sent here, and since the fields never change, the same
     * object can be sent more than once.
     */
    public INetRequestHttpImp(String url,Map<String,String> params,boolean isPost){
        mParams = params;

        mHttpUrl = url;
        mIsPost = isPost;
    }

    @Override
    public INetRequest sync(Activity bindActivity, INetCallback netCallback) {
        // A null error callback means failures are dropped silently, because every error branch
        // first checks iNetError != null.
        return sync(bindActivity,netCallback, null);
    }

    @Override
    public INetRequest async(Activity bindActivity, INetCallback netCallback) {

        return async(bindActivity,netCallback,null);
    }

    @Override
    public INetRequest sync(INetCallback netCallback, INetError iNetError) {
        // The null Activity is passed straight through to LFHttpClient as the bind target.
        return sync(null,netCallback,iNetError);
    }

    @Override
    public INetRequest async(INetCallback netCallback, INetError iNetError) {
        return async(null,netCallback,iNetError);
    }


    @Override
    public INetRequest sync(final Activity bindActivity, final INetCallback netCallback, final INetError iNetError) {

        // The flag picks the LFHttpClient method; both branches build identical listeners.
        if (mIsPost) {
            LFHttpClient.getInstance().post(bindActivity, mHttpUrl, mParams, new LFHttpClient.RequestListener<String>() {
                @Override
                public void onException(final LFHttpClient.OkHttpResponse<String> e) {
                    // e may be null, in which case the error callback gets an empty string instead
                    // of a message.
                    if (iNetError != null) iNetError.onError(e != null ? e.responseMessage : "");
                }

                @Override
                public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                    // All three must hold for success; for example, a response whose isSuccessCode
                    // is true but isSuccess is false goes to the else branch and is reported as an
                    // error with its responseMessage.
                    if (response != null && response.isSuccessCode() && response.isSuccess()) {
                        if (netCallback != null) {

                            INetResponseImp iNetResponse = new INetResponseImp();
                            // No parsed payload is kept; the body text goes into source, with the
                            // code and message copied alongside.
                            iNetResponse.setRawData(null);
                            iNetResponse.setSource(response.response);
                            iNetResponse.setRetCode(response.responseCode);
                            iNetResponse.setRetMessage(response.responseMessage);

                            // If netCallback is null, a successful response is discarded and
                            // iNetError is not called either.
                            netCallback.onFinish(iNetResponse);
                        }
                    } else {
                        if (iNetError != null)
                            iNetError.onError(response != null ? response.responseMessage : "");

                    }
                }
            });
        }else{
            // GET branch, with the same success test and the same response mapping as the POST
            // branch.
            LFHttpClient.getInstance().get(bindActivity, mHttpUrl, mParams, new LFHttpClient.RequestListener<String>() {
                @Override
                public void onException(final LFHttpClient.OkHttpResponse<String> e) {
                    if (iNetError != null) iNetError.onError(e != null ? e.responseMessage : "");
                }

                @Override
                public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                    if (response != null && response.isSuccessCode() && response.isSuccess()) {
                        if (netCallback != null) {

                            INetResponseImp iNetResponse = new INetResponseImp();
                            iNetResponse.setRawData(null);
                            iNetResponse.setSource(response.response);
                            iNetResponse.setRetCode(response.responseCode);
                            iNetResponse.setRetMessage(response.responseMessage);

                            netCallback.onFinish(iNetResponse);
                        }
                    } else {
                        if (iNetError != null)
                            iNetError.onError(response != null ? response.responseMessage : "");

                    }
                }
            });
        }

        // Returns right after handing the request to LFHttpClient; results arrive only through the
        // callbacks.
        return this;
    }

    @Override
    public INetRequest async(final Activity bindActivity, final INetCallback netCallback, final INetError iNetError) {
        // The Runnable captures the final arguments and reads mIsPost, mHttpUrl and mParams only
        // when it runs on the worker thread.
        Runnable run = new Runnable() {

                @Override
                public void run() {

                    if (mIsPost) {
                        LFHttpClient.getInstance().postAsync(bindActivity, mHttpUrl, mParams, new LFHttpClient.RequestListener<String>() {
                            @Override
                            public void onException(final LFHttpClient.OkHttpResponse<String> e) {
                                if (iNetError != null)
                                    iNetError.onError(e != null ? e.responseMessage : "");
                            }

                            @Override
                            public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                                if (response != null && response.isSuccessCode() && response.isSuccess()) {
                                    if (netCallback != null) {
                                        INetResponseImp iNetResponse = new INetResponseImp();
                                        iNetResponse.setRawData(null);
                                        iNetResponse.setSource(response.response);
                                        iNetResponse.setRetCode(response.responseCode);
                                        // Re-evaluates the two checks the enclosing if already
                                        // passed, so the flag is set to true; the other three
                                        // listeners do not call setSuccess.
                                        iNetResponse.setSuccess(!response.isSuccessCode() || !response.isSuccess() ? false : true);
                                        iNetResponse.setRetMessage(response.responseMessage);
                                        netCallback.onFinish(iNetResponse);
                                    }
                                } else {
                                    if (iNetError != null) {
                                        iNetError.onError(response != null ? response.responseMessage : "");
                                    }
                                }

                            }
                        });
                    } else {
                        LFHttpClient.getInstance().getAsync(bindActivity, mHttpUrl, mParams, new LFHttpClient.RequestListener<String>() {
                            @Override
                            public void onException(final LFHttpClient.OkHttpResponse<String> e) {
                                if (iNetError != null)
                                    iNetError.onError(e != null ? e.responseMessage : "");
                            }

                            @Override
                            public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                                if (response != null && response.isSuccessCode() && response.isSuccess()) {
                                    if (netCallback != null) {
                                        INetResponseImp iNetResponse = new INetResponseImp();
                                        iNetResponse.setRawData(null);
                                        iNetResponse.setSource(response.response);
                                        iNetResponse.setRetCode(response.responseCode);
                                        iNetResponse.setRetMessage(response.responseMessage);
                                        netCallback.onFinish(iNetResponse);
                                    }
                                } else {
                                    if (iNetError != null) {
                                        iNetError.onError(response != null ? response.responseMessage : "");
                                    }
                                }

                            }
                        });
                    }
                }
            };
        // Queues the Runnable and returns at once, so async returns before the request has even
        // been handed to LFHttpClient.
        BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(run);


        // Returning this lets callers keep the request handle while the work is still queued.
        return this;
    }

    @Override
    public INetRequest sync(INetCallback netCallback) {
        // Both the Activity and the error callback become null, so failures are not reported to
        // anyone.
        return sync(null,netCallback);
    }

    @Override
    public INetRequest async(INetCallback netCallback) {
        // Both the Activity and the error callback become null, just as in the one-argument sync.
        return async(null,netCallback);
    }
}
