/*
 * Drives one video upload at a time through a bound upload service, as a single shared instance.
 * preUpload prepares the selection through the inherited selectVideo; the one-argument form also
 * stores a DBVideoFailedInfo record and posts a send event keyed by its vid. upLoad binds
 * UploadVideoService, and the connection callback registers mUploadListenerBinder and starts the
 * remote upload with the media fields and current location. Progress, success and failure come
 * back through that listener, which updates the bound progress bar, resets state, unbinds and
 * posts EventBus events keyed by upVid. upVid, persent, upProgressBar and isLoading are mutable
 * state shared by all these callbacks.
 */
package com.youku.laifeng.ugcpub.pub.video.upload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AMapLocationTools;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.observable.ImagesObservable;
import com.youku.laifeng.ugcpub.pub.video.bean.CircleProgressView;
import com.youku.laifeng.ugcpub.pub.video.bean.DBVideoFailedInfo;
import com.youku.laifeng.ugcpub.pub.video.core.UploadVideoAidlInterface;
import com.youku.laifeng.ugcpub.pub.video.core.UploadVideoListener;
import com.youku.laifeng.ugcpub.pub.video.db.UpLoadDBHelper;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传包装类
 */
public class YKUploaderWrapper extends LFUploaderAbstract {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile YKUploaderWrapper instance;
    /**
     * Key for the database record and every EventBus event; set by either preUpload overload
     * before upLoad runs.
     */
    private String upVid;
    /**
     * Last progress value received; it is reported to analytics when the upload is cancelled.
     */
    private int persent;
    /**
     * Set to null on cancel, success, failure and finish, so later progress callbacks stop drawing
     * to it.
     */
    private CircleProgressView upProgressBar;
    /**
     * Stays null until the first onServiceConnected, so cancel does nothing before the service is
     * bound.
     */
    private UploadVideoAidlInterface uploadVideoAidlInterface;
    public boolean isLoading;

    private YKUploaderWrapper() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static YKUploaderWrapper getInstance() {
        if (instance == null) {
            synchronized (YKUploaderWrapper.class) {
                if (instance == null) {
                    instance = new YKUploaderWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * Takes a vid from the caller instead of a new database record, and posts no event; returns
     * the selectVideo result.
     */
    public boolean preUpload(LocalMedia selectVideo, String upVid) {
        this.upVid = upVid;
        return selectVideo(selectVideo);
    }

    //获取参数
    public void preUpload(LocalMedia selectVideo) {
        // On failure nothing is stored and only a file-not-found toast is shown.
        boolean suc = selectVideo(selectVideo);
        if (suc) {

            // The record is built from the fields selectVideo just filled, and its vid becomes
            // upVid, so it must exist before the event below is posted.
            DBVideoFailedInfo dbVideoFailedInfo = new DBVideoFailedInfo(UserInfo.getInstance().getUserID(),
                    selectVideo.getContent(), selectVideo.getTopicId(), selectVideo.getTopicName(), selectVideo.getSelectedMusicId(),
                    videoPath, videoDuration, thumbnailPath);

            upVid = dbVideoFailedInfo.vid;

            //先插入数据库
            UpLoadDBHelper.getInstance().insertVideoFailed(dbVideoFailedInfo);

            //拿到vid,开始通知界面数据插入
            EventBus.getDefault().post(new UGCPublicEvents.PublicVideoUGC_Send_Event(upVid));

        } else {
            ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "文件不存在！");
        }
    }

    @Override
    public void upLoad() {
        // Binding is asynchronous; the actual upload call happens later, in onServiceConnected.
        isLoading = true;

        Intent startIntent = new Intent(LFBaseWidget.getApplicationContext(), UploadVideoService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        LFBaseWidget.getApplicationContext().bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    //取消上传
    public void cancel() {
        if (uploadVideoAidlInterface != null) {
            try {
                //取消网络上传
                uploadVideoAidlInterface.cancel();
                //删除原文件
                if (mSelectVideo != null) {
                    // The source file is deleted after the network cancel; the result of delete is
                    // ignored.
                    new File(mSelectVideo.getSourcePath()).delete();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                // In finally, so the bar, analytics and isLoading are reset even when the remote
                // cancel throws.
                upProgressBar = null;
                UTManager.VIDEO_RELEASE.page_laifengvideo_release_upload_cancle(upVid, persent+"");
                isLoading = false;
            }
        }
    }

    /**
     * Only cancels; it does not call Context.unbindService itself.
     */
    public void unbindService(){
        cancel();
    }

    public void bindProgressBar(CircleProgressView progressBar) {
        // A null argument is ignored and keeps the current bar.
        if (progressBar != null) {
            this.upProgressBar = progressBar;
        }
    }

    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadVideoAidlInterface = UploadVideoAidlInterface.Stub.asInterface(service);
            try {
                // The listener is registered before upload starts, so callbacks fired by the
                // upload reach this object.
                uploadVideoAidlInterface.registListener(mUploadListenerBinder);
                uploadVideoAidlInterface.upload(mSelectVideo.getContent(), UserInfo.getInstance().getUserID(), mSelectVideo.getTopicName(), videoWidth, videoHeight,
                        videoDuration, fileSize, thumbnailPath, mSelectVideo.getCoverPath(),
                        videoPath, mSelectVideo != null ? Long.parseLong(mSelectVideo.getSelectedMusicId()) : 0L,
                        mSelectVideo.getTopicId(),
                        AMapLocationTools.getInstance().getLatitude(), AMapLocationTools.getInstance().getLongitude());
            } catch (RemoteException e) {
                // A remote error gets the same teardown as onFailure: reset state, close, unbind
                // and post a fail event.
                e.printStackTrace();
                isLoading = false;
                upProgressBar = null;
                closeWithFailed();
                LFBaseWidget.getApplicationContext().unbindService(serviceConnection);
                EventBus.getDefault().post(new UGCPublicEvents.PublicVideoUGC_Fail_Event(upVid));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                uploadVideoAidlInterface.unRegistListener(mUploadListenerBinder);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    UploadVideoListener.Stub mUploadListenerBinder = new  UploadVideoListener.Stub() {

        @Override
        public void onALiYunOSS(String aliCode) throws RemoteException {
        }

        @Override
        public void onStart() throws RemoteException {
            if (upProgressBar != null) {
                upProgressBar.setProgressNotInUiThread(0);
            }
            isLoading = true;
        }

        @Override
        public void onProgressUpdate(int progress) throws RemoteException {
            persent = progress;
            MyLog.v("upload", progress+"");
            // Local copy, so another thread nulling the field between the check and the call
            // cannot cause a NullPointerException.
            CircleProgressView bar = upProgressBar;
            if (null != bar) {
                bar.setProgressNotInUiThread(progress);
            }
        }

        @Override
        public void onSuccess(String response) throws RemoteException {
            upProgressBar = null;
            isLoading = false;

            // vid is filled from the response; bid stays empty unless ret.response.data.bId is
            // present.
            String vid = null;
            String bid = "";

            double mLongitude = AMapLocationTools.getInstance().getLongitude();
            double mLatitude = AMapLocationTools.getInstance().getLatitude();

            MyLog.v("upload", "mLongitude:" + mLongitude);
            MyLog.v("upload", "mLatitude:" + mLatitude);

            //{"vid":"X2XX2XX2X","ret":{"response":{"data":{"bId":"b_108566","title":"你宝宝"},"ret":["SUCCESS::调用成功"]}}}
            try {
                JSONObject jsonObject = new JSONObject(response);
                vid = jsonObject.optString("vid", "");
                // optString returns a nested ret object as JSON text, which is parsed again on the
                // next lines; any missing level leaves bid empty.
                String ret = jsonObject.optString("ret");
                if (!StringUtils.isEmpty(ret)) {
                    jsonObject = new JSONObject(ret);
                    jsonObject = jsonObject.optJSONObject("response");
                    JSONObject data = jsonObject != null ? jsonObject.optJSONObject("data") : null;
                    if (data != null) {
                        bid = data.optString("bId");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Analytics are sent only when a video is still selected.
            if (mSelectVideo != null) {
                UTManager.VIDEO_RELEASE.page_laifengvideo_releaseClick(String.valueOf(mSelectVideo.getSelectedMusicId()), vid, bid,
                        String.valueOf(mLongitude), String.valueOf(mLatitude), mSelectVideo.getTopicId(), mSelectVideo.getTopicName());
            }

            // Clears the shared selection and text so the next publish starts empty.
            ImagesObservable.getInstance().removeASelectedVideo(mSelectVideo);
            ImagesObservable.getInstance().setUgcContent("");

            //删除原文件
            if (mSelectVideo != null) {
                File file = new File(mSelectVideo.getSourcePath());
                // A failed delete is only logged and does not stop the cleanup.
                if (!file.delete()) {
                    MyLog.v("delete", "delete 失败！");
                }
            }

            //关闭界面
            closeWithSuc();

            //删除数据库
            UpLoadDBHelper upLoadDBHelper = UpLoadDBHelper.getInstance();

            // Removes the record stored by preUpload, using the same upVid key.
            boolean b = upLoadDBHelper.deleteVideoFailed(upVid);
            MyLog.v("delete", "b:" + b);

            LFBaseWidget.getApplicationContext().unbindService(serviceConnection);

            //拿到上传后的vid
            EventBus.getDefault().post(new UGCPublicEvents.PublicVideoUGC_Send_Sucess_Event(upVid, bid, thumbnailPath));
        }

        @Override
        public void onFailure(String response) throws RemoteException {
            isLoading = false;

            upProgressBar = null;
            closeWithFailed();

            LFBaseWidget.getApplicationContext().unbindService(serviceConnection);

            //通知上传失败
            EventBus.getDefault().post(new UGCPublicEvents.PublicVideoUGC_Fail_Event(upVid));

            try {
                JSONObject jsonObject = new JSONObject(response);
                String failed = jsonObject.optString("failed");
                // Analytics are skipped when the failed message contains 取消 (cancel); an empty or
                // missing message is still reported.
                if (TextUtils.isEmpty(failed) || !failed.contains("取消")) {
                    UTManager.VIDEO_RELEASE.page_laifengvideo_release_upload_fail(
                            jsonObject.optString("vid", ""),jsonObject.optString("errCode", ""),
                            jsonObject.optString("failUrl", ""), jsonObject.optString("failed", "")
                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFinished() throws RemoteException {
            // Resets and closes, but unlike onFailure it neither unbinds nor posts an event.
            isLoading = false;
            upProgressBar = null;
            closeWithFailed();
        }
    };

}
