/*
 * Shows a horizontally scrolling row of category titles and, when proxy data is complete, a proxy
 * view alongside a device view. The view keeps one category list and hands that same list to its
 * adapter, so bindData refills it in place and then tells the adapter to redraw. Tapping a title
 * records the click, opens the category detail screen with the category and the current config
 * item, and sends a statistics event. Call bindData before updateProxy, because updateProxy reuses
 * the position that bindData stores.
 */
package com.youku.crazytogether.lobby.components.home.subcategory.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.subcategory.CategoryDetailActivity;
import com.youku.crazytogether.lobby.components.home.subcategory.viewholder.CategoryViewHolder;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageSquare;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryView extends LinearLayout {
    public CategoryView(Context context) {
        super(context);
        initView(context);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private RecyclerView mRecyclerView;
    /**
     * This is the same list instance the adapter reads from, so it must be changed in place and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<HomeModel.CategoryModel> categories = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private ProxyView proxyView;
    //传给 proxyView 的位置
    private int proxyPosition;

    /**
     * Every constructor calls this. The inflated layout is added as a child first, so the
     * findViewById calls below can find the recycler and proxy views inside it.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lf_view_category, null);
        addView(view);
        mRecyclerView = (RecyclerView) findViewById(R.id.titleRecyclerView);
        proxyView = (ProxyView) findViewById(R.id.proxyView);
        categoryAdapter = new CategoryAdapter(context, categories);
        mRecyclerView.setAdapter(categoryAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * A null or empty list only hides the recycler. The previous categories stay in the shared
     * list. The config item is passed on in every case, so later clicks use the latest one.
     */
    public void bindData(List<HomeModel.CategoryModel> list, HomeModel.ProxyModel proxyModel, HomeConfigModel.HomeConfigItemModel homeConfigItemModel, int proxyPosition) {
        this.proxyPosition = proxyPosition;
        if (list == null || list.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            // Clear and addAll keep the list reference the adapter holds, and notifyDataSetChanged
            // makes it redraw all rows.
            categories.clear();
            categories.addAll(list);
            categoryAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        if (categoryAdapter != null) {
            categoryAdapter.setHomeConfigItemModel(homeConfigItemModel);
        }
        // The proxy row shows only if proxyModel is non-null, has a non-empty proxyName and has a
        // non-null, non-empty arc. The device view is always shown or hidden together with it.
        if (proxyModel == null || TextUtils.isEmpty(proxyModel.proxyName) || proxyModel.arc == null || proxyModel.arc.isEmpty()) {
            proxyView.setVisibility(View.GONE);
            findViewById(R.id.deviceView).setVisibility(View.GONE);
        } else {
            proxyView.setProxyData(proxyModel);
            proxyView.setHomeConfigItemModel(homeConfigItemModel);
            proxyView.setVisibility(View.VISIBLE);
            findViewById(R.id.deviceView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the name and id along with the position stored by the last bindData.
     */
    public void updateProxy(String proxyName, String proxyId) {
        proxyView.setCategoryInfo(proxyName, proxyId, proxyPosition);
    }

    public static class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<HomeModel.CategoryModel> categories;
        private HomeConfigModel.HomeConfigItemModel homeConfigItem;

        CategoryAdapter(Context context, List<HomeModel.CategoryModel> models) {
            this.categories = models;
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.lf_item_category, null);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView titleTv = (TextView) holder.itemView.findViewById(R.id.titleTv);

            // A null entry in the list clears the title and removes the click listener, so a
            // recycled row keeps neither the old text nor the old click action.
            final HomeModel.CategoryModel category = categories.get(position);

            if (category != null) {
                titleTv.setText(category.categoryName);

                // The listener keeps the category and position from bind time. It reads
                // homeConfigItem only when clicked, so it uses the value set by the latest
                // bindData.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UTManager.SubCategory.clickCategory(category.categoryId);
                        Intent intent = new Intent(mContext, CategoryDetailActivity.class);
                        intent.putExtra("category", category);
                        intent.putExtra("home_config_item_model", homeConfigItem);
                        mContext.startActivity(intent);
                        // The statistics event is sent after the detail activity is started.
                        sendCategoryStat(category, homeConfigItem, position);
                    }
                });
            } else {
                titleTv.setText(null);
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public void setHomeConfigItemModel(HomeConfigModel.HomeConfigItemModel homeConfigItem) {
            this.homeConfigItem = homeConfigItem;
        }

        /**
         * Builds four parameters: the parent level from the config item and the child level from
         * the tapped category. For example, config id 5 titled "Music", category "12" named "Pop"
         * at position 3 give {category1-id:"5", category1-name:"Music", category2-id:"12",
         * category2-name:"Pop"}, which is sent with position 3.
         */
        private void sendCategoryStat(HomeModel.CategoryModel category, HomeConfigModel.HomeConfigItemModel homeConfigModel, int pos) {
            if (category != null) {
                HashMap<String, String> param = new HashMap<>();
                param.put("category1-id", String.valueOf(homeConfigModel.getCategoryId()));
                param.put("category1-name", homeConfigModel.getTitle());
                param.put("category2-id", category.categoryId);
                param.put("category2-name", category.categoryName);
                UTEntity utEntity = UTPageSquare.getInstance().getSubCategoryEntity(2101, param, pos);
                ServiceLocator.getService(IUTService.class).send(utEntity);
            }
        }
    }
}
