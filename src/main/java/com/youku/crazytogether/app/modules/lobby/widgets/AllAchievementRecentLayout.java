/*
 * Shows a row of recently earned achievement icons followed by a view-all arrow that opens
 * MyAchievementsActivity. update() rebuilds the row from a list and shifts the arrow right by one
 * icon width per item, up to MAX widths. While attached, the view listens on EventBus, and a
 * status-3 event for an id not yet in the list puts a new icon at the front. If the row already
 * held MAX or more icons, the last one is removed once the appearing transition ends; otherwise
 * the arrow is animated one slot further. The list field and contentLayout's children are kept
 * index-aligned throughout.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.lobby.event.AchievementChangeEventForUI;
import com.youku.crazytogether.app.modules.lobby.model.NoGetAndRecentAchieBean;
import com.youku.crazytogether.app.modules.user.activity.MyAchievementsActivity;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AllAchievementRecentLayout extends LinearLayout{
    private Context context;
    private AchievementsTaskPromptWindow achievementsTaskPromptWindow;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    private MissionConfig missionConfig;
    private TextView textViewTitle;
    private LinearLayout contentLayout;
    private ImageView imageViewAll;
    /**
     * Measured width of one icon cell, used to place the arrow; it keeps its last value when a
     * call adds no icons.
     */
    private int itemWidth;
    private static final int MAX = 3;
    /**
     * Same list object passed to update(); the event handler inserts into and removes from it
     * directly, mirroring the row's children.
     */
    private List<NoGetAndRecentAchieBean> list;

    public AllAchievementRecentLayout(Context context) {
        this(context, null);
    }

    public AllAchievementRecentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAchievementRecentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        achievementsTaskPromptWindow = new AchievementsTaskPromptWindow(context);
        imageLoader = ImageLoader.getInstance();
        displayImageOptions = LFImageLoaderTools.getInstance().getMedalOption();
        missionConfig = MissionConfig.getInstance();
        LayoutInflater.from(context).inflate(R.layout.lf_all_achie_recent_item, this, true);
        textViewTitle = (TextView) findViewById(R.id.title_tv_id);
        textViewTitle.setText("最近获得的成就");
        contentLayout = (LinearLayout) findViewById(R.id.content_id);
        imageViewAll = (ImageView) findViewById(R.id.imageViewAll_id);
        imageViewAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAchievementsActivity.launch(context);
            }
        });
    }

    public void update(List<NoGetAndRecentAchieBean> list) {
        this.list = list;
        // Clears old icons so repeated update() calls don't stack rows.
        contentLayout.removeAllViews();
        View view = null;
        for(int i=0;i<list.size();i++) {
            // Copied to a final local so each icon's click listener opens its own achievement.
            final int achId = list.get(i).getAchId();
            view = LayoutInflater.from(context).inflate(R.layout.lf_all_achie_item_image_icon, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.imageView_icon_id);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "");
                    if (achievementsTaskPromptWindow != null && !achievementsTaskPromptWindow.isShowing()) {
                        achievementsTaskPromptWindow.showByViewAndAchId(imageView, achId);
                    }
                }
            });
            // An icon with no config entry is still added, just without an image load.
            MissionConfig.BeanAchievement obj = missionConfig.getAchievementById(achId);
            if (obj != null) {
                imageLoader.displayImage(obj.getIcon(), imageView, displayImageOptions, null);
            }
            contentLayout.addView(view);
        }

        // Example: 5 items give 3 arrow widths, 2 items give 2, and an empty list gives 0, because
        // view stays null and itemWidth keeps its earlier value.
        int validNum = contentLayout.getChildCount();
        validNum = validNum >= MAX ? MAX : validNum;
        if (view != null) {
            // An unspecified measure yields the cell's natural width before any layout pass has
            // run.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemWidth = view.getMeasuredWidth();
        }
        // A zero duration moves the arrow at once, with no visible slide.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageViewAll, "translationX", 0, itemWidth * validNum).setDuration(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Requires update() to have set the list. Only status 3 is handled, and ids already in the
     * list are ignored.
     */
    public void onEventMainThread(final AchievementChangeEventForUI event) {
       if(event.statue == 3) {
           int j = -1;
           for(int i=0;i<list.size();i++) {
               if(list.get(i).getAchId() == event.achId) {
                   j = i;
                   break;
               }
           }
           if(j == -1) {
               final View view = LayoutInflater.from(context).inflate(R.layout.lf_all_achie_item_image_icon, null);
               final ImageView imageView = (ImageView) view.findViewById(R.id.imageView_icon_id);
               imageView.setOnClickListener(new OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       MobclickAgent.onEvent(context, "");
                       if (achievementsTaskPromptWindow != null && !achievementsTaskPromptWindow.isShowing()) {
                           achievementsTaskPromptWindow.showByViewAndAchId(imageView, event.achId);
                       }
                   }
               });

               MissionConfig.BeanAchievement obj = missionConfig.getAchievementById(event.achId);
               if (obj != null) {
                   imageLoader.displayImage(obj.getIcon(), imageView, displayImageOptions, null);
               }

               // Counted before the insert, so this is the number of icons already shown.
               int validNum = contentLayout.getChildCount();
               // Inserting at index 0 in both the row and the list keeps them aligned.
               contentLayout.addView(view, 0);
               list.add(0, new NoGetAndRecentAchieBean(event.achId));

               // Both branches read contentLayout's LayoutTransition, so the row must have one
               // set.
               if (validNum >= MAX) {
                   //出现动画结束后移除最后一个
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           int n = contentLayout.getChildCount() - 1;
                           list.remove(n);
                           contentLayout.removeViewAt(n);
                       }
                   },10 + contentLayout.getLayoutTransition().getDuration(LayoutTransition.APPEARING));
               } else if(validNum < MAX){
                   view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                   itemWidth = view.getMeasuredWidth();
                   // Example: with 1 icon shown and a width of 60, the arrow moves from 60 to 120,
                   // over the same duration as the new icon's appearing animation.
                   ObjectAnimator animator = ObjectAnimator.ofFloat(imageViewAll, "translationX", itemWidth * validNum, itemWidth * (validNum + 1)).setDuration(
                           contentLayout.getLayoutTransition().getDuration(LayoutTransition.APPEARING));
                   animator.setInterpolator(new LinearInterpolator());
                   animator.start();
               }
           }
       }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events only arrive while the view
        // is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
