/*
 * Shows one chapter of achievements as a four-column grid under a chapter title, where each cell
 * has an icon, a status label image, a status text and a dot view. MyAdapter binds each
 * Achievement by looking up an icon URL through MissionConfig, or using a bundled default medal
 * bitmap when there is none, and tags each cell with its achievement id. updateViewByAchId later
 * finds a child cell by that tag and reapplies text, label and icon for a new state. The dot
 * view's tag remembers the status a cell last showed. For states 0 to 2 that lets text and label
 * be rewritten only on change, and a move from state 2 to 3 plays an animation. Tapping a cell
 * opens a prompt window anchored to it.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.lobby.model.Achievement;
import com.youku.crazytogether.app.modules.lobby.util.AchievementAnimUtil;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.util.List;

public class AchievementChapterLayout extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Markers stored as the dot view's tag to record which status a cell currently shows;
     * updateTextAndImage compares against them to skip repeated updates and to detect the 2-to-3
     * transition.
     */
    private static final String ACH_STATUS_UNOPENED_STR = "成就状态0";
    private static final String ACH_STATUS_DOING_STR = "成就状态1";
    private static final String ACH_STATUS_COMPLETED_NOT_RECEIVE_AWARDS_STR = "成就状态2";
    private static final String ACH_STATUS_COMPLETED_RECEIVED_AWARDS_STR = "成就状态3";

    private Context mContext;
    private TextView mAchievementsChapterNameTv;
    private NoScrollGridView mAchievementsChapterGv;
    private List<Achievement> mList;
    /**
     * Fallback medal used when an achievement has no icon URL or its download fails; for state 0 a
     * grayscale copy is derived from it.
     */
    private Bitmap defaultAchBitmap;
    /**
     * Created once per layout and reused for every tap in this chapter's grid.
     */
    private AchievementsTaskPromptWindow achievementsTaskPromptWindow;

    public AchievementChapterLayout(Context context) {
        this(context, null);
    }

    public AchievementChapterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AchievementChapterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_discovery_achieventment_chapter_layout, this, true);
        achievementsTaskPromptWindow = new AchievementsTaskPromptWindow(mContext);

        mAchievementsChapterNameTv = (TextView) findViewById(R.id.achievements_chapter_name_tv);
        mAchievementsChapterGv = (NoScrollGridView) findViewById(R.id.achievements_chapter_gv);

        // Four 60dp columns stretched to fill the width, with no horizontal gap and 8dp between
        // rows; the transparent ColorDrawable selector hides the pressed highlight.
        mAchievementsChapterGv.setNumColumns(4);
        mAchievementsChapterGv.setSelector(new ColorDrawable(0));
        mAchievementsChapterGv.setVerticalSpacing(Utils.DpToPx(8));
        mAchievementsChapterGv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mAchievementsChapterGv.setHorizontalSpacing(0);
        mAchievementsChapterGv.setColumnWidth(Utils.DpToPx(60));
        mAchievementsChapterGv.setOnItemClickListener(this);

        // Decoded once per layout instance in init, so every chapter layout holds its own default
        // bitmap.
        if(defaultAchBitmap == null || defaultAchBitmap.isRecycled()) {
            defaultAchBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lf_medal_default);
        }
    }

    public void setAchievementsChapterName(String text) {
        mAchievementsChapterNameTv.setText(text);
    }

    /**
     * The adapter gets the same list reference stored in mList, so onItemClick's index lookup
     * matches the adapter's items; this must be called before the grid can receive taps.
     */
    public void setAchievementsChapterAchShow(List<Achievement> list) {
        mList = list;
        mAchievementsChapterGv.setAdapter(new MyAdapter(mList, mContext));
    }

    /**
     * GridView成就item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight into mList because the adapter's getItem reads the same list at
        // the same index.
        Achievement achievement = mList.get(position);
        achievementsTaskPromptWindow.showByTagView(view, achievement);
        MobclickAgent.onEvent(mContext, "");
    }

    /**
     * 根据成就id更新成就ImageView和一些其他的View<br>
     * 同时更新该成就的点点的文本内容，比如：已完成未领取。然后会在自带的图片的后面显示红色的背景<br>
     * 更新成就自带的图片的透明度
     */
    public void updateViewByAchId(int achId, int achState) {
        // Only child views the grid currently holds are scanned, and a cell matches on the
        // achievement id tag written at the end of getView.
        NoScrollGridView achievementsChapterGv = (NoScrollGridView) findViewById(R.id.achievements_chapter_gv);
        int childCount = achievementsChapterGv.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = achievementsChapterGv.getChildAt(i);
            if (view != null) {
                Integer viewTagObj = (Integer) view.getTag(R.id.ach_chapter_layout_id);
                // The Integer tag is unboxed for the comparison, so ids are compared by value, not
                // by object identity.
                if (viewTagObj != null && viewTagObj == achId) {
                    ImageView achImageView = (ImageView) view.findViewById(R.id.chapter_ach_icon_iv);
                    ImageView medalLabelBlueIv = (ImageView) view.findViewById(R.id.complete_state_iv);
                    TextView tv = (TextView) view.findViewById(R.id.chapter_ach_name_iv);
                    ImageView dotIv = (ImageView) view.findViewById(R.id.imageview_dot);
                    updateTextAndImage(tv, medalLabelBlueIv, achState, dotIv);
                    // The icon's tag holds the URL stored by getView, or null when the achievement
                    // had none; that chooses between the default bitmap and a fresh download.
                    String achIconUrl = (String) achImageView.getTag();
                    if (TextUtils.isEmpty(achIconUrl)) {
                        updateAchIcocByAchState(achImageView, achState);
                    } else {
                        updateAchIcocByUrlAndAchState(achImageView, achIconUrl, achState);
                    }
                }
            }
        }
    }

    /**
     * 修改成就状态文本
     */
    private void updateTextAndImage(TextView tv, ImageView iv, int achState, ImageView dotIv) {
        // The dot tag is the status marker last applied to this cell, or null for a fresh or
        // reused cell.
        String tag = (String) dotIv.getTag();
        switch (achState) {
            /**未开启**/
            case 0:
                // For states 0 to 2 nothing is touched when the marker already matches, so
                // repeated calls with the same state leave the views alone.
                if (tag == null || !tag.equals(ACH_STATUS_UNOPENED_STR)) {
                    iv.setImageDrawable(null);
                    tv.setText(R.string.lf_discovery_status_unopened);
                    dotIv.setTag(ACH_STATUS_UNOPENED_STR);
                }
                break;
            /**进行中**/
            case 1:
                if (tag == null || !tag.equals(ACH_STATUS_DOING_STR)) {
                    iv.setImageResource(R.drawable.lf_medal_label_blue);
                    tv.setText(R.string.lf_discovery_status_doing);
                    dotIv.setTag(ACH_STATUS_DOING_STR);
                }
                break;
            /**已完成，未领取**/
            case 2:
                if (tag == null || !tag.equals(ACH_STATUS_COMPLETED_NOT_RECEIVE_AWARDS_STR)) {
                    iv.setImageResource(R.drawable.lf_medal_label_red);
                    tv.setText(R.string.lf_discovery_status_completed_wait_receive_awards);
                    dotIv.setTag(ACH_STATUS_COMPLETED_NOT_RECEIVE_AWARDS_STR);
                }
                break;
            /**已完成，已领取**/
            case 3:
                // Only a cell that was showing state 2 animates; e.g. a cell carrying the state-2
                // marker and receiving 3 plays the animation on the label and dot, then clears the
                // label image. State 3 is always rewritten, with no skip.
                if (tag != null && tag.equals(ACH_STATUS_COMPLETED_NOT_RECEIVE_AWARDS_STR)) {
                    AchievementAnimUtil.playAnim(iv, dotIv);
                }
                iv.setImageDrawable(null);
                tv.setText(R.string.lf_discovery_status_completed__received_awards);
                dotIv.setTag(ACH_STATUS_COMPLETED_RECEIVED_AWARDS_STR);
                break;
        }
    }

    /**
     * 根据“成就显示状态”改变图标的透明度和黑白显示<br>
     * 数值类型请参考：class Achievement
     */
    private void updateAchIcocByAchState(ImageView iv, int achState) {
        // State 0 shows a grayscale default medal at full opacity, state 1 the coloured medal at
        // 30% opacity, and states 2 and 3 the coloured medal at full opacity; other values leave
        // the icon as it was.
        switch (achState) {
            /**未开启**/
            case 0:
                iv.setAlpha(1.0f);
                Bitmap blackWhiteBitmap = ImageUtils.toGrayscale(defaultAchBitmap);
                iv.setImageBitmap(blackWhiteBitmap);
                break;
            /**进行中**/
            case 1:
                iv.setAlpha(0.3f);
                iv.setImageBitmap(defaultAchBitmap);
                break;
            /**已完成，未领取**/
            case 2:
                iv.setAlpha(1.0f);
                iv.setImageBitmap(defaultAchBitmap);
                break;
            /**已完成，已领取**/
            case 3:
                iv.setAlpha(1.0f);
                iv.setImageBitmap(defaultAchBitmap);
                break;
        }
    }

    /**
     * Used when the achievement has an icon URL; the styling per state mirrors
     * updateAchIcocByAchState.
     */
    private void updateAchIcocByUrlAndAchState(final ImageView iv, final String url, final int achState) {
        // Loads through Universal Image Loader with the medal display options; the listener then
        // reapplies the state's opacity and grayscale to the result.
        ImageLoader.getInstance().displayImage(url, iv, LFImageLoaderTools.getInstance().getMedalOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                // On failure the default medal takes the place of the downloaded image, styled the
                // same way per state.
                if (v != null) {
                    ImageView iv = (ImageView) v;
                    switch (achState) {
                        /**未开启**/
                        case 0:
                            v.setAlpha(1.0f);
                            Bitmap blackWhiteBitmap = ImageUtils.toGrayscale(defaultAchBitmap);
                            iv.setImageBitmap(blackWhiteBitmap);
                            break;
                        /**进行中**/
                        case 1:
                            v.setAlpha(0.3f);
                            iv.setImageBitmap(defaultAchBitmap);
                            break;
                        /**已完成，未领取**/
                        case 2:
                            v.setAlpha(1.0f);
                            iv.setImageBitmap(defaultAchBitmap);
                            break;
                        /**已完成，已领取**/
                        case 3:
                            v.setAlpha(1.0f);
                            iv.setImageBitmap(defaultAchBitmap);
                            break;
                    }
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                // On success the state-0 grayscale copy is made from the downloaded bitmap instead
                // of the default medal.
                ImageView iv = (ImageView) v;
                switch (achState) {
                    /**未开启**/
                    case 0:
                        v.setAlpha(1.0f);
                        Bitmap blackWhiteBitmap = ImageUtils.toGrayscale(bitmap);
                        iv.setImageBitmap(blackWhiteBitmap);
                        break;
                    /**进行中**/
                    case 1:
                        v.setAlpha(0.3f);
                        iv.setImageBitmap(bitmap);
                        break;
                    /**已完成，未领取**/
                    case 2:
                        v.setAlpha(1.0f);
                        iv.setImageBitmap(bitmap);
                        break;
                    /**已完成，已领取**/
                    case 3:
                        v.setAlpha(1.0f);
                        iv.setImageBitmap(bitmap);
                        break;
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Adapter over the chapter's achievement list; the item id is simply the position.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater mLayoutInflater;
        private List<Achievement> list;

        public MyAdapter(List<Achievement> list, Context context) {
            this.list = list;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder imageViewHolder;

            // View-holder pattern: child views are looked up once per inflated cell and reused
            // when the grid recycles it.
            if (convertView == null) {
                imageViewHolder = new ImageViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.lf_ach_chapter_gridview_item, null);
                imageViewHolder.achImageView = (ImageView) convertView.findViewById(R.id.chapter_ach_icon_iv);
                imageViewHolder.medalLabelBlueIv = (ImageView) convertView.findViewById(R.id.complete_state_iv);
                imageViewHolder.tv = (TextView) convertView.findViewById(R.id.chapter_ach_name_iv);
                imageViewHolder.achDotIv = (ImageView) convertView.findViewById(R.id.imageview_dot);

                // Forces the icon to 60dp square to match the column width set in init; the cast
                // requires the icon's parent in the item layout to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewHolder.achImageView.getLayoutParams();
                params.width = Utils.DpToPx(60);
                params.height = Utils.DpToPx(60);
                imageViewHolder.achImageView.setLayoutParams(params);
                convertView.setTag(imageViewHolder);
            } else {
                imageViewHolder = (ImageViewHolder) convertView.getTag();
            }

            // Binding is skipped while isOnMeasure() reports true, so those getView calls return
            // the cell without changing tags, images or starting downloads.
            if (!mAchievementsChapterGv.isOnMeasure()) {
                Achievement achievement = (Achievement) getItem(position);
                int achId = achievement.achId;
                String achIconUrl = MissionConfig.getInstance().getAchievementIconById(achId);
                int achStatus = achievement.status;
                // A recycled view that last showed another achievement starts with no recorded status.
                Integer boundAchId = (Integer) convertView.getTag(R.id.ach_chapter_layout_id);
                // Clearing the dot tag forces updateTextAndImage to rewrite the cell instead of
                // trusting the previous achievement's marker; e.g. a cell reused from achievement
                // 7 in state 2 and now bound to achievement 9 in state 3 would otherwise play the
                // animation.
                if (boundAchId == null || boundAchId != achId) {
                    imageViewHolder.achDotIv.setTag(null);
                }
                updateTextAndImage(imageViewHolder.tv, imageViewHolder.medalLabelBlueIv, achStatus, imageViewHolder.achDotIv);
                // With no URL the icon tag is cleared so a later updateViewByAchId falls back to
                // the default bitmap for this cell; the switch then sets label, text, opacity and
                // icon directly.
                if (TextUtils.isEmpty(achIconUrl)) {
                    imageViewHolder.achImageView.setTag(null);
                    switch (achStatus) {
                        /**未开启**/
                        case 0:
                            imageViewHolder.medalLabelBlueIv.setImageDrawable(null);
                            imageViewHolder.tv.setText(R.string.lf_discovery_status_unopened);
                            imageViewHolder.achImageView.setAlpha(1.0f);
                            Bitmap blackWhiteBitmap = ImageUtils.toGrayscale(defaultAchBitmap);
                            imageViewHolder.achImageView.setImageBitmap(blackWhiteBitmap);
                            break;
                        /**进行中**/
                        case 1:
                            imageViewHolder.medalLabelBlueIv.setImageResource(R.drawable.lf_medal_label_blue);
                            imageViewHolder.tv.setText(R.string.lf_discovery_status_doing);
                            imageViewHolder.achImageView.setAlpha(0.3f);
                            imageViewHolder.achImageView.setImageBitmap(defaultAchBitmap);
                            break;
                        /**已完成，未领取**/
                        case 2:
                            imageViewHolder.medalLabelBlueIv.setImageResource(R.drawable.lf_medal_label_red);
                            imageViewHolder.tv.setText(R.string.lf_discovery_status_completed_wait_receive_awards);
                            imageViewHolder.achImageView.setAlpha(1.0f);
                            imageViewHolder.achImageView.setImageBitmap(defaultAchBitmap);
                            break;
                        /**已完成，已领取**/
                        case 3:
                            imageViewHolder.medalLabelBlueIv.setImageDrawable(null);
                            imageViewHolder.tv.setText(R.string.lf_discovery_status_completed__received_awards);
                            imageViewHolder.achImageView.setAlpha(1.0f);
                            imageViewHolder.achImageView.setImageBitmap(defaultAchBitmap);
                            break;
                    }
                } else {
                    // 只在图标URL变化时重新加载
                    if (imageViewHolder.achImageView.getTag() == null || !achIconUrl.equals(imageViewHolder.achImageView.getTag())) {
                        // The URL is stored before loading so updateViewByAchId can reload it
                        // later; when the URL is unchanged, the icon keeps what the earlier load
                        // set even if achStatus differs.
                        imageViewHolder.achImageView.setTag(achIconUrl);
                        updateTextAndImage(imageViewHolder.tv, imageViewHolder.medalLabelBlueIv, achStatus, imageViewHolder.achDotIv);
                        updateAchIcocByUrlAndAchState(imageViewHolder.achImageView, achIconUrl, achStatus);
                    }
                }
                // Written last, so the reuse check above still sees the achievement this cell
                // showed before; updateViewByAchId finds cells by this tag.
                convertView.setTag(R.id.ach_chapter_layout_id, achId);
            }
            return convertView;
        }

        /**
         * Holds the four child views of one grid cell, attached to the cell as its default tag.
         */
        class ImageViewHolder {
            ImageView achImageView;
            ImageView medalLabelBlueIv;
            TextView tv;
            ImageView achDotIv;
        }
    }

}
