/*
 * Holds a list of delegate entries, each with a tag, description, class name and enable flag, as
 * Serializable beans that fastjson binds by property name. Every accessor first asks
 * AndroidInstantRuntime.support whether $ipChange takes over the call under that accessor's key.
 * If it does, the call goes to ipc$dispatch with the receiver and arguments and the field is not
 * touched; otherwise the field is read or written directly.
 */
package com.youku.arch.page;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class DelegateConfigure implements Serializable {
    /**
     * Static and transient, so one value is shared by all instances and left out of Java
     * serialization; its dispatch check runs before every accessor body.
     */
    private static transient IpChange $ipChange;

    private List<DelegatesBean> delegates;

    /**
     * Returns the stored list reference itself, so changes made through it are seen by this
     * object; null until set or bound.
     */
    public List<DelegatesBean> getDelegates() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53109")) {
            return (List) change.ipc$dispatch("53109", new Object[]{this});
        }
        return delegates;
    }

    public void setDelegates(List<DelegatesBean> delegates) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53112")) {
            change.ipc$dispatch("53112", new Object[]{this, delegates});
            return;
        }
        this.delegates = delegates;
    }

    public static class DelegatesBean implements Serializable {
        private static transient IpChange $ipChange;

        private String tag;
        private String desc;

        /**
         * The JSON key is class, which is a reserved word and cannot be a Java field name, so the
         * annotation maps that key onto classX when fastjson reads and writes.
         */
        @JSONField(name = "class")
        private String classX;

        /**
         * Defaults to false when the key is absent, since a boolean field starts false.
         */
        private boolean enable;

        public String getTag() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53022")) {
                return (String) change.ipc$dispatch("53022", new Object[]{this});
            }
            return tag;
        }

        public void setTag(String tag) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53028")) {
                change.ipc$dispatch("53028", new Object[]{this, tag});
                return;
            }
            this.tag = tag;
        }

        public String getDesc() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53036")) {
                return (String) change.ipc$dispatch("53036", new Object[]{this});
            }
            return desc;
        }

        public void setDesc(String desc) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53046")) {
                change.ipc$dispatch("53046", new Object[]{this, desc});
                return;
            }
            this.desc = desc;
        }

        public String getClassX() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53047")) {
                return (String) change.ipc$dispatch("53047", new Object[]{this});
            }
            return classX;
        }

        public void setClassX(String classX) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53048")) {
                change.ipc$dispatch("53048", new Object[]{this, classX});
                return;
            }
            this.classX = classX;
        }

        public boolean isEnable() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53049")) {
                return (Boolean) change.ipc$dispatch("53049", new Object[]{this});
            }
            return enable;
        }

        public void setEnable(boolean enable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53056")) {
                change.ipc$dispatch("53056", new Object[]{this, enable});
                return;
            }
            this.enable = enable;
        }
    }
}
