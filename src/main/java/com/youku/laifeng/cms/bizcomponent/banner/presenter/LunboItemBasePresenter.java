/*
 * Base presenter for carousel items: it sets the view's corner radius from getItemSpacing, loads
 * the item image with a placeholder and binds exposure tracking in init, forwards scroll-idle and
 * cell-video messages to onScrollIdle and the view, and dispatches the item action in doAction.
 * Subclasses adjust it through getItemSpacing, getPlaceholderColor, initData and onScrollIdle.
 */
package com.youku.laifeng.cms.bizcomponent.banner.presenter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.banner.contract.LunboItemContract;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.TrackerUtils;

import java.util.Map;

/**
 * lunbo base presenter
 */
public abstract class LunboItemBasePresenter<V extends LunboItemContract.View> extends AbsPresenter<LunboItemContract.Model, V, ItemValueHolder> implements LunboItemContract.Presenter<LunboItemContract.Model, ItemValueHolder> {

    protected Context mContext;


    public LunboItemBasePresenter(String eventId, String instanceGuid, View renderView, IService service, String nodeKey) {
        super(eventId, instanceGuid, renderView, service, nodeKey);
        mContext = renderView.getContext();
        // The overridable getItemSpacing is called from the constructor, so overrides must not
        // depend on subclass fields, which are not yet initialised at this point.
        mView.setRadius(getItemSpacing());
    }

    public LunboItemBasePresenter(String eventId, String instanceGuid, View renderView, IService service, Map params) {
        super(eventId, instanceGuid, renderView, service, params);
        //已提前触发构造函数，就不需要再调一遍
        if (null == params || !Boolean.TRUE.equals(params.get("IPresenterCreator.inAdvance"))){
            mContext = renderView.getContext();
            mView.setRadius(getItemSpacing());
        }
    }

    /**
     * 设置半径
     *
     * @return radius
     */
    protected int getItemSpacing() {
        return 5;
    }


    @Override
    public void init(ItemValueHolder data) {
        super.init(data);
        // Runs on every init, so subclass data setup is repeated each time the presenter is
        // rebound.
        initData();

        if (mView != null && mModel != null) {
            String url = mModel.getImageUrl();
            mView.setImageWithPlaceholder(url, getPlaceholderColor());

            // Tracking parameters are built from the holder data and bound to the render view
            // under the all_tracker key.
            final Map<String, String> maps = TrackerUtils.getTrackerParams(mData);
            bindAutoTracker(mView.getRenderView(), maps, "all_tracker");
        }
    }

    /**
     * 首页滚动结束
     */
    public void onScrollIdle() {

    }

    /**
     * 相关数据初始化，重新初始化的时候也会调用
     */
    protected void initData() {
    }

    @Override
    public boolean onMessage(String eventType, Map message) {
        switch (eventType) {
            case "kubus://fragment/notification/on_fragment_recyclerview_scroll_idle":
                onScrollIdle();
                break;
            case "request_cell_video_card":
                mView.onCellVideoRequest(message);
                break;
        }
        // Returns false whatever the event; unrecognised event types are ignored.
        return false;
    }

    /**
     * 配置变化
     */
    @Override
    public void updateConfig(Map map) {
    }

    protected int getPlaceholderColor() {
        return R.color.ykn_primary_fill_color;
    }

    @Override
    public void doAction() {
        if(mModel != null && mModel.getItemValue() != null){
            // Does nothing without a model or item value; otherwise the action goes through the
            // service with this node's key.
            ActionDispatcher.dispatch(mService, mModel.getItemValue().action, nodeKey);
        }
    }

    @Override
    public void updateView(String instanceGuid, View data) {
        super.updateView(instanceGuid, data);
        if (null != data) {
            mContext = data.getContext();
            mView.setRadius(getItemSpacing());
        }
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable bitmapDrawable) {
    }
}
