/*
 * Concrete gallery holder that builds its card as a LiveGalleryCardVideo and attaches a
 * LiveGalleryVideoPlayer to the same item view. The card finds its child views once. On each bind
 * it loads the cover, preferring the GIF, sets the title, reads the live state and id from the
 * item's extra map, and draws the status badge and a corner mark. When playback starts, the card
 * hides the cover, title and status views. When it stops they come back, and the status views
 * return only if both state and id are known.
 */
package com.youku.laifeng.cms.bizcomponent.gallerytv.holder;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.basecard.widget.WithMaskImageView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.arch.util.ViewStateUtils;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.property.Mark;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.gallerytv.view.CellCardVideo;
import com.youku.laifeng.cms.bizcomponent.gallerytv.view.LiveGalleryVideoPlayer;
import com.youku.laifeng.cms.utils.ActionExtractor;
import com.youku.laifeng.cms.utils.MarkUtils;
import com.youku.laifeng.cms.utils.ViewUtils2;
import com.youku.laifeng.cms.views.CornerConstraintLayout;

import java.io.Serializable;
import java.util.Map;

public class ViewPagerLiveGalleryItemHolder extends ViewPagerLiveBaseViewHolder {

    public ViewPagerLiveGalleryItemHolder(View itemView) {
        super(itemView);
        // Assigned only after super() returns, so the player field is still null while the base
        // constructor and initView run.
        mLiveGalleryVideoView = new LiveGalleryVideoPlayer(itemView);
    }

    @Override
    public CellCardVideo initCellCardVideo() {
        // Called from the base constructor, where mCellCardVideo is still null, so a new card is
        // built there. Any later call returns the existing one.
        if(mCellCardVideo == null) {
            return new LiveGalleryCardVideo(mContext, mItemView);
        }
        return mCellCardVideo;
    }


    /**
     * 子节点UI对象
     */
    public static class LiveGalleryCardVideo extends CellCardVideo {
        /**
         * titlePaddingRight and space are static and filled on the first initView, with space ==
         * -1 as the marker, so the dimension lookup happens once and all cards share the values.
         */
        private static int titlePaddingRight;
        private  TextView markView;
        private ViewStub markStub;
        private TUrlImageView markImage;
        private CornerConstraintLayout container;
        private FrameLayout playerContainer;
        private WithMaskImageView image;
        private TextView title;
        private ImageView liveStatusIcon;
        private TextView liveStatusText;
        private View titleBg;
        private View titleBgBottom;

        private static int space = -1;

        private BasicItemValue itemValue;

        public LiveGalleryCardVideo(Context context, View convertView) {
            super(context, convertView);
        }

        @Override
        public void initView() {
            container = (CornerConstraintLayout) itemView.findViewById(R.id.vase_atmophere_container);
            playerContainer = (FrameLayout) itemView.findViewById(R.id.home_gallery_player_container);
            // Rounds the container corners by 7 dp, converted to pixels for this context's
            // density.
            ViewUtils2.setViewRoundedCorner(container, ViewUtils2.dp2px(container.getContext(), 7));
            image = (WithMaskImageView) itemView.findViewById(R.id.home_gallery_item_img);
            title = (TextView) itemView.findViewById(R.id.home_card_one_item_title_second);
            titleBg = itemView.findViewById(R.id.live_gallery_item_title_bg);
            titleBgBottom = itemView.findViewById(R.id.live_gallery_item_title_bg_bottom);
            markView = itemView.findViewById(R.id.home_video_land_item_mark);
            markStub = itemView.findViewById(R.id.home_gallery_item_mark_vb);
            liveStatusIcon = itemView.findViewById(R.id.iv_live_status);
            liveStatusText = itemView.findViewById(R.id.tv_live_status);
            Resources resources = itemView.getResources();
            if (space == -1) {
                space = resources.getDimensionPixelSize(R.dimen.home_personal_movie_4px);
                titlePaddingRight = resources.getDimensionPixelSize(R.dimen.resource_size_6);
            }

            // The player container is never hidden here. What changes with playback is the
            // visibility of the cover, title and status views.
            playerContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void bindData(ItemValueHolder item) {
            // A null item keeps the itemValue from the previous bind, so the card redraws with old
            // data. It returns early only when no value was ever extracted.
            if (item != null) {
                itemValue = ActionExtractor.getBasicItemValue(item);
            }
            if (itemValue == null) {
                return;
            }

            String img = itemValue.img;
            String gifImg = itemValue.gifImg;
            // Title, status and mark are updated only when a cover or GIF URL exists; otherwise
            // the views keep what an earlier bind set. When both URLs are present, gifImg wins.
            if (!TextUtils.isEmpty(img) || !TextUtils.isEmpty(gifImg)) {
                String url = !TextUtils.isEmpty(gifImg) ? gifImg : img;
                ViewUtils2.loadImage(url, image, R.drawable.img_standard_default, null, null);

                // Applies the shared right padding when the item's component has any items.
                // Nothing here ever resets that padding on later binds.
                if (item != null && item.getComponent().getItems().size() > 0) {
                    title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), titlePaddingRight, title.getPaddingBottom());
                }

                if (!TextUtils.isEmpty(itemValue.title)) {
                    title.setText(itemValue.title);
                }

                Map<String, Serializable> extend = itemValue.extraExtend;
                if (extend != null) {
                    // String.valueOf turns a missing key into the text "null", hence the check;
                    // when a key is absent the card keeps its previous liveStatus or liveId. A
                    // value such as "1" parses to LIVE_STATUS_TYPE_LIVING, while a non-numeric
                    // value throws NumberFormatException out of bindData.
                    String status = String.valueOf(extend.get("liveState"));
                    if (!TextUtils.isEmpty(status) && !TextUtils.equals(status, "null")) {
                        liveStatus = Integer.parseInt(status);
                    }
                    String id = String.valueOf(extend.get("liveId"));
                    if (!TextUtils.isEmpty(id) && !"null".equalsIgnoreCase(id)) {
                        liveId = Long.parseLong(id);
                    }
                }
                // Example: liveState "1" and liveId "88" load the living icon with 3 dp padding on
                // each side, set the living text and make both views visible.
                showLiveStatus(liveStatus, liveId);

                Mark mark = itemValue.mark;
                if (mark != null) {
                    // A mark image takes precedence over mark text. The stub is inflated the first
                    // time it is needed and the inflated view is kept, so later binds reuse it.
                    if (!TextUtils.isEmpty(mark.getMarkImg())) {
                        if (markImage == null) {
                            markImage = (TUrlImageView) markStub.inflate();
                        }
                        ViewStateUtils.showView(markView);
                        ViewStateUtils.showView(markImage);
                        ViewUtils2.loadImage(mark.getMarkImg(), markImage, R.drawable.transparent_bg, null, null);
                    } else if (!TextUtils.isEmpty(mark.getMarkText())) {
                        // Anything thrown by the mark type lookup or the background resource is
                        // caught and printed, so a bad mark does not abort the bind.
                        try {
                            ViewStateUtils.hideViews(markImage);
                            ViewStateUtils.showView(markView);
                            int markDrawableResId = MarkUtils.getMarkBackgroundRes(ViewUtils2.getMarkType(mark.type));
                            markView.setBackgroundResource(markDrawableResId);
                            markView.setText(mark.getMarkText());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        // markImage is still null here if the stub was never inflated.
                        ViewStateUtils.hideViews(markImage, markView);
                    }
                } else {
                    ViewStateUtils.hideViews(markImage, markView);
                }
            }
        }

        /**
         * Icon and text are set only for states 0, 1 and 2, but visibility depends only on neither
         * state nor id being -1. So a state such as 5 with a valid id shows whatever icon and text
         * an earlier bind left.
         */
        private void showLiveStatus(int state, long id) {
            if (liveStatusIcon != null && liveStatusText != null) {
                if (state == LIVE_STATUS_TYPE_LIVING) {
                    Phenix.instance().load(LIVE_STATUS_LIVING_ICON).into(liveStatusIcon);
                    liveStatusIcon.setPadding(ViewUtils2.dpToPixel(3),
                            ViewUtils2.dpToPixel(3),
                            ViewUtils2.dpToPixel(3),
                            ViewUtils2.dpToPixel(3));
                    liveStatusText.setText(R.string.feed_live_state_living);
                } else if (state == LIVE_STATUS_TYPE_PREVIEW) {
                    //预约
                    liveStatusIcon.setImageResource(R.drawable.live_status_preview);
                    liveStatusIcon.setPadding(0, 0, 0, 0);
                    liveStatusText.setText(R.string.feed_live_state_preview);
                } else if (state == LIVE_STATUS_TYPE_REVIEW) {
                    //回顾
                    liveStatusIcon.setImageResource(R.drawable.live_status_review);
                    liveStatusIcon.setPadding(0, 0, 0, 0);
                    liveStatusText.setText(R.string.feed_live_state_review);
                }

                // -1 acts as the unknown marker for both values, and either one being unknown
                // hides the badge.
                if (state != -1 && id != -1) {
                    liveStatusText.setVisibility(View.VISIBLE);
                    liveStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    liveStatusText.setVisibility(View.GONE);
                    liveStatusIcon.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onStartPlay() {
            // Hides the status, title, both title backgrounds and the cover while the player runs.
            // Each view is null-checked.
            if (liveStatusIcon != null) {
                liveStatusIcon.setVisibility(View.GONE);
            }
            if (liveStatusText != null) {
                liveStatusText.setVisibility(View.GONE);
            }
            if (title != null) {
                title.setVisibility(View.GONE);
            }
            if (titleBg != null) {
                titleBg.setVisibility(View.GONE);
            }
            if (titleBgBottom != null) {
                titleBgBottom.setVisibility(View.GONE);
            }
            if (image != null) {
                image.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStopPlay() {
            // Restores what onStartPlay hid. The status views come back only under the rule
            // showLiveStatus uses, that neither liveStatus nor liveId is -1.
            if (liveStatusIcon != null && liveStatus != -1 && liveId != -1) {
                liveStatusIcon.setVisibility(View.VISIBLE);
            }
            if (liveStatusText != null && liveStatus != -1 && liveId != -1) {
                liveStatusText.setVisibility(View.VISIBLE);
            }
            if (title != null) {
                title.setVisibility(View.VISIBLE);
            }
            if (titleBg != null) {
                titleBg.setVisibility(View.VISIBLE);
            }
            if (titleBgBottom != null) {
                titleBgBottom.setVisibility(View.VISIBLE);
            }
            if (image != null) {
                image.setVisibility(View.VISIBLE);
            }
        }

    }

}
