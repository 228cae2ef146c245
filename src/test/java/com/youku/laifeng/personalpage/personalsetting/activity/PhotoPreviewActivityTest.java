/*
 * Runs two tests on the profile settings, each with a LocalGateway signed in as 10001. The first
 * opens the settings from the own page's sample data, asks for a preview of one picture, and
 * checks that PhotoPreviewActivity stays open with a hidden action bar and a one-page adapter. The
 * second points the back-end at the gateway and answers the avatar upload path with FAILED. It
 * then delivers a picture to the settings and checks the upload's sourceImg part, the toast text
 * and the unchanged status. restoreBackEnd runs after each test.
 */
package com.youku.laifeng.personalpage.personalsetting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.model.PersonalModel;
import com.youku.laifeng.personalpage.personalpage.PersonalPageActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile settings' photo preview opens with its pictures (it hides the action bar that its theme gives it); an
 * avatar that the back-end refuses toasts its message and is not marked as under review.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    @After
    public void tearDown() {
        AppTestState.restoreBackEnd();
    }

    @Test
    public void theSettingsOpenThePhotoPreview() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            Intent pageIntent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class)
                    .setData(Uri.parse("lf://personalpage?useFakeData=1"));
            PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, pageIntent).setup().get();
            // the app opens the settings once in 500 ms, and the earlier test's opening may be nearer: tapped until it opens them
            LocalGateway.waitUntil(() -> page.findViewById(R.id.lf_personal_page_setting_wrapper).performClick()
                    && shadowOf(page).peekNextStartedActivity() != null);
            PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();

            // One address at index 0, so the pager is expected to hold exactly one page; the image
            // itself is never served.
            settings.previewPhotos(new ArrayList<>(Collections.singletonList("http://127.0.0.1/a.jpg")), 0);
            PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            // Idling lets any work queued during setup run before the state is read.
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(preview.isFinishing());
            assertFalse(preview.getSupportActionBar().isShowing());
            assertNotNull(((ViewPager) preview.findViewById(R.id.photo_pager)).getAdapter());
            assertEquals(1, ((ViewPager) preview.findViewById(R.id.photo_pager)).getAdapter().getCount());
        }
    }

    @Test
    public void aRefusedAvatarToastsTheBackEndsMessageAndKeepsTheOldOne() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            // Sends the REST back-end to the gateway's port too, so plain paths such as the avatar
            // upload reach its answers.
            AppTestState.useLocalServer(gateway.port());
            // Because this is a plain path, the gateway returns the body whole instead of wrapping
            // it as gateway data.
            gateway.answers.put("/v1/user/up_head_photo", "{\"response\":{\"code\":\"FAILED\",\"message\":\"头像不合规\"}}");
            // This page is built without an intent; the settings are started directly below with a
            // model rather than from the page's views.
            PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class).setup().get();
            PersonalModel model = new PersonalModel();
            model.photoAlbum = Collections.singletonList("http://127.0.0.1:" + gateway.port() + "/p/1.jpg");
            // Clears intents left from earlier, so the peek below can only see one started in this
            // test.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // the app opens the settings once in 500 ms, and the earlier test's opening may be nearer: asked until it opens them
            LocalGateway.waitUntil(() -> {
                PersonalSettingActivity.start(page, true, false, model);
                return shadowOf(page).peekNextStartedActivity() != null;
            });
            ActivityController<PersonalSettingActivity> settings = Robolectric.buildActivity(PersonalSettingActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup();
            shadowOf(Looper.getMainLooper()).idle();
            View content = settings.get().findViewById(android.R.id.content);
            LocalGateway.waitUntil(() -> {
                // Measuring and laying out at 480x800 by hand attaches the settings' rows; this
                // repeats until the status view can be found.
                content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                content.layout(0, 0, 480, 800);
                return settings.get().findViewById(R.id.setting_avatar_status_tv) != null;
            });
            TextView status = settings.get().findViewById(R.id.setting_avatar_status_tv);
            // The status text is kept to show that the refused upload leaves it as it was.
            CharSequence statusBefore = status.getText();

            File picture = File.createTempFile("avatar", ".jpg");
            // A four-byte temporary file with a .jpg name is what gets uploaded.
            Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            // newIntent delivers the picture's file Uri and position 0 to the running settings
            // activity.
            settings.newIntent(new Intent().setData(Uri.fromFile(picture)).putExtra("position", 0));
            LocalGateway.waitUntil(() -> ShadowToast.getLatestToast() != null
                    && LocalGateway.withText(ShadowToast.getLatestToast().getView(), "头像不合规") != null);

            // The gateway keeps this request with its query line first; the multipart body must
            // hold a part named sourceImg.
            assertTrue(gateway.requests.get("/v1/user/up_head_photo").contains("name=\"sourceImg\""));
            assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "头像不合规"));
            assertEquals(statusBefore.toString(), status.getText().toString());
        }
    }
}
