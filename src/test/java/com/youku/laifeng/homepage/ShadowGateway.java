package com.youku.laifeng.homepage;

import android.os.Handler;
import android.os.Looper;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The app's gateway for tests: a call that the MTOP business layer starts is answered with the body
 * given for its API (and a piece of its request data), as the gateway would; any other call ends in
 * a network error.
 */
@Implements(MtopBusiness.class)
public class ShadowGateway {

    private static final List<String[]> answers = new ArrayList<>();

    @RealObject
    private MtopBusiness real;

    /** Answers the calls to this API whose request data holds every one of the parts. */
    public static void answer(String api, String body, String... parts) {
        String[] answer = new String[parts.length + 2];
        answer[0] = api;
        answer[1] = body;
        System.arraycopy(parts, 0, answer, 2, parts.length);
        answers.add(answer);
    }

    @Resetter
    public static void reset() {
        answers.clear();
    }

    @Implementation
    protected void startRequest(final int requestType) {
        final IRemoteBaseListener listener = ReflectionHelpers.getField(real, "listener");
        MtopRequest request = ReflectionHelpers.getField(real, "request");
        String data = ReflectionHelpers.getField(request, "data");
        if (listener == null) {
            return;
        }
        String body = null;
        for (String[] answer : answers) {
            boolean matches = answer[0].equals(request.getApiName());
            for (int i = 2; i < answer.length; i++) {
                matches &= data.contains(answer[i]);
            }
            if (matches) {
                body = answer[1];
            }
        }
        final MtopResponse response;
        if (body == null) {
            response = new MtopResponse(request.getApiName(), request.getVersion(), "ANDROID_SYS_NETWORK_ERROR", "");
        } else {
            response = new MtopResponse(request.getApiName(), request.getVersion(), "SUCCESS", "");
            response.setBytedata(body.getBytes());
        }
        final boolean ok = body != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onSuccess(requestType, response, null, null);
                } else {
                    listener.onSystemError(requestType, response, null);
                }
            }
        });
    }
}
