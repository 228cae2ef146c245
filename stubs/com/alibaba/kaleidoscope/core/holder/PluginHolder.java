// Stand-in for the Kaleidoscope render-plugin framework (com.alibaba.kaleidoscope, not served): a holder bound to a plugin, hearing its render events.
package com.alibaba.kaleidoscope.core.holder;

import com.alibaba.kaleidoscope.render.listener.RenderListener;

public interface PluginHolder extends RenderListener {
}
