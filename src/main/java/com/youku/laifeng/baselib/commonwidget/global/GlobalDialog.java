/*
 * Activity shown as a dialog with a title, a body text and an OK button label, all passed in the
 * starting intent's extras. onCreate sets the layout, copies the extras into fields, and then
 * binds those fields to the views. The cancel button finishes the activity.
 */
package com.youku.laifeng.baselib.commonwidget.global;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youku.laifeng.baselib.R;

public class GlobalDialog extends Activity {
    private TextView titleTv;
    private String title;
    private TextView textContent;
    private String content;

    private OnOkClickListener okListener;
    private String okBtnName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_layout_global_dialog);
        // Must run before initView, which reads the fields it fills. The intent must carry an
        // extras bundle, and a missing key leaves its field null.
        initData();
        initView();
    }

    private void initData() {
        title = getIntent().getExtras().getString("title");
        content = getIntent().getExtras().getString("content");
        okBtnName = getIntent().getExtras().getString("okBtnName");
    }


    private void initView() {
        titleTv = findViewById(R.id.textTitle);
        textContent = findViewById(R.id.textContent);
        titleTv.setText(title);
        textContent.setText(content);
        Button ok = findViewById(R.id.btnSure);
        // A null or empty okBtnName falls back to the fixed default label.
        if (TextUtils.isEmpty(okBtnName)) {
            ok.setText("确定");
        } else {
            ok.setText(okBtnName);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    // the listener declares no callback, so nothing is invoked
                    OnOkClickListener listener = okListener;
                }
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void dismiss() {
        // Skips finish when the activity is already finishing, so repeated cancel taps call it
        // only once.
        if (!isFinishing()) {
            finish();
        }
    }

    public interface OnOkClickListener {
    }
}
