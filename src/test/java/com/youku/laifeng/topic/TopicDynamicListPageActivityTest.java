/*
 * Opens the topic page from view links and checks how it reads them. A link with a topic id starts
 * on the second tab and shows a topic passed to showTopicInfo in its header. A link without the id
 * finishes the page at once. The helper builds each page with create only. The After hook clears
 * the last link kept in shared test state, so one test's link does not carry into the next.
 */
package com.youku.laifeng.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.dynamicpage.R;
import com.youku.laifeng.topic.model.TopicDynamicTopicModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicDynamicListPageActivityTest {

    private TopicDynamicListPageActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The explicit class name sends the view intent straight to this activity, whatever would
        // match the lf scheme otherwise.
        intent.setClassName("com.youku.crazytogether", TopicDynamicListPageActivity.class.getName());
        // created only: onResume reports the page to the tracking service that the start part registers
        return Robolectric.buildActivity(TopicDynamicListPageActivity.class, intent).create().get();
    }

    @After
    public void forgetLastLink() {
        AppTestState.forgetLastLink();
    }

    @Test
    public void topicLinkOpensOnNewestTabAndShowsTheLoadedTopic() {
        TopicDynamicListPageActivity page = open("lf://topic?topicId=7&topicName=abc");
        // Index 1 is the second page of the pager, the tab the test name calls newest.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.lf_topic_dyc_list_pager)).getCurrentItem());

        TopicDynamicTopicModel topic = new TopicDynamicTopicModel();
        topic.topicName = "abc";
        topic.feedNum = "12";
        topic.totalVv = "";
        // Of the two counts only feedNum is filled and totalVv is empty, which is the case the
        // divider check below relies on.
        page.showTopicInfo(topic);
        // The title is the topic name with a leading hash, so abc gives #abc.
        assertEquals("#abc", ((TextView) page.findViewById(R.id.lf_topic_dyc_list_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lf_topic_dyc_list_header).getVisibility());
        // one count empty: the divider between the counts is gone
        assertEquals(View.GONE, page.findViewById(R.id.lf_topic_dyc_header_topic_dyc_splite_line).getVisibility());
    }

    @Test
    public void linkWithoutTopicIdClosesThePage() {
        assertTrue(open("lf://topic?topicName=abc").isFinishing());
    }
}
