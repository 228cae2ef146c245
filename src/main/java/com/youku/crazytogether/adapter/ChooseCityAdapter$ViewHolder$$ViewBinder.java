/*
 * Fills the four view fields of a ChooseCityAdapter$ViewHolder from the given source, looking each
 * view up by id and casting it to the field's type, and clears them again in unbind. The field
 * names passed along appear in the error message when a required view is missing.
 */
package com.youku.crazytogether.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;

public class ChooseCityAdapter$ViewHolder$$ViewBinder<T extends ChooseCityAdapter$ViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {

        target.tvLetter = finder.castView((View) finder.findRequiredView(source, R.id.catalog, "field 'tvLetter'"), R.id.catalog, "field 'tvLetter'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'tvTitle'"), R.id.title, "field 'tvTitle'");
        target.layout = finder.castView((View) finder.findRequiredView(source, R.id.choose_layout, "field 'layout'"), R.id.choose_layout, "field 'layout'");
        target.diver = finder.castView((View) finder.findRequiredView(source, R.id.choose_diver, "field 'diver'"), R.id.choose_diver, "field 'diver'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field bound above so the holder no longer references the row's views.
        target.tvLetter = null;
        target.tvTitle = null;
        target.layout = null;
        target.diver = null;
    }
}
