/*
 * Builds one gift row. The constructor inflates one of two layouts, and initView then fills in the
 * avatar, names, gift text and icon path from the arguments. Span colors for the names depend on
 * the int type and the return-gift flag, and a tap on the avatar posts an event carrying userId.
 * After construction, callers drive the row through setGiftNumber and through getters for the
 * icon, count and effect views. setGiftNumber rewrites the count text, switches the background at
 * 100 and plays the light effect.
 */
package com.youku.laifeng.lib.gift.show;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * gift单元 包含 gift图标,gift数量,gift效果,gift文字
 */
public class GiftBoxView extends RelativeLayout {
    /**
     * Shared by every instance. Each guard below checks it against its own method id; when support
     * reports a replacement, the call goes to ipc$dispatch and the body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "GiftBoxView";

    /**
     * initView compares type against these three values. A type that matches none of them leaves
     * both name views with the layout's own text.
     */
    public static int TYPE_USER_TO_ACTOR = 0;
    public static int TYPE_ACTOR_TO_USER = 1;
    public static int TYPE_USER_TO_USER = 2;
    private ImageView mImageViewGiftIcon;
    private StrokeTextView mTextViewGiftNumber;
    private String mGiftIconFilePath;
    private ImageView mImageViewGiftEffect;
    private RelativeLayout mLayoutGift;
    private ImageView mLightDynamicEffect;
    private ImageView mShiningImage;

    //光效是否展示过
    private boolean isShowed = false;

    //只初始化一次
    private static TextPaint mTextPaint = new TextPaint();

    static {
        mTextPaint.setTextSize(Utils.DpToPx(11));
        mTextPaint.setTypeface(
                Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Reused by every setGiftNumber call. Because it is final, it has to be assigned in the
     * constructor, not in initView.
     */
    private final SpannableStringBuilder mSpanBuilder;
    /**
     * A single 20 dip size span that setGiftNumber reattaches to the cleared builder on each call.
     */
    private final AbsoluteSizeSpan mSizeSpan;

    public GiftBoxView(Context context, String giftId, String targetName, String sendName, String giftName, String portrait, String userId, String vipNmae,int type, long durationTime,boolean isInMuti,boolean isReturnGift,String vipColor) {
        super(context);
        // isInMuti chooses the layout. Both layouts must provide every id that initView looks up,
        // because the views it finds are used without null checks.
        if (isInMuti){
            LayoutInflater.from(context).inflate(R.layout.lf_view_muti_gift, this,
                    true);
        }else{
            LayoutInflater.from(context).inflate(R.layout.lf_view_gift, this,
                    true);
        }
        mSpanBuilder = new SpannableStringBuilder();
        mSizeSpan = new AbsoluteSizeSpan(20, true);
        // Has to run after the inflate call, because initView looks its views up in the inflated
        // hierarchy.
        initView(context, giftId, targetName, sendName, giftName, portrait, userId, vipNmae,type,isReturnGift,vipColor);
    }


    /**
     * 初始化布局,获取对应控件
     *
     * @param context
     * @param giftId    礼物编号
     * @param sendName  打赏人
     * @param giftName  礼物名
     * @param portrait  头像
     * @param userId    打赏人id
     * @param vipName   vip名
     */
    private void initView(Context context, String giftId, String targetName, String sendName, String giftName, String portrait, final String userId, String vipName,int type, boolean isReturnGift,String vipColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38163")) {
            change.ipc$dispatch("38163", new Object[]{this, context, giftId, targetName, sendName, giftName, portrait, userId, vipName, type, isReturnGift, vipColor});
            return;
        }
        ImageView imageViewUserAvatar = (ImageView) findViewById(R.id.imageViewUserAvatar);
        // userId is final because the anonymous listener captures it. Each tap posts a new
        // ClickGiftBoxViewAvatar on the default EventBus.
        imageViewUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ViewerLiveEvents.ClickGiftBoxViewAvatar(userId));
            }
        });

        ServiceLocator.getService(IImageFacotry.class).displayRound(portrait, imageViewUserAvatar);
        TextView textViewUserName = (TextView) findViewById(R.id.textViewUserName);
        TextView textViewGiftName = (TextView) findViewById(R.id.textViewGiftName);
        mImageViewGiftEffect = (ImageView) findViewById(R.id.imageViewGiftEffect);
        mLayoutGift = (RelativeLayout) findViewById(R.id.layoutGift);
        FrameLayout comboRootView = (FrameLayout) findViewById(R.id.comboRootView);
        // Runs during construction, before this row has a parent. The walk therefore turns off
        // clipping only for ancestors inside the row, up to and including this GiftBoxView.
        setAllParentsClip(comboRootView , false);
        SpannableString vipNameSpan = new SpannableString(sendName);
        if (!TextUtils.isEmpty(vipColor)){
            LogUtil.i("vip","GiftBoxView is vip"); //打印日志
            // vipColor gets an opaque FF alpha prefix, so 33AAFF becomes #FF33AAFF. Any value
            // Color.parseColor rejects makes setColorSpan fall back to yellow.
            setColorSpan(context, vipNameSpan, "#FF"+vipColor);   //按vipColor上色
        } else {
            LogUtil.i("vip","GiftBoxView not vip");  //打印日志
            yellowColorSpan(context,vipNameSpan);  //给vipNameSpan染色
        }

        if (type == TYPE_USER_TO_ACTOR) {
            textViewUserName.setText(vipNameSpan);
            textViewGiftName.setText(String.format(context.getString(R.string.lf_gift_box_send_to),giftName));
        } else if (type == TYPE_ACTOR_TO_USER) {

            // Order is sendName, then a white connecting word, then targetName in yellow. sendName
            // goes in as a plain String, so it keeps the TextView's own color.
            SpannableStringBuilder builder = new SpannableStringBuilder();

            //1.设置主播名
            SpannableString spanTargetName = new SpannableString(targetName);
            yellowColorSpan(context,spanTargetName);

            //2.回赠
            SpannableString spanSend = new SpannableString("回赠");
            whiteColorSpan(context,spanSend);

            //拼接
            builder.append(sendName);
            builder.append(spanSend);
            builder.append(spanTargetName);

            textViewUserName.setText(builder);
            textViewGiftName.setText(giftName);

        } else if (type == TYPE_USER_TO_USER) {
            // A return gift gets the same three-part text as the actor branch, with a different
            // connecting word. Otherwise the row reads the same as the user-to-actor case.
            if (isReturnGift) { //用户回赠

                SpannableStringBuilder builder = new SpannableStringBuilder();
                //1.设置主播名
                SpannableString spanTargetName = new SpannableString(targetName);
                yellowColorSpan(context,spanTargetName);

                //2.赠送
                SpannableString spanSend = new SpannableString("赠送");
                whiteColorSpan(context,spanSend);

                //拼接
                builder.append(sendName);
                builder.append(spanSend);
                builder.append(spanTargetName);

                textViewUserName.setText(builder);
                textViewGiftName.setText(giftName);
            } else {
                textViewUserName.setText(vipNameSpan);
                textViewGiftName.setText(String.format(context.getString(R.string.lf_gift_box_send_to),giftName));
            }
        }

        mTextViewGiftNumber = (StrokeTextView) findViewById(R.id.textViewGiftNumber);
        mImageViewGiftIcon = (ImageView) findViewById(R.id.imageViewGiftIcon);
        LFFilePathUtils mgr = LFFilePathUtils.getInstance();
        mGiftIconFilePath = "file://"+mgr.getGiftsDirPath()+ File.separator  + "xingmeng_gift_" + giftId;

        mLightDynamicEffect = (ImageView) findViewById(R.id.light_dynamic_effect);
        mShiningImage = (ImageView) findViewById(R.id.shining_image);
    }

    /**
     * 设置礼物数量
     *
     * @param number 礼物数量
     */
    public void setGiftNumber(int number) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38170")) {
            change.ipc$dispatch("38170", new Object[]{this, number});
            return;
        }
        // The null check guards only the count text. The background and shine logic below runs
        // either way.
        if (mTextViewGiftNumber != null) {
            // Both calls are needed so that neither text nor a span from the previous call carries
            // over.
            mSpanBuilder.clear();
            mSpanBuilder.clearSpans();
            // For number 5 the builder holds " x 5". The span covers indices 0 to 3, which is the
            // leading " x " and not the digits. StrokeTextView.setText then adds a trailing space.
            mSpanBuilder.append(" x " + number);
            mSpanBuilder.setSpan(mSizeSpan, 0, 3, 33);
            mTextViewGiftNumber.setText(mSpanBuilder);
        }
        // The threshold is inclusive. At 100 the first background is used, setGone gets false for
        // the shine image and showLightAnim runs. At 99 the second background is used and setGone
        // gets true.
        if (number >= 100) {
            mLayoutGift.setBackgroundResource(R.drawable.lf_bg_round_gift_pathway);
            UIUtil.setGone(mShiningImage,false);
            showLightAnim();
        } else {
            mLayoutGift.setBackgroundResource(R.drawable.lf_bg_round_gift_pathway_two);
            UIUtil.setGone(mShiningImage,true);
        }
    }

    private void showLightAnim() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38172")) {
            change.ipc$dispatch("38172", new Object[]{this});
            return;
        }
        // isShowed turns true only in onAnimationEnd. A call that arrives while the effect is
        // still running starts it again; after one run has finished, every later call returns
        // here.
        if (isShowed)return;
        if (mLightDynamicEffect != null) {
            UIUtil.setGone(mLightDynamicEffect,false);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.lf_light_dynamic_effect_anim);
            mLightDynamicEffect.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //恢复状态
                    UIUtil.setGone(mLightDynamicEffect,true);
                    mLightDynamicEffect.clearAnimation();
                    isShowed = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }


    /**
     * 获取gift礼物图标视图
     *
     * @return mImageViewGiftIcon imageView
     */
    public ImageView getImageViewGiftIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38177")) {
            return (ImageView) change.ipc$dispatch("38177", new Object[]{this});
        }
        return mImageViewGiftIcon;
    }

    /**
     * 获取文件路径
     *
     * @return String 文件路径
     */
    public String getGiftIconFilePath() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38180")) {
            return (String) change.ipc$dispatch("38180", new Object[]{this});
        }
        return mGiftIconFilePath;
    }

    /**
     * 避免view被父view遮挡
     *
     * @param v
     * @param canclip
     */
    public static void setAllParentsClip(View v, boolean canclip) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38184")) {
            change.ipc$dispatch("38184", new Object[]{v, canclip});
            return;
        }
        // Climbs one parent at a time, setting clipChildren and clipToPadding to canclip on each
        // ViewGroup. It stops at the first parent that is null or not a ViewGroup. Ancestors
        // shared with other views change for those views too.
        while (v.getParent() != null && v.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v.getParent();
            viewGroup.setClipChildren(canclip);
            viewGroup.setClipToPadding(canclip);
            v = viewGroup;
        }
    }

    /**
     * 给spanText设置白色
     * @param spanText
     */
    private void whiteColorSpan(Context context,SpannableString spanText){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38190")) {
            change.ipc$dispatch("38190", new Object[]{this, context, spanText});
            return;
        }
        // The span covers the whole string with INCLUSIVE_EXCLUSIVE: text inserted at the start
        // would take the color, text appended at the end would not.
        spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lf_color_white)), 0, spanText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 给SpannableString设置黄色
     * @param spanText
     */
    private void yellowColorSpan(Context context,SpannableString spanText){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38193")) {
            change.ipc$dispatch("38193", new Object[]{this, context, spanText});
            return;
        }
        // Same range and flags as whiteColorSpan, but with the lf_color_ffd862 resource. It also
        // serves as the fallback for setColorSpan.
        spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lf_color_ffd862)), 0, spanText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 给user用户昵称上色
     *
     * @param vipNameSpan SpannableString
     * @param color       color
     */
    private void setColorSpan(Context context, SpannableString vipNameSpan, String color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38196")) {
            change.ipc$dispatch("38196", new Object[]{this, context, vipNameSpan, color});
            return;
        }
        LogUtil.i("vip","setColorSpan color= "+color);   //打印颜色
        // Color.parseColor throws IllegalArgumentException for input it cannot parse, such as #FF
        // followed by five digits. The catch then colors the name yellow, so a bad vipColor never
        // aborts construction.
        try {
            vipNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, vipNameSpan.length(),  //给vipNameSpan上色
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            LogUtil.e("vip","vip color exception!");  //捕捉异常，打错误日志
            yellowColorSpan(context,vipNameSpan); //失败设置黄色
        }
    }

    public TextView getGiftNumberTextView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38204")) {
            return (TextView) change.ipc$dispatch("38204", new Object[]{this});
        }
        return mTextViewGiftNumber;
    }

    public ImageView getGiftEffectImageView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38207")) {
            return (ImageView) change.ipc$dispatch("38207", new Object[]{this});
        }
        return mImageViewGiftEffect;
    }

    /**
     * Returns the same view that showLightAnim shows, animates and hides, so a caller that changes
     * it meets that state.
     */
    public ImageView getLightDynamicEffect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38213")) {
            return (ImageView) change.ipc$dispatch("38213", new Object[]{this});
        }
        return mLightDynamicEffect;
    }
}
