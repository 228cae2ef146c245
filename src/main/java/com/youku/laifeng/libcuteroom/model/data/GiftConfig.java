/*
 * Holds one process-wide copy of the gift configuration fetched from the chat gift endpoint.
 * updateGiftConfig reads the response envelope and, on a SUCCESS code, stores the sign,
 * multi-config, show and gifts strings and hands the gifts JSON to Gifts. It then requests show
 * resources, builds or loads the id-to-icon dictionary, and asks ImageLoader to load each gift
 * icon. Show resources are queued with MDownload only when NetWorkUtil.isWifiConnected reports
 * true and no local file exists. The public getters return the cached strings at once, and any
 * request they start updates those strings only for later calls.
 */
package com.youku.laifeng.libcuteroom.model.data;

import android.os.SystemClock;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.download.MDownload;
import com.youku.laifeng.libcuteroom.model.download.MDownloadListener;
import com.youku.laifeng.libcuteroom.model.loader.ImageLoader;
import com.youku.laifeng.libcuteroom.utils.FileUtils;
import com.youku.laifeng.libcuteroom.utils.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftConfig {

	/**
	 * volatile, so that the double-checked creation in getInstance publishes a fully built object;
	 * mMutex serializes that creation.
	 */
	private static volatile GiftConfig mInstance = null;
	private static Object mMutex = new Object();
	private String code = "";
	private String message = "";
	private static final String RESP = "response";
	private static final String CODE = "code";
	private static final String MESSAGE = "message";
	private static final String DATA = "data";
	/**
	 * Last "data" object seen. It stays null until a response carries one, and getMultiConfig and
	 * getGiftMap fetch only while it is null.
	 */
	private JSONObject data = null;
	public static final String DATA_GIFTS = "gifts";
	public static final String GIFTS_DICT = "dict";
	/**
	 * Maps "xingmeng_gift_<id>" to each gift's big icon URL. It is set only in the constructor and
	 * from a successfully parsed file, so it is never null.
	 */
	private JSONObject dictRoot = null;
	public static final String DATA_SIGN = "sign";
	private String sign = "";
	public static final String DATA_MULTICONFIG = "multiConf";
	public static final String DATA_SHOW = "show";
	public static final String DATA_SHOW_GIFT_ID = "gid";
	public static final String DATA_SHOW_NAME = "name";
	public static final String DATA_SHOW_GIFT_IDS = "giftIds";

	public static final String SHOW_DATA_CODE = "code";
	public static final String SHOW_DATA_RESOURCES = "resources";
	/**
	 * show_sign and show_data cache the code and resource array from the show-resources endpoint.
	 * Once both are set, later requests send show_sign as their code.
	 */
	private String show_sign = "";
	private JSONArray show_data = null;

	private GiftConfig() {
		dictRoot = new JSONObject();
	}

	public String getSign() {
		return sign;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public static GiftConfig getInstance() {
		if (mInstance == null) {
			synchronized (mMutex) {
				if (mInstance == null) {
					mInstance = new GiftConfig();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Expects {"response":{"code":...,"message":...,"data":{...}}}. code, message and data are
	 * overwritten even when the code is not SUCCESS.
	 */
	public void updateGiftConfig(String src) {
		JSONObject resp = null;
		try {
			resp = new JSONObject(src);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject root = resp.optJSONObject(RESP);
		code = root.optString(CODE);
		message = root.optString(MESSAGE);
		data = root.optJSONObject(DATA);
		if (code.equals("SUCCESS")) {
			if (data != null) {
				sign = data.optString(DATA_SIGN);
				mMultiConfig = data.optString(DATA_MULTICONFIG);
				mAllRoomGift = data.optString(DATA_SHOW);
				mGiftMap = data.optString(DATA_GIFTS);
				// Gifts is refreshed here, before updateGiftDict and getGift run, because both of
				// them read Gifts.getAllGift.
				Gifts.getInstance().updateGift(data.optString(DATA_GIFTS));
			}

			updateShowResources();

			updateGiftDict();
			getGift();

		}
	}

	/**
	 * @function: 更新礼物字典（id 对应图片），本地已有字典文件时从文件读取
	 */
	private void updateGiftDict() {
		String dict = FileUtils.getInstance().getGiftsDirPath() + File.separator
				+ GIFTS_DICT;
		File file = new File(dict);
		// The dictionary file is written only when it is absent and is only read afterwards. The
		// dictionary therefore reflects the gift list from the moment the file was first created.
		if (!file.exists()) {
			try {
				List<Gifts.BeanGift> gifts = Gifts.getInstance().getAllGift();
				for(int i = 0 ; i < gifts.size() ; i++) {
					Gifts.BeanGift gift = gifts.get(i);
					// For example, a gift with id 12 becomes the key "xingmeng_gift_12", the same
					// key getGift passes to ImageLoader.
					dictRoot.put("xingmeng_gift_" + gift.getId(), gift.getbIcon());
				}

				FileOutputStream fout = new FileOutputStream(file);
				try {
					fout.write(dictRoot.toString().getBytes());
					fout.flush();
				} finally {
					fout.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				FileInputStream fin = new FileInputStream(dict);
				String res;
				try {
					// Treats available() as the whole file size, reads it into one buffer and
					// decodes it as UTF-8.
					int length = fin.available();
					byte[] buffer = new byte[length];
					fin.read(buffer);
					res = EncodingUtils.getString(buffer, "UTF-8");
				} finally {
					fin.close();
				}
				// If reading or parsing fails, dictRoot keeps its previous contents.
				dictRoot = new JSONObject(res);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public JSONObject getGiftDict() {
		return dictRoot;
	}

	private String mMultiConfig = "";

	/**
	 * Starts an async fetch only while no data has been stored. It returns the current value at
	 * once, which is "" before the first SUCCESS.
	 */
	public String getMultiConfig() {
		if (data == null) {
			LFHttpClient client = LFHttpClient.getInstance();
			client.getAsync(null, RestAPI.getInstance().CHAT_GIFT_GET,
					null, new LFHttpClient.RequestListener<String>() {

						@Override
						public void onException(LFHttpClient.OkHttpResponse<String> error) {
						}

						@Override
						public void onCompleted(
								com.youku.laifeng.libcuteroom.http.LFHttpClient.OkHttpResponse<String> response) {
							// Only a SUCCESS response is parsed; failures reported to onException
							// are ignored.
							if (response.responseCode.equals("SUCCESS")) {
								updateGiftConfig(response.responseBody);
							}
						}
					});
		}
		return mMultiConfig;
	}

	private String mGiftMap = "";

	/**
	 * Same fetch-if-empty pattern as getMultiConfig, but returns the stored gifts string.
	 */
	public String getGiftMap() {
		if (data == null) {
			LFHttpClient client = LFHttpClient.getInstance();
			client.getAsync(null, RestAPI.getInstance().CHAT_GIFT_GET,
					null, new LFHttpClient.RequestListener<String>() {

						@Override
						public void onException(LFHttpClient.OkHttpResponse<String> error) {
						}

						@Override
						public void onCompleted(
								com.youku.laifeng.libcuteroom.http.LFHttpClient.OkHttpResponse<String> response) {
							if (response.responseCode.equals("SUCCESS")) {
								updateGiftConfig(response.responseBody);
							}
						}
					});
		}
		return mGiftMap;
	}

	private String mAllRoomGift = "";

	/**
	 * Starts a fetch on every call, whatever data holds, and returns the value stored by an
	 * earlier response.
	 */
	public String getAllRoomGiftConfig() {
		LFHttpClient client = LFHttpClient.getInstance();
		client.getAsync(null, RestAPI.getInstance().CHAT_GIFT_GET,
				null, new LFHttpClient.RequestListener<String>() {

					@Override
					public void onException(LFHttpClient.OkHttpResponse<String> error) {
					}

					@Override
					public void onCompleted(
							com.youku.laifeng.libcuteroom.http.LFHttpClient.OkHttpResponse<String> response) {
						if (response.responseCode.equals("SUCCESS")) {
							updateGiftConfig(response.responseBody);
						}
					}
				});
		return mAllRoomGift;
	}

	private void updateShowResources() {
		Map<String, String> params = new HashMap<String, String>();
		// With a cached set, the stored sign is sent as the code. Otherwise elapsedRealtime is
		// sent, so the code differs between calls.
		if (!Utils.isNull(show_sign) && show_data != null) {
			params.put("code", show_sign);
		} else {
			params.put("code", String.valueOf(SystemClock.elapsedRealtime()));
		}

		LFHttpClient client = LFHttpClient.getInstance();
		client.getAsync(null, RestAPI.getInstance().GIFT_SHOW_RESOURCES_GET,
				params, new LFHttpClient.RequestListener<String>() {

					@Override
					public void onException(LFHttpClient.OkHttpResponse<String> error) {
					}

					@Override
					public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
						try {
							if (!Utils.isNull(response.responseData)) {
								JSONObject jobj = new JSONObject(
										response.responseData);

								// When a cached set exists, the new response is parsed but not
								// stored, and the cached array is passed on for download again.
								if (!Utils.isNull(show_sign)
										&& show_data != null) {
									getShowResourcesToDownload(show_data
											.toString());
								} else {
									// On first use, the response code and resources array are
									// stored and then passed on for download.
									if (jobj != null && jobj.length() > 0) {
										show_sign = jobj.optString(SHOW_DATA_CODE);
										show_data = jobj
												.optJSONArray(SHOW_DATA_RESOURCES);
										if (show_data != null) {
											getShowResourcesToDownload(show_data
													.toString());
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Gifts parses the resource JSON, and the map it returns drives the downloads.
	 */
	private void getShowResourcesToDownload(String data) {
		if (NetWorkUtil.isWifiConnected(LibAppApplication.getInstance())) {
			Gifts.getInstance().updateShowGiftResources(data);
			addShowResourcesToDownload(Gifts.getInstance()
					.getShowGiftResources());
		}
	}

	private void addShowResourcesToDownload(
			Map<String, Gifts.BeanShowResources> mShowGiftResources) {
		if (mShowGiftResources.size() > 0) {
			for (Gifts.BeanShowResources beanShowResources : mShowGiftResources
					.values()) {
				retrieveLocalShowResourcesZip(beanShowResources);
			}
		}
	}

	/**
	 * A resource counts as present when a file named by its id exists in the gift zip directory;
	 * otherwise a download is queued.
	 */
	private void retrieveLocalShowResourcesZip(
			Gifts.BeanShowResources beanShowResources) {
		String path = FileUtils.getInstance().getGiftZipResourcesDirPath();
		File localFile = new File(path + File.separator
				+ beanShowResources.getId());
		if (!localFile.exists()) {
			prepareShowResourcesDownload(beanShowResources);
		}
	}

	private void prepareShowResourcesDownload(
			Gifts.BeanShowResources beanShowResources) {
		// Queues the link together with the resource's id and time. The listener only logs
		// completion.
		MDownload.getDownload().addTask(beanShowResources.getLink(),
				new MDownloadListener() {

					@Override
					public void onStop(String url) {
					}

					@Override
					public void onStart(String url) {
					}

					@Override
					public void onProgress(String url, float progress) {
					}

					@Override
					public void onError(String url, int err) {
					}

					@Override
					public void onCompletion(BeanDownloadInfo info) {
						MyLog.d("GiftConfig", "Download Completion[]"+info.getName());
					}
				}, beanShowResources.getId(), beanShowResources.getTime());

	}

	/**
	 * Returns "" while no resource array is cached, after starting a request that may fill it for
	 * later calls.
	 */
	public String getShowResources() {
		if (show_data == null) {
			updateShowResources();
		}
		return show_data == null ? "" : show_data.toString();
	}

	/**
	 * Parses the stored show string as an object keyed by room id and returns that room's array as
	 * text. It returns null when the id is missing or parsing fails; for example, "" before any
	 * SUCCESS throws JSONException and yields null.
	 */
	public String getRoomGiftConfigByRoomId(String roomId) {
		JSONObject root;
		JSONArray tmp;
		String result = null;
		try {
			root = new JSONObject(getAllRoomGiftConfig());
			tmp = root.optJSONArray(roomId);
			if (tmp == null) {
				result = null;
			} else {
				result = tmp.toString();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Each gift's exception is swallowed on its own, so one failing icon does not stop the loading
	 * of the rest.
	 */
	private void getGift() {
		List<Gifts.BeanGift> gifts = Gifts.getInstance().getAllGift();
		for (int i = 0; i < gifts.size(); i++) {
			try {
				ImageLoader.getLoader().loadGifts(gifts.get(i).getbIcon(),
						"xingmeng_gift_" + gifts.get(i).getId());
			} catch (Exception e) {
			}
		}
	}

}
