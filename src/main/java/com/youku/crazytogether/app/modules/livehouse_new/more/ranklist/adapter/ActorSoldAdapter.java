/*
 * Fills the rows of a ranking list of GuardSoldModel entries. Each row shows rank, avatar,
 * nickname, an amount built from exp, and either a medal icon or an activity-level badge. getView
 * takes the ViewHolder from a recycled row's tag, or inflates a new row and attaches a holder to
 * it; bindView then writes one model into that holder. The starMode flag, set through setStarMode,
 * chooses between the two display styles and is read on every bind, so a change shows as rows are
 * next bound.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.model.GuardSoldModel;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

public class ActorSoldAdapter extends BaseListAdapter<GuardSoldModel> {


    private Context context;
    Bundle extras;
    /**
     * false selects the style that shows the activity level root instead of the medal icon.
     */
    private boolean starMode = false;
    public void setStarMode(boolean starMode){
        this.starMode = starMode;
    }
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public ActorSoldAdapter(Context context){
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be reused. Storing the holder as the tag lets later
        // calls skip the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lf_list_actor_total_ranklist_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return convertView;
    }

    private void bindView(ViewHolder holder, GuardSoldModel model, int position) {

        // The avatar is reloaded unless the view's tag already equals a non-empty faceUrl. A
        // recycled row showing the same face skips the request, while a null or empty faceUrl
        // always triggers displayImage and overwrites the tag.
        if (!(holder.mAnchorIcon.getTag()!=null&&!TextUtils.isEmpty(model.faceUrl)&&model.faceUrl.equals(holder.mAnchorIcon.getTag()))){
            holder.mAnchorIcon.setTag(model.faceUrl);
            ImageLoader.getInstance().displayImage(model.faceUrl,holder.mAnchorIcon, LiveBaseApplication.getInstance().getFaceImageOptions());
        }
        String expStr;
        // Both branches set the visibility of the level root and the medal icon, because a
        // recycled row may still carry the other mode's state.
        if(starMode){
            holder.mActiveLevelRoot.setVisibility(View.GONE);
            holder.mAnchorLevelIcon.setVisibility(View.VISIBLE);
            // exp is turned into a string, passed through ShowNumberUtils.formatNumber, and
            // followed by a unit word that differs between the two modes.
            expStr = String.format("%1s星币", ShowNumberUtils.formatNumber(String.valueOf(model.exp)));
        }else{
            holder.mActiveLevelRoot.setVisibility(View.VISIBLE);
            holder.mAnchorLevelIcon.setVisibility(View.GONE);
            expStr = String.format("%1s活跃值", ShowNumberUtils.formatNumber(String.valueOf(model.exp)));
        }
        holder.mGoldNumText.setText(expStr);
        holder.mRankingText.setText(String.valueOf(model.rank));
        holder.mAnchorNickName.setText(model.un);
        // The first three positions each get their own rank color. The final else restores the
        // default color so a recycled top-three row does not keep its color.
        if (position == 0) {
            holder.mRankingText.setTextColor(ViewUtils.getColor(R.color.color_ffa000));
        } else if (position == 1) {
            holder.mRankingText.setTextColor(ViewUtils.getColor(R.color.color_ffc107));
        } else if (position == 2){
            holder.mRankingText.setTextColor(ViewUtils.getColor(R.color.color_63c473));
        } else {
            holder.mRankingText.setTextColor(ViewUtils.getColor(R.color.color_333333));
        }
        holder.mRootTotal.setOnClickListener(new SoldItemClickListener(this,holder,model));
        // Any exception thrown in this block is caught and dropped, leaving the medal and level
        // views as the steps before it set them.
        try {
            int medalId = model.medal;
            String url = MedalsConfig.getInstance().getMedalUrl(medalId);
            if(starMode){
                if (!(holder.mAnchorLevelIcon.getTag()!=null&&!TextUtils.isEmpty(url)&&url.equals(holder.mAnchorLevelIcon.getTag()))){
                    holder.mAnchorLevelIcon.setTag(url);
                    ImageLoader.getInstance().displayImage(url,holder.mAnchorLevelIcon,LiveBaseApplication.getInstance().getIconImageOptions());
                }
            }else{
                // When le is zero or below, the level root is hidden even though it was made
                // visible above for this mode.
                if(model.le<=0){
                    holder.mActiveLevelRoot.setVisibility(View.GONE);
                }else{
                    if (!(holder.mActiveLevelIcon.getTag()!=null&&!TextUtils.isEmpty(url)&&url.equals(holder.mActiveLevelIcon.getTag()))){
                        holder.mActiveLevelIcon.setTag(url);
                        ImageLoader.getInstance().displayImage(url,holder.mActiveLevelIcon,LiveBaseApplication.getInstance().getIconImageOptions());
                    }

                    if(TextUtils.isEmpty(model.as)){
                        holder.mAnchorLevelText.setText("");
                    }else{
                        // The level root is widened to fit the text: the measured text width plus
                        // 25dp in pixels. For example, text measuring 60 px with 25dp equal to 50
                        // px gives a root 110 px wide.
                        int width = (int)holder.mAnchorLevelText.getPaint().measureText(model.as);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.mActiveLevelRoot.getLayoutParams();
                        layoutParams.width = width+(ViewUtils.dpToPx(25));
                        holder.mActiveLevelRoot.setLayoutParams(layoutParams);

                        holder.mAnchorLevelText.setText(model.as);
                    }
                }
            }

        }catch (Exception e){}
    }

    /**
     * Holds one row's views; the constructor fills the annotated fields through ButterKnife, which
     * uses ActorSoldAdapter$ViewHolder$$ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.rootTotal)
        View mRootTotal;
        @Bind(R.id.rankingText)
        TextView mRankingText;
        @Bind(R.id.anchorIcon)
        NetworkImageView mAnchorIcon;
        @Bind(R.id.anchorLevelIcon)
        ImageView mAnchorLevelIcon;
        @Bind(R.id.goldNumText)
        TextView mGoldNumText;
        @Bind(R.id.anchorNickName)
        TextView mAnchorNickName;
        @Bind(R.id.activeLevelRoot)
        View mActiveLevelRoot;
        @Bind(R.id.activeLevelIcon)
        ImageView mActiveLevelIcon;
        @Bind(R.id.anchorLevelText)
        TextView mAnchorLevelText;
        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
