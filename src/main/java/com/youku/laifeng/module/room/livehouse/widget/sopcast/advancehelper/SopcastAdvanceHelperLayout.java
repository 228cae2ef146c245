/*
 * Builds a two-tab panel: two text tabs above a ViewPager that holds an info page at index 0 and a
 * setting page at index 1. Tapping a tab or swiping the pager recolours the tabs, with white
 * marking the current one and dark grey the other. Construction must finish initViewPager before
 * the first tab click. The setting page's confirm listener is forwarded to the page created there.
 */
package com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.adapter.ViewPagerAdapter;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.view.SopcastAdvanceHelperInfo;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.view.SopcastAdvanceHelperSetting;

import java.util.ArrayList;
import java.util.List;

public class SopcastAdvanceHelperLayout extends LinearLayout {
    protected TextView infoTab;
    protected TextView settingTab;
    protected ViewPager mViewPager;
    private ViewPagerAdapter adapter;
    private SopcastAdvanceHelperInfo infoView;
    private SopcastAdvanceHelperSetting settingView;
    /**
     * The order of this list fixes the page indices that showInfoTab and showSettingTab pass to
     * setCurrentItem.
     */
    private List<View> pages = new ArrayList<View>();

    public SopcastAdvanceHelperLayout(Context context) {
        super(context);
        init();
    }

    public SopcastAdvanceHelperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SopcastAdvanceHelperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Passing this as the root attaches the inflated children here, so the lookups below
        // search them.
        View rootView=View.inflate(getContext(), R.layout.lf_sopcast_advancehelper_linearlayout, this);
        infoTab=(TextView)rootView.findViewById(R.id.tvInfo);
        settingTab=(TextView)rootView.findViewById(R.id.tvSetting);
        mViewPager=(ViewPager)rootView.findViewById(R.id.viewPager);

        infoTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoTab();
            }
        });
        settingTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingTab();
            }
        });
        // The adapter must be set before the click below, because ViewPager ignores setCurrentItem
        // while it has no adapter.
        initViewPager();
        // Runs the info tab's listener, so the panel starts on page 0 with the info tab
        // highlighted.
        infoTab.performClick();
    }

    protected void showInfoTab(){
        infoTab.setTextColor(Color.argb(255, 255, 255, 255));
        settingTab.setTextColor(Color.argb(255, 67, 67, 67));
        mViewPager.setCurrentItem(0);
    }

    protected void showSettingTab(){
        infoTab.setTextColor(Color.argb(255, 67, 67, 67));
        settingTab.setTextColor(Color.argb(255, 255, 255, 255));
        mViewPager.setCurrentItem(1);
    }

    private void initViewPager(){
        infoView=new SopcastAdvanceHelperInfo(getContext());
        settingView=new SopcastAdvanceHelperSetting(getContext());
        pages.add(infoView);
        pages.add(settingView);
        adapter= new ViewPagerAdapter(pages);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the first page shown. Dragging from page 0 toward page 1 therefore
                // keeps the info colours until page 1 fully settles, while dragging back from page
                // 1 switches to the info colours as soon as page 0 starts to show.
                switch (position){
                    case 0:
                        infoTab.setTextColor(Color.argb(255, 255, 255, 255));
                        settingTab.setTextColor(Color.argb(255, 67, 67, 67));
                        break;
                    case 1:
                        infoTab.setTextColor(Color.argb(255, 67, 67, 67));
                        settingTab.setTextColor(Color.argb(255, 255, 255, 255));
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only valid after construction, since settingView is created in initViewPager.
     */
    public void setSettingConfirmListener(SopcastAdvanceHelperSetting.SettingConfirmListener listener){
        settingView.setSettingConfirmListener(listener);
    }
}
