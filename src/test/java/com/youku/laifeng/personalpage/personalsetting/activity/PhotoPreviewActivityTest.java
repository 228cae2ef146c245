package com.youku.laifeng.personalpage.personalsetting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.personalpage.PersonalPageActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile settings' photo preview opens with its pictures (it hides the action bar that its theme gives it). */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    @Test
    public void theSettingsOpenThePhotoPreview() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "me")) {
            Intent pageIntent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class)
                    .setData(Uri.parse("lf://personalpage?useFakeData=1"));
            PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, pageIntent).setup().get();
            page.findViewById(R.id.lf_personal_page_setting_wrapper).performClick();
            PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();

            settings.previewPhotos(new ArrayList<>(Collections.singletonList("http://127.0.0.1/a.jpg")), 0);
            PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(preview.isFinishing());
            assertFalse(preview.getSupportActionBar().isShowing());
            assertNotNull(((ViewPager) preview.findViewById(R.id.photo_pager)).getAdapter());
            assertEquals(1, ((ViewPager) preview.findViewById(R.id.photo_pager)).getAdapter().getCount());
        }
    }
}
