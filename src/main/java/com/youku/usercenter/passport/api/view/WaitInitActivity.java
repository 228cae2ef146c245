/*
 * Keeps a waiting screen with a progress dialog up while Passport finishes its lazy
 * initialisation, then opens a target URI with the launching intent's extras. onCreate reads the
 * target URI, registers a local receiver for "ACTION_INIT_FINISHED", shows a cancelable dialog and
 * asks Passport for lazy init on a background pool thread. When the broadcast arrives, the
 * receiver reaches the activity through a weak reference, passes the stored bundle and URI to Nav
 * and finishes the activity. Cancelling the dialog only finishes the activity, and onDestroy
 * unregisters the receiver and dismisses the dialog.
 */
package com.youku.usercenter.passport.api.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.api.Passport;

import java.lang.ref.WeakReference;

public class WaitInitActivity extends Activity {

    /**
     * When the runtime reports support for a method's id, every method here forwards its arguments
     * to this object and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    public final static String         TAG = "WaitInitActivity";

    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    WaitBroadCastReceiver receiver;
    /**
     * Both the bundle and the URI are read later by the receiver, which passes them on for
     * navigation.
     */
    Bundle mBundle;
    String targetUri;

    /**
     * Holds the current dialog; each showProgressDialog replaces it, and a successful dismissal
     * sets it back to null.
     */
    AUProgressDialog progressDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "55730")) {
            ipChange$.ipc$dispatch("55730", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);

        try
        {
            mBundle = this.getIntent().getExtras();
            // Without extras, targetUri stays null and the receiver still navigates with a null
            // URI.
            if (mBundle != null) {
                targetUri = mBundle.getString("WAIT_INIT_TARGET_URI");
            }

            // intent广播接收对象
            receiver = new WaitBroadCastReceiver(this);
            // 注册广播
            LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(receiver, new IntentFilter("ACTION_INIT_FINISHED"));

            // Empty message, back-cancelable, progress bar visible; cancelling finishes the
            // activity, and onDestroy then does the cleanup.
            showProgressDialog(this, "", true, new DialogInterface.OnCancelListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onCancel(DialogInterface dialog) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "55814")) {
                        ipChange$.ipc$dispatch("55814", new Object[]{this, dialog});
                        return;
                    }
                    finish();
                }
            }, true);

            // The receiver is registered before init is requested, so a finish broadcast sent as
            // soon as init completes still finds a listener.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "55812")) {
                        ipChange$.ipc$dispatch("55812", new Object[]{this});
                        return;
                    }
                    // This runs off the main thread; the activity does not wait on this call but
                    // on the broadcast.
                    Passport.notifyNeedLazyInit();
                }
            });
        }
        catch (Exception e)
        {

        }
    }

    @Override
    protected void onDestroy() {

        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "55733")) {
            ipChange$.ipc$dispatch("55733", new Object[]{this});
            return;
        }

        super.onDestroy();

        // Unregistering and dismissing share one try, so a failed unregister also skips the
        // dismissal.
        try
        {
            // 注销广播
            LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(receiver);
            // 收起dialog
            dismissProgressDialog();
        }
        catch (Exception e)
        {

        }
    }

    // 收到初始化完成广播后跳转到目标页面并关闭等待页
    public static class WaitBroadCastReceiver extends BroadcastReceiver {

        private static transient IpChange $ipChange;
        /**
         * A weak reference keeps the registered receiver from holding a destroyed activity in
         * memory.
         */
        WeakReference<WaitInitActivity> mReference;

        public WaitBroadCastReceiver(WaitInitActivity activity)
        {
            mReference = new WeakReference<WaitInitActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange$ = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$, "55822")) {
                ipChange$.ipc$dispatch("55822", new Object[]{this, context, intent});
                return;
            }
            if (intent == null) {
                return;
            }
            try
            {
                String action = intent.getAction();
                AdapterForTLog.loge(TAG, "onReceive action: " + action);
                // The action is checked again even though the filter registered in onCreate
                // matches only this action.
                if (TextUtils.equals(action, "ACTION_INIT_FINISHED")) {
                    WaitInitActivity activity = mReference.get();
                    // A null referent means the activity was already collected, and the broadcast
                    // is ignored.
                    if (activity != null) {
                        AdapterForTLog.loge(TAG, "start target uri " + activity.targetUri);
                        Nav.eP(activity).p(activity.mBundle).toUri(activity.targetUri);
                        // Finishing triggers onDestroy, which unregisters this receiver so a later
                        // broadcast is not handled twice.
                        activity.finish();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing for a null or finishing activity; otherwise the dialog work is posted to that
     * activity's UI thread, and the dialog is stored in this instance's field.
     */
    public void showProgressDialog(final Activity activity, final String msg, final boolean cancelable,
                                   final DialogInterface.OnCancelListener cancelListener, final boolean showProgressBar){
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "55735")) {
            ipChange$.ipc$dispatch("55735", new Object[]{this, activity, msg, Boolean.valueOf(cancelable), cancelListener, Boolean.valueOf(showProgressBar)});
            return;
        }
        if (activity!=null&&!activity.isFinishing()){
            activity.runOnUiThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "55767")) {
                        ipChange$.ipc$dispatch("55767", new Object[]{this});
                        return;
                    }

                    // Dismissing first means a repeated call replaces the old dialog instead of
                    // leaving it on screen untracked.
                    dismissProgressDialog();
                    progressDialog = new AUProgressDialog(activity);
                    progressDialog.setMessage(msg);
                    progressDialog.setProgressVisiable(showProgressBar);
                    progressDialog.setCancelable(cancelable);
                    progressDialog.setOnCancelListener(cancelListener);
                    try
                    {
                        // A failed show is only logged, and the dialog stays in the field and is
                        // still configured below.
                        progressDialog.show();
                    }
                    catch(Exception e)
                    {
                        Logger.printStackTrace(e);
                    }
                    // Applied after show; outside touches never cancel, so with cancelable true
                    // only the back key reaches the cancel listener.
                    progressDialog.setCanceledOnTouchOutside(false);
                }
            });
        }
    }

    public void dismissProgressDialog(){
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "55746")) {
            ipChange$.ipc$dispatch("55746", new Object[]{this});
            return;
        }
        // A dialog that exists but is not showing is left in the field untouched.
        if (progressDialog!=null&&progressDialog.isShowing()){
            try
            {
                progressDialog.dismiss();
            }
            catch(Throwable t)
            {
                Logger.printStackTrace(t);
            }
            finally
            {
                // Cleared even when dismiss throws, so a later call will not try the same dialog
                // again.
                progressDialog = null;
            }
        }
    }
}
