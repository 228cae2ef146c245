/*
 * Binds the discovery list's four row kinds (promotion ads, weekly gift charts, task achievements
 * and daily sign-in) by mapping each bean's class in the shared list to a view type. For each type
 * it inflates a row, stores a holder in the row's tag and fills it from the bean. The adapter also
 * keeps the ListView it serves, so its public update methods can walk the rows currently attached,
 * find the one whose tag has the right holder class, and patch its child views in place without a
 * rebind. The most recently bound task bean sets defaultSec, which the achievement click handlers
 * read when clicked. A single sign-in dialog is created lazily and reused until closeSignInDialog
 * drops it.
 */
package com.youku.crazytogether.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.AllAchievementActivity2;
import com.youku.crazytogether.app.modules.lobby.activity.VisitRankActivity;
import com.youku.crazytogether.app.modules.lobby.model.Achievement;
import com.youku.crazytogether.app.modules.lobby.model.BaseRecoveryBean;
import com.youku.crazytogether.app.modules.lobby.model.Chapter;
import com.youku.crazytogether.app.modules.lobby.model.PromotionAdBean;
import com.youku.crazytogether.app.modules.lobby.model.RegistrationBean;
import com.youku.crazytogether.app.modules.lobby.model.TaskAchBean;
import com.youku.crazytogether.app.modules.lobby.model.WeekGiftChartsBean;
import com.youku.crazytogether.app.modules.lobby.widgets.AchievementChapterLayout;
import com.youku.crazytogether.app.modules.lobby.widgets.AchievementChapterParentContainer;
import com.youku.crazytogether.app.modules.lobby.widgets.DiscoveryGiftChartsLayout;
import com.youku.crazytogether.widget.DiscoveryPromotionActivitiesLayout;
import com.youku.crazytogether.app.modules.ugc.signIn.dialog.SignInDialog;
import com.youku.crazytogether.app.modules.lobby.widgets.UnclaimedAchievementsLayout;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;

import java.util.List;

/**
 * 发现页面列表的Adapter
 */
public class DiscoveryAdapter extends BaseAdapter {
    /**
     * Log tag passed to MyLog by updateAchViewStatus and the sign-in dialog methods.
     */
    private static final String TAG = "DiscoveryAdapter";

    /**
     * Taken from the activity given to the constructor; getView inflates every row with a null
     * parent.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied: getCount, getItem and getItemViewType read the caller's list
     * directly, so its contents must match the rows the ListView expects whenever the adapter is
     * queried.
     */
    private List<BaseRecoveryBean> mList;
    /**
     * Kept as an Activity because it is used to start the charts and achievement screens, read
     * string and color resources, open shared preferences and own the sign-in dialog.
     */
    private Activity mContext;
    /**
     * Adapter-wide holder of the promotion row being bound; each getView of that type reassigns it
     * before the fill step, so it only means the current row and not any particular on-screen
     * view.
     */
    private PromotionActivityViewHolder proActViewHolder;
    /**
     * Holder of the gift-chart row being bound, reassigned by getView before the fill step like
     * the other holder fields.
     */
    private GiftChartsViewHolder giftChViewHolder;
    /**
     * Holder of the achievement row being bound; the update methods below do not use it and
     * instead locate the row by checking each child's tag class.
     */
    private TaskAchievementViewHolder taskAchievementViewHolder;
    /**
     * Holder of the sign-in row being bound, reassigned by getView for each registration row.
     */
    private RegistrationViewHolder registrationViewHolder;
    /**
     * The update methods scan only this view's attached children, so rows scrolled off screen are
     * left alone and show new data only when getView rebinds them from their beans.
     */
    private ListView mListView;

    /**
     * Created on the first tap on the sign-in image when saved sign-in data exists; later taps
     * reuse it, and closeSignInDialog sets it back to null.
     */
    private SignInDialog signInDialog;

    /**
     * The type constants double as indexes into the ListView recycler, so each must lie in 0 to
     * TYPE_MAX_COUNT - 1.
     */
    private static final int ITEM_TYPE_PROMOTION_ACTIVITIES = 0;
    private static final int ITEM_TYPE_GIFT_CHARTS = 1;
    private static final int ITEM_TYPE_TASK_ACHIEVEMENT = 2;
    private static final int ITEM_TYPE_REGISTRATION = 3;
    /**
     * Must equal the number of distinct type constants (four), since getViewTypeCount returns it.
     */
    private static final int TYPE_MAX_COUNT = 4;

    /**
     * Copied from the last TaskAchBean bound; every achievement click listener reads this field
     * when tapped, not the value present when the listener was set.
     */
    private int defaultSec;

    /**
     * Only stores its arguments; the list and the ListView must be the same ones this adapter is
     * attached to, or the update methods will patch a different list's rows.
     */
    public DiscoveryAdapter(Activity context, List<BaseRecoveryBean> homeInfos, ListView listView) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = homeInfos;
        mContext = context;
        mListView = listView;
    }

    @Override
    public int getCount() {
        // One row per bean, with no header or footer rows added.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, which getView casts to the class picked by getItemViewType.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever beans are inserted or removed before
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts at the promotion type, so an item of any class other than the four checked below
        // is also given type 0.
        int type = ITEM_TYPE_PROMOTION_ACTIVITIES;
        Object item = getItem(position);

        if (item instanceof PromotionAdBean) {
            type = ITEM_TYPE_PROMOTION_ACTIVITIES;
        } else if (item instanceof WeekGiftChartsBean) {
            type = ITEM_TYPE_GIFT_CHARTS;
        } else if (item instanceof TaskAchBean) {
            type = ITEM_TYPE_TASK_ACHIEVEMENT;
        } else if (item instanceof RegistrationBean) {
            type = ITEM_TYPE_REGISTRATION;
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Always four, matching the type constants.
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //获得位置的目的就是要去集合拿数据,它是一一对应的关系
        final int type = getItemViewType(position);

        // Fresh row: inflate the layout for this type, look up its child views once into a new
        // holder and keep the holder in the row's tag.
        if (convertView == null) {
            switch (type) {
                case ITEM_TYPE_PROMOTION_ACTIVITIES:
                    // The new holder replaces the adapter's promotion holder field, which the fill
                    // step below then uses.
                    proActViewHolder = new PromotionActivityViewHolder();//实例化容器
                    //推广活动类型的item
                    convertView = mLayoutInflater.inflate(R.layout.lf_layout_discovery_promotion_activities_item, null);
                    proActViewHolder.discoveryPromotionActivitiesLayout = (DiscoveryPromotionActivitiesLayout) convertView.findViewById(R.id.pro_act_layout);
                    // Gives the promotion layout full width and a fixed height of 205 dp converted
                    // to pixels by Utils.DpToPx.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(205));
                    proActViewHolder.discoveryPromotionActivitiesLayout.setLayoutParams(params);

                    // The tag's holder class is what both the recycled-view branch and the public
                    // update methods use to recognise this row's type.
                    convertView.setTag(proActViewHolder);
                    break;
                case ITEM_TYPE_GIFT_CHARTS:
                    giftChViewHolder = new GiftChartsViewHolder();
                    //礼物排行榜类型的item
                    convertView = mLayoutInflater.inflate(R.layout.lf_layout_discovery_gift_charts_item, null);
                    giftChViewHolder.discoveryGiftChartsLayout = (DiscoveryGiftChartsLayout) convertView.findViewById(R.id.gift_charts_layout);
                    giftChViewHolder.title = (TextView) convertView.findViewById(R.id.discovery_title_tv);
                    giftChViewHolder.total = (TextView) convertView.findViewById(R.id.discovery_total_tv);

                    convertView.setTag(giftChViewHolder);
                    break;
                case ITEM_TYPE_TASK_ACHIEVEMENT:
                    taskAchievementViewHolder = new TaskAchievementViewHolder();
                    //成就类型的item
                    convertView = mLayoutInflater.inflate(R.layout.lf_layout_discovery_achievement_doing_item, null);


                    taskAchievementViewHolder.waitGetAchLayout = (UnclaimedAchievementsLayout) convertView.findViewById(R.id.wait_get_ach_layout);
                    taskAchievementViewHolder.title = (TextView) convertView.findViewById(R.id.discovery_title_tv);
                    taskAchievementViewHolder.total = (TextView) convertView.findViewById(R.id.discovery_total_tv);
                    taskAchievementViewHolder.achChapterContainer = (AchievementChapterParentContainer) convertView.findViewById(R.id.ach_chapter_container);
                    taskAchievementViewHolder.loginBtn = (Button) convertView.findViewById(R.id.login_btn);
                    taskAchievementViewHolder.discoveryTitleLayout = (RelativeLayout) convertView.findViewById(R.id.discovery_title_layout);

                    taskAchievementViewHolder.achFinishedLayout = (LinearLayout) convertView.findViewById(R.id.ach_finished_layout);
                    taskAchievementViewHolder.achUnFinishedLayout = (LinearLayout) convertView.findViewById(R.id.ach_unfinished_layout);
                    taskAchievementViewHolder.achParentLayout = (FrameLayout) convertView.findViewById(R.id.ach_parent_layout);

                    convertView.setTag(taskAchievementViewHolder);
                    break;
                case ITEM_TYPE_REGISTRATION:
                    registrationViewHolder = new RegistrationViewHolder();
                    //每日签到类型的item
                    convertView = mLayoutInflater.inflate(R.layout.lf_layout_discovery_registration_item, null);

                    registrationViewHolder.imageView = (ImageView) convertView.findViewById(R.id.registration_iv);
                    registrationViewHolder.viewSwitcher = (ViewSwitcher) convertView.findViewById(R.id.view_switcher);
                    // Fade animations are loaded once per inflated row and reused each time the
                    // switcher changes child.
                    registrationViewHolder.viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.textswitcher_fade_in));
                    registrationViewHolder.viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.textswitcher_fade_out));

                    registrationViewHolder.title = (TextView) convertView.findViewById(R.id.discovery_title_tv);
                    registrationViewHolder.total = (TextView) convertView.findViewById(R.id.discovery_total_tv);

                    convertView.setTag(registrationViewHolder);
                    break;
            }
        } else {
            //不为空 -- 判断类型
            //不为空,无需去创建对象、实例化布局
            switch (type) {
                // Recycled row: the ListView only hands back a convertView of the same view type,
                // so the tag is cast straight to that type's holder without inflating again.
                case ITEM_TYPE_PROMOTION_ACTIVITIES:
                    proActViewHolder = (PromotionActivityViewHolder) convertView.getTag();
                    break;
                case ITEM_TYPE_GIFT_CHARTS:
                    giftChViewHolder = (GiftChartsViewHolder) convertView.getTag();
                    break;
                case ITEM_TYPE_TASK_ACHIEVEMENT:
                    taskAchievementViewHolder = (TaskAchievementViewHolder) convertView.getTag();
                    break;
                case ITEM_TYPE_REGISTRATION:
                    registrationViewHolder = (RegistrationViewHolder) convertView.getTag();
                    break;
            }
        }

        //填充数据
        switch (type) {
            // Fill step: runs on every call, whether the row was just inflated or recycled.
            case ITEM_TYPE_PROMOTION_ACTIVITIES:
                final PromotionAdBean promotionAdBean = (PromotionAdBean) getItem(position);
                // The whole ads collection from the bean goes to the promotion layout in one call.
                proActViewHolder.discoveryPromotionActivitiesLayout.setData(promotionAdBean.ads);
                break;
            case ITEM_TYPE_GIFT_CHARTS:
                final WeekGiftChartsBean weekGiftChartsBea = (WeekGiftChartsBean) getItem(position);
                // The layout builds its children from the bean's gStar data.
                giftChViewHolder.discoveryGiftChartsLayout.generateViewLayout(weekGiftChartsBea.gStar);
                giftChViewHolder.title.setText(mContext.getString(R.string.lf_discovery_week_gift_charts));
                giftChViewHolder.total.setText(mContext.getString(R.string.lf_discovery_charts));
                // A new listener is set on every bind and replaces the previous one, so the chart
                // link always opens VisitRankActivity.
                giftChViewHolder.total.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, VisitRankActivity.class));
                    }
                });

                break;
            case ITEM_TYPE_TASK_ACHIEVEMENT:
                final TaskAchBean taskAchievements = (TaskAchBean) getItem(position);
                // Overwrites the adapter-wide value; with several task rows, the one bound last
                // wins for all achievement click handlers.
                defaultSec = taskAchievements.defaultSec;

                taskAchievementViewHolder.title.setText(mContext.getString(R.string.lf_discovery_achievements_doing));
                taskAchievementViewHolder.total.setText(mContext.getString(R.string.lf_discovery_total_achievements));

                taskAchievementViewHolder.total.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads defaultSec at click time, so a later bind or data change alters
                        // which section opens.
                        AllAchievementActivity2.launch(mContext, defaultSec);
                    }
                });


                // Chooses between the finished layout and the unfinished layout with its chapters,
                // pending strip and login button.
                boolean allCompleted = taskAchievements.allChapterIsFinished();

                //所有成就完成
                if (allCompleted) {
                    // Shows the finished layout and hides the unfinished one, then swaps to the
                    // finished background image and a transparent title bar.
                    ViewUtil.setGone(taskAchievementViewHolder.achFinishedLayout, false);
                    ViewUtil.setGone(taskAchievementViewHolder.achUnFinishedLayout, true);

                    taskAchievementViewHolder.achParentLayout.setBackgroundResource(R.drawable.already_pic_bg);
                    taskAchievementViewHolder.discoveryTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

                } else {
                    // Reverses the finished case: the unfinished layout is shown and both
                    // backgrounds are reset to white, which a recycled row needs after an
                    // all-finished bind.
                    ViewUtil.setGone(taskAchievementViewHolder.achFinishedLayout, true);
                    ViewUtil.setGone(taskAchievementViewHolder.achUnFinishedLayout, false);

                    taskAchievementViewHolder.achParentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    taskAchievementViewHolder.discoveryTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                    //待领取的成就数量
                    int waitReceivedNum = taskAchievements.waitReceivedNum;

                    // A count of zero or below hides the pending strip; a positive count shows it
                    // with that number and the already completed achievements' icons.
                    if (waitReceivedNum > 0) {
                        ViewUtil.setGone(taskAchievementViewHolder.waitGetAchLayout, false);

                        taskAchievementViewHolder.waitGetAchLayout.setAchievementsToBeReceivedNum(waitReceivedNum);
                        taskAchievementViewHolder.waitGetAchLayout.setAchievementsToBeReceivedIcon(taskAchievements.alreadyCompletedWaitAchs);

                        // Tapping the pending strip opens the same achievement screen as the
                        // header link, using defaultSec at click time.
                        taskAchievementViewHolder.waitGetAchLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AllAchievementActivity2.launch(mContext, defaultSec);
                            }
                        });
                    } else {
                        ViewUtil.setGone(taskAchievementViewHolder.waitGetAchLayout, true);
                    }

                    //添加章节view
                    List<Chapter> chapterList = taskAchievements.chapters;
                    // The pending count is passed along with the chapter list so the container can
                    // lay out chapters with it.
                    taskAchievementViewHolder.achChapterContainer.addChapterViews(chapterList, waitReceivedNum);

                    // Login state is read again on every bind, so the button appears or disappears
                    // only when this row is rebound.
                    boolean isLogin = LoginDBInfo.getInstance(mContext).isLogin();

                    if (!isLogin) {
                        ViewUtil.setGone(taskAchievementViewHolder.loginBtn, false);
                        taskAchievementViewHolder.loginBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                login();
                            }
                        });
                    } else {
                        ViewUtil.setGone(taskAchievementViewHolder.loginBtn, true);
                    }
                }
                break;
            case ITEM_TYPE_REGISTRATION:
                final RegistrationBean registrationBean = (RegistrationBean) getItem(position);
                registrationViewHolder.title.setText(mContext.getString(R.string.lf_discovery_registration));
                // The sign-in row has no "total" link, so that text is made invisible.
                ViewUtil.setInvisible(registrationViewHolder.total, true);

                // Child 1 of the switcher is the checked-in face and child 0 the not-yet-signed
                // face.
                if (registrationBean.checkedIn) {
                    // Switching only when the child differs keeps the fade animation from
                    // replaying each time the row is rebound.
                    if (registrationViewHolder.viewSwitcher.getDisplayedChild() != 1) {
                        registrationViewHolder.viewSwitcher.setDisplayedChild(1);
                    }
                } else {

                    // The tap handler is attached only while the user has not checked in.
                    registrationViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Sign-in data is read from the private "sign_in_info" preferences
                            // when tapped, not when bound.
                            SharedPreferences sp = mContext.getSharedPreferences("sign_in_info", Context.MODE_PRIVATE);
                            String signInToasdData = sp.getString("sign_in_info_data", "");

                            // An empty or missing entry means nothing happens on tap; no dialog is
                            // built.
                            if (StringUtils.isNotEmpty(signInToasdData)) {
                                // The first tap creates the dialog with the data; later taps push
                                // the current data into the existing one before showing it.
                                if (signInDialog == null) {
                                    signInDialog = new SignInDialog(mContext, signInToasdData);
                                    signInDialog.show();
                                } else {
                                    signInDialog.updateData(signInToasdData);
                                    signInDialog.show();
                                }
                            }
                        }
                    });

                    // Back to the not-yet-signed face, which a recycled row that last showed child
                    // 1 needs.
                    if (registrationViewHolder.viewSwitcher.getDisplayedChild() != 0) {
                        registrationViewHolder.viewSwitcher.setDisplayedChild(0);
                    }
                }


                break;
        }

        // Returns the same view that holds the tag set above, so the ListView can recycle it
        // later.
        return convertView;
    }


    /**
     * Passes the task row's login button tap to LoginRegisterUtils.login.
     */
    private void login() {
        LoginRegisterUtils.login();

    }

    /**
     * Unlike the other update methods this loop does not break, so every attached achievement row
     * gets the new count and loses the chapter with this id.
     */
    public void dimissChapterViewById(int chapterId, int achievementsToBeReceivedNum) {

        int childCount = mListView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = mListView.getChildAt(i);
            if (view != null) {
                Object object = view.getTag();
                if (object instanceof TaskAchievementViewHolder) {
                    //定位
                    AchievementChapterParentContainer mAchChapterContainer = ((AchievementChapterParentContainer) view.findViewById(R.id.ach_chapter_container));

                    // The pending count is given to the container before the chapter view is
                    // removed.
                    mAchChapterContainer.setAchievementsToBeReceivedNum(achievementsToBeReceivedNum);

                    mAchChapterContainer.removeChapterViewById(chapterId);

                }
            }
        }
    }


    /**
     * Updates only the first attached achievement row, then stops; if none is on screen, nothing
     * changes until a rebind.
     */
    public void addChapterViewById(Chapter chapter, int achievementsToBeReceivedNum) {

        int childCount = mListView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = mListView.getChildAt(i);
            if (view != null) {
                Object object = view.getTag();
                if (object instanceof TaskAchievementViewHolder) {
                    //定位
                    AchievementChapterParentContainer mAchChapterContainer = ((AchievementChapterParentContainer) view.findViewById(R.id.ach_chapter_container));

                    mAchChapterContainer.setAchievementsToBeReceivedNum(achievementsToBeReceivedNum);


                    // The chapter view is added after the pending count is set, matching the order
                    // used in dimissChapterViewById.
                    mAchChapterContainer.addChapterView(chapter);

                    break;
                }
            }
        }
    }

    /**
     * Finds the chapter view whose tag equals chapterId inside an attached achievement row and
     * passes the achievement id and new status to it.
     */
    public void updateAchViewStatus(int chapterId, int achId, int status) {

        int childCount = mListView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = mListView.getChildAt(i);
            if (view != null) {
                Object object = view.getTag();
                if (object instanceof TaskAchievementViewHolder) {
                    //定位
                    AchievementChapterParentContainer mAchChapterContainer = ((AchievementChapterParentContainer) view.findViewById(R.id.ach_chapter_container));
                    // The container may be absent, in which case this row is skipped and the scan
                    // moves on.
                    if (mAchChapterContainer != null) {
                        // The int is boxed to an Integer, and findViewWithTag matches with equals,
                        // so the chapter view's tag must be an Integer with the same value.
                        View v = mAchChapterContainer.findViewWithTag(chapterId);

                        if (v != null) {
                            MyLog.d(TAG, "achChildView");
                            AchievementChapterLayout achievementChapterLayout = (AchievementChapterLayout) v;
                            MyLog.d(TAG, "achievementChapterLayout");
                            achievementChapterLayout.updateViewByAchId(achId, status);
                            // Stops at the first row that holds the chapter; rows without it are
                            // passed over and the scan continues.
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * 所有成就都完成
     */
    public void allChaptersCompleted() {
        // Applies the same look as getView's all-finished branch directly to the first attached
        // achievement row, but changes no bean, so a later rebind draws whatever the bean then
        // reports.
        int childCount = mListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = mListView.getChildAt(i);
            if (v != null) {
                Object object = v.getTag();
                if (object instanceof TaskAchievementViewHolder) {
                    RelativeLayout discoveryTitleLayout = ((RelativeLayout) v.findViewById(R.id.discovery_title_layout));
                    discoveryTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

                    // Shows the finished layout and hides the unfinished one, the same pair of
                    // calls getView makes.
                    ViewUtil.setGone((LinearLayout) v.findViewById(R.id.ach_finished_layout), false);
                    ViewUtil.setGone((LinearLayout) v.findViewById(R.id.ach_unfinished_layout), true);

                    ((FrameLayout) v.findViewById(R.id.ach_parent_layout)).setBackgroundResource(R.drawable.already_pic_bg);

                    break;
                }
            }
        }

    }

    /**
     * Refreshes the pending strip of the first attached achievement row; its click listener again
     * reads defaultSec when tapped.
     */
    public void updateWaitGetAchLayout(int waitGetNum, List<Achievement> achievements) {
        int childCount = mListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mListView.getChildAt(i);
            if (view != null) {
                Object object = view.getTag();
                if (object instanceof TaskAchievementViewHolder) {
                    //定位
                    UnclaimedAchievementsLayout mWaitGetAchLayout = ((UnclaimedAchievementsLayout) view.findViewById(R.id.wait_get_ach_layout));

                    // A positive count shows the strip with the new number and icons, for example
                    // 3 with three achievements.
                    if (waitGetNum > 0) {
                        ViewUtil.setGone(mWaitGetAchLayout, false);
                        mWaitGetAchLayout.setAchievementsToBeReceivedNum(waitGetNum);
                        mWaitGetAchLayout.setAchievementsToBeReceivedIcon(achievements);

                        mWaitGetAchLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AllAchievementActivity2.launch(mContext, defaultSec);
                            }
                        });
                    } else {
                        // Zero or below hides the strip and also resets the chapter container's
                        // pending count to 0, which the positive branch leaves unchanged.
                        ViewUtil.setGone(mWaitGetAchLayout, true);

                        AchievementChapterParentContainer mAchChapterContainer = ((AchievementChapterParentContainer) view.findViewById(R.id.ach_chapter_container));
                        mAchChapterContainer.setAchievementsToBeReceivedNum(0);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Switches the first attached sign-in row to its checked-in face without a rebind; the bean is
     * not changed here.
     */
    public void registrationSuccess() {

        int childCount = mListView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = mListView.getChildAt(i);
            if (view != null) {
                Object object = view.getTag();
                if (object instanceof RegistrationViewHolder) {
                    //定位
                    ViewSwitcher viewSwitcher = ((ViewSwitcher) view.findViewById(R.id.view_switcher));

                    // The switcher is checked for null and only changed when not already on child
                    // 1, so no animation runs twice.
                    if (viewSwitcher != null && viewSwitcher.getDisplayedChild() != 1) {
                        viewSwitcher.setDisplayedChild(1);
                    }
                    break;
                }
            }
        }

    }


    /**
     * Only a dialog that exists and is showing is refreshed, from the same preference key the tap
     * handler reads.
     */
    public void updateSignInDialog() {
        if (signInDialog != null && signInDialog.isShowing()) {

            SharedPreferences sp = mContext.getSharedPreferences("sign_in_info", Context.MODE_PRIVATE);
            String signInToasdData = sp.getString("sign_in_info_data", "");

            // Empty saved data leaves the dialog's current contents as they are.
            if (StringUtils.isNotEmpty(signInToasdData)) {
                signInDialog.updateData(signInToasdData);
                MyLog.i(TAG, "updateSignInDialog>>>>>");
            }
        }
    }

    /**
     * Dismissing and clearing the field makes the next sign-in tap build a new dialog instead of
     * reusing this one.
     */
    public void closeSignInDialog() {
        if (signInDialog != null && signInDialog.isShowing()) {
            signInDialog.dismiss();
            signInDialog = null;
            MyLog.i(TAG, "closeSignInDialog>>>>>");
        }
    }

    //推广活动类型的item
    private static class PromotionActivityViewHolder {
        /**
         * The only view the promotion row binds.
         */
        DiscoveryPromotionActivitiesLayout discoveryPromotionActivitiesLayout;
    }

    //礼物排行榜类型的item
    private static class GiftChartsViewHolder {
        DiscoveryGiftChartsLayout discoveryGiftChartsLayout;
        TextView title;
        TextView total;
    }

    //成就类型的item
    private static class TaskAchievementViewHolder {
        /**
         * The frame whose background switches between the finished image and white.
         */
        FrameLayout achParentLayout;
        /**
         * The pending-achievements strip, hidden when nothing is waiting to be claimed.
         */
        UnclaimedAchievementsLayout waitGetAchLayout;
        TextView title;
        TextView total;
        AchievementChapterParentContainer achChapterContainer;
        /**
         * Shown only in the unfinished state, and only while no user is logged in.
         */
        Button loginBtn;
        RelativeLayout discoveryTitleLayout;

        /**
         * The finished and unfinished layouts are always toggled as a pair, one shown and the
         * other hidden.
         */
        LinearLayout achFinishedLayout;
        LinearLayout achUnFinishedLayout;
    }

    //每日签到类型的item
    private static class RegistrationViewHolder {
        /**
         * Shows child 0 before check-in and child 1 after; getView and registrationSuccess both
         * switch it.
         */
        ViewSwitcher viewSwitcher;
        /**
         * The tap target that opens the sign-in dialog while not yet checked in.
         */
        ImageView imageView;
        TextView title;
        /**
         * Kept invisible by getView, since the sign-in row has no total link.
         */
        TextView total;
    }
}
