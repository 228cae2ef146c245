/*
 * A panel that shows a coin pool amount and the user's grabbed red-packet totals, and opens
 * SendRedPacketActivity from its send button. getPondData fires two requests, and the replies
 * arrive later as EventBus events whose handlers parse JSON bodies into pondData, myRedPack or
 * assignRedPack and refresh the text views. Pool and assign replies each work out a remaining
 * delay from server fields and schedule a java.util.Timer task. Both share one timer/timerTask
 * pair, so scheduling one cancels the other. The view registers on attach and unregisters on
 * detach or in release().
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.timer.CountdownScheduler;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.control.activity.SendRedPacketActivity;
import com.youku.laifeng.liblivehouse.event.AssignRedPackEvent;
import com.youku.laifeng.liblivehouse.event.GrabRedPackResponseEvent;
import com.youku.laifeng.liblivehouse.event.MyRedPackResponseEvent;
import com.youku.laifeng.liblivehouse.event.PondCoinsEvent;
import com.youku.laifeng.liblivehouse.event.PondDataEvent;
import com.youku.laifeng.liblivehouse.event.RedPackComingEvent;
import com.youku.laifeng.liblivehouse.model.BeanPondData;
import com.youku.laifeng.liblivehouse.request.RequestManager;
import com.youku.laifeng.libcuteroom.model.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.sword.util.CoinFormatter;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCommunityCoffers extends LinearLayout implements View.OnClickListener {

    /**
     * Null until a PondDataEvent parses; PondCoinsEvent only patches pc on an existing instance,
     * and onClick does nothing while this is null.
     */
    private BeanPondData pondData = null;
    private BeanMyRedPack myRedPack = null;
    private BeanAssignRedPack assignRedPack = null;
    private TextView coffersText;
    private TextView myRedPackCountView;
    private TextView myRedPackCoinsView;
    TextView sendRedPacketBtn;
    /**
     * Shared by the pool and the assign countdowns; cancelTimer clears timer and timerTask
     * together, so at most one task is pending at a time.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    private LinearLayout myGrabLayout;
    /**
     * Only forwarded to SendRedPacketActivity.start; it stays 0 unless setViewPagerHeight is
     * called first.
     */
    private int viewPagerHeight;

    public ViewCommunityCoffers(Context context) {
        super(context);
        init(context);
    }

    public ViewCommunityCoffers(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewCommunityCoffers(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setViewPagerHeight(int height) {
        viewPagerHeight = height;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.view_tab_commnuity_coffers, this, true);
        sendRedPacketBtn = (TextView)findViewById(IdRes.send_red_packet_btn);
        sendRedPacketBtn.setOnClickListener(this);
        coffersText = (TextView)findViewById(IdRes.community_coffers_text);
        myRedPackCountView = (TextView)findViewById(IdRes.my_grab_packet_number_view);
        myRedPackCoinsView = (TextView)findViewById(IdRes.my_grab_packet_number_coins_view);
        myGrabLayout = (LinearLayout)findViewById(IdRes.my_grab_layout);
        // Logged-out users start with the grab totals hidden; a later ChatMessageEvent makes them
        // visible again.
        if (!UserInfoManager.getInstance(context).isLoggedIn()) {
            ViewUtil.setGone(myGrabLayout, true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus calls onEventMainThread methods on the main thread, so the handlers below touch
        // views directly. onDetachedFromWindow and release() unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Unregisters without the isRegistered check used on detach, then cancels any pending timer
     * task and drops all parsed data, so a later click opens nothing.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        cancelTimer();
        pondData = null;
        myRedPack = null;
        assignRedPack = null;
    }

    /**
     * Sends both requests and returns at once; nothing here reads a reply, so the views change
     * only when the matching events are delivered.
     */
    public void getPondData() {
        getMyPondData();
        getMyRedPack();
    }

    private void getMyPondData() {
        try {
            JSONObject body = new JSONObject();

            // The generated sid is used both as the request key and as the body's _sid field.
            String sid = RequestManager.getInstance().generateSid("PondData");
            body.put("_sid", sid);
            RequestManager.getInstance().sendRequest(sid, "PondData", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getMyRedPack() {
        try {
            JSONObject body = new JSONObject();

            String sid = RequestManager.getInstance().generateSid("MyRedpack");
            body.put("_sid", sid);
            RequestManager.getInstance().sendRequest(sid, "MyRedpack", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On error the reply is only logged, and any earlier pondData stays on screen. On success
     * pondData is replaced wholesale, then the label is refreshed and the pool timer may start.
     */
    public void onEventMainThread(PondDataEvent event) {
        if (event.hasError) {
            Logger.debug("ViewCommunityCoffers", "onEventMainThread[]>>>>>>PondDataEvent[YES]" + event);
        } else {
            try {
                JSONObject bean = new JSONObject(event.responseArgs);
                JSONObject body = bean.optJSONObject("body");
                pondData = JsonParser.parse(body.toString(), BeanPondData.class);

                updateCoinsView();
                scheduleCountdown();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Incremental update that copies only the body's rc into pc; a missing rc reads as 0, and the
     * event is ignored until a full pool reply has arrived.
     */
    public void onEventMainThread(PondCoinsEvent event) {
        if (pondData != null) {
            try {
                JSONObject bean = new JSONObject(event.responseArgs);
                JSONObject body = bean.optJSONObject("body");
                pondData.pc = body.optLong("rc");
                updateCoinsView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(MyRedPackResponseEvent event) {
        if (event.hasError) {
            //do nothing
        } else {
            try {
                JSONObject bean = new JSONObject(event.responseArgs);
                JSONObject body = bean.optJSONObject("body");
                myRedPack = JsonParser.parse(body.toString(), BeanMyRedPack.class);

                updateMyRedPackView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other handlers there is no hasError check: every reply replaces the previous
     * assignment and may start a timer.
     */
    public void onEventMainThread(AssignRedPackEvent event) {
        try {
            JSONObject bean = new JSONObject(event.responseArgs);
            JSONObject body = bean.optJSONObject("body");
            assignRedPack = JsonParser.parse(body.toString(), BeanAssignRedPack.class);

            scheduleAssign();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(RedPackComingEvent event) {
        Logger.debug("ViewCommunityCoffers", "RedPackComingResponseEvent>>>>>>");
        // The scheduler's callback was bound to this view when the field was initialised, so ticks
        // can reach it even before any pool data exists.
        countdownScheduler.start(25);
    }

    public void onEventMainThread(GrabRedPackResponseEvent event) {
        Logger.debug("ViewCommunityCoffers", "GrabRedPackResponseEvent>>>>>>event");
        if (event.hasError) {
            //do nothing
        } else {
            try {
                JSONObject bean = new JSONObject(event.responseArgs);
                JSONObject body = bean.optJSONObject("body");
                int duration = body.optInt("cd");
                int timeLeft = body.optInt("s");
                // Only a reply with both cd and s equal to 0 (missing fields read as 0) counts as
                // a successful grab. For example, q=2 and c=100 plus a c of 30 in the reply gives
                // 3 and 130. With no earlier MyRedPack reply, the grab is not counted.
                if (duration == 0 && timeLeft == 0 && myRedPack != null) {
                    long coins = body.optLong("c");
                    myRedPack.q += 1;
                    myRedPack.c += coins;
                    updateMyRedPackView();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(ChatMessageEvent event) {
        ViewUtil.setGone(myGrabLayout, false);
    }


    private void updateCoinsView() {
        // Nothing changes while cd is non-zero. INVISIBLE rather than GONE keeps the button's
        // layout space when ap is false.
        if (pondData != null && pondData.cd == 0) {
            coffersText.setText(CoinFormatter.format(pondData.pc) + "星币");
            if(pondData.ap){
                sendRedPacketBtn.setVisibility(View.VISIBLE);
            }
            else{
                sendRedPacketBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A field initialiser runs before the constructor body, so the scheduler exists before init()
     * and before any event handler.
     */
    CountdownScheduler countdownScheduler = new CountdownScheduler(new CoffersCallback(this));

    private void scheduleCountdown() {
        // Runs only when cd is 0 and ca is false, and it disables the button before the delay is
        // known, even when no task ends up scheduled.
        if (pondData != null && pondData.cd == 0 && !pondData.ca) {
            sendRedPacketBtn.setEnabled(false);
            sendRedPacketBtn.setClickable(false);

            long timeToSleep, timeLeft;
            // ct minus at is the time already elapsed, and e is scaled by 1000 to match. For
            // example, e=60 and ct-at=15000 give a 45000 delay; if elapsed is 60000 or more, no
            // task is scheduled.
            timeToSleep = pondData.ct - pondData.at;
            timeLeft = pondData.e * 1000 - timeToSleep;
            if (timeLeft > 0) {
                // cancelTimer nulls both fields, so the null checks below always build a fresh
                // Timer and task; a cancelled Timer or a cancelled TimerTask cannot be scheduled
                // again.
                cancelTimer();
                if (timer == null) {
                    timer = new Timer();
                }
                if (timerTask == null) {
                    timerTask = new PondTimerTask(this);
                }
                if (timer != null && timerTask != null) {
                    timer.schedule(timerTask, timeLeft);
                }
            }
        }
    }

    /**
     * Same delay arithmetic as scheduleCountdown, using the assignment's fields, but here the
     * button is disabled only when time actually remains. Scheduling replaces any pending pool
     * task.
     */
    private void scheduleAssign() {
        if (assignRedPack != null) {
            long timeToSleep, timeLeft;
            timeToSleep = assignRedPack.ct - assignRedPack.at;
            timeLeft = assignRedPack.e * 1000 - timeToSleep;
            if (timeLeft > 0) {
                sendRedPacketBtn.setEnabled(false);
                sendRedPacketBtn.setClickable(false);

                cancelTimer();
                if (timer == null) {
                    timer = new Timer();
                }
                if (timerTask == null) {
                    timerTask = new AssignTimerTask(this);
                }
                if (timer != null && timerTask != null) {
                    timer.schedule(timerTask, timeLeft);
                }
            }
        }
    }

    /**
     * Does nothing when nothing is pending. purge drops cancelled tasks from the queue, and cancel
     * lets the Timer's thread end.
     */
    final void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void updateMyRedPackView() {
        if (myRedPack != null) {
            // The raw numbers are written without CoinFormatter, unlike the pool label.
            myRedPackCountView.setText(String.valueOf(myRedPack.q));
            myRedPackCoinsView.setText(String.valueOf(myRedPack.c));
        }
    }

    @Override
    public void onClick(View v) {
        // Does nothing until pool data has loaded; the current pc and viewPagerHeight are passed
        // to the activity.
        if (v.getId() == sendRedPacketBtn.getId()) {
            if (pondData != null) {
                SendRedPacketActivity.start(getContext(), viewPagerHeight, pondData.pc);
            }
        }
    }

    /**
     * Assignment reply body; this view reads only at, ct and e, to compute the timer delay.
     */
    static class BeanAssignRedPack implements Serializable{
        public long id;
        public String s;
        public long c;
        public long rc;
        public long ac;
        public long at;
        public long ct;
        public long e;
    }

    /**
     * 我获得的红包信息
     */
    static class BeanMyRedPack implements Serializable {
        public String _sid = "";
        public int cd = 0;
        /**
         * q and c are the count and coins shown in the grab views; a successful grab reply
         * increments them locally.
         */
        public long q;
        public long c;
        public String m = "";
    }
}
