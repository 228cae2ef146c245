/*
 * Reads and writes typed key-value preferences through the ISpLocalConfig that
 * GarbetoInvoker.spLocalConfig() returns, looked up on every call. A call such as getInt("count",
 * 5) becomes getInt("setting", "count", 5), and only that second call can reach the provider.
 * Every method in both layers first lets an installed patch handle it through its own string key,
 * so a patch can take over a short call alone, or only the three-argument call it delegates to,
 * and then catches both routes.
 */
package com.youku.laifeng.laifenginterface.utils;

import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.core.ISpLocalConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Facade over GarbetoInvoker.spLocalConfig(). The two-argument overloads act on the file named
 * "setting". The three-argument overloads take the file name explicitly and make the actual
 * provider call.
 */
public class GarbetoSpLocalConfigUtil {
    // Set by the instant-patch runtime when a patch is loaded
    private static transient IpChange $ipChange;

    public static boolean getBoolean(@NonNull String key, boolean defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17580")) {
            // The patch result is cast to Boolean and unboxed, so a patch returning null throws
            // NullPointerException; the same holds for every primitive getter in this class.
            return ((Boolean) change.ipc$dispatch("17580", new Object[]{key, Boolean.valueOf(defValue)})).booleanValue();
        }
        // Delegating, rather than calling the provider here, means a patch installed on the
        // three-argument getBoolean also covers this call.
        return getBoolean("setting", key, defValue);
    }

    /**
     * The setters use if/else instead of an early return; either branch ends the method, so the
     * behaviour matches the getters' pattern.
     */
    public static void putBoolean(@NonNull String key, boolean value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17586")) {
            change.ipc$dispatch("17586", new Object[]{key, Boolean.valueOf(value)});
        } else {
            putBoolean("setting", key, value);
        }
    }

    /**
     * defValue is boxed to Float only for the patch array; without a patch it travels unchanged to
     * the three-argument getFloat.
     */
    public static float getFloat(@NonNull String key, float defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17588")) {
            return ((Float) change.ipc$dispatch("17588", new Object[]{key, Float.valueOf(defValue)})).floatValue();
        }
        return getFloat("setting", key, defValue);
    }

    public static void putFloat(@NonNull String key, float value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17596")) {
            change.ipc$dispatch("17596", new Object[]{key, Float.valueOf(value)});
        } else {
            putFloat("setting", key, value);
        }
    }

    /**
     * Example: getInt("count", 5) with no patch and no provider returns 0, not 5, because the
     * fallback in the three-argument getInt does not use defValue.
     */
    public static int getInt(@NonNull String key, int defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17603")) {
            return ((Integer) change.ipc$dispatch("17603", new Object[]{key, Integer.valueOf(defValue)})).intValue();
        }
        return getInt("setting", key, defValue);
    }

    public static void putInt(@NonNull String key, int value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17616")) {
            change.ipc$dispatch("17616", new Object[]{key, Integer.valueOf(value)});
        } else {
            putInt("setting", key, value);
        }
    }

    /**
     * Without a provider getLong("t", 10L) yields 0, for the same reason as getInt.
     */
    public static long getLong(@NonNull String key, long defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17628")) {
            return ((Long) change.ipc$dispatch("17628", new Object[]{key, Long.valueOf(defValue)})).longValue();
        }
        return getLong("setting", key, defValue);
    }

    public static void putLong(@NonNull String key, long value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17647")) {
            change.ipc$dispatch("17647", new Object[]{key, Long.valueOf(value)});
        } else {
            putLong("setting", key, value);
        }
    }

    /**
     * With no provider the result is "", so a caller passing null as defValue gets "" back rather
     * than null.
     */
    public static String getString(@NonNull String key, String defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17654")) {
            return (String) change.ipc$dispatch("17654", new Object[]{key, defValue});
        }
        return getString("setting", key, defValue);
    }

    public static void putString(@NonNull String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17675")) {
            change.ipc$dispatch("17675", new Object[]{key, value});
        } else {
            putString("setting", key, value);
        }
    }

    /**
     * The set passed in is the default handed to the provider; this class neither copies nor
     * alters it, and without a provider a new empty HashSet comes back instead.
     */
    public static Set<String> getStringSet(@NonNull String key, Set<String> set) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17708")) {
            return (Set) change.ipc$dispatch("17708", new Object[]{key, set});
        }
        return getStringSet("setting", key, set);
    }

    /**
     * The set is forwarded as given; whether the provider keeps that object or a copy is decided
     * by the provider.
     */
    public static void putStringSet(@NonNull String key, Set<String> set) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17715")) {
            change.ipc$dispatch("17715", new Object[]{key, set});
        } else {
            putStringSet("setting", key, set);
        }
    }

    /**
     * Removes the key only from "setting"; entries with the same key in other named files stay.
     */
    public static void remove(@NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17716")) {
            change.ipc$dispatch("17716", new Object[]{key});
        } else {
            remove("setting", key);
        }
    }

    /**
     * Clears the whole "setting" file; files named through the three-argument methods are left
     * alone.
     */
    public static void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17720")) {
            change.ipc$dispatch("17720", new Object[0]);
        } else {
            clear("setting");
        }
    }

    /**
     * If spLocalConfig() is null this returns false whatever defValue is; otherwise the provider
     * decides what a missing key yields.
     */
    public static boolean getBoolean(@NonNull String name, @NonNull String key, boolean defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17723")) {
            return ((Boolean) change.ipc$dispatch("17723", new Object[]{name, key, Boolean.valueOf(defValue)})).booleanValue();
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return false;
        }
        return iSpLocalConfig.getBoolean(name, key, defValue);
    }

    /**
     * Writes are dropped without notice when no provider exists, so a later read also falls back
     * to false rather than to the written value.
     */
    public static void putBoolean(@NonNull String name, @NonNull String key, boolean value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17727")) {
            change.ipc$dispatch("17727", new Object[]{name, key, Boolean.valueOf(value)});
            return;
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return;
        }
        iSpLocalConfig.putBoolean(name, key, value);
    }

    /**
     * Fallback without a provider is 0.0f, independent of defValue.
     */
    public static float getFloat(@NonNull String name, @NonNull String key, float defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17733")) {
            return ((Float) change.ipc$dispatch("17733", new Object[]{name, key, Float.valueOf(defValue)})).floatValue();
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return 0.0f;
        }
        return iSpLocalConfig.getFloat(name, key, defValue);
    }

    /**
     * The provider is fetched anew on each call; one set between two puts receives only the
     * second.
     */
    public static void putFloat(@NonNull String name, @NonNull String key, float value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17739")) {
            change.ipc$dispatch("17739", new Object[]{name, key, Float.valueOf(value)});
            return;
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return;
        }
        iSpLocalConfig.putFloat(name, key, value);
    }

    /**
     * Without a provider this returns 0; with one, name, key and defValue pass through in that
     * order, matching the patch argument array.
     */
    public static int getInt(@NonNull String name, @NonNull String key, int defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17757")) {
            return ((Integer) change.ipc$dispatch("17757", new Object[]{name, key, Integer.valueOf(defValue)})).intValue();
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return 0;
        }
        return iSpLocalConfig.getInt(name, key, defValue);
    }

    /**
     * Same drop-on-null rule as putBoolean; the int is boxed only for the patch array.
     */
    public static void putInt(@NonNull String name, @NonNull String key, int value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17761")) {
            change.ipc$dispatch("17761", new Object[]{name, key, Integer.valueOf(value)});
            return;
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return;
        }
        iSpLocalConfig.putInt(name, key, value);
    }

    /**
     * The literal 0 returned when the provider is null widens to 0L.
     */
    public static long getLong(@NonNull String name, @NonNull String key, long defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17765")) {
            return ((Long) change.ipc$dispatch("17765", new Object[]{name, key, Long.valueOf(defValue)})).longValue();
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return 0;
        }
        return iSpLocalConfig.getLong(name, key, defValue);
    }

    /**
     * No result tells the caller whether the value was stored or dropped for lack of a provider.
     */
    public static void putLong(@NonNull String name, @NonNull String key, long value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17846")) {
            change.ipc$dispatch("17846", new Object[]{name, key, Long.valueOf(value)});
            return;
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return;
        }
        iSpLocalConfig.putLong(name, key, value);
    }

    /**
     * Returns "" when there is no provider; a null result from the provider is passed on as null.
     */
    public static String getString(@NonNull String name, @NonNull String key, String defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17847")) {
            return (String) change.ipc$dispatch("17847", new Object[]{name, key, defValue});
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return "";
        }
        return iSpLocalConfig.getString(name, key, defValue);
    }

    /**
     * A null value is forwarded as given to the provider; this method does not treat it as a
     * removal.
     */
    public static void putString(@NonNull String name, @NonNull String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17850")) {
            change.ipc$dispatch("17850", new Object[]{name, key, value});
            return;
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return;
        }
        iSpLocalConfig.putString(name, key, value);
    }

    public static Set<String> getStringSet(@NonNull String name, @NonNull String key, Set<String> set) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17851")) {
            return (Set) change.ipc$dispatch("17851", new Object[]{name, key, set});
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            // A fresh HashSet is built on each provider-less call, so callers may change it
            // without affecting later results; the set argument is not used in this case.
            return new HashSet<>();
        }
        return iSpLocalConfig.getStringSet(name, key, set);
    }

    /**
     * The set is handed over without copying, so changes made to it by the caller after this call
     * are not guarded against here.
     */
    public static void putStringSet(@NonNull String name, @NonNull String key, Set<String> set) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17858")) {
            change.ipc$dispatch("17858", new Object[]{name, key, set});
            return;
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return;
        }
        iSpLocalConfig.putStringSet(name, key, set);
    }

    /**
     * Removes one key in the named file; nothing returned tells whether the key existed.
     */
    public static void remove(@NonNull String name, @NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17859")) {
            change.ipc$dispatch("17859", new Object[]{name, key});
            return;
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return;
        }
        iSpLocalConfig.remove(name, key);
    }

    /**
     * Clearing targets only the named file; a null provider makes this a no-op just like the
     * writers.
     */
    public static void clear(@NonNull String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17860")) {
            change.ipc$dispatch("17860", new Object[]{name});
            return;
        }
        ISpLocalConfig iSpLocalConfig = GarbetoInvoker.spLocalConfig();
        if (iSpLocalConfig == null) {
            return;
        }
        iSpLocalConfig.clear(name);
    }
}
