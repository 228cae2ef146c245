package com.youku.live.laifengcontainer.wkit.ui.report.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.live.laifengcontainer.wkit.ui.report.activity.RoomReportActivity;
import com.youku.live.laifengcontainer.wkit.ui.report.bean.ReportInfo;
import com.youku.laifeng.baselib.utils.SdkChannel;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ReportUtil {
    private static transient IpChange $ipChange;
    private long anchorId;
    private String anchorNickName;
    private Context context;
    private String path;
    private long roomId;
    /**
     * True means a screenshot was taken. It controls both the waiting dialog and whether path
     * reaches the report.
     */
    private boolean ret;
    /**
     * Built with Handler's no-argument constructor, so ReportUtil must be created on a thread with
     * a Looper, and its messages run on that thread.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);
    /**
     * A value of -1 in either v_w or v_h marks a missing video size and drops the screenshot.
     */
    private int v_h;
    private int v_w;

    public ReportUtil(Context context, int v_w, int v_h, boolean ret, String shotedImage, long anchorId, String anchorNickName, long roomId) {
        this.context = context;
        this.anchorId = anchorId;
        this.anchorNickName = anchorNickName;
        this.roomId = roomId;
        this.v_w = v_w;
        this.v_h = v_h;
        this.ret = ret;
        this.path = shotedImage;
    }

    /**
     * Returns at once; the report opens later, when the handler processes the message.
     */
    public void enter() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41828")) {
            enter_1();
        } else {
            ipChange.ipc$dispatch("41828", new Object[]{this});
        }
    }

    private void enter_1() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41833")) {
            // message.obj tells the handler whether a screenshot is attached
            if (this.v_w == -1 || this.v_h == -1) {
                Message message = this.mWeakHandler.obtainMessage(0);
                message.obj = false;
                this.mWeakHandler.sendMessage(message);
                return;
            }
            // This is the only place the dialog opens, and only when ret is true. The handler
            // closes it only when obj is true, and obj here is ret.
            if (this.ret) {
                WaitingProgressDialog.show(this.context, "正在截图中...", true, true);
            }
            Message message2 = this.mWeakHandler.obtainMessage(0);
            message2.obj = Boolean.valueOf(this.ret);
            this.mWeakHandler.sendMessage(message2);
            return;
        }
        ipChange.ipc$dispatch("41833", new Object[]{this});
    }

    public static class WeakHandler extends Handler {
        private static transient IpChange $ipChange;
        private WeakReference<ReportUtil> reference;

        public WeakHandler(ReportUtil activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "41824")) {
                super.handleMessage(msg);
                // The handler holds ReportUtil only weakly; if it has been collected before the
                // message runs, nothing happens.
                ReportUtil activity = this.reference.get();
                if (activity != null) {
                    // Closes the dialog only in the same case in which enter_1 opened it.
                    if (((Boolean) msg.obj).booleanValue()) {
                        WaitingProgressDialog.close();
                    }
                    BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
                    ReportInfo info = new ReportInfo();
                    info.reportedUid = activity.anchorId;
                    info.reportedNickName = activity.anchorNickName;
                    info.roomId = activity.roomId;
                    info.reportNickName = userInfo.getNickName();
                    info.reportUid = NumberUtil.parse2Long(userInfo.getId());
                    info.reportTime = System.currentTimeMillis();
                    // Without a screenshot picPath is "" rather than null, which the isEmpty check
                    // below and the activity both see.
                    if (((Boolean) msg.obj).booleanValue()) {
                        info.picPath = activity.path;
                    } else {
                        info.picPath = "";
                    }
                    // When no remote value is set, the default is "1" if
                    // SdkChannel.isGarbeto(context) is true and "0" otherwise. So by default that
                    // channel takes the event route and every other channel launches the activity.
                    if ("1".equals(OrangeConfig.getInstance().getConfig("laifeg_flutter", "switch_report", SdkChannel.isGarbeto(activity.context) ? "1" : "0"))) {
                        Map map = new HashMap<>();
                        map.put("nickname", info.reportedNickName);
                        map.put("name", info.reportNickName);
                        // Ids become strings by concatenation, for example 123 becomes "123".
                        map.put("userID", info.reportedUid + "");
                        map.put("roomID", info.roomId + "");
                        // image_path and type are sent only when a screenshot is attached.
                        if (!TextUtils.isEmpty(info.picPath)) {
                            map.put("image_path", info.picPath);
                            map.put("type", "10");
                        }
                        // The return keeps the activity from opening as well.
                        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(activity.context, "lf://report", map));
                        return;
                    }
                    // The activity receives the whole ReportInfo, including an empty picPath.
                    RoomReportActivity.launch(activity.context, info);
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("41824", new Object[]{this, msg});
        }
    }

    /**
     * Only names a File and does not create it or its directory. The name comes from
     * currentTimeMillis, so two calls in the same millisecond give the same name.
     */
    public static File getScreenShotFile() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41835")) {
            return (File) ipChange.ipc$dispatch("41835", new Object[0]);
        } else if (!Environment.getExternalStorageState().equals("mounted")) {
            File dir = new File(AppContext.getContext().getFilesDir().getAbsolutePath());
            return new File(dir, "screen_shot_" + System.currentTimeMillis() + ".jpg");
        } else {
            File dir2 = new File(LFFilePathUtils.getScreenShotDirName());
            return new File(dir2, "screen_shot_" + System.currentTimeMillis() + ".jpg");
        }
    }

    /**
     * A missing file is a no-op, and the result of delete is ignored. A null path throws
     * NullPointerException from the File constructor.
     */
    public static void delScreenShotFile(String path) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "41839")) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("41839", new Object[]{path});
    }
}
