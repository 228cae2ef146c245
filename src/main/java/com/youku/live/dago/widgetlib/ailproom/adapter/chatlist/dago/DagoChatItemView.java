/*
 * Renders one chat message as a rounded bubble holding a single TextView and a hidden image slot.
 * drawCell walks the DagoCell's items in order, turning each into spanned text through
 * ChatCellItemUtils and appending it to the shared mBuilder, which is then set on the TextView. A
 * text item whose content names a cached yell resource is shown as a loaded image in the ImageView
 * instead, with two spaces left in the text. Click listeners and font size are stored first and
 * only used by the next drawCell. On detach the view leaves EventBus, empties the builder and
 * cancels image loads kept as tags on the TextView.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.youku.live.dago.widgetlib.R;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.adapter.YellInfoBean;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.AnchorLevelCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.BaseCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.ButtonCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.FaceCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.GiftCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.ImageCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.MedalCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.TextCellItem;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.UserLevelCellItem;
import com.youku.live.dago.widgetlib.ailproom.manager.BaseInfoBean;
import com.youku.live.dago.widgetlib.ailproom.manager.ChatResourceManager;
import com.youku.live.dago.widgetlib.util.UIUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Whenever the static $ipChange hook is set, each method here forwards its name signature and
 * arguments to ipc$dispatch and skips its own body.
 */
public class DagoChatItemView extends LinearLayout implements IChatItemView {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ChatItemView";
    private TextView mContextTextView;
    /**
     * Font size in dp, used by drawCell; stays at 14 until setFontSize or a cell with a positive
     * fontSize changes it.
     */
    private int mFontSize = 14;
    private ChatCellClickListener onItemViewClick;
    /**
     * Reused across drawCell calls and set directly as the TextView's text, so text offsets read
     * from the TextView match offsets in this builder.
     */
    public final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * Start time of the latest drawCell, used only to log how long building and setting the text
     * took.
     */
    public long lastTime = 0;
    private ImageView mYellImageView;

    /**
     * Passed to button items so they can remove their own text later. removeText finds the last
     * occurrence of anchorText in the shown text and deletes that range from mBuilder. If
     * anchorText is absent, lastIndexOf gives -1, the delete throws and the empty catch leaves the
     * text unchanged.
     */
    private ChatCellItemUtils.DeleteTextSpanCallBack mCallBack = new ChatCellItemUtils.DeleteTextSpanCallBack() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void removeText(String anchorText) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                try {
                    int lastIndex = mContextTextView.getText().toString().lastIndexOf(anchorText);
                    mBuilder.delete(lastIndex, anchorText.length() + lastIndex);
                    mContextTextView.setText(mBuilder);
                } catch (Exception e) {

                }
            } else {
                ipChange.ipc$dispatch("removeText.(Ljava/lang/String;)V", new Object[]{this, anchorText});
            }
        }
    };

    public DagoChatItemView(Context context) {
        super(context);
        initView(context);
    }

    public DagoChatItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Only this three-argument constructor registers the view with EventBus; the other two skip
     * registration. A registration failure is logged and not rethrown.
     */
    public DagoChatItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                MyLog.i(TAG, "register: " + e.getMessage());
            }
        }
    }

    /**
     * Builds the two children in order: the message TextView first, then the yell ImageView, so
     * the image sits after the text in this LinearLayout.
     */
    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mContextTextView = new TextView(context);
            mContextTextView.setIncludeFontPadding(false);
            mContextTextView.setGravity(android.view.Gravity.CENTER_VERTICAL);
            mContextTextView.setLineSpacing(0, 1.2f);
            // A zero highlight colour keeps clicked link spans from showing a tinted background.
            mContextTextView.setHighlightColor(0);
            // LinkMovementMethod is needed for clickable spans from the item drawers to receive
            // taps.
            mContextTextView.setMovementMethod(LinkMovementMethod.getInstance());
            setPadding(UIUtil.dip2px(9), UIUtil.dip2px(6), UIUtil.dip2px(9), UIUtil.dip2px(6));
            addView(mContextTextView);
            setGravity(android.view.Gravity.CENTER_VERTICAL);

            mYellImageView = new ImageView(context);
            mYellImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The 60 by 60 dp size is only a default; drawCell resizes the image to each yell's
            // own width and height.
            LayoutParams lp = new LayoutParams(UIUtil.dip2px(60), UIUtil.dip2px(60));
            mYellImageView.setLayoutParams(lp);
            mYellImageView.setVisibility(GONE);
            addView(mYellImageView);
        } else {
            ipChange.ipc$dispatch("initView.(Landroid/content/Context;)V", new Object[]{this, context});
        }
    }

    @Override
    public void drawCell(DagoCell cell, String squareType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (cell == null || cell.cell.isEmpty()) {
                return;
            }

            MyLog.i(TAG, "drawCell: " + cell.cell.size());
            // Falls back to the current size when the cell has none: fontSize 0 with a stored 14
            // keeps 14, while fontSize 18 makes it 18 for this and later draws.
            mFontSize = cell.fontSize > 0 ? cell.fontSize : mFontSize;
            //先隐藏
            mYellImageView.setVisibility(GONE);

            lastTime = System.currentTimeMillis();
            // Both text and spans are cleared because the same builder holds the previous message.
            mBuilder.clear();
            mBuilder.clearSpans();
            // Items are appended in list order, so the cell's order is the order shown; item types
            // not matched below add nothing.
            for (BaseCellItem item : cell.cell) {
                if (item instanceof TextCellItem) {
                    TextCellItem textCellItem = ((TextCellItem) item);
                    //喊话内容以图片显示
                    YellInfoBean yellBean = getYellBean(textCellItem.text);
                    // The image path needs a yell bean with a non-empty url and is skipped when
                    // ChatResourceManager reports the GIF downgrade; otherwise the raw text is
                    // drawn as normal text.
                    if (yellBean != null && !TextUtils.isEmpty(yellBean.url) && !ChatResourceManager.getInstance().isOrangeDowngradeGif()) {
                        // Two spaces stand in for the yell in the text while the picture itself is
                        // loaded into the separate ImageView.
                        mBuilder.append("  ");
                        LayoutParams lp = (LayoutParams) mYellImageView.getLayoutParams();
                        // Layout params are replaced only when the dp size really changes,
                        // avoiding a new layout pass for a yell of the same size.
                        if (lp.width != UIUtil.dip2px(yellBean.w)
                                || lp.height != UIUtil.dip2px(yellBean.h)) {
                            lp.width = UIUtil.dip2px(yellBean.w);
                            lp.height = UIUtil.dip2px(yellBean.h);
                            mYellImageView.setLayoutParams(lp);
                        }
                        Phenix.instance().load(yellBean.url).into(mYellImageView);
                        mYellImageView.setVisibility(VISIBLE);
                    } else {
                        mBuilder.append(ChatCellItemUtils.drawTextCellItem(textCellItem, onItemViewClick));
                    }
                } else if (item instanceof ImageCellItem) {
                    mBuilder.append(
                            ChatCellItemUtils.drawImageCellItem(mContextTextView, ((ImageCellItem) item), onItemViewClick));
                } else if (item instanceof FaceCellItem) {
                    mBuilder.append(
                            ChatCellItemUtils.drawFaceCellItem(mContextTextView, (FaceCellItem) item, onItemViewClick));
                } else if (item instanceof GiftCellItem) {
                    mBuilder.append(ChatCellItemUtils.drawGiftCellItem(mContextTextView, ((GiftCellItem) item)));
                } else if (item instanceof MedalCellItem) {
                    mBuilder.append(ChatCellItemUtils.drawMedalCellItem(mContextTextView, ((MedalCellItem) item), squareType));
                } else if (item instanceof AnchorLevelCellItem) {
                    mBuilder.append(
                            ChatCellItemUtils.drawAnchorLevelCellItem(((AnchorLevelCellItem) item)));
                } else if (item instanceof UserLevelCellItem) {
                    mBuilder.append(
                            ChatCellItemUtils.drawUserLevelCellItem(((UserLevelCellItem) item)));
                } else if (item instanceof ButtonCellItem) {
                    mBuilder.append(ChatCellItemUtils.drawButtonCellItem(((ButtonCellItem) item), onItemViewClick, mCallBack));
                }
            }
            MyLog.i(TAG, "drawCellPoint draw: " + (System.currentTimeMillis() - lastTime));

            // Font size and text are set after the loop so the whole message is laid out once.
            mContextTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSize);
            mContextTextView.setText(mBuilder);

            // A fresh background drawable is built for every drawn cell from its colours and
            // border.
            setBackground(getCellBgDrawable(cell));

            MyLog.i(TAG, "drawCellPoint total: " + (System.currentTimeMillis() - lastTime));
        } else {
            ipChange.ipc$dispatch("drawCell.(Lcom/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/model/DagoCell;Ljava/lang/String;)V", new Object[]{this, cell, squareType});
        }
    }

    /**
     * Parses colour strings with Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot read.
     */
    private GradientDrawable getCellBgDrawable(DagoCell cell) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            GradientDrawable drawable = new GradientDrawable();
            if (!TextUtils.isEmpty(cell.bgColor)) {
                drawable.setColor(Color.parseColor(cell.bgColor));
            }
            // An opaque-white end colour (bgColorEnd, read from the "nBgColor" key) counts as
            // unset, so the plain fill is kept. A gradient is only built when both colors are
            // present, running from bgColorEnd on the left to bgColor on the right.
            if (!TextUtils.isEmpty(cell.bgColor) && !TextUtils.isEmpty(cell.bgColorEnd) && !"#FFFFFFFF".equals(cell.bgColorEnd)) {
                // The gradient replaces the drawable made above, so the earlier plain fill is
                // dropped; stroke and corners set below apply to whichever drawable is kept.
                drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(cell.bgColorEnd), Color.parseColor(cell.bgColor)});
            }
            // borderColor is parsed only when borderWidth is positive; the width is passed as is,
            // in pixels.
            if (cell.borderWidth > 0) {
                drawable.setStroke(cell.borderWidth, Color.parseColor(cell.borderColor));
            }
            drawable.setShape(GradientDrawable.RECTANGLE);
            // A 13 dp radius rounds every corner of the bubble.
            drawable.setCornerRadius(UIUtil.dip2px(13));
            return drawable;
        } else {
            return (GradientDrawable) ipChange.ipc$dispatch("getCellBgDrawable.(Lcom/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/model/DagoCell;)Landroid/graphics/drawable/GradientDrawable;", new Object[]{this, cell});
        }
    }

    @Override
    public void setOnItemViewClick(ChatCellClickListener onItemViewClick) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.onItemViewClick = onItemViewClick;
        } else {
            ipChange.ipc$dispatch("setOnItemViewClick.(Lcom/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/ChatCellClickListener;)V", new Object[]{this, onItemViewClick});
        }
    }

    @Override
    public void setFontSize(int size) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mFontSize = size;
        } else {
            ipChange.ipc$dispatch("setFontSize.(I)V", new Object[]{this, new Integer(size)});
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDetachedFromWindow();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            try {
                // Clearing the builder also empties the TextView's text content, since the
                // TextView was given this same builder.
                if (mBuilder != null) {
                    mBuilder.clear();
                    mBuilder.clearSpans();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //UI 销毁时，取消未完成的图片加载
            if (mContextTextView != null && CDNOrangeUtil.isUseNewCDNHelper()) {
                if (mContextTextView.getTag(R.id.dago_chart_img_ticket) instanceof PhenixTicket) {
                    ((PhenixTicket) mContextTextView.getTag(R.id.dago_chart_img_ticket)).cancel();
                }
                if (mContextTextView.getTag(R.id.dago_chart_face_ticket) instanceof PhenixTicket) {
                    ((PhenixTicket) mContextTextView.getTag(R.id.dago_chart_face_ticket)).cancel();
                }
                if (mContextTextView.getTag(R.id.dago_chart_face_right_bottom_icon_ticket) instanceof PhenixTicket) {
                    ((PhenixTicket) mContextTextView.getTag(R.id.dago_chart_face_right_bottom_icon_ticket)).cancel();
                }
            }
        } else {
            ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
        }
    }

    /**
     * Returns null unless the text is wrapped in brackets and the resource manager holds a
     * YellInfoBean for the inner key. For "[abc]" the key is "abc"; for "[]" the key is empty and
     * no lookup is made.
     */
    private YellInfoBean getYellBean(String contentString) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            YellInfoBean bean = null;
            if (isHasYellContent(contentString)) {
                String cacheKey = contentString.substring(1, contentString.length() - 1);
                if (!TextUtils.isEmpty(cacheKey)) {
                    BaseInfoBean baseInfoBean = ChatResourceManager.getInstance()
                            .getYellSource(cacheKey);
                    if (baseInfoBean != null && baseInfoBean instanceof YellInfoBean) {
                        bean = ((YellInfoBean) baseInfoBean);
                    }
                }
            }
            return bean;
        } else {
            return (YellInfoBean) ipChange.ipc$dispatch("getYellBean.(Ljava/lang/String;)Lcom/youku/live/dago/widgetlib/ailproom/adapter/chatinput/adapter/YellInfoBean;", new Object[]{this, contentString});
        }
    }

    /**
     * True only for non-empty text that begins with "[" and ends with "]"; "[hi]" passes, "hi]"
     * and "[hi" fail.
     */
    private boolean isHasYellContent(String contentString) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(contentString)) {
                if (contentString.startsWith("[") && contentString.endsWith("]")) {
                    return true;
                }
            }
            return false;
        } else {
            return (Boolean) ipChange.ipc$dispatch("isHasYellContent.(Ljava/lang/String;)Z", new Object[]{this, contentString});
        }
    }

    /**
     * Lets dispatched code reach this class's superclass methods by name. The switch compares the
     * name's hashCode, the one case calls super$onDetachedFromWindow, and any other name throws
     * InstantReloadException.
     */
    public static Object ipc$super(DagoChatItemView view, String methodName, Object... args) {
        try {
            switch (methodName.hashCode()) {
                case 949399698:
                    view.super$onDetachedFromWindow();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/youku/live/dago/widgetlib/ailproom/adapter/chatlist/dago/DagoChatItemView"));
            }
        } catch (Throwable undeclared$) {
            // Any Throwable, checked or not, is thrown on unchanged through rethrow$ rather than
            // wrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown from a method that declares none;
     * callers write throw on its result only to satisfy the compiler, since it never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives outside code a way to run LinearLayout's onDetachedFromWindow without this class's
     * override.
     */
    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
