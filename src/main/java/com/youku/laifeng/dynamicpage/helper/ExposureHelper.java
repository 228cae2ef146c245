/*
 * Walks the RecyclerView's attached children and maps each one to its adapter position and feed.
 * It sends one UT exposure event per feed found. Without a list, a DynamicFeedAdapter or a
 * registered IUTService, it returns without sending anything.
 */
package com.youku.laifeng.dynamicpage.helper;

import android.support.v7.widget.RecyclerView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageDynamic;
import com.youku.laifeng.dynamicitem.model.DynamicsItemModel;
import com.youku.laifeng.dynamicpage.adapter.DynamicFeedAdapter;
import com.youku.laifeng.lib.diff.service.ut.IUTService;

import java.util.HashMap;

/**
 * Reports the feeds that a dynamics list shows on screen, each as an exposure event of the
 * current dynamics page with its feed id and position.
 */
public class ExposureHelper {

    private static final int EVENT_EXPOSURE = 2201;

    public static void checkExposure(RecyclerView recyclerView) {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof DynamicFeedAdapter)) {
            return;
        }
        DynamicFeedAdapter adapter = (DynamicFeedAdapter) recyclerView.getAdapter();
        IUTService service = ServiceLocator.getService(IUTService.class);
        if (service == null) {
            return;
        }
        // Only attached children count, including partly shown ones, so every call reports those
        // rows again.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
            // A row for which getFeedAt returns null is skipped.
            DynamicsItemModel model = adapter.getFeedAt(position);
            if (model == null) {
                continue;
            }
            HashMap<String, String> attr = new HashMap<>();
            // A null feedId is sent as an empty string, so every event carries the key.
            attr.put("feedid", model.feedId == null ? "" : model.feedId);
            attr.put("position", String.valueOf(position));
            service.send(UTPageDynamic.getInstance().getDynamicDetailEntity(EVENT_EXPOSURE, attr, position));
        }
    }
}
