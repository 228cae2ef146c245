/*
 * Shows a caller-supplied list adapter in a dialog at the bottom of the screen, stretched to the
 * display width. The constructor only stores the adapter and activity. Each show builds a new
 * AlertDialog, and dismiss closes the one built by the most recent show, so show must run before
 * dismiss.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;

public class OperateBottomDialog  {

    private AlertDialog mDialog;
    private ListView mListView;
    private Activity mContext;

    private BaseListAdapter mBaseAdapter;

    public OperateBottomDialog(BaseListAdapter adapter,Activity context) {
        this.mContext = context;
        this.mBaseAdapter = adapter;
    }

    public void show() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.lf_operate_pupu_layout, null);
        mListView = (ListView) contentView.findViewById(R.id.listView_id);
        mListView.setAdapter(mBaseAdapter);
        mDialog = new AlertDialog.Builder(mContext).create();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.lf_fans_wall_operate_anim);
        // The dialog closes on a tap outside it as well as on back.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.show();
        // The width is changed through the window attributes after show has run, and the list view
        // is set as content only after that.
        WindowManager windowManager = mContext.getWindowManager();

        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // getWidth on the default display gives its full width in pixels, so the dialog spans edge
        // to edge.
        lp.width = display.getWidth();
        mDialog.getWindow().setAttributes(lp);

        mDialog.setContentView(contentView);
    }

    public BaseListAdapter getAdapter(){
        return mBaseAdapter;
    }

    public void dismiss(){
        mDialog.dismiss();
    }


}
