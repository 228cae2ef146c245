/*
 * Feeds a RecyclerView with guard entries, one fixed-width cell per entry. A cell shows either a
 * guard (avatar, nickname, year or month badge, remaining time) or an empty placeholder slot.
 * setModels swaps the list and refreshes. onCreateViewHolder and onBindViewHolder hand off to
 * newViewHolder and bindHolder, which build the cell and pass the model at that position to
 * bindModel. Each branch of bindModel sets the visibility and click listener of the views it
 * shows, since cells are recycled between empty and filled entries.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

import java.util.List;

public class GuardListAdapter extends RecyclerView.Adapter<GuardListAdapter.ViewHolder> {

    /**
     * Null until setModels receives a list; getItemCount reports zero while it is null.
     */
    private List<GuardGodModel> models;
    ActorRoomInfo roomInfo;

    /**
     * A null list is ignored and the current list stays. Otherwise an old list that is a
     * different instance is emptied and then replaced.
     */
    public void setModels(List<GuardGodModel> models) {
        if (models == null)
            return;
        if (this.models != null && this.models != models) {
            // clear acts on the old list object itself, so any other code still holding that list
            // also sees it emptied.
            this.models.clear();
        }
        this.models = models;
        notifyDataSetChanged();
    }

    public void setRoomInfo(ActorRoomInfo info) {
        this.roomInfo = info;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Bind(R.id.rootView)
        View mRootView;

        @Bind(R.id.imageViewAnchorPic)
        NetworkImageView mImageViewAnchorPic;

        @Bind(R.id.imageDefault)
        ImageView mImageDefault;

        @Bind(R.id.guardLevelMark)
        TextView mGuardLevelMark;

        @Bind(R.id.anchorNickName)
        TextView mAnchorNickName;

        @Bind(R.id.anchorGuardDuring)
        TextView mAnchorGuardDuring;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // With no list set, zero items are reported, so bindHolder is never asked to read from a
        // null list.
        return models != null ? models.size() : 0;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Each item takes a quarter of the screen width
        int width = ViewUtils.getScreenWidth(parent.getContext()) * 1 / 4;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        View rootView = View.inflate(parent.getContext(), R.layout.lf_recycler_guard_list_item, null);
        // View.inflate with a null parent leaves the root without layout params, so the
        // quarter-width params are attached here.
        rootView.setLayoutParams(params);
        return new ViewHolder(rootView);
    }

    public void bindHolder(ViewHolder holder, int position) {
        bindModel(holder, models.get(position));
    }

    private void bindModel(ViewHolder holder, GuardGodModel model) {
        // isHour stays true unless whole days remain, and it selects the color of the
        // remaining-time text.
        boolean isHour = true;
        if (!model.isEmpty) {
            holder.mAnchorNickName.setText(model.n);
            holder.mImageViewAnchorPic.setVisibility(View.VISIBLE);
            holder.mImageDefault.setVisibility(View.GONE);
            // The image is reloaded unless the tag already equals a non-empty f; an empty or null
            // f always reloads.
            if (!(holder.mImageViewAnchorPic.getTag() != null && !TextUtils.isEmpty(model.f) && model.f.equals(holder
                    .mImageViewAnchorPic.getTag()))) {
                holder.mImageViewAnchorPic.setTag(model.f);
                ImageLoader.getInstance().displayImage(model.f, holder.mImageViewAnchorPic, LiveBaseApplication.getInstance().getFaceImageOptions());
            }

            // When i is true the badge shows the year character and background; when false, the
            // month ones.
            if (model.i) {
                holder.mGuardLevelMark.setText("年");
                ViewUtils.setBackground(holder.mGuardLevelMark, ViewUtils.getDrawable(R.drawable.lf_ic_guard_nian));
            } else {
                holder.mGuardLevelMark.setText("月");
                ViewUtils.setBackground(holder.mGuardLevelMark, ViewUtils.getDrawable(R.drawable.lf_ic_guard_yue));
            }
            holder.mGuardLevelMark.setVisibility(View.VISIBLE);

            StringBuilder sb = new StringBuilder();
            // Only the largest nonzero unit is shown. With ld 0, lh 5 and lm 30 the text is 5
            // followed by the hour word, and isHour stays true. With all three at zero the expiry
            // text is shown, also with isHour true.
            if (model.ld > 0L) {
                sb.append(model.ld + "天");
                isHour = false;
            } else if (model.lh > 0L) {
                sb.append(model.lh + "小时");
            } else if (model.lm > 0L) {
                sb.append(model.lm + "分钟");
            } else {
                sb.append("守护到期");
            }

            holder.mAnchorGuardDuring.setVisibility(View.VISIBLE);
            holder.mAnchorGuardDuring.setText(sb.toString());
            if (isHour) {
                holder.mAnchorGuardDuring.setTextColor(ViewUtils.getColor(R.color.color_ff7568));
            } else {
                holder.mAnchorGuardDuring.setTextColor(ViewUtils.getColor(R.color.color_9e9fa0));
            }

            // The same StringBuilder holding the remaining-time text is handed to the click
            // listener.
            holder.mRootView.setOnClickListener(new GuardItemClickListener(this,holder,model,sb));

            // When io is false, the badge and avatar are drawn at 0.6 alpha and the nickname in
            // color_9d9e9f. The true branch restores full alpha, which matters when a dimmed cell
            // is recycled.
            if (model.io) {
                ViewHelper.setAlpha(holder.mGuardLevelMark, 1.0f);
                holder.mAnchorNickName.setTextColor(ViewUtils.getColor(R.color.color_424448));
                ViewHelper.setAlpha(holder.mImageViewAnchorPic, 1.0f);
            } else {
                ViewHelper.setAlpha(holder.mGuardLevelMark, 0.6f);
                ViewHelper.setAlpha(holder.mImageViewAnchorPic, 0.6f);
                holder.mAnchorNickName.setTextColor(ViewUtils.getColor(R.color.color_9d9e9f));
            }
        } else {
            // For a placeholder slot, INVISIBLE keeps the time text's space in the layout while
            // GONE removes the avatar. The click goes to EmptyGuardClickListener instead.
            holder.mAnchorGuardDuring.setVisibility(View.INVISIBLE);
            holder.mImageViewAnchorPic.setVisibility(View.GONE);
            holder.mImageDefault.setVisibility(View.VISIBLE);
            // The placeholder bitmap is decoded from resources on every bind of an empty slot.
            holder.mImageDefault.setImageBitmap(BitmapFactory.decodeResource(holder.mImageViewAnchorPic.getResources(),
                    R.drawable.lf_ic_guard_add_default));
            holder.mAnchorNickName.setText("虚位以待");
            holder.mGuardLevelMark.setVisibility(View.GONE);
            holder.mAnchorNickName.setTextColor(ViewUtils.getColor(R.color.color_9d9e9f));
            holder.mRootView.setOnClickListener(new EmptyGuardClickListener(this));
        }


    }
}
