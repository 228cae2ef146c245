/*
 * Builds a centered, full-width dialog that lists six labeled values taken from UserInfo, UTAgent
 * and GarbetoInvoker.channelHelper(), one per line. The same text is also copied to the system
 * clipboard. The constructor builds the content and wires the confirm text. onCreate then sizes
 * the window, and a click on the confirm text dismisses the dialog. onCreate, initView and onClick
 * each first offer the call to the IpChange dispatcher under their own key, and skip their own
 * body when the runtime reports support.
 */
package com.youku.crazytogether.lobby.components.debug;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;

public class DebugInfoDialog extends Dialog implements View.OnClickListener {
    /**
     * Checked at the start of each method. When AndroidInstantRuntime reports support for the
     * method's key, the receiver and arguments go to ipc$dispatch and the body below does not run.
     */
    private static transient IpChange $ipChange;

    public DebugInfoDialog(@NonNull Context context) {
        super(context, R.style.lf_dialogs_style);
        // The content is built in the constructor, before show() leads to onCreate. So the
        // clipboard is written when the dialog object is created, not when it is shown.
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23316")) {
            ipChange.ipc$dispatch("23316", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
        // setAttributes pushes the edited parameters back to the window; the width and height
        // changes above take effect through this call.
        window.setAttributes(lp);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23317")) {
            ipChange.ipc$dispatch("23317", new Object[]{this});
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lf_dialog_show_debug_info,null);
        TextView tvContent = (TextView) view.findViewById(R.id.lf_dialog_debug_info_show) ;
        StringBuilder sb = new StringBuilder();
        // Values are appended as returned, so a null from any getter appears as the text null. The
        // last line has no trailing newline.
        sb.append("用户昵称:").append(UserInfo.getInstance().getNickName()).append("\n")
          .append("UTDID:").append(UTAgent.getUtdid(getContext())).append("\n")
          .append("用户ID:").append(UserInfo.getInstance().getYtid()).append("\n")
          .append("渠道号:").append(GarbetoInvoker.channelHelper().getTtid()).append("\n")
          .append("CPS:").append(GarbetoInvoker.channelHelper().getPid()).append("\n")
          .append("构建号:").append(GarbetoInvoker.channelHelper().getMtlBuildId());

        // The same string goes to the primary clip and to the text view, so the copied text always
        // matches what is displayed.
        ClipboardManager cm = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", sb.toString());
        cm.setPrimaryClip(mClipData);
        tvContent.setText(sb.toString());

        TextView confirm = (TextView) view.findViewById(R.id.lf_dialog_debug_info_confirm);
        confirm.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23318")) {
            ipChange.ipc$dispatch("23318", new Object[]{this, v});
            return;
        }
        dismiss();
    }

}
