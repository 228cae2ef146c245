/*
 * Runs a keyword search over subscribers with paged results. A search starts from the keyboard's
 * search action or the search icon; each resets page to 1 and drops the result adapter, then
 * search asks a new SearchLoader for that page. The shared loaderListener builds a new adapter for
 * a first page, appends later pages, or shows a no-results notice. Scrolling to the end of the
 * list requests the next page, and the loading flag keeps a second request from starting before
 * the first returns. The back key and the cancel button both finish with a fade after hiding the
 * keyboard.
 */
package com.youku.crazytogether.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

public class SearchActivity extends Activity implements TextView.OnEditorActionListener {

    private ImageView searchIcon;
    EditText searchEdit;
    TextView shadowText;
    private TextView cancelButton;
    ListView resultList;
    ListView recommendList;
    TextView footerText;
    ProgressBar progressBar;
    RelativeLayout noticeContainer;
    TextView detailText;

    /**
     * Cancelled in onDestroy when set.
     */
    Toast toast;

    com.youku.crazytogether.adapter.SearchHistoryAdapter recommendAdapter;
    com.youku.crazytogether.adapter.SearchResultAdapter resultAdapter;

    /**
     * Set when the scroll listener requests another page and cleared when that page or an empty
     * reply arrives.
     */
    boolean loading = false;
    int page = 1;
    /**
     * Rows held by the result adapter after the last load, used by the paging check in the scroll
     * listener.
     */
    int totalCount;
    /**
     * The last keyword searched; loaderListener compares it with a reply's keyword before showing
     * the no-results notice.
     */
    String keyword;
    
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibAppApplication.addActivity(this);
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_activity_search);

        // footer
        View footerView = View.inflate(this, R.layout.found_listview_footer,
                null);
        footerView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(52.0f)));
        progressBar = (ProgressBar) footerView
                .findViewById(R.id.found_listview_footer_progressBar);
        footerText = (TextView) footerView
                .findViewById(R.id.found_listview_footer_text);

        shadowText = (TextView) findViewById(R.id.found_search_shadow);
        searchEdit = (EditText) findViewById(R.id.found_search_edit);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setOnFocusChangeListener(focusListener);
        searchIcon = (ImageView) findViewById(R.id.found_search_btn);
        searchIcon.setOnClickListener(searchClickListener);

        noticeContainer = (RelativeLayout) findViewById(R.id.found_search_notice_container);
        recommendList = (ListView) findViewById(R.id.found_search_recommand_listview);
        resultList = (ListView) findViewById(R.id.found_search_result_listview);
        // Added before any adapter is set, which older ListView versions require for footers.
        resultList.addFooterView(footerView);
        resultList.setOnScrollListener(scrollListener);
        
        detailText = (TextView) findViewById(R.id.found_search_detail_text);
        cancelButton = (TextView) findViewById(R.id.found_search_cancel);
        cancelButton.setOnClickListener(cancelClickListener);

        View historyFooter = View.inflate(SearchActivity.this,
                R.layout.found_search_history_footer, null);
        recommendList.addFooterView(historyFooter);
        historyFooter.setOnClickListener(historyClickListener);

        searchEdit.requestFocus();
        // Runs after requestFocus so the shadow text starts hidden even if focusListener has just
        // shown it.
        shadowText.setVisibility(View.INVISIBLE);
    }

    /**
     * Back key down finishes with a fade and menu key down is swallowed, both returning true;
     * every other event, including the key-up halves, goes to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;

        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
            finish();
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == 0) {
            // menu key press is consumed
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }
    
    @Override
    public void finish() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.finish();
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        // Fires when the last row, footer included, is visible. Another page is requested only
        // while page*40 is below the loaded row count: with 40 rows on page 1, 40 < 40 is false,
        // so no request is made, and since more than 10 rows are loaded the footer switches to the
        // end text.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            if (totalItemCount == firstVisibleItem + visibleItemCount && !loading) {
                if (page * 40 < totalCount) {
                    loading = true;
                    page += 1;
                    search();
                } else {
                    if (totalCount > 10) {
                        progressBar.setVisibility(View.GONE);
                        footerText.setText("- 我是有底线的 -");
                    }
                }
            }
        }
    };
    
    boolean firstSearch = true;
    
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                break;
            }
        }
        
    };
    
    @Override
    public void onDestroy() {
        LibAppApplication.removeActivity(this);
        super.onDestroy();
        if (toast != null)
        {
            toast.cancel();
        }
    }
    
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    
    /**
     * Consumes only the search action, returning true even for a blank keyword; a non-blank one
     * restarts at page 1 with a fresh adapter, and the untrimmed text is both searched and passed
     * to the history adapter.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = searchEdit.getText().toString();

            if (!DensityUtil.isEmpty(keyword.trim())) {
                page = 1;
                resultAdapter = null;
                search();
                if (recommendAdapter != null)
                {
                    recommendAdapter.addKeyword(keyword);
                }
            }
            return true;
        }
        
        return false;
    }

    /**
     * Each call uses a new SearchLoader for the current keyword and page, reporting to
     * loaderListener.
     */
    final void search() {
        firstSearch = false;
        new com.youku.laifeng.libcuteroom.model.loader.SearchLoader().load(loaderListener, keyword, page);
    }
    
    private com.youku.laifeng.libcuteroom.model.callback.LoaderListener loaderListener = new com.youku.laifeng.libcuteroom.model.callback.LoaderListener() {
        @Override
        public void startLoader() {
            super.startLoader();
        }
        
        @Override
        public void finishLoader(List<com.youku.laifeng.libcuteroom.model.bean.Subscriber> subscribers, String keyword) {
            super.finishLoader(subscribers, keyword);
            // An empty or null reply clears loading; on page 1 it shows the notice only when the
            // reply's keyword equals the current one, so an empty reply for an older keyword
            // cannot hide newer results. Later pages just return and leave the list as it is.
            if (subscribers == null || subscribers.size() == 0) {
                loading = false;
                if (page == 1)
                {
                    if (!keyword.equals(SearchActivity.this.keyword))
                    {
                        return;
                    }
                    detailText.setText("很抱歉，未能找到与 \"" + keyword + "\" 相关的结果。");
                    resultList.setVisibility(View.INVISIBLE);
                    noticeContainer.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    footerText.setText("- 我是有底线的 -");

                    // Keeps the page count on the first page, since no results are shown.
                    page = 1;
                }
                return;
            }

            // The adapter is created for the first page of a search; later results are appended through addData.
            if (resultAdapter == null) {
                resultAdapter = new com.youku.crazytogether.adapter.SearchResultAdapter(SearchActivity.this,
                        subscribers, clickListener);
                resultList.setVisibility(View.VISIBLE);
                resultList.setAdapter(resultAdapter);
                resultAdapter.notifyDataSetChanged();

                TextView detailResultText = (TextView) findViewById(R.id.found_search_detail_text);
                detailResultText.setText("");
                // totalCount becomes the row count of the first page only.
                totalCount = resultAdapter.getCount();

                // Posted to the main looper, so the notice is hidden after the current message
                // finishes.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        noticeContainer.setVisibility(View.GONE);
                    }
                });

                footerText.setText("更多");
                progressBar.setVisibility(View.VISIBLE);
                // Fewer than 10 rows on the first page switches the footer straight to the end
                // text.
                if (totalCount < 10) {
                    progressBar.setVisibility(View.GONE);
                    footerText.setText("- 我是有底线的 -");
                }

                // 搜索到的结果
                TextView searchTverResultNum = (TextView) findViewById(R.id.search_result_number);
                searchTverResultNum.setVisibility(View.GONE);

                TextView detailTextViewResult = (TextView) findViewById(R.id.found_search_detail_text);
                detailTextViewResult.setText("搜索到" + totalCount + "条结果");

            } else {
                // totalCount grows with each appended page: 41 rows then 40 more give 81, and at
                // page 2 the scroll check 80 < 81 still allows page 3.
                resultAdapter.addData(subscribers);
                resultAdapter.notifyDataSetChanged();
                loading = false;
                totalCount = resultAdapter.getCount();
                // Same 10-row rule as the first page decides between the end text and "更多".
                if (totalCount < 10) {
                    progressBar.setVisibility(View.GONE);
                    footerText.setText("- 我是有底线的 -");
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    footerText.setText("更多");
                }

                // 搜索到的结果
                TextView searchTverResultNum = (TextView) findViewById(R.id.found_search_detail_text);
                searchTverResultNum.setText("搜索到" + totalCount + "条结果");
            }

        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            
        }
    };

    /**
     * Same flow as the keyboard search action: a non-blank keyword restarts at page 1 with a fresh
     * adapter.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            keyword = searchEdit.getText().toString();
            if (!DensityUtil.isEmpty(keyword.trim()))
            {
                page = 1;
                resultAdapter = null;
                search();
                if (recommendAdapter != null)
                {
                    recommendAdapter.addKeyword(keyword);
                }
            }
        }
    };
    
    private View.OnClickListener historyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * The shadow text is shown only while the search box has focus.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                shadowText.setVisibility(View.VISIBLE);
            } else {
                shadowText.setVisibility(View.INVISIBLE);
            }
        }
    };
    
    /**
     * Replays a history keyword: searches it from page 1 with a fresh adapter, passes it to
     * addKeyword, then puts it in the search box.
     */
    com.youku.crazytogether.adapter.OnHistoryItemClickListener listAdapterListener = new com.youku.crazytogether.adapter.OnHistoryItemClickListener() {
        @Override
        public void onItemClickListener(int position) {
            if (recommendAdapter != null) {
                // A history item replaces the keyword and searches from the first page.
                keyword = (String) recommendAdapter.getItem(position);
                page = 1;
                resultAdapter = null;
                search();
                recommendAdapter.addKeyword(keyword);
            }
            // Runs even when recommendAdapter is null, in which case the box receives the previous
            // keyword.
            searchEdit.setText(keyword);
            searchEdit.requestFocus();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause, paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStatisticsUtil.recordResume();
    }
}
