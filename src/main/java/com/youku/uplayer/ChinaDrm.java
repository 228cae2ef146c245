/*
 * Prepares a native module and its working files. Constructing the single shared instance copies
 * the acv.dat and cdrm_config.dat assets into the app's /data/data/<package>/ directory. init or
 * loadSoWithLocal then pass that path, a JSON device description from DeviceInfo and the
 * application context to native_init. Each non-native method apart from the constructors and
 * sneakyThrow first offers the call to an IpChange patch handler and runs its own body only when
 * the handler does not support that method's id.
 */
package com.youku.uplayer;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChinaDrm {
    /**
     * This field is static, so every instance consults the same handler, and transient keeps it
     * out of serialized state.
     */
    private static transient IpChange $ipChange;
    private String mSecurePath = null;
    private DeviceInfo mDeviceInfo = null;
    private Context mContext = null;
    private static ChinaDrm ourInstance = null;
    private static String TAG = "ChinaDrm";

    public static ChinaDrm getInstance(Context context) {

        IpChange ipChange = $ipChange;
        // If the handler supports id "69", the call is forwarded through ipc$dispatch with the
        // arguments boxed in an Object array, and the body below is skipped; the other methods
        // repeat this with their own ids.
        if(AndroidInstantRuntime.support(ipChange,"69")){
            return (ChinaDrm) ipChange.ipc$dispatch("69", new Object[]{context});
        }

        // Lazy singleton: only the first call's context is stored, and later calls return that
        // instance whatever context they pass.
        if (ourInstance == null) {
            ourInstance = new ChinaDrm(context);
        }
        return ourInstance;
    }

    public class DeviceInfo {
        private static transient IpChange $ipChange;
        private String deviceModel;
        private String osName;
        private String osVersion;

        DeviceInfo() {
            deviceModel = "";
            osName = "";
            osVersion = "";
            // The empty-string defaults above are overwritten here with the device model, a fixed
            // OS name and the Android release string.
            deviceModel = Build.MODEL;
            osName = "Android Phone";
            osVersion = Build.VERSION.RELEASE;
        }

        public String toJsonString() {

            IpChange ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange,"35")){
                return (String) ipChange.ipc$dispatch("35", new Object[]{this});
            }

            // Builds the JSON by plain concatenation: model M and release 13 give
            // {"DMDeviceModel":"M","DMOS":"Android Phone","DMOSVersion":"13"}.
            return "{"
                    + "\"" + "DMDeviceModel" + "\":" + "\"" + deviceModel
                    + "\","
                    + "\"" + "DMOS" + "\":"+ "\"" + osName
                    + "\","
                    + "\"" + "DMOSVersion" + "\":" +"\"" + osVersion
                    + "\""
                    + "}";
        }
    }


    /**
     * Returns an int status; loadSoWithLocal treats 0 as success, while init hands the value back
     * unchanged.
     */
    private native int native_init(String securePath, String deviceInfo, Context context, String dllName, String wrapName);

    private native int native_startup(String securePath, String deviceInfo);

    private native int native_shutdown();
    private void copyConfigFiles(Context context, String targetPath) {

        IpChange ipChange = $ipChange;

        if(AndroidInstantRuntime.support(ipChange,"87")){
            ipChange.ipc$dispatch("87", new Object[]{this,context,targetPath});
            return;
        }

        String[] list = null;
        // A failure to list the data asset folder is swallowed, which leaves list null so that
        // nothing is copied.
        try {
            list = context.getAssets().list("data");
        } catch (Exception e) {}
        if (list != null) {
            String paths = targetPath;
            for(String s : list) {
                // Only entries whose names begin with one of these two prefixes are copied, and
                // other assets under data are ignored.
                if (s.startsWith("acv.dat") || s.startsWith("cdrm_config.dat")) {
                    // target is the asset path and source the output file, matching copyFile's
                    // asset-then-destination order; with targetPath "/data/data/p/" and s
                    // "acv.dat" they become "data/acv.dat" and "/data/data/p//acv.dat".
                    String target = "data/" + s;
                    String source = paths + "/" + s;
                    // An IOException for one file is printed, and the loop goes on with the
                    // remaining entries.
                    try {
                        copyFile(context, target, source);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Ordinary exceptions while opening or copying are printed and the method returns normally.
     * Only an IOException from a close call or a throwable that is not an Exception reaches the
     * caller.
     */
    private void copyFile(Context context, String rFilename, String targetFilename) throws IOException {
        try {

            IpChange ipChange = $ipChange;

            if(AndroidInstantRuntime.support(ipChange,"113")){
                ipChange.ipc$dispatch("113", new Object[]{this,context,rFilename,targetFilename});
                return;
            }

            Log.d(TAG, "copy file " + rFilename + " to " + targetFilename);
            InputStream is = null;
            FileOutputStream os = null;
            try {
                is = context.getAssets().open(rFilename);
                os = new FileOutputStream(targetFilename);
                // The asset is streamed in 4096-byte chunks: read returns -1 at end of stream,
                // which ends the loop, and each write uses the count actually read.
                byte[] buffer = new byte[4096];
                while (true) {
                    int len = is.read(buffer);
                    if (len != -1) {
                        os.write(buffer, 0, len);
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                // Both streams are closed here because this path returns before the closes at the
                // end of the method.
                e.printStackTrace();
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                return;
            } catch (Throwable th) {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                // The throwable is rethrown after closing, and the outer catch passes it on
                // unchanged through sneakyThrow.
                throw th;
            }
            if (is != null) {
                is.close();
            }
            // os needs no null check here, because reaching this line means the FileOutputStream
            // constructor succeeded.
            os.close();
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    private ChinaDrm(Context context) {
        this.mContext = null;
        this.mSecurePath = null;
        this.mDeviceInfo = null;
        this.mContext = context;
        // The path is built from the package name with a trailing slash and is used both as the
        // copy target and as the path given to native_init.
        this.mSecurePath = "/data/data/" + context.getPackageName() + "/";
        this.mDeviceInfo = new DeviceInfo();
        // This runs during construction, so the asset files are in place before any init or
        // loadSoWithLocal call on this instance.
        copyConfigFiles(this.mContext, this.mSecurePath);
    }

    public int init(String dllName, String wrapName) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"133")){
            return (int) ipChange.ipc$dispatch("133",new Object[]{this,dllName,wrapName});
        }

        String securePath = this.mSecurePath;
        String deviceInfo = this.mDeviceInfo.toJsonString();
        Context applicationContext = this.mContext.getApplicationContext();
        // Passes the application context rather than the stored one, along with the caller's
        // library names, and returns native_init's status as is.
        return native_init(securePath, deviceInfo, applicationContext, dllName, wrapName);
    }

    public boolean loadSoWithLocal() {

        IpChange ipChange = $ipChange;

        if(AndroidInstantRuntime.support(ipChange,"144")){
            return (boolean) ipChange.ipc$dispatch("144",new Object[]{this});
        }

        int initRet;
        // Any Throwable from native_init, such as UnsatisfiedLinkError when no native
        // implementation is bound, is printed and reported as false; otherwise only a status of 0
        // gives true.
        try{
            initRet = native_init(this.mSecurePath, this.mDeviceInfo.toJsonString(), this.mContext.getApplicationContext(), "libirdetodrm.so", "libadoplayer_external_irdetodrm_wrapper.so");
        }catch (Throwable e){
            e.printStackTrace();
            return false;
        }

        return initRet == 0;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // throwable propagates; nothing is ever returned, and the RuntimeException return type
        // only allows the throw sneakyThrow(...) form.
        throw (T) thrown;
    }
}
