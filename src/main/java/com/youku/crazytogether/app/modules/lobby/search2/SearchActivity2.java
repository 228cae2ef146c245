/*
 * Runs a two-tab search screen backed by a SearchPresenter. A new request starts when the user
 * presses the search key, taps a history entry, changes the live-status filter or switches tabs;
 * each of these resets paging first. The presenter reads the request back through getKeyword,
 * getUserPage and getAnchorPage, and replies through the SearchView callbacks, which fill the
 * matching SearchResultView or roll back its page. Each tab keeps its own page number and has-next
 * flag: the page is raised before a load-more request and lowered again if that request fails.
 * Listeners and the pager are set up only after view binding in onCreate.
 */
package com.youku.crazytogether.app.modules.lobby.search2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.AppRouter;
import com.youku.crazytogether.app.base.mvp.BaseMvpActivity;
import com.youku.crazytogether.app.base.mvp.MvpPresenter;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.lobby.search2.adapter.SearchPagerAdapter;
import com.youku.crazytogether.app.modules.lobby.search2.bean.SearchResult;
import com.youku.crazytogether.app.modules.lobby.search2.presenter.SearchPresenter;
import com.youku.crazytogether.app.modules.lobby.search2.view.SearchHisView;
import com.youku.crazytogether.app.modules.lobby.search2.view.SearchResultView;
import com.youku.crazytogether.app.modules.lobby.search2.view.SearchSelStatue;
import com.youku.crazytogether.app.modules.lobby.search2.view.SearchView;
import com.youku.crazytogether.app.modules.ugc.utils.GridScrollHelper;
import com.youku.crazytogether.app.modules.ugc.widgets.MultiStateView;
import com.youku.crazytogether.app.widgets.PagerSlidingTabStrip;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity2 extends BaseMvpActivity<SearchPresenter, SearchView> implements SearchView {


    @Bind(R.id.found_search_edit)
    EditText mEditText;
    /**
     * Taken from the last result for each tab; it decides whether a load-more request is sent or a
     * toast is shown.
     */
    boolean userHasNext;
    boolean anchorHasNext;
    @Bind(R.id.id_multiStateView)
    MultiStateView mMultiStateView;
    @Bind(R.id.id_pager_s_t_s)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @Bind(R.id.id_vp)
    ViewPager mViewPager;
    SearchResultView userResultView;
    SearchResultView anchorResultView;
    /**
     * 1-based page numbers that the presenter reads. Every new search, filter change or tab reload
     * puts them back to 1.
     */
    int userPage = 1;
    int anchorPage = 1;
    /**
     * Pager pages in order: index 0 is the anchor list and index 1 the user list, matching the two
     * titles.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    @Bind(R.id.id_search_his_id)
    SearchHisView mSearchHisView;// 搜索历史
    @Bind(R.id.id_s_s_l_l)
    SearchSelStatue mSearchSelStatue;// 直播状态选择
    @Bind(R.id.id_iv_arr_right)
    ImageView mImageViewArrow;
    private boolean statusExpanded;
    @Bind(R.id.id_del_edit_id)
    ImageView mEditTextClear;
    GridScrollHelper resourceHelper;
    /**
     * Index of the last selected tab. It is passed to addItems with every batch of results.
     */
    int resultOffset = 0;

    /**
     * Casts context to Activity for the fade transition, so a non-Activity caller gets a
     * ClassCastException after startActivity has already run.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity2.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because initListeners and initViewPager dereference the bound
        // fields.
        ButterKnife.bind(this);
        initListeners();
        initViewPager();
    }

    private void initListeners() {
        mSearchHisView.setOnHistoryOperateListener(historyListener);
        mSearchSelStatue.setOnSelectedListener(statusListener);
        mPagerSlidingTabStrip.setOnPagerTitleItemClickListener(tabClickListener);
        resourceHelper = new GridScrollHelper();
        mEditText.requestFocus();
    }

    private void initViewPager() {
        anchorResultView = new SearchResultView(this);
        userResultView = new SearchResultView(this);
        // The order in which the pages are added fixes the tab positions; reloadPage relies on
        // position 0 being the anchor list.
        pageViews.add(anchorResultView);
        pageViews.add(userResultView);

        userResultView.setOnNextListener(userResultListener);
        anchorResultView.setOnNextListener(anchorResultListener);
        List<String> titles = new ArrayList<>();
        titles.add("主播");
        titles.add("所有用户");
        mViewPager.setAdapter(new SearchPagerAdapter(pageViews, titles));
        mPagerSlidingTabStrip.setViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Shows view state 1 when saved history exists and state 3 otherwise. The same rule is
        // reapplied after clearing the text and after deleting history.
        mMultiStateView.setViewState((mSearchHisView.getCount() > 0 ? 1 : 3));
    }

    @Override
    protected MvpPresenter<SearchView> createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_search_2;
    }

    @OnClick(R.id.found_search_cancel)
    public void cancel(View view) {
        finish();
    }

    @OnClick(R.id.id_del_edit_id)
    public void clearEditText(View view) {
        ViewUtils.showSoftInput(this);
        mEditText.getEditableText().clear();
        mMultiStateView.setViewState((mSearchHisView.getCount() > 0 ? 1 : 3));
        userPage = 1;
        anchorPage = 1;
        userHasNext = false;
        anchorHasNext = false;
        userResultView.reset();
        anchorResultView.reset();
    }

    @OnClick(R.id.id_right_layout)
    public void showLiveStatue(View view) {
        // Each click toggles the status panel and flips the arrow icon to match.
        statusExpanded = !statusExpanded;
        if (statusExpanded) {
            mSearchSelStatue.setVisibility(View.VISIBLE);
            mImageViewArrow.setImageResource(R.drawable.search_arr_up);
        } else {
            mSearchSelStatue.setVisibility(View.GONE);
            mImageViewArrow.setImageResource(R.drawable.search_arr_down);
        }
    }


    @OnFocusChange(R.id.found_search_edit)
    public void editSearchFocusChanged(View view, boolean hasFocus) {
        // The keyboard is only hidden here, on focus loss; gaining focus does not show it.
        if (!hasFocus) {
            ViewUtils.hideSoftInput(this);
        }
    }



    @OnEditorAction(R.id.found_search_edit)
    public boolean editSearchAction(TextView view, int actionId, KeyEvent event) {
        // Only the search action is consumed. Returning false for any other action leaves it to
        // the platform.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String cacheKeyword = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(cacheKeyword)) {
                // Empty or whitespace-only input gives a toast and sends no request.
                ViewUtils.showToast("请输入播客昵称或频道号!");
            } else {
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    ViewUtils.showToast(getResources().getString(R.string.notice_network_error));
                } else {

                    // Paging and both lists are reset before the request, so results from the
                    // previous keyword are not mixed with the new ones.
                    userPage = 1;
                    anchorPage = 1;
                    userHasNext = false;
                    anchorHasNext = false;
                    userResultView.reset();
                    anchorResultView.reset();

                    mSearchHisView.addHistory(cacheKeyword);
                    // The keyword is not passed as an argument; the presenter reads it through
                    // getKeyword.
                    presenter.search(30);
                }
            }
            return true;
        }
        return false;
    }

    @OnTextChanged(value = R.id.found_search_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editAfterTextChanged(Editable s) {
        // The clear button is shown only while the field holds text.
        mEditTextClear.setVisibility(s.toString().length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Raises userPage before calling searchUsers, because the presenter reads the page through
     * getUserPage. For example, after page 1 arrives with hasNext true, next() sets userPage to 2
     * and requests it. If hasNext was false, only a toast appears.
     */
    private SearchResultView.NextListener userResultListener = new SearchResultView.NextListener() {
        @Override
        public void next() {
            if (userHasNext) {
                userPage++;
                presenter.searchUsers();
            } else {
                Toast.makeText(SearchActivity2.this, "已是最后", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private SearchResultView.NextListener anchorResultListener = new SearchResultView.NextListener() {
        @Override
        public void next() {
            if (anchorHasNext) {
                anchorPage++;
                presenter.searchAnchors();
            } else {
                Toast.makeText(SearchActivity2.this, "已是最后", Toast.LENGTH_SHORT).show();
            }
        }
    };
    private SearchHisView.HistoryOperateListener historyListener = new SearchHisView.HistoryOperateListener() {
        @Override
        public void onDelete() {
            // A deletion may empty the history, so the state is recomputed with the same
            // history-count rule.
            mMultiStateView.setViewState((mSearchHisView.getCount() > 0 ? 1 : 3));
        }

        @Override
        public void onClick(String keyword) {

            userPage = 1;
            anchorPage = 1;
            userHasNext = false;
            anchorHasNext = false;
            userResultView.reset();
            anchorResultView.reset();

            mSearchHisView.addHistory(keyword);
            // The keyword is written into the edit text before search(30), so that getKeyword
            // returns it.
            mEditText.setText(keyword);
            presenter.search(30);
        }
    };

    /**
     * A filter change reloads both tabs from page 1. Unlike a keyword search, it calls the two
     * per-tab requests directly and does not touch the history.
     */
    private SearchSelStatue.SelectedListener statusListener = new SearchSelStatue.SelectedListener() {
        @Override
        public void onSelected(int selectedId) {
            userPage = 1;
            anchorPage = 1;
            userHasNext = false;
            anchorHasNext = false;
            userResultView.reset();
            anchorResultView.reset();

            presenter.searchUsers();
            presenter.searchAnchors();
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Records the tab index and reloads only the selected tab from page 1.
            resultOffset = position;
            ViewUtils.showSoftInput(SearchActivity2.this);
            reloadPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public String getKeyword() {
        return mEditText.getText().toString().trim();
    }


    @Override
    public int getUserPage() {
        return userPage;
    }

    @Override
    public int getAnchorPage() {
        return anchorPage;
    }

    @Override
    public void showUserResult(SearchResult result) {
        AppRouter.EventTracker.onEvent("search_result_show");
        MobclickAgent.onPageStart("view_search_result_view");
        mEditText.clearFocus();
        userHasNext = result.hasNext;
        mMultiStateView.setViewState(0);
        if (result.items.size() == 0) {
            userResultView.showEmpty(userHasNext);
        } else {
            userResultView.setHasMore(userHasNext);
            ArrayList<SearchResult.SearchBean> userItems = result.items;
            userResultView.addItems(userItems, resultOffset);
        }
    }

    @Override
    public void onUserSearchError(String msg) {
        // Undoes the increment made before the failed request, never going below 1. For example, a
        // failure on page 3 leaves 2, and a failure on page 1 goes to 0 and is clamped back to 1.
        userPage--;
        if (userPage <= 0) {
            userPage = 1;
        }
        userResultView.onLoadFailed();
        String errTip = "搜索失败";
        // A non-empty message from the failure replaces the default text.
        if (!TextUtils.isEmpty(msg)) {
            errTip = msg;
        }
        Toast.makeText(this, errTip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAnchorResult(SearchResult result) {
        AppRouter.EventTracker.onEvent("search_result_show");
        MobclickAgent.onPageStart("view_search_result_view");
        mEditText.clearFocus();
        anchorHasNext = result.hasNext;
        mMultiStateView.setViewState(0);
        if (result.items.size() == 0) {
            anchorResultView.showEmpty(anchorHasNext);
        } else {
            anchorResultView.setHasMore(anchorHasNext);
            ArrayList<SearchResult.SearchBean> anchorItems = result.items;
            anchorResultView.addItems(anchorItems, resultOffset);
        }
    }

    @Override
    public void onAnchorSearchError(String msg) {
        // Same rollback as the user tab: decrement the page and clamp it at 1.
        anchorPage--;
        if (anchorPage <= 0) {
            anchorPage = 1;
        }
        anchorResultView.onLoadFailed();
        String errTip = "搜索失败";
        if (!TextUtils.isEmpty(msg)) {
            errTip = msg;
        }
        Toast.makeText(this, errTip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Besides the base handling, the waiting dialog is shown carrying the error message.
        WaitingProgressDialog.show(this, msg, true, true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        WaitingProgressDialog.close();
    }

    @Override
    public void finish() {
        // The keyboard is hidden while the window still exists; the fade transition is applied
        // after super.finish.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View decorView = getWindow().peekDecorView();
        // peekDecorView returns null when no decor view has been created yet, and in that case
        // there is no window token to hide the keyboard from.
        if (decorView != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private PagerSlidingTabStrip.OnPagerTitleItemClickListener tabClickListener = new PagerSlidingTabStrip.OnPagerTitleItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Same as picking a page by swipe: record the index, show the keyboard, reload that page.
            resultOffset = position;
            ViewUtils.showSoftInput(SearchActivity2.this);
            reloadPage(position);
        }
    };

    /**
     * Position 0 reloads the anchor tab and any other position reloads the user tab. Only that
     * tab's page, flag and list are reset.
     */
    private void reloadPage(int position) {
        if (position == 0) {
            anchorPage = 1;
            anchorHasNext = false;
            anchorResultView.reset();
            presenter.searchAnchors();
        } else {
            userPage = 1;
            userHasNext = false;
            userResultView.reset();
            presenter.searchUsers();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scroll helper, then unbind nulls the bound fields. Callbacks arriving after
        // this must not use those fields.
        resourceHelper.release();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing that each result callback starts with onPageStart.
        MobclickAgent.onPageEnd("view_search_result_view");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
