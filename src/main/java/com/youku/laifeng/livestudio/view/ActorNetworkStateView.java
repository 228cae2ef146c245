/*
 * A compound view that inflates its own layout into itself and shows a network quality icon and
 * label. setNetworkState maps a code from 1 to 4 to one of four icon and text pairs, and it does
 * the update through post so the change runs on the view's thread.
 */
package com.youku.laifeng.livestudio.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.livestudio.R;

public class ActorNetworkStateView extends LinearLayout{

    private LinearLayout stateLayout;
    private TextView stateText;
    private ImageView stateIcon;

    private Context mContext;

    public ActorNetworkStateView(Context context) {
        this(context, null);
    }

    public ActorNetworkStateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActorNetworkStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        // attachToRoot true makes the layout's children into children of this LinearLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.lf_ls_actor_network_state_view, this, true);

        stateText = (TextView) findViewById(R.id.living_net_state_text);
        stateIcon = (ImageView) findViewById(R.id.living_net_state_icon);
        stateLayout = (LinearLayout) findViewById(R.id.living_net_state_layout);
    }

    /**
     * networkState is final because the Runnable reads it after the method has returned.
     */
    public void setNetworkState(final int networkState) {

        // Posting puts the change on the UI thread's queue, so callers on other threads can use
        // this method.
        post(new Runnable() {
            @Override
            public void run() {
                switch (networkState) {
                    case 1:
                        stateIcon.setImageResource(R.drawable.lf_icon_living_net_none);
                        stateText.setText("无网络");
                        break;
                    case 2:
                        stateIcon.setImageResource(R.drawable.lf_icon_living_net_bad);
                        stateText.setText("网络差");
                        break;
                    case 3:
                        stateIcon.setImageResource(R.drawable.lf_icon_living_net_normal);
                        stateText.setText("一般");
                        break;
                    case 4:
                        stateIcon.setImageResource(R.drawable.lf_icon_living_net_fast);
                        stateText.setText("良好");
                        break;
                    // Codes outside 1 to 4, such as 0 or 5, show the same icon and text as 4.
                    default:
                        stateIcon.setImageResource(R.drawable.lf_icon_living_net_fast);
                        stateText.setText("良好");
                        break;
                }
            }
        });
    }
}
