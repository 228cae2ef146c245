/*
 * Shows one user's profile page. It takes a target user id from the intent, or a locally built
 * model when the launch URI carries the query "useFakeData=1". It requests the profile and a feed
 * through PersonalPageApi and DynamicPresenter, then binds the parsed PersonalModel into the
 * header, level, album, tag, follow, info, fan-ranking and voice views. bindPersonalModel is the
 * one place that refreshes every view from personalModel, so it runs again on each reload after a
 * resume. Clicks from the views registered in initView all arrive in onClick, which checks login,
 * posts navigation events on EventBus, sends follow or block requests and records tracking events.
 * Follow, unfollow, block and unblock replies share one callback that tells them apart by the
 * response URL and updates the flag and blacklistState fields that later clicks read.
 */
package com.youku.laifeng.personalpage.personalpage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.ut.page.UTPagePersonalEdit;
import com.youku.laifeng.baselib.ut.page.UTPagePersonalPage;
import com.youku.laifeng.baselib.ut.params.SocialParamsBuilder;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.DeviceUtil;
import com.youku.laifeng.baseutil.utils.ProtocolUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IUserPageActivity;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.personalpage.PersonalPageHelper;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.dynamic.DynamicPresenter;
import com.youku.laifeng.personalpage.model.PersonalModel;
import com.youku.laifeng.personalpage.personalpage.adapter.AlbumAdapter;
import com.youku.laifeng.personalpage.personalpage.adapter.SmallImagesAdapter;
import com.youku.laifeng.personalpage.personalpage.adapter.TagsAdapter;
import com.youku.laifeng.personalpage.personalpage.bean.AlbumItem;
import com.youku.laifeng.personalpage.personalpage.bean.PersonalTag;
import com.youku.laifeng.personalpage.personalpage.bean.SmallImageItem;
import com.youku.laifeng.personalpage.personalsetting.activity.PersonalSettingActivity;
import com.youku.laifeng.personalpage.personalsetting.callback.PersonalInfoCallback;
import com.youku.laifeng.personalpage.realperson.activity.RealPersonCertificationActivity;
import com.youku.laifeng.personalpage.utils.FakeDataProvider;
import com.youku.laifeng.personalpage.utils.PersonalItemsUtil;
import com.youku.laifeng.personalpage.utils.RealPersonGuide;
import com.youku.laifeng.personalpage.voicerecoder.SoundPlayer;
import com.youku.laifeng.personalpage.voicerecoder.VoiceRecorderCallback;
import com.youku.laifeng.personalpage.widget.PersonalBaseFragmentActivity;
import com.youku.laifeng.personalpage.widget.PersonalBaseRecyclerView;
import com.youku.laifeng.personalpage.widget.ReportBottomPopupDialog;
import com.youku.laifeng.personalpage.widget.TagItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every view registered in initView goes through the
 * same id-based dispatch in onClick.
 */
public class PersonalPageActivity extends PersonalBaseFragmentActivity implements View.OnClickListener {

    private FrameLayout mContentView;
    /**
     * Bound to the main looper in initData; playVoice uses it to swap the voice icon back once the
     * clip's duration has passed.
     */
    private Handler mHandler;

    /**
     * Starts as the intent extra and is replaced by the model's ytid on every bind; requests,
     * tracking, share links and follow or block parameters all read it.
     */
    private String mTargetUserId;
    // 是否用自造数据
    private boolean useFakeData = false;
    // 请求数据的model
    private PersonalModel personalModel;

    private PersonalDetailView detailView;
    private View backWrapper, titleWrapper, settingWrapper;
    private ImageView backButton, settingIcon, userLevelIcon, realPersonIcon,
            fansAvatarFirst,fansAvatarSecond,fansAvatarThird,realNameIcon,fansRankingIcon;
    private TextView mTitle, titleText, nickNameView, distanceText, heightText, weightText, educationText, signatureText,
            garbetoIdText, areaText, constellationText, hometownText, jobText, incomeText ,importantInfoText;

    private RecyclerView imagesRecyclerView,smallImagesRecyclerView,tagsRecyclerView;
    /**
     * Kept as a field because the album scroll listener reads its first visible position to keep
     * the thumbnail strip in step.
     */
    private LinearLayoutManager imagesLayoutManager;
    /**
     * Read by the album scroll listener to move the selection highlight; it is set only when the
     * model has small images.
     */
    private SmallImagesAdapter smallImagesAdapter;
    /**
     * Holds the last decoration added to the tag list, so the next bind can remove that instance
     * before adding a fresh one.
     */
    private TagItemDecoration tagItemDecoration;
    private ViewGroup fansRankingView;

    private PersonalBaseRecyclerView dynamicRecycler;
    private View errorLayout;
    private TextView errorText;
    private Button errorButton;
    // 动态
    private DynamicPresenter dynamicPresenter;
    // 直播信号
    private TUrlImageView liveWaveAnim, liveStatusImage, voiceImage;
    private LinearLayout liveStatusLayout, voicePlayLayout, privateChatView;
    private View liveStatusBarView;
    private View handleZoneView;
    private TextView goLiveText, voiceTimeText;
    private SoundPlayer voiceRecorder;
    //关注
    private View followLayout;
    private TextView followText;
    private ImageView followImage;

    /**
     * 1 while the page shows the target as followed, 0 otherwise. It is set from the model's
     * relation and from successful follow or unfollow replies, and the follow click reads it to
     * choose between following and the unfollow dialog.
     */
    private int flag = 0;
    // 0:未拉黑，1:已拉黑
    private long blacklistState;
    /**
     * False until the first onResume. Later resumes reload the profile, since the request made in
     * onCreate already covers the first one.
     */
    private boolean resumed = false;
    // 语音只自动播放一次
    private boolean voiceShown = false;
    /**
     * Fetched in initData; the follow and fan-ranking clicks use it for their needLogin checks.
     */
    private ILogin loginService;

    /**
     * Starts the page for the given user. The extra key must match the one initData reads,
     * otherwise the id is empty and nothing loads.
     */
    public static void launch(Context context, String ytid) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalPageActivity.class);
        intent.putExtra("intent.user_id_personalpage", ytid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Inflated without a parent and kept as mContentView. initView then finds every child by
        // id, so it must run after setContentView.
        mContentView = (FrameLayout)LayoutInflater.from(this).inflate(R.layout.lf_activity_personal_page, null);
        setContentView(mContentView);
        
        // initView must run before initData, because initData may bind a fake model straight into
        // the views.
        initView();
        initData(getIntent());

        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);

        LogUtil.d("PersonalPageActivity", "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("PersonalPageActivity", "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d("PersonalPageActivity", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("PersonalPageActivity", "onResume");
        // Skips the first resume, since initData already requested the profile. After that, each
        // return to the page reloads and rebinds the model, which picks up edits made in the
        // settings screen.
        if(resumed) {
            loadPersonalInfo();
        }
        resumed = true;
        // Paired with UTPausePv in onPause, so page views are reported for each visible interval.
        UTResumePv();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback and restores the static icon, because the delayed reset posted by
        // playVoice may not have fired yet.
        voiceRecorder.stopPlaying();
        voiceImage.setImageResource(R.drawable.lf_personal_page_voice);
        UTPausePv();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeated here so playback is also cut when the page is stopped.
        voiceRecorder.stopPlaying();
        voiceImage.setImageResource(R.drawable.lf_personal_page_voice);
        LogUtil.d("PersonalPageActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("PersonalPageActivity", "onDestroy");
        // The null check covers pages opened with fake data, where no presenter is created.
        if (dynamicPresenter != null) {
            dynamicPresenter.onDestroy();
        }

        if(voiceRecorder != null){
            voiceRecorder.release();
        }
    }

    /**
     * Looks up every view once and registers this activity as their click listener. The ids
     * registered here must match the ids tested in onClick, or the clicks go unhandled.
     */
    private void initView() {
        detailView = (PersonalDetailView) findViewById(R.id.lf_personal_page_detail_view);
        backButton = (ImageView) findViewById(R.id.lf_personal_page_back);
        backWrapper = findViewById(R.id.lf_personal_page_back_wrapper);
        mTitle = (TextView) findViewById(R.id.lf_personal_page_nick_name);
        titleWrapper = findViewById(R.id.lf_personal_page_title_wrapper);
        titleText = (TextView) findViewById(R.id.lf_personal_title);
        settingIcon = (ImageView) findViewById(R.id.lf_personal_page_setting);
        settingWrapper = findViewById(R.id.lf_personal_page_setting_wrapper);
        // 直播状态
        liveWaveAnim = (TUrlImageView) findViewById(R.id.lf_personal_live_wave_anim);
        liveStatusLayout = (LinearLayout) findViewById(R.id.lf_personal_live_status);
        liveStatusImage = (TUrlImageView) findViewById(R.id.lf_personal_page_live_status_img);
        goLiveText = (TextView) findViewById(R.id.lf_personal_page_go_live);
        //语音状态
        voicePlayLayout = (LinearLayout) findViewById(R.id.lf_personal_voice_play);
        voiceImage = (TUrlImageView) findViewById(R.id.lf_personal_page_voice_img);
        voiceTimeText = (TextView) findViewById(R.id.lf_personal_page_voice_time);

        //昵称
        nickNameView = (TextView) findViewById(R.id.lf_personal_page_nick_name);
        //等级角标
        userLevelIcon = (ImageView) findViewById(R.id.lf_personal_page_iv_user_level);
        //距离
        distanceText = (TextView) findViewById(R.id.lf_personal_page_distance);
        // 真人认证标签
        realPersonIcon = (ImageView) findViewById(R.id.lf_personal_page_real_icon);
        // 实名认证标签
        realNameIcon = (ImageView) findViewById(R.id.lf_personal_page_real_name);

        // 粉丝排行
        fansRankingView = (ViewGroup) findViewById(R.id.lf_personal_page_fans_ranking);
        // 签名
        signatureText = (TextView) findViewById(R.id.lf_personal_page_signature_txt);
        // 地区
        areaText = (TextView) findViewById(R.id.lf_personal_page_area_txt);
        // ID
        garbetoIdText = (TextView) findViewById(R.id.lf_personal_page_garbeto_id_txt);
        // 身高
        heightText = (TextView) findViewById(R.id.lf_personal_page_height_txt);
        // 体重
        weightText = (TextView) findViewById(R.id.lf_personal_page_weight_txt);
        // 学历
        educationText = (TextView) findViewById(R.id.lf_personal_page_education_txt);
        // 星座
        constellationText = (TextView) findViewById(R.id.lf_personal_page_constellation_txt);
        // 家乡
        hometownText = (TextView) findViewById(R.id.lf_personal_page_hometown_txt);
        // 职业
        jobText = (TextView) findViewById(R.id.lf_personal_page_job_txt);
        // 收入
        incomeText = (TextView) findViewById(R.id.lf_personal_page_income_txt);
        // 相册
        imagesRecyclerView = (RecyclerView)findViewById(R.id.lf_personal_page_images_rv);
        //小图片集
        smallImagesRecyclerView = (RecyclerView)findViewById(R.id.lf_personal_page_small_images);

        tagsRecyclerView = (RecyclerView)findViewById(R.id.lf_personal_personal_tags);
        // 私聊
        privateChatView = (LinearLayout)findViewById(R.id.lf_personal_page_private_chat);
        //直播状态
        liveStatusBarView = findViewById(R.id.lf_personal_page_live_status_bar);
        //关注
        followLayout = findViewById(R.id.lf_personal_page_follow_layout);
        followText = (TextView) findViewById(R.id.lf_personal_page_follow_txt);
        followImage = (ImageView) findViewById(R.id.lf_personal_page_follow_img);
        handleZoneView = findViewById(R.id.lf_personal_page_handle_zone);

        // 个人信息文字显示
        importantInfoText = (TextView) findViewById(R.id.lf_personal_page_important_info);
        // 贡献粉丝头像
        fansAvatarFirst = (ImageView) findViewById(R.id.lf_personal_page_fans_avatar_first);
        fansAvatarSecond = (ImageView) findViewById(R.id.lf_personal_page_fans_avatar_sec);
        fansAvatarThird = (ImageView) findViewById(R.id.lf_personal_page_fans_avatar_thd);
        fansRankingIcon = (ImageView) findViewById(R.id.lf_personal_fans_ranking_icon);

        // Dynamic
        dynamicRecycler = (PersonalBaseRecyclerView) findViewById(R.id.lf_personal_dynamic_recycler);
        // 错误页面
        errorLayout = findViewById(R.id.lf_personal_error_layout);
        errorText = (TextView) findViewById(R.id.errorTv);
        errorButton = (Button) findViewById(R.id.errorBtn);
        
        // Hands the title wrapper and title text to the detail view, which manages them from then
        // on.
        detailView.bindViews(titleWrapper, titleText);
        // Forwards touch down and up from the detail view to the feed presenter. The null checks
        // cover touches that arrive before loadDynamic creates the presenter, or on pages with
        // fake data.
        detailView.setTouchListener(new PersonalDetailView.TouchListener() {
            @Override
            public void touchDown() {
                if (dynamicPresenter != null) {
                    dynamicPresenter.touchDown();
                }
            }

            @Override
            public void touchUp() {
                if (dynamicPresenter != null) {   
                    dynamicPresenter.touchUp();
                }
            }
        });
        backWrapper.setOnClickListener(this);
        settingWrapper.setOnClickListener(this);
        titleWrapper.setOnClickListener(this);
        liveStatusLayout.setOnClickListener(this);
        liveWaveAnim.setOnClickListener(this);
        voicePlayLayout.setOnClickListener(this);
        fansRankingView.setOnClickListener(this);
        privateChatView.setOnClickListener(this);
        liveStatusBarView.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        realPersonIcon.setOnClickListener(this);
    }

    /**
     * Reads the target id and the fake-data switch, then either binds a locally built model or
     * starts the network loads. The login service and the player are prepared last.
     */
    private void initData(Intent intent) {
        mTargetUserId= intent.getStringExtra("intent.user_id_personalpage");
        LogUtil.d("PersonalPageActivity","initData ytid "+mTargetUserId);

        // Created before any bind, since bindVoice may call playVoice, which posts to this
        // handler.
        mHandler = new Handler(Looper.getMainLooper());
        Uri data = intent.getData();
        if (null != data) {
            // Only the exact value "1" turns fake data on; a missing URI or any other value keeps
            // the network path.
            String useFakeDataStr = data.getQueryParameter("useFakeData");
            if (!TextUtils.isEmpty(useFakeDataStr) && useFakeDataStr.equals("1")) {
                useFakeData = true;
            }
        }
        if (useFakeData) {
            bindPersonalModel(FakeDataProvider.createFakeModel());
        } else {
            // With a non-empty id this requests the profile and the first feed page; an empty id
            // leaves the page unbound.
            loadDynamic();
        }

        loginService = ServiceLocator.getService(ILogin.class);
        // 语音条
        initVoiceRecorder();
    }

    /**
     * Stores the model and refreshes every section from it; a null model leaves all views as they
     * were. Runs on the main thread, both from initData and from the profile callback.
     */
    private void bindPersonalModel(PersonalModel model) {
        personalModel = model;
        if (null == personalModel) {
            return;
        }
        // 设置/编辑按钮
        mTargetUserId = personalModel.ytid;
        mTitle.setText(personalModel.nickName);
        titleText.setText(personalModel.nickName);
        // Fake data always shows the edit icon. Otherwise the icon is "edit" on one's own page and
        // "more" on other pages, matching the branches of the settings click in onClick.
        if (useFakeData) {
            settingIcon.setImageResource((R.drawable.lf_personal_page_edit));
        } else {
            if (PersonalPageHelper.isSelf(mTargetUserId)) {
                settingIcon.setImageResource((R.drawable.lf_personal_page_edit));
            } else {
                settingIcon.setImageResource((R.drawable.lf_personal_page_more));
            }
        }
        // 设置头部状态/信号动态部分
        //直播状态
        if ((personalModel.accompany || personalModel.roomId > 0) && !TextUtils.isEmpty(personalModel.link)) {
            // Live (show) or accompanying: the animated wave plays, with its asset chosen by
            // whether playType is 4, and the static pill is hidden.
            if (personalModel.show || personalModel.accompany ) {
                if(personalModel.playType == 4) {
                    Phenix.instance().load("https://img.liveshow.example/imgextra/i1/O1CN01ixo66V1eONs7vEwnT_!!6000000003861-54-tps-232-120.apng").into(liveWaveAnim);
                } else {
                    Phenix.instance()
                            .load("https://img.liveshow.example/imgextra/i2/O1CN019Wttrl1KgRAS7adpY_!!6000000001193-54-tps-232-120.apng")
                            .into(liveWaveAnim);
                }
                liveWaveAnim.setVisibility(View.VISIBLE);
                liveStatusLayout.setVisibility(View.GONE);
            } else {
                liveWaveAnim.setVisibility(View.GONE);
                liveStatusLayout.setBackgroundResource(R.drawable.lf_personal_page_unlive_status_bg);
                liveStatusLayout.setVisibility(View.VISIBLE);
                liveStatusImage.setVisibility(View.GONE);
                goLiveText.setText("去直播间");
                setGoLiveMargin(false);
            }
        }else {
            liveWaveAnim.setVisibility(View.GONE);
            liveStatusLayout.setVisibility(View.GONE);
        }

        // 设置名字下方用户标签部分
        // distance
        if(TextUtils.isEmpty(personalModel.distance)) {
            distanceText.setVisibility(View.GONE);
        } else {
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(personalModel.distance);
        }
        nickNameView.setText(personalModel.nickName);
        // Room owners show their anchor level and other users their user level. An empty or zero
        // level, or no bitmap for that level, hides the icon. For example, anchorLevel "12" with
        // roomId 5 looks up anchor level 12.
        if (personalModel.roomId > 0 ) {
            if (!TextUtils.isEmpty(personalModel.anchorLevel) && Long.parseLong(personalModel.anchorLevel) > 0) {
                Bitmap levelBit = LevelStatic.getInstance().getAnchorLevelById(NumberUtil.valueOf(Long.parseLong(personalModel.anchorLevel)));
                if (null != levelBit) {
                    userLevelIcon.setVisibility(View.VISIBLE);
                    userLevelIcon.setImageBitmap(levelBit);
                } else {
                    userLevelIcon.setVisibility(View.GONE);
                }
            } else {
                userLevelIcon.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(personalModel.userLevel) && Long.parseLong(personalModel.userLevel) > 0) {
                Bitmap levelBit = LevelStatic.getInstance().getUserLevelById(NumberUtil.valueOf(Long.parseLong(personalModel.userLevel)));
                if (null != levelBit) {
                    userLevelIcon.setVisibility(View.VISIBLE);
                    userLevelIcon.setImageBitmap(levelBit);
                } else {
                    userLevelIcon.setVisibility(View.GONE);
                }
            } else {
                userLevelIcon.setVisibility(View.GONE);
            }
        }

        // 相册和图集
        bindImagesAndAlbums();
        // 用户自定义标签
        List<PersonalTag> tags = PersonalItemsUtil.getTags(personalModel);
        // An empty or null tag list hides the row rather than leaving an old adapter on screen.
        if(null != tags && tags.size() > 0){
            tagsRecyclerView.setVisibility(View.VISIBLE);
            TagsAdapter tagsAdapter = new TagsAdapter(tags);

            LinearLayoutManager tagsLayoutManager = new LinearLayoutManager(this);
            tagsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagsRecyclerView.setAdapter(tagsAdapter);
            tagsRecyclerView.setLayoutManager(tagsLayoutManager);
            // Removing the previous decoration before adding a new one keeps the item offsets from
            // stacking when the model is bound again.
            tagsRecyclerView.removeItemDecoration(tagItemDecoration);
            tagsRecyclerView.addItemDecoration(createTagItemDecoration());
        }else {
            tagsRecyclerView.setVisibility(View.GONE);
        }

        //设置关注状态
        if (personalModel.relation){
            followText.setText("已关注");
            followImage.setImageResource(R.drawable.lf_personal_page_followed);
            followLayout.setBackgroundColor(0xffffffff);
            flag = 1;
        } else {
            followText.setText("关注");
            followImage.setImageResource(R.drawable.lf_personal_page_follow);
            followLayout.setBackgroundColor(0xffffe10a);
            flag = 0;
        }

        if (personalModel.identity) {
            realNameIcon.setVisibility(View.VISIBLE);
        } else {
            realNameIcon.setVisibility(View.GONE);
        }

        // The real-person badge is considered only when the feature is enabled. Verified users get
        // the enabled, colored badge; unverified users see no badge on either branch.
        if (DeviceUtil.isRealPersonEnabled()) {
            if (1 == personalModel.realPerson) {
                realPersonIcon.setVisibility(View.VISIBLE);
                realPersonIcon.setImageResource(R.drawable.lf_real_person_tag_big);
                realPersonIcon.setEnabled(true);
            } else {
                if (PersonalPageHelper.isSelf(mTargetUserId)) {
                    realPersonIcon.setVisibility(View.GONE);
                    realPersonIcon.setImageResource(R.drawable.lf_real_person_tag_big_gray);
                    realPersonIcon.setEnabled(true);
                } else {
                    realPersonIcon.setVisibility(View.GONE);
                }
            }
        }
        //handle zone
        if(PersonalPageHelper.isSelf(mTargetUserId)){
            distanceText.setVisibility(View.GONE);
            handleZoneView.setVisibility(View.GONE);
        }

        bindInfoText();

        // 设置粉丝贡献
        bindFansRanking();

        // 语音条样式
        bindVoice();
    }

    // 语音条
    private void bindVoice() {
        // Shows the voice bar only when there is a url and the parsed duration is positive; a
        // non-numeric or zero time hides it. In every case the live card's top margin is adjusted
        // to leave room for the bar, or to close the gap.
        if (null != personalModel && null != personalModel.voiceDesc && !TextUtils.isEmpty(personalModel.voiceDesc.url)) {
            long seconds = 0;
            try {
                // A parse failure leaves seconds at 0, which hides the bar; a time of "8" gives
                // the label "8s".
                seconds = Long.parseLong(personalModel.voiceDesc.time);
            } catch (Exception e) {
                //ex
            }
            if (seconds > 0) {
                voicePlayLayout.setVisibility(View.VISIBLE);
                voiceTimeText.setText(seconds + "s");
                adjustLiveMargin(true, personalModel.show || personalModel.accompany);
            } else {
                voicePlayLayout.setVisibility(View.GONE);
                adjustLiveMargin(false, personalModel.show || personalModel.accompany);
            }
        } else {
            voicePlayLayout.setVisibility(View.GONE);
            adjustLiveMargin(false, personalModel.show || personalModel.accompany);
        }

        // 自动播放语音条
        if(!voiceShown) {
            // The flag is set before the voice url is checked, so only the first bind can
            // auto-play, even if that first model had no voice.
            voiceShown = true;
            playVoice(true);
        }

        // 显示真人认证引导
        if(personalModel.realPerson == 0) {
            // Runs on every bind for an unverified user, including the rebind after each resume.
            RealPersonGuide.show(this, mTargetUserId);
        }
    }

    // 调整直播卡片与语音条位置
    private void adjustLiveMargin(boolean hasVoice, boolean isShow) {
        // isShow selects the animated wave, otherwise the static pill; whichever one is hidden is
        // left alone. With a voice bar the wave sits at 259dp and the pill at 282dp; without one
        // they sit at 289dp and 315dp.
        if(isShow) {
            if (null == liveWaveAnim || liveWaveAnim.getVisibility() != View.VISIBLE) {
                return;
            }
            // The cast needs a FrameLayout parent, otherwise it throws ClassCastException.
            FrameLayout.LayoutParams liveParam = (FrameLayout.LayoutParams)liveWaveAnim.getLayoutParams();
            if (hasVoice) {
                liveParam.topMargin = UIUtil.dip2px(259);
            } else {
                liveParam.topMargin = UIUtil.dip2px(289);
            }
            liveWaveAnim.setLayoutParams(liveParam);
        } else {
            if (null == liveStatusLayout || liveStatusLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            FrameLayout.LayoutParams liveParam = (FrameLayout.LayoutParams)liveStatusLayout.getLayoutParams();
            if (hasVoice) {
                liveParam.topMargin = UIUtil.dip2px(282);
            } else {
                liveParam.topMargin = UIUtil.dip2px(315);
            }
            liveStatusLayout.setLayoutParams(liveParam);
        }

    }

    // 去直播间与图标的margin
    private void setGoLiveMargin(boolean isShow) {
        // true gives 3dp and false gives 16dp. The not-live branch of bindPersonalModel hides the
        // icon and passes false.
        LinearLayout.LayoutParams textParam = (LinearLayout.LayoutParams)goLiveText.getLayoutParams();
        if (isShow) {
            textParam.leftMargin = UIUtil.dip2px(3);
        } else {
            textParam.leftMargin = UIUtil.dip2px(16);
        }
        goLiveText.setLayoutParams(textParam);
    }

    /**
     * Stores the new decoration in tagItemDecoration so the next bind can remove exactly this
     * instance; the value 6 is passed through to TagItemDecoration.
     */
    private TagItemDecoration createTagItemDecoration() {
        tagItemDecoration = new TagItemDecoration(6,this);
        return tagItemDecoration;
    }

    /**
     * Builds the summary line and the labelled detail rows. An empty field shows "保密" in the
     * summary or "-" in a row.
     */
    private void bindInfoText() {
        if (null == personalModel) {
            return;
        }

        // A missing, non-numeric or zero age shows "保密".
        long age = 0;
        try {
            age = Long.parseLong(personalModel.age);
        } catch (Exception e) {
            //ex
        }
        StringBuilder infoBuilder = new StringBuilder();
        // With gender empty, age "25", 10 follows, 3 fans and no status, this gives "保密  /  25岁  /
        // 10关注  /  3粉丝"; a status adds one more "  /  " segment.
        infoBuilder.append(TextUtils.isEmpty(personalModel.gender) ? "保密" : personalModel.gender).append("  /  ")
                .append((age != 0) ? age + "岁" : "保密").append("  /  ")
                .append(personalModel.attentionCount).append("关注").append("  /  ")
                .append(personalModel.fanCount).append("粉丝")
                .append(TextUtils.isEmpty(personalModel.status) ? "" : "  /  " + personalModel.status);
        importantInfoText.setText(infoBuilder.toString());

        StringBuilder builder = new StringBuilder();

        builder.append("个性签名：").append(TextUtils.isEmpty(personalModel.signature) ? "-" : personalModel.signature);
        signatureText.setText(builder.toString());
        // A fresh builder for each row keeps a row from carrying the previous row's text.
        builder = new StringBuilder();
        builder.append("地区：").append(TextUtils.isEmpty(personalModel.city) ? "-" : personalModel.city);
        areaText.setText(builder.toString());
        builder = new StringBuilder();
        builder.append("星播ID：").append(TextUtils.isEmpty(personalModel.yid) ? "-" : personalModel.yid);
        garbetoIdText.setText(builder.toString());
        builder = new StringBuilder();
        builder.append("身高：").append(TextUtils.isEmpty(personalModel.height) ? "-" : personalModel.height);
        heightText.setText(builder.toString());
        builder = new StringBuilder();
        builder.append("体重：").append(TextUtils.isEmpty(personalModel.weight) ? "-" : personalModel.weight);
        weightText.setText(builder.toString());
        builder = new StringBuilder();
        builder.append("学历：").append(TextUtils.isEmpty(personalModel.education) ? "-" : personalModel.education);
        educationText.setText(builder.toString());
        builder = new StringBuilder();
        builder.append("星座：").append(TextUtils.isEmpty(personalModel.constellation) ? "-" : personalModel.constellation);
        constellationText.setText(builder.toString());
        builder = new StringBuilder();
        builder.append("家乡：").append(TextUtils.isEmpty(personalModel.hometown) ? "-" : personalModel.hometown);
        hometownText.setText(builder.toString());
        builder = new StringBuilder();
        builder.append("职业：").append(TextUtils.isEmpty(personalModel.profession) ? "-" : personalModel.profession);
        jobText.setText(builder.toString());
        builder = new StringBuilder();

        builder.append("年收入：").append(TextUtils.isEmpty(personalModel.annualIncome) ? "-" : personalModel.annualIncome);
        incomeText.setText(builder.toString());
    }

    /**
     * Shown only for room owners. It fills up to three top-fan avatars and uses the user's own
     * face as the ranking icon.
     */
    private void bindFansRanking() {
        if(null == personalModel) {
            return;
        }
        if (personalModel.roomId > 0) {
            fansRankingView.setVisibility(View.VISIBLE);
            List<String> faceUrlList = personalModel.fansFaceUrlList;
            IImageFacotry imageService = ServiceLocator.getService(IImageFacotry.class);
            // No fans: all three slots show the default avatar. One or two fans: the loaded faces
            // go in order and the remaining slots get the default. Exactly three fans fill every
            // slot. A list longer than three matches no branch and leaves the slots as they were.
            if(faceUrlList == null || faceUrlList.size() == 0){
                fansAvatarFirst.setVisibility(View.VISIBLE);
                fansAvatarSecond.setVisibility(View.VISIBLE);
                fansAvatarThird.setVisibility(View.VISIBLE);
                fansAvatarFirst.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
                fansAvatarSecond.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
                fansAvatarThird.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
            } else if (faceUrlList.size() == 1) {
                // Image loads are skipped when the image service isn't registered, but the default
                // slots are still set.
                if (imageService != null) {
                    imageService.displayRound(faceUrlList.get(0),fansAvatarFirst);
                }
                fansAvatarThird.setVisibility(View.VISIBLE);
                fansAvatarThird.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
                fansAvatarSecond.setVisibility(View.VISIBLE);
                fansAvatarSecond.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
            } else if(faceUrlList.size() == 2){
                if (imageService != null) {
                    imageService.displayRound(faceUrlList.get(0),fansAvatarFirst);
                    imageService.displayRound(faceUrlList.get(1),fansAvatarSecond);
                }
                fansAvatarThird.setVisibility(View.VISIBLE);
                fansAvatarThird.setImageResource(R.drawable.lf_bg_user_pager_avatar_default);
            } else if(faceUrlList.size() == 3){
                if (imageService != null) {
                    imageService.displayRound(faceUrlList.get(0),fansAvatarFirst);
                    imageService.displayRound(faceUrlList.get(1),fansAvatarSecond);
                    imageService.displayRound(faceUrlList.get(2),fansAvatarThird);
                }
            }
            // The ranking icon shows the profile owner's face, not a fan's.
            if (imageService != null) {
                imageService.displayRound(personalModel.faceUrl,fansRankingIcon);
            }
        } else {
            fansRankingView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the large album pager and the thumbnail strip and links them both ways: album
     * scrolling moves the thumbnail highlight, and thumbnail clicks jump the album.
     */
    private void bindImagesAndAlbums() {

        if(null == personalModel) {
            return;
        }

        List<AlbumItem> albums = PersonalItemsUtil.getAlbums(personalModel);
        if(albums != null && albums.size() > 0){
            AlbumAdapter albumAdapter = new AlbumAdapter(albums);
            albumAdapter.setOnItemClickListener(albumItemClickListener);
            imagesLayoutManager = new LinearLayoutManager(this);
            imagesLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imagesRecyclerView.setAdapter(albumAdapter);
            imagesRecyclerView.setLayoutManager(imagesLayoutManager);
            final PagerSnapHelper snapHelper = new PagerSnapHelper();
            // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
            // OnFlingListener, so clearing it first lets a rebind attach a new helper.
            imagesRecyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(imagesRecyclerView);

            // 大图滑动时同步选中小图
            imagesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The first visible album page is treated as current, and the strip scrolls to
                    // the same index, so both lists must be indexed alike.
                    int currentPosition = imagesLayoutManager.findFirstVisibleItemPosition();
                    smallImagesRecyclerView.smoothScrollToPosition(currentPosition);
                    List<SmallImageItem> smallImageItems = smallImagesAdapter.getItems();
                    int len = smallImageItems.size();
                    // One pass records which thumbnail was selected and moves the flag to the
                    // current index. Going from page 0 to page 1 gives old 0 and current 1, so
                    // both cells are redrawn. If nothing was selected yet, or the page didn't
                    // change, no cell is notified.
                    int oldCurrentPosition = -1;
                    for(int i=0; i<len; i++){
                        if (smallImageItems.get(i).isSelected){
                            oldCurrentPosition = i;
                        }

                        if(i == currentPosition){
                            smallImageItems.get(i).isSelected = true;
                        }else{
                            smallImageItems.get(i).isSelected = false;
                        }
                    }

                    if(oldCurrentPosition != currentPosition && oldCurrentPosition != -1){
                        smallImagesAdapter.notifyItemChanged(oldCurrentPosition);
                        smallImagesAdapter.notifyItemChanged(currentPosition);
                    }
                }
            });
        }

        List<SmallImageItem> smallImages = PersonalItemsUtil.getSmallImages(personalModel);
        if(smallImages != null && smallImages.size() > 0){
            // The first thumbnail starts selected to match the album's starting page, which gives
            // the scroll listener an old selection to clear.
            smallImages.get(0).isSelected = true;
            smallImagesAdapter = new SmallImagesAdapter(smallImages);
            SmallImagesAdapter.SmallImageClickListener listener = new SmallImagesAdapter.SmallImageClickListener() {
                @Override
                public void onClick(int position) {
                    // Jumps the album to the tapped index without animation.
                    imagesRecyclerView.scrollToPosition(position);
                }
            };
            smallImagesAdapter.setOnImageClickListener(listener);
            LinearLayoutManager smallImageslayoutManager = new LinearLayoutManager(this);
            smallImageslayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            smallImagesRecyclerView.setAdapter(smallImagesAdapter);
            smallImagesRecyclerView.setLayoutManager(smallImageslayoutManager);
        }
    }

    /**
     * Album taps only record a tracking event with the tapped index.
     */
    private AlbumAdapter.AlbumItemClickListener albumItemClickListener = new AlbumAdapter.AlbumItemClickListener() {
        @Override
        public void onItemClick(int position) {
            trackAlbumClick(position);
        }
    };

    /**
     * Needs a non-empty id. It requests the profile, creates the feed presenter once, hands it the
     * error views and the target, then asks for a feed page with the arguments "-1" and "20".
     */
    private void loadDynamic() {
        if (!TextUtils.isEmpty(mTargetUserId)) {
            loadPersonalInfo();
            if (null == dynamicPresenter) {
                dynamicPresenter = new DynamicPresenter(dynamicRecycler, this);
            }
            dynamicPresenter.setErrorLayout(errorLayout);
            dynamicPresenter.setErrorText(errorText);
            dynamicPresenter.setErrorButton(errorButton);
            dynamicPresenter.setTargetId(mTargetUserId);
            dynamicPresenter.requestDynamic("-1", "20", mTargetUserId);
        }
    }

    /**
     * Sends the target id as targetYtid, and the reply arrives in personalInfoCallback. Does
     * nothing for an empty id.
     */
    private void loadPersonalInfo () {
        if (!TextUtils.isEmpty(mTargetUserId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("targetYtid", mTargetUserId);
            PersonalPageApi.requestPersonalInfo(params, personalInfoCallback);
        }
    }

    private PersonalInfoCallback personalInfoCallback = new PersonalInfoCallback() {
        @Override
        public void onCompleted(final String json) {
            // A null reply is ignored and the old binding stays. Parsing and binding run on the UI
            // thread because the views can only be touched there.
            if (null != json) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        personalModel = PersonalPageApi.parseModel(json);
                        bindPersonalModel(personalModel);
                    }
                });
            }
        }

        @Override
        public void onException(String msg) {
            // Failures are only logged; the page keeps whatever it last showed.
            LogUtil.i("PersonalPageActivity", msg);
        }
    };

    /**
     * 举报与分享Dialog
     */
    public void reportDialog() {
        // The first three listeners share the card, report the user and toggle blocking; the
        // fourth does nothing.
        ReportBottomPopupDialog reportBottomPopupDialog = new ReportBottomPopupDialog(this, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UTManager.PersonalPageTrack.trackShareClick();
                shareCard();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PersonalPageActivity.this.report();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocking and unblocking need a login; when needLogin returns true, the click
                // stops here.
                if (ServiceLocator.getService(ILogin.class).needLogin(PersonalPageActivity.this, "page_laifengpersonal")) {
                    return;
                }

                // Not blocked: asks for confirmation, then posts to blockUrl. Blocked: posts to
                // unblockUrl at once. Both replies land in mFollowRequestListener, which updates
                // blacklistState.
                if (blacklistState == 0) {
                    AttentionBottomPopupDialog bottomPopupDialog = new AttentionBottomPopupDialog(PersonalPageActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                            paramsBuilder.add("targetUser", mTargetUserId);
                            LFHttpClient.getInstance().post(PersonalPageActivity.this, UrlConfig.getInstance().blockUrl, paramsBuilder.build(), mFollowRequestListener);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    bottomPopupDialog.setTitle("拉黑后该用户进入您的黑名单,将不能互相关注,确认要拉黑?");
                    bottomPopupDialog.setAction("拉黑");
                    bottomPopupDialog.show();
                } else {
                    LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                    paramsBuilder.add("targetUser", mTargetUserId);
                    LFHttpClient.getInstance().post(PersonalPageActivity.this, UrlConfig.getInstance().unblockUrl, paramsBuilder.build(), mFollowRequestListener);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        reportBottomPopupDialog.show();
        // The label follows blacklistState, which changes only on successful block or unblock
        // replies.
        if (blacklistState == 0) {
            reportBottomPopupDialog.setBlacklistText("拉黑");
        } else {
            reportBottomPopupDialog.setBlacklistText("已拉黑");
        }

    }

    /**
     * 举报
     */
    private void report() {
        // Posts an in-app protocol event for the report route with the nickname and the id;
        // without a model nothing is sent.
        if (null == personalModel) {
            return;
        }
        String nickName = personalModel.nickName;
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickName);
        params.put("userID", mTargetUserId);
        AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(this, "lf://report", params);
        EventBus.getDefault().post(event);
    }

    /**
     * 分享名片
     */
    private void shareCard() {
        // Builds the share card from the model's nickname and face, plus a page link made from
        // UrlConfig.URL_PREFIX and the target id. The card goes to the IShare service with the
        // argument 1.
        if (null == personalModel) {
            return;
        }
        String faceUrl = "";
        String nickName = "";
        if(null != personalModel) {
            nickName = personalModel.nickName;
            faceUrl = personalModel.faceUrl;
        }
        String content = "直播不打烊，此处有猛料！这是"+nickName+"的个人主页，精彩内容全在这里，加入围观，一起来星播！";
        LFShare shareContent = new LFShare();
        shareContent.title = "「"+nickName+"」的星播名片";
        shareContent.coverUrl = faceUrl;
        shareContent.jumpUrl = UrlConfig.URL_PREFIX + "v.liveshow.example/u/" + mTargetUserId + "/m";
        shareContent.content = content;
        ServiceLocator.getService(IShare.class).share(PersonalPageActivity.this, 1, shareContent);
    }

    /**
     * Shared by the follow, unfollow, block and unblock requests. Each reply is routed by
     * comparing its URL with the configured endpoints, and counts as a success only if its body
     * holds a response object whose code is SUCCESS.
     */
    private FollowCallback<String> mFollowRequestListener = new FollowCallback<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(UrlConfig.getInstance().followUrl)) {
                // The page-attention hook runs for every follow reply, before the result code is
                // checked.
                ServiceLocator.getService(IUserPageActivity.class).onEvent_ME_PAGE_ATTENTION(PersonalPageActivity.this);
                try {
                    JSONObject object = new JSONObject(response.responseBody);
                    JSONObject jResponse = object.getJSONObject("response");
                    String resultCode = jResponse.optString("code");
                    // On success, flag becomes 1 and the button switches to its followed look,
                    // using the same values as bindPersonalModel. The follow is then broadcast on
                    // EventBus and the relation extra is set to 2.
                    if (resultCode.equals("SUCCESS")) {
                        flag = 1;
                        followText.setText("已关注");
                        followImage.setImageResource(R.drawable.lf_personal_page_followed);
                        followLayout.setBackgroundColor(0xffffffff);

                        ToastUtil.showToast(PersonalPageActivity.this,"关注成功");
                        EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(Long.parseLong(mTargetUserId)));
                        ServiceLocator.getService(IUserPageActivity.class).rongCloudAPI_updateRelationIMExtra(mTargetUserId,2);
                    } else {
                        // Any other code shows the server's own message.
                        ToastUtil.showToast(PersonalPageActivity.this,jResponse.optString("message"));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(PersonalPageActivity.this,"服务器数据异常");
                    e.printStackTrace();
                }
            } else if (response.url.equals(UrlConfig.getInstance().unfollowUrl)) {
                try {
                    JSONObject object = new JSONObject(response.responseBody);
                    JSONObject jResponse = object.getJSONObject("response");
                    String resultCode = jResponse.optString("code");
                    // Unfollow success restores the not-followed look, sets flag to 0, broadcasts
                    // the change and sets the relation extra to 0. A failed code shows the
                    // network-error text, not the server's message.
                    if (resultCode.equals("SUCCESS")) {
                        flag = 0;
                        followText.setText("关注");
                        followImage.setImageResource(R.drawable.lf_personal_page_follow);
                        followLayout.setBackgroundColor(0xffffe10a);
                        EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(Long.parseLong(mTargetUserId)));
                        ServiceLocator.getService(IUserPageActivity.class).rongCloudAPI_updateRelationIMExtra(mTargetUserId,0);
                    } else {
                        ToastUtil.showToast(PersonalPageActivity.this,getResources().getString(R.string.lf_notice_network_error));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(PersonalPageActivity.this,"服务器数据异常");
                    e.printStackTrace();
                }
            } else if (response.url.equals(UrlConfig.getInstance().unblockUrl)) {
                try {
                    JSONObject object = new JSONObject(response.responseBody);
                    JSONObject jResponse = object.getJSONObject("response");
                    String resultCode = jResponse.optString("code");
                    // Unblock success only resets blacklistState; the follow state is left
                    // unchanged.
                    if (resultCode.equals("SUCCESS")) {
                        blacklistState = 0;
                        ToastUtil.showToast(PersonalPageActivity.this,"已解除拉黑");
                    } else {
                        ToastUtil.showToast(PersonalPageActivity.this,getResources().getString(R.string.lf_notice_network_error));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(PersonalPageActivity.this,"服务器数据异常");
                    e.printStackTrace();
                }
            } else if (response.url.equals(UrlConfig.getInstance().blockUrl)) {
                try {
                    JSONObject object = new JSONObject(response.responseBody);
                    JSONObject jResponse = object.getJSONObject("response");
                    String resultCode = jResponse.optString("code");
                    // Block success sets blacklistState to 1 and the relation extra to 0, but
                    // leaves flag and the follow button as they were.
                    if (resultCode.equals("SUCCESS")) {
                        blacklistState = 1;
                        ServiceLocator.getService(IUserPageActivity.class).rongCloudAPI_updateRelationIMExtra(mTargetUserId,0);
                        ToastUtil.showToast(PersonalPageActivity.this,"拉黑成功");
                    } else {
                        ToastUtil.showToast(PersonalPageActivity.this,getResources().getString(R.string.lf_notice_network_error));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(PersonalPageActivity.this,"服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            // Only follow and unfollow failures show a toast; block and unblock failures end
            // without any message.
            if (response.url.equals(UrlConfig.getInstance().followUrl)) {
                ToastUtil.showToast(PersonalPageActivity.this,getResources().getString(R.string.lf_notice_network_error));
            } else if (response.url.equals(UrlConfig.getInstance().unfollowUrl)) {
                ToastUtil.showToast(PersonalPageActivity.this,getResources().getString(R.string.lf_notice_network_error));
            }
        }
    };

    /**
     * Sends the target id, face, name and user level through the in-app private-chat route;
     * nothing is sent before the model loads.
     */
    private void openPrivateChat() {
        if(personalModel == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("target_user_id", personalModel.ytid);
        params.put("target_user_face_url", personalModel==null?"":personalModel.faceUrl);
        params.put("target_user_name", personalModel==null?"":personalModel.nickName);
        params.put("user_level",personalModel.userLevel);
        AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(this, "lf://privatechat", params);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, and each branch matches an id registered in initView.
        if (v.getId() == R.id.lf_personal_page_back_wrapper) {
            //返回
            exit();
        } else if (v.getId() == R.id.lf_personal_page_setting_wrapper) {//设置与编辑页
            // Settings wrapper: without a login it opens the login screen. With fake data it opens
            // settings as self; on one's own page it opens settings and records two events; on
            // another user's page it opens the report dialog. Nothing happens until the model
            // loads.
            if (ServiceLocator.getService(ILogin.class).isLogin()) {
                if (personalModel != null) {
                    if (useFakeData) {
                        PersonalSettingActivity.start(PersonalPageActivity.this, true, useFakeData, personalModel);
                    } else {
                        if (PersonalPageHelper.isSelf(mTargetUserId)) {
                            if (personalModel != null) {
                                PersonalSettingActivity.start(PersonalPageActivity.this, PersonalPageHelper.isSelf(mTargetUserId), useFakeData, personalModel);
                                trackSettingClick();
                                trackEditClick();
                            }
                        } else {
                            reportDialog();
                            trackReportClick();
                        }
                    }
                }
            } else {
                ServiceLocator.getService(ILogin.class).login(this);
            }
        } else if (v.getId() == R.id.lf_personal_page_private_chat) {//私聊
            if (ServiceLocator.getService(ILogin.class).isLogin()) {
                openPrivateChat();
                trackChatClick();
            } else {
                ServiceLocator.getService(ILogin.class).login(this);
            }
        } else if (v.getId() == R.id.lf_personal_page_live_status_bar
                || v.getId() == R.id.lf_personal_live_wave_anim
                || v.getId() == R.id.lf_personal_live_status) {//直播状态条
            // Live entries do nothing before the model loads or when it has no link.
            if (null == personalModel) {
                return;
            }
            if (!TextUtils.isEmpty(personalModel.link)) {

                // Appends the source marker with "&" when the link already has a query, otherwise
                // with "?". A live or accompanying user gets personal_circusee and anyone else
                // gets personal_goliveroom.
                String separator = personalModel.link.contains("?") ? "&" : "?";
                String link;
                if (this.personalModel.show || this.personalModel.accompany) {
                    link = personalModel.link + separator + LinkConstants.SOURCE_KEY + "=" + "personal_circusee";
                } else {
                    link = personalModel.link + separator + LinkConstants.SOURCE_KEY + "=" + "personal_goliveroom";
                }
                AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(this, link);
                // With the new protocol enabled, the model's newLinkUrl is carried on the event as
                // well.
                if (ProtocolUtil.isNewProtocolEnabled()) {
                    event.newProtocalStr = personalModel.newLinkUrl;
                }
                EventBus.getDefault().post(event);

                if (personalModel.show || personalModel.accompany ) {
                    trackLiveClick();
                } else {
                    trackNoLiveClick();
                }
            }
        } else if (v.getId() == R.id.lf_personal_page_follow_layout) {//关注

            // Following needs a login; when needLogin returns true, the click stops here.
            if (loginService.needLogin(this, "page_laifengpersonal")) {
                return;
            }

            // flag decides the action. Not followed sends a follow request with rid 0; followed
            // asks for confirmation first. The button changes only after the reply arrives.
            if (flag != 1) {
                LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                paramsBuilder.add("id", mTargetUserId);
                paramsBuilder.add("rid", 0);
                FollowManager.getInstance().follow(this, paramsBuilder.build(), mFollowRequestListener);
                trackAttentionClick(0);
            } else {
                // Long.parseLong needs a numeric target id here.
                showUnfollowDialog(Long.parseLong(mTargetUserId));
                trackAttentionClick(1);
            }
        } else if (v.getId() == R.id.lf_personal_page_fans_ranking) {//粉丝贡献榜

            if (loginService.needLogin(this, "page_laifengpersonal")) {
                return;
            }

            // Records both tracking events, then opens the fan-ranking web page with this user as
            // the anchor.
            trackFansClick();
            UTManager.PersonalPageTrack.trackFansRankClick();
            AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(this, "http://m.liveshow.example/m/active/rank?anchor=" + mTargetUserId, false);
            EventBus.getDefault().post(event);
        } else if (v.getId() == R.id.lf_personal_page_task_jump_bar) {

            // Same branching as the settings wrapper, but it records an info click once the model
            // is loaded.
            if (ServiceLocator.getService(ILogin.class).isLogin()) {
                if (personalModel != null) {
                    if (useFakeData) {
                        PersonalSettingActivity.start(PersonalPageActivity.this, true, useFakeData, personalModel);
                    } else {
                        if (PersonalPageHelper.isSelf(mTargetUserId)) {
                            if (personalModel != null) {
                                PersonalSettingActivity.start(PersonalPageActivity.this, PersonalPageHelper.isSelf(mTargetUserId), useFakeData, personalModel);
                            }
                        } else {
                            reportDialog();
                        }
                    }
                    trackInfoClick();
                }
            } else {
                ServiceLocator.getService(ILogin.class).login(this);
            }
            
        } else if (v.getId() == R.id.lf_personal_voice_play) {          //播放语音
            // A tap replays the voice when the model has one, and records the tap either way.
            playVoice(true);
            trackVoiceClick();
        } else if (v.getId() == R.id.lf_personal_page_real_icon) {      //真人认证
            // Opens real-person certification when logged in, otherwise the login screen.
            if (ServiceLocator.getService(ILogin.class).isLogin()) {
                RealPersonCertificationActivity.start(this,"certification_fragment");
            } else {
                ServiceLocator.getService(ILogin.class).login(this);
            }
        }
    }

    /**
     * needPlay true starts playback at once; false only hands the url to the player. Either way
     * the icon becomes the playing image and is reset after the parsed duration: for example, "6"
     * resets it after 6000 ms. A non-numeric or zero time never resets it here, which leaves that
     * to onPause and onStop.
     */
    private void playVoice(boolean needPlay) {
        if (null != personalModel && null != personalModel.voiceDesc && !TextUtils.isEmpty(personalModel.voiceDesc.url)) {
            if(needPlay) {
                voiceRecorder.play(personalModel.voiceDesc.url);
            } else {
                voiceRecorder.setPlayUrl(personalModel.voiceDesc.url);
            }
            
            Phenix.instance().load("https://img.liveshow.example/tfs/TB1MV4sZaL7gK0jSZFBXXXZZpXa-30-30.png").into(voiceImage);
            long seconds = 0;
            try {
                seconds = Long.parseLong(personalModel.voiceDesc.time);
            } catch (Exception e) {
                //ex
            }
            if(seconds > 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        voiceImage.setImageResource(R.drawable.lf_personal_page_voice);
                    }
                }, seconds * 1000);
            }
        }
    }

    /**
     * Confirm sends the unfollow request with the id; cancel and dismiss do nothing. The reply
     * goes to mFollowRequestListener.
     */
    public void showUnfollowDialog(final long id) {
        AttentionBottomPopupDialog dialog = new AttentionBottomPopupDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                paramsBuilder.add("id", id);
                FollowManager.getInstance().unfollow(PersonalPageActivity.this, paramsBuilder.build(), mFollowRequestListener);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dialog.setTitle("确定取消关注");
        dialog.show();
    }

    /**
     * Creates the player only once. The recording callbacks are left empty, and the player is
     * reset each time playback completes.
     */
    private void initVoiceRecorder() {
        if (voiceRecorder == null) {
            voiceRecorder = new SoundPlayer();
            voiceRecorder.setCallback(new VoiceRecorderCallback() {
                @Override
                public void onRecordStart() {

                }

                @Override
                public void onRecordCancelled() {

                }

                @Override
                public void onRecordFinished() {

                }

                @Override
                public void setSoundDuration(String duration) {

                }

                @Override
                public void onRecordSaved(String outputPath) {

                }
            }, this);
            voiceRecorder.setPlayCompleteListener(new SoundPlayer.VoicePlayCompleteListener() {
                @Override
                public void onPlayComplete() {
                    voiceRecorder.resetPlayer();
                }
            });
        }
    }

    /**
     * Each track method sends one event through IUTService with 2101 passed as given. The guest id
     * is the target id in some of these methods and empty in others.
     */
    private void trackReportClick() {
        UTPagePersonalPage utShareClickEntity = UTPagePersonalPage.getInstance();
        ServiceLocator.getService(IUTService.class).send(utShareClickEntity.getPersonalPageEditEntity(2101,new SocialParamsBuilder().setScm("").setGuestId("").build()));
    }

    private void trackSettingClick() {
        UTPagePersonalEdit utShareClickEntity = UTPagePersonalEdit.getInstance();
        ServiceLocator.getService(IUTService.class).send(utShareClickEntity.getPersonalPageEditEntity(2101,new SocialParamsBuilder().setScm("").setGuestId("").build()));
    }

    private void trackEditClick() {
        UTPagePersonalEdit utClickMyEditShareEntity = UTPagePersonalEdit.getInstance();
        ServiceLocator.getService(IUTService.class).send(utClickMyEditShareEntity.getPersonalPageEditEntity(2201,new SocialParamsBuilder().setScm("").setGuestId("").build()));
    }


    private void trackLiveClick() {
        UTPagePersonalPage  utShareClickEntity = UTPagePersonalPage.getInstance();
        ServiceLocator.getService(IUTService.class).send(utShareClickEntity.getPersonalPageLiveEntity(2101,new SocialParamsBuilder().setScm("").setGuestId(mTargetUserId).build()));
    }


    private void trackNoLiveClick() {
        UTPagePersonalPage  utShareClickEntity = UTPagePersonalPage.getInstance();
        ServiceLocator.getService(IUTService.class).send(utShareClickEntity.getPersonalPageNoLiveEntity(2101,new SocialParamsBuilder().setScm("").setGuestId(mTargetUserId).build()));
    }

    private void trackAlbumClick(int position) {
        UTPagePersonalPage  utShareClickEntity = UTPagePersonalPage.getInstance();
        ServiceLocator.getService(IUTService.class).send(utShareClickEntity.getPersonalPageAlbumEntity(2101,new SocialParamsBuilder().setScm("").setGuestId(mTargetUserId).build(),position));
    }

    private void trackVoiceClick() {
        UTPagePersonalPage  utShareClickEntity = UTPagePersonalPage.getInstance();
        ServiceLocator.getService(IUTService.class).send(utShareClickEntity.getPersonalPageVoiceEntity(2101,new SocialParamsBuilder().setScm("").setGuestId("").build()));
    }

    private void trackFansClick() {
        UTPagePersonalPage  utShareClickEntity = UTPagePersonalPage.getInstance();
        ServiceLocator.getService(IUTService.class).send(utShareClickEntity.getPersonalPageFansEntity(2101,new SocialParamsBuilder().setScm("").setGuestId(mTargetUserId).build()));
    }

    /**
     * type 0 marks a follow tap and 1 an unfollow tap, matching the calls in onClick.
     */
    private void trackAttentionClick(int type) {
        UTPagePersonalPage  utClickAttentionn = UTPagePersonalPage.getInstance();
        ServiceLocator.getService(IUTService.class).send(utClickAttentionn.getPersonalPageAttentionEntity(2101,new SocialParamsBuilder().setScm("").setGuestId(mTargetUserId).setType("" + type).build()));
    }

    private void trackChatClick() {
        UTPagePersonalPage  utShareClickEntity = UTPagePersonalPage.getInstance();
        ServiceLocator.getService(IUTService.class).send(utShareClickEntity.getPersonalPageChatEntity(2101,new SocialParamsBuilder().setScm("").setGuestId(mTargetUserId).build()));
    }

    private void trackInfoClick() {
        UTPagePersonalPage  utClickInfo = UTPagePersonalPage.getInstance();
        ServiceLocator.getService(IUTService.class).send(utClickInfo.getPersonalPageInfoClickEntity(2101,new SocialParamsBuilder().setScm("").setGuestId(mTargetUserId).build()));
    }

    /**
     * Reports the page as appearing; UTPausePv reports it leaving.
     */
    private void UTResumePv() {
        UTPagePersonalPage  utEnterActivity = UTPagePersonalPage.getInstance();
        ServiceLocator.getService(IUTService.class).pageAppear(this,utEnterActivity);
    }

    private void UTPausePv() {
        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
    }
}
