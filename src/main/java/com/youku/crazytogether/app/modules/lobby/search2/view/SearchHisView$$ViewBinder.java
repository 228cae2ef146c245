/*
 * Wires a SearchHisView to its inflated layout. bind looks up the history list by id, stores it in
 * mHistoryListView and forwards each row click's position to onHistoryItemClick. findRequiredView
 * fails with the given description text when the id is absent.
 */
package com.youku.crazytogether.app.modules.lobby.search2.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class SearchHisView$$ViewBinder<T extends SearchHisView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_history_listview, "field 'mHistoryListView' and method 'onHistoryItemClick'");
    target.mHistoryListView = finder.castView(view, R.id.search_history_listview, "field 'mHistoryListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onHistoryItemClick(p2);
        }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the click listener set in bind stays on the list view.
    target.mHistoryListView = null;
  }
}
