package com.youku.laifeng.module.roomwidgets.multilive.interact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.baselib.commonwidget.ptr.LfPtrWebView;
import com.youku.laifeng.module.room.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The multi-anchor room's rank list (the top bar's more menu opens it with the room id as its tag): it opens the
 * room's rank page in its web view.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLiveRankListTest {

    @Test
    public void theRankListOpensTheRoomsRankPage() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new InteractRankListFragment().show(room.getSupportFragmentManager(), "1001");
        shadowOf(Looper.getMainLooper()).idle();
        InteractRankListFragment list = (InteractRankListFragment) room.getSupportFragmentManager().findFragmentByTag("1001");
        LfPtrWebView page = (LfPtrWebView) list.getView().findViewById(R.id.lf_rw_ptrwebview_interactRankList);
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().endsWith("/livehouse/1001/rank"));
        list.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
