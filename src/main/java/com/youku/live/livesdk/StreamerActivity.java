/*
 * Activity for the streamer screen. After the base widget activity is created, it initializes the
 * live SDK with itself as the context and reads the streamer template asset.
 */
package com.youku.live.livesdk;

import android.os.Bundle;

import com.youku.live.arch.utils.AssetUtils;
import com.youku.live.widgets.WidgetActivity;

public class StreamerActivity extends WidgetActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getExtras();
        LiveSdkInitializer.initWithContext(this);
        AssetUtils.readContent(this, "template_garbeto_streamer.json");
    }

    @Override
    public void finish() {

        super.finish();
    }
}
