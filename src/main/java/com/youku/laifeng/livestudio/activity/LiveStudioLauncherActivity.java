/*
 * Gates entry to the live studio: it prepares effect resources when the helper requires them, then
 * waits for SolidServer to report on four native library groups. onCreate calls loadResources,
 * which calls registerSoListeners either directly or after preparation succeeds. Each group's
 * listener feeds onSoGroupDownloaded or onSoGroupFailed, and both count against the same two
 * counters. When all four groups report DOWNLOADED, the code loads two libraries and initializes
 * the media SDK. It then fetches a preview model, opens the live container and finishes itself.
 */
package com.youku.laifeng.livestudio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.youku.arch.solid.SolidServer;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.SolidRequest;
import com.youku.arch.solid.lifecycle.SolidResponse;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.api.LivePreviewFetcher;
import com.youku.laifeng.livestudio.helper.byted.BytedResourceHelper;
import com.youku.laifeng.livestudio.model.LivePreviewModel;
import com.youku.ykmediasdk.capture.YKMCaptureController;

public class LiveStudioLauncherActivity extends Activity {

    /**
     * Created once in onCreate; decides whether effect resources are needed and prepares them
     * asynchronously.
     */
    private BytedResourceHelper bytedResourceHelper;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        setContentView(R.layout.lf_ls_activity_live_studio_launcher);

        if (bytedResourceHelper == null) {
            // Built with the application context rather than the activity.
            bytedResourceHelper = new BytedResourceHelper(getApplicationContext());
        }
        loadResources();
    }

    private void loadResources() {
        // When effects are unused or their resources are already ready, listeners are registered
        // at once; otherwise registration waits for preparation to succeed.
        if (bytedResourceHelper.useBytedEffect()) {
            if (!bytedResourceHelper.isResourceReady()) {
                ToastUtil.showCenterToast(getApplicationContext(), "资源加载中...");
                bytedResourceHelper.prepare(new BytedResourceHelper.BytedResourceListener() {
                    @Override
                    public void onProcessSuccess(int status, String msg) {
                        ToastUtil.showCenterToast(getApplicationContext(), "资源加载完成");
                        registerSoListeners();
                    }

                    @Override
                    public void onProcessFailure(int status, String msg) {
                        // Preparation failure closes the launcher without ever registering the
                        // library listeners.
                        finish();
                    }

                    // Per-download callbacks are ignored; only the overall process outcome drives
                    // the flow.
                    @Override
                    public void onDownloadError(String url, int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onDownloadFinish(String url, String filePath) {
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                    }

                    @Override
                    public void onDownloadStateChange(String url, boolean isDownloading) {
                    }

                    @Override
                    public void onFinish(boolean allSuccess) {
                    }

                    @Override
                    public void onNetworkLimit(int netType, Param param, DownloadListener.NetworkLimitCallback networkLimitCallback) {
                    }
                });
                // Returning here keeps listeners from being registered before the resources are
                // ready.
                return;
            }
            registerSoListeners();
        } else {
            registerSoListeners();
        }
    }

    /**
     * True while a round of four group responses is pending; it blocks a second round from adding
     * duplicate listeners and resetting the counters mid-round.
     */
    boolean registering = false;

    private void registerSoListeners() {
        if (registering) {
            return;
        }
        registering = true;

        // The counters are reset per round so that responses from an earlier round are not
        // counted.
        downloadedCount = 0;
        failedCount = 0;

        // 下载mediasdk
        SolidRequest mediasdRequest = new SolidRequest();
        mediasdRequest.name = "mediasdk";
        // Any status other than DOWNLOADED counts as a failure for this group.
        SolidServer.registerListener(mediasdRequest, new OnSoGroupStatusChangeListener() {
            @Override
            public void onResponse(SolidResponse response) {
                LogUtil.i("LiveStudioLauncherActivity", "Solid mediasdk download onResponse : " + response.status);
                if (response.status == Status.DOWNLOADED) {
                    onSoGroupDownloaded();
                } else {
                    onSoGroupFailed();
                }
            }
        });

        // 下载rtmp
        SolidRequest rtmpRequest = new SolidRequest();
        rtmpRequest.name = "rtmp";
        SolidServer.registerListener(rtmpRequest, new OnSoGroupStatusChangeListener() {
            @Override
            public void onResponse(SolidResponse response) {
                LogUtil.i("LiveStudioLauncherActivity", "Solid rtmp download onResponse : " + response.status);
                if (response.status == Status.DOWNLOADED) {
                    onSoGroupDownloaded();
                } else {
                    onSoGroupFailed();
                }

            }
        });


        // 下载lfrtcengineRequest
        SolidRequest lfrtcengineRequest = new SolidRequest();
        lfrtcengineRequest.name = "lfrtcengine";
        SolidServer.registerListener(lfrtcengineRequest, new OnSoGroupStatusChangeListener() {
            @Override
            public void onResponse(SolidResponse response) {
                LogUtil.i("LiveStudioLauncherActivity", "Solid rtcengine download onResponse : " + response.status);
                if (response.status == Status.DOWNLOADED) {
                    onSoGroupDownloaded();
                } else {
                    onSoGroupFailed();
                }

            }
        });

        // 下载effect
        SolidRequest effectRequest = new SolidRequest();
        effectRequest.name = "effect";
        SolidServer.registerListener(effectRequest, new OnSoGroupStatusChangeListener() {
            @Override
            public void onResponse(SolidResponse response) {
                LogUtil.i("LiveStudioLauncherActivity", "Solid effect download onResponse : " + response.status);
                if (response.status == Status.DOWNLOADED) {
                    onSoGroupDownloaded();
                } else {
                    onSoGroupFailed();
                }
            }
        });
    }

    /**
     * Shared by all four listener callbacks; a round is complete once it has four responses.
     */
    int downloadedCount = 0;
    int failedCount = 0;

    private void onSoGroupDownloaded() {
        downloadedCount++;
        // The value four matches the four groups registered, so this branch runs only when
        // mediasdk, rtmp, lfrtcengine and effect have all reported DOWNLOADED.
        if (downloadedCount >= 4) {
            registering = false;
            // Only rtmp and effect are loaded explicitly, and both are loaded before the media SDK
            // native init is attempted.
            loadNativeLibrary("rtmp");
            loadNativeLibrary("effect");

            if (YKMCaptureController.initMediaSDKNativeLib()) {
                startLiveContainer();
            } else {
                // When init fails, the toast is shown and the activity stays open rather than
                // finishing.
                ToastUtil.showToast(getApplicationContext(), "资源加载中，请稍候重试...");
            }
        }
    }

    /**
     * Tries the app's own library directory first, then the path SolidServer reports for the file
     * name. For example, "rtmp" becomes "librtmp.so". Errors from the fallback are printed, not
     * thrown, so the caller cannot tell whether loading failed.
     */
    private static void loadNativeLibrary(final String libraryName) {
        // A null or empty name is a no-op.
        if (TextUtils.isEmpty(libraryName)) {
            return;
        }

        try {
            // 尝试直接从app目录加载
            System.loadLibrary(libraryName);
        } catch (Throwable e) {
            String realLibraryName = "lib" + libraryName + ".so";
            SolidRequest requestAaa = new SolidRequest();
            requestAaa.name = realLibraryName;
            String soFilePath = SolidServer.checkSoFilePath(requestAaa).soFilePath;
            try {
                System.load(soFilePath);
            } catch (Throwable loadError) {
                loadError.printStackTrace();
            }
        }
    }

    private void startLiveContainer() {
        // When offline, the user gets a toast and the launcher stays open without fetching.
        if (!NetWorkUtil.isNetworkConnected(getApplicationContext())) {
            ToastUtil.showToast(getApplicationContext(), "网络连接失败，请稍后重试");
            return;
        }
        LivePreviewFetcher.fetch(new LivePreviewFetcher.LivePreviewCallback() {
            @Override
            public void onSuccess(LivePreviewModel model) {
                // The callback can arrive after the activity has begun finishing; skipping it
                // avoids launching the container from a closing screen.
                if (isFinishing()) {
                    return;
                }
                LFLiveContainerActivity.start(LiveStudioLauncherActivity.this, model);
                // Finishing after the launch keeps this launcher out of the back stack.
                finish();
            }

            @Override
            public void onException(String msg) {
                if (isFinishing()) {
                    return;
                }
                // A non-empty message from the fetcher is shown as is; otherwise a default
                // permission-check message is used.
                ToastUtil.showToast(getApplicationContext(), TextUtils.isEmpty(msg) ? "检查开播权限失败，请重试" : msg);
                finish();
            }
        });
    }

    private void onSoGroupFailed() {
        failedCount++;
        // Downloads and failures are counted together. For example, three downloads followed by
        // one failure ends the round here, on the fourth response.
        if (downloadedCount + failedCount >= 4) {
            registering = false;
            ToastUtil.showToast(getApplicationContext(), "资源加载中，请稍候重试...");

        }
    }
}
