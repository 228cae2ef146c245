/*
 * Turns one live-room chat message into a styled SpannableStringBuilder for a floating chat list,
 * and shows a timed long-press menu for that message. buildMessage stores the message and its
 * TextView, then picks a builder by message type. Each builder joins medal and level icons, a
 * coloured user name and coloured body text, and adds click spans that post ShowUserEvent on the
 * EventBus. The menu reads the same stored message to fill its roomActorId, roomId and
 * targetUserId fields, and its "管理" item sends a request through sidHandler. initViews and
 * buildMessage must both run before medal spans or the menu are built.
 */
package com.youku.laifeng.livestudio.view.floatview.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.ActiveStageDictionaryV2;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.model.MenuItem2;
import com.youku.laifeng.livestudio.model.UserRoleBean;
import com.youku.laifeng.livestudio.model.message.NoticeMessage;
import com.youku.laifeng.livestudio.model.message.FirstStarMessage;
import com.youku.laifeng.livestudio.model.message.GiftMessage2;
import com.youku.laifeng.livestudio.model.message.RedPacketMessage;
import com.youku.laifeng.livestudio.model.message.GuardMessage2;
import com.youku.laifeng.livestudio.model.message.ManageMessage;
import com.youku.laifeng.livestudio.model.message.BaseMessage;
import com.youku.laifeng.livestudio.model.message.ExpandableMessage;
import com.youku.laifeng.livestudio.model.message.PraiseMessage;
import com.youku.laifeng.livestudio.model.message.ShareMessage;
import com.youku.laifeng.livestudio.model.message.AttentionMessage;
import com.youku.laifeng.livestudio.model.message.AttentionOtherMessage;
import com.youku.laifeng.livestudio.model.message.TextMessage2;
import com.youku.laifeng.livestudio.model.message.TipMessage;
import com.youku.laifeng.livestudio.model.message.MissionMessage;
import com.youku.laifeng.livestudio.model.message.RobPacketMessage;
import com.youku.laifeng.livestudio.view.floatview.span.ClickSpan;
import com.youku.laifeng.livestudio.view.floatview.span.IconSpan;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Holds one message at a time: each buildMessage call replaces the stored message and TextView,
 * and the click spans and the long-press menu read whichever message was stored last.
 */
public class FloatChatMessageContent {
    /**
     * TextView passed to the most recent buildMessage call; its resources scale level icons and
     * its screen position places the popup menu.
     */
    private TextView mTextView;

    private Context mContext;

    /**
     * Bound to the main looper; used only to dismiss the popup menu 3000 ms after it is shown.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());

    /**
     * Target height in pixels for level and medal icons, converted once from 12dp when the class
     * loads.
     */
    private static final int ICON_HEIGHT = Utils.DpToPx(12f);

    /**
     * Message from the latest buildMessage call; read by the three click spans when clicked and by
     * fillMenuItems.
     */
    private BaseMessage message;

    /**
     * Medal views passed in through initViews; the medal span helpers pass them to createIconSpan,
     * and buildStageMedal writes the stage text into stageText.
     */
    private LinearLayout medalLayout;
    private ImageView medalStageIcon;
    private TextView stageText;
    private ImageView medalIcon;
    /**
     * Views handed out in turn to type-2 medals, by the count of such medals seen so far modulo
     * the list size.
     */
    private List<ImageView> medalIcons;
    private ImageView medalIconSecondary;

    private ImageView giftIcon;

    private boolean isFinish;

    /**
     * Read only by buildMedals, which returns an empty builder while this is true, so medal and
     * level icons are added only after setShowMedals(false).
     */
    private boolean showMedals = true;

    /**
     * 菜单弹出框
     */
    private PopupWindow popupWindow;
    /**
     * Message.what codes for sidHandler: modeOn shows the long-press menu for the text in msg.obj,
     * and modeOff sends the XiuLiveCardInfo request.
     */
    final int modeOff = 0;
    final int modeOn = 1;

    /**
     * Filled by fillMenuItems from the current message, then read by the menu click handlers and
     * by the modeOff request.
     */
    private long roomActorId;
    private String roomId;
    private String targetUserId;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this object.
     */
    Handler sidHandler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // For modeOn, msg.obj must be the String to copy, mention or report; a non-String
            // object fails the cast.
            if (msg.what == modeOn) {
                showLongPressMenu((String) msg.obj);
            } else if (msg.what == modeOff) {
                // Every failure here is logged: a missing sid, a serialization error or a
                // failed send all end with no request.
                try {
                    // A fresh sid for the XiuLiveCardInfo event is fetched for each request, kept
                    // in UserRoleBean, and then used both in the body and as the send key.
                    String _sid = SocketIOClient.getInstance().getSid("XiuLiveCardInfo");
                    UserRoleBean.getInstance().setSid(_sid);
                    // The request body is the room and target user saved by fillMenuItems, turned
                    // into JSON by FastJsonTools and re-parsed into the org.json object that
                    // sendUp takes.
                    String json = FastJsonTools.serialize(new SendObj(_sid, roomId, targetUserId));
                    JSONObject object = new JSONObject(json);

                    SocketIOClient.getInstance().sendUp(_sid, "XiuLiveCardInfo",
                            object);
                } catch (Exception e) {
                    LogUtil.e("FloatChat", "XiuLiveCardInfo request failed: " + e);
                }
            }
        }
    };


    /**
     * The context supplies colour resources, the popup views and the clipboard service.
     */
    public FloatChatMessageContent(Context context) {
        mContext = context;
    }

    public void setShowMedals(boolean show) {
        showMedals = show;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * Must run before any message with medals is built, since the medal span helpers and
     * buildStageMedal use these views.
     */
    public void initViews(LinearLayout medalLayout, ImageView medalStageIcon, TextView stageText,
                          ImageView medalIcon, List<ImageView> medalIcons, ImageView medalIconSecondary, ImageView giftIcon) {
        this.medalLayout = medalLayout;
        this.medalStageIcon = medalStageIcon;
        this.stageText = stageText;
        this.medalIcon = medalIcon;
        this.medalIcons = medalIcons;
        this.medalIconSecondary = medalIconSecondary;
        this.giftIcon = giftIcon;
    }

    /**
     * Stores the message and TextView first because buildUserLevel, the click spans and the popup
     * menu read these fields later. Returns an empty builder for any type not in the switch.
     */
    public SpannableStringBuilder buildMessage(TextView  textView, BaseMessage message) {
        this.message = message;
        mTextView = textView;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each case casts the message to its own class inside the builder, so a message whose type
        // does not match its class throws ClassCastException there.
        switch (message.getType()) {
            case CHAT:
                builder = buildChat(message);
                break;
            case GIFT:                          //  普通礼物消息
                builder = buildGift(message);
                break;
            case GIFT_INCOME:
                builder = buildGiftIncome(message);
                break;
            case ENTER:
                builder = buildEnter(message);
                break;
            case MISSION_STATE_UPDATE:   //任务消息
                builder = buildMissionState(message);
                break;
            case MANAGE:  //管理员消息
                builder = buildManage(message);
                break;
            case GUARD: //守护消息
                builder = buildGuard(message);
                break;
            case ROB_PACKET:
                builder = buildRobPacket(message);
                break;
            case ATTENTION:
                builder = buildAttention(message);
                break;
            case ATTENTION_OTHER:
                builder = buildAttentionOther(message);
                break;
            case NOTICE: //公告消息
                builder = buildNotice(message);
                break;
            case SHARE:
                builder = buildShare(message);
                break;
            case GRAB_REDPACKET://领取红包
                builder = buildGrabRedPacket(message);
                break;
            case PRAISE:
                builder = buildPraise(message);
                break;
            case FIRST_SEND_STAR://星梦房第一次送星星
                builder = buildFirstSendStar(message);
                break;
            default:
                break;
        }

        return builder;
    }

    /**
     * Same layout as a gift with no receiver: medals, name in 666666, the gift text in orange
     * 0xFFFF9324, two spaces, then the gift icon.
     */
    private SpannableStringBuilder buildGiftIncome(BaseMessage message) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        GiftMessage2 giftMessage = (GiftMessage2) message;
        ssb.append(buildMedals(giftMessage));
        SpannableString nameString = new SpannableString(giftMessage.getUserName());
        setColorRes(nameString, R.color.lf_color_666666);
        ssb.append(nameString);
        ssb.append(" ");
        // The gift text must already be stored as a SpannableString; the orange span is added to
        // that stored object in place.
        SpannableString subString = giftMessage.getData(SpannableString.class);
        subString.setSpan(new ForegroundColorSpan(0xFFFF9324), 0, subString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(subString);
        ssb.append("  ");
        // The icon span covers all nine characters of the "gift_icon" placeholder, so the word is
        // drawn as an image instead of as text.
        IconSpan span = buildGiftIcon(giftMessage.getGiftId());
        SpannableString ss = new SpannableString("gift_icon");
        ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(ss);

        return ssb;
    }

    /**
     * Default name colour, Color.LTGRAY, used when the message carries no name colour.
     */
    private void setDefaultColor(SpannableString spanStr) {
        spanStr.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Resolves a colour resource through the context and spans the whole string with it; the later
     * call wins where spans overlap.
     */
    private void setColorRes(SpannableString spanStr,int colorId){
        spanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colorId)), 0, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void setRedColor(SpannableString spanStr) {
        spanStr.setSpan(new ForegroundColorSpan(0xFFFFF7D5), 0, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Color.parseColor throws on a malformed string; the exception is caught and the setRedColor
     * colour 0xFFFFF7D5 is used instead.
     */
    private void setVipColor(SpannableString spanStr, String color) {
        LogUtil.i("vip", "setColorSpan color= " + color);
        try {
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, spanStr.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception exception) {
            LogUtil.e("vip", "vip color exception!");
            setRedColor(spanStr);
        }
    }

    /**
     * Non-red variant of setNameColor: a name without a VIP colour falls back to light grey.
     */
    private void setNameSpan(SpannableString spStr, BaseMessage message) {
        setNameColor(spStr, message, false);
    }

    /**
     * Picks the colour, then adds the name click span unless nameClickDisabled is set. The VIP
     * path needs an ExpandableMessage with a non-empty name colour; other messages get the red or
     * default colour.
     */
    private void setNameColor(SpannableString spStr, BaseMessage message, boolean isRedSpan) {
        LogUtil.i("vip", "handleNameSpan message= " + message.toString());
        if ((message instanceof ExpandableMessage) && isVipColor(((ExpandableMessage) message).getNameColor())) {
            LogUtil.i("vip", "handleNameSpan is vip");
            // The stored colour is treated as six hex digits and given a full-alpha prefix; for
            // example "3366FF" becomes "#FF3366FF", an opaque blue.
            String userColor = "#FF" + ((ExpandableMessage) message).getNameColor();
            setVipColor(spStr, userColor);
        } else {
            LogUtil.i("vip", "handleNameSpan not vip");
            if (isRedSpan) {
                setRedColor(spStr);
            } else {
                setDefaultColor(spStr);
            }
        }
        if(!message.nameClickDisabled) {
            setNameClickSpan(spStr);
        }
    }

    /**
     * Any non-empty string counts as a VIP colour; whether it parses is checked later in
     * setVipColor.
     */
    private boolean isVipColor(String color) {
        return !TextUtils.isEmpty(color);
    }

    /**
     * Used for a gift's receiver name: name colour and name click span, plus avatarClickSpan,
     * which opens the receiver's profile.
     */
    private void setUserNameSpan(SpannableString spStr, ExpandableMessage message) {
        setNameSpan(spStr, message);
        setAvatarClickSpan(spStr);
    }


    /**
     * Used for a red-packet sender name: the setRedColor colour plus idClickSpan, which opens the
     * profile of the numeric userId.
     */
    private void setRedUserSpan(SpannableString spStr, ExpandableMessage message) {
        setRedColor(spStr);
        setIdClickSpan(spStr);
    }

    /**
     * The three click spans are single shared fields, so every name in every built message points
     * to the same span objects.
     */
    private void setNameClickSpan(SpannableString spStr) {
        spStr.setSpan(nameClickSpan, 0, spStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void setIdClickSpan(SpannableString spStr) {
        spStr.setSpan(idClickSpan, 0, spStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void setAvatarClickSpan(SpannableString spStr) {
        spStr.setSpan(avatarClickSpan, 0, spStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    /**
     * Opens a user card for the stored message when it is an ExpandableMessage, AttentionMessage,
     * PraiseMessage or ShareMessage. It posts one ShowUserEvent for each of those types the
     * message matches.
     */
    private ClickSpan nameClickSpan = new ClickSpan() {
        @Override
        public void onClick(View widget) {
            if (message instanceof ExpandableMessage) {
                ExpandableMessage expandableMessage = (ExpandableMessage) message;
                String roomId = expandableMessage.getRoomId();
                String userId = expandableMessage.getUserId();
                // Room and user ids arrive as strings and are parsed with NumberUtil; room actor
                // id and room type come from the base message.
                CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(NumberUtil.parse2Int(roomId),message.getRoomActorId(),message.getRoomType(),
                        NumberUtil.parse2Long(userId),"");
                EventBus.getDefault().post(showUserEvent);
            }
            if (message instanceof AttentionMessage) {
                AttentionMessage expandableMessage = (AttentionMessage) message;
                String roomId = expandableMessage.getRoomId();
                String userId = expandableMessage.getUserId();
                CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(NumberUtil.parse2Int(roomId),message.getRoomActorId(),message.getRoomType(),
                        NumberUtil.parse2Long(userId),"");
                EventBus.getDefault().post(showUserEvent);
            }
            if (message instanceof PraiseMessage) {
                PraiseMessage expandableMessage = (PraiseMessage) message;
                String roomId = expandableMessage.getRoomId();
                String userId = expandableMessage.getUserId();
                CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(NumberUtil.parse2Int(roomId),message.getRoomActorId(),message.getRoomType(),
                        NumberUtil.parse2Long(userId),"");
                EventBus.getDefault().post(showUserEvent);
            }
            if (message instanceof ShareMessage) {
                ShareMessage expandableMessage = (ShareMessage) message;
                String roomId = expandableMessage.getRoomId();
                String userId = expandableMessage.getUserId();
                CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(NumberUtil.parse2Long(roomId),message.getRoomActorId(),message.getRoomType(),
                        NumberUtil.parse2Long(userId),"");
                EventBus.getDefault().post(showUserEvent);
            }
        }

        // Overridden only to turn off the underline, so clickable names look like plain coloured
        // text.
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Acts only for RedPacketMessage. Its user id is read as a numeric field, unlike the string
     * ids used by the other spans.
     */
    private ClickSpan idClickSpan = new ClickSpan() {
        @Override
        public void onClick(View widget) {
            if (message instanceof RedPacketMessage) {
                RedPacketMessage expandableMessage = (RedPacketMessage) message;
                String roomId = expandableMessage.getRoomId();
                long userId = expandableMessage.userId;
                CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(NumberUtil.parse2Int(roomId),message.getRoomActorId(),message.getRoomType(),
                        userId,"");
                EventBus.getDefault().post(showUserEvent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Acts only for GiftMessage2 and opens the gift receiver's profile (getReceiverId), not the
     * sender's.
     */
    private ClickSpan avatarClickSpan = new ClickSpan() {
        @Override
        public void onClick(View widget) {
            if (message instanceof GiftMessage2) {
                GiftMessage2 expandableMessage = (GiftMessage2) message;
                String roomId = expandableMessage.getRoomId();
                String userId = expandableMessage.getReceiverId();
                CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(NumberUtil.parse2Int(roomId),message.getRoomActorId(),message.getRoomType(),
                        NumberUtil.parse2Long(userId),"");
                EventBus.getDefault().post(showUserEvent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Chat line: medals, then "name：" in 999999 and the chat body in 666666. The body must already
     * be stored as a SpannableString, which is recoloured in place.
     */
    private SpannableStringBuilder buildChat(BaseMessage message1) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        TextMessage2 message = (TextMessage2) message1;
        stringBuilder.append(buildMedals(message));
        SpannableString spanStr = new SpannableString(message.getUserName() + "：");
        setColorRes(spanStr, R.color.lf_color_999999);
        stringBuilder.append(spanStr);

        SpannableString spanStr1 = message.getData(SpannableString.class);
        setColorRes(spanStr1, R.color.lf_color_666666);
        stringBuilder.append(spanStr1);

        return stringBuilder;
    }

    /**
     * Without a receiver, the gift text and gift icon follow the sender name. With one, the line
     * reads "赠送了 ", then the clickable receiver name, then the count and gift name in the theme
     * colour.
     */
    private SpannableStringBuilder buildGift(BaseMessage message1) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        GiftMessage2 giftMessage = (GiftMessage2) message1;
        stringBuilder.append(buildMedals(giftMessage));
        SpannableString spanStr = new SpannableString(giftMessage.getUserName());
        setColorRes(spanStr,R.color.lf_color_999999);
        stringBuilder.append(spanStr);
        stringBuilder.append(" ");
        if (!giftMessage.hasReceiver()) {
            SpannableString subString = giftMessage.getData(SpannableString.class);
            subString.setSpan(new ForegroundColorSpan(0xFFFF9324), 0, subString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stringBuilder.append(subString);
            stringBuilder.append("  ");
            IconSpan span = buildGiftIcon(giftMessage.getGiftId());
            SpannableString ss = new SpannableString("gift_icon");
            ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stringBuilder.append(ss);
        } else {
            SpannableString tv = new SpannableString("赠送了 ");
            setColorRes(tv,R.color.lf_color_999999);
            stringBuilder.append(tv);
            SpannableString ss1 = new SpannableString(giftMessage.getReceiverName());
            setUserNameSpan(ss1, giftMessage);
            stringBuilder.append(ss1);
            stringBuilder.append(" ");
            // Count and gift name are joined with "个"; for example count 3 and gift name "X" give
            // "3个X".
            SpannableString ss2 = new SpannableString(giftMessage.getGiftCount() + "个" + giftMessage.getGiftName());
            setThemeColor(ss2);
            stringBuilder.append(ss2);
        }

        return stringBuilder;
    }

    /**
     * Uses the app theme colour resource for the gift count and name.
     */
    private void setThemeColor(SpannableString ss2) {
        ss2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_app_theme)), 0, ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Entry notice: medals, user name and the stored String text, all in 999999. The name has no
     * click span.
     */
    private SpannableStringBuilder buildEnter(BaseMessage message1) {
        TipMessage message = (TipMessage) message1;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(buildMedals(message));
        SpannableString spanStr1 = new SpannableString(message.getUserName());
        setColorRes(spanStr1, R.color.lf_color_999999);
        stringBuilder.append(spanStr1);
        stringBuilder.append(" ");

        String data = message.getData(String.class);

        SpannableString ss1 = new SpannableString(data);
        setColorRes(ss1, R.color.lf_color_999999);
        stringBuilder.append(ss1);

        return stringBuilder;
    }

    /**
     * 星梦房 -- 第一次赠送星星
     */
    private SpannableStringBuilder buildFirstSendStar(BaseMessage message1) {
        FirstStarMessage message = (FirstStarMessage) message1;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(buildMedals(message));
        SpannableString spanStr1 = new SpannableString(message.getUserName());
        setColorRes(spanStr1, R.color.lf_color_999999);
        stringBuilder.append(spanStr1);
        stringBuilder.append(" ");


        SpannableString spanStr2 = new SpannableString("赠送了");
        setColorRes(spanStr2, R.color.lf_color_999999);
        stringBuilder.append(spanStr2);
        stringBuilder.append(" ");

        String starCount = message.getData(String.class);

        SpannableString ss1 = new SpannableString(starCount);
        setColorRes(ss1, R.color.lf_color_FFB800);
        stringBuilder.append(ss1);

        return stringBuilder;
    }

    /**
     * Has no medals or name: the stored SpannableString is copied and coloured with the
     * setRedColor colour 0xFFFFF7D5.
     */
    private SpannableStringBuilder buildMissionState(BaseMessage message1) {
        MissionMessage message = (MissionMessage) message1;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString spanStr2 = new SpannableString(message.getData(SpannableString.class));
        setRedColor(spanStr2);
        stringBuilder.append(spanStr2);
        return stringBuilder;
    }

    /**
     * Same layout and colours as buildEnter: medals, user name, then the stored String in 999999.
     */
    private SpannableStringBuilder buildManage(BaseMessage message1) {
        ManageMessage message = (ManageMessage) message1;

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(buildMedals(message));
        SpannableString spanStr1 = new SpannableString(message.getUserName());
        setColorRes(spanStr1, R.color.lf_color_999999);
        stringBuilder.append(spanStr1);
        stringBuilder.append(" ");

        String data = message.getData(String.class);

        SpannableString ss1 = new SpannableString(data);
        setColorRes(ss1, R.color.lf_color_999999);
        stringBuilder.append(ss1);

        return stringBuilder;
    }


    /**
     * Same layout as buildEnter, for guard messages.
     */
    private SpannableStringBuilder buildGuard(BaseMessage message1) {
        GuardMessage2 message = (GuardMessage2) message1;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(buildMedals(message));
        SpannableString spanStr1 = new SpannableString(message.getUserName());
        setColorRes(spanStr1, R.color.lf_color_999999);
        stringBuilder.append(spanStr1);
        stringBuilder.append(" ");

        String data = message.getData(String.class);

        SpannableString spanStr2 = new SpannableString(data);
        setColorRes(spanStr2, R.color.lf_color_999999);
        stringBuilder.append(spanStr2);

        return stringBuilder;
    }


    //抢红包
    private SpannableStringBuilder buildRobPacket(BaseMessage message1) {
        RobPacketMessage message = (RobPacketMessage) message1;

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(buildMedals(message));
        SpannableString spanStr = new SpannableString(message.getUserName());
        setNameSpan(spanStr, message);
        stringBuilder.append(spanStr);
        stringBuilder.append(" ");

        String data = message.getData(String.class);

        SpannableString spanStr2 = new SpannableString(data);
        setColorRes(spanStr2, R.color.lf_color_ffc6f6);
        stringBuilder.append(spanStr2);

        return stringBuilder;
    }

    //领取红包
    private SpannableStringBuilder buildGrabRedPacket(BaseMessage message1) {
        RedPacketMessage message = (RedPacketMessage) message1;

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        SpannableString spanStr = new SpannableString(message.nickName);
        setColorRes(spanStr, R.color.lf_color_999999);
        stringBuilder.append(spanStr);
        stringBuilder.append(" ");

        SpannableString spanStr1 = new SpannableString("领取了");
        setColorRes(spanStr1, R.color.lf_color_999999);
        stringBuilder.append(spanStr1);
        stringBuilder.append(" ");


        String nickName = message.senderNickName;
        SpannableString byNickNamespan = new SpannableString(nickName);
        // The sender name first gets the red colour and idClickSpan; the 999999 span added after
        // it overlaps the red one, and the click span stays in place.
        setRedUserSpan(byNickNamespan, message);
        setColorRes(byNickNamespan, R.color.lf_color_999999);
        stringBuilder.append(byNickNamespan);
        stringBuilder.append(" ");

        // Coin amount is put inside fixed text; for example coins = 50 gives "发的红包获得了50星币".
        String coins = "发的红包获得了" + message.coins + "星币";

        SpannableString spanStr2 = new SpannableString(coins);
        setColorRes(spanStr2, R.color.lf_color_ffc6f6);
        stringBuilder.append(spanStr2);

        return stringBuilder;
    }

    /**
     * Follow message: user name and the attention text, both in 999999, with no medals and no
     * click span here.
     */
    private SpannableStringBuilder buildAttention(BaseMessage message1) {
        AttentionMessage message = (AttentionMessage) message1;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString spanStr = new SpannableString(message.getUserName());
        setColorRes(spanStr, R.color.lf_color_999999);
        stringBuilder.append(spanStr);
        stringBuilder.append(" ");

        String data = message.getAttentionText();

        SpannableString spanStr2 = new SpannableString(data);
        setColorRes(spanStr2, R.color.lf_color_999999);
        stringBuilder.append(spanStr2);

        return stringBuilder;
    }

    /**
     * Like buildAttention, then adds the source room name in parentheses in fff7c0, and logs the
     * whole built string.
     */
    private SpannableStringBuilder buildAttentionOther(BaseMessage message1) {
        AttentionOtherMessage message = (AttentionOtherMessage) message1;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString spanStr = new SpannableString(message.getUserName());
        setColorRes(spanStr, R.color.lf_color_999999);
        stringBuilder.append(spanStr);
        stringBuilder.append(" ");

        String data = message.getAttentionText();

        SpannableString spanStr2 = new SpannableString(data);
        setColorRes(spanStr2, R.color.lf_color_999999);
        stringBuilder.append(spanStr2);

        SpannableString spanStr3 = new SpannableString(" (来自" + message.fromRoomName + "的直播间）");
        setColorRes(spanStr3, R.color.lf_color_fff7c0);
        stringBuilder.append(spanStr3);

        LogUtil.d("ChatBox", "touch makeOtherAttentionMessageSpanBuilder string = " + stringBuilder.toString() );
        return stringBuilder;
    }

    /**
     * Like message: user name and praise text in 999999, with no medals.
     */
    private SpannableStringBuilder buildPraise(BaseMessage message1) {
        PraiseMessage message = (PraiseMessage) message1;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString spanStr = new SpannableString(message.getUserName());
        setColorRes(spanStr, R.color.lf_color_999999);
        stringBuilder.append(spanStr);
        stringBuilder.append(" ");

        String data = message.getPraiseText();

        SpannableString spanStr2 = new SpannableString(data);
        setColorRes(spanStr2, R.color.lf_color_999999);
        stringBuilder.append(spanStr2);

        return stringBuilder;
    }

    /**
     * System notice: the system tag, a space, then the content, both in 999999.
     */
    private SpannableStringBuilder buildNotice(BaseMessage message1) {
        NoticeMessage message = (NoticeMessage) message1;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString spanStr = new SpannableString(message.getSystemTag());
        setColorRes(spanStr, R.color.lf_color_999999);
        stringBuilder.append(spanStr);
        stringBuilder.append(" ");

        SpannableString spanStr2 = new SpannableString(message.getContent());
        setColorRes(spanStr2, R.color.lf_color_999999);
        stringBuilder.append(spanStr2);

        return stringBuilder;
    }

    /**
     * Share message: the name gets 999999 first, then setNameSpan adds a VIP or light-grey colour
     * span over it plus the name click span.
     */
    private SpannableStringBuilder buildShare(BaseMessage message1) {
        ShareMessage message = (ShareMessage) message1;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString spanStr = new SpannableString(message.getUserName());
        setColorRes(spanStr, R.color.lf_color_999999);
        setNameSpan(spanStr, message1);
        stringBuilder.append(spanStr);
        stringBuilder.append(" ");

        String data = message.getShareText();
        SpannableString spanStr2 = new SpannableString(data);
        setColorRes(spanStr2, R.color.lf_color_999999);
        stringBuilder.append(spanStr2);

        return stringBuilder;
    }

    /**
     * Builds the level icon and medal icons shown before a user's name. Medals arrive as a JSON
     * array of ids, and MedalsConfig maps each id to a type and image URL. As a side effect it
     * also sets the manager flags in UserRoleBean that fillMenuItems reads later.
     */
    private SpannableStringBuilder buildMedals(ExpandableMessage message) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Returns at once while showMedals is true, so nothing below runs and UserRoleBean is left
        // unchanged.
        if(showMedals) {
            return stringBuilder;
        }
        if (!message.isLevelHidden()) {
            stringBuilder.append(buildUserLevel(message));
        }
        String data = message.getMedals();
        boolean setStage = false;
        boolean setMedal = false;
        int count = 0;
        // An empty string or "0" means no medals, so the array is not parsed.
        if (!TextUtils.isEmpty(data) && !data.equals("0")) {
            try {
                JSONArray arrays = new JSONArray(data);
                int length = arrays.length();
                for (int i = 0; i < length; i++) {
                    int userMedal = arrays.getInt(i);
                    // The type decides both the icon slot and the role flags; ids of types not
                    // handled below add nothing.
                    int medalType = MedalsConfig.getInstance().getAllMedalType(userMedal);
                    String medalUrl = MedalsConfig.getInstance().getAllMedalUrl(userMedal);
                    // 类型 7~9 的勋章带阶段文字，只显示第一个
                    if (medalType == 7 ||
                            medalType == 8 ||
                            medalType == 9) {
                        // Only the first stage medal of types 7 to 9 is drawn. Subtracting 6 maps
                        // 7, 8 and 9 to stages 1, 2 and 3 for the stage dictionary, and "普通" is
                        // used if it has no name.
                        if (!setStage) {
                            UserRoleBean.getInstance().setIsManager(false);
                            UserRoleBean.getInstance().setIsSuperManager(false);
                            medalType -= 6;
                            String stage = ActiveStageDictionaryV2.getInstance().getActiveStage(medalType);
                            if (TextUtils.isEmpty(stage)) {
                                stage = "普通";
                            }
                            SpannableString ss = new SpannableString("user_medal_ ");
                            // The span covers the first 11 characters, "user_medal_", so the
                            // trailing space stays as a gap after the icon.
                            ss.setSpan(buildStageMedal(medalUrl, stage), 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            stringBuilder.append(ss);
                            setStage = true;
                        }
                    } else if (medalType == 10) {
                        if (!setMedal) {
                            UserRoleBean.getInstance().setIsManager(false);
                            UserRoleBean.getInstance().setIsSuperManager(false);
                            SpannableString ss = new SpannableString("user_medal_ ");
                            ss.setSpan(buildMedalIcon(medalUrl), 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            stringBuilder.append(ss);
                            setMedal = true;
                        }
                    } else if (medalType == 5) {
                        if (message.getUserId().equals(UserInfo.getInstance().getUserID())) {
                            UserRoleBean.getInstance().setIsSuperManager(true);
                        }
                        SpannableString ss = new SpannableString("icon ");
                        ss.setSpan(buildMedalIcon(medalUrl), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        stringBuilder.append(ss);
                    } else if (medalType == 6) {
                        if (message.getUserId().equals(UserInfo.getInstance().getUserID())) {
                            UserRoleBean.getInstance().setIsManager(true);
                        }
                    } else if (medalType == 2 && userMedal != 1) {
                        UserRoleBean.getInstance().setIsManager(false);
                        UserRoleBean.getInstance().setIsSuperManager(false);
                        SpannableString ss = new SpannableString("user_medal_ ");
                        ss.setSpan(buildMedalIconAt(medalIcons.get(count % medalIcons.size()), medalUrl), 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        stringBuilder.append(ss);
                        count++;
                    } else if (medalType == 4) {
                        UserRoleBean.getInstance().setIsManager(false);
                        UserRoleBean.getInstance().setIsSuperManager(false);
                        SpannableString ss = new SpannableString("user_medal_ ");
                        ss.setSpan(buildSecondaryMedalIcon(medalUrl), 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        stringBuilder.append(ss);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return stringBuilder;
    }

    /**
     * Returns an empty string when the level is empty, "0" or has no bitmap from LevelStatic.
     * Otherwise the bitmap is scaled to ICON_HEIGHT and the aspect ratio is kept.
     */
    private SpannableString buildUserLevel(ExpandableMessage message) {
        String data = message.getUserLevel();
        if (TextUtils.isEmpty(data) || data.equals("0")) {
            return new SpannableString("");
        }
        int width;
        int height;
        float factor;
        Bitmap levelPic = LevelStatic.getInstance().getUserLevelById(data);
        if (levelPic != null) {
            width = levelPic.getWidth();
            height = levelPic.getHeight();
            BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), levelPic);
            // Scale factor keeps the proportions; for example a 60x30 bitmap with ICON_HEIGHT 36
            // gives factor 1.2 and bounds 72x36.
            factor = ICON_HEIGHT / (float) height;
            drawable.setBounds(0, 0, (int) (width * factor), ICON_HEIGHT);
            IconSpan span = new IconSpan();
            span.setDrawable(drawable);
            // The span covers "user_level_" and leaves the trailing space as the gap after the
            // icon.
            SpannableString ss = new SpannableString("user_level_ ");
            ss.setSpan(span, 0, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        } else {
            return new SpannableString("");
        }

    }

    /**
     * The medal helpers differ only in which view they pass to createIconSpan; all use
     * ICON_HEIGHT.
     */
    private IconSpan buildMedalIcon(String url) {
        return createIconSpan(medalIcon, medalIcon, url, ICON_HEIGHT);
    }

    private IconSpan buildMedalIconAt(ImageView medalIcon, String url) {
        return createIconSpan(medalIcon, medalIcon, url, ICON_HEIGHT);
    }

    private IconSpan buildSecondaryMedalIcon(String url) {
        return createIconSpan(medalIconSecondary, medalIconSecondary, url, ICON_HEIGHT);
    }

    /**
     * Writes the stage name into stageText before building the span, and passes the whole
     * medalLayout as the view.
     */
    private IconSpan buildStageMedal(String url, String stage) {
        stageText.setText(stage);
        return createIconSpan(medalLayout, medalStageIcon, url, ICON_HEIGHT);
    }

    /**
     * The gift icon is read from the local gifts directory as a file URI made from
     * "xingmeng_gift_" and the gift id, at 20dp instead of ICON_HEIGHT.
     */
    private IconSpan buildGiftIcon(String giftId) {
        String path = "file://" + LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator +"xingmeng_gift_" + giftId;
        int h = Utils.DpToPx(20f);
        return createIconSpanAlt(giftIcon, giftIcon, path, h);
    }

    /**
     * Returns a new IconSpan with no drawable set; the view, URL and height arguments are not read
     * here.
     */
    private IconSpan createIconSpan(View v, ImageView imageView, String url, int height) {
        return new IconSpan();
    }

    private IconSpan createIconSpanAlt(View v, ImageView imageView, String url, int height) {
        return new IconSpan();
    }


    /**
     * Builds a horizontal menu from fillMenuItems, shows it in a focusable PopupWindow above the
     * chat TextView, and dismisses it after three seconds. content is the text used by the copy,
     * mention and report items.
     */
    private void showLongPressMenu(final String content) {
        // 创建弹出菜单
        LinearLayout menuLayout = new LinearLayout(mContext);
        menuLayout.setBackgroundResource(R.drawable.lf_ls_im_longclick_menu_bg);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        menuLayout.setLayoutParams(layoutParams);

        List<MenuItem2> menuItems = new ArrayList<MenuItem2>();

        // Must run before the loop: it reads the stored message and sets roomActorId, roomId and
        // targetUserId, which the item handlers read later.
        fillMenuItems(menuItems);

        for (int i = 0; i < menuItems.size(); i++) {
            final MenuItem2 menuItem = menuItems.get(i);
            // 每个菜单项一个item视图
            View menuItemView = View.inflate(mContext,
                    R.layout.lf_ls_longpress_menu_item_layout, null);

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.gravity = Gravity.CENTER;
            menuItemView.setLayoutParams(itemParams);
            menuItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed first on every click, so the later dismiss calls in
                    // each case only repeat it.
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                    // Item ids come from fillMenuItems: 1 copies, 2 posts AtUserEvent, 3 reports,
                    // 4 starts the manage request.
                    switch (menuItem.id) {
                        case 1: // 复制
                            ClipboardManager cmb = (ClipboardManager)
                                    mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(content);
                            popupWindow.dismiss();
                            break;
                        case 2: // @TA
                            EventBus.getDefault().post(new ViewerLiveEvents.AtUserEvent(content));
                            popupWindow.dismiss();
                            break;
                        case 3: // 举报
                            // When the target is the room's actor (positive id whose string form
                            // equals targetUserId), a ReportEvent is posted. Otherwise the app
                            // inner report protocol is posted with the viewer's nickname and the
                            // content.
                            if (roomActorId > 0 && NumberUtil.valueOf(roomActorId).equals(targetUserId)) {
                                EventBus.getDefault().post(new ViewerLiveEvents.ReportEvent());
                            } else {
                                String nickName = UserInfo.getInstance().getUserInfo().getNickName();
                                String data2 = content;
                                
                                Map<String, String> mPropMap = new HashMap<String, String>();
                                mPropMap.put("type", "1");
                                mPropMap.put("name", nickName);
                                mPropMap.put("isroom", String.valueOf(true));
                                mPropMap.put("content", data2);

                                EventBus.getDefault().post(
                                        new AppEvents.AppInnerProtocolEvent(mContext, "lf://report", mPropMap));
                            }
                            popupWindow.dismiss();
                            break;
                        case 4: // 管理

                            // Manage only queues a modeOff message; sidHandler then sends the
                            // XiuLiveCardInfo request with the saved room and target ids.
                            Message msg = Message.obtain();
                            msg.what = modeOff;
                            sidHandler.sendMessage(msg);
                            break;
                    }
                }
            });

            TextView menuName = (TextView) menuItemView.findViewById(R.id.menuName);
            menuName.setText(menuItem.content);
            menuLayout.addView(menuItemView);
            // A divider 1px wide and 36dp high goes between items, so three items get two
            // dividers.
            if (i != menuItems.size() - 1) {
                View itemDivider = new View(mContext);
                itemDivider.setBackgroundResource(R.color.lf_color_white);
                LinearLayout.LayoutParams itemDividerParam = new LinearLayout.LayoutParams(1, UIUtil.dip2px(36));
                itemDividerParam.gravity = Gravity.CENTER;
                itemDivider.setLayoutParams(itemDividerParam);
                menuLayout.addView(itemDivider);
            }
        }
        // Measured before the PopupWindow is built; the window itself uses WRAP_CONTENT width and
        // a fixed 36dp height.
        menuLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow = new PopupWindow(menuLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(UIUtil.dip2px(36));
        // Focusable, with a transparent background drawable, so the popup can take touches and
        // keeps the menu background's own look.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 显示的坐标
        int[] location = new int[2];
        // Screen position places the popup a quarter of the view's width from the left edge, and
        // its height plus 10dp above the view's top. For example, with top 800px, 36dp = 108px and
        // 10dp = 30px, y = 662. mWeakHandler then dismisses it after 3000 ms.
        mTextView.getLocationOnScreen(location);


        // 在聊天内容位置的上面显示

        popupWindow
                .showAtLocation(mTextView, Gravity.NO_GRAVITY,
                        mTextView.getWidth()/4,
                        location[1] - popupWindow.getHeight() - UIUtil.dip2px(10));
        //一定时间后自动消失
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        }, 3000);
    }

    /**
     * Sets the shared room and target fields from the stored message, checking the four types in
     * order so that later matches win. Fields keep their earlier values when no type matches. Then
     * it chooses the menu items.
     */
    private void fillMenuItems(List<MenuItem2> menuItems) {
        // roomActorId comes from the base message and is read even when none of the four types
        // below match.
        roomActorId = message.getRoomActorId();

        if (message instanceof ExpandableMessage) {
            ExpandableMessage expandableMessage = (ExpandableMessage) message;
            roomId = expandableMessage.getRoomId();
            targetUserId = expandableMessage.getUserId();
        }
        if (message instanceof AttentionMessage) {
            AttentionMessage expandableMessage = (AttentionMessage) message;
            roomId = expandableMessage.getRoomId();
            targetUserId = expandableMessage.getUserId();
        }
        if (message instanceof PraiseMessage) {
            PraiseMessage expandableMessage = (PraiseMessage) message;
            roomId = expandableMessage.getRoomId();
            targetUserId = expandableMessage.getUserId();
        }
        if (message instanceof ShareMessage) {
            ShareMessage expandableMessage = (ShareMessage) message;
            roomId = expandableMessage.getRoomId();
            targetUserId = expandableMessage.getUserId();
        }

        // Viewing your own message gives only "复制". A null targetUserId is not equal to the user
        // id, so the full menu is shown.
        if (!UserInfo.getInstance().getUserID().equals(targetUserId)) {
            menuItems.add(new MenuItem2(1, "复制"));
            menuItems.add(new MenuItem2(2, "@TA"));
            menuItems.add(new MenuItem2(3, "举报"));
            // "管理" is added when the viewer is the room actor, a super manager, or a manager whose
            // target is not the room actor. The manager flags are those last set by buildMedals.
            if (NumberUtil.valueOf(roomActorId).equals(UserInfo.getInstance().getUserID())
                    || (UserRoleBean.getInstance().isManager()
                    && !NumberUtil.valueOf(roomActorId).equals(targetUserId))
                    || UserRoleBean.getInstance().isSuperManager()) {

                menuItems.add(new MenuItem2(4, "管理"));
            }
        } else {
            // Own messages can only be copied.
            menuItems.add(new MenuItem2(1, "复制"));
        }

    }

    /**
     * Body of the XiuLiveCardInfo request; the field names _sid, r and ti become the JSON keys.
     */
    private static class SendObj implements Serializable {
        public SendObj() {

        }

        /**
         * r is the room id and ti the target user id, both taken from fillMenuItems through
         * sidHandler.
         */
        public SendObj(String sid, String roomId, String targetUserId) {
            this._sid = sid;
            this.r = roomId;
            this.ti = targetUserId;
        }

        public String _sid;
        public String r;
        public String ti;
    }
}
