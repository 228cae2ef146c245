/*
 * Identifies the vendor ROM by reading system properties through the getprop command and caches
 * the name and version in two static fields. check(name) detects on its first run: it probes the
 * MIUI, EMUI, OPPO, VIVO and Smartisan keys in that order, then looks for Flyme in Build.DISPLAY,
 * and otherwise uses the upper-cased manufacturer. Later calls only compare against the cached
 * name. The isXxx methods, getName and getVersion all go through check, and the getters call
 * check("") just to trigger detection. Each method consults the IpChange hook first.
 */
package com.youku.live.laifengcontainer.wkit.component.common.utils;

import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class OSUtils {
    /**
     * Same per-method hook as the other helpers; a supported key bypasses detection entirely.
     */
    private static transient IpChange $ipChange;
    /**
     * Values check compares against; sName holds one of these after a property or Flyme match.
     */
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_FLYME = "FLYME";
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_QIKU = "QIKU";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_VIVO = "VIVO";
    /**
     * Property keys probed in check; the first that yields a non-empty value decides the ROM.
     */
    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";
    /**
     * Null until the first check completes and never reset afterwards, so detection runs at most
     * once while it stays set.
     */
    private static String sName;
    /**
     * Holds the matched property value, Build.DISPLAY for Flyme, or "unknown" for the manufacturer
     * fallback.
     */
    private static String sVersion;

    public static boolean isEmui() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40599")) {
            return ((Boolean) ipChange.ipc$dispatch("40599", new Object[0])).booleanValue();
        }
        return check("EMUI");
    }

    public static boolean isMiui() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40620")) {
            return ((Boolean) ipChange.ipc$dispatch("40620", new Object[0])).booleanValue();
        }
        return check("MIUI");
    }

    public static boolean isVivo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40626")) {
            return ((Boolean) ipChange.ipc$dispatch("40626", new Object[0])).booleanValue();
        }
        return check("VIVO");
    }

    public static boolean isOppo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40630")) {
            return ((Boolean) ipChange.ipc$dispatch("40630", new Object[0])).booleanValue();
        }
        return check("OPPO");
    }

    public static boolean isFlyme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40635")) {
            return ((Boolean) ipChange.ipc$dispatch("40635", new Object[0])).booleanValue();
        }
        return check("FLYME");
    }

    public static boolean is360() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40639")) {
            return ((Boolean) ipChange.ipc$dispatch("40639", new Object[0])).booleanValue();
        }
        // No property probe sets QIKU or 360, so this is true only when the manufacturer fallback
        // produces one of those two names.
        return check("QIKU") || check("360");
    }

    public static boolean isSmartisan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40644")) {
            return ((Boolean) ipChange.ipc$dispatch("40644", new Object[0])).booleanValue();
        }
        return check("SMARTISAN");
    }

    public static String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40650")) {
            return (String) ipChange.ipc$dispatch("40650", new Object[0]);
        }
        // The boolean from check is ignored; e.g. if ro.miui.ui.version.name reads "V12", the
        // first call leaves sName "MIUI" and sVersion "V12".
        if (sName == null) {
            check("");
        }
        return sName;
    }

    public static String getVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40655")) {
            return (String) ipChange.ipc$dispatch("40655", new Object[0]);
        }
        if (sVersion == null) {
            check("");
        }
        return sVersion;
    }

    // Detects the ROM once, caching its name and version.
    public static boolean check(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40661")) {
            return ((Boolean) ipChange.ipc$dispatch("40661", new Object[]{name})).booleanValue();
        }
        // Cached path: a plain comparison with no getprop process started.
        String cachedName = sName;
        if (cachedName != null) {
            return cachedName.equals(name);
        }
        // Each probe overwrites sVersion, so it ends holding the value from the branch that
        // matched; the order decides ties, so a device exposing both MIUI and EMUI keys is
        // reported as MIUI.
        sVersion = getProp(KEY_VERSION_MIUI);
        if (!TextUtils.isEmpty(sVersion)) {
            sName = "MIUI";
        } else {
            String prop = getProp(KEY_VERSION_EMUI);
            sVersion = prop;
            if (!TextUtils.isEmpty(prop)) {
                sName = ROM_EMUI;
            } else {
                sVersion = getProp(KEY_VERSION_OPPO);
                if (!TextUtils.isEmpty(sVersion)) {
                    sName = "OPPO";
                } else {
                    sVersion = getProp(KEY_VERSION_VIVO);
                    if (!TextUtils.isEmpty(sVersion)) {
                        sName = "VIVO";
                    } else {
                        String prop2 = getProp(KEY_VERSION_SMARTISAN);
                        sVersion = prop2;
                        if (!TextUtils.isEmpty(prop2)) {
                            sName = ROM_SMARTISAN;
                        } else {
                            sVersion = Build.DISPLAY;
                            // Flyme is found by a case-insensitive substring test on the display
                            // build string, e.g. "Flyme OS 8" upper-cases to contain FLYME.
                            if (sVersion.toUpperCase().contains("FLYME")) {
                                sName = "FLYME";
                            } else {
                                sVersion = "unknown";
                                // E.g. manufacturer "samsung" gives sName "SAMSUNG": every isXxx
                                // returns false, getName returns "SAMSUNG" and getVersion returns
                                // "unknown".
                                sName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }
                }
            }
        }
        // String.equals is case-sensitive, so check("miui") is false even on MIUI.
        return sName.equals(name);
    }

    // Reads a system property through the getprop command.
    public static String getProp(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40666")) {
            return (String) ipChange.ipc$dispatch("40666", new Object[]{key});
        }
        BufferedReader bufferedReader = null;
        Process process = null;
        String line;
        try {
            process = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = bufferedReader.readLine();
            // The reader is closed again below; a second close on a BufferedReader does nothing.
            bufferedReader.close();
        } catch (IOException unused) {
            // On an I/O failure the reader is closed and the process destroyed before returning
            // null, so check just moves on to the next probe.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
            return null;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
            throw th;
        }
        try {
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Destroying the child process after reading releases it, since only the first line of its
        // output was consumed.
        process.destroy();
        return line;
    }
}
