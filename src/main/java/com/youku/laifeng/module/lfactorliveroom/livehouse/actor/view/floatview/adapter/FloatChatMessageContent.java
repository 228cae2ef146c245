/*
 * Turns chat-room messages into styled, clickable text for a floating chat view and handles what
 * happens when that text is clicked or long-pressed. buildMessageSpan records the message and
 * target TextView, then picks a per-type builder that joins colored name and content pieces, with
 * optional level, medal, badge, stage and gift icons in front. Icons are drawn by loading images
 * into views supplied through bindViews, snapshotting those views into bitmaps, and refreshing the
 * spans when ChatIconLoadListener sees the load finish. Long presses go through a Handler to a
 * popup menu whose items copy, mention, report or request a user card over the socket connection.
 * The click listeners, menu and card request all read the message, room and user fields stored by
 * the last build, so each build replaces what later clicks act on.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.adapter;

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
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.MedalStageConfig;
import com.youku.laifeng.baselib.utils.MedalsConfig;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.ImageUtil3;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.ChatClickListener;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.DrawableSpan;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.UserRoleBean;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.event.ChatActionEvent;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.AnchorMessageBase;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.AttentionMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.ChatMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.FirstStarMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.NoticeMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.OtherAttentionMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.PraiseMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.ShareMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.EnterMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.GiftMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.GrabRedPacketMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.GuardMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.ManageMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.MissionStateMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.RedPacketMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.TextChatMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.image.ImageLoaderHolder;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.model.ChatMenuItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the state of the message it last built. The views passed to bindViews are
 * used as off-screen image holders for icons. At the start of nearly every method, when a
 * replacement is registered under that method's id, the call is handed to it and the body below is
 * skipped.
 */
public class FloatChatMessageContent {
    private static transient IpChange $ipChange;
    /**
     * Height in pixels that level, medal, badge and stage icons are scaled to; the width follows
     * the image's aspect ratio.
     */
    private static final int ICON_HEIGHT = Utils.DpToPx(12.0f);
    private Context mContext;
    private PopupWindow popupWindow;
    private String roomId;
    private long roomActorId;
    private String targetUserId;
    private TextView mTextView;
    private ImageView medalIcon;
    private List<ImageView> medalIcons;
    private ImageView badgeIcon;
    private ImageView stageIcon;
    private TextView stageText;
    private ImageView giftIcon;
    private LinearLayout stageContainer;
    /**
     * Set by buildMessageSpan and read later by the click spans and by fillMenuItems, so a click
     * acts on whichever message was built last, not on the message that was on screen when the
     * span was made.
     */
    private ChatMessage message;
    /**
     * Used only for the delayed auto-dismiss of the long-press popup. It runs on the main looper
     * no matter which thread built this object.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    // When set, no level or medal icons are put in front of the user name.
    private boolean hideMedals = true;
    /**
     * These fields match the literal what codes used below: 0 asks for the user card and 1 opens
     * the long-press menu.
     */
    final int cardWhat = 0;
    final int menuWhat = 1;
    /**
     * Bound to the looper of the thread that constructs this object, so the construction thread
     * needs a looper; in practice that means the UI thread. Long-press listeners and the manage
     * menu item post to it, so menu display and the socket request run after the current touch
     * event has finished.
     */
    Handler handler = new Handler() {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "11232")) {
                $ipChange.ipc$dispatch("11232", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            // what 1 carries the pressed text in obj. what 0 carries no payload, because the room
            // and user ids come from fields that fillMenuItems filled when the menu was built.
            if (msg.what == 1) {
                String content = (String) msg.obj;
                FloatChatMessageContent.this.showLongPressMenu(content);
            } else if (msg.what == 0) {
                try {
                    // Sends the card-info request with the room and target user that fillMenuItems
                    // stored. Any failure in building or sending it is logged, without a retry.
                    String immsgSid = SocketIOClient.getInstance().getSid("XiuLiveCardInfo");
                    UserRoleBean.getInstance().setSid(immsgSid);
                    SendObj sendObj = new SendObj(immsgSid, FloatChatMessageContent.this.roomId, FloatChatMessageContent.this.targetUserId);
                    String strObj = FastJsonTools.serialize(sendObj);
                    JSONObject reqObj = new JSONObject(strObj);
                    SocketIOClient.getInstance().sendUp(immsgSid, "XiuLiveCardInfo", reqObj);
                } catch (Exception e) {
                    LogUtil.e("FloatChat", "XiuLiveCardInfo request failed: " + e);
                }
            }
        }
    };
    /**
     * Clickable span placed on sender names. A long press opens the menu for the pressed text. A
     * tap posts a ChatActionEvent for the sender of the current message, and the text is drawn
     * without an underline.
     */
    private ChatClickListener chatClickSpan = new ChatClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onLongClick(String content) {
            if (AndroidInstantRuntime.support($ipChange, "11373")) {
                $ipChange.ipc$dispatch("11373", new Object[]{this, content});
                return;
            }
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = content;
            FloatChatMessageContent.this.handler.sendMessage(msg);
        }

        @Override
        public void onClick(View widget) {
            if (AndroidInstantRuntime.support($ipChange, "11374")) {
                $ipChange.ipc$dispatch("11374", new Object[]{this, widget});
                return;
            }
            // The four checks are separate ifs, not else-ifs, so a message that is an instance of
            // more than one of these types posts one event per matching type. A message of none of
            // these types posts nothing.
            if (FloatChatMessageContent.this.message instanceof AnchorMessageBase) {
                AnchorMessageBase msg = (AnchorMessageBase) FloatChatMessageContent.this.message;
                String sRoomId = msg.getRoomId();
                String sUserId = msg.getUserId();
                ChatActionEvent event = new ChatActionEvent(NumberUtil.parse2Int(sRoomId), FloatChatMessageContent.this.message.getRoomActorId(), FloatChatMessageContent.this.message.getRoomType(), NumberUtil.parse2Long(sUserId), "");
                EventBus.getDefault().post(event);
            }
            if (FloatChatMessageContent.this.message instanceof AttentionMessage) {
                AttentionMessage msg2 = (AttentionMessage) FloatChatMessageContent.this.message;
                String sRoomId2 = msg2.getRoomId();
                String sUserId2 = msg2.getUserId();
                ChatActionEvent event2 = new ChatActionEvent(NumberUtil.parse2Int(sRoomId2), FloatChatMessageContent.this.message.getRoomActorId(), FloatChatMessageContent.this.message.getRoomType(), NumberUtil.parse2Long(sUserId2), "");
                EventBus.getDefault().post(event2);
            }
            if (FloatChatMessageContent.this.message instanceof PraiseMessage) {
                PraiseMessage msg3 = (PraiseMessage) FloatChatMessageContent.this.message;
                String sRoomId3 = msg3.getRoomId();
                String sUserId3 = msg3.getUserId();
                ChatActionEvent event3 = new ChatActionEvent(NumberUtil.parse2Int(sRoomId3), FloatChatMessageContent.this.message.getRoomActorId(), FloatChatMessageContent.this.message.getRoomType(), NumberUtil.parse2Long(sUserId3), "");
                EventBus.getDefault().post(event3);
            }
            if (FloatChatMessageContent.this.message instanceof ShareMessage) {
                ShareMessage msg4 = (ShareMessage) FloatChatMessageContent.this.message;
                String sRoomId4 = msg4.getRoomId();
                String sUserId4 = msg4.getUserId();
                ChatActionEvent event4 = new ChatActionEvent(NumberUtil.parse2Long(sRoomId4), FloatChatMessageContent.this.message.getRoomActorId(), FloatChatMessageContent.this.message.getRoomType(), NumberUtil.parse2Long(sUserId4), "");
                EventBus.getDefault().post(event4);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (AndroidInstantRuntime.support($ipChange, "11377")) {
                $ipChange.ipc$dispatch("11377", new Object[]{this, ds});
                return;
            }
            ds.setUnderlineText(false);
        }
    };
    /**
     * Span placed on the red-packet sender's name. A tap only reacts when the current message is a
     * GrabRedPacketMessage, and then it uses that message's numeric userId field directly.
     */
    private ChatClickListener userClickSpan = new ChatClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onLongClick(String content) {
            if (AndroidInstantRuntime.support($ipChange, "11252")) {
                $ipChange.ipc$dispatch("11252", new Object[]{this, content});
                return;
            }
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = content;
            FloatChatMessageContent.this.handler.sendMessage(msg);
        }

        @Override
        public void onClick(View widget) {
            if (AndroidInstantRuntime.support($ipChange, "11255")) {
                $ipChange.ipc$dispatch("11255", new Object[]{this, widget});
            } else if (FloatChatMessageContent.this.message instanceof GrabRedPacketMessage) {
                GrabRedPacketMessage msg = (GrabRedPacketMessage) FloatChatMessageContent.this.message;
                String sRoomId = msg.getRoomId();
                long userId = msg.userId;
                ChatActionEvent event = new ChatActionEvent(NumberUtil.parse2Int(sRoomId), FloatChatMessageContent.this.message.getRoomActorId(), FloatChatMessageContent.this.message.getRoomType(), userId, "");
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (AndroidInstantRuntime.support($ipChange, "11267")) {
                $ipChange.ipc$dispatch("11267", new Object[]{this, ds});
                return;
            }
            ds.setUnderlineText(false);
        }
    };
    private boolean isFinish = false;
    /**
     * Span placed on the receiver name in gift messages. A tap targets the receiver, not the
     * sender.
     */
    private ChatClickListener giftClickSpan = new ChatClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onLongClick(String content) {
            if (AndroidInstantRuntime.support($ipChange, "10789")) {
                $ipChange.ipc$dispatch("10789", new Object[]{this, content});
                return;
            }
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = content;
            FloatChatMessageContent.this.handler.sendMessage(msg);
        }

        @Override
        public void onClick(View widget) {
            if (AndroidInstantRuntime.support($ipChange, "10794")) {
                $ipChange.ipc$dispatch("10794", new Object[]{this, widget});
                return;
            }
            if (FloatChatMessageContent.this.message instanceof GiftMessage2) {
                GiftMessage2 msg = (GiftMessage2) FloatChatMessageContent.this.message;
                String sRoomId = msg.getRoomId();
                // The receiver id is stored as a string and is converted to a long here.
                long userId = NumberUtil.parse2Long(msg.getReceiverId());
                ChatActionEvent event = new ChatActionEvent(NumberUtil.parse2Int(sRoomId), FloatChatMessageContent.this.message.getRoomActorId(), FloatChatMessageContent.this.message.getRoomType(), userId, "");
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (AndroidInstantRuntime.support($ipChange, "10879")) {
                $ipChange.ipc$dispatch("10879", new Object[]{this, ds});
                return;
            }
            ds.setUnderlineText(false);
        }
    };

    /**
     * The context is used for resources, the clipboard service and building menu views. Views must
     * still be supplied through bindViews before any message that shows icons is built.
     */
    public FloatChatMessageContent(Context context) {
        this.mContext = context;
    }

    /**
     * Because the field starts as true, no level or medal icons appear until a caller passes false
     * here.
     */
    public void setHideMedals(boolean hide) {
        if (AndroidInstantRuntime.support($ipChange, "10959")) {
            $ipChange.ipc$dispatch("10959", new Object[]{this, new Boolean(hide)});
            return;
        }
        this.hideMedals = hide;
    }

    /**
     * Once this is true, icon loads that finish later leave the span and TextView alone.
     */
    public boolean isFinish() {
        if (AndroidInstantRuntime.support($ipChange, "10962")) {
            return ((Boolean) $ipChange.ipc$dispatch("10962", new Object[]{this})).booleanValue();
        }
        return this.isFinish;
    }

    public void setFinish(boolean isFinish) {
        if (AndroidInstantRuntime.support($ipChange, "10965")) {
            $ipChange.ipc$dispatch("10965", new Object[]{this, new Boolean(isFinish)});
            return;
        }
        this.isFinish = isFinish;
    }

    /**
     * Stores the holder views that icons are loaded into and snapshotted from. The medal-view list
     * is cycled through, so it must hold at least one view before a message with a type 2 medal is
     * built with medals shown.
     */
    public void bindViews(LinearLayout stageLayout, ImageView stageIconView, TextView stageTextView, ImageView medalIconView, List<ImageView> medalIconViews, ImageView badgeIconView, ImageView giftIconView) {
        if (AndroidInstantRuntime.support($ipChange, "10967")) {
            $ipChange.ipc$dispatch("10967", new Object[]{this, stageLayout, stageIconView, stageTextView, medalIconView, medalIconViews, badgeIconView, giftIconView});
            return;
        }
        this.stageContainer = stageLayout;
        this.stageIcon = stageIconView;
        this.stageText = stageTextView;
        this.medalIcon = medalIconView;
        this.medalIcons = medalIconViews;
        this.badgeIcon = badgeIconView;
        this.giftIcon = giftIconView;
    }

    /**
     * Types without a case in the switch return an empty builder. Each builder casts the message
     * to its concrete class, so the message's getType must agree with its runtime class.
     */
    public SpannableStringBuilder buildMessageSpan(TextView view, ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "10971")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("10971", new Object[]{this, view, message});
        }
        // Both fields have to be set before the builders run: level and icon spans take resources
        // from mTextView, and the click spans read message.
        this.message = message;
        this.mTextView = view;
        SpannableStringBuilder string = new SpannableStringBuilder();
        switch (message.getType()) {
            case CHAT:
                string = buildChatSpan(message);
                break;
            case GIFT:
                string = buildGiftSpan(message);
                break;
            case GIFT_INCOME:
                string = buildGiftIncomeSpan(message);
                break;
            case ENTER:
                string = buildEnterSpan(message);
                break;
            case MISSION_STATE_UPDATE:
                string = buildMissionSpan(message);
                break;
            case MANAGE:
                string = buildManageSpan(message);
                break;
            case GUARD:
                string = buildGuardSpan(message);
                break;
            case ROB_PACKET:
                string = buildRobPacketSpan(message);
                break;
            case ATTENTION:
                string = buildAttentionSpan(message);
                break;
            case ATTENTION_OTHER:
                string = buildOtherAttentionSpan(message);
                break;
            case NOTICE:
                string = buildNoticeSpan(message);
                break;
            case SHARE:
                string = buildShareSpan(message);
                break;
            case GRAB_REDPACKET:
                string = buildGrabRedPacketSpan(message);
                break;
            case PRAISE:
                string = buildPraiseSpan(message);
                break;
            case FIRST_SEND_STAR:
                string = buildFirstStarSpan(message);
                break;
        }
        return string;
    }

    /**
     * Built the same way as the no-receiver branch of buildGiftSpan, except that the name uses a
     * darker color. The gift icon follows two spaces after the gift name.
     */
    private SpannableStringBuilder buildGiftIncomeSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "10973")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("10973", new Object[]{this, message});
        }
        SpannableStringBuilder string = new SpannableStringBuilder();
        GiftMessage2 msg = (GiftMessage2) message;
        string.append((CharSequence) buildMedalSpan(msg));
        SpannableString userName = new SpannableString(msg.getUserName());
        setColorRes(userName, R.color.lf_color_666666);
        string.append((CharSequence) userName);
        string.append(" ");
        SpannableString giftName = msg.getContent(SpannableString.class);
        setColorRes(giftName, R.color.lf_color_ff9324);
        string.append((CharSequence) giftName);
        string.append("  ");
        DrawableSpan giftSpan = buildGiftIconSpan(msg.getGiftId());
        // The literal placeholder text is never shown, because the DrawableSpan covers all 9
        // characters and draws the gift image in their place.
        SpannableString giftStr = new SpannableString("gift_icon");
        giftStr.setSpan(giftSpan, 0, giftStr.length(), 17);
        string.append((CharSequence) giftStr);
        return string;
    }

    /**
     * Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE, the same flag every color and click span in this class
     * uses, and each covers the whole target string.
     */
    private void setDefaultNameColor(SpannableString target) {
        if (AndroidInstantRuntime.support($ipChange, "10977")) {
            $ipChange.ipc$dispatch("10977", new Object[]{this, target});
            return;
        }
        ForegroundColorSpan chatNameColorSpan = new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.lf_color_cccccc));
        target.setSpan(chatNameColorSpan, 0, target.length(), 17);
    }

    /**
     * colorId is a color resource id, resolved against the context at call time.
     */
    private void setColorRes(SpannableString target, int colorId) {
        if (AndroidInstantRuntime.support($ipChange, "10988")) {
            $ipChange.ipc$dispatch("10988", new Object[]{this, target, new Integer(colorId)});
            return;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.mContext.getResources().getColor(colorId));
        target.setSpan(colorSpan, 0, target.length(), 17);
    }

    private void setHighlightColor(SpannableString target) {
        if (AndroidInstantRuntime.support($ipChange, "10992")) {
            $ipChange.ipc$dispatch("10992", new Object[]{this, target});
            return;
        }
        ForegroundColorSpan chatNameColorSpan = new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.lf_color_FFF7D5));
        target.setSpan(chatNameColorSpan, 0, target.length(), 17);
    }

    /**
     * Expects a full color string such as "#FFFF6600". If Color.parseColor rejects it, the
     * exception is logged and the highlight color is used instead, so a bad value from the server
     * still yields a colored name.
     */
    private void setVipColor(SpannableString target, String color) {
        if (AndroidInstantRuntime.support($ipChange, "11000")) {
            $ipChange.ipc$dispatch("11000", new Object[]{this, target, color});
            return;
        }
        LogUtil.i("vip", "setColorSpan color= " + color);
        try {
            ForegroundColorSpan chatNameColorSpan = new ForegroundColorSpan(Color.parseColor(color));
            target.setSpan(chatNameColorSpan, 0, target.length(), 17);
        } catch (Exception e) {
            LogUtil.e("vip", "vip color exception!");
            setHighlightColor(target);
        }
    }

    private void applyNameSpan(SpannableString target, ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11006")) {
            $ipChange.ipc$dispatch("11006", new Object[]{this, target, message});
        } else {
            applyNameStyle(target, message, false);
        }
    }

    /**
     * Picks the name color in this order: a VIP color when the message carries one, otherwise the
     * highlight or default color depending on useHighlight. The chat click span is added unless
     * the message disables clicks.
     */
    private void applyNameStyle(SpannableString target, ChatMessage message, boolean useHighlight) {
        if (AndroidInstantRuntime.support($ipChange, "11011")) {
            $ipChange.ipc$dispatch("11011", new Object[]{this, target, message, new Boolean(useHighlight)});
            return;
        }
        LogUtil.i("vip", "handleNameSpan message= " + message.toString());
        boolean isHasVipColor = false;
        // Only AnchorMessageBase messages can carry a VIP color; any other message type always
        // takes the non-VIP path.
        if ((message instanceof AnchorMessageBase) && hasVipColor(((AnchorMessageBase) message).getVipColor())) {
            isHasVipColor = true;
        }
        if (isHasVipColor) {
            LogUtil.i("vip", "handleNameSpan is vip");
            String vipColor = ((AnchorMessageBase) message).getVipColor();
            // The stored value is treated as six hex digits and given an opaque alpha prefix; for
            // example "FF6600" becomes "#FFFF6600".
            setVipColor(target, "#FF" + vipColor);
        } else {
            LogUtil.i("vip", "handleNameSpan not vip");
            if (useHighlight) {
                setHighlightColor(target);
            } else {
                setDefaultNameColor(target);
            }
        }
        // When clicks are disabled the name keeps its color but gets no span, so it neither reacts
        // to taps nor opens the long-press menu.
        if (!message.clickDisabled) {
            setChatClickSpan(target);
        }
    }

    /**
     * Both null and empty strings count as no VIP color.
     */
    private boolean hasVipColor(String vipColor) {
        if (AndroidInstantRuntime.support($ipChange, "11018")) {
            return ((Boolean) $ipChange.ipc$dispatch("11018", new Object[]{this, vipColor})).booleanValue();
        }
        return !TextUtils.isEmpty(vipColor);
    }

    /**
     * Adds the gift click span after the chat click span, so the name carries both listeners over
     * the same range.
     */
    private void applyVipName(SpannableString target, AnchorMessageBase message) {
        if (AndroidInstantRuntime.support($ipChange, "11023")) {
            $ipChange.ipc$dispatch("11023", new Object[]{this, target, message});
            return;
        }
        applyNameSpan(target, message);
        setGiftClickSpan(target);
    }

    /**
     * Colors the name with the highlight color and makes it open the sender's card through
     * userClickSpan.
     */
    private void applyUserLink(SpannableString target, AnchorMessageBase message) {
        if (AndroidInstantRuntime.support($ipChange, "11031")) {
            $ipChange.ipc$dispatch("11031", new Object[]{this, target, message});
        } else {
            setHighlightColor(target);
            setUserClickSpan(target);
        }
    }

    /**
     * Each call reuses the same listener instance, so every chat-click span in every built string
     * acts on the current message field.
     */
    private void setChatClickSpan(SpannableString target) {
        if (AndroidInstantRuntime.support($ipChange, "11036")) {
            $ipChange.ipc$dispatch("11036", new Object[]{this, target});
            return;
        }
        ChatClickListener span = this.chatClickSpan;
        target.setSpan(span, 0, target.length(), 17);
    }

    private void setUserClickSpan(SpannableString target) {
        if (AndroidInstantRuntime.support($ipChange, "11040")) {
            $ipChange.ipc$dispatch("11040", new Object[]{this, target});
            return;
        }
        ChatClickListener span = this.userClickSpan;
        target.setSpan(span, 0, target.length(), 17);
    }

    private void setGiftClickSpan(SpannableString target) {
        if (AndroidInstantRuntime.support($ipChange, "11047")) {
            $ipChange.ipc$dispatch("11047", new Object[]{this, target});
            return;
        }
        ChatClickListener span = this.giftClickSpan;
        target.setSpan(span, 0, target.length(), 17);
    }

    /**
     * Layout is medals, then name followed by a full-width colon, then the message content. The
     * content object comes from the message itself, so any spans it already carries stay, and the
     * gray color is added on top.
     */
    private SpannableStringBuilder buildChatSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11051")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11051", new Object[]{this, message});
        }
        SpannableStringBuilder string = new SpannableStringBuilder();
        TextChatMessage msg = (TextChatMessage) message;
        SpannableStringBuilder medalBuilder = buildMedalSpan(msg);
        string.append((CharSequence) medalBuilder);
        SpannableString userName = new SpannableString(msg.getUserName() + "：");
        setColorRes(userName, R.color.lf_color_999999);
        string.append((CharSequence) userName);
        SpannableString content = msg.getContent(SpannableString.class);
        setColorRes(content, R.color.lf_color_666666);
        string.append((CharSequence) content);
        return string;
    }

    /**
     * With a receiver the text reads sender, a fixed phrase, a clickable receiver name, then the
     * count and gift name in the theme color. Without a receiver the gift name is followed by the
     * gift icon.
     */
    private SpannableStringBuilder buildGiftSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11062")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11062", new Object[]{this, message});
        }
        SpannableStringBuilder string = new SpannableStringBuilder();
        GiftMessage2 msg = (GiftMessage2) message;
        SpannableStringBuilder medalBuilder = buildMedalSpan(msg);
        string.append((CharSequence) medalBuilder);
        SpannableString userName = new SpannableString(msg.getUserName());
        setColorRes(userName, R.color.lf_color_999999);
        string.append((CharSequence) userName);
        string.append(" ");
        if (msg.hasReceiver()) {
            SpannableString sendStr = new SpannableString("赠送了 ");
            setColorRes(sendStr, R.color.lf_color_999999);
            string.append((CharSequence) sendStr);
            SpannableString receiveUserName = new SpannableString(msg.getReceiverName());
            applyVipName(receiveUserName, msg);
            string.append((CharSequence) receiveUserName);
            string.append(" ");
            // Count and name are joined by a fixed measure word; for example a count of 3 and a
            // gift named Rose gives "3个Rose".
            SpannableString countSum = new SpannableString(msg.getGiftCount() + "个" + msg.getGiftName());
            setThemeColor(countSum);
            string.append((CharSequence) countSum);
        } else {
            SpannableString giftName = msg.getContent(SpannableString.class);
            setColorRes(giftName, R.color.lf_color_ff9324);
            string.append((CharSequence) giftName);
            string.append("  ");
            DrawableSpan giftSpan = buildGiftIconSpan(msg.getGiftId());
            SpannableString giftStr = new SpannableString("gift_icon");
            giftStr.setSpan(giftSpan, 0, giftStr.length(), 17);
            string.append((CharSequence) giftStr);
        }
        return string;
    }

    /**
     * Uses the app theme color resource; here it is used only for the gift count and name.
     */
    private void setThemeColor(SpannableString target) {
        if (AndroidInstantRuntime.support($ipChange, "11090")) {
            $ipChange.ipc$dispatch("11090", new Object[]{this, target});
            return;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.mContext.getResources().getColor(R.color.lf_app_theme));
        target.setSpan(colorSpan, 0, target.length(), 17);
    }

    /**
     * Enter, manage and guard messages are laid out the same way: medals, gray name, a space, then
     * gray content text taken as a String from the message.
     */
    private SpannableStringBuilder buildEnterSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11092")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11092", new Object[]{this, message});
        }
        EnterMessage2 msg = (EnterMessage2) message;
        SpannableStringBuilder string = new SpannableStringBuilder();
        SpannableStringBuilder medalBuilder = buildMedalSpan(msg);
        string.append((CharSequence) medalBuilder);
        SpannableString userName = new SpannableString(msg.getUserName());
        setColorRes(userName, R.color.lf_color_999999);
        string.append((CharSequence) userName);
        string.append(" ");
        String content = msg.getContent(String.class);
        SpannableString target = new SpannableString(content);
        setColorRes(target, R.color.lf_color_999999);
        string.append((CharSequence) target);
        return string;
    }

    /**
     * The gift name is shown in its own color after a fixed send phrase. There is no gift icon
     * here, unlike the gift builders.
     */
    private SpannableStringBuilder buildFirstStarSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11094")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11094", new Object[]{this, message});
        }
        FirstStarMessage msg = (FirstStarMessage) message;
        SpannableStringBuilder string = new SpannableStringBuilder();
        SpannableStringBuilder medalBuilder = buildMedalSpan(msg);
        string.append((CharSequence) medalBuilder);
        SpannableString userName = new SpannableString(msg.getUserName());
        setColorRes(userName, R.color.lf_color_999999);
        string.append((CharSequence) userName);
        string.append(" ");
        SpannableString target = new SpannableString("赠送了");
        setColorRes(target, R.color.lf_color_999999);
        string.append((CharSequence) target);
        string.append(" ");
        String giftName = msg.getContent(String.class);
        SpannableString giftStr = new SpannableString(giftName);
        setColorRes(giftStr, R.color.lf_color_FFB800);
        string.append((CharSequence) giftStr);
        return string;
    }

    /**
     * Has no name, medals or click spans. The content is copied into a new SpannableString before
     * it is colored, and the color resource comes from the room module's R class.
     */
    private SpannableStringBuilder buildMissionSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11098")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11098", new Object[]{this, message});
        }
        MissionStateMessage msg = (MissionStateMessage) message;
        SpannableStringBuilder string = new SpannableStringBuilder();
        SpannableString content = new SpannableString(msg.getContent(SpannableString.class));
        setColorRes(content, com.youku.laifeng.module.room.R.color.lf_color_FFF7D5);
        string.append((CharSequence) content);
        return string;
    }

    private SpannableStringBuilder buildManageSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11100")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11100", new Object[]{this, message});
        }
        ManageMessage msg = (ManageMessage) message;
        SpannableStringBuilder string = new SpannableStringBuilder();
        SpannableStringBuilder medalBuilder = buildMedalSpan(msg);
        string.append((CharSequence) medalBuilder);
        SpannableString userName = new SpannableString(msg.getUserName());
        setColorRes(userName, R.color.lf_color_999999);
        string.append((CharSequence) userName);
        string.append(" ");
        String content = msg.getContent(String.class);
        SpannableString target = new SpannableString(content);
        setColorRes(target, R.color.lf_color_999999);
        string.append((CharSequence) target);
        return string;
    }

    private SpannableStringBuilder buildGuardSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11104")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11104", new Object[]{this, message});
        }
        GuardMessage2 msg = (GuardMessage2) message;
        SpannableStringBuilder string = new SpannableStringBuilder();
        SpannableStringBuilder medalBuilder = buildMedalSpan(msg);
        string.append((CharSequence) medalBuilder);
        SpannableString userName = new SpannableString(msg.getUserName());
        setColorRes(userName, R.color.lf_color_999999);
        string.append((CharSequence) userName);
        string.append(" ");
        String content = msg.getContent(String.class);
        SpannableString target = new SpannableString(content);
        setColorRes(target, R.color.lf_color_999999);
        string.append((CharSequence) target);
        return string;
    }

    /**
     * The sender name goes through applyNameSpan, so unlike most builders it can take a VIP color
     * and is clickable. The content that follows is drawn in the red-packet color.
     */
    private SpannableStringBuilder buildRobPacketSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11108")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11108", new Object[]{this, message});
        }
        RedPacketMessage msg = (RedPacketMessage) message;
        SpannableStringBuilder string = new SpannableStringBuilder();
        SpannableStringBuilder medalBuilder = buildMedalSpan(msg);
        string.append((CharSequence) medalBuilder);
        SpannableString userName = new SpannableString(msg.getUserName());
        applyNameSpan(userName, msg);
        string.append((CharSequence) userName);
        string.append(" ");
        String content = msg.getContent(String.class);
        SpannableString target = new SpannableString(content);
        setColorRes(target, R.color.lf_color_ffc6f6);
        string.append((CharSequence) target);
        return string;
    }

    /**
     * Shows no medals. The text reads the grabbing user's nickname, a fixed phrase, the clickable
     * sender name, then the coin amount.
     */
    private SpannableStringBuilder buildGrabRedPacketSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11116")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11116", new Object[]{this, message});
        }
        GrabRedPacketMessage msg = (GrabRedPacketMessage) message;
        SpannableStringBuilder string = new SpannableStringBuilder();
        SpannableString userName = new SpannableString(msg.nickName);
        setColorRes(userName, R.color.lf_color_999999);
        string.append((CharSequence) userName);
        string.append(" ");
        SpannableString receive = new SpannableString("领取了");
        setColorRes(receive, R.color.lf_color_999999);
        string.append((CharSequence) receive);
        string.append(" ");
        String senderName = msg.senderName;
        SpannableString senderNameStr = new SpannableString(senderName);
        applyUserLink(senderNameStr, msg);
        // This adds a second gray color span over the same range, after the highlight color from
        // applyUserLink; the click span from applyUserLink stays in place.
        setColorRes(senderNameStr, R.color.lf_color_999999);
        string.append((CharSequence) senderNameStr);
        string.append(" ");
        // The coin count is put into fixed text; for example coins 50 gives "发的红包获得了50星币".
        String content = "发的红包获得了" + msg.coins + "星币";
        SpannableString target = new SpannableString(content);
        setColorRes(target, R.color.lf_color_ffc6f6);
        string.append((CharSequence) target);
        return string;
    }

    /**
     * Follow, praise and share messages carry no medal info here; each shows only the name and the
     * text the message supplies.
     */
    private SpannableStringBuilder buildAttentionSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11124")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11124", new Object[]{this, message});
        }
        AttentionMessage msg = (AttentionMessage) message;
        SpannableStringBuilder string = new SpannableStringBuilder();
        SpannableString userName = new SpannableString(msg.getUserName());
        setColorRes(userName, R.color.lf_color_999999);
        string.append((CharSequence) userName);
        string.append(" ");
        String content = msg.getAttentionText();
        SpannableString target = new SpannableString(content);
        setColorRes(target, R.color.lf_color_999999);
        string.append((CharSequence) target);
        return string;
    }

    private SpannableStringBuilder buildOtherAttentionSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11128")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11128", new Object[]{this, message});
        }
        OtherAttentionMessage msg = (OtherAttentionMessage) message;
        SpannableStringBuilder string = new SpannableStringBuilder();
        SpannableString userName = new SpannableString(msg.getUserName());
        setColorRes(userName, R.color.lf_color_999999);
        string.append((CharSequence) userName);
        string.append(" ");
        String content = msg.getAttentionText();
        SpannableString target = new SpannableString(content);
        setColorRes(target, R.color.lf_color_999999);
        string.append((CharSequence) target);
        // The source room name is wrapped in fixed text that opens with an ASCII parenthesis and
        // closes with a full-width one, and is drawn in its own color.
        String roomName = " (来自" + msg.sourceRoomName + "的直播间）";
        SpannableString roomNameStr = new SpannableString(roomName);
        setColorRes(roomNameStr, R.color.lf_color_fff7c0);
        string.append((CharSequence) roomNameStr);
        LogUtil.d("ChatBox", "touch makeOtherAttentionMessageSpanBuilder string = " + string.toString());
        return string;
    }

    private SpannableStringBuilder buildPraiseSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11132")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11132", new Object[]{this, message});
        }
        PraiseMessage msg = (PraiseMessage) message;
        SpannableStringBuilder string = new SpannableStringBuilder();
        SpannableString userName = new SpannableString(msg.getUserName());
        setColorRes(userName, R.color.lf_color_999999);
        string.append((CharSequence) userName);
        string.append(" ");
        String content = msg.getPraiseText();
        SpannableString target = new SpannableString(content);
        setColorRes(target, R.color.lf_color_999999);
        string.append((CharSequence) target);
        return string;
    }

    /**
     * Notices show a label and notice text, both gray, with no click spans.
     */
    private SpannableStringBuilder buildNoticeSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11138")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11138", new Object[]{this, message});
        }
        NoticeMessage msg = (NoticeMessage) message;
        SpannableStringBuilder string = new SpannableStringBuilder();
        SpannableString label = new SpannableString(msg.getLabel());
        setColorRes(label, R.color.lf_color_999999);
        string.append((CharSequence) label);
        string.append(" ");
        SpannableString content = new SpannableString(msg.getNoticeText());
        setColorRes(content, R.color.lf_color_999999);
        string.append((CharSequence) content);
        return string;
    }

    private SpannableStringBuilder buildShareSpan(ChatMessage message) {
        if (AndroidInstantRuntime.support($ipChange, "11142")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11142", new Object[]{this, message});
        }
        ShareMessage msg = (ShareMessage) message;
        SpannableStringBuilder string = new SpannableStringBuilder();
        SpannableString userName = new SpannableString(msg.getUserName());
        setColorRes(userName, R.color.lf_color_999999);
        // applyNameSpan adds a second color span over the gray one and makes the name clickable
        // unless clicks are disabled.
        applyNameSpan(userName, message);
        string.append((CharSequence) userName);
        string.append(" ");
        SpannableString content = new SpannableString(msg.getShareText());
        setColorRes(content, R.color.lf_color_999999);
        string.append((CharSequence) content);
        return string;
    }

    /**
     * Returns an empty builder when medals are hidden. Otherwise it appends the level icon, then
     * walks the message's medal list as a JSON array of integer ids and turns each id into an icon
     * by its configured type. As a side effect it updates the shared manager flags in
     * UserRoleBean, which fillMenuItems reads later to decide whether to offer the manage item.
     */
    private SpannableStringBuilder buildMedalSpan(AnchorMessageBase message) {
        if (AndroidInstantRuntime.support($ipChange, "11148")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("11148", new Object[]{this, message});
        }
        SpannableStringBuilder string = new SpannableStringBuilder();
        if (this.hideMedals) {
            return string;
        }
        // The level icon is skipped when the message hides it; buildLevelSpan may still return an
        // empty string when the level is missing.
        if (!message.isLevelHidden()) {
            SpannableString chatUserLevelSpan = buildLevelSpan(message);
            string.append((CharSequence) chatUserLevelSpan);
        }
        String medals = message.getMedals();
        // Both an empty string and the literal "0" mean the user has no medals. Anything else must
        // parse as a JSON array, or nothing after the level icon is added.
        if (!TextUtils.isEmpty(medals) && !medals.equals("0")) {
            try {
                JSONArray jsonArray = new JSONArray(medals);
                boolean showManageMedal = false;
                boolean showStageIcon = false;
                int time = 0;
                int i = 0;
                // Medals are handled in array order. The manager flags are reset by several types,
                // so the last relevant medal decides them; for example a type 5 medal followed by
                // a type 2 medal on the current user leaves the super-manager flag false.
                while (i < jsonArray.length()) {
                    int medalId = jsonArray.getInt(i);
                    int type = MedalsConfig.getInstance().getAllMedalType((long) medalId);
                    String url = MedalsConfig.getInstance().getAllMedalUrl((long) medalId);
                    // Types 7, 8 and 9 go to the stage branch at the bottom. Every other type is
                    // matched here, and types with no branch add nothing.
                    if (type != 7 && type != 8 && type != 9) {
                        if (type == 10) {
                            // Only the first type 10 medal is drawn; later ones in the same list
                            // are skipped by the showManageMedal flag.
                            if (!showManageMedal) {
                                UserRoleBean.getInstance().setIsManager(false);
                                UserRoleBean.getInstance().setIsSuperManager(false);
                                showManageMedal = true;
                                SpannableString text = new SpannableString("user_medal_ ");
                                DrawableSpan span = buildMedalIconSpan(url);
                                // Span range 0 to 11 covers "user_medal_" and leaves the trailing
                                // space as plain text, so neighboring icons get a one-space gap.
                                text.setSpan(span, 0, 11, 17);
                                string.append((CharSequence) text);
                            }
                        } else if (type == 5) {
                            // Only when the medal belongs to the logged-in user is the
                            // super-manager flag set. The icon is drawn for any user, and "icon "
                            // uses range 0 to 4 so its space also stays visible.
                            if (message.getUserId().equals(UserInfo.getInstance().getUserID())) {
                                UserRoleBean.getInstance().setIsSuperManager(true);
                            }
                            SpannableString text2 = new SpannableString("icon ");
                            DrawableSpan span2 = buildMedalIconSpan(url);
                            text2.setSpan(span2, 0, 4, 17);
                            string.append((CharSequence) text2);
                        } else if (type == 6) {
                            if (message.getUserId().equals(UserInfo.getInstance().getUserID())) {
                                UserRoleBean.getInstance().setIsManager(true);
                            }
                        } else if (type == 2 && medalId != 1) {
                            UserRoleBean.getInstance().setIsManager(false);
                            UserRoleBean.getInstance().setIsSuperManager(false);
                            SpannableString text3 = new SpannableString("user_medal_ ");
                            DrawableSpan span3 = loadIconSpan(this.medalIcons.get(time % this.medalIcons.size()), url);
                            text3.setSpan(span3, 0, 11, 17);
                            string.append((CharSequence) text3);
                            time++;
                        } else if (type == 4) {
                            UserRoleBean.getInstance().setIsManager(false);
                            UserRoleBean.getInstance().setIsSuperManager(false);
                            SpannableString text4 = new SpannableString("user_medal_ ");
                            DrawableSpan span4 = buildBadgeSpan(url);
                            text4.setSpan(span4, 0, 11, 17);
                            string.append((CharSequence) text4);
                        }
                    } else if (!showStageIcon) {
                        UserRoleBean.getInstance().setIsManager(false);
                        UserRoleBean.getInstance().setIsSuperManager(false);
                        showStageIcon = true;
                        // Medal types 7..9 map to stages 1..3
                        int stage = type - 6;
                        MedalStageConfig configStage = MedalStageConfig.getInstance();
                        String stageTxt = configStage.getActiveStage(stage);
                        // Falls back to a fixed label when the stage config has no text for this
                        // stage.
                        if (TextUtils.isEmpty(stageTxt)) {
                            stageTxt = "普通";
                        }
                        SpannableString text5 = new SpannableString("user_medal_ ");
                        DrawableSpan span5 = buildStageSpan(url, stageTxt);
                        text5.setSpan(span5, 0, 11, 17);
                        string.append((CharSequence) text5);
                    }
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    /**
     * Returns an empty string, which adds no width, when the level is empty, "0" or has no bitmap;
     * otherwise it returns an icon span over "user_level_" followed by one plain space.
     */
    private SpannableString buildLevelSpan(AnchorMessageBase message) {
        if (AndroidInstantRuntime.support($ipChange, "11161")) {
            return (SpannableString) $ipChange.ipc$dispatch("11161", new Object[]{this, message});
        }
        String chatUserLevel = message.getUserLevel();
        if (!TextUtils.isEmpty(chatUserLevel) && !chatUserLevel.equals("0")) {
            Bitmap levelBmp = LevelStatic.getInstance().getUserLevelById(chatUserLevel);
            if (levelBmp != null) {
                int width = levelBmp.getWidth();
                int height = levelBmp.getHeight();
                BitmapDrawable drawable = new BitmapDrawable(this.mTextView.getResources(), levelBmp);
                // Scales to ICON_HEIGHT and keeps the aspect ratio; for example a 60×30 bitmap
                // with ICON_HEIGHT 36 px gets bounds 72×36.
                drawable.setBounds(0, 0, (int) (width * ((float) ICON_HEIGHT / height)), ICON_HEIGHT);
                DrawableSpan span = new DrawableSpan();
                span.setDrawable(drawable);
                SpannableString levelSpannable = new SpannableString("user_level_ ");
                levelSpannable.setSpan(span, 0, 11, 17);
                return levelSpannable;
            }
        }
        SpannableString spannableString = new SpannableString("");
        return spannableString;
    }

    /**
     * Every management and type 5 medal uses this one shared view, so only the last load into it
     * is seen in later snapshots.
     */
    private DrawableSpan buildMedalIconSpan(String url) {
        if (AndroidInstantRuntime.support($ipChange, "11166")) {
            return (DrawableSpan) $ipChange.ipc$dispatch("11166", new Object[]{this, url});
        }
        ImageView imageView = this.medalIcon;
        return loadRemoteIcon(imageView, imageView, url, ICON_HEIGHT);
    }

    private DrawableSpan loadIconSpan(ImageView iconView, String url) {
        if (AndroidInstantRuntime.support($ipChange, "11168")) {
            return (DrawableSpan) $ipChange.ipc$dispatch("11168", new Object[]{this, iconView, url});
        }
        return loadRemoteIcon(iconView, iconView, url, ICON_HEIGHT);
    }

    /**
     * Snapshot and image target are the same badge view.
     */
    private DrawableSpan buildBadgeSpan(String url) {
        if (AndroidInstantRuntime.support($ipChange, "11170")) {
            return (DrawableSpan) $ipChange.ipc$dispatch("11170", new Object[]{this, url});
        }
        ImageView imageView = this.badgeIcon;
        return loadRemoteIcon(imageView, imageView, url, ICON_HEIGHT);
    }

    /**
     * Here the snapshot comes from the whole stage container, not just the icon, so the label text
     * set here appears in the drawn span next to the stage image.
     */
    private DrawableSpan buildStageSpan(String url, String stage) {
        if (AndroidInstantRuntime.support($ipChange, "11173")) {
            return (DrawableSpan) $ipChange.ipc$dispatch("11173", new Object[]{this, url, stage});
        }
        this.stageText.setText(stage);
        LinearLayout linearLayout = this.stageContainer;
        return loadRemoteIcon(linearLayout, this.stageIcon, url, ICON_HEIGHT);
    }

    /**
     * Gift images are read from local files, not from the network, and are drawn 20 dp tall
     * instead of ICON_HEIGHT.
     */
    private DrawableSpan buildGiftIconSpan(String giftId) {
        if (AndroidInstantRuntime.support($ipChange, "11175")) {
            return (DrawableSpan) $ipChange.ipc$dispatch("11175", new Object[]{this, giftId});
        }
        LFFilePathUtils manager = LFFilePathUtils.getInstance();
        String imagePath = "file://" + manager.getGiftsDirPath() + File.separator + "xingmeng_gift_" + giftId;
        ImageView imageView = this.giftIcon;
        return loadRemoteIconSized(imageView, imageView, imagePath, Utils.DpToPx(20.0f));
    }

    // Starts loading the image into iconView and returns a span drawn from the current look of parent;
    // the listener refreshes the span once the image has arrived.
    private DrawableSpan loadRemoteIcon(View parent, ImageView iconView, String url, int height) {
        if (AndroidInstantRuntime.support($ipChange, "11177")) {
            return (DrawableSpan) $ipChange.ipc$dispatch("11177", new Object[]{this, parent, iconView, url, new Integer(height)});
        }
        DisplayImageOptions options = ImageLoaderHolder.getInstance().getDisplayOptions();
        DrawableSpan span = new DrawableSpan();
        // The listener holds only weak references to the TextView, span, snapshot view and this
        // object, so a pending load does not keep them alive.
        ChatIconLoadListener listener = new ChatIconLoadListener(this.mTextView, span, parent, this);
        iconView.setAdjustViewBounds(true);
        ImageLoader.getInstance().displayImage(url, iconView, options, listener);
        LogUtil.d("float_chatBox", "Network load");
        // The snapshot shows whatever the view holds at this moment, which may be an earlier image
        // or a placeholder. When it is null the span stays without a drawable until the listener
        // supplies one.
        Bitmap bitmap = ImageUtil3.convertViewToBitmap(parent);
        if (bitmap != null) {
            int mWidth = bitmap.getWidth();
            int mHeight = bitmap.getHeight();
            BitmapDrawable icon = new BitmapDrawable(this.mTextView.getResources(), bitmap);
            // Scaled to the requested height with the aspect ratio kept; for example an 80×40
            // snapshot with height 36 gives bounds 72×36.
            icon.setBounds(0, 0, (int) (mWidth * ((float) height / mHeight)), height);
            span.setDrawable(icon);
        }
        return span;
    }

    /**
     * Does the same as loadRemoteIcon but passes the height to the listener too, so the refreshed
     * drawable keeps the custom height and does not fall back to ICON_HEIGHT.
     */
    private DrawableSpan loadRemoteIconSized(View parent, ImageView iconView, String url, int height) {
        if (AndroidInstantRuntime.support($ipChange, "11180")) {
            return (DrawableSpan) $ipChange.ipc$dispatch("11180", new Object[]{this, parent, iconView, url, new Integer(height)});
        }
        DisplayImageOptions options = ImageLoaderHolder.getInstance().getDisplayOptions();
        DrawableSpan span = new DrawableSpan();
        ChatIconLoadListener listener = new ChatIconLoadListener(this.mTextView, span, parent, this, height);
        iconView.setAdjustViewBounds(true);
        ImageLoader.getInstance().displayImage(url, iconView, options, listener);
        LogUtil.d("float_chatBox", "Network load");
        Bitmap bitmap = ImageUtil3.convertViewToBitmap(parent);
        if (bitmap != null) {
            int mWidth = bitmap.getWidth();
            int mHeight = bitmap.getHeight();
            BitmapDrawable icon = new BitmapDrawable(this.mTextView.getResources(), bitmap);
            icon.setBounds(0, 0, (int) (mWidth * ((float) height / mHeight)), height);
            span.setDrawable(icon);
        }
        return span;
    }

    /**
     * Builds a horizontal row of menu items with 1 px dividers between them, shows it in a popup
     * above the text view, and dismisses it after 3 seconds. The pressed text is kept by each
     * item's click handler for copy, mention and report.
     */
    private void showLongPressMenu(final String messageText) {
        if (AndroidInstantRuntime.support($ipChange, "11183")) {
            $ipChange.ipc$dispatch("11183", new Object[]{this, messageText});
            return;
        }
        LinearLayout menuLayout = new LinearLayout(this.mContext);
        menuLayout.setBackgroundResource(R.drawable.lf_im_longclick_menu_bg);
        // Orientation 0 is horizontal, and -2 in the layout params is WRAP_CONTENT; gravity 17
        // centers each child.
        menuLayout.setOrientation(0);
        LinearLayout.LayoutParams menuLp = new LinearLayout.LayoutParams(-2, -2);
        menuLp.gravity = 17;
        menuLayout.setLayoutParams(menuLp);
        List<ChatMenuItem> menuItems = new ArrayList<>();
        // fillMenuItems also stores the room, actor and target ids that the report and manage
        // actions use, so it must run before any item is clicked.
        fillMenuItems(menuItems);
        for (int i = 0; i < menuItems.size(); i++) {
            final ChatMenuItem menuItem = menuItems.get(i);
            View menuItemView = View.inflate(this.mContext, R.layout.lf_longpress_menu_item_layout, null);
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(-2, -2);
            itemLp.gravity = 17;
            menuItemView.setLayoutParams(itemLp);
            menuItemView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    Map<String, String> params;
                    if (AndroidInstantRuntime.support($ipChange, "11242")) {
                        $ipChange.ipc$dispatch("11242", new Object[]{this, v});
                        return;
                    }
                    // Closes the menu before acting on any item. Items 1 to 3 call dismiss again
                    // afterwards, which they do only after popupWindow has been set here.
                    if (FloatChatMessageContent.this.popupWindow != null) {
                        FloatChatMessageContent.this.popupWindow.dismiss();
                    }
                    switch (menuItem.id) {
                        // The system clipboard gets the plain pressed text; spans are not copied.
                        case 1:
                            ((ClipboardManager) FloatChatMessageContent.this.mContext.getSystemService("clipboard")).setText(messageText);
                            FloatChatMessageContent.this.popupWindow.dismiss();
                            return;
                        case 2:
                            EventBus.getDefault().post(new ViewerLiveEvents.AtUserEvent(messageText));
                            FloatChatMessageContent.this.popupWindow.dismiss();
                            return;
                        case 3:
                            // When the target is someone other than the room's actor, or there is
                            // no actor id, a report page is opened through the in-app protocol
                            // with the reporter's nickname and the pressed text. Reporting the
                            // actor posts a separate ReportEvent.
                            if (FloatChatMessageContent.this.roomActorId <= 0 || !NumberUtil.valueOf(FloatChatMessageContent.this.roomActorId).equals(FloatChatMessageContent.this.targetUserId)) {
                                String nickName = UserInfo.getInstance().getUserInfo().getNickName();
                                params = new HashMap<>();
                                params.put("type", "1");
                                params.put("name", nickName);
                                params.put("isroom", String.valueOf(true));
                                params.put("content", messageText);
                                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(FloatChatMessageContent.this.mContext, "lf://report", params));
                            } else {
                                EventBus.getDefault().post(new ViewerLiveEvents.ReportEvent());
                            }
                            FloatChatMessageContent.this.popupWindow.dismiss();
                            return;
                        case 4:
                            // Does not send the card request itself; what 0 makes the handler send
                            // it on a later loop pass with the stored room and target ids.
                            Message msg = Message.obtain();
                            msg.what = 0;
                            FloatChatMessageContent.this.handler.sendMessage(msg);
                            return;
                        default:
                            return;
                    }
                }
            });
            ((TextView) menuItemView.findViewById(R.id.menuName)).setText(menuItem.content);
            menuLayout.addView(menuItemView);
            // No divider follows the last item; for example three items give item, divider, item,
            // divider, item.
            if (i != menuItems.size() - 1) {
                View spli = new View(this.mContext);
                spli.setBackgroundResource(R.color.lf_color_white);
                LinearLayout.LayoutParams spliLp = new LinearLayout.LayoutParams(1, UIUtil.dip2px(36));
                spliLp.gravity = 17;
                spli.setLayoutParams(spliLp);
                menuLayout.addView(spli);
            }
        }
        // Measures with WRAP_CONTENT passed as specs, so the row works out its own size before the
        // popup width is set to wrap.
        menuLayout.measure(-2, -2);
        this.popupWindow = new PopupWindow(menuLayout);
        this.popupWindow.setWidth(-2);
        this.popupWindow.setHeight(UIUtil.dip2px(36));
        // A focusable popup with a transparent background can be closed by touching outside it or
        // pressing back.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        this.mTextView.getLocationOnScreen(location);
        PopupWindow popupWindow2 = this.popupWindow;
        TextView textView = this.mTextView;
        // Places the popup at a quarter of the text view's width and 10 dp above its top edge; for
        // example with the view's top at 800 px, a 72 px popup and 20 px for 10 dp, y is 708.
        popupWindow2.showAtLocation(textView, 0, textView.getWidth() / 4, (location[1] - this.popupWindow.getHeight()) - UIUtil.dip2px(10));
        // Dismisses whatever popup is current after 3000 ms, even when a newer menu has opened in
        // the meantime.
        this.mWeakHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "10934")) {
                    $ipChange.ipc$dispatch("10934", new Object[]{this});
                } else if (FloatChatMessageContent.this.popupWindow != null) {
                    FloatChatMessageContent.this.popupWindow.dismiss();
                }
            }
        }, 3000);
    }

    /**
     * Fills the menu for the current message and stores the ids the menu actions will use. Message
     * types that match none of the checks leave roomId and targetUserId as they were from an
     * earlier message.
     */
    private void fillMenuItems(List<ChatMenuItem> menuItems) {
        if (AndroidInstantRuntime.support($ipChange, "11187")) {
            $ipChange.ipc$dispatch("11187", new Object[]{this, menuItems});
            return;
        }
        // The actor id is read from any message type, while the room and target come only from the
        // four types checked below.
        this.roomActorId = this.message.getRoomActorId();
        if (this.message instanceof AnchorMessageBase) {
            AnchorMessageBase msg = (AnchorMessageBase) this.message;
            this.roomId = msg.getRoomId();
            this.targetUserId = msg.getUserId();
        }
        if (this.message instanceof AttentionMessage) {
            AttentionMessage msg2 = (AttentionMessage) this.message;
            this.roomId = msg2.getRoomId();
            this.targetUserId = msg2.getUserId();
        }
        if (this.message instanceof PraiseMessage) {
            PraiseMessage msg3 = (PraiseMessage) this.message;
            this.roomId = msg3.getRoomId();
            this.targetUserId = msg3.getUserId();
        }
        if (this.message instanceof ShareMessage) {
            ShareMessage msg4 = (ShareMessage) this.message;
            this.roomId = msg4.getRoomId();
            this.targetUserId = msg4.getUserId();
        }
        // Pressing on the logged-in user's own message offers copy only; a null target never
        // equals the user id and falls through to the full menu.
        if (UserInfo.getInstance().getUserID().equals(this.targetUserId)) {
            ChatMenuItem copy = new ChatMenuItem(1, "复制");
            menuItems.add(copy);
            return;
        }
        ChatMenuItem copy2 = new ChatMenuItem(1, "复制");
        menuItems.add(copy2);
        menuItems.add(new ChatMenuItem(2, "@TA"));
        menuItems.add(new ChatMenuItem(3, "举报"));
        // The manage item appears when the logged-in user is the room actor, or is a manager and
        // the target is not the actor, or is a super manager. The manager flags come from the last
        // buildMedalSpan call.
        if (NumberUtil.valueOf(this.roomActorId).equals(UserInfo.getInstance().getUserID()) || (UserRoleBean.getInstance().isManager() && !NumberUtil.valueOf(this.roomActorId).equals(this.targetUserId)) || UserRoleBean.getInstance().isSuperManager()) {
            ChatMenuItem manager = new ChatMenuItem(4, "管理");
            menuItems.add(manager);
        }
    }

    /**
     * Updates a DrawableSpan once an image has loaded into its holder view, by snapshotting the
     * holder view again and resizing to the stored height.
     */
    public static class ChatIconLoadListener extends SimpleImageLoadingListener {
        private static transient IpChange $ipChange;
        private WeakReference<TextView> textViewRef;
        private WeakReference<DrawableSpan> drawableSpanRef;
        private WeakReference<View> imageViewRef;
        private WeakReference<FloatChatMessageContent> contentRef;
        /**
         * Defaults to ICON_HEIGHT; only the five-argument constructor changes it.
         */
        private int mHeight = FloatChatMessageContent.ICON_HEIGHT;

        /**
         * The references are stored only when every argument is non-null; otherwise all four
         * remain null.
         */
        public ChatIconLoadListener(TextView textView, DrawableSpan drawableSpan, View badge, FloatChatMessageContent content) {
            if (textView != null && drawableSpan != null && badge != null && content != null) {
                this.textViewRef = new WeakReference<>(textView);
                this.drawableSpanRef = new WeakReference<>(drawableSpan);
                this.imageViewRef = new WeakReference<>(badge);
                this.contentRef = new WeakReference<>(content);
            }
        }

        public ChatIconLoadListener(TextView textView, DrawableSpan drawableSpan, View badge, FloatChatMessageContent content, int height) {
            if (textView != null && drawableSpan != null && badge != null && content != null) {
                this.textViewRef = new WeakReference<>(textView);
                this.drawableSpanRef = new WeakReference<>(drawableSpan);
                this.imageViewRef = new WeakReference<>(badge);
                this.contentRef = new WeakReference<>(content);
                this.mHeight = height;
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (AndroidInstantRuntime.support($ipChange, "11370")) {
                $ipChange.ipc$dispatch("11370", new Object[]{this, imageUri, view, loadedImage});
            } else if (loadedImage != null && !loadedImage.isRecycled()) {
                LogUtil.d("float_chatBox", "onLoadingComplete loadedImage not null");
                TextView textView = this.textViewRef.get();
                DrawableSpan drawableSpan = this.drawableSpanRef.get();
                View badge = this.imageViewRef.get();
                FloatChatMessageContent chatMessage = this.contentRef.get();
                // Stops when any referenced object has been collected or when the owner has been
                // marked finished, so late loads do not touch a view that is gone.
                if (textView == null || drawableSpan == null || badge == null || chatMessage == null || chatMessage.isFinish()) {
                    return;
                }
                // A drawable that is already present means the text was laid out with the early
                // snapshot. Only then is an invalidate enough to draw the new image. When there
                // was no drawable yet, the text is set again so it is laid out with the new size.
                boolean isRefresh = drawableSpan.getDrawable() != null;
                if (isRefresh) {
                    LogUtil.d("float_chatBox", "Network load arrived");
                }
                // Snapshots the view given as the parent or badge, not the ImageView passed to
                // this callback, so a container keeps its label in the drawn icon.
                Bitmap bitmap = ImageUtil3.convertViewToBitmap(badge);
                if (bitmap != null) {
                    LogUtil.d("float_chatBox", "bitmap not null");
                    int mWidth = bitmap.getWidth();
                    int mHeight = bitmap.getHeight();
                    // Width is scaled to the stored height; for example a 40×20 snapshot with
                    // height 24 gives a width of 48.
                    int width = (int) (mWidth * (((float) this.mHeight) / mHeight));
                    BitmapDrawable icon = new BitmapDrawable(textView.getResources(), bitmap);
                    icon.setBounds(0, 0, width, this.mHeight);
                    drawableSpan.setDrawable(icon);
                    if (isRefresh) {
                        textView.invalidate();
                    } else {
                        textView.setText(textView.getText());
                    }
                }
            }
        }
    }

    /**
     * Payload for the card-info request, turned into JSON with FastJsonTools. The field names
     * _sid, r and ti become the JSON keys.
     */
    private static class SendObj implements Serializable {
        public String _sid;
        // room id
        public String r;
        // target user id
        public String ti;

        /**
         * The no-argument constructor leaves every field null.
         */
        public SendObj() {
        }

        public SendObj(String sid, String r, String ti) {
            this._sid = sid;
            this.r = r;
            this.ti = ti;
        }
    }
}
