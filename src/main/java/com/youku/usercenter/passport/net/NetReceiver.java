/*
 * Tracks the device's active connection and works out whether traffic should go through a proxy,
 * and with which host and port. start registers this receiver for connectivity broadcasts on the
 * application context from NetManager and computes the state once. onReceive recomputes the state
 * on each broadcast. updateNetworkState sends Wi-Fi to a direct setting, other network types to
 * applyNetworkInfo, and the no-network case to readApnFromProvider. Every path overwrites the
 * shared fields apnName, useProxy, proxyHost and proxyPort, which callers read through the
 * getters.
 */
package com.youku.usercenter.passport.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class NetReceiver extends BroadcastReceiver {

	private final static String LOG_TAG = "NetReceiver";
	/**
	 * Preferred-APN row of the telephony provider; only readApnFromProvider queries it.
	 */
	private static final Uri preferredApnUri = Uri
			.parse("content://telephony/carriers/preferapn");
	/**
	 * These defaults describe a direct connection until the first update replaces them.
	 */
	private String apnName = "cmnet";
	private boolean useProxy = false;
	private String proxyHost = null;
	private int proxyPort = -1;

	public boolean isUsingProxy() {
		return useProxy;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	/**
	 * Null, empty or non-numeric text yields aDefault; for example "8080" gives 8080, while "80a"
	 * gives the default.
	 */
	private int parseIntOrDefault(String aValue, int aDefault) {
		int retVal = aDefault;
		if (!TextUtils.isEmpty(aValue)) {
			try {
				retVal = Integer.parseInt(aValue);
			} catch (NumberFormatException nfe) {
				retVal = aDefault;
			}
		}
		return retVal;
	}

	public void start() {
		IntentFilter mNetworkStateChangedFilter = new IntentFilter();
		mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		Context context = NetManager.getContext().getApplicationContext();
		if (context == null) {
			throw new RuntimeException("net manager"
					+ " context is null, line 116");
		}
		try {
			// The receiver is registered first, then the state is computed at once so the fields
			// are set without waiting for a broadcast; a failure in either step is only logged.
			context.registerReceiver(this, mNetworkStateChangedFilter);
			updateNetworkState(context);
		} catch(Exception e) {
			Log.w(LOG_TAG, "start Exception", e);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			updateNetworkState(context);
		}
	}

	public void updateNetworkState(Context context) {
		// If any exception is thrown, the fields keep whatever values they held before this call.
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				// Lowercasing with Locale.US keeps the "wifi" comparison independent of the device
				// locale.
				String typeName = info.getTypeName().toLowerCase(Locale.US);
				if (!"wifi".equals(typeName)) {
					applyNetworkInfo(context, info);
				} else {
					apnName = typeName;
					useProxy = false;
					proxyHost = null;
					proxyPort = -1;
				}
			} else {
				// No active network, so the provider row, when one is read, is the only source of
				// state.
				readApnFromProvider(context, android.os.Build.VERSION.SDK_INT);
			}
		} catch (Exception e) {

		}
	}

	public void applyNetworkInfo(Context ctx, NetworkInfo ni) {
		// For a mobile network the extra info carries the APN name; when it is empty the provider
		// is consulted instead.
		String apnType = ni.getExtraInfo();
		if (TextUtils.isEmpty(apnType)) {
			readApnFromProvider(ctx, android.os.Build.VERSION.SDK_INT);
		} else {
			String apnTypeLowerCase = apnType.toLowerCase(Locale.getDefault());
			// Names with a wap prefix take the else branch and always use a proxy; names with a
			// net prefix return early as direct.
			if (!apnTypeLowerCase.startsWith("cmwap")
					&& !apnTypeLowerCase.startsWith("uniwap")
					&& !apnTypeLowerCase.startsWith("3gwap")
					&& !apnTypeLowerCase.startsWith("ctwap")) {
				if (apnTypeLowerCase.startsWith("cmnet")
						|| apnTypeLowerCase.startsWith("uninet")
						|| apnTypeLowerCase.startsWith("ctnet")
						|| apnTypeLowerCase.startsWith("3gnet")) {
					this.apnName = apnTypeLowerCase;
					this.useProxy = false;
					this.proxyHost = null;
					this.proxyPort = -1;
					return;
				}

				this.proxyHost = Proxy.getDefaultHost();
				this.proxyPort = Proxy.getDefaultPort();

				// Guess the APN from the system default proxy
				if ("10.0.0.172".equals(this.proxyHost)) {
					this.apnName = "cmwap";
					this.useProxy = true;
				} else if ("10.0.0.200".equals(this.proxyHost)) {
					this.apnName = "ctwap";
					this.useProxy = true;
				} else {
					this.apnName = "cmnet";
					this.useProxy = false;
				}
				readApnFromProvider(ctx, android.os.Build.VERSION.SDK_INT);
			} else {
				this.apnName = apnTypeLowerCase;
				this.useProxy = true;
				this.proxyHost = Proxy.getDefaultHost();
				this.proxyPort = Proxy.getDefaultPort();
				if (this.proxyHost == null) {
					if (apnTypeLowerCase.startsWith("ctwap")) {
						this.proxyHost = "10.0.0.200";
					} else {
						this.proxyHost = "10.0.0.172";
					}
				}
				if (this.proxyPort == -1)
					this.proxyPort = 80;
			}
		}
	}

	/**
	 * Only the first row is used; at API 17 or above, or when no row comes back, the fields stay
	 * unchanged.
	 */
	private void readApnFromProvider(final Context ctx, final int sdkVersion) {
		// The preferred-APN provider is only read below API 17
		if (sdkVersion < 17) {
			Cursor c = null;
			try {
				c = ctx.getContentResolver().query(preferredApnUri,
						new String[] { "_id", "apn", "proxy", "port" }, null,
						null, null);

				if (c != null) {
					// On an empty cursor moveToFirst leaves it after the last row, so the
					// isAfterLast check skips the read.
					c.moveToFirst();
					if (!c.isAfterLast()) {
						int apnIndex = c.getColumnIndex("apn");
						int proxyIndex = c.getColumnIndex("proxy");
						int portIndex = c.getColumnIndex("port");

						String apnValue = c.getString(apnIndex);
						if (!TextUtils.isEmpty(apnValue)) {
							apnValue = apnValue.trim();
						}
						String proxyValue = c.getString(proxyIndex);
						if (!TextUtils.isEmpty(proxyValue)) {
							proxyValue = proxyValue.trim();
						}
						String portValue = c.getString(portIndex);
						if (!TextUtils.isEmpty(portValue)) {
							portValue = portValue.trim();
						}
						// Without a proxy value the APN name decides. A wap prefix uses a fixed
						// host and the row's port, or 80. Any other name is direct, and an empty
						// name becomes direct "cmnet".
						if (TextUtils.isEmpty(proxyValue)) {
							if (!TextUtils.isEmpty(apnValue)) {
								String apnTypeLowerCase = apnValue
										.toLowerCase(Locale.getDefault());
								if (!apnTypeLowerCase.startsWith("cmwap")
										&& !apnTypeLowerCase.startsWith("uniwap")
										&& !apnTypeLowerCase.startsWith("3gwap")
										&& !apnTypeLowerCase.startsWith("ctwap")) {
									this.apnName = apnTypeLowerCase;
									this.useProxy = false;
									this.proxyHost = null;
									this.proxyPort = -1;
								} else {
									this.apnName = apnTypeLowerCase;
									this.useProxy = true;
									this.proxyHost = apnTypeLowerCase.startsWith("ctwap") ? "10.0.0.200"
											: "10.0.0.172";
									this.proxyPort = parseIntOrDefault(
											portValue, 80);
								}
							} else {
								this.apnName = "cmnet";
								this.useProxy = false;
								this.proxyHost = null;
								this.proxyPort = -1;
							}
						} else if ("10.0.0.172".equals(proxyValue)) {
							this.apnName = TextUtils.isEmpty(apnValue) ? "cmwap"
									: apnValue.toLowerCase(Locale.getDefault());
							this.useProxy = true;
							this.proxyHost = proxyValue;
							this.proxyPort = parseIntOrDefault(portValue, 80);
						} else if ("10.0.0.200".equals(proxyValue)) {
							this.apnName = TextUtils.isEmpty(apnValue) ? "ctwap"
									: apnValue.toLowerCase(Locale.getDefault());
							this.useProxy = true;
							this.proxyHost = proxyValue;
							this.proxyPort = parseIntOrDefault(portValue, 80);
						} else {
							this.apnName = TextUtils.isEmpty(apnValue) ? "cmnet"
									: apnValue.toLowerCase(Locale.getDefault());
							this.useProxy = false;
							this.proxyHost = null;
							this.proxyPort = -1;
						}
					}
				}
			} finally {
				// The cursor is closed even when a column read throws.
				if (c != null)
					c.close();
			}
		}
	}
}
