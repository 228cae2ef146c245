/*
 * Builds a popup that shows an achievement's task description and its list of reward rows next to
 * a tapped view, with a small arrow pointing at that view. Both public show methods fill the same
 * sequence: they set the description text, refill the list the adapter shares, and refresh the
 * adapter. They then call calculateShowPos, which measures the content and stores showX/showY and
 * the arrow margin, and finally call showAtLocation with those stored coordinates. The static get
 * helper caches child views in a view's tag and is used by the row adapter.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.lobby.model.Achievement;
import com.youku.crazytogether.app.widgets.NoScrollListView;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AchievementsTaskPromptWindow extends PopupWindow {

    private Context mContext;
    private static final String Tag = "AchievementsTaskPromptWindow";
    private View view;
    private NoScrollListView mTaskListView;
    private TextView mTaskTv;
    private TextAdapter mTextAdapter;
    /**
     * Same list instance the adapter holds, so clearing and refilling it here is what changes the
     * rows shown.
     */
    private List<MissionConfig.BeanRewardDesc> list;
    private ImageView mPointTopView, mPointBottomView;
    /**
     * Written by calculateShowPos and read right after by showAtLocation; a value carries over
     * from the previous show when no branch assigns it.
     */
    private int showX;
    private int showY;
    private int mContainerHeight;
    private int mContainerWidth;
    private int mScreenW;
    private int mHalfWidth;
    private int mOneThreeWidth;
    private int mTwoThreeWidth;
    private int mPointW;
    private int mDrawableHalfWidth;
    @SuppressLint("InflateParams")
    public AchievementsTaskPromptWindow(Context context) {
        super(context);
        mContext = context;
        // Fixed width of 240 dp, used both for the content layout params and for the popup window
        // width.
        mContainerWidth = Utils.DpToPx(240);
        view = LayoutInflater.from(context).inflate(R.layout.lf_achievements_task_prompt_layout, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(mContainerWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A non-null background is set so that, with focusable and outside-touchable on, a tap
        // outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mTaskListView = (NoScrollListView) view.findViewById(R.id.achievements_reward_lv);
        mPointTopView = (ImageView) view.findViewById(R.id.point_top_view);
        mPointBottomView = (ImageView) view.findViewById(R.id.point_bottom_view);
        mTaskTv = (TextView) view.findViewById(R.id.achievements_reward_tv);
        list = new ArrayList<MissionConfig.BeanRewardDesc>();
        mTextAdapter = new TextAdapter(list, context);
        mTaskListView.setAdapter(mTextAdapter);
        setContentView(view);
        setWidth(mContainerWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mScreenW = UIUtil.getScreenWidth(context);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.lf_pop_triangle_up);
        // If the drawable is missing, mPointW stays 0 and the arrow is placed with no half-width
        // offset.
        if (drawable != null)
            mPointW = drawable.getMinimumWidth();
        // Integer division is done before rounding, so for a 1080 px screen this gives 360,
        // twoThirds 720 and half 540.
        mOneThreeWidth = Math.round(mScreenW / 3);
        mTwoThreeWidth = Math.round(mScreenW / 3 * 2);
        mHalfWidth = Math.round(mScreenW / 2);
        mDrawableHalfWidth = Math.round(mPointW / 2);

    }

    /**
     * The screen is split into thirds by the target's left edge: left third pins the popup to x 0,
     * middle centres it, right third pins it to the right edge. An edge exactly on a boundary
     * belongs to the third on its right.
     */
    private void calculateShowPos(View targetView) {
        int[] locationXY = new int[2];
        targetView.getLocationOnScreen(locationXY);
        int targetX = locationXY[0];
        int targetY = locationXY[1];
        // Width is measured at exactly the popup width and height is left unbounded, so the
        // measured height is the full content height.
        int w = View.MeasureSpec.makeMeasureSpec(mContainerWidth,
                View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // The content is measured at the popup's width so its height is known before choosing
        // above or below.
        view.measure(w, h);
        mContainerHeight = view.getMeasuredHeight();
        int mContainerHalfWidth = Math.round(mContainerWidth / 2);
        int targetViewW = targetView.getMeasuredWidth();
        int targetViewH = targetView.getMeasuredHeight();
        // Worked example with screen 1080 and container 720: targetX 200 gives showX 0, 500 gives
        // 540 − 360 = 180, and 900 gives 1080 − 720 = 360.
        if (targetX < mOneThreeWidth) {
            showX = 0;
        } else if (targetX >= mOneThreeWidth && targetX < mTwoThreeWidth) {
            showX = mHalfWidth - mContainerHalfWidth;
        } else if (targetX >= mTwoThreeWidth && targetX < mScreenW) {
            showX = mScreenW - mContainerWidth;
        }
        // The popup goes above the target only when there is room for its height plus 55 dp; it
        // then overlaps the target by 8 dp and uses the bottom arrow.
        if (targetY > mContainerHeight + Utils.DpToPx(55)) {
            showY = targetY - mContainerHeight + Utils.DpToPx(8);
            mPointBottomView.setVisibility(View.VISIBLE);
            mPointTopView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPointBottomView.getLayoutParams();
            // Centres the arrow under the target's midpoint relative to the popup's left edge:
            // targetX 400, showX 180, target width 100 and arrow width 20 give 400 − 180 + 50 − 10
            // = 260.
            layoutParams.leftMargin = targetX - showX + targetViewW / 2 - mDrawableHalfWidth;
            mPointBottomView.setLayoutParams(layoutParams);
        } else {
            // Below placement starts right at the target's bottom edge, with the top arrow shown.
            showY = targetY + targetViewH;
            mPointBottomView.setVisibility(View.INVISIBLE);
            mPointTopView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPointTopView.getLayoutParams();
            layoutParams.leftMargin = targetX - showX + targetViewW / 2 - mDrawableHalfWidth;
            mPointTopView.setLayoutParams(layoutParams);
        }
    }

    /**
     * @param targetView 触发pop show的view
     * @param achievement 成就信息
     */
    public void showByTagView(View targetView, Achievement achievement) {
        int rewardId = achievement.rewardId;
        MissionConfig.BeanReward beanReward = MissionConfig.getInstance().getRewardById(rewardId);
        String achDesc = MissionConfig.getInstance().getTaskDescByAchievementId(achievement.achId);
        // An empty or null description clears the text so a previous achievement's text does not
        // remain.
        if (!TextUtils.isEmpty(achDesc)) {
            mTaskTv.setText(achDesc);
        } else {
            mTaskTv.setText("");
        }
        list.clear();
        if (beanReward != null) {
            List<MissionConfig.BeanRewardDesc> beanAchievements = beanReward.getDescr();
            // When the reward or its list is null, no rows are shown.
            if (beanAchievements!=null){
                list.addAll(beanAchievements);
            }
        }
        // Refreshing before calculateShowPos means the measured height includes the new rows.
        mTextAdapter.notifyDataSetChanged();
        calculateShowPos(targetView);
        showAtLocation(targetView, Gravity.NO_GRAVITY, showX, showY);
        setAnimationStyle(R.style.lf_cardPopupAnimation);
        // The animation style is set after showing, and update() applies it to the window already
        // on screen.
        update();
    }

    /**
     * 在一个view上面显示
     * @param targetView 需要在targetView上显示
     * @param achId 成就id
     */
    public void showByViewAndAchId(View targetView, int achId) {
        // Unlike showByTagView, the reward is found from the achievement id rather than a separate
        // reward id.
        MissionConfig.BeanReward beanReward = MissionConfig.getInstance().getRewardByAchievementId(achId);
        String achDesc = MissionConfig.getInstance().getTaskDescByAchievementId(achId);
        if (!TextUtils.isEmpty(achDesc)) {
            mTaskTv.setText(achDesc);
        } else {
            mTaskTv.setText("");
        }
        list.clear();
        if (beanReward != null) {
            List<MissionConfig.BeanRewardDesc> beanAchievements = beanReward.getDescr();
            if (beanAchievements!=null){
                list.addAll(beanAchievements);
            }
        }
        mTextAdapter.notifyDataSetChanged();
        calculateShowPos(targetView);
        showAtLocation(targetView, Gravity.NO_GRAVITY, showX, showY);
        setAnimationStyle(R.style.lf_cardPopupAnimation);
        update();
    }

    /**
     * Each row shows one reward's icon and count, reading from the list it was given at
     * construction.
     */
    private class TextAdapter extends BaseAdapter {
        private List<MissionConfig.BeanRewardDesc> list;
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public TextAdapter(List<MissionConfig.BeanRewardDesc> list, Context context) {
            this.list = list;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.lf_achievement_task_name_item, null);
            }
            ImageView imageView = get(convertView, R.id.achievements_gift_iv);
            TextView tv = get(convertView, R.id.achievements_gift__num_tv);
            MissionConfig.BeanRewardDesc beanRewardDesc = (MissionConfig.BeanRewardDesc) getItem(position);
            int num = beanRewardDesc.getNum();
            String rewardIconUrl = beanRewardDesc.getIcon();
            // Rows whose icon URL is empty hide the image and keep only the count text.
            if (TextUtils.isEmpty(rewardIconUrl)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(rewardIconUrl, imageView, LFImageLoaderTools.getInstance().getPackageRoundOption());
            }
            // Locale.CHINA fixes the number formatting of the count, whatever the device locale.
            tv.setText(String.format(Locale.CHINA, mContext.getString(R.string.lf_discovery_gift_num), num));
            return convertView;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null result is cached too, but because of this null check it is looked up again on the
        // next call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
