/*
 * A PopupWindow whose content is inflated once, in the constructor, from
 * sponser_prompt_popup_window_layout; callers show and dismiss it through the inherited
 * PopupWindow methods.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.youku.laifeng.liblivehouse.LayoutIds;

public class SponsorPromptPopupWindow extends PopupWindow {
    private View contentView;
    private WindowManager windowManager;
    private LayoutInflater layoutInflater;
    private boolean focusable = true;

    public SponsorPromptPopupWindow(Context context) {
        super(context);

        this.layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.windowManager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        // Inflated with a null parent, so layout attributes on the XML root are not applied
        // through a parent here.
        this.contentView = layoutInflater.inflate(LayoutIds.sponser_prompt_popup_window_layout, null);
        setContentView(contentView);
    }


}
