/*
 * Sort bar with three options, default, fans and level, and one selected state held as status 0, 1
 * or 2. A click on one option's view goes through onClick to the matching select method. That
 * method restyles all three options so only the chosen one is highlighted, then reports the new
 * status to the OnSortSelectedListener. The constructor highlights the default option without
 * notifying.
 */
package com.youku.crazytogether.lobby.components.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;

public class SearchRegularView extends LinearLayout implements View.OnClickListener {

    TextView defaultSortText;
    TextView fanSortText;
    ImageView fanSortArrow;
    TextView levelSortText;
    ImageView levelSortArrow;
    /**
     * 0 is default, 1 is fans, 2 is level; this is the value passed to
     * OnSortSelectedListener.select.
     */
    private int status = 0;
    private OnSortSelectedListener selectedListener;

    /**
     * 排序方式
     */
    public interface OnSortSelectedListener {
        void select(int sortType);
    }

    public SearchRegularView(Context context) {
        this(context, null);
    }

    public SearchRegularView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRegularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.lf_layout_search_regu, this);
        initView();
        // Matches the starting status of 0; no listener is set yet, so nothing is notified.
        defaultSortText.setTextColor(getResources().getColor(R.color.lf_color_DB000000));
    }

    private void initView() {
        defaultSortText = (TextView) findViewById(R.id.id_tv_default_sort);
        defaultSortText.setOnClickListener(this);
        fanSortText = (TextView) findViewById(R.id.id_tv_fan_sort);
        fanSortArrow = (ImageView) findViewById(R.id.id_im_fan_sort);
        levelSortText = (TextView) findViewById(R.id.id_tv_level_sort);
        levelSortArrow = (ImageView) findViewById(R.id.id_im_level_sort);

        // Fan and level listen on their whole layouts, so text and arrow respond to taps together;
        // default listens on its text only.
        findViewById(R.id.id_fan_layout).setOnClickListener(this);
        findViewById(R.id.id_level_layout).setOnClickListener(this);
    }

    /**
     * Each select method sets every option's color and arrow, not just the chosen one, so the bar
     * ends in the same state whatever was selected before; choosing the current option again still
     * notifies.
     */
    public void selectDefaultSort(View v) {
        defaultSortText.setTextColor(getResources().getColor(R.color.lf_color_DB000000));
        fanSortText.setTextColor(getResources().getColor(R.color.lf_color_99000000));
        fanSortArrow.setImageResource(R.drawable.lf_icon_search_regu_arr_normal);
        levelSortText.setTextColor(getResources().getColor(R.color.lf_color_99000000));
        levelSortArrow.setImageResource(R.drawable.lf_icon_search_regu_arr_normal);
        status = 0;
        notifySelected();
    }

    public void selectFanSort(View v) {

        defaultSortText.setTextColor(getResources().getColor(R.color.lf_color_99000000));
        fanSortText.setTextColor(getResources().getColor(R.color.lf_color_DB000000));
        fanSortArrow.setImageResource(R.drawable.lf_icon_search_regu_arr_selected);
        levelSortText.setTextColor(getResources().getColor(R.color.lf_color_99000000));
        levelSortArrow.setImageResource(R.drawable.lf_icon_search_regu_arr_normal);
        status = 1;
        notifySelected();
    }

    public void selectLevelSort(View v) {
        defaultSortText.setTextColor(getResources().getColor(R.color.lf_color_99000000));
        fanSortText.setTextColor(getResources().getColor(R.color.lf_color_99000000));
        fanSortArrow.setImageResource(R.drawable.lf_icon_search_regu_arr_normal);
        levelSortText.setTextColor(getResources().getColor(R.color.lf_color_DB000000));
        levelSortArrow.setImageResource(R.drawable.lf_icon_search_regu_arr_selected);
        status = 2;
        notifySelected();
    }

    /**
     * Public, so a caller can re-send the current status without changing it.
     */
    public void notifySelected() {
        if (selectedListener != null) {
            selectedListener.select(status);
        }
    }

    public void setOnSelectedListener(OnSortSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        int id = v.getId();
        if (id == R.id.id_tv_default_sort) {
            selectDefaultSort(v);
        } else if (id == R.id.id_fan_layout) {
            selectFanSort(v);
        } else if (id == R.id.id_level_layout) {
            selectLevelSort(v);
        }
    }
}
