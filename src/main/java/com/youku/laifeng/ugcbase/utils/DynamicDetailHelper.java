package com.youku.laifeng.ugcbase.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * Opens a dynamic's detail page with the dynamic under "obj". Coming from "watch more comments",
 * the page opens on its comments (message type 5). The page is reached by its action, as the
 * other openers of the detail reach it.
 */
public class DynamicDetailHelper {

    public static final String ACTION_DYNAMIC_DETAIL = "com.youku.crazytogether.app.modules.ugc.activity.DynamicWallDetailV2ActivityNew";

    private static final DynamicDetailHelper INSTANCE = new DynamicDetailHelper();

    private Context appContext;

    public static DynamicDetailHelper getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context, used when a detail is opened without one. */
    public void prepare(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public void enterDetail(Context context, Parcelable dynamic, EnterDynamicDetailWay way) {
        Context from = context != null ? context : appContext;
        if (from == null || dynamic == null) {
            return;
        }
        Intent intent = new Intent(ACTION_DYNAMIC_DETAIL);
        intent.setPackage(from.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("obj", dynamic);
        bundle.putInt("dynamic_message_type", way == EnterDynamicDetailWay.ClickWatchMoreComment ? 5 : -1);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }
}
