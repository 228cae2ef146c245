/*
 * Shows a right-side, full-height dialog listing the live room's current mic user and the mic
 * queue, and lets a logged-in viewer follow or unfollow anyone in it. Each time the dialog starts,
 * and whenever the socket reconnects, it sends a pull request over the socket; the reply and later
 * queue and mic change events arrive through EventBus and rebuild micOrderItems and
 * currentMicUser, then refreshViews pushes both into the adapter. orderStatusMap keeps each user's
 * last known ha value across these rebuilds, so a follow toggle made here outlives a queue
 * reshuffle. A one-second Timer drives the adapter's countdown while a mic user has ls above zero.
 */
package com.youku.laifeng.module.roomwidgets.multilive.micorder;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.model.mic.MicOrderItem;
import com.youku.laifeng.baselib.support.model.mic.MicUser;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.multilive.micorder.adapter.MicOrderAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractMicOrderFragment extends DialogFragment {
    private Activity mActivity;

    private MultiBroadcastRoomInfo mRoomInfo;
    private List<MicOrderItem> micOrderItems = new ArrayList<>();
    /**
     * Keyed by user u. It is cleared only by the full snapshot handler, so values written by
     * toggleOrderState carry over into later change events.
     */
    private Map<Long, Long> orderStatusMap = new HashMap<>();
    private TextView micOrderTitleText, emptyText;
    private MicOrderAdapter adapter;
    private ListView listView;
    private View closeButton;
    private MicUser currentMicUser;
    /**
     * Replaced, never reused, on each startRefreshTimer call, because a cancelled Timer cannot be
     * scheduled again.
     */
    Timer timer;

    private ILogin loginService;

    /**
     * The bundle must hold the room info under "room_info", which onCreate reads through
     * getArguments().
     */
    public static final InteractMicOrderFragment newInstance(Bundle bundle) {
        InteractMicOrderFragment fragment = new InteractMicOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept for login prompts, HTTP calls and the confirmation popup, which all need an
        // Activity.
        this.mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-frame style lets setDialogWindow size and place the window itself.
        setStyle(STYLE_NO_FRAME, R.style.lf_multi_right_dialog);
        loginService = ServiceLocator.getService(ILogin.class);
        mRoomInfo = getArguments().getParcelable("room_info");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered guard stops a second registration if the view is created again for the
        // same instance; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setDialogWindow();
        View view = inflater.inflate(R.layout.lf_fragment_interact_mic_order, container, false);
        initView(view);
        return view;
    }

    /**
     * 配置窗体，居右全高
     */
    private void setDialogWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.RIGHT);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.lf_rightEnterAnimation);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Forces full screen height, so the panel covers the whole right edge rather than wrapping
        // its content.
        layoutParams.height = UIUtil.getScreenHeight(getContext());
        window.setAttributes(layoutParams);
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lf_rw_listView_micOrder);
        micOrderTitleText = (TextView) view.findViewById(R.id.lf_rw_text_micOrderText);
        emptyText = (TextView) view.findViewById(R.id.lf_rw_text_micOrderNull);
        listView.setBackgroundColor(getResources().getColor(R.color.lf_color_80000000));
        adapter = new MicOrderAdapter(getContext(), mRoomInfo);
        listView.setAdapter(adapter);
        // Both follow-button callbacks go to itemListener, which splits queue rows from the
        // current mic row.
        adapter.setItemAttentionClickListener(itemListener);
        closeButton = view.findViewById(R.id.lf_rw_layout_micOrderClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Every time the dialog becomes visible it asks for a fresh snapshot instead of trusting
        // earlier state.
        pullMicAndOrder();
    }


    /**
     * After a socket reconnect, events sent while it was down were missed, so the whole snapshot
     * is pulled again.
     */
    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        pullMicAndOrder();
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        try {
            JSONObject body = new JSONObject(event.responseArgs);
            // Any st other than 1 closes the dialog; a payload that fails to parse is only logged
            // and leaves the dialog open.
            int st = body.optJSONObject("body").optInt("st");
            if (st != 1) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void pullMicAndOrder() {
        LogUtil.d("InteractMicOrderFragment", "Pull mic and order request");
        // The fragment's tag is parsed as the room id, so it must be shown with the room id as its
        // tag.
        long roomId = NumberUtil.parse2Long(getTag());
        try {
            JSONObject args = new JSONObject();
            // The same sid is passed to sendUp and also embedded as "_sid" in the payload.
            String sid = SocketIOClient.getInstance().getSid("LiveHousePullMicAndMicOrder");
            args.put("r", roomId);
            args.put("mn", 1);
            args.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, "LiveHousePullMicAndMicOrder", args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Full snapshot reply: the queue comes from body.vo.mr.ul and the current mic from body.vo.mc,
     * and both replace all earlier state.
     */
    public void onEventMainThread(ImDownEvents.LiveHouseMicAndOrderEvent event) {
        LogUtil.d("InteractMicOrderFragment", "Pull Mic and Order result " + event.responseArgs);
        String data = event.responseArgs;
        try {
            JSONObject dataObj = new JSONObject(data);
            JSONObject vo = dataObj.optJSONObject("body").optJSONObject("vo");
            JSONObject mo = vo.optJSONObject("mr");
            String orderList = mo.optString("ul");
            // Cleared before rebuilding so that users who left the queue drop out of the map.
            orderStatusMap.clear();
            micOrderItems = FastJsonTools.deserializeList(orderList, MicOrderItem.class);
            for (MicOrderItem item : micOrderItems) {
                orderStatusMap.put(item.u, item.ha);
            }
            MicInfo micInfo = FastJsonTools.deserialize(vo.optString("mc"), MicInfo.class);
            // A mic user whose u is 0 means nobody is on mic; the adapter then receives null.
            if (micInfo.mu.u == 0) {
                currentMicUser = null;
            } else {
                currentMicUser = micInfo.mu;
                // ls is stored as a non-negative number, for example -30 becomes 30, so the timer
                // check ls > 0 can pass.
                currentMicUser.ls = Math.abs(currentMicUser.ls);
                // Added after the queue entries, so if the mic user also appears in the queue, the
                // mic user's ha wins.
                orderStatusMap.put(currentMicUser.u, (long) currentMicUser.ha);
            }
            startRefreshTimer();
            refreshViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the queue is replaced here; currentMicUser and the timer are left untouched.
     */
    public void onEventMainThread(ImDownEvents.LiveHouseMicOrderChangeEvent event) {
        LogUtil.d("InteractMicOrderFragment", "Mic Order Change " + event.responseArgs);
        String data = event.responseArgs;
        try {
            JSONObject dataObj = new JSONObject(data);
            JSONObject body = dataObj.optJSONObject("body");
            String orderList = body.optString("ul");
            micOrderItems = FastJsonTools.deserializeList(orderList, MicOrderItem.class);

            for (MicOrderItem item : micOrderItems) {
                // Copies the last known ha over whatever the new payload carries, for users
                // already in the map; new users keep their payload value.
                if (orderStatusMap.containsKey(item.u)) {
                    item.ha = orderStatusMap.get(item.u);
                }
            }
            refreshViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the current mic user changes here. Their ha is taken from the map when known, so a
     * follow made while they were in the queue stays visible.
     */
    public void onEventMainThread(ImDownEvents.MicChangeEvent event) {
        LogUtil.d("InteractMicOrderFragment", "Mic Change " + event.responseArgs);
        try {
            JSONObject body = new JSONObject(event.responseArgs);
            MicInfo micInfo = FastJsonTools.deserialize(body.optString("body"), MicInfo.class);
            if (micInfo.mu.u == 0) {
                currentMicUser = null;
            } else {
                currentMicUser = micInfo.mu;
                currentMicUser.ls = Math.abs(currentMicUser.ls);
                if (orderStatusMap.containsKey(currentMicUser.u)) {
                    long micStatus = orderStatusMap.get(currentMicUser.u);
                    currentMicUser.ha = (int) micStatus;
                }
            }
            startRefreshTimer();
            refreshViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshViews() {
        // The title counts the mic user plus the queue, for example one mic user and 3 queued
        // gives "直播麦序（4）".
        int currentCount = currentMicUser == null ? 0 : 1;
        adapter.setMicOrderList(micOrderItems);
        adapter.setCurrentMicInfo(currentMicUser);
        adapter.notifyDataSetChanged();
        micOrderTitleText.setText("直播麦序（" + (currentCount + micOrderItems.size()) + "）");

        // The empty text shows only when both the mic slot and the queue are empty.
        if (currentMicUser == null && micOrderItems.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer here keeps it from posting countdown work to a list view that is
        // being torn down.
        stopRefreshTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void startRefreshTimer() {
        // Cancels any earlier ticker first, so two timers never count the same mic user down
        // twice.
        if (timer != null) timer.cancel();
        timer = new Timer();
        // With no mic user the new Timer is created but nothing is scheduled on it.
        if (currentMicUser != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread. Once the mic slot empties or ls is no longer
                    // above zero, the task cancels its timer, and the next start call restarts it.
                    if (currentMicUser != null && currentMicUser.ls > 0) {
                        // View work is posted to the list view's UI thread, since the adapter
                        // cannot touch views from the Timer thread.
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter == null)
                                    return;
                                adapter.countDownMicTime(listView);
                            }
                        });
                    } else {
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    private void stopRefreshTimer() {
        if (timer != null) timer.cancel();
    }

    private MicOrderAdapter.ItemAttentionClickListener itemListener = new MicOrderAdapter.ItemAttentionClickListener() {
        @Override
        public void onListAttentionClick(int position) {
            // A logged-out click opens login and does nothing else; the user must click again
            // after logging in.
            if (!loginService.isLogin()) {
                loginService.login(mActivity);
                return;
            }
            if (micOrderItems == null) return;
            // position indexes only the queue. The current mic user is handled by
            // onMicAttentionClick.
            MicOrderItem orderItem = micOrderItems.get(position);
            if (orderItem == null) return;
            // An ha of 1 takes the unfollow path with its confirmation popup; any other value
            // follows at once.
            if (orderItem.ha == 1) {
                cancelAttentionUser(orderItem.u, position,false);
            } else {
                attentionUser(orderItem.u, position,false);
            }
        }

        @Override
        public void onMicAttentionClick() {
            if (!loginService.isLogin()) {
                loginService.login(mActivity);
                return;
            }
            if (currentMicUser == null) return;
            // Position 0 is only a placeholder here, since toggleOrderState ignores position when
            // isCurrentMic is true.
            if (currentMicUser.ha == 1) {
                cancelAttentionUser(currentMicUser.u, 0,true);
            } else {
                attentionUser(currentMicUser.u, 0,true);
            }
        }
    };

    private void attentionUser(final long userId, final int position,final boolean isCurrentMic) {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", NumberUtil.valueOf(userId));
        // rid reuses the fragment tag as the room id, as the socket pull does.
        builder.add("rid", NumberUtil.valueOf(NumberUtil.parse2Long(getTag())));
        LFHttpClient.getInstance().post(mActivity, UrlConfig.getInstance().attentionUserUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> body) {
                WaitingProgressDialog.close();
                if (body.isSuccess()) {
                    ToastUtil.showToast(getActivity(), "关注成功");
                    // A queue row is looked up again by user id after the response, because an
                    // event may have replaced micOrderItems while the request was in flight; if
                    // the user is gone, -1 makes toggleOrderState do nothing.
                    toggleOrderState(isCurrentMic ? position : indexOfOrderUser(userId),isCurrentMic);
                    // Other listeners in the room learn about the follow through this event.
                    EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(userId));
                } else {
                    ToastUtil.showToast(getActivity(), body.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(getActivity(), "关注失败");
            }
        });
    }

    private void cancelAttentionUser(final long userId, final int position,final boolean isCurrentMic) {
        // The request is sent only after the user confirms in the bottom popup; dismissing it
        // leaves everything unchanged.
        new AttentionBottomPopupDialog(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitingProgressDialog.show(mActivity, "取消关注中...", true, true);
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("id", NumberUtil.valueOf(userId));
                LFHttpClient.getInstance().post(mActivity, UrlConfig.getInstance().cancelAttentionUserUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> body) {
                        WaitingProgressDialog.close();
                        if (body.isSuccess()) {
                            EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(userId));
                            ToastUtil.showToast(getActivity(), "取消关注成功");
                            // Same re-lookup by user id as in attentionUser, so a reshuffled queue
                            // does not flip the wrong row.
                            toggleOrderState(isCurrentMic ? position : indexOfOrderUser(userId),isCurrentMic);
                        } else {
                            ToastUtil.showToast(getActivity(), body.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(getActivity(), "取消关注失败");
                    }
                });
            }
        }, null).show();
    }

    /**
     * Flips ha between 1 and 0 and writes it to orderStatusMap so later events keep it; any value
     * other than 1 becomes 1, for example 0 or 2 both end as 1.
     */
    private void toggleOrderState(int position,boolean isCurrentMic){
        if(isCurrentMic){
            if(currentMicUser == null)return;
            currentMicUser.ha = currentMicUser.ha == 1 ? 0 : 1;
            orderStatusMap.put(currentMicUser.u, (long) currentMicUser.ha);
            adapter.notifyDataSetChanged();
        }else{
            if(micOrderItems == null)return;
            // Guards against a position outside the queue before indexing into it.
            if(position < 0 || position >= micOrderItems.size())return;
            MicOrderItem orderItem = micOrderItems.get(position);
            if (orderItem == null) return;
            orderItem.ha = orderItem.ha == 1 ? 0 : 1;
            orderStatusMap.put(orderItem.u, orderItem.ha);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear search that returns the first row whose u matches, or -1 when the list is null or has
     * no match.
     */
    private int indexOfOrderUser(long userId) {
        if (micOrderItems == null) return -1;
        for (int i = 0; i < micOrderItems.size(); i++) {
            MicOrderItem item = micOrderItems.get(i);
            if (item != null && item.u == userId) return i;
        }
        return -1;
    }
}
