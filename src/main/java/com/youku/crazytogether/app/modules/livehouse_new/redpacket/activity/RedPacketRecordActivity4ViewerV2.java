/*
 * Shows the list of users who grabbed a red packet, with a header that changes with the packet's
 * status. The JSON string passed to launch is parsed by parseResponse. Its isFromHelper flag picks
 * showFromHelper or showFromServer, which turn the status code into a header type for updateHeader
 * and pass the records to the adapter. A grab is sent over an ImManager session. The reply comes
 * back through EventBus, and its body goes into parseResponse again, so the same header and list
 * are refreshed. RedPacketManager's record-showing flag is set in onCreate and cleared in finish.
 */
package com.youku.crazytogether.app.modules.livehouse_new.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.im.ImEvents;
import com.youku.crazytogether.app.events.im.response.ImResponseEvent;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.gift_effect.giftParticleHelperBaseActivity;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.adapter.RedPacketRecordAdapterV2;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.model.GrabedRedPackUserListResponseV2;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.model.RedPacketRecordBeanV2;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.NumberUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.manager.RedPacketManager;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.ChatMessageChecker;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketRecordActivity4ViewerV2 extends giftParticleHelperBaseActivity
{
    /**
     * Both show methods fill this adapter through setRecords, so each parsed response replaces the
     * rows.
     */
    private RedPacketRecordAdapterV2 recordAdapter;
    /**
     * Holds the current list header so updateHeader can remove it before adding a new one; without
     * it, each later response would stack another header above the list.
     */
    private View headerView;
    private ListView recordListView;

    /**
     * Stores half of viewPagerHeight; for example 600 px becomes 300, and initViews adds 46 dp to
     * that. FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
     */
    public static void launch(Context context, int viewPagerHeight, String data,
            String id)
    {
        Intent intent = new Intent(context, RedPacketRecordActivity4ViewerV2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ViewPagerHeight", viewPagerHeight / 2);
        intent.putExtra("data", data);
        intent.putExtra("red_packet_id", id);
        context.startActivity(intent);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        // The registration is paired with the unregister in onDestroy; grab replies and chat
        // events arrive only while it holds.
        EventBus.getDefault().register(this);
    	setContentView(R.layout.lf_redpacket_record_layout);
        initViews();
        String data = getIntent().getStringExtra("data");
        // The first display uses the same parse path as later grab replies.
        parseResponse(data);

        // finish clears this flag again, whichever way the page closes.
        RedPacketManager.getInstance().setRecordShowing(true);
    }
    
    private void initViews()
    {
        // The space view is tapped outside the content panel, and it closes the page.
        findViewById(R.id.space).setOnClickListener(closeListener);
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content);
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Falls back to 309 dp when no height extra was given. The panel is that value plus 46 dp
        // tall, so a launch with 600 px gives 300 px + dp2px(46).
        int vpHeight = getIntent().getIntExtra("ViewPagerHeight", DensityUtils.dp2px(309.0F));
        lParams.height = vpHeight + DensityUtils.dp2px(46.0F);
        contentLayout.setLayoutParams(lParams);

        recordListView = (ListView) findViewById(R.id.listView_id);

        // 来一块透明的footerView
        View view = new View(this);
        // A one-pixel transparent footer added before setAdapter.
        view.setMinimumHeight(1);
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        recordListView.addFooterView(view);

        recordAdapter = new RedPacketRecordAdapterV2(this);
        recordListView.setAdapter(recordAdapter);
    }

    private void parseResponse(String data)
    {
        try
        {

            JSONObject jsonObjectAll = new JSONObject(data);
            // A missing cd defaults to -2, which goes to the toast branch. Only 0 and -1 lead to
            // the record display.
            int cd = jsonObjectAll.optInt("cd", -2);
           // Chooses which status-to-header mapping is used below; when the key is absent, the
           // server mapping applies.
           boolean isFromHelper = jsonObjectAll.optBoolean("isFromHelper", false);
            if (cd == 0 || cd == -1)
            {
                // The object is turned back into a string so JsonParser can bind it to the
                // response model.
                GrabedRedPackUserListResponseV2 redPacketResult = JsonParser.parse(
                        jsonObjectAll.toString(), GrabedRedPackUserListResponseV2.class);
                if (isFromHelper)
                {
                    showFromHelper(redPacketResult);                    
                }
                else
                {
                    showFromServer(redPacketResult);
                }
            }
            else {
                // Shows the server's message m, or the default text when m is absent.
                ViewUtils.showToast(jsonObjectAll.optString("m", "数据异常了"));
            }

        }
        catch (Exception e)
        {
            // Any parse failure is only logged, and the header and list keep what they showed
            // before.
            e.printStackTrace();
        }

    }
    
    private void showFromHelper(GrabedRedPackUserListResponseV2 resultResponse)
    {
        try
        {
         
            // The helper mapping is s 0 → header 0, 1 → header 1, 2 → header 4. Any other s shows
            // a toast and returns before the list is touched.
            int type = -1;
            switch (resultResponse.s)
            {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 4;
                    break;
                default:
                    String message = resultResponse.m == null ? "数据异常了"
                            : resultResponse.m;
                    ViewUtils.showToast(message);
                    return;
            }
            
            
            if (type != -1)
            {
                updateHeader(type, resultResponse);
            }
            recordAdapter.setRecords(resultResponse.l);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showFromServer(GrabedRedPackUserListResponseV2 resultResponse)
    {
        try
        {
         
            // The server mapping is s 0 → 0, 1 → 3, 2 → 2 (after handleSessionName), 3 → 1, 4 → 0,
            // 5 → 4. s 6 shows a toast and returns. Any other s leaves -1, so the header is kept
            // but the records are still replaced.
            int type = -1;
            switch (resultResponse.s)
            {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 3;
                    break;
                case 2:
                    type = 2;
                    String sessionName = resultResponse.sn;
                    // Passes the session name sn to RedPacketManager before header 2 is built.
                    // Header 2 also shows sn.
                    RedPacketManager.handleSessionName(this, sessionName);
                    break;
                case 3:
                    type = 1;
                    break;
                case 4:
                    type = 0;
                    try
                    {
                        // 从列表中找出当前用户抢到的金额
                        int userId = Integer.valueOf(LibAppApplication.getInstance()
                                .getUserInfo().getId());
                        for (RedPacketRecordBeanV2 recordBean : resultResponse.l)
                        {
                            if (recordBean.u == userId)
                            {
                                // Copies the current user's own amount into c, because header 0
                                // shows c. For example, user 1001 whose record has c = 50 sees the
                                // formatted 50.
                                resultResponse.c = recordBean.c;
                                break;
                            }
                        }
                     }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;

                case 5:
                    type = 4;
                    break;

                case 6:
                    String message = resultResponse.m == null ? "数据异常了"
                            : resultResponse.m;
                    ViewUtils.showToast(message);
                    return;
            }
            // Stays -1 only for an unmatched server status, and then the old header stays in
            // place.
            if (type != -1)
            {
                updateHeader(type, resultResponse);
            }
            recordAdapter.setRecords(resultResponse.l);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Empty until a grab is sent, so onDestroy calls removeSession only when a session was
     * created. Each grab overwrites it.
     */
    private String sessionId = "";

    /**
     * Replaces the list header by type. Type 0 uses layout h_0 at 170 dp and shows the amount c.
     * Type 3 uses h_2 at 171 dp. Types 2, 1 and 4 use h_1 at 142 dp, with a session-name line, a
     * fixed text, or a fixed text plus description. Every type formats record_3 with an (null
     * becomes ""), tp and the formatted tc.
     */
    private void updateHeader(int type, GrabedRedPackUserListResponseV2 response)
    {
        if (headerView != null)
        {
            // Removal is guarded so it is attempted only when the list has a header.
            if (recordListView.getHeaderViewsCount() > 0)
                recordListView.removeHeaderView(headerView);
        }
        switch (type)
        {
            case 0:
                // The layout is inflated with no parent, so its root layout params are dropped;
                // the ListView.LayoutParams set next fix the header's height.
                headerView = LayoutInflater.from(this).inflate(
                        R.layout.lf_red_packet_record_h_0, null);
                headerView.setLayoutParams(new ListView.LayoutParams(
                        ListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(170.0F)));
                TextView countAll = (TextView) headerView.findViewById(R.id.id_tv_coin_count);
                TextView coinCount = (TextView) headerView
                        .findViewById(R.id.id_tv_coin_packet_count);
                countAll.setText(String.format(getResources().getString(
                        R.string.lf_red_packet_record_2), NumberUtils.formatNumber(response.c)));
                coinCount.setText(String.format(getResources().getString(
                        R.string.lf_red_packet_record_3),
                        response.an == null ? "" : response.an, response.tp,
                        NumberUtils.formatNumber(response.tc)));
                break;

            case 3:
                headerView = LayoutInflater.from(this).inflate(
                        R.layout.lf_red_packet_record_h_2, null);
                headerView.setLayoutParams(new ListView.LayoutParams(
                        ListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(171.0F)));

                TextView id_tv_2 = (TextView) headerView.findViewById(R.id.id_tv_2);
                id_tv_2.setText(String.format(getResources().getString(
                        R.string.lf_red_packet_record_3),
                        response.an == null ? "" : response.an, response.tp,
                        NumberUtils.formatNumber(response.tc)));

                break;

            case 2:
                headerView = LayoutInflater.from(this).inflate(
                        R.layout.lf_red_packet_record_h_1, null);
                headerView.setLayoutParams(new ListView.LayoutParams(
                        ListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(142.0F)));
                TextView id_tv_1_2 = (TextView) headerView.findViewById(R.id.id_tv_1);
                TextView tvRick2 = (TextView) headerView.findViewById(R.id.id_tv_2);
                // Html.fromHtml lets markup in the formatted string render, with sn (or "" when
                // null) inserted.
                id_tv_1_2.setText(Html.fromHtml(String.format(getResources().getString(
                        R.string.lf_red_packet_record_4),
                        response.sn == null ? "" : response.sn)));
                tvRick2.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3),
                        response.an == null ? "" : response.an, response.tp,
                        NumberUtils.formatNumber(response.tc)));
                break;

            case 1:
                headerView = LayoutInflater.from(this).inflate(
                        R.layout.lf_red_packet_record_h_1, null);

                headerView.setLayoutParams(new ListView.LayoutParams(
                        ListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(142.0F)));
                TextView id_tv_1_3 = (TextView) headerView.findViewById(R.id.id_tv_1);
                TextView tvRick3 = (TextView) headerView.findViewById(R.id.id_tv_2);
                id_tv_1_3.setText(getResources().getString(R.string.lf_red_packet_record_7));
                tvRick3.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3),
                        response.an == null ? "" : response.an, response.tp,
                        NumberUtils.formatNumber(response.tc)));
                break;
            case 4:
                headerView = LayoutInflater.from(this).inflate(
                        R.layout.lf_red_packet_record_h_1, null);
                headerView.setLayoutParams(new ListView.LayoutParams(
                        ListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(142.0F)));
                TextView id_tv_1_4 = (TextView) headerView.findViewById(R.id.id_tv_1);
                TextView tvRick4 = (TextView) headerView.findViewById(R.id.id_tv_2);
                TextView tvDesc4 = (TextView) headerView.findViewById(R.id.id_tv_desc);
                id_tv_1_4.setText(getResources().getString(R.string.lf_red_packet_record_8));
                tvDesc4.setText(getResources().getString(R.string.lf_red_packet_record_9));
                tvRick4.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3),
                        response.an == null ? "" : response.an, response.tp,
                        NumberUtils.formatNumber(response.tc)));
                // The description is made visible only for type 4. The other h_1 headers leave it
                // as the layout defines it.
                tvDesc4.setVisibility(View.VISIBLE);
                break;

        }
        if (headerView != null)
            recordListView.addHeaderView(headerView);
    }
    
    

    /**
     * 点击窗口以外的空白处关闭
     */
    View.OnClickListener closeListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            finish();

        }
    };

    public void onClickGet(View view)
    {
        // The waiting dialog stays open until onEventMainThread closes it on a reply or a timeout.
        WaitingProgressDialog.show(this, "正在抢红包...", true, true);
        sendGrabRequest();
    }

    private void sendGrabRequest()
    {
        try
        {
            // Each grab creates a new session id, which is kept so onDestroy can remove it.
            sessionId = ImManager.getInstance().createSessionId("PLUGrabRedpack");

            String packetId = getIntent().getStringExtra("red_packet_id");
            JSONObject obj = new JSONObject();
            // The request body carries the session id as _sid and, as r, the packet id passed to
            // launch.
            obj.put("_sid", sessionId);
            obj.put("r", packetId);
            ImManager.getInstance().send(sessionId, "PLUGrabRedpack", obj);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void onEventMainThread(ImResponseEvent event)
    {
        // The dialog is closed first, so it never stays open after a reply or a timeout.
        WaitingProgressDialog.close();
        if (event.isTimeout)
        {
            ViewUtils.showToast("数据超时了");
        }
        else
        {
            JSONObject object;
            String response = "";
            try
            {
                object = new JSONObject(event.response);
                // Only the body string is parsed again. If the outer JSON fails, response stays ""
                // and parseResponse logs the failure.
                response = object.optString("body");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            parseResponse(response);
        }
        
    }
    

    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed normally finishes already; this guard keeps finish, and its
        // RedPacketManager calls, from running a second time.
        if (!isFinishing()) {
            finish();
        }
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }
    @Override
    public void finish()
    {
        // Every close path goes through here: back, a tap on the space view, and a failed chat
        // check. This keeps the manager's flag and onRecordClosed in step with the page.
        super.finish();
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);

        RedPacketManager.getInstance().setRecordShowing(false);
        RedPacketManager.getInstance().onRecordClosed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
         // Pairs with MobclickAgent.onPause in onPause for session analytics.
         MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
         MobclickAgent.onPause(this);
    }



    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity. The grab session is
        // released only if one was created.
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(sessionId))
        {
            ImManager.getInstance().removeSession(sessionId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    
    // 消息未通过检查时关闭本页面
    public void onEventMainThread(ImEvents.ChatMessageEvent event)
    {
        // A chat message that fails ChatMessageChecker closes the page, unless it is already
        // finishing.
        String json = event.data;
        if (!new ChatMessageChecker(json).isValid()) {
            if (!isFinishing()) {
              finish();
            }
         }
    }
    
}
