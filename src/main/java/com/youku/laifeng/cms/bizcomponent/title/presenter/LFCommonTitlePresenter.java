/*
 * Binds a title row. init reads the model's title, title image, icon and optional text-image item
 * into the view, attaches one click listener to three child views and binds trackers. onClick then
 * routes a click to one of two actions depending on which view was hit. The bottom style comes
 * from the hosting fragment's arguments rather than from the model. The listener is only attached
 * inside init's mView and mModel null check, so onClick can read both without checking them again.
 */
package com.youku.laifeng.cms.bizcomponent.title.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.title.contract.LFCommonTitleViewContract;
import com.youku.laifeng.cms.utils.ActionDispatcher;
import com.youku.laifeng.cms.utils.TrackerUtils;

public class LFCommonTitlePresenter<D extends ItemValueHolder> extends AbsPresenter<LFCommonTitleViewContract.Model<D>, LFCommonTitleViewContract.View, D>
        implements View.OnClickListener, LFCommonTitleViewContract.Presenter<LFCommonTitleViewContract.Model<D>, D> {


    protected final Context context;

    public LFCommonTitlePresenter(String pageName, String pageId, View view, IService service, String sceneId) {
        super(pageName, pageId, view, service, sceneId);
        context = view.getContext();
    }

    @Override
    public void init(D data) {
        super.init(data);
        // This runs before the null check below, so the fragment's arguments must be non-null; a
        // missing bottomStyle key gives an empty style.
        String style = mData.getPageContext().getFragment().getArguments().getString("bottomStyle", "");
        if (null != mView && null != mModel) {
            // Example: titleImg "a.png" with no icon gives "a.png"; an icon "b.png" replaces it;
            // both empty give null, and the view then hides its icon.
            String titleurl = !TextUtils.isEmpty(mModel.getTitleImg()) ? mModel.getTitleImg() : null;
            String icon = null != mModel.getIcon() ? mModel.getIcon().icon : null;
            // the icon takes precedence over the title image
            titleurl = !TextUtils.isEmpty(icon) ? icon : titleurl;
            mView.setTitles(style, mModel.getTitle(), titleurl);
            // A text-image item makes the right-hand part visible and fills it; its action is what
            // a click on the title view dispatches.
            if (null != mModel.getTextImgItem()) {
                mView.setDeletable(true);
                mView.setTitleImage(mModel.getTextImgItem().text, mModel.getTextImgItem().img);
            } else {
                mView.setDeletable(false);
            }
            // One listener serves all three views, and onClick tells them apart by comparing
            // identity with these same getters, so the getters must keep returning the same
            // instances.
            if (null != mView.getTitleView()) {
                mView.getTitleView().setOnClickListener(this);
            }

            if (null != mView.getSubtitleView()) {
                mView.getSubtitleView().setOnClickListener(this);
            }

            if (null != mView.getIconView()) {
                mView.getIconView().setOnClickListener(this);
            }
            // Trackers are bound only when a main action exists: the render view gets full
            // tracking and the title view click-only tracking, each with the action's report
            // extras merged with the model's extend map.
            if (null != mModel.getAction()) {
                bindAutoTracker(mView.getRenderView(), TrackerUtils.merge(mModel.getAction().getReportExtend(),
                        mModel.getExtend(), null)
                        , "all_tracker");
                bindAutoTracker(mView.getTitleView(), TrackerUtils.merge(mModel.getAction().getReportExtend(),
                        mModel.getExtend(), null)
                        , "only_click_tracker");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A title-view click dispatches the text-image item's action, while an icon or subtitle
        // click dispatches the main action; with no matching action the click does nothing.
        if (view == mView.getTitleView()) {
            if (null != mModel.getTextImgItem()) {
                ActionDispatcher.dispatch(mService, mModel.getTextImgItem().action, nodeKey);
            }
        } else if (view == mView.getIconView() || view == mView.getSubtitleView()) {
            if (null != mModel.getAction()) {
                ActionDispatcher.dispatch(mService, mModel.getAction(), nodeKey);
            }
        }
    }
}
