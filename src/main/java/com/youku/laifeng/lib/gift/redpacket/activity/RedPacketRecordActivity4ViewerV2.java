/*
 * Shows a viewer the record of one red packet: a status header above a list of who grabbed it and
 * how much. start() passes the server's JSON response, the packet id and a height to onCreate.
 * There, parseResponse sends the parsed response to handleHelperResult or handleResult, which turn
 * the server status into a header state. showStatusHeader builds the header from that state, and
 * the adapter receives the record list. A grab attempt goes out through the socket client, and its
 * answer comes back as an EventBus event that runs through the same parseResponse path. onCreate
 * marks the activity alive in the packet helper and finish clears it; EventBus registration is
 * paired the same way between onCreate and onDestroy.
 */
package com.youku.laifeng.lib.gift.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.giftshowwidget.IRedPacketRecordActivity4ViewerV2;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.adapter.RedPacketRecordAdapterV2;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.redpacket.model.GrabedRedPackUserListResponseV2;
import com.youku.laifeng.lib.gift.redpacket.model.RedPacketRecordBeanV2;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketRecordActivity4ViewerV2 extends giftParticleHelperBaseActivity {

    /**
     * Holds the replacement dispatcher. Every method starts by asking AndroidInstantRuntime
     * whether a replacement exists for its string id; if one does, the call goes to ipc$dispatch
     * with the receiver and arguments, and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "RedPacketRecordActivity4ViewerV2";
    /**
     * Launches the screen. viewPartRealHeight is halved before it is stored: a value of 800 gives
     * a ViewPagerHeight extra of 400, which initViews then grows by 46dp. id is sent as the
     * red_packet_id extra, which sendGrabRequest later reads back.
     */
    public static void start(Context context, int viewPartRealHeight, String responseData, String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39051")) {
            ipChange.ipc$dispatch("39051", new Object[]{context, viewPartRealHeight, responseData, id});
            return;
        }
        Intent intent = new Intent(context, RedPacketRecordActivity4ViewerV2.class);
        // This lets start() be called with a
        // non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Integer division, so an odd height loses its half pixel, for example 801 becomes 400.
        intent.putExtra("ViewPagerHeight", viewPartRealHeight / 2);
        intent.putExtra("data", responseData);
        intent.putExtra("red_packet_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39056")) {
            ipChange.ipc$dispatch("39056", new Object[]{this, savedInstanceState});
            return;
        }
        // The orientation lock is skipped only on API level 26; every other level is fixed to
        // portrait.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Registration must come before any grab request so that both onEventMainThread overloads
        // can receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_redpacket_record_layout);
        StatusBarUtils.setTranslucentStatus(this);
        initViews();
        String data = getIntent().getStringExtra("data");
        // currentUserId must be set before parseResponse, because isSelf compares it with the
        // sender id when the header is built. If the user id string is not a number, the activity
        // fails here, since this conversion is outside any try block.
        this.currentUserId = Long.valueOf(UserInfo.getInstance().getUserInfo().getId());
        parseResponse(data);
        // Paired with the false value set in finish, so the helper can tell whether this record
        // screen is showing.
        LuckeyMoneyPacketHelperV2.getInstance().setmPacketRecordActivityIsAlive(true);
    }

    /**
     * Wires the tap-outside area to close the screen, sizes the content panel and attaches the
     * adapter. It must run before parseResponse, because the result handlers use mListView and
     * adapter.
     */
    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39059")) {
            ipChange.ipc$dispatch("39059", new Object[]{this});
            return;
        }
        // The space view closes the screen through backClickListener, which calls finish, so the
        // helper's alive flag is cleared as well.
        findViewById(R.id.lf_space_redpacket_record).setOnClickListener(this.backClickListener);
        RelativeLayout content = (RelativeLayout) findViewById(R.id.lf_content_redpacket_record);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // Panel height is the extra plus 46dp. The 309dp default applies only when the intent
        // lacks the extra, which start() always sets. For example, an extra of 400 px gives 400 +
        // DpToPx(46).
        params.height = getIntent().getIntExtra("ViewPagerHeight", Utils.DpToPx(309.0F)) + Utils.DpToPx(46.0F);
        content.setLayoutParams(params);
        this.mListView = (ListView) findViewById(R.id.lf_listView_id_redpacket_record);
        // A one-pixel transparent footer is always attached below the rows.
        View footerView = new View(this);
        footerView.setMinimumHeight(1);
        footerView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        this.mListView.addFooterView(footerView);
        this.adapter = new RedPacketRecordAdapterV2(this);
        this.mListView.setAdapter(this.adapter);
    }

    /**
     * Shared entry point for the initial intent data and for grab responses. Only cd values 0 and
     * -1 are treated as usable; any other value shows the server's m text, or a fixed fallback
     * message when m is absent. A missing cd reads as -2 and so takes the toast branch. If the
     * text is not a JSON object or fails to deserialize, the exception is printed and the screen
     * is left unchanged.
     */
    private void parseResponse(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39062")) {
            ipChange.ipc$dispatch("39062", new Object[]{this, message});
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            int state = json.optInt("cd", -2);
            // isFromHelper picks which status mapping applies, because the two sources number
            // their statuses differently.
            boolean isFromHelper = json.optBoolean("isFromHelper", false);
            if (state != 0 && state != -1) {
                ToastUtil.showToast(getApplicationContext(), json.optString("m", "数据异常了"));
            } else if (isFromHelper) {
                // The whole JSON object is serialized again so FastJsonTools can map it onto the
                // response model.
                handleHelperResult(FastJsonTools.deserialize(json.toString(), GrabedRedPackUserListResponseV2.class));
            } else {
                handleResult(FastJsonTools.deserialize(json.toString(), GrabedRedPackUserListResponseV2.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps helper statuses to header states: 0 stays 0, 1 stays 1, and 2 becomes 4, the expired
     * header. Any other status shows a toast and returns before setRecords, so both the list and
     * the header stay as they were.
     */
    private void handleHelperResult(GrabedRedPackUserListResponseV2 rp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39065")) {
            ipChange.ipc$dispatch("39065", new Object[]{this, rp});
            return;
        }
        try {
            int headerState;
            switch (rp.s) {
                case 0:
                    headerState = 0;
                    break;
                case 1:
                    headerState = 1;
                    break;
                case 2:
                    headerState = 4;
                    break;
                default:
                    ToastUtil.showToast(getApplicationContext(), rp.m == null ? "数据异常了" : rp.m);
                    return;
            }
            if (headerState != -1) {
                showStatusHeader(headerState, rp);
            }
            this.adapter.setRecords(rp.l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps grab-response statuses to header states. 0 and 4 become 0, the received-coins header; 1
     * becomes 3; 2 becomes 2, the level-requirement header; 3 becomes 1, the fully-taken header;
     * and 5 becomes 4, the expired header. Status 6 only shows a toast and returns, leaving both
     * list and header unchanged.
     */
    private void handleResult(GrabedRedPackUserListResponseV2 rp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39069")) {
            ipChange.ipc$dispatch("39069", new Object[]{this, rp});
            return;
        }
        try {
            int headerState;
            switch (rp.s) {
                case 0:
                    headerState = 0;
                    break;
                case 1:
                    headerState = 3;
                    break;
                case 2:
                    headerState = 2;
                    // Status 2 also saves the returned sn through the helper before the header
                    // that displays it is built.
                    LuckeyMoneyPacketHelperV2.setLastSn(this, rp.sn);
                    break;
                case 3:
                    headerState = 1;
                    break;
                case 4:
                    headerState = 0;
                    // If rp.l is null or the user id cannot be parsed, the inner catch keeps the
                    // status-4 path going with rp.c unchanged.
                    try {
                        // take the current user's own grabbed amount from the list
                        long userId = NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId());
                        for (RedPacketRecordBeanV2 user : rp.l) {
                            // Only the first row whose u equals the current user is used. When no
                            // row matches, the header shows whatever c the server sent.
                            if (user.u == userId) {
                                rp.c = user.c;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    headerState = 4;
                    break;
                case 6:
                    ToastUtil.showToast(getApplicationContext(), rp.m == null ? "数据异常了" : rp.m);
                    return;
                // Unknown states still fall through to setRecords. With headerState -1 the
                // previous header is kept while the list is replaced.
                default:
                    ToastUtil.showToast(getApplicationContext(), "数据异常了 error: " + rp.s);
                    headerState = -1;
                    break;
            }
            if (headerState != -1) {
                showStatusHeader(headerState, rp);
            }
            // For every status that reaches this line, the list is replaced, including the
            // unknown-status case.
            this.adapter.setRecords(rp.l);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Posts a follow request for the packet's sender with rid fixed to "0". packetSenderId is only
     * set in showStatusHeader, so this depends on a header having been built; the follow link that
     * triggers it only exists inside such a header.
     */
    private void requestAttention() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39075")) {
            ipChange.ipc$dispatch("39075", new Object[]{this});
            return;
        }
        Map<String, String> nameValuePairs = new HashMap<>();
        nameValuePairs.put("id", NumberUtil.valueOf(this.packetSenderId));
        nameValuePairs.put("rid", "0");
        LFHttpClient.getInstance().post(this, UrlConfig.getInstance().attentionUrl, nameValuePairs, this.mRequestListener);
    }

    /**
     * Handles the follow response. On a successful reply from the attention URL, it hides the
     * follow link and shows the followed button, using the views that bindFollowState stored in
     * the fields. Replies from other URLs, or failed ones, only close the waiting dialog.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        private static transient IpChange $ipChange;

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39159")) {
                ipChange.ipc$dispatch("39159", new Object[]{this, response});
                return;
            }
            WaitingProgressDialog.close();
            if (response.url.equals(UrlConfig.getInstance().attentionUrl) && response.isSuccess()) {
                ToastUtil.showToast(RedPacketRecordActivity4ViewerV2.this.getApplicationContext(), "关注成功");
                UIUtil.setGone(true, RedPacketRecordActivity4ViewerV2.this.followTextView);
                UIUtil.setGone(false, RedPacketRecordActivity4ViewerV2.this.attentionButton);
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> arg0) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39160")) {
                ipChange.ipc$dispatch("39160", new Object[]{this, arg0});
            }
        }
    };
    /**
     * Socket request id of the last grab. It starts empty so that onDestroy skips cancelSend when
     * no grab was ever sent.
     */
    private String sid = "";
    private ListView mListView;
    /**
     * The header currently attached to mListView. It is kept so the next call to showStatusHeader
     * can remove it before adding a new one.
     */
    private View headerView;
    private RedPacketRecordAdapterV2 adapter;
    /**
     * Sender of the packet, copied from rp.ai each time a header is built. It is used by isSelf
     * and as the id in the follow request.
     */
    private long packetSenderId;
    private long currentUserId;
    /**
     * Both this field and attentionButton point into the most recent header that went through
     * bindFollowState. They are only filled for states 0, 1 and 4 when the viewer is not the
     * sender. They stay null until then.
     */
    private TextView followTextView;
    private Button attentionButton;

    /**
     * Replaces the list header for a header state. The old header is removed first so headers do
     * not pile up. packetSenderId is set before any isSelf check, because that check reads it.
     * States 0, 1 and 4 use a short fixed-height layout when the viewer sent the packet; otherwise
     * they use a layout with the sender's avatar, name and follow controls. States 2 and 3 do not
     * depend on the sender. Any other state keeps the previous header object, which is attached
     * again.
     */
    private void showStatusHeader(int state, GrabedRedPackUserListResponseV2 rp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39077")) {
            ipChange.ipc$dispatch("39077", new Object[]{this, state, rp});
            return;
        }
        // The header is only removed when one exists and the list reports at least one header.
        if (!(this.headerView == null || this.mListView.getHeaderViewsCount() <= 0)) {
            this.mListView.removeHeaderView(this.headerView);
        }
        this.packetSenderId = rp.ai;
        LogUtil.d(TAG, "mPacketSenderId = " + this.packetSenderId + ",statue = " + state);
        switch (state) {
            case 0:
                if (isSelf()) {
                    this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_viewer_h_1, null);
                    this.headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(125.0F)));
                    TextView idTextViewDesc = (TextView) this.headerView.findViewById(R.id.textViewDesc);
                    TextView idTextViewDesc2 = (TextView) this.headerView.findViewById(R.id.textViewDesc2);
                    // rp.c is the grabbed amount. For status 4 in handleResult, it has just been
                    // replaced with the current user's own row value.
                    idTextViewDesc.setText("好人品！您获得了" + rp.c + "星币");
                    idTextViewDesc2.setText("您已领取了自己发的红包");
                    break;
                }
                this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_viewer_h_0, null);
                this.headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView result = (TextView) this.headerView.findViewById(R.id.textViewResult);
                TextView idTextViewDesc3 = (TextView) this.headerView.findViewById(R.id.idTextViewDesc);
                TextView idTextViewDesc4 = (TextView) this.headerView.findViewById(R.id.idTextViewDesc2);
                TextView name = (TextView) this.headerView.findViewById(R.id.textViewName);
                ImageView avatar = (ImageView) this.headerView.findViewById(R.id.imageViewAvatar);
                idTextViewDesc4.setVisibility(View.VISIBLE);
                result.setText("好人品！您获得了" + rp.c + "星币");
                idTextViewDesc3.setText("您已领取");
                // The sender name comes from rp.an and the avatar URL from rp.aa. rp.ia says
                // whether the viewer already follows the sender.
                name.setText(rp.an + "]");
                loadAvatar(avatar, rp.aa);
                bindFollowState(this.headerView, rp.ia);
                break;
            case 1:
                if (isSelf()) {
                    this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_viewer_h_1, null);
                    this.headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(125.0F)));
                    TextView textDesc = (TextView) this.headerView.findViewById(R.id.textViewDesc);
                    TextView textDesc2 = (TextView) this.headerView.findViewById(R.id.textViewDesc2);
                    textDesc.setText("真遗憾！红包已领完");
                    textDesc2.setText("您发的红包被领完");
                    break;
                }
                this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_viewer_h_3, null);
                this.headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView textViewResult = (TextView) this.headerView.findViewById(R.id.textViewResult);
                TextView idTextViewDesc5 = (TextView) this.headerView.findViewById(R.id.idTextViewDesc);
                TextView name2 = (TextView) this.headerView.findViewById(R.id.textViewName);
                ImageView avatar2 = (ImageView) this.headerView.findViewById(R.id.imageViewAvatar);
                textViewResult.setText("真遗憾！ 红包已领完");
                idTextViewDesc5.setText("的红包已领完");
                name2.setText(rp.an + "] ");
                loadAvatar(avatar2, rp.aa);
                bindFollowState(this.headerView, rp.ia);
                break;
            case 2:
                this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_viewer_h_4, null);
                this.headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(142.0F)));
                TextView id1 = (TextView) this.headerView.findViewById(R.id.id_tv_1);
                TextView id2 = (TextView) this.headerView.findViewById(R.id.id_tv_2);
                // A null sn is turned into an empty string here because buildUpgradeHint reads
                // level.length().
                id1.setText(buildUpgradeHint(rp.sn == null ? "" : rp.sn));
                // The text built for id2 is passed to setViewGone, which hides the view and does
                // not read the text.
                setViewGone(id2, new StringBuilder().append(rp.an != null ? rp.an : "").append("发了").append(rp.tp).append("个红包，共").append(ShowNumberUtils.fixCoinsShow(rp.tc)).append("星币").toString());
                break;
            case 3:
                // State 3 only sets a fixed 171dp height and hides the id_tv_2 line; the rest of
                // the layout is shown as inflated.
                this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_viewer_h_2, null);
                this.headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(171.0F)));
                setViewGone((TextView) this.headerView.findViewById(R.id.id_tv_2), new StringBuilder().append(rp.an != null ? rp.an : "").append("发了").append(rp.tp).append("个红包，共").append(ShowNumberUtils.fixCoinsShow(rp.tc)).append("星币").toString());
                break;
            case 4:
                if (isSelf()) {
                    this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_viewer_h_1, null);
                    this.headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(125.0F)));
                    TextView timeOutTextDesc = (TextView) this.headerView.findViewById(R.id.textViewDesc);
                    TextView timeOutTextDesc2 = (TextView) this.headerView.findViewById(R.id.textViewDesc2);
                    timeOutTextDesc.setText("真遗憾！红包已过期");
                    timeOutTextDesc2.setText("您发的红包已过期");
                    break;
                }
                this.headerView = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_viewer_h_0, null);
                this.headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView timeOutTextResult = (TextView) this.headerView.findViewById(R.id.textViewResult);
                TextView timeOutTextDesc3 = (TextView) this.headerView.findViewById(R.id.idTextViewDesc);
                TextView timeOutTextName = (TextView) this.headerView.findViewById(R.id.textViewName);
                ImageView timeOutImageViewAvatar = (ImageView) this.headerView.findViewById(R.id.imageViewAvatar);
                timeOutTextResult.setText("真遗憾！红包已过期");
                timeOutTextDesc3.setText("红包已退还给");
                timeOutTextName.setText(rp.an + "] ");
                loadAvatar(timeOutImageViewAvatar, rp.aa);
                bindFollowState(this.headerView, rp.ia);
                break;
        }
        // Every non-null header ends up attached, so an unhandled state attaches the previous
        // header object again after it was removed above.
        if (this.headerView != null) {
            this.mListView.addHeaderView(this.headerView);
        }
    }

    /**
     * Builds the level-requirement hint as three colored ranges: a fixed prefix, the level text
     * and a fixed suffix. The prefix and suffix share one color and the level gets another. level
     * must be non-null, because its length sets the span offsets.
     */
    private CharSequence buildUpgradeHint(String level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39084")) {
            return (CharSequence) ipChange.ipc$dispatch("39084", new Object[]{this, level});
        }
        SpannableString hintText = new SpannableString("升级人气贡献值" + level + "以上才可以抢哦。");
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#828282"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#8bc44a"));
        // Offset 7 is the length of the prefix "升级人气贡献值".
        // The level text starts there: for level "12" the green span covers 7..9 and the rest runs
        // from 9 to the end. An empty level gives an empty 7..7 range.
        hintText.setSpan(span1, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setSpan(span2, 7, level.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setSpan(new ForegroundColorSpan(Color.parseColor("#828282")), level.length() + 7, hintText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return hintText;
    }

    /**
     * Loads a rounded avatar into the given view through the image service. url must not be null,
     * since startsWith is called on it. A value that does not start with "http" is treated as a
     * relative path and gets a fixed host prefix. On failure the view shows a default portrait
     * drawable.
     */
    private void loadAvatar(final ImageView avatar, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39087")) {
            ipChange.ipc$dispatch("39087", new Object[]{this, avatar, url});
            return;
        }
        // Any value starting with "http", including "https", is used as it is.
        if (!url.startsWith("http")) {
            url = "http://m1.image-cdn.example/" + url;
        }
        ServiceLocator.getService(IImageFacotry.class).displayRoundWithCallback(url, new IImageCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(BitmapDrawable drawable) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "39143")) {
                    avatar.setImageDrawable(drawable);
                } else {
                    ipChange.ipc$dispatch("39143", new Object[]{this, drawable});
                }
            }

            @Override
            public void onFail() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39145")) {
                    ipChange.ipc$dispatch("39145", new Object[]{this});
                    return;
                }
                avatar.setImageResource(R.drawable.lf_my_portrait_mine_logout);
            }
        });
    }

    /**
     * True only when the packet's sender id equals the logged-in user's id. It is meaningful only
     * after showStatusHeader has set packetSenderId.
     */
    private boolean isSelf() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39090")) {
            return ((Boolean) ipChange.ipc$dispatch("39090", new Object[]{this})).booleanValue();
        }
        if (this.packetSenderId == this.currentUserId) {
            return true;
        }
        return false;
    }

    /**
     * Shows one of two controls in the header: the follow link or the already-followed button. The
     * sender sees neither, a viewer who already follows sees the button, and anyone else sees the
     * link, which sends requestAttention when tapped. The found views are stored in fields before
     * the isSelf check, so the request listener always acts on the latest header's views.
     */
    private void bindFollowState(View headerView, boolean isFollowed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39092")) {
            ipChange.ipc$dispatch("39092", new Object[]{this, headerView, isFollowed});
            return;
        }
        TextView followTextView = (TextView) headerView.findViewById(R.id.textViewFollow);
        Button attentionButton = (Button) headerView.findViewById(R.id.btnAttentioned);
        this.followTextView = followTextView;
        this.attentionButton = attentionButton;
        if (isSelf()) {
            UIUtil.setGone(true, followTextView);
            UIUtil.setGone(true, attentionButton);
            return;
        }
        if (isFollowed) {
            UIUtil.setGone(true, followTextView);
            UIUtil.setGone(false, attentionButton);
            return;
        }
        UIUtil.setGone(false, followTextView);
        UIUtil.setGone(true, attentionButton);
        followTextView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39179")) {
                    ipChange.ipc$dispatch("39179", new Object[]{this, v});
                    return;
                }
                RedPacketRecordActivity4ViewerV2.this.requestAttention();
            }
        });
    }

    /**
     * Shows a cancelable waiting dialog, then sends the grab. The dialog is closed either by the
     * GrabViewerRedPackResponseEvent handler or by the follow request listener.
     */
    public void onClickGet(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39094")) {
            ipChange.ipc$dispatch("39094", new Object[]{this, v});
            return;
        }
        WaitingProgressDialog.show(this, "正在抢红包...", true, true);
        sendGrabRequest();
    }

    /**
     * Sends a grab request for this packet over the socket client. It reads the packet id from the
     * launch intent and keeps the new sid in its field so onDestroy can cancel the send if it is
     * still pending. Any exception is printed, and in that case the waiting dialog stays open.
     */
    private void sendGrabRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39097")) {
            ipChange.ipc$dispatch("39097", new Object[]{this});
            return;
        }
        try {
            this.sid = SocketIOClient.getInstance().getSid("PLUGrabRedpack");
            String mgi = getIntent().getStringExtra("red_packet_id");
            JSONObject json = new JSONObject();
            json.put("_sid", this.sid);
            json.put("r", mgi);
            SocketIOClient.getInstance().sendUp(this.sid, "PLUGrabRedpack", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the grab answer on the main thread. When AppContext.skipImResponse is set, the
     * event is ignored entirely and the dialog is not closed. A timeout shows a toast. Otherwise
     * the JSON body field goes through parseResponse, so a successful grab rebuilds the header and
     * the list in place.
     */
    public void onEventMainThread(ImUpDownEvents.GrabViewerRedPackResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39100")) {
            ipChange.ipc$dispatch("39100", new Object[]{this, event});
        } else if (!AppContext.skipImResponse) {
            WaitingProgressDialog.close();
            if (event.isTimeOut) {
                ToastUtil.showToast(getApplicationContext(), "数据超时了");
                return;
            }
            // If responseArgs is not valid JSON, body stays empty, and parseResponse then fails
            // quietly without changing the screen.
            String body = "";
            try {
                body = new JSONObject(event.responseArgs).optString("body");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            parseResponse(body);
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39102")) {
            ipChange.ipc$dispatch("39102", new Object[]{this});
            return;
        }
        // super.onBackPressed already finishes the activity, so the isFinishing check stops a
        // second finish call.
        super.onBackPressed();
        if (!isFinishing()) {
            finish();
        }
        overridePendingTransition(0, R.anim.lf_silde_out_bottom);
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39106")) {
            ipChange.ipc$dispatch("39106", new Object[]{this});
            return;
        }
        super.finish();
        overridePendingTransition(0, R.anim.lf_silde_out_bottom);
        LuckeyMoneyPacketHelperV2.getInstance().setmPacketRecordActivityIsAlive(false);
        LuckeyMoneyPacketHelperV2.getInstance().catRedPacketFromList();
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39108")) {
            ipChange.ipc$dispatch("39108", new Object[]{this});
            return;
        }
        super.onResume();
        ServiceLocator.getService(IRedPacketRecordActivity4ViewerV2.class).onResume(this);
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39111")) {
            ipChange.ipc$dispatch("39111", new Object[]{this});
            return;
        }
        super.onPause();
        ServiceLocator.getService(IRedPacketRecordActivity4ViewerV2.class).onPause(this);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39114")) {
            ipChange.ipc$dispatch("39114", new Object[]{this});
            return;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(this.sid)) {
            SocketIOClient.getInstance().cancelSend(this.sid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39117")) {
            ipChange.ipc$dispatch("39117", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the screen when the area outside the content panel is tapped. The animation is set
     * again after finish, which has already set it once.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "39168")) {
                ipChange.ipc$dispatch("39168", new Object[]{this, v});
                return;
            }
            RedPacketRecordActivity4ViewerV2.this.finish();
            RedPacketRecordActivity4ViewerV2.this.overridePendingTransition(0, R.anim.lf_silde_out_bottom);
        }
    };

    /**
     * Closes the screen when a broadcast message reports that playback is no longer running. The
     * isFinishing check stops finish from running twice if the screen is already closing.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39121")) {
            ipChange.ipc$dispatch("39121", new Object[]{this, log});
            return;
        }
        String content = log.responseArgs;
        if (!new BroadcastMessage(content).getPlayStatus()) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Hides the given view. The text argument is not used.
     */
    private void setViewGone(TextView isView, String txt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39125")) {
            ipChange.ipc$dispatch("39125", new Object[]{this, isView, txt});
            return;
        }
        isView.setVisibility(View.GONE);
    }
}
