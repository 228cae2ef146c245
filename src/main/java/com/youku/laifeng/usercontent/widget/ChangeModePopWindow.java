/*
 * A popup that lets the user choose between two display modes, a list mode and a picture mode,
 * with checkedstatus picking the mode first shown as selected (0 for list, 1 for picture). The
 * constructor stores the activity and both callbacks, then builds and styles the window.
 * showPopupWindow opens the window below an anchor view, or closes it if it is already open.
 * Tapping the icon or label of a mode restyles both rows so that mode looks selected, passes the
 * click to that mode's callback, and closes the window.
 */
package com.youku.laifeng.usercontent.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.usercontent.R;

public class ChangeModePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Icon and label views for each mode, found in initPopupWindow and restyled there and in
     * changeItemColor.
     */
    TextView listTextview;
    TextView picTextview;
    ImageView listImageview;
    ImageView picImageview;

    private View.OnClickListener listlistener;
    private View.OnClickListener piclistener;
    private Activity activity;
    private int checkedstatus;

    public ChangeModePopWindow(Activity activity, int checkedstatus, View.OnClickListener listlistener, View.OnClickListener piclistener) {
        super(activity);
        this.activity = activity;
        this.checkedstatus = checkedstatus;
        if(this.listlistener == null) {
            this.listlistener = listlistener;
        }
        if(this.piclistener == null) {
            this.piclistener = piclistener;
        }
        // Runs last so that the activity and checkedstatus it reads are already set.
        initPopupWindow();
    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.lf_change_mode_popup, null);
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        // Before Android N the window fills the parent; from N on it wraps its content here, and
        // showPopupWindow sets an exact height before showing it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            setHeight(LayoutParams.MATCH_PARENT);
        } else {
            setHeight(LayoutParams.WRAP_CONTENT);
        }
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.lf_cardPopupAnimation);
        // Semi-transparent black ARGB fill drawn behind the content, dimming whatever the window
        // covers.
        ColorDrawable background = new ColorDrawable(0x80000000);
        setBackgroundDrawable(background);


        listImageview = (ImageView) contentView.findViewById(R.id.lf_dynamic_list_imageview);
        listTextview = (TextView) contentView.findViewById(R.id.lf_dynamic_list_textview);
        picImageview = (ImageView) contentView.findViewById(R.id.lf_dynamic_pic_imageview);
        picTextview = (TextView) contentView.findViewById(R.id.lf_dynamic_pic_textview);

        // The check-mark views are local, so only this initial setup toggles them; changeItemColor
        // after a click does not move the check mark.
        ImageView listcheckedImageview = (ImageView) contentView.findViewById(R.id.lf_dynamic_list_checked);
        ImageView piccheckedImageview = (ImageView) contentView.findViewById(R.id.lf_dynamic_pic_checked);

        // All four views send their clicks to onClick, which tells the two modes apart by view id.
        listImageview.setOnClickListener(this);
        listTextview.setOnClickListener(this);
        picImageview.setOnClickListener(this);
        picTextview.setOnClickListener(this);

        // Values other than 0 and 1 match neither branch, so the icons, colours and check marks
        // stay as the layout inflates them.
        if(checkedstatus == 0) {
            listcheckedImageview.setVisibility(View.VISIBLE);
            piccheckedImageview.setVisibility(View.GONE);

            listImageview.setImageResource(R.drawable.lf_dynamic_list_checked);
            picImageview.setImageResource(R.drawable.lf_dynamic_pic_unchecked);
            listTextview.setTextColor(activity.getResources().getColor(R.color.color_424448));
            picTextview.setTextColor(activity.getResources().getColor(R.color.lf_color_9d9e9f));
        } else if(checkedstatus == 1) {
            listcheckedImageview.setVisibility(View.GONE);
            piccheckedImageview.setVisibility(View.VISIBLE);

            listImageview.setImageResource(R.drawable.lf_dynamic_list_unchecked);
            picImageview.setImageResource(R.drawable.lf_dynamic_pic_checked);
            listTextview.setTextColor(activity.getResources().getColor(R.color.lf_color_9d9e9f));
            picTextview.setTextColor(activity.getResources().getColor(R.color.lf_color_424448));
        }
    }


    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Works as a toggle: calling it while the window is open dismisses the window.
        if (!this.isShowing()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                showAsDropDown(parent);
            } else {
                // From N on, the window is placed by hand just under the anchor and sized to reach
                // the screen bottom; for example, a 1920 px screen with an anchor at y 200 and
                // height 100 gives a height of 1620, shown at y 300.
                int[] location = new int[2];
                parent.getLocationInWindow(location);
                int y = location[1];
                MyLog.d("ChangePop", "y:" + location[1] + " size:" + (y + parent.getHeight()));
                this.setHeight(UIUtil.getScreenHeight(activity) - y - parent.getHeight());

                showAtLocation(parent, Gravity.NO_GRAVITY, 0, y + parent.getHeight());
            }
        } else {
            this.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        // The icon and label of a row share one branch, and changeItemColor is keyed by the icon
        // id, so both taps restyle the rows the same way; the callbacks receive the tapped view
        // and are called with no null check.
        if(v.getId() == R.id.lf_dynamic_list_imageview || v.getId() == R.id.lf_dynamic_list_textview) {
            changeItemColor(R.id.lf_dynamic_list_imageview);
            listlistener.onClick(v);
        } else if(v.getId() == R.id.lf_dynamic_pic_imageview || v.getId() == R.id.lf_dynamic_pic_textview) {
            changeItemColor(R.id.lf_dynamic_pic_imageview);
            piclistener.onClick(v);
        }
        // The window closes after every click, whichever branch ran.
        this.dismiss();
    }

    /**
     * Applies the same selected-row styling as initPopupWindow but leaves the check-mark views
     * alone; an id other than the two icon ids changes nothing.
     */
    private void changeItemColor(int id) {
        if(id == R.id.lf_dynamic_list_imageview) {
            listImageview.setImageResource(R.drawable.lf_dynamic_list_checked);
            picImageview.setImageResource(R.drawable.lf_dynamic_pic_unchecked);
            listTextview.setTextColor(activity.getResources().getColor(R.color.color_424448));
            picTextview.setTextColor(activity.getResources().getColor(R.color.lf_color_9d9e9f));
        } else if(id == R.id.lf_dynamic_pic_imageview) {
            listImageview.setImageResource(R.drawable.lf_dynamic_list_unchecked);
            picImageview.setImageResource(R.drawable.lf_dynamic_pic_checked);
            listTextview.setTextColor(activity.getResources().getColor(R.color.lf_color_9d9e9f));
            picTextview.setTextColor(activity.getResources().getColor(R.color.lf_color_424448));
        }
    }


}
