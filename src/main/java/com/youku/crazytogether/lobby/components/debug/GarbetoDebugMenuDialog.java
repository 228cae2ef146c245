/*
 * Shows a cancelable bottom-sheet menu of debug actions and hands two of them to a caller-supplied
 * DebugMenuListener. onCreate inflates the menu and routes its four buttons to onClick. onClick
 * needs setListener to have been called first. It forwards the live-room and QR-code choices to
 * the listener and opens a lazily created DebugInfoDialog for the app-info choice. Whenever its
 * body runs, it ends by dismissing the menu.
 */
package com.youku.crazytogether.lobby.components.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

public class GarbetoDebugMenuDialog extends LFBottomSheetDialog
        implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private DebugMenuListener listener;
    /**
     * Kept from the constructor and cast to Activity for the listener calls. The live-room and
     * QR-code buttons therefore need an Activity context; any other Context fails the cast.
     */
    private Context context;
    /**
     * Created on the first app-info click and reused after that. Its text and the clipboard copy
     * it makes reflect the values at that first creation.
     */
    private DebugInfoDialog infoDialog;
    public GarbetoDebugMenuDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23319")) {
            ipChange.ipc$dispatch("23319", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_dialog_debug_menu_view);
        this.findViewById(R.id.lf_debug_dialog_info_live_room).setOnClickListener(this);
        this.findViewById(R.id.lf_debug_dialog_qrcode).setOnClickListener(this);
        this.findViewById(R.id.lf_debug_dialog_show_app_info).setOnClickListener(this);
        this.findViewById(R.id.lf_debug_dialog_dismiss).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initDefaultWidthAndHeight();
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23320")) {
            ipChange.ipc$dispatch("23320", new Object[]{this, v});
            return;
        }
        // Without a listener, every button, app info included, only shows a toast and closes the
        // menu.
        if (listener == null) {
            ToastUtil.showCenterToast(getContext(),"请设置监听事件~");
            dismiss();
            return;
        }

        int id = v.getId();
        if (id == R.id.lf_debug_dialog_info_live_room) {
            listener.openLiveRoom((Activity) context);
        } else if (id == R.id.lf_debug_dialog_qrcode) {
            listener.openQrCode((Activity) context);
        } else if (id == R.id.lf_debug_dialog_show_app_info) {
            // 显示信息对话框
            showDebugInfo();
        }
        // The dismiss button has no branch of its own and reaches this line like the others.
        dismiss();
    }

    private void showDebugInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23321")) {
            ipChange.ipc$dispatch("23321", new Object[]{this});
            return;
        }
        if (infoDialog == null) {
            infoDialog = new DebugInfoDialog(context);
        }
        DialogUtil.showDialog(infoDialog);
    }

    public void setListener(DebugMenuListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23322")) {
            ipChange.ipc$dispatch("23322", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public static interface DebugMenuListener {
        void openLiveRoom(Activity activity);
        void openQrCode(Activity activity);
    }
}
