/*
 * Wraps a native video player in a Java object. The constructor registers the application context
 * with the native library once per process, then creates a native player whose handle is kept in
 * nativePlayer. setDataSource stores a URL and headers, and prepareAsync turns them into a string
 * map on a background AsyncTask before calling native_Prepare; the map holds device info, the
 * headers, fields parsed from an optional JSON edge parameter and an MD5 token. setDisplay, stop
 * and release all run on the main thread, where an EGL renderer is built or torn down around the
 * native player.
 */
package com.youku.raphael;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.alibaba.fastjson.JSONObject;
import com.ut.device.UTDevice;
import com.youku.raphael.bean.DirectorParam;
import com.youku.raphael.bean.SixdofParam;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.lfwebrtc.EglBase;
import org.lfwebrtc.GlRectDrawer;
import org.lfwebrtc.SurfaceEglRenderer;
import org.lfwebrtc.VideoRenderer;

@Keep
public class RaphaelPlayerEngine {

  /**
   * Native player handle, set to 0 once release has run; volatile because it is written on the
   * main thread and read from the prepare task and from caller threads.
   */
  private volatile long nativePlayer = 0;
  /**
   * Keeps native_Prepare and native_DestroyPlayer from running at the same time on one handle.
   */
  private final Object mNativeLock = new Object();

  private static final String TAG = "RaphaelPlayer-Java";
  private static final String SECRET = "YOUR_SECRET";

  private SurfaceEglRenderer mEglRenderer = null;
  private VideoRenderer mVideoRenderer = null;
  /**
   * Boxed so that null means no ratio has been set; setDisplay applies a stored value to each new
   * renderer.
   */
  private Float mLayoutRatio = null;
  /**
   * Renderer creation and teardown are all posted here, so they run in posting order on the main
   * looper.
   */
  private Handler mMainHandler = new Handler(Looper.getMainLooper());
  private Map<String, String> mHeaders = new HashMap<>();

  private String mUrl;
  private Context mContext;
  /**
   * Shared by all instances, so native registration happens at most once per process.
   */
  private static volatile boolean mWebrtcInit = false;

  static {
    // Load failures are swallowed; any later native call then throws UnsatisfiedLinkError.
    try {
      System.loadLibrary("jingle_rtc_so");
      System.loadLibrary("raphael_jni");
    } catch (Throwable t) {
    }
  }

  /**
   * Both the method modifier and the inner block lock the class object, so the two checks of
   * mWebrtcInit use the same monitor.
   */
  private synchronized static void initWebrtc(Context applicationContext) {
    if (mWebrtcInit) {
      return;
    }
    synchronized (RaphaelPlayerEngine.class) {
      if (mWebrtcInit) {
        return;
      }
      native_register(applicationContext.getApplicationContext());
      mWebrtcInit = true;
    }
  }

  public static interface OnInfoListener {
  }

  private OnInfoListener mOnInfoListener;

  public RaphaelPlayerEngine(Context context) {
    mContext = context;
    initWebrtc(mContext);
    // Native code holds only a weak reference, so its callbacks do not keep this engine from being
    // collected.
    nativePlayer = native_CreatePlayer(new WeakReference<RaphaelPlayerEngine>(this));
  }

  public void setOnInfoListener(OnInfoListener listener) {
    mOnInfoListener = listener;
  }

  public void setDataSource(String url, Map<String, String> headers) {
    // Replaces all earlier headers; a null headers map makes putAll throw NullPointerException
    // after mUrl has been set.
    mHeaders.clear();
    mUrl = url;
    mHeaders.putAll(headers);
  }

  @RequiresApi(api = 3)
  public void prepareAsync() {
    Log.i(TAG, "prepareAsync");
    // Each call starts a new task, which builds its parameters from mUrl and mHeaders as they
    // stand when it runs.
    new PrepareTask().execute();
  }

  @RequiresApi(api = 3)
  public class PrepareTask extends AsyncTask<Void, Integer, Void> {

    private PrepareTask() {
    }

    @Override
    protected Void doInBackground(Void... params) {
      HashMap<String, String> map = new HashMap<>();
      {
        map.put("osName", "Android");
        map.put("osVersion", android.os.Build.VERSION.RELEASE);
      }
      {
        map.put("appId", "YOUR_APP_ID");
        // Headers are copied after osName, osVersion and appId, so a header with one of those keys
        // overrides it; url, utdid, token and the other later keys override headers.
        map.putAll(mHeaders);
      }
      {
        // edgeParam is a JSON object, for example {"bizName":"6dof","args":{...}}, whose args are
        // mapped to max6DofAngle and confPath.
        String edgeParam = mHeaders.get("edgeParam");
        String bizName = null;
        if (!TextUtils.isEmpty(edgeParam)) {
          try {
            JSONObject jsonObject = JSONObject.parseObject(edgeParam);
            bizName = jsonObject.getString("bizName");

            if ("director".equals(bizName)) {
              DirectorParam param =
                  JSONObject.parseObject(jsonObject.getString("args"), DirectorParam.class);
              map.put("layoutPath", param.layoutPath);
              map.put("count", param.streamInfo.count + "");
              map.put("width", param.streamInfo.width + "");
              map.put("height", param.streamInfo.height + "");
            } else if ("6dof".equals(bizName)) {
              SixdofParam param =
                  JSONObject.parseObject(jsonObject.getString("args"), SixdofParam.class);
              map.put("max6DofAngle", param.max6DofAngle + "");
              map.put("confPath", param.confPath);
            }
            // Added for any bizName that parses, including ones that match neither known branch.
            map.put("bizName", bizName);
          } catch (RuntimeException e) {
            Log.e(TAG, "invalid edgeParam", e);
          }
        }
      }

      {
        map.put("url", mUrl);
        map.put("enableHardwareDecoder", RaphaelPlayerEngine.isH264HighProfileHwSupported() ? "1" : "0");
      }

      String utdid = UTDevice.getUtdid(mContext);
      {
        map.put("utdid", utdid);
        // Seconds since the epoch, cast to int; the same value feeds both the map and the token.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        map.put("timestamp", timestamp + "");
        PackageManager packageManager = mContext.getPackageManager();
        // Stays empty when the package lookup fails.
        String appVersion = "";
        try {
          PackageInfo packageInfo =
              packageManager.getPackageInfo(mContext.getPackageName(), 0);
          appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
        map.put("appVersion", appVersion);

        // Token is the lowercase hex MD5 of utdid + timestamp + secret.
        String token = "";
        try {
          MessageDigest md5 = MessageDigest.getInstance("MD5");
          byte[] digest = md5.digest((utdid + timestamp + SECRET).getBytes("UTF-8"));
          StringBuilder hexString = new StringBuilder(digest.length * 2);
          for (byte b : digest) {
            // Masks the signed byte to 0..255, so -1 becomes 255 and prints "ff", while 10 prints
            // "a" and the padding turns it into "0a".
            int i = (b & 255);
            if (i < 16) {
              hexString.append("0");
            }
            hexString.append(Integer.toHexString(i));
          }
          token = hexString.toString();
        } catch (Exception e) {
        }
        // Empty when hashing throws.
        map.put("token", token);
      }
      // If release has already run, nativePlayer is 0 here and that value is what reaches the
      // native call.
      synchronized (mNativeLock) {
        native_Prepare(nativePlayer, map);
      }
      return null;
    }
  }

  /**
   * Returns 0 whatever the native call reports.
   */
  public int setFilter(int type, Map<String, String> params) {
    native_SetFilter(nativePlayer, type, params);
    return 0;
  }

  public void setDisplay(final Surface surface) {
    mMainHandler.post(new Runnable() {
      @Override public void run() {
        Log.i(TAG, "set surface:" + surface);
        // A null or invalid surface is ignored, and any current renderer is left in place.
        if (surface == null || !surface.isValid()) {
          return;
        }

        // Tears down the old renderer and clears the native window before the new one is attached.
        releaseRender();

        mEglRenderer = new SurfaceEglRenderer("RaphaelRenderer");
        mEglRenderer.init(null, null, EglBase.CONFIG_PLAIN, new GlRectDrawer());
        mEglRenderer.createSurface(surface);
        mVideoRenderer = new VideoRenderer(mEglRenderer);
        setRenderWindow(mVideoRenderer.getNativeVideoRenderer());

        if (mLayoutRatio != null) {
          mEglRenderer.setLayoutAspectRatio(mLayoutRatio);
        }
      }
    });
  }

  /**
   * Not posted to the main thread: the ratio is stored and, if a renderer exists, applied from the
   * caller's thread.
   */
  public void setLayoutAspectRatio(float ratio) {
    mLayoutRatio = ratio;
    // Stored ratio is applied once a renderer exists.
    if (mEglRenderer != null) {
      mEglRenderer.setLayoutAspectRatio(ratio);
    }
  }

  private void setRenderWindow(long surface) {
    native_SetRenderWindow(nativePlayer, surface);
  }

  private void releaseRender() {
    Log.i(TAG, "release renderer!");
    // Detaches the native player from the window before the renderer behind it is disposed.
    setRenderWindow(0);
    if (mVideoRenderer != null) {
      mVideoRenderer.dispose();
      mVideoRenderer = null;
    }
    if (mEglRenderer != null) {
      mEglRenderer.release();
      mEglRenderer.releaseSurface();
      mEglRenderer = null;
    }
  }

  public void start() {
    Log.i(TAG, "start");

    native_Start(nativePlayer);
  }

  public void stop() {
    Log.i(TAG, "stop");
    // Posted, so it runs after any setDisplay posted earlier, and the renderer is released before
    // the native stop.
    mMainHandler.post(new Runnable() {
      @Override public void run() {
        releaseRender();
        native_Stop(nativePlayer);
      }
    });
  }

  @SuppressLint("NewApi")
  public void release() {
    Log.i(TAG, "release");

    mMainHandler.post(new Runnable() {
      @Override public void run() {
        releaseRender();
        synchronized (mNativeLock) {
          native_DestroyPlayer(nativePlayer);
          // Zeroed under the lock, so a prepare task that runs later sees 0 instead of the
          // destroyed handle.
          nativePlayer = 0;
        }
      }
    });
  }

  public String getPlayerInfoByKey(int key) {
    return native_GetInfoByKey(nativePlayer, key);
  }

  /**
   * Called from native code with the weak reference given at creation; it returns early when that
   * reference is null or its engine has been collected.
   */
  private static void CallBackMessageFromNative(Object weakThiz, int what, String msg, int arg1,
      int arg2) {
    if (weakThiz == null) {
      return;
    }

    RaphaelPlayerEngine engine = ((WeakReference<RaphaelPlayerEngine>) weakThiz).get();
    if (engine == null) {
      return;
    }
  }

  /**
   * As the code stands, returns false on every API level, so enableHardwareDecoder is always "0".
   */
  public static boolean isH264HighProfileHwSupported() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      return false;
    }

    return false;
  }

  private native int native_Prepare(long nativePlayer, Object params);

  private native int native_SetFilter(long nativePlayer, int type, Object params);

  private native static void native_register(Object context);

  private native int native_SetMute(long nativePlayer, int needMute);

  private native int native_SetRenderWindow(long nativePlayer, long surface);

  private native int native_Start(long nativePlayer);

  private native int native_Stop(long nativePlayer);

  private native long native_CreatePlayer(Object weakThiz);

  private native int native_DestroyPlayer(long nativePlayer);

  private native String native_GetInfoByKey(long nativePlayer, int key);
}
