/*
 * Builds one gift-combo row for a live room: the inflated layout shows the sender's avatar and
 * coloured name, a line about the gift and its receiver, and a count badge. The constructor
 * inflates one of two layouts and lets initView fill the name lines once, choosing the wording by
 * the type constant and the reply flag. Afterwards callers drive the row through setGiftNumber. It
 * rewrites the count text and switches the background and light effect at 100. Getters hand out
 * the icon view, its file URI, the count view and the effect views so callers can load and animate
 * them.
 */
package com.youku.live.laifengcontainer.wkit.component.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.gift.show.SimpleAnimationListener;
import com.youku.laifeng.lib.gift.show.StrokeTextView;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Gift box view showing the sender, the receiver and the gift count
 */
public class GiftBoxView extends RelativeLayout {
    private static final String TAG = "GiftBoxView";

    /**
     * Values for the type argument. initView compares type against them to arrange sender,
     * receiver and nickname, and any other value leaves both name views as inflated.
     */
    public static int TYPE_USER_TO_ACTOR = 0;
    public static int TYPE_ACTOR_TO_USER = 1;
    public static int TYPE_USER_TO_USER = 2;

    /**
     * Shared by every instance and configured once in the static block below with an 11dp text
     * size and a bold default typeface.
     */
    private static TextPaint mTextPaint = new TextPaint();
    private StrokeTextView mTextViewGiftNumber;
    private ImageView mImageViewGiftEffect;
    private ImageView mImageViewGiftIcon;
    private RelativeLayout mLayoutGift;
    private ImageView mLightDynamicEffect;
    private ImageView mShiningImage;
    /**
     * Set to true only when the light animation finishes, so after one complete run the animation
     * never starts again for this row.
     */
    private boolean isShowed = false;

    /**
     * Reused by every setGiftNumber call instead of allocating new text, and emptied of text and
     * spans before each refill.
     */
    private final SpannableStringBuilder mSpanBuilder;
    private final AbsoluteSizeSpan mSizeSpan;

    /**
     * Built in initView from the gifts directory and the gift id. This view does not load it;
     * callers read it through getGiftIconFilePath.
     */
    private String mGiftIconFilePath;

    static {
        mTextPaint.setTextSize(Utils.DpToPx(11.0F));
        mTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * muti_layout selects the alternate layout, and both layouts must provide the ids that
     * initView looks up. The count builder and the 20dp size span are created here only for
     * setGiftNumber.
     */
    public GiftBoxView(Context context, String giftId, String nickName, String from_userName, String to_userName,
                       String avatar, String userId, String tag, int type, long begin_time, boolean muti_layout, boolean isReply, String vipColor) {
        super(context);
        if (muti_layout) {
            LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_muti_gift, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.lfcontainer_view_gift, this, true);
        }
        mSpanBuilder = new SpannableStringBuilder();
        mSizeSpan = new AbsoluteSizeSpan(20, true);
        initView(context, giftId, from_userName, nickName, to_userName, avatar, userId, tag, type, isReply, vipColor);
    }

    private void initView(Context context, final String giftId, String from_userName, String nickName, String toName, String avatar, final String userId, String tag, int type, boolean isReply, String vipColor) {
        ImageView imageViewAvatar = (ImageView) findViewById(R.id.imageViewUserAvatar);
        imageViewAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user id captured at construction is posted; subscribers on the default
                // EventBus decide what the tap does.
                EventBus.getDefault().post(new ViewerLiveEvents.ClickGiftBoxViewAvatar(userId));
            }
        });

        // If no image factory service is registered, the avatar view keeps whatever the layout
        // gives it.
        if (ServiceLocator.getService(IImageFacotry.class) != null){
            ServiceLocator.getService(IImageFacotry.class).displayRound(avatar, imageViewAvatar);
        }

        TextView text_user_name = (TextView) findViewById(R.id.textViewUserName);
        TextView text_gift_name = (TextView) findViewById(R.id.textViewGiftName);
        mImageViewGiftEffect = (ImageView) findViewById(R.id.imageViewGiftEffect);
        mLayoutGift = (RelativeLayout) findViewById(R.id.layoutGift);

        // This runs while the row is not yet attached to a window, so the walk only reaches
        // ancestors inside this row, up to and including the GiftBoxView itself. That lets effects
        // draw past their bounds.
        setAllParentsClip((FrameLayout) findViewById(R.id.comboRootView), false);
        SpannableString span = new SpannableString(from_userName);
        // The VIP colour comes without alpha, so an opaque alpha is prefixed: "3A8FFF" becomes
        // "#FF3A8FFF". An unparsable value falls back to yellow inside setColorSpan.
        if (!TextUtils.isEmpty(vipColor)) {
            LogUtil.i("vip", "GiftBoxView is vip");
            setColorSpan(context, span, "#FF" + vipColor);
        } else {
            LogUtil.i("vip", "GiftBoxView not vip");
            yellowColorSpan(context, span);
        }
        // User to actor: the coloured sender goes on the first line and the formatted send-to text
        // with the receiver on the second.
        if (type == TYPE_USER_TO_ACTOR) {
            text_user_name.setText(span);
            text_gift_name.setText(String.format(context.getString(R.string.lf_gift_box_send_to), toName));
        } else if (type == TYPE_ACTOR_TO_USER) {
            // Actor to user: the first line joins the coloured sender, a white fixed word and the
            // yellow nickname in that order. The second line shows toName without styling.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            SpannableString s2 = new SpannableString(nickName);
            yellowColorSpan(context, s2);
            SpannableString s3 = new SpannableString("回赠");
            whiteColorSpan(context, s3);
            ssb.append(span);
            ssb.append(s3);
            ssb.append(s2);
            text_user_name.setText(ssb);
            text_gift_name.setText(toName);
        } else if (type == TYPE_USER_TO_USER) {
            // For a reply, the first line is the plain sender name without the VIP or yellow
            // colour. The second line joins a white fixed word, the yellow nickname and the
            // unstyled receiver.
            if (isReply) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                SpannableString s2 = new SpannableString(nickName);
                yellowColorSpan(context, s2);
                SpannableString s3 = new SpannableString("赠送");
                whiteColorSpan(context, s3);
                ssb.append(s3);
                ssb.append(s2);
                ssb.append(toName);
                text_user_name.setText(from_userName);
                text_gift_name.setText(ssb);
            } else {
                text_user_name.setText(span);
                text_gift_name.setText(String.format(context.getString(R.string.lf_gift_box_send_to), toName));
            }
        }

        mTextViewGiftNumber = (StrokeTextView) findViewById(R.id.textViewGiftNumber);
        mImageViewGiftIcon = (ImageView) findViewById(R.id.imageViewGiftIcon);
        mGiftIconFilePath = "file://" + LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator + "xingmeng_gift_" + giftId;
        mLightDynamicEffect = (ImageView) findViewById(R.id.light_dynamic_effect);
        mShiningImage = (ImageView) findViewById(R.id.shining_image);
    }

    /**
     * Rewrites the count text and picks the row styling. With 5 the text is " x 5", and the size
     * span covers indexes 0 to 3, the " x " prefix, at 20dp while the digits keep the view's own
     * size. A count of 99 selects the second background and passes true to UIUtil.setGone for the
     * shining image. A count of 100 or more selects the first background, passes false and starts
     * the light animation.
     */
    public void setGiftNumber(int giftNumber) {
        if (mTextViewGiftNumber != null) {
            // clear removes the previous text and clearSpans drops the shared size span from the
            // last call before it is set again on the new text.
            mSpanBuilder.clear();
            mSpanBuilder.clearSpans();
            mSpanBuilder.append(" x " + giftNumber);
            mSpanBuilder.setSpan(mSizeSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextViewGiftNumber.setText(mSpanBuilder);
        }
        if (giftNumber >= 100) {
            mLayoutGift.setBackgroundResource(R.drawable.lf_bg_round_gift_pathway);
            UIUtil.setGone(mShiningImage, false);
            showLightAnim();
        } else {
            mLayoutGift.setBackgroundResource(R.drawable.lf_bg_round_gift_pathway_two);
            UIUtil.setGone(mShiningImage, true);
        }
    }

    /**
     * Returns at once after a finished run. A call that arrives while the animation is still
     * running loads and starts it again, because isShowed is set only in onAnimationEnd.
     */
    private void showLightAnim() {
        if (isShowed) {
            return;
        }
        if (mLightDynamicEffect != null) {
            UIUtil.setGone(mLightDynamicEffect, false);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.lf_light_dynamic_effect_anim);
            mLightDynamicEffect.startAnimation(animation);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the end the effect view is passed to UIUtil.setGone with true and its
                    // animation is cleared. The flag then blocks further runs.
                    UIUtil.setGone(mLightDynamicEffect, true);
                    mLightDynamicEffect.clearAnimation();
                    isShowed = true;
                }
            });
        }
    }


    /**
     * The getters return the views found at init; findViewById yields null when the inflated
     * layout lacks the id.
     */
    public ImageView getImageViewGiftIcon() {
        return mImageViewGiftIcon;
    }

    public String getGiftIconFilePath() {
        return mGiftIconFilePath;
    }

    /**
     * Walks up from v's parent while each parent is a ViewGroup, setting child clipping and
     * padding clipping on every one; v itself is not changed. The loop ends at a null parent or at
     * the first parent that is not a ViewGroup.
     */
    public static void setAllParentsClip(View v, boolean enabled) {
        while (v.getParent() != null && v.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            viewGroup.setClipChildren(enabled);
            viewGroup.setClipToPadding(enabled);
            v = (View) v.getParent();
        }
    }


    /**
     * Colours the whole span. With INCLUSIVE_EXCLUSIVE, text inserted at the start would take the
     * colour and text appended at the end would not.
     */
    private void whiteColorSpan(Context context, SpannableString span) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.lf_color_white));
        span.setSpan(foregroundColorSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Same as whiteColorSpan with the yellow colour resource; it also serves as the fallback for
     * invalid VIP colours.
     */
    private void yellowColorSpan(Context context, SpannableString span) {

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.lf_color_ffd862));
        //如果想要指定的内容是全局内容，.setSpan函数参数内容要改
        span.setSpan(foregroundColorSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Color.parseColor throws on a malformed string, such as a value with the wrong number of hex
     * digits. The catch then applies yellow, so the name still gets the default colour.
     */
    private void setColorSpan(Context context, SpannableString span, String color) {
        LogUtil.i("vip", "setColorSpan color= " + color);
        try {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
            span.setSpan(foregroundColorSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            LogUtil.e("vip", "vip color exception!");
            yellowColorSpan(context, span);
        }

    }

    public TextView getGiftNumberTextView() {
        return mTextViewGiftNumber;
    }

    public ImageView getGiftEffectImageView() {
        return mImageViewGiftEffect;
    }

    public ImageView getLightDynamicEffect() {
        return mLightDynamicEffect;
    }
}
