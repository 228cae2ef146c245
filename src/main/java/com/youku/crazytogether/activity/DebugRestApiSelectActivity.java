/*
 * Debug screen that lists the REST API entries from RestApiManager as radio buttons and checks the
 * one whose id SessionManager stores as selected. It builds one button per list entry, then puts a
 * custom title bar with a back button into the action bar.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.RestApiItem;
import com.youku.laifeng.libcuteroom.utils.RestApiManager;
import com.youku.laifeng.libcuteroom.utils.SessionManager;

public class DebugRestApiSelectActivity extends Activity {

    /**
     * Starts the screen from any Context without extras; a non-Activity context would also need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DebugRestApiSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LibAppApplication.addActivity(this);

        setContentView(R.layout.layout_activity_debugapi);

        initApiRadioButtons();
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        LibAppApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStatisticsUtil.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initActionBar() {
        View actionBarView = getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
        // The custom bar spans the full screen width in pixels and is 80dp tall; the options that
        // follow leave only the custom view visible.
        ActionBar.LayoutParams layoutParams =
                new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                        DensityUtil.dpToPx(80.0F));
        getActionBar().setCustomView(actionBarView, layoutParams);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);

        TextView titleView = (TextView) actionBarView.findViewById(R.id.title);
        titleView.setText("RestApi地址选择");
        ImageView backView = (ImageView) actionBarView.findViewById(R.id.back);
        backView.setOnClickListener(new BackClickListener5(this));
    }

    private void initApiRadioButtons() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup_api_select);

        for (int i = 0; i < RestApiManager.getInstance().getApiList().size(); i++) {
            RadioButton radioButton = new RadioButton(this);

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 180);
            layoutParams.setMargins(0, 5, 0, 5);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            radioButton.setPadding(50, 0, 0, 0);
            // Ids run from 100 upward, so each id minus 100 gives the index of its entry in the
            // API list.
            radioButton.setId(i + 100);
            radioButton.setBackgroundColor(getResources().getColor(R.color.white));
            radioButton.setText(((RestApiItem) RestApiManager.getInstance().getApiList().get(i)).name);
            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling it twice.
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_dp_micro));

            radioGroup.addView(radioButton);
        }

        // The listener is set before check(), so the initial selection is also delivered to it.
        radioGroup.setOnCheckedChangeListener(new ApiCheckedListener(this));

        // If the stored id matches none of the generated ids, no button appears checked.
        radioGroup.check(SessionManager.getInstance().getSelectedApiId());
    }
}
