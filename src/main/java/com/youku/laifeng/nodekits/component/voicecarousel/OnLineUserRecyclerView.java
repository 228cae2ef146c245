/*
 * Shows a list of OnlineUser entries as one horizontal row of circular avatars, drawn by a
 * RecyclerView inflated into this FrameLayout. Every constructor ends in initView, which must run
 * before any bind, because bindData returns early while the inner RecyclerView is missing. setData
 * and bindData share one path: the first non-empty list creates the layout manager, the adapter
 * and the overlap decoration, and each later list is swapped into that same adapter.
 * OnlineUserAdapter inflates one item per user and has Phenix load the user's userUrl into the
 * holder's avatar.
 */
package com.youku.laifeng.nodekits.component.voicecarousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.nodekits.model.OnlineUser;

import java.util.List;

public class OnLineUserRecyclerView extends FrameLayout {
    /**
     * Each method first reads this field, and when AndroidInstantRuntime.support reports a handler
     * for the method's key, it forwards the call through ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    private RecyclerView recyclerView;

    private OnlineUserAdapter adapter;

    /**
     * Created lazily on the first non-empty bind and reused after that, so every bind applies the
     * same instance.
     */
    private LinearLayoutManager mLinearLayoutManager;

    public OnLineUserRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public OnLineUserRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnLineUserRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The three shorter constructors all delegate here, so initView runs exactly once for each
     * instance, whichever constructor is used.
     */
    @SuppressLint("NewApi")
    public OnLineUserRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17168")) {
            change.ipc$dispatch("17168", new Object[]{this, context});
            return;
        }
        // Passing this as the root attaches the inflated layout directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.lf_component_online_user_layout, this);
        // If the layout has no rv_online_user view, this stays null and every later bind does
        // nothing.
        recyclerView = (RecyclerView) findViewById(R.id.rv_online_user);
    }

    public void setData(List<OnlineUser> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17171")) {
            change.ipc$dispatch("17171", new Object[]{this, list});
            return;
        }
        bindData(list);
    }


    public void bindData(final List<OnlineUser> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17174")) {
            change.ipc$dispatch("17174", new Object[]{this, data});
            return;
        }
        // A null or empty list leaves the current rows untouched; it does not clear them.
        if (data == null || data.size() <= 0) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        if (mLinearLayoutManager == null) {
            // Scrolling is switched off, so the user cannot drag the row; items are still laid out
            // horizontally.
            mLinearLayoutManager = new LinearLayoutManager(recyclerView.getContext()) {
                private static transient IpChange $ipChange;

                @Override
                public boolean canScrollHorizontally() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "17098")) {
                        return (Boolean) change.ipc$dispatch("17098", new Object[]{this});
                    }
                    return false;
                }
            };
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        // The decoration is added only on the first bind, because RecyclerView adds up the offsets
        // of every registered decoration, so adding one per bind would deepen the overlap each
        // time.
        if (adapter == null) {
            adapter = new OnlineUserAdapter(data);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                private static transient IpChange $ipChange;

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "17150")) {
                        change.ipc$dispatch("17150", new Object[]{this, outRect, view, parent, state});
                        return;
                    }
                    super.getItemOffsets(outRect, view, parent, state);
                    // every avatar but the last overlaps the next one slightly
                    if (parent.getChildPosition(view) != state.getItemCount() - 1) {
                        outRect.top = 0;
                        outRect.bottom = 0;
                        outRect.left = 0;
                        outRect.right = -UIUtil.dip2px(4);
                    }
                }
            });
        } else {
            // Later binds replace the list reference and call notifyDataSetChanged, which rebinds
            // every row.
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
        // Both calls run on every bind; on the first bind they attach the row, and on later binds
        // they set the same objects again.
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public class OnlineUserAdapter extends RecyclerView.Adapter {
        private static transient IpChange $ipChange;

        /**
         * Holds the caller's list itself, as given to the constructor or to setData, not a copy.
         */
        private List<OnlineUser> users;

        public OnlineUserAdapter(List<OnlineUser> users) {
            this.users = users;
        }

        public void setData(List<OnlineUser> users) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16992")) {
                change.ipc$dispatch("16992", new Object[]{this, users});
                return;
            }
            this.users = users;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16996")) {
                return (RecyclerView.ViewHolder) change.ipc$dispatch("16996", new Object[]{this, parent, viewType});
            }
            // With a null root, the item's root layout attributes are not turned into layout
            // params, so RecyclerView gives the item its own default ones.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_component_online_user_item, null);
            return new OnlineUserViewHolder(view);
        }

        @Override
        @SuppressLint("Range")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "16998")) {
                change.ipc$dispatch("16998", new Object[]{this, holder, position});
                return;
            }
            // When the list is null nothing is bound, and a user whose userUrl is null gets no
            // border and no image load.
            if (users != null) {
                String userUrl = users.get(position).userUrl;
                if (userUrl != null) {
                    OnlineUserViewHolder viewHolder = (OnlineUserViewHolder) holder;
                    viewHolder.avatarView.setBorderWidth(UIUtil.dip2px(1));
                    viewHolder.avatarView.setBorderColor(Color.WHITE);
                    // default_head_bg is shown while the image loads and again if the load fails.
                    Phenix.instance().load(userUrl).placeholder(R.drawable.default_head_bg)
                            .error(R.drawable.default_head_bg).into(viewHolder.avatarView);
                }

            }
        }

        @Override
        public int getItemCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17001")) {
                return (Integer) change.ipc$dispatch("17001", new Object[]{this});
            }
            // A null list counts as zero rows, which keeps the adapter usable before any data
            // arrives.
            return users != null ? users.size() : 0;
        }

        /**
         * Caches the avatar lookup; the item layout must hold lf_cms_online_user_icon as a
         * CircleImageView, or the cast fails.
         */
        private class OnlineUserViewHolder extends RecyclerView.ViewHolder {
            public final CircleImageView avatarView;

            public OnlineUserViewHolder(View view) {
                super(view);
                avatarView = (CircleImageView) view.findViewById(R.id.lf_cms_online_user_icon);
            }
        }
    }

}
