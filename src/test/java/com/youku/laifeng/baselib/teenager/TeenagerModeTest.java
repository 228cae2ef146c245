/*
 * Checks the teenager-mode state that TeenagerPswActivity's handleResult sets, the prompt flag
 * that the page keeps in AppStateHolder, and how TeenagerVideoActivity converts a LocalAreaModel.
 * The helper open builds the password page with a startType extra: these tests use 0 to set a
 * password, 1 to close the mode and 2 for the anti-addiction prompt. handleResult is called
 * directly with the verdict and a message, so no request is sent.
 */
package com.youku.laifeng.baselib.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.teenager.activity.TeenagerPswActivity;
import com.youku.laifeng.baselib.teenager.activity.TeenagerVideoActivity;
import com.youku.laifeng.baselib.teenager.bean.LocalAreaModel;
import com.youku.laifeng.baselib.utils.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The teenager-mode rule: the server's yes to a password turns the mode on or off, as the page was opened. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerModeTest {

    @Before
    public void startAsTheApplicationDoes() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    private TeenagerPswActivity open(int startType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeenagerPswActivity.class);
        intent.putExtra("startType", startType);
        // setup() runs create, start and resume, so the page has read its startType before
        // handleResult is called.
        return Robolectric.buildActivity(TeenagerPswActivity.class, intent).setup().get();
    }

    @Test
    public void settingAPasswordTurnsTheModeOnAndClosingTurnsItOff() {
        TeenagerPswActivity set = open(0);
        // A true verdict on a page opened to set a password turns the mode on and starts the video
        // page.
        set.handleResult(true, "");
        assertTrue(TeenagerMode.isEnabled());
        assertEquals(TeenagerVideoActivity.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // A true verdict on a page opened to close the mode turns it off and stores
        // backFromTeenager in the "teenager" store.
        open(1).handleResult(true, "");
        assertFalse(TeenagerMode.isEnabled());
        assertTrue(AppStateHolder.getInstance().getBoolean("teenager", "backFromTeenager", false));
    }

    @Test
    public void aRefusedPasswordLeavesTheModeAsItWas() {
        // With a false verdict the mode stays off, its state before the call.
        open(0).handleResult(false, "wrong");
        assertFalse(TeenagerMode.isEnabled());
    }

    @Test
    public void theAntiAddictionPromptIsNeededUntilThePageCloses() {
        TeenagerPswActivity prompt = open(2);
        // The flag is read with a default of false, so true shows that opening the page wrote it.
        assertTrue(AppStateHolder.getInstance().getBoolean("teenager", "psw_need_show", false));
        prompt.finish();
        // This time the default is true, so false shows that finish() wrote false.
        assertFalse(AppStateHolder.getInstance().getBoolean("teenager", "psw_need_show", true));
    }

    @Test
    public void aVideoWithoutBackgroundOrCoverImagesStillOpens() {
        LocalAreaModel item = new LocalAreaModel();
        item.anchorId = 7;
        item.link = "lf://sv/55";
        item.faceUrlBig = "http://img/face.jpg";
        // The activity is only built, not set up, because toArcModel needs no lifecycle; a model
        // without background or cover images leaves both fields null.
        ShortVideoModel.ArcModel arc = Robolectric.buildActivity(TeenagerVideoActivity.class).get().toArcModel(item);
        assertEquals("lf://sv/55", arc.link);
        assertEquals("http://img/face.jpg", arc.faceUrlBig);
        assertNull(arc.bgImages);
        assertNull(arc.coverImages);
    }
}
