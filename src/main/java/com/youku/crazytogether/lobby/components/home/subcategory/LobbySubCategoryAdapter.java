/*
 * Keeps one flat list of the rooms from the first page and every later page. Beside it runs a
 * capped record of each room's type and id, which getLastIds serialises as a JSON array. The
 * footer is always the position after the last room, so the count is rooms plus one, and the view
 * type comes from comparing the position with the list size. setFooterState rebinds only that row,
 * and the footer view's tag caches the state last applied so that repeated binds skip work. Room
 * taps post an app protocol event, and exposure goes to the analytic config the listener names.
 */
package com.youku.crazytogether.lobby.components.home.subcategory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.utils.HomeAnalyticConfig;
import com.youku.crazytogether.lobby.components.home.subnative.adapter.HomeAdapterListener;
import com.youku.crazytogether.lobby.components.home.subnative.holder.ArcTwoViewHolder;
import com.youku.crazytogether.lobby.components.home.subnative.holder.FooterViewHolder;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The rooms of one category in two columns, with a load-more footer as the last row.
 */
public class LobbySubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The values only need to differ from each other and from the -1 tag a new footer view starts
     * with.
     */
    public static final int FOOTER_STATE_HAS_NEXT_PAGE = 0X11;
    public static final int FOOTER_STATE_NO_HAS_NEXT_PAGE = 0X12;
    public static final int FOOTER_STATE_LOAD_MORE_ERROR = 0X13;

    /**
     * These are view types, so any two distinct values work.
     */
    private static final int TYPE_ROOM = 2;
    private static final int TYPE_FOOTER = 100;

    private final Context mContext;
    private final HomeAdapterListener mListener;
    private final List<HomeModel.ArcModel> mArcList = new ArrayList<>();
    /**
     * This is not final, because setData and addLastIds replace it.
     */
    private List<String> mLastIds = new ArrayList<>();
    /**
     * It starts as has-next, so a fresh list's footer shows loading.
     */
    private int mFooterState = FOOTER_STATE_HAS_NEXT_PAGE;

    private String mCategoryName;
    private String mCategoryId;
    private int mCategoryType;

    public LobbySubCategoryAdapter(Context context, HomeAdapterListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setCategoryInfo(String categoryName, String categoryId, int categoryType) {
        mCategoryName = categoryName;
        mCategoryId = categoryId;
        mCategoryType = categoryType;
    }

    /**
     * Replaces the rooms with the model's and starts the last-ids record again.
     */
    public void setData(HomeModel model) {
        // Clearing comes first, and appendData then adds the rooms and notifies.
        mArcList.clear();
        mLastIds = new ArrayList<>();
        appendData(model);
    }

    public void appendData(HomeModel model) {
        // A null model or arc adds nothing, but the whole list is still notified.
        if (model != null && model.arc != null) {
            mArcList.addAll(model.arc);
            addLastIds(model.arc);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the footer row is refreshed.
     */
    public void setFooterState(int footerState) {
        // The field is set before notifying, so the rebind reads the new state.
        mFooterState = footerState;
        // The last position is always the footer. With 10 rooms the count is 11, so position 10 is
        // rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // The plus one is the footer, so even with no rooms the count is 1.
        return mArcList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 rooms, positions 0 to 9 are rooms and position 10 is the footer.
        return position == mArcList.size() ? TYPE_FOOTER : TYPE_ROOM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lf_layout_for_recyclerview_footer, parent, false);
            // -1 matches no footer state, so the first bind always applies the current state.
            footerView.setTag(-1);
            return new FooterViewHolder(footerView);
        }
        View liveView = LayoutInflater.from(mContext).inflate(R.layout.lf_item_for_home_2_column_new, null);
        return new ArcTwoViewHolder(liveView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the binding, and it matches the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof FooterViewHolder) {
            // The footer spans both columns.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Full span is only set under a staggered grid layout manager, and other layout params
            // are left alone.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            bindFooterViewHolder((FooterViewHolder) holder);
        } else if (holder instanceof ArcTwoViewHolder) {
            bindRoomViewHolder((ArcTwoViewHolder) holder, position);
        }
    }

    private void bindRoomViewHolder(ArcTwoViewHolder holder, int position) {
        // Position is below the list size here, since the footer position gets a FooterViewHolder.
        final HomeModel.ArcModel model = mArcList.get(position);
        holder.anchorNickname.setText(model.nickName);
        // The holder's text views are checked for null before use; the nickname alone is set
        // without a check.
        if (holder.mTextRoomDesc != null) {
            holder.mTextRoomDesc.setText(model.roomDesc);
        }
        if (holder.mTextAudienceNum != null) {
            holder.mTextAudienceNum.setText(String.valueOf(model.onlineUsers));
        }
        if (holder.mTextLocation != null) {
            holder.mTextLocation.setText(model.location);
        }
        // An empty url is passed as null so the loader treats the row as having no picture, with
        // the rounded option in both cases.
        if (!TextUtils.isEmpty(model.faceUrlBig)) {
            ImageLoader.getInstance().displayImage(model.faceUrlBig, holder.anchorBigPic,
                    LFImageLoaderTools.getInstance().getRoundedRectOption());
        } else {
            ImageLoader.getInstance().displayImage(null, holder.anchorBigPic,
                    LFImageLoaderTools.getInstance().getRoundedRectOption());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad link wins over the plain link when it is not empty.
                enterRoom(v.getContext(), TextUtils.isEmpty(model.adLinkUrl) ? model.link : model.adLinkUrl,
                        model.faceUrlSmall);
            }
        });
    }

    private void bindFooterViewHolder(final FooterViewHolder footerViewHolder) {
        // The tag is an Integer, either -1 from creation or a state stored below, and it is
        // unboxed here.
        int curState = (int) footerViewHolder.footerView.getTag();
        // For example, a tag of 0x12 with state 0x12 returns without touching the views.
        if (curState == mFooterState) {
            return;
        }
        switch (mFooterState) {
            case FOOTER_STATE_HAS_NEXT_PAGE:
                footerViewHolder.footerProgress.setVisibility(View.VISIBLE);
                footerViewHolder.footerText.setVisibility(View.VISIBLE);
                footerViewHolder.footerText.setText("正在加载...");
                // This clears any retry listener left from the error state.
                footerViewHolder.footerView.setOnClickListener(null);
                break;
            case FOOTER_STATE_NO_HAS_NEXT_PAGE:
                footerViewHolder.footerProgress.setVisibility(View.GONE);
                footerViewHolder.footerText.setVisibility(View.VISIBLE);
                footerViewHolder.footerText.setText("没有更多了");
                footerViewHolder.footerView.setOnClickListener(null);
                break;
            case FOOTER_STATE_LOAD_MORE_ERROR:
                footerViewHolder.footerProgress.setVisibility(View.GONE);
                footerViewHolder.footerText.setVisibility(View.VISIBLE);
                footerViewHolder.footerText.setText("加载失败，点击重试");
                footerViewHolder.footerView.setEnabled(true);
                // A click hands the footer to the page, which loads the next page again.
                footerViewHolder.footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.updateFooterView(v);
                    }
                });
                break;
        }
        // The state is recorded only after the views show it, so the check above can skip the next
        // identical bind.
        footerViewHolder.footerView.setTag(mFooterState);
    }

    private void enterRoom(Context context, String link, String faceUrlSmall) {
        // When offline, a toast is shown and no event is posted.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, "网络连接失败，请稍后重试");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The small face url goes with the link under this key.
        params.put("param_room_face_url", faceUrlSmall);
        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context, link, params));
    }

    /**
     * Each room becomes one JSON string of type and id; past 100 entries only the newest 50 stay.
     */
    private void addLastIds(List<HomeModel.ArcModel> list) {
        // Each room adds one entry, in the order received.
        for (HomeModel.ArcModel model : list) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", model.type);
            jsonObject.put("id", model.id);
            mLastIds.add(jsonObject.toJSONString());
        }
        // For example, after 101 entries the last 50, from index 51 to 100, are kept.
        if (mLastIds.size() > 100) {
            mLastIds = new ArrayList<>(mLastIds.subList(mLastIds.size() - 50, mLastIds.size()));
        }
    }

    /**
     * The newest 50 entries at most, as a JSON array of strings, or null when nothing is recorded.
     */
    public String getLastIds() {
        // This is empty after setData with no rooms, or before any data arrives.
        if (mLastIds.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        // Even below the cap, only the last 50 are sent. With 80 entries, i runs from 30 to 79.
        for (int i = Math.max(0, mLastIds.size() - 50); i < mLastIds.size(); i++) {
            jsonArray.add(mLastIds.get(i));
        }
        return jsonArray.toJSONString();
    }

    /**
     * Reports the rooms shown in the visible range (first and last adapter position) as seen.
     */
    public void onVisibleRangeChanged(int[] visibleRange) {
        // A range whose first position is after its last, such as when nothing is visible, reports
        // nothing.
        if (mArcList.isEmpty() || visibleRange[0] > visibleRange[1]) {
            return;
        }
        StringBuilder roomIds = new StringBuilder();
        StringBuilder outArgs = new StringBuilder();
        // Math.max guards a negative start, and i below the list size stops at the footer. For
        // example, range [8,10] with 10 rooms reports rooms 8 and 9.
        for (int i = Math.max(0, visibleRange[0]); i <= visibleRange[1] && i < mArcList.size(); i++) {
            HomeModel.ArcModel model = mArcList.get(i);
            // Separators go between entries, not before the first, so both strings hold the same
            // number of entries in the same order.
            if (roomIds.length() > 0) {
                roomIds.append("&");
                outArgs.append("&");
            }
            roomIds.append(model.roomId);
            outArgs.append(model.outArgs);
        }
        // When only the footer is in range there is nothing to report.
        if (roomIds.length() == 0) {
            return;
        }
        // The analytic config is looked up by the listener's item config, so each page reports
        // under its own config.
        HomeAnalyticConfig.getInstance().get(mListener.getItemConfig())
                .laifengperliveContentExpo(roomIds.toString(), outArgs.toString());
    }
}
