/*
 * Serializable value for one impression entry, holding an id, a text, a count and a
 * remaining-count for the UI. Equality and hashing use only id and name, so two entries that
 * differ only in count or mUiLeftCount compare equal and share a hash. Each overridden method
 * first offers its call to the static $ipChange hook.
 */
package com.youku.crazytogether.app.modules.user.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class AnchorImpressionInfo implements Serializable {
    /**
     * When set, and when it reports support for a method's key, this hook takes the call through
     * ipc$dispatch, and its result replaces the method body; as a static transient field it is
     * never serialized.
     */
    private static transient IpChange $ipChange;
    /**
     * ID
     */
    public int id;
    /**
     * 印象内容
     */
    public String name;
    /**
     * 印象人数
     */
    public int count;
    /**
     * 界面剩余次数
     */
    public int mUiLeftCount;

    public AnchorImpressionInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public AnchorImpressionInfo(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public AnchorImpressionInfo() {
    }


    /**
     * A null name equals only another null name, and the getClass check keeps instances of
     * subclasses unequal.
     */
    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15352")) {
            return (Boolean) change.ipc$dispatch("15352", new Object[]{this, o});
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnchorImpressionInfo that = (AnchorImpressionInfo) o;

        if (id != that.id) return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    /**
     * Example: id 3 with name hash h gives 31*3 + h = 93 + h, and a null name adds 0, giving 93.
     */
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15365")) {
            return (Integer) change.ipc$dispatch("15365", new Object[]{this});
        }
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    /**
     * mUiLeftCount is left out of this text.
     */
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15370")) {
            return (String) change.ipc$dispatch("15370", new Object[]{this});
        }
        return "AnchorImpressionInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", count=" + count +
                '}';
    }


}
