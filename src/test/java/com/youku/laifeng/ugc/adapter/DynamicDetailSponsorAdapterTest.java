package com.youku.laifeng.ugc.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.model.Sponsor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A post's sponsor list: a row is bound again for a sponsor who has no avatar. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailSponsorAdapterTest {

    private static Sponsor sponsor(String uid, String nick, String avatar) {
        Sponsor s = new Sponsor();
        s.uid = uid;
        s.nn = nick;
        s.q = 1;
        s.furl = avatar;
        return s;
    }

    @Test
    public void aRowShownAgainForASponsorWithoutAvatarShowsThatSponsor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        List<Sponsor> sponsors = new ArrayList<>();
        sponsors.add(sponsor("1", "first", "http://127.0.0.1/1.png"));
        // a sponsor without a picture (the page adds one for the user when the user has none)
        sponsors.add(sponsor("2", "second", null));
        DynamicDetailSponsorAdapter adapter = new DynamicDetailSponsorAdapter(sponsors, activity, "f1", list, false);

        View row = adapter.getView(0, null, list);
        // the list scrolls: the same row is bound to the second sponsor
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("second", ((TextView) row.findViewById(R.id.dynamic_like_name_tv)).getText().toString());
    }
}
