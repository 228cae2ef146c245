/*
 * Queues room-entry announcements from the event bus and shows them one at a time in a lazily
 * created banner view inside the given container. For an entry whose user level is at least 10 or
 * who holds a guard membership, onEventMainThread builds styled text (level icon, guard icon,
 * white nickname, localized suffix) and passes an item to addTask. takeTask starts the next item
 * only while neither the banner (isRunning) nor a frame effect (isEffectPlaying) is busy, and the
 * banner's onEnd and the frame view's OnEnd both call takeTask again to drain the queue. Frame
 * effects are requested by posting an event and are throttled to one per two minutes overall and
 * per user. init registers on the event bus; release unregisters and drops the context, container
 * and queue, so no task may be added afterwards.
 */
package com.youku.live.laifengcontainer.wkit.component.intoroom;

import com.youku.live.laifengcontainer.wkit.component.entertracker.IntoRoomAnimationView;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.model.chatdata.EnterMessage;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.common.events.CommonEvents;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.ChatBox;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入场的动效控制器
 */
public class IntoRoomAnimationController implements IntoRoomAnimationView.OnAnimationStateListener {

    private static final String TAG = "IntoRoomAnimationContro";
    /**
     * Placeholder text that an image span covers; the trailing space appended after it is left
     * uncovered so a gap follows each icon.
     */
    private static final String CONTENT_USER_LEVEL = "user_level_";
    private static final int BASE_LEVEL = 10;
    /**
     * Pixel height that level and guard icons are scaled to; widths follow each bitmap's aspect
     * ratio.
     */
    private static final int ICON_HEIGHT = UIUtil.dip2px(12);

    /**
     * 入场特效间隔时间
     */
    private static final long ENTER_EFFECT_INTERVAL = 2 * 60 * 1000;
    /**
     * 最大入场特效数
     */
    private static final int MAX_ENTER_EFFECT_NUM = 30;
    /**
     * 当前等候的入场特效数
     */
    private int enterEffectNum;
    /**
     * 上一次入场特效时间
     */
    private long enterEffectLastTime;

    private FrameAnimatorView mEnterEffectAnimView;//入场特效

    /**
     * Maps a uid to the time its last frame effect was chosen; entries older than
     * ENTER_EFFECT_INTERVAL are dropped by trimMap before each lookup.
     */
    private Map<String, Long> showEffectsTime ;

    private
    ChatBox mChatBox;

    /**
     * FIFO of pending items; set to null by release, after which addTask and takeTask must not be
     * called.
     */
    private Queue<EnterEffectItem> mQueue;
    private IntoRoomAnimationView mAnimatorView;
    /**
     * True from startAnimator until the banner reports onEnd or clear runs; blocks takeTask
     * meanwhile.
     */
    private boolean isRunning;
    private ViewGroup mContainer;
    private Context mContext;

    // 是否在入场特效动画中
    private boolean isEffectPlaying = false;

    public IntoRoomAnimationController(Context context, ViewGroup container) {
        // With no frame view or chat box, showEnterEffect always returns false and chat box
        // transparency is skipped.
        this(context, container, null, null);
    }

    public IntoRoomAnimationController(Context context, ViewGroup container, FrameAnimatorView effectAnimView,
        ChatBox chatBox) {
        this.enterEffectLastTime = 0;
        this.enterEffectNum = 0;
        this.showEffectsTime = new HashMap<>();
        this.mContext = context;
        this.mContainer = container;
        this.mQueue = new LinkedList<>();
        this.mEnterEffectAnimView = effectAnimView;
        if (mEnterEffectAnimView != null) {
            // The frame view's callbacks block the queue and make the chat box transparent while
            // an effect plays, then restore it and resume the queue.
            mEnterEffectAnimView.setOnFrameAnimViewListener(new FrameAnimatorView.FrameAnimViewListener() {
                @Override
                public void OnStart() {
                    isEffectPlaying = true;
                    transparentChatBox();
                }

                @Override
                public void OnEnd() {
                    unTransViews();
                    isEffectPlaying = false;
                    takeTask();
                }
            });
        }

        this.mChatBox = chatBox;
        // Subscribes to the event bus, so a freshly built controller already receives enter
        // messages.
        init();
    }

    /**
     * 把动效任务放入队列
     */
    public void addTask(EnterEffectItem info) {
        LogUtil.d(TAG, "addTask");
        mQueue.offer(info);
        // enterEffectNum counts queued items carrying an effect ID; showEnterEffect uses it to
        // suppress effects when the backlog exceeds 30.
        if (!TextUtils.isEmpty(info.effectID)) {//有入场特效
            enterEffectNum++;
        }
        takeTask();
    }

    /**
     * 取出动效任务开始动画
     */
    public void takeTask() {
        // Both flags are checked so a banner and a frame effect never start while either is still
        // showing.
        if (!isRunning && !isEffectPlaying && !mQueue.isEmpty()) {
            LogUtil.d(TAG, "takeTask");
            EnterEffectItem info = mQueue.poll();
            if (!TextUtils.isEmpty(info.effectID)) {
                // Decremented before starting, so the count excludes the item now being shown.
                enterEffectNum--;
            }
            startAnimator(info);
        }
    }

    private void clearTask() {
        enterEffectNum = 0;
        if (mQueue != null) {
            LogUtil.d(TAG, "clearTask");
            mQueue.clear();
        }
    }

    public void startAnimator(EnterEffectItem item) {
        // Set before anything else so a re-entrant takeTask cannot start a second item.
        isRunning = true;
        if (mContainer != null) {
            // The effect is only requested via the event; isEffectPlaying becomes true when the
            // frame view reports OnStart.
            if (showEnterEffect(item)) {
                CommonEvents.ShowAniWithViewEvent event = new CommonEvents.ShowAniWithViewEvent(mEnterEffectAnimView,
                    item.effectID + "");
                EventBus.getDefault().post(event);
            }
            // Created once, added to the container and listened to, so its onEnd drives the queue.
            if (mAnimatorView == null) {
                mAnimatorView = new IntoRoomAnimationView(mContext);
                mAnimatorView.setOnAnimationStateListener(this);
                mContainer.addView(mAnimatorView);
            }
            // clear() hides the view instead of removing it, so it is shown again here.
            if (mAnimatorView.getVisibility() == View.INVISIBLE) {
                mAnimatorView.setVisibility(View.VISIBLE);
            }
            mAnimatorView.setData(item.userName);

            LogUtil.d(TAG, "start anim");
        }
    }

    private void unTransViews() {
        if (mChatBox != null) {
            mChatBox.needTrans(false);
        }
    }

    private void transparentChatBox() {
        if (mChatBox != null) {
            mChatBox.needTrans(true);
        }
    }

    public void release() {
        // Called before dropping references so no further enter messages reach this controller.
        EventBus.getDefault().unregister(this);
        clearTask();

        if (mContainer != null) {
            // Removes every child of the container, not just the banner.
            mContainer.removeAllViews();
        }
        mContainer = null;
        mContext = null;
        mAnimatorView = null;

        if (mQueue != null && mQueue.size() != 0) {
            mQueue.clear();
        }
        mQueue = null;
    }

    public void init() {
        // Resets both busy flags and the effect count so the next addTask can start immediately.
        isRunning = false;
        isEffectPlaying = false;
        enterEffectNum = 0;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void clear() {
        //清除等待队列
        clearTask();

        //停止运行中的动画
        if (isRunning && mAnimatorView != null) {
            mAnimatorView.stopAnim();
            LogUtil.d(TAG, "stop Anim");
        }
        if (mAnimatorView != null) {
            mAnimatorView.setVisibility(View.INVISIBLE);
        }
        // Reset explicitly because a stopped or hidden animation may not report its end.
        isRunning = false;
        isEffectPlaying = false;
    }

    /**
     * One queued entry; the constructor is private, so items are built only by this controller.
     */
    public static class EnterEffectItem {
        /**
         * 入场特效ID
         */
        public String effectID;
        /**
         * 入场文字
         */
        public CharSequence userName;
        /**
         * 入场用户的uid
         */
        public String uid;

        private EnterEffectItem() {

        }
    }

    private boolean showEnterEffect(EnterEffectItem item) {
        boolean ret = false;
        // No frame view, no item or no effect ID means no effect.
        if (mEnterEffectAnimView == null || item == null || TextUtils.isEmpty(item.effectID)) {
            ret = false;
        } else if (enterEffectNum > MAX_ENTER_EFFECT_NUM) {
            return false;
        } else if (System.currentTimeMillis() - enterEffectLastTime > ENTER_EFFECT_INTERVAL && showUserEffect(item)) {
            showEffectsTime.put(item.uid, System.currentTimeMillis());
            enterEffectLastTime = System.currentTimeMillis();
            ret = true;
        }

        return ret;
    }

    /**
     * 2分钟内同一个人只播放一次
     *
     * @return true:可以播放
     */
    private boolean showUserEffect(EnterEffectItem item) {
        boolean ret = false;
        // An item without a uid is always allowed; otherwise the uid must not have had an effect
        // within the interval.
        if (item != null) {
            if (TextUtils.isEmpty(item.uid)) {
                ret = true;
            } else {

                // Trimming first keeps expired entries from blocking a user forever.
                trimMap(showEffectsTime);
                if (!showEffectsTime.keySet().contains(item.uid)) {
                    ret = true;
                }

            }

        }
        return ret;
    }

    private void trimMap(Map<String, Long> map) {
        Long now = System.currentTimeMillis();
        // Removal goes through the iterator so the map can be changed while it is being walked.
        Iterator<Map.Entry<String, Long>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            if (now - iterator.next().getValue() > ENTER_EFFECT_INTERVAL) {
                iterator.remove();
            }
        }
    }

    public void onEventMainThread(ImDownEvents.EnterMessageEvent event) {
        // greenrobot EventBus delivers onEventMainThread handlers on the main thread, so views can
        // be touched directly.
        LogUtil.i(TAG, "<<<<<<<<<EnterMessage = " + event.args);
        final EnterMessage message = new EnterMessage(event.args);

        // Body keys read here: l is the level, i the uid, n the nickname, ei the effect ID.
        String levelStr = message.getBodyValueByKey("l");
        int level = NumberUtil.parse2Int(levelStr);

        // Returns -1 when the user holds no guard membership.
        int guardId = getGuardId(event.args);
        //用户等级不小于10 或者是守护-》进入动画
        if (level >= BASE_LEVEL || guardId != -1) {
            String uid = message.getBodyValueByKey("i");
            String nickName = message.getBodyValueByKey("n");
            String effectID = message.getBodyValueByKey("ei");

            EnterEffectItem item = new IntoRoomAnimationController.EnterEffectItem();
            item.userName = getSpanString(guardId, level, nickName);
            item.effectID = effectID;
            item.uid = uid;
            addTask(item);

        }
    }

    private SpannableStringBuilder getSpanString(int guardId, int level, String nickName) {
        // Parts are appended in order: level icon, optional guard icon, nickname, a space, then
        // the localized entry text; needs mContext, so it must not run after release.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(generateUserLevelIcon(NumberUtil.valueOf(level)));

        if (guardId != -1) {
            builder.append(getGuardIcon(guardId));
        }

        int color = mContext.getResources().getColor(R.color.lf_color_ffffff);
        //增加名称颜色
        builder.append(setSpanColor(new SpannableString(nickName), color));

        builder.append(" ");

        builder.append(mContext.getResources().getString(R.string.lfcontainer_enter_live_room));
        return builder;
    }

    private SpannableString setSpanColor(SpannableString spannableString, int color) {
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private SpannableString generateUserLevelIcon(String level) {
        SpannableString userLevel;
        // A level that is empty, equals "0" or has no bitmap yields an empty string, so no icon or
        // gap is shown.
        if (!TextUtils.isEmpty(level) && !level.equals("0")) {
            Bitmap bm = LevelStatic.getInstance().getUserLevelById(level);
            if (bm != null) {
                int bw = bm.getWidth();
                int bh = bm.getHeight();
                BitmapDrawable iconDra = new BitmapDrawable(mContext.getResources(), bm);
                // Scales to ICON_HEIGHT keeping aspect ratio; e.g. a 40x20 bitmap with ICON_HEIGHT
                // 36 gets width 36 / 20 * 40 = 72.
                iconDra.setBounds(0, 0, (int)(ICON_HEIGHT / ((float)bh) * bw), ICON_HEIGHT);
                IntoRoomSpan span = new IntoRoomSpan();
                span.setDrawable(iconDra);
                userLevel = new SpannableString(CONTENT_USER_LEVEL + " ");
                userLevel.setSpan(span, 0, CONTENT_USER_LEVEL.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                userLevel = new SpannableString("");
            }

        } else {
            userLevel = new SpannableString("");
        }
        return userLevel;
    }

    /**
     * 获取守护类型
     */
    private int getGuardId(String body) {
        // Scans body.oms and returns the first value equal to 2 or 64, skipping others; e.g. [1,
        // 64, 2] gives 64. A missing body or oms throws inside the try and yields -1.
        int intValue = -1;
        try {

            JSONObject json = new JSONObject(body);
            JSONObject jsonBody = json.optJSONObject("body");
            JSONArray jsonOms = jsonBody.optJSONArray("oms");

            for (int i = 0; i < jsonOms.length(); i++) {

                intValue = NumberUtil.parse2Int(jsonOms.get(i).toString());

                if (intValue == 2) {//月守护
                    return intValue;

                } else if (intValue == 64) {//年守护
                    return intValue;
                }
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return -1;
    }

    private SpannableString getGuardIcon(int intValue) {
        // 64 selects the year guard image; any other value, in practice 2, selects the month
        // image.
        int resId =
            intValue == 64 ? R.drawable.lfcontainer_guard_year : R.drawable.lfcontainer_guard_month;
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), resId);
        BitmapDrawable iconDra = new BitmapDrawable(mContext.getResources(), bm);
        int bw = bm.getWidth();
        int bh = bm.getHeight();
        // Same aspect-preserving scaling as the level icon.
        iconDra.setBounds(0, 0, (int)((float)ICON_HEIGHT / bh * bw), ICON_HEIGHT);
        IntoRoomSpan span = new IntoRoomSpan();
        span.setDrawable(iconDra);

        SpannableString guardSpaces;
        guardSpaces = new SpannableString(CONTENT_USER_LEVEL + " ");
        guardSpaces.setSpan(span, 0, CONTENT_USER_LEVEL.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return guardSpaces;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {
        // The banner finished, so the busy flag is cleared before pulling the next queued item.
        isRunning = false;
        takeTask();
    }

}
