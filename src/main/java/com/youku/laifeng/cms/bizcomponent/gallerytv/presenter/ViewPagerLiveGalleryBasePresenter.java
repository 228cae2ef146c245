/*
 * Base presenter for a view-pager gallery. On the first init, it builds the pager adapter through
 * the subclass's createAdapter and attaches it to the view's pager. Each init clears the item
 * list, copies the component's items into it and hands the list to the adapter. The adapter and
 * list live across re-inits, so later init calls reuse the same adapter and refill it. The
 * onMessage here returns false.
 */
package com.youku.laifeng.cms.bizcomponent.gallerytv.presenter;

import android.content.Context;
import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.gallerytv.adapter.GalleryAdapterBase;
import com.youku.laifeng.cms.bizcomponent.gallerytv.contract.ViewPagerLiveGalleryContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ViewPagerLiveGalleryBasePresenter
        extends AbsPresenter<ViewPagerLiveGalleryContract.Model, ViewPagerLiveGalleryContract.View, ItemValueHolder>
        implements ViewPagerLiveGalleryContract.Presenter<ViewPagerLiveGalleryContract.Model, ItemValueHolder> {

    protected Context mContext;
    protected List<ItemValueHolder> dataList = new ArrayList<>();
    protected GalleryAdapterBase adapter;

    public ViewPagerLiveGalleryBasePresenter(String tag, String name, View view, IService service, String nodeKey) {
        super(tag, name, view, service, nodeKey);
        mContext = view.getContext();
    }

    @Override
    public void init(ItemValueHolder data) {
        super.init(data);
        dataList.clear();
        if (adapter == null) {
            adapter = createAdapter();
            mView.getViewPager().setAdapter(adapter);
        }
        // With no component, the list stays empty but setList is not called, so the adapter keeps
        // the list it was last given, which is this same cleared list.
        if (data.getComponent() != null) {
            dataList.addAll(data.getComponent().getItems());
            adapter.setList(dataList);
        }
    }

    @Override
    public boolean onMessage(String type, Map map) {
        if (mView != null && mView.getViewPager() == null) {
        }
        return false;
    }

    /**
     * Called only from the first init; the returned adapter is stored and reused for the
     * presenter's lifetime.
     */
    public abstract GalleryAdapterBase createAdapter();
}
