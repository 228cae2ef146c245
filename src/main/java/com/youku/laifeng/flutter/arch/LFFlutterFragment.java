/*
 * Fragment host for a FlutterBoost page that makes sure FlutterBoost is set up before use and
 * keeps lifecycle failures from reaching the host. Each lifecycle, intent, result and permission
 * callback logs its name, then calls the parent implementation inside a try block that prints and
 * swallows any Exception; Errors are not caught. onSaveInstanceState is the one exception: it logs
 * and calls through unguarded.
 */
package com.youku.laifeng.flutter.arch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.idlefish.flutterboost.containers.FlutterFragment;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class LFFlutterFragment extends FlutterFragment {

    /**
     * The parent constructor has already run by this point, but initialisation still happens
     * before any lifecycle callback, so onAttach and onCreate see a ready FlutterBoost. The
     * isInitialized check keeps repeated fragment creation from initialising twice.
     */
    public LFFlutterFragment() {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment()");
        if (!FlutterBoostInitializer.isInitialized()) {
            FlutterBoostInitializer.init();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onActivityCreated");
        try {
            // If the parent throws, the rest of its work for this callback is skipped and only the
            // printed stack trace records it.
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onAttach");
        try {
            super.onAttach(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onCreate");
        try {
            // A failure here leaves the fragment without whatever setup the parent had not
            // reached, and later callbacks still run against that partial state.
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onStart");
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onResume");
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onPause");
        try {
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onStop");
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onDestroyView");
        try {
            super.onDestroyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onDetach");
        try {
            super.onDetach();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onDestroy");
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onNewIntent");
        try {
            // Intent delivery is guarded the same way: a thrown exception is printed and the
            // remaining handling of the intent is skipped.
            super.onNewIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onActivityResult");
        try {
            // Results reach the parent under the same guard, with requestCode, resultCode and data
            // passed through unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onRequestPermissionsResult");
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtil.d("LFFlutterFragment", "LFFlutterFragment onSaveInstanceState");
        // Not wrapped, so an exception while saving state reaches the caller.
        super.onSaveInstanceState(outState);
    }
}
