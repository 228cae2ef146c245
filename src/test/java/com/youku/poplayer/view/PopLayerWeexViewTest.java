package com.youku.poplayer.view;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.HuDongPopRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A Weex pop-up layer (one of the view types the app's PopLayer face adapter registers) takes
 * itself off the page when no Weex engine runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PopLayerWeexViewTest {

    @Test
    public void aWeexLayerClosesWhenNoWeexEngineRuns() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(page);
        PopLayerWeexView layer = new PopLayerWeexView(page);
        root.addView(layer);

        BaseConfigItem config = new BaseConfigItem();
        config.uuid = "layer-1";
        config.params = "{\"weexUrl\":\"http%3A%2F%2Flocalhost%2Flayer.js\"}";
        layer.a(page, new HuDongPopRequest(new PopRequest.Event(), config));

        assertNull(layer.getParent());
    }
}
