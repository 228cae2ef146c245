/*
 * Looks up each of the twelve views the city-wide row holder needs inside the given source and
 * stores them in the holder's fields, then clears the same fields on unbind. ButterKnife.bind on a
 * CityWideFragmentAdapter$CityWideViewHolder reaches this binder through the holder's class name
 * plus the $$ViewBinder suffix, so every @Bind field in the holder needs a matching pair of lines
 * here. Each pair first finds the view by id, then casts it to the field's declared type.
 */
package com.youku.crazytogether.home.recommend.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

/**
 * T is bounded to the holder type so bind and unbind can write its package-private fields
 * directly.
 */
public class CityWideFragmentAdapter$CityWideViewHolder$$ViewBinder<T extends CityWideFragmentAdapter$CityWideViewHolder> implements ViewBinder<T> {
    /**
     * One local variable is reused for every lookup. The quoted strings only name the field in the
     * error ButterKnife raises when an id is absent from source or its view has the wrong type, so
     * a layout lacking any of these twelve ids fails the whole bind.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.local_anchor_layout_two, "field 'localAnchoeLayoutTwo'");
        target.localAnchoeLayoutTwo = finder.castView(view, R.id.local_anchor_layout_two, "field 'localAnchoeLayoutTwo'");
        view = finder.findRequiredView(source, R.id.local_anchor_layout_one, "field 'localAnchoeLayoutone'");
        target.localAnchoeLayoutone = finder.castView(view, R.id.local_anchor_layout_one, "field 'localAnchoeLayoutone'");
        view = finder.findRequiredView(source, R.id.city_wide_one, "field 'cityWideOne'");
        target.cityWideOne = finder.castView(view, R.id.city_wide_one, "field 'cityWideOne'");
        view = finder.findRequiredView(source, R.id.city_wide_two, "field 'cityWidetwo'");
        target.cityWidetwo = finder.castView(view, R.id.city_wide_two, "field 'cityWidetwo'");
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

    /**
     * Sets each field back to null in the same order as bind, dropping the holder's references to
     * the row's views without touching the views themselves.
     */
    @Override public void unbind(T target) {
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
