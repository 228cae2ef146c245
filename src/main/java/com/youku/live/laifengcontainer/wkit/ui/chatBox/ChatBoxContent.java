/*
 * Builds styled SpannableStringBuilder lines for chat-room messages and handles taps and
 * long-presses on them. generateSpanContent stores the message and TextView in mMessage and
 * mTextView, then picks a per-type builder that appends icons, a coloured and usually clickable
 * name, and coloured content. Medal icons are made by loading an image into a buffer view given
 * through setBufferViews, snapshotting that view to a bitmap and using it as the span's drawable.
 * Click spans post EventBus events, and long-presses reach menuHandler, which opens a popup menu
 * built by initMenuData from mMessage and the role flags set while icons were rendered.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.BitmapUtils;
import com.youku.laifeng.baseutil.utils.LogUtils;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.imareawidget.IChatBoxContent;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.AttentionMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.AttentionOtherMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.FirstSendStarMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.Message;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NormalMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NoticeMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.PraiseMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.RoomShareMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.ChatMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.EnterMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.GiftMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.GrabRedPacketMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.GuardMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.ManageMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.MultiGiftMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.RedPacketMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.ViewerRedPacketMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.model.MenuBean;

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

public class ChatBoxContent {
    /**
     * Most methods here read this static field first and run their own body only when it is null;
     * when it is set, the call goes to ipc$dispatch with a method signature string and an argument
     * array, and its result is returned instead. Every nested class below declares its own field
     * of the same kind.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Map keys for the report request built by the long-press menu's third item; the type key is
     * always sent as "1" there.
     */
    public static final String REPORT_NAME_SDK = "name";
    public static final String REPORT_CONTENT_SDK = "content";
    public static final String REPORT_TYPE_SDK = "type";

    /**
     * Plain serializable holder for three strings; the no-argument constructor leaves all three
     * fields null.
     */
    public static class SendObj implements Serializable {
        public static transient volatile IpChange $ipChange;
        public String _sid;
        public String r;
        public String ti;

        public SendObj() {
        }

        public SendObj(String _sid, String r, String ti) {
            this._sid = _sid;
            this.r = r;
            this.ti = ti;
        }
    }

    /**
     * When set to true, generateIcons returns an empty builder, so no level, medal or guard icons
     * are drawn for any message built afterwards.
     */
    public void setSimple(boolean isSimple) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.isSimple = isSimple;
        } else {
            ipChange.ipc$dispatch("setSimple.(Z)V", new Object[]{this, new Boolean(isSimple)});
        }
    }

    /**
     * Only mGroupName is read in the code shown; generateLoveIconImageSpan writes it into the
     * love-medal name view before that view is snapshotted into an icon.
     */
    public void setScreenMode(boolean isFullScreen, int position, String mGroupName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.isFullScreen = isFullScreen;
            this.position = position;
            this.mGroupName = mGroupName;
        } else {
            ipChange.ipc$dispatch("setScreenMode.(ZILjava/lang/String;)V", new Object[]{this, new Boolean(isFullScreen), new Integer(position), mGroupName});
        }
    }

    /**
     * Image-load callbacks check this flag and drop their result once it is true, so late network
     * images are not drawn into views after setFinish(true).
     */
    public boolean isFinish() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.isFinish;
        }
        return ((Boolean) ipChange.ipc$dispatch("isFinish.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Setting true makes every pending image callback return early; setting it back to false lets
     * later callbacks apply their drawables again.
     */
    public void setFinish(boolean finish) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.isFinish = finish;
        } else {
            ipChange.ipc$dispatch("setFinish.(Z)V", new Object[]{this, new Boolean(finish)});
        }
    }

    /**
     * Bound to the main looper; used only to dismiss the long-press popup 3000 ms after it is
     * shown.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * Placeholder words put into the text where an icon belongs; each image span covers only the
     * word, and the space appended after it stays plain text as a gap.
     */
    private static final String CONTENT_LOVE_LEVEL = "love_medal_";
    private static final String CONTENT_GIFT_ICON = "gift_icon";
    private static final String CONTENT_ANCHOR_LEVEL = "anchor_level_";
    private static final String CONTENT_USER_LEVEL = "user_level_";
    private static final String CONTENT_SUPER_MANAGER = "icon";
    private static final String CONTENT_MEDAL = "user_medal_";
    private ImageView mCostMedalPic;
    /**
     * Guard medals take these views in turn by index modulo the list size, so the list must be
     * non-empty before a message with a guard medal is rendered.
     */
    private List<ImageView> mGuardViews;
    private ImageView mFirstChargeView;
    private LinearLayout mActiveMedalLayout;
    private RelativeLayout mTrueLoveMedalLayout;
    private TextView mTrueLayoutLevelTv;
    private TextView mTrueLoveNameTv;
    private ImageView mTrueLoveBgIv;

    private ImageView mGiftIconView;
    private ImageView mActiveMedalPic;
    private TextView mActiveText;

    /**
     * Icon height in pixels; each icon's width is scaled from its bitmap so that the aspect ratio
     * is kept at this height.
     */
    private static final int ICON_HEIGHT = Utils.DpToPx(14);
    private boolean isSimple;
    private boolean isFullScreen;
    int position;
    private boolean isFinish;
    private String mGroupName;

    /**
     * Medal type ids returned by MedalsConfig for a medal id; generateIcons branches on them to
     * choose which icon view and which role flag to use.
     */
    private static final int ACTIVE_MEDAL_TYPE_ID_2 = 2;
    private static final int ACTIVE_MEDAL_TYPE_ID_4 = 4;
    private static final int ACTIVE_MEDAL_TYPE_ID_5 = 5;
    private static final int ACTIVE_MEDAL_TYPE_ID_6 = 6;
    private static final int COST_MEDAL_TYPE_ID = 10;
    private static final int LOVE_MEDAL_TYPE_ID = 11;

    private static final int ACTIVE_MEDAL_LEVEL1_TYPE_ID = 7;
    private static final int ACTIVE_MEDAL_LEVEL2_TYPE_ID = 8;
    private static final int ACTIVE_MEDAL_LEVEL3_TYPE_ID = 9;

    /**
     * roomActorId, roomId and targetUserId are filled by initMenuData when a menu opens and then
     * read by the menu actions, the manage handler and the attention click.
     */
    private long roomActorId;
    String roomId;
    String targetUserId;
    private String selectUserName;
    /**
     * The message from the most recent generateSpanContent call; the shared click spans read it
     * when a click arrives, not when the span was attached.
     */
    Message mMessage;

    /**
     * Replaced on each long-press; the menu item clicks, the manage handler and the delayed
     * dismiss all act on whichever popup it currently holds.
     */
    private PopupWindow mPopWindow;

    public ChatBoxContent(Context mContext) {
       this.mContext = mContext;
    }

    /**
     * Stores the off-screen views that icons are rendered into; must run before any message with
     * medals or gifts is built, since the image-span generators pass these views on and the active
     * and love paths write text into them.
     */
    public void setBufferViews(LinearLayout activeMedalLayout, ImageView activeMedalView,
                               TextView activeText, ImageView costMedalView, List<ImageView> guardViews,
                               ImageView firstChargeView, ImageView giftView,
                               RelativeLayout trueLoveMedalLayout, TextView trueLayoutLevelTv,
                               TextView trueLoveNameTv, ImageView trueLoveBgIv) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mActiveMedalLayout = activeMedalLayout;
            mActiveMedalPic = activeMedalView;
            mActiveText = activeText;
            mCostMedalPic = costMedalView;
            mGuardViews = guardViews;
            mFirstChargeView = firstChargeView;
            mGiftIconView = giftView;
            mTrueLoveMedalLayout = trueLoveMedalLayout;
            mTrueLayoutLevelTv = trueLayoutLevelTv;
            mTrueLoveNameTv = trueLoveNameTv;
            mTrueLoveBgIv = trueLoveBgIv;
        } else {
            ipChange.ipc$dispatch("setBufferViews.(Landroid/widget/LinearLayout;Landroid/widget/ImageView;Landroid/widget/TextView;Landroid/widget/ImageView;Ljava/util/List;Landroid/widget/ImageView;Landroid/widget/ImageView;Landroid/widget/RelativeLayout;Landroid/widget/TextView;Landroid/widget/TextView;Landroid/widget/ImageView;)V", new Object[]{this, activeMedalLayout, activeMedalView, activeText, costMedalView, guardViews, firstChargeView, giftView, trueLoveMedalLayout, trueLayoutLevelTv, trueLoveNameTv, trueLoveBgIv});
        }
    }

    /**
     * Set by generateSpanContent; level icons and network spans take resources from it, the popup
     * is anchored to it, and late images call invalidate on it.
     */
    private TextView mTextView;
    private Context mContext;

    /**
     * Entry point for each line: it records the message and view as shared state, then dispatches
     * on the message type to one builder. A type not listed in the switch returns the empty
     * builder created here, so the line shows nothing.
     */
    public SpannableStringBuilder generateSpanContent(TextView textView, Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mMessage = message;
            mTextView = textView;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            switch (message.getType()) {
                case CHAT:
                    builder = makeChatMessageSpanBuilder(message);
                    break;
                case GIFT:
                    builder = makeGiftMessageSpanBuilder(message);
                    break;
                case MULTI_SEND_GIFT:
                    builder = makeMultiGiftMessageSpanBuilder(message);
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
                case GRAB_REDPACKET:
                    builder = makeViewerGrabPacketMessageSpanBuilder(message);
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
                case PRAISE:
                    builder = makePraiseMessageSpanBuilder(message);
                    break;
                case SHARE:
                    builder = makeShareRoomMessageSpanBuilder(message);
                    break;
                case FIRST_SEND_STAR:
                    builder = makSendStarMessageSpanBuilder(message);
                    break;
            }
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("generateSpanContent.(Landroid/widget/TextView;Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, textView, message});
    }

    /**
     * Lays out icons, the sender name, the gift text in pink and then, after two spaces, the gift
     * image taken from the local gift directory.
     */
    private SpannableStringBuilder makeMultiGiftMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            MultiGiftMessage multiGiftMessage = (MultiGiftMessage) message;
            SpannableStringBuilder icons = generateIcons(multiGiftMessage);
            builder.append(icons);

            SpannableString userName = new SpannableString(multiGiftMessage.getUserName());
            handleNameSpan(userName, multiGiftMessage);
            builder.append(userName);
            builder.append(" ");

            // The content comes back already as a SpannableString, so the colour span is added
            // onto the message's own object.
            SpannableString giftTitle = multiGiftMessage.getContent(SpannableString.class);
            purpleColorSpan(giftTitle);
            builder.append(giftTitle);
            builder.append("  ");


            // The span is attached to the placeholder word before it is appended, so the builder
            // copies the text together with its span.
            ChatBoxNetworkSpan giftIconNetworkSpan = generateGiftIconImageSpan(multiGiftMessage.getGiftId());
            SpannableString giftIcon = new SpannableString(CONTENT_GIFT_ICON);
            int giftIconEndIndex = giftIcon.length();
            giftIcon.setSpan(giftIconNetworkSpan, 0, giftIconEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(giftIcon);
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeMultiGiftMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * Each colour helper covers the whole text, from 0 to its length, with one ForegroundColorSpan
     * from a colour resource; an empty text gets a zero-length span.
     */
    private void grayColorSpan(SpannableString text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_cccccc)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ipChange.ipc$dispatch("grayColorSpan.(Landroid/text/SpannableString;)V", new Object[]{this, text});
        }
    }

    private void whiteColorSpan(SpannableString text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_white)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ipChange.ipc$dispatch("whiteColorSpan.(Landroid/text/SpannableString;)V", new Object[]{this, text});
        }
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through mContext.
     */
    private void colorSpan(SpannableString text, int color) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(color)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ipChange.ipc$dispatch("colorSpan.(Landroid/text/SpannableString;I)V", new Object[]{this, text, new Integer(color)});
        }
    }

    private void yellowColorSpan(SpannableString text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lfcontainer_color_FFF7D5)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ipChange.ipc$dispatch("yellowColorSpan.(Landroid/text/SpannableString;)V", new Object[]{this, text});
        }
    }

    private void purpleColorSpan(SpannableString text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_color_ffc6f6)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ipChange.ipc$dispatch("purpleColorSpan.(Landroid/text/SpannableString;)V", new Object[]{this, text});
        }
    }

    /**
     * Parses a colour string such as "#FF3300" or "#FFFF3300" with Color.parseColor; any parse
     * failure is caught and the text gets the yellow resource colour instead, so a bad colour
     * never stops the line being built.
     */
    private void setColorSpan(SpannableString text, String color) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LogUtils.i("vip", "setColorSpan color= " + color);
            try {
                text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                LogUtils.e("vip", "vip color exception!");
                yellowColorSpan(text);
            }
        } else {
            ipChange.ipc$dispatch("setColorSpan.(Landroid/text/SpannableString;Ljava/lang/String;)V", new Object[]{this, text, color});
        }
    }

    /**
     * Default name styling without highlight: non-VIP names fall back to gray.
     */
    private void handleNameSpan(SpannableString text, Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            handleNameSpan(text, message, false);
        } else {
            ipChange.ipc$dispatch("handleNameSpan.(Landroid/text/SpannableString;Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)V", new Object[]{this, text, message});
        }
    }

    /**
     * Chooses the name colour, then makes the name tappable unless the message is a replay. A
     * NormalMessage with a non-empty VIP colour uses that colour; otherwise highlight picks yellow
     * over gray.
     */
    private void handleNameSpan(SpannableString text, Message message, boolean highlight) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LogUtils.i("vip", "handleNameSpan message= " + message.toString());
            if (message instanceof NormalMessage && isColor(((NormalMessage) message).getVipColor())) {
                LogUtils.i("vip", "handleNameSpan is vip");
                // The VIP value is prefixed with an opaque alpha: "3300FF" becomes "#FF3300FF",
                // which parses as opaque. A value that is already eight digits long gives ten
                // digits, fails to parse and ends up yellow.
                setColorSpan(text, "#FF" + ((NormalMessage) message).getVipColor());
            } else {
                LogUtils.i("vip", "handleNameSpan not vip");
                if (highlight) {
                    yellowColorSpan(text);
                } else {
                    grayColorSpan(text);
                }
            }
            // Replay messages keep their colour but get no click span, so names in replayed
            // history cannot be tapped.
            if (message.isReplay) {
                return;
            }
            clickableSpan(text);
        } else {
            ipChange.ipc$dispatch("handleNameSpan.(Landroid/text/SpannableString;Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;Z)V", new Object[]{this, text, message, new Boolean(highlight)});
        }
    }

    /**
     * Only checks for a non-empty string; whether it parses is left to setColorSpan's catch.
     */
    private boolean isColor(String color) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return !TextUtils.isEmpty(color);
        }
        return ((Boolean) ipChange.ipc$dispatch("isColor.(Ljava/lang/String;)Z", new Object[]{this, color})).booleanValue();
    }

    /**
     * Styles the gift receiver's name from the sender message's colour rules, then attaches the
     * receiver click span over the same range; a live message therefore carries both click spans,
     * and a replay carries only the receiver one.
     */
    private void handleReturnGiftNameSpan(SpannableString text, NormalMessage message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            handleNameSpan(text, message);
            clickableReturnGiftUserNameSpan(text);
        } else {
            ipChange.ipc$dispatch("handleReturnGiftNameSpan.(Landroid/text/SpannableString;Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/NormalMessage;)V", new Object[]{this, text, message});
        }
    }

    /**
     * The red-packet sender's name is always yellow and tappable, replay or not, and it opens the
     * sender's card rather than the message author's.
     */
    private void handleSenderPacketNameSpan(SpannableString text, NormalMessage message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            yellowColorSpan(text);
            clickableSendPacketNameSpan(text);
        } else {
            ipChange.ipc$dispatch("handleSenderPacketNameSpan.(Landroid/text/SpannableString;Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/NormalMessage;)V", new Object[]{this, text, message});
        }
    }

    /**
     * The same span instance is attached to every name it marks; since it reads mMessage on click,
     * which text it sits in makes no difference to what it does.
     */
    private void clickableSpan(SpannableString text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            text.setSpan(myClickableSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ipChange.ipc$dispatch("clickableSpan.(Landroid/text/SpannableString;)V", new Object[]{this, text});
        }
    }

    private void clickableSendPacketNameSpan(SpannableString text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            text.setSpan(senderPacketNameClickableSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ipChange.ipc$dispatch("clickableSendPacketNameSpan.(Landroid/text/SpannableString;)V", new Object[]{this, text});
        }
    }

    private void clickableReturnGiftUserNameSpan(SpannableString text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            text.setSpan(returnGiftUserNameClickableSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ipChange.ipc$dispatch("clickableReturnGiftUserNameSpan.(Landroid/text/SpannableString;)V", new Object[]{this, text});
        }
    }

    private void clickableAttentionSpan(SpannableString text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            text.setSpan(myAttentionSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ipChange.ipc$dispatch("clickableAttentionSpan.(Landroid/text/SpannableString;)V", new Object[]{this, text});
        }
    }

    /**
     * Chat line: icons, the name followed by a full-width colon, then the chat content in white.
     */
    private SpannableStringBuilder makeChatMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            ChatMessage chatMessage = (ChatMessage) message;
            SpannableStringBuilder icons = generateIcons(chatMessage);
            builder.append(icons);
            SpannableString userName = new SpannableString(chatMessage.getUserName() + "：");
            handleNameSpan(userName, chatMessage);
            builder.append(userName);
            SpannableString spannableString = chatMessage.getContent(SpannableString.class);
            whiteColorSpan(spannableString);
            builder.append(spannableString);
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeChatMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * Gift line with two layouts. An anchor message names the receiver as a tappable name and ends
     * with the count and gift name in the theme colour; any other gift message shows its content
     * in pink followed by the local gift image.
     */
    private SpannableStringBuilder makeGiftMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            GiftMessage giftMessage = (GiftMessage) message;
            SpannableStringBuilder icons = generateIcons(giftMessage);
            builder.append(icons);

            SpannableString userName = new SpannableString(giftMessage.getUserName());
            handleNameSpan(userName, giftMessage);
            builder.append(userName);
            builder.append(" ");

            if (giftMessage.isAnchorMsg()) {
                SpannableString giftContent = new SpannableString("赠送了 ");
                whiteColorSpan(giftContent);
                builder.append(giftContent);

                SpannableString giftTargetUserName = new SpannableString(giftMessage.getGiftTargetName());
                handleReturnGiftNameSpan(giftTargetUserName, giftMessage);
                builder.append(giftTargetUserName);
                builder.append(" ");

                // Count and name are joined around a fixed character; for a count of 3 the text is
                // 3, that character, then the gift name.
                SpannableString giftNameAndNum = new SpannableString(giftMessage.getGiftNum() + "个" + giftMessage.getGiftName());
                orangeColorSpan(giftNameAndNum);
                builder.append(giftNameAndNum);
            } else {
                SpannableString giftTitle = giftMessage.getContent(SpannableString.class);
                purpleColorSpan(giftTitle);
                builder.append(giftTitle);
                builder.append("  ");

                ChatBoxNetworkSpan giftIconNetworkSpan = generateGiftIconImageSpan(giftMessage.getGiftId());
                SpannableString giftIcon = new SpannableString(CONTENT_GIFT_ICON);
                int giftIconEndIndex = giftIcon.length();
                giftIcon.setSpan(giftIconNetworkSpan, 0, giftIconEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(giftIcon);
            }
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeGiftMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    private void orangeColorSpan(SpannableString text) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lf_app_theme)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ipChange.ipc$dispatch("orangeColorSpan.(Landroid/text/SpannableString;)V", new Object[]{this, text});
        }
    }

    /**
     * Entry line: icons, the name with highlight set (yellow when there is no VIP colour), then
     * the entry content in the light-yellow resource colour.
     */
    private SpannableStringBuilder makeEnterMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            EnterMessage enterMessage = (EnterMessage) message;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableStringBuilder icons = generateIcons(enterMessage);
            builder.append(icons);
            SpannableString userName = new SpannableString(enterMessage.getUserName());
            handleNameSpan(userName, enterMessage, true);
            builder.append(userName);
            builder.append(" ");
            String content = enterMessage.getContent(String.class);
            SpannableString enterHint = new SpannableString(content);
            colorSpan(enterHint, R.color.lfcontainer_color_FFF7D5);
            builder.append(enterHint);
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeEnterMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * First-star line: icons, name, a fixed light-yellow verb, then the star content in the FFB800
     * resource colour.
     */
    private SpannableStringBuilder makSendStarMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            FirstSendStarMessage sendStarMessage = (FirstSendStarMessage) message;

            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableStringBuilder icons = generateIcons(sendStarMessage);
            builder.append(icons);
            SpannableString userName = new SpannableString(sendStarMessage.getUserName());
            handleNameSpan(userName, sendStarMessage);
            builder.append(userName);
            builder.append(" ");
            SpannableString sendIdiom = new SpannableString("赠送了");
            colorSpan(sendIdiom, R.color.lfcontainer_color_FFF7D5);
            builder.append(sendIdiom);
            builder.append(" ");
            String content = sendStarMessage.getContent(String.class);
            SpannableString sendStar = new SpannableString(content);
            colorSpan(sendStar, R.color.lf_color_FFB800);
            builder.append(sendStar);
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makSendStarMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * Manage, guard and red-packet lines share one layout: icons, styled name, a space, then the
     * message content in a single resource colour.
     */
    private SpannableStringBuilder makeManageMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ManageMessage manageMessage = (ManageMessage) message;
            SpannableStringBuilder builder = new SpannableStringBuilder();

            SpannableStringBuilder icons = generateIcons(manageMessage);
            builder.append(icons);
            SpannableString userName = new SpannableString(manageMessage.getUserName());
            handleNameSpan(userName, manageMessage);
            builder.append(userName);
            builder.append(" ");
            String content = manageMessage.getContent(String.class);
            SpannableString manageHint = new SpannableString(content);
            colorSpan(manageHint, R.color.lf_color_99ffffff);
            builder.append(manageHint);
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeManageMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    private SpannableStringBuilder makeGuardMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            GuardMessage guardMessage = (GuardMessage) message;
            SpannableStringBuilder builder = new SpannableStringBuilder();

            SpannableStringBuilder icons = generateIcons(guardMessage);
            builder.append(icons);
            SpannableString userName = new SpannableString(guardMessage.getUserName());
            handleNameSpan(userName, guardMessage);
            builder.append(userName);
            builder.append(" ");
            String content = guardMessage.getContent(String.class);
            SpannableString guardHint = new SpannableString(content);
            colorSpan(guardHint, R.color.lf_color_99ffffff);
            builder.append(guardHint);
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeGuardMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    private SpannableStringBuilder makeRedPacketMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            RedPacketMessage redPacketMessage = (RedPacketMessage) message;
            SpannableStringBuilder builder = new SpannableStringBuilder();

            SpannableStringBuilder icons = generateIcons(redPacketMessage);
            builder.append(icons);
            SpannableString userName = new SpannableString(redPacketMessage.getUserName());
            handleNameSpan(userName, redPacketMessage);
            builder.append(userName);
            builder.append(" ");
            String content = redPacketMessage.getContent(String.class);
            SpannableString guardHint = new SpannableString(content);
            colorSpan(guardHint, R.color.lf_color_ffc6f6);
            builder.append(guardHint);
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeRedPacketMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * Puts the content as a tappable name line, then a new line whose placeholder word is drawn as
     * the envelope image and made tappable.
     */
    private SpannableStringBuilder makeViewerRedPacketMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final ViewerRedPacketMessage needRedPacketMessage = (ViewerRedPacketMessage) message;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String content = needRedPacketMessage.getContent(String.class);
            SpannableString activityPacket = new SpannableString("" + content);
            handleNameSpan(activityPacket, needRedPacketMessage);
            builder.append(activityPacket);
            String packetImgDescription = "图片";
            Drawable packet = mContext.getResources().getDrawable(R.drawable.lf_envelope_user);
            // Envelope size follows screen width: on a 1080 px wide screen the bounds are 518 by
            // 118 px, since both products are truncated by the int casts.
            int packetWidth = (int) (UIUtil.getScreenWidth(mContext) * 0.48);
            int packetHeight = (int) (UIUtil.getScreenWidth(mContext) * 0.11);
            packet.setBounds(0, 0, packetWidth, packetHeight);
            builder.append("\n" + packetImgDescription);
            // The image span covers exactly the placeholder appended on the previous line: from
            // builder length minus its length up to the end.
            builder.setSpan(new ImageSpan(packet, ImageSpan.ALIGN_BOTTOM), builder.length() - packetImgDescription.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void onClick(View widget) {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                                        // Checks the shared mMessage, not the message this line
                                        // was built from, and without a network connection only a
                                        // toast is shown.
                                        if (!(mMessage instanceof ViewerRedPacketMessage)) {
                                            return;
                                        }
                                        if (!NetWorkUtil.isNetworkConnected(mContext)) {
                                            ToastUtil.showToast(mContext, "网络不给力");
                                            return;
                                        }
                                    } else {
                                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, widget});
                                    }
                                }
                            }, builder.length() - packetImgDescription.length(), builder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeViewerRedPacketMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * Red-packet grab line: receiver name, a fixed verb, the sender name, then a fixed text with
     * the coin count, for example 50 coins puts 50 between the two fixed parts.
     */
    private SpannableStringBuilder makeViewerGrabPacketMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            GrabRedPacketMessage grabRedPacketMessage = (GrabRedPacketMessage) message;
            SpannableStringBuilder builder = new SpannableStringBuilder();

            String reveiveNickName = grabRedPacketMessage.nickName;
            SpannableString activityReveiverNick = new SpannableString(reveiveNickName);
            // The receiver name is styled from this message's VIP colour and opens the message
            // author's card.
            handleNameSpan(activityReveiverNick, grabRedPacketMessage);
            builder.append(activityReveiverNick);
            builder.append(" ");
            SpannableString grabString = new SpannableString("领取了");
            colorSpan(grabString, R.color.lf_color_ffc6f6);
            builder.append(grabString);
            builder.append(" ");

            String senderNickName = grabRedPacketMessage.senderNickName;
            SpannableString activitySenderNick = new SpannableString(senderNickName);
            handleSenderPacketNameSpan(activitySenderNick, grabRedPacketMessage);
            // A second colour span is laid over the same range after the yellow one set by
            // handleSenderPacketNameSpan.
            colorSpan(activitySenderNick, R.color.lf_color_fff7c0);
            builder.append(activitySenderNick);
            builder.append(" ");

            String grabPacketHint = "发的红包获得了" + grabRedPacketMessage.coins + "星币";
            SpannableString grabPacketContent = new SpannableString(grabPacketHint);
            colorSpan(grabPacketContent, R.color.lf_color_ffc6f6);
            builder.append(grabPacketContent);

            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeViewerGrabPacketMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * Follow line whose content depends on who followed and on the viewer's state; the name is
     * always yellow and tappable unless replayed.
     */
    private SpannableStringBuilder makeAttentionMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AttentionMessage attentionMessage = (AttentionMessage) message;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString userName = new SpannableString(attentionMessage.getUserName());
            yellowColorSpan(userName);
            if (!message.isReplay) clickableSpan(userName);
            builder.append(userName);
            builder.append(" ");
            // isSelf is true when the viewer's own id equals the parsed user id of the follower.
            boolean isSelf = attentionMessage.getSelfId() == StringUtils.parse2Long(attentionMessage.getUserId());
            boolean hasAttention = attentionMessage.getAttention();
            boolean isLogin = attentionMessage.isLogin();
            boolean isNormalAttention = !hasAttention && isLogin;
            // Three cases: if the viewer is the follower, show the follow text; else if logged in
            // and not yet following, show the guide text; else the follow text. Only the first
            // case uses the pink resource colour.
            String content = isSelf ? attentionMessage.getAttentionContent() : isNormalAttention ?
                    attentionMessage.getGuideContent() : attentionMessage.getAttentionContent();
            SpannableString guideHint =
                    new SpannableString(content);
            colorSpan(guideHint, isSelf ? R.color.lf_color_ffc6f6 : R.color.lf_color_fff7c0);
            builder.append(guideHint);
            // The guide case adds a rounded follow button built from ChatBoxRadiusSpan with two
            // colours and two dp sizes, plus 8 dp text; its click goes to myAttentionSpan unless
            // replayed.
            if (!isSelf && !hasAttention && isLogin) {
                builder.append(" ");
                SpannableString doAttentionHint = new SpannableString("我也关注");
                doAttentionHint.setSpan(new ChatBoxRadiusSpan(Color.parseColor("#FF8200"), Color.parseColor("#FFFFFF"),
                                UIUtil.dip2px(9), UIUtil.dip2px(14)), 0,
                        "我也关注".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                doAttentionHint.setSpan(new AbsoluteSizeSpan(UIUtil.dip2px(8)), 0,
                        "我也关注".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (!message.isReplay)
                    clickableAttentionSpan(doAttentionHint);
                builder.append(doAttentionHint);
                // Posted each time this line is built with the button, so building the same
                // message again posts the exposure event again.
                EventBus.getDefault().post(new ViewerLiveEvents.ChatBoxAttentionExposureEvent());
            }
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeAttentionMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * Follow-from-elsewhere line: yellow tappable name, the follow text in pink, then the other
     * anchor's name inside a light-yellow bracket text.
     */
    private SpannableStringBuilder makeOtherAttentionMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AttentionOtherMessage attentionMessage = (AttentionOtherMessage) message;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString userName = new SpannableString(attentionMessage.getUserName());
            yellowColorSpan(userName);
            if (!message.isReplay) clickableSpan(userName);
            builder.append(userName);
            builder.append(" ");
            String contentGuide = attentionMessage.getAttentionContent();
            SpannableString guideHint =
                    new SpannableString(contentGuide);
            colorSpan(guideHint, R.color.lf_color_ffc6f6);
            builder.append(guideHint);
            String messageString = " (" + "来自" + attentionMessage.otherAnchorName + "的直播间）";
            SpannableString attentionHint =
                    new SpannableString(messageString);
            colorSpan(attentionHint, R.color.lf_color_fff7c0);
            builder.append(attentionHint);
            LogUtils.d("ChatBox", "touch makeOtherAttentionMessageSpanBuilder string = " + builder.toString());
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeOtherAttentionMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * Praise line; the name is styled by handleNameSpan, which already attaches the click span
     * unless replayed.
     */
    private SpannableStringBuilder makePraiseMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            PraiseMessage praiseMessage = (PraiseMessage) message;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString userName = new SpannableString(praiseMessage.getUserName());
            handleNameSpan(userName, message);
            // Setting the same span object again on the same text only moves it to the given
            // range, so no second click handler is added.
            if (!message.isReplay) clickableSpan(userName);
            builder.append(userName);
            builder.append(" ");
            String praiseContent = praiseMessage.getPraiseContent();
            SpannableString praiseHint =
                    new SpannableString(praiseContent);
            colorSpan(praiseHint, R.color.lfcontainer_color_FFF7D5);
            builder.append(praiseHint);
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makePraiseMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * Notice line: notice name and content, both in the light-yellow resource colour, with no
     * icons and no click span.
     */
    private SpannableStringBuilder makeNoticeMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            NoticeMessage noticeMessage = (NoticeMessage) message;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String name = noticeMessage.getNoticeName();
            SpannableString noticeName =
                    new SpannableString(name);
            colorSpan(noticeName, R.color.lfcontainer_color_FFF7D5);
            builder.append(noticeName);
            builder.append(" ");
            String noticeContent = noticeMessage.getNoticeContent();
            SpannableString content =
                    new SpannableString(noticeContent);
            colorSpan(content, R.color.lfcontainer_color_FFF7D5);
            builder.append(content);
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeNoticeMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * Share line: the name is pink when the sharer is the room anchor and yellow otherwise, and
     * content is drawn in the 99ffffff resource colour.
     */
    private SpannableStringBuilder makeShareRoomMessageSpanBuilder(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            RoomShareMessage roomShareMessage = (RoomShareMessage) message;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString userName = new SpannableString(roomShareMessage.getUserName());
            // Compares the user id string with the anchor id turned into text, so a user id of
            // "123" matches an anchor id of 123.
            boolean isAnchor = roomShareMessage.getUserId().equals("" + roomShareMessage.getRoomAnchorId());
            if (isAnchor) {
                purpleColorSpan(userName);
            } else {
                yellowColorSpan(userName);
            }
            if (!message.isReplay) clickableSpan(userName);
            builder.append(userName);
            builder.append(" ");
            String content = roomShareMessage.getShareContent();
            SpannableString praiseHint =
                    new SpannableString(content);
            colorSpan(praiseHint, R.color.lf_color_99ffffff);
            builder.append(praiseHint);
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("makeShareRoomMessageSpanBuilder.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * Reduced icon builder that draws only type-5 medals, using the cost-medal buffer view; every
     * other type adds nothing. A JSON error stops the loop but keeps icons already appended.
     */
    private SpannableStringBuilder generateIconsPeopleRoom(NormalMessage message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        	 SpannableStringBuilder builder = new SpannableStringBuilder();
             String medals = message.getMedals();
             if (!TextUtils.isEmpty(medals) && !medals.equals("0")) {
                 try {
                     JSONArray jsonArray = new JSONArray(medals);
                     for (int i = 0; i < jsonArray.length(); i++) {
                         int medalId = jsonArray.getInt(i);
                         long medalType = MedalsConfig.getInstance().getAllMedalType(medalId);
                         String medalUrl = MedalsConfig.getInstance().getAllMedalUrl(medalId);
                         switch ((int) medalType) {
                             case COST_MEDAL_TYPE_ID:
                                 break;
                             case ACTIVE_MEDAL_TYPE_ID_4:
                                 break;
                             case ACTIVE_MEDAL_TYPE_ID_5:
                                 SpannableString superManagerSpannableString = new SpannableString(CONTENT_SUPER_MANAGER + " ");
                                 int superManagerImageEndIndex = CONTENT_SUPER_MANAGER.length();
                                 superManagerSpannableString.setSpan(generateCostMedalImageSpan(medalUrl), 0, superManagerImageEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                 builder.append(superManagerSpannableString);
                                 break;
                             case ACTIVE_MEDAL_TYPE_ID_2:
                                 break;
                         }
                     }
                 } catch (JSONException e) {
                     com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                 }
             }
             
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("generateIconsPeopleRoom.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/NormalMessage;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }


    /**
     * Builds the icon prefix: the user level unless the message is official, then one icon per
     * medal in the message's JSON id array, in array order. Besides icons it also sets the shared
     * manager and super-manager flags that initMenuData reads.
     */
    private SpannableStringBuilder generateIcons(NormalMessage message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Simple mode skips both the level icon and every medal.
            if (!isSimple) {
                if (!message.isOfficia()) {
                    SpannableString userLevel = generateUserLevelIcon(message);
                    builder.append(userLevel);
                }
                String medals = message.getMedals();
                // Both an empty value and the literal "0" mean no medals.
                if (!TextUtils.isEmpty(medals) && !medals.equals("0")) {
                    try {
                    	boolean isMaxCostHave = false;
                    	boolean isMaxActiveHave = false;
                        int guardViewIndex = 0;
                        JSONArray jsonArray = new JSONArray(medals);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            int medalId = jsonArray.getInt(i);
                            int medalType = MedalsConfig.getInstance().getAllMedalType(medalId);
                            String medalUrl = MedalsConfig.getInstance().getAllMedalUrl(medalId);
                            // Types 7, 8 and 9 share one active-medal slot: only the first of them
                            // in the array is drawn, so an array with a type-8 then a type-7 medal
                            // shows just the type-8 one.
                            if (medalType == ACTIVE_MEDAL_LEVEL1_TYPE_ID ||
                            		medalType == ACTIVE_MEDAL_LEVEL2_TYPE_ID ||
                            		medalType == ACTIVE_MEDAL_LEVEL3_TYPE_ID){
                            	 if(!isMaxActiveHave){
                            		 UserRoleBean.getInstance().setIsManager(false);
                                     UserRoleBean.getInstance().setIsSuperManager(false);
                                     // The label is empty here, so the fallback label is always
                                     // what gets written into the active text view before it is
                                     // snapshotted.
                                     String activeLevelName = "";
                                     if (TextUtils.isEmpty(activeLevelName)) activeLevelName = "普通";
                                     SpannableString activeMedalSpannableString = new SpannableString(CONTENT_MEDAL + " ");
                                     int activeMedalEndIndex = CONTENT_MEDAL.length();
                                     activeMedalSpannableString.setSpan(generateActiveMedalImageSpan(medalUrl,activeLevelName), 0, activeMedalEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                     builder.append(activeMedalSpannableString);
                                     isMaxActiveHave = true;
                                 }
                            }else if ( medalType == COST_MEDAL_TYPE_ID) {
                            		// Only the first cost medal is drawn. This branch and the type
                            		// 7-9, 2, 4 and 11 branches clear both role flags for any
                            		// sender, so the flags end up reflecting the last medal
                            		// processed.
                            		if(!isMaxCostHave){
                                    UserRoleBean.getInstance().setIsManager(false);
                                    UserRoleBean.getInstance().setIsSuperManager(false);
                            		SpannableString costMedalSpannableString = new SpannableString(CONTENT_MEDAL + " ");
                                    int costMedalImageEndIndex = CONTENT_MEDAL.length();
                                    costMedalSpannableString.setSpan(generateCostMedalImageSpan(medalUrl), 0, costMedalImageEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    builder.append(costMedalSpannableString);
                                    isMaxCostHave = true;
                                    }
                                }else if (medalType == ACTIVE_MEDAL_TYPE_ID_5) {
                                    // Type 5 sets the super-manager flag only when the sender is
                                    // the current user, and draws its icon from the cost-medal
                                    // buffer view. With ids of types 5 then 10 for the current
                                    // user, the flag is set and then cleared again.
                                    if (message.getUserId().equals(UserInfo.getInstance().getUserID())) {
                                        UserRoleBean.getInstance().setIsSuperManager(true);
                                    }
                                    SpannableString superManagerSpannableString = new SpannableString(CONTENT_SUPER_MANAGER + " ");
                                    int superManagerImageEndIndex = CONTENT_SUPER_MANAGER.length();
                                    superManagerSpannableString.setSpan(generateCostMedalImageSpan(medalUrl), 0, superManagerImageEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    builder.append(superManagerSpannableString);
                                    
                                } else if (medalType == ACTIVE_MEDAL_TYPE_ID_6) {
                                    // Type 6 draws nothing; it only marks the current user as a
                                    // manager when they are the sender.
                                    if (message.getUserId().equals(UserInfo.getInstance().getUserID())) {
                                        UserRoleBean.getInstance().setIsManager(true);
                                    }
                                } else if (medalType == ACTIVE_MEDAL_TYPE_ID_2) {
                                	// A type-2 medal with id 1 is skipped entirely, including the
                                	// flag reset.
                                	if (medalId != 1) {
                                        UserRoleBean.getInstance().setIsManager(false);
                                        UserRoleBean.getInstance().setIsSuperManager(false);
                                        // Guard views are reused round-robin: with two buffer
                                        // views, the first, second and third guard medals use
                                        // views 0, 1 and 0.
                                        ImageView guardImage = mGuardViews.get(guardViewIndex % mGuardViews.size());
                                        SpannableString mGuardMedalSpannableString = new SpannableString(CONTENT_MEDAL + " ");
                                        int mGuardMedalImageEndIndex = CONTENT_MEDAL.length();
                                        mGuardMedalSpannableString.setSpan(generateGuardMedalImageSpan(guardImage, medalUrl), 0, mGuardMedalImageEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        builder.append(mGuardMedalSpannableString);
                                        guardViewIndex++;
                                    }
                                } else if (medalType == ACTIVE_MEDAL_TYPE_ID_4) {
                                    // First-charge medals draw from their own buffer view and are
                                    // not limited to one per message.
                                    UserRoleBean.getInstance().setIsManager(false);
                                    UserRoleBean.getInstance().setIsSuperManager(false);
                                    SpannableString firstChargeMedalSpannableString = new SpannableString(CONTENT_MEDAL + " ");
                                    int firstChargeMedalImageEndIndex = CONTENT_MEDAL.length();
                                    firstChargeMedalSpannableString.setSpan(generateFirstChargeMedalImageSpan(medalUrl), 0, firstChargeMedalImageEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    builder.append(firstChargeMedalSpannableString);
                                } else if (medalType == LOVE_MEDAL_TYPE_ID) {
                                	 // Love medals draw the love-medal layout, which carries the
                                	 // group name given by setScreenMode.
                                	 UserRoleBean.getInstance().setIsManager(false);
                                     UserRoleBean.getInstance().setIsSuperManager(false);
                                     SpannableString loveLevelSpannableString = new SpannableString(CONTENT_LOVE_LEVEL + " ");
                                     int loveLevelImageEndIndex = CONTENT_LOVE_LEVEL.length();
                                     loveLevelSpannableString.setSpan(generateLoveIconImageSpan(medalId, medalUrl), 0, loveLevelImageEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                     builder.append(loveLevelSpannableString);
                                }
                        }
                    } catch (JSONException e) {
                        // A malformed or non-integer entry ends the loop here; icons appended
                        // before it stay in the returned builder.
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            return builder;
        }
        return (SpannableStringBuilder) ipChange.ipc$dispatch("generateIcons.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/NormalMessage;)Landroid/text/SpannableStringBuilder;", new Object[]{this, message});
    }

    /**
     * Anchor level icon from a locally held bitmap; an empty id, "0" or a missing bitmap returns
     * an empty string so nothing is appended.
     */
    private SpannableString generateAnchorLevelIcon(NormalMessage message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String anchorLevel = message.getAnchorLevel();
            if (TextUtils.isEmpty(anchorLevel) || anchorLevel.equals("0")) {
                return new SpannableString("");
            }

            Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(anchorLevel);
            if (levelBitmap != null) {
                int bitmapWidth = levelBitmap.getWidth();
                int bitmapHeight = levelBitmap.getHeight();
                BitmapDrawable bitmapDrawable = new BitmapDrawable(mTextView.getResources(), levelBitmap);
                // Width keeps the aspect ratio at ICON_HEIGHT: a 60 by 30 bitmap with ICON_HEIGHT
                // 42 px gives 60 × 1.4 = 84 px.
                int realIconWidth = (int) (bitmapWidth * ((float) ICON_HEIGHT / bitmapHeight));

                bitmapDrawable.setBounds(0, 0, realIconWidth, ICON_HEIGHT);
                ChatBoxNetworkSpan networkSpan = new ChatBoxNetworkSpan();
                networkSpan.setDrawable(bitmapDrawable);

                SpannableString spannableString = new SpannableString(CONTENT_ANCHOR_LEVEL + " ");
                int imageEndIndex = CONTENT_ANCHOR_LEVEL.length();
                spannableString.setSpan(networkSpan, 0, imageEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                return spannableString;
            }
            return new SpannableString("");
        }
        return (SpannableString) ipChange.ipc$dispatch("generateAnchorLevelIcon.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/NormalMessage;)Landroid/text/SpannableString;", new Object[]{this, message});
    }


    /**
     * Same as the anchor version but for the user level; it needs mTextView set first, which
     * generateSpanContent does before any builder runs.
     */
    private SpannableString generateUserLevelIcon(NormalMessage message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String userLevel = message.getUserLevel();
            if (TextUtils.isEmpty(userLevel) || userLevel.equals("0")) {
                return new SpannableString("");
            }

            Bitmap levelBitmap = LevelStatic.getInstance().getUserLevelById(userLevel);
            if (levelBitmap != null) {
                int bitmapWidth = levelBitmap.getWidth();
                int bitmapHeight = levelBitmap.getHeight();
                // Resources come from mTextView, so the drawable is created with that view's
                // display density.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(mTextView.getResources(), levelBitmap);
                int realIconWidth = (int) (bitmapWidth * ((float) ICON_HEIGHT / bitmapHeight));

                bitmapDrawable.setBounds(0, 0, realIconWidth, ICON_HEIGHT);
                ChatBoxNetworkSpan networkSpan = new ChatBoxNetworkSpan();
                networkSpan.setDrawable(bitmapDrawable);

                SpannableString spannableString = new SpannableString(CONTENT_USER_LEVEL + " ");
                int imageEndIndex = CONTENT_USER_LEVEL.length();
                spannableString.setSpan(networkSpan, 0, imageEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                return spannableString;
            }
            return new SpannableString("");
        }
        return (SpannableString) ipChange.ipc$dispatch("generateUserLevelIcon.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/NormalMessage;)Landroid/text/SpannableString;", new Object[]{this, message});
    }

    /**
     * Cost and super-manager medals share the single cost buffer view, which serves as both
     * container and image target.
     */
    private ChatBoxNetworkSpan generateCostMedalImageSpan(String medalUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return generateNetworkImageSpan(mCostMedalPic, mCostMedalPic, medalUrl, ICON_HEIGHT);
        }
        return (ChatBoxNetworkSpan) ipChange.ipc$dispatch("generateCostMedalImageSpan.(Ljava/lang/String;)Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/ChatBoxNetworkSpan;", new Object[]{this, medalUrl});
    }

    private ChatBoxNetworkSpan generateGuardMedalImageSpan(ImageView guardView, String medalUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LogUtils.i("GiftMsg:  type=  medal");
            return generateNetworkImageSpan(guardView, guardView, medalUrl, ICON_HEIGHT);
        }
        return (ChatBoxNetworkSpan) ipChange.ipc$dispatch("generateGuardMedalImageSpan.(Landroid/widget/ImageView;Ljava/lang/String;)Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/ChatBoxNetworkSpan;", new Object[]{this, guardView, medalUrl});
    }

    /**
     * The first-charge buffer view is both container and image target, so the loaded bitmap is
     * used as is.
     */
    private ChatBoxNetworkSpan generateFirstChargeMedalImageSpan(String medalUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return generateNetworkImageSpan(mFirstChargeView, mFirstChargeView, medalUrl, ICON_HEIGHT);
        }
        return (ChatBoxNetworkSpan) ipChange.ipc$dispatch("generateFirstChargeMedalImageSpan.(Ljava/lang/String;)Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/ChatBoxNetworkSpan;", new Object[]{this, medalUrl});
    }

    /**
     * The label is written before the load so that snapshots of the layout include it; the layout
     * is the container and its image view the target.
     */
    private ChatBoxNetworkSpan generateActiveMedalImageSpan(String medalUrl, String activeLevelName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mActiveText.setText(activeLevelName);
            return generateNetworkImageSpan(mActiveMedalLayout, mActiveMedalPic, medalUrl, ICON_HEIGHT);
        }
        return (ChatBoxNetworkSpan) ipChange.ipc$dispatch("generateActiveMedalImageSpan.(Ljava/lang/String;Ljava/lang/String;)Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/ChatBoxNetworkSpan;", new Object[]{this, medalUrl, activeLevelName});
    }

    private ChatBoxNetworkSpan generateGiftIconImageSpan(String giftId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String giftFileStart = "file://";
            String giftFileWantImg = "xingmeng_gift_" + giftId;
            String giftUrl = giftFileStart + LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator + giftFileWantImg;
            LogUtils.i("GiftMsg:  url= " + giftUrl);
            return generateNetworkImageSpan(mGiftIconView, mGiftIconView, giftUrl, Utils.DpToPx(24));
        }
        return (ChatBoxNetworkSpan) ipChange.ipc$dispatch("generateGiftIconImageSpan.(Ljava/lang/String;)Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/ChatBoxNetworkSpan;", new Object[]{this, giftId});
    }

    /**
     * Clears the level text and writes the group name into the love layout before snapshotting;
     * the height passed on is ICON_HEIGHT.
     */
    private ChatBoxNetworkSpan generateLoveIconImageSpan(int loveLevel, String medalUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int loveLevelIconWidth = ICON_HEIGHT;
            mTrueLayoutLevelTv.setText("");
            mTrueLoveNameTv.setText(mGroupName);
            return generateNetworkImageSpan(mTrueLoveMedalLayout, mTrueLoveBgIv, medalUrl, loveLevelIconWidth);
        }
        return (ChatBoxNetworkSpan) ipChange.ipc$dispatch("generateLoveIconImageSpan.(ILjava/lang/String;)Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/ChatBoxNetworkSpan;", new Object[]{this, new Integer(loveLevel), medalUrl});
    }

    /**
     * Returns a span at once and fills its drawable in two possible ways. The image service loads
     * imageUrl into imageView; if its callback has not given the span a drawable by the time the
     * call returns, the current look of the container is snapshotted and used. A later successful
     * callback replaces that drawable. The last argument is the icon height in pixels.
     */
    private ChatBoxNetworkSpan generateNetworkImageSpan(final View container, final ImageView imageView, String imageUrl, int were) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final int height = were;
            final ChatBoxNetworkSpan imageSpan = new ChatBoxNetworkSpan();
            final Bitmap bitmap;
			// Without the image service nothing is loaded and only the container snapshot is used.
			if(ServiceLocator.getService(IImageFacotry.class)!=null){
			    ServiceLocator.getService(IImageFacotry.class).displayChatMedal(imageUrl, imageView, new IImageCallback() {
	                public static transient volatile IpChange $ipChange;

					@Override
					public void onSuccess(android.graphics.drawable.BitmapDrawable bitmapDrawable) {
	                    IpChange ipChange = $ipChange;
	                    if (ipChange == null || !(ipChange instanceof IpChange)) {
	                        // Results are dropped once isFinish is true or when the view or
	                        // container is gone.
	                        if (bitmapDrawable == null || mTextView == null || imageSpan == null || container == null || isFinish()) {
	                            return;
	                        }
	                        // A drawable is already present only when the snapshot fallback ran
	                        // first, so the text has been laid out with it and must be redrawn; a
	                        // synchronous callback arrives before that, and no redraw is needed.
	                        boolean needInvalidate = imageSpan.getDrawable() != null ? true : false;
	                        Bitmap bitmap;
	                        // For a layout container the image is set into its image view and the
	                        // whole layout is snapshotted, so text such as the love group name
	                        // becomes part of the icon; a plain image view uses the loaded bitmap
	                        // directly.
	                        if (container instanceof ViewGroup) {
	                            imageView.setImageDrawable(bitmapDrawable);
	                            bitmap = BitmapUtils.convertViewToBitmap(container);
	                        }else{
	                        	bitmap = bitmapDrawable.getBitmap();
	                        }
	                        LogUtils.i("GiftMsg:   bitmapDrawable= " + bitmapDrawable + " bitmap= " + bitmap);
	                        if (bitmap != null) {
	                            int bitmapWidth = bitmap.getWidth();
	                            int bitmapHeight = bitmap.getHeight();
	                            // Width is scaled to the requested height: a 90 by 45 bitmap at
	                            // height 72 px becomes 144 px wide.
	                            int realIconWidth = (int) (bitmapWidth * ((float) height / bitmapHeight));

	                            BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), bitmap);
	                            drawable.setBounds(0, 0, realIconWidth, height);
	                            imageSpan.setDrawable(drawable);
	                            if (needInvalidate) {
	                                mTextView.invalidate();
	                            }
	                        }
	                    } else {
	                        ipChange.ipc$dispatch("onSuccess.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, bitmapDrawable});
	                    }
	                }

	                @Override
	                public void onFail() {
	                    IpChange ipChange = $ipChange;
	                    if (ipChange == null || !(ipChange instanceof IpChange)) {
	                        LogUtils.d("ChatBox", "displayChatMedal onFail ");
	                    } else {
	                        ipChange.ipc$dispatch("onFail.()V", new Object[]{this});
	                    }
	                }
	            });
			}
            // Fallback before the load finishes: the buffer view is drawn as it looks now, with
            // whatever image it currently holds.
            if (imageSpan.getDrawable()==null) {
            	bitmap = BitmapUtils.convertViewToBitmap(container);
                if (bitmap != null) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();

                    // A zero-height snapshot falls back to a square icon, width equal to height,
                    // rather than dividing by zero.
                    int realIconWidth = bitmapHeight != 0 ? (int) (bitmapWidth * ((float) height / bitmapHeight)) : height;

                    BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), bitmap);
                    drawable.setBounds(0, 0, realIconWidth, height);
                    imageSpan.setDrawable(drawable);
                }
            } else {
                // Reached when the image callback ran synchronously and already set the drawable.
                LogUtils.d("ChatBox", "Buffer load");
            }
            return imageSpan;
        }
        return (ChatBoxNetworkSpan) ipChange.ipc$dispatch("generateNetworkImageSpan.(Landroid/view/View;Landroid/widget/ImageView;Ljava/lang/String;I)Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/ChatBoxNetworkSpan;", new Object[]{this, container, imageView, imageUrl, new Integer(were)});
    }


    /**
     * Load listener that holds the view, span, container and ChatBoxContent weakly, so a pending
     * load does not keep any of them alive; each callback redraws the span from a container
     * snapshot.
     */
    public static class MyImageLoadingListener {
        public static transient volatile IpChange $ipChange;
        private WeakReference<ChatBoxNetworkSpan> mImageSpanRef;
        private WeakReference<TextView> mTextViewRef;
        private WeakReference<View> mContainerRef;
        private WeakReference<ChatBoxContent> mContent;

        /**
         * References are assigned only when all four arguments are non-null; the callbacks then
         * call get on them, so callers must pass non-null values.
         */
        public MyImageLoadingListener(TextView tv, ChatBoxNetworkSpan imageSpan, View container, ChatBoxContent content) {
            if (tv != null && imageSpan != null && container != null && content != null) {
                mTextViewRef = new WeakReference<>(tv);
                mImageSpanRef = new WeakReference<>(imageSpan);
                mContainerRef = new WeakReference<>(container);
                mContent = new WeakReference<>(content);
            }
        }

        /**
         * Icon height used by the BitmapDrawable callback; the Bitmap callback uses ICON_HEIGHT
         * instead.
         */
        public int mHeight = ChatBoxContent.ICON_HEIGHT;
        public boolean circlePic = false;

        /**
         * Ignores null or recycled bitmaps and any case where a referent was collected or the
         * content is finished. The bitmap argument only gates the update; the drawable is a fresh
         * snapshot of the container, and the view is always invalidated.
         */
        public void onLoadingComplete(BitmapDrawable bitmapDrawable) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (bitmapDrawable == null || bitmapDrawable.getBitmap() == null || bitmapDrawable.getBitmap().isRecycled()) {
                    return;
                }

                TextView textView = mTextViewRef.get();
                ChatBoxNetworkSpan completeSpan = mImageSpanRef.get();
                View container = mContainerRef.get();
                ChatBoxContent content = mContent.get();
                if (textView == null || completeSpan == null || container == null || content == null || content.isFinish()) {
                    return;
                }

                // Here this flag only controls logging; the invalidate below runs either way.
                boolean needInvalidate = completeSpan.getDrawable() != null ? true : false;
                if (needInvalidate) {
                    LogUtils.d("ChatBox-liulei", "444 needInvalidate");
                }
                Bitmap bitmap = BitmapUtils.convertViewToBitmap(container);
                if (bitmap != null) {
                	int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    int realIconWidth = (int) (bitmapWidth * ((float) mHeight / bitmapHeight));
                    BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                    drawable.setBounds(0, 0, realIconWidth, mHeight);
                    completeSpan.setDrawable(drawable);
                    LogUtils.d("ChatBox-liulei", "555 needInvalidate");
                    textView.invalidate();
                }
            } else {
                ipChange.ipc$dispatch("onLoadingComplete.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, bitmapDrawable});
            }
        }

        /**
         * Same update as above, but the view is invalidated only when the span already had a
         * drawable, and the height is fixed at ICON_HEIGHT.
         */
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                TextView textView = mTextViewRef.get();
                ChatBoxNetworkSpan completeSpan = mImageSpanRef.get();
                View container = mContainerRef.get();
                ChatBoxContent content = mContent.get();
                if (textView == null || completeSpan == null || container == null || content == null || content.isFinish()) {
                    return;
                }
                boolean needInvalidate = completeSpan.getDrawable() != null ? true : false;
                if (needInvalidate) {
                    LogUtils.d("ChatBox", "Network load arrived");
                }
                Bitmap leftmap = BitmapUtils.convertViewToBitmap(container);
                if (leftmap != null) {
                    int bitmapWidth = leftmap.getWidth();
                    int bitmapHeight = leftmap.getHeight();

                    int realIconWidth = (int) (bitmapWidth * ((float) ICON_HEIGHT / bitmapHeight));
                    BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), leftmap);
                    drawable.setBounds(0, 0, realIconWidth, ICON_HEIGHT);
                    completeSpan.setDrawable(drawable);
                    if (needInvalidate) {
                        textView.invalidate();
                    }
                }
            } else {
                ipChange.ipc$dispatch("onLoadingComplete.(Ljava/lang/String;Landroid/view/View;Landroid/graphics/Bitmap;)V", new Object[]{this, imageUri, view, bitmap});
            }
        }
    }

    /**
     * Click span for the follow button. A click closes the room's cached anchor card, then, for
     * follow messages, either asks for login or performs the follow and posts the follow event.
     */
    private ChatBoxCustomClickableSpan myAttentionSpan = new ChatBoxCustomClickableSpan() {
        public static transient volatile IpChange $ipChange;

        // Long-press only queues a show-menu message, so the popup is built later on menuHandler's
        // thread.
        @Override
        public void onLongClick(String content) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = MESSAGE_SHOW_MENU;
            msg.obj = content;
            menuHandler.sendMessage(msg);
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Cards are keyed by the room id turned into a string, so room 5 is looked up
                // under "5".
                AnchorCard anchorCard = AnchorCardData.cardDataHashMap.get("" + mMessage.getRoomId());
                if (anchorCard != null) {
                    anchorCard.setIsShowCard(false);
                }
                if (mMessage instanceof AttentionMessage) {
                    AttentionMessage attentionMessage = (AttentionMessage) mMessage;
                    String userId = attentionMessage.getUserId();
                    String mRoomId = attentionMessage.getRoomId();
                    // A logged-out user only triggers the login event; no follow is done.
                    if (!UserInfo.getInstance().isAuthorized()) {
                        EventBus.getDefault().post(new AppEvents.LoginEvent());
                        return;
                    }
                    // roomActorId is written only by initMenuData, so this compares against the
                    // anchor of the last menu opened, or 0 before any.
                    if (String.valueOf(roomActorId).equals(StringUtils.parse2String(UserInfo.getInstance().getUserID()))) {
                        EventBus.getDefault().post(new QuickAttentionEvent());
                    }
                    // The follow is sent through the service with the actor id the service
                    // reports, and the room id as a string.
                    if (ServiceLocator.getService(IChatBoxContent.class)!=null){
                    	Long mActorId = ServiceLocator.getService(IChatBoxContent.class).getChatBoxActorId();
                    	ServiceLocator.getService(IChatBoxContent.class).doAttention(mActorId,StringUtils.valueOf(mRoomId));
                	}
                    EventBus.getDefault().post(new ViewerLiveEvents.ChatBoxAttentionEvent(mRoomId, userId));
                }
            } else {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            }
        }
    };


    /**
     * Shared click span for user names. Each message kind that carries a user opens that user's
     * card through ShowUserEvent; the checks are separate ifs, so a message matching more than one
     * type posts once per match.
     */
    private ChatBoxCustomClickableSpan myClickableSpan = new ChatBoxCustomClickableSpan() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onLongClick(String content) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                android.os.Message msg = android.os.Message.obtain();
                msg.what = MESSAGE_SHOW_MENU;
                msg.obj = content;
                menuHandler.sendMessage(msg);
            } else {
                ipChange.ipc$dispatch("onLongClick.(Ljava/lang/String;)V", new Object[]{this, content});
            }
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (mMessage instanceof NormalMessage) {
                    NormalMessage normalMessage = (NormalMessage) mMessage;
                    String mRoomId = normalMessage.getRoomId();
                    String userid = normalMessage.getUserId();
                    CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(StringUtils.parse2Int(mRoomId), mMessage.getRoomAnchorId(), mMessage.getRoomType(), StringUtils.parse2Long(userid), "");
                    EventBus.getDefault().post(showUserEvent);
                    // Room type 8 also reports a nickname-click event through the chat-box service
                    // when one is registered.
                    if (mMessage.getRoomType() == 8){
                    	 if(ServiceLocator.getService(IChatBoxContent.class)!=null){
                    		 ServiceLocator.getService(IChatBoxContent.class).onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                    	 }
                	}
                }
                if (mMessage instanceof AttentionMessage) {
                    AttentionMessage attentionMessage = (AttentionMessage) mMessage;
                    String mRoomId = attentionMessage.getRoomId();
                    String userid = attentionMessage.getUserId();
                    CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(StringUtils.parse2Int(mRoomId), mMessage.getRoomAnchorId(), mMessage.getRoomType(), StringUtils.parse2Long(userid), "");
                    EventBus.getDefault().post(showUserEvent);
                    if (mMessage.getRoomType() == 8){
                    	 if(ServiceLocator.getService(IChatBoxContent.class)!=null){
                    		 ServiceLocator.getService(IChatBoxContent.class).onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                    	 }
                	}
                }
                if (mMessage instanceof PraiseMessage) {
                    PraiseMessage praiseMessage = (PraiseMessage) mMessage;
                    String mRoomId = praiseMessage.getRoomId();
                    String userid = praiseMessage.getUserId();
                    CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(StringUtils.parse2Int(mRoomId), mMessage.getRoomAnchorId(), mMessage.getRoomType(), StringUtils.parse2Long(userid), "");
                    EventBus.getDefault().post(showUserEvent);
                    if (mMessage.getRoomType() == 8){
                    	 if(ServiceLocator.getService(IChatBoxContent.class)!=null){
                    		 ServiceLocator.getService(IChatBoxContent.class).onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                    	 }
                	}
                }
                if (mMessage instanceof RoomShareMessage) {
                    RoomShareMessage roomShareMessage = (RoomShareMessage) mMessage;
                    String mRoomId = roomShareMessage.getRoomId();
                    String userid = roomShareMessage.getUserId();
                    // This branch parses the room id as a long where the others parse it as an
                    // int.
                    CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(StringUtils.parse2Long(mRoomId), mMessage.getRoomAnchorId(), mMessage.getRoomType(), StringUtils.parse2Long(userid), "");
                    EventBus.getDefault().post(showUserEvent);
                    if (mMessage.getRoomType() == 8){
                    	 if(ServiceLocator.getService(IChatBoxContent.class)!=null){
                    		 ServiceLocator.getService(IChatBoxContent.class).onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                    	 }
                	}
                }
            } else {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            }
        }

        // Keeps the span's link styling from underlining the name.
        @Override
        public void updateDrawState(TextPaint ds) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                ds.setUnderlineText(false); // 去掉底线
            } else {
                ipChange.ipc$dispatch("updateDrawState.(Landroid/text/TextPaint;)V", new Object[]{this, ds});
            }
        }
    };

    /**
     * Click span for red-packet sender names; opens the sender's card using the sender id stored
     * on the grab message.
     */
    private ChatBoxCustomClickableSpan senderPacketNameClickableSpan = new ChatBoxCustomClickableSpan() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onLongClick(String content) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                android.os.Message msg = android.os.Message.obtain();
                msg.what = MESSAGE_SHOW_MENU;
                msg.obj = content;
                menuHandler.sendMessage(msg);
            } else {
                ipChange.ipc$dispatch("onLongClick.(Ljava/lang/String;)V", new Object[]{this, content});
            }
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (mMessage instanceof GrabRedPacketMessage) {
                    GrabRedPacketMessage grabRedPacketMessage = (GrabRedPacketMessage) mMessage;
                    String roomId = grabRedPacketMessage.getRoomId();
                    long senderUId = grabRedPacketMessage.userId;
                    CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(StringUtils.parse2Int(roomId), mMessage.getRoomAnchorId(), mMessage.getRoomType(), senderUId, "");
                    EventBus.getDefault().post(showUserEvent);
                    if (mMessage.getRoomType() == 8){
                    	 if(ServiceLocator.getService(IChatBoxContent.class)!=null){
                    		 ServiceLocator.getService(IChatBoxContent.class).onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                    	 }
                	}
                }
            } else {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                ds.setUnderlineText(false); // 去掉底线
            } else {
                ipChange.ipc$dispatch("updateDrawState.(Landroid/text/TextPaint;)V", new Object[]{this, ds});
            }
        }
    };

    /**
     * Click span for gift receivers; opens the card of the gift target, parsed from its id string.
     */
    private ChatBoxCustomClickableSpan returnGiftUserNameClickableSpan = new ChatBoxCustomClickableSpan() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onLongClick(String content) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                android.os.Message msg = android.os.Message.obtain();
                msg.what = MESSAGE_SHOW_MENU;
                msg.obj = content;
                menuHandler.sendMessage(msg);
            } else {
                ipChange.ipc$dispatch("onLongClick.(Ljava/lang/String;)V", new Object[]{this, content});
            }
        }

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (mMessage instanceof GiftMessage) {
                    GiftMessage giftMessage = (GiftMessage) mMessage;
                    String roomId = giftMessage.getRoomId();
                    long giftTargetUid = StringUtils.parse2Long(giftMessage.getGiftTargetId());
                    CommonEvents.ShowUserEvent showUserEvent = new CommonEvents.ShowUserEvent(StringUtils.parse2Int(roomId), mMessage.getRoomAnchorId(), mMessage.getRoomType(), giftTargetUid, "");
                    EventBus.getDefault().post(showUserEvent);
                    if (mMessage.getRoomType() == 8){
                    	 if(ServiceLocator.getService(IChatBoxContent.class)!=null){
                    		 ServiceLocator.getService(IChatBoxContent.class).onEvent_PEOPLE_LIVE_COMMENT_AREA_USER_NICKNAME_CLICK(mContext);
                    	 }
                	}
                }
            } else {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                ds.setUnderlineText(false); // 去掉底线
            } else {
                ipChange.ipc$dispatch("updateDrawState.(Landroid/text/TextPaint;)V", new Object[]{this, ds});
            }
        }
    };

    /**
     * Message codes for menuHandler: 0 opens the manage screen, 1 shows the long-press menu.
     */
    public final int MESSAGE_MANAGE = 0;
    public final int MESSAGE_SHOW_MENU = 1;
    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that built this object.
     */
    public Handler menuHandler = new Handler() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void handleMessage(android.os.Message msg) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                switch (msg.what) {
                    case MESSAGE_SHOW_MENU:
                        // The long-pressed text is both shown in the menu actions and kept in
                        // selectUserName.
                        ShowMenuPopupWindow((String) msg.obj);
                        selectUserName = (String) msg.obj;
                        break;
                    case MESSAGE_MANAGE:
                        // Opens the manage screen for the room and target captured by
                        // initMenuData, then closes the popup.
                        mContext.startActivity(ManagerDialogActivity.newIntent(AppEvents.incTopView,roomId,targetUserId));
                        if (mPopWindow != null) {
                            mPopWindow.dismiss();
                        }
                        break;
                }
            } else {
                ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            }
        }
    };

    /**
     * Builds a horizontal popup of menu items from initMenuData, places it above the current text
     * view and closes it after 3000 ms. Item clicks act on content, the long-pressed text, and on
     * the ids and roles captured when the menu was built.
     */
    final void ShowMenuPopupWindow(final String content) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LinearLayout menuLayout = new LinearLayout(mContext);
            menuLayout.setBackgroundResource(R.drawable.lfcontainer_im_longclick_menu_bg);
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            menuLayout.setLayoutParams(params);

            final List<MenuBean> menus = new ArrayList<MenuBean>();
            initMenuData(menus);
            for (int i = 0; i < menus.size(); i++) {
                final MenuBean menu = menus.get(i);
                View view = View.inflate(mContext, R.layout.lfcontainer_longpress_menu_item_layout, null);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.gravity = Gravity.CENTER;
                view.setLayoutParams(params1);
                view.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // The popup is dismissed first; the later dismiss calls in the cases
                            // act on the same popup.
                            if (mPopWindow != null) {
                                mPopWindow.dismiss();
                            }
                            // Item ids follow the order initMenuData adds entries: 1 copies, 2
                            // mentions, 3 reports and 4 manages. A user's own line only gets id 1.
                            switch (menu.id) {
                                case 1:
                                    // Uses the text ClipboardManager to place the long-pressed
                                    // text on the system clipboard.
                                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(content);
                                    mPopWindow.dismiss();
                                    break;
                                case 2:
                                    EventBus.getDefault().post(new ViewerLiveEvents.AtUserEvent(content));
                                    mPopWindow.dismiss();
                                    break;
                                case 3:
                                    // Reporting the room anchor posts a report event; anyone else
                                    // is reported through the inner-protocol event with the
                                    // reporter's nickname and the long-pressed text.
                                    if (roomActorId > 0 && StringUtils.valueOf(roomActorId).equals(targetUserId)) {
                                        EventBus.getDefault().post(new ViewerLiveEvents.ReportEvent());
                                    } else {
                                        String reportName = UserInfo.getInstance().getUserInfo().getNickName();
                                        String reorptContent = content;
                                        Map<String, String> info = new HashMap<String, String>();
                                        info.put(REPORT_TYPE_SDK, "1");
                                        info.put(REPORT_NAME_SDK, reportName);
                                        info.put("isroom", String.valueOf(true));
                                        info.put(REPORT_CONTENT_SDK, reorptContent);
                                        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://report", info));
                                    }
                                    mPopWindow.dismiss();
                                    break;
                                case 4:
                                    // Manage goes through menuHandler, which opens the screen and
                                    // then dismisses the popup.
                                    android.os.Message msg = android.os.Message.obtain();
                                    msg.what = MESSAGE_MANAGE;
                                    menuHandler.sendMessage(msg);
                                    break;
                            }
                        } else {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        }
                    }
                });
                TextView textView = (TextView) view.findViewById(R.id.menuName);
                textView.setText(menu.content);
                menuLayout.addView(view);
                // Dividers go only between items: three items give item, divider, item, divider,
                // item. Each divider is 1 px wide and 36 dp tall.
                if (i != menus.size() - 1) {
                    View devider = new View(mContext);
                    devider.setBackgroundResource(R.color.lf_color_white);
                    LinearLayout.LayoutParams deviderParams = new LinearLayout.LayoutParams(1,
                            UIUtil.dip2px(36));
                    deviderParams.gravity = Gravity.CENTER;
                    devider.setLayoutParams(deviderParams);
                    menuLayout.addView(devider);
                }
            }
            // Measures the layout before it is placed in the popup.
            menuLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopWindow = new PopupWindow(menuLayout);
            mPopWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopWindow.setHeight(UIUtil.dip2px(36));
            mPopWindow.setFocusable(true);
            // A transparent background drawable is set together with focusable, so touches outside
            // the popup close it.
            mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
            int[] position = new int[2];
            mTextView.getLocationOnScreen(position);
            // x is a quarter of the text view's width; y puts the popup above the view's top. With
            // the top at 800 px, a 108 px popup and 10 dp as 30 px, y = 800 − 108 − 30 = 662.
            mPopWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, mTextView.getWidth() / 4, position[1] - mPopWindow.getHeight() - UIUtil.dip2px(10));
            // Posted on the main-looper weak handler; it dismisses whichever popup mPopWindow
            // holds after 3000 ms, even if a newer one replaced it.
            mWeakHandler.postDelayed(new Runnable() {
                                         public static transient volatile IpChange $ipChange;

                                         @Override
                                         public void run() {
                                             IpChange ipChange = $ipChange;
                                             if (ipChange == null || !(ipChange instanceof IpChange)) {
                                                 if (mPopWindow != null) {
                                                     mPopWindow.dismiss();
                                                 }
                                             } else {
                                                 ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                             }
                                         }
                                     }
                    , 3000);
        } else {
            ipChange.ipc$dispatch("ShowMenuPopupWindow.(Ljava/lang/String;)V", new Object[]{this, content});
        }
    }


    /**
     * Captures the room anchor, room id and target user from mMessage into fields, then fills the
     * menu. If mMessage matches none of the four types, roomId and targetUserId keep the values
     * from the previous menu.
     */
    private void initMenuData(List<MenuBean> menuList) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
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
                RoomShareMessage roomShareMessage = (RoomShareMessage) mMessage;
                roomId = roomShareMessage.getRoomId();
                targetUserId = roomShareMessage.getUserId();
            }

            // The index both numbers the entries and defines the ids the item switch depends on,
            // so inserting or reordering entries changes what each item does.
            int index = 1;
            // On the current user's own line only the copy entry is offered.
            if (UserInfo.getInstance().getUserID().equals(targetUserId)) {
                menuList.add(new MenuBean(index++, "复制"));
            } else {
                menuList.add(new MenuBean(index++, "复制"));
                menuList.add(new MenuBean(index++, "@TA"));
                menuList.add(new MenuBean(index++, "举报"));
                // Manage appears in three cases: the current user is the room anchor, or is a
                // manager and the target is not the anchor, or is a super manager. The role flags
                // come from the medal lists last rendered by generateIcons.
                if (StringUtils.valueOf(roomActorId).equals(UserInfo.getInstance().getUserID())
                        || (UserRoleBean.getInstance().isManager() && !StringUtils.valueOf(roomActorId).equals(targetUserId))
                        || UserRoleBean.getInstance().isSuperManager()) {
                    menuList.add(new MenuBean(index++, "管理"));
                }
            }
        } else {
            ipChange.ipc$dispatch("initMenuData.(Ljava/util/List;)V", new Object[]{this, menuList});
        }
    }
}
