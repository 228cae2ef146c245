/*
 * Builds the styled, clickable text for one chat-box row from a live-room message. Each message
 * type has its own builder, which appends level and medal icons, a name span and colored content
 * into a SpannableStringBuilder. Medal icons are drawn by loading an image into one of the buffer
 * views given to setBufferViews and snapshotting that view into a bitmap drawable; a listener
 * swaps in a fresh snapshot when the network image arrives. Tapping a name opens a user card,
 * while a long press goes through menuHandler to a popup menu with copy, mention, report and
 * manage entries. The current message and text view are shared fields that click callbacks restore
 * before they act.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.ActiveStageDictionaryV2;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.imareawidget.IChatBoxContent;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.event.ShowUserEvent;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.AttentionMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.AttentionOtherMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.FirstSendStarMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.Message;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NoticeMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.PraiseMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.RoomShareMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.ChatMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.EnterMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GiftMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GrabRedPacketMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GuardMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.ManageMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.RedPacketMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.ViewerRedPacketMessage;
import com.youku.laifeng.module.imareawidget.portrait.imageoptions.ImageOptions;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.ChatBoxNetworkSpan;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.model.MenuBean;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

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
 * All builders read the current row from the fields mMessage and mTextView, not from parameters.
 * The role flags on UserRoleBean are changed while icons are built and read later when the
 * long-press menu is made, so the order in which rows are built affects which menu entries appear.
 */
public class ChatBoxContent {
    /**
     * Used for resources, the network check, toasts, the clipboard and the views of the popup
     * menu.
     */
    private Context mContext;
    /**
     * When true, generateIcons adds neither the user level icon nor any medal, so a row holds only
     * its name and content spans.
     */
    private boolean isSimple;


    /**
     * Read by MyImageLoadingListener. Once it is true, image loads that finish late no longer
     * change any span or invalidate any text view.
     */
    private boolean isFinish;

    public void setSimple(boolean simple) {
        isSimple = simple;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    /**
     * Only the context is set here. The buffer views stay null until setBufferViews is called, and
     * mTextView stays null until the first generateSpanContent call.
     */
    public ChatBoxContent(Context context) {
        mContext = context;
    }

    /**
     * Active medals snapshot this whole layout rather than only the picture, so the medal image
     * and the stage text in mActiveText end up in one bitmap.
     */
    private LinearLayout mActiveMedalLayout;
    private ImageView mActiveMedalPic;
    private TextView mActiveText;
    /**
     * Drawing target for cost medals and super manager medals. Each of these loads into this one
     * view before it is snapshotted.
     */
    private ImageView mCostMedalPic;

    /**
     * Pool of drawing targets for guard medals. generateIcons picks a view with guardPos modulo
     * the list size, so the list must be non-null and hold at least one view before a row with a
     * guard medal is built.
     */
    private List<ImageView> mGuardViews;
    /**
     * Drawing target for first-charge medals.
     */
    private ImageView mFirstChargeView;


    /**
     * These views serve only as off-screen canvases: an image is loaded into one and the view is
     * turned into a bitmap for an image span. Call this before building any row that carries
     * medals, because the medal branches of generateIcons read these fields directly.
     */
    public void setBufferViews(LinearLayout activeMedalLayout, ImageView activeMedalPic, TextView activeText, ImageView costMedalPic, List<ImageView> guardViews, ImageView firstChargeView) {
        mActiveMedalLayout = activeMedalLayout;
        mActiveMedalPic = activeMedalPic;
        mActiveText = activeText;
        mCostMedalPic = costMedalPic;
        mGuardViews = guardViews;
        mFirstChargeView = firstChargeView;
    }


    /**
     * Records the message and text view in fields before building. The click spans and the
     * long-press menu read mMessage when they fire; each name span first restores the message and
     * text view it was built for. A type not listed in the switch gets an empty builder.
     */
    public SpannableStringBuilder generateSpanContent(TextView textView, Message message) {
        mMessage = message;
        mTextView = textView;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each case hands the message to a builder that casts it to one concrete class. A message
        // whose type and class do not agree would make that cast throw a ClassCastException.
        switch (message.getType()) {
            case CHAT:
                builder = makeChatMessageSpanBuilder(message);
                break;
            case GIFT:
                builder = makeGiftMessageSpanBuilder(message);
                break;
            case ENTER:
                builder = makeEnterMessageSpanBuilder(message);
                break;
            case MANAGE:
                builder = makeManageMessageSpanBuilder(message);
                break;
            case GUARD:
                builder = makeGuardMessageSpanBuilder(message);
                break;
            case ROB_PACKET:
                builder = makeRedPacketMessageSpanBuilder(message);
                break;
            case ATTENTION:
                builder = makeAttentionMessageSpanBuilder(message);
                break;
            case ATTENTION_OTHER:
                builder = makeOtherAttentionMessageSpanBuilder(message);
                break;
            case NOTICE:
                builder = makeNoticeMessageSpanBuilder(message);
                break;
            case SHARE:
                builder = makeShareRoomMessageSpanBuilder(message);
                break;
            case GRAB_REDPACKET:
                builder = makeViewerGrabPacketMessageSpanBuilder(message);
                break;
            case PRAISE:
                builder = makePraiseMessageSpanBuilder(message);
                break;
            case FIRST_SEND_STAR:
                builder = makSendStarMessageSpanBuilder(message);
                break;
            default:
                break;
        }
        return builder;
    }

    /**
     * The foreground span covers the whole string with INCLUSIVE_EXCLUSIVE. Text inserted at the
     * start of the string would take the color, but text appended at its end would not.
     */
    private void grayColorSpan(SpannableString span) {
        ForegroundColorSpan mLightColorTextSpan =
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_99ffffff));
        span.setSpan(mLightColorTextSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void whiteColorSpan(SpannableString span) {
        ForegroundColorSpan mLightColorTextSpan =
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_white));
        span.setSpan(mLightColorTextSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * The color argument is a color resource id, not an ARGB value. It is resolved through the
     * context's resources each time the method is called.
     */
    private void colorSpan(SpannableString span, int color) {
        ForegroundColorSpan mLightColorTextSpan =
                new ForegroundColorSpan(mContext.getResources().getColor(color));
        span.setSpan(mLightColorTextSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void yellowColorSpan(SpannableString span) {
        ForegroundColorSpan mYellowColorTextSpan =
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_fff7c0));
        span.setSpan(mYellowColorTextSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    private void purpleColorSpan(SpannableString span) {
        ForegroundColorSpan mYellowColorTextSpan =
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_ffc6f6));
        span.setSpan(mYellowColorTextSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    /**
     * Replayed messages keep the name color but get no click span. Their names therefore neither
     * open a user card on tap nor show the menu on long press.
     */
    private void handleNameSpan(SpannableString nameSpan, Message message) {
        yellowColorSpan(nameSpan);
        if (!message.isReplay) {
            clickableSpan(nameSpan);
        }
    }

    /**
     * This span ignores isReplay, so the gift target's name stays clickable even in replays. A tap
     * opens the card of the gift target, not the sender.
     */
    private void handleReturnGiftNameSpan(SpannableString nameSpan, NormalMessage message) {
        yellowColorSpan(nameSpan);
        clickableReturnGiftUserNameSpan(nameSpan);
    }

    /**
     * This span is always clickable. A tap opens the card of the user whose numeric userId is
     * stored in the GrabRedPacketMessage.
     */
    private void handleSenderPacketNameSpan(SpannableString nameSpan, NormalMessage message) {
        yellowColorSpan(nameSpan);
        clickableSendPacketNameSpan(nameSpan);
    }

    /**
     * 可点击的文字
     */
    private void clickableSpan(SpannableString span) {
        // Each name gets its own wrapper from boundSpan around the shared myClickableSpan. The
        // wrapper is what lets one shared handler serve every row.
        span.setSpan(boundSpan(myClickableSpan), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void clickableSendPacketNameSpan(SpannableString span) {
        span.setSpan(boundSpan(senderPacketNameClickableSpan), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    private void clickableReturnGiftUserNameSpan(SpannableString span) {
        span.setSpan(boundSpan(returnGiftUserNameClickableSpan), 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    /**
     * Captures mMessage and mTextView as they are when the span is built. On tap or long press the
     * wrapper writes them back before it delegates, because the shared inner spans, initMenuData
     * and ShowMenuPopupWindow read only those fields. Without this, acting on an older row would
     * use whichever message was built last. updateDrawState passes straight through, so the
     * wrapper keeps the inner span's look without underline.
     */
    private ChatBoxCustomClickableSpan boundSpan(final ChatBoxCustomClickableSpan inner) {
        final Message message = mMessage;
        final TextView textView = mTextView;
        return new ChatBoxCustomClickableSpan() {
            @Override
            public void onLongClick(String selectUserName) {
                mMessage = message;
                mTextView = textView;
                inner.onLongClick(selectUserName);
            }

            @Override
            public void onClick(View widget) {
                mMessage = message;
                mTextView = textView;
                inner.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                inner.updateDrawState(ds);
            }
        };
    }

    /**
     * Shared by every name built through clickableSpan. A long press does not open the popup
     * directly. It posts MESSAGE_SHOW_MENU with the selected name to menuHandler, and
     * handleMessage then builds the popup on that handler's looper.
     */
    private ChatBoxCustomClickableSpan myClickableSpan = new ChatBoxCustomClickableSpan() {

        @Override
        public void onLongClick(String selectUserName) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = MESSAGE_SHOW_MENU;
            msg.obj = selectUserName;
            menuHandler.sendMessage(msg);

        }

        // Four independent instanceof checks each read the room id and user id of their own
        // message class. Each posts a ShowUserEvent with the room id parsed to int and the user id
        // parsed to long. A message that is none of these classes does nothing on tap.
        @Override
        public void onClick(View widget) {
            if (mMessage instanceof NormalMessage) {
                NormalMessage normalMessage = (NormalMessage) mMessage;
                String roomId = normalMessage.getRoomId();
                String userId = normalMessage.getUserId();
                ShowUserEvent event = new ShowUserEvent(StringUtils.parse2Int(roomId), mMessage.getRoomAnchorId(), mMessage.getRoomType(), StringUtils.parse2Long(userId), "");
                EventBus.getDefault().post(event);
                // The extra service call is made only when the room type equals 8. In every other
                // room type, only the event is posted.
                if (mMessage.getRoomType() == 8) {
                    LaifengService.getService(IChatBoxContent.class)
                            .onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                }
            }
            if (mMessage instanceof AttentionMessage) {
                AttentionMessage attentionMessage = (AttentionMessage) mMessage;
                String roomId = attentionMessage.getRoomId();
                String userId = attentionMessage.getUserId();
                ShowUserEvent event = new ShowUserEvent(StringUtils.parse2Int(roomId), mMessage.getRoomAnchorId(), mMessage.getRoomType(), StringUtils.parse2Long(userId), "");
                EventBus.getDefault().post(event);
                if (mMessage.getRoomType() == 8) {
                    LaifengService.getService(IChatBoxContent.class)
                            .onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                }
            }
            if (mMessage instanceof PraiseMessage) {
                PraiseMessage praiseMessage = (PraiseMessage) mMessage;
                String roomId = praiseMessage.getRoomId();
                String userId = praiseMessage.getUserId();
                ShowUserEvent event = new ShowUserEvent(StringUtils.parse2Int(roomId), mMessage.getRoomAnchorId(), mMessage.getRoomType(), StringUtils.parse2Long(userId), "");
                EventBus.getDefault().post(event);
                if (mMessage.getRoomType() == 8) {
                    LaifengService.getService(IChatBoxContent.class)
                            .onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                }
            }
            if (mMessage instanceof RoomShareMessage) {
                RoomShareMessage shareMessage = (RoomShareMessage) mMessage;
                String roomId = shareMessage.getRoomId();
                String userId = shareMessage.getUserId();
                ShowUserEvent event = new ShowUserEvent(StringUtils.parse2Int(roomId), mMessage.getRoomAnchorId(), mMessage.getRoomType(), StringUtils.parse2Long(userId), "");
                EventBus.getDefault().post(event);
                if (mMessage.getRoomType() == 8) {
                    LaifengService.getService(IChatBoxContent.class)
                            .onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Turning the underline off keeps clickable names looking like plain colored text.
            ds.setUnderlineText(false);
        }
    };

    /**
     * The long press behaves the same as in myClickableSpan. A tap uses the int userId field as it
     * is, without parsing a string.
     */
    private ChatBoxCustomClickableSpan senderPacketNameClickableSpan = new ChatBoxCustomClickableSpan() {

        @Override
        public void onLongClick(String selectUserName) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = MESSAGE_SHOW_MENU;
            msg.obj = selectUserName;
            menuHandler.sendMessage(msg);

        }

        @Override
        public void onClick(View widget) {
            if (mMessage instanceof GrabRedPacketMessage) {
                GrabRedPacketMessage normalMessage = (GrabRedPacketMessage) mMessage;
                String roomId = normalMessage.getRoomId();
                int userId = normalMessage.userId;
                ShowUserEvent event = new ShowUserEvent(StringUtils.parse2Int(roomId), mMessage.getRoomAnchorId(), mMessage.getRoomType(), userId, "");
                EventBus.getDefault().post(event);
                if (mMessage.getRoomType() == 8) {
                    LaifengService.getService(IChatBoxContent.class)
                            .onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                }
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };


    /**
     * The long press behaves the same as in myClickableSpan. A tap opens the card for the gift
     * target, whose id is parsed to int from getGiftTargetId.
     */
    private ChatBoxCustomClickableSpan returnGiftUserNameClickableSpan = new ChatBoxCustomClickableSpan() {

        @Override
        public void onLongClick(String selectUserName) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = MESSAGE_SHOW_MENU;
            msg.obj = selectUserName;
            menuHandler.sendMessage(msg);

        }

        @Override
        public void onClick(View widget) {
            if (mMessage instanceof GiftMessage) {
                GiftMessage normalMessage = (GiftMessage) mMessage;
                String roomId = normalMessage.getRoomId();
                int userId = StringUtils.parse2Int(normalMessage.getGiftTargetId());
                ShowUserEvent event = new ShowUserEvent(StringUtils.parse2Int(roomId), mMessage.getRoomAnchorId(), mMessage.getRoomType(), userId, "");
                EventBus.getDefault().post(event);
                if (mMessage.getRoomType() == 8) {
                    LaifengService.getService(IChatBoxContent.class)
                            .onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    /**
     * Order of the row: icons, then the clickable name, one space, then the message's content
     * colored by whiteColorSpan, for example "[level][medal]Name hello".
     */
    private SpannableStringBuilder makeChatMessageSpanBuilder(Message message) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ChatMessage chatMessage = (ChatMessage) message;
        SpannableStringBuilder iconsSpan = generateIcons(chatMessage);
        builder.append(iconsSpan);
        SpannableString chatUserNameSpan = new SpannableString(chatMessage.getUserName());
        handleNameSpan(chatUserNameSpan, chatMessage);
        builder.append(chatUserNameSpan);
        builder.append(" ");
        SpannableString chatMessageSpan = chatMessage.getContent(SpannableString.class);
        whiteColorSpan(chatMessageSpan);
        builder.append(chatMessageSpan);
        return builder;
    }

    /**
     * When isAnchorMsg is true, the row spells out the recipient: fixed text, then the target's
     * name (clickable to the target's card), then count and gift name. For example, a count of 3
     * produces the text "3个" followed by the gift name. Otherwise the message's own content is
     * used in the same color.
     */
    private SpannableStringBuilder makeGiftMessageSpanBuilder(Message message) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        GiftMessage giftMessage = (GiftMessage) message;
        SpannableStringBuilder iconsSpan = generateIcons(giftMessage);
        builder.append(iconsSpan);
        SpannableString giftUserNameSpan = new SpannableString(giftMessage.getUserName());
        handleNameSpan(giftUserNameSpan, giftMessage);
        builder.append(giftUserNameSpan);
        builder.append(" ");
        if (giftMessage.isAnchorMsg()) {
            SpannableString giftMessageSpan = new SpannableString("送了 ");
            purpleColorSpan(giftMessageSpan);
            builder.append(giftMessageSpan);
            SpannableString giftUserNameSpan2 = new SpannableString(giftMessage.getGiftTargetName());
            handleReturnGiftNameSpan(giftUserNameSpan2, giftMessage);
            builder.append(giftUserNameSpan2);
            builder.append(" ");
            SpannableString giftMessageSpan2 = new SpannableString(giftMessage.getGiftNum() + "个"
                    + giftMessage.getGiftName());
            purpleColorSpan(giftMessageSpan2);
            builder.append(giftMessageSpan2);
        } else {
            SpannableString giftMessageSpan = giftMessage.getContent(SpannableString.class);
            purpleColorSpan(giftMessageSpan);
            builder.append(giftMessageSpan);
        }
        return builder;
    }

    /**
     * Same layout as a chat row, but the content is taken as a String and colored with the
     * lf_color_99ffffff resource.
     */
    private SpannableStringBuilder makeEnterMessageSpanBuilder(Message message) {
        EnterMessage enterMessage = (EnterMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableStringBuilder iconsSpan = generateIcons(enterMessage);
        builder.append(iconsSpan);
        SpannableString enterUserNameSpan = new SpannableString(enterMessage.getUserName());
        handleNameSpan(enterUserNameSpan, enterMessage);
        builder.append(enterUserNameSpan);
        builder.append(" ");
        String enterContent = enterMessage.getContent(String.class);
        SpannableString enterContentSpan = new SpannableString(enterContent);
        colorSpan(enterContentSpan, R.color.lf_color_99ffffff);
        builder.append(enterContentSpan);
        return builder;
    }

    /**
     * Same layout as an enter row, with the content colored by the lf_color_ffc6f6 resource.
     */
    private SpannableStringBuilder makSendStarMessageSpanBuilder(Message message) {
        FirstSendStarMessage starMessage = (FirstSendStarMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableStringBuilder iconsSpan = generateIcons(starMessage);
        builder.append(iconsSpan);
        SpannableString starUserNameSpan = new SpannableString(starMessage.getUserName());
        handleNameSpan(starUserNameSpan, starMessage);
        builder.append(starUserNameSpan);
        builder.append(" ");
        String content = starMessage.getContent(String.class);
        SpannableString contentSpan = new SpannableString(content);
        colorSpan(contentSpan, R.color.lf_color_ffc6f6);
        builder.append(contentSpan);
        return builder;
    }

    /**
     * Same layout as an enter row. The content comes from getContent(String.class).
     */
    private SpannableStringBuilder makeManageMessageSpanBuilder(Message message) {
        ManageMessage manageMessage = (ManageMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableStringBuilder iconsSpan = generateIcons(manageMessage);
        builder.append(iconsSpan);
        SpannableString manageUserNameSpan = new SpannableString(manageMessage.getUserName());
        handleNameSpan(manageUserNameSpan, manageMessage);
        builder.append(manageUserNameSpan);
        builder.append(" ");
        String manageMessageString = manageMessage.getContent(String.class);
        SpannableString contentSpan = new SpannableString(manageMessageString);
        colorSpan(contentSpan, R.color.lf_color_99ffffff);
        builder.append(contentSpan);
        return builder;
    }

    /**
     * Same layout and color as a manage row, built from a GuardMessage.
     */
    private SpannableStringBuilder makeGuardMessageSpanBuilder(Message message) {
        GuardMessage guardMessage = (GuardMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableStringBuilder iconsSpan = generateIcons(guardMessage);
        builder.append(iconsSpan);
        SpannableString guardUserNameSpan = new SpannableString(guardMessage.getUserName());
        handleNameSpan(guardUserNameSpan, guardMessage);
        builder.append(guardUserNameSpan);
        builder.append(" ");
        String guardContent = guardMessage.getContent(String.class);
        SpannableString contentSpan = new SpannableString(guardContent);
        colorSpan(contentSpan, R.color.lf_color_99ffffff);
        builder.append(contentSpan);
        return builder;
    }

    /**
     * Same layout as a chat row, with the content colored by the lf_color_ffc6f6 resource.
     */
    private SpannableStringBuilder makeRedPacketMessageSpanBuilder(Message message) {
        RedPacketMessage redPacketMessage = (RedPacketMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableStringBuilder iconsSpan = generateIcons(redPacketMessage);
        builder.append(iconsSpan);
        SpannableString packetUserNameSpan = new SpannableString(redPacketMessage.getUserName());
        handleNameSpan(packetUserNameSpan, redPacketMessage);
        builder.append(packetUserNameSpan);
        builder.append(" ");
        String packetContent = redPacketMessage.getContent(String.class);
        SpannableString contentSpan = new SpannableString(packetContent);
        colorSpan(contentSpan, R.color.lf_color_ffc6f6);
        builder.append(contentSpan);
        return builder;
    }

    /**
     * Builds a row with no icons. The content text is given name styling, and a second line holds
     * an envelope image.
     */
    private SpannableStringBuilder makeViewerRedPacketMessageSpanBuilder(Message message) {
        ViewerRedPacketMessage redPacketMessage = (ViewerRedPacketMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Concatenating with an empty string turns the content object into text. A null content
        // therefore becomes the four letters "null" rather than throwing.
        SpannableString packetUserNameSpan = new SpannableString("" + redPacketMessage.getContent(String.class));
        handleNameSpan(packetUserNameSpan, redPacketMessage);
        builder.append(packetUserNameSpan);
        Drawable d = mContext.getResources().getDrawable(R.drawable.lf_envelope_user);
        // The image is sized from the screen width. For a width of 1080 px, the bounds come to 518
        // by 118 px after the int casts.
        d.setBounds(0, 0,
                (int) (UIUtil.getScreenWidth(mContext)*0.48), (int) (UIUtil.getScreenWidth(mContext)*0.11));
        builder.append("\n图片");
        ImageSpan span = new ImageSpan(d,
                ImageSpan.ALIGN_BOTTOM);
        // The appended text ends with a two-character word. The image span covers exactly those
        // two characters, so the word is drawn as the envelope drawable.
        builder.setSpan(span, builder.length() - 2, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (mMessage instanceof ViewerRedPacketMessage) {
                    // When the device reports no network connection, a toast is shown.
                    if (!NetWorkUtil.isNetworkConnected(mContext)) {
                        ToastUtil.showToast(mContext, "网络不给力");
                    } else {
                        ViewerRedPacketMessage message = (ViewerRedPacketMessage) mMessage;
                    }
                }
            }
        }, builder.length() - 2, builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Grab rows have no icons. The layout is: grabber's name, fixed text, the sender's name, then
     * fixed text with the coin count in the middle.
     */
    private SpannableStringBuilder makeViewerGrabPacketMessageSpanBuilder(Message message) {
        GrabRedPacketMessage redPacketMessage = (GrabRedPacketMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString packetUserNameSpan = new SpannableString(redPacketMessage.nickName);
        handleNameSpan(packetUserNameSpan, redPacketMessage);
        builder.append(packetUserNameSpan);
        builder.append(" ");

        String content = "领取了";
        SpannableString spContent = new SpannableString(content);
        colorSpan(spContent, R.color.lf_color_ffc6f6);
        builder.append(spContent);
        builder.append(" ");

        String senderNickName = redPacketMessage.senderNickName;
        SpannableString senderNickNameContent = new SpannableString(senderNickName);
        // The sender's name gets the click span to its own card first, and then colorSpan adds a
        // second foreground span over the same range.
        handleSenderPacketNameSpan(senderNickNameContent, redPacketMessage);
        colorSpan(senderNickNameContent, R.color.lf_color_fff7c0);
        builder.append(senderNickNameContent);
        builder.append(" ");

        // The coin count is placed between two fixed pieces of text. For example, coins = 50 puts
        // "50" just before the closing fixed word.
        String content2 = "发的红包获得了"+redPacketMessage.coins+"星币";
        SpannableString spContent2 = new SpannableString(content2);
        colorSpan(spContent2, R.color.lf_color_ffc6f6);
        builder.append(spContent2);

        return builder;
    }

    /**
     * Attention rows skip icons and handleNameSpan. The same color and replay rule are applied
     * inline instead.
     */
    private SpannableStringBuilder makeAttentionMessageSpanBuilder(Message message) {
        AttentionMessage attentionMessage = (AttentionMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString attentionUserNameSpan = new SpannableString(attentionMessage.getUserName());
        yellowColorSpan(attentionUserNameSpan);
        if (!message.isReplay)
            clickableSpan(attentionUserNameSpan);
        builder.append(attentionUserNameSpan);
        builder.append(" ");
        String attentionContent = attentionMessage.getAttentionContent();
        SpannableString spContent = new SpannableString(attentionContent);
        colorSpan(spContent, R.color.lf_color_ffc6f6);
        builder.append(spContent);
        return builder;
    }

    /**
     * Like an attention row, plus a trailing note in parentheses that names the other anchor from
     * otherAnchorName.
     */
    private SpannableStringBuilder makeOtherAttentionMessageSpanBuilder(Message message) {
        AttentionOtherMessage attentionMessage = (AttentionOtherMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString attentionUserNameSpan = new SpannableString(attentionMessage.getUserName());
        yellowColorSpan(attentionUserNameSpan);
        if (!message.isReplay)
            clickableSpan(attentionUserNameSpan);
        builder.append(attentionUserNameSpan);
        builder.append(" ");
        String attentionContent = attentionMessage.getAttentionContent();
        SpannableString spContent = new SpannableString(attentionContent);
        colorSpan(spContent, R.color.lf_color_ffc6f6);
        builder.append(spContent);
        String attentionOtherContent = " (来自" + attentionMessage.otherAnchorName + "的直播间）";
        SpannableString spOtherContent = new SpannableString(attentionOtherContent);
        colorSpan(spOtherContent, R.color.lf_color_fff7c0);
        builder.append(spOtherContent);

        // Logs the plain text of the finished row. Spans do not appear in toString.
        MyLog.d("ChatBox", "touch makeOtherAttentionMessageSpanBuilder string = " + builder.toString());
        return builder;
    }

    /**
     * Same layout as an attention row, with the content taken from getPraiseContent.
     */
    private SpannableStringBuilder makePraiseMessageSpanBuilder(Message message) {
        PraiseMessage praiseMessage = (PraiseMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString attentionUserNameSpan = new SpannableString(praiseMessage.getUserName());
        yellowColorSpan(attentionUserNameSpan);
        if (!message.isReplay)
            clickableSpan(attentionUserNameSpan);
        builder.append(attentionUserNameSpan);
        builder.append(" ");
        String content = praiseMessage.getPraiseContent();
        SpannableString spContent = new SpannableString(content);
        colorSpan(spContent, R.color.lf_color_ffc6f6);
        builder.append(spContent);
        return builder;
    }

    /**
     * Notice rows have no icons and no click spans. Both the name and the content use the same
     * color resource.
     */
    private SpannableStringBuilder makeNoticeMessageSpanBuilder(Message message) {
        NoticeMessage noticeMessage = (NoticeMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString noticeNameSpan = new SpannableString(noticeMessage.getNoticeName());
        colorSpan(noticeNameSpan, R.color.lf_color_white);
        builder.append(noticeNameSpan);
        builder.append(" ");
        SpannableString noticeContentSpan = new SpannableString(noticeMessage.getNoticeContent());
        colorSpan(noticeContentSpan, R.color.lf_color_white);
        builder.append(noticeContentSpan);
        return builder;
    }

    private SpannableStringBuilder makeShareRoomMessageSpanBuilder(Message message) {
        RoomShareMessage shareMessage = (RoomShareMessage) message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString shareNameSpan = new SpannableString(shareMessage.getUserName());
        // The sharer's id is compared with the room's anchor id as text. For example, anchor 1001
        // with user id "1001" gives the purple style, and any other user gives yellow.
        if (shareMessage.getUserId().equals("" + shareMessage.getRoomAnchorId()))
            purpleColorSpan(shareNameSpan);
        else
            yellowColorSpan(shareNameSpan);
        if (!message.isReplay)
            clickableSpan(shareNameSpan);
        builder.append(shareNameSpan);
        builder.append(" ");
        SpannableString contentSpan = new SpannableString(shareMessage.getShareContent());
        colorSpan(contentSpan, R.color.lf_color_99ffffff);
        builder.append(contentSpan);
        return builder;
    }

    /**
     * Reads the medals field as a JSON array of medal ids. Only medals whose configured type is 5
     * become icons. This method changes no role flags. An empty field or "0" means no medals.
     * Malformed JSON is logged, and the icons appended before the failure are kept.
     */
    private SpannableStringBuilder generateIconsPeopleRoom(NormalMessage message) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String medalIds = message.getMedals();

        if (!TextUtils.isEmpty(medalIds) && !medalIds.equals("0")) {
            try {
                JSONArray medalJsonArray = new JSONArray(medalIds);
                for (int i = 0; i < medalJsonArray.length(); i++) {
                    int medalId = medalJsonArray.getInt(i);
                    int medalType = MedalsConfig.getInstance().getAllMedalType(medalId);
                    String medalUrl = MedalsConfig.getInstance().getAllMedalUrl(medalId);
                    if (medalType == ACTIVE_MEDAL_TYPE_ID_5) {
                        // The image span covers only the placeholder word and not the trailing
                        // space. With "icon" that is characters 0 to 4, so each icon is followed
                        // by a gap.
                        SpannableString spanString = new SpannableString(CONTENT_SUPER_MANAGER + " ");
                        int endIndex = CONTENT_SUPER_MANAGER.length();
                        ChatBoxNetworkSpan imageSpan = generateCostMedalImageSpan(medalUrl);
                        spanString.setSpan(imageSpan, 0, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.append(spanString);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    /**
     * Adds the user level icon unless the message is official, then one icon per qualifying medal
     * in array order. Building icons also updates the UserRoleBean role flags that initMenuData
     * later reads. Active, cost, guard and first-charge medals clear both flags whoever sent the
     * message. Super manager and room manager medals set a flag only when the sender is the
     * logged-in user. A medal later in the array can therefore undo a flag set by an earlier one.
     */
    private SpannableStringBuilder generateIcons(NormalMessage message) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!isSimple) {
            if (!message.isOfficia()) {
                SpannableString userIconSpanStr = generateUserLevelIcon(message);
                builder.append(userIconSpanStr);
            }
        }
        if (!isSimple) {
            String medalIds = message.getMedals();
            // Same rule as in generateIconsPeopleRoom: an empty field or "0" means no medals, and
            // a JSON error keeps whatever icons were already appended.
            if (!TextUtils.isEmpty(medalIds) && !medalIds.equals("0")) {
                try {
                    JSONArray medalJsonArray = new JSONArray(medalIds);
                    // At most one active medal and one cost medal are drawn per row. Super
                    // manager, guard and first-charge medals have no such limit, and a room
                    // manager medal adds no icon at all.
                    boolean isActiveAdded = false;
                    boolean isCostAdded = false;
                    // Counts the guard medals drawn so far, so that each guard medal picks the
                    // next buffer view.
                    int guardPos = 0;
                    for (int i = 0; i < medalJsonArray.length(); i++) {
                        int medalId = medalJsonArray.getInt(i);
                        int medalType = MedalsConfig.getInstance().getAllMedalType(medalId);
                        String medalUrl = MedalsConfig.getInstance().getAllMedalUrl(medalId);

                        //活跃勋章
                        if (medalType == ACTIVE_MEDAL_LEVEL1_TYPE_ID || medalType == ACTIVE_MEDAL_LEVEL2_TYPE_ID
                                || medalType == ACTIVE_MEDAL_LEVEL3_TYPE_ID) {
                            if (!isActiveAdded) {
                                UserRoleBean.getInstance().setIsManager(false);
                                UserRoleBean.getInstance().setIsSuperManager(false);
                                // Active types 7, 8 and 9 minus 6 give stage keys 1, 2 and 3. When
                                // the dictionary has no text for a stage, the fixed default label
                                // is used instead.
                                String text = ActiveStageDictionaryV2.getInstance().getActiveStage(medalType - 6);
                                if (TextUtils.isEmpty(text))
                                    text = "普通";
                                // "user_medal_" has 11 characters. The image replaces characters 0
                                // to 11, and the added space stays visible as a gap.
                                SpannableString spanString = new SpannableString(CONTENT_MEDAL + " ");
                                int endIndex = CONTENT_MEDAL.length();
                                ChatBoxNetworkSpan imageSpan = generateActiveMedalImageSpan(medalUrl, text);
                                spanString.setSpan(imageSpan, 0, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                builder.append(spanString);
                                isActiveAdded = true;
                            }
                        }
                        //付费勋章
                        else if (medalType == COST_MEDAL_TYPE_ID) {
                            if (!isCostAdded) {
                                UserRoleBean.getInstance().setIsManager(false);
                                UserRoleBean.getInstance().setIsSuperManager(false);
                                SpannableString spanString = new SpannableString(CONTENT_MEDAL + " ");
                                int endIndex = CONTENT_MEDAL.length();
                                ChatBoxNetworkSpan imageSpan = generateCostMedalImageSpan(medalUrl);
                                spanString.setSpan(imageSpan, 0, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                builder.append(spanString);
                                isCostAdded = true;
                            }
                        }
                        //超管勋章
                        else if (medalType == ACTIVE_MEDAL_TYPE_ID_5) {
                            // The super manager flag is set only for the logged-in user's own
                            // messages, but the icon is drawn for any sender.
                            if (message.getUserId().equals(String.valueOf(UserInfo.getInstance().getUserID())))
                                UserRoleBean.getInstance().setIsSuperManager(true);
                            SpannableString spanString = new SpannableString(CONTENT_SUPER_MANAGER + " ");
                            int endIndex = CONTENT_SUPER_MANAGER.length();
                            ChatBoxNetworkSpan imageSpan = generateCostMedalImageSpan(medalUrl);
                            spanString.setSpan(imageSpan, 0, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder.append(spanString);
                        }
                        //房管勋章
                        else if (medalType == ACTIVE_MEDAL_TYPE_ID_6) {
                            //更新本地房管管理相关信息
                            if (message.getUserId().equals(String.valueOf(UserInfo.getInstance().getUserID())))
                                UserRoleBean.getInstance().setIsManager(true);
                        }
                        //守护勋章
                        else if (medalType == ACTIVE_MEDAL_TYPE_ID_2 && medalId != 1) {
                            UserRoleBean.getInstance().setIsManager(false);
                            UserRoleBean.getInstance().setIsSuperManager(false);
                            SpannableString spanString = new SpannableString(CONTENT_MEDAL + " ");
                            int endIndex = CONTENT_MEDAL.length();
                            ChatBoxNetworkSpan imageSpan = generateGuardMedalImageSpan(mGuardViews.get(guardPos % mGuardViews.size()), medalUrl);
                            spanString.setSpan(imageSpan, 0, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder.append(spanString);
                            guardPos++;
                        }
                        //首充勋章
                        else if (medalType == ACTIVE_MEDAL_TYPE_ID_4) {
                            UserRoleBean.getInstance().setIsManager(false);
                            UserRoleBean.getInstance().setIsSuperManager(false);
                            SpannableString spanString = new SpannableString(CONTENT_MEDAL + " ");
                            int endIndex = CONTENT_MEDAL.length();
                            ChatBoxNetworkSpan imageSpan = generateFirstChargeMedalImageSpan(medalUrl);
                            spanString.setSpan(imageSpan, 0, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder.append(spanString);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder;
    }

    private SpannableString generateAnchorLevelIcon(NormalMessage message) {
        SpannableString string;
        String anchorLevel = message.getAnchorLevel();
        if (!TextUtils.isEmpty(anchorLevel) && !anchorLevel.equals("0")) {
            // The bitmap is scaled to ICON_HEIGHT while keeping its aspect ratio. For example, a
            // 60x20 bitmap with ICON_HEIGHT 48 px gets bounds of 144x48.
            Bitmap levelBtm = LevelStatic.getInstance().getAnchorLevelById(anchorLevel);
            if (levelBtm != null) {
                int btmWidth = levelBtm.getWidth();
                int btmHeight = levelBtm.getHeight();
                BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), levelBtm);
                int finalWidth = (int) (btmWidth * ((float) ICON_HEIGHT / btmHeight));
                drawable.setBounds(0, 0, finalWidth, ICON_HEIGHT);
                ChatBoxNetworkSpan imageSpan = new ChatBoxNetworkSpan();
                imageSpan.setDrawable(drawable);
                string = new SpannableString(CONTENT_ANCHOR_LEVEL + " ");
                int endIndex = CONTENT_ANCHOR_LEVEL.length();
                string.setSpan(imageSpan, 0, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return string;
            }
        }
        // When the level is empty, "0", or has no bitmap, an empty string is returned, so
        // appending it adds nothing.
        string = new SpannableString("");
        return string;
    }

    /**
     * Works the same way as generateAnchorLevelIcon, but takes the user level and its bitmap. It
     * reads mTextView's resources, so generateSpanContent must already have set mTextView.
     */
    private SpannableString generateUserLevelIcon(NormalMessage message) {
        SpannableString string;
        String userLevel = message.getUserLevel();
        if (!TextUtils.isEmpty(userLevel) && !userLevel.equals("0")) {
            Bitmap levelBtm = LevelStatic.getInstance().getUserLevelById(userLevel);
            if (levelBtm != null) {
                int btmWidth = levelBtm.getWidth();
                int btmHeight = levelBtm.getHeight();
                BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), levelBtm);
                int finalWidth = (int) (btmWidth * ((float) ICON_HEIGHT / btmHeight));
                drawable.setBounds(0, 0, finalWidth, ICON_HEIGHT);
                ChatBoxNetworkSpan imageSpan = new ChatBoxNetworkSpan();
                imageSpan.setDrawable(drawable);
                string = new SpannableString(CONTENT_USER_LEVEL + " ");
                int endIndex = CONTENT_USER_LEVEL.length();
                string.setSpan(imageSpan, 0, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return string;
            }
        }
        string = new SpannableString("");
        return string;
    }

    /**
     * Cost and super manager medals both go through mCostMedalPic. The image is loaded into that
     * view and the same view is snapshotted.
     */
    private ChatBoxNetworkSpan generateCostMedalImageSpan(String medalUrl) {
        return generateNetworkImageSpan(mCostMedalPic, mCostMedalPic, medalUrl);
    }

    /**
     * The caller chooses which pooled guard view to use. That view serves both as the load target
     * and as the snapshot source.
     */
    private ChatBoxNetworkSpan generateGuardMedalImageSpan(ImageView imageView, String medalUrl) {
        return generateNetworkImageSpan(imageView, imageView, medalUrl);
    }

    private ChatBoxNetworkSpan generateFirstChargeMedalImageSpan(String medalUrl) {
        return generateNetworkImageSpan(mFirstChargeView, mFirstChargeView, medalUrl);
    }

    /**
     * The stage text is set before the load, so every snapshot of mActiveMedalLayout includes it.
     * The picture loads into mActiveMedalPic, but the whole layout is captured.
     */
    private ChatBoxNetworkSpan generateActiveMedalImageSpan(String medalUrl, String text) {
        mActiveText.setText(text);
        return generateNetworkImageSpan(mActiveMedalLayout, mActiveMedalPic, medalUrl);
    }

    /**
     * Starts the image load and returns a span that always has a drawable. If the listener has
     * already filled the span by the time displayImage returns, as with an image served from
     * cache, that drawable is kept. Otherwise the container is snapshotted as it looks now, as a
     * placeholder. The listener replaces the placeholder once the image arrives.
     */
    private ChatBoxNetworkSpan generateNetworkImageSpan(View container, ImageView imageView, String url) {
        DisplayImageOptions options = ImageOptions.getInstance().getChatMedalOption();
        ChatBoxNetworkSpan imageSpan = new ChatBoxNetworkSpan();
        MyImageLoadingListener myImageLoadingListener = new MyImageLoadingListener(mTextView, imageSpan, container, this);
        ImageLoader.getInstance().displayImage(url, imageView, options, myImageLoadingListener);

        if (imageSpan.getDrawable() == null) {
            MyLog.d("ChatBox", "Network load");
            Bitmap bitmap = ImageUtils.convertViewToBitmap(container);
            int btmWidth = bitmap.getWidth();
            int btmHeight = bitmap.getHeight();
            BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), bitmap);
            // The snapshot is scaled to ICON_HEIGHT keeping its proportions. For example, a 90x30
            // container at 48 px height gives a 144 px wide drawable.
            int finalWidth = (int) (btmWidth * ((float) ICON_HEIGHT / btmHeight));
            drawable.setBounds(0, 0, finalWidth, ICON_HEIGHT);
            imageSpan.setDrawable(drawable);
        } else {
            MyLog.d("ChatBox", "Buffer load");
        }
        return imageSpan;
    }

    /**
     * 16 dp converted to pixels, for example 48 px at a density of 3. All level and medal icons
     * use this height.
     */
    private static final int ICON_HEIGHT = Utils.DpToPx(16.0F);
    /**
     * Current row and text view shared by the builders, the click spans and the menu. They are
     * overwritten on each generateSpanContent call and restored by boundSpan wrappers.
     */
    private Message mMessage;
    private TextView mTextView;

    /**
     * Static, holding only weak references, so a pending image load does not keep the text view,
     * span, container or ChatBoxContent alive. All four constructor arguments must be non-null for
     * the references to be created.
     */
    private static class MyImageLoadingListener extends SimpleImageLoadingListener {
        private WeakReference<TextView> mTextViewRef;
        private WeakReference<ChatBoxNetworkSpan> mImageSpanRef;
        private WeakReference<View> mContainerRef;
        private WeakReference<ChatBoxContent> mContent;


        public MyImageLoadingListener(TextView textView, ChatBoxNetworkSpan imageSpan, View container,
                                      ChatBoxContent content) {
            if (textView != null && imageSpan != null && container != null && content != null) {
                mTextViewRef = new WeakReference<>(textView);
                mImageSpanRef = new WeakReference<>(imageSpan);
                mContainerRef = new WeakReference<>(container);
                mContent = new WeakReference<>(content);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Null and recycled bitmaps are ignored.
            if (loadedImage != null && !loadedImage.isRecycled()) {
                TextView textView = mTextViewRef.get();
                ChatBoxNetworkSpan imageSpan = mImageSpanRef.get();
                View container = mContainerRef.get();
                ChatBoxContent content = mContent.get();
                // Nothing is done if any referent has been collected or the owner is marked
                // finished.
                if (textView != null && imageSpan != null && container != null && content != null && !content.isFinish()) {
                    boolean needInvalidate = false;
                    // A drawable already present means generateNetworkImageSpan has set a
                    // placeholder and the row may be on screen, so a redraw is needed. On the
                    // synchronous path this callback runs before any drawable is set, and no
                    // invalidate is made.
                    if (imageSpan.getDrawable() != null) {
                        MyLog.d("ChatBox", "Network load arrived");
                        needInvalidate = true;
                    }
                    // The container now shows the loaded image, so a new snapshot replaces the
                    // placeholder, scaled to ICON_HEIGHT as before.
                    Bitmap bitmap = ImageUtils.convertViewToBitmap(container);
                    if (bitmap != null) {
                        int btmWidth = bitmap.getWidth();
                        int btmHeight = bitmap.getHeight();
                        int finalWidth = (int) (btmWidth * ((float) ICON_HEIGHT / btmHeight));
                        BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                        drawable.setBounds(0, 0, finalWidth, ICON_HEIGHT);
                        imageSpan.setDrawable(drawable);
                        if (needInvalidate)
                            textView.invalidate();
                    }
                }
            }
        }
    }

    /**
     * The most recently shown popup. Menu item handlers dismiss it through this field.
     */
    private PopupWindow mPopWindow;
    /**
     * Bound to the main looper and used only for the timed dismissal of the popup.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());

    /**
     * Builds a horizontal row of menu items from initMenuData and shows it above mTextView. It
     * must run after boundSpan has restored mMessage and mTextView for the pressed row.
     */
    private void ShowMenuPopupWindow(String selectUserName) {
        // 菜单布局
        final LinearLayout mPopWindowView = new LinearLayout(mContext);
        mPopWindowView.setBackgroundResource(R.drawable.lf_im_longclick_menu_bg);
        mPopWindowView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mPopWindowView.setLayoutParams(layoutParams);

        List<MenuBean> btList = new ArrayList<MenuBean>();

        // Besides filling the list, this sets roomId, targetUserId and roomActorId. The report
        // case and the MESSAGE_MANAGE request later read those fields.
        initMenuData(btList);
        for (int i = 0; i < btList.size(); i++) {
            final MenuBean menu = btList.get(i);
            View item = View.inflate(mContext, R.layout.lf_longpress_menu_item_layout, null);
            LinearLayout.LayoutParams itemparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemparams.gravity = Gravity.CENTER;
            item.setLayoutParams(itemparams);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every item dismisses the popup first, whatever its id.
                    if (mPopWindow != null) {
                        mPopWindow.dismiss();
                    }
                    switch (menu.id) {
                        // Puts the selected name on the clipboard.
                        case 1://复制
                            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(selectUserName);
                            mPopWindow.dismiss();
                            break;
                        // Posts the selected name so another part of the app can insert a mention.
                        case 2://@
                            ViewerLiveEvents.AtUserEvent event = new ViewerLiveEvents.AtUserEvent(selectUserName);
                            EventBus.getDefault().post(event);
                            mPopWindow.dismiss();
                            break;
                        case 3://举报
                            // When the target is the room's anchor (id above zero and matching), a
                            // ReportEvent is posted. Anyone else is reported through the in-app
                            // report route, with the viewer's own nickname and the selected name
                            // as content.
                            if (roomActorId > 0l && String.valueOf(roomActorId).equals(targetUserId)) {
                                EventBus.getDefault().post(new ViewerLiveEvents.ReportEvent());
                            } else {
                                String myName = UserInfo.getInstance().getUserInfo().getNickName();
                                String content = selectUserName;
                                Map<String, String> params = new HashMap<>();
                                params.put("type", "1");
                                params.put("name", myName);
                                params.put("isroom", String.valueOf(true));
                                params.put("content", content);
                                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://report", params));
                            }
                            mPopWindow.dismiss();
                            break;
                        case 4://管理
                            // The manage request is sent from menuHandler rather than from inside
                            // the click listener.
                            android.os.Message msg = android.os.Message.obtain();
                            msg.what = MESSAGE_MANAGE;
                            menuHandler.sendMessage(msg);
                            break;
                        default:
                            break;
                    }
                }
            });
            TextView content = (TextView) item.findViewById(R.id.menuName);
            content.setText(menu.content);
            mPopWindowView.addView(item);

            // A separator goes only between items, so four items give three separators. Each
            // separator is 1 px wide and 36 dp tall, the same height as the popup.
            if (i != (btList.size() - 1)) {
                View line = new View(mContext);
                line.setBackgroundResource(R.color.lf_color_white);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, UIUtil.dip2px(36));
                params.gravity = Gravity.CENTER;
                line.setLayoutParams(params);
                mPopWindowView.addView(line);
            }
        }


        // 对这个布局文件进行测量
        mPopWindowView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 创建一个PopuWindow对象
        mPopWindow = new PopupWindow(mPopWindowView);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is fixed at 36 dp rather than measured, matching the separator height.
        mPopWindow.setHeight(UIUtil.dip2px(36));
        // Focusable, so the popup receives key and touch focus while it is shown.
        mPopWindow.setFocusable(true);
        // 设置PopuWindow的背景
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));


        // The popup sits a quarter of the text view's width in from the left edge of the screen,
        // and 10 dp plus its own height above the text view's top. For example, with a top of 800
        // px, a height of 108 px and 10 dp = 30 px, it is placed at y = 662.
        int[] location = new int[2];
        mTextView.getLocationOnScreen(location);
        mPopWindow.showAtLocation(mTextView,
                Gravity.NO_GRAVITY, mTextView.getWidth() / 4, location[1] - mPopWindow.getHeight() - UIUtil.dip2px(10));
        // After 3000 ms, this dismisses the popup shown here.
        final PopupWindow shownPopWindow = mPopWindow;
        mWeakHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shownPopWindow != null) {
                    shownPopWindow.dismiss();
                }
            }
        }, 3000);


    }

    /**
     * Medal type ids as returned by MedalsConfig. Types 7 to 9 are the three active stages, and
     * subtracting 6 gives their stage keys. Type 10 is the cost medal.
     */
    private static final int ACTIVE_MEDAL_LEVEL1_TYPE_ID = 7;
    private static final int ACTIVE_MEDAL_LEVEL2_TYPE_ID = 8;
    private static final int ACTIVE_MEDAL_LEVEL3_TYPE_ID = 9;
    private static final int COST_MEDAL_TYPE_ID = 10;
    /**
     * Placeholder text that image spans cover, so the text itself is hidden under the icon. Its
     * length sets how many characters each image span covers.
     */
    private static final String CONTENT_MEDAL = "user_medal_";
    private static final String CONTENT_ANCHOR_LEVEL = "anchor_level_";
    private static final String CONTENT_USER_LEVEL = "user_level_";
    private static final String CONTENT_SUPER_MANAGER = "icon";
    /**
     * Medal type ids used by generateIcons for first charge (4), guard (2), super manager (5) and
     * room manager (6), according to that method's branch comments.
     */
    private static final int ACTIVE_MEDAL_TYPE_ID_4 = 4;
    private static final int ACTIVE_MEDAL_TYPE_ID_2 = 2;
    private static final int ACTIVE_MEDAL_TYPE_ID_5 = 5;
    private static final int ACTIVE_MEDAL_TYPE_ID_6 = 6;

    // 字段名即上行数据的键名
    private static class SendObj implements Serializable {
        public String _sid;
        public String r;
        public String ti;

        public SendObj() {

        }

        public SendObj(String _sid, String roomId, String targetUserId) {
            this._sid = _sid;
            this.r = roomId;
            this.ti = targetUserId;
        }
    }

    /**
     * Set by initMenuData when a menu opens and read afterwards by the menu actions and the manage
     * request. They always describe the row whose menu was opened last.
     */
    private String roomId;
    private String targetUserId;
    private long roomActorId;//主播id

    private void initMenuData(List<MenuBean> list) {
        roomActorId = mMessage.getRoomAnchorId();
        if (mMessage instanceof NormalMessage) {
            NormalMessage normalMessage = (NormalMessage) mMessage;
            roomId = normalMessage.getRoomId();
            targetUserId = normalMessage.getUserId();
        }
        if (mMessage instanceof AttentionMessage) {
            AttentionMessage attentionMessage = (AttentionMessage) mMessage;
            roomId = attentionMessage.getRoomId();
            targetUserId = attentionMessage.getUserId();
        }
        if (mMessage instanceof PraiseMessage) {
            PraiseMessage praiseMessage = (PraiseMessage) mMessage;
            roomId = praiseMessage.getRoomId();
            targetUserId = praiseMessage.getUserId();
        }
        if (mMessage instanceof RoomShareMessage) {
            RoomShareMessage shareMessage = (RoomShareMessage) mMessage;
            roomId = shareMessage.getRoomId();
            targetUserId = shareMessage.getUserId();
        }

        // String.valueOf turns a null targetUserId into the text "null", so the comparison does
        // not throw for a missing id.
        if (UserInfo.getInstance().getUserID().equals(String.valueOf(targetUserId))) {
            list.add(new MenuBean(1, "复制"));
        } else {
            list.add(new MenuBean(1, "复制"));
            list.add(new MenuBean(2, "@TA"));
            list.add(new MenuBean(3, "举报"));
            // Manage shows when the viewer is the anchor, or is a room manager and the target is
            // not the anchor, or is a super manager. The && binds before the inner ||, so the
            // super manager check does not depend on who the target is.
            if (String.valueOf(roomActorId).equals(UserInfo.getInstance().getUserID()) || (UserRoleBean.getInstance().isManager() && !String.valueOf(roomActorId).equals(targetUserId) || UserRoleBean.getInstance().isSuperManager())) {
                list.add(new MenuBean(4, "管理"));
            }
        }
    }

    /**
     * Message codes for menuHandler: 0 sends the manage request, and 1 shows the popup with
     * msg.obj as the selected name.
     */
    final int MESSAGE_MANAGE = 0;
    final int MESSAGE_SHOW_MENU = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object. A
     * ChatBoxContent must therefore be created on a thread with a looper, normally the main
     * thread.
     */
    Handler menuHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_SHOW_MENU) {
                ShowMenuPopupWindow((String) msg.obj);
            } else if (msg.what == MESSAGE_MANAGE) {
                try {
                    // This one name is used both to look up the socket sid and as the event name
                    // passed to sendUp.
                    String name = "XiuLiveCardInfo";
                    String _sid_save = SocketIOClient.getInstance().getSid(name);
                    // The sid is also stored on UserRoleBean before the request is built.
                    UserRoleBean.getInstance().setSid(_sid_save);
                    SendObj info = new SendObj(_sid_save, roomId, targetUserId);
                    // SendObj is serialized with FastJsonTools and parsed back into an org.json
                    // JSONObject. That object is what sendUp is given, with the keys _sid, r and
                    // ti.
                    String ret = FastJsonTools.serialize(info);
                    JSONObject args = new JSONObject(ret);
                    // Any failure while building or sending is logged, and nothing is shown to the
                    // user.
                    SocketIOClient.getInstance().sendUp(_sid_save, name, args);
                } catch (Exception e) {
                    MyLog.e("ChatBox", "XiuLiveCardInfo request failed: " + e);
                }
            }
        }
    };

}
