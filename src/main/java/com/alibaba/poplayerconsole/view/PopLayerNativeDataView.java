/*
 * Shows a console page that lets the user view and wipe locally stored PopLayer data. The
 * constructor inflates a layout and routes all eight buttons to onClick. There, the five "data"
 * buttons read stored files or preference maps, label them, and show the text in a scrollable
 * dialog built on the application context. The three "clear" buttons call the matching helper's
 * clear method. The only state kept is the button references; each click builds its dialog views
 * from scratch.
 */
package com.alibaba.poplayerconsole.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.info.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.PopIncrementalConfigsFileHelper;
import com.alibaba.poplayer.info.PopMiscInfoFileHelper;
import com.alibaba.poplayer.info.PopNativeDataHelper;
import com.alibaba.poplayer.utils.PopLayerSharedPrererence;
import com.alibaba.poplayer.utils.ViewUtil;
import com.alibaba.poplayerconsole.R;
import com.alibaba.poplayerconsole.lib.Window;

import java.util.Map;

/**
 * Console数据View
 *
 */
public class PopLayerNativeDataView extends ScrollView implements View.OnClickListener,
    ConsoleView {

    /**
     * These five fields hold the buttons whose clicks open a dialog showing stored data; they stay
     * null if the inflater service is unavailable.
     */
    private View incrementalDataButton;

    private View enablePercentDataButton;

    private View popTimesDataButton;

    private View mockDataButton;

    private View frequencyDataButton;

    /**
     * These three fields hold the buttons that wipe stored data; each one temporarily disables its
     * matching data button while the wipe runs.
     */
    private View enablePercentClearButton;

    private View popTimesClearButton;

    private View frequencyClearButton;

    public PopLayerNativeDataView(Context context) {
        super(context);

        // The view inflates into itself with attachToRoot true, so the layout's views become
        // children of this ScrollView and findViewById can find them.
        LayoutInflater factory = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // When no inflater is returned, nothing is inflated and no listener is set, so the page
        // stays empty and onClick is never called.
        if (factory != null) {
            factory.inflate(R.layout.console_native_data, PopLayerNativeDataView.this, true);

            incrementalDataButton = findViewById(R.id.incremental_data);
            enablePercentDataButton = findViewById(R.id.enable_percent_data);
            popTimesDataButton = findViewById(R.id.pop_times_data);
            mockDataButton = findViewById(R.id.mock_data);
            frequencyDataButton = findViewById(R.id.frequency_data);

            enablePercentClearButton = findViewById(R.id.enable_percent_clear);
            popTimesClearButton = findViewById(R.id.pop_times_clear);
            frequencyClearButton = findViewById(R.id.frequency_clear);

            incrementalDataButton.setOnClickListener(this);
            enablePercentDataButton.setOnClickListener(this);
            popTimesDataButton.setOnClickListener(this);
            mockDataButton.setOnClickListener(this);
            frequencyDataButton.setOnClickListener(this);

            enablePercentClearButton.setOnClickListener(this);
            popTimesClearButton.setOnClickListener(this);
            frequencyClearButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A new dialog and view tree are created on every click, so no text or view from an
        // earlier click carries over into the next dialog.
        AlertDialog dialog = new AlertDialog.Builder(getContext().getApplicationContext(),
            AlertDialog.THEME_HOLO_LIGHT).setTitle("Native Data").create();
        ScrollView scrollView = new ScrollView(dialog.getContext());
        LinearLayout linearLayout = new LinearLayout(dialog.getContext());
        // setPadding takes raw pixels, so the 20-pixel inset is not scaled for screen density.
        linearLayout.setPadding(20, 20, 20, 20);
        TextView view = new TextView(dialog.getContext());
        view.setTextSize(14f);
        // The branches compare the clicked view's id against the layout ids; an id that matches no
        // branch does nothing.
        if (v.getId() == R.id.incremental_data) {
            String pageData = ViewUtil.getStringFromFile(PopIncrementalConfigsFileHelper.instance().getFilePath(2));
            String viewData = ViewUtil.getStringFromFile(PopIncrementalConfigsFileHelper.instance().getFilePath(3));
            // Both sections are shown if either file has text, and StringBuilder appends a null
            // String as the word "null". For example, pageData null and viewData "{}" gives "Page
            // incremental Data::\nnull\n\r\nView incremental Data::\n{}\n\r\n".
            if (!TextUtils.isEmpty(pageData) || !TextUtils.isEmpty(viewData)) {
                StringBuilder dataText = new StringBuilder();
                dataText.append("Page incremental Data::\n");
                dataText.append(pageData);
                dataText.append("\n\r\n");

                dataText.append("View incremental Data::\n");
                dataText.append(viewData);
                dataText.append("\n\r\n");

                view.setText(dataText.toString());
            } else {
                view.setText("Configuration incremental data is null");
            }
            // The text view must be added to the layout, and the layout to the scroll view, before
            // setView so the dialog gets the whole tree at once.
            linearLayout.addView(view);
            scrollView.addView(linearLayout);
            dialog.setView(scrollView);
            // the dialog is built on the application context, so it needs an overlay window type
            if (Build.VERSION.SDK_INT >= 26) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.show();
        } else if (v.getId() == R.id.enable_percent_data) {
            // Uses the same 2 and 3 arguments as the incremental branch, but on this helper's
            // instance, so it reads its own pair of files.
            String pageData = ViewUtil.getStringFromFile(PopMiscInfoFileHelper.instance()
                .getFilePath(2));
            String viewData = ViewUtil.getStringFromFile(PopMiscInfoFileHelper.instance()
                .getFilePath(3));
            if (!TextUtils.isEmpty(pageData) || !TextUtils.isEmpty(viewData)) {
                StringBuilder dataText = new StringBuilder();
                dataText.append("Page Enable Percent Data::\n");
                dataText.append(pageData);
                dataText.append("\n\r\n");

                dataText.append("View Enable Percent Data::\n");
                dataText.append(viewData);
                dataText.append("\n\r\n");

                view.setText(dataText.toString());
            } else {
                view.setText("Configuration enable percent and other data is null");
            }
            linearLayout.addView(view);
            scrollView.addView(linearLayout);
            dialog.setView(scrollView);
            // the dialog is built on the application context, so it needs an overlay window type
            if (Build.VERSION.SDK_INT >= 26) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.show();

        } else if (v.getId() == R.id.pop_times_data) {
            // When the preference map is null, this branch builds no dialog and the click has no
            // visible effect.
            Map dataMap = PopLayerSharedPrererence.getAllData();
            if (dataMap != null) {
                // fastjson writes an empty map as "{}", which is not empty, so the "is null" text
                // appears only when serialization returns an empty string.
                String dataText = JSON.toJSONString(dataMap);
                if (!TextUtils.isEmpty(dataText)) {
                    StringBuilder dataTextSB = new StringBuilder();
                    dataTextSB.append("Pop times Data::\n");
                    dataTextSB.append(dataText);
                    dataTextSB.append("\n\r\n");

                    view.setText(dataTextSB.toString());
                } else {
                    view.setText("Configuration pop times data is null");
                }
                linearLayout.addView(view);
                scrollView.addView(linearLayout);
                dialog.setView(scrollView);
                // the dialog is built on the application context, so it needs an overlay window type
                if (Build.VERSION.SDK_INT >= 26) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                dialog.show();
            }
        } else if (v.getId() == R.id.frequency_data) {
            // Unlike the other file branches, the frequency paths come from two separate helper
            // instances and are resolved through this view's context.
            String pageData = ViewUtil.getStringFromFile(PopFrequencyInfoFileHelper.pageInstance()
                .getFilePath(getContext()));
            String viewData = ViewUtil.getStringFromFile(PopFrequencyInfoFileHelper.viewInstance()
                .getFilePath(getContext()));
            if (!TextUtils.isEmpty(pageData) || !TextUtils.isEmpty(viewData)) {
                StringBuilder dataText = new StringBuilder();
                dataText.append("Page Frequency Data::\n");
                dataText.append(pageData);
                dataText.append("\n\r\n");

                dataText.append("View Frequency Data::\n");
                dataText.append(viewData);
                dataText.append("\n\r\n");

                view.setText(dataText.toString());
            } else {
                view.setText("Configuration frequency data is null");
            }
            linearLayout.addView(view);
            scrollView.addView(linearLayout);
            dialog.setView(scrollView);
            // the dialog is built on the application context, so it needs an overlay window type
            if (Build.VERSION.SDK_INT >= 26) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.show();

        } else if (v.getId() == R.id.mock_data) {
            // Follows the same null-map and serialization rules as the pop-times branch, using the
            // map from PopNativeDataHelper.
            Map dataMap = PopNativeDataHelper.getAllData();
            if (dataMap != null) {
                String dataText = JSON.toJSONString(dataMap);
                if (!TextUtils.isEmpty(dataText)) {
                    StringBuilder dataTextSB = new StringBuilder();
                    dataTextSB.append("Mock Related Data::\n");
                    dataTextSB.append(dataText);
                    dataTextSB.append("\n\r\n");

                    view.setText(dataTextSB.toString());
                } else {
                    view.setText("Configuration pop times data is null");
                }
                linearLayout.addView(view);
                scrollView.addView(linearLayout);
                dialog.setView(scrollView);
                // the dialog is built on the application context, so it needs an overlay window type
                if (Build.VERSION.SDK_INT >= 26) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                dialog.show();
            }
        } else if (v.getId() == R.id.enable_percent_clear) {
            // The matching data button is unclickable only while the clear call runs; if
            // clearAllFiles throws, the re-enable step is skipped and the button stays
            // unclickable.
            enablePercentDataButton.setClickable(false);
            PopMiscInfoFileHelper.instance().clearAllFiles();
            enablePercentDataButton.setClickable(true);
        } else if (v.getId() == R.id.pop_times_clear) {
            popTimesDataButton.setClickable(false);
            // Only pop counts are cleared here, so other entries in the map shown by the pop-times
            // dialog may remain after this call.
            PopLayerSharedPrererence.clearPopCounts();
            popTimesDataButton.setClickable(true);
        } else if (v.getId() == R.id.frequency_clear) {
            frequencyDataButton.setClickable(false);
            // Page frequency data is cleared before view frequency data; if the page clear throws,
            // the view data is left untouched.
            PopFrequencyInfoFileHelper.pageInstance().clearAll(getContext());
            PopFrequencyInfoFileHelper.viewInstance().clearAll(getContext());
            frequencyDataButton.setClickable(true);
        }
    }

    @Override
    public String getTitle() {
        // Returns a fixed title string for the ConsoleView contract; it does not depend on the
        // view's state.
        return "本地数据";
    }

    @Override
    public View getView() {
        // The view supplies itself as its own content, so whatever hosts it shows this ScrollView
        // and its inflated buttons.
        return this;
    }

    /**
     * Makes no use of the given window; all behaviour of this page goes through onClick and the
     * dialogs it creates.
     */
    @Override
    public void attachWindow(Window window) throws Throwable {

    }
}
