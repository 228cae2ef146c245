/*
 * Shows a numbered list of AudioUser entries; each row has a rank, a name, a round avatar, an
 * optional host badge and an optional anchor level badge. The list is replaced, extended or
 * emptied through setUserList, addUserList and clear, and each of these is followed by
 * notifyDataSetChangedForThis. Row taps go to the OnRecyclerViewItemClickListener with the row
 * view and its position. Apart from the constructors, each method, including those of the
 * anonymous classes, first asks AndroidInstantRuntime.support about its key and, when supported,
 * forwards the call to ipc$dispatch.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.common.OnRecyclerViewItemClickListener;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUser;

import java.util.ArrayList;
import java.util.List;

public class WaitingUserAdapter extends RecyclerView.Adapter<WaitingUserAdapter.UserViewHolder> {
    private static transient IpChange $ipChange;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private ArrayList<AudioUser> mUserList;


    public WaitingUserAdapter() {
        mUserList = new ArrayList<>();
    }


    /**
     * Keeps the passed list itself, so the mutating methods also change the caller's list.
     */
    public WaitingUserAdapter(ArrayList<AudioUser> users) {
        mUserList = users;
    }


    public void setOnItemListener(OnRecyclerViewItemClickListener onItemListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42395")) {
            ipChange.ipc$dispatch("42395", new Object[]{this, onItemListener});
            return;
        }
        mOnItemClickListener = onItemListener;
    }


    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup container, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42400")) {
            return (UserViewHolder) ipChange.ipc$dispatch("42400", new Object[]{this, container, Integer.valueOf(type)});
        }
        // All rows share one layout, and the view type is not consulted.
        return new UserViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.lfcontainer_layout_item_waiting_user, container, false));
    }


    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42405")) {
            ipChange.ipc$dispatch("42405", new Object[]{this, holder, Integer.valueOf(position)});
        } else if (mUserList != null) {
            if (mUserList.size() > position) {
                final AudioUser user = mUserList.get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;


                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42467")) {
                            ipChange.ipc$dispatch("42467", new Object[]{this, v});
                        } else {
                            // Reports the row view together with the position captured at bind
                            // time.
                            mOnItemClickListener.OnItemClickListener(holder.itemView, position);
                        }
                    }
                });
                // The rank is one-based: position 0 shows 1.
                holder.tvApplyNo.setText("" + (position + 1));
                holder.tvUserName.setText(user.name);
                // The host badge needs both identify equal to 8 and micNo equal to 1; either one
                // alone hides it.
                if (user.identify == 8 && user.micNo == 1) {
                    holder.ivHost.setVisibility(View.VISIBLE);
                } else {
                    holder.ivHost.setVisibility(View.GONE);
                }
                // Relative avatar paths are resolved against the image host
                if (!user.avatar.startsWith("http")) {
                    // The prefixed address is written back into the bean, so the next bind of this
                    // user skips the prefix.
                    user.avatar = "http://m1.images.example/" + user.avatar;
                }
                // The level badge shows only when isAnchor is 1, the level is positive and
                // LevelStatic finds a bitmap. Each path sets visibility explicitly because holders
                // are reused across rows. Example: an anchor at level 0 is hidden without any
                // lookup.
                if (user.isAnchor != 1 || user.level <= 0) {
                    holder.ivLevel.setVisibility(View.GONE);
                } else {
                    Bitmap levelBmp = LevelStatic.getInstance().getAnchorLevelById(NumberUtil.valueOf(user.level));
                    if (levelBmp != null) {
                        holder.ivLevel.setVisibility(View.VISIBLE);
                        holder.ivLevel.setImageBitmap(levelBmp);
                    } else {
                        holder.ivLevel.setVisibility(View.GONE);
                    }
                }
                // The avatar loads only when an IImageFacotry service is registered.
                if (ServiceLocator.getService(IImageFacotry.class) != null) {
                    ServiceLocator.getService(IImageFacotry.class).displayRound(user.avatar, holder.ivUserAvatar);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42417")) {
            return ((Integer) ipChange.ipc$dispatch("42417", new Object[]{this})).intValue();
        } else if (mUserList == null) {
            return 0;
        } else {
            return mUserList.size();
        }
    }


    public void addUserList(List<AudioUser> users) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42423")) {
            ipChange.ipc$dispatch("42423", new Object[]{this, users});
        } else {
            mUserList.addAll(users);
            notifyDataSetChangedForThis();
        }
    }


    public void setUserList(List<AudioUser> users) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42427")) {
            ipChange.ipc$dispatch("42427", new Object[]{this, users});
            return;
        }
        mUserList.clear();
        mUserList.addAll(users);
        notifyDataSetChangedForThis();
    }


    /**
     * Calls notifyDataSetChanged at once on the main thread. From other threads the call is
     * wrapped in a Runnable handed to Utils.post, since RecyclerView notifications belong on the
     * main thread.
     */
    private void notifyDataSetChangedForThis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42430")) {
            ipChange.ipc$dispatch("42430", new Object[]{this});
        } else if (Utils.isRunInMainThread()) {
            notifyDataSetChanged();
        } else {
            Utils.post(new Runnable() {
                private static transient IpChange $ipChange;


                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42491")) {
                        ipChange.ipc$dispatch("42491", new Object[]{this});
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }


    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42431")) {
            ipChange.ipc$dispatch("42431", new Object[]{this});
        } else {
            mUserList.clear();
            notifyDataSetChangedForThis();
        }
    }

    /**
     * Caches the row views, found once per inflated layout, for reuse on every bind.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHost;
        private ImageView ivLevel;
        private ImageView ivUserAvatar;
        private TextView tvApplyNo;
        private TextView tvUserName;


        public UserViewHolder(View itemView) {
            super(itemView);
            tvApplyNo = (TextView) itemView.findViewById(R.id.tv_apply_no);
            ivUserAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            tvUserName = (TextView) itemView.findViewById(R.id.user_name);
            ivHost = (ImageView) itemView.findViewById(R.id.iv_lf_room_holder);
            ivLevel = (ImageView) itemView.findViewById(R.id.lf_image_user_level);
        }
    }
}
