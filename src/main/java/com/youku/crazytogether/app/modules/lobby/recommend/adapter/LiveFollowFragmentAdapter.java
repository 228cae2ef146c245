/*
 * Builds the follow tab from LiveFollowGroup items using one layout that contains a login prompt,
 * a followed-users view and a recommendations view, and toggles their visibility by position. With
 * more than one item, position 0 shows the followed users, or the login prompt when logged out,
 * and position 1 shows only recommendations. With a single item, that one row shows the followed
 * users or login prompt together with recommendations. Each group's mixed infos list is split by
 * runtime type into user entries and recommendation entries before it reaches a view.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.model.LiveFollowGroup;
import com.youku.util.data.LiveFollowInfo;
import com.youku.util.data.LiveFollowRecommendInfo;
import com.youku.util.data.LiveFollowUserInfo;
import com.youku.crazytogether.app.modules.lobby.widgets.ViewLiveFollowRecommend;
import com.youku.crazytogether.app.modules.lobby.widgets.ViewLiveFollowUser;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.data.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class LiveFollowFragmentAdapter extends BaseListAdapter {

    Context context;

    public LiveFollowFragmentAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts come straight from the inherited items list, which must be non-null. Item ids are
        // simply positions.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the root's layout parameters from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_live_follow_recommend_layout, null);
            holder.loginLayout = (LinearLayout) convertView.findViewById(R.id.live_follow_user_login_layout);
            holder.loginButton = (Button) convertView.findViewById(R.id.live_follow_user_login_button);
            holder.userView = (ViewLiveFollowUser) convertView.findViewById(R.id.view_live_follow_user);
            holder.recommendView = (ViewLiveFollowRecommend) convertView.findViewById(R.id.view_live_follow_recommend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Because rows are recycled, each branch sets the visibility of all three views instead of
        // relying on the inflated defaults.
        if (getCount() > 1) {
            // 第一行是关注，第二行是推荐
            if (position == 0) {
                LiveFollowGroup group = (LiveFollowGroup) this.getItem(position);
                // Logged-out users see the login prompt, but the followed-user data is still
                // pushed into the hidden view.
                if (isUserLoggedIn()) {
                    holder.userView.setVisibility(View.VISIBLE);
                    holder.loginLayout.setVisibility(View.GONE);
                } else {
                    holder.loginLayout.setVisibility(View.VISIBLE);
                    holder.loginButton.setOnClickListener(new LoginClickListener(this));
                    holder.userView.setVisibility(View.GONE);
                }
                holder.userView.setUserFollowData(filterUserInfos(group.infos));
                // Recommendations are hidden in this row because position 1 shows them.
                holder.recommendView.setVisibility(View.GONE);
            } else if (position == 1) {
                LiveFollowGroup group = (LiveFollowGroup) this.getItem(position);
                holder.loginLayout.setVisibility(View.GONE);
                holder.userView.setVisibility(View.GONE);
                holder.recommendView.setVisibility(View.VISIBLE);
                holder.recommendView.setRecommendFollowData(filterRecommendInfos(group.infos));
            }
        } else {
            // 只有一行
            LiveFollowGroup group = (LiveFollowGroup) this.getItem(position);
            // Unlike the multi-row case, user data is set only when logged in, and the prompt uses
            // the single-row login listener.
            if (isUserLoggedIn()) {
                holder.userView.setVisibility(View.VISIBLE);
                holder.userView.setUserFollowData(filterUserInfos(group.infos));
                holder.loginLayout.setVisibility(View.GONE);
            } else {
                holder.loginLayout.setVisibility(View.VISIBLE);
                holder.loginButton.setOnClickListener(new LoginClickListenerSingle(this));
                holder.userView.setVisibility(View.GONE);
            }
            // Recommendations are always visible in the single-row layout, and they come from the
            // same group's infos.
            holder.recommendView.setVisibility(View.VISIBLE);
            holder.recommendView.setRecommendFollowData(filterRecommendInfos(group.infos));
        }

        return convertView;
    }

    /**
     * Keeps only LiveFollowUserInfo entries in their original order, so [user A, recommendation B,
     * user C] yields [A, C]. An empty list yields an empty list, and a null list throws.
     */
    private List<LiveFollowUserInfo> filterUserInfos(List<LiveFollowInfo> list) {
        List<LiveFollowUserInfo> filterList = new ArrayList<LiveFollowUserInfo>();
        for (LiveFollowInfo info : list) {
            if (info instanceof LiveFollowUserInfo) {
                filterList.add((LiveFollowUserInfo) info);
            }
        }
        return filterList;
    }

    /**
     * The same filter for LiveFollowRecommendInfo, so [user A, recommendation B, user C] yields
     * [B].
     */
    private List<LiveFollowRecommendInfo> filterRecommendInfos(List<LiveFollowInfo> list) {
        List<LiveFollowRecommendInfo> filterList = new ArrayList<LiveFollowRecommendInfo>();
        for (LiveFollowInfo info : list) {
            if (info instanceof LiveFollowRecommendInfo) {
                filterList.add((LiveFollowRecommendInfo) info);
            }
        }
        return filterList;
    }

    private boolean isUserLoggedIn() {
        boolean isUserLoggedIn = false;
        AccountManager.AccountInfo accountInfo = AccountManager.getInstance(LibAppApplication.getAppContext()).getAccountInfo();
        // Only an account whose type is exactly 2 counts as logged in. A missing account or any
        // other type does not.
        if (accountInfo != null && accountInfo.type == 2) {
            isUserLoggedIn = true;
        }
        return isUserLoggedIn;
    }

    /**
     * Caches the four view lookups made when the row is first inflated.
     */
    private static class ViewHolder {
        private LinearLayout loginLayout;
        private Button loginButton;
        private ViewLiveFollowUser userView;
        private ViewLiveFollowRecommend recommendView;
    }

}
