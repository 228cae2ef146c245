/*
 * Long-press handler for a fans-wall grid. It opens the operation dialog for the post it was built
 * with, whichever item was pressed.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.youku.laifeng.ugc.model.BaseFansWallInfo;
import com.youku.laifeng.ugc.widget.ShowOperateBodyDialog;

public class FansWallSignalGridViewLongClickUtil implements AdapterView.OnItemLongClickListener {

    private Context context;
    private BaseFansWallInfo baseFansWallInfo;

    public FansWallSignalGridViewLongClickUtil(Context context, BaseFansWallInfo baseFansWallInfo) {
        this.context = context;
        this.baseFansWallInfo = baseFansWallInfo;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Posts whose data source is 17 get no dialog, but the press is still consumed.
        if (baseFansWallInfo.getDatasource() != 17) {
            ShowOperateBodyDialog showOperateBodyDialog = new ShowOperateBodyDialog(context, baseFansWallInfo);
            showOperateBodyDialog.show();
        }
        // Returning true keeps a normal click from firing after the long press.
        return true;
    }
}
