/*
 * Lists unclaimed achievements, each row holding a medal icon that opens the task popup, its
 * reward icons and counts, and a claim button. The claim button calls request, which posts the
 * take-reward call and passes the response to mHandler. When the response is SUCCESS, mHandler
 * posts AchievementChangeEvent with state 3. AchievementChangeEventForUI events then drive
 * dealAddAndDel, where state 3 removes a row and state 2 adds one at the top. update() must run
 * first, since it sets the context, list and popup that every other path uses.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.lobby.event.AchievementChangeEvent;
import com.youku.crazytogether.app.modules.lobby.event.AchievementChangeEventForUI;
import com.youku.crazytogether.app.modules.lobby.event.DelNoGetChapterEvent;
import com.youku.crazytogether.app.modules.lobby.model.NoGetAndRecentAchieBean;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 未领取成就
 */

public class AllAchievementNoGetLayout extends LinearLayout {
    private TextView textViewTitle;
    private LinearLayout contentLayout;//内容布局
    private Context context;
    /**
     * Kept in step with contentLayout: row i of the layout shows list entry i, and one trailing
     * empty view follows the last row.
     */
    private List<NoGetAndRecentAchieBean> list;
    private AchievementsTaskPromptWindow achievementsTaskPromptWindow;


    /**
     * MSG_REQUEST_FAILURE has no case in the handler, so a failed request only closes the waiting
     * dialog.
     */
    private final int MSG_REQUEST_OK = 256;
    private final int MSG_REQUEST_FAILURE = 257;

    //配置与图片加载
    private MissionConfig missionConfig;
    private DisplayImageOptions displayImageOptions;
    private ImageLoader imageLoader;

    //保存bean
    private NoGetAndRecentAchieBean noGetAndRecentAchieBeanSave;

    /**
     * Network callbacks are routed here so the result is handled on this handler's thread. The
     * success branch reads the bean saved by the latest request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQUEST_OK:
                    try {
                        LFHttpClient.OkHttpResponse<String> result = (LFHttpClient.OkHttpResponse) msg.obj;
                        // Only a responseCode of exactly SUCCESS posts the change event; any
                        // exception while reading the response is printed and ignored.
                        if(result.responseCode.equals("SUCCESS")){
                            //如果领取成功，删除
                            EventBus.getDefault().post(new AchievementChangeEvent(noGetAndRecentAchieBeanSave.getAchId(), 3));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Delayed message sent when the last row is removed: it runs after the slide-out
                // animation, empties the data and tells listeners the section is gone.
                case 1:
                    //删除老的view
                    list.clear();
                    contentLayout.removeAllViews();
                    EventBus.getDefault().post(new DelNoGetChapterEvent());
                    break;
                default:
                    break;
            }


        }
    };

    public AllAchievementNoGetLayout(Context context) {
        this(context, null);
    }

    public AllAchievementNoGetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAchievementNoGetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        imageLoader = ImageLoader.getInstance();
        displayImageOptions = LFImageLoaderTools.getInstance().getMedalOption();
        missionConfig = MissionConfig.getInstance();
        LayoutInflater.from(getContext()).inflate(R.layout.lf_all_achie_no_get_item, this, true);
        textViewTitle = (TextView) findViewById(R.id.title_tv_id);
        contentLayout = (LinearLayout) findViewById(R.id.content_id);
        setAnim();


    }

    /**
     * Rebuilds every row from the given list, keeps that list as the live data, and creates a new
     * popup bound to the supplied context.
     */
    public void update(List<NoGetAndRecentAchieBean> noGetRewardBeans, Context context) {
        this.context = context;
        this.list = noGetRewardBeans;
        achievementsTaskPromptWindow = new AchievementsTaskPromptWindow(AllAchievementNoGetLayout.this.context);
        textViewTitle.setText(String.format(getResources().getString(R.string.lf_all_achie_no_get), noGetRewardBeans.size()));
        contentLayout.removeAllViews();
        for (int i = 0; i < noGetRewardBeans.size(); i++) {
            add(noGetRewardBeans.get(i), false);
        }
        // The trailing empty view is what makes a child count of 1 mean that no rows remain.
        View empty = LayoutInflater.from(context).inflate(R.layout.lf_all_achie_no_get_item_empty, null);
        contentLayout.addView(empty);
    }

    /**
     * When isAddToFirst is true, the row goes at index 0 to match an insertion at the head of the
     * list; otherwise it is appended.
     */
    private void add(final NoGetAndRecentAchieBean noGetAndRecentAchieBean, boolean isAddToFirst) {
        View content = LayoutInflater.from(context).inflate(R.layout.lf_all_achie_no_get_item_content, null);

        //初始化icon
        final ImageView imageView = (ImageView) content.findViewById(R.id.imageView_icon_id);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "");
                // A tap while the popup is already showing does nothing.
                if (achievementsTaskPromptWindow != null && !achievementsTaskPromptWindow.isShowing()) {
                    achievementsTaskPromptWindow.showByViewAndAchId(imageView, noGetAndRecentAchieBean.getAchId());
                }
            }
        });

        MissionConfig.BeanAchievement obj = missionConfig.getAchievementById(noGetAndRecentAchieBean.getAchId());
        if (obj != null) {
            imageLoader.displayImage(obj.getIcon(), imageView, displayImageOptions, null);
        }

        content.findViewById(R.id.btn_id).setOnClickListener(new MyOnClickListener(noGetAndRecentAchieBean));


        LinearLayout contentReward = (LinearLayout) content.findViewById(R.id.reward_layout_id);
        contentReward.removeAllViews();
        //初始化奖励列表
        List<MissionConfig.BeanRewardDesc> list = missionConfig.getRewardDescListByAchievementId(noGetAndRecentAchieBean.getAchId());
        if (list != null) {
            for (int j = 0; j < list.size(); j++) {
                View item = LayoutInflater.from(context).inflate(R.layout.lf_all_achie_reward_layout, null);
                ImageView icon = (ImageView) item.findViewById(R.id.imageView_jiangli_id);
                TextView tv = (TextView) item.findViewById(R.id.textViewCount_id);
                // A reward with an empty icon string hides its image and shows only the "x" count.
                if (list.get(j).getIcon().equalsIgnoreCase("")) {
                    icon.setVisibility(GONE);
                } else {
                    icon.setVisibility(VISIBLE);
                    imageLoader.displayImage(list.get(j).getIcon(), icon, displayImageOptions, null);
                }
                tv.setText("x" + list.get(j).getNum());
                contentReward.addView(item);
            }
        }

        if (isAddToFirst) {
            contentLayout.addView(content, 0);
        } else {
            contentLayout.addView(content);
        }
    }

    /**
     * 请求数据
     */
    private void request(NoGetAndRecentAchieBean noGetAndRecentAchieBean) {
        // With no network, an error message is shown and the saved bean stays unchanged.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ErrorContants.showerror(context, "网络连接失败，请稍后重试");
        } else {
            noGetAndRecentAchieBeanSave = noGetAndRecentAchieBean;
            try {
                //显示等待框
                Activity activity = (Activity) context;
                // Climbs to the top-level activity so the waiting dialog is attached there. A
                // context that is not an Activity throws here, and the catch closes the dialog.
                while (activity.getParent() != null) {
                    activity = activity.getParent();
                }
                WaitingProgressDialog.show(activity, "领取奖励中...", true, true);
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("id", noGetAndRecentAchieBean.getAchId());
                // getActivity() returns null when the context is not an Activity, and that null is
                // what postAsync receives.
                LFHttpClient.getInstance().postAsync(getActivity(), RestAPI.getInstance().LF_FOUND_TAKE_REWARD, builder.build(),
                        new LFHttpClient.RequestListener<String>() {
                            @Override
                            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                WaitingProgressDialog.close();
                                Message msg = mHandler.obtainMessage(MSG_REQUEST_OK, response);
                                mHandler.sendMessage(msg);

                            }

                            @Override
                            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                                WaitingProgressDialog.close();
                                mHandler.sendEmptyMessage(MSG_REQUEST_FAILURE);
                            }
                        });
            } catch (Exception e) {
                WaitingProgressDialog.close();
                e.printStackTrace();
            }
        }
    }

    private Activity getActivity() {
        Activity activity = null;
        if (context instanceof Activity)
            activity = (Activity) context;
        return activity;
    }

    private class MyOnClickListener implements OnClickListener {
        private NoGetAndRecentAchieBean noGetAndRecentAchieBean;

        public MyOnClickListener(NoGetAndRecentAchieBean noGetAndRecentAchieBean) {
            this.noGetAndRecentAchieBean = noGetAndRecentAchieBean;
        }

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(context, "");
            request(noGetAndRecentAchieBean);
        }

    }


    /**
     * 添加动画
     */
    private void setAnim() {
        // Rows slide in from the right screen edge and slide out to the left edge, using the
        // transition's default durations.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LayoutTransition transitioner2 = new LayoutTransition();
        contentLayout.setLayoutTransition(transitioner2);
        Animator customAppearingAnim2 = ObjectAnimator.ofFloat(null, "translationX", screenWidth, 0f).setDuration(transitioner2.getDuration(LayoutTransition.APPEARING));
        Animator customDisappearingAnim2 = ObjectAnimator.ofFloat(null, "translationX", 0f, -screenWidth).setDuration(transitioner2.getDuration(LayoutTransition.DISAPPEARING));
        transitioner2.setAnimator(LayoutTransition.APPEARING, customAppearingAnim2);
        transitioner2.setAnimator(LayoutTransition.DISAPPEARING, customDisappearingAnim2);

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered from attach until detach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending clear so it cannot run after detach.
        mHandler.removeMessages(1);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到变化事件
     */
    public void onEventMainThread(AchievementChangeEventForUI event) {
        dealAddAndDel(event);
    }


    private static final int wait_time = 10;

    /**
     * 同步删除与添加的方法
     */
    private synchronized void dealAddAndDel(AchievementChangeEventForUI event) {
        // State 3 removes the row whose id matches. Events for other ids are ignored.
        if (event.statue == 3) {
            //服务器返回成功，前台删除
            int index = -1;
            // Finds the first row with the event's achievement id; if none is found, nothing
            // changes.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAchId() == event.achId) {
                    index = i;
                    break;
                }
            }
            // Example with rows [A, B] plus the empty view: removing B finds index 1, and 3
            // children > 2 lets it go. Removing A then finds index 0, and 2 children > 1 lets it
            // go too, which leaves only the empty view.
            if (index != -1 && contentLayout.getChildCount() > index + 1) {
                contentLayout.removeViewAt(index);
                list.remove(index);
                textViewTitle.setText(String.format(getResources().getString(R.string.lf_all_achie_no_get), list.size()));
                if (contentLayout.getChildCount() == 1) {
                    //如果没有数据了，动画结束后清空
                    mHandler.removeMessages(1);
                    // Type 2 is the APPEARING duration; with LayoutTransition's default of 300 ms
                    // the delay is 300 × 2.8 + 10 = 850 ms, long enough for the removal animation
                    // to finish first.
                    mHandler.sendEmptyMessageDelayed(1, (int) (contentLayout.getLayoutTransition().getDuration(2) * 2.8f + wait_time + 0));
                }
            }
        } else if (event.statue == 2) {
            int flag = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAchId() == event.achId) {
                    flag = i;
                    break;
                }
            }
            // An id that is already listed is ignored, so duplicate state-2 events add no second
            // row.
            if (flag == -1) {
                // Cancels a pending clear so it does not wipe out the row being added after the
                // list had emptied.
                mHandler.removeMessages(1);
                NoGetAndRecentAchieBean obj = new NoGetAndRecentAchieBean(event.achId);
                // Inserted at the head of both the list and the layout, which keeps row order and
                // list order aligned.
                list.add(0, obj);
                //前台新增数据
                add(obj, true);
                textViewTitle.setText(String.format(getResources().getString(R.string.lf_all_achie_no_get), list.size()));
            }
            return;
        }

    }


}
