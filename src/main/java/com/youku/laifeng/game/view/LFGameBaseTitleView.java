/*
 * Builds a popup panel with a title bar, left and right buttons, a help tip popup, a dimming mask
 * and a rounded content frame. It does this by inflating one layout into itself and binding its
 * child views. Each click is routed to a protected hook (onTopBlankClick, showGameHelp,
 * onLeftButtonClick), so subclasses change behaviour by overriding these hooks. Subclasses put
 * their own UI into the rounded frame through addContentView or addViewWithParams. Because
 * initView runs in the constructor, the overridden getBgUrl is called before any subclass field
 * initializers or constructor body have run.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.util.DPUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.game.R;
import com.youku.laifeng.game.tracker.LFGameUTHelper;
import com.youku.laifeng.game.widget.RoundFrameLayout;

public class LFGameBaseTitleView extends FrameLayout {

    protected View topBlankView;
    /**
     * Frame that receives all subclass content, with corner radii set in initView.
     */
    protected RoundFrameLayout contentLayout;
    protected View rightBtnView;
    protected View leftBtnView;
    private ImageView leftIconView;
    private ImageView rightIconView;
    private ImageView titleBgView;
    protected TextView mTitleView;
    protected View popTipsLayout;
    protected TextView tipsView;
    private ImageView topLineView;
    private ImageView panelBgView;
    protected View mMaskView;

    public LFGameBaseTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LFGameBaseTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFGameBaseTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lf_game_base_title_view, this);
        topLineView = (ImageView)findViewById(R.id.lf_game_panel_top_line);
        titleBgView = (ImageView) findViewById(R.id.lf_game_panel_title_bg);
        leftBtnView = findViewById(R.id.panel_left_btn);
        rightBtnView = findViewById(R.id.panel_right_btn);
        rightIconView = (ImageView) findViewById(R.id.iv_right_btn_icon);
        leftIconView = (ImageView) findViewById(R.id.iv_left_btn_icon);
        mTitleView = (TextView) findViewById(R.id.panel_title);
        contentLayout = (RoundFrameLayout) findViewById(R.id.content_layout);
        // Radii are passed in pixels converted from 10dp: two of the four values get rounding and
        // the other two stay square.
        contentLayout.setRadius(DPUtil.dip2px(10), DPUtil.dip2px(10), 0, 0);
        topBlankView = findViewById(R.id.top_blank);
        tipsView = (TextView) findViewById(R.id.game_tips);
        popTipsLayout = findViewById(R.id.game_pop_tips_layout);
        panelBgView = (ImageView)findViewById(R.id.lf_game_base_panel_bg);
        mMaskView = findViewById(R.id.lf_game_base_panel_layout_mask);

        // getBgUrl is virtual, so an override that reads subclass fields sees them still unset
        // here.
        Phenix.instance().load(getBgUrl()).into(panelBgView);
        int w = UIUtil.getScreenWidth(context);
        // Keeps an 11:375 height-to-width ratio against the screen width. For example, 1080 px
        // gives 1080*11 = 11880, and 11880/375 = 31 after integer division. Multiplying first
        // avoids truncating the ratio to zero.
        int h = w*11/375;
        LayoutParams lp = new LayoutParams(w, h);
        lp.topMargin = UIUtil.dip2px(9);
        topLineView.setLayoutParams(lp);

        // The blank strip is clickable so taps on it reach onTopBlankClick instead of falling
        // through.
        topBlankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopBlankClick();
            }
        });

        rightBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showGameHelp();
            }
        });

        leftBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClick();
            }
        });

        popTipsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the popup dismisses it; showGameHelp is the only code here that makes
                // it visible again.
                popTipsLayout.setVisibility(GONE);
            }
        });

        // Consume clicks so they do not pass through the panel.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    // Hook for subclasses; called when the blank area above the panel is clicked.
    protected void onTopBlankClick() {

    }

    /**
     * Shows the tip popup and reports a "gamehelp" click. Overriding without calling super skips
     * both the popup and the report.
     */
    protected void showGameHelp() {
        if (popTipsLayout != null) {
            popTipsLayout.setVisibility(View.VISIBLE);
            LFGameUTHelper.getInstance().reportClickMethod("gamehelp");
        }
    }

    // Hook for subclasses; called when the left button is clicked.
    protected void onLeftButtonClick() {

    }

    /**
     * A null view is ignored. Null params fall back to MATCH_PARENT in both directions, so the
     * view fills the rounded frame.
     */
    protected void addViewWithParams(View contentView, FrameLayout.LayoutParams layoutParams) {
        if (contentView != null) {
            if (layoutParams != null) {
                contentLayout.addView(contentView, layoutParams);
            } else {
                contentLayout.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Always passes non-null MATCH_PARENT params, so the result matches calling addViewWithParams
     * with null.
     */
    protected void addContentView(View contentView) {
        if (contentView != null) {
            addViewWithParams(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setRightIcon(@DrawableRes int resId) {
        rightIconView.setImageResource(resId);
    }

    public void showLeftButton() {
        if (leftBtnView != null) {
            leftBtnView.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftIcon(@DrawableRes int resId) {
        leftIconView.setImageResource(resId);
    }

    public void setTipsText(String textValue) {
        tipsView.setText(textValue);
    }

    /**
     * Nothing in this class shows the mask again once hidden.
     */
    public void hideMaskView() {
        mMaskView.setVisibility(GONE);
    }

    /**
     * Default panel background image; override to use another one. Called once, during
     * construction only.
     */
    protected String getBgUrl() {
        return "https://gw.alicdn.com/imgextra/i3/O1CN01LGwr6L1KLMz62SaMe_!!6000000001147-2-tps-1125-1716.png";
    }
}
