/*
 * Checks that a noble barrage notice shows its own sender's face even after a second barrage, with
 * a null face, was formatted in between. Both messages are built with
 * NobleGlobeBarrageView.getSpanString, and only the first is shown in a view.
 */
package com.youku.laifeng.module.room.livehouse.notice;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ImageView;

import com.youku.laifeng.module.room.R;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The room's noble barrage notice shows its sender's face. */
@RunWith(RobolectricTestRunner.class)
public class NobleGlobeBarrageViewTest {

    @Test
    public void aNobleBarrageBuiltAfterAnotherWasFormattedShowsItsOwnSendersFace() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeBean first = new NoticeBean(NoticeBean.TYPE_NOBLE_GLOBE_BARRAGE);
        first.message = NobleGlobeBarrageView.getSpanString("Ann", "hi", "drawable://" + R.drawable.lf_hang_up_opening);
        // a second barrage, whose sender has no face, comes in before the first is shown
        NoticeBean second = new NoticeBean(NoticeBean.TYPE_NOBLE_GLOBE_BARRAGE);
        second.message = NobleGlobeBarrageView.getSpanString("Bo", "yo", null);

        ImageView face = new NobleGlobeBarrageView(host, first).findViewById(R.id.iv_noble_barrage_icon);
        // The face loads asynchronously, so this polls until the ImageView has a drawable.
        LocalGateway.waitUntil(() -> face.getDrawable() != null);
        assertNotNull(face.getDrawable());
    }
}
