package com.youku.laifeng.module.ugc.SVRoom.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.module.ugc.SVRoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SVRoomActivityTest {

    private SVRoomActivity open(boolean verify) {
        // as the Application does at start: the app context
        AppContext.init(RuntimeEnvironment.getApplication());
        ShortVideoModel.ArcModel video = new ShortVideoModel.ArcModel();
        video.vId = "v1";
        video.videoUrl = "http://localhost/v1.mp4";
        video.nickName = "anchor";
        video.anchorId = 9;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SVRoomActivity.class)
                .putExtra("businessId", 5L).putExtra("info", video).putExtra("is_verify", verify);
        // created only: onResume reports the page to the tracking service that the start part registers
        return Robolectric.buildActivity(SVRoomActivity.class, intent).create().get();
    }

    @Test
    public void roomWithTheVideoAtHandShowsItsInfoAtOnce() {
        assertEquals(View.VISIBLE, open(false).findViewById(R.id.bottomInfoLayout).getVisibility());
    }
}
