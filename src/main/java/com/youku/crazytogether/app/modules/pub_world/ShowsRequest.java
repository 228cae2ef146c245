package com.youku.crazytogether.app.modules.pub_world;

import android.app.Activity;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;

import java.io.IOException;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * The shows list's request: one GET through the older client, on the thread that subscribes; the
 * observable gives the answer's text, or an error when no answer came.
 */
final class ShowsRequest {

    private ShowsRequest() {
    }

    static Observable<String> request(final Activity activity, final String url, final Map<String, String> params) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                LFHttpClient.OkHttpResponse<String> response = LFHttpClient.getInstance().getTyped(activity, url, params, String.class);
                if (response == null || response.code != 200 || response.responseBody == null) {
                    subscriber.onError(new IOException(response == null ? url : response.responseMessage));
                    return;
                }
                subscriber.onNext(response.responseBody);
                subscriber.onCompleted();
            }
        });
    }
}
