/*
 * Holds one module's value: request and report data, header display fields such as title,
 * subtitle, icon, action and keywords, and two free-form extension maps. Each accessor first asks
 * AndroidInstantRuntime whether the static $ipChange hook supports its key. If it does, the call
 * goes to ipc$dispatch with the receiver and any argument, and the field is neither read nor
 * written in that method. Otherwise the accessor reads or assigns the public field directly, so
 * accessors and direct field use see the same state only while no dispatch takes place.
 */
package com.youku.arch.v2.pom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.Icon;
import com.youku.arch.v2.pom.property.TextItem;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BasicModuleValue extends ModuleValue {
    /**
     * Static and transient, so every instance shares one hook and Java serialization skips it;
     * every accessor below consults it before touching a field.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public String apiName;
    public String bizContext;
    public String bizKey;
    public boolean deletable;
    public Map<String, String> extend;
    /**
     * Unlike extend, whose values are plain strings, this map takes any Serializable value.
     */
    public Map<String, Serializable> extraExtend;
    public String nodeKey;
    public int reportIndex;
    public Map<String, String> reqParams;
    public String session;
    public int weexTypeId;
    public String mscode;
    public long moduleId;
    public String title;
    public Icon icon;
    public String subtitle;
    public String titleShow;
    public TextItem textImgItem;
    public Action action;
    public List<TextItem> keywords;
    public boolean isHiddenHeader;
    public String shopWindowAd;
    public String titleImg;
    /**
     * Starts at -1 while the other int fields start at 0, so a value never assigned can be told
     * apart from an explicit 0.
     */
    public int moduleTitleType = -1;

    public BasicModuleValue() {
    }

    /**
     * Only hands the node to ModuleValue's constructor; no field declared in this class is filled
     * here.
     */
    public BasicModuleValue(Node node) {
        super(node);
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        // The cast of the dispatch result is unchecked at compile time, so a result of another
        // type fails here with ClassCastException.
        return AndroidInstantRuntime.support(ipChange,"57622") ? (String) ipChange.ipc$dispatch("57622",new Object[]{this}) : this.title;
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        // On dispatch the method returns early, so the title field keeps its old value.
        if (AndroidInstantRuntime.support(ipChange,"57679")){
            ipChange.ipc$dispatch("57679",new Object[]{this,title});
            return;
        }
        this.title = title;
    }

    public Icon getIcon() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"57698") ? (Icon) ipChange.ipc$dispatch("57698",new Object[]{this}) : this.icon;
    }

    public void setIcon(Icon icon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57716")){
            ipChange.ipc$dispatch("57716",new Object[]{this,icon});
            return;
        }
        this.icon = icon;
    }

    public String getTitleShow() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"57745") ? (String) ipChange.ipc$dispatch("57745",new Object[]{this}) : this.titleShow;
    }

    public void setTitleShow(String titleShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57753")){
            ipChange.ipc$dispatch("57753",new Object[]{this,titleShow});
            return;
        }
        this.titleShow = titleShow;
    }

    public TextItem getTextImgItem() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"57772") ? (TextItem) ipChange.ipc$dispatch("57772",new Object[]{this}) : this.textImgItem;
    }

    public void setTextImgItem(TextItem textImgItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57795")){
            ipChange.ipc$dispatch("57795",new Object[]{this,textImgItem});
            return;
        }
        this.textImgItem = textImgItem;
    }

    public boolean isDeletable() {
        IpChange ipChange = $ipChange;
        // The dispatch result is unboxed from Boolean, so a null result would throw
        // NullPointerException here.
        return AndroidInstantRuntime.support(ipChange,"57839") ? (Boolean) ipChange.ipc$dispatch("57839",new Object[]{this}) : this.deletable;
    }

    public void setDeletable(boolean deletable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57852")){
            ipChange.ipc$dispatch("57852",new Object[]{this,deletable});
            return;
        }
        this.deletable = deletable;
    }

    public Action getAction() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"57886") ? (Action) ipChange.ipc$dispatch("57886",new Object[]{this}) : this.action;
    }

    public void setAction(Action action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57894")){
            ipChange.ipc$dispatch("57894",new Object[]{this,action});
            return;
        }
        this.action = action;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this value's keywords.
     */
    public List<TextItem> getKeyWords() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"57899") ? (List<TextItem>) ipChange.ipc$dispatch("57899",new Object[]{this}) : this.keywords;
    }

    public void setKeyWords(List<TextItem> keywords) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57929")){
            ipChange.ipc$dispatch("57929",new Object[]{this,keywords});
            return;
        }
        this.keywords = keywords;
    }


    /**
     * Returns the stored map itself; entries a caller adds or removes show up in this value.
     */
    public Map<String, String> getExtend() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"57954") ? (Map<String, String>) ipChange.ipc$dispatch("57954",new Object[]{this}) : this.extend;
    }

    public void setExtend(Map<String, String> extend) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57963")){
            ipChange.ipc$dispatch("57963",new Object[]{this,extend});
            return;
        }
        this.extend = extend;
    }

    public Map<String, Serializable> getExtraExtend() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"57966") ? (Map<String, Serializable>) ipChange.ipc$dispatch("57966",new Object[]{this}) : this.extraExtend;
    }

    /**
     * Stores the given map reference without copying it, so later changes by the caller are shared
     * with this value.
     */
    public void setExtraExtend(Map<String, Serializable> extraExtend) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"57977")) {
            ipChange.ipc$dispatch("57977",new Object[]{this,extraExtend});
            return;
        }
        this.extraExtend = extraExtend;
    }
}
