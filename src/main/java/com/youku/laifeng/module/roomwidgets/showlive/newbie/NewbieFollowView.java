/*
 * A banner that fades in to show a formatted follow prompt and fades out when hidden. The end of
 * the fade-out sets it GONE. Tapping the follow button hides the banner and posts a FollowEvent on
 * the default EventBus for any subscriber.
 */
package com.youku.laifeng.module.roomwidgets.showlive.newbie;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

public class NewbieFollowView extends LinearLayout{

    private TextView titleTv;
    private Button followBtn;

    private Animation inAnim;
    private Animation outAnim;

    public NewbieFollowView(Context context) {
        super(context);
        init(context);
    }

    public NewbieFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewbieFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NewbieFollowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        // Both animations are loaded once per view and reused by every show and hide call.
        inAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        outAnim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility drops to GONE only after the fade-out ends; hide itself only starts
                // the animation.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Inflated without a parent and then added with explicit params: full width, 54dp tall,
        // and lf_dialog_margin on all four sides.
        View view = View.inflate(context, R.layout.lf_room_dialog_newbie_follow, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int margin = getResources().getDimensionPixelSize(R.dimen.lf_dialog_margin);
        params.height = UIUtil.dip2px(54);
        params.setMargins(margin, margin, margin, margin);
        addView(view, params);
        // Looked up on this view after addView, which finds the views inside the inflated child.
        titleTv = (TextView)findViewById(R.id.titleTv);
        followBtn = (Button)findViewById(R.id.followBtn);

        followBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // The event carries no data, so subscribers only learn that the button was tapped.
                EventBus.getDefault().post(new FollowEvent());
            }
        });
    }

    public void showFollowTitle(int count, int hasAttationCount){
        // The view is made visible before the animation starts so the fade-in can be seen. The
        // format string receives count first and hasAttationCount second, in that order.
        setVisibility(VISIBLE);
        startAnimation(inAnim);
        String title = String.format(getContext().getString(R.string.lf_room_newbit_follow_title),count, hasAttationCount);
        titleTv.setText(title);
    }

    public void hide(){
        startAnimation(outAnim);
    }

    public static class FollowEvent{}
}
