/*
 * Works out which vendor system build the device runs, and its version, probing once and caching
 * the answer in two static fields. Each is-method passes a fixed name to check, which on its first
 * call reads vendor properties through getProp in a set order, then falls back to Build.DISPLAY
 * and Build.MANUFACTURER. getName and getVersion call check with an empty string only to fill the
 * cache. Each public method first offers the call to $ipChange.
 */
package com.youku.live.dago.widgetlib.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtil {
    /**
     * Dispatch target checked at the top of every public method; when support reports true for
     * that method's string id, the boxed result of ipc$dispatch is returned instead of running the
     * body.
     */
    private static transient IpChange $ipChange;
    public static final String ROM_EMUI = "EMUI";
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_SMARTISAN = "SMARTISAN";
    public static final String ROM_VIVO = "VIVO";
    public static final String ROM_QIKU = "QIKU";
    public static final String ROM_FLYME = "FLYME";
    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
    private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
    private static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
    private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";
    private static final String TAG = "Rom";
    /**
     * Null until the first check call, then one of the ROM constants or an upper-cased
     * manufacturer string; once it is non-null, no further probing happens.
     */
    private static String sName;
    /**
     * Set together with sName: the property value that matched, the whole Build.DISPLAY text for
     * Flyme, or "unknown" otherwise.
     */
    private static String sVersion;

    public static boolean isEmui() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36949")) {
            return ((Boolean) ipChange.ipc$dispatch("36949", new Object[0])).booleanValue();
        }
        return check(ROM_EMUI);
    }

    public static boolean isMiui() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36952")) {
            return ((Boolean) ipChange.ipc$dispatch("36952", new Object[0])).booleanValue();
        }
        return check(ROM_MIUI);
    }

    public static boolean isVivo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36957")) {
            return ((Boolean) ipChange.ipc$dispatch("36957", new Object[0])).booleanValue();
        }
        return check(ROM_VIVO);
    }

    public static boolean isOppo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36959")) {
            return ((Boolean) ipChange.ipc$dispatch("36959", new Object[0])).booleanValue();
        }
        return check(ROM_OPPO);
    }

    public static boolean isFlyme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36961")) {
            return ((Boolean) ipChange.ipc$dispatch("36961", new Object[0])).booleanValue();
        }
        return check(ROM_FLYME);
    }

    public static boolean is360() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36966")) {
            return ((Boolean) ipChange.ipc$dispatch("36966", new Object[0])).booleanValue();
        }
        // No property is probed for either name, so this can be true only through the manufacturer
        // fallback, when the upper-cased manufacturer is exactly QIKU or 360.
        return check(ROM_QIKU) || check("360");
    }

    public static boolean isSmartisan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36969")) {
            return ((Boolean) ipChange.ipc$dispatch("36969", new Object[0])).booleanValue();
        }
        return check(ROM_SMARTISAN);
    }

    public static String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36974")) {
            return (String) ipChange.ipc$dispatch("36974", new Object[0]);
        } else if (sName == null) {
            // The boolean result is ignored; the call only fills sName and sVersion.
            check("");
        }
        return sName;
    }

    public static String getVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36982")) {
            return (String) ipChange.ipc$dispatch("36982", new Object[0]);
        } else if (sVersion == null) {
            check("");
        }
        return sVersion;
    }

    public static boolean check(String rom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36985")) {
            return ((Boolean) ipChange.ipc$dispatch("36985", new Object[]{rom})).booleanValue();
        } else if (sName != null) {
            return sName.equals(rom);
        } else {
            // Order decides the winner: a device with both the MIUI and the EMUI property
            // non-empty is reported as MIUI. A null from getProp counts as empty, so a failed read
            // moves on to the next property.
            sVersion = getProp(KEY_VERSION_MIUI);
            if (!TextUtils.isEmpty(sVersion)) {
                sName = ROM_MIUI;
            } else {
                sVersion = getProp(KEY_VERSION_EMUI);
                if (!TextUtils.isEmpty(sVersion)) {
                    sName = ROM_EMUI;
                } else {
                    sVersion = getProp(KEY_VERSION_OPPO);
                    if (!TextUtils.isEmpty(sVersion)) {
                        sName = ROM_OPPO;
                    } else {
                        sVersion = getProp(KEY_VERSION_VIVO);
                        if (!TextUtils.isEmpty(sVersion)) {
                            sName = ROM_VIVO;
                        } else {
                            sVersion = getProp(KEY_VERSION_SMARTISAN);
                            if (!TextUtils.isEmpty(sVersion)) {
                                sName = ROM_SMARTISAN;
                            } else {
                                // Build.DISPLAY is matched without regard to case by upper-casing
                                // it, so a display string such as "Flyme 8.0.5A" yields FLYME,
                                // with that whole string kept as the version.
                                sVersion = Build.DISPLAY;
                                if (sVersion.toUpperCase().contains(ROM_FLYME)) {
                                    sName = ROM_FLYME;
                                } else {
                                    // Nothing matched: the version becomes "unknown" and the name
                                    // is the manufacturer upper-cased, so a manufacturer of "xyz"
                                    // gives sName "XYZ", and the is-methods compare against that.
                                    sVersion = "unknown";
                                    sName = Build.MANUFACTURER.toUpperCase();
                                }
                            }
                        }
                    }
                }
            }
            return sName.equals(rom);
        }
    }

    // Reads a system property through the getprop command; null on read failure.
    public static String getProp(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36989")) {
            return (String) ipChange.ipc$dispatch("36989", new Object[]{name});
        }
        BufferedReader input = null;
        Process p = null;
        try {
            // Only the first line the command prints is taken as the value; if the command prints
            // nothing, readLine returns null.
            p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String readLine = input.readLine();
            input.close();
            return readLine;
        } catch (IOException ex) {
            // An IOException, whether from starting the process or from reading its output, is
            // logged and reported as null, which check treats as an unset property.
            Log.e(TAG, "Unable to read prop " + name, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The child process is destroyed on every exit path, success or failure, and any error
            // from destroy is swallowed.
            if (p != null) {
                try {
                    p.destroy();
                } catch (Throwable th) {
                }
            }
        }
    }
}
