package com.youku.laifeng.livestudio.view.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.youku.laifeng.livestudio.view.floatview.floatball.FloatBall;
import com.youku.laifeng.livestudio.view.floatview.floatball.FloatBallCfg;
import com.youku.laifeng.livestudio.view.floatview.menu.MenuCfg;
import com.youku.laifeng.livestudio.view.floatview.menu.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the float ball and its menu in overlay windows: shows and hides the ball, opens the menu
 * beside the ball when the ball is tapped, and keeps the screen size that both are kept inside.
 */
public class FloatBallHost {

    public interface ActionListener {
        void onMenuClick();

        void onShareClick();
    }

    /** Whether the ball may show: enabled at all, and allowed (the overlay permission). */
    public interface MenuVisibilityChecker {
        boolean isEnabled();

        boolean isAllowed(Context context);
    }

    public int mScreenWidth;
    public int mScreenHeight;
    /** The ball's last window position (during a drag, the finger's). */
    public int lastX;
    public int lastY;

    private final Context context;
    private final WindowManager windowManager;
    private final FloatBall floatBall;
    private final FloatMenu floatMenu;
    private final List<MenuItem> menuItems = new ArrayList<>();
    private ActionListener actionListener;
    private MenuVisibilityChecker visibilityChecker;

    public FloatBallHost(Context context, FloatBallCfg ballCfg, MenuCfg menuCfg) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        computeScreenSize();
        floatBall = new FloatBall(context, this, ballCfg);
        floatMenu = new FloatMenu(context, menuCfg);
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setVisibilityChecker(MenuVisibilityChecker checker) {
        visibilityChecker = checker;
    }

    public FloatBallHost addMenuItem(MenuItem item) {
        menuItems.add(item);
        return this;
    }

    public void buildMenu() {
        floatMenu.setItems(menuItems);
    }

    public FloatBall getFloatBall() {
        return floatBall;
    }

    /** Shows the ball, unless the checker says it may not show. */
    public void show() {
        if (visibilityChecker != null
                && (!visibilityChecker.isEnabled() || !visibilityChecker.isAllowed(context))) {
            return;
        }
        floatBall.attach(windowManager);
    }

    public void hide() {
        floatMenu.detach(windowManager);
        floatBall.detach(windowManager);
    }

    public void closeMenu() {
        floatMenu.close();
    }

    /** Closes the menu and has the ball's chat list read the message switches again. */
    public void collapseBall() {
        closeMenu();
        floatBall.clearChatMessages();
    }

    public void onShareClick() {
        if (actionListener != null) {
            actionListener.onShareClick();
        }
    }

    /** A tap on the ball opens its menu beside it, or closes the open menu. */
    public void onBallClick() {
        if (actionListener != null) {
            actionListener.onMenuClick();
        }
        if (floatMenu.isOpen()) {
            floatMenu.close();
        } else {
            floatMenu.open(windowManager, lastX + floatBall.getBallWidth() / 2,
                    lastY + floatBall.getBallHeight() / 2, lastX + floatBall.getBallWidth() / 2 < mScreenWidth / 2);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        computeScreenSize();
    }

    public int getStatusBarHeight() {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private void computeScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
    }
}
