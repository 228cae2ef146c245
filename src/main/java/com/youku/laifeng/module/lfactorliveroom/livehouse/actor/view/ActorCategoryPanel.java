/*
 * Shows a bottom-sheet dialog with a four-column grid of category strings, highlights one of them
 * and reports taps by position. The host sets the categories, an optional preselected category and
 * a listener before the dialog is created. onCreateDialog inflates the layout, initView wires the
 * sheet behavior and sizes the grid, and initData builds the adapter. The panel and its adapter
 * share one categories list, so setCategories refreshes a grid that is already built. Selection
 * state lives in the adapter's index, which getView reads to pick each cell's colors.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.lfactorliveroom.R;

import java.util.ArrayList;
import java.util.List;

public class ActorCategoryPanel extends BottomSheetDialogFragment {

    private BottomSheetBehavior<View> mBehavior;
    private View mRootView;
    private BottomSheetDialog mDialog;
    private ActorCategoryPanel.CategoryItemClickListener itemClickListener;
    /**
     * Index of the preselected category; it stays -1 when no name matches, so no cell is
     * highlighted.
     */
    private int selectedPosition = -1;
    private String selectedCategory;
    private List<String> categories;
    private GridView categoryGrid;
    private ActorCategoryPanel.CategoryAdapter adapter;

    /**
     * Whenever the user starts dragging, the sheet is set back to collapsed, so it cannot be moved
     * by hand.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    public void setItemClickListener(ActorCategoryPanel.CategoryItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static ActorCategoryPanel newInstance() {
        return new ActorCategoryPanel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NORMAL, R.style.ActorCategoryStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on BottomSheetDialogFragment building a BottomSheetDialog.
        mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        mRootView = View.inflate(this.getContext(), R.layout.lf_dialog_actor_category, null);
        mDialog.setContentView(mRootView);
        initView(mRootView);
        return mDialog;
    }

    private void initView(View contentView) {
        categoryGrid = (GridView) contentView.findViewById(R.id.actor_category_list);
        // The behavior is taken from the sheet container that setContentView placed the root view
        // in, so this must run after setContentView in onCreateDialog.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        mBehavior.F(true);
        mBehavior.E(true);
        if (mDialog != null) {
            // gridRootView is looked up through the dialog and fixed at 267dp high; it is not
            // null-checked, so the layout must contain it.
            View grid = mDialog.findViewById(R.id.gridRootView);
            if (grid.getLayoutParams() != null) {
                grid.getLayoutParams().height = UIUtil.dip2px(267);
            }
        }
        mBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        initData();
    }

    private void initData() {

        // With no categories, no adapter or click listener is ever set, and later setCategories
        // calls cannot fill the grid because adapter stays null.
        if (categories == null || categories.isEmpty()) {
            return;
        }

        // Four columns share the screen width minus a 27dp margin on each side and three 19dp
        // gaps. For example, a 1080px screen with 81px and 57px for those sizes gives (1080 - 162
        // - 171) / 4 = 186px, since integer division drops the remainder.
        int itemWidth = (UIUtil.getScreenWidth(getContext()) - UIUtil
                .dip2px(27) * 2 - UIUtil.dip2px(19) * 3) / 4;

        adapter = new ActorCategoryPanel.CategoryAdapter(this.getContext(), categories, itemWidth);
        categoryGrid.setAdapter(adapter);

        // Matches by exact string equality and stops at the first match, so among duplicate names
        // the earlier one is selected.
        if (!TextUtils.isEmpty(selectedCategory)) {
            for (int i = 0; i < categories.size(); i++) {
                if (selectedCategory.equals(categories.get(i))) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        adapter.setSelection(selectedPosition);
        adapter.notifyDataSetChanged();

        categoryGrid.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap only updates the adapter's highlight; selectedPosition and
                // selectedCategory keep their values. The listener must be set before the first
                // tap, because it is called without a null check.
                adapter.setSelection(position);
                adapter.notifyDataSetChanged();
                ActorCategoryPanel.this.itemClickListener.onItemClick(position);
            }
        });
    }

    public void setSelectedCategory(String category) {
        selectedCategory = category;
    }

    /**
     * The items are copied into a list owned by the panel. Because the adapter holds this same
     * list, clearing and refilling it in place lets notifyDataSetChanged show the new items.
     */
    public void setCategories(List<String> data) {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.clear();
        categories.addAll(data);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * 分类
     */
    public static interface CategoryItemClickListener {
        public void onItemClick(int position);
    }


    /**
     * Holds the label found in a cell, so a recycled cell skips findViewById.
     */
    public static class CategoryViewHolder {
        TextView label;
    }

    public static class CategoryAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> categories;
        private int selectedIndex = -1;
        private int itemWidth;

        public CategoryAdapter(Context context, List<String> categories, int itemWidth) {
            mContext = context;
            this.categories = categories;
            this.itemWidth = itemWidth;
        }

        public void setSelection(int index) {
            selectedIndex = index;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ActorCategoryPanel.CategoryViewHolder mViewHolder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.lf_item_category_actor, null);
                mViewHolder = new ActorCategoryPanel.CategoryViewHolder();
                mViewHolder.label = (TextView) convertView.findViewById(R.id.btn_category_select);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder =
                        (ActorCategoryPanel.CategoryViewHolder) convertView.getTag();
            }
            // Layout params are reset on every bind, so both new and recycled cells get the
            // computed width and a 36dp height.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, UIUtil.dip2px(36)));

            // Both branches set the background and text color, because a recycled cell may still
            // carry the other state.
            if (selectedIndex == position) {
                mViewHolder.label.setBackgroundResource(R.drawable.lf_bg_item_color_select);
                mViewHolder.label.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                mViewHolder.label.setBackgroundResource(R.drawable.lf_bg_item_color_unselect);
                mViewHolder.label.setTextColor(Color.parseColor("#333333"));
            }

            mViewHolder.label.setText(categories.get(position));

            return convertView;
        }
    }


}
