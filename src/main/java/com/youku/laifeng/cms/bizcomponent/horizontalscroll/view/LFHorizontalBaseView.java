/*
 * Builds the view side of a horizontal scrolling card: a title row with an optional icon above a
 * horizontal RecyclerView. The constructor wires up the layout manager, the right-hand spacing
 * between items, and a scroll listener that notifies each visible item holder on every scroll. The
 * presenter then drives the view through the contract methods to set the title, toggle it and
 * reset the scroll position.
 */
package com.youku.laifeng.cms.bizcomponent.horizontalscroll.view;

import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.arch.v2.view.AbsView;
import com.youku.arch.v2.view.DefaultViewHolder;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.horizontalscroll.contract.LFHorizontalBaseContract;
import com.youku.laifeng.cms.utils.RecyclerViewHelper;
import com.youku.laifeng.cms.utils.ViewUtils2;

import java.util.HashMap;

public class LFHorizontalBaseView<P extends LFHorizontalBaseContract.Presenter> extends AbsView<P> implements LFHorizontalBaseContract.View<P> {


    private static transient IpChange $ipChange;
    /**
     * Computed once in the constructor and read by the item decoration on every layout pass. An
     * override of computeItemSpacing runs during this constructor, before the subclass's own
     * fields are set.
     */
    private final int itemSpacing;
    private RecyclerView mRecyclerView;
    private TextView titleView;
    private RelativeLayout titleLayout;
    private TUrlImageView iconView;

    public LFHorizontalBaseView(View view) {
        super(view);
        titleView = view.findViewById(R.id.titleName);
        iconView = view.findViewById(R.id.titleIv);
        titleLayout = view.findViewById(R.id.titleLayout);
        mRecyclerView = view.findViewById(R.id.common_horizontal_card_container);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        itemSpacing = computeItemSpacing();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {


            private static transient IpChange $ipChange;
            @Override
            @Deprecated
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23156")) {
                    ipChange.ipc$dispatch("23156", new Object[]{this, outRect, itemPosition, parent});
                    return;
                }
                // Every item except the last gets a right gap. With 5 items, positions 0 to 3 get
                // itemSpacing and position 4 gets 0, so the list ends flush with its edge.
                if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = 0;
                } else {
                    outRect.right = itemSpacing;
                }
            }
        });
        // The onScrolled handler below casts the layout manager to LinearLayoutManager, so
        // replacing this manager with another type would break that cast.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        new RecyclerViewHelper(mRecyclerView).attach();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            private static transient IpChange $ipChange;
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23107")) {
                    ipChange.ipc$dispatch("23107", new Object[]{this, recyclerView, newState});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, a layout pass is requested on the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.requestLayout();
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23136")) {
                    ipChange.ipc$dispatch("23136", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // Both positions are -1 when nothing is visible, so the loop does not run.
                // Positions from first through last, inclusive, get the scroll notification.
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                for (int i = Math.max(first, 0); i <= last; i++) {
                    // Each visible holder is cast to DefaultViewHolder and receives the fragment
                    // scroll message with an empty parameter map.
                    DefaultViewHolder viewHolder = (DefaultViewHolder) recyclerView.getChildViewHolder(recyclerView.getLayoutManager().findViewByPosition(i));
                    viewHolder.onMessage("kubus://fragment/notification/on_fragment_recyclerview_scroll", new HashMap<>());
                }
            }
        });
    }

    @Override
    public RecyclerView getRecyclerView() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23292") ? (RecyclerView) ipChange.ipc$dispatch("23292", new Object[]{this}) : mRecyclerView;
    }

    /**
     * Returns 9dp converted to pixels against the application context. Subclasses may override it
     * to change the gap.
     */
    public int computeItemSpacing() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23316") ? ((Integer) ipChange.ipc$dispatch("23316", new Object[]{this})).intValue() : ViewUtils2.dp2px(AppContext.getAppContext(), 9.0F);
    }


    /**
     * 水平列表是不是现实标题
     */
    @Override
    public void setTitleVisible(boolean isShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23414")) {
            ipChange.ipc$dispatch("23414", new Object[]{this, Boolean.valueOf(isShow)});
            return;
        }
        // GONE removes the title row from layout entirely, so the list moves up into its space.
        titleLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleAndIcon(String titleName, String titleUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23423")) {
            ipChange.ipc$dispatch("23423", new Object[]{this, titleName, titleUrl});
            return;
        }
        titleView.setText(titleName);
        // An empty or null URL hides the icon. Otherwise the image loads with a transparent
        // placeholder, and the title text is set in both cases.
        if (TextUtils.isEmpty(titleUrl)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ViewUtils2.loadImage(titleUrl, iconView, R.drawable.transparent_bg, null, null);
        }
    }

    @Override
    public void scrollToStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23384")) {
            ipChange.ipc$dispatch("23384", new Object[]{this});
        } else {
            // When the list cannot scroll left it is already at the start, so nothing is posted.
            if (!mRecyclerView.canScrollHorizontally(-1)) {
                return;
            }
            // The scroll is posted rather than run at once, so it runs after the layout that a
            // just-swapped adapter triggers.
            mRecyclerView.post(new Runnable() {


                private static transient IpChange $ipChange;
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "23216")) {
                        ipChange.ipc$dispatch("23216", new Object[]{this});
                    } else {
                        mRecyclerView.scrollToPosition(0);
                    }
                }
            });
        }
    }
}
