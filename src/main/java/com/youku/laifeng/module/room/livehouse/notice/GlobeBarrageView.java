/*
 * Global barrage banner that inflates its layout and loads a circle-cropped icon from a class-wide
 * URL. On click it asks the app to open the live room named in the bean's extras.
 */
package com.youku.laifeng.module.room.livehouse.notice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baseutil.utils.ProtocolUtil;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

public class GlobeBarrageView extends BaseNoticeView {
    private static transient IpChange $ipChange;
    private ImageView mIvUserIcon;

    /**
     * Static, so every instance shares one value. The icon load in onViewInflated uses whatever it
     * holds when the view is constructed, or null if nothing has set it.
     */
    private static String mIconUrl;

    public GlobeBarrageView(@NonNull Context context, @NonNull NoticeBean noticeBean) {
        super(context, noticeBean);
    }

    @Override
    protected View initContentView() {
        if (AndroidInstantRuntime.support($ipChange, "19937")) {
            return (View) $ipChange.ipc$dispatch("19937", new Object[]{this});
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.lf_liveroom_view_globe_barrage, this);
    }

    @Override
    protected void onViewInflated() {
        if (AndroidInstantRuntime.support($ipChange, "19939")) {
            $ipChange.ipc$dispatch("19939", new Object[]{this});
            return;
        }
        // Assigned during the base constructor. Giving this field an initializer would overwrite
        // the value once that constructor returns.
        mIvUserIcon = findViewById(R.id.iv_globe_barrage_icon);
        Phenix.instance().load(mIconUrl).bitmapProcessors(new CropCircleBitmapProcessor()).into(mIvUserIcon);
    }

    @Override
    protected TextView getTextView() {
        if (AndroidInstantRuntime.support($ipChange, "19940")) {
            return (TextView) $ipChange.ipc$dispatch("19940", new Object[]{this});
        }
        return findViewById(R.id.msgTv);
    }

    @Override
    public void doAction() {
        if (AndroidInstantRuntime.support($ipChange, "19943")) {
            $ipChange.ipc$dispatch("19943", new Object[]{this});
            return;
        }
        // Without a roomId the click does nothing. Otherwise the room protocol URL is posted on
        // the default EventBus as an AppProtocolEvent, and any subscriber handles the navigation.
        String liveId = getRoomId();
        if (liveId != null) {
            String protocolUrl = ProtocolUtil.getRoomProtocolUrl(liveId);
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), protocolUrl));
        }
    }
}
