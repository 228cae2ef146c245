/*
 * Supplies rows for a ranked ListView. When a user is set, that user takes row 0 with layout type
 * 0 and a countdown, and each entry of items follows in layout type 1, so each items index is the
 * list position minus one. setUser and setItems only store references, so the owner must call
 * notifyDataSetChanged before changes appear. getView inflates or reuses a row, takes its holder
 * from the view tag, and binds the text, avatar URL, follow-button look and a fresh click
 * listener. refreshCountdown lowers the user's remaining value in place, rewrites only the visible
 * timer text, and calls the ItemActionListener when the value reaches zero.
 */
package com.youku.crazytogether.app.modules.multibroadcast.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.model.mic.MicOrderItem;
import com.youku.laifeng.baselib.support.model.mic.MicUser;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.sword.utils.TimeUtils;

import java.util.List;

public class MicOrderAdapter extends BaseAdapter {

    /**
     * Entries shown after the user row. getCount treats null as empty.
     */
    private List<MicOrderItem> items;
    /**
     * Optional pinned row. When it is non-null, getItem, getItemViewType and getView all shift
     * items indexes by one. refreshCountdown changes its ls field in place.
     */
    private MicUser user;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Both holder fields are reassigned on every getView call and only point at the holder of the
     * row being bound, so they carry no state from one call to the next.
     */
    private StyleOneHolder styleOneHolder = null;
    private StyleTwoHolder styleTwoHolder = null;

    public MicOrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setUser(MicUser user) {
        this.user = user;
    }

    public void setItems(List<MicOrderItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Example: 3 items plus a user gives 4 rows, null items with a user gives 1, and neither
        // gives 0.
        int total = 0;
        if (items != null) {
            total += items.size();
        }
        if (user != null) {
            total += 1;
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        // With a user, row 0 is the user and row n is items[n-1]. Without a user, rows map
        // straight to items.
        if (user != null) {
            if (position == 0) {
                return user;
            } else {
                return items.get(position - 1);
            }
        } else {
            return items.get(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without a user every row is type 1. With a user only row 0 is type 0. Both values must
        // stay below getViewTypeCount because the list keeps a separate pool of recycled views for
        // each type.
        if (user == null) {
            return 1;
        } else {
            return position < 1 ? 0 : 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so a recycled
        // convertView always carries a holder tag of the matching class.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entry when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int styleNum = getItemViewType(position);
        // A new view is inflated and its holder stored as the tag. A recycled view already holds a
        // holder of the same type because recycling is split by view type.
        if (convertView == null) {
            switch (styleNum) {
                case 0:
                    view = inflater.inflate(R.layout.mic_order_item_style_1, parent, false);
                    styleOneHolder = new StyleOneHolder();
                    styleOneHolder.rankView = (TextView) view.findViewById(R.id.tvRank);
                    styleOneHolder.avatarView = (NetworkImageView) view.findViewById(R.id.ivAvatar);
                    styleOneHolder.nameView = (TextView) view.findViewById(R.id.tvName);
                    styleOneHolder.timeView = (TextView) view.findViewById(R.id.tvTime);
                    styleOneHolder.attentionButton = (Button) view.findViewById(R.id.btnAtt);
                    view.setTag(styleOneHolder);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.mic_order_item_style_2, parent, false);
                    styleTwoHolder = new StyleTwoHolder();
                    styleTwoHolder.rankView = (TextView) view.findViewById(R.id.tvRank);
                    styleTwoHolder.avatarView = (NetworkImageView) view.findViewById(R.id.ivAvatar);
                    styleTwoHolder.nameView = (TextView) view.findViewById(R.id.tvName);
                    styleTwoHolder.attentionButton = (Button) view.findViewById(R.id.btnAtt);
                    view.setTag(styleTwoHolder);
                    break;
            }
        } else {
            switch (styleNum) {
                case 0:
                    styleOneHolder = (StyleOneHolder) view.getTag();
                    break;
                case 1:
                    styleTwoHolder = (StyleTwoHolder) view.getTag();
                    break;
            }
        }
        switch (styleNum) {
            case 0:
                // Rank is 1-based, so the user row always shows 1.
                styleOneHolder.rankView.setText(position + 1 + "");
                styleOneHolder.nameView.setText(user.n + " ");
                styleOneHolder.avatarView.setImageUrl(user.f);
                // Sets the starting timer text from the current remaining value. After that,
                // refreshCountdown writes to this TextView directly without a rebind.
                String timingStr = TimeUtils.formatDuration(user.ls);
                styleOneHolder.timeView.setText("剩余时间" + timingStr);
                // ha equal to 1 selects the followed look with grey text. Any other value shows
                // the follow look.
                if (user.ha == 1) {
                    styleOneHolder.attentionButton.setBackgroundResource(R.drawable.lf_btn_mic_order_unattention);
                    styleOneHolder.attentionButton.setText("√ 已关注");
                    styleOneHolder.attentionButton.setTextColor(context.getResources().getColor(R.color.color_9d9e9f));
                } else {
                    styleOneHolder.attentionButton.setBackgroundResource(R.drawable.lf_btn_mic_order_attention);
                    styleOneHolder.attentionButton.setText("+  关注");
                    styleOneHolder.attentionButton.setTextColor(context.getResources().getColor(R.color.lf_btn_mic_order_attention_text));
                }
                // A new listener is set on each bind, so a recycled button never keeps the
                // listener of the row it showed before.
                styleOneHolder.attentionButton.setOnClickListener(new AttentionClickListener(this));

                // Every compound drawable on the name that implements Animatable is started on
                // each bind. Empty drawable slots are skipped.
                for (Drawable d : styleOneHolder.nameView.getCompoundDrawables()) {
                    if (d != null && d instanceof Animatable) {
                        ((Animatable) d).start();
                    }
                }
                break;
            case 1:
                MicOrderItem itemD;
                int posD;
                // posD is the index into items and goes to the click listener, while the rank text
                // uses the list position. Example: with a user, position 3 reads items[2], passes
                // 2 and shows rank 4.
                if (user == null) {
                    itemD = items.get(position);
                    posD = position;
                } else {
                    itemD = items.get(position - 1);
                    posD = position - 1;
                }
                styleTwoHolder.rankView.setText(position + 1 + "");
                styleTwoHolder.avatarView.setImageUrl(itemD.f);
                styleTwoHolder.nameView.setText(itemD.n);
                if (itemD.ha == 1) {
                    styleTwoHolder.attentionButton.setBackgroundResource(R.drawable.lf_btn_mic_order_unattention);
                    styleTwoHolder.attentionButton.setText("√ 已关注");
                    styleTwoHolder.attentionButton.setTextColor(context.getResources().getColor(R.color.color_9d9e9f));
                } else {
                    styleTwoHolder.attentionButton.setBackgroundResource(R.drawable.lf_btn_mic_order_attention);
                    styleTwoHolder.attentionButton.setText("+  关注");
                    styleTwoHolder.attentionButton.setTextColor(context.getResources().getColor(R.color.lf_btn_mic_order_attention_text));
                }
                styleTwoHolder.attentionButton.setOnClickListener(new AttentionItemClickListener(this, posD));
                break;
        }
        return view;
    }

    /**
     * The owner is expected to call this once per tick. Nothing happens without a user or when ls
     * is already 0, so the finished callback fires only on the call that moves ls from 1 to 0.
     */
    public void refreshCountdown(ListView listView) {
        if (user != null && user.ls > 0){
            // 显示递减前的剩余时间
            int remaining = user.ls--;
            // Only when the list is scrolled to the top can child 0 be the user row. The
            // instanceof check makes sure that child really has a StyleOneHolder before its timer
            // is rewritten. Example: with ls 5 the text shows the formatted 5 and ls becomes 4.
            if (listView.getFirstVisiblePosition() == 0){
				View view = listView.getChildAt(0);
				Object tag = view.getTag();
				String timingStr = TimeUtils.formatDuration(remaining);
				if (tag instanceof StyleOneHolder){
	                ((StyleOneHolder)tag).timeView.setText("剩余时间" + timingStr);
				}
            }
            // Example: with ls 1 the text shows 1, ls becomes 0 and the callback fires. The
            // listener may be null, and then nothing is called.
            if (user.ls == 0 && listener != null) {
                listener.onCountdownFinished();
            }
        }
    }

    /**
     * Views of the type-0 user row, stored as the row's tag.
     */
    private final class StyleOneHolder {
        TextView rankView;
        NetworkImageView avatarView;
        TextView nameView;
        TextView timeView;
        Button attentionButton;
    }

    /**
     * Views of a type-1 entry row. This row has no timer.
     */
    private final class StyleTwoHolder {
        TextView rankView;
        NetworkImageView avatarView;
        TextView nameView;
        Button attentionButton;
    }


    /**
     * Callbacks to the adapter's owner. onCountdownFinished is called from refreshCountdown when
     * the user's remaining value reaches zero.
     */
    public interface ItemActionListener {
        void onCountdownFinished();

        void onItemAttentionClick(int position);
    }

    /**
     * Package-private and may stay null. refreshCountdown checks for null before calling it.
     */
    ItemActionListener listener;

    public void setOnItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }


}
