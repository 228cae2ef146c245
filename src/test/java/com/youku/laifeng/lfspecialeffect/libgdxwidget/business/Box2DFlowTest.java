package com.youku.laifeng.lfspecialeffect.libgdxwidget.business;

import static org.junit.Assert.assertEquals;

import com.youku.laifeng.lfspecialeffect.libgdxwidget.widget.LibGdxFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Falling gift effects: the flow turns a gift count into the gifts the libGDX effect drops. The
 * host has no GL, so the effect view itself is not drawn here; the fragment records what it is
 * handed.
 */
@RunWith(RobolectricTestRunner.class)
public class Box2DFlowTest {

    static class Effects extends LibGdxFragment {
        final List<Float> gifts = Collections.synchronizedList(new ArrayList<Float>());

        @Override
        public void addGift(int giftIndex, float maxSecondCount) {
            gifts.add(maxSecondCount);
        }
    }

    @Test
    public void fewerThanTenGiftsDropNothingAndLargeCountsAreCapped() throws InterruptedException {
        Effects effects = new Effects();
        Box2DFlow flow = new Box2DFlow(effects);
        flow.start();
        flow.addGiftLogic(3, 9);
        flow.addGiftLogic(3, 520);
        for (int i = 0; i < 60 && effects.gifts.size() < 30; i++) {
            Thread.sleep(100);
        }
        flow.stop();
        assertEquals(30, effects.gifts.size());
        assertEquals(5f, effects.gifts.get(0), 0f);
    }

    @Test
    public void aBurstOfLargeGiftsBeyondTheQueueDoesNotThrow() {
        // Not started: every batch stays queued, as behind a slow sender.
        Box2DFlow flow = new Box2DFlow(new Effects());
        for (int i = 0; i < 201; i++) {
            flow.addGiftLogic(3, 520);
        }
    }
}
