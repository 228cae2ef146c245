/*
 * Fills a layout chosen by a subclass with one UserCardInfo and lets the viewer follow or unfollow
 * that user, jump to their room, or open a list of user operations. onCreate must run first: it
 * reads the card info from the arguments and the room id from the hosting UserCardActivity.
 * onCreateView then inflates the layout, binds the views, fills each module in a fixed order and
 * attaches the listeners. Abstract has...Module flags decide which optional modules appear. The
 * follow state lives in userCardInfo.attentioned, and one shared request listener updates it after
 * the server replies.
 */
package com.youku.crazytogether.app.modules.usercard.fragment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.crazytogether.app.modules.livehouse.util.UserOperateUtil;
import com.youku.crazytogether.app.modules.livehouse.util.UserOperateUtil.Operation;
import com.youku.crazytogether.app.modules.usercard.activity.UserCardActivity;
import com.youku.crazytogether.app.modules.usercard.adapter.UserCardOperateAdapter;
import com.youku.crazytogether.usercard.data.UserCardInfo;
import com.youku.crazytogether.app.modules.usercard.event.InnerTouchEvent;
import com.youku.crazytogether.app.modules.usercard.event.SwitchRoomEventFromUserCard;
import com.youku.crazytogether.app.modules.usercard.view.ActiveCircularProgressbar;
import com.youku.crazytogether.app.modules.usercard.view.CostCircularProgressbar;
import com.youku.crazytogether.usercard.view.FlowLayout;
import com.youku.crazytogether.app.modules.usercard.view.UserCardOperateDialog;
import com.youku.crazytogether.app.widgets.CommonDialog;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.DateTimeUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UserCardBaseFragment extends Fragment {

    /**
     * Arguments key under which the caller stores the Parcelable UserCardInfo; onCreate reads it
     * back with the same key.
     */
    public static final String CARD_INFO = "card_info";
    /**
     * These two buttons and tvGoRoom are looked up only when hasConcernModule is true, so they
     * stay null in layouts without that module.
     */
    private LinearLayout btnConcern;
    private LinearLayout btnConcerned;
    /**
     * Room id taken from the host activity; it is passed to UserOperateUtil when the operations
     * list is built.
     */
    protected int mRoomId;
    private TextView tvGoRoom;
    private LayoutInflater mInflater;
    /**
     * Set to true by whichever level or medal builder actually adds an icon. initIconModule hides
     * the whole icon row when it is still false.
     */
    private boolean hasIcon;

    /**
     * These three views are found only inside initRoomInfoModule, so they stay null unless
     * hasRoomInfoModule is true.
     */
    private TextView tvGuardLeftTime;
    private CostCircularProgressbar cpCostLevel;
    private ActiveCircularProgressbar cpActiveLevel;

    protected UserCardInfo userCardInfo;

    /**
     * Root of the inflated layout. The optional module views are found with findViewById against
     * it rather than bound.
     */
    private View mView;
    /**
     * Common icon height of 17 dp, converted to pixels. Level and medal icons are scaled to this
     * height, and their width follows each image's aspect ratio.
     */
    private int mMedalIconHeight = Utils.DpToPx(17);

    @Bind(R.id.user_card_container)
    LinearLayout cardContainer;
    @Bind(R.id.iv_user_avatar)
    NetworkImageView userAvatar;
    @Bind(R.id.iv_user_sex)
    NetworkImageView userSex;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_user_uid)
    TextView tvUserUid;
    @Bind(R.id.user_icon_container)
    FlowLayout iconContainer;
    @Bind(R.id.iv_anchor_level)
    ImageView ivAnchorLevel;
    @Bind(R.id.iv_user_level)
    ImageView ivUserLevel;
    @Bind(R.id.old_container)
    LinearLayout oldContainer;
    @Bind(R.id.old_city_container)
    LinearLayout oldCityContainer;
    @Bind(R.id.tv_user_old)
    TextView tvUserOld;
    @Bind(R.id.tv_user_birthday)
    TextView tvUserBirthday;
    @Bind(R.id.tv_user_constellation)
    TextView tvUserConstellation;
    @Bind(R.id.tv_user_city)
    TextView tvUserCity;
    @Bind(R.id.btn_operate)
    Button btnOperate;

    /**
     * Layout inflated in onCreateView. Whatever a subclass returns must contain every id that the
     * view binder requires.
     */
    protected abstract int setLayoutId();

    /**
     * Each flag below turns one optional module on or off. When a flag is false, its views are
     * hidden or never looked up.
     */
    abstract boolean hasUidModule();

    abstract boolean hasOldAndCityModule();

    abstract boolean hasIconModule();

    abstract boolean hasConcernModule();

    abstract boolean hasRoomInfoModule();

    abstract boolean hasOperateModule();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = setLayoutId();
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against container. The inflater is kept for addSpecialMedal.
        mView = inflater.inflate(layoutId, null);
        mInflater = inflater;
        // Binding must come before initBaseViews, because every init method reads the bound
        // fields.
        ButterKnife.bind(this, mView);

        initBaseViews();

        setBaseListeners();

        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must exist and carry CARD_INFO; every init method dereferences
        // userCardInfo without a null check.
        userCardInfo = getArguments().getParcelable(CARD_INFO);
        // The host must be a UserCardActivity; with any other activity this cast throws a
        // ClassCastException.
        mRoomId = ((UserCardActivity) getActivity()).getRoomId();
    }

    private void setBaseListeners() {
        // Both listeners only post an event and return false, so the views' normal touch handling
        // still runs.
        cardContainer.setOnTouchListener(new MyOnTouchListener());
        userAvatar.setOnTouchListener(new MyOnTouchListener());
        // Subclass hook, called after the base touch listeners are attached.
        setListeners();
    }

    private void initBaseViews() {
        // initViews runs last, so a subclass sees every base module already filled and hidden as
        // needed.
        initAvatarAndSexModule();

        initUserNameModule();

        initUidModule();

        initOldAndCityModule();

        initIconModule();

        initConcernModule();

        initRoomInfoModule();

        initOperateModule();

        initViews();
    }

    protected void setListeners() {
    }

    protected void initViews() {
    }

    private void initAvatarAndSexModule() {
        userAvatar.setImageUrl(userCardInfo.faceUrl);
        // A gender value of 1 selects the woman drawable; every other value, including unset,
        // selects the man drawable.
        if (userCardInfo.gender == 1) {
            userSex.setImageResource(R.drawable.lf_card_woman);
        } else {
            userSex.setImageResource(R.drawable.lf_card_man);
        }
    }

    private void initUserNameModule() {
        tvUserName.setText(userCardInfo.nickName);

    }

    private void initUidModule() {
        if (hasUidModule()) {
            // The uid is inserted into the user_card_uid format string.
            tvUserUid.setText(
                    String.format(
                            getResources().getString(R.string.user_card_uid),
                            userCardInfo.uid
                    )
            );
        } else {
            tvUserUid.setVisibility(View.GONE);
        }
    }

    private void initOldAndCityModule() {
        if (hasOldAndCityModule()) {
            // A birthday of -1 means unknown. It hides only the age and birthday row; the city is
            // still set below.
            if (userCardInfo.birthday == -1) {
                oldContainer.setVisibility(View.GONE);
            } else {
                // Both birthday and sysCurTime are used as epoch milliseconds. Date.getYear counts
                // from 1900 and getMonth starts at 0, which is why 1900 and 1 are added.
                Date birthday = new Date(userCardInfo.birthday);
                int birthdayYear = birthday.getYear() + 1900;
                int birthdayMonth = birthday.getMonth() + 1;
                int birthdayDay = birthday.getDate();
                Date now = new Date(userCardInfo.sysCurTime);
                int nowYear = now.getYear() + 1900;
                // Age is only the difference in calendar years, measured against the server's
                // sysCurTime rather than the device clock. A birth year of 1995 and a server year
                // of 2024 give 29, whatever the month.
                int old = nowYear - birthdayYear;
                tvUserOld.setText(
                        String.format(getResources().getString(R.string.user_card_old), old)
                );
                tvUserBirthday.setText(
                        String.format(
                                getResources().getString(R.string.user_card_birthday),
                                birthdayMonth,
                                birthdayDay
                        )
                );
                String constellation = DateTimeUtils.getConstellation(birthdayMonth,
                                                                      birthdayDay
                );
                tvUserConstellation.setText(constellation);
            }
            tvUserCity.setText(userCardInfo.city);
        } else {
            oldCityContainer.setVisibility(View.GONE);
        }
    }

    private void initIconModule() {
        if (hasIconModule()) {
            // A userRole of 2 gets no level icons, only medals. Whether the anchor level is shown
            // is also checked again inside initAnchorLevelIcon.
            if (userCardInfo.userRole != 2) {
                initAnchorLevelIcon();
                initUserLevelIcon();
            }
            initMedalsIcon();

            // The row is hidden when no level bitmap was found and no medal passed the filter.
            if (!hasIcon) {
                iconContainer.setVisibility(View.GONE);
            }
        } else {
            iconContainer.setVisibility(View.GONE);
        }
    }

    private void initAnchorLevelIcon() {
        // Only role 1 gets an anchor level icon. An unknown level returns a null bitmap, and then
        // neither the view nor hasIcon changes.
        if (userCardInfo.userRole == 1) {
            Bitmap anchorLevelBtm =
                    LevelStatic.getInstance()
                            .getAnchorLevelById(String.valueOf(userCardInfo.anchorLevel));

            if (anchorLevelBtm != null) {
                ivAnchorLevel.setImageBitmap(anchorLevelBtm);
                ivAnchorLevel.setVisibility(View.VISIBLE);

                int bitmapHeight = anchorLevelBtm.getHeight();
                int bitmapWidth = anchorLevelBtm.getWidth();
                // Multiplying before dividing keeps the integer result exact enough. For example,
                // with a 51 px height and a 60 by 30 bitmap, the width is 51 * 60 / 30 = 102.
                int currentMedalIconWidth = mMedalIconHeight * bitmapWidth / bitmapHeight;
                ViewGroup.LayoutParams medalParams = new ViewGroup.LayoutParams(
                        currentMedalIconWidth,
                        mMedalIconHeight
                );
                ivAnchorLevel.setLayoutParams(medalParams);

                hasIcon = true;
            }
        }
    }

    private void initUserLevelIcon() {
        // The level is looked up by its string form. A null bitmap leaves ivUserLevel and hasIcon
        // unchanged.
        Bitmap userLevelBtm =
                LevelStatic.getInstance().getUserLevelById(String.valueOf(userCardInfo.userLevel));
        if (userLevelBtm != null) {
            ivUserLevel.setImageBitmap(userLevelBtm);
            ivUserLevel.setVisibility(View.VISIBLE);

            int bitmapHeight = userLevelBtm.getHeight();
            int bitmapWidth = userLevelBtm.getWidth();
            int currentMedalIconWidth = mMedalIconHeight * bitmapWidth / bitmapHeight;
            ViewGroup.LayoutParams medalParams = new ViewGroup.LayoutParams(
                    currentMedalIconWidth,
                    mMedalIconHeight
            );
            ivUserLevel.setLayoutParams(medalParams);

            hasIcon = true;
        }
    }

    private void initMedalsIcon() {
        // medal must not be null. Medals are added to the row in array order.
        int[] medalIds = userCardInfo.medal;
        int type4IconCount = 0;
        for (int i = 0; i < medalIds.length; i++) {
            int medalId = medalIds[i];
            int medalType = MedalsConfig.getInstance().getAllMedalType(medalId);
            // at most two medals of type 4 are shown
            if (medalType == 4) {
                // Type 4 medals after the second are skipped before they can add a view or set
                // hasIcon.
                if (type4IconCount >= 2) {
                    continue;
                } else {
                    type4IconCount++;
                }
            }
            // Types 7, 8 and 9 use the wide inflated layout with a text label; every other type
            // uses a single image.
            if (medalType == 7
                    || medalType == 8
                    || medalType == 9) {
                addSpecialMedal(medalId);
            } else {
                addNormalMedal(medalId);
            }

            hasIcon = true;
        }
    }

    private void addNormalMedal(int medalId) {
        String medalUrl = MedalsConfig.getInstance().getAllMedalUrl(medalId);

        // The view starts square, height by height, so it has a size before the image arrives. The
        // listener below widens it once the real bitmap is known.
        final ImageView medalIv = new ImageView(getActivity());
        ViewGroup.LayoutParams medalParams = new ViewGroup.LayoutParams(
                mMedalIconHeight,
                mMedalIconHeight
        );
        medalIv.setLayoutParams(medalParams);

        DisplayImageOptions options = LFImageLoaderTools.getInstance().getChatMedalOption();
        ImageLoader.getInstance().displayImage(medalUrl, medalIv, options, new
                SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri,
                                                  View view,
                                                  Bitmap loadedImage) {
                        // If no bitmap is loaded, or the bitmap is already square, the square size
                        // stays.
                        if (loadedImage != null) {
                            int height = loadedImage.getHeight();
                            int width = loadedImage.getWidth();
                            if (width != height) {
                                // The float ratio avoids integer truncation. With a 51 px height
                                // and a 40 by 20 image, the width is 40 * (51 / 20.0) = 102.
                                int finalWidth = (int) (width * ((float) mMedalIconHeight / height));
                                ViewGroup.LayoutParams medalParams = new
                                        ViewGroup.LayoutParams(
                                        finalWidth,
                                        mMedalIconHeight
                                );
                                medalIv.setLayoutParams(medalParams);
                            }
                        }
                    }
                }
        );

        // The view is added right away; ImageLoader fills it in asynchronously afterwards.
        iconContainer.addView(medalIv);
    }

    private void addSpecialMedal(int medalId) {
        // Fixed 41:17 width-to-height ratio. At a 51 px height, the width is 51 * 41 / 17 = 123.
        int width = mMedalIconHeight * 41 / 17;

        String medalUrl = MedalsConfig.getInstance().getAllMedalUrl(medalId);
        // activeDetail must not be null. An empty or null sn falls back to a fixed default label.
        String text = userCardInfo.activeDetail.sn;
        if(TextUtils.isEmpty(text)){
            text = "普通";
        }

        // Inflated without a parent; its size comes from the params passed to addView below.
        LinearLayout view = (LinearLayout) mInflater.inflate(
                R.layout.layout_active_medal,
                null
        );
        ImageView ivMedal = (ImageView) view.findViewById(R.id.user_active_medal);
        TextView tvText = (TextView) view.findViewById(R.id.user_active_name);
        DisplayImageOptions options = LFImageLoaderTools.getInstance().getChatMedalOption();
        ImageLoader.getInstance().displayImage(medalUrl, ivMedal, options);
        tvText.setText(text);

        ViewGroup.LayoutParams medalParams = new ViewGroup.LayoutParams(
                width,
                mMedalIconHeight
        );
        iconContainer.addView(view, medalParams);
    }

    private void initConcernModule() {
        if (hasConcernModule()) {
            btnConcern = (LinearLayout) mView.findViewById(R.id.btn_concern);
            btnConcerned = (LinearLayout) mView.findViewById(R.id.btn_concerned);
            tvGoRoom = (TextView) mView.findViewById(R.id.tv_go_room);

            // An attentioned value of 0 shows the follow button; any other value shows the
            // followed button.
            initConcernBtnState(userCardInfo.attentioned);

            initGoRoomState();

            btnConcern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doAttention();
                }
            });

            btnConcerned.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doCancelAttention();
                }
            });

            tvGoRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doGoRoom();
                }
            });
        }
    }

    private void initGoRoomState() {
        // isShowing equal to 1 selects the live label; every other value selects the go-to-room
        // label.
        if (userCardInfo.isShowing == 1) {
            tvGoRoom.setText("正在直播 >");
        } else {
            tvGoRoom.setText("去TA直播间 >");
        }

        // Checked last so that, for a local anchor, it overrides either label and disables the
        // link.
        if (userCardInfo.localAnchor) {
            tvGoRoom.setEnabled(false);
            tvGoRoom.setTextColor(getResources().getColor(R.color.lf_color_828282));
            tvGoRoom.setText("该播客为本频道主播");
        }
    }

    private void initConcernBtnState(int flag) {
        // Exactly one of the two buttons is visible after each call.
        if (flag == 0) {
            btnConcern.setVisibility(View.VISIBLE);
            btnConcerned.setVisibility(View.GONE);
        } else {
            btnConcern.setVisibility(View.GONE);
            btnConcerned.setVisibility(View.VISIBLE);
        }
    }

    private void doAttention() {
        // The network check runs first. A user who is not logged in closes the card and starts
        // login instead of sending a request.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.notice_network_error));
            return;
        }

        if (!LiveBaseApplication.getInstance().isLoginUser()) {
            //跳转到登录页面
            getActivity().finish();
            LoginRegisterUtils.login();
        } else {
            Map<String, String> params = new HashMap<>();
            // The request carries only the user's uid as id. The reply is routed by URL in
            // mRequestListener.
            params.put("id", userCardInfo.uid + "");
            LFHttpClient.getInstance()
                    .post(getActivity(), RestAPI.getInstance().ATTENTION_ATT_POST, params,
                          mRequestListener
                    );

            // The button stays disabled until mRequestListener re-enables it, so repeated taps
            // send no second request while one is in flight.
            btnConcern.setEnabled(false);
        }
    }

    private void doCancelAttention() {
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.notice_network_error));
            return;
        }

        // Unfollowing needs confirmation. Only the left button sends the request; the right one
        // just dismisses the dialog.
        CommonDialog commonDialog =
                new CommonDialog.Builder(getActivity())
                        .title(R.string.dialog_title_cancel_attentation)
                        .message(R.string.dialog_message_cancel_attentation)
                        .rightBtnText(R.string.dialog_right_btn_text)
                        .leftBtnText(R.string.dialog_left_btn_text)
                        .addListener(
                                new CommonDialog.OnCustomDialogClickListener() {
                                    @Override
                                    public void rightEvent(AlertDialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void leftEvent(AlertDialog dialog) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("id", userCardInfo.uid + "");
                                        LFHttpClient.getInstance()
                                                .post(getActivity(),
                                                      RestAPI.getInstance().ATTENTION_CANCEL_POST,
                                                      params, mRequestListener
                                                );
                                        dialog.dismiss();

                                        // The followed button is disabled until the reply arrives,
                                        // in the same way as the follow button.
                                        btnConcerned.setEnabled(false);
                                    }
                                }
                        )
                        .build();

        commonDialog.show();
    }

    private void doGoRoom() {
        // An empty roomUri gives a failure toast. Otherwise, a network connection is required
        // before both events are posted and the protocol jump is made.
        if (!TextUtils.isEmpty(userCardInfo.roomUri)) {
            if (NetWorkUtil.isNetworkConnected(getActivity())) {
                EventBus.getDefault().post(new SwitchRoomEventFromUserCard(true));
                EventBus.getDefault().post(new LiveRoomEvents.ResetEnterEvent());
                AppProtocolManager.jumpActivityByProtocol(getActivity(), userCardInfo.roomUri, -1);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.notice_network_error));
            }
        } else {
            ToastUtil.showToast(getActivity(), "进入房间失败，请稍后再试");
        }
    }

    /**
     * One listener serves both requests and tells them apart by comparing response.url with the
     * two endpoints; replies for any other URL change nothing. On success it flips the buttons,
     * updates the count and attentioned, then calls the handleConcernAction hook.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient
            .RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (response.isSuccess()) {
                if (response.url.equals(RestAPI.getInstance().ATTENTION_ATT_POST)) {
                    btnConcern.setEnabled(true);
                    initConcernBtnState(1);
                    // The count and attentioned are updated before handleConcernAction, so a
                    // subclass reads the new values.
                    userCardInfo.attentionedNum += 1L;
                    userCardInfo.attentioned = 1;
                    handleConcernAction();
                    // Only for a local anchor is the change also broadcast as a
                    // UserAttentionEvent.
                    if (userCardInfo.localAnchor) {
                        LiveRoomEvents.UserAttentionEvent event =
                                new LiveRoomEvents.UserAttentionEvent();
                        event.attentioned = true;
                        EventBus.getDefault().post(event);
                    }
                    ToastUtil.showToast(
                            getActivity(),
                            "你将" + userCardInfo.nickName + "添加到了关注列表"
                    );
                } else if (response.url.equals(RestAPI.getInstance().ATTENTION_CANCEL_POST)) {
                    btnConcerned.setEnabled(true);
                    initConcernBtnState(0);
                    // A cancel decrements the count by one, mirroring the increment on follow.
                    userCardInfo.attentionedNum -= 1L;
                    userCardInfo.attentioned = 0;
                    handleConcernAction();
                    if (userCardInfo.localAnchor) {
                        LiveRoomEvents.UserAttentionEvent event =
                                new LiveRoomEvents.UserAttentionEvent();
                        event.attentioned = false;
                        EventBus.getDefault().post(event);
                    }
                    ToastUtil.showToast(getActivity(),
                                        "你取消了对" + userCardInfo.nickName + "的关注"
                    );
                }
            } else {
                if (response.url.equals(RestAPI.getInstance().ATTENTION_ATT_POST)) {
                    // On a failed reply the button is re-enabled. The fallback toast appears only
                    // when the server sent no message.
                    btnConcern.setEnabled(true);
                    if (TextUtils.isEmpty(response.responseMessage)) {
                        ToastUtil.showToast(getActivity(), "关注失败");
                    }
                } else if (response.url.equals(RestAPI.getInstance().ATTENTION_CANCEL_POST)) {
                    btnConcerned.setEnabled(true);
                    if (TextUtils.isEmpty(response.responseMessage)) {
                        ToastUtil.showToast(getActivity(), "取消关注失败");
                    }
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            // An exception re-enables the matching button and always shows a toast with the error
            // code.
            if (error.url.equals(RestAPI.getInstance().ATTENTION_ATT_POST)) {
                btnConcern.setEnabled(true);
            } else if (error.url.equals(RestAPI.getInstance().ATTENTION_CANCEL_POST)) {
                btnConcerned.setEnabled(true);
            }
            ToastUtil.showToast(getActivity(), "处理失败，错误码:" + error.code);
        }
    };

    private void initRoomInfoModule() {
        if (hasRoomInfoModule()) {
            ((LinearLayout) mView.findViewById(R.id.room_info_container)).setVisibility(
                    View.VISIBLE
            );

            tvGuardLeftTime = (TextView) mView.findViewById(R.id.tv_guard_left_time);
            cpCostLevel = (CostCircularProgressbar) mView.findViewById(R.id.progress_bar_cost_level);
            cpActiveLevel = (ActiveCircularProgressbar) mView.findViewById(R.id.progress_bar_active_level);

            initGuardTime();
            initCostProgressBar();
            initActiveProgressBar();
        }
    }

    private void initGuardTime() {
        // An end time of -1 means no guard, so the line is hidden. Otherwise, the left time is
        // built from ld and lh.
        if (userCardInfo.patronSaintEndTime == -1) {
            tvGuardLeftTime.setVisibility(View.GONE);
        } else {
            String leftTime =
                    ShowNumberUtils.calculateGuardLeftTimeInUserCard(userCardInfo.ld,
                                                                     userCardInfo.lh
                    );
            tvGuardLeftTime.setText(String.format(getResources().getString(R.string.user_card_guard),leftTime));
        }
    }

    private void initCostProgressBar() {
        // The cost bar and the active bar get the same size, color and style. The color is passed
        // as a resource id.
        cpCostLevel.setLevelPromptSize(10);
        cpCostLevel.setLevelPromptColor(R.color.lf_color_b6b6b6);
        cpCostLevel.setStyle(2);
        cpCostLevel.setLevelPrompt(getResources().getString(R.string.tab_community_level_cost));
        cpCostLevel.setCostInfo(userCardInfo.consumerDetail);
    }

    private void initActiveProgressBar() {
        cpActiveLevel.setLevelPromptSize(10);
        cpActiveLevel.setLevelPromptColor(R.color.lf_color_b6b6b6);
        cpActiveLevel.setStyle(2);
        cpActiveLevel.setLevelPrompt(getResources().getString(R.string.tab_community_level_active));
        cpActiveLevel.setActiveInfo(userCardInfo.activeDetail);
    }

    private class MyOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN posts the event, so each gesture posts one InnerTouchEvent.
            // Returning false leaves the touch unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                EventBus.getDefault().post(new InnerTouchEvent());
            }
            return false;
        }
    }

    private void initOperateModule() {
        // When the module is off, the button is hidden and no click listener is attached.
        if (hasOperateModule()) {
            btnOperate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doOperateUser();
                }
            });
        } else {
            btnOperate.setVisibility(View.GONE);
        }
    }

    /**
     * Routes the follow and unfollow entries of the operations dialog to the same methods the
     * buttons use; other operations are not handled here.
     */
    private UserOperateUtil.IOnDoOperaterListener mOnDoOperateListener = new UserOperateUtil.IOnDoOperaterListener() {

        @Override
        public void onDo(Operation operation) {
            if (operation == Operation.ATTENTION) doAttention();
            else if (operation == Operation.UN_ATTENTION) doCancelAttention();
        }
    };

    private void doOperateUser(){
        // Without a network connection, only a toast is shown. Otherwise, the operation list
        // arrives through the callback.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.notice_network_error));
        } else {
            final UserOperateUtil userOperateUtil = new UserOperateUtil(getContext(),
                    userCardInfo.uid,
                    mRoomId,
                    userCardInfo.roles,
                    userCardInfo.rights);
            userOperateUtil.generateRightAboutUserOperates(new UserOperateUtil.IGetOperatesListener() {
                @Override
                public void onSuccess(List<Operation> operations) {
                    // When the concern module is on, follow or unfollow goes first, chosen from
                    // the current attentioned. REPORT is always appended last.
                    if(hasConcernModule()) {
                        if (userCardInfo.attentioned == 0) {
                            operations.add(0, Operation.ATTENTION);
                        } else {
                            operations.add(0, Operation.UN_ATTENTION);
                        }
                    }
                    operations.add(Operation.REPORT);
                    UserCardOperateAdapter mUserCardOperateAdapter = new UserCardOperateAdapter(getActivity());
                    UserCardOperateDialog userCardOperateDialog = new UserCardOperateDialog(mUserCardOperateAdapter,getActivity());
                    userOperateUtil.buildOperatesDialog(operations,userCardOperateDialog);
                    // The nickname is given as report content, and mOnDoOperateListener handles
                    // the follow entries before the dialog is shown.
                    userOperateUtil.setReportContent(userCardInfo.nickName);
                    userOperateUtil.setOnDoOperateListener(mOnDoOperateListener);
                    userCardOperateDialog.show();
                }
            });
        }
    }

    /**
     * Hook run after each successful follow or unfollow; it is empty by default.
     */
    protected void handleConcernAction() {}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners are cleared before unbind, because unbind nulls these fields.
        cardContainer.setOnTouchListener(null);
        userAvatar.setOnTouchListener(null);
        ButterKnife.unbind(this);
    }
}
