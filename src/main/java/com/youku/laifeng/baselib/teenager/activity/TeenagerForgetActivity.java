/*
 * Screen that shows fixed help text and closes when its back view is tapped. onCreate sets the
 * layout, sets the status bar color, builds the text from a string-array resource and wires the
 * back view to finish the activity.
 */
package com.youku.laifeng.baselib.teenager.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.utils.StatusBarUtils;

public class TeenagerForgetActivity extends AppCompatActivity {

    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "6197")) {
            $ipChange.ipc$dispatch("6197", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_forget);
        // Both branches use the same color resource; only the last argument changes with what
        // StatusBarLightMode returns, which is 40 when it returns 0 and 0 otherwise.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }

        TextView tv_content = (TextView) findViewById(R.id.content_one);
        String[] content = getResources().getStringArray(R.array.teenager_forgetpsw);
        StringBuilder stringBuilder = new StringBuilder();
        // The array items are joined with no separator, so any spacing or line breaks must already
        // be part of each item, and an empty array leaves the text empty.
        for (int i = 0; i < content.length; i++) {
            stringBuilder.append(content[i]);
        }
        tv_content.setText(stringBuilder.toString());

        findViewById(R.id.lf_iv_back).setOnClickListener(new View.OnClickListener() {
            private transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "5936")) {
                    $ipChange.ipc$dispatch("5936", new Object[]{this, v});
                    return;
                }

                // Finishing closes only this activity and adds no result.
                finish();
            }
        });
    }
}
