/*
 * A RelativeLayout that inflates a pop-up template holding an image and a trigger-point view,
 * which callers then fill through bindData. Every constructor runs initView, so both child
 * references are set before bindData can be called. bindData loads a non-empty path through the
 * image loader service and shows the trigger point only when posType is "0".
 */
package com.youku.live.dago.view.dagocustomelement;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.image.IImageLoaderFactory;

/**
 *
 * Pop窗口 图片类型模板
 *
 * */
public class PopImageLayout extends RelativeLayout {
    public static transient volatile IpChange $ipChange;
    private View view;
    //图片
    private ImageView popImageView;
    //触发按钮的位置
    private View popPointView;

    public PopImageLayout(Context context) {
        super(context);
        initView(context);
    }

    public PopImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PopImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        IpChange ipChange = $ipChange;
        // When the static hook is set, the call and its arguments are handed to it and the local
        // body is skipped.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }

        // With clipping turned off, children can draw outside this layout's bounds and padding.
        setClipToPadding(false);
        setClipChildren(false);
        // add view相关
        view = LayoutInflater.from(context).inflate(R.layout.dago_player_interact_pop_image_layout, this);
        popImageView = (ImageView) view.findViewById(R.id.dago_pop_image);
        popPointView = view.findViewById(R.id.dago_pop_point);
    }

    /**
     * 加载图片，并按 posType 设置触发点的显示
     *
     * @param path    图片地址，为空时清除图片
     * @param posType "0" 时显示触发点，其余隐藏
     */
    public void bindData(String path, String posType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dr.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, path, posType});
            return;
        }

        if (!TextUtils.isEmpty(path)) {
            // 加载 path，ImageView显示
            Dsl.getService(IImageLoaderFactory.class).createInstance().loadUrl(path).into(popImageView);
        } else {
            // Clearing the drawable stops an earlier image from staying on screen when the new
            // path is null or empty.
            popImageView.setImageDrawable(null);
        }
        //控制触发动画的UI效果
        if ("0".equals(posType)) {
            popPointView.setVisibility(VISIBLE);
        } else if ("-1".equals(posType)) {
            popPointView.setVisibility(GONE);
        } else {
            popPointView.setVisibility(GONE);
        }
    }
}
