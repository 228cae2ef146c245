/*
 * Each test starts at the debug kits home through open(), which returns the intent that the
 * clicked entry started. The test builds that page and flips rows with switchOf() or fills its
 * inputs. The float button, home guide, reach button, request interceptor and captured request
 * store are static managers or singletons that outlive an activity. hideOverlays resets all five
 * after each test. The two request list tests share the stored filter preference, which each sets
 * before opening the list.
 */
package com.youku.laifeng.debugkits.ui.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.MtopInterceptorManager;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.dao.MtopInfoDao;
import com.youku.laifeng.debugkits.appbord.floatbutton.FloatButtonManager;
import com.youku.laifeng.debugkits.appbord.homedebug.HomeDebugManager;
import com.youku.laifeng.debugkits.appbord.reachbutton.ReachActionButton;
import com.youku.laifeng.debugkits.appbord.reachbutton.ReachButtonManager;
import com.youku.laifeng.debugkits.utils.ActivityTracker;
import com.youku.laifeng.debugkits.prefs.DebugKitsPrefs;
import com.youku.laifeng.debugkits.ui.GarbetoDebugKitsActivity;
import com.youku.laifeng.debugkits.ui.mtop.MtopInfoListActivity;
import com.youku.laifeng.debugkits.ui.reach.ReachMessageEditActivity;
import com.youku.laifeng.messagereachkit.bottomdialog.LFMessageReachBottomDialog;
import com.youku.laifeng.personalpage.LocalGateway;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * Debug kits: the common switches page shows the float button once the overlay permission is
 * granted; the home switches page stores its flags and shows the guide lines; the reach message
 * page saves the edited message, which the reach button then sends as a dialog; the request list
 * opens from the network group.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugKitsSwitchPagesTest {

    /**
     * Runs after every test, including failed ones, so an overlay or captured request from one
     * test is not seen by the next.
     */
    @After
    public void hideOverlays() {
        FloatButtonManager.hide();
        HomeDebugManager.hideGuide();
        ReachButtonManager.hide();
        MtopInterceptorManager.getInstance().disable();
        MtopInfoDao.getInstance().clearAll();
    }

    /**
     * Depth-first, pre-order search for the first TextView with exactly this text. It returns null
     * if none has it.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds a new home activity on each call, so a test can call open twice. Each returned intent
     * comes from its own home instance.
     */
    private static Intent open(String entry) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://debug_kit"));
        GarbetoDebugKitsActivity home = Robolectric.buildActivity(GarbetoDebugKitsActivity.class, link).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.lf_debugkits_main_recyclerview);
        list.measure(0, 0);
        // Measure and layout make the list create its entry views before the text search.
        list.layout(0, 0, 1080, 1920);
        find(list, entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static View switchOf(android.app.Activity page, int item) {
        // Every row holds a switch with the same id, so the lookup starts from the row to get that
        // row's switch.
        return page.findViewById(item).findViewById(R.id.lf_debugkits_list_item_switch_button);
    }

    @Test
    public void theCommonSwitchesShowTheFloatButtonOnceOverlaysAreAllowed() {
        Intent next = open("常用开关");
        assertEquals(DebugKitsSwitchActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<DebugKitsSwitchActivity> controller = Robolectric.buildActivity(DebugKitsSwitchActivity.class, next).setup();
        DebugKitsSwitchActivity page = controller.get();

        // With overlays denied, the click must not show the button and should instead ask the
        // system for the permission.
        ShadowSettings.setCanDrawOverlays(false);
        switchOf(page, R.id.lf_debugkits_float_button_toggle).performClick();
        Intent ask = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertFalse(FloatButtonManager.isShowing());

        // back from the system's setting page with the permission granted
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming acts as the return from the system settings page. On resume the
        // page sees the granted permission, shows the button and stores the enabled flag.
        controller.pause().resume();
        assertTrue(FloatButtonManager.isShowing());
        assertTrue(DebugKitsPrefs.isFloatButtonEnabled());

        // A second click turns off both the button and its stored flag.
        switchOf(page, R.id.lf_debugkits_float_button_toggle).performClick();
        assertFalse(FloatButtonManager.isShowing());
        assertFalse(DebugKitsPrefs.isFloatButtonEnabled());
    }

    @Test
    public void theHomeSwitchesStoreTheirFlagsAndShowTheGuide() {
        Intent next = open("首页调试");
        DebugKitsHomeSwitchActivity page = Robolectric.buildActivity(DebugKitsHomeSwitchActivity.class, next).setup().get();
        // One click turns the guide on, and the next line checks it is showing.
        switchOf(page, R.id.lf_debugkits_home_guide_toggle).performClick();
        assertTrue(HomeDebugManager.isGuideShowing());
        switchOf(page, R.id.lf_debugkits_home_player_muted_toggle).performClick();
        assertTrue(DebugKitsPrefs.isHomePlayerMuted());
    }

    @Test
    public void theReachMessageIsSavedAndSentAsADialog() {
        Intent next = open("触达消息");
        assertEquals(ReachMessageEditActivity.class.getName(), next.getComponent().getClassName());
        ReachMessageEditActivity page = Robolectric.buildActivity(ReachMessageEditActivity.class, next).setup().get();
        EditText input = (EditText) page.findViewById(R.id.lf_debugkits_reach_message);
        // The input carries spaces and a newline to show what saving does with whitespace.
        input.setText("{\"data\": {\"dialogTitle\": \"hi\", \"content\": \"come in\"},\n \"display\": {\"position\": {\"type\": 1}}}");
        page.findViewById(R.id.lf_debugkits_reach_message_save).performClick();
        // Saving closes the edit page.
        assertTrue(page.isFinishing());
        String saved = DebugKitsPrefs.getReachMessage("reach_message_debug_dialog");
        // Whitespace is removed everywhere, even inside string values: "come in" is stored as
        // "comein".
        assertEquals("{\"data\":{\"dialogTitle\":\"hi\",\"content\":\"comein\"},\"display\":{\"position\":{\"type\":1}}}", saved);

        // the reach button's send shows the stored message on the top page
        ReachMessageEditActivity top = Robolectric.buildActivity(ReachMessageEditActivity.class, next).setup().get();
        // The tracker's list gains this page, so the reach button's send shows its dialog here.
        // The finally block removes the page even when an assertion fails.
        ActivityTracker.getInstance().addActivity(top);
        try {
            // show adds the reach button to the application's window manager, whose shadow records
            // every added view.
            ReachButtonManager.show(top);
            WindowManager wm = (WindowManager) top.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            View send = null;
            // If several reach buttons are present, the last one's send view is used. If none is
            // found, send stays null and the cast and getText below throw.
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
                if (view instanceof ReachActionButton) {
                    send = view.findViewById(R.id.lf_debugkits_reach_message_send);
                }
            }
            assertEquals("发送弹窗", ((TextView) send).getText().toString());
            send.performClick();
            // The dialog is shown from a posted task, so the looper is idled before the latest
            // dialog is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog() instanceof LFMessageReachBottomDialog);
        } finally {
            ActivityTracker.getInstance().removeActivity(top);
        }
    }

    @Test
    public void theRequestListRestoresItsFilterAndShowsThatNothingWasCaptured() throws InterruptedException {
        // The filter is stored before the page opens, so the page shows it from the preference
        // when created.
        DebugKitsPrefs.setMtopFilter("mtop.youku");
        Intent next = open("请求列表");
        assertEquals(MtopInfoListActivity.class.getName(), next.getComponent().getClassName());
        MtopInfoListActivity page = Robolectric.buildActivity(MtopInfoListActivity.class, next).setup().get();
        assertEquals("mtop.youku", ((EditText) page.findViewById(R.id.lf_debugkits_info_mtop_filter)).getText().toString());
        View empty = page.findViewById(R.id.lf_debugkits_info_list_empty_view);
        // Polls for up to 100 rounds of 20 ms, about 2 seconds, and runs main-looper tasks each
        // round. The loop ends early once the empty view is visible.
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With nothing captured, the title's right-hand layout stays invisible.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.lf_debugkits_title_right_layout).getVisibility());
    }

    @Test
    public void theRequestListListsTheRequestsMadeWhileCaptureWasOn() throws Exception {
        try (LocalGateway gateway = new LocalGateway(10001, "tester")) {
            // The gateway answers the person info API, so the request made below completes through
            // it.
            gateway.answers.put(ApiConstants.PERSON_INFO_URL, "{\"info\":{\"name\":\"tester\"}}");
            DebugKitsSwitchActivity switches = Robolectric.buildActivity(DebugKitsSwitchActivity.class, open("常用开关")).setup().get();
            // Interception is switched on before the request is made, so the request is recorded
            // in MtopInfoDao.
            switchOf(switches, R.id.lf_debugkits_setting_mtop_interceptor).performClick();
            assertTrue(DebugKitsPrefs.isMtopInterceptEnabled());

            // The listener does nothing, because the test checks only what the interceptor stored.
            LFMtopHttpHelper.getInstance().doRequest(ApiConstants.PERSON_INFO_URL, new HashMap<String, String>(), false, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int type, MtopResponse response, BaseOutDo out, Object ext) {
                }

                @Override
                public void onError(int type, MtopResponse response, Object ext) {
                }

                @Override
                public void onSystemError(int type, MtopResponse response, Object ext) {
                }
            });
            // The request finishes off the test thread, so the test waits for the store to hold
            // it.
            LocalGateway.waitUntil(() -> !MtopInfoDao.getInstance().queryAll().isEmpty());

            // An empty filter keeps a stored filter from hiding the captured row.
            DebugKitsPrefs.setMtopFilter("");
            MtopInfoListActivity list = Robolectric.buildActivity(MtopInfoListActivity.class, open("请求列表")).setup().get();
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.lf_debugkits_info_recyclerview);
            // Exactly one row, the single captured request, must reach the adapter.
            LocalGateway.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
            // Rows are laid out so their text views exist before the search for the API name.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            assertTrue(find(rows, ApiConstants.PERSON_INFO_URL) != null);
            assertEquals(View.GONE, list.findViewById(R.id.lf_debugkits_info_list_empty_view).getVisibility());
        }
    }
}
