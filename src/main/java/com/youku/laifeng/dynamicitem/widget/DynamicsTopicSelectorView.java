/*
 * Horizontal RecyclerView that shows topic items through a DynamicsTopicAdapter, spaced by a
 * custom item decoration. Construction reads three spacing sizes from XML attributes before
 * initView, which builds the layout manager, decoration and adapter. setData and the
 * click-listener setter forward to that adapter. refresh and loadTopics request topics from
 * DynamicsMoreTopicLoader and pass the returned list back into setData on the UI thread. On
 * failure, the loader's error message is shown as a centered toast.
 */
package com.youku.laifeng.dynamicitem.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.dynamicitem.R;
import com.youku.laifeng.dynamicitem.adapter.DynamicsTopicAdapter;
import com.youku.laifeng.dynamicitem.listener.OnTopicItemClickListener;
import com.youku.laifeng.dynamicitem.listener.TopicLoadListener;
import com.youku.laifeng.dynamicitem.model.DynamicsMoreTopicListModel;
import com.youku.laifeng.dynamicitem.model.DynamicsTopicModel;
import com.youku.laifeng.dynamicitem.loader.DynamicsMoreTopicLoader;
import com.youku.laifeng.util.DensityUtil2;

import java.util.List;

public class DynamicsTopicSelectorView extends RecyclerView {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Assigned only in initView; the setters below return early while it is null.
     */
    private DynamicsTopicAdapter adapter;

    /**
     * Left spacing in pixels before the first item.
     */
    private int startDivider;

    /**
     * Left spacing in pixels before every item after the first.
     */
    private int middleDivider;

    /**
     * Right spacing in pixels after the last item.
     */
    private int endDivider;

    public DynamicsTopicSelectorView(Context context) {
        this(context, null);
    }

    public DynamicsTopicSelectorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must run before initView so the divider sizes are set before the decoration first
     * measures items.
     */
    public DynamicsTopicSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9628")) {
            change.ipc$dispatch("9628", new Object[]{this, context, attrs, defStyleAttr});
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DynamicsTopicSelectorView, defStyleAttr, 0);
        // Defaults are 12 dp for the start gap, 9 dp between items and 12 dp for the end gap,
        // converted to pixels by DensityUtil2.dip2px when the XML does not set them.
        startDivider = typedArray.getDimensionPixelSize(R.styleable.DynamicsTopicSelectorView_startDivider, DensityUtil2.dip2px(context, 12));
        middleDivider = typedArray.getDimensionPixelSize(R.styleable.DynamicsTopicSelectorView_middleDivider, DensityUtil2.dip2px(context, 9));
        endDivider = typedArray.getDimensionPixelSize(R.styleable.DynamicsTopicSelectorView_endDivider, DensityUtil2.dip2px(context, 12));
        // Recycling returns the TypedArray for reuse; it must not be read after this.
        typedArray.recycle();
    }

    private void initView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9635")) {
            change.ipc$dispatch("9635", new Object[]{this, context});
            return;
        }

        LinearLayoutManager layout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layout);
        TopicItemDecoration decoration = new TopicItemDecoration();
        addItemDecoration(decoration);
        adapter = new DynamicsTopicAdapter();
        setAdapter(adapter);
        // The cast holds for RecyclerView's default animator; turning off change animations stops
        // rebound items from cross-fading when the adapter reports item changes.
        SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
    }

    public void setData(List<DynamicsTopicModel> topicList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9639")) {
            change.ipc$dispatch("9639", new Object[]{this, topicList});
            return;
        }

        if (adapter == null) {
            return;
        }

        adapter.setData(topicList);
    }

    public void setOnTopicItemClickListener(OnTopicItemClickListener onItemClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9642")) {
            change.ipc$dispatch("9642", new Object[]{this, onItemClickListener});
            return;
        }

        if (adapter == null) {
            return;
        }

        adapter.setOnTopicItemClickListener(onItemClickListener);
    }

    /**
     * 加载更多话题
     */
    public void refresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9647")) {
            change.ipc$dispatch("9647", new Object[]{this});
            return;
        }

        // Reloading with no listener means only the list contents are updated.
        loadTopics(null);
    }

    /**
     * Each call starts a new request; results are not cancelled or merged, and whichever callback
     * arrives sets the adapter's list.
     */
    public void loadTopics(TopicLoadListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9652")) {
            change.ipc$dispatch("9652", new Object[]{this, listener});
            return;
        }

        DynamicsMoreTopicLoader.MoreTopicCallback callback = new DynamicsMoreTopicLoader.MoreTopicCallback() {
            private static transient /* synthetic */ IpChange $ipChange;
            @Override
            public void onSuccess(final DynamicsMoreTopicListModel listModel) {
                // getContext() is cast to Activity here and in onFailure, so this view must be
                // hosted with an Activity context or a ClassCastException is thrown.
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9676")) {
                    change.ipc$dispatch("9676", new Object[]{this, listModel});
                    return;
                }

                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9610")) {
                            change.ipc$dispatch("9610", new Object[]{this});
                            return;
                        }

                        // The result list is passed to the adapter as is, including when it is
                        // null or empty.
                        setData(listModel.result);
                        if (listener != null && listModel.result != null && !listModel.result.isEmpty()) {
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9677")) {
                    change.ipc$dispatch("9677", new Object[]{this, errMsg});
                    return;
                }

                // The toast is shown directly from the callback thread, before the empty UI-thread
                // runnable below.
                ToastUtil.showCenterToast(getContext(), errMsg);
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9580")) {
                            change.ipc$dispatch("9580", new Object[]{this});
                            return;
                        }

                    }
                });
            }
        };
        // A fresh loader is created for every request; nothing here holds a reference to it.
        new DynamicsMoreTopicLoader().load(callback);
    }

    /**
     * 首项左侧留起始间距，末项右侧留结束间距，其余项左侧留中间间距
     */
    public class TopicItemDecoration extends ItemDecoration {
        private static transient /* synthetic */ IpChange $ipChange;

        private TopicItemDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9735")) {
                change.ipc$dispatch("9735", new Object[]{this, outRect, view, parent, state});
                return;
            }

            super.getItemOffsets(outRect, view, parent, state);
            // Example with 4 items and default sizes: position 0 gets 12 dp on the left, positions
            // 1 and 2 get 9 dp on the left, position 3 gets 9 dp on the left and 12 dp on the
            // right.
            int childPosition = parent.getChildAdapterPosition(view);
            // With a single item, position 0 matches this first branch, so that item gets no
            // right-hand end spacing.
            if (childPosition == 0) {
                outRect.left = startDivider;
            } else if (childPosition == parent.getAdapter().getItemCount() - 1) {
                outRect.left = middleDivider;
                outRect.right = endDivider;
            } else {
                outRect.left = middleDivider;
            }
        }
    }
}
