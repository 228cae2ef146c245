/*
 * Serializable configuration holding a list of pop-layer entries, each a plain bean of naming,
 * display and priority fields plus a free-form data map. AbsPoplayer reads an entry's showTime as
 * the layer's show event, while the other fields are only stored and returned here. Every getter
 * and setter first offers the call to a registered patch. Otherwise it just reads or writes its
 * field, so no value is validated, copied or defaulted.
 */
package com.youku.arch.v2.poplayer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.NoProguard;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

@NoProguard
public class PoplayerConfigure implements Serializable {
    /**
     * Static, so it is never part of the serialized form of a configure object.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Declared as the List interface, so serializing a configure succeeds only when the list
     * instance stored here is itself serializable. It is null until setPoplayers runs.
     */
    private List<PoplayersBean> poplayers;

    public List<PoplayersBean> getPoplayers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53457")) {
            return (List) change.ipc$dispatch("53457", new Object[]{this});
        }
        return poplayers;
    }

    public void setPoplayers(List<PoplayersBean> poplayers) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53460")) {
            change.ipc$dispatch("53460", new Object[]{this, poplayers});
            return;
        }
        this.poplayers = poplayers;
    }

    /**
     * One pop-layer entry. It has only the default constructor, so field values arrive through the
     * setters or through deserialization.
     */
    public static class PoplayersBean implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        private String name;
        /**
         * Returned unchanged by AbsPoplayer.getShowEvent, so this string is what a layer built
         * from this entry reports as its show event.
         */
        private String showTime;
        private String className;
        private String layoutName;
        private String anchorName;
        /**
         * A primitive int, so an entry whose priority was never set reports 0 rather than null.
         */
        private int priority;
        /**
         * Typed as HashMap, which is Serializable, but serializing the entry still fails if any
         * stored value is not serializable. It is null until setData runs.
         */
        private HashMap<String,Object> data;

        public String getName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53391")) {
                return (String) change.ipc$dispatch("53391", new Object[]{this});
            }
            return name;
        }

        public void setName(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53392")) {
                change.ipc$dispatch("53392", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public String getShowTime() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53393")) {
                return (String) change.ipc$dispatch("53393", new Object[]{this});
            }
            return showTime;
        }

        public void setShowTime(String showTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53394")) {
                change.ipc$dispatch("53394", new Object[]{this, showTime});
                return;
            }
            this.showTime = showTime;
        }

        public String getClassName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53395")) {
                return (String) change.ipc$dispatch("53395", new Object[]{this});
            }
            return className;
        }

        public void setClassName(String className) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53396")) {
                change.ipc$dispatch("53396", new Object[]{this, className});
                return;
            }
            this.className = className;
        }

        public String getLayoutName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53397")) {
                return (String) change.ipc$dispatch("53397", new Object[]{this});
            }
            return layoutName;
        }

        public void setLayoutName(String layoutName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53398")) {
                change.ipc$dispatch("53398", new Object[]{this, layoutName});
                return;
            }
            this.layoutName = layoutName;
        }

        public String getAnchorName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53399")) {
                return (String) change.ipc$dispatch("53399", new Object[]{this});
            }
            return anchorName;
        }

        public void setAnchorName(String anchorName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53400")) {
                change.ipc$dispatch("53400", new Object[]{this, anchorName});
                return;
            }
            this.anchorName = anchorName;
        }

        public int getPriority() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53401")) {
                // The patched result is unboxed from Integer, so a patch must return a non-null
                // Integer here.
                return (Integer) change.ipc$dispatch("53401", new Object[]{this});
            }
            return priority;
        }

        public void setPriority(int priority) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53402")) {
                change.ipc$dispatch("53402", new Object[]{this, priority});
                return;
            }
            this.priority = priority;
        }

        /**
         * Returns the stored map itself, so changes made by a caller are seen by every later
         * reader of this entry.
         */
        public HashMap<String,Object> getData() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53403")) {
                return (HashMap) change.ipc$dispatch("53403", new Object[]{this});
            }
            return data;
        }

        /**
         * Keeps the caller's map by reference, so later changes the caller makes to it show
         * through getData.
         */
        public void setData(HashMap<String,Object> data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53404")) {
                change.ipc$dispatch("53404", new Object[]{this, data});
                return;
            }
            this.data = data;
        }
    }
}
