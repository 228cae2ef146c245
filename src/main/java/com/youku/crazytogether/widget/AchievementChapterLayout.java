/*
 * Shows one achievement chapter as a title above a four-column grid of achievement items. Tapping
 * an item opens a popup with that achievement's description and rewards, and logs an analytics
 * event. updateAchievementStatus finds grid items whose keyed tag equals an achievement id. It
 * then refreshes each one's status label, badge and icon through applyStatus, and either
 * applyIconState or loadIcon. The dot view's string tag holds the last status applied to an item,
 * which lets repeated updates skip work and lets a change from status 2 to status 3 play the
 * received animation. The grid adapter and the icon load listener are both given this layout.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.data.Achievement;
import com.youku.crazytogether.utils.ViewUtils;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.widget.NoScrollGridView;
import com.youku.laifeng.baseutil.utils.ImageUtils;

import java.util.List;

/**
 * 成就单一章节布局控件
 */

public class AchievementChapterLayout extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Kept so that the adapter and the analytics call can use it.
     */
    private Context context;
    private TextView chapterName;
    NoScrollGridView achievementGrid;
    private List<Achievement> achievements;
    private AchievementsTaskPromptWindow promptWindow;
    /**
     * Placeholder medal bitmap. applyIconState shows it greyed or at full colour when an item has
     * no icon URL.
     */
    Bitmap defaultBitmap;

    public AchievementChapterLayout(Context context) {
        this(context, null);
    }

    public AchievementChapterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AchievementChapterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.lf_layout_discovery_achieventment_chapter_layout, this, true);

        // One popup per chapter layout, reused for every item click.
        promptWindow = new AchievementsTaskPromptWindow(this.context);

        chapterName = (TextView) findViewById(R.id.achievements_chapter_name_tv);
        achievementGrid = (NoScrollGridView) findViewById(R.id.achievements_chapter_gv);

        achievementGrid.setNumColumns(4);//每行显示成就个数
        achievementGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        achievementGrid.setVerticalSpacing(DensityUtil.dpToPx(8f));
        // Stretching with 60dp columns and zero spacing spreads any width the four columns leave
        // over across those columns.
        achievementGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        achievementGrid.setHorizontalSpacing(0);//GridView的图片间隔
        achievementGrid.setColumnWidth(DensityUtil.dpToPx(60f));//image Item's width
        achievementGrid.setOnItemClickListener(this);

        // The bitmap is decoded once, when the layout is constructed.
        if (defaultBitmap == null || defaultBitmap.isRecycled()) {
            defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.medal_default);
        }

    }

    public void setAchievementsChapterName(String chapterName) {
        this.chapterName.setText(chapterName);
    }

    /**
     * Each call replaces the adapter. onItemClick indexes the same list that the new adapter is
     * given, so click positions line up with list positions.
     */
    public void setAchievementsChapterAchShow(List<Achievement> achs) {
        this.achievements = achs;
        final AchievementGridAdapter achievementAdapter = new AchievementGridAdapter(this, achievements, context);
        achievementGrid.setAdapter(achievementAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // Needs setAchievementsChapterAchShow to have run first, because pos indexes the stored
        // list directly.
        Achievement ach = achievements.get(pos);
        promptWindow.showForAchievement(v, ach);
        MobclickAgent.onEvent(context, "found_achievement_icon_click");
    }

    /**
     * 更改指定成就的显示状态(0:未开启;1:进行中;2:完成待领取;3:已领取)
     */
    public void updateAchievementStatus(int achId, int achStatus) {
        // Only the grid's current child views are scanned. An item matches through the Integer
        // stored under the ach_chapter_layout_id key, and every matching child is updated.
        NoScrollGridView gridView = (NoScrollGridView) findViewById(R.id.achievements_chapter_gv);
        int child = gridView.getChildCount();
        for (int i = 0; i < child; i++) {
            View view = gridView.getChildAt(i);
            if (view != null) {
                Integer viewTag = (Integer) view.getTag(R.id.ach_chapter_layout_id);
                // The Integer tag is unboxed, so ids are compared by value.
                if (viewTag != null && viewTag == achId) {
                    ImageView iconView = (ImageView) view.findViewById(R.id.chapter_ach_icon_iv);
                    ImageView statusView = (ImageView) view.findViewById(R.id.complete_state_iv);
                    TextView statusNameView = (TextView) view.findViewById(R.id.chapter_ach_name_iv);
                    ImageView dotView = (ImageView) view.findViewById(R.id.imageview_dot);
                    applyStatus(statusNameView, statusView, achStatus, dotView);
                    // The icon's plain tag holds its image URL. With no URL, the placeholder is
                    // styled for the status; otherwise the image is loaded again with the status
                    // passed along.
                    String tag= (String)iconView.getTag();
                    if (TextUtils.isEmpty(tag)) {
                        applyIconState(iconView, achStatus);
                    } else {
                        loadIcon(iconView, tag, achStatus);
                    }


                }
            }
        }
    }

    /**
     * The dot's tag records the status last applied. For statuses 0 to 2 a matching tag returns
     * early, while status 3 always applies again. Any value outside 0 to 3 changes nothing.
     */
    final void applyStatus(TextView statusView, ImageView iconStatusView, int achStatus, ImageView dotView) {
        String tag=(String)dotView.getTag();
        switch (achStatus) {
            case 0:
                if (tag != null && tag .equals("成就状态0")) {
                    break;
                }
                iconStatusView.setImageDrawable(null);
                statusView.setText(R.string.lf_discovery_status_unopened);
                dotView .setTag("成就状态0");
                break;
            case 1:
                if (tag != null && tag .equals("成就状态1")) {
                    break;
                }
                iconStatusView.setImageResource(R.drawable.medal_label_blue);
                statusView.setText(R.string.lf_discovery_status_doing);
                dotView .setTag("成就状态1");
                break;
            case 2:
                if (tag != null && tag .equals("成就状态2")) {
                    break;
                }
                iconStatusView.setImageResource(R.drawable.medal_label_red);
                statusView.setText(R.string.lf_discovery_status_completed_wait_receive_awards);
                dotView .setTag("成就状态2");
                break;
            case 3:
                // The received animation plays only when the item moves from status 2 to 3. For
                // example, the tag for status 2 is present, so the animation runs, then the badge
                // is cleared and the tag becomes the one for status 3.
                if (tag != null && tag .equals("成就状态2")) {
                    ViewUtils.playReceivedAnimation(iconStatusView,dotView);
                }
                iconStatusView.setImageDrawable(null);
                statusView.setText(R.string.lf_discovery_status_completed__received_awards);
                dotView .setTag("成就状态3");
                break;
        }
    }

    /**
     * Status 0 shows a grey copy of the placeholder at full opacity, and status 1 shows it in
     * colour at 30% opacity. Statuses 2 and 3 show it in colour at full opacity, and other values
     * leave the icon unchanged.
     */
    private void applyIconState(ImageView iconView, int achStatus) {
        switch (achStatus) {
            case 0: // not activated
                iconView.setAlpha(1f);
                iconView.setImageBitmap(ImageUtils.toGrayBitmap(defaultBitmap));
                break;
            case 1: // active
                iconView.setAlpha(0.3f);
                iconView.setImageBitmap(defaultBitmap);
                break;
            case 2: // finished
            case 3:
                iconView.setAlpha(1f);
                iconView.setImageBitmap(defaultBitmap);
                break;
        }
    }

    /**
     * Loading is asynchronous. Display options come from the application instance, and the
     * listener receives this layout together with the status the icon should show.
     */
    final void loadIcon(ImageView iconView, String imageUrl, final int achStatus) {
        ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage(imageUrl, iconView, LiveBaseApplication.getInstance().getMedalOptions(), new AchievementIconLoadListener(this, achStatus));
    }
}
