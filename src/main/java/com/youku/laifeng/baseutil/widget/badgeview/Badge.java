package com.youku.laifeng.baseutil.widget.badgeview;

import android.view.View;

/**
 * A badge drawn at a corner of a target view, holding a short text. The setters return the
 * badge so that calls chain.
 */
public interface Badge {

    Badge bindTarget(View targetView);

    Badge setBadgeText(String text);

    Badge setExactMode(boolean isExact);

    Badge setShowShadow(boolean showShadow);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextColor(int color);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    void hide(boolean animate);
}
