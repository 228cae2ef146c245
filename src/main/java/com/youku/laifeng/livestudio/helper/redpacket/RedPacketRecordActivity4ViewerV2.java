/*
 * Shows a viewer the result of a red packet grab in a bottom panel. The JSON passed to launch is
 * parsed and mapped to a status, which becomes a list header above a list of grab records.
 * handleResponse picks the sender or the grab mapping by the isFromHelper flag, and both end in
 * updateHeaderView. For other users' packets, updateHeaderView also loads the avatar and wires the
 * follow button. A grab is sent over SocketIOClient, and its reply comes back as an EventBus event
 * that runs the same handleResponse path. finish tells RedPacketManager the panel is gone, and a
 * broadcast with play status false closes it.
 */
package com.youku.laifeng.livestudio.helper.redpacket;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.youku.laifeng.livestudio.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so the two onEventMainThread
 * handlers receive events only while it is registered.
 */
public class RedPacketRecordActivity4ViewerV2 extends giftParticleHelperBaseActivity {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support returns true for the
     * method's key, the call goes to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = RedPacketRecordActivity4ViewerV2.class.getSimpleName();

    /**
     * Header currently attached to mListView; updateHeaderView removes it, builds a new one and
     * adds that, so one header stays attached.
     */
    private View headerView;


    private ListView mListView;

    private RedPacketRecordAdapter adapter;

    /**
     * Id of the packet's sender, copied from response.ai on each header update; isSelf and
     * requestAttention read it.
     */
    private long packetSenderId;

    /**
     * Own user id, read in onCreate before the first response is handled.
     */
    private long selfUserId;

    /**
     * Follow text and followed button of the latest header, kept so mRequestListener can swap
     * their visibility after a successful follow.
     */
    private TextView followView;

    private Button attentionedButton;

    /**
     * Uses NEW_TASK so a non-activity context can start the panel; the height extra is halved
     * here, so a viewPagerHeight of 800 is stored as 400 and initViews then adds 46dp to it.
     */
    public static void launch(Context context, int viewPagerHeight, String json, String packetId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49159")) {
            change.ipc$dispatch("49159", new Object[]{context, new Integer(viewPagerHeight), json, packetId});
            return;
        }
        Intent intent = new Intent(context, RedPacketRecordActivity4ViewerV2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ViewPagerHeight", viewPagerHeight / 2);
        intent.putExtra("data", json);
        intent.putExtra("red_packet_id",packetId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49169")) {
            change.ipc$dispatch("49169", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Registered before any event can arrive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_ls_redpacket_record_layout);
        StatusBarUtils.setTranslucentStatus(this);
        initViews(); // 初始化view
        String responseJson = getIntent().getStringExtra("data"); // 初始化数据
        // Must run before handleResponse, because updateHeaderView's isSelf check compares the
        // sender id against this value.
        selfUserId = Long.valueOf(UserInfo.getInstance().getUserInfo().getId()); // 设置自己的id
        handleResponse(responseJson); // 处理数据
        // Set only after the first response is processed; finish clears it again.
        RedPacketManager.getInstance().setmPacketRecordActivityIsAlive(true);

    }

    /**
     * 初始化view
     */
    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49173")) {
            change.ipc$dispatch("49173", new Object[]{this});
            return;
        }
        // Tapping the area outside the content closes the panel through backClickListener.
        View space = this.findViewById(R.id.lf_space_redpacket_record);
        space.setOnClickListener(backClickListener);

        RelativeLayout rl = findViewById(R.id.lf_content_redpacket_record);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        int AddDp= Utils.DpToPx(46);
        // The content height is the halved pager height from launch plus 46dp; 309dp is used only
        // when the extra is absent, so 400px from launch gives 400 + DpToPx(46).
        layoutParams.height=getIntent().getIntExtra("ViewPagerHeight",Utils.DpToPx(309))+AddDp;

        rl.setLayoutParams(layoutParams);
        mListView = (ListView) this.findViewById(R.id.lf_listView_id_redpacket_record);
        // footer
        View footer = new View(this);
        // A 1px transparent footer is added before setAdapter and stays in place across header
        // changes.
        int heightPx = 1;
        footer.setMinimumHeight(heightPx);
        int tranColor = getResources().getColor(android.R.color.transparent);
        footer.setBackgroundColor(tranColor);
        mListView.addFooterView(footer);
        adapter = new RedPacketRecordAdapter(this);
        mListView.setAdapter(adapter);
    }

    /**
     * Parses a grab or record JSON string. Only cd 0 or -1 is deserialized; any other cd, or -2
     * when cd is missing, shows the m text or a default toast. Parse errors, including those from
     * an empty string, are only printed.
     */
    private void handleResponse(String responseJson) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49176")) {
            change.ipc$dispatch("49176", new Object[]{this, responseJson});
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            int errorCode = jsonObject.optInt("cd", -2);
            // isFromHelper selects the sender mapping of s; without it the grab mapping applies.
            boolean isFromHelper = jsonObject.optBoolean("isFromHelper", false);
            if (errorCode == 0 || errorCode == -1) {
                // Both mappings receive the same JSON deserialized into
                // GrabedRedPackUserListResponseV2.
                GrabedRedPackUserListResponseV2 response = FastJsonTools.deserialize(jsonObject.toString(),
                        GrabedRedPackUserListResponseV2.class);
                if (isFromHelper) {
                    handleSenderResponse(response);
                } else {
                    handleGrabResponse(response);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), jsonObject.optString("m", "数据异常了"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理用户的响应
     */
    private void handleSenderResponse(GrabedRedPackUserListResponseV2 response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49179")) {
            change.ipc$dispatch("49179", new Object[]{this, response});
            return;
        }
        try {
            // Sender mapping of response.s: 0 stays 0, 1 stays 1, 2 becomes 4. Any other value
            // shows a toast and returns, leaving header and list unchanged.
            int status = 0;
            switch (response.s) {
                case 0:
                    status = 0;
                    break;
                case 1:
                    status = 1; // 已领完
                    break;
                case 2:
                    status = 4; // 过期了,已经退还
                    break;
                default:
                    ToastUtil.showToast(getApplicationContext(), response.m == null ? "数据异常了" : response.m);
                    return;
            }
            if (status != -1) {
                updateHeaderView(status, response);
            }
            // Replaces the list rows with response.l after the header has been rebuilt.
            adapter.addAllAndClear(response.l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理抢红包的响应
     */
    private void handleGrabResponse(GrabedRedPackUserListResponseV2 response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49185")) {
            change.ipc$dispatch("49185", new Object[]{this, response});
            return;
        }
        try {
            // Grab mapping of response.s: 0→0, 1→3, 2→2, 3→1, 4→0, 5→4. A value of 6 toasts and
            // returns; any other value toasts and gives -1.
            int status = 1;
            switch (response.s) {
                case 0:
                    status = 0; // 成功领取到星币
                    break;
                case 1:
                    status = 3;
                    break;
                case 2:
                    status = 2; // 人气贡献值不足
                    // Stores response.sn through RedPacketManager; the same sn is shown in the
                    // upgrade hint of the header.
                    RedPacketManager.setLastSn(this, response.sn);
                    break;
                case 3:
                    status = 1; // 已经领取完毕了
                    break;
                case 4:
                    try {
                        // For case 4, the own entry in response.l, matched by u against the
                        // current user id, supplies c, so the header shows this user's amount. If
                        // no entry matches, c is left as received; a failure here is printed and
                        // still yields status 0.
                        long aLong = NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId());
                        List<RedPacketRecordBeanV2> list = response.l;
                        for (RedPacketRecordBeanV2 bean : list) {
                            long id = bean.u;
                            if (id == aLong) {
                                response.c = bean.c;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    status = 0;
                    break;
                case 5:
                    status = 4; // 过期了,已经退还
                    break;
                case 6:
                    ToastUtil.showToast(getApplicationContext(), response.m == null ? "数据异常了" : response.m);
                    return;
                default:
                    ToastUtil.showToast(getApplicationContext(), "数据异常了" + " error: " + response.s);
                    // -1 skips the header rebuild, but the list below is still replaced.
                    status = -1;
                    break;
            }
            if (status != -1) {
                updateHeaderView(status, response);
            }
            adapter.addAllAndClear(response.l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a follow request for the packet sender with rid fixed at "0"; mRequestListener handles
     * the reply.
     */
    private void requestAttention() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49190")) {
            change.ipc$dispatch("49190", new Object[]{this});
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", NumberUtil.valueOf(packetSenderId));
        params.put("rid", "" + 0);
        LFHttpClient.getInstance().post(this, UrlConfig.getInstance().attentionUrl, params, mRequestListener);
    }


    /**
     * Listener for this activity's HTTP posts. It closes the waiting dialog on every completion,
     * and acts only when the url is attentionUrl and the call succeeded: it toasts, hides the
     * follow text and shows the followed button.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        private static transient IpChange $ipChange;

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "49293")) {
                change.ipc$dispatch("49293", new Object[]{this, response});
                return;
            }
            WaitingProgressDialog.close();
            if (response.url.equals(UrlConfig.getInstance().attentionUrl)) {
                if (response.isSuccess()) {
                    ToastUtil.showToast(getApplicationContext(), "关注成功");
                    UIUtil.setGone(true, followView);
                    UIUtil.setGone(false, attentionedButton);
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "49299")) {
                change.ipc$dispatch("49299", new Object[]{this, response});
                return;
            }
        }
    };

    /**
     * Rebuilds the list header for a status from 0 to 4: 0 coins received, 1 all taken, 2 level
     * too low, 3 the h_2 layout, 4 expired and refunded. Statuses 0, 1 and 4 use the short h_1
     * header when the viewer is the sender, else a header with avatar, name and follow button.
     */
    private void updateHeaderView(int statue, GrabedRedPackUserListResponseV2 response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49192")) {
            change.ipc$dispatch("49192", new Object[]{this, new Integer(statue), response});
            return;
        }
        // The old header is removed first so only the new one ends up attached; the count check
        // skips removal when no header is attached yet.
        if (headerView != null && mListView.getHeaderViewsCount() > 0) {
            mListView.removeHeaderView(headerView);
        }
        // Must be set before isSelf and bindFollowButton below, which both read packetSenderId.
        packetSenderId = response.ai;
        LogUtil.d(TAG, "mPacketSenderId = " + packetSenderId + ",statue = " + statue);

        switch (statue) {
            case 0:
                if (isSelf()) {
                    headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_viewer_h_1, null);
                    headerView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(125)));
                    TextView textViewDesc = headerView.findViewById(R.id.textViewDesc);
                    TextView textViewDesc2 = headerView.findViewById(R.id.textViewDesc2);
                    textViewDesc.setText("好人品！您获得了" + response.c + "星币");
                    textViewDesc2.setText("您已领取了自己发的红包");
                } else {
                    // Other users see h_0 with result, name, avatar and follow button;
                    // idTextViewDesc2 is made visible only in this branch.
                    headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_viewer_h_0, null);
                    headerView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView textViewResult = headerView.findViewById(R.id.textViewResult);
                    TextView textViewDesc = headerView.findViewById(R.id.idTextViewDesc);
                    TextView textViewDesc2 = headerView.findViewById(R.id.idTextViewDesc2);
                    TextView textViewName = headerView.findViewById(R.id.textViewName);
                    ImageView imageViewAvatar = headerView.findViewById(R.id.imageViewAvatar);
                    textViewDesc2.setVisibility(View.VISIBLE);
                    textViewResult.setText("好人品！您获得了" + response.c + "星币");
                    textViewDesc.setText("您已领取");
                    // The name is followed by a closing bracket, so an an of "abc" shows as
                    // "abc]".
                    textViewName.setText(response.an + "]");
                    //set avatar
                    loadAvatar(imageViewAvatar, response.aa);
                    //set follow
                    bindFollowButton(headerView, response.ia);
                }
                break;
            case 1:
                if (isSelf()) {
                    headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_viewer_h_1, null);
                    headerView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(125)));
                    TextView textViewDesc = headerView.findViewById(R.id.textViewDesc);
                    TextView textViewDesc2 = headerView.findViewById(R.id.textViewDesc2);
                    textViewDesc.setText("真遗憾！红包已领完");
                    textViewDesc2.setText("您发的红包被领完");
                } else {
                    // Other users see the h_3 layout here, with the same avatar and follow wiring
                    // as status 0.
                    headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_viewer_h_3, null);
                    headerView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView textViewResult = headerView.findViewById(R.id.textViewResult);
                    TextView textViewDesc = headerView.findViewById(R.id.idTextViewDesc);
                    TextView textViewName = headerView.findViewById(R.id.textViewName);
                    ImageView imageViewAvatar = headerView.findViewById(R.id.imageViewAvatar);
                    textViewResult.setText("真遗憾！ 红包已领完");
                    textViewDesc.setText("的红包已领完");
                    textViewName.setText(response.an + "] ");
                    //set avatar
                    loadAvatar(imageViewAvatar, response.aa);
                    //set follow
                    bindFollowButton(headerView, response.ia);
                }
                break;
            case 2:
                headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_viewer_h_4, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(142)));
                TextView tv_1 = headerView.findViewById(R.id.id_tv_1);
                // A null sn becomes an empty string, which buildUpgradeHint needs because it reads
                // level.length().
                tv_1.setText(buildUpgradeHint(response.sn == null ? "" : response.sn));
                TextView tv_2 = headerView.findViewById(R.id.id_tv_2);
                // Builds a summary from an, tp and tc; hideView then hides tv_2.
                String desc_2 = (response.an == null ? "" : response.an) + "发了" + response.tp + "个红包，共"
                        + ShowNumberUtils.fixCoinsShow(response.tc) + "星币";
                hideView(tv_2, desc_2);
                break;
            case 3:
                headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_viewer_h_2, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(171)));
                // Status 3 hides id_tv_2 in the h_2 layout in the same way.
                hideView((TextView) headerView.findViewById(R.id.id_tv_2),
                        (response.an == null ? "" : response.an) + "发了" + response.tp + "个红包，共"
                                + ShowNumberUtils.fixCoinsShow(response.tc) + "星币");
                break;
            case 4:
                if (isSelf()) {
                    headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_viewer_h_1, null);
                    headerView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, Utils.DpToPx(125)));
                    TextView textViewDesc = headerView.findViewById(R.id.textViewDesc);
                    TextView textViewDesc2 = headerView.findViewById(R.id.textViewDesc2);
                    textViewDesc.setText("真遗憾！红包已过期");
                    textViewDesc2.setText("您发的红包已过期");
                } else {
                    headerView = LayoutInflater.from(this).inflate(R.layout.lf_ls_red_packet_record_viewer_h_0, null);
                    headerView.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView textViewResult = headerView.findViewById(R.id.textViewResult);
                    TextView textViewDesc = headerView.findViewById(R.id.idTextViewDesc);
                    TextView textViewName = headerView.findViewById(R.id.textViewName);
                    ImageView imageViewAvatar = headerView.findViewById(R.id.imageViewAvatar);
                    textViewResult.setText("真遗憾！红包已过期");
                    textViewDesc.setText("红包已退还给");
                    textViewName.setText(response.an + "] ");
                    //set avatar
                    loadAvatar(imageViewAvatar, response.aa);
                    //set follow
                    bindFollowButton(headerView, response.ia);
                }
                break;
            default:
                break;
        }
        // headerView is added after the switch; each case from 0 to 4 has assigned a freshly
        // inflated view.
        if (headerView != null) {
            mListView.addHeaderView(headerView);
        }
    }


    /**
     * Colors the hint in three spans: the first 7 characters gray, the level green and the rest
     * gray. With level "5" the text has 16 characters, giving spans 0–7, 7–8 and 8–16; end 7
     * equals the length of the fixed prefix.
     */
    private CharSequence buildUpgradeHint(String level) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49202")) {
            return (CharSequence) change.ipc$dispatch("49202", new Object[]{this, level});
        }
        String text = "升级人气贡献值" + level + "以上才可以抢哦。";
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#828282"));
        ForegroundColorSpan lightGreenSpan = new ForegroundColorSpan(Color.parseColor("#8bc44a"));
        int start = 0;
        int end = 7;
        spannableString.setSpan(graySpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = end;
        end = end + level.length();
        spannableString.setSpan(lightGreenSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = end;
        end = spannableString.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#828282")), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * A url not starting with "http" is treated as a path and prefixed with a fixed host before a
     * round image is requested. Success sets the returned drawable; failure sets lf_ic_pk_header.
     */
    private void loadAvatar(final ImageView avatar, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49205")) {
            change.ipc$dispatch("49205", new Object[]{this, avatar, url});
            return;
        }
        if (!url.startsWith("http")) {
            url = "http://m1.cdn.example/" + url;
        }
        ServiceLocator.getService(IImageFacotry.class).displayRoundWithCallback(url, new IImageCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(BitmapDrawable drawable) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "49280")) {
                    change1.ipc$dispatch("49280", new Object[]{this, drawable});
                    return;
                }
                avatar.setImageDrawable(drawable);
            }

            @Override
            public void onFail() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "49281")) {
                    change1.ipc$dispatch("49281", new Object[]{this});
                    return;
                }
                avatar.setImageResource(R.drawable.lf_ic_pk_header);
            }
        });
    }

    /**
     * True when the sender id stored by updateHeaderView equals selfUserId.
     */
    private boolean isSelf() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49209")) {
            return (Boolean) change.ipc$dispatch("49209", new Object[]{this});
        }
        return packetSenderId == selfUserId;
    }

    /**
     * The views are stored in fields first so the request listener can reach them. For the sender
     * both views are gone; when already followed, only the followed button shows; otherwise only
     * the follow text shows and a tap calls requestAttention.
     */
    private void bindFollowButton(View headerView, boolean isFollowed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49215")) {
            change.ipc$dispatch("49215", new Object[]{this, headerView, isFollowed});
            return;
        }
        TextView tf = headerView.findViewById(R.id.textViewFollow);
        Button ba = headerView.findViewById(R.id.btnAttentioned);
        followView = tf;
        attentionedButton = ba;
        if (isSelf()) {
            UIUtil.setGone(true, tf);
            UIUtil.setGone(true, ba);
            return;
        }
        if (isFollowed) {
            UIUtil.setGone(true, tf);
            UIUtil.setGone(false, ba);
            return;
        }
        UIUtil.setGone(false, tf);
        UIUtil.setGone(true, ba);

        tf.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "49360")) {
                    change.ipc$dispatch("49360", new Object[]{this, v});
                    return;
                }
                requestAttention();
            }
        });
    }

    /**
     * 点击抢红包
     */
    public void onClickGet(View v) {
        // Shows a waiting dialog before sending; the grab response handler closes it.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49223")) {
            change.ipc$dispatch("49223", new Object[]{this, v});
            return;
        }
        //发送抢红包请求
        WaitingProgressDialog.show(this, "正在抢红包...", true, true);
        sendGrabRequest();
    }

    /**
     * Id of the latest grab send; it is empty until one is sent, and onDestroy cancels that send
     * if set.
     */
    private String sid = "";

    private void sendGrabRequest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49226")) {
            change.ipc$dispatch("49226", new Object[]{this});
            return;
        }
        try {
            sid = SocketIOClient.getInstance().getSid("PLUGrabRedpack");
            // The packet id comes from the red_packet_id extra set by launch and is sent as r,
            // next to _sid.
            String packetId = getIntent().getStringExtra("red_packet_id");
            JSONObject json = new JSONObject();
            json.put("_sid", sid);
            json.put("r", packetId);
            SocketIOClient.getInstance().sendUp(sid, "PLUGrabRedpack", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the grab reply. It does nothing when AppContext.ignoreGrabResponse is set. Otherwise
     * it closes the dialog, toasts on timeout, and passes the body string of responseArgs to
     * handleResponse.
     */
    public void onEventMainThread(ImUpDownEvents.GrabViewerRedPackResponseEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49230")) {
            change.ipc$dispatch("49230", new Object[]{this, event});
            return;
        }
        if (AppContext.ignoreGrabResponse) {
            return;
        }
        WaitingProgressDialog.close();
        if (event.isTimeOut) {
            ToastUtil.showToast(getApplicationContext(), "数据超时了");
            return;
        }
        // If responseArgs can't be parsed, data stays empty; handleResponse then fails to parse it
        // and only prints the error.
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject(event.responseArgs);
            data = jsonObject.optString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handleResponse(data);
    }

    /**
     * Used by the outside area; finish also applies the slide-out animation.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "49345")) {
                change.ipc$dispatch("49345", new Object[]{this, v});
                return;
            }
            finish();
            overridePendingTransition(0, R.anim.lf_silde_out_bottom);
        }
    };

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49235")) {
            change.ipc$dispatch("49235", new Object[]{this});
            return;
        }
        // super may already have finished the activity, so finish is called only when it hasn't.
        super.onBackPressed();
        if (!isFinishing()) {
            finish();
        }
        overridePendingTransition(0, R.anim.lf_silde_out_bottom);
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49239")) {
            change.ipc$dispatch("49239", new Object[]{this});
            return;
        }
        // Clears the alive flag set in onCreate, then calls catRedPacketFromList on the manager.
        super.finish();
        overridePendingTransition(0, R.anim.lf_silde_out_bottom);
        RedPacketManager.getInstance().setmPacketRecordActivityIsAlive(false);
        RedPacketManager.getInstance().catRedPacketFromList();
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49242")) {
            change.ipc$dispatch("49242", new Object[]{this});
            return;
        }
        super.onResume();
        // Resume and pause are passed to the IRedPacketRecordActivity4ViewerV2 service together
        // with this activity.
        ServiceLocator.getService(IRedPacketRecordActivity4ViewerV2.class).onResume(this);
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49249")) {
            change.ipc$dispatch("49249", new Object[]{this});
            return;
        }
        super.onPause();
        ServiceLocator.getService(IRedPacketRecordActivity4ViewerV2.class).onPause(this);
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49252")) {
            change.ipc$dispatch("49252", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Matches the register in onCreate; any grab send still pending is then cancelled by its
        // sid.
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(sid)) {
            SocketIOClient.getInstance().cancelSend(sid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49255")) {
            change.ipc$dispatch("49255", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the panel when a broadcast reports play status false, unless the panel is already
     * finishing.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49257")) {
            change.ipc$dispatch("49257", new Object[]{this, event});
            return;
        }
        String responseArgs = event.responseArgs;
        BroadcastMessage broadcastMessage = new BroadcastMessage(responseArgs);
        boolean status = broadcastMessage.getPlayStatus();
        if (!status && !isFinishing()) {
            finish();
        }
    }

    /**
     * Sets the given view to GONE.
     */
    private void hideView(TextView tv, String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49259")) {
            change.ipc$dispatch("49259", new Object[]{this, tv, text});
            return;
        }
        tv.setVisibility(View.GONE);
    }
}
