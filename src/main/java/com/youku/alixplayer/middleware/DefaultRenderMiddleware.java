/*
 * Abstract render middleware backed by the native alixplayer library, which loads when the class
 * initializes. init and deinit are native; destruct tears down through deinit unless a hot-patch
 * hook takes over. Subclasses implement processData.
 */
package com.youku.alixplayer.middleware;

import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.alixplayer.util.Destructable;
import com.youku.alixplayer.util.SystemSoLoader;

import java.util.Map;

@Keep
public abstract class DefaultRenderMiddleware extends IRenderMiddleware implements Destructable
{
	// Hot-patch hook, resolved by name at runtime
	private static transient IpChange $ipChange;

	static
	{
		SystemSoLoader.load("alixplayer");
	}

	@Override
	protected native long init();

	private native void deinit();

	@Override
	public void destruct()
	{
		IpChange ipChange = $ipChange;
		// When the hook supports this method, the patched code runs instead and deinit is skipped.
		if (AndroidInstantRuntime.support(ipChange, "4177")) {
			ipChange.ipc$dispatch("4177", new Object[] { this });
			return ;
		}
		
		deinit();
	}

    /**
     * Subclasses receive pixel bytes, key-value metadata and five timestamps per call.
     */
    public abstract boolean processData(byte[] pixelsData, Map<Integer,String> keyValues, long targetPTS, long realPTS, long mediaPTS, long playbackPTS, long metaPTS);
}
