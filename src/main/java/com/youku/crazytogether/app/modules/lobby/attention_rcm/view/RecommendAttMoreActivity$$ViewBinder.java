/*
 * Binds RecommendAttMoreActivity's toolbar and list fields by id, failing if either view is
 * missing, and routes list item clicks to onListViewItemClick. unbind nulls both fields but leaves
 * the item listener on the list.
 */
package com.youku.crazytogether.app.modules.lobby.attention_rcm.view;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class RecommendAttMoreActivity$$ViewBinder<T extends RecommendAttMoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_toolbar, "field 'mToolBar'");
        target.mToolBar = finder.castView(view, R.id.id_toolbar, "field 'mToolBar'");
        view = finder.findRequiredView(source, R.id.id_lv, "field 'mListView' and method 'onListViewItemClick'");
        target.mListView = finder.castView(view, R.id.id_lv, "field 'mListView'");
        ((AdapterView<?>) view).setOnItemClickListener(
          new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(
              AdapterView<?> p0,
              View p1,
              int p2,
              long p3
            ) {
              // Only the clicked position is passed on; the adapter view, the row view and the row
              // id are dropped.
              target.onListViewItemClick(p2);
            }
          });
      }

    @Override public void unbind(T target) {
      target.mToolBar = null;
      target.mListView = null;
    }
  }
