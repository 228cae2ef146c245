/*
 * Provides the entry view for the watch-and-receive feature. On construction it inflates its
 * layout into itself and starts a vertical text switcher that keeps cycling between two short
 * phrases. A red dot can be switched on through showRedPoint. Each time the view is set VISIBLE,
 * it sends a tracking event through the UT service.
 */
package com.youku.live.laifengcontainer.wkit.component.dynamic.lookgift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baseutil.widget.VerticalTextViewSwitcher;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.live.laifengcontainer.R;

import java.util.ArrayList;

public class DgLookWithGiftEntry extends RelativeLayout {
    private static transient IpChange $ipChange;
    private VerticalTextViewSwitcher mDesc;
    private ImageView mRedPoint;
    private Context mContext;

    public DgLookWithGiftEntry(Context context) {
        super(context);
        initView(context);
    }

    public DgLookWithGiftEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DgLookWithGiftEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "39540")) {
            $ipChange.ipc$dispatch("39540", new Object[]{this, context});
            return;
        }
        // Passing this as the root attaches the inflated layout directly inside this
        // RelativeLayout, so the child lookups go through the returned root.
        View rootView = LayoutInflater.from(context).inflate(R.layout.lfcontainer_watch_and_receive_view, this);
        mDesc = (VerticalTextViewSwitcher) rootView.findViewById(R.id.lf_tv_war_desc);
        mRedPoint = (ImageView) rootView.findViewById(R.id.red_point);
        // These two phrases alternate in the switcher, one at a time.
        ArrayList<CharSequence> descs = new ArrayList<>();
        descs.add("看直播");
        descs.add("领礼物");

        // The switcher calls makeView to build each item. Each item is inflated with no parent,
        // and its layout params are applied when the switcher adds it.
        mDesc.setOnMakeViewListener(new VerticalTextViewSwitcher.OnMakeView() {
            private static transient IpChange $ipChange;

            @Override
            public TextView makeView() {
                if (AndroidInstantRuntime.support($ipChange, "39613")) {
                    return (TextView) $ipChange.ipc$dispatch("39613", new Object[]{this});
                }

                TextView textView = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.lfcontainer_vertical_item_text, (ViewGroup) null);
                return textView;
            }
        });
        // Each phrase stays on screen for 3000 ms, and each scroll transition takes 500 ms.
        mDesc.setTextStillTime(3 * 1000);
        mDesc.setAnimTime(500);
        mDesc.startAutoScroll();
        mDesc.setTextList(descs);
    }

    public void showRedPoint() {
        if (AndroidInstantRuntime.support($ipChange, "39545")) {
            $ipChange.ipc$dispatch("39545", new Object[]{this});
            return;
        }
        // Only makes the dot visible, since nothing in this view hides it again.
        mRedPoint.setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        if (AndroidInstantRuntime.support($ipChange, "39548")) {
            $ipChange.ipc$dispatch("39548", new Object[]{this, visibility});
            return;
        }
        super.setVisibility(visibility);
        // Only a change to VISIBLE is tracked, but every such call sends another event even if the
        // view was already visible. The entity uses code 2201 with the direction set to vplayer.
        if (visibility == VISIBLE) {
            UTEntity entity = UTPageLiveRoom.getInstance()
                    .getWatchAndReceiveEntity(2201,
                            new RoomParamsBuilder().setDirection("vplayer").build());
            ServiceLocator.getService(IUTService.class).send(entity);
        }
    }

    /**
     * Declares no fields or methods.
     */
    public static class RedPointDismiss {

    }

}
