/*
 * Shows the music categories in a two-column grid. When its view is created it fetches the
 * category list over HTTP and toggles a progress bar, the grid and an empty-text view to show the
 * outcome. The fetched list is stored both in the adapter and in the categories field. A click
 * passes the chosen category id and the whole stored list to MusicLibCategoryActivity. Screen
 * enter and exit are reported for tracking in onResume and onPause.
 */
package com.youku.laifeng.ugcpub.musiclib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.adapter.CategoryAdapter;
import com.youku.laifeng.ugcpub.musiclib.activity.MusicLibCategoryActivity;
import com.youku.laifeng.ugcpub.musiclib.bean.CategoryBean;
import com.youku.laifeng.ugcpub.musiclib.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicLibCategoryFragment extends Fragment {

    public MusicLibCategoryFragment() {

    }

    /**
     * Stores the bundle as the fragment's arguments; nothing in this class reads them back.
     */
    public static MusicLibCategoryFragment newInstance(Bundle bundle) {
        MusicLibCategoryFragment fragment = new MusicLibCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private TextView emptyView;
    private CategoryAdapter adapter = null;
    /**
     * Filled by loadCategories and sent whole with each click. It stays empty until a non-empty
     * response arrives, so a click before then cannot happen because the grid has no items.
     */
    private ArrayList<CategoryBean> categories = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lf_ugc_publish_music_lib_category_fragment, container, false);
        initView(root);

        return root;
    }

    private void initView(View root) {
        mProgressBar = (ProgressBar) root.findViewById(R.id.progressBarLoading);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerViewCategory);
        emptyView = (TextView) root.findViewById(R.id.textViewEmpty);

        // Two columns per row; the spacing between cells comes from GridSpacingDecoration.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration());
        adapter = new CategoryAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter may return null for a position; such a click is ignored with no
                // tracking report and no navigation.
                CategoryBean categoryBean = adapter.getItem(position);
                if (categoryBean == null) {
                    return;
                }

                // 上报分类点击
                UTManager.MusicCategoryTrack.reportMusicCategoryClick(String.valueOf(categoryBean.id));

                Intent intent = new Intent(getContext(), MusicLibCategoryActivity.class);
                intent.putExtra("KEY_CATEGORY_SPECIFIED_ID", categoryBean.id); // 当前显示的分类id
                // ArrayList resolves to the Serializable overload of putExtra, so the list is
                // serialized into the Intent along with each CategoryBean in it.
                intent.putExtra("KEY_ALL_CATEGORY", categories); // 所有的分类
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 拉取分类
        loadCategories();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the enter report in onResume, so each visible period is reported as one enter
        // and one exit.
        UTManager.MusicCategoryTrack.reportActivityExit(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        UTManager.MusicCategoryTrack.reportActivityEnter(getActivity());
    }

    private void loadCategories() {
        Map<String, String> paramsMap = new HashMap<>();
        // Only page 1 with a page size of 100 is requested, and no later pages are fetched, so at
        // most one page of categories is shown.
        paramsMap.put("page", "1");
        paramsMap.put("pageSize", "100");
        LFHttpClient.getInstance().get(getActivity(), UrlConfig.getInstance().categoryListUrl, paramsMap, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                // Only a successful response whose "music" array has at least one entry shows the
                // grid. For example, {"music":[]}, a body without "music", unparseable JSON, a
                // failed response or onException all hide the progress bar and grid and show the
                // empty text.
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.responseData);
                        // optJSONArray returns null rather than throwing when the key is missing
                        // or holds a non-array value, which the null check below handles.
                        JSONArray categorys = jsonObject.optJSONArray("music");
                        if (categorys != null) {
                            if (categorys.length() > 0) {
                                List<CategoryBean> categoryBeans = FastJsonTools.deserializeList(categorys.toString(), CategoryBean.class);
                                // Clearing before adding makes a repeated load replace the earlier
                                // list instead of appending to it.
                                categories.clear();
                                categories.addAll(categoryBeans);

                                // The adapter gets the deserialized list itself, while the field
                                // holds its own copy of the same items for passing in the Intent.
                                adapter.setDataList(categoryBeans);

                                mProgressBar.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                mProgressBar.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mProgressBar.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A parse failure is logged and treated the same as an empty result.
                        e.printStackTrace();
                        mProgressBar.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                // A transport-level failure ends in the same empty state as an empty or failed
                // response, so the user sees no difference between the cases.
                mProgressBar.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
