/*
 * Shows the songs of one music category as a paged vertical list. start puts the category id and
 * name into the intent, and initParams reads them back. initView sets up the empty view and a
 * RecyclerView with an EndlessScrollListener, and initData requests a page. Each successful
 * response with songs appends them to MusicListAdapter and advances page. The server's hasNext
 * decides whether scrolling further loads again or only shows a no-more toast. finish clears the
 * download manager and pauses the shared MusicPlayer before closing.
 */
package com.youku.laifeng.ugcpub.musiclib.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.adapter.MusicListAdapter;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.download.MusicDownloadManager;
import com.youku.laifeng.ugcpub.musiclib.widget.EndlessScrollListener;
import com.youku.laifeng.ugcpub.widget.MusicPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐库分类下的 分页详情
 */
public class DetailMusicActivity extends BaseMusicActivity {
    private transient static IpChange $ipChange;
    private RecyclerView mRecycleView;
    private MusicListAdapter adapter;
    private long categoryId;
    private String categoryName;
    /**
     * Starts true so the first scroll-triggered load is allowed before any response. Each
     * successful response overwrites it.
     */
    private boolean hasNext = true;
    /**
     * The 1-based page to request next. It advances only when a response carries at least one
     * song, so after an empty page the next load asks for the same page again.
     */
    private int page = 1;
    private TextView emptyText;
    private View mEmptyView;

    /**
     * @param context
     * @param categoryId   分类id
     * @param categoryName 分类名称
     */
    public static void start(Context context, long categoryId, String categoryName) {
        if (AndroidInstantRuntime.support($ipChange, "28763")) {
            $ipChange.ipc$dispatch("28763", new Object[]{context, Long.valueOf(categoryId), categoryName});
            return;
        }

        // The extras use the same CategoryId and CategoryName keys that initParams reads.
        Intent intent = new Intent();
        intent.putExtra("CategoryId", categoryId);
        intent.putExtra("CategoryName", categoryName);
        intent.setClass(context, DetailMusicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        if (AndroidInstantRuntime.support($ipChange, "28768")) {
            $ipChange.ipc$dispatch("28768", new Object[]{this});
            return;
        }

        // A missing id falls back to -1, and that value is still sent as categoryId in the
        // request.
        categoryId = getIntent().getLongExtra("CategoryId", -1);
        categoryName = getIntent().getStringExtra("CategoryName");
    }

    @Override
    protected int getLayoutId() {
        // Returns the layout resource unless $ipChange provides a value. Either result is unboxed
        // from Integer.
        return (Integer) (AndroidInstantRuntime.support($ipChange, "28773") ? $ipChange.ipc$dispatch("28773", new Object[]{this}) :
                                   R.layout.lf_ugc_publish_music_lib_activity_detail);
    }

    @Override
    protected void initView() {
        if (AndroidInstantRuntime.support($ipChange, "28776")) {
            $ipChange.ipc$dispatch("28776", new Object[]{this});
            return;
        }

        mEmptyView = findViewById(R.id.emptyView);
        emptyText = (TextView) findViewById(R.id.emptyTv);
        initRecyclerView();
    }

    @Override
    protected void initData() {
        if (AndroidInstantRuntime.support($ipChange, "28779")) {
            $ipChange.ipc$dispatch("28779", new Object[]{this});
            return;
        }

        loadMusicList();
    }

    private void initRecyclerView() {
        if (AndroidInstantRuntime.support($ipChange, "28785")) {
            $ipChange.ipc$dispatch("28785", new Object[]{this});
            return;
        }

        mRecycleView = (RecyclerView) findViewById(R.id.music_lib_recycle);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        adapter = new MusicListAdapter(this, mRecycleView);
        mRecycleView.setAdapter(adapter);
        // On each load-more signal, a true hasNext requests the current page. Otherwise only the
        // no-more-music toast is shown.
        mRecycleView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                if (AndroidInstantRuntime.support($ipChange, "28678")) {
                    $ipChange.ipc$dispatch("28678", new Object[]{this});
                    return;
                }

                if (hasNext) {
                    loadMusicList();
                } else {
                    ToastUtil.showToast(AppContext.getContext(), getString(R.string.lf_ugc_music_lib_list_no_more_music));
                }
            }
        });
    }

    private void loadMusicList() {
        if (AndroidInstantRuntime.support($ipChange, "28789")) {
            $ipChange.ipc$dispatch("28789", new Object[]{this});
            return;
        }

        // The request carries the page to fetch, the category and a fixed page size of 20. For
        // example, after two pages that returned songs, page is 3 and the request asks for the
        // third page of 20.
        Map<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(page));
        param.put("categoryId", String.valueOf(categoryId));
        param.put("pageSize", "20");
        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().musicCategoryListUrl, param, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (AndroidInstantRuntime.support($ipChange, "28721")) {
                    $ipChange.ipc$dispatch("28721", new Object[]{this, response});
                    return;
                }

                // A failed response changes nothing here, and onException has no body beyond the
                // dispatch check, so page and hasNext keep their values.
                if (response.isSuccess()) {
                    try {
                        JSONObject object = new JSONObject(response.responseData);
                        JSONArray dataArray = object.optJSONArray("music");
                        // optBoolean yields false when hasNext is absent, which turns further
                        // load-more signals into the toast.
                        hasNext = object.optBoolean("hasNext");
                        if (dataArray != null) {
                            if (dataArray.length() > 0) {
                                // The same music array is deserialized into MusicBean objects and
                                // appended. For example, page 1 returning 20 songs leaves page at
                                // 2.
                                List<MusicBean> musicList = FastJsonTools.deserializeList(object.optJSONArray("music").toString(), MusicBean.class);
                                adapter.appendList(musicList);
                                page++;
                            } else {
                                // An empty first page means the category has no songs, so the
                                // empty view is shown. A later empty page shows the toast only
                                // when the server reports no more pages.
                                if (page == 1) {
                                    emptyText.setText("该分类下没有歌曲");
                                    mEmptyView.setVisibility(View.VISIBLE);
                                } else {
                                    if(!hasNext){
                                        ToastUtil.showToast(AppContext.getContext(), getString(R.string.lf_ugc_music_lib_list_no_more_music));
                                    }
                                }
                            }
                        } else {
                            // A missing music array is handled the same way as an empty one.
                            if (page == 1) {
                                emptyText.setText("该分类下没有歌曲");
                                mEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                if(!hasNext){
                                    ToastUtil.showToast(AppContext.getContext(), getString(R.string.lf_ugc_music_lib_list_no_more_music));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed. The list and page stay unchanged, though
                        // hasNext may already have been updated if the exception came after it was
                        // read.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                if (AndroidInstantRuntime.support($ipChange, "28728")) {
                    $ipChange.ipc$dispatch("28728", new Object[]{this, response});
                }
            }
        });
    }


    @Override
    public void goBack() {
        if (AndroidInstantRuntime.support($ipChange, "28792")) {
            $ipChange.ipc$dispatch("28792", new Object[]{this});
            return;
        }

        finish();
    }

    @Override
    public String getToolBarTitle() {
        if (AndroidInstantRuntime.support($ipChange, "28797")) {
            return (String) $ipChange.ipc$dispatch("28797", new Object[]{this});
        }

        // The title is the category name from the intent, or null if the intent lacked that extra.
        return categoryName;
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "28805")) {
            $ipChange.ipc$dispatch("28805", new Object[]{this});
            return;
        }

        // The shared singletons are reset on this path. Downloads are cleared, playback is paused,
        // and the completion listener is removed so the player no longer calls back into this
        // screen.
        MusicDownloadManager.getInstance().clear();
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
        }
        MusicPlayer.getInstance().setCompletionListener(null);
        super.finish();
    }
}
