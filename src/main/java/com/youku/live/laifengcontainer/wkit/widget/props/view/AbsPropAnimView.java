/*
 * Plays a one-shot alpha-channel MP4 prop animation inside this FrameLayout and reports start, end
 * and error to a single IPropAnimListener. start() takes the URL from getAnimPath() and looks it
 * up in YKLResourceManager's local cache, keyed by the URL's MD5. On a miss it asks the manager to
 * download the file, and a successful download re-enters playByUrl on the view's handler.
 * playMp4Gift2 picks a file, or the first .mp4/.mp4gift entry of a directory, and starts the
 * PlayerController on it; the controller's startAction and endAction callbacks drive onAnimStart
 * and onAnimEnd. The controller is built in the constructor, detached and reset when playback
 * ends, and released and nulled on window detach, after which initPlayer rebuilds it on the next
 * play.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.SupportActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ss.ugc.android.alpha_player.controller.PlayerController;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.ss.ugc.android.alpha_player.player.DefaultSystemPlayer;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLDownloadListener;
import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLResourceManager;
import com.youku.live.dago.widgetlib.interactive.resource.utils.ResourceOrangeUtils;
import com.youku.live.dago.widgetlib.interactive.resource.utils.YKLMD5Utils;
import com.youku.live.laifengcontainer.wkit.widget.props.IPropAnimListener;
import com.youku.live.laifengcontainer.wkit.widget.props.IPropAnimView;

import java.io.File;
import java.util.List;

/**
 * 类说明: 动画 父类
 * <p>
 */
public abstract class AbsPropAnimView extends FrameLayout implements IPropAnimView {

    /**
     * Checked at the top of each method of this class other than the constructors: when
     * AndroidInstantRuntime.support reports a replacement for that method, the call goes through
     * ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String TYPE_MP4 = "mp4";

    /**
     * Resource type passed both to getResourcesPath and to reloadResouce, so the cache lookup and
     * the download use the same type.
     */
    public static final String TYPE_MP4GIFT = "mp4gift";

    /**
     * 播放器
     */
    private PlayerController mPlayerController;
    /**
     * 动画回调监听
     */
    private IPropAnimListener mAnimListener;
    /**
     * 上下文 必须是SupportActivity的子类
     */
    private Context mContext;

    /**
     * Connects the player's callbacks to this view: startAction forwards to onAnimStart, endAction
     * detaches and resets the controller before calling onAnimEnd, and onVideoSizeChanged does
     * nothing beyond the dispatch check.
     */
    private IPlayerAction mPlayerAction = new IPlayerAction() {
        private static transient IpChange $ipChange;

        @Override
        public void startAction() {
            if (AndroidInstantRuntime.support($ipChange, "43296")) {
                $ipChange.ipc$dispatch("43296", new Object[]{this});

                return;
            }
            MyLog.d("dev-pistol", "IPlayerAction startAction ");
            onAnimStart();
        }

        @Override
        public void onVideoSizeChanged(int width, int height, ScaleType scaleType) {
            if (AndroidInstantRuntime.support($ipChange, "43298")) {
                $ipChange.ipc$dispatch("43298", new Object[]{this, width, height, scaleType});
                return;
            }
        }

        @Override
        public void endAction() {
            if (AndroidInstantRuntime.support($ipChange, "43301")) {
                $ipChange.ipc$dispatch("43301", new Object[]{this});

                return;
            }
            MyLog.d("dev-pistol", "IPlayerAction endAction ");

            // Detaching comes before onAnimEnd, so when the listener is told, the alpha view has
            // already been removed from getParentView() and the controller is reset.
            stopGiftPlayer2();
            onAnimEnd();
        }
    };

    public AbsPropAnimView(@NonNull Context context) {
        this(context, null);
    }

    public AbsPropAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initPlayer runs during construction of every
     * instance.
     */
    public AbsPropAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initPlayer();
    }

    /**
     * 播放器相关
     */
    private void initPlayer() {

        if (AndroidInstantRuntime.support($ipChange, "43065")) {
            $ipChange.ipc$dispatch("43065", new Object[]{this});

            return;
        }
        // A controller is built only when none exists, so the constructor and playMp4Gift2 (after
        // releaseGiftPlayer2 has cleared the field) share this path; it renders into a GL texture
        // view with the system player and reports back through mPlayerAction.
        if (mPlayerController == null) {
            // The context is cast to LifecycleOwner without a check, unlike the SupportActivity check in
            // playMp4Gift2, so a context that is not a LifecycleOwner throws ClassCastException while the view
            // is being constructed.
            mPlayerController = new PlayerController(mContext, (LifecycleOwner) mContext, AlphaVideoViewType.GL_TEXTURE_VIEW, new DefaultSystemPlayer());
            mPlayerController.setPlayerAction(mPlayerAction);
        }
    }

    /**
     * Ends the current playback but keeps the controller for reuse; called from endAction, and
     * does nothing once releaseGiftPlayer2 has nulled the field.
     */
    private void stopGiftPlayer2() {
        if (AndroidInstantRuntime.support($ipChange, "43076")) {
            $ipChange.ipc$dispatch("43076", new Object[]{this});

            return;
        }
        if (mPlayerController != null) {
            // Passes the same container that playMp4Gift2 passed to attachAlphaView.
            mPlayerController.detachAlphaView(getParentView());
            mPlayerController.reset();
        }
    }

    /**
     * Final teardown on window detach: detach, release, then null the field, so stopGiftPlayer2
     * becomes a no-op and the next playMp4Gift2 builds a fresh controller through initPlayer.
     */
    private void releaseGiftPlayer2() {
        if (AndroidInstantRuntime.support($ipChange, "43077")) {
            $ipChange.ipc$dispatch("43077", new Object[]{this});

            return;
        }
        if (mPlayerController != null) {
            mPlayerController.detachAlphaView(getParentView());
            mPlayerController.release();
            mPlayerController = null;
        }
    }

    /**
     * Turns a remote URL into a local file and plays it. An empty or null URL is only logged, with
     * no listener callback. A cache hit plays the first returned path; a null or empty list starts
     * a download whose success calls back into this method; a hit that playMp4Gift2 cannot play
     * ends in onAnimError.
     */
    private void playByUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "43080")) {
            $ipChange.ipc$dispatch("43080", new Object[]{this, url});

            return;
        }
        if (TextUtils.isEmpty(url)) {
            MyLog.d("dev-pistol", "playByUrl ： animation url is null ");

            return;
        }

        String md5 = YKLMD5Utils.md5(url);
        // The MD5 of the URL is the cache key; the same namespace, md5 and type go to
        // reloadResouce below, so a finished download can be found by the next lookup.
        List<String> pathes = YKLResourceManager.getInstance().getResourcesPath("youku", url, false, md5, TYPE_MP4GIFT);
        MyLog.d("dev-prop","playByUrl animation pathes is null = " + (pathes == null));
        if (null == pathes || pathes.size() <= 0) {
            MyLog.e("dev-prop", "playByUrl Reload MP4 file !");
            this.reloadShowResourcesDownload(url, md5);
            return;
        }

        // Only the first path is used; it may be a file or a directory, and playMp4Gift2 handles
        // both.
        String animPath = pathes.get(0);
        MyLog.d("dev-prop", "playByUrl animation path = " + animPath);
        if (!playMp4Gift2(animPath)) {
            onAnimError();
        }

    }

    /**
     * Fetches the animation through the resource manager, with the 4G allowance taken from
     * ResourceOrangeUtils.isDownLoadIn4G(). Only two callbacks affect playback: onProcessSuccess
     * retries playByUrl and onDownloadError reports onAnimError; the others only log.
     */
    private void reloadShowResourcesDownload(final String resourceUrl, String resourceMD5) {
        if (AndroidInstantRuntime.support($ipChange, "43085")) {
            $ipChange.ipc$dispatch("43085", new Object[]{this, resourceUrl, resourceMD5});

            return;
        }
        MyLog.w("dev-prop", "reloadShowResourcesDownload start: " + resourceUrl);
        YKLResourceManager.getInstance().reloadResouce("youku", resourceUrl, false, TYPE_MP4GIFT, resourceMD5, new YKLDownloadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(boolean success) {
                if (AndroidInstantRuntime.support($ipChange, "43251")) {
                    $ipChange.ipc$dispatch("43251", new Object[]{this, success});

                    return;
                }
                MyLog.d("dev-prop", "reloadShowResourcesDownload onFinish");
            }

            @Override
            public void onProcessSuccess(final String url, int code, String filePath) {
                if (AndroidInstantRuntime.support($ipChange, "43259")) {
                    $ipChange.ipc$dispatch("43259", new Object[]{this, url, code, filePath});

                    return;
                }
                MyLog.d("dev-prop", "reloadShowResourcesDownload onProcessSuccess: " + url);

                // The retry is posted to the view's handler so it runs on the UI thread;
                // getHandler() returns null while the view is not attached to a window, and then
                // nothing plays and no listener callback fires.
                if (getHandler() != null) {
                    getHandler().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "43328")) {
                                $ipChange.ipc$dispatch("43328", new Object[]{this});
                                return;
                            }
                            // Calls playByUrl again instead of using filePath, so the path comes
                            // from a fresh cache lookup; if that lookup still misses, another
                            // reload starts.
                            playByUrl(url);
                        }
                    });
                }
            }

            // Failures here are only logged; the listener gets no onAnimError.
            @Override
            public void onProcessFailure(String url, int errorCode, String message) {
                if (AndroidInstantRuntime.support($ipChange, "43261")) {
                    $ipChange.ipc$dispatch("43261", new Object[]{this, url, errorCode, message});

                    return;
                }
                MyLog.d("dev-prop", "reloadShowResourcesDownload onProcessFailure " + url + ", errorCode: " + errorCode + ", msg: " + message);
            }

            @Override
            public void onNetworkLimit(int networkType, Param downloadParam, DownloadListener.NetworkLimitCallback callback) {
                if (AndroidInstantRuntime.support($ipChange, "43255")) {
                    $ipChange.ipc$dispatch("43255", new Object[]{this, networkType, downloadParam, callback});

                    return;
                }
                MyLog.d("dev-prop", "reloadShowResourcesDownload onNetworkLimit");
            }

            @Override
            public void onDownloadStateChange(String resourceUrl, boolean isDownloading) {
                if (AndroidInstantRuntime.support($ipChange, "43247")) {
                    $ipChange.ipc$dispatch("43247", new Object[]{this, resourceUrl, isDownloading});

                    return;
                }
                MyLog.d("dev-prop", "reloadShowResourcesDownload onDownloadStateChange");
            }

            @Override
            public void onDownloadError(String resourceUrl, int errorCode, String errorMessage) {
                if (AndroidInstantRuntime.support($ipChange, "43237")) {
                    $ipChange.ipc$dispatch("43237", new Object[]{this, resourceUrl, errorCode, errorMessage});

                    return;
                }
                MyLog.w("dev-prop", "reloadShowResourcesDownload onDownloadError-> url: " + resourceUrl + ", errorCode: " + errorCode + ", msg: " + errorMessage);
                // Posted with View.post, unlike the success path, so onAnimError reaches the
                // listener on the UI thread.
                AbsPropAnimView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        onAnimError();
                    }
                });
            }

            @Override
            public void onDownloadProgress(int percent) {
                if (AndroidInstantRuntime.support($ipChange, "43235")) {
                    $ipChange.ipc$dispatch("43235", new Object[]{this, percent});

                    return;
                }

            }

            @Override
            public void onDownloadFinish(String resourceUrl, String fileSrcPath) {
                if (AndroidInstantRuntime.support($ipChange, "43242")) {
                    $ipChange.ipc$dispatch("43242", new Object[]{this, resourceUrl, fileSrcPath});

                    return;
                }
                MyLog.w("dev-prop", "reloadShowResourcesDownload onDownloadFinish-> url: " + resourceUrl + ", filePath: " + fileSrcPath);
            }

        }, ResourceOrangeUtils.isDownLoadIn4G());
    }

    /**
     * Returns true once the controller has been started; returns false for an empty path, a
     * missing file, an empty directory, a context that is not a SupportActivity, or any Throwable
     * during setup. Example: for a directory holding a.json and b.mp4, the loop skips a.json, so
     * base dir is the directory plus "/" and both orientations use b.mp4.
     */
    private boolean playMp4Gift2(String resourcePath) {
        if (AndroidInstantRuntime.support($ipChange, "43087")) {
            return ((Boolean) $ipChange.ipc$dispatch("43087", new Object[]{this, resourcePath}));
        }
        if (TextUtils.isEmpty(resourcePath)) {
            MyLog.e("dev-prop", "playMp4Gift2 ：MP4 path empty");
            return false;
        }

        // Playback is attempted only for a SupportActivity context; any other context falls
        // through to return false, which playByUrl turns into onAnimError.
        if (mContext instanceof SupportActivity) {
            try {
                File file = new File(resourcePath);
                // stays null when a directory holds no animation file; the catch below handles that
                File animFile = null;
                if (!file.exists()) {
                    return false;
                } else {
                    MyLog.d("dev-prop", "file.exists()");
                }

                if (file.isDirectory()) {
                    File[] files = file.listFiles();

                    if (null == files || files.length <= 0) {
                        MyLog.d("dev-prop", "no animation file ");

                        return false;
                    }
                    for (int i = 0; i < files.length; i++) {
                        File file1 = files[i];
                        // The first entry ending in .mp4gift or .mp4 wins. File.listFiles gives no
                        // fixed order, so with several candidates the chosen file is not
                        // predictable.
                        if (file1 != null && (file1.getAbsolutePath().endsWith(".mp4gift") || file1.getAbsolutePath().endsWith(".mp4"))) {
                            animFile = file1;
                            break;
                        }
                    }
                } else {
                    animFile = file;
                }

                MyLog.d("dev-pistol", "animation resourcePath = " + animFile.getAbsolutePath());

                // Rebuilds the controller if releaseGiftPlayer2 cleared it on an earlier detach.
                initPlayer();

                mPlayerController.attachAlphaView(getParentView());
                com.ss.ugc.android.alpha_player.model.DataSource dataSource = new com.ss.ugc.android.alpha_player.model.DataSource();
                // The player receives the directory and the file name separately; portrait and
                // landscape get the same file, each with ScaleAspectFill passed as its ordinal,
                // and looping is off so the animation plays once.
                dataSource.setBaseDir(animFile.getParent() + "/");
                dataSource.setPortraitPath(animFile.getName(), ScaleType.ScaleAspectFill.ordinal());
                dataSource.setLandscapePath(animFile.getName(), ScaleType.ScaleAspectFill.ordinal());
                dataSource.setLooping(false);

                mPlayerController.start(dataSource);

                return true;
            } catch (Throwable e) {
                MyLog.e("dev-prop", "playByUrl： MP4 ANIM ERROR");

                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * The controller is released here, so a view that is attached again needs start() called
     * again; playMp4Gift2 rebuilds the controller lazily.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "43093")) {
            $ipChange.ipc$dispatch("43093", new Object[]{this});

            return;
        }
        super.onDetachedFromWindow();
        releaseGiftPlayer2();
    }

    /**
     * Plays whatever URL getAnimPath() returns; with this class's null value, playByUrl only logs
     * and no listener callback fires.
     */
    @Override
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "43096")) {
            $ipChange.ipc$dispatch("43096", new Object[]{this});

            return;
        }
        playByUrl(getAnimPath());
    }

    /**
     * Only the dispatch check runs here; playback ends through endAction or through
     * onDetachedFromWindow.
     */
    @Override
    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "43098")) {
            $ipChange.ipc$dispatch("43098", new Object[]{this});

            return;
        }
    }

    /**
     * Returns 0 in this class; nothing in this class inflates a layout.
     */
    @Override
    public int getLayoutRes() {
        if (AndroidInstantRuntime.support($ipChange, "43100")) {
            return ((Integer) $ipChange.ipc$dispatch("43100", new Object[]{this})).intValue();
        }
        return 0;
    }

    /**
     * Source of the URL that start() hands to playByUrl; the null returned here makes start() only
     * log.
     */
    @Override
    public String getAnimPath() {
        if (AndroidInstantRuntime.support($ipChange, "43104")) {
            return ((String) $ipChange.ipc$dispatch("43104", new Object[]{this}));
        }
        return null;
    }

    /**
     * Holds one listener: a new call replaces the previous one, and null turns onAnimStart,
     * onAnimEnd and onAnimError into no-ops.
     */
    @Override
    public void setAnimListener(IPropAnimListener propAnimListener) {
        if (AndroidInstantRuntime.support($ipChange, "43110")) {
            $ipChange.ipc$dispatch("43110", new Object[]{this, propAnimListener});

            return;
        }
        this.mAnimListener = propAnimListener;
    }

    @Override
    public View getHostView() {
        if (AndroidInstantRuntime.support($ipChange, "43117")) {
            return ((View) $ipChange.ipc$dispatch("43117", new Object[]{this}));
        }
        return this;
    }

    /**
     * These three protected hooks forward to the listener only when one is set; a subclass can
     * override them to react before, or instead of, the listener.
     */
    protected void onAnimStart() {
        if (AndroidInstantRuntime.support($ipChange, "43120")) {
            $ipChange.ipc$dispatch("43120", new Object[]{this});

            return;
        }
        if (this.mAnimListener != null) {
            this.mAnimListener.onAnimStart();
        }
    }

    protected void onAnimEnd() {
        if (AndroidInstantRuntime.support($ipChange, "43124")) {
            $ipChange.ipc$dispatch("43124", new Object[]{this});

            return;
        }
        if (this.mAnimListener != null) {
            this.mAnimListener.onAnimEnd();
        }
    }

    protected void onAnimError() {
        if (AndroidInstantRuntime.support($ipChange, "43127")) {
            $ipChange.ipc$dispatch("43127", new Object[]{this});

            return;
        }
        if (this.mAnimListener != null) {
            this.mAnimListener.onAnimError();
        }
    }

    /**
     * The container that the alpha view is attached to and detached from. attach and detach each
     * call this separately, so an override must return the same FrameLayout for the whole
     * playback.
     */
    protected FrameLayout getParentView() {
        if (AndroidInstantRuntime.support($ipChange, "43128")) {
            return ((FrameLayout) $ipChange.ipc$dispatch("43128", new Object[]{this}));
        }
        return this;
    }
}
