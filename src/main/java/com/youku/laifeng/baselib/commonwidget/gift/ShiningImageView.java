/*
 * Image view that, in each constructor, asks the Phenix loader to fetch one fixed remote PNG into
 * itself, so callers get the picture without setting any source.
 */
package com.youku.laifeng.baselib.commonwidget.gift;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.taobao.phenix.intf.Phenix;

public class ShiningImageView extends AppCompatImageView {
    public ShiningImageView(Context context) {
        super(context);
        initView();
    }

    public ShiningImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShiningImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs after the superclass constructor has finished, so the view is fully built when Phenix
     * targets it.
     */
    private void initView() {
        Phenix.instance().load("https://gw.alicdn.com/tfs/TB1W0xJm1L2gK0jSZFmXXc7iXXa-72-72.png").into(this);
    }
}
