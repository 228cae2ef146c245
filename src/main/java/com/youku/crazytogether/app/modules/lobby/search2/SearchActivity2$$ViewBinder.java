/*
 * Wires the search screen's layout to a SearchActivity2 instance. bind looks up each required view
 * by id in the source and stores it in the matching target field. It then attaches listeners that
 * forward editor, focus, text and click events to the target's methods. unbind clears the same
 * eight fields. The target must not touch those fields before bind runs or after unbind.
 */
package com.youku.crazytogether.app.modules.lobby.search2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class SearchActivity2$$ViewBinder<T extends com.youku.crazytogether.app.modules.lobby.search2.SearchActivity2>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names every member tied to this view, and the finder puts it in
        // its error if the id is missing. This one view gets a field plus three listeners.
        view = finder.findRequiredView(source, R.id.found_search_edit,
                "field 'mEditText', method 'editSearchAction', method 'editSearchFocusChanged', and method 'editAfterTextChanged'");
        target.mEditText = finder.castView(view, R.id.found_search_edit, "field 'mEditText'");
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.editSearchAction(p0, p1, p2);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.editSearchFocusChanged(p0, p1);
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.editAfterTextChanged(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.id_multiStateView, "field 'mMultiStateView'");
        target.mMultiStateView = finder.castView(view, R.id.id_multiStateView, "field 'mMultiStateView'");

        view = finder.findRequiredView(source, R.id.id_pager_s_t_s, "field 'mPagerSlidingTabStrip'");
        target.mPagerSlidingTabStrip = finder.castView(view, R.id.id_pager_s_t_s, "field 'mPagerSlidingTabStrip'");

        view = finder.findRequiredView(source, R.id.id_vp, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.id_vp, "field 'mViewPager'");

        view = finder.findRequiredView(source, R.id.id_search_his_id, "field 'mSearchHisView'");
        target.mSearchHisView = finder.castView(view, R.id.id_search_his_id, "field 'mSearchHisView'");

        view = finder.findRequiredView(source, R.id.id_s_s_l_l, "field 'mSearchSelStatue'");
        target.mSearchSelStatue = finder.castView(view, R.id.id_s_s_l_l, "field 'mSearchSelStatue'");

        view = finder.findRequiredView(source, R.id.id_iv_arr_right, "field 'mImageViewArrow'");
        target.mImageViewArrow = finder.castView(view, R.id.id_iv_arr_right, "field 'mImageViewArrow'");

        view = finder.findRequiredView(source, R.id.id_del_edit_id, "field 'mEditTextClear' and method 'clearEditText'");
        target.mEditTextClear = finder.castView(view, R.id.id_del_edit_id, "field 'mEditTextClear'");
        // A library listener that suppresses rapid repeat clicks and then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.clearEditText(p0);
            }
        });
        // These two views are bound only for their click handlers, so nothing is stored on the
        // target.
        view = finder.findRequiredView(source, R.id.found_search_cancel, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.cancel(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_right_layout, "method 'showLiveStatue'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.showLiveStatue(p0);
            }
        });
    }

    /**
     * Only the fields are nulled; the listeners set in bind stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mEditText = null;
        target.mMultiStateView = null;
        target.mPagerSlidingTabStrip = null;
        target.mViewPager = null;
        target.mSearchHisView = null;
        target.mSearchSelStatue = null;
        target.mImageViewArrow = null;
        target.mEditTextClear = null;
    }
}
