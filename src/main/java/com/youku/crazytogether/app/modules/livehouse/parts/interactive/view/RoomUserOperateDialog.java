/*
 * Shows a list of user operations in a centered, cancelable AlertDialog and reports on the
 * EventBus whether the dialog is visible. The caller supplies and owns the adapter. show builds a
 * new dialog on every call, sizes it to the screen width minus 72dp, and posts a
 * RoomUserOperateDialogEvent with true. The dismiss listener posts the same event with false.
 * dismiss and getAdapter let UserOperateUtil's callers close the dialog and reach its adapter.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.util.UserOperateUtil;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.utils.Utils;

import de.greenrobot.event.EventBus;

public class RoomUserOperateDialog implements UserOperateUtil.IUserOperateDialog {

    private Context        mContext;
    private AlertDialog    mDialog;
    private BaseListAdapter mBaseAdapter;

    public RoomUserOperateDialog(Context context, BaseListAdapter adapter) {
        mContext = context;
        mBaseAdapter = adapter;
    }

    @Override
    public void show() {
        // The content view is inflated without a parent and only attached later through
        // setContentView, which runs after show.
        View view = LayoutInflater.from(mContext).inflate(R.layout.lf_channel_managment_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.listView_id);
        listView.setAdapter(mBaseAdapter);

        // 设置dialog属性
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
        // The context must be an Activity, or this cast throws. The width is read after show so
        // that the dialog window already holds its attributes.
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = display.getWidth()-Utils.DpToPx(72.0F); //宽度为屏幕宽度减去72dp
        mDialog.getWindow().setAttributes(lp);
        mDialog.setContentView(view);

        // 通知操作弹窗显示状态改变
        EventBus.getDefault().post(new LiveRoomEvents.RoomUserOperateDialogEvent(true));
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 通知操作弹窗显示状态改变
                EventBus.getDefault().post(new LiveRoomEvents.RoomUserOperateDialogEvent(false));
            }
        });
    }

    @Override
    public void dismiss() {
        // Works only after show has run, since mDialog is created there. Dismissing fires the
        // listener set in show, which posts the event with false.
        mDialog.dismiss();
    }

    @Override
    public BaseListAdapter<UserOperateUtil.Operation> getAdapter() {
        return mBaseAdapter;
    }

}
