/*
 * Shows a two-column grid of followed users with a count of how many are live, or an empty page
 * when there are none. init inflates the layout, sizes grid cells from the screen width and
 * attaches the inner adapter. setUserFollowData then picks the ViewFlipper child, updates the
 * count label and hands the list to the adapter, which fills each cell in getView. Tapping the
 * go-all row posts a GoToSelfFollowEvent on the default EventBus, and tapping a cell opens that
 * entry's link through AppProtocolManager.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.modules.lobby.constant.RecommendContants;
import com.youku.crazytogether.app.modules.lobby.event.GoToSelfFollowEvent;
import com.youku.util.data.LiveFollowUserInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ViewLiveFollowUser extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Kept for later use: the adapter inflates cells with it, and the click handlers pass it to
     * the event and protocol calls.
     */
    private Context mContext = null;
    private static final int COLUMN_NUM = 2;
    private TextView mLiveFollowUserShowingCountView = null;
    private LinearLayout mLiveFollowUserGoAll = null;
    private ViewFlipper mLiveFollowUserShowViewFlipper = null;
    private NoScrollGridView mFollowShowingGridView = null;
    private UserFollowAdapter mAdapter = null;

    /**
     * Subtracted from the screen width before it is split between the two columns.
     */
    private int mHorizontalPadding;

    public ViewLiveFollowUser(Context context) {
        super(context);
        init(context);
    }

    public ViewLiveFollowUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewLiveFollowUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this, so all view fields and the adapter exist before
     * setUserFollowData can be called.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.lf_view_live_follow_user, this, true);

        mLiveFollowUserShowingCountView = (TextView) getRootView().findViewById(R.id.live_follow_user_showing_count);
        mLiveFollowUserGoAll = (LinearLayout) getRootView().findViewById(R.id.live_follow_user_goto_all_layout);
        mLiveFollowUserGoAll.setOnClickListener(this);

        mLiveFollowUserShowViewFlipper = (ViewFlipper) getRootView().findViewById(R.id.live_follow_user_show_view_flipper);

        mHorizontalPadding = Utils.DpToPx(4);
        // Integer division, so an odd remainder is dropped: with a 1080px screen and a 12px
        // padding, each cell is (1080 - 12) / 2 = 534px wide.
        int itemWidth = (UIUtil.getScreenWidth(mContext) - mHorizontalPadding) / 2;
        int itemHeight = RecommendContants.getCalHeight(itemWidth, 1.33333333f);
        mFollowShowingGridView = (NoScrollGridView) getRootView().findViewById(R.id.live_follow_user_grid_view);
        mFollowShowingGridView.setOnItemClickListener(this);

        mAdapter = new UserFollowAdapter(itemWidth, itemHeight);

        mFollowShowingGridView.setAdapter(mAdapter);
    }

    /**
     * The list must not be null, because size() is called on it first. A non-empty list shows
     * flipper child 1 and the live count. An empty list shows child 0 and hides the label with
     * INVISIBLE, which keeps its space in the layout. The adapter is left untouched in the empty
     * case.
     */
    public void setUserFollowData(List<LiveFollowUserInfo> liveFollowUserInfos) {
        if (liveFollowUserInfos.size() > 0) {
            mLiveFollowUserShowViewFlipper.setDisplayedChild(1);
            mLiveFollowUserShowingCountView.setVisibility(VISIBLE);
            // The number counts only live entries, not the whole list: five users with two live
            // put 2 in the label.
            mLiveFollowUserShowingCountView.setText("(" + getShowingCount(liveFollowUserInfos) + "人开播)");

            mAdapter.setFollowData(liveFollowUserInfos);
        } else {
            mLiveFollowUserShowingCountView.setVisibility(INVISIBLE);
            mLiveFollowUserShowViewFlipper.setDisplayedChild(0);
        }
    }

    /**
     * Counts the entries whose isShowing() is true; an empty list gives 0.
     */
    private int getShowingCount(List<LiveFollowUserInfo> liveFollowUserInfos) {
        int count = 0;
        for (LiveFollowUserInfo liveFollowUserInfo : liveFollowUserInfos) {
            if (liveFollowUserInfo.isShowing()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        // Compares ids, so any other view given this listener that shares the go-all row's id
        // would post the event as well.
        if (v.getId() == mLiveFollowUserGoAll.getId()) {
            EventBus.getDefault().post(new GoToSelfFollowEvent());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's own copy of the list, which matches the data from the
        // last non-empty setUserFollowData call.
        LiveFollowUserInfo followUserInfo = (LiveFollowUserInfo)mAdapter.getItem(position);
        // An entry with an empty or null link does nothing when tapped.
        if (!TextUtils.isEmpty(followUserInfo.getLink())) {
            MobclickAgent.onEvent(mContext, "");
            AppProtocolManager.jumpActivityByProtocol(mContext, followUserInfo.getLink(), 0);
        }
    }

    /**
     * Caches one cell's child views in the cell's tag, so recycled cells skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        private ImageView mHeaderView;
        private TextView mOnlineNumberView;
        private TextView mNickNameView;
        private TextView mTimeView;
    }

    private class UserFollowAdapter extends BaseAdapter {

        private List<LiveFollowUserInfo> userInfoList = new ArrayList<LiveFollowUserInfo>();
        private int itemWidth = 0;
        private int itemHeight = 0;

        public UserFollowAdapter(int itemWidth, int itemHeight) {
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not show until the next call.
         */
        public void setFollowData(List<LiveFollowUserInfo> liveFollowUserInfos) {
            userInfoList.clear();
            userInfoList.addAll(liveFollowUserInfos);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return userInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return userInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();
                // Inflated without a parent, so the layout params set below are the only size the
                // grid gets for the cell.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_item_live_follow_user_layout, null);

                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = itemWidth;
                convertView.setLayoutParams(layoutParams);

                holder.mHeaderView = (ImageView) convertView.findViewById(R.id.user_item_header_image_view);
                // This cast assumes the header image's parent in the item layout is a FrameLayout;
                // its size is fixed once here, when the cell is created.
                FrameLayout.LayoutParams imageviewLP = (FrameLayout.LayoutParams) holder.mHeaderView.getLayoutParams();
                imageviewLP.width = itemWidth;
                imageviewLP.height = itemHeight;
                holder.mHeaderView.setLayoutParams(imageviewLP);

                holder.mOnlineNumberView = (TextView) convertView.findViewById(R.id.user_item_online_number_view);
                holder.mTimeView = (TextView) convertView.findViewById(R.id.user_item_time_view);
                holder.mNickNameView = (TextView) convertView.findViewById(R.id.user_item_nickname_view);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Data is bound only outside the grid's measure pass
            if (!mFollowShowingGridView.isOnMeasure()) {
                LiveFollowUserInfo liveFollowUserInfo = (LiveFollowUserInfo) getItem(position);
                String furl = liveFollowUserInfo.getCl();
                // The image view's tag holds the URL it last requested, so a recycled cell showing
                // the same URL is not loaded again.
                if (StringUtils.isNotEmpty(furl)
                        && (holder.mHeaderView.getTag() == null || !furl.equals(holder.mHeaderView.getTag()))) {
                    holder.mHeaderView.setTag(furl);
                    ImageLoader.getInstance().displayImage(furl, holder.mHeaderView,
                            LFImageLoaderTools.getInstance().getRectOption());
                } else if (!StringUtils.isNotEmpty(furl)) {
                    // Cancels any load still pending from the cell's earlier use, so an old image
                    // cannot arrive after the view has been cleared.
                    ImageLoader.getInstance().cancelDisplayTask(holder.mHeaderView);
                    holder.mHeaderView.setTag(null);
                    holder.mHeaderView.setImageDrawable(null);
                }
                // The time text is passed through calculateShowTimeByMilliseconds, and it appears
                // only for live entries.
                if (liveFollowUserInfo.isShowing()) {
                    holder.mTimeView.setVisibility(VISIBLE);
                    holder.mTimeView.setText(ShowNumberUtils.calculateShowTimeByMilliseconds(liveFollowUserInfo.getSt()));
                } else {
                    holder.mTimeView.setVisibility(GONE);
                }

                holder.mNickNameView.setText(liveFollowUserInfo.getNn());

                // Type 3 gets fixed text with the livehouse icon, whatever its live state.
                if (liveFollowUserInfo.getType() == 3) {
                    holder.mOnlineNumberView.setText("livehouse");
                    UIUtil.setTextLeftDrawables(holder.mOnlineNumberView, R.drawable.lf_icon_livehouse, 2);
                } else {
                    // Passing 0 removes any icon left from a type-3 entry this recycled cell
                    // showed before.
                    UIUtil.setTextLeftDrawables(holder.mOnlineNumberView, 0, 2);
                    if (liveFollowUserInfo.isShowing()) {
                        holder.mOnlineNumberView.setText(liveFollowUserInfo.getOnline() + "在线");
                    } else {
                        // Cleared so a recycled cell does not keep an earlier entry's online
                        // count.
                        holder.mOnlineNumberView.setText("");
                    }
                }
            }

            return convertView;
        }
    }
}
