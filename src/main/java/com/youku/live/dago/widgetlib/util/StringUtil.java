/*
 * Null-tolerant string helpers: an emptiness test, a splitter built on it, and joining of elements
 * with a separator. The Collection form of join handles only a null collection and otherwise hands
 * its iterator to the Iterator form, which does the work.
 */
package com.youku.live.dago.widgetlib.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.Iterator;

public class StringUtil {
    private static transient IpChange $ipChange;

    /**
     * Only null or zero length counts as empty; a string of spaces such as " " is not empty.
     */
    public static boolean isEmpty(CharSequence str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37162")) {
            return ((Boolean) ipChange.ipc$dispatch("37162", new Object[]{str})).booleanValue();
        } else if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null or empty input gives null rather than an empty array. The separator is a regular
     * expression, so str2Arr("a.b", ".") returns an empty array, because every character matches
     * and trailing empty strings are dropped.
     */
    public static String[] str2Arr(String str, String split) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37163")) {
            return (String[]) ipChange.ipc$dispatch("37163", new Object[]{str, split});
        } else if (!isEmpty(str)) {
            return str.split(split);
        } else {
            return null;
        }
    }

    public static String join(Collection collection, String separator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37164")) {
            return (String) ipChange.ipc$dispatch("37164", new Object[]{collection, separator});
        } else if (collection == null) {
            return "";
        } else {
            return join(collection.iterator(), separator);
        }
    }

    public static String join(Iterator iterator, String separator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37165")) {
            return (String) ipChange.ipc$dispatch("37165", new Object[]{iterator, separator});
        } else if (iterator == null) {
            return null;
        } else {
            if (!iterator.hasNext()) {
                return "";
            }
            Object first = iterator.next();
            // A single element is returned through toString without building a buffer.
            if (!iterator.hasNext()) {
                if (first != null) {
                    return first.toString();
                }
                return "";
            }
            StringBuffer buf = new StringBuffer(256);
            if (first != null) {
                buf.append(first);
            }
            // Null elements add nothing, but their separators stay, so [a, null, b] with "," gives
            // "a,,b"; a null separator joins the elements with nothing between them.
            while (iterator.hasNext()) {
                if (separator != null) {
                    buf.append(separator);
                }
                Object obj = iterator.next();
                if (obj != null) {
                    buf.append(obj);
                }
            }
            return buf.toString();
        }
    }
}
