// Stand-in for FlutterBoost's AppCompat page activity (com.idlefish.flutterboost, not served): the
// Flutter engine that draws the page is not in this build, so the Flutter view shows that no engine
// runs, with the page's url from its intent.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.plugin.platform.PlatformPlugin;

public class BoostFlutterAppCompActivity extends AppCompatActivity {

    protected static final String EXTRA_URL = "url";
    protected static final String EXTRA_BACKGROUND_MODE = "background_mode";

    public enum BackgroundMode {
        opaque, transparent
    }

    private final FlutterEngine engine = new FlutterEngine();
    private final PlatformPlugin platformPlugin = new PlatformPlugin();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createFlutterView());
    }

    public View createFlutterView() {
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("Flutter engine is not available here\n" + getContainerUrl());
        return view;
    }

    public String getContainerUrl() {
        String url = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_URL);
        return url == null ? "" : url;
    }

    public BackgroundMode getBackgroundMode() {
        String mode = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_BACKGROUND_MODE);
        return mode == null ? BackgroundMode.opaque : BackgroundMode.valueOf(mode);
    }

    public FlutterShellArgs getFlutterShellArgs() {
        return FlutterShellArgs.fromIntent(getIntent());
    }

    /**
     * Fixed to surface in this stub; FlutterBoost chooses texture when the intent asks for a
     * transparent background.
     */
    public FlutterView.RenderMode getRenderMode() {
        return FlutterView.RenderMode.surface;
    }

    /**
     * Fixed to opaque in this stub; FlutterBoost returns transparent when the background mode is
     * transparent.
     */
    public FlutterView.TransparencyMode getTransparencyMode() {
        return FlutterView.TransparencyMode.opaque;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    public FlutterEngine getFlutterEngine() {
        return engine;
    }

    /**
     * Ignores the given engine and hands back the same plugin object each time, whereas
     * FlutterBoost makes the plugin from that engine's platform channel.
     */
    public PlatformPlugin providePlatformPlugin(FlutterEngine flutterEngine) {
        return platformPlugin;
    }
}
