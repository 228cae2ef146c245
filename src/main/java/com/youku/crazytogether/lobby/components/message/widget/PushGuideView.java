/*
 * Builds a horizontal bar with one text child in code and acts as its own click listener; a click
 * opens the system's app details settings screen for this package.
 */
package com.youku.crazytogether.lobby.components.message.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;

/**
 * The bar of the message tab that asks to turn notifications on; a tap opens the app's notification settings.
 */
public class PushGuideView extends LinearLayout implements View.OnClickListener {

    public PushGuideView(Context context) {
        this(context, null);
    }

    public PushGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(context);
        text.setText(R.string.lf_message_push_guide);
        addView(text);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getContext().getPackageName(), null));
        // NEW_TASK is added because the view's context may not be an Activity, and starting an
        // activity from such a context needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
