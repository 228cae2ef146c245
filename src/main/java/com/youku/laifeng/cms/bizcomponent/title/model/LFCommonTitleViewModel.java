/*
 * Reads section-title data from two parts of one ItemValueHolder: the item property, kept only as
 * a title fallback, and the module property, which supplies most fields plus extend and the title
 * image. The getters read stored fields, so parseModel must run first. getTitle prefers the module
 * title, and getTextImgItem takes the first keyword.
 */
package com.youku.laifeng.cms.bizcomponent.title.model;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.BasicModuleValue;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.Icon;
import com.youku.arch.v2.pom.property.TextItem;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.title.contract.LFCommonTitleViewContract;

import java.util.List;
import java.util.Map;

public class LFCommonTitleViewModel extends AbsModel<ItemValueHolder> implements LFCommonTitleViewContract.Model<ItemValueHolder> {

    private String title;

    private Action action;
    private Icon icon;
    private String subtitle;
    private String titleShow;
    private TextItem textImgItem;
    private List<TextItem> keywords;
    private boolean deletable;
    private BasicItemValue itemValue;
    private BasicModuleValue moduleValue;

    @Override
    public void parseModel(ItemValueHolder data) {
        if (data != null) {
            // The item value is captured before the module check, so it is kept even when the
            // module part is absent, and getTitle can still fall back to it.
            if (data.getProperty() instanceof BasicItemValue) {
                this.itemValue = (BasicItemValue) data.getProperty();
            }
        }

        // Without a BasicModuleValue, the module-backed fields keep earlier values or stay null.
        // getExtend and getTitleImg then return null unless an earlier parse set moduleValue.
        if (data == null
                || data.getModule() == null
                || !(data.getModule().getProperty() instanceof BasicModuleValue)) {
            return;
        }
        moduleValue = (BasicModuleValue) data.getModule().getProperty();
        if (moduleValue != null) {
            this.title = moduleValue.title;
            this.action = moduleValue.action;
            this.titleShow = moduleValue.titleShow;

            this.icon = moduleValue.icon;
            this.keywords = moduleValue.keywords;
            this.deletable = moduleValue.deletable;
            this.subtitle = moduleValue.subtitle;
        }

    }

    @Override
    public Action getAction() {
        return this.action;
    }

    @Override
    public String getTitle() {
        // Fall back to the item's title when the module has none
        if (this.title == null && itemValue != null) {
            return itemValue.title;
        }
        return this.title;
    }

    @Override
    public Icon getIcon() {
        return this.icon;
    }

    @Override
    public Map<String, String> getExtend() {
        return moduleValue != null ? moduleValue.extend : null;
    }

    @Override
    public TextItem getTextImgItem() {
        // Only index 0 counts: keywords [null, k] returns null. A non-null first keyword is also
        // stored in textImgItem before it is returned.
        if (this.keywords != null
                && this.keywords.size() > 0
                && this.keywords.get(0) != null) {
            textImgItem = this.keywords.get(0);
            return textImgItem;
        } else {
            return null;
        }
    }

    @Override
    public String getTitleImg() {
        return moduleValue != null ? moduleValue.titleImg : null;
    }
}
