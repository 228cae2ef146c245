/*
 * Runs the install step of an APK update as a Processor over ApkUpdateContext. execute installs at
 * once when UpdateRuntime.forceInstallAfaterDownload is set. Otherwise it shows a confirm dialog
 * and blocks the calling thread on a one-count CountDownLatch until a dialog callback has
 * finished. Confirming calls doInstall, which writes an ApkUpdateHistory entry and then opens the
 * system installer. Cancelling marks the context failed with errorCode -51; for a forced update, a
 * second dialog first offers install or exit. The outcome goes back to the caller only through the
 * context's success and errorCode fields.
 */
package com.youku.crazytogether.app.application.updatext;

import android.content.Intent;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.apk.history.ApkUpdateHistory;
import com.taobao.update.framework.Processor;
import com.taobao.update.utils.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class ApkInstallProcessor implements Processor<ApkUpdateContext> {

    /**
     * Static hook read at the start of each method. When AndroidInstantRuntime.support accepts it
     * for that method's id string, the call goes to ipc$dispatch with this and the arguments, and
     * the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public void execute(final ApkUpdateContext updateContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16329")) {
            ipChange.ipc$dispatch("16329", new Object[]{this, updateContext});
            return;
        }

        // The forced path never creates the latch or asks the user. execute returns as soon as
        // doInstall has called startActivity.
        if (UpdateRuntime.forceInstallAfaterDownload) {
            doInstall(updateContext);
        } else {
            // Count of one. Each non-dispatched callback path below counts down once: the first
            // confirm, the plain cancel, and both buttons of the forced-update dialog. That
            // releases the await at the end of execute. A new path that returns without counting
            // down would leave the calling thread blocked.
            final CountDownLatch countDownLatch = new CountDownLatch(1);

            // First dialog. Confirm installs; cancel either ends the step or, for a forced update,
            // moves to a second dialog.
            UserAction listener = new UserAction() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onConfirm() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16271")) {
                        ipChange.ipc$dispatch("16271", new Object[]{this});
                        return;
                    }

                    // doInstall runs before the latch is released, so execute returns only after
                    // the installer has been started.
                    doInstall(updateContext);
                    countDownLatch.countDown();
                }


                @Override
                public void onCancel() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16273")) {
                        ipChange.ipc$dispatch("16273", new Object[]{this});
                        return;
                    }

                    // For a forced update the cancel is not final. The latch stays held while a
                    // second dialog asks the user to install or exit.
                    if (updateContext.isForceUpdate()) {
                        UpdateRuntime.doUIAlertForConfirm("是否安装，取消安装将退出来疯直播，将无法使用来疯直播", new UserAction() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override
                            public void onConfirm() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "16250")) {
                                    ipChange.ipc$dispatch("16250", new Object[]{this});
                                    return;
                                }

                                doInstall(updateContext);
                                countDownLatch.countDown();
                            }


                            @Override
                            public void onCancel() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "16252")) {
                                    ipChange.ipc$dispatch("16252", new Object[]{this});
                                    return;
                                }

                                updateContext.errorCode = -51;
                                // doCancel sets success to false and errorCode to -51, the same
                                // result the non-forced cancel below writes inline.
                                doCancel(updateContext);
                                countDownLatch.countDown();
                            }


                            @Override
                            public String getCancelText() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "16257")) {
                                    return (String) ipChange.ipc$dispatch("16257", new Object[]{this});
                                }

                                return "退出";
                            }


                            @Override
                            public String getConfirmText() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "16256")) {
                                    return (String) ipChange.ipc$dispatch("16256", new Object[]{this});
                                }

                                return "立即安装";
                            }

                            @Override
                            public String getTitleText() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "16258")) {
                                    return (String) ipChange.ipc$dispatch("16258", new Object[]{this});
                                }

                                return "提醒";
                            }
                        });

                    } else {
                        // Plain cancel for a non-forced update: the failure is recorded and
                        // execute is released without installing.
                        updateContext.success = false;
                        updateContext.errorCode = -51;
                        countDownLatch.countDown();
                    }
                }


                @Override
                public String getCancelText() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16283")) {
                        return (String) ipChange.ipc$dispatch("16283", new Object[]{this});
                    }

                    return "取消";
                }


                @Override
                public String getConfirmText() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16280")) {
                        return (String) ipChange.ipc$dispatch("16280", new Object[]{this});
                    }

                    return "立即安装";
                }

                @Override
                public String getTitleText() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16287")) {
                        return (String) ipChange.ipc$dispatch("16287", new Object[]{this});
                    }

                    return "安装";
                }

            };

            // hasNotified picks the message: a download-finished notice, or an offer to install
            // the prepared version. The blocking happens on the latch below, not here.
            UpdateRuntime.doUIAlertForConfirm(updateContext.hasNotified ? "来疯直播客户端下载完成" : "已经给您准备了新版本的来疯直播，是否安装", listener);

            try {
                // Waits until a callback counts down. If the dialog callbacks are delivered on the
                // same thread that runs execute, they cannot run while it waits here.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }

    private void doInstall(ApkUpdateContext updateContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16342")) {
            ipChange.ipc$dispatch("16342", new Object[]{this, updateContext});
            return;
        }

        // The history entry is written before the installer starts. It goes from the running app's
        // version name to mainUpdate.version, with the APK path stored in ext.
        ApkUpdateHistory.Data data = new ApkUpdateHistory.Data();
        data.fromVersion = UpdateUtils.getVersionName();
        data.toVersion = updateContext.mainUpdate.version;
        data.ext = updateContext.apkPath;
        ApkUpdateHistory.update(data);

        // ACTION_VIEW with the package-archive MIME type hands the APK file to the system
        // installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(updateContext.apkPath);
        //兼容7.0
        FileProvider7.setIntentDataAndType(updateContext.context, intent,
                "application/vnd.android.package-archive", file, true);
        // Below API 24, setFlags replaces any flags already on the intent with NEW_TASK alone.
        // From 24 on, the flags are left as they are.
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion < 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This only hands off to the system. Nothing here sets success, so the install's own
        // result is not written to the context.
        updateContext.context.startActivity(intent);
    }

    /**
     * Shared cancel result: success false and errorCode -51, the code every cancel path in execute
     * records.
     */
    private void doCancel(ApkUpdateContext updateContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16346")) {
            ipChange.ipc$dispatch("16346", new Object[]{this, updateContext});
            return;
        }

        updateContext.success = false;
        updateContext.errorCode = -51;
    }

}
