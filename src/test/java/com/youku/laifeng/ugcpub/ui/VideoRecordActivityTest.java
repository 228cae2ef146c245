/*
 * Drives the video recorder page under Robolectric, with AppContext set up from the Robolectric
 * application at the start of each test. One test checks the page's state right after creation and
 * the default pick and cut limits held by FunctionConfigManager. Another follows a record link
 * from a plain page, builds the recorder from the intent that link started, and checks that the
 * topic reaches the preview intent. A third opens the preview with no video. The teardown calls
 * AppTestState.forgetLastLink after every test.
 */
package com.youku.laifeng.ugcpub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.model.FunctionConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {

    /**
     * Runs after each test, so link state left by the link test does not reach the next test.
     */
    @After
    public void forgetLastLink() {
        AppTestState.forgetLastLink();
    }

    @Test
    public void recorderOpensWithTheDefaultPickAndCutLimits() {
        // as the Application does at start
        AppContext.init(RuntimeEnvironment.getApplication());
        // Only create() is run, not setup(), so the page goes through onCreate without being
        // started or resumed; that is enough to look up its views.
        VideoRecordActivity page = Robolectric.buildActivity(VideoRecordActivity.class).create().get();
        assertNotNull(page.findViewById(R.id.recordView));
        // The stop button stays hidden while nothing is recording.
        assertEquals(View.GONE, page.findViewById(R.id.imageViewStopRecord).getVisibility());
        // no limits from the server: a pick of up to 5 minutes, a cut of up to 60 seconds, both at least 3 seconds
        assertEquals(5 * 60 * 1000, FunctionConfigManager.getInstance().getConfig().getSelectVideoMaxDuration());
        assertEquals(60 * 1000, FunctionConfigManager.getInstance().getConfig().getCutVideoMaxDuration());
        assertEquals(3 * 1000, FunctionConfigManager.getInstance().getConfig().getCutVideoMinDuration());
    }

    @Test
    public void topicOfARecordLinkReachesThePreview() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // This plain activity is the page the link is followed from; the intent it starts is read
        // back below.
        android.app.Activity topicPage = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // links are taken one a second
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The query carries id=5 and name=travel, and both values are checked on the preview
        // intent at the end.
        com.youku.crazytogether.app.application.manager.AppProtocolManager.jumpActivityByProtocol(topicPage, "lf://video_record?id=5&name=travel");
        android.content.Intent record = org.robolectric.Shadows.shadowOf(topicPage).getNextStartedActivity();
        // The recorder is built from the exact intent the link started, so it receives the topic
        // extras.
        VideoRecordActivity page = Robolectric.buildActivity(VideoRecordActivity.class, record).setup().get();
        // openPreview is called directly with the cache directory's path, so the preview intent is
        // produced without recording anything.
        page.openPreview(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        android.content.Intent preview = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(VideoRecordPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // the preview reads the topic id as a long: an int extra would read as no topic
        assertEquals(5L, preview.getLongExtra("intentTopicId", 0));
        assertEquals("travel", preview.getStringExtra("intentTopicName"));
    }

    @Test
    public void previewWithoutAVideoClosesWithItsToast() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The intent has no extras, so the preview has no video to show.
        android.content.Intent preview = new android.content.Intent(RuntimeEnvironment.getApplication(), VideoRecordPreviewActivity.class);
        VideoRecordPreviewActivity page = Robolectric.buildActivity(VideoRecordPreviewActivity.class, preview).setup().get();
        // setup() takes the page through create, start and resume, and the page has already
        // started finishing by the time it returns.
        assertEquals(true, page.isFinishing());
        assertEquals("抱歉,视频文件不存在!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
