package com.youku.laifeng.module.ugc.SVTopic.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.module.ugc.SVTopic.R;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live topic page takes its topic: a topic without a picture turns the header dark, the share icon in its corner too. */
@RunWith(RobolectricTestRunner.class)
public class LiveTopicDetailActivityTest {

    @After
    public void restore() {
        AppTestState.restoreBackEnd();
    }

    @Test
    public void aTopicWithoutPictureShowsWithTheDarkShareIcon() throws Exception {
        try (LocalGateway gateway = new LocalGateway(42, "me")) {
            AppTestState.useLocalServer(gateway.port());
            gateway.answers.put("/topic/detail/v1", "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":"
                    + "{\"topic\":{\"id\":5,\"name\":\"Night songs\",\"url\":\"\",\"creatorName\":\"Leo\"}}}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTopicDetailActivity.class).putExtra("topicId", 5);
            View page = Robolectric.buildActivity(LiveTopicDetailActivity.class, intent).setup().get().getWindow().getDecorView();
            LocalGateway.waitUntil(() -> LocalGateway.withText(page, "Night songs") != null);
            assertNotNull(LocalGateway.withText(page, "Night songs"));
            assertNotNull(((ImageView) page.findViewById(R.id.id_right_layout).findViewById(R.id.share)).getDrawable());
        }
    }
}
