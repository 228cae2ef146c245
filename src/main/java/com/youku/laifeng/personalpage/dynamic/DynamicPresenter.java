/*
 * Binds a user's feeds to a RecyclerView. The constructor installs a linear layout and an adapter
 * over mFeeds. requestDynamic fetches a page and either replaces the list (first page) or extends
 * it, and a failure shows the error view, whose button retries the same page. The error layout,
 * text and button must be set before any response arrives, since both outcomes use them. After
 * onDestroy, responses that still arrive are ignored.
 */
package com.youku.laifeng.personalpage.dynamic;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.dynamicitem.model.DynamicsItemModel;
import com.youku.laifeng.personalpage.dynamic.model.DycItemListData;
import com.youku.laifeng.personalpage.widget.PersonalBaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamics (posts) list of the personal page: loads the user's feeds page by page into the
 * list, and shows the error view with a retry button when a load fails.
 */
public class DynamicPresenter {

    private final PersonalBaseRecyclerView mRecyclerView;
    private final Activity mActivity;
    /**
     * Rows of the adapter; only the request callbacks change it, and each change is followed by
     * notifyDataSetChanged.
     */
    private final List<DynamicsItemModel> mFeeds = new ArrayList<>();
    private final FeedAdapter mAdapter = new FeedAdapter();
    private View mErrorLayout;
    private TextView mErrorText;
    private Button mErrorButton;
    /**
     * Read by the retry button, so a retry asks for the current target rather than the one of the
     * failed request.
     */
    private String mTargetId;
    /**
     * Set by onDestroy; stops late responses from touching the views.
     */
    private boolean mDestroyed;

    public DynamicPresenter(PersonalBaseRecyclerView recyclerView, Activity activity) {
        mRecyclerView = recyclerView;
        mActivity = activity;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setErrorLayout(View errorLayout) {
        mErrorLayout = errorLayout;
    }

    public void setErrorText(TextView errorText) {
        mErrorText = errorText;
    }

    public void setErrorButton(Button errorButton) {
        mErrorButton = errorButton;
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    /** Loads the page after the feed lastId ("-1" for the first page) of the user's feeds. */
    public void requestDynamic(final String lastId, final String pageSize, final String targetId) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", targetId).add("lid", lastId).add("pageSize", pageSize);
        LFHttpClient.getInstance().get(mActivity, UrlConfig.getInstance().personalDynamicUrl, builder.build(),
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        if (mDestroyed) {
                            return;
                        }
                        DycItemListData data = JSON.parseObject(response.responseData, DycItemListData.class);
                        // "-1" marks the first page, which replaces the list; any other lastId
                        // appends, e.g. two pages of 10 give 20 rows.
                        if ("-1".equals(lastId)) {
                            mFeeds.clear();
                        }
                        // A null parse result adds nothing but still hides the error view and
                        // shows the list.
                        if (data != null) {
                            mFeeds.addAll(data.feeds);
                        }
                        mAdapter.notifyDataSetChanged();
                        mErrorLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        if (mDestroyed) {
                            return;
                        }
                        mErrorText.setText(response.responseMessage);
                        mErrorLayout.setVisibility(View.VISIBLE);
                        // Each failure replaces the button's listener, so a tap retries only the
                        // latest failed page.
                        mErrorButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestDynamic(lastId, pageSize, mTargetId);
                            }
                        });
                    }
                });
    }

    /** A touch on the page's detail view stops the list's fling. */
    public void touchDown() {
        mRecyclerView.stopScroll();
    }

    public void touchUp() {
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    /**
     * Each feed is a plain TextView with 24 px padding showing its content; positions index mFeeds
     * directly.
     */
    private class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setPadding(24, 24, 24, 24);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mFeeds.get(position).content);
        }

        @Override
        public int getItemCount() {
            return mFeeds.size();
        }
    }
}
