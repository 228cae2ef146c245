/*
 * Lays out the recharge grid in three parts. Position 0 is a header with user info from
 * LibAppApplication, the middle positions hold one cell per ChargeItem, and the last position is a
 * footer with contact details. getItemViewType maps positions to types 1, 0 and 2.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder sends each holder to
 * its bind method. Nothing shows until setChargeItems supplies a list.
 */
package com.youku.crazytogether.app.modules.recharge.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.NumberFormatUtil;
import com.youku.crazytogether.app.modules.recharge.model.ChargeItem;
import com.youku.crazytogether.app.modules.recharge.util.AmountFormatter;
import com.youku.crazytogether.app.modules.recharge.widgets.CornerMarkView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keeps the given list reference and redraws every position. Passing null drops the count to
     * zero.
     */
    public void setChargeItems(List<ChargeItem> chargeItems) {
        this.chargeItems = chargeItems;
        notifyDataSetChanged();
    }

    private List<ChargeItem> chargeItems;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        View view = null;
        // These cases cover the three values getItemViewType returns. Each view is inflated with
        // no parent.
        switch (viewType) {
            case 0:
                view = View.inflate(parent.getContext(), R.layout.layout_recharge_cell, null);
                holder = new ViewHolder(view);
                break;

            case 1:
                view = View.inflate(parent.getContext(), R.layout.layout_recharge_header, null);
                holder = new HeaderViewHolder(view);
                break;

            case 2:
                view = View.inflate(parent.getContext(), R.layout.layout_recharge_footer, null);
                holder = new FooterViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        switch (type) {
            case 0:
                // The header takes position 0, so the item index is the position minus one. For
                // example, position 1 binds chargeItems.get(0).
                ChargeItem chargeItem = chargeItems.get(position - 1);
                bindChargeItem(chargeItem, (ViewHolder) holder);
                break;
            case 1:
                if (holder instanceof HeaderViewHolder) {
                    bindHeader((HeaderViewHolder) holder);
                }
                break;
            case 2:
                if (holder instanceof FooterViewHolder) {
                    bindFooter((FooterViewHolder) holder);
                }
                break;
        }
    }

    /**
     * Writes fixed contact text into the views. The phone and QQ views get listeners that hold
     * this adapter and the holder; the service-hours view gets none.
     */
    private void bindFooter(FooterViewHolder holder) {
        String customerNum = "4001234567";
        String qqGroupNum = "123456789";
        String serviceTimeInfo = "10:00-19:00";

        holder.lfCustomerTelNum.setText(customerNum);
        holder.lfQqGroupNum.setText(qqGroupNum);
        holder.lfServiceTimeValue.setText(serviceTimeInfo);

        holder.lfCustomerTelNum.setOnClickListener(new CustomerTelClickListener(this, holder));
        holder.lfQqGroupNum.setOnClickListener(new QqGroupClickListener(this, holder));
    }

    private void bindHeader(HeaderViewHolder holder) {
        // Any exception is printed and swallowed. In that case, or when there is no user info, the
        // header keeps its earlier content.
        try {
            BeanUserInfo userInfo = LibAppApplication.getInstance().getUserInfo();
            if (userInfo != null) {
                ImageLoader.getInstance().displayImage(userInfo.getFaceUrl(), holder.anchorIcon,
                        LiveBaseApplication.getInstance().getImageOptions());
                //display name
                holder.anchorName.setText(userInfo.getNickName());

                final String coinsValue = String.format("%1$s星币", NumberFormatUtil.format(userInfo
                        .getCoins()));
                holder.anchorCoins.setText(coinsValue);


                holder.coinsExchangeRate.setText("1元=1000星币");

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    private void bindChargeItem(ChargeItem chargeItem, ViewHolder vh) {

        // The cast truncates toward zero. For rmb 6.5, flatValue is 6, and 6.5 > 6.0 gives "6.5"
        // from String.valueOf. For rmb 6.0 the values are equal, so AmountFormatter is used with
        // zero decimals.
        final int flatValue = (int) chargeItem.rmb;

        String rmbValue;

        // show decimals only when the amount is not a whole number
        if (chargeItem.rmb > (float) flatValue) {
            rmbValue = String.valueOf(chargeItem.rmb);
        } else {
            rmbValue = AmountFormatter.format(chargeItem.rmb, 0);
        }

        vh.rmbText.setTexts("¥", rmbValue);

        vh.coinsText.setText(String.format("%1$s万星币", String.valueOf(chargeItem.coins /
                10000)));

        // The listener receives the exact price string shown, along with the holder and the item.
        vh.cell.setOnClickListener(new ChargeItemClickListener(this, rmbValue, vh, chargeItem));
    }

    @Override
    public int getItemCount() {
        // Header and footer add two slots: 3 items give 5 positions. A null list gives 0, which
        // hides the header and footer as well.
        return chargeItems != null ? chargeItems.size() + 2 : 0;
    }

    public int getChargeItemCount() {
        return chargeItems != null ? chargeItems.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 0 gives 1 (header), positions 1 to 3 give 0 (cells), and position
        // 4 gives 2 (footer).
        return position == 0 ? 1 : (position > 0 && position <= getChargeItemCount()) ? 0 : 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rmb_symbol)
        CornerMarkView rmbText;
        @Bind(R.id.coins_text)
        TextView coinsText;
        @Bind(R.id.recharge_cell_root)
        View cell;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.anchor_icon)
        NetworkImageView anchorIcon;
        @Bind(R.id.anchor_name)
        TextView anchorName;
        @Bind(R.id.anchor_metal)
        ImageView anchorMetal;
        @Bind(R.id.anchor_coins)
        TextView anchorCoins;
        @Bind(R.id.coins_exchange_rate)
        TextView coinsExchangeRate;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.lf_qq_group_num)
        TextView lfQqGroupNum;
        @Bind(R.id.lf_customer_tel_num)
        TextView lfCustomerTelNum;
        @Bind(R.id.lf_service_time_value)
        TextView lfServiceTimeValue;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
