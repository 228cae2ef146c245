/*
 * Holds a serializable result made of a string array rew and two lists, aRank and uRank, of nested
 * WeekStartObject entries, each with a uid, a long num and the strings n, l, furl and link. Every
 * getter, setter and toString first asks AndroidInstantRuntime whether the static $ipChange hook
 * supports the method's key string. If it does, the call goes to ipc$dispatch with the receiver
 * and arguments packed into an Object array, and the normal body is skipped. getRewSelf joins rew
 * into one display string. Setters store the given reference as is, with no check or copy.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class WeekStartDetailObject implements Serializable {
    /**
     * Static and transient, so one hook serves all instances of this class and is never part of
     * the serialized state.
     */
    private static transient IpChange $ipChange;

    /**
     * Source of getRewSelf, which treats a null array like an empty one.
     */
    private String[] rew;
    private List<WeekStartObject> aRank;
    private List<WeekStartObject> uRank;

    public List<WeekStartObject> getaRank() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3198")) {
            // The dispatch result is cast unchecked: a non-List fails here with
            // ClassCastException, but a list of the wrong element type fails only later, when an
            // element is read.
            return (List<WeekStartObject>) change.ipc$dispatch("3198", new Object[]{this});
        }
        return aRank;
    }

    public void setaRank(List<WeekStartObject> aRank) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3212")) {
            change.ipc$dispatch("3212", new Object[]{this, aRank});
            return;
        }
        this.aRank = aRank;
    }

    public List<WeekStartObject> getuRank() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3238")) {
            return (List<WeekStartObject>) change.ipc$dispatch("3238", new Object[]{this});
        }
        return uRank;
    }

    public void setuRank(List<WeekStartObject> uRank) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3252")) {
            change.ipc$dispatch("3252", new Object[]{this, uRank});
            return;
        }
        this.uRank = uRank;
    }

    /**
     * Joins rew items with ';' and a newline between them and '。' after the last, e.g. {"a","b"}
     * gives "a;\nb。" and {"a"} gives "a。". A null or empty array gives "", and a null element is
     * appended as the text "null".
     */
    public String getRewSelf() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3261")) {
            return (String) change.ipc$dispatch("3261", new Object[]{this});
        }
        StringBuffer sb = new StringBuffer();
        if (rew != null) {
            for (int i = 0; i < rew.length; i++) {
                sb.append(rew[i]);
                // The last index gets the closing mark instead of the separator, so the result
                // never ends in ';'.
                if (i == rew.length - 1) {
                    sb.append("。");
                } else {
                    sb.append(";\n");
                }
            }
        }

        return sb.toString();
    }

    public String[] getRew() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3280")) {
            return (String[]) change.ipc$dispatch("3280", new Object[]{this});
        }
        return rew;
    }

    public void setRew(String[] rew) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3290")) {
            change.ipc$dispatch("3290", new Object[]{this, rew});
            return;
        }
        this.rew = rew;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3307")) {
            return (String) change.ipc$dispatch("3307", new Object[]{this});
        }
        // Arrays.toString prints rew's contents, or "null" for a null array; standard list
        // implementations print each entry through WeekStartObject.toString.
        return "WeekStartDetailObject{" +
                "rew=" + Arrays.toString(rew) +
                ", aRank=" + aRank +
                ", uRank=" + uRank +
                '}';
    }

    /**
     * Also Serializable, so the lists serialize along with the outer object. It has its own static
     * $ipChange, separate from the outer class's hook.
     */
    public static class WeekStartObject implements Serializable {
        private static transient IpChange $ipChange;

        private String uid;
        private long num;
        private String n;
        private String l;
        private String furl;
        private String link;

        /**
         * Leaves every string null and num at 0, so the setters are needed to fill it.
         */
        public WeekStartObject() {}

        /**
         * Sets every field except link, which stays null until setLink is called.
         */
        public WeekStartObject(String uid, long num, String n, String l, String furl) {
            this.uid = uid;
            this.num = num;
            this.n = n;
            this.l = l;
            this.furl = furl;
        }

        public String getUid() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "2907")) {
                return (String) change.ipc$dispatch("2907", new Object[]{this});
            }
            return uid;
        }

        public void setUid(String uid) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "2912")) {
                change.ipc$dispatch("2912", new Object[]{this, uid});
                return;
            }
            this.uid = uid;
        }

        public String getN() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "2928")) {
                return (String) change.ipc$dispatch("2928", new Object[]{this});
            }
            return n;
        }

        public void setN(String n) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "2946")) {
                change.ipc$dispatch("2946", new Object[]{this, n});
                return;
            }
            this.n = n;
        }

        public String getL() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "2981")) {
                return (String) change.ipc$dispatch("2981", new Object[]{this});
            }
            return l;
        }

        public void setL(String l) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "2984")) {
                change.ipc$dispatch("2984", new Object[]{this, l});
                return;
            }
            this.l = l;
        }

        public long getNum() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "3006")) {
                // The dispatch result comes back boxed and is unboxed from Long, so a null result
                // would throw NullPointerException here.
                return (Long) change.ipc$dispatch("3006", new Object[]{this});
            }
            return num;
        }

        public void setNum(long num) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "3041")) {
                // num is autoboxed to Long to fit into the Object array.
                change.ipc$dispatch("3041", new Object[]{this, num});
                return;
            }
            this.num = num;
        }

        public String getFurl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "3074")) {
                return (String) change.ipc$dispatch("3074", new Object[]{this});
            }
            return furl;
        }

        public void setFurl(String furl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "3126")) {
                change.ipc$dispatch("3126", new Object[]{this, furl});
                return;
            }
            this.furl = furl;
        }

        public String getLink() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "3132")) {
                return (String) change.ipc$dispatch("3132", new Object[]{this});
            }
            return link;
        }

        public void setLink(String link) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "3143")) {
                change.ipc$dispatch("3143", new Object[]{this, link});
                return;
            }
            this.link = link;
        }

        @Override
        public String toString() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "3178")) {
                return (String) change.ipc$dispatch("3178", new Object[]{this});
            }
            // String fields are wrapped in single quotes and num is not; a null string shows as
            // 'null' inside the quotes.
            return "WeekStartObject{" +
                    "uid='" + uid + '\'' +
                    ", n='" + n + '\'' +
                    ", l='" + l + '\'' +
                    ", num=" + num +
                    ", furl='" + furl + '\'' +
                    ", link='" + link + '\'' +
                    '}';
        }
    }
}
