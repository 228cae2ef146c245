/*
 * Static factories for LinearLayoutManager; the two shortcuts fix the orientation and never
 * reverse the layout.
 */
package com.youku.live.laifengcontainer.wkit.component.common.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class RecyclerHelper {

    /**
     * dire is passed on as the orientation, VERTICAL or HORIZONTAL, and reverse lays items out
     * from the end.
     */
    public static LinearLayoutManager createLayoutManager(int dire, Context context, boolean reverse){
        return new LinearLayoutManager(context, dire, reverse);
    }

    public static LinearLayoutManager getVerticalLayout(Context context) {
        return createLayoutManager(LinearLayoutManager.VERTICAL,context,false);
    }

    public static LinearLayoutManager getHorizontalLayout(Context context) {
        return createLayoutManager(LinearLayoutManager.HORIZONTAL,context,false);
    }



}
