/*
 * Hosts a FlutterBoost page that renders into a Flutter surface. The constructor runs FlutterBoost
 * setup before the activity is created. onCreate starts Flutter's loader, registers the page, and
 * lays a hidden full-size view over the content. Each pause copies the renderer's current frame
 * into that view's background and shows it, and each resume posts a task that clears and hides it
 * 200 ms later. The first resume also reports page timing, and each post-resume reapplies system
 * UI overlays.
 */
package com.youku.kraken.container;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.youku.laifeng.flutter.arch.FlutterBoostInitializer;
import com.youku.laifeng.flutter.arch.stats.PageTimingStats;
import com.youku.laifeng.flutter.arch.embed.page.FlutterPageHost;
import com.youku.laifeng.flutter.arch.embed.page.FlutterPageRegistry;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.FlutterMain;

import java.util.HashMap;
import java.util.Map;

/**
 * Flutter host that covers its surface with a bitmap snapshot of the last frame while paused, and
 * registers itself with FlutterPageRegistry for its lifetime.
 */
public class FlutterSurfaceActivity extends BoostFlutterActivity implements FlutterPageHost {
    /**
     * When this field is set, each method, the posted Runnable included, hands its arguments to
     * ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Built when the activity is instantiated on the main thread, so the hide posted from onResume
     * also runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only through setPageId and returned by getPageId; it stays null until setPageId is
     * called.
     */
    private String containerUrl;
    private View placeholderView;
    /**
     * Per instance, so each new activity reports once, while the timing values themselves sit in
     * static PageTimingStats fields.
     */
    private boolean mTimingReported;

    public FlutterSurfaceActivity() {
        // Runs when the activity object is constructed, so FlutterBoost is initialised before
        // onCreate reaches super.onCreate.
        FlutterBoostInitializer.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Uses the application context rather than the activity, and runs after the superclass has
        // built its views.
        FlutterMain.startInitialization(this.getApplicationContext());
        Map<String,Object> stats = new HashMap();
        stats.put("pagename", getContainerUrl());
        // Registered with this instance; onDestroy unregisters by the container URL, which stays
        // null unless setPageId was called.
        FlutterPageRegistry.getInstance().register(this);
        // Added after super.onCreate so the placeholder frame is stacked above the content the
        // superclass set.
        addPlaceholderView();
    }

    private void addPlaceholderView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("aNc.()V", new Object[]{this});
        } else if (placeholderView == null) {
            // MATCH_PARENT on both the frame and the view lets a snapshot cover the whole content
            // area.
            ViewGroup.LayoutParams coverLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            placeholderView = new View(this);
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.addView(placeholderView, coverLayoutParams);
            placeholderView.setVisibility(View.GONE);
            addContentView(frameLayout, coverLayoutParams);
        }
    }

    @Override
    @NonNull
    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Context) ipChange.ipc$dispatch("getContext.()Landroid/content/Context;", new Object[]{this});
        }
        return this;
    }

    @Override
    @Nullable
    public Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Activity) ipChange.ipc$dispatch("getActivity.()Landroid/app/Activity;", new Object[]{this});
        }
        return this;
    }

    @Override
    @NonNull
    public FlutterShellArgs getFlutterShellArgs() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (FlutterShellArgs) ipChange.ipc$dispatch("getFlutterShellArgs.()Lio/flutter/embedding/engine/FlutterShellArgs;", new Object[]{this});
        }
        // Engine switches are read from the launching intent.
        return FlutterShellArgs.fromIntent(getIntent());
    }

    @Override
    public String getPageId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("aNd.()Ljava/lang/String;", new Object[]{this});
        }
        return this.containerUrl;
    }

    @Override
    public void setPageId(String containerUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("qU.(Ljava/lang/String;)V", new Object[]{this, containerUrl});
        } else {
            this.containerUrl = containerUrl;
        }
    }

    @Override
    @NonNull
    public io.flutter.embedding.android.FlutterView.RenderMode getRenderMode() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (io.flutter.embedding.android.FlutterView.RenderMode) ipChange.ipc$dispatch("getRenderMode.()Lio/flutter/embedding/android/FlutterView$RenderMode;", new Object[]{this});
        }
        // The view draws into a surface. The paused frame is therefore read back from the engine's
        // FlutterRenderer, not from the view hierarchy.
        return io.flutter.embedding.android.FlutterView.RenderMode.surface;
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("shouldAttachEngineToActivity.()Z", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    @NonNull
    public io.flutter.embedding.android.FlutterView.TransparencyMode getTransparencyMode() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (io.flutter.embedding.android.FlutterView.TransparencyMode) ipChange.ipc$dispatch("getTransparencyMode.()Lio/flutter/embedding/android/FlutterView$TransparencyMode;", new Object[]{this});
        }
        // Only an opaque background mode gives an opaque view; every other mode gives a
        // transparent one.
        return getBackgroundMode() == BackgroundMode.opaque ? io.flutter.embedding.android.FlutterView.TransparencyMode.opaque : io.flutter.embedding.android.FlutterView.TransparencyMode.transparent;
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // Only the first resume reports a total, measured from PageTimingStats.timeStamp.
        if (!mTimingReported) {
            mTimingReported = true;
            // Example: timeStamp 10000 and a current time of 10850 give a totalTime of 850 ms,
            // reported as a string with the three earlier stage times.
            PageTimingStats.totalTime=(System.currentTimeMillis()-PageTimingStats.timeStamp);
            Log.d("FlutterHost","totalTime "+PageTimingStats.totalTime);
            PageTimingStats.report(String.valueOf(PageTimingStats.appStartTime),String.valueOf(PageTimingStats.activityCreateTime),String.valueOf(PageTimingStats.engineReadyTime),String.valueOf(PageTimingStats.totalTime));
        }
        // Posted on every resume, not only the first, so a snapshot shown at pause stays on screen
        // for 200 ms after the activity comes back.
        mHandler.postDelayed(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    hidePlaceholder();
                }
            }
        }, 200);
    }

    @Override
    public void onPostResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPostResume.()V", new Object[]{this});
            return;
        }
        super.onPostResume();
        // Runs after super.onPostResume, reapplying the platform plugin's system UI overlay
        // settings each time the activity returns to the foreground.
        applySystemUiOverlays();
    }

    private void applySystemUiOverlays() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("aNe.()V", new Object[]{this});
            return;
        }
        try {
            // Any exception thrown here is caught. fillInStackTrace only records the trace, so
            // nothing is logged and post-resume goes on.
            providePlatformPlugin(getFlutterEngine()).updateSystemUiOverlays();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        snapshotToPlaceholder();
    }

    private void snapshotToPlaceholder() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("aNf.()V", new Object[]{this});
        } else if (!this.isFinishing() && placeholderView != null && getFlutterEngine() != null) {
            FlutterRenderer renderer = getFlutterEngine().getRenderer();
            Bitmap bitmap = null;
            if (renderer != null) {
                try {
                    bitmap = renderer.getBitmap();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                if (bitmap != null) {
                    placeholderView.setVisibility(View.VISIBLE);
                    // API 16 and up use setBackground and older levels fall back to
                    // setBackgroundDrawable. Below DONUT the view is still shown but gets no
                    // bitmap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        placeholderView.setBackground(new BitmapDrawable(getResources(), bitmap));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                        placeholderView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        FlutterPageRegistry.getInstance().unregister(getPageId());
    }

    /**
     * Drops the bitmap drawable as well as hiding the view, so the overlay holds no snapshot until
     * the next pause. It relies on onCreate having created placeholderView.
     */
    private void hidePlaceholder() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("aNg.()V", new Object[]{this});
        } else {
            placeholderView.setBackgroundDrawable(null);
            placeholderView.setVisibility(View.GONE);
        }
    }
}
