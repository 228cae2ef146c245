/*
 * Builds a settings screen with a background-play switch, the app version, a cache size with a
 * tap-to-clear row, and a row that asks for a network check. onCreate sets the layout and then
 * wires the toolbar and each row. The cache size lookup and the cache clearing run off the main
 * thread in the two inner AsyncTask classes, and both write their results into the same TextView.
 * Both tasks are kept in fields so onDestroy can cancel whichever is still running and close the
 * dialog the clear task opened. Each method first offers its call to $ipChange through
 * AndroidInstantRuntime.support, and when that accepts the method's key it dispatches there and
 * skips its own body.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.util.CacheManager;
import com.youku.crazytogether.lobby.components.usercontent.widgets.SlidingButton;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.preference.PreferenceUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 通用设置
 */
public class GeneralSetupActivity extends Activity {
    /**
     * Checked at the top of every method here; when AndroidInstantRuntime.support accepts it with
     * the method's key string, ipc$dispatch receives the call and its arguments in place of the
     * body below.
     */
    private static transient IpChange $ipChange;

    /**
     * Starts this screen with a slide-in-from-right transition. The context must be an Activity,
     * because it is cast to one after startActivity to set the transition, and any other Context
     * type would throw ClassCastException there.
     */
    public static void launch(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22656")) {
            change.ipc$dispatch("22656", new Object[]{context});
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, GeneralSetupActivity.class);
        context.startActivity(intent);

        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in,
                R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22659")) {
            change.ipc$dispatch("22659", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView; it drops the default title so the toolbar in the layout
        // takes its place.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_general_setup);
        // Both init calls look up views, so they must follow setContentView or findViewById would
        // return null.
        initActionBar();
        initView();
    }

    private void initActionBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22662")) {
            change.ipc$dispatch("22662", new Object[]{this});
            return;
        }
        CommonToolBarLayout titleBar = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
        titleBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            private static transient IpChange $ipChange;

            @Override
            public void leftClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22727")) {
                    change.ipc$dispatch("22727", new Object[]{this, view});
                    return;
                }
                // Closes the screen with the left-slide transition, which reverses the right-slide
                // used on entry in launch.
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View view) {
                // No action is bound to the toolbar's right button; only the dispatch check runs.
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22730")) {
                    change.ipc$dispatch("22730", new Object[]{this, view});
                }
            }
        });
        titleBar.setTitleText(18, R.color.lf_color_black, "通用设置");
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22671")) {
            change.ipc$dispatch("22671", new Object[]{this});
            return;
        }
        // Declared final so the anonymous listener below can reach the same button.
        final SlidingButton backgroundPlayButton = (SlidingButton) findViewById(R.id.btn_background_play);
        backgroundPlayButton.setOnChangedListener(new SlidingButton.OnSlidingChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onCheckedChanged(final SlidingButton view, final boolean checkState) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "22831")) {
                    change1.ipc$dispatch("22831", new Object[]{this, view, checkState});
                    return;
                }
                // Stores the new state in the AppStateHolder singleton, so the choice is kept
                // outside this activity and read again the next time the screen opens.
                backgroundPlayButton.setSlidingButtonStatus(checkState);
                AppStateHolder.getInstance().setBackgroundPlayEnabled(checkState);
            }
        });

        // Shows the stored background-play setting when the screen opens.
        backgroundPlayButton.setSlidingButtonStatus(AppStateHolder.getInstance().isBackgroundPlayEnabled());

        TextView versionTextView = (TextView) findViewById(R.id.textv_version);
        // If reading the version name throws, the error is only printed and the text view keeps
        // whatever text the layout gave it.
        try {
            versionTextView.setText(Utils.getSimpleVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout clearCacheLayout = (LinearLayout) findViewById(R.id.clear_cache_layout);
        final TextView cacheSizeTextView = (TextView) findViewById(R.id.clear_cache_textview2);
        //加载缓存大小
        cacheSizeTask = new CacheSizeTask(cacheSizeTextView);
        // Starts the size lookup as soon as the screen is built; the result lands in
        // cacheSizeTextView when the task finishes.
        cacheSizeTask.execute();
        //清除缓存
        clearCacheTask = new ClearCacheTask(cacheSizeTextView);
        // An AsyncTask instance can be executed only once, so firstClick lets only the first tap
        // run clearCacheTask. Later taps run a new task once the previous one has finished.
        clearCacheLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;
            boolean firstClick = true;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22649")) {
                    change.ipc$dispatch("22649", new Object[]{this, v});
                    return;
                }
                // Every tap stores true under the "check_status" preference key, whether or not it
                // starts a task.
                PreferenceUtil.putBoolean(AppContext.getContext(), "check_status", true);
                if (firstClick) {
                    clearCacheTask.execute();
                    firstClick = false;
                } else if (clearCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
                    // cacheSizeTextView is passed again so the new task updates the same label.
                    clearCacheTask = new ClearCacheTask(cacheSizeTextView);
                    clearCacheTask.execute();
                }
            }
        });

        //网络状态检测
        LinearLayout netLayout = (LinearLayout) findViewById(R.id.tv_check_net_state);
        netLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22775")) {
                    change.ipc$dispatch("22775", new Object[]{this, v});
                    return;
                }
                // Wraps this activity and an in-app protocol string in an event and posts it on
                // the default EventBus; this screen opens nothing itself, so the tap only has an
                // effect if a subscriber for that event type is registered.
                AppEvents.AppInnerProtocolEvent appInnerProtocolEvent = new AppEvents.AppInnerProtocolEvent(GeneralSetupActivity.this, "lf://usertraceroute");
                EventBus.getDefault().post(appInnerProtocolEvent);
            }
        });
    }

    /**
     * Held as fields so onDestroy can reach the latest task of each kind; clearCacheTask is
     * replaced each time a new clear starts.
     */
    private CacheSizeTask cacheSizeTask;
    private ClearCacheTask clearCacheTask;

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22675")) {
            change.ipc$dispatch("22675", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Only tasks still RUNNING are cancelled; after cancel(true), AsyncTask calls onCancelled
        // instead of onPostExecute, so the result never reaches the views of this destroyed
        // screen.
        if (cacheSizeTask != null && cacheSizeTask.getStatus() == AsyncTask.Status.RUNNING) {
            cacheSizeTask.cancel(true);
        }

        if (clearCacheTask != null && clearCacheTask.getStatus() == AsyncTask.Status.RUNNING) {
            clearCacheTask.cancel(true);
            // onPostExecute normally closes the waiting dialog, but it does not run for a
            // cancelled task, so the dialog is closed here instead.
            WaitingProgressDialog.close();
        }
    }

    /**
     * 加载缓存大小
     */
    public class CacheSizeTask extends AsyncTask<Void, Void, String> {
        private static transient IpChange $ipChange;
        /**
         * The label the size string is written to; it is set once in the constructor and only
         * touched on the main thread in onPostExecute.
         */
        TextView textView;

        public CacheSizeTask(TextView textView) {
            this.textView = textView;
        }

        @Override
        protected void onPreExecute() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22735")) {
                change.ipc$dispatch("22735", new Object[]{this});
                return;
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22737")) {
                return (String) change.ipc$dispatch("22737", new Object[]{this, params});
            }
            // Starts as null and stays null if CacheManager.getCacheSize throws, which tells
            // onPostExecute to leave the label as it is.
            String cacheSize = null;
            try {
                // Runs on a worker thread; getApplicationContext belongs to the outer activity and
                // is reached through this inner class's implicit reference to it.
                cacheSize = CacheManager.getCacheSize(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cacheSize;
        }

        @Override
        protected void onPostExecute(String result) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22738")) {
                change.ipc$dispatch("22738", new Object[]{this, result});
                return;
            }
            super.onPostExecute(result);
            // A null result from a failed lookup leaves the previous text in place.
            if (result != null) {
                textView.setText(result);
            }

        }
    }

    /**
     * Clears the cache off the main thread behind a waiting dialog and then reports success or
     * failure. An instance can run only once, which is why the click handler builds a new one for
     * each later clear.
     */
    public class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {
        private static transient IpChange $ipChange;
        TextView textView;

        public ClearCacheTask(TextView textView) {
            this.textView = textView;
        }

        @Override
        protected void onPreExecute() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22605")) {
                change.ipc$dispatch("22605", new Object[]{this});
                return;
            }
            super.onPreExecute();
            // Opened on the main thread before doInBackground starts; it is closed in
            // onPostExecute, or in onDestroy if the activity is destroyed while this task is
            // running.
            WaitingProgressDialog.show(GeneralSetupActivity.this, "清理缓存中...", true, true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22606")) {
                return (Boolean) change.ipc$dispatch("22606", new Object[]{this, params});
            }
            // The Boolean from CacheManager.clearCache decides which outcome onPostExecute shows.
            return CacheManager.clearCache(getApplicationContext());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22608")) {
                change.ipc$dispatch("22608", new Object[]{this, result});
                return;
            }
            super.onPostExecute(result);
            WaitingProgressDialog.close();
            // On success the label is set straight to "0.0M" instead of measuring the cache again;
            // on failure the old size stays and only a failure toast is shown.
            if (result) {
                textView.setText("0.0M");
                ToastUtil.showToast(GeneralSetupActivity.this, "清除成功");
            } else {
                ToastUtil.showToast(GeneralSetupActivity.this, "清除失败");
            }

        }
    }

}
