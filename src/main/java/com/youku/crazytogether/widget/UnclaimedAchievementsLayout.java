/*
 * Shows a count of achievements waiting to be received, above a grid of their icons. init inflates
 * the layout and configures the grid once. The two setters then fill in the text and the icons
 * independently of each other.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.data.Achievement;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.widget.NoScrollGridView;

import java.util.List;
import java.util.Locale;

/**
 * 待领取奖章Layout
 */
public class UnclaimedAchievementsLayout extends RelativeLayout{
    private static final String className = UnclaimedAchievementsLayout.class.getName();
    private Context context;
   
    private TextView numText;
    NoScrollGridView gridView;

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
        this.context = context;
        LayoutInflater.from(this.context)
        .inflate(R.layout.lf_layout_discovery_unclaimedach_layout, this, true);
        numText = (TextView)findViewById(R.id.achievements_to_be_received_num_tv);
        gridView = (NoScrollGridView)findViewById(R.id.wait_receieve_anch_gv);
        // Grid cells are not clickable, and the transparent selector hides any press highlight.
        gridView.setClickable(false);
        gridView.setHorizontalSpacing(DensityUtil.dp2px(16));
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }
    
    public void setAchievementsToBeReceivedNum(int num) {
        // The number is formatted into a string resource with a fixed locale, so its digits do not
        // change with the device language.
        numText.setText(String.format(Locale.CHINA, context.getString(R.string.lf_discovery_achievements_to_be_received), num));
        
    }
    
    public void setAchievementsToBeReceivedIcon(List<Achievement> list) {
        int size = list.size();
        AchievementAdapter adapter; 
        // At most the last four achievements are shown. subList returns a view backed by the
        // original list, not a copy.
        if(size > 4){
             adapter = new AchievementAdapter(this, list.subList(size - 4, size), context);
            size = 4;
        }else{
             adapter = new AchievementAdapter(this, list, context);
        }
        gridView.setNumColumns(size);
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        // The width fits the icons exactly. Four columns give 4×30 + 3×16 + 2×8 = 184dp, two
        // columns give 92dp, and an empty list works out to 0.
        int vieww = size * (DensityUtil.dp2px(30)) + (size - 1) * DensityUtil.dp2px(16) + DensityUtil.dp2px(8) * 2;
        clp.width = vieww;
        gridView.setLayoutParams(clp);
        gridView.setPadding(DensityUtil.dp2px(8), 0, DensityUtil.dp2px(8), 0);
        gridView.setAdapter(adapter);
    }
}
