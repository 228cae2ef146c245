/*
 * Base activity for the music pages that fixes the start-up order and shared touch behaviour for
 * its subclasses. onCreate first tries to switch the status bar to dark icons. It then sets the
 * subclass layout and colours the status bar white with a value chosen by whether that switch
 * worked. After that it calls initParams, initView, the toolbar setup and initData in that order.
 * Each ACTION_DOWN passes through a static debounce, and the static helpers try two
 * reflection-based window flags before falling back to the API 23 light status bar flag.
 */
package com.youku.laifeng.ugcpub.musiclib.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.baselib.utils.StatusBarUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseMusicActivity extends AppCompatActivity {

    private static transient IpChange $ipChange;

    private CommonToolBarLayout toolBarLayout;
    /**
     * Static, so the debounce window is shared by every activity built on this class; it starts at
     * 0, so the first tap is always accepted.
     */
    private static long lastClickTime;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28683")) {
            change.ipc$dispatch("28683", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs before setContentView; below, the returned code only matters as zero or non-zero.
        int isStutasBarMode = StatusBarLightMode(BaseMusicActivity.this);
        setContentView(getLayoutId());
        // 浅色状态栏模式不可用时传入 90，否则传入 0
        if (isStutasBarMode == 0) {
            StatusBarUtils.setColor(BaseMusicActivity.this, getResources().getColor(R.color.white), 90);
        } else {
            StatusBarUtils.setColor(BaseMusicActivity.this, getResources().getColor(R.color.white), 0);
        }

        // Subclass hooks run only after setContentView, so initView can find views from
        // getLayoutId's layout; initData runs last, after the toolbar listener is set.
        initParams();
        initView();

        initToolBar();

        initData();

    }

    protected abstract int getLayoutId();

    protected abstract void initParams();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28690")) {
            change.ipc$dispatch("28690", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28702")) {
            return (Boolean) change.ipc$dispatch("28702", new Object[]{this, ev});
        }
        // Only ACTION_DOWN is filtered; returning true consumes it without dispatching, while
        // later events of that gesture still go to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public static boolean isFastDoubleClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28705")) {
            return (Boolean) change.ipc$dispatch("28705", new Object[0]);
        }
        long time = System.currentTimeMillis();
        // Example: with lastClickTime 1000, a tap at 1200 gives 200 < 250 and is rejected without
        // moving lastClickTime; a tap at 1260 gives 260, is accepted and sets lastClickTime to
        // 1260, so rejected taps never extend the window.
        long timeD = time - lastClickTime;
        if (timeD < 250) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /*设置标题*/
    private void initToolBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28711")) {
            change.ipc$dispatch("28711", new Object[]{this});
            return;
        }
        // The layout may lack this id; then no title or back handling is installed.
        toolBarLayout = findViewById(R.id.layoutCommonToolBar);
        if (null != toolBarLayout) {
            toolBarLayout.setTitleText(18, R.color.lf_color_424448, getToolBarTitle());
            toolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
                private static transient IpChange $ipChange;

                @Override
                public void leftClick(View leftTextVIew) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28658")) {
                        change.ipc$dispatch("28658", new Object[]{this, leftTextVIew});
                        return;
                    }
                    // The left button hands navigation to the subclass; the right button's
                    // listener does nothing beyond the handler dispatch.
                    goBack();
                }

                @Override
                public void rightClick(View rightTextView) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "28660")) {
                        change.ipc$dispatch("28660", new Object[]{this, rightTextView});
                    }
                }
            });

        }
    }

    public abstract String getToolBarTitle();

    public abstract void goBack();

    /**
     * 已知系统类型时，设置状态栏黑色字体图标。
     * 适配4.4以上版本MIUIV、Flyme和6.0以上版本其他Android
     *
     * @param activity
     * @return 0:未设置 1:MIUUI 2:Flyme 3:android6.0
     */
    public static int StatusBarLightMode(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28725")) {
            return (Integer) change.ipc$dispatch("28725", new Object[]{activity});
        }
        // Checks run in a fixed order and the first success decides the code, so when
        // MIUISetStatusBarLightMode succeeds the API 23 flag is never set; below API 19 nothing is
        // tried and 0 is returned.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (MIUISetStatusBarLightMode(activity.getWindow(), true)) {
                result = 1;
            } else if (FlymeSetStatusBarLightMode(activity.getWindow(), true)) {
                result = 2;
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (null != activity.getWindow()) {
                    // setSystemUiVisibility replaces the whole visibility value, so flags set
                    // earlier on the decor view are cleared.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                result = 3;
            }
        }
        return result;
    }

    /**
     * 设置状态栏字体图标为深色（MIUI）
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28726")) {
            return (Boolean) change.ipc$dispatch("28726", new Object[]{window, dark});
        }
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Throws when this class is absent on the running system; the catch turns that
                // into false before any flag changes.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // Looked up on the window's runtime class, so a Window without setExtraFlags(int,
                // int) throws NoSuchMethodException and false is returned.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                // Set only after invoke returns; any swallowed exception or a null window leaves
                // false.
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28737")) {
            return (Boolean) change.ipc$dispatch("28737", new Object[]{window, dark});
        }
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // getDeclaredField also finds non-public fields, which setAccessible then opens;
                // if LayoutParams lacks either field, NoSuchFieldException leads to the catch and
                // false.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit field is static, so null is the target; the current flags come from the
                // window's attributes object lp.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Example: value 0b0100 with bit 0b0010 gives 0b0110 when dark and stays
                    // 0b0100 when clearing, so only that bit changes.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes hands the changed params back to the window so it applies them.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
