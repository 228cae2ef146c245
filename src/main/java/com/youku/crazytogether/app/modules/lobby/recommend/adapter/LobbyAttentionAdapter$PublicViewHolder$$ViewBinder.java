/*
 * Binds the five views of a public item row into a PublicViewHolder through ButterKnife and clears
 * them on unbind. bind does a required lookup of each id and then casts it; unbind nulls the same
 * set of fields.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class LobbyAttentionAdapter$PublicViewHolder$$ViewBinder<T extends LobbyAttentionAdapter.PublicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This binder requires the id attentionFirstDiver, and so does the replay row's binder, so
    // each of the two row layouts must contain it. The view is stored uncast as a View.
    view = finder.findRequiredView(source, R.id.attentionFirstDiver, "field 'mPublicViewFirstItemDivider'");
    target.mPublicViewFirstItemDivider = view;
    view = finder.findRequiredView(source, R.id.iv_public_cover, "field 'iv_public_cover'");
    target.iv_public_cover = finder.castView(view, R.id.iv_public_cover, "field 'iv_public_cover'");
    view = finder.findRequiredView(source, R.id.tv_public_title, "field 'tv_public_title'");
    target.tv_public_title = finder.castView(view, R.id.tv_public_title, "field 'tv_public_title'");
    view = finder.findRequiredView(source, R.id.tv_public_from, "field 'tv_public_from'");
    target.tv_public_from = finder.castView(view, R.id.tv_public_from, "field 'tv_public_from'");
    view = finder.findRequiredView(source, R.id.ll_shows_public, "field 'll_shows_public'");
    target.ll_shows_public = finder.castView(view, R.id.ll_shows_public, "field 'll_shows_public'");
  }

  @Override
  public void unbind(T target) {
    // This clears exactly the fields bind sets, so bind and unbind have to be edited together.
    target.mPublicViewFirstItemDivider = null;
    target.iv_public_cover = null;
    target.tv_public_title = null;
    target.tv_public_from = null;
    target.ll_shows_public = null;
  }
}
