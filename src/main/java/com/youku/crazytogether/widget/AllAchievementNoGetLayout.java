/*
 * Shows the achievements that have been earned but not yet claimed. It has a title with their
 * count and one row per achievement, with its medal icon, a claim button and its reward icons and
 * amounts, followed by an empty-item view that stays last. setAchievements must run first, because
 * it stores the list and the context that row building, claiming and event handling all use. While
 * attached, the view listens on the default EventBus: an event of type 2 puts a new row at the top
 * and an event of type 3 removes the matching row. The list and the row views are kept in the same
 * order, so an index into one addresses the other, and insertions and removals slide sideways
 * through the content layout's LayoutTransition.
 */
package com.youku.crazytogether.widget;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.youku.crazytogether.R;
import com.youku.crazytogether.data.NoGetAndRecentAchieBean;
import com.youku.crazytogether.app.modules.lobby.event.AchievementEvent;
import com.youku.laifeng.helper.LoginNavigator;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.laifeng.libcuteroom.model.data.MissionConfig.BeanRewardDesc;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AllAchievementNoGetLayout extends LinearLayout {

    /**
     * Backing list for the rows: entry i matches child i of contentLayout, and the empty-item view
     * comes after the last entry.
     */
    List<NoGetAndRecentAchieBean> achievements;

    private TextView titleView;

    /**
     * Holds the achievement rows followed by the empty-item view.
     */
    LinearLayout contentLayout;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private MissionConfig missionConfig;

    /**
     * Set by setAchievements, not by the constructor; it is used to inflate rows and is cast to an
     * Activity when claiming.
     */
    Context context;

    AchievementsTaskPromptWindow promptWindow;

    public AllAchievementNoGetLayout(Context context) {
        this(context, null);
    }

    public AllAchievementNoGetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAchievementNoGetLayout(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        displayOptions = LiveBaseApplication.getInstance().getMedalOptions();
        missionConfig = com.youku.laifeng.libcuteroom.model.data.MissionConfig.getInstance();

        LayoutInflater.from(getContext()).inflate(
                R.layout.all_achie_no_get_item, this, true);
        titleView = (TextView) findViewById(R.id.title_tv_id);

        contentLayout = (LinearLayout) findViewById(R.id.content_id);

        // Must run after contentLayout is found, because it installs the transition on that view.
        initLayoutTransition();
    }

    /**
     * The list is kept by reference and later changed in place by events. Every row is rebuilt in
     * list order, the empty-item view is appended last, and a new prompt window is made for the
     * given context on each call.
     */
    public void setAchievements(List<NoGetAndRecentAchieBean> achievements,
                                Context context) {
        this.context = context;
        this.achievements = achievements;

        promptWindow = new AchievementsTaskPromptWindow(this.context);

        titleView.setText(String.format(getResources().getString(
                R.string.lf_all_achie_no_get), achievements.size()));

        // Clears the old rows and the old empty-item view, so repeated calls do not stack them.
        contentLayout.removeAllViews();

        for (int i = 0; i < achievements.size(); i++) {
            addAchieveView(achievements.get(i), false);
        }

        // Appended after all rows, so index i still points at row i and the child count is one
        // more than the list size.
        View view = LayoutInflater.from(context).inflate(
                R.layout.all_achie_no_get_item_empty, null);
        contentLayout.addView(view);
    }

    /**
     * Builds one row for data. The medal icon comes from the mission config entry for its
     * achievement id and stays blank when there is none, and the reward strip gets one icon and
     * count per configured reward. When isAddThis is true the row goes on top, which is where
     * newly earned achievements appear; when it is false the row is appended.
     */
    private void addAchieveView(final NoGetAndRecentAchieBean data,
                                boolean isAddThis) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.all_achie_no_get_item_content, null);

        ImageView imageViewIcon = (ImageView) view
                .findViewById(R.id.imageView_icon_id);

        imageViewIcon.setOnClickListener(new NoGetIconClickListener(this,
                imageViewIcon, data));

        MissionConfig.BeanAchievement bean = missionConfig
                .getAchievement(data.getAchId());
        if (bean != null) {
            imageLoader.displayImage(bean.getIcon(),
                    imageViewIcon, displayOptions, null);
        }

        view.findViewById(R.id.btn_id).setOnClickListener(new NoGetButtonClickListener(this, data));

        LinearLayout linearLayout = (LinearLayout) view
                .findViewById(R.id.reward_layout_id);
        // Emptied first, so the strip holds only this achievement's rewards.
        linearLayout.removeAllViews();

        List<BeanRewardDesc> rewardList = missionConfig.getRewardList(data
                .getAchId());
        if (rewardList != null) {
            for (int i = 0; i < rewardList.size(); i++) {
                View linearLayout2 = LayoutInflater.from(context).inflate(
                        R.layout.all_achie_reward_layout, null);

                ImageView imageView = (ImageView) linearLayout2
                        .findViewById(R.id.imageView_jiangli_id);
                TextView text = (TextView) linearLayout2
                        .findViewById(R.id.textViewCount_id);

                String url = rewardList.get(i)
                        .getIcon();

                // A reward with an empty icon URL shows only its count; GONE removes the icon from
                // the layout entirely.
                if (url.equalsIgnoreCase("")) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(rewardList.get(i)
                                    .getIcon(), imageView,
                            displayOptions, null);
                }

                text.setText(rewardList.get(i).getNum() + "");

                linearLayout.addView(linearLayout2);
            }
        }
        if (isAddThis) {
            contentLayout.addView(view, 0);
        } else {
            contentLayout.addView(view);
        }

    }

    /**
     * The achievement whose claim request is in flight, set just before the request is sent.
     */
    NoGetAndRecentAchieBean pendingAchievement;

    /**
     * Without a network connection this calls the login navigator and sends nothing. Otherwise it
     * shows a waiting dialog over the outermost parent Activity and posts the claim with an
     * AchievementRewardCallback bound to this view. Any exception, including the cast failing when
     * context is not an Activity, closes the dialog and is only logged.
     */
    private void claimAchievement(NoGetAndRecentAchieBean data) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            LoginNavigator.navigate(context,"");
            return;
        }

        pendingAchievement = data;

        try {
            Activity activity = (Activity) context;
            // Climbs to the outermost parent Activity, so the dialog attaches to the top-level
            // window when this view sits in an embedded Activity.
            while (activity.getParent() != null) {
                activity = activity.getParent();
            }

            WaitingProgressDialog.show(activity, "", true, true);

            com.youku.laifeng.libcuteroom.http.RequestParams params = new com.youku.laifeng.libcuteroom.http.RequestParams();
            params.put("", Integer.valueOf(data.getAchId()));
            LFHttpClient.getInstance()
                    .request(getActivity(),
                            UrlConfig.getInstance().achievementRewardUrl,
                            params.build(),
                            new AchievementRewardCallback(this));
        } catch (Exception e) {
            WaitingProgressDialog.close();
            e.printStackTrace();
        }
    }

    /**
     * Returns context as an Activity, or null for any other kind of Context.
     */
    private Activity getActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return null;
        }
    }

    /**
     * Added rows slide in from the right screen edge and removed rows slide out to the left, each
     * over the transition's own duration for that change. On a 1080 px wide screen, an added row
     * moves from translationX 1080 to 0 and a removed row moves from 0 to -1080. The animators
     * have a null target because LayoutTransition applies them to each changing child.
     */
    private void initLayoutTransition() {
        int w = getResources().getDisplayMetrics().widthPixels;

        final LayoutTransition transitioner = new LayoutTransition();
        contentLayout.setLayoutTransition(transitioner);

        ObjectAnimator addAnim = ObjectAnimator
                .ofFloat(null, "translationX", w, 0)
                .setDuration(transitioner.getDuration(LayoutTransition.APPEARING));
        ObjectAnimator removeAnim = ObjectAnimator
                .ofFloat(null, "translationX", 0, -w)
                .setDuration(transitioner.getDuration(LayoutTransition.DISAPPEARING));

        transitioner.setAnimator(LayoutTransition.APPEARING, addAnim);
        transitioner.setAnimator(LayoutTransition.DISAPPEARING, removeAnim);
    }

    /**
     * Delayed message 1 is scheduled when the last row is removed, and it is cancelled when a row
     * is added or the view is detached.
     */
    Handler handler = new NoGetHandler(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, and onDetachedFromWindow undoes it, so only an
        // on-screen view gets events.
        EventBus.getDefault().register(AllAchievementNoGetLayout.this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending message 1, so it does not fire for a detached view.
        handler.removeMessages(1);
        EventBus.getDefault().unregister(AllAchievementNoGetLayout.this);
    }

    /**
     * EventBus calls this on the main thread, so the list and the views are only changed from the
     * UI thread.
     */
    public void onEventMainThread(AchievementEvent data) {
        handleAchieveEvent(data);
    }

    /**
     * 处理成就事件
     */
    private synchronized void handleAchieveEvent(AchievementEvent event) {
        // 成就领取
        if (event.type == 3) {
            // Type 3 (claimed): find the position of the achievement with the event's id; nothing
            // changes when it is absent.
            int index = -1;
            for (int i = 0; i < achievements.size(); i++) {
                if (achievements.get(i).getAchId() == event.achId) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // Requires a real row at that index, not just the empty-item view. With 2
                // achievements there are 3 children, so index 1 passes because 3 > 2.
                if (contentLayout.getChildCount() > index + 1) {
                    // The view and the list entry are removed at the same index to keep them
                    // aligned, and the removal plays the slide-out.
                    contentLayout.removeViewAt(index);
                    achievements.remove(index);

                    titleView.setText(String.format(getResources().getString(
                            R.string.lf_all_achie_no_get), achievements.size()));

                    // Only the empty-item view is left, so message 1 is sent after the appearing
                    // duration times 2.8 plus 10 ms (300 ms gives 850 ms), replacing any earlier
                    // message.
                    if (contentLayout.getChildCount() == 1) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1,
                                (int) ((contentLayout.getLayoutTransition()
                                        .getDuration(LayoutTransition.APPEARING) * 2.8f) + 10));
                    }
                }

            }

        } else if (event.type == 2) {
            // 成就获得，加入待领取列表

            for (int i = 0; i < achievements.size(); i++) {
                // Type 2 (earned): an achievement already in the list is ignored, so a repeated
                // event adds no second row.
                if (achievements.get(i).getAchId() == event.achId) {
                    return;
                }
            }

            // A new row cancels any pending message 1 from the list having emptied.
            handler.removeMessages(1);
            NoGetAndRecentAchieBean data = new NoGetAndRecentAchieBean(event.achId);

            // Inserted at 0 in the list and, through isAddThis, at child 0, which keeps the two
            // aligned.
            achievements.add(0, data);

            addAchieveView(data, true);

            titleView.setText(String.format(getResources().getString(
                    R.string.lf_all_achie_no_get), achievements.size()));
        }
    }

    private final int requestFlag = 256;
    private final int responseFlag = 257;
}
