/*
 * Renders one chat message at a time as a styled SpannableStringBuilder and handles taps, long
 * presses and menu actions on it. buildMessageText stores the message and TextView, then a
 * per-type builder adds icon, name and content spans plus one of four shared click listeners.
 * Icons come from template views that are loaded with an image and snapshotted into a
 * DrawableSpan, which a later load may refresh. Long presses reach a popup menu through
 * messageHandler; its items depend on the last built message and on role flags that the medal
 * builder writes to UserRoleBean.
 */
package com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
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
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.imareawidget.IChatBoxContent;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.util.ImageLoaderHolder;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.event.ChatActionEvent;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.level.ChatNobleLevel;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.level.NobleLevelManager;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.AnchorMessageBase;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.AttentionMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.ChatMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.FirstStarMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.NoticeMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.OtherAttentionMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.PraiseMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.ShareMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.ChatTextMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.EnterMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.GiftMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.GrabRedPacketMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.GuardMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.ManageMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.MissionStateMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.types.RobPacketMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.model.ChatMenuItem;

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

import de.greenrobot.event.EventBus;

public class ChatBoxContent {
    /**
     * Patch hook read at the top of most methods: when AndroidInstantRuntime reports support for
     * the method's id string, the arguments go to ipc$dispatch, its result is returned, and the
     * body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Icon height in pixels for 14 dp, computed once when the class loads. Noble, level, medal,
     * guard, stage and love-medal icons are scaled to this height with their aspect ratio kept;
     * gift icons use 24 dp instead.
     */
    private static final int ICON_HEIGHT = UIUtil.dip2px(14);
    private static final String TAG = "ChatBox";

    /**
     * Bound to the main looper and used only to post the delayed auto-dismiss of the long-press
     * popup.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * Most recent long-press menu; it is replaced on each showLongPressMenu call and closed by
     * item clicks and by the delayed runnable.
     */
    private PopupWindow popupWindow;
    /**
     * Used for resources, inflation, the clipboard service and event payloads; the report menu
     * item casts it to Activity.
     */
    private Context mContext;
    /**
     * The views from here to loveMedalText are templates supplied by bindMedalViews. Images are
     * loaded into them and their snapshots become icon spans, so every message shares them and
     * each snapshot captures whatever the view shows at that moment.
     */
    private LinearLayout stageLayout;
    private ImageView stageIcon;
    private ImageView managerIcon;
    private ImageView guardIcon;
    private ImageView giftIcon;
    private RelativeLayout loveMedalLayout;
    private TextView stageText;
    /**
     * Pool of icon views for type-2 medals, picked round-robin inside buildMedalSpans.
     */
    private List<ImageView> medalIcons;
    private TextView loveMedalText;
    /**
     * When true, the name, gift and attention listeners ignore taps and long presses; the
     * long-press listener on the follow button does not check it.
     */
    private boolean isFullScreen;
    /**
     * Once set through setFinish, ImageLoadListener2 drops any image that arrives later, so late
     * loads no longer touch the views.
     */
    private boolean isFinish;
    /**
     * Echoed in ChatBoxAttentionEvent when the follow button is tapped.
     */
    private int position;
    /**
     * Written onto the love-medal name view before that medal's layout is snapshotted.
     */
    private String mGroupName;
    /**
     * Makes buildMedalSpans return an empty builder, so no noble, level or medal icons are drawn.
     */
    private boolean hideMedals;
    /**
     * TextView of the last buildMessageText call. Its resources back the bitmap drawables, image
     * listeners invalidate it, and the popup is positioned against it.
     */
    private TextView mTextView;
    /**
     * Name and background views inside the love-medal layout; the name gets mGroupName and the
     * background receives the medal image.
     */
    private TextView mTrueLoveNameTv;
    private ImageView mTrueLoveBgIv;
    /**
     * Last message passed to buildMessageText. Every click listener and fillMenuItems read this
     * single field, so they act on whichever message was built last.
     */
    private ChatMessage message;
    /**
     * roomId, roomActorId and targetUserId are filled by fillMenuItems and then read by the report
     * item and the card request.
     */
    private String roomId;
    private long roomActorId;
    private String targetUserId;

    /**
     * Message.what codes for messageHandler: 0 asks for the card request, 1 opens the long-press
     * menu with msg.obj as its text.
     */
    final int MSG_SEND_CARD = 0;
    final int MSG_COPY = 1;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this object. The long-press listeners and the menu item with id 4 post here instead
     * of acting directly.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21374")) {
                ipChange.ipc$dispatch("21374", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            // For MSG_COPY, obj holds the long-pressed text, which becomes what the copy, @ and
            // report items act on.
            if (msg.what == MSG_COPY) {
                showLongPressMenu((String) msg.obj);
            } else if (msg.what == MSG_SEND_CARD) {
                try {
                    // Any failure while getting the sid, serializing or sending is logged, and
                    // nothing is sent. The sid is also stored in UserRoleBean before the send.
                    String sid = SocketIOClient.getInstance().getSid("XiuLiveCardInfo");
                    UserRoleBean.getInstance().setSid(sid);
                    // The payload is built by serializing SendObj with FastJson and reparsing the
                    // result as an org.json object, so its keys are _sid, r and ti, filled from
                    // the session id and the roomId and targetUserId fields that fillMenuItems
                    // set.
                    JSONObject data = new JSONObject(FastJsonTools.serialize(new SendObj(sid, roomId, targetUserId)));
                    SocketIOClient.getInstance().sendUp(sid, "XiuLiveCardInfo", data);
                } catch (Exception e) {
                    LogUtil.e("ChatBox", "XiuLiveCardInfo request failed: " + e);
                }
            }
        }
    };

    /**
     * Stores only the context. bindMedalViews must run before any message with medals is built,
     * and buildMessageText before any click or menu, since each fills fields that the later steps
     * read.
     */
    public ChatBoxContent(Context context) {
        this.mContext = context;
    }

    /**
     * Read at the start of buildMedalSpans; it takes effect on the next build, not on spans
     * already built.
     */
    public void setHideMedals(boolean hide) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21595")) {
            ipChange.ipc$dispatch("21595", new Object[]{this, Boolean.valueOf(hide)});
            return;
        }
        this.hideMedals = hide;
    }

    /**
     * The position is echoed in ChatBoxAttentionEvent, the group name is shown on the love medal,
     * and full-screen mode turns off most tap and long-press handling.
     */
    public void setPositionInfo(boolean isFullScreen, int position, String groupName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21598")) {
            ipChange.ipc$dispatch("21598", new Object[]{this, Boolean.valueOf(isFullScreen), Integer.valueOf(position), groupName});
            return;
        }
        this.isFullScreen = isFullScreen;
        this.position = position;
        this.mGroupName = groupName;
    }

    /**
     * Checked by ImageLoadListener2 before it writes a loaded image into a span.
     */
    public boolean isFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21599")) {
            return ((Boolean) ipChange.ipc$dispatch("21599", new Object[]{this})).booleanValue();
        }
        return this.isFinish;
    }

    /**
     * Once true, pending image loads finish without changing any span or invalidating the
     * TextView.
     */
    public void setFinish(boolean finish) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21613")) {
            ipChange.ipc$dispatch("21613", new Object[]{this, Boolean.valueOf(finish)});
            return;
        }
        this.isFinish = finish;
    }

    /**
     * Views used by the icon loaders: the stage layout with its icon and text, the manager icon
     * (also used for noble, type-5 and type-10 medals), a pool for type-2 medals, the guard and
     * gift icons, and the love-medal layout with its text, name and background. medalIcons must be
     * non-empty when a type-2 medal is built, because the index is taken modulo its size.
     */
    public void bindMedalViews(LinearLayout stageLayout, ImageView stageIcon, TextView stageText, ImageView managerIcon, List<ImageView> medalIcons, ImageView guardIcon, ImageView giftIcon, RelativeLayout loveMedalLayout, TextView loveMedalText, TextView loveMedalNameText, ImageView loveMedalBg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21617")) {
            ipChange.ipc$dispatch("21617", new Object[]{this, stageLayout, stageIcon, stageText, managerIcon, medalIcons, guardIcon, giftIcon, loveMedalLayout, loveMedalText, loveMedalNameText, loveMedalBg});
            return;
        }
        this.stageLayout = stageLayout;
        this.stageIcon = stageIcon;
        this.stageText = stageText;
        this.managerIcon = managerIcon;
        this.medalIcons = medalIcons;
        this.guardIcon = guardIcon;
        this.giftIcon = giftIcon;
        this.loveMedalLayout = loveMedalLayout;
        this.loveMedalText = loveMedalText;
        this.mTrueLoveNameTv = loveMedalNameText;
        this.mTrueLoveBgIv = loveMedalBg;
    }

    /**
     * Stores message and textView first so that later icon loads, clicks and menus see them, then
     * switches on the message type. GIFT and GIFT_INCOME share one builder, and a type with no
     * case yields an empty builder. Each builder casts to its concrete class, so a message whose
     * type does not match its class throws ClassCastException.
     */
    public SpannableStringBuilder buildMessageText(TextView textView, ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21621")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21621", new Object[]{this, textView, message});
        }
        this.message = message;
        mTextView = textView;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        switch (message.getType()) {
            default:
                return builder;
            case CHAT:
                return buildChatSpan(message);
            case GIFT:
                return buildGiftSpan(message);
            case GIFT_INCOME:
                return buildGiftSpan(message);
            case ENTER:
                return buildEnterSpan(message);
            case MISSION_STATE_UPDATE:
                return buildMissionSpan(message);
            case MANAGE:
                return buildManageSpan(message);
            case GUARD:
                return buildGuardSpan(message);
            case ROB_PACKET:
                return buildRobPacketSpan(message);
            case ATTENTION:
                return buildAttentionSpan(message);
            case ATTENTION_OTHER:
                return buildAttentionOtherSpan(message);
            case NOTICE:
                return buildNoticeSpan(message);
            case SHARE:
                return buildShareSpan(message);
            case GRAB_REDPACKET:
                return buildGrabRedPacketSpan(message);
            case PRAISE:
                return buildPraiseSpan(message);
            case FIRST_SEND_STAR:
                return buildFirstSendSpan(message);
        }
    }

    /**
     * Each color helper covers the whole string with one ForegroundColorSpan using flag 17, which
     * is Spanned.SPAN_INCLUSIVE_EXCLUSIVE: text inserted at the start of the range takes the
     * color, text inserted at the end does not.
     */
    private void applyGrayColor(SpannableString spannable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21624")) {
            ipChange.ipc$dispatch("21624", new Object[]{this, spannable});
            return;
        }
        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_cccccc)), 0, spannable.length(), 17);
    }

    private void applyWhiteColor(SpannableString spannable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21626")) {
            ipChange.ipc$dispatch("21626", new Object[]{this, spannable});
            return;
        }
        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_white)), 0, spannable.length(), 17);
    }

    /**
     * colorRes must be a color resource id, not an ARGB value; it is resolved through mContext on
     * each call.
     */
    private void applyColorRes(SpannableString spannable, @ColorRes int colorRes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21650")) {
            ipChange.ipc$dispatch("21650", new Object[]{this, spannable, Integer.valueOf(colorRes)});
            return;
        }
        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(colorRes)), 0, spannable.length(), 17);
    }

    private void applyCreamColor(SpannableString spannable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21652")) {
            ipChange.ipc$dispatch("21652", new Object[]{this, spannable});
            return;
        }
        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_FFF7D5)), 0, spannable.length(), 17);
    }

    private void applyPinkColor(SpannableString spannable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21653")) {
            ipChange.ipc$dispatch("21653", new Object[]{this, spannable});
            return;
        }
        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_ffc6f6)), 0, spannable.length(), 17);
    }

    /**
     * color must be a string Color.parseColor accepts. When parsing throws, as with an empty hex
     * part or a doubled '#', the cream color is applied instead, so a bad color still ends up
     * styled.
     */
    private void applyVipColor(SpannableString spannable, String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21655")) {
            ipChange.ipc$dispatch("21655", new Object[]{this, spannable, color});
            return;
        }
        LogUtil.i("vip", "setColorSpan color= " + color);
        try {
            // The span is added only after parsing succeeds, so a failed parse leaves just the
            // cream span from the fallback.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, spannable.length(), 17);
        } catch (Exception e) {
            LogUtil.e("vip", "vip color exception!");
            applyCreamColor(spannable);
        }
    }

    /**
     * Default name styling: VIP color or gray, plus the name listener unless the message is a
     * replay.
     */
    private void applyNameStyle(SpannableString spannable, ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21656")) {
            ipChange.ipc$dispatch("21656", new Object[]{this, spannable, message});
            return;
        }
        applyNameSpan(spannable, message, false);
    }

    /**
     * Picks the color first, then the listener. Only AnchorMessageBase messages can carry a VIP
     * color: a non-empty getNameColor is prefixed with "#FF", so "FF8200" becomes "#FFFF8200", an
     * opaque ARGB color. Otherwise isCream selects cream (used for enter messages) or gray.
     */
    private void applyNameSpan(SpannableString spannable, ChatMessage message, boolean isCream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21657")) {
            ipChange.ipc$dispatch("21657", new Object[]{this, spannable, message, Boolean.valueOf(isCream)});
            return;
        }
        LogUtil.i("vip", "handleNameSpan message= " + message.toString());
        if (message instanceof AnchorMessageBase && hasVipColor(((AnchorMessageBase) message).getNameColor())) {
            LogUtil.i("vip", "handleNameSpan is vip");
            applyVipColor(spannable, "#FF" + ((AnchorMessageBase) message).getNameColor());
        } else {
            LogUtil.i("vip", "handleNameSpan not vip");
            if (isCream) {
                applyCreamColor(spannable);
            } else {
                applyGrayColor(spannable);
            }
        }
        // Replayed messages keep their colors but get no name listener, so their names are not
        // clickable.
        if (!message.isReplay) {
            attachNameListener(spannable);
        }
    }

    /**
     * Any non-empty string counts; whether it is a valid color is only found out later by
     * Color.parseColor.
     */
    private boolean hasVipColor(String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21658")) {
            return ((Boolean) ipChange.ipc$dispatch("21658", new Object[]{this, color})).booleanValue();
        }
        return !TextUtils.isEmpty(color);
    }

    /**
     * Used for the gift name in combo gifts: the same color and name listener as a sender name,
     * with giftListener added over the same range.
     */
    private void applyVipNameStyle(SpannableString spannable, AnchorMessageBase message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21659")) {
            ipChange.ipc$dispatch("21659", new Object[]{this, spannable, message});
            return;
        }
        applyNameStyle(spannable, message);
        attachGiftListener(spannable);
    }

    /**
     * Used for the red-packet sender name: cream color and attentionListener, attached even for
     * replayed messages.
     */
    private void applyVipNameClick(SpannableString spannable, AnchorMessageBase message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21660")) {
            ipChange.ipc$dispatch("21660", new Object[]{this, spannable, message});
            return;
        }
        applyCreamColor(spannable);
        attachAttentionListener(spannable);
    }

    /**
     * The listeners are fields shared by every span built here, so what they do depends on this
     * object's current fields, not on the span they are attached to.
     */
    private void attachNameListener(SpannableString spannable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21661")) {
            ipChange.ipc$dispatch("21661", new Object[]{this, spannable});
        } else {
            spannable.setSpan(nameListener, 0, spannable.length(), 17);
        }
    }

    private void attachAttentionListener(SpannableString spannable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21662")) {
            ipChange.ipc$dispatch("21662", new Object[]{this, spannable});
        } else {
            spannable.setSpan(attentionListener, 0, spannable.length(), 17);
        }
    }

    private void attachGiftListener(SpannableString spannable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21663")) {
            ipChange.ipc$dispatch("21663", new Object[]{this, spannable});
        } else {
            spannable.setSpan(giftListener, 0, spannable.length(), 17);
        }
    }

    /**
     * Used only for the follow button in attention messages.
     */
    private void attachLongPressListener(SpannableString spannable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21664")) {
            ipChange.ipc$dispatch("21664", new Object[]{this, spannable});
        } else {
            spannable.setSpan(longPressListener, 0, spannable.length(), 17);
        }
    }

    private SpannableStringBuilder buildChatSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21665")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21665", new Object[]{this, message});
        }
        // Layout: icons, then the name followed by a full-width colon in name style, then the
        // content in white.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ChatTextMessage m = (ChatTextMessage) message;
        builder.append(buildMedalSpans(m));
        SpannableString name = new SpannableString(m.getUserName() + "：");
        applyNameStyle(name, m);
        builder.append(name);
        // getContentAs returns the content already as a SpannableString here, and the white color
        // is applied to that returned object.
        SpannableString content = m.getContentAs(SpannableString.class);
        applyWhiteColor(content);
        builder.append(content);
        return builder;
    }

    /**
     * Content only, with no name or icons. Wrapping the content in a new SpannableString copies
     * its text and spans, so the cream color goes on the copy.
     */
    private SpannableStringBuilder buildMissionSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21666")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21666", new Object[]{this, message});
        }
        MissionStateMessage m = (MissionStateMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString content = new SpannableString(m.getContentAs(SpannableString.class));
        applyColorRes(content, R.color.lf_color_FFF7D5);
        builder.append(content);
        return builder;
    }

    /**
     * Combo gifts read as icons, name, "赠送了 ", gift name, then "<count>个<unit>" in the theme
     * color; for count 3 and unit U that last part is "3个U". Other gifts show the message's own
     * content in pink, two spaces, then the gift icon.
     */
    private SpannableStringBuilder buildGiftSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21667")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21667", new Object[]{this, message});
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        GiftMessage2 m = (GiftMessage2) message;
        builder.append(buildMedalSpans(m));
        SpannableString name = new SpannableString(m.getUserName());
        applyNameStyle(name, m);
        builder.append(name);
        builder.append(" ");
        if (m.isComboGift()) {
            SpannableString nameBefore = new SpannableString("赠送了 ");
            applyWhiteColor(nameBefore);
            builder.append(nameBefore);
            SpannableString nameStr = new SpannableString(m.getGiftName());
            // The gift name gets the sender's name styling plus giftListener, so tapping it acts
            // on the gift's target user.
            applyVipNameStyle(nameStr, m);
            builder.append(nameStr);
            builder.append(" ");
            SpannableString countStr = new SpannableString(m.getGiftCount() + "个" + m.getGiftUnit());
            applyThemeColor(countStr);
            builder.append(countStr);
        } else {
            SpannableString giftSpan = m.getContentAs(SpannableString.class);
            applyPinkColor(giftSpan);
            builder.append(giftSpan);
            builder.append("  ");
            DrawableSpan drawableSpan = loadGiftIcon(m.getGiftId());
            SpannableString giftst = new SpannableString("gift_icon");
            giftst.setSpan(drawableSpan, 0, giftst.length(), 17);
            builder.append(giftst);
        }
        return builder;
    }

    /**
     * Used for the count part of combo gifts.
     */
    private void applyThemeColor(SpannableString spannable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21668")) {
            ipChange.ipc$dispatch("21668", new Object[]{this, spannable});
            return;
        }
        int color = mContext.getResources().getColor(R.color.lf_app_theme);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), 17);
    }

    /**
     * Enter messages pass isCream true, so a name without a VIP color is cream instead of gray.
     * The content is read as a plain String and colored with the cream resource.
     */
    private SpannableStringBuilder buildEnterSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21669")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21669", new Object[]{this, message});
        }
        EnterMessage2 m = (EnterMessage2) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(buildMedalSpans(m));
        SpannableString name = new SpannableString(m.getUserName());
        applyNameSpan(name, m, true);
        builder.append(name);
        builder.append(" ");
        String enterText = m.getContentAs(String.class);
        SpannableString content = new SpannableString(enterText);
        applyColorRes(content, R.color.lf_color_FFF7D5);
        builder.append(content);
        return builder;
    }

    /**
     * Reads as icons, name, "赠送了", then the content in the FFB800 resource color, each part
     * separated by a space.
     */
    private SpannableStringBuilder buildFirstSendSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21670")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21670", new Object[]{this, message});
        }
        FirstStarMessage m = (FirstStarMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(buildMedalSpans(m));
        SpannableString name = new SpannableString(m.getUserName());
        applyNameStyle(name, m);
        builder.append(name);
        builder.append(" ");
        SpannableString desc = new SpannableString("赠送了");
        applyColorRes(desc, R.color.lf_color_FFF7D5);
        builder.append(desc);
        builder.append(" ");
        String replyContent = m.getContentAs(String.class);
        SpannableString content = new SpannableString(replyContent);
        applyColorRes(content, R.color.lf_color_FFB800);
        builder.append(content);
        return builder;
    }

    /**
     * Manage messages and guard messages share this layout: icons, name style, a space, then the
     * content in the 99ffffff resource color.
     */
    private SpannableStringBuilder buildManageSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21671")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21671", new Object[]{this, message});
        }
        ManageMessage m = (ManageMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(buildMedalSpans(m));
        SpannableString name = new SpannableString(m.getUserName());
        applyNameStyle(name, m);
        builder.append(name);
        builder.append(" ");
        String replyContent = m.getContentAs(String.class);
        SpannableString content = new SpannableString(replyContent);
        applyColorRes(content, R.color.lf_color_99ffffff);
        builder.append(content);
        return builder;
    }

    private SpannableStringBuilder buildGuardSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21672")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21672", new Object[]{this, message});
        }
        GuardMessage2 m = (GuardMessage2) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(buildMedalSpans(m));
        SpannableString name = new SpannableString(m.getUserName());
        applyNameStyle(name, m);
        builder.append(name);
        builder.append(" ");
        String replyContent = m.getContentAs(String.class);
        SpannableString content = new SpannableString(replyContent);
        applyColorRes(content, R.color.lf_color_99ffffff);
        builder.append(content);
        return builder;
    }

    /**
     * Same layout as manage messages, with the content in the ffc6f6 resource color.
     */
    private SpannableStringBuilder buildRobPacketSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21674")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21674", new Object[]{this, message});
        }
        RobPacketMessage m = (RobPacketMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(buildMedalSpans(m));
        SpannableString name = new SpannableString(m.getUserName());
        applyNameStyle(name, m);
        builder.append(name);
        builder.append(" ");
        String replyContent = m.getContentAs(String.class);
        SpannableString content = new SpannableString(replyContent);
        applyColorRes(content, R.color.lf_color_ffc6f6);
        builder.append(content);
        return builder;
    }

    /**
     * No icons. The parts come from the fields nickName, senderName and coins, giving "<nickName>
     * 领取了 <senderName> 发的红包获得了<coins>星币"; with coins 50 the last part is "发的红包获得了50星币".
     */
    private SpannableStringBuilder buildGrabRedPacketSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21684")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21684", new Object[]{this, message});
        }
        GrabRedPacketMessage m = (GrabRedPacketMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString spName = new SpannableString(m.nickName);
        applyNameStyle(spName, m);
        builder.append(spName);
        builder.append(" ");
        SpannableString spBack = new SpannableString("领取了");
        applyColorRes(spBack, R.color.lf_color_ffc6f6);
        builder.append(spBack);
        builder.append(" ");
        String senderName = m.senderName;
        SpannableString spSender = new SpannableString(senderName);
        // The sender name gets the cream color and attentionListener first, then a second color
        // span with the fff7c0 resource over the same whole range.
        applyVipNameClick(spSender, m);
        applyColorRes(spSender, R.color.lf_color_fff7c0);
        builder.append(spSender);
        builder.append(" ");
        String coins = "发的红包获得了" + m.coins + "星币";
        SpannableString spCoins = new SpannableString(coins);
        applyColorRes(spCoins, R.color.lf_color_ffc6f6);
        builder.append(spCoins);
        return builder;
    }

    /**
     * The name is always cream, never a VIP color. Three cases come from isOwner, the followed
     * flag and the login flag: the owner shows the display name in pink; a logged-in viewer who
     * does not follow shows the follow text in fff7c0 plus a follow button; every other case shows
     * the display name in fff7c0.
     */
    private SpannableStringBuilder buildAttentionSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21685")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21685", new Object[]{this, message});
        }
        AttentionMessage m = (AttentionMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString name = new SpannableString(m.getUserName());
        applyCreamColor(name);
        if (!message.isReplay) {
            attachNameListener(name);
        }
        builder.append(name);
        builder.append(" ");
        // The string user id is parsed to a long for the comparison; owner id 1001 and user id
        // "1001" make isOwner true.
        boolean isOwner = m.getOwnerId() == NumberUtil.parse2Long(m.getUserId());
        boolean attentioned = m.isFollowed();
        boolean login = m.isLogin();
        String attentionStr = "";
        if (isOwner) {
            attentionStr = m.getDisplayName();
        } else if (!attentioned && login) {
            attentionStr = m.getFollowText();
        } else {
            attentionStr = m.getDisplayName();
        }
        SpannableString attentionSpan = new SpannableString(attentionStr);
        applyColorRes(attentionSpan, isOwner ? R.color.lf_color_ffc6f6 : R.color.lf_color_fff7c0);
        builder.append(attentionSpan);
        // The button is appended in exactly the case that chose the follow text. Both spans cover
        // indexes 0 to 4, the whole four-character label. An exposure event is posted every time
        // this message is built.
        if (!isOwner && !attentioned && login) {
            builder.append(" ");
            SpannableString attentionButton = new SpannableString("我也关注");
            // RoundBackgroundSpan gets its two colors from hex strings and its two sizes converted
            // from dp.
            attentionButton.setSpan(new RoundBackgroundSpan(Color.parseColor("#FF8200"), Color.parseColor("#FFFFFF"), UIUtil.dip2px(9), UIUtil.dip2px(14)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            attentionButton.setSpan(new AbsoluteSizeSpan(UIUtil.dip2px(8)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!message.isReplay) {
                attachLongPressListener(attentionButton);
            }
            builder.append(attentionButton);
            EventBus.getDefault().post(new ViewerLiveEvents.ChatBoxAttentionExposureEvent());
        }
        return builder;
    }

    /**
     * Name in cream, display name in pink, then the source room name inside fixed text in fff7c0.
     * There are no icons and no follow button.
     */
    private SpannableStringBuilder buildAttentionOtherSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21693")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21693", new Object[]{this, message});
        }
        OtherAttentionMessage m = (OtherAttentionMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString name = new SpannableString(m.getUserName());
        applyCreamColor(name);
        if (!message.isReplay) {
            attachNameListener(name);
        }
        builder.append(name);
        builder.append(" ");
        String attentionStr = m.getDisplayName();
        SpannableString attentionSpan = new SpannableString(attentionStr);
        applyColorRes(attentionSpan, R.color.lf_color_ffc6f6);
        builder.append(attentionSpan);
        String roomSpanStr = " (来自" + m.sourceRoomName + "的直播间）";
        SpannableString roomSpan = new SpannableString(roomSpanStr);
        applyColorRes(roomSpan, R.color.lf_color_fff7c0);
        builder.append(roomSpan);
        // Logs the plain text of the whole result at debug level.
        LogUtil.d(TAG, "touch makeOtherAttentionMessageSpanBuilder string = " + builder.toString());
        return builder;
    }

    /**
     * The name is styled through applyNameStyle with the base ChatMessage, so it gets a VIP color
     * only if the message is also an AnchorMessageBase. The praise text comes from getPraiseText
     * and is cream.
     */
    private SpannableStringBuilder buildPraiseSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21694")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21694", new Object[]{this, message});
        }
        PraiseMessage m = (PraiseMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString name = new SpannableString(m.getUserName());
        applyNameStyle(name, message);
        // applyNameStyle already attached the name listener for non-replayed messages; this
        // attaches the same listener object again.
        if (!message.isReplay) {
            attachNameListener(name);
        }
        builder.append(name);
        builder.append(" ");
        String content = m.getPraiseText();
        SpannableString contentSpan = new SpannableString(content);
        applyColorRes(contentSpan, R.color.lf_color_FFF7D5);
        builder.append(contentSpan);
        return builder;
    }

    /**
     * Label and content are both cream and get no listener, so notices are not clickable.
     */
    private SpannableStringBuilder buildNoticeSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21696")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21696", new Object[]{this, message});
        }
        NoticeMessage m = (NoticeMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString label = new SpannableString(m.getLabel());
        applyColorRes(label, R.color.lf_color_FFF7D5);
        builder.append(label);
        builder.append(" ");
        SpannableString content = new SpannableString(m.getContent());
        applyColorRes(content, R.color.lf_color_FFF7D5);
        builder.append(content);
        return builder;
    }

    /**
     * The name is pink when the sharer's user id equals the actor id as a string, for example
     * actor 1001 and user id "1001"; otherwise it is cream. There is no VIP color and there are no
     * icons.
     */
    private SpannableStringBuilder buildShareSpan(ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21698")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21698", new Object[]{this, message});
        }
        ShareMessage m = (ShareMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString name = new SpannableString(m.getUserName());
        if (m.getUserId().equals(m.getActorId() + "")) {
            applyPinkColor(name);
        } else {
            applyCreamColor(name);
        }
        if (!message.isReplay) {
            attachNameListener(name);
        }
        builder.append(name);
        builder.append(" ");
        SpannableString content = new SpannableString(m.getShareText());
        applyColorRes(content, R.color.lf_color_99ffffff);
        builder.append(content);
        return builder;
    }

    /**
     * Icon order is noble badge, user level, then medals in JSON array order. The builder is
     * returned empty when hideMedals is set, and returned right after the level icon when the
     * medal JSON is empty or "0".
     */
    private SpannableStringBuilder buildMedalSpans(AnchorMessageBase message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21705")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("21705", new Object[]{this, message});
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (hideMedals) {
            return builder;
        }
        String nobleLevel = message.getNobleLevel();
        // An empty level or "0" means no badge, and a level that findLevel does not know adds
        // nothing. The placeholder "user_medal_ " has 12 characters and the drawable covers the
        // first 11, so the trailing space separates the icon from the next part.
        if (!TextUtils.isEmpty(nobleLevel) && !"0".equals(nobleLevel)) {
            SpannableString spanString = new SpannableString("user_medal_ ");
            ChatNobleLevel level = NobleLevelManager.getInstance().findLevel(nobleLevel);
            if (level != null) {
                DrawableSpan topMedal = loadMedalIcon(level.url);
                spanString.setSpan(topMedal, 0, 11, 17);
                builder.append(spanString);
            }
        }
        // The user-level icon is added only when shouldShowUserLevel() returns true.
        if (message.shouldShowUserLevel()) {
            builder.append(buildUserLevelSpan(message));
        }

        // An empty medal string or "0" both mean the user has no medals.
        String medalJson = message.getMedalsJson();
        if (TextUtils.isEmpty(medalJson) || medalJson.equals("0")) {
            return builder;
        }

        try {
            boolean hasStage = false;
            boolean hasManager = false;
            int mIndex = 0;
            // Parsed as an array of integer medal ids, each mapped to a type and image URL by
            // MedalsConfig. hasStage and hasManager keep only the first stage medal and the first
            // type-10 medal. A JSONException, for example from a non-integer element, ends the
            // loop; icons already appended are kept and returned.
            JSONArray array = new JSONArray(medalJson);
            for (int i = 0; i < array.length(); i++) {
                int medalId = array.getInt(i);
                int type = MedalsConfig.getInstance().getAllMedalType((long) medalId);
                String medalUrl = MedalsConfig.getInstance().getAllMedalUrl((long) medalId);
                // UserRoleBean flags are global. Stage, type-10, type-2, guard and love medals
                // clear both flags for any message, while types 5 and 6 set the super-manager or
                // manager flag only when the message's user is the current user. The last branch
                // that touches a flag decides its value, and fillMenuItems reads the flags later.
                if (type == 7 || type == 8 || type == 9) {
                    if (!hasStage) {
                        hasStage = true;
                        UserRoleBean.getInstance().setIsManager(false);
                        UserRoleBean.getInstance().setIsSuperManager(false);
                        // Stage types 7, 8 and 9 map to 1, 2 and 3 for getActiveStage; a null or
                        // empty result falls back to the fixed default label "普通".
                        if (type > 6) {
                            type -= 6;
                        }
                        String levelName = MedalStageConfig.getInstance().getActiveStage(type);
                        if (levelName == null || TextUtils.isEmpty(levelName)) {
                            levelName = "普通";
                        }
                        SpannableString spanString = new SpannableString("user_medal_ ");
                        // The stage name is drawn onto the stage layout before it is snapshotted,
                        // so the icon carries its text.
                        DrawableSpan topMedal = loadStageIcon(medalUrl, levelName);
                        spanString.setSpan(topMedal, 0, 11, 17);
                        builder.append(spanString);
                    }
                } else if (type == 10) {
                    if (!hasManager) {
                        hasManager = true;
                        UserRoleBean.getInstance().setIsManager(false);
                        UserRoleBean.getInstance().setIsSuperManager(false);
                        SpannableString spanString = new SpannableString("user_medal_ ");
                        DrawableSpan topMedal = loadMedalIcon(medalUrl);
                        spanString.setSpan(topMedal, 0, 11, 17);
                        builder.append(spanString);
                    }
                } else if (type == 5) {
                    // Only a medal on the current user's own message marks them as super manager.
                    if (message.getUserId().equals(UserInfo.getInstance().getUserID())) {
                        UserRoleBean.getInstance().setIsSuperManager(true);
                    }
                    // Type 5 uses the shorter placeholder "icon " with the drawable over its four
                    // letters, and any number of type-5 medals are shown.
                    SpannableString spanString = new SpannableString("icon ");
                    DrawableSpan topMedal = loadMedalIcon(medalUrl);
                    spanString.setSpan(topMedal, 0, 4, 17);
                    builder.append(spanString);
                } else if (type == 6) {
                    // Type 6 sets the manager flag for the current user but adds no icon.
                    if (message.getUserId().equals(UserInfo.getInstance().getUserID())) {
                        UserRoleBean.getInstance().setIsManager(true);
                    }
                } else if (type == 2 && medalId != 1) {
                    UserRoleBean.getInstance().setIsManager(false);
                    UserRoleBean.getInstance().setIsSuperManager(false);
                    SpannableString spanString = new SpannableString("user_medal_ ");
                    // Views are taken round-robin: with three pooled views, the fourth type-2
                    // medal in the array reuses the first view.
                    ImageView icon = medalIcons.get(mIndex % medalIcons.size());
                    mIndex++;
                    DrawableSpan topMedal = loadIcon(icon, medalUrl);
                    spanString.setSpan(topMedal, 0, 11, 17);
                    builder.append(spanString);
                } else if (type == 4) {
                    UserRoleBean.getInstance().setIsManager(false);
                    UserRoleBean.getInstance().setIsSuperManager(false);
                    SpannableString spanString = new SpannableString("user_medal_ ");
                    DrawableSpan topMedal = loadGuardIcon(medalUrl);
                    spanString.setSpan(topMedal, 0, 11, 17);
                    builder.append(spanString);
                } else if (type == 11) {
                    UserRoleBean.getInstance().setIsManager(false);
                    UserRoleBean.getInstance().setIsSuperManager(false);
                    SpannableString spanString = new SpannableString("love_medal_ ");
                    // Love medals pass the id and URL on; any type not handled above is skipped
                    // without an icon.
                    DrawableSpan topMedal = loadLoveMedalIcon(medalId, medalUrl);
                    spanString.setSpan(topMedal, 0, 11, 17);
                    builder.append(spanString);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * The level bitmap comes straight from LevelStatic, with no image loader. An empty or "0"
     * level, or a missing bitmap, yields an empty string, so appending it adds nothing.
     */
    private SpannableString buildUserLevelSpan(AnchorMessageBase message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21712")) {
            return (SpannableString) ipChange.ipc$dispatch("21712", new Object[]{this, message});
        }
        String userLevel = message.getUserLevel();
        if (TextUtils.isEmpty(userLevel) || userLevel.equals("0")) {
            return new SpannableString("");
        }
        Bitmap bitmap = LevelStatic.getInstance().getUserLevelById(userLevel);
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), bitmap);
            // Keeps the aspect ratio: a 60×30 bitmap with ICON_HEIGHT 42 px gives scale 1.4 and
            // bounds 84×42.
            float scale = (float) ICON_HEIGHT / (float) bitmapHeight;
            drawable.setBounds(0, 0, (int)(bitmapWidth * scale), ICON_HEIGHT);
            DrawableSpan span = new DrawableSpan();
            span.setDrawable(drawable);
            SpannableString spanString = new SpannableString("user_level_ ");
            spanString.setSpan(span, 0, 11, 17);
            return spanString;
        }
        return new SpannableString("");
    }

    /**
     * Noble, type-5 and type-10 icons all load into the single manager template view.
     */
    private DrawableSpan loadMedalIcon(String medalUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21713")) {
            return (DrawableSpan) ipChange.ipc$dispatch("21713", new Object[]{this, medalUrl});
        }
        return loadImageDrawable(managerIcon, managerIcon, medalUrl, ICON_HEIGHT);
    }

    private DrawableSpan loadIcon(ImageView imageView, String medalUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21715")) {
            return (DrawableSpan) ipChange.ipc$dispatch("21715", new Object[]{this, imageView, medalUrl});
        }
        return loadImageDrawable(imageView, imageView, medalUrl, ICON_HEIGHT);
    }

    private DrawableSpan loadGuardIcon(String medalUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21738")) {
            return (DrawableSpan) ipChange.ipc$dispatch("21738", new Object[]{this, medalUrl});
        }
        return loadImageDrawable(guardIcon, guardIcon, medalUrl, ICON_HEIGHT);
    }

    /**
     * The level name is set on stageText before loading because the snapshot is taken of the whole
     * stageLayout, not just the icon.
     */
    private DrawableSpan loadStageIcon(String medalUrl, String levelName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21741")) {
            return (DrawableSpan) ipChange.ipc$dispatch("21741", new Object[]{this, medalUrl, levelName});
        }
        stageText.setText(levelName);
        return loadImageDrawable(stageLayout, stageIcon, medalUrl, ICON_HEIGHT);
    }

    private DrawableSpan loadGiftIcon(String giftID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21742")) {
            return (DrawableSpan) ipChange.ipc$dispatch("21742", new Object[]{this, giftID});
        }
        String url = "file://" + LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator +
                "xingmeng_gift_" + giftID;
        return loadImageDrawable(giftIcon, giftIcon, url, Utils.DpToPx(24.0F));
    }

    /**
     * Clears the medal text, writes the group name and loads the image into the background view;
     * the snapshot is then taken of the whole love-medal layout.
     */
    private DrawableSpan loadLoveMedalIcon(int giftID, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21745")) {
            return (DrawableSpan) ipChange.ipc$dispatch("21745", new Object[]{this, Integer.valueOf(giftID), url});
        }
        loveMedalText.setText("");
        mTrueLoveNameTv.setText(mGroupName);
        return loadImageDrawable(loveMedalLayout, mTrueLoveBgIv, url, ICON_HEIGHT);
    }

    /**
     * Returns a span at once and fills its drawable in up to two steps. displayImage starts
     * loading url into imageView with a listener tied to the same span; if the span still has no
     * drawable afterwards, the container's current look is snapshotted as a placeholder. When the
     * load completes later, the listener replaces that drawable and invalidates mTextView.
     */
    private DrawableSpan loadImageDrawable(View container, ImageView imageView, String url, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21751")) {
            return (DrawableSpan) ipChange.ipc$dispatch("21751", new Object[]{this, container, imageView, url, Integer.valueOf(height)});
        }
        DisplayImageOptions options = ImageLoaderHolder.getInstance().getDisplayOptions();
        DrawableSpan bufferSpan = new DrawableSpan();
        // The listener snapshots container, not imageView, and scales the snapshot to the given
        // height.
        ImageLoadListener2 listener = new ImageLoadListener2(mTextView, bufferSpan, container, this);
        listener.mHeight = height;
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
        if (bufferSpan.getDrawable() == null) {
            LogUtil.d(TAG, "Network load");
            Bitmap bitmap = ImageUtil3.convertViewToBitmap(container);
            if (bitmap != null) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                int drawWidth;
                if (bitmapHeight != 0) {
                    // Width scales with the snapshot: a 120×60 snapshot at height 42 gives width
                    // 84. A zero-height snapshot gets a square height×height box so the division
                    // is never by zero.
                    drawWidth = (int) ((float) bitmapWidth * ((float) height / (float) bitmapHeight));
                } else {
                    drawWidth = height;
                }
                BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), bitmap);
                drawable.setBounds(0, 0, drawWidth, height);
                bufferSpan.setDrawable(drawable);
            }

        } else {
            // The listener already filled the span during displayImage, so no placeholder was
            // needed.
            LogUtil.d(TAG, "Buffer load");
        }
        return bufferSpan;
    }

    /**
     * Holds the TextView, span, container and owner through weak references, so a pending load
     * does not keep them alive; a cleared reference or a finished owner makes the result be
     * dropped. mHeight is the target icon height, defaulting to ICON_HEIGHT.
     */
    public static class ImageLoadListener2 extends SimpleImageLoadingListener {
        private static transient /* synthetic */ IpChange $ipChange;
        private WeakReference<TextView> textViewRef;
        private WeakReference<DrawableSpan> drawableRef;
        private WeakReference<View> viewRef;
        private WeakReference<ChatBoxContent> contentRef;
        public int mHeight = ICON_HEIGHT;
        public boolean skipBuffer = false;

        public ImageLoadListener2(TextView textView, DrawableSpan drawableSpan, View loadView, ChatBoxContent ownerLessContent) {
            if (textView != null && drawableSpan != null && loadView != null && ownerLessContent != null) {
                textViewRef = new WeakReference<>(textView);
                drawableRef = new WeakReference<>(drawableSpan);
                viewRef = new WeakReference<>(loadView);
                contentRef = new WeakReference<>(ownerLessContent);
            }
        }

        /**
         * Snapshots the container view instead of using loadedImage, so text and overlays placed
         * in the container become part of the icon. refresh is true when a placeholder was already
         * set, meaning the span may already be on screen and the TextView must be invalidated to
         * show the new image.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21423")) {
                ipChange.ipc$dispatch("21423", new Object[]{this, imageUri, view, loadedImage});
                return;
            }
            // A missing or recycled bitmap leaves the span as it is, keeping any placeholder.
            if (loadedImage == null || loadedImage.isRecycled()) {
                return;
            }

            TextView textView = textViewRef.get();
            DrawableSpan drawableSpan = drawableRef.get();
            View loadView = viewRef.get();
            ChatBoxContent content = contentRef.get();
            if (textView == null || drawableSpan == null || loadView == null || content == null || content.isFinish()) {
                return;
            }
            boolean refresh = drawableSpan.getDrawable() != null;
            if (refresh) {
                LogUtil.d(TAG, "Network load arrived");
            }
            Bitmap bitmap = ImageUtil3.convertViewToBitmap(loadView);
            if (bitmap != null) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // Same proportional width as in loadImageDrawable: mHeight 72 and a 90×45 snapshot
                // give width 144.
                int drawWidth = (int) ((float) bitmapWidth * ((float) mHeight / (float) bitmapHeight));
                BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                drawable.setBounds(0, 0, drawWidth, mHeight);
                drawableSpan.setDrawable(drawable);
                if (refresh) {
                    textView.invalidate();
                }
            }
        }
    }

    /**
     * Builds a horizontal row from fillMenuItems, one inflated item per entry with a 1 px by 36 dp
     * white divider between items, and shows it in a focusable popup above mTextView. content is
     * the long-pressed text; copy, @ and report act on it.
     */
    private void showLongPressMenu(final String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21757")) {
            ipChange.ipc$dispatch("21757", new Object[]{this, content});
            return;
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setBackgroundResource(R.drawable.lf_im_longclick_menu_bg);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        layout.setLayoutParams(lp);

        List<ChatMenuItem> items = new ArrayList<>();
        fillMenuItems(items);
        for (int i = 0; i < items.size(); i++) {
            final ChatMenuItem menuItem = items.get(i);
            View item = View.inflate(mContext, R.layout.lf_longpress_menu_item_layout, null);
            LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lpItem.gravity = Gravity.CENTER;
            item.setLayoutParams(lpItem);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21863")) {
                        ipChange.ipc$dispatch("21863", new Object[]{this, v});
                        return;
                    }
                    // The popup is dismissed before the action runs, so the menu closes even when
                    // the report item stops early for login.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    switch (menuItem.id) {
                        case 1:
                            // Item 1 copies the text through the platform clipboard service.
                            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                            clipboard.setText(content);
                            popupWindow.dismiss();
                            break;
                        case 2:
                            // Item 2 posts the text in an AtUserEvent for other components to use.
                            EventBus.getDefault().post(new ViewerLiveEvents.AtUserEvent(content));
                            popupWindow.dismiss();
                            break;
                        case 3:
                            // mContext must be an Activity here. When needLogin returns true the
                            // report is not sent.
                            if (ServiceLocator.getService(ILogin.class).needLogin((Activity) mContext, "page_laifengperliveroom")) {
                                return;
                            }
                            Map<String, String> param = new HashMap<>();
                            // Reporting the room's actor, a positive id equal to targetUserId as a
                            // string, posts ReportEvent. Any other user is reported through the
                            // inner report protocol with type "1", the current user's nickname,
                            // isroom "true" and the text.
                            if (roomActorId > 0 && NumberUtil.valueOf(roomActorId).equals(targetUserId)) {
                                EventBus.getDefault().post(new ViewerLiveEvents.ReportEvent());
                            } else {
                                String me = UserInfo.getInstance().getUserInfo().getNickName();
                                String mContent = content;
                                param.put("type", "1");
                                param.put("name", me);
                                param.put("isroom", String.valueOf(true));
                                param.put("content", mContent);
                                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://report", param));
                            }
                            popupWindow.dismiss();
                            break;
                        case 4:
                            // Item 4 sends MSG_SEND_CARD to messageHandler, which makes the card
                            // request on that handler's thread.
                            android.os.Message message = android.os.Message.obtain();
                            message.what = MSG_SEND_CARD;
                            messageHandler.sendMessage(message);
                            break;
                    }
                }
            });

            ((TextView) item.findViewById(R.id.menuName)).setText(menuItem.content);
            layout.addView(item);

            if (i != items.size() - 1) { // divider after every item but the last
                View divider = new View(mContext);
                divider.setBackgroundResource(R.color.lf_color_white);
                LinearLayout.LayoutParams lpDiv = new LinearLayout.LayoutParams(1, UIUtil.dip2px(36));
                lpDiv.gravity = Gravity.CENTER;
                divider.setLayoutParams(lpDiv);
                layout.addView(divider);
            }
        }
        layout.measure(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

        // Width wraps the content and height is fixed at 36 dp; the transparent background
        // drawable lets the focusable popup close on touches outside it.
        popupWindow = new PopupWindow(layout);
        popupWindow.setWidth(RadioGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(UIUtil.dip2px(36));
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // x is a quarter of the text view's width from the screen's left edge, and y puts the
        // popup 10 dp above the text view's top on screen; with the view top at 800 px, a 108 px
        // popup and 10 dp of 30 px, y is 662.
        int[] location = new int[2];
        mTextView.getLocationOnScreen(location);
        popupWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, mTextView.getWidth() * 1 / 4,
                location[1] - popupWindow.getHeight() - UIUtil.dip2px(10));

        // [S] 3s自动隐藏浮层
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21769")) {
                    ipChange.ipc$dispatch("21769", new Object[]{this});
                    return;
                }
                // The field is read when the runnable runs, so it closes whichever popup is
                // current then, which may be a newer one; dismissing a popup that is not showing
                // does nothing.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }, 3000);
        // [E] 3s自动隐藏浮层
    }

    /**
     * Reads the last built message. roomActorId always comes from it, while roomId and
     * targetUserId are set only for AnchorMessageBase, AttentionMessage, PraiseMessage and
     * ShareMessage and otherwise keep their earlier values. The current user's own message gets
     * only the copy item; any other gets copy, @ and report, plus the manage item with id 4 when
     * the rule below holds.
     */
    private void fillMenuItems(List<ChatMenuItem> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21762")) {
            ipChange.ipc$dispatch("21762", new Object[]{this, items});
            return;
        }

        roomActorId = message.getActorId();
        if (message instanceof AnchorMessageBase) {
            AnchorMessageBase anchorMsg = (AnchorMessageBase) message;
            roomId = anchorMsg.getRoomId();
            targetUserId = anchorMsg.getUserId();
        }
        if (message instanceof AttentionMessage) {
            AttentionMessage anchorMsg = (AttentionMessage) message;
            roomId = anchorMsg.getRoomId();
            targetUserId = anchorMsg.getUserId();
        }
        if (message instanceof PraiseMessage) {
            PraiseMessage anchorMsg = (PraiseMessage) message;
            roomId = anchorMsg.getRoomId();
            targetUserId = anchorMsg.getUserId();
        }
        if (message instanceof ShareMessage) {
            ShareMessage anchorMsg = (ShareMessage) message;
            roomId = anchorMsg.getRoomId();
            targetUserId = anchorMsg.getUserId();
        }
        if (UserInfo.getInstance().getUserID().equals(targetUserId)) {
            items.add(new ChatMenuItem(1, "复制"));
        } else {
            items.add(new ChatMenuItem(1, "复制"));
            items.add(new ChatMenuItem(2, "@TA"));
            items.add(new ChatMenuItem(3, "举报"));
            // Manage is shown when the current user is the room actor, or is a manager and the
            // target is not the actor, or is a super manager; with roomActorId 1001 and current
            // user id "1001" it appears on every other user's message.
            if (NumberUtil.valueOf(roomActorId).equals(UserInfo.getInstance().getUserID()) ||
                    (UserRoleBean.getInstance().isManager() && !NumberUtil.valueOf(roomActorId).equals(targetUserId)) ||
                    UserRoleBean.getInstance().isSuperManager()) {
                items.add(new ChatMenuItem(4, "管理"));
            }
        }

    }

    /**
     * Attached only to the follow button. A long press opens the menu with the long-pressed text
     * even in full-screen mode; a tap posts ChatBoxAttentionEvent with the stored position when
     * the last built message is an AttentionMessage. Drawing is left to the parent class.
     */
    private ChatClickListener longPressListener = new ChatClickListener() {
        @Override
        public void onLongClick(String text) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21784")) {
                ipChange.ipc$dispatch("21784", new Object[]{this, text});
                return;
            }
            android.os.Message message = android.os.Message.obtain();
            message.what = ChatBoxContent.this.MSG_COPY;
            message.obj = text;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onClick(@NonNull View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21789")) {
                ipChange.ipc$dispatch("21789", new Object[]{this, view});
                return;
            }
            if (message instanceof AttentionMessage) {
                EventBus.getDefault().post(new ViewerLiveEvents.ChatBoxAttentionEvent(position));
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21793")) {
                ipChange.ipc$dispatch("21793", new Object[]{this, ds});
                return;
            }
            super.updateDrawState(ds);
        }
    };

    /**
     * Attached to user names. A long press opens the menu outside full-screen mode. A tap posts
     * ChatActionEvent with the room id, actor id, room type and the message's user id, and for
     * room type 8 also notifies the IChatBoxContent service. Underlines are turned off when
     * drawing.
     */
    private ChatClickListener nameListener = new ChatClickListener() {

        @Override
        public void onLongClick(String text) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21591")) {
                ipChange.ipc$dispatch("21591", new Object[]{this, text});
                return;
            }
            if (isFullScreen) {
                return;
            }
            android.os.Message message = android.os.Message.obtain();
            message.what = ChatBoxContent.this.MSG_COPY;
            message.obj = text;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onClick(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21592")) {
                ipChange.ipc$dispatch("21592", new Object[]{this, view});
                return;
            }
            if (isFullScreen) {
                return;
            }
            // The type checks are separate ifs, not an else chain, so a message matching more than
            // one of these types posts one event per match.
            if (message instanceof AnchorMessageBase) {
                AnchorMessageBase msg = (AnchorMessageBase) message;
                String userId = msg.getRoomId();
                String targetId = msg.getUserId();
                ChatActionEvent event = new ChatActionEvent(NumberUtil.parse2Int(userId), message.getActorId(), message.getRoomType(), NumberUtil.parse2Long(targetId), "");
                EventBus.getDefault().post(event);
                if (message.getRoomType() == 8) {
                    ServiceLocator.getService(IChatBoxContent.class).onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                }
            }
            if (message instanceof AttentionMessage) {
                AttentionMessage msg = (AttentionMessage) message;
                String userId = msg.getRoomId();
                String targetId = msg.getUserId();
                ChatActionEvent event = new ChatActionEvent(NumberUtil.parse2Int(userId), message.getActorId(), message.getRoomType(), NumberUtil.parse2Long(targetId), "");
                EventBus.getDefault().post(event);
                if (message.getRoomType() == 8) {
                    ServiceLocator.getService(IChatBoxContent.class).onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                }
            }
            if (message instanceof PraiseMessage) {
                PraiseMessage msg = (PraiseMessage) message;
                String userId = msg.getRoomId();
                String targetId = msg.getUserId();
                ChatActionEvent event = new ChatActionEvent(NumberUtil.parse2Int(userId), message.getActorId(), message.getRoomType(), NumberUtil.parse2Long(targetId), "");
                EventBus.getDefault().post(event);
                if (message.getRoomType() == 8) {
                    ServiceLocator.getService(IChatBoxContent.class).onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                }
            }
            if (message instanceof ShareMessage) {
                ShareMessage msg = (ShareMessage) message;
                String userId = msg.getRoomId();
                String targetId = msg.getUserId();
                ChatActionEvent event = new ChatActionEvent(NumberUtil.parse2Long(userId), message.getActorId(), message.getRoomType(), NumberUtil.parse2Long(targetId), "");
                EventBus.getDefault().post(event);
                if (message.getRoomType() == 8) {
                    ServiceLocator.getService(IChatBoxContent.class).onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21593")) {
                ipChange.ipc$dispatch("21593", new Object[]{this, ds});
                return;
            }
            ds.setUnderlineText(false);
        }
    };

    /**
     * Attached to the red-packet sender name. A tap acts only for GrabRedPacketMessage and uses
     * that message's userId field as the target id. Taps and long presses are ignored in
     * full-screen mode, and underlines are turned off.
     */
    private ChatClickListener attentionListener = new ChatClickListener() {
        @Override
        public void onLongClick(String text) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21828")) {
                ipChange.ipc$dispatch("21828", new Object[]{this, text});
                return;
            }
            if (isFullScreen) {
                return;
            }
            android.os.Message message = android.os.Message.obtain();
            message.what = ChatBoxContent.this.MSG_COPY;
            message.obj = text;
            messageHandler.sendMessage(message);

        }

        @Override
        public void onClick(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21830")) {
                ipChange.ipc$dispatch("21830", new Object[]{this, view});
                return;
            }
            if (isFullScreen) {
                return;
            }
            if (message instanceof GrabRedPacketMessage) {
                GrabRedPacketMessage msg = (GrabRedPacketMessage) message;
                String userId = msg.getRoomId();
                long targetId = msg.userId;
                ChatActionEvent event = new ChatActionEvent(NumberUtil.parse2Int(userId), message.getActorId(), message.getRoomType(), targetId, "");
                EventBus.getDefault().post(event);
                if (message.getRoomType() == 8) {
                    ServiceLocator.getService(IChatBoxContent.class).onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21833")) {
                ipChange.ipc$dispatch("21833", new Object[]{this, ds});
                return;
            }
            ds.setUnderlineText(false);
        }
    };

    /**
     * Attached to combo gift names. A tap acts only for GiftMessage2 and targets the user id from
     * getTargetUserId. Taps and long presses are ignored in full-screen mode, and underlines are
     * turned off.
     */
    private ChatClickListener giftListener = new ChatClickListener() {

        @Override
        public void onLongClick(String text) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21963")) {
                ipChange.ipc$dispatch("21963", new Object[]{this, text});
                return;
            }
            if (isFullScreen) {
                return;
            }
            android.os.Message message = android.os.Message.obtain();
            message.what = ChatBoxContent.this.MSG_COPY;
            message.obj = text;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onClick(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21970")) {
                ipChange.ipc$dispatch("21970", new Object[]{this, view});
                return;
            }
            if (isFullScreen) {
                return;
            }
            if (message instanceof GiftMessage2) {
                GiftMessage2 msg = (GiftMessage2) message;
                String userId = msg.getRoomId();
                long targetId = NumberUtil.parse2Long(msg.getTargetUserId());
                ChatActionEvent event = new ChatActionEvent(NumberUtil.parse2Int(userId), message.getActorId(), message.getRoomType(), targetId, "");
                EventBus.getDefault().post(event);
                if (message.getRoomType() == 8) {
                    ServiceLocator.getService(IChatBoxContent.class).onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21975")) {
                ipChange.ipc$dispatch("21975", new Object[]{this, ds});
                return;
            }
            ds.setUnderlineText(false);
        }
    };

    // Field names are serialized as-is into the request JSON.
    private static class SendObj implements Serializable {
        /**
         * Hold the session id, room id and target user id given to the three-argument constructor.
         */
        public String _sid;
        public String r;
        public String ti;

        public SendObj() {
        }

        public SendObj(String sessionId, String roomId, String targetUserId) {
            this._sid = sessionId;
            this.r = roomId;
            this.ti = targetUserId;
        }

    }
}
