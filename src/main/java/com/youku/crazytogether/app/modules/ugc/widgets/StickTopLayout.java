/*
 * Shows a top bar for an anchor's room dynamic with a title, a follow toggle and a close control,
 * and relays clicks on close and on the whole bar to an OperateListener. setData must run before a
 * follow click, because followActor reads the stored RoomInfo for the anchor id and the current
 * attention flag. Following and unfollowing go through requests whose success flips that flag,
 * plays a flip animation on the icon and posts events. The view also subscribes to EventBus, so
 * icon changes posted elsewhere update it too. Views are rebound and the subscription renewed on
 * attach, and both are released on detach.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.widgets.CommonDialog;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.fanswall.fansWallShow.dialog.AttentionDialogAndGetNewRoleRightUtil;

import de.greenrobot.event.EventBus;

public class StickTopLayout extends RelativeLayout {

    @Bind(R.id.room_dynamic_title)
    TextView mRoomDynamicTitle;
    @Bind(R.id.room_dynamic_follow)
    ImageView mRoomDynamicFollow;
    @Bind(R.id.id_follow_layout)
    LinearLayout mFollowLayout;

    /**
     * Receiver of close and whole-bar clicks; while it is null those clicks do nothing.
     */
    private OperateListener listener;

    /**
     * Set by setData and changed in place by followActor's success callbacks, so the caller's
     * RoomInfo object sees the updated attention flag.
     */
    private RoomInfo mRoomInfo;

    public StickTopLayout(Context context) {
        this(context, null);
    }

    public StickTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true makes the layout a child of this view and returns this
        // view, so binding against it fills the @Bind fields.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.lf_live_dynamic_top_stick_layout, this, true);
        ButterKnife.bind(this, layoutView);

        // Registered at construction so icon events reach the view even before it is attached.
        EventBus.getDefault().register(this);
    }

    public void setData(RoomInfo roomInfo){
        mRoomInfo = roomInfo;

        // Formats the anchor_dynamic string with the anchor's nickname; roomInfo, its anchor and
        // its user must all be non-null.
        mRoomDynamicTitle.setText(String.format(getContext().getString(R.string.anchor_dynamic), roomInfo.anchor.nickName));
        // When the viewer's id equals the anchor's id, the follow control is hidden; otherwise the
        // icon reflects the current attention flag.
        if (roomInfo.anchor.id == roomInfo.user.id) {
            mFollowLayout.setVisibility(View.GONE);
        } else {
            if(roomInfo.user.attention){
                mRoomDynamicFollow.setImageResource(R.drawable.lf_ic_room_dynamic_following);
            }else{
                mRoomDynamicFollow.setImageResource(R.drawable.lf_ic_room_dynamic_follow);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // onDetachedFromWindow unbinds, which nulls the fields, so a view that is reattached after
        // detaching is bound again here; a null icon field marks that state.
        if (mRoomDynamicFollow == null) {
            ButterKnife.bind(this);
        }
        // EventBus rejects a second registration of the same subscriber, and the constructor has
        // already registered, so registration is repeated only after a detach has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After this the bound fields are null, which is why the event handlers check the icon for
        // null.
        ButterKnife.unbind(this);

        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.room_dynamic_close)
    public void close(){
        if(listener != null){
            listener.closeClick();
        }
    }

    @OnClick(R.id.id_top_stick_layout)
    public void rootLayoutClick(){
        if(listener != null){
            listener.totalLayoutClick();
        }
    }

    @OnClick(R.id.id_follow_layout)
    public void followActor(){
        // There are three outcomes: offline shows an error message, a logged-in user follows or
        // unfollows, and anyone else is sent to login.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ErrorContants.showerror(getContext(), "网络连接失败，请稍后重试");
        } else if (LoginRegisterUtils.isLogin()) {
            // Follow or unfollow is chosen from the current attention flag of mRoomInfo.user.
            boolean isFollow = mRoomInfo.user.attention;

            if (!isFollow) {
                // The follow request is sent with the anchor id as a string; on success the flag
                // is set, the icon flips to the following image, and two events announce the
                // change. A failed request leaves the flag and the icon as they were.
                new AttentionDialogAndGetNewRoleRightUtil(getContext(), String.valueOf(mRoomInfo.anchor.id), new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                    @Override
                    public void getRoleRightSuccessed(int rolelevel, int rights) {
                        mRoomInfo.user.attention = true;
                        playAttentionAnimation();

                        // This view is itself subscribed, so its AttentionEvent handler also sets
                        // the following image.
                        EventBus.getDefault().post(new DynamicEvents.AttentionEvent());
                        EventBus.getDefault().post(new LiveRoomEvents.UserAttentionEvent(true));
                    }

                    @Override
                    public void failed() {
                    }
                }).requestAtt();
            } else {
                // Unfollowing asks for confirmation first: the left button sends the cancel
                // request and closes the dialog, and the right button only closes it.
                final CommonDialog mCommonDialog = new CommonDialog.Builder(getContext()).title(R.string.dialog_title_cancel_attentation).message(R.string.dialog_message_cancel_attentation).rightBtnText(R.string.dialog_right_btn_text).leftBtnText(R.string.dialog_left_btn_text).addListener(new CommonDialog.OnCustomDialogClickListener() {
                    @Override
                    public void leftEvent(AlertDialog alertDialog) {
                        AttentionDialogAndGetNewRoleRightUtil attentionDialogAndGetNewRoleRightUtil = new AttentionDialogAndGetNewRoleRightUtil(getContext(), String.valueOf(mRoomInfo.anchor.id), new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                            @Override
                            public void getRoleRightSuccessed(int rolelevel, int rights) {
                                mRoomInfo.user.attention = false;
                                playUnAttentionAnimation();

                                EventBus.getDefault().post(new DynamicEvents.CancelAttentionEvent());
                                EventBus.getDefault().post(new LiveRoomEvents.UserAttentionEvent(false));
                            }

                            @Override
                            public void failed() {
                            }
                        });
                        attentionDialogAndGetNewRoleRightUtil.requestCancelAtt();
                        // The dialog closes right after the request is sent, without waiting for
                        // its result.
                        alertDialog.dismiss();
                    }

                    @Override
                    public void rightEvent(AlertDialog mAlertDialog) {
                        mAlertDialog.dismiss();
                    }
                }).build();
                mCommonDialog.show();
            }
        }else{
            LoginRegisterUtils.login();
        }
    }

    /**
     * Flips the icon around its X axis. It turns from 0 to 90 degrees in 300 ms, leaving it
     * edge-on, and the image is swapped to the following drawable at that point. It then turns
     * from -90 to 0 in another 300 ms, for 600 ms in total.
     */
    public void playAttentionAnimation() {
        mRoomDynamicFollow.clearAnimation();
        ObjectAnimator followToUnFollow1 = ObjectAnimator.ofFloat(mRoomDynamicFollow, "rotationX", 0, 90);
        followToUnFollow1.setInterpolator(new AccelerateDecelerateInterpolator());
        followToUnFollow1.setDuration(300);
        followToUnFollow1.start();
        followToUnFollow1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRoomDynamicFollow.clearAnimation();
                mRoomDynamicFollow.setImageResource(R.drawable.lf_ic_room_dynamic_following);
                ObjectAnimator followToUnFollow2 = ObjectAnimator.ofFloat(mRoomDynamicFollow, "rotationX", -90, 0);
                followToUnFollow2.setInterpolator(new AccelerateInterpolator());
                followToUnFollow2.setDuration(300);
                followToUnFollow2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Performs the same two-stage flip as playAttentionAnimation, but ends on the not-following
     * image.
     */
    public void playUnAttentionAnimation() {
        mRoomDynamicFollow.clearAnimation();
        ObjectAnimator followToUnFollow1 = ObjectAnimator.ofFloat(mRoomDynamicFollow, "rotationX", 0, 90);
        followToUnFollow1.setInterpolator(new AccelerateDecelerateInterpolator());
        followToUnFollow1.setDuration(300);
        followToUnFollow1.start();
        followToUnFollow1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRoomDynamicFollow.clearAnimation();
                mRoomDynamicFollow.setImageResource(R.drawable.lf_ic_room_dynamic_follow);
                ObjectAnimator followToUnFollow2 = ObjectAnimator.ofFloat(mRoomDynamicFollow, "rotationX", -90, 0);
                followToUnFollow2.setInterpolator(new AccelerateInterpolator());
                followToUnFollow2.setDuration(300);
                followToUnFollow2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each AttentionEvent; the null check skips the
     * icon while the field is unbound.
     */
    public void onEventMainThread(DynamicEvents.AttentionEvent event){
        if(mRoomDynamicFollow != null){
            mRoomDynamicFollow.setImageResource(R.drawable.lf_ic_room_dynamic_following);
        }
    }

    public void onEventMainThread(DynamicEvents.CancelAttentionEvent event){
        if(mRoomDynamicFollow != null){
            mRoomDynamicFollow.setImageResource(R.drawable.lf_ic_room_dynamic_follow);
        }
    }

    public void setOperateListener(OperateListener listener){
        this.listener = listener;
    }

    /**
     * Callbacks for the close control and for a click anywhere on the bar's root.
     */
    public interface OperateListener{
        public void closeClick();

        public void totalLayoutClick();
    }
}
