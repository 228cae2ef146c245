/*
 * Model for the carousel list; parseModel only writes a log line and keeps nothing from the
 * holder, so the model has no state.
 */
package com.youku.laifeng.cms.bizcomponent.banner.model;

import android.util.Log;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsModel;
import com.youku.laifeng.cms.bizcomponent.banner.contract.LunboListContract;

public class LunboListModel extends AbsModel<ItemValueHolder> implements LunboListContract.Model<ItemValueHolder> {

    @Override
    public void parseModel(ItemValueHolder data) {
        Log.e("fornia","cms banner LunboListModel");
    }
}
