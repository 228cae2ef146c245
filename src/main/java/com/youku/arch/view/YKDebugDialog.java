/*
 * A debug dialog with three tabs that shows an error string, item JSON or component JSON in one
 * scrolling text view. The JSON tabs are pretty-printed on a lazily started background
 * HandlerThread. Each result is cached in a text field and posted back through mHandler. mHandler
 * shows it only if the matching tab is still selected. Callers set the data with the setters
 * before show(). onStop() quits the worker thread, and the next JSON tab click starts a new one.
 */
package com.youku.arch.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.R;

public class YKDebugDialog extends Dialog implements View.OnClickListener {


    private View errorTab;
    private View itemDataTab;
    private View componentDataTab;
    private TextView detailText;

    private String errorInfo;
    private JSONObject itemData;
    private JSONObject componentData;


    private String itemDataText;
    private String componentDataText;

    private Handler parseHandler;

    /**
     * Built with no looper argument, so it runs on the thread that constructs the dialog. The what
     * codes are 1 for item data and 2 for component data. A result that arrives after the user has
     * switched tabs is dropped and does not overwrite the text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ((msg.what == 1 && itemDataTab.isSelected())
                    || (msg.what == 2 && componentDataTab.isSelected())) {
                detailText.setText((String) msg.obj);
            }
        }

    };

    public YKDebugDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.debug_info_layout);
        initView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

    }

    private void initView() {
        errorTab = findViewById(R.id.debug_error_info);
        itemDataTab = findViewById(R.id.debug_item_data);
        componentDataTab = findViewById(R.id.debug_component_data);
        detailText = (TextView) findViewById(R.id.debug_detail_info);
        detailText.setMovementMethod(ScrollingMovementMethod.getInstance());

        errorTab.setOnClickListener(this);
        itemDataTab.setOnClickListener(this);
        componentDataTab.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == errorTab) {
            detailText.setText(!TextUtils.isEmpty(errorInfo) ? errorInfo : "no data");
            selectTab(0);
        } else if (v == itemDataTab) {
            // An empty cache, including a formatted result that was itself empty, sends the data
            // back to the worker on every click.
            if (!TextUtils.isEmpty(itemDataText)) {
                detailText.setText(itemDataText);
            } else {
                formatInBackground(itemData, 1);
            }

            // Both this call and mHandler run on the dialog's thread, so the tab is already
            // selected by the time the posted result can be checked.
            selectTab(1);
        } else if (v == componentDataTab) {
            if (!TextUtils.isEmpty(componentDataText)) {
                detailText.setText(componentDataText);
            } else {
                formatInBackground(componentData, 2);
            }

            selectTab(2);
        }
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setItemData(JSONObject itemData) {
        this.itemData = itemData;
    }

    public void setComponentData(JSONObject componentData) {
        this.componentData = componentData;
    }

    @Override
    public void show() {
        // Unlike the error tab click, this shows errorInfo run through JSON.toJSONString, so a
        // plain string appears quoted.
        detailText.setText(errorInfo != null ? JSON.toJSONString(errorInfo) : "no data");
        selectTab(0);
        super.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (parseHandler != null) {
            // Quitting the looper ends the HandlerThread. Clearing the field makes the next
            // formatInBackground call start a fresh thread.
            parseHandler.getLooper().quit();
            parseHandler = null;
        }
    }

    private void selectTab(int position) {
        switch (position) {
            case 0:
                errorTab.setSelected(true);
                itemDataTab.setSelected(false);
                componentDataTab.setSelected(false);
                break;
            case 1:
                errorTab.setSelected(false);
                itemDataTab.setSelected(true);
                componentDataTab.setSelected(false);
                break;
            case 2:
                errorTab.setSelected(false);
                itemDataTab.setSelected(false);
                componentDataTab.setSelected(true);
                break;
        }
    }


    /**
     * Re-indents compact JSON one character at a time, using number as the tab depth. The brace
     * and comma rules do not track quotes, so these characters inside string values are broken
     * onto new lines as well. For example, {"a":[]} becomes "{", newline, tab, "a": [], newline,
     * "}". The '[' rule sees ']' next and keeps the empty array on one line.
     */
    public static String formatJson(String json) {

        StringBuffer result = new StringBuffer();

        int length = json.length();
        int number = 0;
        char key = 0;
        // character handled in the previous iteration
        char previous = '\0';

        for (int i = 0; i < length; i++) {

            key = json.charAt(i);

            if (key == '{') {
                number++;
                result.append(key + "\n");
                result.append(indentOf(number));
            } else if (key == '}') {
                number--;
                result.append("\n");
                result.append(indentOf(number));
                result.append(key);
            } else if (key == ',') {
                result.append(key + "\n");
                result.append(indentOf(number));
            } else if (key == ':') {
                result.append(key + " ");
            } else if (key == '[') {
                number++;
                // Looks one character ahead so that an empty array stays as "[]" instead of
                // getting a line break and indent.
                char last = json.charAt(i + 1);
                if (last == ']') {
                    result.append(key);
                } else {
                    result.append(key + "\n");
                    result.append(indentOf(number));
                }

            } else if (key == ']') {
                number--;
                // Mirrors the lookahead above: a ']' that directly follows '[' is appended with no
                // newline.
                if (previous == '[') {
                    result.append(key);
                } else {
                    result.append("\n" + indentOf(number) + key);
                }

            } else {
                result.append(key);
            }

            previous = key;
        }

        return result.toString();
    }



    private static String indentOf(int number) {
        StringBuffer string = new StringBuffer();
        for (int i = 0; i < number; i++) {
            string.append('\t');
        }
        return string.toString();
    }


    /**
     * All tasks share one HandlerThread, so they run in order. Each task formats its data and
     * later delivers the result through mHandler.
     */
    private void formatInBackground(JSONObject jsonObject, int index) {
        if (parseHandler == null) {
            HandlerThread handlerThread = new HandlerThread("parseInfo");
            handlerThread.start();
            parseHandler = new Handler(handlerThread.getLooper());
        }

        JsonFormatTask task = new JsonFormatTask();
        task.jsonObject = jsonObject;
        task.index = index;
        parseHandler.post(task);
    }

    public class JsonFormatTask implements Runnable {

        public JSONObject jsonObject;
        public int index;

        JsonFormatTask() {
        }

        @Override
        public void run() {
            try {
                // The object is serialized compactly first, then indented. A null object goes
                // through whatever JSON.toJSONString returns for null.
                String messsage = formatJson(JSON.toJSONString(jsonObject));
                // The index selects the cache field for the tab. An index other than 1 or 2 is
                // still sent, but mHandler ignores it.
                switch (index) {
                    case 1:
                        itemDataText = messsage;
                        break;
                    case 2:
                        componentDataText = messsage;
                        break;
                }


                // The message is obtained from mHandler, so it is delivered on the dialog's thread.
                Message msg = mHandler.obtainMessage();
                msg.what = index;
                msg.obj = messsage;
                mHandler.sendMessage(msg);

            } catch (Exception e) {
            }
        }
    }


}
