/*
 * Base class for community task lists: it reacts to two kinds of events, a server reply to a claim
 * request and a task-state push, by updating the claim button found by tag in mCustomListView. The
 * constructor registers with EventBus, and release must be called to unregister before onRelease
 * runs in the subclass. Subclasses must set mContext, mCustomListView and mDailyTasks before
 * events arrive. A task update changes the stored DailyTask, restyles its button and passes the
 * total of unclaimed rewards to doTaskUpdated. A successful claim plays a floating copy of the
 * button text in an overlay attached to the Activity window.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.CommunitySendUpStreamRequestV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.adapter.CustomListAdapter;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.CommunityTaskParse;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.DailyTask;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.helper.CommunityTaskHelper;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.helper.CommunityTaskInterface;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.CustomListView;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TaskBaseAdapter extends CustomListAdapter implements CommunityTaskInterface {
    private static final String TAG = "commTask";
    protected CustomListView mCustomListView;
    protected boolean mIsFollow;
    protected Context mContext;
    protected List<DailyTask> mDailyTasks;
    protected CommunitySendUpStreamRequestV2 mCommunitySendRequest;//任务操作发送接口

    /**
     * Registration in the constructor means events start arriving as soon as the object exists,
     * even before the subclass fields are assigned.
     */
    public TaskBaseAdapter() {
        EventBus.getDefault().register(this);
    }


    /*
    * 接点release的入口
    */
    public void release() {
        // Unregistering first stops new events from reaching the handlers while the subclass tears
        // down its state.
        EventBus.getDefault().unregister(this);
        onRelease();
    }

    /*
    * 接点release的入口 实现类要实现
    */
    protected abstract void onRelease();

    /**
     * Copies the text of the tapped TextView into a new view in fixed color and size, placed at
     * the source view's window coordinates, then animates it.
     */
    protected void receiveActive(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        TextView t = (TextView) view;
        TextView createView = new TextView(mContext);
        createView.setText(t.getText());
        createView.setTextColor(mContext.getResources().getColor(R.color.lf_color_69d3ec));
        createView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        createView.setPadding(Utils.DpToPx(6), 0, 0, 0);
        playFloatAnimation(createView, location);
    }


    /**
     * The overlay layout is created once and reused. Each floating view is added on top of it and
     * removed when its animation ends.
     */
    private void playFloatAnimation(final View createView, int[] location) {
        if (mAniParentLayout == null) {
            mAniParentLayout = createAnimParentLayout();
        }
        int x = location[0];
        int y = location[1];
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        // Starts the copy 15dp above the source view; the animation then moves it up another 20dp.
        lp.topMargin = y - Utils.DpToPx(15);
        mAniParentLayout.addView(createView, lp);

        // Uses a hardware layer while scale and alpha animate; it is reset to none in
        // onAnimationEnd before removal.
        createView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(createView, "scaleX", 1f, 1.2f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(createView, "scaleY", 1f, 1.2f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(createView, "alpha", 1f, 0);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(createView, "translationY", 0, -Utils.DpToPx(20));
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorScaleX).with(objectAnimatorScaleY).with(alpha).with(translationY);
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener removes itself after cleanup, so a reused AnimatorSet could not run
                // this removal twice.
                if (mAniParentLayout != null) {
                    createView.setLayerType(View.LAYER_TYPE_NONE, null);
                    createView.clearAnimation();
                    mAniParentLayout.removeView(createView);
                    mAniParentLayout.clearDisappearingChildren();
                }
                animatorSet.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    private ViewGroup mAniParentLayout;

    private ViewGroup createAnimParentLayout() {
        // mContext must be an Activity, since the overlay is attached to the window's decor view
        // and fills it.
        ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        FrameLayout mAnimLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mAnimLayout.setLayoutParams(lp);
        mAnimLayout.setBackgroundResource(R.color.lf_transparent);
        rootView.addView(mAnimLayout);
        return mAnimLayout;
    }


    // 请求返回时的回调
    public void onEventMainThread(ImUpDownEvents.DailyTaskReceiveResponseEvent dailyTaskReceiveResponseEvent) {

        MyLog.d(TAG, "receiveResponseEvent");
        //防止因超时导致相应任务无法再领取
        if (!dailyTaskReceiveResponseEvent.isTimeOut) {
            try {
                JSONObject object = new JSONObject(dailyTaskReceiveResponseEvent.responseArgs);
                JSONObject body = object.optJSONObject("body");
                String sid = body.optString("_sid");
                // Claim buttons are tagged with the sid as a String, which findViewWithTag
                // compares with equals.
                View view = mCustomListView.findViewWithTag(sid);
                if (view != null) {
                    int cd = body.optInt("cd");
                    //0代表成功，其他代表失败
                    if (cd != 0) {
                        String m = body.optString("m"); // CD不等于0的时候, 弹出后台返回的文字提示
                        ToastUtil.showToast(mContext, m);
                        //领取失败 恢复领取点击控制
                        view.setEnabled(true);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On timeout the event carries the sid itself, and a generic failure toast is shown
            // whether or not the button is still on screen.
            String sid = dailyTaskReceiveResponseEvent.getSid();
            View view = mCustomListView.findViewWithTag(sid);
            if (view != null) {
                view.setEnabled(true);
            }
            //显示超时文字
            ToastUtil.showToast(mContext, "任务领取失败");
        }

    }

/*
* 收到服务端的任务变化数据进行处理的基类
*/
    @Override
    public void onTaskUpdate(JSONObject d) {
        MyLog.d("onTaskUpdate", "TaskBaseAdapter onTaskUpdate body = " + d.toString());
        // The pushed JSON is parsed into a standalone DailyTask; it is matched to the stored task
        // by id.
        DailyTask dailyTaskUpdate = CommunityTaskParse.generateDailyTask(d);
        long id = dailyTaskUpdate.id;
        // Task rows are tagged with the id as a boxed Long, so a tag of another type never
        // matches. When the row is not found, mDailyTasks is left unchanged as well.
        View view_view = mCustomListView.findViewWithTag(id);
        MyLog.d("onTaskUpdate", "TaskBaseAdapter onTaskUpdate update_task id = " + id + "re = " + dailyTaskUpdate.re);
        if (view_view != null) {
            TextView tv_receive = (TextView) view_view.findViewById(R.id.task_ack_tv);
            for (DailyTask dailyTask : mDailyTasks) {
                if (id == dailyTask.id) {
                    int re = dailyTask.re;
                    MyLog.d("onTaskUpdate", "TaskBaseAdapter onTaskUpdate task re = " + dailyTask.re);
                    // The animation plays when exactly one pending reward was claimed; for
                    // example, old re 3 and new re 2 animate, while 3 to 1 does not.
                    if (re > 0) {
                        if (dailyTask.re - dailyTaskUpdate.re == 1) {
                            receiveActive(tv_receive);//完成一次任务相关动画
                        }
                        // Multi-task types also animate when re stays at 1, which is taken as one
                        // reward claimed and another becoming available.
                        if (CommunityTaskHelper.isMutiTask(dailyTask.ty) && dailyTask.re == 1 && dailyTaskUpdate.re == 1) {
                            receiveActive(tv_receive);
                        }
                    }

                    if (re < 0 && dailyTaskUpdate.re >= 0) {
                        EventBus.getDefault().post(new LiveRoomEvents.RoomTaskUpdateEvent()); // re 由负变为非负时通知任务更新
                    }
                    // The stored re is overwritten only after both checks above, because they
                    // compare the old value with the new one.
                    dailyTask.re = dailyTaskUpdate.re;
                    // For single tasks of type 1, cur becomes 1 when re is 0 or more and 0 when
                    // negative; for other single tasks cur is copied. Multi tasks keep their cur.
                    if (!CommunityTaskHelper.isMutiTask(dailyTask.ty)) {// 单次任务
                        if (dailyTask.ty == 1) {
                            dailyTask.cur = dailyTask.re >= 0 ? 1 : 0;
                        } else {
                            dailyTask.cur = dailyTaskUpdate.cur;
                        }
                    }
                    MyLog.d("fixbug-2787", "TaskBaseAdapter onTaskUpdate d cur = " + dailyTask.cur);
                    // re above 0 makes the button claimable and shows the reward tc; re 0 marks it
                    // received and disabled; a negative re leaves the button as it was.
                    if (dailyTask.re > 0) {
                        tv_receive.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg1);
                        tv_receive.setTextColor(mContext.getResources().getColor(R.color.lf_color_white));
                        tv_receive.setText(String.format(mContext.getString(R.string.tab_community_active_add), dailyTask.tc));
                        tv_receive.setEnabled(true);
                    } else if (dailyTask.re == 0) {
                        tv_receive.setBackgroundResource(R.drawable.lf_background_tab_community_button_bg2);
                        tv_receive.setTextColor(mContext.getResources().getColor(R.color.lf_color_0babd1));
                        tv_receive.setText(R.string.tab_community_received);
                        tv_receive.setEnabled(false);
                    }

                    // Adds up only the positive re values over all tasks; for example re values 2,
                    // 0, -1 and 1 give 3.
                    int did_not_receive_task_num = 0;
                    for (DailyTask task : mDailyTasks) {
                        if (task.re > 0) {
                            did_not_receive_task_num += task.re;
                        }
                    }
                    MyLog.d("onTaskUpdate", "TaskBaseAdapter onTaskUpdate didNotReceiveNum = " + did_not_receive_task_num);

                    doTaskUpdated(did_not_receive_task_num, view_view, dailyTask);

                    // Ids are treated as unique, so the scan stops at the first match.
                    return;
                }

            }
        }
    }

/*
* 收到服务端的任务变化数据进行处理具体的子类实现
*/
    protected abstract void doTaskUpdated(int did_not_receive_task_num, View view_view, DailyTask dailyTask);

}
