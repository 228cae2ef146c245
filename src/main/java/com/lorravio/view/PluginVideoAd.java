/*
 * Shared base for video ad overlays. It toggles the container, back, full-screen, skip and
 * countdown views, and lays them out for full-screen or embedded playback. The view fields are
 * never assigned in this class. setFullScreenButtonVisible, setBackButtonVisible, setVisible and
 * setLayout use their views without null checks, so the views must be bound before those calls.
 * The countdown text is padded to two digits. Its width is measured once and again whenever the
 * text length changes. Subclasses supply ad data through four abstract getters, which this class
 * itself never calls.
 */
package com.lorravio.view;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alimm.xadsdk.base.model.AdvInfo;
import com.alimm.xadsdk.base.model.AdvItem;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.lorravio.ad.request.RequestParams;
import com.youdo.R;

import java.util.List;

/**
 * 视频广告插件
 */
public abstract class PluginVideoAd extends PluginOverlay {

    protected String TAG;
    protected RelativeLayout bottomLayout;
    protected RelativeLayout progressLayout;
    TextView countText;
    TextView skipCountView;
    TextView skipTextView;
    View fullScreenButton;
    View containerView;
    private LinearLayout backButtonContainer;// 后退按钮外围
    /**
     * While false, the next countdown update measures and fixes countText's width.
     */
    protected boolean textWidthSet; // Text 宽度是否已设置。
    private boolean backButtonVisible;
    private boolean fullScreenVisible;// 全屏按钮
    /**
     * Tracks the last value passed to setVisible, alongside the change to containerView.
     */
    boolean isVisible = false;
    /**
     * When null, the skip countdown view is shown as though the ad were skippable.
     */
    protected SkipChecker skipChecker;

    public PluginVideoAd(Context context) {
        super(context);
    }

    /**
     * 设置全屏按钮是否可见
     */
    public void setFullScreenButtonVisible(boolean visible) {
        fullScreenVisible = visible;
        // Stores the flag, which is read only here, then maps false to GONE so the button gives up
        // its layout space.
        if (fullScreenVisible == false) {
            fullScreenButton.setVisibility(View.GONE);
        } else {
            fullScreenButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置后退按钮是否可见
     */
    public void setBackButtonVisible(boolean visible) {
        backButtonVisible = visible;
        if (backButtonVisible == false) {
            backButtonContainer.setVisibility(View.GONE);
        } else {
            backButtonContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * 控制广告UI是否可见
     */
    public void setVisible(boolean visible) {
        LogUtils.d(TAG, "===>PluginVideoAd ===> setVisible == " + visible);
        if (visible) {
            isVisible = true;
            containerView.setVisibility(View.VISIBLE);
        } else {
            isVisible = false;
            containerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置跳过按钮是否可见
     */
    public void setSkipVisible(boolean isSkippable) {
        // Unlike the other view setters this one is null-checked, so calling it before
        // skipTextView is bound does nothing.
        if (skipTextView != null) {
            skipTextView.setVisibility(isSkippable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 刷新UI倒计时数字
     */
    private void setCountUpdateText(int count) {
        if (countText != null) {
            // Only countText is null-checked above; skipCountView is used directly.
            if (skipChecker == null || skipChecker.isSkippable()) {
                skipCountView.setVisibility(View.VISIBLE);
            } else {
                skipCountView.setVisibility(View.GONE);
            }
            String str;
            // Pads single digits: 7 becomes "07", while 12 and 105 stay as they are.
            if (count / 10 == 0) {
                str = "0" + String.valueOf(count);
            } else {
                str = String.valueOf(count);
            }
            // Remeasures on the first call or when the text length changes, for example from "100"
            // (three characters) to "99" (two). A countdown that stays within one length keeps a
            // fixed width, so the view does not jitter.
            if (!textWidthSet || countText.length() != str.length()) {
                int width = measureTextWidth(count);
                LogUtils.d(TAG, "setCountUpdateText, TextView width = " + width);
                countText.setWidth(width);
                textWidthSet = true;
            }

            countText.setText(str);
            countText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 计算 TextView 宽度
     *
     * @return TextView width
     */
    private int measureTextWidth(int start) {
        // 逐个测量从 start 往下的每个数字，取最大宽度。
        TextPaint textPaint = countText.getPaint();
        // Takes the widest rendering among the values still to be shown, each rounded plus one
        // pixel, so later numbers fit without resizing.
        int width = 0;
        int temp;
        // 可能出现 100 + 的情况，和 0~99
        if (start / 100 > 0) {
            // For start 105 this measures only 105 down to 100. Once the text drops to "99", its
            // length change triggers a new measure from 99.
            for (int i = start; i >= 100; i--) {
                temp = Math.round(textPaint.measureText(String.valueOf(i))) + 1;
                if (temp > width) {
                    width = temp;
                }
            }
        } else {
            // For start 42 this measures "42" down to "00", padding values below 10 the same way
            // setCountUpdateText does.
            for (int i = start; i >= 0; i--) {
                temp = Math.round(textPaint.measureText(i >= 10 ? String.valueOf(i) : "0" + String.valueOf(i))) + 1;
                if (temp > width) {
                    width = temp;
                }
            }
        }
        return width;
    }

    /**
     * 配置页面顶层布局
     *
     * @param fullScreen 是否全屏
     */
    public void setLayout(boolean fullScreen) {
        if (fullScreen) {
            // The casts assume progressLayout and bottomLayout sit directly in a RelativeLayout;
            // any other parent throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressLayout
                    .getLayoutParams();
            // Full screen uses one dimension for the right and bottom margins here and for the top
            // and right margins of bottomLayout.
            params.setMargins(0, 0,
                    (int) mContext.getResources().getDimension(R.dimen.xianfeng_player_ad_bottom_marginbottom),
                    (int) mContext.getResources().getDimension(R.dimen.xianfeng_player_ad_bottom_marginbottom));
            progressLayout.setLayoutParams(params);
            backButtonContainer.setPadding(0,
                    (int) mContext.getResources().getDimension(R.dimen.lorravio_startpage_skip_rightMargin), 0, 0);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            params1.setMargins(0,
                    (int) mContext.getResources().getDimension(R.dimen.xianfeng_player_ad_bottom_marginbottom),
                    (int) mContext.getResources().getDimension(R.dimen.xianfeng_player_ad_bottom_marginbottom), 0);
            bottomLayout.setLayoutParams(params1);
            // Changes the button directly without updating fullScreenVisible, so that field can
            // disagree with the button after setLayout.
            fullScreenButton.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressLayout
                    .getLayoutParams();
            // The embedded layout keeps progressLayout flush right and lifts it only by the small
            // corner text height.
            params.setMargins(0, 0, 0,
                    (int) (mContext.getResources().getDimension(R.dimen.xianfeng_player_ad_trueview_text_height_youku_corner_small)));
            progressLayout.setLayoutParams(params);
            backButtonContainer.setPadding(0,
                    (int) (mContext.getResources().getDimension(R.dimen.xianfeng_player_header_top_margin)), 0, 0);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            params1.setMargins(0,
                    (int) mContext.getResources().getDimension(R.dimen.xianfeng_player_header_top_margin),
                    (int) (mContext.getResources().getDimension(R.dimen.xianfeng_player_ad_go_full_marginright_youku)),
                    0);
            bottomLayout.setLayoutParams(params1);
            // The embedded branch shows the full-screen button again, undoing the full-screen
            // branch.
            fullScreenButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it to decide whether the skip
     * countdown shows.
     */
    interface SkipChecker {
        boolean isSkippable();
    }

    protected abstract AdvInfo getAdvInfo();

    protected abstract AdvItem getAdvItem();

    protected abstract List<AdvItem> getRemainAdv();

    public abstract RequestParams getAdRequestParams();
}
