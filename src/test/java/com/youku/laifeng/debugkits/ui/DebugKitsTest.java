/*
 * Each test saves the Ali environment and the "is_daily" preference before it starts, and writes
 * them back through SettingConfig afterwards. Changes therefore do not leak into other tests. The
 * first test walks from the home list to the environment page and picks the prepare option in its
 * dialog. It then checks both the stored index and the label shown. The second test changes the
 * environment through the spinner of the app's debug screen.
 */
package com.youku.laifeng.debugkits.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.debug.activity.DebugRestApiSelectActivity;
import com.youku.laifeng.baselib.support.env.EnvSwitch;
import com.youku.laifeng.baselib.support.mtop.LFAliEnvConstant;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.ui.env.EnvSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Debug kits: the home screen (opened by its nav link) lists its entries; the environment page
 * switches the server environment that requests read at the next start, as does the spinner of the
 * app's own debug screen. Each test puts the environment setting back.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugKitsTest {

    private int savedEnv;
    private boolean savedDaily;

    @Before
    public void keepEnvironment() {
        // Read before each test so restoreEnvironment can undo whatever the test selects.
        savedEnv = SettingConfig.getAliEnv();
        savedDaily = SharedPreferencesUtil.getInstance().getBoolean("is_daily");
    }

    @After
    public void restoreEnvironment() {
        // Both values go back through SettingConfig setters, the daily flag included, though it
        // was read straight from SharedPreferencesUtil.
        SettingConfig.setAliEnv(savedEnv);
        SettingConfig.setDaily(savedDaily);
    }

    @Test
    public void theHomeScreenOpensTheEnvironmentPageWhichSwitchesTheApiHost() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://debug_kit"));
        GarbetoDebugKitsActivity home = Robolectric.buildActivity(GarbetoDebugKitsActivity.class, link).setup().get();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.lf_debugkits_main_recyclerview);
        // The list has no child views until it is measured and laid out, so getChildAt would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The first row is a group whose first child is the environment entry. The title assertion
        // below catches a change in that order.
        ViewGroup firstGroup = (ViewGroup) list.getChildAt(0);
        TextView env = (TextView) firstGroup.getChildAt(0);
        assertEquals("环境配置", env.getText().toString());

        env.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EnvSettingActivity.class.getName(), next.getComponent().getClassName());

        EnvSettingActivity page = Robolectric.buildActivity(EnvSettingActivity.class, next).setup().get();
        TextView value = (TextView) page.findViewById(R.id.lf_debugkits_setting_env_setting)
                .findViewById(R.id.lf_debugkits_list_item_textview_content);
        // The page starts on the online environment, which the assertion relies on as the stored
        // setting.
        assertEquals("线上环境", value.getText().toString());

        page.findViewById(R.id.lf_debugkits_setting_env_setting).performClick();
        // Running the main looper's queued tasks lets the click's dialog show before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.lf_debugkits_env_setting_prepare).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing prepare moves the mtop environment index to 1, and the row label is refreshed
        // on the same page.
        assertEquals(1, EnvSwitch.getMtopEnvIndex());
        assertEquals("预发环境", value.getText().toString());
    }

    @Test
    public void theDebugScreenSpinnerSwitchesTheEnvironmentThatRequestsRead() {
        // visible() attaches and shows the window on top of setup before the spinner is changed.
        DebugRestApiSelectActivity screen = Robolectric.buildActivity(DebugRestApiSelectActivity.class).setup().visible().get();
        Spinner env = (Spinner) screen.findViewById(com.youku.laifeng.core.R.id.mtop_env_spinner);
        env.setSelection(1);
        // Spinner selection callbacks run from the main looper, so idling delivers them before the
        // stored environment is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1 of the spinner stores ALI_ENV_PREPARE, the same environment that index 1
        // selects on the environment page.
        assertEquals(LFAliEnvConstant.ALI_ENV_PREPARE, SettingConfig.getAliEnv());
    }
}
