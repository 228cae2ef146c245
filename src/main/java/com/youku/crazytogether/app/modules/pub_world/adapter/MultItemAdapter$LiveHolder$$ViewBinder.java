/*
 * Connects a MultItemAdapter.LiveHolder to its layout. bind looks up the title text, the
 * online-count text and the cover image by id and casts each into its field, in that order. unbind
 * nulls all three.
 */
package com.youku.crazytogether.app.modules.pub_world.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MultItemAdapter$LiveHolder$$ViewBinder<T extends com.youku.crazytogether.app.modules.pub_world.adapter.MultItemAdapter.LiveHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_shows_title, "field 'tv_shows_title'");
    target.tv_shows_title = finder.castView(view, R.id.tv_shows_title, "field 'tv_shows_title'");
    view = finder.findRequiredView(source, R.id.tv_people_NO, "field 'tv_people_NO'");
    target.tv_people_NO = finder.castView(view, R.id.tv_people_NO, "field 'tv_people_NO'");
    // The id iv_pic is also used by the program row binder; each lookup only searches the source
    // passed in, so the two never clash.
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
  }

  @Override public void unbind(T target) {
    target.tv_shows_title = null;
    target.tv_people_NO = null;
    target.iv_pic = null;
  }
}
