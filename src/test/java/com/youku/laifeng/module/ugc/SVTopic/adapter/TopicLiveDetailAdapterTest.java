/*
 * Tests how TopicLiveDetailAdapter.addData adds a next page of rooms. page builds a
 * LiveTopicListModel whose rooms have only a link. The test adds a first page of two rooms, then a
 * page of three whose first link repeats, and checks both the item count and the exact
 * notifications an observer receives.
 */
package com.youku.laifeng.module.ugc.SVTopic.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.youku.laifeng.module.ugc.SVTopic.model.LiveTopicListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rooms of a live topic: a next page adds its rooms after the ones shown. */
@RunWith(RobolectricTestRunner.class)
public class TopicLiveDetailAdapterTest {

    private static LiveTopicListModel page(String... links) {
        LiveTopicListModel model = new LiveTopicListModel();
        model.content = new ArrayList<>();
        for (String link : links) {
            LiveTopicListModel.LiveModel room = new LiveTopicListModel.LiveModel();
            room.link = link;
            model.content.add(room);
        }
        return model;
    }

    @Test
    public void aNextPageIsInsertedBeforeTheFooter() {
        TopicLiveDetailAdapter adapter = new TopicLiveDetailAdapter();
        // The first page is added before the observer is registered, so its notifications are not
        // recorded.
        adapter.addData(page("lf://room/1", "lf://room/2"));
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

        adapter.addData(page("lf://room/2", "lf://room/3", "lf://room/4"));

        // Five items: four rooms plus the footer.
        assertEquals(5, adapter.getItemCount());
        // Exactly one notification: 2 items inserted at position 2. They go after rooms 1 and 2
        // and before the footer, which moves from 2 to 4, and no change notification is sent.
        assertEquals("[inserted 2+2]", told.toString());
    }
}
