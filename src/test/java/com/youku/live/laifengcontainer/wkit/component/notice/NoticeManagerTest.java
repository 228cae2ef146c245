/*
 * Two tests drive a NoticeManager over a bare FrameLayout inside the room activity. The first adds
 * one big-gift notice whose gift id is not in the gift cache and expects exactly one child view.
 * The second adds two noble-barrage notices back to back and waits until the first notice's sender
 * icon has a drawable. Each test releases the manager at the end.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.laifengcontainer.R;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Room notices: a queued notice is shown in the notice container. */
@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {

    @Test
    public void aBigGiftNoticeForAGiftNotYetInTheGiftCacheIsShown() {
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        FrameLayout container = new FrameLayout(room);
        NoticeManager notices = new NoticeManager(container);
        NoticeBean bigGift = new NoticeBean(NoticeBean.TYPE_SEND_BIG_GIFT);
        bigGift.duration = 4;
        bigGift.extra = new HashMap<>();
        // The notice's room is "222", while currentRoomId is "12345", the activity's own room;
        // every value in extra is a string.
        bigGift.extra.put("roomId", "222");
        bigGift.extra.put("isActor", "false");
        // The test's name says gift id "999999" is not yet in the gift cache; the notice must
        // still be shown.
        bigGift.extra.put("giftId", "999999");
        bigGift.extra.put("currentRoomId", "12345");

        notices.addNotice(bigGift);

        // The count is checked directly after addNotice, so the notice view must be added within
        // that call.
        assertEquals(1, container.getChildCount());
        notices.release();
    }

    /** Two noble barrages come in one push: the first, shown while the second waits, shows its own sender's face. */
    @Test
    public void aNobleBarrageShowsItsOwnSendersFaceWhenAnotherIsQueuedBehindIt() throws Exception {
        GarbetoLiveActivity room = Robolectric.buildActivity(GarbetoLiveActivity.class,
                new Intent().putExtra("intent.room.id", "12345")).setup().get();
        FrameLayout container = new FrameLayout(room);
        NoticeManager notices = new NoticeManager(container);
        NoticeBean first = new NoticeBean(NoticeBean.TYPE_NOBLE_GLOBE_BARRAGE);
        first.message = NobleGlobeBarrageView.getSpanString("Ann", "hi", "drawable://" + R.drawable.lf_hang_up_opening);
        // the second sender has no face
        NoticeBean second = new NoticeBean(NoticeBean.TYPE_NOBLE_GLOBE_BARRAGE);
        second.message = NobleGlobeBarrageView.getSpanString("Bo", "yo", null);

        notices.addNotice(first);
        notices.addNotice(second);

        // Child 0 is the first notice's view; the second notice is still waiting in the queue.
        ImageView face = container.getChildAt(0).findViewById(R.id.iv_noble_barrage_icon);
        // waitUntil polls until the icon has a drawable, which may be set after addNotice returns;
        // the assertion then confirms it.
        LocalGateway.waitUntil(() -> face.getDrawable() != null);
        assertNotNull(face.getDrawable());
        notices.release();
    }
}
