/*
 * Feeds a RecyclerView with a recharge screen made of one header row, one row per ChargeItem and
 * one footer row. getItemCount and getItemViewType turn a position into type 1 (header), 0 (item)
 * or 2 (footer). onCreateViewHolder inflates the layout for that type and onBindViewHolder fills
 * it. The header reads the user info held by LibAppApplication, item rows show price and coins,
 * and the footer shows fixed contact texts whose taps start a call or a chat link. The items list
 * is the only state these methods share.
 */
package com.youku.crazytogether.recharge.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.recharge.model.ChargeItem;
import com.youku.crazytogether.recharge.widget.CornerMarkView;
import com.youku.crazytogether.utils.DecimalFormatUtils;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.data.UserLevelCache;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.sword.utils.NumberUtils;
import com.youku.util.AppUtils;
import com.youku.util.CoinsFormatter;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setItems runs; while null the adapter reports zero rows, so neither header nor
     * footer shows.
     */
    private List<ChargeItem> items;

    public void setItems(List<ChargeItem> items) {
        this.items = items;
        notifyDataSetChanged(); // will this method call onCreateViewHolder first?
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each view type selects a layout: 0 the charge cell, 1 the header, 2 the footer.
        // Inflating with a null parent means the layout root's XML layout params are not applied.
        switch (viewType) {
            case 0: {
                View contentView = View.inflate(viewGroup.getContext(), R.layout.layout_recharge_cell, null);
                viewHolder = new ViewHolder(contentView);
                break;
            }

            case 1: {
                View contentView = View.inflate(viewGroup.getContext(), R.layout.layout_recharge_header, null);
                viewHolder = new HeaderViewHolder(contentView);
                break;
            }

            case 2: {
                View contentView = View.inflate(viewGroup.getContext(), R.layout.layout_recharge_footer, null);
                viewHolder = new FooterViewHolder(contentView);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemPosition) {
        switch (getItemViewType(itemPosition)) {
            case 0: //charge items
                // The header takes position 0, so item rows are shifted by one: position 1 binds
                // items.get(0).
                bindChargeItem(items.get(itemPosition - 1), (ViewHolder)viewHolder);
                break;

            case 1: //header
                if (viewHolder instanceof HeaderViewHolder) {
                    bindHeader((HeaderViewHolder)viewHolder);
                }
                break;

            case 2: //footer
                if (viewHolder instanceof FooterViewHolder) {
                    bindFooter((FooterViewHolder)viewHolder);
                }
                break;
        }
    }

    /**
     * Each click listener reads its view's text at click time, so changing a setText call here
     * also changes what is dialed or opened.
     */
    private void bindFooter(final FooterViewHolder footerViewHolder) {
        footerViewHolder.lfCustomerTelNum.setText("4000000000");
        footerViewHolder.lfQqGroupNum.setText("100000000");
        footerViewHolder.lfServiceTimeValue.setText("10:00-19:00");

        footerViewHolder.lfCustomerTelNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + footerViewHolder.lfCustomerTelNum.getText()));
                // FLAG_ACTIVITY_NEW_TASK lets the launch work when the view's context is not an
                // Activity.
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(phoneIntent);
            }
        });

        footerViewHolder.lfQqGroupNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qqIntent = new Intent(Intent.ACTION_VIEW);
                String url = "mqqwpa://im/chat?chat_type=group&uin=" + footerViewHolder.lfQqGroupNum.getText();
                qqIntent.setData(Uri.parse(url));
                qqIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With no app for this scheme, startActivity throws ActivityNotFoundException; it
                // is logged and the tap does nothing.
                try {
                    v.getContext().startActivity(qqIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Leaves the header untouched when the user info is null; any exception from the lookups or
     * formatting is logged instead of aborting the bind.
     */
    private void bindHeader(final HeaderViewHolder headerViewHolder) {
        try {
            BeanUserInfo beanUserInfo = LibAppApplication.getInstance().getUserInfo();
            if (beanUserInfo != null) {
                ImageLoader.getInstance().displayImage(beanUserInfo.getFaceUrl(),
                        headerViewHolder.anchorIcon, LiveBaseApplication.getInstance().getModuleBackgroundOptions());
                headerViewHolder.anchorName.setText(beanUserInfo.getNickName());
                // The noble level string is parsed with -1 as the fallback argument, and that
                // number as a string keys UserLevelCache.
                int anchorMetalSrc = NumberUtils.parseInt(beanUserInfo.getNobleLevel(), -1);
                // The medal is set only when the cache holds a bitmap; otherwise the view keeps
                // whatever the layout or an earlier bind of this recycled holder left.
                if (UserLevelCache.getInstance().getBitmap(String.valueOf(anchorMetalSrc)) != null) {
                    headerViewHolder.anchorMetal.setImageBitmap(
                            UserLevelCache.getInstance().getBitmap(String.valueOf(anchorMetalSrc)));
                    AppUtils.setGone(false, headerViewHolder.anchorMetal);
                }
                String anchorCoins = String.format("%1$s星币", CoinsFormatter.format(beanUserInfo.getCoins()));
                headerViewHolder.anchorCoins.setText(anchorCoins);
                headerViewHolder.coinsExchangeRate.setText("1元=1000星币");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindChargeItem(final ChargeItem chargeItem, final ViewHolder cellViewHolder) {
        // Casting to int drops the fraction, so 6.5 becomes 6.0 and the comparison below detects a
        // fractional price.
        float intPartRMB = (float)(int)chargeItem.rmb;
        final String fracPartRMB;
        // A fractional price such as 6.5 is shown via String.valueOf as "6.5"; a whole price goes
        // through DecimalFormatUtils with 0 digits rather than String.valueOf, which would give
        // "6.0".
        if (chargeItem.rmb > intPartRMB) {
            fracPartRMB = String.valueOf(chargeItem.rmb);
        } else {
            fracPartRMB = DecimalFormatUtils.format(chargeItem.rmb, 0);
        }
        cellViewHolder.rmbText.setTexts("¥", fracPartRMB);
        // Integer division shows coins in units of ten thousand and truncates: 25000 shows as 2,
        // below 10000 as 0.
        cellViewHolder.coinsText.setText(String.format("%1$s万星币", String.valueOf(chargeItem.coins / 10000)));
        cellViewHolder.cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //get full count of the list
    @Override
    public int getItemCount() {
        // Any set list, even an empty one, adds the two rows for header and footer, so an empty
        // list gives 2.
        return items != null ? (items.size() + 2) : 0;
    }

    //get charge items count only
    public int getChargeItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, position 0 is type 1, positions 1 to 3 are type 0 and position 4 is
        // type 2.
        return position == 0 ? 1 : (position > 0 && position <= getChargeItemCount()) ? 0 : 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.recharge_cell_root)
        View cell;
        @Bind(R.id.rmb_symbol)
        CornerMarkView rmbText;
        @Bind(R.id.coins_text)
        TextView coinsText;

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
