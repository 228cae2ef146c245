/*
 * Runs the user search screen: a keyword from the keyboard's search action, or a tapped history
 * entry, resets both result tabs to page 1 and calls SearchPresenter.search. The ISearchView
 * getters expose the keyword, page size, per-tab page numbers and sort type. Results arrive
 * through searchSuccessAll and searchSuccessAnchor, which replace a tab's list on page 1 and
 * append on later pages. The failure callbacks undo the page step taken by the load-more
 * listeners. Analytics page tracking switches trackers once, at the first search, and onPause and
 * onResume follow that choice.
 */
package com.youku.crazytogether.lobby.components.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.search.bean.SearchResult;
import com.youku.crazytogether.lobby.components.search.presenter.SearchPresenter;
import com.youku.crazytogether.lobby.components.search.adapter.SearchPagerAdapter;
import com.youku.crazytogether.lobby.components.search.view.AllUserResultView;
import com.youku.crazytogether.lobby.components.search.view.AnchorResultView;
import com.youku.crazytogether.lobby.components.search.view.SearchAbstractResultView;
import com.youku.crazytogether.lobby.components.search.view.SearchHisView;
import com.youku.crazytogether.lobby.components.search.view.SearchRegularView;
import com.youku.crazytogether.lobby.components.search.view.ISearchView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.mvp.MvpBaseActivity;
import com.youku.laifeng.baselib.commonwidget.base.mvp.MvpPresenter;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.AutoScrollHandler;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.lobby.home.ILobbyHomeFragment;
import com.youku.laifeng.lib.diff.service.mobclick.IMobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the search box, the search history and two result tabs (anchors first, all users second).
 * Each tab keeps its own page counter and has-more flag, which the presenter reads back through
 * the ISearchView getters.
 */
public class SearchActivity extends MvpBaseActivity<SearchPresenter, ISearchView>
        implements View.OnClickListener,ISearchView {

    /**
     * Starts the screen from any Context; a non-Activity context has no task to join, so Android
     * requires FLAG_ACTIVITY_NEW_TASK there.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    ImageView clearButton;
    EditText mEditText;                 //输入框
    PagerSlidingTabStrip tabStrip;      //顶层tab
    SearchHisView searchHisView;        //历史搜索
    TabViewPager viewPager;             //主播和所有用户容器
    MultiStateView mMultiStateView;     //历史、正在加载、缺省

    private AnchorResultView anchorResultView;    //主播结果展示
    private AllUserResultView allUserResultView;  //所有用户结果展示
    /**
     * Page numbers start at 1; every new search resets them to 1, load-more raises them and the
     * failure callbacks step them back, never below 1.
     */
    private int allUserPage = 1;
    private int anchorPage = 1;
    /**
     * Returned unchanged by getPageSize for both tabs.
     */
    private static final int PAGE_SIZE = 25;
    private int pageOffset = 0;
    /**
     * Set from SearchResult.hasNext on each success and cleared on every reset; load-more sends no
     * request while the flag is false.
     */
    private boolean hasMoreAllUsers;
    private boolean hasMoreAnchors;
    private static final String TAG_SEARCH = "SearchTrace";

    /**
     * Result pages in tab order: index 0 is the anchor view and index 1 the all-user view, which
     * showLoading and the double-click handler assume when they read getCurrentItem.
     */
    private ArrayList<View> list = new ArrayList<>();

    /**
     * Sort choice from the anchor tab's sort selector, exposed through getSortType; it is kept
     * across new keyword searches.
     */
    private int selectedCategory = 0;

    /**
     * Becomes true at the first search request of this activity instance and never goes back; it
     * picks which tracker onPause and onResume report to.
     */
    private boolean utReported = false;

    private SearchAbstractResultView.OnLoadMoreListener allUserNextListener = new SearchAbstractResultView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Pushes the flag to the view before the early return, so the list learns there is
            // nothing more even when no request is sent.
            allUserResultView.setHasMore(hasMoreAllUsers);
            if (!hasMoreAllUsers) {
                return;
            }
            // Incremented before the request because the presenter reads the page through
            // getPageNo_AllUser(). searchFailedAll steps it back if the request fails.
            allUserPage++;
            if (mPresenter != null) {
                mPresenter.search(10);
            }
            reportSearchStart();
        }
    };

    /**
     * Switches trackers once: closes the page on SettingsTrack and opens it on ProfileTrack; later
     * calls return at once because utReported stays set.
     */
    private void reportSearchStart() {
        if (utReported) {
            return;
        }
        utReported = true;
        UTManager.SettingsTrack.reportActivityExit(this);
        UTManager.ProfileTrack.reportActivityEnter(this);
    }

    private SearchAbstractResultView.OnLoadMoreListener anchorNextListener = new SearchAbstractResultView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Same flow as the all-user listener but for the anchor tab, which calls search with
            // 20 instead of 10.
            anchorResultView.setHasMore(hasMoreAnchors);
            if (!hasMoreAnchors) {
                return;
            }
            // Incremented before the request because the presenter reads it through
            // getPageNo_Anchor(). searchFailedAnchor rolls it back on failure.
            anchorPage++;
            if (mPresenter != null) {
                mPresenter.search(20);
            }
            reportSearchStart();
        }
    };

    private AutoScrollHandler autoScrollHandler;

    private SearchHisView.OnHistoryOperateListener historyListener =
            new SearchHisView.OnHistoryOperateListener() {
                @Override
                public void onHistoryItemClicked(String keyword, int position) {
                    // Putting the keyword in the box makes getWorlds return it; the caret goes to
                    // the end, and clearing focus hides the keyboard through onEditFocusChanged if
                    // the box had focus.
                    mEditText.setText(keyword);
                    mEditText.setSelection(keyword.length());
                    mEditText.clearFocus();
                    // Same full reset as a typed search, but the entry is not added to history
                    // again and no network check is made.
                    allUserPage = 1;
                    anchorPage = 1;
                    hasMoreAllUsers = false;
                    hasMoreAnchors = false;
                    allUserResultView.clearAll();
                    anchorResultView.clearAll();
                    if (mPresenter != null) {
                        mPresenter.search(30);
                    }

                    reportSearchStart();
                }

                @Override
                public void clearHistory() {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                }
            };

    private SearchRegularView.OnSortSelectedListener regularSelectListener = new SearchRegularView.OnSortSelectedListener() {
        @Override
        public void select(int category) {
            // Only the anchor tab is reset and queried again with the new sort; all-user results
            // and their page stay as they are.
            selectedCategory = category;
            anchorPage = 1;
            hasMoreAnchors = false;
            anchorResultView.clearAll();
            if (mPresenter != null) {
                mPresenter.search(20);
            }

            reportSearchStart();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same color is used in both branches; only the last argument differs, 40 when
        // StatusBarLightMode returns 0 and 0 otherwise.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }

        // initViews must run first, because initViewPager uses mMultiStateView, viewPager,
        // tabStrip and searchHisView, which it looks up.
        initViews();
        initViewPager();
    }


    private void initViews() {
        mEditText = (EditText) findViewById(R.id.found_search_edit);
        mMultiStateView = (MultiStateView) findViewById(R.id.id_multiStateView);
        // State 3 gets one of two loading layouts depending on LFBaseWidget.isGarbetoVideo();
        // initViewPager and clearEditText pick state 3 when history is empty.
        if(LFBaseWidget.isGarbetoVideo()){
            mMultiStateView.setViewForState(R.layout.lf_layout_search_video_loading, 3);
        } else {
            mMultiStateView.setViewForState(R.layout.lf_layout_search_loading, 3);
        }

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.id_pager_s_t_s);
        viewPager = (TabViewPager) findViewById(R.id.id_vp);
        searchHisView = (SearchHisView) findViewById(R.id.id_search_his_id);
        clearButton = (ImageView) findViewById(R.id.id_del_edit_id);

        // Both clickable views route through onClick, which tells them apart by id.
        clearButton.setOnClickListener(this);

        findViewById(R.id.found_search_cancel).setOnClickListener(this);

        mEditText.setHint(R.string.lf_text_search_hint);
        // 输入框焦点改变
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onEditFocusChanged(v, hasFocus);
            }
        });
        // 搜索按钮
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return handleSearchAction(v, actionId, event);
            }
        });
        // 输入框中内容改变
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editAfterTextChanged(s);
            }
        });

        searchHisView.setOnHistoryOperateListener(historyListener);
        tabStrip.setOnPagerTitleItemClickListener(mOnPagerTitleItemClickListener);

        // Shared by both tabs; the double-click handler points it at the current tab's list before
        // each scroll.
        autoScrollHandler = new AutoScrollHandler();

        // 获取焦点弹出键盘
        mEditText.requestFocus();
    }

    private void initViewPager() {
        anchorResultView = new AnchorResultView(this);
        allUserResultView = new AllUserResultView(this);

        //主播第一,所有用户第二
        list.add(anchorResultView);
        list.add(allUserResultView);

        allUserResultView.setOnNextListener(allUserNextListener);
        anchorResultView.setOnNextListener(anchorNextListener);
        if (anchorResultView.getSearchRegularView() != null) {
            anchorResultView.getSearchRegularView().setOnSelectedListener(regularSelectListener);
        }

        // Titles are added in the same order as the views in list, so each tab label matches its
        // page.
        List<String> list1 = new ArrayList<String>();
        //主播第一,所有用户第二
        list1.add("主播");
        list1.add("所有用户");
        //禁止viewPager滑动
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(new SearchPagerAdapter(list, list1));

        tabStrip.setViewPager(viewPager);

        // With no history entries the state view shows state 3, otherwise state 1.
        mMultiStateView.setViewState(searchHisView.getCount() <= 0
                ? 3 : 1);
    }

    private PagerSlidingTabStrip.OnPagerTitleItemClickListener mOnPagerTitleItemClickListener = new PagerSlidingTabStrip.OnPagerTitleItemClickListener() {

        @Override
        public void onSingleClickItem(int position) {

        }

        @Override
        public void onDoubleClickItem(int position) {
            // Current item 0 is the anchor page, following the order of list.
            if (viewPager.getCurrentItem() == 0) {
                autoScrollHandler.setAbsListView(anchorResultView.getListView());
            } else {
                autoScrollHandler.setAbsListView(allUserResultView.getListView());
            }
            autoScrollHandler.startAutoScrollToTop();
        }
    };


    /**
     * Base-class hook for the presenter; handleSearchAction also builds one if mPresenter is still
     * null.
     */
    @Override
    protected MvpPresenter<ISearchView> createPresenter() {
        LogUtil.i(TAG_SEARCH, "initPresenter 0");
        return new SearchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lf_activity_search_layout;
    }


    /**
     * Returns to state 1 (or state 3 with no history), shows the keyboard and drops both tabs'
     * results and paging, so the next search starts at page 1.
     */
    public void clearEditText(View view) {
        UIUtil.showSoftInputBox(this);
        mEditText.getEditableText().clear();
        mEditText.requestFocus();
        mMultiStateView.setViewState(searchHisView.getCount() > 0
                ? 1 : 3);

        allUserPage = 1;
        anchorPage = 1;
        hasMoreAllUsers = false;
        hasMoreAnchors = false;
        allUserResultView.clearAll();
        anchorResultView.clearAll();
    }


    public void onEditFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            UIUtil.hideSoftInputBox(this);
        }
    }

    /**
     * Hides the clear button whenever the box is empty, including right after clearEditText.
     */
    public void editAfterTextChanged(Editable s) {
        clearButton.setVisibility(s.toString().length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the keyboard search action is handled; returning true consumes it even when the keyword
     * is empty or the network is down, while other actions return false for default handling.
     */
    public boolean handleSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Trimmed the same way as getWorlds, so a keyword of only spaces counts as empty and
            // is rejected.
            String keyword = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.showToast(this, "请输入播客昵称或频道号!");
                return true;
            }
            if (!NetWorkUtil.isNetworkConnected(this)) {
                ToastUtil.showToast(this, "网络连接失败，请稍后重试");
                return true;
            }

            allUserPage = 1;
            anchorPage = 1;
            hasMoreAllUsers = false;
            hasMoreAnchors = false;
            allUserResultView.clearAll();
            anchorResultView.clearAll();
            // History is updated before the presenter check, so the keyword is saved even when the
            // presenter must be built here.
            searchHisView.addHistory(keyword);

            // Builds a presenter and attaches this view when none exists, so the search call below
            // never runs on a null presenter.
            if (mPresenter == null) {
                LogUtil.i(TAG_SEARCH, "initPresenter 1");
                mPresenter = new SearchPresenter();
                if (mPresenter.getMvpView() == null) {
                    mPresenter.attachView(this);
                    LogUtil.i(TAG_SEARCH, "initPresenter attachView");
                }
            }

            LogUtil.i(TAG_SEARCH, "search TYPE_TOGETHER");

            reportSearchStart();
            mPresenter.search(30);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Read live from the box and trimmed, so "  abc " yields "abc", matching the keyword saved to
     * history.
     */
    @Override
    public String getWorlds() {
        return mEditText.getText().toString().trim();
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    public int getPageNo_AllUser() {
        return allUserPage;
    }

    @Override
    public int getPageNo_Anchor() {
        return anchorPage;
    }

    @Override
    public int getSortType() {
        return selectedCategory;
    }

    @Override
    public void searchSuccessAll(SearchResult searchResult) {
        // Both home-fragment hooks run on every success, load-more pages included.
        ServiceLocator.getService(ILobbyHomeFragment.class).search_result_show();
        ServiceLocator.getService(ILobbyHomeFragment.class).home_search_result_view_page_start();
        mEditText.clearFocus(); //清除掉输入框焦点
        hasMoreAllUsers = searchResult.hasNext;
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        // An empty page leaves the current list untouched and only passes on the has-more flag.
        if (searchResult.items.size() == 0) {
            allUserResultView.setHasMore(hasMoreAllUsers);
            return;
        }

        allUserResultView.setLoadMoreFooter(hasMoreAllUsers);

        ArrayList<SearchResult.SearchBean> items = searchResult.items;
        // Page 1 means a fresh search, so the list is replaced; any later page is appended, e.g.
        // after two load-mores allUserPage is 3 and the new items go after those of pages 1 and 2.
        if (allUserPage == 1) {
            allUserResultView.replaceItems(items);
        } else {
            allUserResultView.appendItems(items);
        }
    }

    @Override
    public void searchFailedAll(String msg) {
        // A failed page 4 request leaves allUserPage at 3, so the next load-more asks for 4 again;
        // a failed first search would give 0 and is clamped back to 1.
        allUserPage--;
        if (allUserPage <= 0) {
            allUserPage = 1;
        }
        allUserResultView.showLoadError();
        Toast.makeText(this, TextUtils.isEmpty(msg) ? "搜索失败" : msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void searchSuccessAnchor(SearchResult searchResult) {
        ServiceLocator.getService(ILobbyHomeFragment.class).search_result_show();
        ServiceLocator.getService(ILobbyHomeFragment.class).home_search_result_view_page_start();
        mEditText.clearFocus(); //清除掉输入框焦点
        hasMoreAnchors = searchResult.hasNext;
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        // Unlike the all-user branch, items is checked for null before the empty-page early
        // return.
        if(null != searchResult.items && searchResult.items.size() == 0){
            anchorResultView.setHasMore(hasMoreAnchors);
            return;
        }

        anchorResultView.setLoadMoreFooter(hasMoreAnchors);

        ArrayList<SearchResult.SearchBean> items = searchResult.items;
        if (anchorPage == 1) {
            anchorResultView.replaceItems(items);
        } else {
            anchorResultView.appendItems(items);
        }
    }

    @Override
    public void searchFailedAnchor(String msg) {
        // Same rollback as searchFailedAll, clamped so the page never goes below 1.
        anchorPage--;
        if (anchorPage <= 0) {
            anchorPage = 1;
        }
        anchorResultView.showLoadError();
        Toast.makeText(this, TextUtils.isEmpty(msg) ? "搜索失败" : msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(String loadingTip) {
        super.showLoading(loadingTip);
        // The waiting dialog appears only for the first page of the visible tab; a load-more on
        // page 2 or later shows none.
        if (viewPager.getCurrentItem() == 0) {
            if (anchorPage == 1) {
                WaitingProgressDialog.show(this, loadingTip, true, true);
            }
        } else {
            if (allUserPage == 1) {
                WaitingProgressDialog.show(this, loadingTip, true, true);
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Closes the dialog every time, which also covers calls where showLoading did not open
        // one.
        WaitingProgressDialog.close();
    }

    @Override
    public void finish() {
        // Hides the keyboard with the decor view's window token before finishing; peekDecorView
        // returns null when no decor exists yet, hence the check.
        getWindow().setSoftInputMode(35);
        View view = getWindow().peekDecorView();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.finish();
        // Called after super.finish so the fade replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running scroll-to-top and releases both result views when the activity is torn
        // down.
        autoScrollHandler.stopAutoScrollToTop();
        allUserResultView.release();
        anchorResultView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page on whichever tracker reportSearchStart left active. onResume opens the
        // same tracker again.
        if (utReported) {
            UTManager.ProfileTrack.reportActivityExit(this);
        } else {
            UTManager.SettingsTrack.reportActivityExit(this);
        }

        // Sent on every pause, matching the home_search_result_view_page_start sent on each search
        // success.
        ServiceLocator.getService(ILobbyHomeFragment.class).home_search_result_view_page_end();
        ServiceLocator.getService(IMobclickAgent.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the page on the same tracker that onPause closed, chosen by utReported.
        if (utReported) {
            UTManager.ProfileTrack.reportActivityEnter(this);
        } else {
            UTManager.SettingsTrack.reportActivityEnter(this);
        }
        ServiceLocator.getService(IMobclickAgent.class).onResume(this);
    }

    @Override
    public void onClick(View view) {
        // Cancel finishes the activity; the delete icon clears the box and the results.
        int id = view.getId();
        if (id == R.id.found_search_cancel) {
            // 收起关闭
            finish();
        } else if (id == R.id.id_del_edit_id) {
            clearEditText(view);
        }
    }
}
