/*
 * Binds a calendar title item by passing every constructor argument straight to the base
 * presenter, and adds no binding, click handling or state of its own.
 */
package com.youku.laifeng.cms.bizcomponent.title.presenter;

import android.view.View;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.title.contract.LFCalendarTitleViewContract;

public class LFCalendarTitlePresenter<D extends ItemValueHolder> extends AbsPresenter<LFCalendarTitleViewContract.Model<D>, LFCalendarTitleViewContract.View, D>
        implements LFCalendarTitleViewContract.Presenter<LFCalendarTitleViewContract.Model<D>, D> {

    /**
     * The sceneId form of the base constructor is used; no service bean map constructor exists
     * here.
     */
    public LFCalendarTitlePresenter(String pageName, String pageId, View view, IService service, String sceneId) {
        super(pageName, pageId, view, service, sceneId);
    }
}
