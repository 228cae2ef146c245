/*
 * A bottom-sheet dialog that shows category names in a four-column grid, highlights one of them
 * and reports taps by position. The caller sets the categories and the preselected name before the
 * dialog is created. onCreateDialog inflates the content, wires the sheet behavior and then builds
 * the adapter, mapping the preselected name to its index. Taps move the highlight in the adapter
 * and pass the position to the listener. The adapter is handed the panel's own list, so later
 * setCategories calls refill that same list and a notify redraws it.
 */
package com.youku.laifeng.livestudio.view;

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
import com.youku.laifeng.livestudio.R;

import java.util.ArrayList;
import java.util.List;

public class ActorCategoryPanel extends BottomSheetDialogFragment {

    private List<String> categories;
    private BottomSheetDialog mDialog;
    private BottomSheetBehavior<View> mBehavior;
    private View mRootView;
    private GridView categoryList;

    private OnCategoryClickListener listener;

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryClickListener {
        void onItemClick(int position);
    }

    public static ActorCategoryPanel newInstance() {
        return new ActorCategoryPanel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LF_ActorCategoryStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        mRootView = View.inflate(getContext(), R.layout.lf_ls_dialog_actor_category, null);
        mDialog.setContentView(mRootView);
        initView(mRootView);
        return mDialog;
    }

    private void initView(View root) {
        categoryList = (GridView) root.findViewById(R.id.actor_category_list);

        // mRootView only has a parent after setContentView, so initView must run after it; that
        // parent is the sheet container that carries the behavior.
        mBehavior = BottomSheetBehavior.from((View) root.getParent());
        mBehavior.setHideable(true);
        mBehavior.setSkipCollapsed(true);
        mBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);

        initData();
    }

    private CategoryAdapter adapter;

    private int selectedPosition = -1;
    private String selectedCategory;
    private void initData() {
        // With no categories, neither the adapter nor the click listener is set, and the grid
        // stays empty.
        if (categories == null || categories.isEmpty()) {
            return;
        }

        // Four columns share the width left after 27 dp margins on both sides and three 19 dp
        // gaps. If those came to 81 and 57 px on a 1080 px screen, the width is (1080 − 162 − 171)
        // / 4 = 186 px after integer division.
        int columnWidth = (UIUtil.getScreenWidth(getContext()) - UIUtil.dip2px(27)*2 - UIUtil.dip2px(6 + 13) * 3)/4;
        adapter = new CategoryAdapter(getContext(), categories, columnWidth);
        categoryList.setAdapter(adapter);
        //选择对应的类别
        if (!TextUtils.isEmpty(selectedCategory)) {
            for (int i=0; i<categories.size();i++) {
                if (selectedCategory.equals(categories.get(i))) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        adapter.setSelection(selectedPosition);
        adapter.notifyDataSetChanged();

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelection(position);
                adapter.notifyDataSetChanged();
                // listener must be set before the first tap, since it is called without a check.
                listener.onItemClick(position);
            }
        });
    }

    public void setSelectedCategory(String selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    /**
     * The list is created once and refilled in place rather than replaced, because the adapter
     * holds this same list. categories must not be null, as addAll would throw.
     */
    public void setCategories(List<String> categories) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }

        this.categories.clear();
        this.categories.addAll(categories);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // The start of any drag is turned into the collapsed state, so the sheet is not
            // dragged freely.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public static class CategoryAdapter extends BaseAdapter {
        /**
         * -1 means that no item is highlighted.
         */
        private int selectedPosition = -1;
        private Context mContext;
        private List<String> items;
        private int columnWidth;

        public CategoryAdapter(Context context, List<String> items, int columnWidth) {
            this.mContext = context;
            this.items = items;
            this.columnWidth = columnWidth;
        }

        public void setSelection(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null){
                convertView = View.inflate(mContext , R.layout.lf_ls_item_category_actor , null);
                holder = new ViewHolder();
                holder.categoryText = (TextView) convertView.findViewById(R.id.btn_category_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Layout params are set on every bind, recycled views included, so each cell is
            // columnWidth wide and 40 dp high.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(columnWidth, UIUtil.dip2px(40));
            convertView.setLayoutParams(params);

            // Both branches set the background and the text colour because recycled views keep the
            // previous item's look.
            if (selectedPosition == position) {
                //选中
                holder.categoryText.setBackgroundResource(R.drawable.lf_ls_bg_item_color_select);
                holder.categoryText.setTextColor(Color.parseColor("#ffe10a"));
            } else {
                //未选中
                holder.categoryText.setBackgroundResource(R.drawable.lf_ls_bg_item_color_unselect);
                holder.categoryText.setTextColor(Color.parseColor("#ffffff"));
            }

            holder.categoryText.setText(items.get(position));

            return convertView;

        }
    }

    public static class ViewHolder{
        TextView categoryText;
    }
}
