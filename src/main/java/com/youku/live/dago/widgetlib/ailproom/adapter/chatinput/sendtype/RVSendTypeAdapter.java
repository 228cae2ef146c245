/*
 * Shows send-type options in a RecyclerView list where only one option is meant to be selected at
 * a time. Each row takes its name, selected or unselected icon, background and text color from a
 * SendTypeBean. A checked row of type 1 or 2 gets a distinct background and white text when the
 * current user's noble level is above zero. A tap on a row, or a call to setCheckItem, clears
 * every bean's checked flag, checks one bean, redraws the whole list and reports that bean's
 * typeId to the listener. The adapter keeps the caller's list and changes the beans in it, so the
 * caller sees the same checked state.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.sendtype;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;

import java.util.List;

public class RVSendTypeAdapter extends RecyclerView.Adapter<RVSendTypeAdapter.ViewHolder> {

    /**
     * Looks up the three row views once per inflated row, so binding can reuse them without
     * calling findViewById again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTVSendTypeName;
        private ImageView mIVSendTypeIcon;
        private LinearLayout mLLSendTypeViewRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            mIVSendTypeIcon = (ImageView) itemView.findViewById(R.id.iv_sendtype_type_icon);
            mTVSendTypeName = (TextView) itemView.findViewById(R.id.tv_sendtype_type_name);
            mLLSendTypeViewRoot = (LinearLayout) itemView.findViewById(R.id.ll_sendtype_view_root);
        }
    }

    /**
     * Static hook checked at the start of each method. When it supports that method's id string,
     * the call is handed to it and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * The list is kept by reference and is not copied. The isChecked flags of its beans are the
     * adapter's only selection state.
     */
    private List<SendTypeBean> mDatas;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    /**
     * The context is used to inflate rows and to resolve drawables and colors. The listener may be
     * null, and every callback checks for that.
     */
    public RVSendTypeAdapter(Context context, List<SendTypeBean> datas, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mDatas = datas;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35996")) {
            return ((Integer) change.ipc$dispatch("35996", new Object[]{this})).intValue();
        }
        // A null list gives an empty RecyclerView instead of an exception.
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36000")) {
            return (ViewHolder) change.ipc$dispatch("36000", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        // The row is inflated without a parent, so the layout_ attributes on the XML root are not
        // applied against the RecyclerView.
        View view = View.inflate(mContext, R.layout.dago_pgc_sendtype_item_view, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36004")) {
            change.ipc$dispatch("36004", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // Binding is skipped for a null or empty list or a null bean. A recycled holder then keeps
        // whatever it showed before.
        if (mDatas == null || mDatas.size() == 0 || mDatas.get(position) == null) {
            return;
        }
        // The noble level is read again on every bind, so a rebind after the level changes picks
        // up the new value. Only checked rows of type 1 or 2 use it.
        int nobleLevel = Dsl.getService(IUser.class).getNobleLevel();
        final SendTypeBean bean = mDatas.get(position);
        holder.mTVSendTypeName.setText(bean.typeName);
        if (bean.isChecked) {
            holder.mIVSendTypeIcon.setImageResource(bean.typeSelectIcon);
            if (bean.typeId == 1 || bean.typeId == 2) {
                // Type ids 1 and 2 get the highlighted background for users with a noble level
                if (nobleLevel > 0) {
                    holder.mLLSendTypeViewRoot.setBackground(mContext.getResources().getDrawable(R.drawable.dago_pgc_sendtype_view_select_danmu_bg));
                    holder.mTVSendTypeName.setTextColor(mContext.getResources().getColor(R.color.dago_pgc_live_white));
                } else {
                    holder.mLLSendTypeViewRoot.setBackground(mContext.getResources().getDrawable(R.drawable.dago_pgc_sendtype_view_select_bg));
                    holder.mTVSendTypeName.setTextColor(mContext.getResources().getColor(R.color.dago_pgc_text_color_black));
                }
            } else {
                // Every other checked type uses the plain selected background with black text at
                // any noble level. For example, a checked typeId 3 with noble level 5 still gets
                // select_bg and black text.
                holder.mLLSendTypeViewRoot.setBackground(mContext.getResources().getDrawable(R.drawable.dago_pgc_sendtype_view_select_bg));
                holder.mTVSendTypeName.setTextColor(mContext.getResources().getColor(R.color.dago_pgc_text_color_black));
            }
        } else {
            // Unchecked rows use the unselect icon, the unselect background and gray text,
            // whatever their type.
            holder.mIVSendTypeIcon.setImageResource(bean.typeUnSelectIcon);
            holder.mLLSendTypeViewRoot.setBackground(mContext.getResources().getDrawable(R.drawable.dago_pgc_sendtype_view_unselect_bg));
            holder.mTVSendTypeName.setTextColor(mContext.getResources().getColor(R.color.dago_pgc_text_color_gray));
        }
        // A new listener replaces the old one on every bind. It captures this bind's position and
        // bean.
        holder.mLLSendTypeViewRoot.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36083")) {
                    change.ipc$dispatch("36083", new Object[]{this, v});
                    return;
                }
                // Single selection is enforced here by clearing every flag and then setting one.
                // For example, with three rows and row 0 checked, a tap on row 2 leaves the flags
                // as false, false, true.
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).setChecked(false);
                }
                mDatas.get(position).setChecked(true);
                // A full data-set change rebinds every row, so the row that was checked before is
                // redrawn as unselected.
                notifyDataSetChanged();
                // The listener runs after the flags are updated and receives the bean's typeId,
                // not the row position.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(bean.typeId);
                }
            }
        });
    }

    /**
     * Selects an item from code with the same effect as a tap, including the listener callback.
     * The guard accepts only indexes up to size minus one: with three items, indexes 0 to 2 are
     * applied and 3 is ignored. A null list is ignored as well.
     */
    public void setCheckItem(int checkPostion) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36010")) {
            change.ipc$dispatch("36010", new Object[]{this, Integer.valueOf(checkPostion)});
        } else if (mDatas != null && mDatas.size() - 1 >= checkPostion) {
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setChecked(false);
            }
            mDatas.get(checkPostion).setChecked(true);
            notifyDataSetChanged();
            if (onItemClickListener != null) {
                onItemClickListener.onClick(mDatas.get(checkPostion).typeId);
            }
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36023")) {
            return (OnItemClickListener) change.ipc$dispatch("36023", new Object[]{this});
        }
        return this.onItemClickListener;
    }

    /**
     * Receives the typeId of the newly checked bean.
     */
    public interface OnItemClickListener {
        void onClick(int typeId);
    }
}
