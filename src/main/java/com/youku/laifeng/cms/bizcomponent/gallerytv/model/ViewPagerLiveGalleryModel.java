/*
 * Model side of the gallery contract: parseModel ignores the item it is given, so this model keeps
 * no state and presenters read the ItemValueHolder directly.
 */
package com.youku.laifeng.cms.bizcomponent.gallerytv.model;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.gallerytv.contract.ViewPagerLiveGalleryContract;

public class ViewPagerLiveGalleryModel extends AbsModel<ItemValueHolder> implements ViewPagerLiveGalleryContract.Model<ItemValueHolder> {
    @Override
    public void parseModel(ItemValueHolder data) {
    }
}
