/*
 * Tests how the sponsor ranking takes in the current user's own sponsorship. The return value
 * tells whether the user was added as a new entry. In both cases the list stays ordered by amount,
 * largest first.
 */
package com.youku.laifeng.ugc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.ugc.model.Sponsor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FanWallShowUtilTest {

    private static Sponsor sponsor(String uid, long q) {
        Sponsor s = new Sponsor();
        s.uid = uid;
        s.q = q;
        return s;
    }

    @Test
    public void ownSponsorshipGoesIntoTheTopListByAmount() {
        List<Sponsor> top = new ArrayList<>();
        top.add(sponsor("1", 50));
        top.add(sponsor("2", 20));
        BeanUserInfo me = new BeanUserInfo("3", "me", "", "1");

        // a new sponsor goes before the first smaller amount
        assertTrue(FanWallShowUtil.insertSortSponsorList(top, me, 30));
        // 30 falls between 50 and 20, so the new entry lands at index 1, giving 50, 30, 20.
        assertEquals("3", top.get(1).uid);
        // a known sponsor adds to the amount and the list is sorted again
        assertFalse(FanWallShowUtil.insertSortSponsorList(top, me, 30));
        assertEquals(3, top.size());
        // 30 plus 30 gives 60, which passes 50, so sorting again moves uid 3 to the front while
        // the size stays three.
        assertEquals("3", top.get(0).uid);
        assertEquals(60, top.get(0).q);
    }
}
