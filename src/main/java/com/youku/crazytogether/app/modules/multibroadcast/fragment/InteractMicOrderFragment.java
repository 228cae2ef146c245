/*
 * Right-side dialog that lists the live mic queue: the user on the mic plus the queued users, with
 * their count in the title. Starting the dialog sends a LiveHousePullMicAndMicOrder IM request for
 * the show id held in the fragment's tag. Result, queue-change and mic-change events then rebuild
 * micUser and orderItems, and refreshViews redraws the adapter. micStatusMap keeps each user's ha
 * flag across these updates, so a change message does not lose a toggled value. While someone is
 * on the mic, a timer task runs every second, and a cancel-apply tap opens a ConfirmDialog holding
 * the user's id, level and mic flag.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.AppLogger;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.IMEvents;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.model.mic.MicOrderItem;
import com.youku.laifeng.baselib.support.model.mic.MicUser;
import com.youku.crazytogether.app.modules.mic.events.MicEvents;
import com.youku.crazytogether.app.modules.multibroadcast.adapter.MicOrderAdapter;
import com.youku.crazytogether.app.modules.ugc.widgets.ConfirmDialog;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.utils.JsonParser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractMicOrderFragment extends DialogFragment {

    ListView orderList;
    MicOrderAdapter orderAdapter;
    /**
     * Queued users in list order. Each result or queue-change event replaces the whole list, and
     * it starts empty so refreshViews works before the first reply.
     */
    List<MicOrderItem> orderItems = new ArrayList<>();
    /**
     * User on the mic, or null when the server reports user id 0.
     */
    MicUser micUser;

    /**
     * Recreated by each result or mic change, and only scheduled while micUser is set.
     */
    Timer refreshTimer;

    /**
     * Kept from onAttach for the HTTP request and the confirm dialog.
     */
    Activity activity;
    private TextView titleText, emptyText;
    private View closeLayout;

    /**
     * Holds the ha value per user id, shared by the queue and the mic user. A full result clears
     * and rebuilds it, toggleMicStatus patches it, and change events copy its values back onto
     * freshly parsed objects.
     */
    private Map<Long, Integer> micStatusMap = new HashMap<>();

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.multi_right_dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (!EventBus.a().c(this))
            EventBus.a().a(this);

        setupWindow();
        View view = inflater.inflate(R.layout.lf_fragment_interact_mic_order, container, false);
        bindViews(view);
        return view;
    }

    private void setupWindow() {
        // Pins the dialog to the right edge at full screen height, sets the full-screen flag and
        // applies the rightEnterAnimation window style.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.RIGHT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.rightEnterAnimation); // 设置窗口弹出动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewUtils.getScreenHeight(getContext());
        window.setAttributes(lp);
    }

    /**
     * 绑定视图元素
     *
     * @param view 需要绑定到的视图
     */
    private void bindViews(View view) {
        orderList = (ListView) view.findViewById(R.id.listView_mic_order);
        titleText = (TextView) view.findViewById(R.id.tvText);
        emptyText = (TextView) view.findViewById(R.id.tvNull);

        orderList.setBackgroundColor(getResources().getColor(R.color.color_80000000));
        orderAdapter = new MicOrderAdapter(getContext());
        orderList.setAdapter(orderAdapter);
        orderAdapter.setOnItemActionListener(adapterListener);

        closeLayout = view.findViewById(R.id.layout_close);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 当Fragment开始的时候刷新麦位和麦序列表
     */
    @Override
    public void onStart() {
        super.onStart();
        pullMicAndOrder();
    }

    private MicOrderAdapter.ItemActionListener adapterListener = new MicOrderAdapter.ItemActionListener() {
        @Override
        public void onCancelApply(Object model) {
            if (model instanceof MicOrderItem) {
                // Both branches open the same confirm dialog with onMic false, using the user id
                // and level of the tapped model.
                showUserActionDialog(((MicOrderItem) model).u, ((MicOrderItem) model).ls, false);
            } else if (model instanceof MicUser) {
                showUserActionDialog(((MicUser) model).u, ((MicUser) model).ls, false);
            }
        }

        @Override
        public void onKickMic(Object model) {
        }
    };

    /**
     * 处理来自IM的消息，强制刷新麦序列表
     */
    public void onEventMainThread(IMEvents.MicOrderPullEvent event) {
        pullMicAndOrder();
    }

    public void onEventMainThread(RoomEvents.CardResponseEvent event) {
        JSONObject joMsg;
        try {
            joMsg = new JSONObject(event.message);
            JSONObject joBody = joMsg.optJSONObject("body");
            int st = joBody.optInt("st");
            // Any card response whose st is not 1 closes the dialog, and a missing st counts as 0.
            if (st != 1) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pullMicAndOrder() {
        AppLogger.log("InteractMicOrderFragment", "Pull mic and order request");
        // The dialog's tag must be the numeric show id; a non-numeric tag makes parseLong throw
        // NumberFormatException outside the try.
        long showId = Long.parseLong(getTag());
        try {
            JSONObject joChat = new JSONObject();
            String sid = ImManager.getInstance().createSid("LiveHousePullMicAndMicOrder");
            joChat.put("r", showId);
            joChat.put("mn", 1);
            joChat.put("_sid", sid);
            ImManager.getInstance().sendMessage(sid, "LiveHousePullMicAndMicOrder", joChat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理麦位和麦序列表的IM消息
     */
    public void onEventMainThread(MicEvents.MicOrderResultEvent event) {
        AppLogger.log("InteractMicOrderFragment", "Pull Mic and Order result " + event.message);
        String strResp = event.message;
        try {
            JSONObject joResp = new JSONObject(strResp);
            JSONObject joBody = joResp.optJSONObject("body");
            JSONObject joVo = joBody.optJSONObject("vo");
            // The queue is the "ul" string inside "mr", parsed as a MicOrderItem array.
            String strMicOrder = joVo.optJSONObject("mr").optString("ul");

            // 麦序用户实体列表
            micStatusMap.clear();
            // The map was cleared first, so users no longer queued drop out; each queued user's ha
            // is taken from the server as sent.
            orderItems = JsonParser.parseArray(strMicOrder, MicOrderItem.class);
            for (MicOrderItem item : orderItems) {
                micStatusMap.put(item.u, item.ha);
            }

            // 麦位用户实体
            String strMicUser = joVo.optString("mc");
            MicInfo micInfo = JsonParser.parseObject(strMicUser, MicInfo.class);
            // User id 0 means the mic is empty, and that user's status is not stored.
            if (micInfo.mu.u == 0L) {
                micUser = null;
            } else {
                micUser = micInfo.mu;
                micUser.ls = Math.abs(micUser.ls); // 取ls的绝对值
                micStatusMap.put(micUser.u, micUser.ha);
            }

            // The timer restarts on every result, so its one-second schedule begins again from
            // now.
            restartTimer();
            refreshViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(MicEvents.MicOrderChangeEvent event) {
        AppLogger.log("InteractMicOrderFragment", "Mic Order Change " + event.message);
        String strResp = event.message;
        try {
            JSONObject joResp = new JSONObject(strResp);
            JSONObject joBody = joResp.optJSONObject("body");
            String ul = joBody.optString("ul");

            orderItems = JsonParser.parseArray(ul, MicOrderItem.class);
            for (MicOrderItem item : orderItems) {
                // For known users the stored ha overwrites the server's value, so a local toggle
                // wins; for example, a stored 0 replaces a sent 1. New users keep the parsed
                // value.
                if (micStatusMap.containsKey(item.u))
                    item.ha = micStatusMap.get(item.u);
            }
            refreshViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(MicEvents.MicChangeEvent event) {
        AppLogger.log("InteractMicOrderFragment", "Mic Change " + event.message);

        String respStr = event.message;
        try {
            JSONObject joResp = new JSONObject(respStr);
            String body = joResp.optString("body");

            MicInfo micInfo = JsonParser.parseObject(body, MicInfo.class);
            // Replaces only the mic user and leaves the queue untouched; a user already in the map
            // keeps the stored ha.
            if (micInfo.mu.u == 0L) {
                micUser = null;
            } else {
                micUser = micInfo.mu;
                micUser.ls = Math.abs(micUser.ls);
                if (micStatusMap.containsKey(micUser.u))
                    micUser.ha = micStatusMap.get(micUser.u);
            }

            restartTimer();
            refreshViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshViews() {
        // The title counts the mic user plus the queue, e.g. one on mic and 3 queued shows 4.
        // Before the first pull the queue is empty.
        int onMicCount = micUser != null ? 1 : 0;
        orderAdapter.setItems(orderItems);
        orderAdapter.setUser(micUser);
        orderAdapter.notifyDataSetChanged();
        titleText.setText("直播麦序（" + (onMicCount + orderItems.size()) + "）");
        // The empty text replaces the list only when both the mic and the queue are empty.
        if (micUser == null && orderItems.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            orderList.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            orderList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops the per-second task once the view is gone.
        cancelTimer();
        if (EventBus.a().c(this))
            EventBus.a().d(this);
    }

    /**
     * 重新创建计时器，麦上有用户时每秒执行一次任务
     */
    private void restartTimer() {
        // The old timer is cancelled before a new one is made, so at most one runs; when the mic
        // is empty the new timer is left with no task.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        if (micUser != null) {
            // The first run is immediate and then it repeats every 1000 ms, on the Timer's own
            // thread rather than the main thread.
            refreshTimer.schedule(new MicOrderPullTask(this), 0, 1000);
        }
    }

    private void cancelTimer() {
        if (refreshTimer != null)
            refreshTimer.cancel();
    }

    /**
     * 发送麦位操作请求
     */
    final void sendMicAction(long userId, int level, boolean onMic) {
        // Sends the user id and the show id from the tag to the dl URL; level and onMic only reach
        // the response handler.
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("id", String.valueOf(userId));
        params.put("rid", String.valueOf(Long.parseLong(getTag())));
        LFHttpClient.getInstance().request(activity, ApiUrls.getInstance().dl, params.build(), new MicActionResponseHandler(this, level, onMic, userId));
    }

    /**
     * 显示用户操作确认弹窗
     *
     * @param userId 操作对象用户id
     * @param onMic  操作对象是否在麦上
     */
    final void showUserActionDialog(long userId, int level, boolean onMic) {
        // The callback receives this fragment and the target's id, level and mic flag; the third
        // ConfirmDialog argument is null.
        new ConfirmDialog(activity, new UserActionDialogCallback(this, userId, level, onMic), null).show();
    }

    /**
     * 切换用户的ha状态
     *
     * @param position   麦序列表中的位置
     * @param isInMicSeq 为true时切换麦上用户，否则切换麦序中position位置的用户
     */
    final void toggleMicStatus(int position, boolean isInMicSeq) {
        // isInMicSeq true flips the mic user; otherwise position indexes orderItems, and an
        // out-of-range position throws IndexOutOfBoundsException. The flip turns 1 into 0 and any
        // other value into 1, so ha 2 becomes 1.
        if (isInMicSeq) {
            if (micUser != null) {
                micUser.ha = micUser.ha == 1 ? 0 : 1;
                // Written to the map so the next change event keeps the toggled value.
                micStatusMap.put(micUser.u, micUser.ha);
                orderAdapter.notifyDataSetChanged();
            }
        } else {
            if (orderItems != null && orderItems.size() > 0) {
                MicOrderItem t = orderItems.get(position);
                if (t != null) {
                    t.ha = t.ha == 1 ? 0 : 1;
                    micStatusMap.put(t.u, t.ha);
                    orderAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
