/*
 * Fetches update information from the server and decides whether to show VersionUpdateDialog. The
 * startup path runs checkAll, which asks for an update policy ("tactics") and passes it to
 * getNewVersionInfo, whose result becomes the dialog type. The settings path runs
 * checkNewNewVersionInSetUI, which tags the result with TYPE_COME_SET_UI and reports through the
 * listener. Both paths keep the parsed record in versionBean. The settings path also keeps the
 * response code in code, which showVersionUpdateDialogInSetUI reads to choose between a dialog and
 * a toast.
 */
package com.youku.laifeng.usercontent.versionupdate;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.laifenginterface.util.ChannelUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.usercontent.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionManager {
	/**
	 * Last response code seen by checkNewNewVersionInSetUI: -1 until one arrives, 200 means an
	 * update record, 400 means already current.
	 */
	private int code = -1;

	public interface ExistNewNewVersionListener {
		public void exist(boolean has);
	}

	private Activity mActivity;
	private VersionBean versionBean;
	private VersionUpdateSPUtil versionUpdateSPUtil;

	public VersionManager(Activity activity) {
		this.mActivity = activity;
		versionUpdateSPUtil = new VersionUpdateSPUtil(activity);
	}


	/**
	 * 检查更新策略，再获取新版本信息
	 */
	public void checkAll() {
		int versioncode = PackageUtils.getCurrentApkVersionCode(mActivity);
		String channel = ChannelUtil.getDataChannel();
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.add("channel",channel);
		builder.add("version",String.valueOf(versioncode));
		LFHttpClient.getInstance().get(mActivity, RestAPI.getInstance().CHECK_UPDATE_GET,builder.build(), new LFHttpClient.RequestListener<String>() {

									
			@Override
			public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
				if (response.isSuccess()) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response.responseData);
						// A missing tactics field gives 0, which matches neither dialog type
						// constant, so the dialog becomes cancellable and shows the don't-remind
						// checkbox.
						int tactics = jsonObject.optInt("tactics", 0);
						getNewVersionInfo(tactics);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onException(LFHttpClient.OkHttpResponse<String> arg0) {}
		});

	}

	/**
	 * 获取新版本信息
	 *
	 * @param tactics
	 */
	public void getNewVersionInfo(final int tactics) {
		int versioncode = PackageUtils.getCurrentApkVersionCode(mActivity);
		String channel = ChannelUtil.getDataChannel();
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.add("packageName",channel);
		builder.add("versionCode",String.valueOf(versioncode));
		
		LFHttpClient.getInstance().get(mActivity, RestAPI.getInstance().GET_NEW_VERSION_INFO,builder.build(), new LFHttpClient.RequestListener<String>() {

			
			@Override
			public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
				if (!TextUtils.isEmpty(response.response)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response.response);
						// This local code shadows the field, so this path fills versionBean but
						// leaves the field unchanged.
						int code = jsonObject.optInt("code", -1);
						if (code == 200) {
							versionBean = FastJsonTools.deserialize(jsonObject.optString("data", ""), VersionBean.class);
							// The policy from checkAll decides dialog behaviour; for example,
							// tactics 2 equals TYPE_FORCE and makes the dialog non-cancellable.
							versionBean.type = tactics;
							if (versionBean.nu) {
								// The ignore flag is keyed by the offered version, so ticking the
								// checkbox silences only that version; a newer versionCode prompts
								// again.
								if (!versionUpdateSPUtil.readIgnore(versionBean.versionCode)) {
									new VersionUpdateDialog(mActivity, R.style.lf_dialogs_style, versionBean).show();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onException(LFHttpClient.OkHttpResponse<String> arg0) {}
		});
	}


	/**
	 * 检查新版本
	 *
	 * @param hasDialog true 弹出loading页 有对话框 false没有对话框
	 */
	public void checkNewNewVersionInSetUI(final boolean hasDialog, final ExistNewNewVersionListener existNewNewVersionListener) {
		if (hasDialog) {
			WaitingProgressDialog.show(mActivity, "正在检查版本更新...", true, true);
		}
		int versioncode = PackageUtils.getCurrentApkVersionCode(mActivity);
		String channel = ChannelUtil.getDataChannel();
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.add("packageName",channel);
		builder.add("versionCode", String.valueOf(versioncode));
		LFHttpClient.getInstance().get(mActivity, RestAPI.getInstance().GET_NEW_VERSION_INFO,builder.build(), new LFHttpClient.RequestListener<String>() {

												 
			@Override
			public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
				// The progress dialog is closed before parsing, so it also closes on empty or
				// malformed responses.
				if (hasDialog) {
					WaitingProgressDialog.close();
				}
				if (!TextUtils.isEmpty(response.response)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response.response);
						code = jsonObject.optInt("code", -1);
						// Any other code leaves versionBean as it was and calls neither the
						// listener nor the dialog.
						if (code == 200 || code == 400) {
							versionBean = FastJsonTools.deserialize(jsonObject.optString("data", ""), VersionBean.class);
							versionBean.type = VersionBean.TYPE_COME_SET_UI;
						}
						if (code == 200) {// 有新版本
							if (existNewNewVersionListener != null) {
								// The listener gets versionBean.nu rather than true, so a 200
								// reply with nu false reports no update.
								existNewNewVersionListener.exist(versionBean.nu);
							}
							if (hasDialog) {
								// versionBean is now set, so this call shows the dialog or does
								// nothing rather than starting another request.
								showVersionUpdateDialogInSetUI(existNewNewVersionListener);
							}
						} else if (code == 400) { // 无新版本
							if (existNewNewVersionListener != null) {
								existNewNewVersionListener.exist(false);
							}
							if (hasDialog) {
								// With code 400 this call shows the already-latest toast.
								showVersionUpdateDialogInSetUI(existNewNewVersionListener);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onException(LFHttpClient.OkHttpResponse<String> response) {
				// On failure only the progress dialog closes; the listener is not called.
				if (hasDialog) {
					WaitingProgressDialog.close();
				}
			}
		});
	}

	/**
	 * 显示升级dialog, 在设置界面
	 */
	public void showVersionUpdateDialogInSetUI(ExistNewNewVersionListener existNewNewVersionListener) {
		// With no cached record it fetches one with the progress dialog, and that request calls
		// back here once code and versionBean are set.
		if (versionBean == null) {
			checkNewNewVersionInSetUI(true, existNewNewVersionListener);
		} else if (code == 200 && versionBean.nu) {
			new VersionUpdateDialog(mActivity, R.style.lf_dialogs_style, versionBean).show();
		} else if (code == 400) {// 无新版本
			Toast.makeText(mActivity, "已经为最新版本", Toast.LENGTH_LONG).show();
		}
	}
}
