/*
 * Holds one serializable setting row: a subject, a description, a type string and flags for
 * clicking, showing and gender setting. Each setter and override first asks the runtime whether a
 * replacement is registered under its own id. If one is, it passes the receiver and arguments to
 * it and returns its result. Otherwise it runs its plain body.
 */
package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.c.b;

import java.io.Serializable;
import java.util.Map;

public class CommonItem extends BaseSettingItem<CommonItem> implements Serializable {
    /**
     * Static and transient, so the dispatch hook is shared by all instances and is never written
     * out when an item is serialized.
     */
    private static transient IpChange $ipChange;
    public String desc;
    public boolean genderSetFlag = false;
    public String subject;
    public String type;
    /**
     * Only clickable starts true; genderSetFlag and canShow start false until their setters run.
     */
    public boolean clickable = true;
    public boolean canShow;

    public CommonItem() {
    }

    /**
     * Leaves type null and every flag at its default.
     */
    public CommonItem(String subject, String desc) {
        this.subject = subject;
        this.desc = desc;
    }

    public void setClickable(boolean clickable) {
        IpChange ipChange = $ipChange;
        // The dispatch branch replaces the whole body, so the field is not assigned when a
        // replacement handles the call.
        if (AndroidInstantRuntime.support(ipChange, "26018")) {
            ipChange.ipc$dispatch("26018", new Object[]{this, clickable});
        } else {
            this.clickable = clickable;
        }
    }

    public void setType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26024")) {
            ipChange.ipc$dispatch("26024", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    public void setGenderSetFlag(boolean genderSetFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26027")) {
            ipChange.ipc$dispatch("26027", new Object[]{this, genderSetFlag});
        } else {
            this.genderSetFlag = genderSetFlag;
        }
    }

    public void setCanShow(boolean canShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26033")) {
            ipChange.ipc$dispatch("26033", new Object[]{this, canShow});
        } else {
            this.canShow = canShow;
        }
    }

    @Override
    public int type(b factory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26035")) {
            return (Integer) ipChange.ipc$dispatch("26035", new Object[]{this, factory});
        }
        // The view type is left to the passed-in object, which receives this item itself.
        return factory.a(this);
    }

    @Override
    public CommonItem parsingItemData(Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26041")) {
            return (CommonItem) ipChange.ipc$dispatch("26041", new Object[]{this, map});
        }
        return null;
    }

    @Override
    public String getItemSubType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26045")) {
            return (String) ipChange.ipc$dispatch("26045", new Object[]{this});
        }
        // The subject doubles as the sub-type, so items with equal subjects report the same
        // sub-type, and it is null when no subject was given.
        return this.subject;
    }
}
