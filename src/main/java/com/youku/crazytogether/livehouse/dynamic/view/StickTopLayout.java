/*
 * Banner view that shows an anchor's title with a follow control, a close button and a clickable
 * body. The constructor inflates the layout into itself and binds the views with ButterKnife,
 * which routes clicks to close, rootLayoutClick and followActor. The first two forward to the
 * OperateListener given to setOperateListener. setData must run before any follow click, because
 * followActor reads roomInfo. The view calls a on the default EventBus, and FollowEvent or
 * UnfollowEvent swaps the follow icon; detaching unbinds the views and calls d, and reattaching
 * binds them and calls a again.
 */
package com.youku.crazytogether.livehouse.dynamic.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.laifeng.common.widget.dialog.CommonDialog$Builder;
import com.youku.laifeng.login.LoginNavigator;
import com.youku.laifeng.fanswall.fansWallShow.event.FollowEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.UnfollowEvent;
import com.youku.laifeng.fanswall.fansWallShow.loader.FansWallLoader;
import com.youku.util.AccountHelper;

import de.greenrobot.event.EventBus;

public class StickTopLayout extends RelativeLayout {

    @Bind(R.id.room_dynamic_title)
    TextView mRoomDynamicTitle;
    @Bind(R.id.room_dynamic_follow)
    ImageView mRoomDynamicFollow;
    @Bind(R.id.id_follow_layout)
    LinearLayout mFollowLayout;

    RoomInfo roomInfo;


    public StickTopLayout(Context context) {
        this(context, null);
    }

    public StickTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated layout to this view, so the bound ids resolve inside
        // this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.live_dynamic_top_stick_layout, this, true);
        ButterKnife.bind(this, view);

        EventBus.getDefault().a(this);
    }

    public void setData(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;

        mRoomDynamicTitle.setText(String.format(getContext().getString(R.string.anchor_dynamic), roomInfo.anchor.nickName));

        // Assumes anchor and user are non-null. When their ids match, the whole follow control is
        // hidden; otherwise the icon reflects user.attention.
        if (roomInfo.anchor.id == roomInfo.user.id) {
            mFollowLayout.setVisibility(View.GONE);
        } else if (roomInfo.user.attention) {
            mRoomDynamicFollow.setImageResource(R.drawable.ic_room_dynamic_following);
        } else {
            mRoomDynamicFollow.setImageResource(R.drawable.ic_room_dynamic_follow);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The fields are null only after onDetachedFromWindow has unbound them, so a first attach
        // does not bind or call a twice on top of the constructor's work.
        if (mRoomDynamicFollow == null) {
            ButterKnife.bind(this);
            EventBus.getDefault().a(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This clears the bound fields, so later code must null-check them, as the event handlers
        // do.
        ButterKnife.unbind(this);

        EventBus.getDefault().d(this);
    }

    @OnClick(R.id.room_dynamic_close)
    public void close() {
        if (operateListener != null) {
            operateListener.onClose();
        }
    }


    @OnClick(R.id.id_top_stick_layout)
    public void rootLayoutClick() {
        if (operateListener != null) {
            operateListener.onRootLayoutClick();
        }
    }

    @OnClick(R.id.id_follow_layout)
    public void followActor() {

        // With no network connection, LoginNavigator is opened with an empty string, and nothing
        // else happens.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            LoginNavigator.open(getContext(), "");
            return;
        }

        if (AccountHelper.isLoggedIn()) {
            // Not yet following starts a FansWallLoader for the anchor id. Already following shows
            // a confirmation dialog whose outcome goes to CancelFollowListener.
            if (!roomInfo.user.attention) {
                // 关注
                FansWallLoader mFansWallLoader = new FansWallLoader(getContext(), String.valueOf(roomInfo.anchor.id), new FollowCallback(this));
                mFansWallLoader.execute();
            } else {
                // 取消关注
                new CommonDialog$Builder(getContext())
                        .setTitle(R.string.dialog_title_cancel_attentation)
                        .setMessage(R.string.dialog_message_cancel_attentation)
                        .setConfirmText(R.string.dialog_right_btn_text)
                        .setCancelText(R.string.dialog_left_btn_text)
                        .setListener(new CancelFollowListener(this))
                        .build()
                        .show();
            }
        } else {
            AccountHelper.toLogin();

        }
    }

    public void rotateFollowThenDismiss() {
        mRoomDynamicFollow.clearAnimation();
        // Turns the follow icon about its X axis from 0 to 90 degrees over 300 ms, ending edge-on,
        // then hands completion to the attached listener.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRoomDynamicFollow, "rotationX", 0.0F,
                90.0F);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
        animator.addListener(new DismissAnimatorListener(this));
    }

    public void rotateFollowThenClose() {
        mRoomDynamicFollow.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRoomDynamicFollow, "rotationX", 0.0F,
                90.0F);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
        animator.addListener(new CloseAnimatorListener(this));
    }

    public void onEventMainThread(FollowEvent followEvent) {
        // Events can arrive while the views are unbound after a detach, so the icon is checked
        // before use.
        if (mRoomDynamicFollow != null)
            mRoomDynamicFollow.setImageResource(R.drawable.ic_room_dynamic_following);
    }

    public void onEventMainThread(UnfollowEvent unfollowEvent) {
        if (mRoomDynamicFollow != null)
            mRoomDynamicFollow.setImageResource(R.drawable.ic_room_dynamic_follow);
    }

    /**
     * This stays null until it is set, in which case close and root clicks do nothing.
     */
    private OperateListener operateListener;

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

}
