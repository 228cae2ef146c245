/*
 * Builds the request data for a Youku UPS playback lookup and runs it, reporting the resolved
 * stream URL or an error through a listener. The play method gets one anti-theft-chain parameter
 * object from getAntiTheftChainParam and hands it to GetUps. It also passes a PlayVideoInfo from
 * createPlay, whose ckey comes from getcKey, and network settings from getNetworkParameter and
 * getUA. The device IP, utdid and a seconds-based timestamp are read again at each build, so the
 * two parameter objects made for one play call can carry different timestamps.
 */
package com.youku.laifeng.baselib.utils.antitheftchain;

import android.content.Context;

import com.ut.device.UTDevice;
import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainFactory;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LoginSessionUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.DeviceUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.sdk.YoukuAdapter;
import com.youku.upsplayer.GetUps;
import com.youku.upsplayer.IVideoInfoCallBack;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.network.HttpTask;
import com.youku.upsplayer.request.NetworkParameter;
import com.youku.upsplayer.request.PlayVideoInfo;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

public class AntiTheftChainTools {
	public static final String C_CODE = "01010101";

	/** 获取动态防盗链返回的CK/AT key*/
	public static String getcKey(String vid) {
		String cKey = "";
		try {
			// Any AntiTheftChainException leaves cKey as the empty string, so callers get ""
			// rather than an exception; other runtime exceptions still propagate.
			cKey = AntiTheftChainFactory.create().getCkey(getAntiTheftChainParam(vid));
		} catch (AntiTheftChainException e) {
			e.printStackTrace();

		}
		return cKey;
	}

	/** 打印动态防盗链参数*/
	private static AntiTheftChainParam getAntiTheftChainParam(String vid) {
		AntiTheftChainParam tokenObject = new AntiTheftChainParam();
		tokenObject.setServerEnv(0);

		tokenObject.setCcode(C_CODE);

		tokenObject.setClientIP(DeviceUtils.getHostIP());
		// Seconds since the epoch, truncated: 1700000000123 ms becomes "1700000000".
		long currentTime = System.currentTimeMillis() / 1000;
		String clientTs = String.valueOf(currentTime);
		tokenObject.setClientTs(clientTs);

		tokenObject.setContext(LFBaseWidget.getApplicationContext());
		tokenObject.setAntiTheftChainClientType(AntiTheftChainClientType.Internal);
		tokenObject.setVid(vid);
		tokenObject.setUtid(UTDevice.getUtdid(LFBaseWidget.getApplicationContext()));
		// Each build is logged, so one play call logs the parameters twice: once here and once
		// through createPlay and getcKey.
		AntiTheftChainPrintTools.printAntiTheftChainParam(tokenObject);
		return tokenObject;
	}

	/** 打印PlayVideoInfo*/
	public static PlayVideoInfo createPlay(String vid) {
		PlayVideoInfo playVideoInfo = new PlayVideoInfo();

		playVideoInfo.vid = vid;

		playVideoInfo.client_ip = DeviceUtils.getHostIP();

		// Builds and logs a second, separate parameter object, because getcKey calls
		// getAntiTheftChainParam again.
		playVideoInfo.ckey = getcKey(vid);

		playVideoInfo.ccode = C_CODE;

		// A null or empty utdid becomes "" through URLEncoder rather than null.
		playVideoInfo.utid = URLEncoder(UTDevice.getUtdid(LFBaseWidget.getApplicationContext())); // utdid, 需要URLEncode

		long currentTime = System.currentTimeMillis() / 1000;
		String clientTs = String.valueOf(currentTime);

		playVideoInfo.client_ts = clientTs;

		playVideoInfo.point = "1";

		playVideoInfo.audiolang = "1";

		playVideoInfo.media_type = "standard,audio";

		playVideoInfo.mac = Utils.getLocalMacAddress();

		playVideoInfo.network = "1000";

		playVideoInfo.brand = Utils.getModel(LFBaseWidget.getApplicationContext());

		playVideoInfo.os_ver = android.os.Build.VERSION.RELEASE;

		// The SDK build takes the host's version, while getUA always uses mVersionName.
		playVideoInfo.app_ver = LFBaseWidget.isSdk ? YoukuAdapter.getAppver() : LFBaseWidget.mVersionName;

		AntiTheftChainPrintTools.printPlayVideoInfo(playVideoInfo);

		return playVideoInfo;
	}
	public interface OnGetVideoInfoResultListener{
		void deEncryptSuccess(String deEncryptURL);
		void deEncryptFailed(String code);
	}

	/*模拟播放*/
	public void play(Context context, String vid,final OnGetVideoInfoResultListener onGetVideoInfoResultListener) {
		WeakReference<Context> sc = new WeakReference<Context>(context);
		// The reference is read straight after it is made, so this only stops the call when
		// context itself is null; the listener is then never called.
		if(sc.get() == null){//已销毁
			return;
		}
		GetUps getUpsTask = new GetUps(LFBaseWidget.getApplicationContext(), new HttpTask());
		final AntiTheftChainParam param = getAntiTheftChainParam(vid );
		getUpsTask.setAntiTheftChainParam(param);
		getUpsTask.setHost("https://ups.youku.com");
		// The callback hands all result handling to Utils.post, so the listener runs wherever that
		// Runnable is executed, not on the network callback itself.
		getUpsTask.getUrlInfo(createPlay(vid), null, getNetworkParameter(), new IVideoInfoCallBack() {
			@Override
			public void onGetVideoInfoResult(final VideoInfo videoInfo, final ConnectStat stat) {
				Utils.post(new Runnable() {
					@Override
					public void run() {
						// A missing stat, or one whose connect_success is false, reports failure
						// before videoInfo is looked at; only a successful connection reaches the
						// stream check.
						if(stat != null) {
							if (!stat.connect_success) {
								onGetVideoInfoResultListener.deEncryptFailed(stat.errMsg);
								return;
							}
						}else{
							onGetVideoInfoResultListener.deEncryptFailed("获取视频信息失败1");
							return;
						}
						// Only the first stream's m3u8_url is passed on; an empty stream array
						// counts as failure, and a UPS error code and note are logged when
						// present.
						if (videoInfo != null && videoInfo.getStream() != null && videoInfo.getStream().length > 0) {
							String m3u8_url = videoInfo.getStream()[0].m3u8_url;
							onGetVideoInfoResultListener.deEncryptSuccess(m3u8_url);
						} else {
							onGetVideoInfoResultListener.deEncryptFailed("获取视频信息失败2");
							if (videoInfo != null && videoInfo.getError() != null) {
								MyLog.e("UPS",videoInfo.getError().code + " "+ videoInfo.getError().note);
							}
						}

					}
				});

			}
		});
	}

	private NetworkParameter getNetworkParameter() {
		NetworkParameter networkParameter = new NetworkParameter();
		// Both timeouts are in milliseconds.
		networkParameter.connect_timeout = 10000;// 10s,链接超时
		networkParameter.read_timeout = 10000;// 10s,读取超时

		// The stoken comes from the host adapter in the SDK build and from GarbetoUtils otherwise.
		// It is URL-encoded, and an empty or null token becomes "".
		networkParameter.cookie =  URLEncoder(LFBaseWidget.isSdk ? YoukuAdapter.getSToken(): LoginSessionUtils.getSToken());
		// The user agent is built fresh on each call, so it reflects the current version name and
		// model.
		networkParameter.userAgent = getUA();
		AntiTheftChainPrintTools.printNetworkParameter(networkParameter);
		return networkParameter;
	}

	/**
	 * Gives, for example, "garbeto;<versionName>;Android;<release>;<model>", joined with ';' and
	 * with no trailing separator.
	 */
	private String getUA(){
		// The model comes last, so a model string containing ';' adds extra fields.
		return "garbeto;"
				+ LFBaseWidget.mVersionName+";"
				+ "Android;"
				+ android.os.Build.VERSION.RELEASE+";"
				+ Utils.getModel(LFBaseWidget.getApplicationContext());
	}

	public static String URLEncoder(String context) {
		try {
			// UTF-8 form encoding turns spaces into '+' and reserved characters into percent
			// escapes, for example "a b/c" becomes "a+b%2Fc".
			return context == null || context.length() == 0 ? "" : java.net.URLEncoder.encode(context, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Reached only after an exception is caught, and then the input comes back unencoded.
		return context;
	}
}
