package com.youku.laifeng.ugcpub.musiclib.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The music library's track lists load their next page: the RecyclerView hears of the new tracks as rows added below the first page. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibAdapterTest {

    private static List<MusicBean> tracks(String... names) {
        List<MusicBean> list = new ArrayList<>();
        for (String name : names) {
            MusicBean music = new MusicBean();
            music.name = name;
            music.state = 103;
            list.add(music);
        }
        return list;
    }

    /** What the adapter tells its list from now on. */
    private static List<String> told(RecyclerView.Adapter<?> adapter) {
        final List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                told.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("inserted " + positionStart + "+" + itemCount);
            }
        });
        return told;
    }

    @Test
    public void theNextPageOfTracksIsAddedBelowTheFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new GridLayoutManager(host, 4));
        MusicLibAdapter adapter = new MusicLibAdapter(host, list, null);
        list.setAdapter(adapter);
        host.setContentView(list);
        adapter.addMusicBeans(tracks("Rain", "Wind"));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> told = told(adapter);
        adapter.addMusicBeans(tracks("Snow", "Sun"));
        shadowOf(Looper.getMainLooper()).idle();

        // the list hears of two rows added after the tab row and the first two tracks, not of changes to rows it never had
        assertEquals(Arrays.asList("inserted 3+2"), told);
    }

    @Test
    public void aSecondPageOfTheCommonTrackListIsAddedBelowTheFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        MusicCommonLibAdapter adapter = new MusicCommonLibAdapter(host);
        list.setAdapter(adapter);
        host.setContentView(list);
        adapter.addMusic(tracks("Rain", "Wind"));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> told = told(adapter);
        adapter.addMusic(tracks("Snow", "Sun"));
        shadowOf(Looper.getMainLooper()).idle();

        // the list hears of two rows added after the first two tracks, not of changes to rows it never had
        assertEquals(Arrays.asList("inserted 2+2"), told);
    }
}
