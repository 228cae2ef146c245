/*
 * Shows one corner tag from a SubscriptModel, either as text or as an image loaded with Phenix,
 * and places it according to the model's position. bind first clears the old text and image, so a
 * reused view never shows stale content. When there is nothing to show, it hides the whole view
 * and returns -1.
 */
package com.youku.laifeng.nodekits.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.nodekits.model.SubscriptModel;

public class NKTagView extends FrameLayout {
    private FrameLayout textTagLayout;
    private TextView textTagView;
    private ImageView imageTagView;

    public NKTagView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public NKTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NKTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lf_nk_tag_view, this);

        textTagLayout = (FrameLayout) findViewById(R.id.lf_nk_text_tag_layout);
        textTagView = (TextView) findViewById(R.id.lf_nk_text_tag);
        imageTagView = (ImageView) findViewById(R.id.lf_nk_image_tag);
    }

    /**
     * Returns -1 when the view is hidden and 56dp in pixels when it is shown, whatever the tag's
     * actual size.
     */
    public int bind(SubscriptModel model) {
        textTagView.setText("");
        imageTagView.setImageDrawable(null);
        if (model == null) {
            setVisibility(GONE);
            return -1;
        }
        RelativeLayout.LayoutParams lfp = null;
        // Position 4 gets a fixed 56x48dp box at the bottom right, 24dp above the bottom edge.
        // Every other position wraps its content at the top left.
        if (model.position == 4) {
            lfp = new RelativeLayout.LayoutParams(UIUtil.dip2px(56),UIUtil.dip2px(48));
            lfp.bottomMargin = UIUtil.dip2px(24);
            lfp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lfp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else {
            lfp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lfp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lfp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        textTagLayout.setLayoutParams(lfp);

        // A text model with empty text hides the whole view rather than showing an empty tag.
        if (model.type == 2) {    //文字类
            if (TextUtils.isEmpty(model.text)) {
                setVisibility(GONE);
                return -1;
            }
            textTagView.setVisibility(VISIBLE);
            imageTagView.setVisibility(GONE);

            textTagView.setText(model.text);

        } else {   //自定义图片
            textTagView.setVisibility(GONE);
            imageTagView.setVisibility(VISIBLE);
            // Every model type other than 2 takes this branch and loads androidContent into the
            // image view.
            Phenix.instance().load(model.androidContent).into(imageTagView);
        }

        setVisibility(VISIBLE);
        return UIUtil.dip2px(56);
    }
}
