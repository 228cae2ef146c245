/*
 * Queues local videos and uploads them one at a time: effect processing, then first-frame capture,
 * then binding the upload service, whose listener callbacks finish the task. A singleton owns a
 * background HandlerThread, and each MESSAGE_TAKEMSG on it starts the oldest queued media when
 * isUploading is false. Every stage reads the shared mCurrentUpMedia, reports progress to an
 * optionally bound CircleProgressView, and posts success or failure events over EventBus.
 * putTask2DB must run before a media is queued, because it fills in the metadata and the video id
 * that upload, cancellation and the database cleanup rely on.
 */
package com.youku.laifeng.ugcpub.pub.video.upload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.badoo.mobile.util.WeakHandler;
import com.garbeto.sopcastsdk.media.frame.FrameLoader;
import com.taobao.tao.log.TLog;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AMapLocationTools;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugcpub.effect.processor.VideoEffectProcessor;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.observable.ImagesObservable;
import com.youku.laifeng.ugcpub.pub.video.bean.CircleProgressView;
import com.youku.laifeng.ugcpub.pub.video.bean.DBVideoFailedInfo;
import com.youku.laifeng.ugcpub.pub.video.core.UploadVideoAidlInterface;
import com.youku.laifeng.ugcpub.pub.video.core.UploadVideoListener;
import com.youku.laifeng.ugcpub.pub.video.db.UpLoadDBHelper;
import com.youku.laifeng.ugcpub.util.ExtractVideoInfoUtil;
import com.youku.laifeng.ugcpub.util.PictureUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that handleMessage runs on the take-task thread's looper, not on
 * the caller's thread.
 */
public class SVUploadHandler implements Handler.Callback {
    private static final String HANDLERTHREAD_TAKETASK = "takeTaskThread";
    private static final int MESSAGE_TAKEMSG = 100;
    private CircleProgressView mUpProgressBar;
    /**
     * Pending media in FIFO order, read and changed only inside blocks that lock on this instance.
     */
    private ArrayList<LocalMedia> mTaskQueen;
    /**
     * Media now being processed; it stays set after the task ends until the next take replaces it.
     */
    private LocalMedia mCurrentUpMedia;
    private VideoEffectProcessor videoEffectProcessor;
    /**
     * Set when the effect processor reports an interruption; it stops further progress updates and
     * stops the first-frame callback from starting the upload.
     */
    private boolean isInterrupted = false;
    private UploadServiceConnection mUploadServiceConnection = new UploadServiceConnection();
    private UploadVideoAidlInterface mUploadVideoAidlInterface;
    private ExtractVideoInfoUtil mExtractVideoInfoUtil;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SVUploadHandler instance = null;

    private WeakHandler mTakeTaskHandler;
    private HandlerThread mTakeTaskThread;

    /**
     * Gates takeTaskFromQueen. It is set when a task is taken and cleared by the success, failure,
     * finish, error and cancel paths.
     */
    private boolean isUploading;

    /**
     * Listener handed to the remote upload service; its callbacks arrive through the binder.
     */
    private UploadVideoListener.Stub mUploadListenerBinder = new UploadVideoListener.Stub() {
        @Override
        public void onStart() throws RemoteException {
            if (mUpProgressBar != null) {
            }
        }

        @Override
        public void onProgressUpdate(int progress) throws RemoteException {
            MyLog.v("SVUploadHandler uploading", "" + progress);
            if (mUpProgressBar == null) {
                return;
            }
            // Upload progress fills the last two thirds of the bar after the effect phase's 0 to
            // 33. For example, 0 gives 34, 50 gives (int)33.3 + 34 = 67, and 100 gives (int)66.7 +
            // 34 = 100.
            mUpProgressBar.setProgressNotInUiThread((int) ((progress * 2) / 3f) + 34);
        }

        @Override
        public void onSuccess(String response) throws RemoteException {
            // Falls back to "-1" when the response has no usable ret/response/data path.
            String bid = getBid(response);

            //统计
            if (mCurrentUpMedia != null) {
                UTManager.VIDEO_RELEASE.page_laifengvideo_releaseClick(String.valueOf(mCurrentUpMedia.getSelectedMusicId()),
                        String.valueOf(mCurrentUpMedia.getVideoId()), bid, String.valueOf(AMapLocationTools.getInstance().getLongitude()),
                        String.valueOf(AMapLocationTools.getInstance().getLatitude()), mCurrentUpMedia.getTopicId(), mCurrentUpMedia.getTopicName());
            }

            ImagesObservable.getInstance().removeASelectedVideo(mCurrentUpMedia);
            //清空保存Topic文本
            ImagesObservable.getInstance().setUgcContent("");

            //删除缓存文件
            if (mCurrentUpMedia != null) {//删掉源文件和输出文件
                String sourcePath = mCurrentUpMedia.getSourcePath();
                String destinationPath = mCurrentUpMedia.getDestinationPath();
                // The source file is removed only when the media asks for it.
                if (!TextUtils.isEmpty(sourcePath) && mCurrentUpMedia.isDeleteSource()) {
                    File mSourcePathFile = new File(mCurrentUpMedia.getSourcePath());
                    mSourcePathFile.delete();
                }
                // The destination is deleted only when it is a separate file from the source, so
                // an unprocessed source path is never removed through this branch.
                if (!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(destinationPath)
                        && !destinationPath.equals(sourcePath)) {
                    File mDestinationPathFile = new File(mCurrentUpMedia.getDestinationPath());
                    mDestinationPathFile.delete();
                }
            }

            close();
            UpLoadDBHelper instance = UpLoadDBHelper.getInstance();
            // Removes the record that putTask2DB wrote, keyed by the same video id.
            boolean b = instance.deleteVideoFailed(String.valueOf(mCurrentUpMedia.getVideoId()));
            MyLog.v("delete", "b:" + b);
            LFBaseWidget.getApplicationContext().unbindService(mUploadServiceConnection);

            EventBus.getDefault().post(new UGCPublicEvents.PublicVideoUGC_Send_Sucess_Event(String.valueOf(mCurrentUpMedia.getVideoId()), bid, mCurrentUpMedia.getCoverPath()));

            // The flag is cleared before the take message is posted, so the next queued task can
            // start.
            isUploading = false;
            mTakeTaskHandler.sendEmptyMessage(MESSAGE_TAKEMSG);
        }

        @Override
        public void onFailure(String errorResponse) throws RemoteException {
            close();
            LFBaseWidget.getApplicationContext().unbindService(mUploadServiceConnection);

            // The failure event is posted before the reply is parsed, so a cancelled upload still
            // reports failure.
            EventBus.getDefault().post(new UGCPublicEvents.PublicVideoUGC_Fail_Event(String.valueOf(mCurrentUpMedia.getVideoId())));

            try {
                JSONObject jsonObject = new JSONObject(errorResponse);
                String failed = jsonObject.optString("failed");
                // When the failed text contains the cancellation word, the method returns before
                // the statistics call, before the flag is cleared and before the next take is
                // posted.
                if (!TextUtils.isEmpty(failed) && failed.contains("取消")) {
                    return;
                }
                UTManager.VIDEO_RELEASE.page_laifengvideo_release_upload_fail(jsonObject.optString("vid", ""), jsonObject.optString("errCode", ""),
                        jsonObject.optString("failUrl", ""), jsonObject.optString("failed", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isUploading = false;
            mTakeTaskHandler.sendEmptyMessage(MESSAGE_TAKEMSG);
        }

        @Override
        public void onFinished() throws RemoteException {

            // Unlike success and failure, this callback neither unbinds the service nor posts a
            // new take message.
            close();
            isUploading = false;
        }

        @Override
        public void onALiYunOSS(String json) throws RemoteException {

        }
    };


    private SVUploadHandler() {
        mTaskQueen = new ArrayList<>();
        mTakeTaskThread = new HandlerThread(HANDLERTHREAD_TAKETASK);
        mTakeTaskThread.start();
        // The WeakHandler is given this instance as its callback and the thread's looper, so queue
        // processing runs on takeTaskThread.
        mTakeTaskHandler = new WeakHandler(mTakeTaskThread.getLooper(), this);
        // The first take usually finds an empty queue. Later takes come from addTask and from the
        // end-of-task paths.
        mTakeTaskHandler.sendEmptyMessage(MESSAGE_TAKEMSG);
    }


    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static SVUploadHandler getInstance() {
        if (instance == null) {
            synchronized (SVUploadHandler.class) {
                if (instance == null) {
                    instance = new SVUploadHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_TAKEMSG:
                takeTaskFromQueen();
                return true;
            default:
                return false;
        }
    }

    /**
     * Takes the oldest task, if there is one and no upload is running, and starts it.
     */
    private void takeTaskFromQueen() {
        LocalMedia mLocalMedia = null;
        // Checking and taking under one lock stops two callers from each starting a task.
        synchronized (this) {
            if (!isUploading && !mTaskQueen.isEmpty()) {
                mLocalMedia = mTaskQueen.remove(0);
                isUploading = true;
            }
        }
        if (mLocalMedia != null) {
            // Runs after the synchronized block. When reached from addTask the monitor is still
            // held, because addTask is itself synchronized.
            processVideo(mLocalMedia);
        }
    }

    /**
     * 处理
     *
     * @param localMedia
     */
    private void processVideo(LocalMedia localMedia) {
        mCurrentUpMedia = localMedia;
        // Mirrors the flag set in takeTaskFromQueen, so calling processVideo directly still marks
        // the handler busy.
        isUploading = true;
        processEffect();
    }

    /**
     * 处理特效
     */
    private void processEffect() {
        String effect = mCurrentUpMedia.getEffect();
        // A new processor is created per task, and cancel() reaches the processor stored here.
        videoEffectProcessor = new VideoEffectProcessor();
        videoEffectProcessor.initEffect(effect);
        videoEffectProcessor.setSourcePath(mCurrentUpMedia.getSourcePath());
        videoEffectProcessor.setListener(new VideoEffectProcessor.EffectProcessorListener() {
            @Override
            public void onStart() {
                isInterrupted = false;
            }

            @Override
            public void onError() {
                // Clears the flag and reports failure, but this path posts no take message, so the
                // next task waits for a later addTask or take.
                isUploading = false;
                EventBus.getDefault().post(new UGCPublicEvents.PublicVideoUGC_Fail_Event(String.valueOf(mCurrentUpMedia.getVideoId())));
                // The error path reports code 40001 with the effect type; the success path below
                // reports 40000.
                UTManager.VIDEO_MAKER.videoEffect(40001, videoEffectProcessor.getEffect().effectType);
                TLog.logi("LF.VideoMaker", "Video effect processing error, effect type: " + videoEffectProcessor.getEffect().effectType);

            }

            @Override
            public void onFinished(String output) {
                // The processor output becomes the file that is framed, uploaded and later deleted
                // on success if it differs from the source.
                mCurrentUpMedia.setDestinationPath(output);
                getFirstFrame();
                // Statistics are sent only for effect types other than zero.
                if (videoEffectProcessor.getEffect().effectType != 0) {
                    UTManager.VIDEO_MAKER.videoEffect(40000, videoEffectProcessor.getEffect().effectType);
                }
            }

            @Override
            public void onInterrupted() {
                isUploading = false;
                // Setting isInterrupted here silences onProgress and makes the frame callback skip
                // the upload.
                isInterrupted = true;
                EventBus.getDefault().post(new UGCPublicEvents.PublicVideoUGC_Fail_Event(String.valueOf(mCurrentUpMedia.getVideoId())));
            }

            @Override
            public void onProgress(int progress) {
                if (mUpProgressBar != null && !isInterrupted) {
                    System.out.println("/////////////转码" + progress);
                    // Transcoding fills the first third of the bar, so progress 90 shows as 30.
                    mUpProgressBar.setProgressNotInUiThread((int) (progress / 3f));
                }
            }
        });
        isInterrupted = false;
        videoEffectProcessor.process();
    }

    private void getFirstFrame() {
        File imageFile = PictureUtils.createCameraFile(LFBaseWidget.getApplicationContext(), 3);
        final String imagePath = imageFile.getAbsolutePath();

        // Captures the frame at time 0 of the processed output into a newly created image file.
        FrameLoader.getFrameByTime(mCurrentUpMedia.getDestinationPath(), imagePath, 0L, new FrameLoader.OnFrameListener() {
            public void onSuccess() {
                // After an interruption the frame is discarded and the service is never bound.
                if (!isInterrupted) {
                    mCurrentUpMedia.setFirstFrame(imagePath);
                    upload();
                }
            }

            public void onFail() {
                ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "获取首帧失败");
                TLog.logi("LF.VideoMaker", "Video get first frame error.");
                isUploading = false;
                EventBus.getDefault().post(new UGCPublicEvents.PublicVideoUGC_Fail_Event(String.valueOf(mCurrentUpMedia.getVideoId())));
                // A failed frame grab ends the task and asks the take thread for the next one.
                mTakeTaskHandler.sendEmptyMessage(MESSAGE_TAKEMSG);
            }
        });
    }

    private void upload() {
        Intent intent = new Intent(LFBaseWidget.getApplicationContext(), UploadVideoService.class);
        // BIND_AUTO_CREATE starts the service if needed. The upload call itself is made in
        // onServiceConnected once the binder arrives.
        LFBaseWidget.getApplicationContext().bindService(intent, mUploadServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns -1 when the source file is missing or the database insert fails. Otherwise it
     * returns the id taken from the stored record and also sets it on the media.
     */
    public long putTask2DB(LocalMedia localMedia) {
        long result = -1L;
        String sourcePath = localMedia.getSourcePath();
        File sourceFile = new File(sourcePath);
        if (sourceFile.exists()) {
            localMedia.setFileSize(sourceFile.length());
            // Releases any earlier extractor before the field is replaced.
            close();
            mExtractVideoInfoUtil = new ExtractVideoInfoUtil(sourcePath);
            localMedia.setThumbnailPath(mExtractVideoInfoUtil.extractFrames(PictureUtils.getSaveThumbnailDir(LFBaseWidget.getApplicationContext()), 0));
            String mVideoLength = mExtractVideoInfoUtil.getVideoLength();
            // An empty length string is stored as 0. A non-numeric one would make Long.valueOf
            // throw.
            localMedia.setVideoLength(TextUtils.isEmpty(mVideoLength) ? 0 : Long.valueOf(mVideoLength));
            int mDegree = mExtractVideoInfoUtil.getVideoDegree();
            MyLog.d("upload", "mDegree:" + mDegree);
            // For a rotation of 90 or 270 the dimensions are swapped to match the displayed
            // orientation. For example, raw 1920x1080 at 90 degrees is stored as width 1080 and
            // height 1920.
            if (mDegree == 90 || mDegree == 270) {
                localMedia.setVideoWidth(mExtractVideoInfoUtil.getVideoHeight());
                localMedia.setVideoHeight(mExtractVideoInfoUtil.getVideoWidth());
            } else {
                localMedia.setVideoHeight(mExtractVideoInfoUtil.getVideoHeight());
                localMedia.setVideoWidth(mExtractVideoInfoUtil.getVideoWidth());
            }

            DBVideoFailedInfo info = new DBVideoFailedInfo(UserInfo.getInstance().getUserID(), localMedia.getContent()
                    , localMedia.getTopicId(), localMedia.getTopicName(), localMedia.getSelectedMusicId(), localMedia.getSourcePath(), localMedia.getVideoLength(), localMedia.getCoverPath()
                    , localMedia.getCoverTime() + "", String.valueOf(localMedia.getFileSize()), String.valueOf(localMedia.getVideoWidth()), String.valueOf(localMedia.getVideoHeight())
                    , localMedia.getEffect(), localMedia.isDeleteSource(), localMedia.isUploadHDServer());
            boolean res = UpLoadDBHelper.getInstance().insertVideoFailed(info);
            if (res) {
                // info.vid is filled in by the insert and must parse as a long.
                result = Long.parseLong(info.vid);
                localMedia.setVideoId(result);
            }
        } else {
            MyLog.i("LFUploaderAbstract", "文件不存在");
        }
        return result;
    }

    private class UploadServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            try {
                // Wraps the binder in the service interface, which the cancel methods later use.
                mUploadVideoAidlInterface = UploadVideoAidlInterface.Stub.asInterface(service);

                // The listener is registered before upload is called, so no callback can come
                // before it is in place.
                mUploadVideoAidlInterface.registListener(mUploadListenerBinder);
                String isHdServerType = mCurrentUpMedia.isUploadHDServer() + "";
                // The selected music id must be a numeric string for Long.parseLong. Location is
                // read at the moment of the call.
                mUploadVideoAidlInterface.upload(mCurrentUpMedia.getContent(), UserInfo.getInstance().getUserID(), mCurrentUpMedia.getTopicName(), mCurrentUpMedia.getVideoWidth(),
                        mCurrentUpMedia.getVideoHeight(), mCurrentUpMedia.getVideoLength(), mCurrentUpMedia.getFileSize(),
                        mCurrentUpMedia.getFirstFrame(), mCurrentUpMedia.getCoverPath(), mCurrentUpMedia.getDestinationPath(), Long.parseLong(mCurrentUpMedia.getSelectedMusicId()), mCurrentUpMedia.getTopicId()
                        , AMapLocationTools.getInstance().getLatitude(), AMapLocationTools.getInstance().getLongitude());
            } catch (RemoteException e) {
                e.printStackTrace();
                // On a binder error the task ends just as a failure does: the service is unbound,
                // the flag is cleared, failure is reported and the next take is posted.
                LFBaseWidget.getApplicationContext().unbindService(mUploadServiceConnection);
                isUploading = false;
                EventBus.getDefault().post(new UGCPublicEvents.PublicVideoUGC_Fail_Event(String.valueOf(mCurrentUpMedia.getVideoId())));
                mTakeTaskHandler.sendEmptyMessage(MESSAGE_TAKEMSG);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                // Unregisters the same listener instance that was registered on connect.
                mUploadVideoAidlInterface.unRegistListener(mUploadListenerBinder);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Rejects media already queued, judged by LocalMedia.equals, and returns false for them. On
     * success it tries to start the task at once on the caller's thread.
     */
    public synchronized boolean addTask(LocalMedia mediaBean) {
        boolean res = false;
        if (!mTaskQueen.contains(mediaBean)) {
            mTaskQueen.add(mediaBean);
            res = true;
            takeTaskFromQueen();
        }
        return res;
    }

    /**
     * Expects ret to hold a nested JSON string. For example,
     * {"ret":"{\"response\":{\"data\":{\"bId\":\"7\"}}}"} yields "7". If data exists without bId
     * the result is "" rather than "-1".
     */
    private String getBid(String responseStr) {
        String bid = "-1";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseStr);
            responseStr = jsonObject.optString("ret");
            if (!StringUtils.isEmpty(responseStr)) {
                jsonObject = new JSONObject(responseStr);
                jsonObject = jsonObject.optJSONObject("response");
                jsonObject = jsonObject != null ? jsonObject.optJSONObject("data") : null;
                if (jsonObject != null) {
                    bid = jsonObject.optString("bId");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bid;
    }

    public void close() {
        if (mExtractVideoInfoUtil != null) {
            mExtractVideoInfoUtil.release();
        }
    }

    /**
     * If vid matches the current media, the effect processor and the remote upload are cancelled
     * and its source file is deleted when the media allows it. Otherwise every queued entry
     * with that vid is removed.
     */
    public void cancel(long vid) {
        System.out.println("/////////////do中断");
        if (mCurrentUpMedia != null && vid == mCurrentUpMedia.getVideoId()) {
            // Clearing the flag here lets the next take start even before the cancelled stages
            // report back.
            isUploading = false;
            if (videoEffectProcessor != null) {
                videoEffectProcessor.cancel();
                System.out.println("/////////////中断转码");
            }
            if (mUploadVideoAidlInterface != null) {
                try {
                    mUploadVideoAidlInterface.cancel();
                    // The source is deleted only when the remote cancel call did not throw.
                    if (mCurrentUpMedia != null && mCurrentUpMedia.isDeleteSource()) {
                        File mSourcePathFile = new File(mCurrentUpMedia.getSourcePath());
                        mSourcePathFile.delete();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (mTaskQueen != null) {
            synchronized (this) {
                // Removal goes through the iterator so that removing during the loop does not
                // throw ConcurrentModificationException.
                for (Iterator<LocalMedia> iterator = mTaskQueen.iterator(); iterator.hasNext(); ) {
                    LocalMedia next = iterator.next();
                    if (vid == next.getVideoId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Cancels whatever is running without checking the video id, leaving the queue and the files
     * untouched.
     */
    public void cancel() {
        isUploading = false;
        if (videoEffectProcessor != null) {
            System.out.println("/////////////中断转码");
            videoEffectProcessor.cancel();
        }
        if (mUploadVideoAidlInterface != null) {
            try {
                mUploadVideoAidlInterface.cancel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void bindProgressBar(CircleProgressView mUpProgressBar) {
        // A null argument is ignored, so the view bound earlier stays in use.
        if (mUpProgressBar != null) {
            this.mUpProgressBar = mUpProgressBar;
        }
    }

    /**
     * Read without locking, so a caller may see a value that is just about to change on another
     * thread.
     */
    public boolean isUploading() {
        return isUploading;
    }
}
