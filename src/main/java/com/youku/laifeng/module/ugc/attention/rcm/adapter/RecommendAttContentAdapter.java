/*
 * Binds list rows for recommended users, each with an avatar, a nickname, an attention button and
 * a status line, and passes button taps to the host by position. convert() draws each row from its
 * RecommendBean: isAtted sets the button state and showType chooses the status text. Once the host
 * has handled a tap, it calls update(), which marks the bean as attended and restyles the visible
 * row in place. The listener field is read when the tap happens, so setOnAttentionListener() may
 * be called after rows are bound.
 */
package com.youku.laifeng.module.ugc.attention.rcm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonViewHolder;
import com.youku.laifeng.module.ugc.attention.R;
import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendResult;
import com.youku.laifeng.module.ugc.attention.rcm.util.RecommendUtil;

import java.util.List;

public class RecommendAttContentAdapter extends CommonAdapter<RecommendResult.RecommendBean> {

    private OnAttentionListener mOnAttentionListener;

    public RecommendAttContentAdapter(Context context, int layoutId, List<RecommendResult.RecommendBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, final int position, RecommendResult.RecommendBean item) {
        ImageView avatarImageView = (ImageView) holder.getView(R.id.user_avatar);
        ImageLoader.getInstance().displayImage(item.faceUrlSmall, avatarImageView, LFImageLoaderTools.getInstance().getRoundOptionForWatcher());
        TextView nameTextView = (TextView) holder.getView(R.id.user_name);
        nameTextView.setText(TextUtils.isEmpty(item.nickName) ? "" : item.nickName);
        final Button attButton = (Button) holder.getView(R.id.btnAttention);
        // Attended rows get a disabled button with the _1 background; the else branch must reset
        // both, because a recycled view may still carry the other state.
        if (item.isAtted) {
            attButton.setEnabled(false);
            attButton.setBackgroundResource(R.drawable.lf_btn_attention_1);
        } else {
            attButton.setEnabled(true);
            attButton.setBackgroundResource(R.drawable.lf_btn_attention_0);
        }
        // position is captured per bind; rebinding a recycled view replaces this listener, so a
        // tap reports the row's current position.
        attButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAttentionListener != null)
                    mOnAttentionListener.click(position);
            }
        });

        TextView authographTextView = (TextView) holder.getView(R.id.user_autograph);
        // Other showType values clear the text.
        switch (item.showType) {
            // Case 1 prefixes a duration formatted from showTime; case 2 shows a preview label for
            // nextShow relative to timeStamp, which can be null when either input is missing.
            case 1:
                authographTextView.setText("开播" + ShowNumberUtils.calculateShowTimeByMilliseconds(item.showTime));
                break;
            case 2:
                authographTextView.setText(RecommendUtil.getDisplayDateString(item.nextShow, item.timeStamp));
                break;
            case 3:
                authographTextView.setText(TextUtils.isEmpty(item.sign) ? "欢迎来看我的直播" : item.sign);
                break;
            case 4:
                authographTextView.setText(item.showTitle);
                break;
            default:
                authographTextView.setText("");
                break;
        }
    }

    public void update(AdapterView<?> adapterView, final int position) {
        RecommendResult.RecommendBean item = (RecommendResult.RecommendBean) getItem(position);
        item.isAtted = true;
        ListView listView = (ListView) adapterView;
        // Child views are indexed from the first visible row, e.g. position 7 with first visible
        // position 5 is child 2; the bean was already updated above, so the state survives when
        // the row is off screen.
        RelativeLayout layout = (RelativeLayout) adapterView.getChildAt(position - listView.getFirstVisiblePosition());
        // row scrolled out of view; convert() applies the state when it is rebound
        if (layout == null) return;
        Button mButtonAtt = (Button) layout.findViewById(R.id.btnAttention);
        mButtonAtt.setEnabled(false);
        mButtonAtt.setBackgroundResource(R.drawable.lf_btn_attention_1);
    }

    public interface OnAttentionListener {
        void click(int position);
    }

    public void setOnAttentionListener(OnAttentionListener onAttentionListener) {
        mOnAttentionListener = onAttentionListener;
    }
}
