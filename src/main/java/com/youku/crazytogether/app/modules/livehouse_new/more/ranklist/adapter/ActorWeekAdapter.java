/*
 * Fills the rows of a weekly ranking list of GuardWeekModel entries with avatar, coin amount, rank
 * and nickname. getView reuses the ViewHolder stored on a recycled row's tag, or inflates a new
 * row and stores one. bindView then copies one model into the holder and attaches a
 * WeekItemClickListener to the row root.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.model.GuardWeekModel;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

public class ActorWeekAdapter extends BaseListAdapter<GuardWeekModel> {

    private Context context;

    Bundle extras;

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public ActorWeekAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row pays for inflation and view lookup; recycled rows reach their holder
        // through the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lf_list_actor_week_ranklist_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return convertView;
    }

    private void bindView(ViewHolder holder, GuardWeekModel model, int position) {
        // The avatar load is skipped only when the tag already holds the same non-empty faceUrl;
        // an empty or null faceUrl always reloads.
        if (!(holder.mAnchorIcon.getTag() != null&&!TextUtils.isEmpty(model.faceUrl) && model.faceUrl.equals(holder.mAnchorIcon
                .getTag()))) {
            holder.mAnchorIcon.setTag(model.faceUrl);
            ImageLoader.getInstance().displayImage(model.faceUrl,holder.mAnchorIcon, LiveBaseApplication.getInstance().getFaceImageOptions());
        }

        // coins goes to ShowNumberUtils.formatNumber unchanged and is followed by a unit suffix.
        holder.mGoldNumText.setText(String.format("%1s星币", ShowNumberUtils.formatNumber(model.coins)));
        // The rank comes from the position, not from the model: position 0 shows 1, so the list
        // order must match the rank order.
        holder.mRankingText.setText(String.valueOf(position + 1));
        holder.mAnchorNickName.setText(model.nickName);
        // Positions 0 to 2 get distinct colors, and the else branch restores the default, which
        // recycled rows need.
        if (position == 0) {
            holder.mRankingText.setTextColor(ViewUtils.getColor(R.color.color_ffa000));
        } else if (position == 1) {
            holder.mRankingText.setTextColor(ViewUtils.getColor(R.color.color_ffc107));
        } else if (position == 2){
            holder.mRankingText.setTextColor(ViewUtils.getColor(R.color.color_63c473));
        } else {
            holder.mRankingText.setTextColor(ViewUtils.getColor(R.color.color_333333));
        }
        holder.mRootWeak.setOnClickListener(new WeekItemClickListener(this,holder,model));
    }

    static class ViewHolder {
        @Bind(R.id.rootWeek)
        View mRootWeak;
        @Bind(R.id.rankingText)
        TextView mRankingText;
        @Bind(R.id.anchorIcon)
        NetworkImageView mAnchorIcon;
        @Bind(R.id.goldNumText)
        TextView mGoldNumText;
        @Bind(R.id.anchorNickName)
        TextView mAnchorNickName;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
