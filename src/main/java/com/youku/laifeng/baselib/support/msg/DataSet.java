/*
 * Key-value bag with an optional receiver object attached. put accepts keys of any type, while
 * get(Class, String) returns a value only when it is an instance of the requested type; every
 * typed getter is built on that lookup and falls back to null, 0, false or a caller default when
 * the key is absent or the stored value has another type. recycle empties both the receiver and
 * the map, so one instance can be reused for a new payload.
 */
package com.youku.laifeng.baselib.support.msg;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;

public class DataSet implements Serializable{

    /**
     * When non-null, every method below forwards its call to ipc$dispatch with a signature string
     * and its arguments, and returns that result instead of running its own body; each method
     * reads the volatile field once into a local so the check and the call see the same value.
     */
    public transient  static volatile IpChange $ipChange;

    /**
     * Null until setReciver is called, and reset to null by recycle.
     */
    private Object reciver;

    public Object getReciver() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("getReciver.()Ljava/lang/Object;", new Object[]{this});
        }

        return reciver;
    }

    public void setReciver(Object reciver) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setReciver.(Ljava/lang/Object;)V", new Object[]{this, reciver});
            return;
        }

        this.reciver = reciver;
    }

    /**
     * Keys can be any object, but every getter looks up by String, so a value stored with put(2,
     * x) is not found by get("2") because Integer 2 never equals "2".
     */
    private HashMap<Object, Object> data = new HashMap<>();

    public void put(Object key, Object value) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("put.(Ljava/lang/Object;Ljava/lang/Object;)V", new Object[]{this, key, value});
            return;
        }

        data.put(key, value);
    }

    public <T> T get(Class<T> type, String key) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("get.(Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, type, key});
        }

        // A stored value whose type does not match the request yields null: for a stored Integer
        // 5, get(Integer.class, "k") returns 5 but get(Long.class, "k") returns null. Passing a
        // primitive class such as int.class never matches, because isInstance is false for
        // primitive types.
        Object o = data.get(key);
        if (o != null) {
            if (o.getClass() == type || type.isInstance(o)) {
                return (T) o;
            }
        }
        return null;
    }

    public Object get(String key) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("get.(Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, key});
        }

        return data.get(key);
    }

    public void recycle() {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recycle.()V", new Object[]{this});
            return;
        }

        // Both must be cleared so a reused instance carries neither the old target nor stale keys.
        reciver = null;
        data.clear();
    }

    public String getString(String key) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getString.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, key});
        }

        // Gives null for a missing key and also for a non-String value; a stored Integer is not
        // converted to text.
        String s = get(String.class, key);
        return s != null ? s : null;
    }

    public int getInt(String key) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getInt.(Ljava/lang/String;)I", new Object[]{this, key})).intValue();
        }

        // Only a boxed Integer counts here: after put("k", 5L) the value is a Long, so getInt("k")
        // returns 0.
        Integer i = get(Integer.class, key);
        return i != null ? i : 0;
    }

    public int getInt(String key, int defaultValue) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getInt.(Ljava/lang/String;I)I", new Object[]{this, key, new Integer(defaultValue)})).intValue();
        }

        // Same Integer-only match as getInt(String), but a miss returns defaultValue instead of 0.
        Integer i = get(Integer.class, key);
        return i != null ? i : defaultValue;
    }

    public float getFloat(String key) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getFloat.(Ljava/lang/String;)F", new Object[]{this, key})).floatValue();
        }

        // A double literal boxes to Double, not Float, so after put("k", 1.5) getFloat("k")
        // returns 0f; only a stored Float matches.
        Float i = get(Float.class, key);
        return i != null ? i : 0f;
    }

    public float getFloat(String key, float defaultValue) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getFloat.(Ljava/lang/String;F)F", new Object[]{this, key, new Float(defaultValue)})).floatValue();
        }

        Float i = get(Float.class, key);
        return i != null ? i : defaultValue;
    }

    public long getLong(String key) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getLong.(Ljava/lang/String;)J", new Object[]{this, key})).longValue();
        }

        // Only a stored Long matches: after put("k", 5) the value is an Integer, so getLong("k")
        // returns 0.
        Long i = get(Long.class, key);
        return i != null ? i : 0l;
    }

    public boolean getBoolean(String key) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("getBoolean.(Ljava/lang/String;)Z", new Object[]{this, key})).booleanValue();
        }

        // Returns false both when the key is missing and when the value is not a Boolean, so a
        // stored false cannot be told apart from absence.
        Boolean i = get(Boolean.class, key);
        return i != null ? i : false;
    }

    public String[] getStringArray(String key) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String[]) ipChange.ipc$dispatch("getStringArray.(Ljava/lang/String;)[Ljava/lang/String;", new Object[]{this, key});
        }

        // Matches only String[] instances; an Object[] holding strings fails isInstance and yields
        // null.
        String[] s = get(String[].class, key);
        return s != null ? s : null;
    }
}
