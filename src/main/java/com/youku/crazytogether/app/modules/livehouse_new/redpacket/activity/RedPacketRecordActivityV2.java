/*
 * Shows a panel of red-packet results: the JSON passed through start is parsed, its status is
 * mapped to one of five header styles, and the list is filled with the user entries. A grab is
 * sent over IM from onClickGet or a debug event. Its reply arrives as a PacketResultEvent and goes
 * through the same parser in grab mode, except status 2 in room type 8, which fetches room info
 * instead. EventBus registration in onCreate is paired with unregistration in onDestroy, which
 * also drops the IM session. RedPacketManager is flagged as showing while the activity lives and
 * is reset in finish.
 */
package com.youku.crazytogether.app.modules.livehouse_new.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ShareManager;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.constants.GlobalInfo;
import com.youku.crazytogether.app.events.live.ActiveStageGetEvent;
import com.youku.crazytogether.app.events.live.RoomEvents;
import com.youku.crazytogether.app.events.IMEvents;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.gift_effect.giftParticleHelperBaseActivity;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.manager.RedPacketManager;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.adapter.RedPacketRecordAdapterV2;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.model.GrabedRedPackUserListResponseV2;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.model.RedPacketRecordBeanV2;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageChecker;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.util.JsonParser;
import com.youku.laifeng.sword.util.NumberUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 新秀场-红包记录页
 */
public class RedPacketRecordActivityV2 extends giftParticleHelperBaseActivity {

    /**
     * Stores half of viewPagerHeight; initViews adds 46dp to it, so 1000 px passed in gives a
     * panel of 500 px plus dp2px(46). FLAG_ACTIVITY_NEW_TASK lets this start from a context that
     * is not an Activity.
     */
    public static void start(Context context, int viewPagerHeight, String data, String redPacketId, int clickType, int roomType) {
        Intent intent = new Intent(context, RedPacketRecordActivityV2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ViewPagerHeight", viewPagerHeight / 2);
        intent.putExtra("data", data);
        intent.putExtra("red_packet_id", redPacketId);
        intent.putExtra("click_type", clickType);
        intent.putExtra("roomType", roomType);
        context.startActivity(intent);
    }

    /**
     * The list, its adapter and the current header; updateHeader swaps headerView in and out of
     * recordListView.
     */
    private ListView recordListView;
    private RedPacketRecordAdapterV2 recordAdapter;
    private View headerView;

    /**
     * Read in onCreate; value 8 changes the IM session name in sendGrabRequest and the handling of
     * grab status 2.
     */
    private int roomType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish calls getInstance without this null check, so a null manager would fail there.
        if (null != RedPacketManager.getInstance()) {
            RedPacketManager.getInstance().setShowing(true);
        }

        // Registered before any parsing so grab results and room events reach the
        // onEventMainThread handlers; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_redpacket_record_layout);
        initViews();

        // 房间类型
        roomType = getIntent().getIntExtra("roomType", 0);

        // 数据
        String data = getIntent().getStringExtra("data");
        // Click type 0 selects the grab mapping in handleGrabResult; any other value selects
        // handleRecordResult.
        int clickType = getIntent().getIntExtra("click_type", 0);

        // 处理记录的响应
        handleRecordResponse(data, clickType);
    }

    private void initViews() {
        // 点击空白区域
        View space = findViewById(R.id.space);
        space.setOnClickListener(clickListener);

        // 设置红包界面的高度
        RelativeLayout content = (RelativeLayout) findViewById(R.id.content);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // Falls back to dp2px(309) when the extra is missing, then always adds 46dp on top.
        layoutParams.height = getIntent().getIntExtra("ViewPagerHeight", DensityUtils.dp2px(309.0F)) + DensityUtils.dp2px(46.0F);
        content.setLayoutParams(layoutParams);

        // ListView的footView
        recordListView = (ListView) findViewById(R.id.listView_id);
        // A 1-pixel transparent row appended after the items through addFooterView.
        View footView = new View(this);
        footView.setMinimumHeight(1);
        footView.setBackgroundColor(getResources().getColor(R.color.transparent));
        recordListView.addFooterView(footView);

        // ListView的adapter
        recordAdapter = new RedPacketRecordAdapterV2(this);
        recordListView.setAdapter(recordAdapter);
    }

    /**
     * Accepts only cd 0 or -1; a missing cd defaults to -2 and gets the toast with "m" or the
     * default text. Any parse failure, including a missing body, is caught and printed, and the
     * list and header stay as they were.
     */
    private void handleRecordResponse(String data, int clickType) {
        try {
            JSONObject root = new JSONObject(data);
            JSONObject body = root.optJSONObject("body");
            int cd = body.optInt("cd", -2);
            if (cd == 0 || cd == -1) {
                GrabedRedPackUserListResponseV2 response = JsonParser.parse(body.toString(), GrabedRedPackUserListResponseV2.class);
                // Only the exact value 0 routes to the grab mapping.
                if (clickType == 0) {
                    handleGrabResult(response);
                } else {
                    handleRecordResult(response);
                }
            } else {
                ViewUtils.showToast(body.optString("m", "数据异常了"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 状态码对应 updateHeader 的头部样式 0~4，-1 表示不显示头部
    private void handleGrabResult(GrabedRedPackUserListResponseV2 response) {
        try {
            // Maps s to a header style: 0→0, 1→3, 2→2, 3→1, 4→0, 5→4. For 6 it toasts and returns
            // without touching the list. Any other value keeps -1, so no header is rebuilt but the
            // list is still set.
            int getState = -1;
            switch (response.s) {
                case 0:
                    getState = 0;
                    break;
                case 1:
                    getState = 3;
                    break;
                case 2:
                    getState = 2;
                    // Stored so handleRecordResult can later show style 2 with this name when s is
                    // 0 and c is not positive.
                    RedPacketManager.saveSessionName(this, response.sn);
                    break;
                case 3:
                    getState = 1;
                    break;
                case 4:
                    getState = 0;
                    try {
                        // Finds the current user in the list and copies their amount into
                        // response.c for the style 0 header; if the id is not numeric or the list
                        // is null, the inner catch leaves c unchanged.
                        int id = Integer.valueOf(LibAppApplication.getInstance().getUserInfo().getId());
                        for (RedPacketRecordBeanV2 userBean : response.l) {
                            if (userBean.u == id) {
                                response.c = userBean.c;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    getState = 4;
                    break;
                case 6: // 异常状态码
                    String message = "数据异常了";
                    if (null != response.m) {
                        message = response.m;
                    }
                    ViewUtils.showToast(message);
                    return;
            }
            if (getState != -1) {
                updateHeader(getState, response);
            }
            // Reached for every status except 6, even when no header was rebuilt.
            recordAdapter.setData(response.l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Record mode: s 0 gives style 3, or 0 if c > 0, or 2 if a saved session name exists. s 1
     * gives 1, and s 2 gives 4, each switching to 0 when c > 0. Example: s=2, c=30 gives style 0;
     * s=0, c=0 with a saved name gives style 2 and copies the name into response.sn.
     */
    private void handleRecordResult(GrabedRedPackUserListResponseV2 response) {
        try {
            int getState = -1;
            switch (response.s) {
                case 0:
                    getState = 3;
                    if (response.c > 0) {
                        getState = 0;
                    } else {
                        String sessionName = RedPacketManager.getSessionName(this);
                        if (!TextUtils.isEmpty(sessionName)) {
                            getState = 2;
                            // Copied into the response because updateHeader style 2 reads the name
                            // only from response.sn.
                            response.sn = sessionName;
                        }
                    }
                    break;

                case 1:
                    getState = 1;
                    if (response.c > 0) {
                        getState = 0;
                    }
                    break;

                case 2:
                    getState = 4;
                    if (response.c > 0) {
                        getState = 0;
                    }
                    break;
            }
            if (getState != -1) {
                updateHeader(getState, response);
            }
            recordAdapter.setData(response.l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the header for states 0 to 4. Styles 1, 2 and 4 share layout h_1 at 142dp, style 0
     * uses h_0 at 170dp, and style 3 uses h_2 at 171dp. Every branch formats string 3 with the
     * anchor name, tp and formatted tc, and null names become "".
     */
    private void updateHeader(int state, GrabedRedPackUserListResponseV2 response) {
        final int STATE_COMMON_0 = 0, STATE_COMMON_1 = 1, STATE_COMMON_2 = 2, STATE_COMMON_3 = 3, STATE_COMMON_4 = 4;

        // Removing the old header first keeps repeated calls, such as a grab after the initial
        // record load, from stacking headers.
        if (null != headerView && recordListView.getHeaderViewsCount() > 0) {
            recordListView.removeHeaderView(headerView);
        }

        switch (state) {
            case STATE_COMMON_0:
                headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_0, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(170.0F)));
                TextView coinCount = (TextView) headerView.findViewById(R.id.id_tv_coin_count);
                TextView packetCount = (TextView) headerView.findViewById(R.id.id_tv_coin_packet_count);
                // Uses c, which handleGrabResult status 4 may have replaced with the current
                // user's entry.
                coinCount.setText(String.format(getResources().getString(R.string.lf_red_packet_record_2), NumberUtils.formatCount(response.c)));
                String name = response.an == null ? "" : response.an;
                int type = response.tp;
                String total = NumberUtils.formatCount(response.tc);
                packetCount.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3), name, type, total));
                break;

            case STATE_COMMON_1:
                headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_1, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(142.0F)));
                TextView tv11 = (TextView) headerView.findViewById(R.id.id_tv_1);
                TextView tv12 = (TextView) headerView.findViewById(R.id.id_tv_2);
                tv11.setText(getResources().getString(R.string.lf_red_packet_record_7));
                String anchorName = response.an == null ? "" : response.an;
                tv12.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3), anchorName, response.tp, NumberUtils.formatCount(response.tc)));
                break;

            case STATE_COMMON_2:
                headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_1, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(142.0F)));
                TextView tv21 = (TextView) headerView.findViewById(R.id.id_tv_1);
                TextView tv22 = (TextView) headerView.findViewById(R.id.id_tv_2);
                String sessionName = response.sn == null ? "" : response.sn;
                // The formatted text is passed through Html.fromHtml so any tags in the string
                // resource render as styling around the session name.
                tv21.setText(Html.fromHtml(String.format(getResources().getString(R.string.lf_red_packet_record_4), sessionName)));
                anchorName = response.an == null ? "" : response.an;
                tv22.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3), anchorName, response.tp, NumberUtils.formatCount(response.tc)));
                break;

            case STATE_COMMON_3:
                headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_2, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(171.0F)));
                TextView tv = (TextView) headerView.findViewById(R.id.id_tv_2);
                anchorName = response.an == null ? "" : response.an;
                tv.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3), anchorName, response.tp, NumberUtils.formatCount(response.tc)));
                break;

            case STATE_COMMON_4:
                headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_1, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(142.0F)));
                TextView tv41 = (TextView) headerView.findViewById(R.id.id_tv_1);
                TextView tv42 = (TextView) headerView.findViewById(R.id.id_tv_2);
                tv41.setText(getResources().getString(R.string.lf_red_packet_record_8));
                anchorName = response.an == null ? "" : response.an;
                tv42.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3), anchorName, response.tp, NumberUtils.formatCount(response.tc)));
                break;
        }

        // The header is added after setAdapter was called in initViews.
        if (null != headerView) {
            recordListView.addHeaderView(headerView);
        }
    }

    // 点击立即领取
    public void onClickGet(View view) {
        // Cancelable dialog; it is closed only in the PacketResultEvent handler, on a result or a
        // timeout.
        final String LOADING_HINT = "正在抢红包...";
        WaitingProgressDialog.show(this, LOADING_HINT, true, true);

        sendGrabRequest();
    }

    /**
     * Holds the latest grab session; each grab overwrites it, and only this last one is removed in
     * onDestroy.
     */
    private String imSessionId = "";
    View.OnClickListener clickListener = new RedPacketClickListener(this);

    /**
     * A debug event sends a grab directly, without opening the waiting dialog.
     */
    public void onEventMainThread(IMEvents.RedPacketDebugEvent event) {
        String socketIOSessionName = event.sessionName;
        Logger.debug("红包调试", RedPacketRecordActivityV2.class.getSimpleName() + socketIOSessionName);
        sendGrabRequest();
    }

    private void sendGrabRequest() {
        try {
            String GRAB_RED_PACKET_SESSION_NAME = "GrabRedpack";
            // Room type 8 uses its own session name; the same name is used to create the id and to
            // send.
            if (roomType == 8) {
                GRAB_RED_PACKET_SESSION_NAME = "PeopleLiveGrabRedpack";
            }

            // 生成sessionId
            imSessionId = ImManager.getInstance().createSessionId(GRAB_RED_PACKET_SESSION_NAME);
            String packetId = this.getIntent().getStringExtra("red_packet_id");

            // JSON
            JSONObject request = new JSONObject();
            // The payload carries the session id and the packet id taken from the launching
            // intent.
            request.put("_sid", imSessionId);
            request.put("r", packetId);

            // 发送
            ImManager.getInstance().send(imSessionId, GRAB_RED_PACKET_SESSION_NAME, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog closes first in both branches. Status 2 in room type 8 reads the top-level roomid
     * and goes to the room-info request. Every other reply is parsed as a grab result through
     * handleRecordResponse with click type 0.
     */
    public void onEventMainThread(ActiveStageGetEvent.PacketResultEvent event) {
        WaitingProgressDialog.close();
        if (event.isTimeout) {
            ViewUtils.showToast("数据超时了");
        } else {
            try {
                String data = event.data;

                JSONObject json = new JSONObject(data);
                JSONObject body = json.optJSONObject("body");
                int success = body.optInt("s", 0);
                if (success == 2 && roomType == 8) {
                    int roomId = json.optInt("roomid", -1);
                    requestRoomInfoIfValid(roomId);
                } else {
                    handleRecordResponse(event.data, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * roomid defaults to -1 when absent, so nothing is requested for a missing or non-positive id.
     */
    private void requestRoomInfoIfValid(int roomId) {
        if (roomId > 0) { // 房间ID正常则分享
            fetchRoomInfo(roomId);
        }
    }

    ActorRoomInfo actorRoomInfo;

    /**
     * The room id is formatted into the configured URL template; the reply goes to
     * RoomInfoResponseHandler, which is given this activity.
     */
    private void fetchRoomInfo(int roomId) {
        String url = String.format(ApiUrls.getInstance().actorRoomInfoUrl, roomId);

        LFHttpClient.getInstance().request(this, url, null, new RoomInfoResponseHandler(this));
    }

    /**
     * Starts from the configured share template, or "" when none is set. It replaces %ANCHOR_NAME%
     * with the anchor nickname and uses the room id both in the link and as the share id. Both
     * actorRoomInfo.room and actorRoomInfo.anchor must be non-null.
     */
    private void shareRoom(ActorRoomInfo actorRoomInfo) {
        String shareFeedContent = "";
        String shareBackGroundUrl = "";
        String shareTitle;
        String shareComment;
        String coverUrl;

        shareBackGroundUrl = "http://www.liveroom.example/room/" + actorRoomInfo.room.id;
        if (GlobalInfo.getInstance().shareRedPackets != null) {
            shareFeedContent = GlobalInfo.getInstance().shareRedPackets;
        }
        coverUrl = actorRoomInfo.anchor.faceUrl;
        shareFeedContent = shareFeedContent.replace("%ANCHOR_NAME%", actorRoomInfo.anchor.nickName);
        shareTitle = actorRoomInfo.anchor.nickName + "正在直播";
        shareComment = "分享本场直播一次,即可领取红包!";

        ShareManager.getInstance().share(this, String.valueOf(actorRoomInfo.room.id), shareTitle, shareFeedContent, coverUrl, shareBackGroundUrl, shareComment);
    }

    /**
     * Another red packet being sent closes this panel with the slide-out animation.
     */
    public void onEventMainThread(RoomEvents.RedPacketSentEvent event) {
        finish();
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    /**
     * Closes the panel when the checker returns false, unless it is already finishing.
     */
    public void onEventMainThread(RoomEvents.CardResponseEvent event) {
        String data = event.data;
        ChatMessageChecker messageChecker = new ChatMessageChecker(data);
        boolean isStop = messageChecker.check();
        if (!isStop && !isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The isFinishing guard avoids calling finish a second time after super.onBackPressed has
        // already started closing.
        if (!isFinishing()) {
            finish();
        }
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    /**
     * Every close path goes through here, so the showing flag is cleared and the manager reset
     * however the panel ends.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);

        RedPacketManager.getInstance().setShowing(false);
        RedPacketManager.getInstance().reset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Skips removal when no grab was ever sent and the id is still "".
        if (!TextUtils.isEmpty(imSessionId)) {
            ImManager.getInstance().removeSession(imSessionId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so a share started from this activity can complete its
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
