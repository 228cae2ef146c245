/*
 * Fills the official recommend card's view from its model on init and binds auto tracking built
 * from the item data. The presenter also acts as the card's click listener and dispatches the
 * model's action through the service with this node's key.
 */
package com.youku.laifeng.cms.bizcomponent.officialrecommend.presenter;

import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.officialrecommend.contract.LFHorizontalOfficialRecommendContract;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.TrackerUtils;

public class LFHorizontalOfficialRecommendPresenter extends AbsPresenter<LFHorizontalOfficialRecommendContract.Model,LFHorizontalOfficialRecommendContract.View,ItemValueHolder>
        implements LFHorizontalOfficialRecommendContract.Presenter<LFHorizontalOfficialRecommendContract.Model,ItemValueHolder>, View.OnClickListener {

    public LFHorizontalOfficialRecommendPresenter(String pageName, String pageSpm, android.view.View view, IService service, String nodeKey) {
        super(pageName, pageSpm, view, service, nodeKey);
        if(view!=null){
            // Registering in the constructor makes the whole card view clickable before init has
            // supplied any data.
            view.setOnClickListener(this);
        }
    }

    @Override
    public void init(ItemValueHolder data) {
        super.init(data);
        if(mView!=null&&mModel!=null){
            LFHorizontalOfficialRecommendContract.Model model = mModel;
            LFHorizontalOfficialRecommendContract.View view = mView;
            view.setLiving(mModel.isLiving());
            // The live URL is pushed only for live cards, so a card that is not live keeps
            // whatever live URL the view already had.
            if(mModel.isLiving()){
                view.setLiveUrl( model.getLiveUrl());
            }
            view.setCategoryUrl( mModel.getCategoryUrl());
            view.setImageUrl( mModel.getImageUrl());
            view.setCategoryName( mModel.getCategoryName());
            view.setNickName( mModel.getNickName());
            // Tracking parameters come from the raw item data, not from the model.
            bindAutoTracker(mView.getRenderView(), TrackerUtils.getTrackerParams(mData),"all_tracker");
        }
    }

    @Override
    public void onClick(android.view.View v) {
        // Reads the action when the click happens, so a later init with new data changes the click
        // target.
        ActionDispatcher.dispatch(mService,mModel.getAction(),nodeKey);
    }
}
