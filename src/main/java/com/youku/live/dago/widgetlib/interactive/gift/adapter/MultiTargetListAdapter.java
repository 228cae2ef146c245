/*
 * Binds a list of gift target beans to avatar items: each item loads a circular avatar image,
 * shows the bean's name, and styles an oval marker and the name's background by the bean's
 * isChecked flag. A click passes the item's bound position to the listener set through
 * setOnItemClickListener. resumeData resets the selection so that only the first bean can stay
 * checked, and only when its role maps to the owner label; updateTheme stores the theme color and
 * rebinds. Most methods first offer the call to $ipChange and, when it supports the method's key,
 * return its result instead of running the body.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.config.GiftTheme;

import java.util.List;

public class MultiTargetListAdapter extends AbsTargetAdapter<MultiTargetListAdapter.AvaterViewHolder> {
    private static transient IpChange $ipChange;
    /**
     * Role labels; getUserRoles and resumeData use the same texts as literals rather than reading
     * these fields.
     */
    private final String HOST = "主持";
    private final String OWNER = "房主";

    private OnTargetItemClickListener mListener;
    private Context mContext;

    /**
     * Holds the three views found once per inflated item, so binding does not repeat findViewById.
     */
    class AvaterViewHolder extends RecyclerView.ViewHolder {
        private int themeColor;
        private ImageView mAvatar;
        private ImageView mOval;
        private TextView mSeat;

        public AvaterViewHolder(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mOval = (ImageView) itemView.findViewById(R.id.oval);
            mSeat = (TextView) itemView.findViewById(R.id.seat);
        }
    }

    public MultiTargetListAdapter(Context context, List<GiftTargetInfoBean> list) {
        super(context);
        mContext = context;
        // The list is stored by reference, so resumeData's isChecked changes are written into the
        // caller's own beans.
        mData = list;
    }

    @Override
    public AvaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the dispatcher supports this key, it builds the holder and the inflation below is
        // skipped.
        if (AndroidInstantRuntime.support($ipChange, "34410")) {
            return (AvaterViewHolder) $ipChange.ipc$dispatch("34410", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dago_pgc_ykl_gift_target_mic_avatar_item, parent, false);
        return new AvaterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AvaterViewHolder holder, final int position) {
        if (AndroidInstantRuntime.support($ipChange, "34428")) {
            $ipChange.ipc$dispatch("34428", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }

        // Position must lie within mData, or get throws.
        GiftTargetInfoBean targetInfo = mData.get(position);
        DagoImageLoader.getInstance().showCircle(mContext, targetInfo.icon, holder.mAvatar);
        holder.mSeat.setText(targetInfo.name);

        // Both branches set visibility, text color and background, so a rebound holder keeps
        // nothing from its previous checked state.
        if (targetInfo.isChecked) {
            holder.mOval.setVisibility(View.VISIBLE);
            holder.mSeat.setTextColor(Color.parseColor("#1f2129"));
            holder.mSeat.setBackground(mContext.getResources().getDrawable(R.drawable.dago_pgc_ykl_gift_target_mic_item_checked_text_bg));
        } else {
            holder.mOval.setVisibility(View.GONE);
            holder.mSeat.setTextColor(mContext.getResources().getColor(R.color.dago_pgc_live_white));
            holder.mSeat.setBackground(mContext.getResources().getDrawable(R.drawable.dago_pgc_ykl_gift_target_mic_item_unchecked_text_bg));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "34305")) {
                    $ipChange.ipc$dispatch("34305", new Object[]{this, view});
                    return;
                }
                // The listener is read at click time, so one set after binding still receives
                // clicks; with none set, clicks are ignored. The position passed is the one
                // captured at bind time.
                if (mListener != null) {
                    mListener.onItemClick(position, holder.itemView);
                }
            }
        });
    }

    public void resumeData() {
        if (AndroidInstantRuntime.support($ipChange, "34445")) {
            $ipChange.ipc$dispatch("34445", new Object[]{this});
            return;
        }
        // A null or empty list changes nothing and triggers no refresh.
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                GiftTargetInfoBean targetInfo = mData.get(i);
                // Example: roles [4, 256, 4] become isChecked [true, false, false]; if the first
                // role is 256, every item ends unchecked.
                if (i != 0) {
                    targetInfo.isChecked = false;
                } else {
                    targetInfo.isChecked = getUserRoles(targetInfo.role).equals("房主");
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Maps a role code to its label: 4 gives the owner text, 256 the host text, and any other code
     * the empty string, which never equals the owner text in resumeData.
     */
    private String getUserRoles(int role) {
        if (AndroidInstantRuntime.support($ipChange, "34436")) {
            return (String) $ipChange.ipc$dispatch("34436", new Object[]{this, Integer.valueOf(role)});
        }

        if (role == 4) {
            return "房主";
        } else if (role == 256) {
            return "主持";

        } else {
            return "";
        }
    }

    public int getItemCount() {
        if (AndroidInstantRuntime.support($ipChange, "34454")) {
            return ((Integer) $ipChange.ipc$dispatch("34454", new Object[]{this})).intValue();
        }
        // Needs a non-null list from the constructor; this method has no null check.
        return mData.size();
    }

    public int getItemViewType(int position) {

        // Returns the position itself, so each row has its own view type and a holder is only
        // reused for the same position.
        return AndroidInstantRuntime.support($ipChange, "34460") ? ((Integer) $ipChange.ipc$dispatch("34460", new Object[]{this, Integer.valueOf(position)})).intValue() : position;
    }

    @Override
    public void updateTheme(GiftTheme giftTheme) {

        if (AndroidInstantRuntime.support($ipChange, "34464")) {
            $ipChange.ipc$dispatch("34464", new Object[]{this, giftTheme});
            return;
        }
        // The theme must be non-null; its color goes into the inherited bgRingColor, and rows are
        // redrawn only when there are any.
        bgRingColor = giftTheme.themeColor;
        if (mData != null && mData.size() > 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void setSelectedPosition(int position) {
        if (AndroidInstantRuntime.support($ipChange, "34472")) {
            $ipChange.ipc$dispatch("34472", new Object[]{this, Integer.valueOf(position)});
        }
    }

    @Override
    public GiftTargetInfoBean getSelectedItem() {
        return AndroidInstantRuntime.support($ipChange, "34478") ? (GiftTargetInfoBean) $ipChange.ipc$dispatch("34478", new Object[]{this}) : null;
    }

    @Override
    public void setOnItemClickListener(OnTargetItemClickListener onItemClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "34467")) {
            $ipChange.ipc$dispatch("34467", new Object[]{this, onItemClickListener});
        } else {
            // Replaces any earlier listener; clicks on already bound items use the new one, since
            // onClick reads the field.
            mListener = onItemClickListener;
        }
    }
}
