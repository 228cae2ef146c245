/*
 * A long press on any grid item opens ShowOperateBodyDialog for the single entry given at
 * construction, not for the tapped position. Entries whose datasource is 17 get no dialog. The
 * press is reported as consumed either way.
 */
package com.youku.laifeng.fanswall.fansWallShow.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.youku.laifeng.ugc.model.BaseFansWallInfo;
import com.youku.laifeng.ugc.util.ShowOperateBodyDialog;

public class FansWallSignalGridViewLongClickUtil implements AdapterView.OnItemLongClickListener {

    private Context context;
    private BaseFansWallInfo baseFansWallInfo;

    public FansWallSignalGridViewLongClickUtil(Context context, BaseFansWallInfo baseFansWallInfo) {
        this.context = context;
        this.baseFansWallInfo = baseFansWallInfo;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if(baseFansWallInfo.getDatasource() != 17)
        {
            new ShowOperateBodyDialog(context, baseFansWallInfo).show();
        }
        // Returning true marks the long press as handled even when no dialog was shown.
        return true;
    }

}
