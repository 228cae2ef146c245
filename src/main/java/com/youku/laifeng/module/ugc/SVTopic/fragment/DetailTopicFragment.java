package com.youku.laifeng.module.ugc.SVTopic.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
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
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.popupwindow.drawable.TintedBitmapDrawable;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.module.ugc.SVTopic.R;
import com.youku.laifeng.module.ugc.SVTopic.adapter.TopicPagerAdapter;
import com.youku.laifeng.module.ugc.SVTopic.listener.PreparePullListener;
import com.youku.laifeng.module.ugc.SVTopic.listener.TopicContentListener;
import com.youku.laifeng.module.ugc.SVTopic.model.TopicDetailModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 话题详情Fragment
 */
public class DetailTopicFragment extends Fragment implements PreparePullListener, TopicContentListener {
    /**
     * Patch hook shared by the methods below. When AndroidInstantRuntime.support accepts the
     * object held here for the key a method passes, that method hands its receiver and arguments
     * to ipc$dispatch, returns whatever that gives back, and skips its own body. When nothing is
     * installed here, the body runs as written.
     */
    private static transient IpChange $ipChange;
    // 是否正在加载话题详情数据
    private boolean isRequesting = false;
    private LinearLayout userContainer;
    private TextView titleText;
    private TextView participantText;
    private TextView nickNameText;
    private TextView summaryText;
    private TextView activityTitleText;
    private RelativeLayout moreActivityLayout;
    private ImageView topicImage;
    private ImageView creatorIcon;
    private ImageView tagIcon;
    /**
     * Target of the more-activity row. It is non-null only while the last applied topic carried a
     * non-empty activity value, so the click handler can test it for emptiness instead of checking
     * visibility.
     */
    private String activityUrl;
    /**
     * Built once in setupParticipantAnimation and reused on every tap. Because it ends with the
     * button at alpha 0 and double scale, resetParticipantButton must restore the button before
     * the animation is restarted or the page is shown again.
     */
    private ObjectAnimator participantAnimator;
    private ImageView participantButton;
    private ImageView backButton;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager mViewPager;
    private PageChangeListener pageChangeListener;
    private TopicPagerAdapter pagerAdapter;

    private RelativeLayout topContainer;
    private LinearLayout rightLayout;
    private DetailTopicHotFragment hotFragment;
    private DetailTopicNewFragment newFragment;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private View actionBarView;
    /**
     * Last model that updateView accepted, meaning one with a non-null topic. showTitleInToolbar
     * reads the name from it when the app bar collapses.
     */
    private TopicDetailModel topicModel;

    /**
     * True only while the app bar sits at offset 0, meaning fully expanded; see
     * appBarOffsetListener. It starts false, so pulls are refused until the first offset callback
     * arrives.
     */
    private boolean appBarExpanded = false;

    /**
     * Starts true, so the participant action reports the topic as expired until a successful
     * response supplies the real flag. A response with no topic leaves it unchanged.
     */
    private boolean expired = true;

    /**
     * Factory that stores the topic id in the arguments bundle under "topicId", which is where
     * onCreate reads it back. Creating the fragment this way keeps the id across fragment
     * recreation.
     */
    public static DetailTopicFragment newInstance(long topicId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35500")) {
            return (DetailTopicFragment) ipChange.ipc$dispatch("35500", new Object[]{topicId});
        }
        DetailTopicFragment fragment = new DetailTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("topicId", topicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Overlay over the header image. The two theme methods switch it between a white fill, used
     * when there is no image, and a translucent dark fill, used when there is one.
     */
    private View mMaskView;

    /**
     * Read from the arguments in onCreate, before onViewCreated runs; setupViewPager, requestData,
     * the share call and the record URL all depend on it already being set.
     */
    private long topicId;
    private String topicName;
    /**
     * Set in onCreate so that only the first fetch of this instance omits the "fresh" parameter;
     * every later call of requestData sends fresh=true.
     */
    private boolean isFirstRequest;

    /**
     * Restores the topic id and marks the next fetch as the first one. Both steps must run before
     * onViewCreated, because the child fragments and the first request are built from these
     * values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35531")) {
            ipChange.ipc$dispatch("35531", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        topicId = getArguments().getLong("topicId");
        isFirstRequest = true;
    }

    /**
     * Restores the participant button on every resume. A tap leaves the button transparent and at
     * double size once its animation finishes and the record screen opens, so without this step
     * the button would stay invisible after the user comes back.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35569")) {
            ipChange.ipc$dispatch("35569", new Object[]{this});
            return;
        }
        super.onResume();
        resetParticipantButton();
    }

    /**
     * Only inflates the layout. All lookups and wiring happen later in onViewCreated, once the
     * view hierarchy exists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35576")) {
            return (View) ipChange.ipc$dispatch("35576", new Object[]{this, inflater, container, savedInstanceState});
        }
        return inflater.inflate(R.layout.lf_fragment_detail_topic, container, false);
    }

    /**
     * Order matters here: configContentView must assign every view field before afterCreate starts
     * the request, because the response path writes into those views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35582")) {
            ipChange.ipc$dispatch("35582", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        configContentView(view);
        afterCreate(savedInstanceState, view);
    }

    /**
     * Starts the first topic fetch. The saved state and the view are not used.
     */
    protected void afterCreate(Bundle savedInstanceState, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35611")) {
            ipChange.ipc$dispatch("35611", new Object[]{this, savedInstanceState, view});
            return;
        }
        requestData();
    }

    /**
     * Looks up every view the fragment touches and then runs the setup methods. Those setup
     * methods read fields assigned above, such as moreActivityLayout, mViewPager, rightLayout and
     * participantButton, so they have to stay after the lookups.
     */
    protected void configContentView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35640")) {
            ipChange.ipc$dispatch("35640", new Object[]{this, view});
            return;
        }
        //顶部图片、图标
        topicImage = view.findViewById(R.id.lf_topic_detail_image);
        // The creator avatar keeps its last image when the URL is empty, while the tag icon is
        // hidden; see the hideWhenUrlEmpty flag in loadImage.
        creatorIcon = view.findViewById(R.id.lf_topic_detail_icon);
        tagIcon = view.findViewById(R.id.lf_topic_detail_tag);
        backButton = view.findViewById(R.id.back);
        participantButton = view.findViewById(R.id.lf_topic_btn_participant);
        //文字
        titleText = view.findViewById(R.id.lf_topic_detail_title);
        participantText = view.findViewById(R.id.lf_topic_detail_participant);
        nickNameText = view.findViewById(R.id.lf_topic_detail_nick_name);
        summaryText = view.findViewById(R.id.lf_topic_detail_summary);
        activityTitleText = view.findViewById(R.id.lf_topic_detail_act_title);
        moreActivityLayout = view.findViewById(R.id.lf_topic_detail_more_act);
        //pagerStripe
        tabStrip = view.findViewById(R.id.id_stickynavlayout_indicator);
        // The pager needs its listener and adapter before tabStrip is bound in setupViewPager.
        mViewPager = view.findViewById(R.id.id_stickynavlayout_viewpager);
        // Used only to report tab selections to analytics.
        pageChangeListener = new PageChangeListener();
        mViewPager.addOnPageChangeListener(pageChangeListener);

        topContainer = view.findViewById(R.id.lf_topic_top_container);
        rightLayout = view.findViewById(R.id.id_right_layout);

        appBarLayout = view.findViewById(R.id.lf_topic_detail_appbar);
        collapsingToolbar = view.findViewById(R.id.lf_topic_detail_collapsing);
        actionBarView = view.findViewById(R.id.lf_topic_detail_action_bar);
        // The offset listener drives the header fade, the title shown in the toolbar and the
        // appBarExpanded flag that gates pull-to-refresh.
        appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);

        moreActivityText = view.findViewById(R.id.lf_topic_detail_tv_more_act);
        userContainer = view.findViewById(R.id.lf_topic_user_container);
        mMaskView = view.findViewById(R.id.lf_topic_detail_mask_view);
        activityIcon = view.findViewById(R.id.lf_topic_activity_icon);

        // These calls run after all lookups because they dereference the views assigned above.
        // setupParticipantAnimation in particular needs participantButton.
        setupMoreActivityClick();
        setupViewPager();
        setupClickListeners();
        setupParticipantAnimation();
    }

    /**
     * Builds the two child lists for the same topic id and registers this fragment with each of
     * them. As a PreparePullListener it lets them ask whether a pull is allowed, and as a
     * TopicContentListener it lets them request a refetch of the topic header.
     */
    private void setupViewPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35649")) {
            ipChange.ipc$dispatch("35649", new Object[]{this});
            return;
        }
        // The list order fixes the tab positions: position 0 is the hot list and position 1 is the
        // newest list. The titles array below must keep the same order.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        hotFragment = DetailTopicHotFragment.createHotFragment(topicId);
        newFragment = DetailTopicNewFragment.createNewFragment(topicId);
        hotFragment.setPreparePullListener(this);
        newFragment.setPreparePullListener(this);
        hotFragment.setRefreshListener(this);
        newFragment.setRefreshListener(this);

        fragments.add(hotFragment);
        fragments.add(newFragment);
        String[] tabTitles = {"最热", "最新"};
        // The child fragment manager is used because these pages belong to this fragment, not to
        // the activity.
        pagerAdapter = new TopicPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(mViewPager);
    }

    /**
     * Label inside the more-activity row. Only the theme methods recolor it.
     */
    private TextView moreActivityText;

    /**
     * 设置活动跳转点击事件
     */
    private void setupMoreActivityClick() {
        // The click does nothing while activityUrl is empty. Otherwise it records an analytics
        // click and posts the URL as an app protocol event on the default EventBus, where another
        // component opens the target.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35654")) {
            ipChange.ipc$dispatch("35654", new Object[]{this});
            return;
        }
        moreActivityLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35118")) {
                    ipChange.ipc$dispatch("35118", new Object[]{this, v});
                } else if (!TextUtils.isEmpty(activityUrl)) {
                    UTManager.TopicDetail.clickMoreActivity();
                    AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(getContext(), activityUrl);
                    EventBus.getDefault().post(appProtocolEvent);
                }
            }
        });
    }

    /**
     * 设置点击事件
     */
    private void setupClickListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35683")) {
            ipChange.ipc$dispatch("35683", new Object[]{this});
            return;
        }
        // Closes the host activity, replacing the default exit transition with a left fade.
        backButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36556")) {
                    ipChange.ipc$dispatch("36556", new Object[]{this, v});
                    return;
                }
                DetailTopicFragment.this.getActivity().finish();
                DetailTopicFragment.this.getActivity().overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }
        });
        // The whole right-side area acts as the share button.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35028")) {
                    ipChange.ipc$dispatch("35028", new Object[]{this, v});
                    return;
                }
                DetailTopicFragment.this.onShareClick();
            }
        });
    }

    /**
     * Builds a 300 ms animation that doubles the button's size and fades it out, and makes it
     * start the participant action only when a run finishes without being interrupted. A tap
     * cancels any run in progress, resets the button and starts the animation again, so rapid taps
     * restart it rather than stacking several runs.
     */
    private void setupParticipantAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35693")) {
            ipChange.ipc$dispatch("35693", new Object[]{this});
            return;
        }
        // Example: halfway through the 300 ms run the button is drawn at about scale 1.5 and alpha
        // 0.5, with the default easing bending the exact values.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 2.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 2.0f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        participantAnimator = ObjectAnimator.ofPropertyValuesHolder(participantButton, alphaHolder, scaleXHolder, scaleYHolder).setDuration(300);
        // cancel() on an Android animator reports onAnimationCancel before onAnimationEnd, so the
        // flag below is what stops an interrupted run from firing the participant action.
        participantAnimator.addListener(new Animator.AnimatorListener() {
            private static transient IpChange $ipChange;
            // Reset to false at each start and set to true on cancel; onAnimationEnd acts only
            // when it is still false.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35313")) {
                    ipChange.ipc$dispatch("35313", new Object[]{this, animator});
                    return;
                }
                canceled = false;
            }

            // A run that completes without interruption is the trigger for the participant action,
            // so the action always follows the visual feedback rather than the raw tap.
            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35330")) {
                    ipChange.ipc$dispatch("35330", new Object[]{this, animator});
                } else if (!canceled) {
                    onParticipantClick();
                }
            }

            // Marks the current run as interrupted so that the onAnimationEnd which follows does
            // nothing.
            @Override
            public void onAnimationCancel(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35339")) {
                    ipChange.ipc$dispatch("35339", new Object[]{this, animator});
                    return;
                }
                canceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35358")) {
                    ipChange.ipc$dispatch("35358", new Object[]{this, animator});
                }
            }
        });
        // Cancel comes first so that a run in progress ends without triggering the action. The
        // reset then gives the new run a visible starting point.
        participantButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35274")) {
                    ipChange.ipc$dispatch("35274", new Object[]{this, v});
                    return;
                }
                // This cancel fires the cancel and end callbacks synchronously, and the canceled
                // flag ensures only the new run can open the recorder.
                participantAnimator.cancel();
                resetParticipantButton();
                participantAnimator.start();
            }
        });
        UIUtil.addClickEffect(participantButton);
    }

    /**
     * Restores the values the animation changes: full opacity and normal scale. Visibility is left
     * alone; show and hide control it.
     */
    private void resetParticipantButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35704")) {
            ipChange.ipc$dispatch("35704", new Object[]{this});
            return;
        }
        participantButton.setAlpha(1.0f);
        participantButton.setScaleX(1.0f);
        participantButton.setScaleY(1.0f);
    }

    /**
     * Runs three gates in order: a login check, a double-tap filter and the expired flag. Only
     * after all three pass does it open the recorder, and only when topicName is known.
     */
    private void onParticipantClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35710")) {
            ipChange.ipc$dispatch("35710", new Object[]{this});
            return;
        }
        // When the login service reports that login is required, it is assumed to deal with that
        // itself, and the action stops here.
        if (ServiceLocator.getService(ILogin.class).needLogin(getActivity(), "page_laifengnotification")) {
            LogUtil.d("DetailTopicFragment", "participant need login");
            return;
        }
        // Repeated calls within the utility's quick-click window do nothing at all, including the
        // expired toast.
        if (!UIUtil.isFastDoubleClick()) {
            LogUtil.d("DetailTopicFragment", "pre click action");
            // expired is true until a topic response says otherwise, so early taps show the
            // expired toast.
            if (true == expired) {
                ToastUtil.showToast(getContext(), "该话题已过期");
                return;
            }
            // topicName is set only from a response that has a non-null name. Before that, the tap
            // does nothing after passing the gates.
            if (topicName != null) {
                // The topic name is URL-encoded so that spaces or symbols cannot break the query.
                // For example, a name "a b" with id 42 gives name=a%20b&id=42.
                String url = "lf://video_record?name=" + Uri.encode(topicName) + "&id=" + topicId;
                AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(getContext(), url);
                EventBus.getDefault().post(appProtocolEvent);
            }
        }
    }

    /**
     * Chooses a cover image, then asks ShareInfoLoader for the topic's share links and hands the
     * result to the share service. The share happens asynchronously in the callback; this method
     * returns straight away.
     */
    private void onShareClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35757")) {
            ipChange.ipc$dispatch("35757", new Object[]{this});
            return;
        }
        // The hot list's getPageName value is used as the cover URL when it is non-null.
        // Otherwise, and when there is no hot fragment, a fixed share image is used.
        if (hotFragment == null) {
            shareUrl = "http://static.cdn.example/img/h5/topic/share.jpg";
        } else if (hotFragment.getPageName() != null) {
            shareUrl = hotFragment.getPageName();
        } else {
            shareUrl = "http://static.cdn.example/img/h5/topic/share.jpg";
        }

        // Both callbacks close the global waiting dialog before doing anything else.
        ShareInfoLoader.loadShareInfo(topicId, new ShareInfoLoader.ShareInfoCallback() {
            private static transient IpChange $ipChange;

            // Builds the share payload from the returned map. Missing channel keys simply leave
            // those URL fields null.
            @Override
            public void onSuc(HashMap<String, String> shareUrls) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36395")) {
                    ipChange.ipc$dispatch("36395", new Object[]{this, shareUrls});
                    return;
                }
                // Any exception while building or sending the share is caught and dropped, so the
                // failure never leaves this callback.
                try {
                    WaitingProgressDialog.close();
                    LFShare lfShare = new LFShare();
                    // The server title is used only when the key is present and its value is
                    // non-empty. Otherwise a fixed default title is used.
                    if (shareUrls.containsKey("shareTitle") && !TextUtils.isEmpty(shareUrls.get("shareTitle"))) {
                        lfShare.title = shareUrls.get("shareTitle");
                    } else {
                        lfShare.title = "心情好最重要，超多音乐短视频邀你一起High！快点参与!";
                    }
                    // content is topicName, which is null if no topic response has set it yet.
                    lfShare.content = topicName;
                    lfShare.coverUrl = shareUrl;
                    lfShare.weixin_url = shareUrls.get("weixin_url");
                    lfShare.weibo_url = shareUrls.get("weibo_url");
                    lfShare.other_url = shareUrls.get("other_url");
                    Bundle bundle = new Bundle();
                    // The whole map is also attached under "map", so the share service can read
                    // keys beyond the three channel URLs.
                    bundle.putSerializable("map", shareUrls);
                    lfShare.extra = bundle;
                    // The value 10 is passed through as given to the share service.
                    ServiceLocator.getService(IShare.class).share(getActivity(), 10, lfShare);
                } catch (Exception e2) {
                }
            }

            // On failure the server's message is shown as a toast and no share is attempted.
            @Override
            public void onErr(String err_msg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36470")) {
                    ipChange.ipc$dispatch("36470", new Object[]{this, err_msg});
                    return;
                }
                WaitingProgressDialog.close();
                ToastUtil.showToast(DetailTopicFragment.this.getContext(), err_msg);
            }
        });
    }

    /**
     * Cover URL chosen by the latest onShareClick and read by its callback. It is written again
     * before each share request starts.
     */
    String shareUrl = "";

    /**
     * 刷新视图
     */
    private void updateView(TopicDetailModel model) {
        // Applies a parsed model to the header. A null model or a model with no topic changes
        // nothing, so the previous contents stay on screen.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35768")) {
            ipChange.ipc$dispatch("35768", new Object[]{this, model});
            return;
        }
        LogUtil.d("DetailTopicFragment", "update View");
        // Only a model with a topic reaches here, and only such a model is stored in topicModel.
        if (model != null && model.topic != null) {
            LogUtil.d("DetailTopicFragment", "update View successful");
            updateTopicImage(model.topic.url);
            loadImage(creatorIcon, model.topic.creatorIcon, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), false);
            loadImage(tagIcon, model.topic.tag, LFImageLoaderTools.getInstance().getRectOption(), true);
            setText(titleText, model.topic.name);
            setText(participantText, model.topic.stat);
            setText(nickNameText, model.topic.creatorName);
            setText(summaryText, model.topic.summary);
            // The activity row is shown only for a non-empty activity value. Otherwise it is
            // hidden and activityUrl is cleared, so an old link cannot be opened.
            if (!TextUtils.isEmpty(model.topic.activity)) {
                activityUrl = model.topic.activity;
                moreActivityLayout.setVisibility(View.VISIBLE);
            } else {
                activityUrl = null;
                moreActivityLayout.setVisibility(View.GONE);
            }
            // Stored last, after the views are filled, so the toolbar title always comes from the
            // model shown in the header.
            topicModel = model;
        }
        LogUtil.d("DetailTopicFragment", "update View finish");
    }

    /**
     * Tracks whether the header currently uses the image theme. It starts true to match the
     * layout's initial look, so applyTheme runs only when the image presence changes; for example,
     * an empty URL, then another empty URL, then a real URL gives dark, nothing, light.
     */
    private boolean hasTopicImage = true;

    /**
     * An empty URL switches to the dark theme once and leaves the old image view contents
     * untouched. A non-empty URL switches back to the light theme if needed and loads the image.
     */
    private void updateTopicImage(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35785")) {
            ipChange.ipc$dispatch("35785", new Object[]{this, url});
        } else if (TextUtils.isEmpty(url)) {
            // Applying the theme only on a change avoids decoding and recoloring again on every
            // refresh.
            if (hasTopicImage) {
                applyTheme(false);
            }
            hasTopicImage = false;
        } else {
            if (!hasTopicImage) {
                applyTheme(true);
            }
            hasTopicImage = true;
            // The topic image is never hidden for an empty URL; only the theme changes.
            loadImage(topicImage, url, LFImageLoaderTools.getInstance().getRectOption(), false);
        }
    }

    /**
     * A null value leaves the view's current text, while an empty string clears it.
     */
    private void setText(TextView textView, String model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35795")) {
            ipChange.ipc$dispatch("35795", new Object[]{this, textView, model});
        } else if (model != null) {
            // Only a non-null value reaches here.
            textView.setText(model);
        }
    }

    /**
     * Loads a remote image through the shared ImageLoader. An empty URL either hides the view or,
     * when hideWhenUrlEmpty is false, leaves it as it is.
     */
    private void loadImage(ImageView imageView, String url, DisplayImageOptions options, boolean hideWhenUrlEmpty) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35828")) {
            ipChange.ipc$dispatch("35828", new Object[]{this, imageView, url, options, Boolean.valueOf(hideWhenUrlEmpty)});
        } else if (TextUtils.isEmpty(url)) {
            // Only the tag icon passes true, so only it disappears when its URL is missing.
            if (hideWhenUrlEmpty) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            // Making the view visible first undoes an earlier hide when a later model brings a URL
            // again.
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(url, imageView, options);
        }
    }

    /**
     * Icon in the more-activity row, recolored by the theme methods.
     */
    private ImageView activityIcon;
    /**
     * Position of the previous touch event seen by handleTouchEvent. DOWN, UP and every MOVE
     * update it, so each MOVE is compared only with the event before it.
     */
    private float mLastY;
    private float mLastX;

    /**
     * 根据Activity触摸事件的上下滑动方向显示或隐藏参与按钮
     */
    public void handleTouchEvent(MotionEvent ev) {
        // Called by the hosting activity with its raw touch events. It reacts only to steps that
        // are more vertical than horizontal.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35836")) {
            ipChange.ipc$dispatch("35836", new Object[]{this, ev});
            return;
        }
        // DOWN and UP only record the position, so a new gesture never compares against the end of
        // the previous one.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mLastX = ev.getX();
                return;
            case MotionEvent.ACTION_UP:
                mLastY = ev.getY();
                mLastX = ev.getX();
                return;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float moveX = ev.getX();
                // Example: previous (100, 300) and current (105, 320) give dX 5 and dY 20, a
                // vertical step downward that shows the button. A step to (105, 280) hides it.
                float dY = Math.abs(mLastY - moveY);
                float dX = Math.abs(mLastX - moveX);
                // Steps where dX is equal to or larger than dY are ignored, so horizontal swipes
                // between tabs never toggle the button.
                if (Float.compare(dX, dY) < 0) {
                    // A growing y means the finger moved down the screen, which shows the button;
                    // a shrinking or equal y hides it.
                    if (Float.compare(mLastY, moveY) < 0) {
                        showParticipantButton();
                    } else {
                        hideParticipantButton();
                    }
                }
                // Updated on every MOVE, even an ignored one, so the next step is measured from
                // this event.
                mLastY = ev.getY();
                mLastX = ev.getX();
                return;
            default:
                return;
        }
    }

    /**
     * Does nothing if the button is already visible, so repeated downward moves do not restart the
     * slide-in animation.
     */
    private void showParticipantButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35869")) {
            ipChange.ipc$dispatch("35869", new Object[]{this});
        } else if (participantButton.getVisibility() != View.VISIBLE) {
            // The visibility is set before the animation is attached, so the view is laid out when
            // the animation begins.
            Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.lf_topic_btn_in);
            participantButton.setVisibility(View.VISIBLE);
            participantButton.setAnimation(inAnimation);
        }
    }

    /**
     * Does nothing if the button is already gone. GONE rather than INVISIBLE is used, and the out
     * animation still plays on the removed view.
     */
    private void hideParticipantButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35915")) {
            ipChange.ipc$dispatch("35915", new Object[]{this});
        } else if (participantButton.getVisibility() != View.GONE) {
            Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.lf_topic_btn_out);
            participantButton.setVisibility(View.GONE);
            participantButton.setAnimation(outAnimation);
        }
    }

    /**
     * Starts an asynchronous GET for the topic detail unless one is already in flight. The result
     * arrives through topicRequestListener, and handleResponse clears isRequesting on its normal
     * path.
     */
    public void requestData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35943")) {
            ipChange.ipc$dispatch("35943", new Object[]{this});
            return;
        }
        LogUtil.d("DetailTopicFragment", "request Data,topicId:" + topicId);
        // Calls made while a request is pending are dropped, not queued.
        if (!isRequesting) {
            isRequesting = true;
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("topicId", topicId);
            // The first fetch of this instance omits "fresh"; every later fetch, such as those
            // from retryRequest, adds fresh=true.
            if (isFirstRequest) {
                isFirstRequest = false;
            } else {
                builder.add("fresh", true);
            }
            // The current activity is passed as the request context, and the listener receives the
            // typed response.
            LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().topicDetailUrl, builder.build(), topicRequestListener);
        }
    }

    /**
     * The HTTP callbacks may arrive off the main thread, so both paths post to the UI thread
     * before touching views. Both do nothing once the fragment is detached and getActivity returns
     * null.
     */
    private LFHttpClient.RequestListener<TopicDetailModel> topicRequestListener = new LFHttpClient.RequestListener<TopicDetailModel>() {
        private static transient IpChange $ipChange;

        @Override
        public void onCompleted(final LFHttpClient.OkHttpResponse<TopicDetailModel> response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "34960")) {
                ipChange.ipc$dispatch("34960", new Object[]{this, response});
                return;
            }
            // A detached fragment drops the response; in that case isRequesting is not cleared.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // View updates must run on the main thread, which is why this handoff is needed.
            activity.runOnUiThread(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35201")) {
                        ipChange.ipc$dispatch("35201", new Object[]{this});
                        return;
                    }
                    // false marks the normal completion path, the only one that parses data.
                    handleResponse(response, false);
                }
            });
        }

        // The exception path goes through the same handler, marked as an error, so a "FAILED" code
        // still closes the page while data is never parsed.
        @Override
        public void onException(final LFHttpClient.OkHttpResponse<TopicDetailModel> response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "34976")) {
                ipChange.ipc$dispatch("34976", new Object[]{this, response});
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "35165")) {
                        ipChange.ipc$dispatch("35165", new Object[]{this});
                        return;
                    }
                    // true skips parsing but still lets the handler clear isRequesting or react to
                    // a failure code.
                    handleResponse(response, true);
                }
            });
        }
    };

    /**
     * A response whose code equals "FAILED" shows its message, if any, and finishes the host
     * activity. Any other response clears isRequesting, and on the normal path with data it parses
     * the topic, updates topicName and expired, and refreshes the header.
     */
    private void handleResponse(LFHttpClient.OkHttpResponse<TopicDetailModel> okHttpResponse, boolean isError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35953")) {
            ipChange.ipc$dispatch("35953", new Object[]{this, okHttpResponse, Boolean.valueOf(isError)});
            return;
        }
        LogUtil.d("DetailTopicFragment", "handleHttpClient");
        // The success branch is taken for every case except a non-null response whose code is
        // exactly "FAILED".
        if (okHttpResponse == null || okHttpResponse.responseCode == null || !okHttpResponse.responseCode.equals("FAILED")) {
            // Error responses and responses without data only release the request guard, leaving
            // the header unchanged.
            if (!isError && okHttpResponse.responseData != null) {
                TopicDetailModel detailModel = FastJsonTools.deserialize(okHttpResponse.responseData, TopicDetailModel.class);
                // topicName keeps its previous value when the new topic has no name.
                if (!(detailModel == null || detailModel.topic == null || detailModel.topic.name == null)) {
                    topicName = detailModel.topic.name;
                }
                // expired is taken from any parsed topic, even one without a name.
                if (true != (detailModel == null || detailModel.topic == null)) {
                    expired = detailModel.topic.expired;
                }
                // updateView does its own null checks, so an unparseable body reaches it safely
                // and changes nothing.
                updateView(detailModel);
            }
            // Clearing this flag on this path is what allows the next requestData call to go out.
            isRequesting = false;
            return;
        }
        // On failure the message is shown only when non-empty, and the page is closed either way.
        if (!TextUtils.isEmpty(okHttpResponse.responseMessage)) {
            ToastUtil.showToast(getContext(), okHttpResponse.responseMessage);
        }
        // Finishing the activity closes the whole detail screen, not just this fragment.
        getActivity().finish();
    }

    /**
     * Child lists ask this before starting a pull. The answer is true only while the app bar is
     * fully expanded, so a pull cannot begin while the header is partly collapsed.
     */
    @Override
    public boolean isReadyForPull() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35995")) {
            return ((Boolean) ipChange.ipc$dispatch("35995", new Object[]{this})).booleanValue();
        }
        return appBarExpanded;
    }

    /**
     * 网络可用且当前没有请求时重新请求数据
     */
    @Override
    public void retryRequest() {
        // Child lists call this to refetch the topic header. Without a network connection a toast
        // is shown instead, and while a request is pending nothing happens.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36038")) {
            ipChange.ipc$dispatch("36038", new Object[]{this});
        } else if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
        } else if (!isRequesting) {
            // requestData repeats the isRequesting check, so the outcome does not depend on this
            // branch alone.
            requestData();
        }
    }

    /**
     * Tinted icons are created lazily on the first use of each theme and then reused, so switching
     * themes back and forth decodes each bitmap only once per fragment instance.
     */
    TintedBitmapDrawable backIconDark;
    TintedBitmapDrawable backIconLight;
    TintedBitmapDrawable shareIconDark;
    TintedBitmapDrawable shareIconLight;
    TintedBitmapDrawable moreIconDark;
    TintedBitmapDrawable moreIconLight;

    /**
     * Copies the stored topic name into the toolbar title. With no model yet, or no name, the
     * title is left as it is.
     */
    private void showTitleInToolbar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36054")) {
            ipChange.ipc$dispatch("36054", new Object[]{this});
            return;
        }
        // topicModel is null until a response with a topic has been applied.
        if (!(topicModel == null || topicModel.topic == null)) {
            if (topicModel.topic.name != null) {
                activityTitleText.setText(topicModel.topic.name);
            }
        }
    }

    /**
     * The light theme is used over a topic image and the dark theme when there is none; see
     * updateTopicImage.
     */
    private void applyTheme(boolean isTextLight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36080")) {
            ipChange.ipc$dispatch("36080", new Object[]{this, Boolean.valueOf(isTextLight)});
        } else if (isTextLight) {
            applyLightTheme();
        } else {
            applyDarkTheme();
        }
    }

    /**
     * Used when the header has no image: dark text, a white mask, plain text backgrounds and black
     * or grey icons. The bitmaps are decoded only on the first call.
     */
    private void applyDarkTheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36110")) {
            ipChange.ipc$dispatch("36110", new Object[]{this});
            return;
        }
        activityTitleText.setTextColor(getResources().getColor(R.color.lf_CTB02));
        titleText.setTextColor(getResources().getColor(R.color.lf_CTB02));
        summaryText.setTextColor(getResources().getColor(R.color.lf_CTB02));
        nickNameText.setTextColor(getResources().getColor(R.color.lf_CTB03));
        participantText.setTextColor(getResources().getColor(R.color.lf_CTB03));
        moreActivityText.setTextColor(getResources().getColor(R.color.lf_CTB03));
        mMaskView.setBackgroundColor(getResources().getColor(R.color.lf_color_white));

        // setBackground exists only from API 16, Jelly Bean, so older devices use
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            userContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_no_bg));
            participantText.setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_no_bg));
            moreActivityLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_no_bg));
        } else {
            userContainer.setBackground(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_no_bg));
            participantText.setBackground(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_no_bg));
            moreActivityLayout.setBackground(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_no_bg));
        }

        // Each dark icon is built once and then reused on later switches to this theme.
        if (backIconDark == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lf_bg_user_page_normal);
            backIconDark = new TintedBitmapDrawable(getResources(), bitmap, getResources().getColor(R.color.lf_black));
        }
        backButton.setImageDrawable(backIconDark);
        if (shareIconDark == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lf_topic_detail_btn_share);
            shareIconDark = new TintedBitmapDrawable(getResources(), bitmap, getResources().getColor(R.color.lf_black));
        }
        if (moreIconDark == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lf_topic_detail_more_activity);
            moreIconDark = new TintedBitmapDrawable(getResources(), bitmap, getResources().getColor(R.color.lf_color_99000000));
        }
        ((ImageView) rightLayout.findViewById(R.id.share)).setImageDrawable(shareIconDark);
        activityIcon.setImageDrawable(moreIconDark);
    }

    /**
     * Used when the header has an image: white text, a translucent dark mask over the picture,
     * boxed text backgrounds and white icons. It mirrors applyDarkTheme field for field, so a
     * change to one theme usually needs the same change in the other.
     */
    private void applyLightTheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36151")) {
            ipChange.ipc$dispatch("36151", new Object[]{this});
            return;
        }
        activityTitleText.setTextColor(getResources().getColor(R.color.lf_CTW01));
        titleText.setTextColor(getResources().getColor(R.color.lf_CTW01));
        summaryText.setTextColor(getResources().getColor(R.color.lf_CTW01));
        nickNameText.setTextColor(getResources().getColor(R.color.lf_CTW02));
        participantText.setTextColor(getResources().getColor(R.color.lf_CTW02));
        moreActivityText.setTextColor(getResources().getColor(R.color.lf_CTW02));
        mMaskView.setBackgroundColor(getResources().getColor(R.color.lf_color_80000000));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            userContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_has_bg));
            participantText.setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_has_bg));
            moreActivityLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_has_bg));
        } else {
            userContainer.setBackground(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_has_bg));
            participantText.setBackground(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_has_bg));
            moreActivityLayout.setBackground(getResources().getDrawable(R.drawable.lf_bg_topic_head_text_has_bg));
        }

        if (backIconLight == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lf_bg_user_page_normal);
            backIconLight = new TintedBitmapDrawable(getResources(), bitmap, getResources().getColor(R.color.lf_color_white));
        }
        backButton.setImageDrawable(backIconLight);
        if (shareIconLight == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lf_topic_detail_btn_share);
            shareIconLight = new TintedBitmapDrawable(getResources(), bitmap, getResources().getColor(R.color.lf_color_white));
        }
        if (moreIconLight == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lf_topic_detail_more_activity);
            moreIconLight = new TintedBitmapDrawable(getResources(), bitmap, getResources().getColor(R.color.lf_color_99ffffff));
        }
        ((ImageView) rightLayout.findViewById(R.id.share)).setImageDrawable(shareIconLight);
        activityIcon.setImageDrawable(moreIconLight);
    }

    /**
     * Turns the app bar offset into the fraction of collapse. That fraction drives the header
     * fade, the toolbar title switch at 0.7 and the appBarExpanded flag.
     */
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "35075")) {
                ipChange.ipc$dispatch("35075", new Object[]{this, appBarLayout, Integer.valueOf(verticalOffset)});
                return;
            }
            // The scroll range is the collapsing toolbar height minus the action bar height, in
            // dp, and is truncated to an int by px2dip.
            int toolBarHeight = UIUtil.px2dip(collapsingToolbar.getHeight() - actionBarView.getHeight());
            // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
            // collapses, so its absolute value is the distance scrolled.
            float percent1 = UIUtil.px2dip(Math.abs(verticalOffset)) * ((float) 1) * 1.0f;
            float f = (float) 1;
            // Example: a range of 200 dp and an offset of 140 dp give 0.7, so the header alpha is
            // 0.3; at 150 dp the fraction is 0.75, which passes 0.7 and shows the title.
            float percent2 = percent1 / (((float) toolBarHeight) * 1.0f);
            // The header block and the summary fade together in step with the collapse.
            topContainer.setAlpha(f - percent2);
            summaryText.setAlpha(f - percent2);
            // isTitleShown makes the title switch happen once per crossing instead of on every
            // offset callback. Dropping back to 0.7 or below clears the title.
            if (Float.compare(percent2, 0.7f) > 0) {
                if (!isTitleShown) {
                    isTitleShown = true;
                    showTitleInToolbar();
                }
            } else if (isTitleShown) {
                // Clearing the text leaves any later model update to showTitleInToolbar on the
                // next crossing.
                activityTitleText.setText("");
                isTitleShown = false;
            }
            // Any collapse above 0 marks the bar as not expanded; only an exact 0 enables pulls
            // again.
            if (Float.compare(0.0f, percent2) < 0) {
                appBarExpanded = false;
            } else {
                appBarExpanded = true;
            }
        }
    };

    /**
     * Whether the toolbar currently shows the topic name. It starts false and is only changed by
     * the offset listener.
     */
    boolean isTitleShown = false;

    /**
     * Page listener used only for analytics: it records which tab the user switched to.
     */
    public final class PageChangeListener implements ViewPager.OnPageChangeListener {
        private static transient IpChange $ipChange;

        /**
         * A private constructor means only this fragment can create the listener.
         */
        private PageChangeListener() {
        }

        /**
         * Scroll progress is not needed, so outside of patching this does nothing.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36254")) {
                ipChange.ipc$dispatch("36254", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
            }
        }

        /**
         * The position argument is ignored; the page is read from the pager, which already holds
         * the new current item when this callback runs.
         */
        public void onPageSelected(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36277")) {
                ipChange.ipc$dispatch("36277", new Object[]{this, Integer.valueOf(position)});
                return;
            }
            // The cast assumes every page is a DetailTopicVideoBaseFragment, which holds for the
            // two pages built in setupViewPager.
            DetailTopicVideoBaseFragment fragment = (DetailTopicVideoBaseFragment) pagerAdapter.getItem(mViewPager.getCurrentItem());
            // Position 0 holds the hot list and position 1 the newest list, in the order the list
            // was filled.
            if (fragment instanceof DetailTopicHotFragment) {
                UTManager.TopicDetail.clickHotTab();
                LogUtil.d("DetailTopicFragment", "ut click hot tab");
            } else if (fragment instanceof DetailTopicNewFragment) {
                UTManager.TopicDetail.clickNewestTab();
                LogUtil.d("DetailTopicFragment", "ut click newest tab");
            }
        }

        /**
         * Scroll state changes are not needed, so outside of patching this does nothing.
         */
        public void onPageScrollStateChanged(int state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36288")) {
                ipChange.ipc$dispatch("36288", new Object[]{this, Integer.valueOf(state)});
            }
        }
    }
}
