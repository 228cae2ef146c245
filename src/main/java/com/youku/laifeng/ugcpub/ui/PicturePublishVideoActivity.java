/*
 * Screen for publishing one picked video with text, built on the shared publish base. It takes the
 * first video from ImagesObservable's selection, shows its thumbnail, and allows publishing while
 * the text stays within the limit. A PublicVideoUGC_Send_Event from EventBus sends the user to the
 * page named by the publishGo config. Cancelling deletes the source file and clears the selection
 * and draft. An AsyncTask-based SaveVideoTask can copy the video into a new local file, and it is
 * cancelled in onDestroy if still pending.
 */
package com.youku.laifeng.ugcpub.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.AMapLocationTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.dialog.UploadDialog;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.model.FunctionConfigManager;
import com.youku.laifeng.ugcpub.observable.ImagesObservable;
import com.youku.laifeng.ugcpub.pub.video.upload.YKUploaderWrapper;
import com.youku.laifeng.ugcpub.util.PictureUtils;
import com.youku.laifeng.ugcpub.util.SaveVideoTask;
import com.youku.laifeng.ugcpub.widget.UGCPublishVideoContentView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class PicturePublishVideoActivity extends PicturePublishBaseActivity {

    private LocalMedia selectVideo;
    private List<LocalMedia> selectVideos;

    private UploadDialog mUploadDialog;
    private UGCPublishVideoContentView mVideoContentView;
    private SaveVideoTask mSaveVideoTask;
    private YKUploaderWrapper mYKUploaderWrapper;


    /**
     * The context must be an Activity, because it is cast to apply the enter animation.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PicturePublishVideoActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so send events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        ImageView thumbnailIcon = (ImageView) findViewById(R.id.lf_ugcwidgets_imageView_photo);
        ViewGroup.LayoutParams layoutParams = thumbnailIcon.getLayoutParams();
        // Shrinks the shared photo icon to 18 by 18 dp and swaps in the video icon.
        layoutParams.height = UIUtil.dip2px(18);
        layoutParams.width = UIUtil.dip2px(18);
        thumbnailIcon.setLayoutParams(layoutParams);
        thumbnailIcon.setImageDrawable(getResources().getDrawable(R.drawable.lf_ugc_publish_video_icon));

        selectVideos = ImagesObservable.getInstance().readSelectLocalMediaVideos();
        String selNumHtml = String.format(getResources().getString(R.string.lf_ugc_publish_video_num), selectVideos.size());
        mTextViewSelNum.setText(Html.fromHtml(selNumHtml));

        // Only the first selected video is used. With an empty selection, selectVideo stays null
        // and no thumbnail or uploader is set up. mVideoContentView is already set here because
        // the base onCreate called getPublishContentView.
        if (selectVideos.size() > 0) {
            selectVideo = selectVideos.get(0);
            mVideoContentView.setData(selectVideo);
            File file = new File(selectVideo.getSourcePath());
            if (!file.exists()) {
                Toast.makeText(this, "抱歉,视频文件不存在!", Toast.LENGTH_SHORT).show();
                finish();
            }
            mYKUploaderWrapper = YKUploaderWrapper.getInstance();
            mVideoContentView.loadImage(mYKUploaderWrapper.getThumbnailPath());
        }
        AMapLocationTools.getInstance().initGpsLocation();
    }

    @Override
    protected View getPublishContentView() {
        mVideoContentView = new UGCPublishVideoContentView(this);
        mVideoContentView.setOperateListener(mOperateListener);
        return mVideoContentView;
    }

    @Override
    protected void dealLeftClick() {
        PegasusAlertDialog.ShowAlertDialog(PicturePublishVideoActivity.this, "确定要取消本次内容发布吗?", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // On confirm, the draft and selection are cleared, the source video file
                        // is deleted, and the image grid is told to close through a local
                        // broadcast before returning home.
                        dialogInterface.dismiss();
                        clearData();
                        if (null != selectVideo) {
                            new File(selectVideo.getSourcePath()).delete();
                        }
                        LocalBroadcastManager.getInstance(PicturePublishVideoActivity.this)
                                .sendBroadcast(new Intent("lf.app.ImageGridActivity.finish"));
                        goHomePage();
                    }
                });
    }

    @Override
    protected void setPubState() {
        // The publish button is greyed out and disabled while the text is over the limit (mSpace <
        // 0), and shown orange and enabled otherwise.
        if (mSpace < 0) {
            mToolBar.setRightText(14, R.color.lf_color_9d9e9f, "发布");
            mToolBar.setRightLayoutEnable(false);
        } else {
            mToolBar.setRightText(14, R.color.lf_color_ffa000, "发布");
            mToolBar.setRightLayoutEnable(true);
        }
    }

    @Override
    protected void dealRightClick() {
        if (null == mYKUploaderWrapper) {
            return;
        }
    }

    /**
     * Offers to keep the video locally through saveVideo, or to stay on the screen.
     */
    private void showUploadFailedDialog() {
        PegasusAlertDialog.ShowAlertDialog(PicturePublishVideoActivity.this, "本次发布失败，可保存视频至本地",
                "保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        if (selectVideo != null) {
                            saveVideo();
                        }
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
    }

    private void goHomePage() {
        Map<String, String> param = new HashMap<>();
        param.put("type", "2");
        param.put("external", GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_HOME);
        param.put("needDelayShowSplash", String.valueOf(false));
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://homev3", param));
        finish();
    }

    private void goToFocusPage() {
        Map<String, String> param = new HashMap<>();
        param.put("type", "2");
        param.put("external", GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_PLAZA);
        param.put("needDelayShowSplash", String.valueOf(false));
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://homev3", param));
        finish();
    }

    private void goToMyDynamicPage() {
        // Resets the saved my-page tab to index 0 before opening the attention target.
        SharedPreferencesUtil.getInstance().saveMyPageCurrent(0);
        Map<String, String> param = new HashMap<>();
        param.put("type", "2");
        param.put("external", GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_ATTENTION);
        param.put("needDelayShowSplash", String.valueOf(false));
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://homev3", param));
        finish();
    }

    private void goToWebViewActivity() {
        String url = SharedPreferencesUtil.getInstance().getWebViewRefreshUrl();
        EventBus.getDefault().post(new LiveRoomEvents.RefreshWebViewEvent(url));
        finish();
    }

    /**
     * Greenrobot EventBus calls onEventMainThread methods on the main thread, so navigating from
     * here is allowed.
     */
    public void onEventMainThread(UGCPublicEvents.PublicVideoUGC_Send_Event sendSuccess_event) {
        jump();
    }

    private void jump() {
        // Picks the landing page from config: "att" goes to the plaza, "my_dynamic" to attention,
        // and "webview" posts a refresh with the stored URL. Any other value, including null, goes
        // home.
        String publishGo = FunctionConfigManager.getInstance().config.getPublishGo();
        MyLog.v("UGC", "publish-go:" + publishGo);
        if ("att".equals(publishGo)) {
            goToFocusPage();
        } else if ("my_dynamic".equals(publishGo)) {
            goToMyDynamicPage();
        } else if ("webview".equals(publishGo)) {
            goToWebViewActivity();
        } else {
            goHomePage();
        }
    }

    private void saveVideo() {
        final File source = new File(selectVideo.getSourcePath());
        // The copy goes to a new file from PictureUtils. On success the file is registered with
        // the media scanner, the draft and selection are cleared, and the user is sent home. On
        // failure only the progress dialog is closed.
        final File desFile = PictureUtils.createLiteVideoFile(this, 2);
        mSaveVideoTask = new SaveVideoTask(source, desFile);
        mSaveVideoTask.setCallBack(new SaveVideoTask.CallBack() {
            @Override
            public void onPreExecute() {
                WaitingProgressDialog.show(PicturePublishVideoActivity.this, "正在保存,请耐心等待...", false, false);
            }

            @Override
            public void onPostExecute(Boolean result) {
                WaitingProgressDialog.close();
                if (result) {
                    scanFileAsync(desFile);
                    Toast.makeText(PicturePublishVideoActivity.this, "视频已保存至本地,路径为:" + desFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                    clearData();
                    LocalBroadcastManager.getInstance(PicturePublishVideoActivity.this)
                            .sendBroadcast(new Intent("lf.app.ImageGridActivity.finish"));
                    goHomePage();
                }
            }
        });
        mSaveVideoTask.execute();
    }

    private void scanFileAsync(File file) {
        // Asks the system media scanner to index the new file so it shows up in gallery apps.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        sendBroadcast(scanIntent);
    }

    private void showUploadDialog(String text) {
        // One upload dialog is created lazily and reused, with only its message changing between
        // calls.
        if (mUploadDialog == null) {
            mUploadDialog = new UploadDialog(this);
        }
        mUploadDialog.setMessage(text);
        mUploadDialog.show();
    }

    private void dismissUpload() {
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.cancel();
        }
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private void clearData() {
        // Only the first selected video, the one this screen shows, is removed. Emptying the
        // stored text stops onStart from restoring the draft next time.
        if (selectVideos.size() > 0) {
            ImagesObservable.getInstance().removeASelectedVideo(selectVideos.get(0));
        }
        mImagesObservable.setUgcContent("");
    }

    private UGCPublishVideoContentView.OperateListener mOperateListener = new UGCPublishVideoContentView.OperateListener() {
        @Override
        public void videoPreview() {
            if (null != selectVideo) {
                PictureVideoPreviewActivity.startPreview(PicturePublishVideoActivity.this, selectVideo, 0);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        UTManager.VIDEO_RELEASE.pv_onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTManager.VIDEO_RELEASE.pv_onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);

        // A save task that has neither finished nor been cancelled is cancelled with interruption,
        // so its work stops once the screen is gone.
        if (null != mSaveVideoTask && AsyncTask.Status.FINISHED != mSaveVideoTask.getStatus() && !mSaveVideoTask.isCancelled()) {
            mSaveVideoTask.cancel(true);
        }
    }
}
