/*
 * Component-level value built on ComponentValue, holding display text, images, a click action, two
 * extension maps, and follow and advert data. Its fields are public and can also be reached
 * through getters and setters. Each accessor first offers the call to the static $ipChange hook
 * and runs its own body only when AndroidInstantRuntime.support rejects the method's id.
 * isEnableNewline is the one accessor with logic: it turns the stored string flag into a boolean.
 */
package com.youku.arch.v2.pom;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.component.property.AdvertConfig;
import com.youku.arch.pom.item.property.FollowDTO;
import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.Icon;

import java.io.Serializable;
import java.util.Map;

public class BasicComponentValue extends ComponentValue {
    private static transient IpChange $ipChange;
    /**
     * 标题
     */
    public String title;
    /**
     * 副标题
     */
    @JSONField(alternateNames = {"subTitle", "subtitle"})
    public String subtitle;
    /**
     * icon
     */
    public Icon icon;
    /**
     * 描述，类别上映时间等
     */
    public String desc;
    /**
     * 图像占位 可能是图片 icon 头像
     */
    public String img;
    /**
     * 卡片action
     */
    public Action action;

    public String bgImg;


    public int scrollInterval;


    /**
     * String-valued extension map; extraExtend beside it holds Serializable values instead.
     */
    public Map<String, String> extend;

    public Map<String, Serializable> extraExtend;

    /**
     * Kept as the raw string from the data; isEnableNewline is what turns it into a boolean.
     */
    public String enableNewLine;
    public int hasReasonAction;

    /**
     * 贴纸
     */
    public String source;

    public AdvertConfig advertConfig;

    public FollowDTO follow;

    public BasicComponentValue() {
    }

    public BasicComponentValue(Node node) {
        super(node);
    }

    /**
     * A plain field read unless the hook takes the call; the other getters and setters below
     * follow the same shape.
     */
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57643")) {
            return (String)ipChange.ipc$dispatch("57643", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57659")) {
            ipChange.ipc$dispatch("57659", new Object[]{this, title});
        }
        else {
            this.title = title;
        }
    }

    /**
     * Because of the alternateNames on the field, fastjson fills subtitle from either a "subTitle"
     * or a "subtitle" key.
     */
    public String getSubtitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57689")) {
            return (String)ipChange.ipc$dispatch("57689", new Object[]{this});
        }
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57724")) {
            ipChange.ipc$dispatch("57724", new Object[]{this, subtitle});
        }
        else {
            this.subtitle = subtitle;
        }
    }

    public String getDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57733")) {
            return (String)ipChange.ipc$dispatch("57733", new Object[]{this});
        }
        return desc;
    }

    public void setDesc(String desc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57742")) {
            ipChange.ipc$dispatch("57742", new Object[]{this, desc});
        }
        else {
            this.desc = desc;
        }
    }

    public String getImg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57825")) {
            return (String)ipChange.ipc$dispatch("57825", new Object[]{this});
        }
        return img;
    }

    public void setImg(String img) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57918")) {
            ipChange.ipc$dispatch("57918", new Object[]{this, img});
        }
        else {
            this.img = img;
        }
    }

    public Action getAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58003")) {
            return (Action)ipChange.ipc$dispatch("58003", new Object[]{this});
        }
        return action;
    }

    public void setAction(Action action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58009")) {
            ipChange.ipc$dispatch("58009", new Object[]{this, action});
        }
        else {
            this.action = action;
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it show on this value.
     */
    public Map<String, String> getExtend() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58089")) {
            return (Map)ipChange.ipc$dispatch("58089", new Object[]{this});
        }
        return extend;
    }

    /**
     * Keeps the caller's map itself, so later changes the caller makes to it show here.
     */
    public void setExtend(Map<String, String> extend) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58098")) {
            ipChange.ipc$dispatch("58098", new Object[]{this, extend});
        }
        else {
            this.extend = extend;
        }
    }

    /**
     * True when the flag is "1" in any case, or when it parses as boolean true, which
     * Boolean.valueOf gives for "true" ignoring case. Examples: "1" and "TRUE" give true; "0",
     * "yes" and null give false.
     */
    public boolean isEnableNewline() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58126")) {
            return (Boolean)ipChange.ipc$dispatch("58126", new Object[]{this});
        }
        return "1".equalsIgnoreCase(enableNewLine) || Boolean.valueOf(enableNewLine);
    }

    /**
     * Stores the string unchanged; nothing checks it until isEnableNewline reads it.
     */
    public void setEnableNewline(String enableNewline) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58131")) {
            ipChange.ipc$dispatch("58131", new Object[]{this, enableNewline});
        }
        else {
            this.enableNewLine = enableNewline;
        }
    }
}
