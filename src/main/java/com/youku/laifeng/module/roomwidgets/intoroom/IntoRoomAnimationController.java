/*
 * Turns room-entry IM events into a one-at-a-time queue of "user entered" banners.
 * onEventMainThread keeps entries whose level is at least BASE_LEVEL or that carry a guard id, and
 * builds a styled line from a scaled level icon, an optional guard icon, the tinted nickname and a
 * localized suffix. addTask queues that line and takeTask starts it only while no animation runs.
 * IntoRoomAnimationView calls onEnd when it finishes, which pulls the next entry. init registers
 * with EventBus, and release unregisters and drops all references.
 */
package com.youku.laifeng.module.roomwidgets.intoroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.chatdata.EnterMessage;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.module.room.R;
import com.youku.live.laifengcontainer.wkit.component.intoroom.IntoRoomSpan;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntoRoomAnimationController implements IntoRoomAnimationView.AnimationStateListener{

    /**
     * Threshold on the parsed "l" value. Entries below it are shown only when getGuardId finds a
     * guard id; the rest are dropped.
     */
    private static final int BASE_LEVEL = 10;
    /**
     * Placeholder text that the image span covers. The span covers its 11 characters, and the
     * extra space that callers append stays visible as a gap after the icon.
     */
    private static final String CONTENT_USER_LEVEL = "user_level_";

    private static final String TAG = "IntoRoomAnimationContro";
    /**
     * 队列，需要取出的动画信息。一次只能执行一个
     */
    private Queue<CharSequence> mQueue;

    /**
     * 动画容器
     */
    private ViewGroup mContainer;

    /**
     * 动画view
     */
    private IntoRoomAnimationView mAnimatorView;

    /**
     * 当前是否在执行任务
     */
    private boolean isRunning;
    
    private Context mContext;


    /**
     * Target height in pixels for every icon. Each icon's width is derived from this height so the
     * bitmap keeps its aspect ratio.
     */
    private static final int ICON_HEIGHT = UIUtil.dip2px(16);

    /**
     * The constructor ends with init(), so IM events start arriving as soon as the controller
     * exists. release() has to be called to unregister it again.
     */
    public IntoRoomAnimationController(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
        mQueue = new LinkedList<CharSequence>();
        init();
    }

    /**
     * 添加到任务
     */
    public void addTask(CharSequence userName) {
        MyLog.d(TAG, "addTask");
        // When an animation is already running, the entry only waits in the queue until onEnd
        // calls takeTask.
        mQueue.offer(userName);
        //获取任务，执行动画
        takeTask();
    }

    /**
     * 获取任务
     */
    public void takeTask() {
        //如果任务队列不为空，并且动画执行的标志为false时候，获取任务执行
        if (!isRunning && !mQueue.isEmpty()) {
            // This is reached both from addTask and from onEnd. The isRunning check is what keeps
            // to a single banner at a time.
            MyLog.d(TAG, "takeTask");
            startAnimator(mQueue.poll());
        }
    }

    /**
     * 清空任务队列
     */
    private void clearTask() {
        if (mQueue == null) return;
        MyLog.d(TAG, "clearTask");
        mQueue.clear();
    }

    /**
     * 开始动画
     */
    public void startAnimator(CharSequence msg) {
        // The flag is set before any view work, so an addTask made meanwhile only queues its
        // entry.
        isRunning = true;
        if (mContainer == null){
            return;
        }

        // The view is created lazily for the first message and reused after that. Registering this
        // controller as its listener is what lets onEnd drive the queue.
        if (mAnimatorView == null) {
            mAnimatorView = new IntoRoomAnimationView(mContext);
            mAnimatorView.setOnAnimationStateListener(this);
            mContainer.addView(mAnimatorView);
        }
        // clear() leaves the view INVISIBLE, so it has to be shown again before new data is set.
        if (mAnimatorView.getVisibility() == View.INVISIBLE) {
            mAnimatorView.setVisibility(View.VISIBLE);
        }
        mAnimatorView.setData( msg);
        MyLog.d(TAG, "start anim");
    }

    public void release(){
        // Unregisters, empties the queue and detaches all views, then nulls the context,
        // container, view and queue references.
        EventBus.getDefault().unregister(this);
        clearTask();
        if (mContainer != null){
            mContainer.removeAllViews();
        }
        mContainer = null;
        mContext = null;
        mAnimatorView = null;
        if (mQueue != null && mQueue.size() != 0){
            mQueue.clear();
        }
        mQueue = null;
    }

    public void init() {
        isRunning = false;
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }


    /**
     * 清除任务，停止并隐藏当前动画
     */
    public void clear() {
        //清空任务队列
        clearTask();
        // stopAnim is only called while a banner is running. The view is hidden either way.
        if (isRunning && mAnimatorView != null) {
            mAnimatorView.stopAnim();
            MyLog.d(TAG, "stop Anim");
        }
        if (mAnimatorView != null) {
            mAnimatorView.setVisibility(View.INVISIBLE);
        }
        // Resetting the flag lets the next addTask start at once instead of waiting for an onEnd
        // that a stopped animation may not send.
        isRunning = false;
    }

    @Override
    public void onStart() {//开始动画

    }

    @Override
    public void onEnd() {//动画结束执行下一个任务
        //每次当退场动画执行结束时候要把任务开放出来继续执行下一个任务
        isRunning = false;
        // Releasing the flag before takeTask lets the queued entry start. If the queue is empty,
        // the next addTask starts right away.
        takeTask();
    }

    /**
     * EventBus delivers this on the main thread because of the method name. For example, level 12
     * without a guard is queued with only a level icon. Level 3 with guard 64 is queued with both
     * icons. Level 3 without a guard is dropped.
     */
    public void onEventMainThread(ImDownEvents.EnterMessageEvent msg) {//验证资格
        MyLog.i(TAG, "<<<<<<<<<EnterMessage = " + msg.args);
        String data = msg.args;
        EnterMessage em = new EnterMessage(data);
        int level = StringUtils.parse2Int(em.getBodyValueByKey("l"));
        int guardLevel = getGuardId(msg.args);
        if (level >= BASE_LEVEL || guardLevel != -1) {
            String nickname = em.getBodyValueByKey("n");
            CharSequence nickShow = getSpanString(guardLevel, level, nickname);
            addTask(nickShow);
        }
    }

    /**
     * The order is level icon, guard icon (only when guardLevel is not -1), the nickname in
     * lf_color_fff7c0, a space, then the lf_enter_live_room string.
     */
    private SpannableStringBuilder getSpanString(int guardLevel, int level, String nickname) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spStringLevel = generateUserLevelIcon(String.valueOf(level));
        builder.append(spStringLevel);
        if (guardLevel != -1){
            SpannableString guardIcon = getGuardIcon(guardLevel);
            builder.append(guardIcon);
        }
        SpannableString spToShow = new SpannableString(nickname);
        SpannableString sb = setSpanColor(spToShow, mContext.getResources().getColor(R.color.lf_color_fff7c0));
        builder.append(sb);
        builder.append(" ");
        builder.append(mContext.getResources().getString(R.string.lf_enter_live_room));
        return builder;
    }

    private SpannableString setSpanColor(SpannableString ss, int color) {
        ForegroundColorSpan mColorTextSpan = new ForegroundColorSpan(color);
        // The color span covers the whole nickname, from 0 to its length.
        ss.setSpan(mColorTextSpan, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private SpannableString generateUserLevelIcon(String bodyValueByKey) {
        String level = bodyValueByKey;
        SpannableString spanString;
        // A level of "0", or a bitmap that LevelStatic cannot find, yields an empty string, so no
        // icon is shown.
        if (!TextUtils.isEmpty(level) && !level.equals("0")) {
            Bitmap bitmap = LevelStatic.getInstance().getUserLevelById(level);
            if (bitmap != null) {
                int btmWidth = bitmap.getWidth();
                int btmHeight = bitmap.getHeight();
                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                // The width is scaled by ICON_HEIGHT / height. For example, with ICON_HEIGHT 48
                // and a 60x30 bitmap, finalWidth = 60 * 1.6 = 96.
                int finalWidth = (int) ((float) btmWidth * ((float) ICON_HEIGHT / (float) btmHeight));
                drawable.setBounds(0, 0, finalWidth, ICON_HEIGHT);

                IntoRoomSpan imageSpan = new IntoRoomSpan();
                imageSpan.setDrawable(drawable);
                spanString = new SpannableString(CONTENT_USER_LEVEL + " ");
                int end = CONTENT_USER_LEVEL.length();
                spanString.setSpan(imageSpan, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spanString = new SpannableString("");
            }
        } else {
            spanString = new SpannableString("");
        }

        return spanString;
    }

    /**
     * Reads the array body.oms from the raw JSON. Id 1 is skipped and the first 2 or 64 wins, so
     * ["1","64"] gives 64. A missing body or array, or bad JSON, ends in a catch and leaves -1.
     */
    private int getGuardId(String data) {
        int levelId = -1;
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject body = jsonObject.optJSONObject("body");
            JSONArray jsonArray = body.optJSONArray("oms");

            for (int i = 0; i < jsonArray.length(); i++) {
                int id = StringUtils.parse2Int(jsonArray.get(i).toString());
                if (id == 1){
                    continue;
                }
                if (id == 2 || id == 64){
                    levelId = id;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return levelId;
    }
    /**
     * Id 64 selects the yearly guard drawable; any other id selects the monthly one. The scaling
     * and placeholder span match generateUserLevelIcon.
     */
    private SpannableString getGuardIcon(int guardLevel) {
        int resource = R.drawable.lf_guard_month;
        if (guardLevel == 64){
            resource = R.drawable.lf_guard_year;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resource);

        BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        int btmWidth = bitmap.getWidth();
        int btmHeight = bitmap.getHeight();
        int finalWidth = (int)((float)btmWidth * ((float)ICON_HEIGHT / (float)btmHeight));
        drawable.setBounds(0, 0, finalWidth , ICON_HEIGHT);

        IntoRoomSpan imageSpan = new IntoRoomSpan();
        imageSpan.setDrawable(drawable);
        SpannableString spanString = new SpannableString(CONTENT_USER_LEVEL+" ");
        int end = CONTENT_USER_LEVEL.length();
        spanString.setSpan(imageSpan, 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanString;
    }
}
