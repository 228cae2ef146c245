/*
 * Collapses a no-title item into a thin strip. init sets the render view's layout height to the
 * pixel size of dim_1, and updateConfig ignores its input. The two constructors differ only in
 * whether the base presenter gets a scene id or a service bean map.
 */
package com.youku.laifeng.cms.bizcomponent.title.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.title.contract.LFNoTitleViewContract;

import java.util.Map;

/**
 * Reads no model fields. It only forces the render view's height to the dim_1
 * dimension.
 */
public class LFNoTitlePresenter extends AbsPresenter<LFNoTitleViewContract.Model<ItemValueHolder>, LFNoTitleViewContract.View, ItemValueHolder> implements LFNoTitleViewContract.Presenter<LFNoTitleViewContract.Model<ItemValueHolder>, ItemValueHolder> {
    public LFNoTitlePresenter(String pageName, String pageId, View view, IService service, String sceneId) {
        super(pageName, pageId, view, service, sceneId);
    }


    public LFNoTitlePresenter(String pageName, String pageId, View view, IService service, Map serviceBeanMap) {
        super(pageName, pageId, view, service, serviceBeanMap);
    }

    @Override
    public void init(ItemValueHolder data) {
        super.init(data);
        if (null != mView && null != mView.getRenderView()) {
            View lineView = mView.getRenderView();
            ViewGroup.LayoutParams lineParams = lineView.getLayoutParams();
            // Params are reassigned only when the height differs. This avoids calling
            // setLayoutParams, which requests a new layout, on every rebind of an already sized
            // view.
            if (lineParams.height != mView.getRenderView().getResources().getDimensionPixelSize(R.dimen.dim_1)) {
                lineParams.height = mView.getRenderView().getResources().getDimensionPixelSize(R.dimen.dim_1);
                // Changing the height field alone would not re-layout the view; setLayoutParams
                // applies it.
                lineView.setLayoutParams(lineParams);
            }
        }
    }

    @Override
    public void updateConfig(Map configMap) {
        // nothing to configure
    }
}
