/*
 * Connects a MultItemAdapter.ProgramHolder to six views in its layout: two texts, two images and
 * the right and left views. bind assigns each one by id, and unbind sets every field back to null.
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
public class MultItemAdapter$ProgramHolder$$ViewBinder<T extends com.youku.crazytogether.app.modules.pub_world.adapter.MultItemAdapter.ProgramHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.iv_lable, "field 'iv_lable'");
    target.iv_lable = finder.castView(view, R.id.iv_lable, "field 'iv_lable'");
    // right and left are typed View in the holder, so the found view is assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = view;
    view = finder.findRequiredView(source, R.id.left, "field 'left'");
    target.left = view;
  }

  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_time = null;
    target.iv_pic = null;
    target.iv_lable = null;
    target.right = null;
    target.left = null;
  }
}
