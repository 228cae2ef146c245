/*
 * Sends tracker events to the UT analytics default tracker: clicks as control hits built from page
 * name and arg1, and other events as custom hits carrying an event id and three extra args. Each
 * send is wrapped so any Exception is printed and swallowed, and callers never see a failure.
 */
package com.youku.android.ykgodviewtracker.track;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public class DataCommitImpl implements IDataCommit {
	private static transient IpChange $ipChange;
	
	@Override
	public void commitClickEvent(String pageName, String arg1, Map<String, String> params) {
		final IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "62860")) {
			ipChange.ipc$dispatch("62860", new Object[] { this, pageName, arg1, params });
			return;
		}
		try {
			// params become the hit's properties; DataProcess passes the view's String tag values
			// plus its autoclk marker.
			UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, arg1);
			builder.setProperties(params);
			UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void commitCustomEvent(String pageName, int event, String arg1, String arg2, String arg3, Map<String, String> params) {
		final IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "62930")) {
			ipChange.ipc$dispatch("62930", new Object[] { this, pageName, Integer.valueOf(event), arg1, arg2, arg3, params });
			return;
		}
		try {
			// DataProcess calls this with event 19999, arg1 "autoclk" and empty arg2 and arg3 for
			// hook-test, clicktest and weex clicks.
			UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(pageName, event, arg1, arg2, arg3, params);
			UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
