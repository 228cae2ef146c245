package com.youku.crazytogether.app.widgets.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.youku.crazytogether.app.diff.service.impl.common.IShareImpl;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Share: the panel offers the targets whose apps are installed (and always the copy link); a
 * target hands the share to the share SDK, whose stand-in answers that it failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void thePanelOffersTheInstalledTargetsAndHandsTheShareOn() {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LFShare data = new LFShare();
        data.jumpUrl = "http://localhost/room/1";

        new IShareImpl().share(activity, 1, data);
        shadowOf(Looper.getMainLooper()).idle();

        SharePanel panel = (SharePanel) activity.getSupportFragmentManager().findFragmentByTag("SharePanel");
        assertNotNull(panel);
        GridView grid = (GridView) panel.getDialog().findViewById(R.id.layout_share);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("微信", ((ShareItem) grid.getAdapter().getItem(0)).name);
        assertEquals("朋友圈", ((ShareItem) grid.getAdapter().getItem(1)).name);
        assertEquals("复制链接", ((ShareItem) grid.getAdapter().getItem(2)).name);

        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SharePanel"));
    }
}
