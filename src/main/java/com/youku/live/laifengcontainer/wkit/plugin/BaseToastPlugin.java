/*
 * Plugin that shows a long toast with the "content" prop, defaulting to "you", 5000 ms after
 * initialization.
 */
package com.youku.live.laifengcontainer.wkit.plugin;

import android.widget.Toast;

import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPluginData;
import com.youku.live.widgets.protocol.IProps;

public class BaseToastPlugin extends BasePlugin {

    @Override
    public void initWithData(IEngineInstance engine, IPluginData plugin) {
        super.initWithData(engine, plugin);
        // Scheduled on the main thread; the props are read when the toast fires, not at init.
        getEngineInstance().delayRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                toast();
            }
        }, 5000);
    }

    private void toast() {
        IProps props = getProps();
        String content = props.getString("content", "you");
        Toast.makeText(getEngineInstance().getContext(), content, Toast.LENGTH_LONG).show();
    }
}
