/*
 * Hosts a Flutter page in a FlutterBoost activity that renders through a texture and registers
 * itself in FlutterPageRegistry. When paused, it copies the renderer's current bitmap onto a
 * full-screen overlay view. On every resume it posts a task that clears and hides that overlay 200
 * ms later. The first resume also computes and reports load timing from the static fields of
 * PageTimingStats. onCreate must run before any pause or resume, because it creates the overlay
 * that captureSnapshot and clearSnapshot use.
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

import com.idlefish.flutterboost.containers.BoostFlutterAppCompActivity;
import com.youku.laifeng.flutter.arch.FlutterBoostInitializer;
import com.youku.laifeng.flutter.arch.embed.page.FlutterPageHost;
import com.youku.laifeng.flutter.arch.embed.page.FlutterPageRegistry;
import com.youku.laifeng.flutter.arch.stats.PageTimingStats;

import io.flutter.Log;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.FlutterMain;

import java.util.HashMap;
import java.util.Map;

/**
 * Flutter渲染的宿主Activity
 */
public class FlutterTextureActivity extends BoostFlutterAppCompActivity implements FlutterPageHost {

    private String pageUrl;
    /**
     * Created on the thread that constructs the activity, so the delayed clear in onResume runs on
     * that thread's looper.
     */
    private Handler mHandler = new Handler();
    private View snapshotView;
    private boolean mTimingReported;

    /**
     * FlutterBoostInitializer.init() runs at construction, before super.onCreate and every other
     * lifecycle callback.
     */
    public FlutterTextureActivity() {
        FlutterBoostInitializer.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterMain.startInitialization(getApplicationContext());
        Map<String,Object> data=new HashMap<>();
        data.put("pagename", getContainerUrl());
        // onDestroy unregisters by getPageId(), so the key it uses is whatever setPageId stored by
        // then, or null if it was never called.
        FlutterPageRegistry.getInstance().register(this);
        addSnapshotView();
    }

    /**
     * Builds the overlay only once, because of the snapshotView null guard. addContentView places
     * the FrameLayout above the existing content, so a visible snapshot covers the Flutter view.
     * The overlay starts GONE.
     */
    private void addSnapshotView() {
        if (snapshotView == null) {
            ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            snapshotView = new View(this);
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.addView(snapshotView, layoutParams);
            snapshotView.setVisibility(View.GONE);
            addContentView(frameLayout, layoutParams);
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Nullable
    @Override
    public Activity getActivity() {
        return this;
    }

    @NonNull
    @Override
    public FlutterShellArgs getFlutterShellArgs() {
        return FlutterShellArgs.fromIntent(getIntent());
    }

    @Override
    public String getPageId() {
        return pageUrl;
    }

    @Override
    public void setPageId(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    @NonNull
    @Override
    public FlutterView.RenderMode getRenderMode() {
        return FlutterView.RenderMode.texture;
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    @NonNull
    @Override
    public FlutterView.TransparencyMode getTransparencyMode() {
        // An opaque background mode gives an opaque surface, and any other mode gives a
        // transparent one.
        return getBackgroundMode() == BackgroundMode.opaque ? FlutterView.TransparencyMode.opaque : FlutterView.TransparencyMode.transparent;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume reports a total, measured from PageTimingStats.timeStamp.
        if (!mTimingReported) {
            mTimingReported = true;
            // Elapsed time since PageTimingStats.timeStamp; for example, timeStamp 1000 and a
            // current time of 1850 give 850 ms.
            PageTimingStats.totalTime = System.currentTimeMillis() - PageTimingStats.timeStamp;
            Log.d("FlutterHost","totalTime " + PageTimingStats.totalTime);


            // All four timing values are passed as decimal strings in this order: app start,
            // activity create, engine ready, total.
            PageTimingStats.report(String.valueOf(PageTimingStats.appStartTime),String.valueOf(PageTimingStats.activityCreateTime),String.valueOf(PageTimingStats.engineReadyTime),String.valueOf(PageTimingStats.totalTime));
        }

        // The clear is delayed rather than done at once, so a snapshot captured in onPause stays
        // over the view for 200 ms after each resume.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postClearSnapshot(FlutterTextureActivity.this);
            }
        }, 200);
    }

    /**
     * Static entry point that simply calls clearSnapshot on the given activity.
     */
    public static void postClearSnapshot(final FlutterTextureActivity FlutterTextureActivity) {
        FlutterTextureActivity.clearSnapshot();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        refreshSystemUi();
    }

    private void refreshSystemUi() {
        try {
            // Any exception from the plugin lookup or the overlay update is caught, so
            // onPostResume does not throw from here.
            providePlatformPlugin(getFlutterEngine()).updateSystemUiOverlays();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        captureSnapshot();
    }

    private void captureSnapshot() {
        // A capture happens only if the activity is not finishing and the overlay, engine and
        // renderer all exist. Otherwise the overlay keeps its current state.
        if (!isFinishing()
                && snapshotView != null
                &&getFlutterEngine() != null
                && getFlutterEngine().getRenderer() != null) {
            FlutterRenderer renderer = getFlutterEngine().getRenderer();
            Bitmap bitmap = null;
            try {
                // If getBitmap throws or returns null, the overlay is left as it was and nothing
                // is shown.
                bitmap = renderer.getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                snapshotView.setVisibility(View.VISIBLE);
                // API 16 and above use setBackground, and older levels use setBackgroundDrawable
                // with the same BitmapDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    snapshotView.setBackground(new BitmapDrawable(getResources(), bitmap));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                    snapshotView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host is removed by page url, not by instance. The key is whatever setPageId last
        // stored.
        FlutterPageRegistry.getInstance().unregister(getPageId());
    }

    /**
     * Drops the bitmap drawable and hides the overlay. snapshotView is non-null here once onCreate
     * has run.
     */
    private void clearSnapshot() {
        snapshotView.setBackgroundDrawable(null);
        snapshotView.setVisibility(View.GONE);
    }
}
