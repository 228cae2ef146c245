/*
 * RecyclerView adapter over a private list of PropResultBean. Each row shows an avatar loaded
 * through Phenix, a nickname, and a mic label worked out from micNo. The list size decides whether
 * rows use the compact or the regular item layout.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.pistol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.PropResultBean;

import java.util.ArrayList;
import java.util.List;

public class LFPistolResultListAdapter extends RecyclerView.Adapter<LFPistolResultListAdapter.PistolResultViewHolder> {

    private Context mContext;
    /**
     * The two-argument constructor copies entries in with addAll, so later changes to the caller's
     * list do not show here. The one-argument constructor leaves the list empty, so getItemCount
     * returns 0.
     */
    private List<PropResultBean> mData = new ArrayList<>();

    public LFPistolResultListAdapter(Context context){
        this.mContext = context;
    }

    public LFPistolResultListAdapter(Context context, List<PropResultBean> propResultBeans) {
        this.mContext = context;
        mData.addAll(propResultBeans);
    }

    @NonNull @Override
    public PistolResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PistolResultViewHolder holder;
        // More than four items selects the compact layout: with 5 entries every row uses the small
        // layout, and with 4 or fewer every row uses the regular one.
        if (mData.size() > 4) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.lf_pistol_result_item_small_layout, parent, false);
            holder = new PistolResultViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.lf_pistol_result_item_layout, parent, false);
            holder = new PistolResultViewHolder(itemView);
        }
        return holder;
    }

    @Override public void onBindViewHolder(@NonNull PistolResultViewHolder holder, int position) {
        // The position is checked against the size, and null beans are skipped, leaving the
        // recycled row's previous content in place.
        if (mData != null && mData.size() > position) {
            PropResultBean bean = mData.get(position);
            if (bean != null) {
                Phenix.instance().load(bean.faceURL).into(holder.mAvatarView);
                holder.mUserNameView.setText(bean.nickName);
                // micNo 3 gives role 2 and the label 2号麦, while micNo 1 or 0 gives a role of 0 or
                // less and the host label.
                int role = bean.micNo - 1; //micNo 为 1 及以下时显示为主持人
                if (role > 0) {
                    holder.mMicInfoView.setText(role + "号麦");
                } else {
                    holder.mMicInfoView.setText("主持人");
                }
            }
        }
    }

    @Override public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the avatar, mic label and name views once per row, so binding does no repeated
     * lookups.
     */
    class PistolResultViewHolder extends RecyclerView.ViewHolder {

        private ImageView mAvatarView;
        private TextView mMicInfoView;
        private TextView mUserNameView;

        public PistolResultViewHolder(View itemView) {
            super(itemView);
            mAvatarView = itemView.findViewById(R.id.prop_user_avatar);
            mMicInfoView = itemView.findViewById(R.id.prop_mic_role);
            mUserNameView = itemView.findViewById(R.id.prop_user_name);
        }
    }
}
