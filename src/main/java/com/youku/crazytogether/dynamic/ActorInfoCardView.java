/*
 * Builds a card of an anchor's profile from a RoomInfo: avatar, gender, anchor and guizu level
 * badges, star progress, fans, medals, age, constellation, city, room notice and a follow button.
 * The constructor inflates the layout into this view, lets ButterKnife fill the annotated fields,
 * then copies the RoomInfo values into them. The follow button's tag, "FOLLOW" or "FOLLOWING", is
 * the shared state. bindData sets it from the user's attention flag, followActor reads it to
 * choose between following and a cancel dialog, and showFollow, showFollowing and the two
 * animations rewrite it.
 */
package com.youku.crazytogether.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.laifeng.common.widget.dialog.CommonDialog;
import com.youku.laifeng.fanswall.fansWallShow.loader.FansWallLoader;
import com.youku.laifeng.fanswall.fansWallShow.util.ConstellationUtil;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.libcuteroom.model.data.UserLevelCache;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.login.LoginNavigator;
import com.youku.laifeng.sword.helper.CityHelper;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.util.StringUtils;
import com.youku.util.LoginUtil;
import com.youku.util.NumberFormatUtil;

public class ActorInfoCardView extends LinearLayout {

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
     * Read by bindData and followActor. The code reads its anchor, room and user members without
     * null checks, so a non-null RoomInfo must carry all three.
     */
    RoomInfo roomInfo;

    public ActorInfoCardView(Context context, RoomInfo roomInfo) {
        super(context);
        this.roomInfo = roomInfo;
        bindData(context);
    }

    private void bindData(Context context) {
        // Inflating with attachToRoot true adds the layout's views under this LinearLayout, so the
        // bind below finds them in rootView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_dynamic_actor_info_card, this, true);
        ButterKnife.bind(this, rootView);

        // With no RoomInfo the card keeps the layout's default contents. The views are still
        // bound, so showFollow and showFollowing still work.
        if (roomInfo == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(roomInfo.anchor.faceUrl, mRoomDynamicActorAvatar, LiveBaseApplication.getInstance().getPortraitOptions());
        // A gender of 1 gets the female icon; every other value, including 0, gets the male icon.
        if (roomInfo.anchor.gender != 1) {
            mRoomDynamicActorGenderIcon.setImageResource(R.drawable.ic_room_dynamic_sex_man);
        } else {
            mRoomDynamicActorGenderIcon.setImageResource(R.drawable.ic_room_dynamic_sex_female);
        }


        mRoomDynamicCardActorName.setText(roomInfo.anchor.nickName);

        // The level number, turned into a string, is the key into UserLevelCache. A level with no
        // cached bitmap hides the badge rather than leaving the layout's image in place.
        String level = String.valueOf(roomInfo.anchor.level);

        Logger.debug("ActorInfoCardView", "");
        if (UserLevelCache.getInstance().getAnchorLevelBitmap(level) != null) {
            mRoomDynamicCardActorLevel.setImageBitmap(UserLevelCache.getInstance().getAnchorLevelBitmap(level));
            mRoomDynamicCardActorLevel.setVisibility(VISIBLE);
        } else {
            mRoomDynamicCardActorLevel.setVisibility(GONE);
        }

        String guizuLevel = String.valueOf(roomInfo.anchor.guizuLevel);
        if (UserLevelCache.getInstance().getGuizuLevelBitmap(guizuLevel) != null) {
            mRoomDynamicCardActorGuizuLevel.setImageBitmap(UserLevelCache.getInstance().getGuizuLevelBitmap(guizuLevel));
            mRoomDynamicCardActorGuizuLevel.setVisibility(VISIBLE);
        } else {
            mRoomDynamicCardActorGuizuLevel.setVisibility(GONE);
        }

        long hadBeans = roomInfo.anchor.hadBeans;
        long needBeans = roomInfo.anchor.needBeans;
        // The needed bean count goes through NumberFormatUtil before filling the upgrade format
        // string.
        mRoomDynamicCardActorStarNeed.setText(String.format(getContext().getString(R.string.tab_self_star_upgrade_tv), NumberFormatUtil.format(String.valueOf(needBeans))));
        // The bar shows beans gained out of gained plus still needed, as a whole percentage. For
        // 300 had and 700 needed the total is 1000, and 300*100/1000 gives 30. Integer division
        // drops the fraction, so 1 of 3 shows 33. A zero total would divide by zero, so it shows 0
        // instead.
        long totalBeans = hadBeans + needBeans;
        int percent = 0;
        if (totalBeans == 0) {
            mRoomDynamicCardActorStarProgress.setProgress(percent);
        } else {
            percent = (int) (hadBeans * 100 / totalBeans);
            mRoomDynamicCardActorStarProgress.setProgress(percent);
        }

        mRoomDynamicCardActorStar.setText(String.valueOf(roomInfo.anchor.star));


        mRoomDynamicCardActorFans.setText(String.valueOf(roomInfo.anchor.fansNum));


        //1.获取勋章配置
        //2.获取medals，遍历逐一显示
        if (roomInfo.anchor.medals != null) {
            // One view per medal id is appended to the medal row, in array order, and duplicate
            // ids give duplicate icons. A null or empty array hides the whole scroll view.
            int medalLength = roomInfo.anchor.medals.length;
            if (medalLength > 0) {
                mRoomDynamicMedalScrollView.setVisibility(VISIBLE);
                for (int i = 0; i < medalLength; i++) {
                    int medalId = roomInfo.anchor.medals[i];
                    ImageView imageView = createMedalView(medalId);
                    mRoomDynamicCardMedalLayout.addView(imageView);
                }
            } else {
                mRoomDynamicMedalScrollView.setVisibility(GONE);
            }
        } else {
            mRoomDynamicMedalScrollView.setVisibility(GONE);
        }


        // An age of zero or less leaves the age view at the layout's default visibility and text.
        if (roomInfo.anchor.age > 0) {
            mRoomDynamicCardActorAge.setVisibility(VISIBLE);
            mRoomDynamicCardActorAge.setText(roomInfo.anchor.age + "");
        }
        // Without a birthday, both the constellation and the age are hidden, even when the age was
        // set just above. With a birthday, the constellation text is set but its visibility is
        // left as the layout has it.
        if (StringUtils.isNotEmpty(roomInfo.anchor.birthday)) {
            mRoomDynamicCardActorConstellation.setText(ConstellationUtil.getConstellation(roomInfo.anchor.birthday));
        } else {
            mRoomDynamicCardActorConstellation.setVisibility(GONE);
            mRoomDynamicCardActorAge.setVisibility(GONE);
        }



        // CityHelper maps the anchor's city value to the displayed name.
        mRoomDynamicCardActorCity.setText(CityHelper.getCityName(roomInfo.anchor.city));

        String roomNotice = roomInfo.room.notice;
        // Null and empty notices both fall back to the no_room_notice string.
        if (TextUtils.isEmpty(roomNotice)) {
            roomNotice = getContext().getString(R.string.no_room_notice);
        }
        mRoomDynamicCardActorAnnouncement.setText(roomNotice);


        // The follow button appears only when the viewer is not the anchor. INVISIBLE, unlike
        // GONE, keeps its space in the layout. The tag set here is what followActor compares.
        if (roomInfo.anchor.id != roomInfo.user.id) {
            mRoomDynamicCardFollow.setVisibility(VISIBLE);
            if (roomInfo.user.attention) {
                mRoomDynamicCardFollow.setImageResource(R.drawable.ic_room_dynamic_card_following);
                mRoomDynamicCardFollow.setTag("FOLLOWING");
            } else {
                mRoomDynamicCardFollow.setImageResource(R.drawable.ic_room_dynamic_card_follow);
                mRoomDynamicCardFollow.setTag("FOLLOW");
            }
        } else {
            mRoomDynamicCardFollow.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns a 15 dp square with a 4 dp right margin that shows the placeholder drawable. When
     * MedalsConfig has a URL for the id, the image loader fetches it and swaps in the bitmap on
     * completion. An empty URL, a failed load or a cancelled load all keep the placeholder.
     */
    private ImageView createMedalView(int medalId) {
        String medalUrl = MedalsConfig.getInstance().getMedalUrl(medalId);
        // Final so the loader listener below can set the bitmap on this view later.
        final ImageView image = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = DensityUtil.dip2px(15);
        layoutParams.height = DensityUtil.dip2px(15);
        layoutParams.rightMargin = DensityUtil.dip2px(4);
        image.setLayoutParams(layoutParams);
        image.setImageDrawable(getResources().getDrawable(R.drawable.lf_crazymodulebackground));
        if (!StringUtils.isEmpty(medalUrl)) {
            ImageLoader.getInstance().loadImage(medalUrl, LiveBaseApplication.getInstance().getModuleBackgroundOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    image.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

        }
        return image;
    }

    /**
     * The null check covers calls made after unbind has cleared the field. Tag and image change
     * together, so the next click acts on the state that is shown.
     */
    public void showFollowing() {
        if (mRoomDynamicCardFollow != null) {
            mRoomDynamicCardFollow.setTag("FOLLOWING");
            mRoomDynamicCardFollow.setImageResource(R.drawable.ic_room_dynamic_card_following);
        }
    }

    /**
     * Mirror of showFollowing, switching back to the follow image and the "FOLLOW" tag.
     */
    public void showFollow() {
        if (mRoomDynamicCardFollow != null) {
            mRoomDynamicCardFollow.setTag("FOLLOW");
            mRoomDynamicCardFollow.setImageResource(R.drawable.ic_room_dynamic_card_follow);
        }
    }

    /**
     * Runs on taps of the follow button. Without a network connection it opens LoginNavigator with
     * an empty argument and stops. A logged-in user with tag "FOLLOWING" gets a confirmation
     * dialog whose CancelFollowDialogListener holds this card. With tag "FOLLOW", an analytics
     * event is logged and FansWallLoader runs with the anchor id and a FollowActorCallback for
     * this card. A user who is not logged in is sent to LoginUtil.login() and the card is left
     * unchanged.
     */
    @OnClick(R.id.room_dynamic_card_follow)
    public void followActor() {
        boolean isNetworkConnected = NetWorkUtil.isNetworkConnected(getContext());
        if (!isNetworkConnected) {
            LoginNavigator.navigate(getContext(), "");
            return;
        }
        boolean isLogin = LoginUtil.isLogin();
        if (isLogin) {
            // A tag other than the two strings matches neither branch, so the tap does nothing.
            if (mRoomDynamicCardFollow.getTag().equals("FOLLOWING")) {
                new CommonDialog.Builder(getContext())
                        .setTitle(R.string.dialog_title_cancel_attentation)
                        .setMessage(R.string.dialog_message_cancel_attentation)
                        .setConfirmText(R.string.dialog_right_btn_text)
                        .setCancelText(R.string.dialog_left_btn_text)
                        .setListener(new CancelFollowDialogListener(this))
                        .build()
                        .show();
            } else if (mRoomDynamicCardFollow.getTag().equals("FOLLOW")) {
                MobclickAgent.onEvent(getContext(), "liveroom_dynamicsquare_follow_click");
                new FansWallLoader(getContext(), String.valueOf(roomInfo.anchor.id), new FollowActorCallback(this)).execute();
            }
        } else {
            LoginUtil.login();
        }
    }

    /**
     * Turns the button edge-on by rotating rotationX from 0 to 90 degrees over 300 ms, and only at
     * the end swaps in the following image and tag. Until then followActor still sees the old tag.
     * The listener is added right after start() and still catches the end, which comes later on
     * the UI thread.
     */
    public void animateToFollowing() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(mRoomDynamicCardFollow, "rotationX", new float[]{0.0F, 90.0F});
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.setDuration(300);
        oa.start();
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showFollowing();
            }
        });
    }

    /**
     * Same rotation as animateToFollowing, ending in showFollow instead.
     */
    public void animateToFollow() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(mRoomDynamicCardFollow, "rotationX", new float[]{0.0F, 90.0F});
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.setDuration(300);
        oa.start();
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showFollow();
            }
        });
    }
}
