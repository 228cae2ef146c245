/*
 * Shows a list adapter as a full-width sheet at the bottom of the screen with a cancel row. The
 * sheet closes on cancel, on an outside tap, on back, or when setClicked reports that an operation
 * was chosen. Each showDialog call builds a new dialog from the layout, while the adapter given to
 * the constructor is reused.
 */
package com.youku.laifeng.usercard.live.portrait.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.usercard.R;

public class NewUserCardOperateDialog implements UserCardOperateUtil.OperationDialog {
    private BaseListAdapter mBaseAdapter;

    private AlertDialog mDialog;

    private Activity mContext;

    private ListView mListView;

    private TextView mTextViewCancel;

    public NewUserCardOperateDialog(BaseListAdapter baseAdapter,Activity context) {
        mContext = context;
        mBaseAdapter = baseAdapter;
    }

    /**
     * Each call inflates a new view and creates a new AlertDialog in mDialog; a dialog already on
     * screen is not dismissed here.
     */
    private void show() {


        View contentView= LayoutInflater.from(mContext).inflate(R.layout.lf_user_card_operate_pupu_layout_,null);
        mListView = (ListView) contentView.findViewById(R.id.lf_user_card_listView_id);
        mTextViewCancel = (TextView)contentView.findViewById(R.id.lf_user_card_cancel_action);

        mListView.setAdapter(mBaseAdapter);

        mDialog = new AlertDialog.Builder(mContext).create();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //设置窗口在底部
        window.setWindowAnimations(R.style.lf_user_card_fans_wall_operate_anim);//底部弹出动画
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // The display width is written into the window attributes after show(), which makes the
        // sheet span the screen; the content view is set after that and replaces the builder's
        // default content.
        mDialog.show();

        //获取屏幕宽度
        WindowManager windowManager = mContext.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = display.getWidth();  //设置宽度,显示全屏
        mDialog.getWindow().setAttributes(lp);

        mDialog.setContentView(contentView);

        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }

    @Override
    public void showDialog() {
        //显示Dialog
        show();
    }

    /**
     * A tap on an operation closes the open sheet; a sub-menu is shown in a new one.
     */
    @Override
    public void setClicked(boolean clicked) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Assumes showDialog ran first, since mDialog is only created there.
     */
    public void dismissDialog() {
        //隐藏Dialog
        mDialog.dismiss();
    }
}
