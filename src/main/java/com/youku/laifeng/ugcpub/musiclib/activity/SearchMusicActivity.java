/*
 * Lets the user search music by keyword and page through the results in a list that loads more as
 * it scrolls. The keyboard search action resets page to 1, increments searchId, empties the list
 * and calls loadMusic, which requests one page of 20 tracks and appends them. searchId tags each
 * request so replies to an older search are dropped, while page and hasMore decide whether
 * reaching the list end loads again or shows a no-more toast. Both exit paths pause the shared
 * player and hide the soft keyboard before closing with a fade.
 */
package com.youku.laifeng.ugcpub.musiclib.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.adapter.MusicListAdapter;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.widget.EndlessScrollListener;
import com.youku.laifeng.ugcpub.widget.MusicPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMusicActivity extends BaseMusicActivity {

    private ImageView clearImageView;

    private TextView cancelTextView;
    private TextView emptyTextView;
    private View mEmptyView;
    private EditText mEditText;
    private RecyclerView mRecycleView;
    private MusicListAdapter musicAdapter;

    /**
     * Copied from the server's hasNext flag after each parsed reply; it starts true so the first
     * list-end event can load.
     */
    private boolean hasMore = true;
    /**
     * Next page to request, counted from 1; it advances only when a reply contains at least one
     * track.
     */
    private int page = 1;
    private String keyword = "";
    /**
     * Search generation counter, incremented by each search action; a reply whose captured value
     * differs from it is ignored.
     */
    private int searchId = 0;

    /**
     * @param from    Activity
     */
    public static void start(Activity from) {
        // Starts this screen with a fade in and fade out in place of the default window animation.
        Intent intent = new Intent();
        intent.setClass(from, SearchMusicActivity.class);
        from.startActivity(intent);
        from.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * @param from    Activity
     * @param options Pair array of view share elements
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void startWithTransition(Activity from, Pair<View, String>... options) {
        // Opens the screen exactly as start(Activity) does.
        start(from);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lf_ugc_publish_music_lib_activity_search;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initView() {
        cancelTextView = findViewById(R.id.cancle);
        mEmptyView = findViewById(R.id.emptyView);
        View mEditView = findViewById(R.id.found_search_edit);
        View mImageView = findViewById(R.id.found_search_btn);
        // Gives the search field and button the transition names "editView" and "imgView" so
        // shared-element transitions can match them.
        ViewCompat.setTransitionName(mEditView, "editView");
        ViewCompat.setTransitionName(mImageView, "imgView");

        emptyTextView = findViewById(R.id.emptyTv);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        initRecyclerView();
        initSearchListeners();
    }

    private void initRecyclerView() {
        mRecycleView = findViewById(R.id.music_lib_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(manager);
        musicAdapter = new MusicListAdapter(this, mRecycleView);
        mRecycleView.setAdapter(musicAdapter);

        // Each time the listener reports the end of the list, either the next page is fetched or,
        // once the server reported hasNext as false, a toast says there is nothing more.
        mRecycleView.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadMusic();
                } else {
                    ToastUtil.showToast(AppContext.getContext(), getString(R.string.lf_ugc_music_lib_list_no_more_music));
                }
            }
        });
    }

    private void loadMusic() {

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("page", String.valueOf(page));
        requestParams.put("keyWord", keyword);
        requestParams.put("pageSize", "20");
        // Captured before the request so the callback can compare it with searchId when the reply
        // arrives; e.g. a reply for searchId 1 that lands after a new search set searchId to 2 is
        // discarded.
        final int requestSearchId = searchId;

        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().searchMusicUrl, requestParams, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (requestSearchId != searchId) {
                    return;
                }
                // A non-success response, or a JSONException, leaves page, hasMore and the list
                // unchanged.
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.responseData);
                        JSONArray musicArray = jsonObject.optJSONArray("music");
                        // hasMore is stored before the array is checked, so an empty last page
                        // still stops further loads.
                        hasMore = jsonObject.optBoolean("hasNext");
                        if (musicArray != null) {
                            if(musicArray.length() > 0) {
                                mEmptyView.setVisibility(View.GONE);
                                List<MusicBean> musicList = FastJsonTools.deserializeList(jsonObject.optJSONArray("music").toString(), MusicBean.class);

                                musicAdapter.appendList(musicList);
                                // Example: a first reply with 20 tracks moves page from 1 to 2, so
                                // the next list-end event asks for page 2.
                                page++;
                            } else {
                                // An empty array on page 1 means the keyword matched nothing, so
                                // the empty view shows a message ending with the keyword; on later
                                // pages a toast is shown, and only when hasNext was false.
                                if(page == 1) {
                                    emptyTextView.setText("没有搜索到" + keyword);
                                    mEmptyView.setVisibility(View.VISIBLE);
                                } else {
                                    if(!hasMore) {
                                        ToastUtil.showToast(AppContext.getContext(), getString(R.string.lf_ugc_music_lib_list_no_more_music));
                                    }
                                }
                            }
                        } else {
                            // A missing music array is handled the same way as an empty one.
                            if(page == 1) {
                                emptyTextView.setText("没有搜索到" + keyword);
                                mEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                if(!hasMore) {
                                    ToastUtil.showToast(AppContext.getContext(), getString(R.string.lf_ugc_music_lib_list_no_more_music));
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {

            }
        });
    }

    /**
     * 初始化搜索部分
     */
    private void initSearchListeners() {
        clearImageView = findViewById(R.id.id_del_edit_id);
        mEditText = findViewById(R.id.found_search_edit);

        //点击删除
        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the text; the list keeps its results until the next search action.
                mEditText.setText("");
            }
        });

        //点击搜索按钮事件
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Resets paging and increments searchId first, so the new request asks for
                    // page 1 and any reply still in flight for the old keyword is dropped.
                    page = 1;
                    searchId++;
                    keyword = mEditText.getText().toString();
                    mEditText.clearFocus();
                    // Empties the list so results for the previous keyword are not mixed with the
                    // new ones.
                    musicAdapter.setDataList(new ArrayList<MusicBean>());
                    //隐藏软键盘
                    UIUtil.hideSoftInputBox(SearchMusicActivity.this);

                    // With no network only a toast is shown, and the list stays empty with page at
                    // 1 until the next search action.
                    if(NetWorkUtil.isNetworkConnected(SearchMusicActivity.this)) {
                        loadMusic();
                    } else {
                        ToastUtil.showToast(AppContext.getContext(), "网络不佳，请稍后重试");
                    }
                    // Returning true consumes the search action; other IME actions return false
                    // and get their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        // Sets the focus listener again on each resume, replacing the earlier one; whenever the
        // field gains focus it is made focusable in touch mode and the soft keyboard is shown.
        super.onResume();
        //获取焦点
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //显示软键盘获取焦点
                    mEditText.setFocusable(true);
                    mEditText.setFocusableInTouchMode(true);
                    mEditText.requestFocus();
                    //显示软键盘
                    UIUtil.showSoftInputBox(SearchMusicActivity.this);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void goBack() {
        // The cancel button leads here, so closing from it goes through exitWithAnimation.
        exitWithAnimation();
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.lf_ugc_music_lib_select_music);
    }

    /**
     * Pauses playback, sets the window to keep the soft keyboard hidden, hides it if a decor view
     * exists, then calls super.finish() directly, so the overridden finish() below does not run on
     * this path.
     */
    private void exitWithAnimation() {
        if(MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // peekDecorView returns null when no decor view has been created yet, so the keyboard is
        // hidden only when there is a window token to pass.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Does the same pause, keyboard hiding and fade as exitWithAnimation, and also sets the shared
     * player's completion listener to null before finishing.
     */
    @Override
    public void finish() {
        if(MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
        }
        MusicPlayer.getInstance().setCompletionListener(null);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
