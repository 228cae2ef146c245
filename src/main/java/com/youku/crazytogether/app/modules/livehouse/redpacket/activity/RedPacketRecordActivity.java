/*
 * Shows, in a panel sized from a launch extra, who grabbed a red packet, with a header picked from
 * the server's status code. launch packs a JSON response string, a red packet id and a click type
 * into the intent; onCreate sizes the panel, then updateUi parses the "body" object and sends it
 * down the grab or the detail mapping. Each mapping turns the status into a header kind for
 * addHeader and replaces the adapter's list. onClickGet sends a GrabRedpack request over the
 * socket client, and the matching EventBus response runs updateUi again in grab mode. The sid of
 * that request is kept so onDestroy can cancel a send still pending.
 */
package com.youku.crazytogether.app.modules.livehouse.redpacket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.lib.gift.redpacket.activity.giftParticleHelperBaseActivity;
import com.youku.crazytogether.app.modules.livehouse.redpacket.adapter.RedPacketRecordAdapter;
import com.youku.crazytogether.app.modules.livehouse.redpacket.helper.LuckeyMoneyPacketHelper;
import com.youku.crazytogether.app.modules.livehouse.redpacket.model.GrabedRedPackUserListResponse;
import com.youku.crazytogether.app.modules.livehouse.redpacket.model.RedPacketRecordBean;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

@Deprecated
public class RedPacketRecordActivity extends giftParticleHelperBaseActivity {
    /**
     * The click type chooses how updateUi reads the status code: setDataForGrab for this value,
     * setDataForDetail for any other.
     */
    public static final int CLICK_TYPE_GRAB = 0;
    public static final int CLICK_TYPE_DETAIL = 1;
    private RedPacketRecordAdapter adapter;
    private View header;
    private ListView mListView;
    /**
     * Empty until onClickGet stores a sid; onDestroy cancels a send only when this is non-empty.
     */
    private String _sid_grab_red_packet_save = "";
    /**
     * Only half of the given height is stored, so 600 px becomes an extra of 300.
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void launch(Context context, int mViewPagerHeight, String data, String red_packet_id, int click_type) {
        Intent intent = new Intent(context, RedPacketRecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ViewPagerHeight", mViewPagerHeight / 2);
        intent.putExtra("data", data);
        intent.putExtra("red_packet_id", red_packet_id);
        intent.putExtra("click_type", click_type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the UI is built means the grab response and red packet events can
        // reach the onEventMainThread handlers; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_redpacket_record_layout);
        initViews();
        // A missing click_type extra falls back to CLICK_TYPE_GRAB.
        updateUi(getIntent().getStringExtra("data"),getIntent().getIntExtra("click_type",CLICK_TYPE_GRAB));
    }

    private void initViews() {
        // A tap on the space outside the panel closes the screen through the same listener that
        // adds the exit animation.
        findViewById(R.id.space).setOnClickListener(finishOnClickListener);
        RelativeLayout content = (RelativeLayout) findViewById(R.id.content);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // The panel height is the stored half height plus 46dp. A launch with 600 px gives 300 px
        // plus 46dp; without the extra, 309dp plus 46dp is used.
        contentParams.height = getIntent().getIntExtra("ViewPagerHeight", Utils.DpToPx(309)) + Utils.DpToPx(46);
        content.setLayoutParams(contentParams);

        mListView = (ListView)findViewById(R.id.listView_id);

        // A one pixel transparent view is added as the list footer.
        View mFooterView = new View(this);
        mFooterView.setMinimumHeight(1);
        mFooterView.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
        mListView.addFooterView(mFooterView);

        adapter = new RedPacketRecordAdapter(this);
        mListView.setAdapter(adapter);
    }

    /**
     * Only cd 0 or -1 counts as success. A missing cd defaults to -2 and shows the server's "m"
     * text or the fallback message. Null data, bad JSON or a missing body throws, the exception is
     * printed, and the screen stays unchanged.
     */
    private void updateUi(String data,int click_type) {
        try {
            JSONObject bodyObj = new JSONObject(data).optJSONObject("body");

            int cd = bodyObj.optInt("cd", -2);
            if(cd!=0&&cd!=-1){
                ToastUtil.showToast(this, bodyObj.optString("m", "数据异常了"));
            } else {
                GrabedRedPackUserListResponse obj = FastJsonTools.deserialize(bodyObj.toString(), GrabedRedPackUserListResponse.class);
                if(click_type==CLICK_TYPE_GRAB){
                    setDataForGrab(obj);
                }else {
                    setDataForDetail(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the server status s to a header kind: 0 and 4 give the coins header 0, 1 gives 3, 2
     * gives 2, 3 gives 1 and 5 gives 4. Status 6 shows a toast and returns without touching the
     * list. Any other value adds no header, but the list is still replaced.
     */
    private void setDataForGrab(GrabedRedPackUserListResponse obj) {
        try {
            int statue = -1;
            switch (obj.s) {
                case 0:
                    statue=0;
                    break;
                case 1:
                    statue=3;
                    break;
                case 2:
                    statue=2;
                    // The stored sn is what setDataForDetail later reads when status 0 comes with
                    // no coins.
                    LuckeyMoneyPacketHelper.setLastSn(this, obj.sn);
                    break;
                case 3:
                    statue=1;
                    break;
                case 4:
                    statue=0;
                    //如有自己,set自己应得的
                    try {
                        // Copies the current user's own amount into obj.c from the list entry
                        // whose u matches their numeric id. A non-numeric id or a null list is
                        // caught here, and obj.c keeps its server value.
                        BeanUserInfo mUserInfo = UserInfo.getInstance().getUserInfo();
                        int uId = Integer.valueOf(mUserInfo.getId());
                        for (RedPacketRecordBean r : obj.l) {
                            if (r.u == uId) {
                                obj.c = r.c;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    statue=4;
                    break;
                case 6:
                    ToastUtil.showToast(this, obj.m == null ? "数据异常了" : obj.m);
                    return;
                default:
                    break;
            }

            if(statue!=-1)addHeader(statue,obj);

            // Replaces the adapter's rows with the response list, so a later grab response does
            // not pile up old rows.
            adapter.addAllAndClear(obj.l);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A positive c always wins and gives the coins header 0. Otherwise status 0 gives 2 when a
     * saved sn exists, else 3; status 1 gives 1 and status 2 gives 4. Other statuses add no
     * header.
     */
    private void setDataForDetail(GrabedRedPackUserListResponse obj) {
        try {
            int statue = -1;
            switch (obj.s) {
                case 0:
                    statue=3;
                    if(obj.c>0){
                        statue=0;
                    }else {
                        String sn= LuckeyMoneyPacketHelper.getLastSn(this);
                        if(!TextUtils.isEmpty(sn)) {
                            statue=2;
                            // Puts the saved sn into the response so the header 2 text can show
                            // it.
                            obj.sn = sn;
                        }
                    }
                    break;

                case 1:
                    statue=1;
                    if(obj.c>0){
                        statue=0;
                    }
                    break;
                case 2:
                    statue=4;
                    if(obj.c>0){
                        statue=0;
                    }
                    break;
                default:
                    break;
            }

            if(statue!=-1)addHeader(statue,obj);

            adapter.addAllAndClear(obj.l);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes off any earlier header first, so calling updateUi again after a grab keeps just one
     * header in the list. Kinds 1, 2 and 4 share the h_1 layout at 142dp; 0 uses h_0 at 170dp and
     * 3 uses h_2 at 171dp.
     */
    private void addHeader(int statue,GrabedRedPackUserListResponse obj) {
        if(header!=null&&mListView.getHeaderViewsCount()>0){
            mListView.removeHeaderView(header);
        }

        switch (statue){
            case 0: {
                header = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_0, null);
                header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.DpToPx(170)));
                TextView tv1 = (TextView) header.findViewById(R.id.id_tv_coin_count);
                TextView tv2 = (TextView) header.findViewById(R.id.id_tv_coin_packet_count);

                // Fills the user's own coin amount, formatted by fixCoinsShow.
                tv1.setText(String.format(getResources().getString(R.string.lf_red_packet_record_2), ShowNumberUtils.fixCoinsShow(obj.c)));
                // Template 3 takes the name an (null becomes empty), the count tp and the
                // formatted total tc; kinds 1 to 4 fill the same summary line.
                tv2.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3), obj.an == null ? "" : obj.an, obj.tp, ShowNumberUtils.fixCoinsShow(obj.tc)));

                break;
            }
            case 1: {
                header = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_1, null);
                header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.DpToPx(142)));
                TextView tv1 = (TextView) header.findViewById(R.id.id_tv_1);
                TextView tv2 = (TextView) header.findViewById(R.id.id_tv_2);
                tv1.setText(getResources().getString(R.string.lf_red_packet_record_7));
                tv2.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3), obj.an == null ? "" : obj.an, obj.tp, ShowNumberUtils.fixCoinsShow(obj.tc)));

                break;
            }
            case 2: {
                header = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_1, null);
                header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.DpToPx(142)));
                TextView tv1 = (TextView) header.findViewById(R.id.id_tv_1);
                TextView tv2 = (TextView) header.findViewById(R.id.id_tv_2);
                // Template 4 gets the sn (null becomes empty) and is rendered as HTML.
                String s = String.format(getResources().getString(R.string.lf_red_packet_record_4), obj.sn == null ? "" : obj.sn);
                tv1.setText(Html.fromHtml(s));
                tv2.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3), obj.an == null ? "" : obj.an, obj.tp, ShowNumberUtils.fixCoinsShow(obj.tc)));
                // For kinds 2, 3 and 4 the summary text is set but hidden.
                tv2.setVisibility(View.GONE);
                break;
            }
            case 3: {
                header = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_2, null);
                header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.DpToPx(171)));
                TextView tv2 = (TextView) header.findViewById(R.id.id_tv_2);
                tv2.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3), obj.an == null ? "" : obj.an, obj.tp, ShowNumberUtils.fixCoinsShow(obj.tc)));
                tv2.setVisibility(View.GONE);
                break;
            }
            case 4: {
                header = LayoutInflater.from(this).inflate(R.layout.lf_red_packet_record_h_1, null);
                header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.DpToPx(142)));
                TextView tv1 = (TextView) header.findViewById(R.id.id_tv_1);
                TextView tv2 = (TextView) header.findViewById(R.id.id_tv_2);
                // Only kind 4 shows the extra description line, which is hidden in the layout
                // unless made visible here.
                TextView tvdesc = (TextView) header.findViewById(R.id.id_tv_desc);
                tvdesc.setText(getResources().getString(R.string.lf_red_packet_record_9));
                tvdesc.setVisibility(View.VISIBLE);

                tv1.setText(getResources().getString(R.string.lf_red_packet_record_8));
                tv2.setText(String.format(getResources().getString(R.string.lf_red_packet_record_3), obj.an == null ? "" : obj.an, obj.tp, ShowNumberUtils.fixCoinsShow(obj.tc)));
                tv2.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }

        // header stays null only if the first call gets a kind outside 0 to 4.
        if(header!=null)
            mListView.addHeaderView(header);
    }

    /**
     * Shared by the outside tap area; closes the screen with the slide-out animation.
     */
    View.OnClickListener finishOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
        }
    };

    /**
     * Shows a cancelable waiting dialog, then sends the red packet id as "r" with a new sid.
     * Keeping the sid lets onDestroy cancel the request if the screen closes first. Failures are
     * printed, and the dialog is left to the response handler.
     */
    public void onClickGet(View view) {
        try {
            WaitingProgressDialog.show(this,"正在抢红包...",true,true);
            String name = "GrabRedpack";
            _sid_grab_red_packet_save = SocketIOClient.getInstance().getSid(name);
            String red_packet_id = getIntent().getStringExtra("red_packet_id");
            JSONObject args_obj = new JSONObject();
            args_obj.put("_sid", _sid_grab_red_packet_save);
            args_obj.put("r", red_packet_id);
            SocketIOClient.getInstance().sendUp(_sid_grab_red_packet_save, name, args_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog in both cases. On success the response runs through updateUi in grab mode,
     * so header and list are rebuilt from the grab result.
     */
    public void onEventMainThread(ImUpDownEvents.GrabRedPackResponseEvent event) {
        WaitingProgressDialog.close();
        if (event.isTimeOut) {
            ToastUtil.showToast(this, "数据超时了");
        } else {
            updateUi(event.responseArgs, CLICK_TYPE_GRAB);
        }
    }

    /**
     * A newly arriving red packet closes this screen.
     */
    public void onEventMainThread(ImDownEvents.RedPackComingResponseEvent event) {
        finish();
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    /**
     * Calls finish after super, and finish is overridden below, so this path also gets the
     * slide-out animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);

    }

    /**
     * Every finish, from any path, ends with the slide-down exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it.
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
        // Unregistering stops events reaching a destroyed activity. The pending grab send is
        // cancelled only when a sid was stored.
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(_sid_grab_red_packet_save)) {
            SocketIOClient.getInstance().cancelSend(_sid_grab_red_packet_save);
        }
    }
}
