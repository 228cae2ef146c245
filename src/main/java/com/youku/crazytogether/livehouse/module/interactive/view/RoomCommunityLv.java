/*
 * Shows a room's community level, its experience progress and two upgrade lines, filled from an IM
 * request and from later LevelUpdateEvent messages. requestLevelIfNeeded sends a CommunityLevelGet
 * message through ImSession unless an accepted reply has already arrived. The reply comes back as
 * a RoomCommLvEvent on the main thread, which sets levelLoaded and fills the texts.
 * LevelUpdateEvent afterwards refreshes only the experience text. Views are bound when inflated
 * and again on each attach, and unbound on detach.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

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

import com.youku.crazytogether.R;
import com.youku.crazytogether.im.ImSession;
import com.youku.crazytogether.livehouse.event.LevelUpdateEvent;
import com.youku.crazytogether.livehouse.event.RoomCommLvEvent;
import com.youku.crazytogether.livehouse.module.interactive.javabean.RoomCommLvInfo;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomCommunityLv extends LinearLayout {

    @Bind(R.id.room_community_lv)
    TextView mRoomCommunityLv;
    @Bind(R.id.room_upgrade_need)
    TextView mRoomUpgradeNeed;
    @Bind(R.id.room_upgrade_need_desc)
    TextView mRoomUpgradeNeedDesc;
    @Bind(R.id.room_upgrade_need_user_count)
    TextView mRoomUpgradeNeedUserCount;
    private Context context;
    private RoomCommLvInfo levelInfo;
    /**
     * True only after a reply whose cd is 0. A timeout or a nonzero cd leaves it false, so
     * requestLevelIfNeeded will send again.
     */
    private boolean levelLoaded = false;

    public RoomCommunityLv(Context context) {
        this(context, null);
    }

    public RoomCommunityLv(Context context,
                           AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomCommunityLv(Context context,
                           AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(
                R.layout.view_room_comu_level,
                this, true);
        ButterKnife.bind(this);

        // Zero values fill both upgrade lines before any reply. The level and experience texts
        // keep their layout defaults.
        showUpgradeDesc(0);
        showUpgradeUserCount(0, 0);
    }

    public void requestLevelIfNeeded() {
        if (!levelLoaded)
            sendLevelRequest();
    }

    private void sendLevelRequest() {
        try {
            JSONObject sentObj = new JSONObject();
            // The same sid is put into the body as _sid and passed to send along with the command
            // name. A JSONException from put is only printed, and nothing is sent then.
            String sentSessionId = ImSession.getInstance().createSid("CommunityLevelGet");
            Logger.info("RoomCommunityLv", "sendRoomCommGet>>>>sid = " + sentSessionId);
            sentObj.put("_sid", sentSessionId);

            ImSession.getInstance().send(sentSessionId, "CommunityLevelGet", sentObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A parse failure is printed and leaves levelLoaded and the texts unchanged. levelInfo is
     * stored even when cd is nonzero, which is enough for LevelUpdateEvent handling to go ahead.
     */
    public void onEventMainThread(RoomCommLvEvent event) {
        Logger.debug("RoomCommunityLv", "RoomCommLvEvent timeout =" + event.timeout);
        if (event.timeout) {
            // 网络请求超时
            levelLoaded = false;
        } else {
            // 获取详细内容
            try {
                JSONObject resultObj = new JSONObject(event.message);
                JSONObject bodyObj = resultObj.optJSONObject("body");
                com.orhanobut.logger.a.b("RoomCommunityLv").b(bodyObj.toString());
                levelInfo = parseLevelInfo(bodyObj.toString());
                if (levelInfo.cd != 0) {
                    levelLoaded = false;
                } else {
                    levelLoaded = true;
                    //更新界面
                    mRoomCommunityLv.setText("LV." + levelInfo.l);
                    mRoomUpgradeNeed.setText(levelInfo.exp + "/" + levelInfo.nexp);
                    showUpgradeDesc(levelInfo.pal);
                    showUpgradeUserCount(levelInfo.p, levelInfo.np);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(LevelUpdateEvent event) {
        // 收到LevelUpdate更新内容
        if (levelInfo == null) {
            return;
        }
        try {
            JSONObject resultObj = new JSONObject(event.message);
            JSONObject bodyObj = resultObj.optJSONObject("body");
            RoomCommLvInfo msgLevelInfo = parseLevelInfo(bodyObj.toString());
            // Only exp is taken from the update. The divisor stays the nexp of the stored
            // levelInfo.
            mRoomUpgradeNeed.setText(msgLevelInfo.exp + "/" + levelInfo.nexp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow unbinds, which nulls the view fields, so they are bound again each
        // time the view is attached.
        ButterKnife.bind(this);
        EventBus.a().a(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.a().d(this);
        ButterKnife.unbind(this);
    }

    private RoomCommLvInfo parseLevelInfo(String jsonObj) {
        RoomCommLvInfo info = JsonParser.fromJson(jsonObj, RoomCommLvInfo.class);
        return info;
    }


    private void showUpgradeUserCount(int currentPeopleCount, int peopleCount) {
        // The string resource is formatted with the current count first and the needed count
        // second.
        String string = String.format(context.getString(R.string.room_comm_up_count), currentPeopleCount, peopleCount);
        SpannableString spannableString = new SpannableString(string);
        // The span runs from 0 to length minus 1, so every character but the last is coloured. A
        // 10-character text colours the first nine.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F39700")), 0, string.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mRoomUpgradeNeedUserCount.setText(spannableString);
    }


    private void showUpgradeDesc(int peopleCount) {
        String string = String.format(context.getString(R.string.room_comm_up), peopleCount);
        mRoomUpgradeNeedDesc.setText(string);
    }
}
