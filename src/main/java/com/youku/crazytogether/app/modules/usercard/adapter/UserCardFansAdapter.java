/*
 * Supplies exactly five ranked rows to a list, filling each from an array of fan records by
 * position. Rows past the end of the array show fixed placeholder text instead of a name and coin
 * total, so the list length stays the same whatever the array holds. Views are recycled through a
 * holder stored as the row's tag, so each row's three text fields are looked up only when the row
 * is first inflated.
 */
package com.youku.crazytogether.app.modules.usercard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.usercard.data.FansInfo;
import com.youku.util.PriceFormatUitls;

public class UserCardFansAdapter extends BaseAdapter {
    private FansInfo[] mFansInfos;
    private Context mContext;
    /**
     * Row count that getCount returns no matter how many fans the array holds; with two fans,
     * positions 2 to 4 (ranks 3 to 5) become placeholders.
     */
    private static final int DEFAULT_COUNT = 5;

    public UserCardFansAdapter(Context context, FansInfo[] fansInfos) {
        mContext = context;
        mFansInfos = fansInfos;
    }

    @Override
    public int getCount() {
        return DEFAULT_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return mFansInfos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // holder stored as the tag; later calls take the holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lf_layout_user_card_fans_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.tvFansRank = (TextView) convertView.findViewById(R.id.tv_fans_rank);
            viewHolder.tvFansName = (TextView) convertView.findViewById(R.id.tv_fans_name);
            viewHolder.tvFansCoins = (TextView) convertView.findViewById(R.id.tv_fans_coins);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rank is one-based: position + 1 is added before the string concatenation, so position 0
        // shows "1".
        viewHolder.tvFansRank.setText(position + 1 + "");
        // Rows beyond the available fans are shown as empty placeholders
        if (position >= mFansInfos.length) {
            viewHolder.tvFansName.setText("虚位以待");
            viewHolder.tvFansCoins.setText("--,--,--");
        }
        else {
            FansInfo fansInfo = mFansInfos[position];
            viewHolder.tvFansName.setText(fansInfo.nickName);

            // The coin count becomes a string, goes through the shared price formatter, and is
            // then inserted into the user_fans_coins resource template.
            String coins = String.valueOf(fansInfo.coins);
            String coinsFormat = PriceFormatUitls.getFormatPrice(coins);
            viewHolder.tvFansCoins.setText(String.format(mContext.getResources().getString(R.string.user_fans_coins), coinsFormat));
        }

        return convertView;
    }

    /**
     * Caches the three text views of one row so rebinding skips findViewById.
     */
    private final class ViewHolder {
        TextView tvFansRank;
        TextView tvFansName;
        TextView tvFansCoins;
    }
}
