/*
 * Custom FrameLayout that inflates an entry layout into itself and keeps the ImageView with id
 * iv_enter, so callers can attach a click handler to that image and load a picture into it from a
 * URL with Phenix. Every constructor calls initView right after its superclass constructor, so
 * enterIv is assigned before either setter can run. Each method first checks whether $ipChange
 * supports its id and, if so, forwards the call there instead.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.live.laifengcontainer.R;

public class LFADGameEnterView extends FrameLayout {
    private static transient /* synthetic */ IpChange $ipChange;
    private ImageView enterIv;

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42691")) {
            ipChange.ipc$dispatch("42691", new Object[]{this, context});
            return;
        }
        // With attachToRoot true, inflate adds the layout's views under this view and returns this
        // view, so findViewById searches the newly added children.
        this.enterIv = (ImageView) LayoutInflater.from(context).inflate(R.layout.lf_container_ad_game_enter_continer_layout, this, true).findViewById(R.id.iv_enter);
    }

    public LFADGameEnterView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LFADGameEnterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LFADGameEnterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setEnterClickListener(View.OnClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42692")) {
            ipChange.ipc$dispatch("42692", new Object[]{this, listener});
            return;
        }
        // If the layout holds no iv_enter, enterIv is null and the listener is dropped without
        // error.
        if (this.enterIv != null) {
            this.enterIv.setOnClickListener(listener);
        }
    }

    public void setEnterImgUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42694")) {
            ipChange.ipc$dispatch("42694", new Object[]{this, url});
        } else if (!TextUtils.isEmpty(url)) {
            Phenix.instance().load(url).into(this.enterIv);
        }
    }
}
