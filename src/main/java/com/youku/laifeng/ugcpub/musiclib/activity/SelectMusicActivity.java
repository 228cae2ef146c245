/*
 * Shows a music library screen: a four-column grid of categories and a music list, plus a search
 * field that opens SearchMusicActivity with a shared-element transition. The list pages through
 * two server endpoints, one by page number (page, hasNextPage) and one by a timestamp cursor
 * (lastSortId, hasNextSortPage). The adapter's load state picks which endpoint a scroll-to-end
 * triggers. Network callbacks write these fields and append into the shared adapter, so
 * musicAdapter must exist before initData runs. The screen closes on back, on finish(), or when a
 * FinishActivityEvent is posted on the EventBus.
 */
package com.youku.laifeng.ugcpub.musiclib.activity;

import android.support.v4.util.Pair;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.adapter.MusicListAdapter2;
import com.youku.laifeng.ugcpub.musiclib.bean.CategoryBean;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.download.MusicDownloadManager;
import com.youku.laifeng.ugcpub.musiclib.event.MusicLibEvent;
import com.youku.laifeng.ugcpub.musiclib.widget.EndlessScrollListener;
import com.youku.laifeng.ugcpub.widget.MusicPlayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectMusicActivity extends BaseMusicActivity {

    private MusicListAdapter2 musicAdapter;
    private RecyclerView mRecycleView;
    private int page = 1;//标识当前加载的page页
    private boolean hasNextPage = true;//标识当前是否还有更多的音乐

    /**
     * Same role as hasNextPage, but for the cursor-based list; it is set from the "hasNext" flag
     * of the sort-id response.
     */
    private boolean hasNextSortPage = true;//标识当前是否还有更多的音乐

    /**
     * Sent as the cursor for the next sort-id request; 0 asks for the list from its start.
     */
    private long lastSortId = 0; //最新上传排序的最后一个id
    private int sortPage = 1;//排序page页

    @Override
    protected int getLayoutId() {
        return R.layout.lf_ugc_publish_music_lib_activity_new;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initView() {
        // Registered here and unregistered in finish() or onDestroy(), so the activity keeps
        // receiving events while stopped.
        EventBus.getDefault().register(this);
        final View searchEdit  = findViewById(R.id.found_search_edita);
        final View searchImage  = findViewById(R.id.imageSearch);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the edit box and the search icon are passed with transition names, so they
                // animate into the search screen.
                SearchMusicActivity.startWithTransition(SelectMusicActivity.this,new Pair<>(searchEdit, "editView"),new Pair<>(searchImage, "imgView"));
            }
        });
        initRecycleView();
    }

    private void initRecycleView(){
        mRecycleView = (RecyclerView) findViewById(R.id.music_lib_recycle);
        // Four spans per row, so the category grid fills rows of four.
        final GridLayoutManager manager = new GridLayoutManager(this,4);
        mRecycleView.setLayoutManager(manager);
        initItemAnimator(mRecycleView);
        musicAdapter = new MusicListAdapter2(this, mRecycleView, new MusicListAdapter2.RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts the page-numbered list from page 1 and allows further
                // pages again.
                page = 1;
                hasNextPage = true;
                requestMusicPage();
            }

            @Override
            public void onLoadMore() {
                // Resets the cursor to 0 and re-enables paging, so the sort-id list is requested
                // again from its start.
                sortPage = 1;
                hasNextSortPage = true;
                lastSortId = 0;
                requestMusicByLastSortId();
            }
        });
        mRecycleView.setAdapter(musicAdapter);
        mRecycleView.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Only states 100 and 200 trigger a request; any other load state makes a
                // scroll-to-end do nothing.
                if (musicAdapter.getLoadState() == 100) {
                    //热门音乐的加载更多
                    if (hasNextPage){
                        requestMusicPage();
                    }else {
                        ToastUtil.showToast(AppContext.getApplicationContext(),getString(R.string.lf_ugc_music_lib_list_no_more_music));
                    }
                }else if(musicAdapter.getLoadState() == 200){
                    //上传日期的加载更多
                    if (hasNextSortPage){
                        requestMusicByLastSortId();
                    }else {
                        ToastUtil.showToast(AppContext.getApplicationContext(),getString(R.string.lf_ugc_music_lib_list_no_more_music));
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Clears old rows and resets both paging modes before fetching, so re-entering the screen
        // starts from an empty list.
        musicAdapter.clearData();
        //进来的时候 先清空页码 数据
        page = 1;
        sortPage = 1;
        hasNextPage = true;
        hasNextSortPage = true;
        lastSortId = 0;
        requestCategories();
        requestMusicPage();
    }

    /**
     * 获取分类信息
     */
    private void requestCategories(){
        Map<String,String> params = new HashMap<>();
        // One request with pageSize 100 fetches up to 100 categories, with no paging for
        // categories.
        params.put("page","1");
        params.put("pageSize","100");

        LFHttpClient.getInstance().get(this,UrlConfig.getInstance().categoryListUrl, params,new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.responseData);
                        JSONArray jsonArray = jsonObject.optJSONArray("music");
                        if(jsonArray!=null && jsonArray.length()>0){
                            List<CategoryBean> rankList = FastJsonTools.deserializeList(jsonArray.toString(),CategoryBean.class);
                            if(rankList!=null){
                                // With more than 8 categories, the first row shows 7 plus a "more"
                                // entry; e.g. 10 categories give preList = items 0–6 plus the more
                                // entry (8 cells) and leftList = items 7–9. Exactly 8 or fewer are
                                // shown as they are.
                                if (rankList.size() > 8) {
                                    List<CategoryBean> preList = new ArrayList<>();
                                    preList.addAll(rankList.subList(0,7));
                                    CategoryBean categoryEntry = new CategoryBean();
                                    categoryEntry.isMoreEntry = true;
                                    preList.add(categoryEntry);

                                    List<CategoryBean> leftList = new ArrayList<>();
                                    // The remainder starts at index 7, right after the items
                                    // already placed before the "more" entry.
                                    leftList.addAll(rankList.subList(7, rankList.size()));
                                    musicAdapter.setCategoryData(preList);
                                    musicAdapter.appendCategoryData(leftList);
                                } else {
                                    musicAdapter.setCategoryData(rankList);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Bad JSON is only logged, so the category area stays as it was.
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
     * 加载一页的默认音乐数据
     */
    private void requestMusicPage(){
        Map<String,String> params = new HashMap<>();
        params.put("page",String.valueOf(page));
        params.put("pageSize","20");

        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().musicPageUrl,params,new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.responseData);
                        JSONArray jsonArray = jsonObject.optJSONArray("music");
                        // optBoolean yields false when "hasNext" is missing, which stops further
                        // scroll loading.
                        hasNextPage = jsonObject.optBoolean("hasNext");
                        if (jsonArray!=null&&jsonArray.length()>0) {
                            List<MusicBean> musicList = FastJsonTools.deserializeList(jsonObject.optJSONArray("music").toString(), MusicBean.class);
                            musicAdapter.appendMusicData(musicList);
                            // The page number only advances when items arrived, so an empty
                            // response causes the same page to be requested again next time.
                            page++;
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
     * 请求最新上传的歌曲
     */
    private void requestMusicByLastSortId() {
        Map<String,String> params = new HashMap<>();
        // The cursor is sent instead of a page number; the server returns items after this value.
        params.put("lastSortId",String.valueOf(lastSortId));
        params.put("pageSize","20");

        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().musicBySortIdUrl, params,new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.responseData);
                        JSONArray jsonArray = jsonObject.optJSONArray("music");
                        hasNextSortPage = jsonObject.optBoolean("hasNext");
                        if (jsonArray!=null&&jsonArray.length()>0) {
                            List<MusicBean> musicList = FastJsonTools.deserializeList(jsonObject.optJSONArray("music").toString(), MusicBean.class);
                            if (musicList!=null){
                                // The last item's timestamp becomes the next cursor; e.g. if the
                                // final item's timestamp is 1500, the next request sends
                                // lastSortId=1500. The earlier length check ensures the list has
                                // an item to read.
                                lastSortId = musicList.get(musicList.size() - 1).timestamp;
                                musicAdapter.appendMusicData(musicList);
                                sortPage++;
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

    @Override
    public void goBack() {
        finish();
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.lf_ugc_music_lib_select_music);
    }

    @Override
    protected void onStop() {
        try {
            // Wrapped so that a failure while releasing adapter resources still lets
            // super.onStop() run.
            musicAdapter.releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
        // Pauses only when audio is playing, so leaving the screen stops playback without touching
        // an idle player.
        if(MusicPlayer.getInstance().isPlaying()){
            MusicPlayer.getInstance().pause();
        }
    }

    @Override
    protected void onDestroy() {
        // finish() may already have unregistered this activity, so the check avoids unregistering
        // twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void initItemAnimator(RecyclerView mRecycleView) {
        // Durations are in milliseconds: adds and removes run at 80 ms, changes and moves at 150
        // ms.
        mRecycleView.getItemAnimator().setAddDuration(80);
        mRecycleView.getItemAnimator().setChangeDuration(150);
        mRecycleView.getItemAnimator().setMoveDuration(150);
        mRecycleView.getItemAnimator().setRemoveDuration(80);
    }

    @Override
    public void finish() {
        EventBus.getDefault().unregister(this);
        // Clears pending downloads and the player's completion listener before closing.
        MusicDownloadManager.getInstance().clear();
        MusicPlayer.getInstance().setCompletionListener(null);
        super.finish();
        // Must follow super.finish() to take effect; 0 means the screen underneath gets no enter
        // animation while this one slides out at the bottom.
        overridePendingTransition(0, R.anim.lf_umeng_socialize_slide_out_from_bottom);
    }

    /**
     * With greenrobot EventBus, a method named onEventMainThread runs on the UI thread, so
     * finish() is called there whatever thread posted the event.
     */
    public void onEventMainThread(final MusicLibEvent.FinishActivityEvent event){
        finish();
    }
}
