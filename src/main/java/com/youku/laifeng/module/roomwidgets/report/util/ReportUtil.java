/*
 * Opens the room report screen after showing a waiting dialog. enter posts one message carrying a
 * screenshot outcome to a Handler: false at once when width or height is -1, otherwise the
 * constructor's isScreenShot flag, sent from a worker thread. The handler closes the dialog, fills
 * a ReportInfo with the anchor, the room, the current user and the time, and starts
 * RoomReportActivity. The static helpers build timestamped screenshot file names and delete files
 * by path.
 */
package com.youku.laifeng.module.roomwidgets.report.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.module.roomwidgets.report.activity.RoomReportActivity;
import com.youku.laifeng.module.roomwidgets.report.bean.ReportInfo;

import java.io.File;
import java.lang.ref.WeakReference;

public class ReportUtil {
	/**
	 * Created on the thread that constructs ReportUtil, so that thread needs a Looper and handles
	 * the message; the weak reference keeps a pending message from holding this object reachable.
	 */
	private WeakHandler mWeakHandler = new WeakHandler(this);
	private Context context;
	private long roomId;
	private long anchorId;
	private String anchorNickName;
	private int videoWidth;
	private int videoHeight;
	private boolean shotResult;
	private String path;

	public ReportUtil(Context context, int width,int height, boolean isScreenShot, String path,long anchorId,String anchorNickName,long roomId){
		this.context = context;
		this.anchorId=anchorId;
		this.anchorNickName=anchorNickName;
		this.roomId=roomId;
		this.videoWidth=width;
		this.videoHeight=height;
		this.shotResult=isScreenShot;
		this.path=path;

	}

	public void enter(){
		enter_1();
	}


	private void enter_1(){


		WaitingProgressDialog.show(context, "正在截图中...",true,true);

		// A dimension of -1 skips the worker thread and reports that no screenshot is available.
		if (videoWidth==-1||videoHeight==-1){
			Message msg = mWeakHandler.obtainMessage(0);
			msg.obj = false;
			mWeakHandler.sendMessage(msg);

			return;
		}

		// The worker does no capture itself; it only forwards the flag passed to the constructor.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mWeakHandler.obtainMessage(0);
				msg.obj = shotResult;
				mWeakHandler.sendMessage(msg);
			}
		}).start();
	}

	public static File getScreenShotFile() {
		File screenFile = null;
		// When external storage is not mounted, falls back to the app's internal files directory;
		// neither branch creates the directory or the file, only the File object named by the
		// current milliseconds.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(LFBaseWidget.getApplicationContext().getFilesDir()
					.getAbsolutePath());
			screenFile = new File(dir, "screen_shot_" + System.currentTimeMillis() + ".jpg");
		} else {

			String cachePath = LFFilePathUtils.getScreenShotDirName();

			File dir = new File(cachePath);
			screenFile = new File(dir, "screen_shot_" + System.currentTimeMillis() + ".jpg");
		}

		return screenFile;
	}


	public static void delScreenShotFile(String path) {
		File file = new File(path);
		// The boolean result of delete is ignored, so a failed deletion passes silently.
		if (file.exists()){
				file.delete();
		}
	}

	private static class WeakHandler extends Handler {
		private WeakReference<ReportUtil> reference;

		public WeakHandler(ReportUtil file) {
			super();
			reference = new WeakReference<ReportUtil>(file);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If the ReportUtil has already been collected, the message is dropped and no report
			// screen opens.
			final ReportUtil reportUtil = reference.get();
			if (reportUtil != null) {
				WaitingProgressDialog.close();

				BeanUserInfo me = UserInfo.getInstance().getUserInfo();

				ReportInfo reportInfo = new ReportInfo();
				reportInfo.reportedUid = reportUtil.anchorId;
				reportInfo.reportedNickName = reportUtil.anchorNickName;
				reportInfo.roomId = reportUtil.roomId;

				reportInfo.reportNickName = me.getNickName();
				reportInfo.reportUid = StringUtils.parse2Long(me.getId());
				reportInfo.reportTime = System.currentTimeMillis();

				// msg.obj is always a Boolean set in enter_1; only a true result attaches the
				// stored path, otherwise picPath is set empty.
				if ((Boolean)msg.obj){
					reportInfo.picPath = reportUtil.path;
				}else {
					reportInfo.picPath = "";
				}

				RoomReportActivity.start(reportUtil.context,reportInfo);
			}
		}

	}

}
