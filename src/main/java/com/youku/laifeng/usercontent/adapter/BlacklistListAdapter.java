/*
 * Renders BlackList entries as rows with a round avatar, a nickname and a button, and hands every
 * row tap to a Handler given by the owner instead of acting on it here. It builds on ListAdapter's
 * list and inflater, and reuses row views through a ViewHolder kept in each view's tag. A button
 * tap posts what=1 with the row position in arg1 and the user id in obj. A tap on the user area
 * posts what=2 with only the user id.
 */
package com.youku.laifeng.usercontent.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.usercontent.R;
import com.youku.crazytogether.app.modules.user.model.BlackList;
import com.youku.laifeng.usercontent.utils.ImageLoderUtils;

public class BlacklistListAdapter extends ListAdapter<BlackList> {
    /**
     * Receives every click message; the listeners call it without a null check, so it must be
     * non-null by the time a row is clicked.
     */
    private Handler handler = null;

    public BlacklistListAdapter(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when the list offers no view to recycle; otherwise the holder
        // stored in its tag is reused, which skips repeated findViewById calls.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.lf_adapter_item_blacklist, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getEntity returns null for a position outside the list; the row is then returned without
        // binding or new listeners.
        final BlackList attention = getEntity(position);
        if (attention != null) {
            ImageLoderUtils.getInstance().displayRoundImage(attention.getFaceUrl(), holder.mAvatarImageView, R.drawable.lf_user_data_avatar_default);
            holder.mTextUserName.setText(attention.getNickName());

            // Listeners are replaced on every bind and capture the final position and entry, so a
            // recycled row always reports the item it now shows.
            holder.mButtonAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.arg1 = position;
                    message.obj = attention.getUserId();
                    handler.sendMessage(message);
                }
            });
            holder.mLayoutUserData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = attention.getUserId();
                    handler.sendMessage(message);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row; the ids must exist in the blacklist row
     * layout.
     */
    static class ViewHolder {
        RelativeLayout mLayoutUserData;
        ImageView mAvatarImageView;
        TextView mTextUserName;
        Button mButtonAttention;

        public ViewHolder(View view) {
            this.mLayoutUserData = (RelativeLayout) view.findViewById(R.id.user_data);
            this.mAvatarImageView = (ImageView) view.findViewById(R.id.user_avatar);
            this.mTextUserName = (TextView) view.findViewById(R.id.user_name);
            this.mButtonAttention = (Button) view.findViewById(R.id.btnAttention);
        }
    }
}
