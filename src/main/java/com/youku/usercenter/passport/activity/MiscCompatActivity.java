/*
 * Shows a CustomFingerPrintFragment dialog and closes itself when the fingerprint result arrives.
 * onCreate may force a portrait configuration, finishes at once when PassportManager is not
 * initialised, and otherwise opens the dialog and registers this activity as a listener on
 * PassportManager's fingerprint callbacks, which onDestroy removes. When the static callback field
 * is set and finger_type is 0, the dialog is built around that callback; onDestroy clears the
 * field.
 */
package com.youku.usercenter.passport.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.ali.user.mobile.model.CommonCallback;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.config.SwitchConfig;
import com.youku.usercenter.passport.FingerPrintCallbacks;
import com.youku.usercenter.passport.fragment.CustomFingerPrintFragment;
import com.youku.usercenter.passport.util.MiscUtil;

public class MiscCompatActivity extends AppCompatActivity implements FingerPrintCallbacks.ResultListener {
    private static transient IpChange $ipChange;

    /**
     * Assigned in onCreate only after the init check, so openFragmentByConfig must not run before
     * that assignment.
     */
    protected FragmentManager mFragmentManager;

    /**
     * Tag under which the dialog is shown and later looked up for removal.
     */
    public String flag = "finger";

    public String fragmentName;

    /**
     * Read from the "finger_type" extra and 0 when it is absent; 0 together with a set callback
     * selects the callback-built dialog.
     */
    public int mType;

    /**
     * Static, so it is shared by all instances; onDestroy sets it back to null.
     */
    public static CommonCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57417")){
            ipChange.ipc$dispatch("57417",new Object[]{this,savedInstanceState});
            return;
        }
        // on Android O and later, force a portrait configuration when the display is taller than wide
        if(PassportManager.getInstance().isInit() && !SwitchConfig.isSwitchOn("rollback_pip") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Display display = getWindowManager().getDefaultDisplay();
            int height = display.getHeight();
            int width = display.getWidth();
            Log.e("YKLogin.MiscCompat", "height=" + height + ",width=" + width);

            if (height > width) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                Log.e("YKLogin.MiscCompat", "height=" + screenHeight + ",width=" + screenWidth);

                float density = dm.density;
                int widthDp = (int) (screenWidth / density);
                int heightDp = (int) (screenHeight / density);
                Log.e("YKLogin.MiscCompat", "dp width=" + widthDp + ",height=" + heightDp);

                Configuration config = this.getResources().getConfiguration();
                // Same forcing step as the portrait check above: orientation and dp sizes are
                // written and passed to onConfigurationChanged before super.onCreate.
                if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    Log.e("YKLogin.MiscCompat", "force portrait");
                    config.orientation = Configuration.ORIENTATION_PORTRAIT;
                    config.screenHeightDp = heightDp;
                    config.screenWidthDp = widthDp;
                    this.onConfigurationChanged(config);
                }
            }
        }

        super.onCreate(savedInstanceState);

        // Here the activity only closes; no toast is shown and the intent is not handled.
        if (!PassportManager.getInstance().isInit()) {
            finish();
            return;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mFragmentManager = getSupportFragmentManager();

        openFragmentByConfig(getIntent());

        // Registered after the dialog is shown; onSuccess, onClose and onFailed then decide how
        // the activity ends.
        PassportManager.getInstance().getFingerPrintCallbacks().addListener(this);
    }

    private void openFragmentByConfig(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57418")){
            ipChange.ipc$dispatch("57418",new Object[]{this,intent});
            return;
        }
        try {
            fragmentName = getIntent().getStringExtra("fragment");
            mType = getIntent().getIntExtra("finger_type", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A dialog already held under the same tag is removed first, so only one is shown;
        // allowing state loss lets the removal run even after state has been saved.
        Fragment fragment = mFragmentManager.findFragmentByTag(flag);
        if (fragment != null) {
            if(fragment.isAdded()){
                mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        try {
            CustomFingerPrintFragment fragmentRef;
            // In this branch, pressing cancel dismisses the dialog and still reports onSuccess to
            // the callback; the other branch creates a bare instance by reflection.
            if (mType == 0 && callback != null) {
                fragmentRef = CustomFingerPrintFragment.newInstance(callback);
                final CustomFingerPrintFragment fingerFragment = fragmentRef;
                fragmentRef.setCancelClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange,"57443")){
                            ipChange.ipc$dispatch("57443",new Object[]{this,v});
                            return;
                        }
                        fingerFragment.dismissAllowingStateLoss();
                        callback.onSuccess();
                    }
                });
            } else {
                fragmentRef = CustomFingerPrintFragment.class.newInstance();
            }

            // The intent's extras become the dialog's arguments; with a null intent the dialog
            // gets none.
            if(intent != null){
                fragmentRef.setArguments(intent.getExtras());
            }
            fragmentRef.show(mFragmentManager, flag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion is handed to MiscUtil.handleSuccess together with this activity and isClose.
     */
    @Override
    public void onSuccess(boolean isClose) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57429")){
            ipChange.ipc$dispatch("57429",new Object[]{this,isClose});
            return;
        }
        MiscUtil.handleSuccess(this, isClose, false);
    }

    @Override
    public void onClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57430")){
            ipChange.ipc$dispatch("57430",new Object[]{this});
            return;
        }
        finish();
    }

    /**
     * A failure just finishes the activity, whatever the state code is.
     */
    @Override
    public void onFailed(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57431")){
            ipChange.ipc$dispatch("57431",new Object[]{this,state});
            return;
        }
        finish();
    }

    /**
     * Unregisters from the fingerprint callbacks and clears the static callback, so a later
     * instance does not pick up this one's callback.
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57432")){
            ipChange.ipc$dispatch("57432",new Object[]{this});
            return;
        }
        super.onDestroy();
        PassportManager.getInstance().getFingerPrintCallbacks().removeListener(this);
        callback = null;
    }
}
