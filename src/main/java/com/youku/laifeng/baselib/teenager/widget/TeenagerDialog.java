/*
 * Full-screen bottom sheet dialog that shows text from a resource array and offers two tap
 * targets. onCreate joins the array into the content TextView. onClick either starts
 * TeenagerGuideActivity or sends a confirm-click UTEntity through the IUTService found by
 * ServiceLocator, and every click this handler receives ends by dismissing the dialog.
 */
package com.youku.laifeng.baselib.teenager.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.teenager.activity.TeenagerGuideActivity;
import com.youku.laifeng.baselib.ut.page.UTPageHome;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

import java.util.HashMap;

public class TeenagerDialog extends LFBottomSheetDialog implements View.OnClickListener {
    private static transient IpChange $ipChange;

    private Context mContext;

    public TeenagerDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "6033")) {
            $ipChange.ipc$dispatch("6033", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        // The layout has to be set before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.lf_dialog_teenager);
        setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.lf_rl_open_teenager).setOnClickListener(this);
        findViewById(R.id.lf_bt_teenager_sure).setOnClickListener(this);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        // The array items are appended back to back with no separator, so any spacing or line
        // breaks must already be inside the resource strings.
        String[] content = mContext.getResources().getStringArray(R.array.lf_dialog_teenager_content);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < content.length; i++) {
            stringBuilder.append(content[i]);
        }
        tvContent.setText(stringBuilder.toString());
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "6035")) {
            $ipChange.ipc$dispatch("6035", new Object[]{this, v});
            return;
        }
        // Whichever branch runs, dismiss is called afterwards, so opening the guide page also
        // closes the dialog.
        if (v.getId() == R.id.lf_rl_open_teenager) {
            //打开青少年模式引导页
            Intent intent = new Intent(mContext, TeenagerGuideActivity.class);
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.lf_bt_teenager_sure) {
            //点击确认按钮，上报埋点
            try {
                HashMap<String, String> properties = new HashMap();
                UTEntity entity = UTPageHome.TeenagerWindow.getInstance().getTeenagerDialogConfirmClickEntity(properties);
                if (ServiceLocator.getService(IUTService.class) != null) {
                    ServiceLocator.getService(IUTService.class).send(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }
}
