package com.youku.laifeng.lib.gift.watchandreceive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.VerticalTextViewSwitcher;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Room entry widget showing two texts, "看直播" and "领礼物", that take turns in a vertical switcher,
 * with an optional red dot. While attached to a window it is subscribed to EventBus. A
 * RedPointClearEvent, posted by WarDialog's send button, hides the dot. A packet-view visibility
 * event hides or shows the whole widget. showRedPoint is the only way the dot is turned on here.
 */
public class WatchAndReceiveView extends RelativeLayout {
    private Context mContext;
    private VerticalTextViewSwitcher mDesc;
    private ImageView mRedPoint;

    public WatchAndReceiveView(Context context) {
        super(context);
        initView(context);
    }

    public WatchAndReceiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WatchAndReceiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only this constructor stores the context; the others leave mContext null, and initView
        // works from the passed context and getContext instead.
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }
    
    private void initView(Context context) {
        // Inflating with this as root attaches the layout to this RelativeLayout, so the returned
        // view is this widget itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.lf_watch_and_receive_view, this);
        mDesc = (VerticalTextViewSwitcher) contentView.findViewById(R.id.lf_tv_war_desc);
        mRedPoint = (ImageView) contentView.findViewById(R.id.red_point);
        ArrayList<CharSequence> list = new ArrayList<>();
        list.add("看直播");
        list.add("领礼物");
        mDesc.setOnMakeViewListener(new VerticalTextViewSwitcher.OnMakeView() {
            @Override
            public TextView makeView() {
                // Each switcher child is inflated from its own layout with no parent, so layout
                // params come only from the item layout.
                return (TextView) LayoutInflater.from(getContext()).inflate(R.layout.lf_vertical_item_text,null);
            }
        });
        // Each text stays for 3000 ms and the switch animation lasts 500 ms, so the two texts
        // alternate about every three and a half seconds.
        mDesc.setTextStillTime(3000);
        mDesc.setAnimTime(500);
        mDesc.startAutoScroll();
        mDesc.setTextList(list);
    }

    public void showRedPoint() {
        mRedPoint.setVisibility(VISIBLE);
    }

    public static class RedPointClearEvent {

    }

    public void onEventMainThread(RedPointClearEvent event) {
        // Only a visible dot is hidden; repeated clear events leave a hidden dot as it is.
        if (mRedPoint.getVisibility() == VISIBLE) {
            mRedPoint.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing only while attached means a detached widget receives no events, and the
        // isRegistered checks keep repeated attach and detach calls balanced.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    public void onEventMainThread(LuckeyMoneyPacketHelperV2.PacketViewVisibilityEvent event){
        // The widget is the inverse of the packet view: when that view is shown this one is GONE,
        // and when it is hidden this one is VISIBLE again.
        setVisibility(event.isShow?GONE:VISIBLE);
    }
}
