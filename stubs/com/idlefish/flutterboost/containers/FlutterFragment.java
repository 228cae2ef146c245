// Stand-in for FlutterBoost's page fragment (com.idlefish.flutterboost, not served): the Flutter engine
// that draws the page is not in this build, so the fragment shows an empty view; a new intent of the host
// has no page to go to.
package com.idlefish.flutterboost.containers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FlutterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void onNewIntent(Intent intent) {
    }
}
