/*
 * Builds a card that shows a room's anchor profile (avatar, gender, level badges, star progress,
 * fan count, medals, age, constellation, city and room notice) plus a follow toggle for the
 * viewing user. The constructor stores the RoomInfo, and init inflates the layout into this view,
 * binds the fields through ButterKnife and fills them once. After that, only the follow button
 * changes. The follow state lives in the follow button's view tag as the string FOLLOW or
 * FOLLOWING: init sets it from the user's attention flag, followActor reads it to choose between
 * the follow and unfollow requests, and the success callbacks, setFollow and setUnFollow write it
 * back. Medal images load in the background and resize their own views when they arrive.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.widgets.CommonDialog;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.MedalsConfig;
import com.youku.laifeng.baselib.utils.PriceFormatUitls;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.city.CityDataToolBox;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.ugc.util.AttentionDialogAndGetNewRoleRightUtil;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;

import de.greenrobot.event.EventBus;

public class ActorInfoCardView extends LinearLayout {

    private static final String TAG = "ActorInfoCardView";
    /**
     * Fields are package-visible rather than private so that the binder in this package can assign
     * them. Each one is null until bind runs in init, and null again after unbind.
     */
    @Bind(R.id.room_dynamic_actor_avatar)
    ImageView mRoomDynamicActorAvatar;
    @Bind(R.id.room_dynamic_actor_gender_icon)
    ImageView mRoomDynamicActorGenderIcon;
    @Bind(R.id.room_dynamic_card_actor_name)
    TextView mRoomDynamicCardActorName;
    @Bind(R.id.room_dynamic_card_actor_level)
    ImageView mRoomDynamicCardActorLevel;
    @Bind(R.id.room_dynamic_card_actor_guizu_level)
    ImageView mRoomDynamicCardActorGuizuLevel;
    @Bind(R.id.room_dynamic_card_actor_star_progress)
    ProgressBar mRoomDynamicCardActorStarProgress;
    @Bind(R.id.room_dynamic_card_actor_star_need)
    TextView mRoomDynamicCardActorStarNeed;
    @Bind(R.id.room_dynamic_card_actor_star)
    TextView mRoomDynamicCardActorStar;
    @Bind(R.id.room_dynamic_card_actor_fans)
    TextView mRoomDynamicCardActorFans;
    @Bind(R.id.room_dynamic_card_follow)
    ImageView mRoomDynamicCardFollow;
    @Bind(R.id.room_dynamic_card_actor_age)
    TextView mRoomDynamicCardActorAge;
    @Bind(R.id.room_dynamic_card_actor_constellation)
    TextView mRoomDynamicCardActorConstellation;
    @Bind(R.id.room_dynamic_card_actor_city)
    TextView mRoomDynamicCardActorCity;
    @Bind(R.id.room_dynamic_card_actor_announcement)
    TextView mRoomDynamicCardActorAnnouncement;
    @Bind(R.id.room_dynamic_medal_scroll_view)
    HorizontalScrollView mRoomDynamicMedalScrollView;
    @Bind(R.id.room_dynamic_card_medal_layout)
    LinearLayout mRoomDynamicCardMedalLayout;

    /**
     * Source of every value filled in by init and of the anchor id that followActor sends. When it
     * is null, init leaves every view as the layout defines it.
     */
    private RoomInfo mRoomInfo;

    /**
     * This is the only constructor, so the card is created in code rather than from XML. The room
     * info is assigned before init because init reads it immediately.
     */
    public ActorInfoCardView(Context context, RoomInfo roomInfo) {
        super(context);
        this.mRoomInfo = roomInfo;
        init(context);
    }

    /**
     * With attachToRoot true, the inflated children are added to this LinearLayout and inflate
     * returns this view, so bind searches the card itself. When mRoomInfo is present, init expects
     * its anchor, room and user to be non-null.
     */
    private void init(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.lf_view_dynamic_actor_info_card, this, true);
        ButterKnife.bind(this, layout);

        if (mRoomInfo != null) {
            /*
             *  主播相关
             */

            ImageLoader.getInstance().displayImage(mRoomInfo.anchor.faceUrl, mRoomDynamicActorAvatar, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
            // A gender of 1 selects the female icon. Every other value, including zero, selects
            // the male icon.
            if (mRoomInfo.anchor.gender != 1) {
                mRoomDynamicActorGenderIcon.setImageResource(R.drawable.lf_ic_room_dynamic_sex_man);
            } else {
                mRoomDynamicActorGenderIcon.setImageResource(R.drawable.lf_ic_room_dynamic_sex_female);
            }
            mRoomDynamicCardActorName.setText(mRoomInfo.anchor.nickName);

            String actorLevel = String.valueOf(mRoomInfo.anchor.level);
            MyLog.i(TAG, "");
            // Badges are looked up by the numeric level converted to a string. A null bitmap means
            // no badge exists for that level, and the view is then hidden rather than left empty.
            if (LevelStatic.getInstance().getAnchorLevelById(actorLevel) != null) {
                mRoomDynamicCardActorLevel.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(actorLevel));
                mRoomDynamicCardActorLevel.setVisibility(VISIBLE);
            } else {
                mRoomDynamicCardActorLevel.setVisibility(GONE);
            }

            String anchorUserLevel = String.valueOf(mRoomInfo.anchor.guizuLevel);

            // 没有对应的贵族等级图标时隐藏
            if (LevelStatic.getInstance().getUserLevelById(anchorUserLevel) != null) {
                mRoomDynamicCardActorGuizuLevel.setImageBitmap(LevelStatic.getInstance().getUserLevelById(anchorUserLevel));
                mRoomDynamicCardActorGuizuLevel.setVisibility(VISIBLE);
            } else {
                mRoomDynamicCardActorGuizuLevel.setVisibility(GONE);
            }


            long hadBeans = mRoomInfo.anchor.hadBeans; //当前星等级已有的星星数量
            long needBeans = mRoomInfo.anchor.needBeans; //升级到下一等级需要星数量

            // The text shows the stars still needed, formatted by PriceFormatUitls and inserted
            // into the tab_self_star_upgrade_tv format string.
            mRoomDynamicCardActorStarNeed.setText(String.format(getContext().getString(R.string.tab_self_star_upgrade_tv), PriceFormatUitls.getFormatPrice(String.valueOf(needBeans))));

            long totalBeans = hadBeans + needBeans;

            // Progress is the earned share of had plus need, truncated to an integer, and it runs
            // from 0 to 100 when both counts are non-negative. A zero total is handled first, so
            // the division never divides by zero. Example: had 300 and need 700 give a total of
            // 1000, and (300*100)/1000 = 30; had 2 and need 1 give 200/3 = 66.
            if (totalBeans == 0) {
                mRoomDynamicCardActorStarProgress.setProgress(0);
            } else {
                int expRate = (int) ((hadBeans * 100) / totalBeans);
                mRoomDynamicCardActorStarProgress.setProgress(expRate);
            }

            mRoomDynamicCardActorStar.setText(String.valueOf(mRoomInfo.anchor.star));
            mRoomDynamicCardActorFans.setText(String.valueOf(mRoomInfo.anchor.fansNum));

            // One medal view is appended per id, in array order, and repeated ids get repeated
            // views. The scroll view is shown only when the array exists and is non-empty.
            if (mRoomInfo.anchor.medals != null) {
                int size = mRoomInfo.anchor.medals.length;

                if (size > 0) {
                    mRoomDynamicMedalScrollView.setVisibility(VISIBLE);
                    for (int i = 0; i < size; i++) {
                        int id = mRoomInfo.anchor.medals[i];
                        mRoomDynamicCardMedalLayout.addView(buildMedalViews(id));
                    }
                } else {
                    mRoomDynamicMedalScrollView.setVisibility(GONE);
                }
            } else {
                mRoomDynamicMedalScrollView.setVisibility(GONE);
            }
            // Age is shown only when it is positive; otherwise the view keeps the visibility set
            // in the layout.
            if (mRoomInfo.anchor.age > 0) {
                mRoomDynamicCardActorAge.setVisibility(View.VISIBLE);
                mRoomDynamicCardActorAge.setText(mRoomInfo.anchor.age + "岁");
            }
            // An empty birthday hides both the constellation and the age, overriding the age
            // branch just above. For example, an anchor with age 25 but no birthday shows neither.
            if (StringUtils.isNotEmpty(mRoomInfo.anchor.birthday)) {
                mRoomDynamicCardActorConstellation.setText(FanWallShowUtil.formatStringDateTimeAndConstellation(mRoomInfo.anchor.birthday));
            } else {
                mRoomDynamicCardActorConstellation.setVisibility(View.GONE);
                mRoomDynamicCardActorAge.setVisibility(View.GONE);
            }
            mRoomDynamicCardActorCity.setText(CityDataToolBox.findCityByValue(mRoomInfo.anchor.city));

            /*
             *  房间相关
             */
            String notice = mRoomInfo.room.notice;
            // TextUtils.isEmpty treats null and empty alike, so either case falls back to the
            // no_room_notice string.
            if (TextUtils.isEmpty(notice)) notice = getContext().getString(R.string.no_room_notice);
            mRoomDynamicCardActorAnnouncement.setText(notice);

            // A user viewing their own room gets an invisible follow button that still takes up
            // its space, and no tag is set in that case. Otherwise the icon and the FOLLOW or
            // FOLLOWING tag are set together from user.attention, so followActor starts from the
            // matching state.
            if (mRoomInfo.anchor.id != mRoomInfo.user.id) {
                mRoomDynamicCardFollow.setVisibility(View.VISIBLE);
                if (mRoomInfo.user.attention) {
                    mRoomDynamicCardFollow.setImageResource(R.drawable.lf_ic_room_dynamic_card_following);
                    mRoomDynamicCardFollow.setTag("FOLLOWING");
                } else {
                    mRoomDynamicCardFollow.setImageResource(R.drawable.lf_ic_room_dynamic_card_follow);
                    mRoomDynamicCardFollow.setTag("FOLLOW");
                }
            } else {
                mRoomDynamicCardFollow.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns at once a 15 by 15 dp placeholder with a 4 dp right margin. When the medal url is
     * not empty, it then loads the bitmap in the background and resizes this same view when the
     * bitmap arrives. An empty url, a failed load or a cancelled load leaves the placeholder in
     * place.
     */
    private ImageView buildMedalViews(int id) {
        String url =
                MedalsConfig.getInstance().getAllMedalUrl(id);

        final ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = Utils.DpToPx(15);
        lp.height = Utils.DpToPx(15);
        lp.rightMargin = Utils.DpToPx(4);
        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.lf_crazymodulebackground));
        // This is the target height, used both in bitmap pixels for the ratio and in dp for the
        // final size. The loaded bitmap is scaled to 15 units tall, and its width follows the same
        // ratio.
        final int defaultMedalHeight = 15;
        if (!StringUtils.isEmpty(url)) {
            // loadImage hands the bitmap to the listener instead of setting it on a view, so the
            // sizing below runs before the image is shown. imageView is final so that the callback
            // can reach it.
            ImageLoader.getInstance().loadImage(url, LFImageLoaderTools.getInstance().getRectOption(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (null != bitmap) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        int mw = w;
                        // 按固定高度等比缩放宽度
                        if (h != defaultMedalHeight) {
                            // Example: a 40 by 30 pixel bitmap gives r = 0.5 and mw = 20, so the
                            // view becomes 20 by 15 dp. A bitmap that is already 15 high keeps its
                            // width.
                            double r = (double) defaultMedalHeight / h;
                            mw = (int) (w * r * 1000 / 1000);
                        }
                        // The placeholder's existing params are reused, which keeps the 4 dp right
                        // margin. FIT_XY then stretches the bitmap to exactly the computed box.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        lp.width = Utils.DpToPx(mw);
                        lp.height = Utils.DpToPx(defaultMedalHeight);
                        imageView.setLayoutParams(lp);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
        return imageView;
    }

    /**
     * The binder registers this method as the follow button's click target. The checks run in
     * order: network first, then login, then the tag decides which request to send; a tag that is
     * neither FOLLOW nor FOLLOWING does nothing. The tag, icon and animation change only in the
     * success callbacks, so a failed request leaves the button as it was.
     */
    @OnClick(R.id.room_dynamic_card_follow)
    public void followActor() {
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            // The network error message is shown and the method returns before any login prompt or
            // request.
            ErrorContants.showerror(getContext(), "网络连接失败，请稍后重试");
            return;
        }
        if (LoginRegisterUtils.isLogin()) {
            if (mRoomDynamicCardFollow.getTag().equals("FOLLOWING")) {
                // Unfollowing asks for confirmation first. In this dialog the left button
                // confirms, and the right button only closes it.
                CommonDialog mCommonDialog = new CommonDialog.Builder(getContext()).title(R.string.dialog_title_cancel_attentation)
                        .message(R.string.dialog_message_cancel_attentation).rightBtnText(R.string.dialog_right_btn_text).leftBtnText(R.string.dialog_left_btn_text)
                        .addListener(new CommonDialog.OnCustomDialogClickListener() {
                            @Override
                            public void rightEvent(AlertDialog alertDialog) {
                                alertDialog.dismiss();
                            }

                            @Override
                            public void leftEvent(AlertDialog alertDialog) {
                                // On success, the two posted events tell other subscribers that
                                // the user no longer follows this anchor. The returned role and
                                // right are stored, and the button flips back to FOLLOW with its
                                // animation.
                                new AttentionDialogAndGetNewRoleRightUtil(ActorInfoCardView.this.getContext(), String.valueOf(mRoomInfo.anchor.id), new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                                    @Override
                                    public void getRoleRightSuccessed(int role, int right) {
                                        EventBus.getDefault().post(new DynamicEvents.CancelAttentionEvent());
                                        EventBus.getDefault().post(new LiveRoomEvents.UserAttentionEvent(false));
                                        SaveRoleAndRightUtil.getInstance().setRole(role);
                                        SaveRoleAndRightUtil.getInstance().setRight(right);
                                        mRoomDynamicCardFollow.setTag("FOLLOW");
                                        playUnAttentionAnimation();
                                    }

                                    @Override
                                    public void failed() {
                                    }
                                }).requestCancelAtt();
                                // The dialog closes as soon as the request is issued, not when the
                                // request finishes.
                                alertDialog.dismiss();
                            }
                        }).build();
                mCommonDialog.show();
            } else if (mRoomDynamicCardFollow.getTag().equals("FOLLOW")) {
                MobclickAgent.onEvent(getContext(), "");
                // Following needs no confirmation, so the follow request is sent straight away.
                new AttentionDialogAndGetNewRoleRightUtil(getContext(), String.valueOf(mRoomInfo.anchor.id), new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                    @Override
                    public void getRoleRightSuccessed(int role, int right) {
                        EventBus.getDefault().post(new LiveRoomEvents.UserAttentionEvent(true));
                        EventBus.getDefault().post(new DynamicEvents.AttentionEvent());
                        // 本地保存角色权限
                        SaveRoleAndRightUtil.getInstance().setRole(role);
                        SaveRoleAndRightUtil.getInstance().setRight(right);
                        mRoomDynamicCardFollow.setTag("FOLLOWING");
                        playAttentionAnimation();
                    }

                    @Override
                    public void failed() {
                    }
                }).requestAtt();
            }
        } else {
            // A logged-out user is sent to login and no request is made, so the user must tap
            // again after logging in.
            LoginRegisterUtils.login();
        }
    }

    /**
     * Flips the button about its X axis in two 300 ms halves. It first turns from 0 to 90 degrees,
     * where the button is edge-on; then the icon is swapped to the following image, and a second
     * animator turns it from -90 back to 0, so the new icon appears to rise from the other side.
     * The whole flip takes about 600 ms, and the icon changes only when the first half ends.
     */
    public void playAttentionAnimation() {
        ObjectAnimator followToUnFollow1 = ObjectAnimator.ofFloat(mRoomDynamicCardFollow, "rotationX", 0, 90);
        followToUnFollow1.setInterpolator(new AccelerateDecelerateInterpolator());
        followToUnFollow1.setDuration(300);
        followToUnFollow1.start();
        followToUnFollow1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mRoomDynamicCardFollow.setImageResource(R.drawable.lf_ic_room_dynamic_card_following);
                ObjectAnimator followToUnFollow2 = ObjectAnimator.ofFloat(mRoomDynamicCardFollow, "rotationX", -90, 0);
                followToUnFollow2.setInterpolator(new AccelerateInterpolator());
                followToUnFollow2.setDuration(300);
                followToUnFollow2.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Uses the same two-stage flip as playAttentionAnimation, except that the icon swapped in at
     * the midpoint is the plain follow image.
     */
    public void playUnAttentionAnimation() {
        ObjectAnimator followToUnFollow1 = ObjectAnimator.ofFloat(mRoomDynamicCardFollow, "rotationX", 0, 90);
        followToUnFollow1.setInterpolator(new AccelerateDecelerateInterpolator());
        followToUnFollow1.setDuration(300);
        followToUnFollow1.start();
        followToUnFollow1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mRoomDynamicCardFollow.setImageResource(R.drawable.lf_ic_room_dynamic_card_follow);
                ObjectAnimator followToUnFollow2 = ObjectAnimator.ofFloat(mRoomDynamicCardFollow, "rotationX", -90, 0);
                followToUnFollow2.setInterpolator(new AccelerateInterpolator());
                followToUnFollow2.setDuration(300);
                followToUnFollow2.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Sets the FOLLOWING state at once, with no animation and no network request, keeping the tag
     * and icon in step. The null check skips the work once unbind has cleared the field.
     */
    public void setFollow() {
        if (mRoomDynamicCardFollow != null) {
            mRoomDynamicCardFollow.setTag("FOLLOWING");
            mRoomDynamicCardFollow.setImageResource(R.drawable.lf_ic_room_dynamic_card_following);
        }
    }

    /**
     * Mirrors setFollow for the not-following state, setting the FOLLOW tag and the plain follow
     * icon together.
     */
    public void setUnFollow() {
        if (mRoomDynamicCardFollow != null) {
            mRoomDynamicCardFollow.setTag("FOLLOW");
            mRoomDynamicCardFollow.setImageResource(R.drawable.lf_ic_room_dynamic_card_follow);
        }
    }
}
