/*
 * A filter-picker panel made of a horizontal RecyclerView of FilterBean items, a confirm button
 * and a space view. Clicking an item stores its position in mSelectPosition and passes the item's
 * type to the FilterViewListener through onFilterChanged. The confirm button and the space view
 * both hide the panel, but only the confirm button also calls onFilterPanelClosed. showFilters and
 * hidePanel switch visibility, and onAttachedToWindow restores the selected item's highlight when
 * the panel is visible. Without a listener set through setFilterViewListener, picking an item only
 * updates the stored position.
 */
package com.youku.laifeng.ugcpub.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.filter.adapter.FilterAdapter;
import com.youku.laifeng.ugcpub.filter.adapter.FilterViewHolder;
import com.youku.laifeng.ugcpub.filter.bean.FilterBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜 view
 */

public class FilterView extends LinearLayout implements View.OnClickListener {
    /**
     * Each method first checks whether AndroidInstantRuntime supports its key. If it does, the
     * call goes to $ipChange and the normal body below is skipped.
     */
    private transient static IpChange $ipChange;
    private FilterAdapter adapter;

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "28518")) {
            $ipChange.ipc$dispatch("28518", new Object[]{this, v});
            return;
        }

        // Clicks are told apart by view id. The confirm button hides the panel and then notifies
        // the listener when one is set.
        if (sureButton.getId() == v.getId()) {
            hidePanel();
            if (null != filterListener) {
                filterListener.onFilterPanelClosed();
                return;
            }
        } else if (mSpaceView.getId() == v.getId()) {
            hidePanel();
        }
    }

    /**
     * 提供给外面滤镜的回调
     */
    public interface FilterViewListener {
        /** A filter was picked; its type names it to the renderer. */
        void onFilterChanged(String filterName);

        /** The panel was closed with the confirm button. */
        void onFilterPanelClosed();
    }

    /** Shows the filter panel. */
    public void showFilters() {
        setVisibility(View.VISIBLE);
    }

    private FilterViewListener filterListener;
    //当前选择的滤镜id
    private int mSelectPosition = 0;
    /**
     * mRecyclerView also holds the same RecyclerView strongly, so recyclerRef.get() in initView
     * returns that view.
     */
    private WeakReference<RecyclerView> recyclerRef = null;

    /**
     * The one- and two-argument constructors delegate here with null attrs and style 0, so
     * initView runs once for each construction.
     */
    public FilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "28497")) {
            $ipChange.ipc$dispatch("28497", new Object[]{this});
            return;
        }
        // attachToRoot is true, so the layout's children become children of this view, and the
        // findViewById calls below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.lf_ugc_publish_record_filter, this, true);
        mSpaceView = findViewById(R.id.viewSpace);
        mSpaceView.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewFilter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The item spacings are given in dp and converted to pixels with UIUtil.dip2px.
        mRecyclerView.addItemDecoration(new FilterItemDecoration(UIUtil.dip2px(6), UIUtil.dip2px(5)));
        recyclerRef = new WeakReference<>(mRecyclerView);
        // createFilterList yields an empty ArrayList unless $ipChange supplies a list, so on the
        // normal path the adapter starts with no items.
        adapter = new FilterAdapter(getContext(), createFilterList(), recyclerRef.get());
        adapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, FilterBean data, int position) {
                if (AndroidInstantRuntime.support($ipChange, "28614")) {
                    $ipChange.ipc$dispatch("28614", new Object[]{this, v, data, Integer.valueOf(position)});
                    return;
                }

                // The position is stored before the listener is notified, so getFilterId already
                // returns the new choice inside onFilterChanged.
                mSelectPosition = position;
                if (null != filterListener) {
                    filterListener.onFilterChanged(data.type);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        sureButton = (ImageView) findViewById(R.id.btnSure);
        sureButton.setOnClickListener(this);
    }

    /**
     * 隐藏面板
     */
    public void hidePanel() {
        if (AndroidInstantRuntime.support($ipChange, "28502")) {
            $ipChange.ipc$dispatch("28502", new Object[]{this});
            return;
        }
        // Only a VISIBLE panel is changed to GONE. A panel that is already GONE or INVISIBLE is
        // left as it is.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Builds the list the adapter starts with. It is the list returned by $ipChange when that is
     * supported, and otherwise a new empty ArrayList.
     */
    private List<FilterBean> createFilterList() {
        List<FilterBean> list = null;
        if (AndroidInstantRuntime.support($ipChange, "28503")) {
            list = (List<FilterBean>) $ipChange.ipc$dispatch("28503", new Object[]{this});
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    protected void onAttachedToWindow() {
        if (AndroidInstantRuntime.support($ipChange, "28504")) {
            $ipChange.ipc$dispatch("28504", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        LogUtil.i("FilterView", "onAttachedToWindow()");
        // The highlight is restored only when the panel is shown. findViewHolderForLayoutPosition
        // returns null when the selected item is not laid out yet, so the else branch rebinds that
        // item instead.
        if (getVisibility() == View.VISIBLE) {
            FilterViewHolder holder = (FilterViewHolder) mRecyclerView.findViewHolderForLayoutPosition(mSelectPosition);
            if (holder != null) {
                holder.layoutFilterItem.setBackgroundResource(R.drawable.lf_bg_ugc_publish_record_filter_item_press);
            } else {
                //拿不到 holder 时通过刷新该项来显示选中状态
                adapter.notifyItemChanged(mSelectPosition);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "28506")) {
            $ipChange.ipc$dispatch("28506", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        LogUtil.i("FilterView", "onDetachedFromWindow()");
    }

    public void setFilterViewListener(FilterViewListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "28507")) {
            $ipChange.ipc$dispatch("28507", new Object[]{this, listener});
            return;
        }

        filterListener = listener;
    }

    private RecyclerView mRecyclerView;
    private View mSpaceView;
    private ImageView sureButton;


    /**
     * Returns the selected list position rather than a separate id. It is 0 until an item is
     * clicked.
     */
    public int getFilterId() {
        if (AndroidInstantRuntime.support($ipChange, "28514")) {
            return (Integer) $ipChange.ipc$dispatch("28514", new Object[]{this});
        }

        return mSelectPosition;
    }

    /**
     * Returns an empty string unless $ipChange answers. A picked filter's type reaches callers
     * only through onFilterChanged.
     */
    public String getFilterName() {
        if (AndroidInstantRuntime.support($ipChange, "28516")) {
            return (String) $ipChange.ipc$dispatch("28516", new Object[]{this});
        }

        return "";
    }
}
