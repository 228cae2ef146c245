/*
 * Copies title, action, icon and extend from a module's BasicModuleValue into private fields. It
 * sets a calendar flag when the first keyword's type is CALENDAR, compared ignoring case.
 */
package com.youku.laifeng.cms.bizcomponent.title.model;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicModuleValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.Icon;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.title.contract.LFCalendarTitleViewContract;

import java.util.Map;

public class LFCalendarTitleViewModel extends AbsModel<ItemValueHolder> implements LFCalendarTitleViewContract.Model<ItemValueHolder> {
    private Map<String, String> extend;
    private String title;
    private Action action;
    private Icon icon;
    private boolean calendar = false;

    @Override
    public void parseModel(ItemValueHolder data) {
        // Returns with every field untouched when the holder, its module or a BasicModuleValue
        // module property is missing.
        if (data == null
                || data.getModule() == null
                || !(data.getModule().getProperty() instanceof BasicModuleValue)) {
            return;
        }
        BasicModuleValue baseTitleVO = (BasicModuleValue) data.getModule().getProperty();
        if (baseTitleVO != null) {
            this.title = baseTitleVO.title;
            this.action = baseTitleVO.action;
            this.icon = baseTitleVO.icon;
            // Only keywords.get(0) is checked: for keyword types ["calendar", "x"] the flag
            // becomes true, for ["x", "CALENDAR"] it does not, and no later parse resets it to
            // false.
            if (baseTitleVO.keywords != null && baseTitleVO.keywords.size() > 0 && baseTitleVO.keywords.get(0) != null) {
                if ("CALENDAR".equalsIgnoreCase(baseTitleVO.keywords.get(0).type)) {
                    calendar = true;
                }
            }
            this.extend = baseTitleVO.extend;
        }
    }
}
