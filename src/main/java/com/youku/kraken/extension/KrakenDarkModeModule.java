/*
 * Exposes three theme calls to script code through the module bridge, along with the module
 * lifecycle hooks. Each method does work only when the static $ipChange hook is set. In that case
 * it passes a signature string and its arguments, with this first, to ipc$dispatch. With the hook
 * null, every method returns at once and no callback is invoked.
 */
package com.youku.kraken.extension;

import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.bridge.JSCallback;
import com.alibaba.unikraken.api.module.BaseModule;
import com.android.alibaba.ip.runtime.IpChange;

public class KrakenDarkModeModule extends BaseModule {
    /**
     * Each method reads this field once into a local, so the null check and the dispatch use the
     * same reference even if another thread replaces the field.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void initModule() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initModule.()V", new Object[]{this});
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }

    @JSMethod
    public void getCurrentThemeID(JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getCurrentThemeID.(Lcom/alibaba/unikraken/api/d/j;)V", new Object[]{this, callback});
        }
    }

    @JSMethod
    public void getColorTokenTable(JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getColorTokenTable.(Lcom/alibaba/unikraken/api/d/j;)V", new Object[]{this, callback});
        }
    }

    @JSMethod
    public void getColorWithToken(String token, JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getColorWithToken.(Ljava/lang/String;Lcom/alibaba/unikraken/api/d/j;)V", new Object[]{this, token, callback});
        }
    }
}
