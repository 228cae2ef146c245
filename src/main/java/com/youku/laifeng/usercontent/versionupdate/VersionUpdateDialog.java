/*
 * Shows an offered update and, on confirmation, hands its APK to the system download service or
 * installs an earlier finished download. onCreate builds the views. initData then sets
 * cancelability and the checkbox from versionBean.type and makes sure the public download folder
 * exists. onClick reuses a download id stored through VersionUpdateSPUtil under the installed
 * version code, the same key VersionDownLoadCompleteReceiverHelper reads to install the file when
 * it finishes. The checkbox writes the per-version ignore flag that VersionManager checks on the
 * startup path.
 */
package com.youku.laifeng.usercontent.versionupdate;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.usercontent.R;

import java.io.File;
import java.io.FilenameFilter;

public class VersionUpdateDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Context mContext;

	private DownloadManager downloadManager;
	private DownloadManagerPro downloadManagerPro;

	private CheckBox mCheckBox;
	private TextView mTvVersionName;
	private TextView mTvVersionSize;
	private TextView mTvVersionContent;

	private VersionUpdateSPUtil versionUpdateSPUtil;
	private VersionBean versionBean;

	public VersionUpdateDialog(Context context, int theme, VersionBean versionBean) {
		super(context, theme);
		this.mContext = context;
		this.versionBean = versionBean;
		versionUpdateSPUtil = new VersionUpdateSPUtil(mContext);
	}

	/**
	 * 外部存储目录名
	 */
	public static final String DOWNLOAD_FOLDER_NAME = "garbeto_apk";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lf_version_update_dialog_layout);

		initView();
		initData();

		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth();
		getWindow().setAttributes(lp);
	}

	private void initView() {
		mTvVersionName = (TextView) findViewById(R.id.id_tv_version_name);
		mTvVersionSize = (TextView) findViewById(R.id.id_tv_version_size);
		mTvVersionContent = (TextView) findViewById(R.id.id_tv_content);
		mCheckBox = (CheckBox) findViewById(R.id.id_checkBox);
		Button mButtonUpdateNow = (Button) findViewById(R.id.id_update_now);
		Button mButtonUpdateLater = (Button) findViewById(R.id.id_update_later);

		mButtonUpdateNow.setOnClickListener(this);
		mButtonUpdateLater.setOnClickListener(this);

		mCheckBox.setOnCheckedChangeListener(this);
	}

	private void initData() {
		// TYPE_FORCE blocks back and outside taps, so the user must choose a button; only the
		// startup path, with any other tactics such as 0, shows the ignore checkbox.
		if (versionBean.type == VersionBean.TYPE_FORCE) {
			setCanceledOnTouchOutside(false);
			setCancelable(false);
			mCheckBox.setVisibility(View.GONE);
		} else if (versionBean.type == VersionBean.TYPE_COME_SET_UI) {
			setCanceledOnTouchOutside(true);
			setCancelable(true);
			mCheckBox.setVisibility(View.GONE);
		} else {
			setCanceledOnTouchOutside(true);
			setCancelable(true);
			mCheckBox.setVisibility(View.VISIBLE);
		}

		// Empty fields are normalised so the formatted text shows an empty name rather than
		// "null", and the size is never negative.
		if (TextUtils.isEmpty(versionBean.name)) {
			versionBean.name = "";
		}
		if (TextUtils.isEmpty(versionBean.text)) {
			versionBean.text = "";
		}
		if (versionBean.size <= 0) {
			versionBean.size = 0;
		}

		mTvVersionName.setText(String.format(getContext().getResources().getString(R.string.lf_v_u_name), versionBean.name));
		mTvVersionSize.setText(String.format(getContext().getResources().getString(R.string.lf_v_u_size), PackageUtils.getAppSize(versionBean.size)));
		mTvVersionContent.setText(versionBean.text);

		downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		File folder = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
		// Created up front so the later download can target this public folder.
		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdirs();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_update_now) {
			// Without a network the dialog stays open so the user can retry.
			if (!NetWorkUtil.isNetworkConnected(mContext)) {
				ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
				return;
			}
			int versionCode = PackageUtils.getCurrentApkVersionCode(mContext);
			// Stored ids are keyed by the installed version code, and -1 means no download has
			// been queued for it.
			long downloadId = versionUpdateSPUtil.readDownloadId(versionCode);
			if (downloadId != -1) {
				// A finished file is installed only if its name matches the offered URL; a
				// running, failed or mismatched download falls through and is queued again.
				if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
					String apkFilePath = downloadManagerPro.getLocalFilePath(downloadId);
					// only the apk of the version now offered is installed
					boolean ret = apkFilePath != null && apkFilePath.endsWith(getFilename(versionBean.url))
							&& PackageUtils.install(mContext, apkFilePath);
					if (ret) {
						dismiss();
						return;
					}
				}
			} else { // 第一次开始下载，删除以前下载过的
				String apkFileDirPath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append(DOWNLOAD_FOLDER_NAME).toString();
				// Before the first download for this installed version, every .apk file left in
				// the folder is deleted.
				delHistoryApkFiles(apkFileDirPath);
			}

			// 添加进下载队列
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(versionBean.url));
			// 设置下载后文件存放的位置
			request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, getFilename(versionBean.url));

			// 设置通知栏的标题，如果不设置，默认使用文件名
			request.setTitle(getContext().getResources().getString(R.string.app_name));
			// 设置通知栏的描述
			request.setDescription("");

			// 设置通知的显示类型：下载进行时和完成后都显示
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// 不显示在下载界面里
			request.setVisibleInDownloadsUi(false);
			// The APK MIME type lets the completed file open with the package installer.
			request.setMimeType("application/vnd.android.package-archive");
			long id = downloadManager.enqueue(request);
			// Storing the new id overwrites the previous one, so the completion receiver installs
			// only the latest download.
			versionUpdateSPUtil.writeDownloadId(versionCode, id);
			dismiss();
		} else if (v.getId() == R.id.id_update_later) {
			dismiss();
			// Closing a forced update also finishes the host activity; mContext must be an
			// Activity for this cast, as VersionManager passes.
			if (versionBean.type == VersionBean.TYPE_FORCE) {
				((Activity) mContext).finish();
			}
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keyed by the offered versionCode, so unticking clears the flag and a later version is
		// prompted again.
		versionUpdateSPUtil.writeIgnore(versionBean.versionCode, isChecked);
	}

	/**
	 * 取下载地址最后一个"/"之后的部分作为文件名
	 */
	private String getFilename(String downUrl) {
		// Returns the text after the last slash; for example, "a/b/x.apk" gives "x.apk". With no
		// slash, lastIndexOf is -1 and the whole string is kept.
		return downUrl.substring(downUrl.lastIndexOf("/") + 1);
	}


	/**
	 * 删除历史apk文件
	 *
	 * @param apkFileDirPath apk文件目录
	 */
	private void delHistoryApkFiles(String apkFileDirPath) {
		File dir = new File(apkFileDirPath);
		// Nothing is deleted when the folder does not exist.
		if (dir.isDirectory() && dir.exists()) {
			String[] list = dir.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith(".apk");
				}
			});
			for (int i = 0; i < list.length; i++) {
				new File(dir, list[i]).delete();
			}
		}
	}
}
