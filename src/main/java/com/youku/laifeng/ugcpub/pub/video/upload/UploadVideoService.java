/*
 * Android bound service that runs a video upload for other processes through one shared AIDL
 * binder. upload turns its arguments into a string map and starts a fresh VideoUploader. Each of
 * that uploader's callbacks is fanned out under a lock to the remote listeners. When the
 * credential response arrives, the service parses it, derives an object key and hands the transfer
 * to an ALiYunUploaderWrapper, which gets the same listener list. Listeners must be registered
 * before upload to hear its events; cancel reaches both stages through the two volatile fields.
 */
package com.youku.laifeng.ugcpub.pub.video.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import anet.channel.util.g;

import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.ugcpub.pub.video.core.UploadVideoAidlInterface;
import com.youku.laifeng.ugcpub.pub.video.core.UploadVideoListener;
import com.youku.laifeng.ugcpub.pub.video.core.IUploadResponseHandler;
import com.youku.laifeng.ugcpub.pub.video.core.VideoUploader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Bound service that uploads in two stages. VideoUploader first fetches OSS credentials, delivered
 * through onALiYunOSS. ALiYunUploaderWrapper then sends the file. Each callback is relayed to every
 * registered remote listener.
 */
public class UploadVideoService extends Service {

    private final static String TAG = UploadVideoService.class.getSimpleName();
    /**
     * RemoteCallbackList allows only one broadcast at a time, and beginBroadcast throws
     * IllegalStateException if one is already open. This lock makes callbacks that may arrive on
     * different threads broadcast one after another.
     */
    private ReentrantLock broadcastLock = new ReentrantLock();
    /**
     * Tracks each remote listener by its binder and drops it when its process dies. The same list
     * goes to the OSS wrapper, so both stages report to the same clients.
     */
    private RemoteCallbackList<UploadVideoListener> listeners = new RemoteCallbackList<UploadVideoListener>();
    /**
     * Written by upload on a binder thread and read by cancel, which may run on another. Each
     * upload call replaces it, so cancel reaches only the newest uploader.
     */
    private volatile VideoUploader uploader;
    /**
     * Set only once a credential response parses with a data object, so it stays null until then.
     */
    private volatile ALiYunUploaderWrapper ossUploader;
    /**
     * Static, so the setup in onCreate runs once per process, even if the service is destroyed and
     * created again.
     */
    private static boolean isInit = false;

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "UploadVideoService ----onCreate----");
        if (!isInit) {
            isInit = true;
            MtopInitializer.initMtop();
            // network SDK settings for the debug environment
            if (SettingConfig.isDaily()) {
                g.setHostnameVerifier(g.aud);
                g.b(g.aue);
                anetwork.channel.a.b.bk(false);
            }
        }


        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "UploadVideoService ----onStartCommand----");
        // The system will not restart the service after its process is killed; the service lives
        // through its bindings.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "UploadVideoService ----onBind----");
        // Every client gets this same binder, so all clients share one listener list and one pair
        // of uploader fields.
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.i(TAG, "UploadVideoService ----onRebind----");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.i(TAG, "UploadVideoService ----onUnbind----");
        // onUnbind runs once every client has unbound, so the OSS transfer resources are released
        // then.
        if (ossUploader != null) {
            ossUploader.release();
        }
        // Returning true makes the system call onRebind rather than onBind when a client binds
        // again later.
        return true;
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "UploadVideoService ----onDestroy----");
        super.onDestroy();
    }

    UploadVideoAidlInterface.Stub binder = new UploadVideoAidlInterface.Stub() {
        @Override
        public void upload(final String content, final String userId, final String topicName, final int width, final int height, final long videoLength, final long fileSize, final String thumbnail, final String coverImage, final String filePath, final long musicId, final String topicId, final double latitude, final double longitude) throws RemoteException {
            // Every value crosses as a string. Numbers are concatenated, so musicId 42 becomes
            // "42". topicName and coverImage are appended to "", so a null becomes the text
            // "null". content, thumbnail and filePath go in as given and may be null.
            final Map<String, String> uploadArgs = new HashMap<>();
            final Map<String, String> actionArgs = new HashMap<>();
            actionArgs.put("content", content);
            actionArgs.put("width", "" + width);
            actionArgs.put("height", "" + height);
            actionArgs.put("videoLength", "" + videoLength);
            actionArgs.put("fileSize", "" + fileSize);
            actionArgs.put("thumbnail", thumbnail);
            actionArgs.put("file_path", filePath);
            actionArgs.put("musicId", musicId + "");
            actionArgs.put("topicName", topicName + "");
            actionArgs.put("coverImage", coverImage + "");
            actionArgs.put("latitude", latitude + "");
            actionArgs.put("longitude", longitude + "");
            // uploadArgs carries only this flag; topicId goes to create instead of either map.
            uploadArgs.put("debug", "true");
            // A new uploader replaces the field on each call. An earlier upload keeps its own
            // callbacks but can no longer be cancelled.
            uploader = VideoUploader.create("", "", topicId, AppContext.getContext());
            LogUtil.d("PubWordAndPicTools","UploadVideoService >> upload Start");
            uploader.upload(uploadArgs, actionArgs, new IUploadResponseHandler() {

                @Override
                public void onStart() {
                    // Every broadcast follows the same order: lock, begin, loop, finish, unlock. A
                    // RemoteException from a dead client is printed and the loop moves on to the
                    // next listener.
                    broadcastLock.lock();
                    int N = listeners.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        UploadVideoListener listener = listeners.getBroadcastItem(i);
                        if (listener != null) {
                            try {
                                listener.onStart();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    listeners.finishBroadcast();
                    broadcastLock.unlock();
                    LogUtil.v(TAG, "Main upload onStart");
                }

                @Override
                public void onSuccess(JSONObject result) {
                    File thumbFile = thumbnail == null ? null : new File(thumbnail);
                    broadcastLock.lock();
                    int N = listeners.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        UploadVideoListener listener = listeners.getBroadcastItem(i);
                        if (listener != null) {
                            try {
                                // The JSON result crosses the AIDL boundary as a string.
                                listener.onSuccess(result.toString());
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    listeners.finishBroadcast();
                    broadcastLock.unlock();
                    LogUtil.v(TAG, "Main upload onSuccess" + result.toString());
                }

                @Override
                public void onProgressUpdate(int progress) {
                    broadcastLock.lock();
                    int N = listeners.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        UploadVideoListener listener = listeners.getBroadcastItem(i);
                        if (listener != null) {
                            try {
                                listener.onProgressUpdate(progress);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    listeners.finishBroadcast();
                    broadcastLock.unlock();
                    LogUtil.v(TAG, "Main upload onProgress" + progress);
                }

                @Override
                public void onFailure(JSONObject error) {
                    broadcastLock.lock();
                    int N = listeners.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        UploadVideoListener listener = listeners.getBroadcastItem(i);
                        if (listener != null) {
                            try {
                                // A null error reaches listeners as an empty string.
                                listener.onFailure(error == null ? "" : error.toString());
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    listeners.finishBroadcast();
                    broadcastLock.unlock();
                    LogUtil.v(TAG, "Main upload onFailure " + (error == null ? "" : error.toString()));
                }

                @Override
                public void onFinished() {
                    broadcastLock.lock();
                    int N = listeners.beginBroadcast();
                    for (int i = 0; i < N; i++) {
                        UploadVideoListener listener = listeners.getBroadcastItem(i);
                        if (listener != null) {
                            try {
                                listener.onFinished();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    listeners.finishBroadcast();
                    broadcastLock.unlock();
                    LogUtil.v(TAG, "Main upload onFinished");
                }

                // the response carries the OSS upload credentials
                @Override
                public void onALiYunOSS(final String response) {
                    LogUtil.d("PubWordAndPicTools","UploadVideoService >> onALiYunOSS");
                    try {
                        // An empty or non-JSON response makes this constructor throw, so the catch
                        // below reports a failure with an empty message.
                        JSONObject re = new JSONObject(response);
                        JSONObject data = re.optJSONObject("data");
                        // A response without a data object is sent to listeners as a failure, with
                        // an alarmCode field added to the original JSON.
                        if (TextUtils.isEmpty(response) || data == null) {
                            re.put("alarmCode", "3304");
                            broadcastLock.lock();
                            int N = listeners.beginBroadcast();
                            for (int i = 0; i < N; i++) {
                                UploadVideoListener listener = listeners.getBroadcastItem(i);
                                if (listener != null) {
                                    try {
                                        listener.onFailure(re.toString());
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            listeners.finishBroadcast();
                            broadcastLock.unlock();
                        } else {
                            // optString returns "" for a missing key, so none of these reads
                            // throws.
                            String vId = data.optString("videoId");
                            String objectKey = "";
                            // Only ids with this prefix yield a key: "oss-abc" gives "abc.mp4".
                            // Any other id leaves the key empty.
                            if (vId.startsWith("oss-")) {
                                objectKey = vId.substring("oss-".length()) + ".mp4";
                            }
                            // The credentials come from the data object's oKeyId, oKeySec and ot
                            // fields; the endpoint and bucket come from endPoint and oBucket.
                            String AccessKeyId = data.optString("oKeyId");
                            String SecretKeyId = data.optString("oKeySec");
                            String SecurityToken = data.optString("ot");
                            String endpoint = data.optString("endPoint");
                            String bucketName = data.optString("oBucket");
                            LogUtil.v("upload vId ", vId);
                            LogUtil.v("upload objectKey ", objectKey);
                            LogUtil.v("upload AccessKeyId ", AccessKeyId);
                            LogUtil.v("upload endpoint ", endpoint);
                            LogUtil.v("upload bucketName ", bucketName);

                            // The wrapper gets the arguments captured by upload, plus the current
                            // transcode setting from GlobalInfo.
                            ossUploader = new ALiYunUploaderWrapper(filePath, thumbnail, coverImage, width, height, videoLength, fileSize, musicId, topicName, GlobalInfo.getInstance().transcodeAndroid, latitude, longitude);
                            // The credentials and key are given through init before upLoad starts
                            // the transfer. Further progress is sent straight to the listeners
                            // passed in.
                            ossUploader.init(vId, objectKey, AccessKeyId, SecretKeyId, SecurityToken, endpoint, bucketName);
                            ossUploader.upLoad(content, listeners);
                        }
                    } catch (Exception e) {
                        // Catches anything thrown above, including errors from building,
                        // initialising or starting the wrapper, and reports each one as a failure
                        // with an empty message.
                        e.printStackTrace();
                        broadcastLock.lock();
                        int N = listeners.beginBroadcast();
                        for (int i = 0; i < N; i++) {
                            UploadVideoListener listener = listeners.getBroadcastItem(i);
                            if (listener != null) {
                                try {
                                    listener.onFailure("");
                                } catch (RemoteException ex) {
                                    ex.printStackTrace();
                                }
                            }

                        }
                        listeners.finishBroadcast();
                        broadcastLock.unlock();
                    }
                }

            });
        }

        @Override
        public void registListener(UploadVideoListener uploadVideoListener) throws RemoteException {
            // beginBroadcast takes a snapshot, so a listener registered during a broadcast is
            // first called on the next event.
            listeners.register(uploadVideoListener);
        }

        @Override
        public void unRegistListener(UploadVideoListener uploadVideoListener) throws RemoteException {
            listeners.unregister(uploadVideoListener);
        }

        @Override
        public void cancel() throws RemoteException {
            // Either field may still be null if no upload has started or its credentials have not
            // arrived yet, so each is checked on its own.
            if (uploader != null) {
                uploader.cancel();
            }
            if (ossUploader != null) {
                ossUploader.cancel();
            }
        }
    };
}
