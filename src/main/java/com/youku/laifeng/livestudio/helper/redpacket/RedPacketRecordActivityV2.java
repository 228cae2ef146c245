/*
 * Shows the grab record of one red packet as a bottom panel. start() packs the list JSON, red
 * packet id, click type, room type and half the pager height into an Intent, and onCreate sizes
 * the panel and renders that JSON. handleListResponse routes the parsed body to first-page or
 * next-page handling; each maps the status s to a header type for updateHeader and replaces the
 * adapter's rows. Tapping grab or a RedPacketShare event sends a grab request over the socket, and
 * its EventBus reply either re-renders the list or, in room type 8, fetches a room to share.
 * EventBus registration in onCreate pairs with unregister in onDestroy, and the manager's alive
 * flag is set in onCreate and cleared in finish.
 */
package com.youku.laifeng.livestudio.helper.redpacket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.giftshowwidget.IRedPacketRecordActivityV2;
import com.youku.laifeng.livestudio.R;

import java.util.Iterator;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class RedPacketRecordActivityV2 extends giftParticleHelperBaseActivity {

    /**
     * When a replacement implementation is installed here, the methods below pass their arguments
     * to ipc$dispatch under their own key and skip their own body.
     */
    private static transient IpChange $ipChange;
    private RedPacketRecordAdapter adapter;
    private View headerView;
    private ListView mListView;
    /**
     * Set only from a successful room-info fetch on the room type 8 redirect path.
     */
    private ActorRoomInfo roomInfo;
    /**
     * Id of the last grab request sent, kept so onDestroy can cancel it; stays empty until the
     * first send.
     */
    private String sid = "";
    /**
     * Read from the intent in onCreate; the value 8 switches the grab request type and enables the
     * room redirect on status 2.
     */
    private int roomType;

    public static void start(Context ct, int VpHeight, String value, String redPacketId, int clickType, int roomType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49151")) {
            change.ipc$dispatch("49151", new Object[]{ct, VpHeight, value, redPacketId, clickType, roomType});
            return;
        }
        Intent intent = new Intent(ct, RedPacketRecordActivityV2.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which lets ct be a non-Activity context.
        intent.setFlags(268435456);
        // Only half of VpHeight is stored. For example, VpHeight 600 stores 300, and initViews
        // then makes the panel 300px plus 46dp tall.
        intent.putExtra("ViewPagerHeight", VpHeight / 2);
        intent.putExtra("data", value);
        intent.putExtra("red_packet_id", redPacketId);
        intent.putExtra("click_type", clickType);
        intent.putExtra("roomType",roomType);
        ct.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49157")) {
            change.ipc$dispatch("49157", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        if (RedPacketManager.getInstance() != null) {
            RedPacketManager.getInstance().setmPacketRecordActivityIsAlive(true);
        }
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_ls_redpacket_record_layout);
        StatusBarUtils.setTranslucentStatus(this);
        // initViews must run before handleListResponse, because rendering touches mListView and
        // adapter.
        initViews();
        roomType = getIntent().getIntExtra("roomType",0);
        // Renders the list passed by start(). A missing click_type defaults to 0, which selects
        // first-page handling.
        handleListResponse(getIntent().getStringExtra("data"), getIntent().getIntExtra("click_type", 0));
    }

    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49158")) {
            change.ipc$dispatch("49158", new Object[]{this});
            return;
        }
        this.findViewById(R.id.lf_space_redpacket_record).setOnClickListener(closeClickListener);
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.lf_content_redpacket_record);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Panel height is 46dp plus the stored half pager height. If the extra is absent, the
        // height falls back to 46dp + 309dp.
        lp.height = Utils.DpToPx(46.0f) + getIntent().getIntExtra("ViewPagerHeight", Utils.DpToPx(309.0f));
        layout.setLayoutParams(lp);
        mListView = (ListView) this.findViewById(R.id.lf_listView_id_redpacket_record);

        View fillView = new View(this);
        fillView.setMinimumHeight(1);
        int color = getResources().getColor(android.R.color.transparent);
        fillView.setBackgroundColor(color);
        // The footer is added before setAdapter, because older ListView versions only accept
        // footers in that order.
        mListView.addFooterView(fillView);

        adapter = new RedPacketRecordAdapter(this);
        mListView.setAdapter(adapter);
    }

    /**
     * Attached to lf_space_redpacket_record in initViews; it finishes the activity with the bottom
     * slide-out animation.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "49083")) {
                change.ipc$dispatch("49083", new Object[]{this, v});
                return;
            }
            RedPacketRecordActivityV2.this.finish();
            RedPacketRecordActivityV2.this.overridePendingTransition(0, R.anim.lf_silde_out_bottom);
        }
    };

    /**
     * Expects JSON holding a body object. cd defaults to -2 when absent, so only an explicit 0 or
     * -1 is deserialized; any other code toasts the body's m text or a fallback. A missing body
     * throws NullPointerException, which is caught below with only a stack trace. clickType 0 uses
     * the first-page status mapping, and any other value uses the next-page mapping.
     */
    private void handleListResponse(String args, int clickType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49164")) {
            change.ipc$dispatch("49164", new Object[]{this, args, clickType});
            return;
        }
        try {
            JSONObject body = new JSONObject(args).optJSONObject("body");
            int rCode = body.optInt("cd", -2);
            if (rCode == 0 || rCode == -1) {
                GrabedRedPackUserListResponseV2 response = FastJsonTools.deserialize(body.toString(), GrabedRedPackUserListResponseV2.class);
                if (clickType == 0) {
                    handleFirstPageResponse(response);
                } else {
                    handleNextPageResponse(response);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), body.optString("m", "数据异常了"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps status s to a header type: 0→0, 1→3, 2→2, 3→1, 4→0 and 5→4. Status 6 toasts m and
     * returns before the rows are touched. Any other status toasts the code and skips the header,
     * but still replaces the rows.
     */
    private void handleFirstPageResponse(GrabedRedPackUserListResponseV2 response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49171")) {
            change.ipc$dispatch("49171", new Object[]{this, response});
            return;
        }
        try {
            int type = 1;
            switch (response.s) {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 3;
                    break;
                case 2:
                    // Stored so that a later next-page response with status 0 and no coins can
                    // still show the level tip.
                    RedPacketManager.setLastSn(this, response.sn);
                    type = 2;
                    break;
                case 3:
                    type = 1;
                    break;
                case 4:
                    try {
                        // take the coins of the current user from the grab list
                        long uid = NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId());
                        Iterator<RedPacketRecordBeanV2> iterator = response.l.iterator();
                        while (iterator.hasNext()) {
                            RedPacketRecordBeanV2 bean = iterator.next();
                            // Stops at the first entry whose u equals the user id. With no match,
                            // response.c keeps its parsed value.
                            if (bean.u == uid) {
                                response.c = bean.c;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    type = 0;
                    break;
                case 5:
                    type = 4;
                    break;
                case 6:
                    String dispalyMsg = "数据异常了";
                    if (response.m != null) {
                        dispalyMsg = response.m;
                    }
                    ToastUtil.showToast(getApplicationContext(), dispalyMsg);
                    return;
                default:
                    ToastUtil.showToast(getApplicationContext(), "数据异常了 error: " + response.s);
                    type = -1;
                    break;
            }
            if (type != -1) {
                updateHeader(type, response);
            }
            // Rows are replaced with response.l as parsed, including when the header was skipped
            // for an unknown status.
            adapter.addAllAndClear(response.l);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * A positive c gives the coins header (type 0) for statuses 0, 1 and 2. Otherwise, status 0
     * reuses the sn stored by the first-page handler to show the level tip and falls back to type
     * 3 when none is stored. Status 1 keeps type 1 and status 2 gives type 4. Example: s=0, c=0
     * and a stored sn of "5" set response.sn to "5" and give type 2. Other statuses skip the
     * header, yet the rows are still replaced.
     */
    private void handleNextPageResponse(GrabedRedPackUserListResponseV2 response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49177")) {
            change.ipc$dispatch("49177", new Object[]{this, response});
            return;
        }
        try {
            // Starts at 1 so that status 1 with no coins falls through to the all-grabbed header.
            int type = 1;
            switch (response.s) {
                case 0:
                    if (response.c > 0) {
                        type = 0;
                    } else {
                        String sn = RedPacketManager.getLastSn(this);
                        if (!TextUtils.isEmpty(sn)) {
                            response.sn = sn;
                            type = 2;
                        } else {
                            type = 3;
                        }
                    }
                    break;
                case 1:
                    if (response.c > 0) {
                        type = 0;
                    }
                    break;
                case 2:
                    type = response.c > 0 ? 0 : 4;
                    break;
                default:
                    type = -1;
                    break;
            }
            if (type != -1) {
                updateHeader(type, response);
            }
            adapter.addAllAndClear(response.l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // type: 0 coins grabbed, 1 all grabbed, 2 level too low, 3 not grabbed, 4 expired
    private void updateHeader(int type, GrabedRedPackUserListResponseV2 response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49180")) {
            change.ipc$dispatch("49180", new Object[]{this, type, response});
            return;
        }
        // The previous header is removed first, so repeated responses leave one header. The count
        // check avoids removing a header when none is attached.
        if (this.headerView != null && this.mListView.getHeaderViewsCount() > 0) {
            this.mListView.removeHeaderView(this.headerView);
        }
        switch (type) {
            case 0:
                this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_h_0, null);
                // -1 is MATCH_PARENT width; each header layout gets its own fixed height in dp.
                this.headerView.setLayoutParams(new AbsListView.LayoutParams(-1, Utils.DpToPx(170.0f)));
                TextView tv_coin_count = (TextView) this.headerView.findViewById(R.id.id_tv_coin_count);
                TextView tv_coin_packet_count = (TextView) this.headerView.findViewById(R.id.id_tv_coin_packet_count);
                tv_coin_count.setText(ShowNumberUtils.fixCoinsShow(response.c) + "星币");
                // The summary line uses an (an empty name when null), the packet count tp and the
                // total tc formatted by fixCoinsShow.
                tv_coin_packet_count.setText((response.an != null ? response.an : "") + "发了" + response.tp + "个红包，共" + ShowNumberUtils.fixCoinsShow(response.tc) + "星币");
                break;
            case 1:
                this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_h_1, null);
                this.headerView.setLayoutParams(new AbsListView.LayoutParams(-1, Utils.DpToPx(142.0f)));
                TextView tv_1 = (TextView) this.headerView.findViewById(R.id.id_tv_1);
                TextView tv_2 = (TextView) this.headerView.findViewById(R.id.id_tv_2);
                tv_1.setText("太抢手了，红包已经抢光。");
                tv_2.setText((response.an != null ? response.an : "") + "发了" + response.tp + "个红包，共" + ShowNumberUtils.fixCoinsShow(response.tc) + "星币");
                break;
            case 2:
                this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_h_1, null);
                this.headerView.setLayoutParams(new AbsListView.LayoutParams(-1, Utils.DpToPx(142.0f)));
                TextView tv_12 = (TextView) this.headerView.findViewById(R.id.id_tv_1);
                TextView tv_22 = (TextView) this.headerView.findViewById(R.id.id_tv_2);
                // A null sn gives an empty level, so buildLevelTip then colours a zero-length
                // green span.
                tv_12.setText(buildLevelTip(response.sn != null ? response.sn : ""));
                tv_22.setText((response.an != null ? response.an : "") + "发了" + response.tp + "个红包，共" + ShowNumberUtils.fixCoinsShow(response.tc) + "星币");
                break;
            case 3:
                this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_h_2, null);
                this.headerView.setLayoutParams(new AbsListView.LayoutParams(-1, Utils.DpToPx(171.0f)));
                ((TextView) this.headerView.findViewById(R.id.id_tv_2)).setText((response.an != null ? response.an : "") + "发了" + response.tp + "个红包，共" + ShowNumberUtils.fixCoinsShow(response.tc) + "星币");
                break;
            case 4:
                this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_h_1, null);
                this.headerView.setLayoutParams(new AbsListView.LayoutParams(-1, Utils.DpToPx(142.0f)));
                TextView tv_13 = (TextView) this.headerView.findViewById(R.id.id_tv_1);
                TextView tv_23 = (TextView) this.headerView.findViewById(R.id.id_tv_2);
                tv_13.setText("很遗憾,已经失效了");
                tv_23.setText((response.an != null ? response.an : "") + "发了" + response.tp + "个红包，共" + ShowNumberUtils.fixCoinsShow(response.tc) + "星币");
                break;
        }
        if (this.headerView != null) {
            this.mListView.addHeaderView(this.headerView);
        }
    }

    private CharSequence buildLevelTip(String level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49191")) {
            return (CharSequence) change.ipc$dispatch("49191", new Object[]{this, level});
        }
        String result = "升级人气贡献值" + level + "以上才可以抢哦。";
        SpannableString spanable = new SpannableString(result);
        // The fixed prefix is 7 characters, so the text is grey over 0–7, green from 7 to 7 plus
        // the level length, and grey to the end. For level "12", green covers 7–9 and grey resumes
        // at 9. 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        spanable.setSpan(new ForegroundColorSpan(Color.parseColor("#828282")), 0, 7, 33);
        spanable.setSpan(new ForegroundColorSpan(Color.parseColor("#8bc44a")), 7, level.length() + 7, 33);
        spanable.setSpan(new ForegroundColorSpan(Color.parseColor("#828282")), level.length() + 7, spanable.length(), 33);
        return spanable;
    }

    public void onClickGet(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49194")) {
            change.ipc$dispatch("49194", new Object[]{this, view});
            return;
        }
        // The dialog opened here is closed by the GrabRedPackResponseEvent handler, which also
        // closes it on timeout.
        WaitingProgressDialog.show(this, "正在抢红包...", true, true);
        sendGrabRequest();
    }

    /**
     * Sends the same grab request as onClickGet, but without showing the waiting dialog.
     */
    public void onEventMainThread(ImDownEvents.RedPacketShare event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49196")) {
            change.ipc$dispatch("49196", new Object[]{this, event});
            return;
        }
        LogUtil.i("\u7ea2\u5305\u8c03\u8bd5", RedPacketRecordActivityV2.class.getSimpleName() + event.args);
        sendGrabRequest();
    }

    /**
     * Room type 8 sends PeopleLiveGrabRedpack and other rooms send GrabRedpack. A new sid is
     * fetched for that type, sent in the body as _sid with the red packet id as r, and kept in the
     * field for cancellation in onDestroy. Failures are only printed.
     */
    private void sendGrabRequest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49198")) {
            change.ipc$dispatch("49198", new Object[]{this});
            return;
        }

        try {
            String type = "GrabRedpack";
            if (roomType == 8){
                type = "PeopleLiveGrabRedpack";
            }
            sid = SocketIOClient.getInstance().getSid(type);
            String rid = getIntent().getStringExtra("red_packet_id");
            JSONObject body = new JSONObject();
            body.put("_sid", sid);
            body.put("r", rid);
            SocketIOClient.getInstance().sendUp(sid, type, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns while AppContext.suppressImEvents is set, and in that case the waiting dialog stays
     * open. A timeout only toasts. Otherwise the reply is either redirected (room type 8 with body
     * status 2) or rendered with the first-page mapping, where status 2 shows the level tip.
     */
    public void onEventMainThread(ImUpDownEvents.GrabRedPackResponseEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49201")) {
            change.ipc$dispatch("49201", new Object[]{this, event});
            return;
        }
        if (AppContext.suppressImEvents) {
            return;
        }
        WaitingProgressDialog.close();
        if (event.isTimeOut) {
            ToastUtil.showToast(getApplicationContext(), "数据超时了");
            return;
        }
        try {
            JSONObject respJson = new JSONObject(event.responseArgs);
            // A missing s counts as 0. roomid is read from the top level of the reply, not from
            // body, and is -1 when missing.
            if (respJson.optJSONObject("body").optInt("s", 0) == 2 && roomType == 8) {
                handleRoomRedirect(respJson.optInt("roomid",-1));
            } else{
                handleListResponse(event.responseArgs, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRoomRedirect(int roomid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49204")) {
            change.ipc$dispatch("49204", new Object[]{this, roomid});
            return;
        }
        // Non-positive ids, including the -1 default, do nothing.
        if (roomid <= 0) return;
        fetchRoomInfo(roomid);
    }

    private void fetchRoomInfo(int roomId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49208")) {
            change.ipc$dispatch("49208", new Object[]{this, roomId});
            return;
        }
        // The room id fills the placeholder in actorRoomInfoUrl. Only a successful reply is stored
        // in roomInfo and shared; onException does nothing beyond the dispatch check.
        String url = String.format(UrlConfig.getInstance().actorRoomInfoUrl, roomId);
        LFHttpClient.getInstance().get(this, url, null,
                new LFHttpClient.RequestListener<ActorRoomInfo>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<ActorRoomInfo> response) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "49272")) {
                            change.ipc$dispatch("49272", new Object[]{this, response});
                            return;
                        }
                        if (response.isSuccess()) {
                            roomInfo = response.response;
                            shareRoom(roomInfo);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<ActorRoomInfo> res) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "49261")) {
                            change.ipc$dispatch("49261", new Object[]{this, res});
                        }
                    }
                });
    }

    private void shareRoom(ActorRoomInfo roomInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49212")) {
            change.ipc$dispatch("49212", new Object[]{this, roomInfo});
            return;
        }

        LFShare share = new LFShare();
        // Title, cover and jump URL come from the anchor and room of the fetched info.
        share.title = roomInfo.anchor.nickName + "正在直播";
        share.coverUrl = roomInfo.anchor.faceUrl;
        share.jumpUrl = "http://www.liveroom.example/room/" + roomInfo.room.id;
        share.content = GlobalInfo.getInstance().shareRedPackets == null ? "" : GlobalInfo.getInstance().shareRedPackets;
        // The content starts from the global shareRedPackets template, or empty when that is null;
        // every %ANCHOR_NAME% is replaced with the nickname.
        share.content = share.content.replace("%ANCHOR_NAME%", roomInfo.anchor.nickName);
        // nickName and roomId also go into extra for the share service.
        share.extra.putString("nickName", roomInfo.anchor.nickName);
        share.extra.putString("roomId", roomInfo.room.id + "");
        ServiceLocator.getService(IShare.class).share(this, 5, share);
    }

    public void onEventMainThread(ImDownEvents.RedPackComingResponseEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49216")) {
            change.ipc$dispatch("49216", new Object[]{this, event});
            return;
        }
        if (AppContext.suppressImEvents) {
            return;
        }
        // An incoming red packet closes this record screen unless IM events are suppressed.
        finish();
        overridePendingTransition(0, R.anim.lf_silde_out_bottom);
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49220")) {
            change.ipc$dispatch("49220", new Object[]{this, event});
            return;
        }
        // Closes the screen when the broadcast reports play status false, unless it is already
        // finishing.
        if (!new BroadcastMessage(event.responseArgs).getPlayStatus() && !isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49222")) {
            change.ipc$dispatch("49222", new Object[]{this});
            return;
        }
        super.onBackPressed();
        // The isFinishing check keeps finish, and its manager cleanup, from running a second time
        // when super has already finished the activity.
        if (!isFinishing()) {
            finish();
        }
        overridePendingTransition(0, R.anim.lf_silde_out_bottom);
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49225")) {
            change.ipc$dispatch("49225", new Object[]{this});
            return;
        }
        // The outside tap, back, the IM events and the broadcast all close through this override.
        // The alive flag set in onCreate is therefore cleared here, and catRedPacketFromList is
        // called here rather than in onDestroy.
        super.finish();
        overridePendingTransition(0, R.anim.lf_silde_out_bottom);
        if (RedPacketManager.getInstance() != null) {
            RedPacketManager.getInstance().setmPacketRecordActivityIsAlive(false);
            RedPacketManager.getInstance().catRedPacketFromList();
        }
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49228")) {
            change.ipc$dispatch("49228", new Object[]{this});
            return;
        }
        super.onResume();
        // Lifecycle callbacks are passed to the IRedPacketRecordActivityV2 service after the super
        // call; onPause and onActivityResult do the same.
        ServiceLocator.getService(IRedPacketRecordActivityV2.class).onResume(this);
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49231")) {
            change.ipc$dispatch("49231", new Object[]{this});
            return;
        }
        super.onPause();
        ServiceLocator.getService(IRedPacketRecordActivityV2.class).onPause(this);
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49234")) {
            change.ipc$dispatch("49234", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Pairs with the register in onCreate. A grab request that was sent is cancelled by its
        // stored sid.
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(sid)) {
            SocketIOClient.getInstance().cancelSend(sid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49238")) {
            change.ipc$dispatch("49238", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        ServiceLocator.getService(IRedPacketRecordActivityV2.class).onActivityResult(this, requestCode, resultCode, data);
    }
}
