/*
 * Shows one piece of request data as a detail page. bindViews reads the "info" string extra and
 * shows it formatted by MtopFormatter, or a centered placeholder when it is empty. A long press on
 * the text copies the raw, unformatted string to the clipboard.
 */
package com.youku.laifeng.debugkits.ui.mtop;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.format.MtopFormatter;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;

public class ShowInfoActivity extends GarbetoDebugKitsBaseActivity {

    private static transient IpChange $ipChange;

    @Override
    public int getLayoutId() {
        if (AndroidInstantRuntime.support($ipChange,"51375")) {
            return (Integer) $ipChange.ipc$dispatch("51375", new Object[]{this});
        }
        return R.layout.lf_debugkits_show_info_layout;
    }

    @Override
    public void bindViews() {
        if (AndroidInstantRuntime.support($ipChange,"51387")) {
            $ipChange.ipc$dispatch("51387", new Object[]{this});
            return;
        }
        String data = getIntent().getStringExtra("info");
        TextView tv = (TextView) findViewById(R.id.lf_debugkits_show_info_detail);
        if (TextUtils.isEmpty(data)) {
            tv.setText("数据在传递中丢失了/(ㄒoㄒ)/~~");
            tv.setGravity(Gravity.CENTER);
        } else {
            // Two trailing newlines add blank space below the last line of the formatted text.
            tv.setText(MtopFormatter.format(data) + "\n\n");
        }
        // The tag keeps the original extra, not the formatted text, so a long press copies exactly
        // what was passed in, including an empty or null value.
        tv.setTag(data);
        tv.setOnLongClickListener(copyListener);
    }

    @Override
    public void initData2() {
        if (AndroidInstantRuntime.support($ipChange,"51391")) {
            $ipChange.ipc$dispatch("51391", new Object[]{this});
            return;
        }
    }

    @Override
    public String getPageTitle() {
        if (AndroidInstantRuntime.support($ipChange,"51373")) {
            return (String) $ipChange.ipc$dispatch("51373", new Object[]{this});
        }
        return "数据详情";
    }

    /**
     * Field initializers run when the activity is constructed, so this listener already exists
     * when bindViews attaches it. Returning true consumes the long press.
     */
    private View.OnLongClickListener copyListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (AndroidInstantRuntime.support($ipChange,"51317")) {
                return (Boolean) $ipChange.ipc$dispatch("51317", new Object[]{this, view});
            }
            String tag = (String) view.getTag();
            UIUtil.copyToClipboard(mContext, tag);
            return true;
        }
    };

}
