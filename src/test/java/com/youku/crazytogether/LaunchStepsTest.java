package com.youku.crazytogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.youku.laifeng.debugkits.appbord.interceptor.mtop.MtopInterceptorManager;
import com.youku.laifeng.ugcpub.manager.LocalMediaManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The start's steps as a user takes them: a row's switch by its text, the back key, a permission allowed. */
@RunWith(RobolectricTestRunner.class)
public class LaunchStepsTest {

    @After
    public void clear() {
        System.clearProperty("launch.activity");
        System.clearProperty("launch.picture");
        System.clearProperty("launch.steps");
        MtopInterceptorManager.getInstance().disable();
        LocalMediaManager.getInstance().clearSelected();
    }

    @Test
    public void captureSwitchBackAndAnAllowedAlbumPick() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("launch.activity", "com.youku.laifeng.debugkits.ui.GarbetoDebugKitsActivity");
        System.setProperty("launch.picture", picture.getPath());
        // the request list is a row of the kits' list, which shows again only after the back key
        System.setProperty("launch.steps", "click:常用开关;switch:网络请求抓包;back;click:请求列表;"
                + "start:com.youku.laifeng.ugcpub.ui.PicturePublishPicActivity;click:selectPhotoBtn;click:btnSure;allow;"
                + "click:lf_ugc_pic_grid_check;click:lf_base_layout_sure");
        new Launch().launch();

        assertTrue(MtopInterceptorManager.getInstance().isEnabled());
        assertEquals(1, LocalMediaManager.getInstance().getSelectedCount());
    }
}
