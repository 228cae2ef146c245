package com.youku.live.laifengcontainer.wkit.component.notice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.FrameLayout;

import com.youku.live.laifengcontainer.GarbetoLiveActivity;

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
        bigGift.extra.put("roomId", "222");
        bigGift.extra.put("isActor", "false");
        bigGift.extra.put("giftId", "999999");
        bigGift.extra.put("currentRoomId", "12345");

        notices.addNotice(bigGift);

        assertEquals(1, container.getChildCount());
        notices.release();
    }
}
