/*
 * Shows a list of achievement history entries in four row layouts that alternate left and right
 * down the list, with separate layouts for the final row. getItemViewType picks the layout from
 * the position's parity and from whether the row is last. getView inflates or reuses the matching
 * holder, then fills in the achievement's icon, finish time and name. The name and icon come from
 * the MissionConfig singleton by the entry's achId. Top margins, and the divider height of the
 * last-left row, depend on whether the row is also the first.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.data.MyAchievementHistory;
import com.youku.laifeng.fanswall.fansWallShow.util.ReleaseTimeStrategy;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import java.util.List;
import java.util.Locale;

public class MyAchievementAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MyAchievementHistory> mList;
    /**
     * The four holder fields are overwritten on each getView call. In each call, only the field
     * matching the current row's type is set and then read, so none of them carries state from one
     * row to the next.
     */
    private LeftItemViewHolder leftItemViewHolder;
    private RightItemViewHolder rightItemViewHolder;
    private LastRightItemViewHolder lastRightItemViewHolder;
    private LastLeftItemViewHolder lastLeftItemViewHolder;

    private final static int TYPE_MAX_COUNT = 4;//一种4类型的ItemView

    /**
     * The value returned by getViewTypeCount must be greater than every type id used here, which
     * is why TYPE_MAX_COUNT is 4 for ids 0 to 3.
     */
    private final static int ITEM_TYPE_LEFT_SHOW = 0;//左侧都为普通ItemView

    private final static int ITEM_TYPE_RIGHT_SHOW = 1;

    private final static int ITEM_TYPE_RIGHT_SHOW_LAST = 2;

    private final static int ITEM_TYPE_LEFT_SHOW_LAST = 3;

    public MyAchievementAdapter(Context context, List<MyAchievementHistory> list) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items, positions 0 and 2 are LEFT_SHOW, positions 1 and 3 are RIGHT_SHOW, and
        // position 4 is LEFT_SHOW_LAST. With 4 items, position 3 becomes RIGHT_SHOW_LAST. A single
        // item is position 0, both first and last, so it gets LEFT_SHOW_LAST.
        if (position == getCount() - 1) {
            if (position % 2 == 0) {
                return ITEM_TYPE_LEFT_SHOW_LAST;
            } else {
                return ITEM_TYPE_RIGHT_SHOW_LAST;
            }
        } else if (position % 2 == 0) {
            return ITEM_TYPE_LEFT_SHOW;
        } else {
            return ITEM_TYPE_RIGHT_SHOW;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back a recycled convertView only from the same view type. That is what
        // makes the casts in the reuse branch below match the holder class stored in the tag.
        int type = getItemViewType(position);
        //为convertView赋值，并设置Tag
        if (convertView == null) {
            // Each layout stores its own holder class as the view tag. Only the two left layouts
            // look up the container whose margin is adjusted later, and only the last-left layout
            // also looks up the divider.
            switch (type) {
                case ITEM_TYPE_LEFT_SHOW:
                    convertView = mLayoutInflater.inflate(R.layout.lf_layout_my_achievement_left_item, null);
                    leftItemViewHolder = new LeftItemViewHolder();
                    leftItemViewHolder.myAchIv = (ImageView) convertView.findViewById(R.id.my_ach_iv);
                    leftItemViewHolder.myAchTimeTv = (TextView) convertView.findViewById(R.id.my_ach_time_tv);
                    leftItemViewHolder.myAchNameTv = (TextView) convertView.findViewById(R.id.my_ach_name_tv);
                    leftItemViewHolder.myAchLeftLayout = (LinearLayout) convertView.findViewById(R.id.my_achieve_left_layout);
                    convertView.setTag(leftItemViewHolder);
                    break;
                case ITEM_TYPE_RIGHT_SHOW:
                    convertView = mLayoutInflater.inflate(R.layout.lf_layout_my_achievement_right_item, null);
                    rightItemViewHolder = new RightItemViewHolder();
                    rightItemViewHolder.myAchIv = (ImageView) convertView.findViewById(R.id.my_ach_iv);
                    rightItemViewHolder.myAchTimeTv = (TextView) convertView.findViewById(R.id.my_ach_time_tv);
                    rightItemViewHolder.myAchNameTv = (TextView) convertView.findViewById(R.id.my_ach_name_tv);
                    convertView.setTag(rightItemViewHolder);
                    break;
                case ITEM_TYPE_RIGHT_SHOW_LAST:
                    convertView = mLayoutInflater.inflate(R.layout.lf_layout_my_achievement_right_last_item, null);
                    lastRightItemViewHolder = new LastRightItemViewHolder();
                    lastRightItemViewHolder.myAchIv = (ImageView) convertView.findViewById(R.id.my_ach_iv);
                    lastRightItemViewHolder.myAchTimeTv = (TextView) convertView.findViewById(R.id.my_ach_time_tv);
                    lastRightItemViewHolder.myAchNameTv = (TextView) convertView.findViewById(R.id.my_ach_name_tv);
                    convertView.setTag(lastRightItemViewHolder);
                    break;
                case ITEM_TYPE_LEFT_SHOW_LAST:
                    convertView = mLayoutInflater.inflate(R.layout.lf_layout_my_achievement_left_last_item, null);
                    lastLeftItemViewHolder = new LastLeftItemViewHolder();
                    lastLeftItemViewHolder.myAchIv = (ImageView) convertView.findViewById(R.id.my_ach_iv);
                    lastLeftItemViewHolder.myAchTimeTv = (TextView) convertView.findViewById(R.id.my_ach_time_tv);
                    lastLeftItemViewHolder.myAchNameTv = (TextView) convertView.findViewById(R.id.my_ach_name_tv);
                    lastLeftItemViewHolder.myAchLeftLayout = (LinearLayout) convertView.findViewById(R.id.my_achieve_left_layout);
                    lastLeftItemViewHolder.myAchieveDiver = (LinearLayout) convertView.findViewById(R.id.my_achieve_diver);
                    convertView.setTag(lastLeftItemViewHolder);
                    break;
            }
        } else {
            switch (type) {
                case ITEM_TYPE_LEFT_SHOW:
                    leftItemViewHolder = (LeftItemViewHolder) convertView.getTag();
                    break;
                case ITEM_TYPE_RIGHT_SHOW:
                    rightItemViewHolder = (RightItemViewHolder) convertView.getTag();
                    break;
                case ITEM_TYPE_RIGHT_SHOW_LAST:
                    lastRightItemViewHolder= (LastRightItemViewHolder) convertView.getTag();
                    break;
                case ITEM_TYPE_LEFT_SHOW_LAST:
                    lastLeftItemViewHolder = (LastLeftItemViewHolder) convertView.getTag();
                    break;
            }
        }

        // The history entry's achId and finishT are read once here and shared by all four branches
        // below.
        MyAchievementHistory myAchievementHistory = (MyAchievementHistory) getItem(position);
        final int achId = myAchievementHistory.achId;
        // The achievement's name and icon URL come from MissionConfig's data for this achId, not
        // from the history entry itself.
        MissionConfig.BeanAchievement beanAchievement = MissionConfig.getInstance().getAchievementById(achId);
        final String achName = beanAchievement.getN();
        final String achIconUrl = beanAchievement.getIcon();
        final long finishT = myAchievementHistory.finishT;
        switch (type) {
            case ITEM_TYPE_LEFT_SHOW:
                RelativeLayout.LayoutParams leftItemLayoutParams = (RelativeLayout.LayoutParams) leftItemViewHolder.myAchLeftLayout.getLayoutParams();
                // The first row gets a 10dp top margin and all other left rows get 0. The else
                // branch resets the margin because a recycled view may still carry the margin set
                // for an earlier first row.
                if(position == 0){
                    leftItemLayoutParams.topMargin = Utils.DpToPx(10);
                }else{
                    leftItemLayoutParams.topMargin = 0;
                }
                leftItemViewHolder.myAchLeftLayout.setLayoutParams(leftItemLayoutParams);

                // The finish time is turned into display text by ReleaseTimeStrategy. ImageLoader
                // loads the icon asynchronously using the application's medal display options.
                String timeStr = ReleaseTimeStrategy.getTimeFormat(finishT);
                leftItemViewHolder.myAchTimeTv.setText(timeStr);
                ImageLoader.getInstance().displayImage(achIconUrl, leftItemViewHolder.myAchIv, LiveBaseApplication.getInstance().getMedalOption());
                setTextColorSpan(leftItemViewHolder.myAchNameTv, achName);
                break;
            case ITEM_TYPE_RIGHT_SHOW:
                ImageLoader.getInstance().displayImage(achIconUrl, rightItemViewHolder.myAchIv, LiveBaseApplication.getInstance().getMedalOption());
                String timeStr1 = ReleaseTimeStrategy.getTimeFormat(finishT);
                rightItemViewHolder.myAchTimeTv.setText(timeStr1);
                setTextColorSpan(rightItemViewHolder.myAchNameTv, achName);
                break;
            case ITEM_TYPE_RIGHT_SHOW_LAST:
                ImageLoader.getInstance().displayImage(achIconUrl, lastRightItemViewHolder.myAchIv, LiveBaseApplication.getInstance().getMedalOption());
                String timeStr2 = ReleaseTimeStrategy.getTimeFormat(finishT);
                lastRightItemViewHolder.myAchTimeTv.setText(timeStr2);
                setTextColorSpan(lastRightItemViewHolder.myAchNameTv, achName);
                break;
            case ITEM_TYPE_LEFT_SHOW_LAST:
                // When the last row is also the first, as in a one-item list, the divider is 40dp
                // tall and the row gets a 10dp top margin. Otherwise the divider is 30dp and the
                // margin is 0.
                RelativeLayout.LayoutParams diverLayoutParams = (RelativeLayout.LayoutParams) lastLeftItemViewHolder.myAchieveDiver.getLayoutParams();
                RelativeLayout.LayoutParams leftItemLayoutParams1 = (RelativeLayout.LayoutParams) lastLeftItemViewHolder.myAchLeftLayout.getLayoutParams();
                if(position == 0){
                    diverLayoutParams.height = Utils.DpToPx(40);
                    leftItemLayoutParams1.topMargin = Utils.DpToPx(10);
                }else{
                    diverLayoutParams.height = Utils.DpToPx(30);
                    leftItemLayoutParams1.topMargin = 0;
                }
                // Both params objects were changed in place; setting them back makes the views lay
                // out again with the new values.
                lastLeftItemViewHolder.myAchLeftLayout.setLayoutParams(leftItemLayoutParams1);
                lastLeftItemViewHolder.myAchieveDiver.setLayoutParams(diverLayoutParams);
                
                ImageLoader.getInstance().displayImage(achIconUrl, lastLeftItemViewHolder.myAchIv, LiveBaseApplication.getInstance().getMedalOption());
                String timeStr3 = ReleaseTimeStrategy.getTimeFormat(finishT);
                lastLeftItemViewHolder.myAchTimeTv.setText(timeStr3);
                setTextColorSpan(lastLeftItemViewHolder.myAchNameTv, achName);
                break;
        }
        return convertView;
    }
    
    /**
     * The holders differ only in which views their layouts need adjusted. The left-side holders
     * keep the container whose top margin is set, and the last-left holder also keeps the divider.
     */
    private static class LeftItemViewHolder {
        ImageView myAchIv;
        TextView myAchTimeTv;
        TextView myAchNameTv;
        LinearLayout myAchLeftLayout;
    }

    private static class RightItemViewHolder {
        ImageView myAchIv;
        TextView myAchTimeTv;
        TextView myAchNameTv;
    }

    private static class LastRightItemViewHolder {
        ImageView myAchIv;
        TextView myAchTimeTv;
        TextView myAchNameTv;
    }

    private static class LastLeftItemViewHolder {
        ImageView myAchIv;
        TextView myAchTimeTv;
        TextView myAchNameTv;
        LinearLayout myAchLeftLayout;
        LinearLayout myAchieveDiver;
    }

    /**
     * 设置TextView的富文本显示
     */
    private void setTextColorSpan(TextView tv, String achName) {
        // The achievement name is inserted into the lf_discovery_get_ach format string.
        // Locale.CHINA is used so the formatting does not depend on the device locale.
        String text = String.format(Locale.CHINA, mContext.getResources().getString(R.string.lf_discovery_get_ach), achName);
        int textLength = text.length();
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan blackColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white_black_color1));
        ForegroundColorSpan greenColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_green_color2));
        // The first four characters get the white_black_color1 colour, and everything from index 4
        // to the end gets blue_green_color2. The formatted text must be at least four characters
        // long, or setSpan throws an IndexOutOfBoundsException.
        spannableString.setSpan(blackColor, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(greenColor, 4, textLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }
}
