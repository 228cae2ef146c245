/*
 * A horizontal layout inflated with a single gift icon, into which setData loads an image from a
 * URL.
 */
package com.youku.laifeng.lib.gift.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;

public class GiftFloatingView extends LinearLayout{

    private static transient IpChange $ipChange;

    private ImageView imageIcon;

    public GiftFloatingView(Context context) {
        this(context,null);
    }

    public GiftFloatingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GiftFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.lf_gift_anim_item,this,true);
        imageIcon = (ImageView)findViewById(R.id.gift_icon);


    }


    @Override
    protected void onDetachedFromWindow() {

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38582")){
            change.ipc$dispatch("38582", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();

    }

    public void setData(String urlStr){

        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "38586")){
            change.ipc$dispatch("38586", new Object[]{this, urlStr});
            return;
        }

        // Loading urlStr into the icon is handed to the IImageFacotry service obtained from
        // ServiceLocator on each call.
        ServiceLocator.getService(IImageFacotry.class).displayRect(urlStr,imageIcon);

    }



}
