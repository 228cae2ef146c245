/*
 * Gift tab bar whose container views are looked up once inflation finishes. onFinishInflate calls
 * initViews, which caches the three tab containers and the screen size. setListener then gives one
 * click listener to every child of the first two containers. setStarCount shows or hides the count
 * labels depending on whether the count is positive.
 */
package com.youku.laifeng.liblivehouse.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.liblivehouse.IdRes;

/**
 * 直播间礼物Tab选项
 *
 */
public class GiftTabView extends LinearLayout {
    private LinearLayout tabContainer1;
    private LinearLayout tabContainer2;
    private LinearLayout tabContainer3;

    private int screenWidth;
    private int screenHeight;
    private int tabPosition;
    private int roomType;

    private Context context;

    private TextView countView1, countView2;

    /**
     * The one- and two-argument constructors both end here; the three-argument LinearLayout
     * constructor needs API 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GiftTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

    public GiftTabView(Context context) {
        this(context, null);
    }

    public GiftTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean initialized = false;

    private void initViews() {
        tabContainer1 = (LinearLayout) findViewById(IdRes.gift_tab_container_1);
        tabContainer2 = (LinearLayout) findViewById(IdRes.gift_tab_container_2);
        tabContainer3 = (LinearLayout) findViewById(IdRes.gift_tab_container_3);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        initialized = false;
    }

    public void setRoomType(int type) {
        roomType = type;
    }

    /**
     * Must be called after inflation has finished, since the containers are found in
     * onFinishInflate; children of the third container get no listener.
     */
    public void setListener(OnClickListener listener) {
        for (int i = 0; i < tabContainer1.getChildCount(); i++) {
            tabContainer1.getChildAt(i).setOnClickListener(listener);
        }

        for (int j = 0; j < tabContainer2.getChildCount(); j++) {
            tabContainer2.getChildAt(j).setOnClickListener(listener);
        }
    }

    public void setStarCount(String count) {
        // Integer.valueOf throws NumberFormatException for a non-number; a count of 0 or less
        // makes the labels INVISIBLE while keeping their space, so "0" hides them and "12" shows
        // 12.
        if (Integer.valueOf(count) > 0) {
            // Each label is null-checked, since either may be unset.
            if (countView1 != null) {
                countView1.setVisibility(View.VISIBLE);
                countView1.setText(count);
            }

            if (countView2 != null) {
                countView2.setVisibility(View.VISIBLE);
                countView2.setText(count);
            }
        } else {
            if (countView1 != null) {
                countView1.setVisibility(View.INVISIBLE);
            }

            if (countView2 != null) {
                countView2.setVisibility(View.INVISIBLE);
            }
        }
    }

    public int getTabPosition() {
        return tabPosition;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

}
