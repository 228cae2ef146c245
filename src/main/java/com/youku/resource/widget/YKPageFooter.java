/*
 * Load-more footer with two FrameLayout containers stacked inside this FrameLayout. One holds the
 * loading text and, except on low-end devices, a YKLoading spinner; the other holds the "no more"
 * text and an image. setState maps the codes 0 to 3 onto the loading, empty, error and no-more
 * states. Each of these state methods makes the footer visible, then leaves exactly one container
 * visible. The noMoreHintStay flag is only stored and returned for LoadMoreFooter callers; nothing
 * else in this class reads it.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import anet.channel.status.NetworkStatusHelper;

import com.youku.resource.R;
import com.youku.resource.utils.DimenUtils;
import com.youku.resource.utils.PerformanceUtils;
import com.youku.widget.LoadMoreFooter;

/**
 * PageFooter的视图样式
 * <pre>
 * ^----------------------------------^
 * |          > 加载中                |
 * |                                  |
 * |           没有更多了             |
 * ^----------------------------------^
 * </pre>
 */
public class YKPageFooter extends FrameLayout implements LoadMoreFooter {

    //文字颜色
    public static final int TEXT_COLOR = Color.parseColor("#B4B4B4");
    //阴影色
    public static final int SHADOW_COLOR = Color.parseColor("#1E000000");

    //加载中的视图
    protected FrameLayout loadingContainer;
    //加载中的一个文字
    protected TextView loadingText;
    //加载中的视图
    protected YKLoading loadingView;

    //没有更多了视图
    protected FrameLayout noMoreContainer;
    //《 没有更多了 》文字
    protected TextView noMoreText;
    //底部图片
    protected ImageView noMoreImage;

    /**
     * 底部就《没有更多了》停留的开关，默认关闭
     */
    private boolean noMoreHintStay = false;

    public YKPageFooter(Context context) {
        super(context);
        initView(context);
    }

    public YKPageFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YKPageFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each container must exist before its init method runs, because those methods add children
     * straight into loadingContainer and noMoreContainer. Both containers sit at this
     * FrameLayout's top. The loading container uses the resource_size_63 height and the no-more
     * container uses the resource_size_96 height.
     */
    protected void initView(Context context) {
        loadingContainer = new FrameLayout(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_63));
        loadingContainer.setLayoutParams(params);
        initLoadingView(context);
        addView(loadingContainer);

        noMoreContainer = new FrameLayout(context);
        LayoutParams noMoreParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtils.getDimensionPixelSize(context, R.dimen.resource_size_96));
        noMoreContainer.setLayoutParams(noMoreParams);
        initNoMoreView(context);
        addView(noMoreContainer);
    }

    /**
     * The loading text is centred in its container and starts with the loading message.
     */
    protected void initLoadingView(Context context) {
        loadingText = new TextView(context);
        loadingText.setGravity(Gravity.CENTER);
        loadingText.setTextColor(TEXT_COLOR);
        loadingText.setText("正在加载中...");
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.font_size_middle3));
        LayoutParams textParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParam.gravity = Gravity.CENTER;
        loadingText.setLayoutParams(textParam);
        loadingContainer.addView(loadingText);

        // On low-end devices no spinner is inflated and loadingView stays null, which is why every
        // later use of it checks for null first.
        if (!PerformanceUtils.isLowEndDevice()) {
            // The spinner is inflated with this view as parent only so it gets layout params;
            // attachToRoot is false because it is added to loadingContainer instead.
            loadingView = (YKLoading) LayoutInflater.from(context)
                    .inflate(R.layout.resource_yk_loading, this, false);
            LayoutParams loadingViewParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            loadingViewParams.gravity = Gravity.CENTER;
            loadingView.setLayoutParams(loadingViewParams);
            loadingContainer.addView(loadingView);
        }
    }

    /**
     * The text is pinned to the top with an 18 top margin and a 10 bottom margin. The image is
     * pinned bottom-centre, 30 above the bottom edge.
     */
    protected void initNoMoreView(Context context) {
        noMoreText = new TextView(context);
        noMoreText.setText("没有更多了");
        noMoreText.setTextColor(TEXT_COLOR);
        noMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.font_size_middle3));
        noMoreText.setGravity(Gravity.CENTER);
        LayoutParams noMoreTextParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.resource_size_18));
        noMoreTextParams.gravity = Gravity.TOP;
        noMoreTextParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.resource_size_18);
        noMoreTextParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.resource_size_10);
        noMoreText.setLayoutParams(noMoreTextParams);
        noMoreContainer.addView(noMoreText);

        noMoreImage = new ImageView(context);
        noMoreImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        imageParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.resource_size_30);
        noMoreImage.setLayoutParams(imageParams);
        noMoreContainer.addView(noMoreImage);
    }

    /**
     * Recolours both texts and tints the image; the colour stays until resetTextColors restores
     * TEXT_COLOR and removes the tint.
     */
    public void setFooterColor(int footerColor) {
        loadingText.setTextColor(footerColor);
        noMoreText.setTextColor(footerColor);
        noMoreImage.setColorFilter(footerColor);
    }

    public void resetTextColors() {
        loadingText.setTextColor(TEXT_COLOR);
        noMoreText.setTextColor(TEXT_COLOR);
        noMoreImage.clearColorFilter();
    }

    /**
     * Codes: 0 loading, 1 empty, 2 error, 3 no more. Any other value changes nothing.
     */
    public void setState(int state) {
        switch (state) {
            case 0:
                showLoadingState();
                break;
            case 1:
                showEmptyState();
                break;
            case 2:
                showErrorState();
                break;
            case 3:
                showNoMoreState();
                break;
            default:
                break;
        }
    }

    /**
     * On capable devices the spinner alone signals loading and the text is hidden. On low-end
     * devices the text is shown and reset to the loading message, because the empty and error
     * states may have overwritten it.
     */
    protected void showLoadingState() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        loadingContainer.setVisibility(View.VISIBLE);
        if (!PerformanceUtils.isLowEndDevice()) {
            loadingText.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText("正在加载中...");
        }
        noMoreContainer.setVisibility(View.GONE);
    }

    /**
     * The spinner's animation is stopped only if it is currently visible. Blank text keeps the
     * loading container's height, so the footer takes up space but shows no message.
     */
    protected void showEmptyState() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.stopAnimation();
            loadingView.setVisibility(View.GONE);
        }

        loadingContainer.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText("");

        noMoreContainer.setVisibility(View.GONE);
    }

    /**
     * Which message appears depends on NetworkStatusHelper.isConnected. When there is no
     * connection, the retry message is replaced by a "no network" message.
     */
    protected void showErrorState() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.stopAnimation();
            loadingView.setVisibility(View.GONE);
        }

        loadingContainer.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        String desc = "未获取到内容，请刷新重试";
        if (!NetworkStatusHelper.isConnected()) {
            desc = "您还没有连接网络";
        }
        loadingText.setText(desc);
        noMoreContainer.setVisibility(View.GONE);
    }

    /**
     * The loading text is cleared while its container is hidden, so no stale message remains if
     * the container is shown again.
     */
    protected void showNoMoreState() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.stopAnimation();
            loadingView.setVisibility(View.GONE);
        }

        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText("");
        loadingContainer.setVisibility(View.GONE);

        noMoreContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The flag is only stored here; isNoMoreHintStay returns it for callers that decide whether
     * the "no more" hint stays.
     */
    @Override
    public void setNoMoreHintStay(boolean stay) {
        noMoreHintStay = stay;
    }

    @Override
    public boolean isNoMoreHintStay() {
        return noMoreHintStay;
    }

    /**
     * Exposes the loading TextView so callers can change its text or style directly.
     */
    public TextView getLoadingText() {
        return loadingText;
    }

    private TextView getNoMoreText() {
        return noMoreText;
    }

}
