/*
 * Shows the detail page of a live topic: a collapsing header filled from a topic-detail HTTP
 * request, above a child LiveTopicListFragment that holds the topic's list. onCreate reads topicId
 * and outArgs from the arguments, and onViewCreated binds the views, attaches or restores the
 * child list and then starts the request. The response fills the header, sets topicName and the
 * expired flag, and switches between a light and a dark header theme depending on whether the
 * topic has a cover image. As the app bar collapses, the header fades, the topic name moves into
 * the action bar, and atTop is updated; the child list reads atTop through isReadyForPull. A
 * participate button plays a grow-and-fade animation, then checks login and live permission and
 * posts an event that opens the live room. Outside code passes motion events to handleTouch, which
 * shows or hides that button by swipe direction.
 */
package com.youku.laifeng.module.ugc.SVTopic.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ShareInfoLoader;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.popupwindow.drawable.TintedBitmapDrawable;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.module.ugc.SVTopic.R;
import com.youku.laifeng.module.ugc.SVTopic.listener.PreparePullListener;
import com.youku.laifeng.module.ugc.SVTopic.model.LiveTopicDetailModel;
import com.youku.laifeng.module.ugc.SVTopic.model.TopicDetailModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the child list's PreparePullListener, so the list can ask isReadyForPull,
 * which answers from atTop as set by the app bar offset listener.
 */
public class LiveDetailTopicFragment extends Fragment implements PreparePullListener {

    /**
     * The two values go into the arguments bundle under the same keys that onCreate reads, so they
     * are still there when the fragment is recreated.
     */
    public static LiveDetailTopicFragment newInstance(
            int topicId, String outArgs) {
        LiveDetailTopicFragment fragment;
        fragment = new LiveDetailTopicFragment();
        Bundle args = new Bundle();
        args.putInt("topicId", topicId);
        args.putString("outArgs", outArgs);
        fragment.setArguments(args);
        return fragment;
    }

    private ImageView topicImageView;

    private ImageView iconView;

    private ImageView tagView;

    private ImageView participantButton;

    /**
     * Built once in initParticipantButton and reused for every tap; the join flow starts from its
     * end callback.
     */
    private ObjectAnimator participantAnimator;

    private ImageView backView;

    private TextView titleView;

    private TextView participantView;

    private TextView nickNameView;

    private TextView summaryView;

    private TextView actTitleView;

    private RelativeLayout moreActLayout;

    private RelativeLayout topContainer;

    private ImageView moreActIconView;

    private TextView moreActTextView;

    private LinearLayout rightLayout;

    /**
     * mLastX and mLastY hold the previous touch point; handleTouch judges each move against the
     * point just before it, not the start of the gesture.
     */
    private float mLastX;

    private float mLastY;

    /**
     * True only while the app bar offset is zero, meaning the header is fully expanded. It starts
     * false until the first offset callback.
     */
    private boolean atTop = false;

    /**
     * Stops requestData from starting a second topic-detail request while one is running;
     * handleResponse clears it.
     */
    private boolean requesting = false;

    /**
     * Starts true and is replaced by topic.expired from each parsed response, then passed on to
     * the list fragment.
     */
    private boolean expired = true;

    private AppBarLayout appBarLayout;

    private CollapsingToolbarLayout collapsingToolbar;

    private View mMaskView;

    private View actionBarView;

    private LinearLayout userContainer;

    /**
     * Set by updateView only when the topic has an activity; when it is null the activity row is
     * hidden and clicks do nothing.
     */
    private String activityUrl;

    /**
     * The last model whose topic was not null; showTitleInActionBar reads the name from it.
     */
    private LiveTopicDetailModel topicDetail;

    /**
     * Each tinted drawable is built lazily the first time its theme is applied and reused on later
     * switches, so each resource bitmap is decoded at most once per colour.
     */
    TintedBitmapDrawable blackBackDrawable;

    TintedBitmapDrawable whiteBackDrawable;

    TintedBitmapDrawable blackShareDrawable;

    TintedBitmapDrawable whiteShareDrawable;

    TintedBitmapDrawable blackMoreDrawable;

    TintedBitmapDrawable whiteMoreDrawable;

    /**
     * Null until a response carries a topic name. initFragment runs before the first request, so a
     * newly created list receives whatever name is known at that moment, which is null on first
     * open.
     */
    private String topicName;

    /**
     * Recomputed at the start of every shareTopic call and read in its success callback as the
     * cover URL.
     */
    private String shareUrl = "";

    /**
     * Set while a live-permission request is outstanding, so a second animation ending at that
     * time does not send another request; both permission callbacks clear it.
     */
    private boolean participantRequesting = false;

    /**
     * Starts true, so the header keeps its layout styling when the first topic has an image;
     * updateTopicImage calls applyTheme only when this value flips.
     */
    private boolean hasTopicImage = true;

    private int topicId;

    private String outArgs;

    /**
     * The first request omits the fresh parameter; every later request adds fresh=true.
     */
    private boolean firstLoad;

    /**
     * Both callbacks move to the UI thread with runOnUiThread before touching views, and do
     * nothing if the fragment has no activity. onException passes isExpired=true, so
     * handleResponse parses nothing and only clears the in-flight flag.
     */
    private LFHttpClient.RequestListener<TopicDetailModel> topicListener = new LFHttpClient.RequestListener<TopicDetailModel>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<TopicDetailModel> response) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleResponse(response, false);
                }
            });
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<TopicDetailModel> response) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleResponse(response, true);
                }
            });
        }
    };

    /**
     * The list shown in lf_topic_container: either the instance the child FragmentManager
     * restored, or one created in initFragment.
     */
    LiveTopicListFragment topicListFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments written by newInstance; resetting firstLoad here makes the first
        // request after creation go out without fresh.
        topicId = getArguments().getInt("topicId");
        outArgs = getArguments().getString("outArgs");
        firstLoad = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animation leaves the button at alpha 0 and double scale when the live room opens, so
        // the button is restored when the page comes back.
        resetParticipantButton();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lf_fragment_live_detail_topic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configContentView(view);
        // The request starts only after configContentView, because handleResponse writes to the
        // header views and to topicListFragment.
        requestData();
    }

    protected void configContentView(View view) {
        topicImageView = (ImageView) view.findViewById(R.id.lf_topic_detail_image);
        iconView = (ImageView) view.findViewById(R.id.lf_topic_detail_icon);
        tagView = (ImageView) view.findViewById(R.id.lf_topic_detail_tag);
        backView = (ImageView) view.findViewById(R.id.back);
        participantButton = (ImageView) view.findViewById(R.id.lf_topic_btn_participant);
        titleView = (TextView) view.findViewById(R.id.lf_topic_detail_title);
        participantView = (TextView) view.findViewById(R.id.lf_topic_detail_participant);
        // setText skips null, so an empty string is passed to clear any placeholder until duration
        // arrives.
        setText(participantView, "");
        nickNameView = (TextView) view.findViewById(R.id.lf_topic_detail_nick_name);
        summaryView = (TextView) view.findViewById(R.id.lf_topic_detail_summary);
        actTitleView = (TextView) view.findViewById(R.id.lf_topic_detail_act_title);
        moreActLayout = (RelativeLayout) view.findViewById(R.id.lf_topic_detail_more_act);
        topContainer = (RelativeLayout) view.findViewById(R.id.lf_topic_top_container);
        rightLayout = (LinearLayout) view.findViewById(R.id.id_right_layout);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.lf_topic_detail_appbar);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.lf_topic_detail_collapsing);
        actionBarView = view.findViewById(R.id.lf_topic_detail_action_bar);
        // The offset listener reads views found above, such as topContainer, summaryView,
        // actTitleView, collapsingToolbar and actionBarView, so it is registered after they are
        // assigned.
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        moreActIconView = (ImageView) view.findViewById(R.id.lf_topic_activity_icon);
        moreActTextView = (TextView) view.findViewById(R.id.lf_topic_detail_tv_more_act);
        mMaskView = view.findViewById(R.id.lf_topic_detail_mask_view);
        userContainer = (LinearLayout) view.findViewById(R.id.lf_topic_user_container);
        initFragment();
        bindActivityClick();
        bindBackAndShareClicks();
        initParticipantButton();
    }

    private void initFragment() {
        // After the fragment is recreated, the child manager may already hold the list. That
        // instance is reused and given this fragment as its listener again, so a second list is
        // not added over it.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.lf_topic_container);
        if (restored instanceof LiveTopicListFragment) {
            topicListFragment = (LiveTopicListFragment) restored;
            topicListFragment.setPreparePullListener(this);
            return;
        }
        topicListFragment = LiveTopicListFragment.newInstance(topicId, topicName, outArgs);
        topicListFragment.setPreparePullListener(this);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.lf_topic_container, topicListFragment);
        transaction.commit();
    }

    private void bindActivityClick() {
        moreActLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing while activityUrl is empty; otherwise the URL is sent as an
                // app protocol event on the EventBus.
                if (!TextUtils.isEmpty(activityUrl)) {
                    AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(getContext(), activityUrl);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    private void bindBackAndShareClicks() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the hosting activity and swaps in the left fade transition for the exit.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTopic();
            }
        });
    }

    private void initParticipantButton() {
        // Over 300 ms the button grows from 1x to 2x on both axes while fading from fully opaque
        // to invisible.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0);
        participantAnimator = ObjectAnimator.ofPropertyValuesHolder(participantButton, alpha, scaleX, scaleY).setDuration(300);
        participantAnimator.addListener(new Animator.AnimatorListener() {

            // Android calls onAnimationEnd after onAnimationCancel too. This flag, cleared on
            // start and set on cancel, lets only runs that finish on their own go on to
            // checkLoginAndJoin.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                canceled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    checkLoginAndJoin();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        participantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap only shows a toast and the animation does not run.
                if (!NetWorkUtil.isNetworkConnected(getContext())) {
                    ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
                    return;
                }
                // Cancelling first sets the canceled flag for any run in progress, so a quick
                // second tap restarts the animation from full size without joining twice.
                participantAnimator.cancel();
                resetParticipantButton();
                participantAnimator.start();
            }
        });
        UIUtil.addClickEffect(participantButton);
    }

    private void resetParticipantButton() {
        participantButton.setAlpha(1f);
        participantButton.setScaleX(1f);
        participantButton.setScaleY(1f);
    }

    /**
     * Queues the reset on the button's view, so it runs on the UI thread; the permission callbacks
     * use it to bring the button back when joining does not go ahead.
     */
    private void postResetParticipantButton() {
        participantButton.post(new Runnable() {
            @Override
            public void run() {
                resetParticipantButton();
            }
        });
    }

    /**
     * Runs after the participate animation ends. If the login service says login is needed, the
     * button is restored and the flow stops here. Otherwise one permission request is sent, unless
     * one is already outstanding.
     */
    private void checkLoginAndJoin() {
        boolean needLogin = ServiceLocator.getService(ILogin.class).needLogin(getActivity(), "page_laifengnotification");
        if (needLogin) {
            LogUtil.d("LiveDetailTopicFragment", "participant need login");
            resetParticipantButton();
            return;
        }
        if (participantRequesting) {
            return;
        }
        participantRequesting = true;
        LogUtil.d("LiveDetailTopicFragment", "pre goActLiveHouse");
        requestLivePermission();
    }

    /**
     * Decides by the response code. PL_NO_PERMIT restores the button and shows the server message.
     * FAILED opens the live room only when responseData holds a reason object with a non-empty
     * PL_INVAIL_PIC entry; for example {"reason":{"PL_INVAIL_PIC":"x"}} opens it. Any other FAILED
     * body, or one that does not parse, restores the button. Every other code opens the live room.
     */
    private void requestLivePermission() {
        LFHttpClient.getInstance().post(null, UrlConfig.getInstance().checkLivePermissionUrl
                , null, new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        participantRequesting = false;
                        if (response.responseCode.equals("PL_NO_PERMIT")) {
                            postResetParticipantButton();
                            ToastUtil.showToast(getContext(), response.responseMessage);
                        } else if (response.responseCode.equals("FAILED")) {
                            String s = response.responseData;
                            try {
                                JSONObject object = new JSONObject(s);
                                JSONObject object1 = object.optJSONObject("reason");
                                String s1 = object1.optString("PL_INVAIL_PIC");
                                if (!TextUtils.isEmpty(s1)) {
                                    openLiveHouse(response);
                                } else {
                                    postResetParticipantButton();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                postResetParticipantButton();
                            }
                        } else {
                            openLiveHouse(response);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        // On transport failure the flag is cleared so the user can try again, the
                        // button is restored, and a retry toast is shown.
                        participantRequesting = false;
                        postResetParticipantButton();
                        ToastUtil.showToast(getContext(), "检查开播权限失败，请重试");
                    }
                });
    }

    private void openLiveHouse(LFHttpClient.OkHttpResponse<String> response) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("name", topicName);
        params.put("id", String.valueOf(topicId));
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_permission_response", response);
        AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(getContext(), "lf://actLiveHouse", bundle);
        event.params = params;
        UTManager.TopicDetail.participateClick(String.valueOf(topicId));
        EventBus.getDefault().post(event);
    }

    /**
     * The cover is the list fragment's topic key when there is one, and a fixed default image
     * otherwise. ShareInfoLoader then fetches the share links for topicId. The waiting dialog is
     * closed in both callbacks before the share sheet or error toast appears.
     */
    private void shareTopic() {
        if (topicListFragment != null && topicListFragment.getTopicKey() != null) {
            //有封面图则使用封面图
            shareUrl = topicListFragment.getTopicKey();
        } else {
            shareUrl = "http://cdn.example/img/h5/topic/share.jpg";
        }
        ShareInfoLoader.load(topicId, new ShareInfoLoader.ShareInfoCallback() {
            @Override
            public void onSuc(HashMap<String, String> data) {
                try {
                    WaitingProgressDialog.close();
                    LFShare baseShare = new LFShare();
                    // Uses the fixed default title when shareTitle is missing or empty. The whole
                    // data map also travels in the extra bundle under map, next to the three
                    // platform URLs taken from it.
                    if (data.containsKey("shareTitle") && !TextUtils.isEmpty(data.get("shareTitle"))) {
                        baseShare.title = data.get("shareTitle");
                    } else {
                        baseShare.title = "噪起来!动起来！大量主播齐参与,谁是话题大咖等你来转身!";
                    }
                    baseShare.content = topicName;
                    baseShare.coverUrl = shareUrl;
                    baseShare.weixin_url = data.get("weixin_url");
                    baseShare.weibo_url = data.get("weibo_url");
                    baseShare.other_url = data.get("other_url");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", data);
                    baseShare.extra = bundle;
                    ServiceLocator.getService(IShare.class).share(getActivity(), 10, baseShare);
                } catch (Exception e) {
                }
            }

            @Override
            public void onErr(String msg) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }

    /**
     * A null model or topic leaves the header as it was. topicDetail is replaced only after a
     * successful fill, so the action bar title always comes from data that was shown.
     */
    private void updateView(LiveTopicDetailModel info) {
        LogUtil.d("LiveDetailTopicFragment", "update View");
        if (info == null || info.topic == null) {
            LogUtil.d("LiveDetailTopicFragment", "update View finish");
            return;
        }
        LogUtil.d("LiveDetailTopicFragment", "update View successful");
        updateTopicImage(info.topic.url);

        // The creator icon keeps its current visibility when its URL is empty (gone=false), while
        // the tag image is hidden in that case.
        showImage(iconView, info.topic.creatorIcon, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), false);
        showImage(tagView, info.topic.tag, LFImageLoaderTools.getInstance().getRectOption(), true);
        setText(titleView, info.topic.name);
        // The participant label shows the topic's duration field.
        setText(participantView, info.topic.duration);
        setText(nickNameView, info.topic.creatorName);
        setText(summaryView, info.topic.summary);
        // The activity row and activityUrl change together, so a click on a visible row always
        // finds a URL.
        if (!TextUtils.isEmpty(info.topic.activity)) {
            activityUrl = info.topic.activity;
            moreActLayout.setVisibility(View.VISIBLE);
        } else {
            activityUrl = null;
            moreActLayout.setVisibility(View.GONE);
        }
        topicDetail = info;
        LogUtil.d("LiveDetailTopicFragment", "update View finish");
    }

    /**
     * Switches theme only on change. For example, a first response with no URL sees hasTopicImage
     * true, applies the dark theme and sets the flag false; a later response with a URL applies
     * the light theme, sets it true and loads the image.
     */
    private void updateTopicImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            if (hasTopicImage) {
                applyTheme(false);
            }
            hasTopicImage = false;

            return;
        }
        if (!hasTopicImage) {
            applyTheme(true);
        }
        hasTopicImage = true;
        showImage(topicImageView, imageUrl, LFImageLoaderTools.getInstance().getRectOption(), false);
    }

    /**
     * Null values are skipped, so a field missing from a response keeps its earlier text.
     */
    private void setText(TextView textView, String value) {
        if (value != null) {
            textView.setText(value);
        }
    }

    /**
     * An empty URL hides the view only when gone is true and otherwise leaves it untouched. A real
     * URL makes the view visible and leaves the download and display to Universal Image Loader
     * with the given options.
     */
    private void showImage(ImageView imageView, String url, DisplayImageOptions options, boolean gone) {
        if (TextUtils.isEmpty(url)) {
            if (gone) {
                imageView.setVisibility(View.GONE);
            }
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Counts a move only when vertical travel is strictly larger than horizontal. A finger moving
     * down (y rising) shows the button, and moving up hides it. For example, from (100,200) to
     * (105,230): 5 < 30 and 200 < 230, so the button is shown. A move with equal travel on both
     * axes changes nothing.
     */
    public void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mLastX = event.getX();

                break;
            case MotionEvent.ACTION_UP:
                mLastY = event.getY();
                mLastX = event.getX();

                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                if (Float.compare(Math.abs(mLastX - x), Math.abs(mLastY - y)) < 0) {
                    if (Float.compare(mLastY, y) < 0) {
                        //下滑
                        showParticipantButton();
                    } else {
                        //上划
                        hideParticipantButton();
                    }
                }
                // The stored point is updated after every move, including mostly horizontal ones,
                // so the next comparison starts from here.
                mLastY = event.getY();
                mLastX = event.getX();

                break;
            default:
                break;
        }
    }

    /**
     * Runs only when the button is not visible, so the many move events of one swipe do not
     * restart the slide-in animation; hideParticipantButton checks GONE the same way.
     */
    private void showParticipantButton() {
        if (participantButton.getVisibility() != View.VISIBLE) {
            Animation translate = AnimationUtils.loadAnimation(getContext(), R.anim.lf_topic_btn_in);
            participantButton.setVisibility(View.VISIBLE);
            participantButton.setAnimation(translate);
        }
    }

    private void hideParticipantButton() {
        if (participantButton.getVisibility() != View.GONE) {
            Animation translate = AnimationUtils.loadAnimation(getContext(), R.anim.lf_topic_btn_out);
            participantButton.setVisibility(View.GONE);
            participantButton.setAnimation(translate);
        }
    }

    /**
     * Public so it can be called again for a refresh. It does nothing offline, apart from a toast,
     * or while a request is in flight. After the first call it adds fresh=true.
     */
    public void requestData() {
        LogUtil.d("LiveDetailTopicFragment", "request Data,topicId:" + topicId);
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", topicId);
        if (firstLoad) {
            firstLoad = false;
        } else {
            builder.add("fresh", true);
        }
        LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().topicDetailUrl,
                builder.build(), topicListener);
    }

    /**
     * A FAILED code shows the server message if there is one, clears the flag and stops. Failed
     * transfers (isExpired) and empty bodies skip parsing. Otherwise the body is parsed with
     * FastJson as LiveTopicDetailModel: topicName is set only for a non-null name, and the expired
     * flag is passed to the list before the header is filled.
     */
    private void handleResponse(LFHttpClient.OkHttpResponse<TopicDetailModel> response, boolean isExpired) {
        LogUtil.d("LiveDetailTopicFragment", "handleHttpClient");
        if (null != response && response.responseCode != null && response.responseCode.equals("FAILED")) {
            if (!TextUtils.isEmpty(response.responseMessage)) {
                ToastUtil.showToast(getContext(), response.responseMessage);
            }
            requesting = false;
            return;
        }
        LiveTopicDetailModel infoModel;
        if (!isExpired && response.responseData != null) {
            infoModel = FastJsonTools.deserialize(response.responseData, LiveTopicDetailModel.class);
            if (infoModel != null && infoModel.topic != null && infoModel.topic.name != null) {
                topicName = infoModel.topic.name;
            }
            if (infoModel != null && infoModel.topic != null) {
                expired = infoModel.topic.expired;
                topicListFragment.setExpired(expired);
            }
            updateView(infoModel);
        }
        // Cleared on every path through this method, so the next requestData call can go ahead.
        requesting = false;
    }

    /**
     * Tracks whether the action bar title is currently set, so the text changes only when the
     * collapse ratio crosses 0.7, not on every offset callback.
     */
    boolean titleShown = false;

    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The collapse ratio is the offset divided by the range the header can scroll
            // (collapsing height minus action bar height), both in dp. For example, a 300 dp range
            // and 240 dp scrolled gives 0.8: the header and summary are drawn at alpha 0.2 and the
            // title moves into the action bar. Scrolling back to 0.7 or below clears it.
            int use = UIUtil.px2dip(collapsingToolbar.getHeight() - actionBarView.getHeight());
            int per = UIUtil.px2dip(Math.abs(verticalOffset));
            float now = per * 1.0f / (use * 1.0f);
            topContainer.setAlpha(1 - now);
            summaryView.setAlpha(1 - now);
            if (Float.compare(now, 0.7f) > 0) {
                if (!titleShown) {
                    titleShown = true;
                    showTitleInActionBar();
                }
            } else {
                if (titleShown) {
                    actTitleView.setText("");
                    titleShown = false;
                }
            }
            // now is built from an absolute value, so atTop is true only when the offset is
            // exactly zero.
            if (Float.compare(0, now) < 0) {
                atTop = false;
            } else {
                atTop = true;
            }
        }
    };

    /**
     * Writes the name only when loaded data has one. titleShown is set by the caller either way.
     */
    private void showTitleInActionBar() {
        if (topicDetail != null && topicDetail.topic != null && topicDetail.topic.name != null) {
            actTitleView.setText(topicDetail.topic.name);
        }
    }

    /**
     * Read by the child list that was given this fragment as its PreparePullListener; it reports
     * true only when the header is fully expanded.
     */
    @Override
    public boolean isReadyForPull() {
        return atTop;
    }

    /**
     * true means the light styling used over a cover image: white text and a semi-transparent
     * mask. false means dark text over a white mask.
     */
    private void applyTheme(boolean useLightTheme) {
        if (useLightTheme) {
            applyLightTheme();
        } else {
            applyDarkTheme();
        }
    }

    /**
     * Uses the CTB colours, a white mask and the no-background drawable for the user row,
     * participant label and activity row. setBackground exists only from API 16 (Jelly Bean), so
     * older devices take the setBackgroundDrawable branch. The back, share and more-activity icons
     * use the lazily built dark-tinted drawables; the share icon is found inside rightLayout.
     */
    private void applyDarkTheme() {
        actTitleView.setTextColor(getResources().getColor(R.color.lf_CTB02));
        titleView.setTextColor(getResources().getColor(R.color.lf_CTB02));
        summaryView.setTextColor(getResources().getColor(R.color.lf_CTB02));
        nickNameView.setTextColor(getResources().getColor(R.color.lf_CTB03));
        participantView.setTextColor(getResources().getColor(R.color.lf_CTB03));
        moreActTextView.setTextColor(getResources().getColor(R.color.lf_CTB03));
        mMaskView.setBackgroundColor(getResources().getColor(R.color.lf_color_white));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            userContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_no_bg));
            participantView.setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_no_bg));
            moreActLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_no_bg));
        } else {
            userContainer.setBackground(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_no_bg));
            participantView.setBackground(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_no_bg));
            moreActLayout.setBackground(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_no_bg));
        }
        if (blackBackDrawable == null) {
            Bitmap backDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.lf_bg_user_page_normal);
            blackBackDrawable = new TintedBitmapDrawable(getResources(), backDrawable, getResources().getColor(R.color.lf_black));
        }
        backView.setImageDrawable(blackBackDrawable);
        if (blackShareDrawable == null) {
            Bitmap shareDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.lf_topic_detail_btn_share);
            blackShareDrawable = new TintedBitmapDrawable(getResources(), shareDrawable, getResources().getColor(R.color.lf_black));
        }
        if (blackMoreDrawable == null) {
            Bitmap moreDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.lf_topic_detail_more_activity);
            blackMoreDrawable = new TintedBitmapDrawable(getResources(), moreDrawable, getResources().getColor(R.color.lf_color_99000000));
        }
        ImageView shareImageView = (ImageView) rightLayout.findViewById(R.id.share);
        shareImageView.setImageDrawable(blackShareDrawable);
        moreActIconView.setImageDrawable(blackMoreDrawable);
    }

    /**
     * Mirrors applyDarkTheme with the CTW colours, the lf_color_80000000 mask, the has-background
     * drawable, and white-tinted icons built once and then reused.
     */
    private void applyLightTheme() {
        actTitleView.setTextColor(getResources().getColor(R.color.lf_CTW01));
        titleView.setTextColor(getResources().getColor(R.color.lf_CTW01));
        summaryView.setTextColor(getResources().getColor(R.color.lf_CTW01));
        nickNameView.setTextColor(getResources().getColor(R.color.lf_CTW02));
        participantView.setTextColor(getResources().getColor(R.color.lf_CTW02));
        moreActTextView.setTextColor(getResources().getColor(R.color.lf_CTW02));
        mMaskView.setBackgroundColor(getResources().getColor(R.color.lf_color_80000000));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            userContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_has_bg));
            participantView.setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_has_bg));
            moreActLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_has_bg));
        } else {
            userContainer.setBackground(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_has_bg));
            participantView.setBackground(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_has_bg));
            moreActLayout.setBackground(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_has_bg));
        }
        if (whiteBackDrawable == null) {
            Bitmap backDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.lf_bg_user_page_normal);
            whiteBackDrawable = new TintedBitmapDrawable(getResources(), backDrawable, getResources().getColor(R.color.lf_color_white));
        }
        backView.setImageDrawable(whiteBackDrawable);
        if (whiteShareDrawable == null) {
            Bitmap shareDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.lf_topic_detail_btn_share);
            whiteShareDrawable = new TintedBitmapDrawable(getResources(), shareDrawable, getResources().getColor(R.color.lf_color_white));
        }
        if (whiteMoreDrawable == null) {
            Bitmap moreDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.lf_topic_detail_more_activity);
            whiteMoreDrawable = new TintedBitmapDrawable(getResources(), moreDrawable, getResources().getColor(R.color.lf_color_99ffffff));
        }
        ImageView shareImageView = (ImageView) rightLayout.findViewById(R.id.share);
        shareImageView.setImageDrawable(whiteShareDrawable);
        moreActIconView.setImageDrawable(whiteMoreDrawable);
    }
}
