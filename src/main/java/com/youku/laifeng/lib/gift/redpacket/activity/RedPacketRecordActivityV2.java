/*
 * Shows the outcome of grabbing a red packet as a bottom panel: a header that sums up the result,
 * above a list of the users who grabbed it. `start` passes in a grab response that has already
 * arrived, as the "data" extra. `onCreate` parses it through `handleGrabResponse`. That method
 * picks the status mapping or the refresh mapping, which turns the response into a header index
 * for `showHeaderView`, and then fills the adapter. Later grabs go out over the socket in
 * `sendGrabRequest` and come back as EventBus events on the main thread. Those events re-enter
 * `handleGrabResponse`, or, for status 2 in room type 8, fetch room info and open a share. State
 * shared across calls: the last sn is stored in `LuckeyMoneyPacketHelperV2` by one path and read
 * by the other; the helper's alive flag is set in `onCreate` and cleared in `finish`; and `sid` is
 * kept so `onDestroy` can cancel a pending send.
 */
package com.youku.laifeng.lib.gift.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.adapter.RedPacketRecordAdapterV2;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.redpacket.model.GrabedRedPackUserListResponseV2;
import com.youku.laifeng.lib.gift.redpacket.model.RedPacketRecordBeanV2;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

import org.json.JSONObject;

public class RedPacketRecordActivityV2 extends giftParticleHelperBaseActivity {
    /**
     * Every method below starts by checking this object. When the runtime reports support for that
     * method's key, the arguments go to `ipc$dispatch` and the method's own body does not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Starts empty, so `onDestroy` skips `cancelSend` when no grab request was ever sent.
     */
    private String sid = "";
    private ListView mListView;
    private int roomType;
    /**
     * The header currently attached to the list, kept so the next `showHeaderView` call can remove
     * it before adding a new one.
     */
    private View headerView;
    private RedPacketRecordAdapterV2 redPacketRecordAdapter;
    /**
     * Room info from the last successful room-info request, which is then used for sharing.
     */
    private ActorRoomInfo anchorRoomInfo;
    /**
     * Attached to the space outside the content panel, so a tap there closes the page with the
     * slide-out-bottom animation.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38985")) {
                ipChange.ipc$dispatch("38985", new Object[]{this, v});
                return;
            }
            RedPacketRecordActivityV2.this.finish();
            RedPacketRecordActivityV2.this.overridePendingTransition(0, R.anim.lf_silde_out_bottom);
        }
    };

    public static void start(Context context, int viewPageHeight, String arg, String redPacketId, int clickType, int roomType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39104")) {
            ipChange.ipc$dispatch("39104", new Object[]{context, new Integer(viewPageHeight), arg, redPacketId, new Integer(clickType), new Integer(roomType)});
            return;
        }
        Intent intent = new Intent(context, RedPacketRecordActivityV2.class);
        // Callers may pass a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only half the height is stored. For a `viewPageHeight` of 800, the extra holds 400, and
        // `initViews` adds 46dp to that for the panel height.
        intent.putExtra("ViewPagerHeight", viewPageHeight / 2);
        intent.putExtra("data", arg);
        intent.putExtra("red_packet_id", redPacketId);
        intent.putExtra("click_type", clickType);
        intent.putExtra("roomType", roomType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39115")) {
            ipChange.ipc$dispatch("39115", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The helper's instance is null-checked before its alive flag is set; `finish` clears the
        // same flag.
        if (LuckeyMoneyPacketHelperV2.getInstance() != null) {
            LuckeyMoneyPacketHelperV2.getInstance().setmPacketRecordActivityIsAlive(true);
        }
        // Registers for the `onEventMainThread` handlers below; `onDestroy` unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_redpacket_record_layout);
        StatusBarUtils.setTranslucentStatus(this);
        initViews();
        // Defaults to 0 when absent. Only 8 changes behaviour, in `sendGrabRequest` and the
        // grab-response handler.
        roomType = getIntent().getIntExtra("roomType", 0);
        // The initial response is handled with the launch click type, which is 0 when missing, so
        // a missing extra takes the status mapping.
        handleGrabResponse(getIntent().getStringExtra("data"), getIntent().getIntExtra("click_type", 0));
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39120")) {
            ipChange.ipc$dispatch("39120", new Object[]{this});
            return;
        }
        findViewById(R.id.lf_space_redpacket_record).setOnClickListener(closeClickListener);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.lf_content_redpacket_record);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Height comes from the stored extra plus 46dp. With no extra, it is 309dp + 46dp; with an
        // extra of 400, it is 400 + `DpToPx(46)`.
        layoutParams.height = getIntent().getIntExtra("ViewPagerHeight", Utils.DpToPx(309.0F)) + Utils.DpToPx(46.0F);
        relativeLayout.setLayoutParams(layoutParams);
        mListView = findViewById(R.id.lf_listView_id_redpacket_record);
        // A one-pixel transparent footer is added to the list before the adapter is set.
        View footerView = new View(this);
        footerView.setMinimumHeight(1);
        footerView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mListView.addFooterView(footerView);
        redPacketRecordAdapter = new RedPacketRecordAdapterV2(this);
        mListView.setAdapter(redPacketRecordAdapter);
    }

    private void handleGrabResponse(String argsString, int clickType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39122")) {
            ipChange.ipc$dispatch("39122", new Object[]{this, argsString, new Integer(clickType)});
            return;
        }
        try {
            JSONObject root = new JSONObject(argsString);
            JSONObject body = root.optJSONObject("body");
            // A missing "cd" reads as -2 and shows a toast. Both 0 and -1 count as usable data and
            // get deserialized.
            int code = body.optInt("cd", -2);
            if (code != 0 && code != -1) {
                // The toast uses the server's "m" text, or a fixed fallback message when "m" is
                // missing.
                String message = body.optString("m", "数据异常了");
                ToastUtil.showToast(getApplicationContext(), message);
            } else {
                GrabedRedPackUserListResponseV2 grabedRedPackUserListResponseV2 = FastJsonTools.deserialize(body.toString(), GrabedRedPackUserListResponseV2.class);
                // Click type 0 uses the grab-status mapping; any other value uses the refresh
                // mapping.
                if (clickType == 0) {
                    handleGrabRecordsStatus(grabedRedPackUserListResponseV2);
                } else {
                    handleGrabRecordsRefresh(grabedRedPackUserListResponseV2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleGrabRecordsStatus(GrabedRedPackUserListResponseV2 responseV2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39127")) {
            ipChange.ipc$dispatch("39127", new Object[]{this, responseV2});
            return;
        }
        try {
            int header = -1;
            // Maps server status to header index: 0→0, 1→3, 2→2 (and stores sn), 3→1, 4→0, 5→4.
            // Status 6 shows a toast and stops. Any other status shows a toast, leaves the header
            // as it is, and still updates the list.
            switch (responseV2.s) {
                case 0:
                    header = 0;
                    break;
                case 1:
                    header = 3;
                    break;
                case 2:
                    header = 2;
                    // The sn is saved through the helper so that a later refresh with no coins can
                    // show the same level requirement.
                    LuckeyMoneyPacketHelperV2.setLastSn(this, responseV2.sn);
                    break;
                case 3:
                    header = 1;
                    break;
                case 4:
                    header = 0;
                    try {
                        // Copies the current user's own grabbed amount into `c`, so header 0 shows
                        // it. For a user id of 42 and a list entry with u=42 and c=300, `c`
                        // becomes 300. If there is no match, `c` is left unchanged.
                        long longUserId = NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId());
                        Iterator<RedPacketRecordBeanV2> it = responseV2.l.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                RedPacketRecordBeanV2 user = it.next();
                                if (user.u == longUserId) {
                                    responseV2.c = user.c;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    break;
                case 5:
                    header = 4;
                    break;
                case 6:
                    String msg = responseV2.m == null ? "数据异常了" : responseV2.m;
                    ToastUtil.showToast(getApplicationContext(), msg);
                    // Returns before the header and list are touched, so the page keeps whatever
                    // it showed before.
                    return;
                default:
                    ToastUtil.showToast(getApplicationContext(), "数据异常了 error: " + responseV2.s);
                    break;
            }
            if (header != -1) {
                showHeaderView(header, responseV2);
            }
            // The list is refreshed for every status except 6.
            redPacketRecordAdapter.setRecords(responseV2.l);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void handleGrabRecordsRefresh(GrabedRedPackUserListResponseV2 responseV2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39132")) {
            ipChange.ipc$dispatch("39132", new Object[]{this, responseV2});
            return;
        }
        int header = -1;
        try {
            // Coins above zero always give header 0. Otherwise: status 0 gives header 2 if a
            // stored sn exists, else header 3; status 1 gives header 1; status 2 gives header 4.
            // Other statuses only update the list.
            switch (responseV2.s) {
                case 0:
                    if (responseV2.c <= 0) {
                        // Worked case: s=0, c=0, stored sn "100". The sn is copied into the
                        // response and header 2 shows the requirement with "100".
                        String lastSn = LuckeyMoneyPacketHelperV2.getLastSn(this);
                        if (!TextUtils.isEmpty(lastSn)) {
                            responseV2.sn = lastSn;
                            header = 2;
                            break;
                        } else {
                            header = 3;
                            break;
                        }
                    } else {
                        header = 0;
                        break;
                    }
                case 1:
                    if (responseV2.c <= 0) {
                        header = 1;
                        break;
                    } else {
                        header = 0;
                        break;
                    }
                case 2:
                    header = 4;
                    if (responseV2.c > 0) {
                        header = 0;
                        break;
                    }
                    break;
            }
            if (header != -1) {
                showHeaderView(header, responseV2);
            }
            redPacketRecordAdapter.setRecords(responseV2.l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHeaderView(int pageIndex, GrabedRedPackUserListResponseV2 responseV2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39138")) {
            ipChange.ipc$dispatch("39138", new Object[]{this, new Integer(pageIndex), responseV2});
            return;
        }
        // Removes the previous header so repeated calls keep a single header on the list.
        if (headerView != null && mListView.getHeaderViewsCount() > 0) {
            mListView.removeHeaderView(headerView);
        }
        // Index 0 uses the coin layout at 170dp and index 3 uses the second layout at 171dp.
        // Indexes 1, 2 and 4 share one layout at 142dp and differ only in the first line of text.
        switch (pageIndex) {
            case 0:
                headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_0, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(170.0F)));
                TextView coinCountTextView = headerView.findViewById(R.id.id_tv_coin_count);
                TextView coinPacketCountTextView = headerView.findViewById(R.id.id_tv_coin_packet_count);
                // `c` is the coin amount shown as this user's result.
                coinCountTextView.setText(ShowNumberUtils.fixCoinsShow(responseV2.c) + "星币");
                // Every header's summary line joins the sender name (`an`, or empty when null),
                // the packet count `tp` and the total coins `tc`.
                coinPacketCountTextView.setText((responseV2.an != null ? responseV2.an : "") + "发了" + responseV2.tp + "个红包，共" + ShowNumberUtils.fixCoinsShow(responseV2.tc) + "星币");
                break;
            case 1:
                headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_1, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(142.0F)));
                TextView showTextView_1 = headerView.findViewById(R.id.id_tv_1);
                TextView showTextView_2 = headerView.findViewById(R.id.id_tv_2);
                showTextView_1.setText("太抢手了，红包已经抢光。");
                showTextView_2.setText((responseV2.an != null ? responseV2.an : "") + "发了" + responseV2.tp + "个红包，共" + ShowNumberUtils.fixCoinsShow(responseV2.tc) + "星币");
                break;
            case 2:
                headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_1, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(142.0F)));
                TextView showTextView_11 = headerView.findViewById(R.id.id_tv_1);
                TextView showTextView_22 = headerView.findViewById(R.id.id_tv_2);
                // A null sn becomes "", so the green span in the requirement text has zero length.
                showTextView_11.setText(buildLevelRequirementText(responseV2.sn == null ? "" : responseV2.sn));
                showTextView_22.setText((responseV2.an != null ? responseV2.an : "") + "发了" + responseV2.tp + "个红包，共" + ShowNumberUtils.fixCoinsShow(responseV2.tc) + "星币");
                break;
            case 3:
                headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_2, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(171.0F)));
                TextView minRichTextView = headerView.findViewById(R.id.id_tv_2);
                minRichTextView.setText((responseV2.an != null ? responseV2.an : "") + "发了" + responseV2.tp + "个红包，共" + ShowNumberUtils.fixCoinsShow(responseV2.tc) + "星币");
                break;
            case 4:
                headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_1, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(142.0F)));
                TextView textView_1 = headerView.findViewById(R.id.id_tv_1);
                TextView textView_2 = headerView.findViewById(R.id.id_tv_2);
                textView_1.setText("很遗憾,已经失效了");
                textView_2.setText((responseV2.an != null ? responseV2.an : "") + "发了" + responseV2.tp + "个红包，共" + ShowNumberUtils.fixCoinsShow(responseV2.tc) + "星币");
                break;
        }
        // The header is added after any earlier one was removed above.
        if (headerView != null) {
            mListView.addHeaderView(headerView);
        }
    }

    private CharSequence buildLevelRequirementText(String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39146")) {
            return (CharSequence) ipChange.ipc$dispatch("39146", new Object[]{this, arg});
        }
        // The fixed prefix is 7 characters, which the span offsets below depend on.
        String raw = "升级人气贡献值" + arg + "以上才可以抢哦。";
        SpannableString m3Span = new SpannableString(raw);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#828282"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#8bc44a"));
        // a span object holds a single range, so the tail needs its own instance
        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#828282"));
        m3Span.setSpan(colorSpan1, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For an arg of "100" the text is 18 chars long: gray covers 0 to 7 (the fixed prefix),
        // green covers 7 to 10 (the value) and gray covers 10 to 18. The 7 must stay equal to the
        // prefix length. Text typed at either edge does
        // not join the span.
        m3Span.setSpan(colorSpan2, 7, arg.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        m3Span.setSpan(colorSpan3, 7 + arg.length(), m3Span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return m3Span;
    }

    public void onClickGet(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39152")) {
            ipChange.ipc$dispatch("39152", new Object[]{this, v});
            return;
        }
        // The waiting dialog is closed in the grab-response handler. When `imTestMode` is on, that
        // handler returns first and the dialog stays open.
        WaitingProgressDialog.show(this, "正在抢红包...", true, true);
        sendGrabRequest();
    }

    public void onEventMainThread(ImDownEvents.RedPacketShare share) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39155")) {
            ipChange.ipc$dispatch("39155", new Object[]{this, share});
            return;
        }
        // The share event's arguments are only logged; any such event triggers a fresh grab for
        // the same packet id.
        String responseArgs = share.args;
        LogUtil.i("红包调试", RedPacketRecordActivityV2.class.getSimpleName() + responseArgs);
        sendGrabRequest();
    }

    private void sendGrabRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39157")) {
            ipChange.ipc$dispatch("39157", new Object[]{this});
            return;
        }
        try {
            String type = "GrabRedpack";
            // Room type 8 sends a different message type for the same payload.
            if (roomType == 8) {
                type = "PeopleLiveGrabRedpack";
            }
            // The sid is kept in a field so `onDestroy` can cancel this send if the page closes
            // first.
            sid = SocketIOClient.getInstance().getSid(type);
            // The packet id is read from the launch intent on every call; it is null if the intent
            // had no such extra.
            String redpackid = getIntent().getStringExtra("red_packet_id");
            JSONObject json = new JSONObject();
            json.put("_sid", sid);
            json.put("r", redpackid);
            SocketIOClient.getInstance().sendUp(sid, type, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImUpDownEvents.GrabRedPackResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39161")) {
            ipChange.ipc$dispatch("39161", new Object[]{this, event});
            return;
        }
        // In test mode the event is ignored entirely, including closing the dialog.
        if (AppContext.imTestMode) {
            return;
        }
        WaitingProgressDialog.close();
        if (event.isTimeOut) {
            ToastUtil.showToast(getApplicationContext(), "数据超时了");
            return;
        }
        try {
            String argsString = event.responseArgs;
            JSONObject root = new JSONObject(argsString);
            JSONObject body = root.optJSONObject("body");
            // A missing "s" reads as 0, which never takes the room-info branch.
            int status = body.optInt("s", 0);
            // In room type 8, status 2 fetches the room and opens a share instead of showing a
            // header.
            if (status == 2 && roomType == 8) {
                // "roomid" is read from the root object, not from "body". When it is missing, the
                // -1 is rejected by `requestRoomInfoIfValid`.
                int roomId = root.optInt("roomid", -1);
                requestRoomInfoIfValid(roomId);
            } else {
                // Socket responses always take the grab-status mapping (click type 0).
                handleGrabResponse(event.responseArgs, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestRoomInfoIfValid(int roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39163")) {
            ipChange.ipc$dispatch("39163", new Object[]{this, new Integer(roomId)});
            return;
        }
        // Room ids of 0 or below, including the -1 default, send no request.
        if (roomId <= 0) {
            return;
        }
        requestRoomInfo(roomId);
    }

    /**
     * The int parameter is the room id, substituted into the room-info URL template by
     * `String.format`.
     */
    private void requestRoomInfo(int argsString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39166")) {
            ipChange.ipc$dispatch("39166", new Object[]{this, new Integer(argsString)});
            return;
        }
        String urlPre = UrlConfig.getInstance().roomInfoUrl;
        String url = String.format(urlPre, argsString);
        LFHttpClient.getInstance().get(this, url, null, new LFHttpClient.RequestListener<ActorRoomInfo>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<ActorRoomInfo> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39220")) {
                    ipChange.ipc$dispatch("39220", new Object[]{this, response});
                    return;
                }
                // Only a successful response stores the room info and opens a share; `onException`
                // does nothing else.
                if (response.isSuccess()) {
                    anchorRoomInfo = response.response;
                    shareRoom(anchorRoomInfo);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<ActorRoomInfo> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39217")) {
                    ipChange.ipc$dispatch("39217", new Object[]{this, response});
                }
            }
        });
    }

    private void shareRoom(ActorRoomInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39170")) {
            ipChange.ipc$dispatch("39170", new Object[]{this, info});
            return;
        }
        LFShare share = new LFShare();
        // The title, cover, link and extras all come from the fetched anchor and room. A null
        // anchor or room here throws.
        share.title = info.anchor.nickName + "正在直播";
        share.coverUrl = info.anchor.faceUrl;
        share.jumpUrl = "http://www.liveroom.example/room/" + info.room.id;
        String str = GlobalInfo.getInstance().shareRedPackets;
        // A null share template becomes empty, so the content is "" instead of the call throwing.
        str = str == null ? "" : str;
        // Each `%ANCHOR_NAME%` in the template is replaced by the anchor's nickname.
        share.content = str.replace("%ANCHOR_NAME%", info.anchor.nickName);
        share.extra.putString("nickName", info.anchor.nickName);
        share.extra.putString("roomId", "" + info.room.id);
        ServiceLocator.getService(IShare.class).share(this, 5, share);
    }

    /**
     * A newly arriving red packet closes this page (outside test mode), so it does not stay over
     * the new one.
     */
    public void onEventMainThread(ImDownEvents.RedPackComingResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39173")) {
            ipChange.ipc$dispatch("39173", new Object[]{this, event});
            return;
        }
        if (AppContext.imTestMode) {
            return;
        }
        finish();
        overridePendingTransition(0, R.anim.lf_silde_out_bottom);
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39177")) {
            ipChange.ipc$dispatch("39177", new Object[]{this, event});
            return;
        }
        String args = event.responseArgs;
        BroadcastMessage broadcastMessage = new BroadcastMessage(args);
        // The page closes when the broadcast reports the stream is not playing. The `isFinishing`
        // check stops a second `finish`, which would repeat the helper calls.
        if (!broadcastMessage.getPlayStatus() && !isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39181")) {
            ipChange.ipc$dispatch("39181", new Object[]{this});
            return;
        }
        super.onBackPressed();
        // `finish` is only called when `super.onBackPressed` has not already started finishing.
        if (!isFinishing()) {
            finish();
        }
        overridePendingTransition(0, R.anim.lf_silde_out_bottom);
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39185")) {
            ipChange.ipc$dispatch("39185", new Object[]{this});
            return;
        }
        // Every close path — close tap, back, events — goes through here, so the helper is updated
        // once per close.
        super.finish();
        overridePendingTransition(0, R.anim.lf_silde_out_bottom);
        if (LuckeyMoneyPacketHelperV2.getInstance() != null) {
            // Clears the alive flag set in `onCreate`, then calls the helper's
            // `catRedPacketFromList`.
            LuckeyMoneyPacketHelperV2.getInstance().setmPacketRecordActivityIsAlive(false);
            LuckeyMoneyPacketHelperV2.getInstance().catRedPacketFromList();
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39187")) {
            ipChange.ipc$dispatch("39187", new Object[]{this});
            return;
        }
        super.onResume();
        // Lifecycle calls are forwarded to the registered `IRedPacketRecordActivityV2` service
        // along with this activity.
        ServiceLocator.getService(IRedPacketRecordActivityV2.class).onResume(this);
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39190")) {
            ipChange.ipc$dispatch("39190", new Object[]{this});
            return;
        }
        super.onPause();
        ServiceLocator.getService(IRedPacketRecordActivityV2.class).onPause(this);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39193")) {
            ipChange.ipc$dispatch("39193", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // `sid` is still empty when no grab was sent, and then nothing is cancelled.
        if (!TextUtils.isEmpty(sid)) {
            SocketIOClient.getInstance().cancelSend(sid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39197")) {
            ipChange.ipc$dispatch("39197", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the same service after the default handling.
        ServiceLocator.getService(IRedPacketRecordActivityV2.class).onActivityResult(this, requestCode, resultCode, data);
    }
}
