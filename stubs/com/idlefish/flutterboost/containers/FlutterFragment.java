// Stand-in for FlutterBoost's page fragment (com.idlefish.flutterboost, not served): the Flutter engine
// that draws the page is not in this build, so the fragment shows that no engine runs, with the page's
// url from its arguments; a new intent of the host has no page to go to.
package com.idlefish.flutterboost.containers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FlutterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String url = getArguments() == null ? null : getArguments().getString("url");
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText("Flutter engine is not available here\n" + (url == null ? "" : url));
        return view;
    }

    public void onNewIntent(Intent intent) {
    }
}
