/*
 * Hosts a FlutterBoost page in an activity that renders Flutter into a texture and stays
 * registered with FlutterPageRegistry from creation until destruction. Between onPause and the
 * next onResume, a full-screen placeholder view shows the renderer's last frame as a bitmap, and
 * it is hidden again 200 ms after resume. The first resume of each instance also computes and
 * reports the page's total open time from the static PageTimingStats fields. Subclasses can hook
 * engine setup through onPrepareFlutter and change the window background and exit animation.
 */
package com.youku.laifeng.flutter.arch.embed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.youku.laifeng.flutter.arch.FlutterBoostInitializer;
import com.youku.laifeng.flutter.arch.R;
import com.youku.laifeng.flutter.arch.stats.PageTimingStats;
import com.youku.laifeng.flutter.arch.embed.page.FlutterPageHost;
import com.youku.laifeng.flutter.arch.embed.page.FlutterPageRegistry;

import io.flutter.Log;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.FlutterMain;

import java.util.HashMap;
import java.util.Map;

public class FlutterTextureActivity extends BoostFlutterActivity implements FlutterPageHost {
    /**
     * When AndroidInstantRuntime reports support for a method's id, each method forwards to
     * $ipChange.ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Bound to the looper of the thread that constructs the activity; used only to delay hiding
     * the placeholder.
     */
    private Handler mHandler = new Handler();
    /**
     * Null until setPageId is called; onDestroy unregisters with whatever value it holds then.
     */
    private String pageId;
    /**
     * Created once in onCreate; stays GONE except while it shows a snapshot between a pause and
     * the following resume.
     */
    private View placeholderView;
    /**
     * Per instance, so every new activity reports its timing once.
     */
    private boolean mTimingReported;

    /**
     * FlutterBoostInitializer.init runs here, before any lifecycle method, whenever isInitialized
     * reports false.
     */
    public FlutterTextureActivity() {
        super();

        if (!FlutterBoostInitializer.isInitialized()) {
            FlutterBoostInitializer.init();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "31729")) {
            $ipChange.ipc$dispatch("31729", new Object[]{this, savedInstanceState});
            return;
        }

        // Set before super.onCreate: 0x01000000 is black with an alpha of 1 out of 255, so the
        // window is almost fully see-through.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x01000000));

        super.onCreate(savedInstanceState);
        FlutterMain.startInitialization(this.getApplicationContext());

        // Runs the onPrepareFlutter hook; exceptions from it are printed and do not stop creation.
        prepareFlutter();

        Map<String, String> properties = new HashMap<>();
        properties.put("pagename", getContainerUrl());

        // Registered as this instance, while onDestroy unregisters by page id instead.
        FlutterPageRegistry.getInstance().register(this);

        // addContentView adds the placeholder's frame after any content already set, so it draws
        // on top of it.
        initPlaceholderView();
    }

    private void initPlaceholderView() {
        if (AndroidInstantRuntime.support($ipChange, "31740")) {
            $ipChange.ipc$dispatch("31740", new Object[]{this});
            return;
        }

        // The null check means repeated calls add only one placeholder layer.
        if (placeholderView == null) {
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            placeholderView = new View(this);

            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.addView(placeholderView, layoutParams);
            placeholderView.setVisibility(View.GONE);
            addContentView(frameLayout, layoutParams);
        }
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "31745")) {
            $ipChange.ipc$dispatch("31745", new Object[]{this});
            return;
        }

        super.finish();
        // Called right after super.finish so the fade pair replaces the default exit transition.
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    private void prepareFlutter() {
        if (AndroidInstantRuntime.support($ipChange, "31754")) {
            $ipChange.ipc$dispatch("31754", new Object[]{this});
            return;
        }

        try {
            onPrepareFlutter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public FlutterShellArgs getFlutterShellArgs() {
        if (AndroidInstantRuntime.support($ipChange, "31758")) {
            return (FlutterShellArgs) $ipChange.ipc$dispatch("31758", new Object[]{this});
        }

        // Engine flags come from the extras of the intent that launched this activity.
        return FlutterShellArgs.fromIntent(getIntent());
    }

    /**
     * Empty hook for subclasses, called once from onCreate through prepareFlutter.
     */
    protected void onPrepareFlutter() {
        if (AndroidInstantRuntime.support($ipChange, "31757")) {
            $ipChange.ipc$dispatch("31757", new Object[]{this});
            return;
        }

    }

    @Override
    public String getPageId() {
        if (AndroidInstantRuntime.support($ipChange, "31763")) {
            return (String) $ipChange.ipc$dispatch("31763", new Object[]{this});
        }

        return pageId;
    }

    @Override
    public void setPageId(String pageId) {
        if (AndroidInstantRuntime.support($ipChange, "31765")) {
            $ipChange.ipc$dispatch("31765", new Object[]{this, pageId});
            return;
        }

        this.pageId = pageId;
    }

    @NonNull
    @Override
    public FlutterView.RenderMode getRenderMode() {
        if (AndroidInstantRuntime.support($ipChange, "31770")) {
            return (FlutterView.RenderMode) $ipChange.ipc$dispatch("31770", new Object[]{this});
        }

        return FlutterView.RenderMode.texture;
    }

    @Nullable
    @Override
    public Activity getActivity() {
        if (AndroidInstantRuntime.support($ipChange, "31750")) {
            return (Activity) $ipChange.ipc$dispatch("31750", new Object[]{this});
        }

        return this;
    }

    @NonNull
    @Override
    public Context getContext() {
        if (AndroidInstantRuntime.support($ipChange, "31747")) {
            return (Context) $ipChange.ipc$dispatch("31747", new Object[]{this});
        }

        return this;
    }

    @NonNull
    @Override
    public FlutterView.TransparencyMode getTransparencyMode() {
        if (AndroidInstantRuntime.support($ipChange, "31791")) {
            return (FlutterView.TransparencyMode) $ipChange.ipc$dispatch("31791", new Object[]{this});
        }

        // Only an opaque background mode gives an opaque Flutter view; every other mode is
        // transparent.
        if (getBackgroundMode() == BackgroundMode.opaque) {
            return FlutterView.TransparencyMode.opaque;
        }
        return FlutterView.TransparencyMode.transparent;
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        if (AndroidInstantRuntime.support($ipChange, "31784")) {
            return ((Boolean) $ipChange.ipc$dispatch("31784", new Object[]{this})).booleanValue();
        }

        return true;
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "31802")) {
            $ipChange.ipc$dispatch("31802", new Object[]{this});
            return;
        }

        super.onResume();

        // Only the first resume reports. E.g. timeStamp 1000 and now 1850 gives a totalTime of
        // 850.
        if (!mTimingReported) {
            mTimingReported = true;
            PageTimingStats.totalTime = System.currentTimeMillis() - PageTimingStats.timeStamp;

            Log.d("FlutterHost", "totalTime " + PageTimingStats.totalTime);

            PageTimingStats.report(
                    String.valueOf(PageTimingStats.appStartTime),
                    String.valueOf(PageTimingStats.activityCreateTime),
                    String.valueOf(PageTimingStats.engineReadyTime),
                    String.valueOf(PageTimingStats.totalTime));
        }

        // Runs on every resume: the snapshot from onPause stays on screen for 200 ms while Flutter
        // draws again, then the placeholder is hidden.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "31875")) {
                    $ipChange.ipc$dispatch("31875", new Object[]{this});
                    return;
                }

                hidePlaceholderView();
            }
        }, 200);
    }

    @Override
    public void onPostResume() {
        if (AndroidInstantRuntime.support($ipChange, "31809")) {
            $ipChange.ipc$dispatch("31809", new Object[]{this});
            return;
        }

        super.onPostResume();
        // Re-applies the platform plugin's system UI overlay settings after each resume; any
        // exception is caught and ignored.
        updatePlatformOverlays();
    }

    private void updatePlatformOverlays() {
        if (AndroidInstantRuntime.support($ipChange, "31818")) {
            $ipChange.ipc$dispatch("31818", new Object[]{this});
            return;
        }

        try {
            providePlatformPlugin(getFlutterEngine()).updateSystemUiOverlays();

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "31824")) {
            $ipChange.ipc$dispatch("31824", new Object[]{this});
            return;
        }

        super.onPause();
        // Snapshots the current frame on every pause unless the activity is finishing.
        showRendererSnapshot();
    }

    private void showRendererSnapshot() {
        if (AndroidInstantRuntime.support($ipChange, "31831")) {
            $ipChange.ipc$dispatch("31831", new Object[]{this});
            return;
        }

        // No snapshot when finishing or before the placeholder exists; a missing engine or
        // renderer also ends here.
        if (isFinishing() || placeholderView == null) {
            return;
        }

        FlutterEngine flutterEngine = getFlutterEngine();
        if (flutterEngine == null) {
            return;
        }
        FlutterRenderer renderer = flutterEngine.getRenderer();
        if (renderer == null) {
            return;
        }

        Bitmap bitmap = null;
        try {

            // Failures while reading the frame are printed and leave bitmap null, so the
            // placeholder is left as it was.
            bitmap = renderer.getBitmap();

        } catch (Exception e) {

            e.printStackTrace();

        }

        if (bitmap != null) {
            placeholderView.setVisibility(View.VISIBLE);
            // API 16 and up use setBackground; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                placeholderView.setBackground(new BitmapDrawable(getResources(), bitmap));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                placeholderView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    private void hidePlaceholderView() {
        if (AndroidInstantRuntime.support($ipChange, "31854")) {
            $ipChange.ipc$dispatch("31854", new Object[]{this});
            return;
        }

        // Dropping the drawable releases the view's reference to the snapshot bitmap before the
        // view is hidden.
        placeholderView.setBackgroundDrawable(null);
        placeholderView.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "31839")) {
            $ipChange.ipc$dispatch("31839", new Object[]{this});
            return;
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "31844")) {
            $ipChange.ipc$dispatch("31844", new Object[]{this});
            return;
        }

        super.onDestroy();
        // Runs after super.onDestroy; if setPageId was never called the id passed is null.
        FlutterPageRegistry.getInstance().unregister(getPageId());
    }
}
