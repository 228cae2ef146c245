/*
 * Popup that shows an achievement's description and its list of reward descriptions, with an arrow
 * pointing at the view that was tapped. The constructor fixes the width at 240dp and works out the
 * screen's thirds and half once. Each show method fills the title and reward rows from
 * MissionConfig, then positionPopup measures the content and stores offsetX and offsetY, which
 * showAtLocation then reads. rewardDescs is the list behind the reward adapter, cleared and
 * refilled on every show.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.data.Achievement;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出显示成就进度
 */
public class AchievementsTaskPromptWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private TextView titleText;
    private ImageView bottomArrow;
    private ImageView topArrow;
    private NoScrollListView rewardList;

    /**
     * popupHeight, offsetX and offsetY are rewritten by every positionPopup call.
     */
    private int popupWidth;
    private int popupHeight;
    private int offsetX;
    private int offsetY;
    private int screenWidth;
    private int arrowWidth; // 箭头的宽度

    private int oneThirdWidth; // 1/3宽度
    private int twoThirdsWidth; // 2/3宽度
    private int halfScreenWidth; // 1/2宽度
    private int arrowHalfWidth; // 箭头的一半宽度

    private RewardDescAdapter rewardAdapter; // 成就任务奖励说明

    private List<MissionConfig.BeanRewardDesc> rewardDescs;


    public AchievementsTaskPromptWindow(Context context) {
        super(context);

        this.context = context;
        popupWidth = DensityUtil.dpToPx(240f);

        contentView = LayoutInflater.from(context).inflate(R.layout.achievements_task_prompt_layout, null);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(popupWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // PopupWindow needs a non-null background so that outside touches dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        rewardList = (NoScrollListView) contentView.findViewById(R.id.achievements_reward_lv);
        topArrow = (ImageView) contentView.findViewById(R.id.point_top_view);
        bottomArrow = (ImageView) contentView.findViewById(R.id.point_bottom_view);
        titleText = (TextView) contentView.findViewById(R.id.achievements_reward_tv);

        rewardDescs = new ArrayList<MissionConfig.BeanRewardDesc>();
        rewardAdapter = new RewardDescAdapter(this, rewardDescs, context);
        rewardList.setAdapter(rewardAdapter);

        setContentView(contentView);
        setWidth(popupWidth);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);

        screenWidth = DensityUtil.getScreenWidth(context);
        Drawable arrowDrawable = this.context.getResources().getDrawable(R.drawable.pop_triangle_up);
        // If the arrow drawable cannot be loaded, arrowWidth stays 0 and the arrow is aligned by
        // its left edge.
        if (arrowDrawable != null) {
            arrowWidth = arrowDrawable.getMinimumWidth();
        }
        // Integer division happens before rounding. For a 1080px screen this gives 360, 720 and
        // 540.
        oneThirdWidth = Math.round(screenWidth / 3);
        twoThirdsWidth = Math.round((screenWidth / 3) * 2);
        halfScreenWidth = Math.round(screenWidth / 2);
        arrowHalfWidth = Math.round(arrowWidth / 2);

    }

    private void positionPopup(View anchorView) {

        /*
        获取视图在屏幕上的坐标
         */
        int[] location = new int[2];
        // Absolute screen coordinates are used, matching the screen-based offsets passed to
        // showAtLocation.
        anchorView.getLocationOnScreen(location);

        int xposition = location[0];
        int yposition = location[1];

    /*
    测量弹出框的大小
     */
        int widthSpec = View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY);
        // The exact width and unspecified height give the content's natural height once the reward
        // rows are filled.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);

        popupHeight = contentView.getMeasuredHeight();
        int halfWidth = Math.round((popupWidth / 2));

        int anchorWidth = anchorView.getMeasuredWidth();
        int anchorHeight = anchorView.getMeasuredHeight();

        // The anchor's left x chooses the popup's placement. For example, with a 1080px screen and
        // a 720px popup, x=100 gives 0, x=500 gives 540-360=180, and x=900 gives 360. An x at or
        // beyond the screen width matches no branch, so the previous offsetX is kept.
        if (xposition < oneThirdWidth) {
            //获取anchorView的中心点的xoffset值，弹出框放anchorView左下
            offsetX = 0;
        } else if (xposition >= oneThirdWidth && xposition < twoThirdsWidth) {
            //获取anchorView的中心点的xoffset值，弹出框放anchorView中下
            offsetX = halfScreenWidth - halfWidth;
        } else if (xposition >= twoThirdsWidth && xposition < screenWidth) {
            //获取anchorView的中心点的xoffset值，弹出框放anchorView右下
            offsetX = screenWidth - popupWidth;
        }

        // The popup goes above the anchor when there is room for its height plus 55dp, and
        // overlaps the anchor by 8dp. For example, with y=1200, a height of 400 and 3x density,
        // 1200>400+165, so offsetY=1200-400+24=824.
        if (yposition > (popupHeight + DensityUtil.dpToPx(55f)))
        {
            //获取anchorView的中心点的yoffset值，弹出框放anchorView上面
            offsetY = yposition - popupHeight + DensityUtil.dpToPx(8f);
            bottomArrow.setVisibility(View.VISIBLE);
            topArrow.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) bottomArrow.getLayoutParams();
            // Centres the arrow on the anchor relative to the popup's left edge. For example,
            // x=500, offsetX=180, an anchor width of 180 and half an arrow of 15 give
            // 500-180+90-15=395.
            parames.leftMargin = xposition - offsetX + (anchorWidth / 2) - arrowHalfWidth;
            bottomArrow.setLayoutParams(parames);
        } else {
            //获取anchorView的中心点的yoffset值，弹出框放anchorView下面
            offsetY = yposition + anchorHeight;
            bottomArrow.setVisibility(View.INVISIBLE);
            topArrow.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) topArrow.getLayoutParams();
            rParams.leftMargin = xposition - offsetX + (anchorWidth / 2) - arrowHalfWidth;
            topArrow.setLayoutParams(rParams);
        }
    }

    /**
     * 用于成就
     */
    public void showForAchievement(View anchorView, Achievement achievement) {
        // Title and rows are filled before positionPopup because the measured height depends on
        // them. With no reward, or no descriptions, no rows are shown.
        int rewardId = achievement.rewardId;
        // The reward is found through the achievement's own rewardId, while showForAchievementId
        // looks it up by achievement id.
        MissionConfig.BeanReward reward = MissionConfig.getInstance().getReward(rewardId);

        String ach = MissionConfig.getInstance().getAchievementDesc(achievement.achId);
        if (!TextUtils.isEmpty(ach)) {
            titleText.setText(ach);
        } else {
            titleText.setText("");
        }

        // Clearing first makes sure rows from the previous achievement are not carried over.
        rewardDescs.clear();
        if (reward != null) {
            List<MissionConfig.BeanRewardDesc> descs = reward.getDescr();
            if (descs != null) {
                rewardDescs.addAll(descs);
            }
        }
        rewardAdapter.notifyDataSetChanged();

        positionPopup(anchorView);

        showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);
        // The animation style is set on a popup that is already showing, so update() is called to
        // apply it.
        setAnimationStyle(R.style.cardPopupAnimation);
        update();
    }

    /**
     * 根据成就id显示奖励说明
     */
    public void showForAchievementId(View anchorView, int achievementId) {
        // Follows the same steps as showForAchievement, but with only an id available the reward
        // is resolved through getRewardByAchievementId.
        MissionConfig.BeanReward reward = MissionConfig.getInstance().getRewardByAchievementId(achievementId);

        String ach = MissionConfig.getInstance().getAchievementDesc(achievementId);
        if (!TextUtils.isEmpty(ach)) {
            titleText.setText(ach);
        } else {
            titleText.setText("");
        }

        rewardDescs.clear();
        if (reward != null) {
            List<MissionConfig.BeanRewardDesc> descs = reward.getDescr();
            if (descs != null) {
                rewardDescs.addAll(descs);
            }
        }
        rewardAdapter.notifyDataSetChanged();

        positionPopup(anchorView);

        showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);
        setAnimationStyle(R.style.cardPopupAnimation);
        update();
    }
}
