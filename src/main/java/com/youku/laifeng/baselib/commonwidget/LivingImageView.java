/*
 * An image view that loads a fixed default badge image through Phenix from each of its three
 * constructors. Callers can later show a different image by passing its URL.
 */
package com.youku.laifeng.baselib.commonwidget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;

/**
 * @function 用于展示直播中的标识图片
 */

public class LivingImageView extends AppCompatImageView{
    private static transient IpChange $ipChange;

    public LivingImageView(Context context) {
        super(context);
        initView();
    }

    public LivingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called last in every constructor, after the superclass has finished building the view, so
     * the load targets a fully initialised ImageView.
     */
    private void initView() {
        if (AndroidInstantRuntime.support(com.youku.laifeng.baselib.commonwidget.LivingImageView.$ipChange, "9125")) {
            $ipChange.ipc$dispatch("9125", new Object[]{this});
            return;
        }
        setLivingImgUrl("https://images.example/tfs/TB11ZPUj4D1gK0jSZFsXXbldVXa-28-28.png");
    }

    public void setLivingImgUrl(String url){
        if (AndroidInstantRuntime.support(com.youku.laifeng.baselib.commonwidget.LivingImageView.$ipChange, "9126")) {
            $ipChange.ipc$dispatch("9126", new Object[]{this, url});
            return;
        }
        // Phenix loads the image from url into this view. Calling this after construction replaces
        // the default that initView requested.
        Phenix.instance().load(url).into(this);
    }
}
