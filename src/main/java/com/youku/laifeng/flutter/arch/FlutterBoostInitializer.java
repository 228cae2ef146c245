package com.youku.laifeng.flutter.arch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.flutter.arch.route.RouteParams;

/**
 * Starts the Flutter pages: makes a page's fragment with its route, and calls the pages' method
 * channels. The Flutter engine is not in this build: the pages show nothing and channel calls are
 * dropped (logged).
 */
public class FlutterBoostInitializer {

    private static final String TAG = "FlutterBoostInitializer";
    private static final FlutterBoostInitializer sInstance = new FlutterBoostInitializer();
    private static boolean sInitialized;

    public static FlutterBoostInitializer getInstance() {
        return sInstance;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void init() {
        sInitialized = true;
    }

    /** The page's fragment, with the route's page name and parameters as its arguments. */
    public Fragment createFragment(Class<? extends Fragment> fragmentClass, RouteParams route) {
        try {
            Fragment fragment = fragmentClass.newInstance();
            Bundle args = new Bundle();
            args.putString("url", route.pageName);
            args.putString("params", route.params == null ? null : route.params.toString());
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException(fragmentClass.getName(), e);
        }
    }

    /** Opens the page's container screen with the route's page name and parameters. */
    public void openPage(Activity from, Class<? extends Activity> containerClass, RouteParams route) {
        Intent intent = new Intent(from, containerClass);
        intent.putExtra("url", route.pageName);
        intent.putExtra("params", route.params == null ? null : route.params.toString());
        from.startActivity(intent);
    }

    public static void invokeMethod(String channel, String method, Object arguments) {
        LogUtil.d(TAG, "no Flutter engine, " + channel + "#" + method + " dropped");
    }
}
