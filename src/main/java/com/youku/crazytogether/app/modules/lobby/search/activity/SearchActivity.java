/*
 * Runs a search screen. The user types a keyword and submits it with the keyboard's search action,
 * and the screen then asks SearchLoader for one page of results, which come back through a
 * SearchCallback. onCreate looks up every view and attaches the listener objects, which are built
 * as field initializers holding a reference to this activity. The listeners and performSearch
 * share state through keyword, pageIndex and canLoadMore, so keyword and pageIndex must be set
 * before performSearch runs. Closing the screen hides the soft keyboard and plays a fade.
 */
package com.youku.crazytogether.app.modules.lobby.search.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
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

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.lobby.search.adapter.SearchResultAdapter;
import com.youku.crazytogether.app.modules.lobby.search.adapter.SearchSuggestAdapter;
import com.youku.laifeng.libcuteroom.model.callback.SearchCallback;
import com.youku.laifeng.libcuteroom.model.loader.SearchLoader;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

@Deprecated
public class SearchActivity extends Activity implements TextView.OnEditorActionListener {

    ListView recommendListView, resultListView;
    EditText searchEdit;
    TextView detailText, searchShadow;
    ImageView emptyImage;
    RelativeLayout noticeContainer;
    ProgressBar footerProgressBar;
    TextView footerText;

    SearchSuggestAdapter suggestAdapter;
    SearchResultAdapter resultAdapter;

    boolean loading = false;
    /**
     * Pages start at 1. Every search submitted from the keyboard resets pageIndex to 1 before
     * performSearch passes it to the loader.
     */
    int pageIndex = 1, pageSize;
    String keyword;

    private ImageView searchButton;
    private TextView cancelButton;

    /**
     * These listener objects are created during construction, before onCreate, so the activity
     * they receive has not yet looked up its views.
     */
    private AbsListView.OnScrollListener scrollListener = new SearchScrollListener(this);
    /**
     * performSearch clears this flag just before it sends a request.
     */
    boolean canLoadMore = true;

    /**
     * The handler is bound to the main looper, so its messages run on the UI thread whatever
     * thread posts them.
     */
    Handler handler = new SearchHandler(this, Looper.getMainLooper());

    View.OnClickListener itemClickListener = new SearchItemClickListener(this);

    private View.OnClickListener cancelClickListener = new CancelClickListener(this);

    private View.OnClickListener searchClickListener = new SearchClickListener(this);

    private View.OnClickListener historyClickListener = new HistoryClickListener(this);

    private SearchCallback searchListener = new SearchResultCallback(this);

    private View.OnFocusChangeListener focusChangeListener = new SearchFocusChangeListener(this);

    SearchSuggestAdapter.OnSuggestItemListener suggestItemListener = new SuggestItemListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; calling it after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_activity_search);

        View footerView = View.inflate(this,
                R.layout.lf_listview_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.found_listview_footer_progressBar);
        footerText = (TextView) footerView.findViewById(R.id.found_listview_footer_text);

        searchShadow = (TextView) findViewById(R.id.found_search_shadow);
        searchEdit = (EditText) findViewById(R.id.found_search_edit);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setOnFocusChangeListener(focusChangeListener);
        searchButton = (ImageView) findViewById(R.id.found_search_btn);
        searchButton.setOnClickListener(searchClickListener);
        noticeContainer = (RelativeLayout) findViewById(R.id.found_search_notice_container);
        recommendListView = (ListView) findViewById(R.id.found_search_recommand_listview);
        resultListView = (ListView) findViewById(R.id.found_search_result_listview);
        // This footer holds the paging progress bar and text. On older platform versions, a footer
        // has to be added before the list is given an adapter.
        resultListView.addFooterView(footerView);
        resultListView.setOnScrollListener(scrollListener);

        detailText = (TextView) findViewById(R.id.found_search_detail_text);
        emptyImage = (ImageView) findViewById(R.id.image_empty_content);
        cancelButton = (TextView) findViewById(R.id.found_search_cancel);
        cancelButton.setOnClickListener(cancelClickListener);
        View suggestFooter = View.inflate(this,
                R.layout.found_search_history_footer, null);
        recommendListView.addFooterView(suggestFooter);
        // Clicks on the footer below the suggestion list go to historyClickListener.
        suggestFooter.setOnClickListener(historyClickListener);

        searchEdit.requestFocus();
        searchShadow.setVisibility(View.GONE);
        ViewUtils.applyTouchEffect(new View[]{cancelButton});
    }

    /* Back closes the screen with a fade; the menu key is swallowed. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // flag is the "consumed" result. It is true for a handled back or menu press; otherwise it
        // is whatever the default dispatch returns.
        boolean flag = true;
        int keyCode = event.getKeyCode();
        // Only the key-down of back is acted on here; the matching key-up falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    /* Hides the soft keyboard before closing. */
    @Override
    public void finish() {
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the window from reopening the keyboard, and
        // hideSoftInputFromWindow closes one that is already showing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // peekDecorView returns null when the window has no decor yet. In that case there is no
        // window token, so the keyboard-hiding step is skipped.
        View V = getWindow().peekDecorView();
        if (null != V) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(V.getWindowToken(), 0);
        }
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics calls come in pairs: each onPause reports a pause and each onResume
        // reports a resume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true tells the editor the action was handled. Only the search action is
        // claimed.
        boolean flag = true;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                keyword = searchEdit.getText().toString();
                // A keyword made only of whitespace does nothing, but the action still counts as
                // handled. The stored keyword keeps its untrimmed text, so " cat " is sent with
                // its spaces.
                if (DensityUtils.isEmpty(keyword.trim())) {

                } else {
                    pageIndex = 1;
                    performSearch();
                    // History is saved only when a suggestion adapter exists. It is saved after
                    // performSearch returns, whether or not the network was up.
                    if (null != suggestAdapter) {
                        ((SearchSuggestAdapter) suggestAdapter).saveHistory(keyword);
                    }
                }
                break;
            default:
                // Any other action returns false, so the editor falls back to its default
                // handling.
                flag = false;
                break;
        }
        return flag;
    }

    final void performSearch() {
        // When offline, a toast is shown and canLoadMore and pageIndex keep their current values.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ViewUtils.showToast(getResources().getString(R.string.notice_network_error));
        } else {
            // canLoadMore is false from the moment the page is requested.
            canLoadMore = false;
            // The loader gets the current keyword and pageIndex, and the results arrive through
            // searchListener.
            new SearchLoader().search(searchListener, keyword, pageIndex);
        }
    }

}
