/*
 * Shows the room's community level, experience progress, upgrade requirement and a user count,
 * filled from replies to a socket request. sendRequest sends a CommunityLevelGet message until one
 * reply succeeds. Replies arrive as EventBus events on the main thread, and this view receives
 * them only while it is attached to a window. A full reply with cd 0 stores the parsed info and
 * fills every text; later update events change only the experience text and reuse nexp from the
 * stored info.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.RoomCommLvInfo;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间社区等级
 */
public class RoomCommunityLv extends LinearLayout {

    private Context mContext;
    private RoomCommLvInfo mInfo;
    /**
     * Set to true only by a reply with cd 0; a timeout or a non-zero cd sets it false, so the next
     * sendRequest tries again.
     */
    private boolean mIsRequestSucc = false;

    private static final java.lang.String TAG = "RoomCommunityLv";

    public RoomCommunityLv(Context context) {
        this(context, null);
    }

    public RoomCommunityLv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomCommunityLv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_room_comu_level, this, true);
        // Binds the fields now so the default texts below can be set; onAttachedToWindow binds
        // again after each unbind on detach.
        ButterKnife.bind(this);
        // Shows level 0 and counts of 0 and 0 until a reply arrives.
        updateUpgradeNeedDesc(0);
        updateUserCountText(0, 0);
    }

    public void sendRequest() {
        // Once a reply has succeeded, further calls send nothing.
        if (!mIsRequestSucc) {
            sendRoomCommGet();
        }
    }

    //社区等级查询
    private void sendRoomCommGet(){
        try {
            JSONObject json = new JSONObject();
            String name = "CommunityLevelGet";
            // The sid that SocketIOClient returns for this message name is both put into the body
            // and passed to sendUp.
            String sid = SocketIOClient.getInstance().getSid(name);
            MyLog.i(TAG, "sendRoomCommGet>>>>sid = " + sid);
            json.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, name, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to CommunityLevelGet. A timeout marks the request as unsuccessful.
     * Otherwise the body object of responseArgs is parsed into mInfo, and only cd 0 marks success
     * and fills the level, the exp/nexp progress, the requirement and the counts.
     */
    public void onEventMainThread(ImDownEvents.RoomCommLvEvent event){
        MyLog.d(TAG, "RoomCommLvEvent timeout =" + event.isTimeOut);
        if (event.isTimeOut) {
            mIsRequestSucc = false;
        } else {
            try {
                JSONObject json = new JSONObject(event.responseArgs);
                JSONObject body = json.optJSONObject("body");
                Logger.t(TAG).json(body.toString());
                mInfo = parse(body.toString());
                if(mInfo.cd != 0) {
                    mIsRequestSucc = false;
                }else {
                    mIsRequestSucc = true;
                    // Example: l of 3 shows LV.3; exp 120 with nexp 200 shows 120/200.
                    mRoomCommunityLv.setText("LV." + mInfo.l);
                    mRoomUpgradeNeed.setText(mInfo.exp
                            + "/" + mInfo.nexp);
                    updateUpgradeNeedDesc(mInfo.pal);
                    updateUserCountText(mInfo.p, mInfo.np);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Ignored until a full reply has been parsed, because the denominator comes from mInfo.nexp.
     * The new exp becomes the numerator, and mInfo itself is not replaced.
     */
    public void onEventMainThread(ImDownEvents.UpdateRoomCommLvEvent event){
        if (mInfo == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(event.responseArgs);
            JSONObject body = json.optJSONObject("body");
            RoomCommLvInfo info = parse(body.toString());
            mRoomUpgradeNeed.setText(info.exp
                    + "/" + mInfo.nexp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.bind(this);
        // Registered only while attached, so replies that arrive while the view is detached are
        // not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering before unbinding means no handler runs after the text fields are set to
        // null.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    private RoomCommLvInfo parse(String json){
        // FastJsonTools maps the body JSON onto a RoomCommLvInfo.
        return FastJsonTools.deserialize(json, RoomCommLvInfo.class);
    }

    private void updateUserCountText(int currentPerson, int needPerson) {
        // Formats the current and needed counts into room_comm_up_count, then colors most of the
        // text with a fixed color.
        String userCountText = String.format(mContext.getString(R.string.room_comm_up_count), currentPerson, needPerson);
        SpannableString spannableString = new SpannableString(userCountText);
        ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F39700"));
        // The span runs from index 0 up to, but not including, the last character; for a
        // 10-character text it colors characters 0 to 8.
        spannableString.setSpan(redForegroundColorSpan, 0, userCountText.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mRoomUpgradeNeedUserCount.setText(spannableString);
    }

    private void updateUpgradeNeedDesc(int level){
        // Formats the required level into the room_comm_up string.
        String needDesc = String.format(mContext.getString(R.string.room_comm_up), level);
        mRoomUpgradeNeedDesc.setText(needDesc);
    }

    /**
     * These fields are package-visible so the generated RoomCommunityLv$$ViewBinder can set and
     * clear them.
     */
    @Bind(R.id.room_community_lv)
    TextView mRoomCommunityLv;
    @Bind(R.id.room_upgrade_need)
    TextView mRoomUpgradeNeed;
    @Bind(R.id.room_upgrade_need_desc)
    TextView mRoomUpgradeNeedDesc;
    @Bind(R.id.room_upgrade_need_user_count)
    TextView mRoomUpgradeNeedUserCount;
}
