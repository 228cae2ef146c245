/*
 * Sends one mtop gateway call from a background worker through the app's LFMtopHttpHelper. It then
 * hands the answer to a success or a failure callback, chosen by whether both the request and the
 * response succeeded. The callback runs on the helper's thread unless postCallbackOn named
 * MAIN_SCHEDULER, in which case it is posted to the main looper. For an IRequestModelCallback
 * subclass, the answer also carries the response's data object, deserialized into the callback's
 * type argument, which is found by reflection.
 */
package com.youku.live.dsl.network;

import android.os.Handler;
import android.os.Looper;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.widgets.BackgroundTaskHub;

import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A gateway (mtop) request sent through the app's mtop helper. A model callback gets the answer's
 * data read into its model type.
 */
public class IMtopRequestImp implements IRequest {
    /**
     * Only this exact scheduler name moves callbacks to the main thread. Any other name, or null,
     * leaves them where the helper calls back.
     */
    private static final String MAIN_SCHEDULER = "MAIN_SCHEDULER";

    private final String mApi;
    private final String mVersion;
    private final Map<String, String> mData;
    private final boolean mIsSession;
    private final boolean mAuthorization;
    /**
     * Read when the answer arrives, so postCallbackOn should be called before async to be sure it
     * takes effect.
     */
    private boolean mCallbackOnMain = false;

    public IMtopRequestImp(String api, String version, Map<String, String> data, boolean isSession, boolean authorization) {
        mApi = api;
        mVersion = version;
        mData = data;
        mIsSession = isSession;
        mAuthorization = authorization;
    }

    @Override
    public IRequest postCallbackOn(String scheduler) {
        mCallbackOnMain = MAIN_SCHEDULER.equals(scheduler);
        return this;
    }

    @Override
    public IRequest async(IRequestCallback callback) {
        // One callback serves both outcomes, so it must tell success from failure itself.
        return async(callback, callback);
    }

    @Override
    public IRequest async(final IRequestCallback success, final IRequestCallback failure) {
        // The call is started on a worker thread, so async returns at once.
        BackgroundTaskHub.getInstance().getTaskExecutor().postOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // All three listener methods pass to deliver. Which callback runs depends on the
                // response's flags, not on which listener method the helper called.
                LFMtopHttpHelper.getInstance().doRequest(mApi, mData, false, new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                        deliver(response, success, failure);
                    }

                    @Override
                    public void onError(int requestType, MtopResponse response, Object context) {
                        deliver(response, success, failure);
                    }

                    @Override
                    public void onSystemError(int requestType, MtopResponse response, Object context) {
                        deliver(response, success, failure);
                    }
                }, mVersion, false);
            }
        });
        return this;
    }

    private void deliver(MtopResponse response, IRequestCallback success, IRequestCallback failure) {
        IMtopResponseImp probe = new IMtopResponseImp(response);
        // The wrapper's isRequestSuccess and isResponseSuccess must both hold; if either is false,
        // the failure callback is chosen.
        final boolean ok = probe.isRequestSuccess() && probe.isResponseSuccess();
        final IRequestCallback callback = ok ? success : failure;
        // If the chosen callback is null, the answer is dropped; for example, async(success, null)
        // ignores failures.
        if (callback == null) {
            return;
        }
        final IResponse answer = toAnswer(response, callback, ok);
        if (mCallbackOnMain) {
            // The answer is built before posting, so only onCallback runs on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onCallback(answer);
                }
            });
        } else {
            callback.onCallback(answer);
        }
    }

    /**
     * For a model callback the answer carries the "data" of the response read into the callback's
     * model type (null when there is none or it cannot be read).
     */
    @SuppressWarnings("unchecked")
    private static IResponse toAnswer(MtopResponse response, IRequestCallback callback, boolean ok) {
        // A plain callback gets the bare response wrapper; only a model callback gets
        // IMtopResponseModelImp.
        if (!(callback instanceof IRequestModelCallback)) {
            return new IMtopResponseImp(response);
        }
        Serializable model = null;
        Class<?> modelClass = modelClassOf(callback.getClass());
        // A model is read only on success and when body bytes exist. A failed answer to a model
        // callback is still an IMtopResponseModelImp, with a null model.
        if (ok && modelClass != null && response != null && response.getBytedata() != null) {
            try {
                // Only the body's "data" object is handed to the IDeserialize service; for
                // example, {"data":{"id":1}} is deserialized from {"id":1}. A parse or cast error,
                // or a missing service, leaves the model null.
                JSONObject data = new JSONObject(new String(response.getBytedata())).optJSONObject("data");
                IDeserialize deserialize = Dsl.getService(IDeserialize.class);
                if (data != null && deserialize != null) {
                    model = (Serializable) deserialize.deserialize(data.toString(), modelClass);
                }
            } catch (Exception e) {
                model = null;
            }
        }
        return new IMtopResponseModelImp(response, model);
    }

    private static Class<?> modelClassOf(Class<?> clazz) {
        // Walks up from the callback's class until Object, so a subclass of an anonymous or named
        // IRequestModelCallback subclass still resolves.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            // A class counts only if its generic superclass is IRequestModelCallback<T>. For
            // example, new IRequestModelCallback<Foo>(){} gives Foo, and a List<Foo> argument
            // gives List.
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == IRequestModelCallback.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        // Returns null when no usable type argument is found, for example for a raw subclass or
        // one whose argument is a type variable; toAnswer then leaves the model null.
        return null;
    }
}
