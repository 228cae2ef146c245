/*
 * Shows how many achievements are waiting to be claimed, plus a single row of their icons. init
 * inflates the layout into this RelativeLayout and finds the count label and the icon grid, and
 * the two setters then fill them independently. setAchievementsToBeReceivedIcon keeps at most the
 * last four achievements, sizes the grid to exactly that many 30dp columns, and hands them to the
 * inner adapter, which loads each icon with ImageLoader.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.lobby.model.Achievement;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.laifeng.core.R;

import java.util.List;
import java.util.Locale;

/**
 * 待领取成就的布局。
 */
public class UnclaimedAchievementsLayout extends RelativeLayout {

    private static final String TAG = UnclaimedAchievementsLayout.class.getCanonicalName();
    private Context mContext;
    private TextView achievementsToBeReceivedNumTv;//待领取成就数量
    private NoScrollGridView waitReceiveGridView;


    public UnclaimedAchievementsLayout(Context context) {
        this(context, null);
    }

    public UnclaimedAchievementsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnclaimedAchievementsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Attaches the inflated views to this layout, so the findViewById calls below search its
        // children and must come after it.
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_discovery_unclaimedach_layout, this, true);
        achievementsToBeReceivedNumTv = (TextView) findViewById(R.id.achievements_to_be_received_num_tv);
        waitReceiveGridView = (NoScrollGridView) findViewById(R.id.wait_receieve_anch_gv);
        waitReceiveGridView.setClickable(false);
        waitReceiveGridView.setHorizontalSpacing(Utils.DpToPx(16));
        waitReceiveGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

    }

    public void setAchievementsToBeReceivedNum(int num) {
        // The string resource is a format pattern that receives num.
        achievementsToBeReceivedNumTv.setText( 
        		String.format(Locale.CHINA, 
        				mContext.getString(R.string.lf_discovery_achievements_to_be_received), num));
    }


    /**
     * 设置待领取成就的图标
     *
     * @param achievements 待领取的成就集合
     */
    public void setAchievementsToBeReceivedIcon(List<Achievement> achievements) {
        // achievements must not be null. An empty list gives zero columns, and the negative
        // interval term roughly cancels the side padding, leaving a width of about zero.
        int size = achievements.size();

        AchievementAdapter adpater;
        //最多只显示最后四个
        if (size > 4) {
            // subList is a view of the caller's list, so from a six-item list the adapter shows
            // indexes 2 to 5, and later changes to that list show through.
            adpater = new AchievementAdapter(achievements.subList(size - 4, size), mContext);
            size = 4;
        } else {
            adpater = new AchievementAdapter(achievements, mContext);
        }

        int imgWidth = Utils.DpToPx(30);
        int imgeInterval = Utils.DpToPx(16);
        waitReceiveGridView.setNumColumns(size);

        // The cast requires the grid's parent to supply RelativeLayout.LayoutParams. The width
        // below fits the icons exactly: three icons give 3 * 30 + 2 * 16 + 2 * 8 = 138dp, and four
        // give 184dp, with each term converted to pixels separately.
        RelativeLayout.LayoutParams params = (LayoutParams) waitReceiveGridView.getLayoutParams();
        
        //左右两侧各有8DP的内边距
        params.width = size * imgWidth + imgeInterval * (size - 1) + Utils.DpToPx(8) * 2;
        waitReceiveGridView.setLayoutParams(params);
        waitReceiveGridView.setPadding(Utils.DpToPx(8), 0, Utils.DpToPx(8), 0);
        waitReceiveGridView.setAdapter(adpater);

    }

    /**
     * Supplies one icon view per achievement to the grid and reuses views through the ViewHolder
     * stored in each view's tag.
     */
    public class AchievementAdapter extends BaseAdapter {

        private List<Achievement> list;
        LayoutInflater mLayoutInflater;

        public AchievementAdapter(List<Achievement> list, Context context) {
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
            ViewHolder holder;
             if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the image gets explicit 30dp square params that
                // match the imgWidth used for the grid width.
                convertView = mLayoutInflater.inflate(R.layout.lf_unclaimed_ach_gridview_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.unclaimed_iv);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(Utils.DpToPx(30), Utils.DpToPx(30));
                holder.imageView.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //测量阶段不加载图标
            if (waitReceiveGridView.isOnMeasure()) {
                // Views returned during the grid's measure pass only provide a size, so the icon
                // load is skipped and left to the getView calls made outside measuring.
                return convertView;
            }
            Achievement achievement = (Achievement) getItem(position);

                // The image address comes from the shared MissionConfig by achId, and ImageLoader
                // loads it into the holder's view with the rectangle display options.
                String fansMedalIcon = MissionConfig.getInstance()
                        .getAchievementIcon(achievement.achId);
                ImageLoader.getInstance().displayImage(fansMedalIcon, holder.imageView, LFImageLoaderTools.getInstance().getRectOption());

            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }

}
