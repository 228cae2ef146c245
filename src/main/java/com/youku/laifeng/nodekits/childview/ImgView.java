/*
 * Child view that shows one image for a generic list item. initView looks up the ImageView in the
 * image layout, and bindData loads item.img into it through Phenix. A single placeholder drawable
 * is used both while the image loads and when loading fails. initView must run before bindData,
 * because bindData writes into the view that initView stores.
 */
package com.youku.laifeng.nodekits.childview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.nodekits.generic.GenericModel;
import com.youku.laifeng.nodekits.generic.GenericView;

public class ImgView extends GenericView {
    private static transient IpChange $ipChange;
    /**
     * Set in initView and null until then.
     */
    private ImageView imageView;

    public ImgView(@NonNull Context context) {
        super(context);
    }

    public ImgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17226")) {
            return ((Integer) ipChange.ipc$dispatch("17226", new Object[]{this})).intValue();
        }
        return R.layout.lf_nk_multi_subtype_image_view;
    }

    @Override
    public void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17236")) {
            ipChange.ipc$dispatch("17236", new Object[]{this, context});
            return;
        }
        // The layout returned by getLayoutId must contain this id, or the field stays null.
        this.imageView = (ImageView) findViewById(R.id.lf_nk_multi_subtype_image_img);
    }

    @Override
    public void bindData(GenericModel.DataItemModel item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17243")) {
            ipChange.ipc$dispatch("17243", new Object[]{this, item});
            return;
        }
        // The item is read without a null check, so callers must pass a non-null item. A failed
        // load leaves the same placeholder drawable showing.
        Phenix.instance().load(item.img).placeholder(R.drawable.lf_nk_default_image_placeholder).error(R.drawable.lf_nk_default_image_placeholder).into(this.imageView);
    }
}
