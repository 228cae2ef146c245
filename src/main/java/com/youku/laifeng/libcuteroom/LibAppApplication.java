/*
 * Wraps a host Application. The constructor stores the host and this object in static fields,
 * takes the host as its base context and starts an InitThread, so every other member assumes it
 * has already run. Around those statics it keeps lazily filled values: a device id read from
 * preferences, one shared placeholder bitmap, the version name and the data-service binder. Its
 * device probes keep their defaults until checkOpenGlVersion or detectCpuLevel is called. The
 * toast helpers reach the main thread through one static main-looper Handler, and a static list
 * tracks open activities.
 */
package com.youku.laifeng.libcuteroom;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.libcuteroom.exception.ServiceException;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService;
import com.youku.laifeng.libcuteroom.service.DataManagerBinder;
import com.youku.laifeng.sword.utils.DeviceInfo;
import com.youku.laifeng.sword.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LibAppApplication extends Application {

    /**
     * Null until the constructor runs. Each method here that reads resources, preferences or the
     * package manager goes through it.
     */
    static Application sApplication = null;

    public static Application getAppContext() {
        return sApplication;
    }

    private static LibAppApplication sInstance = null;

    public static LibAppApplication getInstance() {
        return sInstance;
    }

    private String mDeviceId = "";

    public String getDnaDeviceId() {

        // An empty id, or the "NULL" default stored by an earlier miss, makes the next call read
        // the preferences again, so a missing id is retried on each call until one is saved.
        if (TextUtils.isEmpty(mDeviceId) || mDeviceId.equals("NULL")) {
            SharedPreferences dna = sApplication.getSharedPreferences(sApplication.getPackageName() + "_dna", Context.MODE_PRIVATE);
            mDeviceId = dna.getString("device_id", "NULL");
        }
        return mDeviceId;
    }

    public Bitmap getBackgroundBitmap() {
        // The drawable must be a BitmapDrawable, or the cast throws.
        return ((BitmapDrawable) sApplication.getResources().getDrawable(R.drawable.lf_crazymodulebackground)).getBitmap();
    }

    private Bitmap mDefaultBitmap;

    /** The picture an image shows until its own is loaded: one plain grey pixel. */
    public synchronized Bitmap getDefaultBitmap() {
        // Synchronized, so two callers that ask first at the same time still share one bitmap.
        // Each caller gets the same object, so none should change or recycle it.
        if (mDefaultBitmap == null) {
            mDefaultBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            mDefaultBitmap.eraseColor(0xFF90A4AE);
        }
        return mDefaultBitmap;
    }

    public BeanUserInfo getUserInfo() {
        return UserInfo.getInstance().getUserInfo();
    }

    public LibAppApplication(Application app) {
        sApplication = app;
        sInstance = this;
        // Its context calls (resources, services) are the host's.
        attachBaseContext(app);
        Logger.info("LibAppApplication", "new LibAppApplication[]");

        // The expression singleton is created on the constructing thread, before the background
        // thread is started.
        ExpressionConfig.getInstance();
        new InitThread(this).start();
    }

    /** Whether the full-screen room shows its danmu controls (above 0); nothing in this version turns it on. */
    private int mDanmuFlag = 0;

    public int getDanmuFlag() {
        return mDanmuFlag;
    }

    private IDataManagerService mRestAPIService;

    /**
     * The older data service's requests. The service runs in this process and its data binder holds nothing of it, so
     * the binder is made here at the first ask, without a bind.
     */
    public synchronized IDataManagerService getRestAPIService() throws ServiceException {
        // The method is synchronized, so concurrent first calls share a single binder.
        if (mRestAPIService == null) {
            mRestAPIService = new DataManagerBinder(null);
        }
        return mRestAPIService;
    }

    /**
     * Starts at 1 and keeps that value until detectCpuLevel succeeds. After that it is always
     * between 0 and 4.
     */
    private int mCpuLevel = 1;
    private boolean mOpenGl3Supported = false;
    private String mVersionName = "";

    public void checkOpenGlVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ConfigurationInfo info = am.getDeviceConfigurationInfo();

        Logger.debug("opengl getGlEsVersion:", info.getGlEsVersion());
        Logger.debug("opengl reqGlEsVersion:", info.reqGlEsVersion + "");

        // reqGlEsVersion holds the major version in its high 16 bits and the minor version in its
        // low 16 bits. So 0x30000 is 3.0, and 3.1 (0x30001) also passes, while 2.0 (0x20000)
        // fails.
        mOpenGl3Supported = info.reqGlEsVersion >= 0x30000;
        Logger.debug("opengl mOpenGL3_0Bigger:", mOpenGl3Supported + "");
    }

    public void showShortToast(final String msg) {
        // On the main thread the toast is shown at once. From any other thread it is posted to
        // sMainHandler and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.showShort(sApplication, msg);
        } else {
            sMainHandler.post(new ShowShortToastTask(this, msg));
        }
    }

    public void showLongToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.showLong(sApplication, msg);
        } else {
            sMainHandler.post(new ShowLongToastTask(this, msg));
        }
    }

    public int getCpuLevel() {
        return mCpuLevel;
    }

    public boolean isOpenGl3Supported() {
        return mOpenGl3Supported;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static boolean sDebugEnabled = false;

    /** The older screens that are open, in the order they opened; an older exit finishes them all. */
    public static List<Activity> activityList = new ArrayList<Activity>();

    /**
     * No duplicate check is made: an activity added twice is listed twice, and each remove drops
     * only one entry.
     */
    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** Whether a room screen (the oldest room's, or the anchor's) is among the open older screens. */
    public boolean isLiveRoomActive() {
        for (Activity activity : activityList) {
            // The match is made on the simple class name alone, so any activity whose class name
            // ends in "RoomActivity" counts.
            if (activity.getClass().getSimpleName().endsWith("RoomActivity")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the reported maximum CPU frequency to a level from 0 to 4. For example, 900000 gives 0,
     * 1900000 gives 1, 2000000 gives 2, 3500000 gives 3 and 3500001 gives 4. A value that cannot
     * be parsed as an int makes Integer.valueOf throw, and the catch then leaves mCpuLevel
     * unchanged.
     */
    final void detectCpuLevel() {
        String maxCpuFreqStr = DeviceInfo.getMaxCpuFreq();
        int maxCpuFreq = 0;

        try {
            maxCpuFreq = Integer.valueOf(maxCpuFreqStr);

            if (maxCpuFreq < 1000000) {
                mCpuLevel = 0;
            } else if (maxCpuFreq >= 1000000 && maxCpuFreq <= 1900000) {
                mCpuLevel = 1;
            } else if (maxCpuFreq > 1900000 && maxCpuFreq <= 2500000) {
                mCpuLevel = 2;
            } else if (maxCpuFreq > 2500000 && maxCpuFreq <= 3500000) {
                mCpuLevel = 3;
            } else {
                mCpuLevel = 4;
            }

            Log.d("LibAppApplication", "maxCpuFreq:" + maxCpuFreq + ",CPU level:" + mCpuLevel);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Created when the class loads and bound to the main looper. The toast helpers post to it, and
     * getMainHandler shares it.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    public String getVersionName() {

        // Only a non-empty name is cached. A lookup that fails leaves "" and returns it, and a
        // package with no version name gives null; both cases are looked up again on the next
        // call.
        if (TextUtils.isEmpty(mVersionName)) {
            String versionName = "";
            PackageManager pm = sApplication.getPackageManager();

            try {
                versionName = pm.getPackageInfo(sApplication.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVersionName = versionName;
            return versionName;
        } else {
            return mVersionName;
        }
    }
}
