/*
 * Fills a CityWideFragmentAdapter.CityWideViewHolder with the twelve views of one city-wide row
 * and clears them again. bind looks up each view in the source by resource id with
 * findRequiredView, then casts it to the type of the matching holder field with castView. unbind
 * sets the same twelve fields back to null. ButterKnife.bind in the holder's constructor is what
 * reaches this binder, so the field list here must stay in step with the holder's @Bind
 * annotations.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.view.View;

import com.youku.crazytogether.R;

/**
 * T is bounded by the holder type so each assignment can target the holder's package-private
 * fields directly.
 */
public class CityWideFragmentAdapter$CityWideViewHolder$$ViewBinder<T extends CityWideFragmentAdapter.CityWideViewHolder>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description strings keep the holder's field spellings as they stand, such as
        // localAnchoeLayoutTwo and localAnchoeLayoutone, so renaming a field means updating its
        // string too.
        view = finder.findRequiredView(source, R.id.local_anchor_layout_two, "field 'localAnchoeLayoutTwo'");
        target.localAnchoeLayoutTwo = finder.castView(view, R.id.local_anchor_layout_two, "field 'localAnchoeLayoutTwo'");
        view = finder.findRequiredView(source, R.id.local_anchor_layout_one, "field 'localAnchoeLayoutone'");
        target.localAnchoeLayoutone = finder.castView(view, R.id.local_anchor_layout_one, "field 'localAnchoeLayoutone'");
        view = finder.findRequiredView(source, R.id.city_wide_one, "field 'cityWideOne'");
        target.cityWideOne = finder.castView(view, R.id.city_wide_one, "field 'cityWideOne'");
        view = finder.findRequiredView(source, R.id.city_wide_two, "field 'cityWidetwo'");
        target.cityWidetwo = finder.castView(view, R.id.city_wide_two, "field 'cityWidetwo'");
        // The local_anchor_iv ids feed the cityWideAnchor fields. Field names and id names differ
        // here, so follow the ids when editing the layout.
        view = finder.findRequiredView(source, R.id.local_anchor_iv_one, "field 'cityWideAnchorOne'");
        target.cityWideAnchorOne = finder.castView(view, R.id.local_anchor_iv_one, "field 'cityWideAnchorOne'");
        view = finder.findRequiredView(source, R.id.local_anchor_iv_two, "field 'cityWideAnchorTwo'");
        target.cityWideAnchorTwo = finder.castView(view, R.id.local_anchor_iv_two, "field 'cityWideAnchorTwo'");
        view = finder.findRequiredView(source, R.id.local_peopleNumId_one, "field 'localPeopleNumOne'");
        target.localPeopleNumOne = finder.castView(view, R.id.local_peopleNumId_one, "field 'localPeopleNumOne'");
        view = finder.findRequiredView(source, R.id.local_peopleNumId_two, "field 'localpeopleNumTwo'");
        target.localpeopleNumTwo = finder.castView(view, R.id.local_peopleNumId_two, "field 'localpeopleNumTwo'");
        view = finder.findRequiredView(source, R.id.local_anchorNameId_one, "field 'localAnchorNameOne'");
        target.localAnchorNameOne = finder.castView(view, R.id.local_anchorNameId_one, "field 'localAnchorNameOne'");
        view = finder.findRequiredView(source, R.id.local_anchorNameId_two, "field 'localAnchorNameTwo'");
        target.localAnchorNameTwo = finder.castView(view, R.id.local_anchorNameId_two, "field 'localAnchorNameTwo'");
        view = finder.findRequiredView(source, R.id.local_label_tv_one, "field 'localLabelTvOne'");
        target.localLabelTvOne = finder.castView(view, R.id.local_label_tv_one, "field 'localLabelTvOne'");
        view = finder.findRequiredView(source, R.id.local_label_tv_two, "field 'localLabelTvTwo'");
        target.localLabelTvTwo = finder.castView(view, R.id.local_label_tv_two, "field 'localLabelTvTwo'");
    }

    @Override
    public void unbind(T target) {
        target.localAnchoeLayoutTwo = null;
        target.localAnchoeLayoutone = null;
        target.cityWideOne = null;
        target.cityWidetwo = null;
        target.cityWideAnchorOne = null;
        target.cityWideAnchorTwo = null;
        target.localPeopleNumOne = null;
        target.localpeopleNumTwo = null;
        target.localAnchorNameOne = null;
        target.localAnchorNameTwo = null;
        target.localLabelTvOne = null;
        target.localLabelTvTwo = null;
    }
}
