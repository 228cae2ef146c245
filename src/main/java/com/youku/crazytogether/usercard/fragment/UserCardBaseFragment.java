/*
 * Shared base for the user card fragments. It reads a UserCardInfo from the arguments, binds
 * views, then fills avatar, name, UID, age and city, level and medal icons, follow buttons, guard
 * progress and the operate button from that info. Subclasses pick the layout and switch sections
 * through the abstract show methods, and add their own views through the bindExtraInfo,
 * refreshAttention and onBindListeners hooks. onCreate must run before onCreateView because every
 * setup step reads cardInfo. Follow and unfollow requests share one callback that updates cardInfo
 * and swaps the two follow buttons.
 */
package com.youku.crazytogether.usercard.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.RoomLauncher;
import com.youku.crazytogether.livehouse.event.RoomEnterEvent;
import com.youku.crazytogether.usercard.activity.UserCardActivity;
import com.youku.crazytogether.usercard.data.UserCardInfo;
import com.youku.crazytogether.usercard.event.UserCardEvent;
import com.youku.crazytogether.usercard.view.ActiveCircularProgressbar;
import com.youku.crazytogether.usercard.view.CostCircularProgressbar;
import com.youku.crazytogether.usercard.view.FlowLayout;
import com.youku.crazytogether.utils.UserOperateUtil;
import com.youku.crazytogether.utils.OperateListener;
import com.youku.laifeng.common.widget.dialog.CommonDialog;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.libcuteroom.model.data.UserLevelCache;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.sword.utils.CoinFormatter;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.util.ConstellationUtil;
import com.youku.util.LoginHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class UserCardBaseFragment extends Fragment {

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
     * Kept so later setup steps can find views that are not bound, such as the follow buttons and
     * the guard progress bars.
     */
    private View rootView;
    /**
     * The inflater from onCreateView, reused by addActiveMedal to inflate each active medal item.
     */
    private LayoutInflater inflater;
    /**
     * Set by any icon or medal added in bindIcons; if it is still false at the end of bindIcons,
     * the icon row is hidden.
     */
    private boolean hasIcons;
    private TextView guardTimeText;
    private CostCircularProgressbar costProgressBar;
    private ActiveCircularProgressbar activeProgressBar;
    private TextView goRoomText;
    /**
     * Follow and unfollow buttons, found only when showAttentionButtons is true; otherwise they
     * stay null.
     */
    LinearLayout concernButton;
    LinearLayout concernedButton;
    /**
     * Filled from the activity's getRoomId and passed to UserOperateUtil as the room type.
     */
    protected int roomType;
    protected UserCardInfo cardInfo;
    /**
     * Icon row height in pixels for 17dp. Level icons keep their aspect ratio at this height, and
     * plain medals are square at this size.
     */
    int iconSize = DensityUtil.dp2px(17.0F);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the layout params of the XML root are not
        // applied.
        rootView = inflater.inflate(getLayoutId(), null);
        this.inflater = inflater;
        // Views must be bound before setupViews and setupListeners, because both read the bound
        // fields.
        ButterKnife.bind(this, rootView);
        setupViews();
        setupListeners();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the card stored under card_info by each subclass's newInstance. Without arguments,
        // getArguments returns null and this line throws.
        cardInfo = getArguments().getParcelable("card_info");
        // The host must be a UserCardActivity, or this cast fails.
        roomType = ((UserCardActivity) getActivity()).getRoomId();
    }

    private void setupListeners() {
        OnTouchListener outsideCancelListener = new OnTouchListener() { //触摸点不在卡片区域则消失卡片
            public boolean onTouch(View v, MotionEvent event) {
                // On a press, a point outside the fixed box closes the whole activity and consumes
                // the event. The box runs 44dp to 444dp across and 60dp to 495dp down, in the
                // touched view's coordinates. For example, y = 30dp closes the card, while x =
                // 200dp, y = 300dp falls through and returns false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getY() < DensityUtil.dp2px(60) || event.getY() > DensityUtil.dp2px(495) || event.getX() < DensityUtil.dp2px(44) || event.getX() > DensityUtil.dp2px(444)) {
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        };
        // The listener is set on both the container and the avatar; onDestroyView removes both
        // before unbinding.
        cardContainer.setOnTouchListener(outsideCancelListener);
        userAvatar.setOnTouchListener(outsideCancelListener);
        // Subclass hook, run after the outside-touch listeners are in place.
        onBindListeners();
    }

    protected void onBindListeners() {
        //由子类实现
    }

    protected abstract int getLayoutId();

    private void setupViews() {
        // bindExtraInfo runs last, after every shared section, so a subclass fills its own views
        // once the base card is complete.
        bindAvatar();
        bindName();
        bindUid();
        bindProfile();
        bindIcons();
        setupAttentionButtons();
        setupGuardInfo();
        setupOperateButton();
        bindExtraInfo();
    }

    protected void bindExtraInfo() {
        //由子类实现
    }

    private void bindAvatar() {
        userAvatar.setImageUrl(cardInfo.faceUrl);
        // Gender 1 gets the woman icon; any other value gets the man icon.
        if (cardInfo.gender == 1) {//女
            userSex.setImageResource(R.drawable.card_woman);
        } else {
            userSex.setImageResource(R.drawable.card_man);
        }
    }

    private void bindName() {
        tvUserName.setText(cardInfo.nickName);
    }

    private void bindUid() {
        if (showUid()) {//显示UID
            // user_card_uid is a format string that is filled with the uid.
            tvUserUid.setText(String.format(getResources().getString(R.string.user_card_uid), cardInfo.uid));
        } else {
            // GONE rather than INVISIBLE, so the row takes no space.
            tvUserUid.setVisibility(View.GONE);
        }
    }

    abstract boolean showUid();

    private void bindProfile() {
        if (showBirthdayInfo()) {
            // A birthday of -1 hides only the age block; the city is still set below.
            if (cardInfo.birthday == -1) {
                oldContainer.setVisibility(View.GONE);
            } else {
                Date bDate = new Date(cardInfo.birthday);
                // Date.getYear counts from 1900 and getMonth from 0, hence the corrections.
                int year = bDate.getYear() + 1900;
                int month = bDate.getMonth() + 1;
                int day = bDate.getDate();
                // Age is the difference of calendar years between the birthday and sysCurTime;
                // month and day are not used. For example, a birthday of 15 June 1990 with a
                // current time of 1 March 2024 gives 2024 - 1990 = 34.
                int yearnow = new Date(cardInfo.sysCurTime).getYear() + 1900;
                int age = yearnow - year;
                tvUserOld.setText(String.format(getResources().getString(R.string.user_card_old), age));
                tvUserBirthday.setText(String.format(getResources().getString(R.string.user_card_birthday), month, day));
                // The month is passed 1-based, as computed above.
                String constellation = ConstellationUtil.getConstellation(month, day);
                tvUserConstellation.setText(constellation);
            }
            tvUserCity.setText(cardInfo.city);
        } else {
            // Hides the whole age and city block, the city included.
            oldCityContainer.setVisibility(View.GONE);
        }
    }

    abstract boolean showBirthdayInfo();

    /******************** 勋章、主播等级、用户等级 ********************/
    private void bindIcons() {
        if (showIconRow()) {
            //主播等级
            if (cardInfo.userRole != 2) {
                addAnchorLevelIcon();
                addUserLevelIcon();
            }
            // Medals are added whatever the role.
            addMedals();

            // hasIcons stays false when neither level bitmap was found and no medal was shown, so
            // the empty row is hidden.
            if (!hasIcons) {
                iconContainer.setVisibility(View.GONE);
            }
        } else {
            iconContainer.setVisibility(View.GONE);
        }
    }

    abstract boolean showIconRow();

    private void addAnchorLevelIcon() {
        if (cardInfo.userRole == 1) {
            // The bitmap comes from a cache keyed by the level as a string. A null result adds no
            // icon and leaves hasIcons unchanged.
            Bitmap bmp = UserLevelCache.getInstance().getAnchorLevelBitmap(String.valueOf(cardInfo.anchorLevel));
            if (bmp != null) {
                ivAnchorLevel.setImageBitmap(bmp);
                ivAnchorLevel.setVisibility(View.VISIBLE);
                int height = bmp.getHeight();
                int width = bmp.getWidth();
                // Scales the icon to iconSize high and keeps the bitmap's aspect ratio.
                // Multiplying before dividing keeps integer precision: a 60x20 bitmap with
                // iconSize 34 gives 60 * 34 / 20 = 102 pixels wide.
                ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(width * iconSize / height, iconSize);
                ivAnchorLevel.setLayoutParams(iconParams);
                hasIcons = true;
            }
        }
    }

    private void addUserLevelIcon() {
        Bitmap bmp = UserLevelCache.getInstance().getUserLevelBitmap(String.valueOf(cardInfo.userLevel));
        if (bmp != null) {
            ivUserLevel.setImageBitmap(bmp);
            ivUserLevel.setVisibility(View.VISIBLE);
            int height = bmp.getHeight();
            int width = bmp.getWidth();
            // Same aspect-preserving sizing as the anchor level icon.
            ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(width * iconSize / height, iconSize);
            ivUserLevel.setLayoutParams(iconParams);
            hasIcons = true;
        }
    }

    private void addMedals() {
        int[] medal = cardInfo.medal; //勋章数组
        int shushuBadgeNum = 0; //类型4徽章的数量
        // Each id is looked up in MedalsConfig for its type, and the type picks the view used.
        for (int i = 0; i < medal.length; i++) {
            int badgeId = medal[i]; //勋章的数值
            int badgeType = MedalsConfig.getInstance().getMedalType(badgeId);
            // Type 4 medals are capped at two. For ids of types 4, 4, 4, 1, the first two type 4
            // medals and the type 1 medal are shown. The third type 4 is skipped before it can set
            // hasIcons.
            if (badgeType == 4) {
                if (shushuBadgeNum >= 2) {//类型4的徽章最多显示2个
                    continue;
                } else {
                    shushuBadgeNum++;
                }
            }
            // Types 7, 8 and 9 get the wider item with a name label; every other type gets a plain
            // square icon.
            if (badgeType == 7 || badgeType == 8 || badgeType == 9) {//活动身份勋章
                addActiveMedal(badgeId);
            } else {
                addMedalIcon(badgeId);
            }
            hasIcons = true;
        }
    }

    private void addMedalIcon(int medalId) {//添加普通勋章
        // The url comes from MedalsConfig by id. The image loads asynchronously, while the view is
        // added to the row straight away.
        String url = MedalsConfig.getInstance().getMedalUrl(medalId);

        ImageView medalIcon = new ImageView(getActivity());
        ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(iconSize, iconSize);
        medalIcon.setLayoutParams(iconParams);
        DisplayImageOptions options = LiveBaseApplication.getInstance().getMedalNewOptions();
        // The listener clears the bitmap from this view if its load is cancelled.
        ImageLoader.getInstance().displayImage(url, medalIcon, options, new RecyleOnLoadingListener(medalIcon));
        iconContainer.addView(medalIcon);
    }

    private void addActiveMedal(int medalId) {//添加活动身份的勋章
        // The width is 41/17 of the row height: with iconSize 34 px this gives 34 * 41 / 17 = 82
        // px.
        int width = iconSize * 41 / 17;
        String url = MedalsConfig.getInstance().getMedalUrl(medalId);
        // Every active medal shows the same name, the card's activeDetail.sn, and falls back to a
        // fixed label when that is empty.
        String activityMedalName = cardInfo.activeDetail.sn; //勋章的名字
        if (TextUtils.isEmpty(activityMedalName)) {
            activityMedalName = "普通";
        }
        LinearLayout llMedalItem = (LinearLayout) inflater.inflate(R.layout.layout_active_medal, null);
        ImageView ivMedal = (ImageView) llMedalItem.findViewById(R.id.user_active_medal); //图标
        TextView tvActiveName = (TextView) llMedalItem.findViewById(R.id.user_active_name);//身份

        DisplayImageOptions options = LiveBaseApplication.getInstance().getMedalNewOptions();
        // Unlike addMedalIcon, no cancel listener is attached here.
        ImageLoader.getInstance().displayImage(url, ivMedal, options);
        tvActiveName.setText(activityMedalName);

        ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(width, iconSize);
        iconContainer.addView(llMedalItem, iconParams);
    }

    /**
     * Attached to plain medal icons. On a cancelled load it removes a BitmapDrawable from the view
     * and then drops its reference, so a second cancel does nothing.
     */
    private class RecyleOnLoadingListener extends SimpleImageLoadingListener {
        ImageView imageView;

        public RecyleOnLoadingListener(ImageView iconView) {
            this.imageView = iconView;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    imageView.setImageDrawable(null);
                }
                imageView = null;
            }
        }

    }
    /******************** 勋章、主播等级、用户等级 END ********************/

    abstract boolean showAttentionButtons();

    /******************** 关注、粉丝、去直播间 ********************/
    private void setupAttentionButtons() {
        // When this is false, none of the follow views are looked up, and concernButton,
        // concernedButton and goRoomText stay null.
        if (showAttentionButtons()) {
            concernButton = (LinearLayout) rootView.findViewById(R.id.btn_concern);
            concernedButton = (LinearLayout) rootView.findViewById(R.id.btn_concerned);
            goRoomText = (TextView) rootView.findViewById(R.id.tv_go_room);

            // Shows the button that matches the initial follow state before the listeners are
            // attached.
            updateAttentionState(cardInfo.attentioned);

            updateRoomButtonText();

            concernButton.setOnClickListener(new OnClickListener() {//加关注
                @Override
                public void onClick(View v) {
                    attentionUser();
                }
            });

            concernedButton.setOnClickListener(new OnClickListener() {//取消关注
                @Override
                public void onClick(View v) {
                    // Unfollowing goes through a confirmation dialog first, while following is
                    // sent at once.
                    showCancelAttentionDialog();
                }
            });

            goRoomText.setOnClickListener(new OnClickListener() {//进入直播间
                @Override
                public void onClick(View v) {
                    enterRoom();
                }
            });

        }
    }

    private void updateRoomButtonText() {
        // isShowing of 1 picks the live text; any other value picks the go-to-room text.
        if (cardInfo.isShowing == 1) {
            goRoomText.setText("正在直播 >");
        } else {
            goRoomText.setText("去TA直播间 >");
        }
        // For a local anchor the text is then overwritten and the button disabled, so this case
        // wins over the live state.
        if (cardInfo.localAnchor) {
            goRoomText.setEnabled(false);
            goRoomText.setTextColor(getResources().getColor(R.color.color_828282));
            goRoomText.setText("该播客为本频道主播");
        }
    }

    final void updateAttentionState(int attentioned) {//更新关注与取消关注按钮的显示状态
        // 0 shows the follow button; any other value shows the unfollow button.
        if (attentioned == 0) {
            concernButton.setVisibility(View.VISIBLE);
            concernedButton.setVisibility(View.GONE);
        } else {
            concernButton.setVisibility(View.GONE);
            concernedButton.setVisibility(View.VISIBLE);
        }
    }

    final void attentionUser() {//加关注
        // With no network, a toast is shown and nothing is sent.
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.notice_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // When the application is not ready, the card closes, login starts and no request is sent.
        if (!LiveBaseApplication.getInstance().isReady()) {
            getActivity().finish();
            LoginHelper.startLogin();
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        // The target uid is sent as a string under id.
        params.put("id", "" + cardInfo.uid);
        LFHttpClient.getInstance().postAsync(getActivity(), UrlConfig.getInstance().addAttentionUrl, params, attentionCallback);
        // Stays disabled until attentionCallback answers, so repeated taps cannot send a second
        // request. The callback re-enables it on any failure and on a reply whose attentioned is
        // 1.
        concernButton.setEnabled(false);
    }

    final void showCancelAttentionDialog() {//显示取消关注确认窗
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.notice_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Cancel does nothing. Confirm posts to cancelAttentionUrl with the same parameters and
        // callback as attentionUser.
        CommonDialog dialog = new CommonDialog.Builder(getActivity()).setTitle(R.string.dialog_title_cancel_attentation)
                .setMessage(R.string.dialog_message_cancel_attentation)
                .setConfirmText(R.string.dialog_right_btn_text)
                .setCancelText(R.string.dialog_left_btn_text)
                .setListener(new CommonDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onCancelButtonClick() {
                    }

                    @Override
                    public void onConfirmButtonClick() {//取消关注
                        // The network is checked again on confirm because the dialog may stay open
                        // for a while; the readiness check then mirrors attentionUser.
                        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.notice_network_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!LiveBaseApplication.getInstance().isReady()) {
                            getActivity().finish();
                            LoginHelper.startLogin();
                            return;
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id", "" + cardInfo.uid);
                        LFHttpClient.getInstance().postAsync(getActivity(), UrlConfig.getInstance().cancelAttentionUrl, params, attentionCallback);
                        // Stays disabled until the shared callback answers.
                        concernedButton.setEnabled(false);
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Shared by follow and unfollow. It reads the new state from the reply rather than from which
     * request was sent.
     */
    HttpCallback<String> attentionCallback = new HttpCallback<String>() {
        @Override
        public void onRequestLoading(long current, long total) {

        }

        @Override
        public void onRequestSuccess(String s) {
            try {
                JSONObject json = new JSONObject(s);
                // A missing error_code counts as success. Only a non-zero value is treated as
                // failure, and that re-enables both buttons.
                if (json.has("error_code")) {
                    int errorCode = json.getInt("error_code");
                    if (errorCode != 0) {
                        Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                        concernButton.setEnabled(true);
                        concernedButton.setEnabled(true);
                        return;
                    }
                }
                // attentioned is required. If it is absent, getInt throws and the catch reports
                // the error as failure -1, which shows the generic toast.
                cardInfo.attentioned = json.getInt("attentioned");
                // current_fans is optional. When present, the fan count is stored and the subclass
                // hook redraws it.
                if (json.has("current_fans")) {
                    cardInfo.attentionedNum = json.getInt("current_fans");
                    refreshAttention();
                }
                // The disabled button belongs to the state being left, so it is re-enabled before
                // the visibility swap hides it. A value other than 0 or 1 leaves both buttons as
                // they are.
                if (cardInfo.attentioned == 1) {
                    concernButton.setEnabled(true);
                    updateAttentionState(cardInfo.attentioned);
                } else if (cardInfo.attentioned == 0) {
                    concernedButton.setEnabled(true);
                    updateAttentionState(cardInfo.attentioned);
                }
            } catch (JSONException e) {
                onRequestFailure(-1, e.getMessage());
            }
        }

        @Override
        public void onRequestFailure(int errorCode, String message) {
            // Error code 16 gets its own message string. Every failure, including the -1 from a
            // JSON error, re-enables both buttons.
            if (errorCode == 16) {
                Toast.makeText(getActivity(), getResources().getString(R.string.failure_unfollow_yourself), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
            }
            concernButton.setEnabled(true);
            concernedButton.setEnabled(true);
        }

    };

    /**
     * Hook called after current_fans updates cardInfo.attentionedNum.
     */
    protected void refreshAttention() {
        //由子类实现
    }

    final void enterRoom() {//进入直播间
        // An empty roomUri is checked before the network, so it gets its own message even when
        // offline.
        if (TextUtils.isEmpty(cardInfo.roomUri)) {
            Toast.makeText(getActivity(), "进入房间失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.notice_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both events are posted before the card closes and the room is launched.
        EventBus.getDefault().post(new UserCardEvent(true));
        EventBus.getDefault().post(new RoomEnterEvent());
        getActivity().finish();
        RoomLauncher.launch(getActivity(), cardInfo.roomUri, -1);
    }
    /******************** 关注、粉丝、去直播间 END ********************/

    /******************** 爱心度、活跃度 ********************/
    private void setupGuardInfo() {
        // Only when this is true is the guard container made visible and its views looked up in
        // rootView.
        if (showGuardInfo()) {
            LinearLayout guardInfoContainer = (LinearLayout) rootView.findViewById(R.id.room_info_container);
            guardInfoContainer.setVisibility(View.VISIBLE);
            guardTimeText = (TextView) rootView.findViewById(R.id.tv_guard_left_time);
            costProgressBar = (CostCircularProgressbar) rootView.findViewById(R.id.progress_bar_cost_level);
            activeProgressBar = (ActiveCircularProgressbar) rootView.findViewById(R.id.progress_bar_active_level);
            bindGuardTime();
            setupCostProgress();
            setupActiveProgress();
        }
    }

    abstract boolean showGuardInfo();

    private void bindGuardTime() {
        // An end time of -1 hides the guard text. Otherwise the text is built from cardInfo.ld and
        // cardInfo.lh through CoinFormatter and the user_card_guard format.
        if (cardInfo.patronSaintEndTime == -1) {
            guardTimeText.setVisibility(View.GONE);
        } else {
            String guardTimeLeft = CoinFormatter.format(cardInfo.ld, cardInfo.lh);
            guardTimeText.setText(String.format(getResources().getString(R.string.user_card_guard), new Object[]{guardTimeLeft}));
        }
    }

    private void setupCostProgress() {
        // Both progress bars use the same prompt size, color and style 2; they differ only in
        // prompt text and data.
        costProgressBar.setLevelPromptSize(10);
        costProgressBar.setLevelPromptColor(R.color.color_b6b6b6);
        costProgressBar.setStyle(2);
        costProgressBar.setLevelPrompt(getResources().getString(R.string.tab_community_level_cost));
        // The cost bar reads cardInfo.consumerDetail, while setupActiveProgress feeds activeDetail
        // to the active bar in the same way.
        costProgressBar.setCostInfo(cardInfo.consumerDetail);
    }

    private void setupActiveProgress() {
        activeProgressBar.setLevelPromptSize(10);
        activeProgressBar.setLevelPromptColor(R.color.color_b6b6b6);
        activeProgressBar.setStyle(2);
        activeProgressBar.setLevelPrompt(getResources().getString(R.string.tab_community_level_active));
        activeProgressBar.setActiveInfo(cardInfo.activeDetail);
    }
    /******************** 爱心度、活跃度 END ********************/

    /******************** 用户操作 ********************/
    private void setupOperateButton() {
        // When this is false, the button is hidden and gets no click listener.
        if (showOperateButton()) {
            btnOperate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showOperateMenu();
                }
            });
        } else {
            btnOperate.setVisibility(View.GONE);
        }
    }

    abstract boolean showOperateButton();

    final void showOperateMenu() {//显示用户操作菜单
        if (!NetWorkUtil.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.notice_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // A new UserOperateUtil is built on each tap from the uid, roomType and the card's roles
        // and rights. A UserOperateCallback holding this fragment and the util is set as its
        // listener.
        UserOperateUtil operateUtil = new UserOperateUtil(getContext(), cardInfo.uid, roomType, cardInfo.roles, cardInfo.rights);
        operateUtil.setListener(new UserOperateCallback(this, operateUtil));
    }

    /**
     * Each of the five listed item names closes the card; any other item does nothing.
     */
    OperateListener operateListener = new OperateListener() {
        @Override
        public void onClick(int position, String item, UserCardInfo info) {
            if (item.equals("用户禁言")) {
                getActivity().finish();
            } else if (item.equals("取消禁言")) {
                getActivity().finish();
            } else if (item.equals("踢出房间")) {
                getActivity().finish();
            } else if (item.equals("设置管理员")) {
                getActivity().finish();
            } else if (item.equals("取消管理员")) {
                getActivity().finish();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The touch listeners are cleared while the fields are still bound; ButterKnife.unbind
        // then sets every bound field to null.
        cardContainer.setOnTouchListener(null);
        userAvatar.setOnTouchListener(null);
        ButterKnife.unbind(this);
    }


}
