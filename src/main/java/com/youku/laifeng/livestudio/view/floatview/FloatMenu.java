package com.youku.laifeng.livestudio.view.floatview;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youku.laifeng.livestudio.view.floatview.menu.MenuCfg;
import com.youku.laifeng.livestudio.view.floatview.menu.MenuItem;
import com.youku.laifeng.livestudio.view.floatview.menu.MenuLayout;

import java.util.List;

/**
 * The float ball's menu: an overlay window around the ball whose items fan out on the screen's
 * side away from the nearer edge. After its closing animation the menu layout removes it.
 */
public class FloatMenu extends FrameLayout {

    private static final int DURATION = 250;
    /** MenuLayout's places: the ball at the left middle or the right middle of the menu. */
    private static final int LEFT_CENTER = 4;
    private static final int RIGHT_CENTER = 6;

    private final MenuLayout menuLayout;
    private final WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private boolean attached;
    private int position = LEFT_CENTER;

    public FloatMenu(Context context, MenuCfg cfg) {
        super(context);
        menuLayout = new MenuLayout(context);
        menuLayout.setChildSize(cfg.mHeight);
        addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layoutParams = FloatBallLayoutFactory.createLayoutParams(context);
    }

    public void setItems(List<MenuItem> items) {
        menuLayout.removeAllViews();
        for (final MenuItem item : items) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.mDrawable);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.action();
                }
            });
            menuLayout.addView(icon);
        }
    }

    public boolean isOpen() {
        return attached;
    }

    /** Opens the menu centred on the ball's centre (x, y), fanning right when the ball is left. */
    public void open(WindowManager windowManager, int x, int y, boolean ballOnLeft) {
        if (attached || menuLayout.isMoving()) {
            return;
        }
        position = ballOnLeft ? LEFT_CENTER : RIGHT_CENTER;
        if (ballOnLeft) {
            menuLayout.setAngles(-90, 90, position);
        } else {
            menuLayout.setAngles(90, 270, position);
        }
        menuLayout.measure(0, 0);
        int size = menuLayout.getMeasuredWidth();
        // The layout is 2 * radius + child + 25 wide; its centre sits radius + 10 from the middle,
        // towards the ball's side.
        int radius = (size - menuLayout.getChildSize() - 25) / 2;
        int centerX = size / 2 + (ballOnLeft ? -1 : 1) * (radius + 10);
        layoutParams.x = x - centerX;
        layoutParams.y = y - size / 2;
        this.windowManager = windowManager;
        windowManager.addView(this, layoutParams);
        attached = true;
        menuLayout.setExpand(false);
        menuLayout.toggleExpand(position, DURATION);
    }

    /** Plays the closing animation; the menu is removed when it ends. */
    public void close() {
        if (attached && menuLayout.isExpanded() && !menuLayout.isMoving()) {
            menuLayout.toggleExpand(position, DURATION);
        }
    }

    /** Removes the menu at once. */
    public void detach(WindowManager windowManager) {
        if (attached) {
            menuLayout.setExpand(false);
            windowManager.removeView(this);
            attached = false;
        }
    }

    /** Called by the menu layout when its closing animation ends. */
    public void remove() {
        if (windowManager != null) {
            detach(windowManager);
        }
    }
}
