/*
 * Robolectric tests call the share service found through ServiceLocator. screen registers the
 * given packages with the package manager, zeroes IShareImpl's static lastClickTime and builds a
 * host activity. openPanel calls share with type 1 and returns the grid inside the SharePanel
 * fragment's dialog. The tests then click a target and check the toast or the clipboard, use the
 * multi-broadcast dialog opened by type 6, or count IShareCallBack.finish calls made for type 8.
 * The lastShare field and @After restore the static click time to its value from before the test.
 */
package com.youku.crazytogether.app.widgets.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youku.crazytogether.app.diff.service.impl.common.IShareImpl;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.common.IShareCallBack;
import com.youku.laifeng.core.R;
import com.youku.laifeng.personalpage.LocalGateway;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Share, as the screens ask the app's share service for it: the panel offers the targets whose apps
 * are installed (and always the copy link); a target hands the share to the share SDK, whose
 * stand-in answers that it failed. The multi-broadcast room's own dialog does the same, and the
 * anchor's share at the start of a show reports back once each chosen platform has answered.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * This is read when each test instance is built, before screen overwrites the static value.
     */
    private final long lastShare = ReflectionHelpers.getStaticField(IShareImpl.class, "lastClickTime");

    @After
    public void restoreLastShareTime() {
        // The static time is put back so other test classes see it unchanged.
        ReflectionHelpers.setStaticField(IShareImpl.class, "lastClickTime", lastShare);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FragmentActivity screen(String... installed) {
        // Packages installed here stay registered for the rest of the test; with no arguments
        // nothing is added.
        for (String pkg : installed) {
            PackageInfo app = new PackageInfo();
            app.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
        // no share ran in the last two seconds (the share service drops one that follows another so soon)
        ReflectionHelpers.setStaticField(IShareImpl.class, "lastClickTime", 0L);
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static GridView openPanel(FragmentActivity activity, LFShare data) {
        // The fragment transaction runs only when the looper idles, which is why the panel is
        // looked up after idle().
        ServiceLocator.getService(IShare.class).share(activity, 1, data);
        idle();
        SharePanel panel = (SharePanel) activity.getSupportFragmentManager().findFragmentByTag("SharePanel");
        assertNotNull(panel);
        // The share targets are the cells of the layout_share grid in the panel's dialog.
        return (GridView) panel.getDialog().findViewById(R.id.layout_share);
    }

    @Test
    public void thePanelOffersTheInstalledTargetsAndHandsTheShareOn() {
        // Installing this one package yields three cells: the two names checked at 0 and 1, and
        // the copy-link cell last.
        FragmentActivity activity = screen("com.tencent.mm");
        LFShare data = new LFShare();
        data.jumpUrl = "http://localhost/room/1";

        GridView grid = openPanel(activity, data);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("微信", ((ShareItem) grid.getAdapter().getItem(0)).name);
        assertEquals("朋友圈", ((ShareItem) grid.getAdapter().getItem(1)).name);
        assertEquals("复制链接", ((ShareItem) grid.getAdapter().getItem(2)).name);

        grid.performItemClick(null, 0, 0);
        idle();
        // Choosing a target dismisses the panel. The failure text is then searched for within the
        // latest toast's view.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SharePanel"));
        assertNotNull(LocalGateway.withText(ShadowToast.getLatestToast().getView(), "分享失败啦"));
    }

    @Test
    public void theCopyLinkTargetPutsTheLinkOnTheClipboard() {
        FragmentActivity activity = screen();
        LFShare data = new LFShare();
        data.jumpUrl = "http://localhost/room/1";

        GridView grid = openPanel(activity, data);
        // With nothing installed, the copy-link cell is the only one.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must hold the jumpUrl as plain text.
        assertEquals("http://localhost/room/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theMultiBroadcastRoomsDialogHandsTheShareOn() {
        FragmentActivity activity = screen();
        LFShare data = new LFShare();
        data.title = "anchor正在直播";
        data.jumpUrl = "http://localhost/room/2";
        data.extra = new Bundle();
        data.extra.putString("roomId", "2");

        // Type 6 opens the SocialShareFollowManager singleton's dialog instead of the panel.
        ServiceLocator.getService(IShare.class).share(activity, 6, data);
        idle();
        SocialShareFollowManager share = SocialShareFollowManager.getInstance();
        assertTrue(share.isDialogShowing());
        assertEquals("分享至", ((TextView) share.getDialog().findViewById(R.id.tips)).getText().toString());

        share.getDialog().findViewById(R.id.bt_share_weixin).performClick();
        idle();
        // The dialog closes on the tap, before the failure toast is checked.
        assertFalse(share.isDialogShowing());
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAnchorsShareReportsBackOnceEachChosenPlatformHasAnswered() {
        FragmentActivity activity = screen();
        LFShare data = new LFShare();
        HashMap<String, String> urls = new HashMap<>();
        urls.put("weixin_url", "http://localhost/room/3");
        urls.put("other_url", "http://localhost/room/3");
        data.extra = new Bundle();
        data.extra.putString("roomId", "3");
        data.extra.putString("roomType", "1");
        data.extra.putSerializable("map", urls);
        // Two platforms are chosen, and finish must be counted once after both have answered.
        data.extra.putSerializable("list", new ArrayList<>(Arrays.asList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)));
        // A one-element array lets the anonymous callback increment a count declared in the
        // method.
        final int[] finished = new int[1];

        ServiceLocator.getService(IShare.class).shareCallBack(activity, 8, data, new IShareCallBack() {
            @Override
            public void finish() {
                finished[0]++;
            }
        });
        // finish is not called synchronously; it comes only after the main looper is idled, and
        // exactly once.
        assertEquals(0, finished[0]);
        idle();
        assertEquals(1, finished[0]);
    }

    @Test
    public void theAnchorsShareReportsBackWhenTheSinaAppIsMissing() {
        FragmentActivity activity = screen();
        LFShare data = new LFShare();
        HashMap<String, String> urls = new HashMap<>();
        urls.put("weibo_url", "http://localhost/room/3");
        urls.put("weixin_url", "http://localhost/room/3");
        data.extra = new Bundle();
        data.extra.putString("roomId", "3");
        data.extra.putString("roomType", "1");
        data.extra.putSerializable("map", urls);
        // screen() installed nothing, so the first chosen platform has no app; finish still has to
        // run exactly once.
        data.extra.putSerializable("list", new ArrayList<>(Arrays.asList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN)));
        final int[] finished = new int[1];

        ServiceLocator.getService(IShare.class).shareCallBack(activity, 8, data, new IShareCallBack() {
            @Override
            public void finish() {
                finished[0]++;
            }
        });
        idle();
        assertEquals(1, finished[0]);
    }
}
