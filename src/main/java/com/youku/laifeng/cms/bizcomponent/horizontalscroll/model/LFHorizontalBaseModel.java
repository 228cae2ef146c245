/*
 * Reads a horizontal card's header from the component and module properties of the bound item.
 * parseModel fills the fields once per bind, and the three getters return them. It decides title
 * visibility by comparing the component title with the module title, so the same heading is not
 * shown twice.
 */
package com.youku.laifeng.cms.bizcomponent.horizontalscroll.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicComponentValue;
import com.youku.arch.v2.pom.BasicModuleValue;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.horizontalscroll.contract.LFHorizontalBaseContract;

import java.util.Map;

public class LFHorizontalBaseModel extends AbsModel<ItemValueHolder> implements LFHorizontalBaseContract.Model<ItemValueHolder> {

    private static transient IpChange $ipChange;
    private String titleName;
    private String iconUrl;
    private String moduleTitle;
    private boolean showTitle;
    private Map<String, String> componentExtend;
    private BasicModuleValue moduleValue;
    @Override
    public void parseModel(ItemValueHolder data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23106")) {
            ipChange.ipc$dispatch("23106", new Object[]{this, data});
            return;
        }
        // The component property is cast to BasicComponentValue, both for its extend map and its
        // JSON data, so a component with any other property type fails here.
        if (data.getComponent().getProperty() != null) {
            componentExtend = ((BasicComponentValue) data.getComponent().getProperty()).getExtend();
            JSONObject jsonObject = ((BasicComponentValue) data.getComponent().getProperty()).data;
            if (jsonObject != null) {
                // Each key is read only when present. When a later bind lacks "componentTitle" or
                // "componentIcon", the value from the previous bind stays in the field.
                if (jsonObject.containsKey("componentTitle"))
                    titleName = jsonObject.getString("componentTitle");
                if (jsonObject.containsKey("componentIcon"))
                    this.iconUrl = jsonObject.getString("componentIcon");
            }
        }
        // The module title is only taken from a BasicModuleValue property. Otherwise moduleTitle
        // keeps its earlier value, or stays null.
        if (data != null && data.getModule() != null && data.getModule().getProperty() instanceof BasicModuleValue) {
            moduleValue = (BasicModuleValue) data.getModule().getProperty();
            if (moduleValue != null) {
                moduleTitle = moduleValue.title;
            }
        }
        // temp marks the case where the module already shows the same heading. It stays false when
        // the module title is empty.
        boolean temp = false;
        if (!TextUtils.isEmpty(moduleTitle)) {
            temp = moduleTitle.equals(titleName);
        }
        // The title shows only when it is non-empty and differs from the module title. For
        // example, "Hot" against module "Hot" gives false, "Hot" against an empty module title
        // gives true, and an empty title gives false.
        showTitle = !(temp || TextUtils.isEmpty(titleName));
    }

    @Override
    public String getTitleName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23157") ? (String) ipChange.ipc$dispatch("23157", new Object[]{this}) : titleName;
    }

    @Override
    public String getIconUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23201") ? (String) ipChange.ipc$dispatch("23201", new Object[]{this}) : iconUrl;
    }

    @Override
    public boolean isShowTitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23219") ? ((Boolean) ipChange.ipc$dispatch("23219", new Object[]{this})).booleanValue() : showTitle;
    }
}
