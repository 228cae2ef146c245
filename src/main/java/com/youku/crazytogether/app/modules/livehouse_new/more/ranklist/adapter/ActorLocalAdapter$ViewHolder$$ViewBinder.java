/*
 * Binds and clears the five view fields of ActorLocalAdapter.ViewHolder. bind finds each required
 * view by id in the source and casts it to its field's type, and unbind sets every field back to
 * null. The string passed with each lookup names the field and appears in the error raised when a
 * required view is absent.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class ActorLocalAdapter$ViewHolder$$ViewBinder<T extends ActorLocalAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // mRootLocal is a plain View, so it is assigned without a cast, unlike the typed fields
        // below.
        view = finder.findRequiredView(source, R.id.rootLocal, "field 'mRootLocal'");
        target.mRootLocal = view;
        view = finder.findRequiredView(source, R.id.rankingText, "field 'mRankingText'");
        target.mRankingText = finder.castView(view, R.id.rankingText, "field 'mRankingText'");
        view = finder.findRequiredView(source, R.id.anchorIcon, "field 'mAnchorIcon'");
        target.mAnchorIcon = finder.castView(view, R.id.anchorIcon, "field 'mAnchorIcon'");
        view = finder.findRequiredView(source, R.id.anchorNickName, "field 'mAnchorNickName'");
        target.mAnchorNickName = finder.castView(view, R.id.anchorNickName, "field 'mAnchorNickName'");
        view = finder.findRequiredView(source, R.id.goldNumText, "field 'mGoldNumText'");
        target.mGoldNumText = finder.castView(view, R.id.goldNumText, "field 'mGoldNumText'");
    }

    @Override public void unbind(T target) {
        target.mRootLocal = null;
        target.mRankingText = null;
        target.mAnchorIcon = null;
        target.mAnchorNickName = null;
        target.mGoldNumText = null;
    }
}
