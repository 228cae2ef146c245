/*
 * Base for a self-hiding notice banner. The constructor builds the view from a NoticeBean, fills
 * in its text and background, and makes the whole view clickable. startAnim then slides the banner
 * in, holds it for the bean's duration, slides it out and hides it. Subclasses supply the layout,
 * the text view and the click action, while the getters here read the bean and its string map
 * extra and fall back to defaults when the bean is null. In each method, when
 * AndroidInstantRuntime.support reports the method's key, the call is forwarded to
 * $ipChange.ipc$dispatch and the body is skipped.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.laifenginterface.utils.GarbetoAnalyticsUtil;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.DagoChatContentSplit;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.BaseCellItem;
import com.youku.live.laifengcontainer.R;
import com.youku.laifeng.lib.gift.luckygod.CubicBezierInterpolator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseNoticeView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "AbsNoticeView";
    private static transient IpChange $ipChange;
    /**
     * Source of every value shown; protected so subclasses can read extra directly.
     */
    protected NoticeBean mNoticeBean;
    /**
     * Receives oAnimtionnEnd when the notice finishes, or when it is skipped because it has no
     * text; set through setOnAnimationStateListener.
     */
    private OnAnimationStateListener mListener;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public BaseNoticeView(@NonNull Context context, @NonNull NoticeBean noticeBean) {
        // Order matters: initContentView must inflate and attach the layout before onViewInflated
        // and getTextView look up children, and loadViewMessage needs getTextView. All of these
        // run inside this constructor, so a subclass's own field initializers have not yet run
        // when its overrides are called.
        super(context);
        this.mNoticeBean = noticeBean;
        initContentView();
        onViewInflated();
        loadViewMessage();
        loadViewBackground();
        this.setOnClickListener(this);
    }

    /**
     * 初始化 设置ContentView
     *
     * @return ContentView
     */
    protected abstract View initContentView();

    /**
     * Called right after initContentView, so child views can already be found here.
     */
    protected abstract void onViewInflated();

    /**
     * May return null, in which case loadViewMessage leaves the text unset; parseTextFindEmoji
     * also passes it to DagoChatContentSplit.parseContent.
     */
    protected abstract TextView getTextView();

    /**
     * 加载动画持续时间
     */
    public long getAnimDuration() {
        if (AndroidInstantRuntime.support($ipChange, "41010")) {
            return ((Long) $ipChange.ipc$dispatch("41010", new Object[]{this})).longValue();
        } else if (mNoticeBean != null) {
            // startAnim treats this same bean field as seconds when it sets the slide-out offset.
            return mNoticeBean.duration;
        } else {
            return 3;
        }
    }

    /**
     * 加载文字
     */
    public CharSequence getMessage() {
        if (AndroidInstantRuntime.support($ipChange, "41013")) {
            return (CharSequence) $ipChange.ipc$dispatch("41013", new Object[]{this});
        } else if (mNoticeBean != null) {
            return mNoticeBean.message;
        } else {
            return "";
        }
    }

    /**
     * 加载消息类型
     */
    public int getNoticeType() {
        if (AndroidInstantRuntime.support($ipChange, "41015")) {
            return ((Integer) $ipChange.ipc$dispatch("41015", new Object[]{this})).intValue();
        } else if (mNoticeBean != null) {
            return mNoticeBean.noticeType;
        } else {
            return 0;
        }
    }

    /**
     * 加载背景图
     */
    public BitmapDrawable getBackgroundUrl() {
        if (AndroidInstantRuntime.support($ipChange, "41021")) {
            return (BitmapDrawable) $ipChange.ipc$dispatch("41021", new Object[]{this});
        } else if (mNoticeBean != null) {
            return mNoticeBean.backgroundDrawable;
        } else {
            return null;
        }
    }

    /**
     * 加获取房间号数据
     */
    public String getRoomId() {
        if (AndroidInstantRuntime.support($ipChange, "41027")) {
            return (String) $ipChange.ipc$dispatch("41027", new Object[]{this});
        } else if (mNoticeBean == null || mNoticeBean.extra == null || !mNoticeBean.extra.containsKey("roomId")) {
            return null;
        } else {
            return mNoticeBean.extra.get("roomId");
        }
    }

    /**
     * 是否是主播
     */
    public boolean isActor() {
        if (AndroidInstantRuntime.support($ipChange, "41031")) {
            return ((Boolean) $ipChange.ipc$dispatch("41031", new Object[]{this})).booleanValue();
        } else if (mNoticeBean == null || mNoticeBean.extra == null || !mNoticeBean.extra.containsKey("isActor")) {
            return false;
        } else {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so values such
            // as "1" or "yes" count as not the actor.
            return Boolean.parseBoolean(mNoticeBean.extra.get("isActor"));
        }
    }

    /**
     * 加获取优先级
     */
    public int getPriority() {
        if (AndroidInstantRuntime.support($ipChange, "41033")) {
            return ((Integer) $ipChange.ipc$dispatch("41033", new Object[]{this})).intValue();
        } else if (mNoticeBean != null) {
            return mNoticeBean.priority;
        } else {
            return 0;
        }
    }

    /**
     * 处理消息内容
     */
    private void loadViewMessage() {
        if (AndroidInstantRuntime.support($ipChange, "41036")) {
            $ipChange.ipc$dispatch("41036", new Object[]{this});
        } else if (!TextUtils.isEmpty(getMessage()) && getTextView() != null) {
            getTextView().setText(parseTextFindEmoji(String.valueOf(getMessage())));
            // A TextView using marquee ellipsizing only scrolls while selected or focused, so
            // selecting it lets a long message scroll without focus.
            getTextView().setSelected(true);
        }
    }

    private SpannableStringBuilder parseTextFindEmoji(String contentText) {
        if (AndroidInstantRuntime.support($ipChange, "41051")) {
            return (SpannableStringBuilder) $ipChange.ipc$dispatch("41051", new Object[]{this, contentText});
        }
        SpannableStringBuilder mContentText = new SpannableStringBuilder();
        if (TextUtils.isEmpty(contentText)) {
            mContentText.append("");
        } else {
            // split only at the first colon so colons inside the content are kept
            String[] split = contentText.split(":", 2);
            // With no colon, split returns one element, so text like "hello" is appended
            // unchanged. With "Tom:hi:there", the parts are "Tom" and "hi:there", giving a tinted
            // "Tom", a plain ":", then the rendered "hi:there".
            if (split == null || split.length <= 1) {
                mContentText.append(contentText);
            } else {
                String nickName = split[0];
                mContentText.append(nickName);
                // The span covers only the nickname, so
                // the ":" appended next is not tinted.
                mContentText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDF00")), 0, nickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mContentText.append(":");
                // The part after the first colon is split into cell items and rendered against the
                // text view by DagoChatContentSplit, so emoji handling happens only in the
                // content, never in the nickname.
                List<BaseCellItem> cellItems = DagoChatContentSplit.splitText(split[1]);
                mContentText.append(DagoChatContentSplit.parseContent(getTextView(), cellItems, 18));
            }
        }
        return mContentText;
    }

    /**
     * 处理背景
     */
    private void loadViewBackground() {
        if (AndroidInstantRuntime.support($ipChange, "41058")) {
            $ipChange.ipc$dispatch("41058", new Object[]{this});
            return;
        }
        // Only type 0 notices get a background from here; other types keep whatever their layout
        // sets. A missing drawable falls back to the bundled resource and returns early, so
        // setBackground is never called with null.
        if (getNoticeType() == 0) {
            if (getBackgroundUrl() == null) {
                LogUtil.w("AbsNoticeView", "background == null");
                setBackgroundResource(R.drawable.lf_bg_view_luckygod_msg);
                return;
            }
            setBackground(getBackgroundUrl());
        }
    }

    protected abstract void doAction();

    public void startAnim() {
        if (AndroidInstantRuntime.support($ipChange, "41066")) {
            $ipChange.ipc$dispatch("41066", new Object[]{this});
        } else if (TextUtils.isEmpty(getMessage())) {
            setVisibility(View.GONE);
            if (mListener != null) {
                mListener.oAnimtionnEnd();
            }
        } else {
            // Exposure is recorded once per startAnim call, before any animation runs, and only
            // when extra holds both room ids.
            if (!(mNoticeBean == null || mNoticeBean.extra == null || !mNoticeBean.extra.containsKey("roomId") || !mNoticeBean.extra.containsKey("currentRoomId"))) {
                track4Exposure(mNoticeBean.noticeType, mNoticeBean.extra.get("roomId"), mNoticeBean.extra.get("currentRoomId"));
            }
            // This curve is applied only to the slide-in; the slide-out is not given it.
            CubicBezierInterpolator interpolatorDefault = new CubicBezierInterpolator(0.0f, 1.17f, 0.0f, 0.9f);
            Animation slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_theme_in);
            Animation slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_theme_out);
            slideInAnim.setInterpolator(interpolatorDefault);
            // The listeners on the slide-in and slide-out only log; visibility and the end
            // callback are driven by the set listener further down.
            slideInAnim.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "41004")) {
                        $ipChange.ipc$dispatch("41004", new Object[]{this, animation});
                        return;
                    }
                    LogUtil.i("AbsNoticeView", "msg anim start");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "41005")) {
                        $ipChange.ipc$dispatch("41005", new Object[]{this, animation});
                        return;
                    }
                    LogUtil.i("AbsNoticeView", "msg in anim end");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "41006")) {
                        $ipChange.ipc$dispatch("41006", new Object[]{this, animation});
                    }
                }
            });
            slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40976")) {
                        $ipChange.ipc$dispatch("40976", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40979")) {
                        $ipChange.ipc$dispatch("40979", new Object[]{this, animation});
                        return;
                    }
                    LogUtil.i("AbsNoticeView", "msg out anim end");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40981")) {
                        $ipChange.ipc$dispatch("40981", new Object[]{this, animation});
                    }
                }
            });
            LogUtil.i("AbsNoticeView", "msg start anim");
            // Passing false means the set does not force a shared interpolator on its children, so
            // the slide-in keeps its Bezier curve.
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(slideInAnim);
            // The bean duration is taken as seconds: a duration of 3 starts the slide-out 3000 ms
            // after the set starts, so the banner stays on screen that long after sliding in.
            slideOutAnim.setStartOffset(mNoticeBean.duration * 1000L);
            set.addAnimation(slideOutAnim);
            set.setRepeatCount(1);
            // The set listener owns the visible lifetime. The view becomes VISIBLE when the set
            // starts and GONE when it ends, after which mListener gets oAnimtionnEnd.
            set.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40959")) {
                        $ipChange.ipc$dispatch("40959", new Object[]{this, animation});
                        return;
                    }
                    LogUtil.i("AbsNoticeView", "msg anim start");
                    BaseNoticeView.this.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40963")) {
                        $ipChange.ipc$dispatch("40963", new Object[]{this, animation});
                        return;
                    }
                    BaseNoticeView.this.setVisibility(View.GONE);
                    if (BaseNoticeView.this.mListener != null) {
                        BaseNoticeView.this.mListener.oAnimtionnEnd();
                    }
                    LogUtil.i("AbsNoticeView", "msg out anim end");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "40964")) {
                        $ipChange.ipc$dispatch("40964", new Object[]{this, animation});
                        return;
                    }
                    LogUtil.i("AbsNoticeView", "msg anim repeat");
                }
            });
            // The set plays on this view itself; clearAnim cancels it through clearAnimation.
            startAnimation(set);
        }
    }

    public void clearAnim() {
        if (AndroidInstantRuntime.support($ipChange, "41076")) {
            $ipChange.ipc$dispatch("41076", new Object[]{this});
        } else {
            clearAnimation();
        }
    }

    public void setOnAnimationStateListener(OnAnimationStateListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "41085")) {
            $ipChange.ipc$dispatch("41085", new Object[]{this, listener});
            return;
        }
        // Only one listener is kept, so a listener a subclass sets in onViewInflated is replaced
        // by any later call.
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "41087")) {
            $ipChange.ipc$dispatch("41087", new Object[]{this, v});
            return;
        }
        // The click is tracked only when both room ids are present, but doAction runs on every
        // click regardless.
        if (!(mNoticeBean == null || mNoticeBean.extra == null || !mNoticeBean.extra.containsKey("roomId") || !mNoticeBean.extra.containsKey("currentRoomId"))) {
            track4Click(mNoticeBean.noticeType, mNoticeBean.extra.get("roomId"), mNoticeBean.extra.get("currentRoomId"));
        }
        doAction();
    }

    private void track4Exposure(int noticeType, String roomId, String jumpRoomId) {
        if (AndroidInstantRuntime.support($ipChange, "41091")) {
            $ipChange.ipc$dispatch("41091", new Object[]{this, Integer.valueOf(noticeType), roomId, jumpRoomId});
            return;
        }
        // Both tracking methods send the same payload: the type as a decimal string, its readable
        // name, the notice's roomId as liveID and currentRoomId as jumpLiveID.
        Map<String, String> args = new HashMap<>();
        args.put("type", noticeType + "");
        args.put("typeName", getTypeName(noticeType));
        args.put("liveID", roomId);
        args.put("jumpLiveID", jumpRoomId);
        GarbetoAnalyticsUtil.track4Exposure("page_garbeto_room", "13588222", "interaction", "notice", args);
    }

    private void track4Click(int noticeType, String roomId, String jumpRoomId) {
        if (AndroidInstantRuntime.support($ipChange, "41095")) {
            $ipChange.ipc$dispatch("41095", new Object[]{this, Integer.valueOf(noticeType), roomId, jumpRoomId});
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("type", noticeType + "");
        args.put("typeName", getTypeName(noticeType));
        args.put("liveID", roomId);
        args.put("jumpLiveID", jumpRoomId);
        GarbetoAnalyticsUtil.track4Click("page_garbeto_room", "13588222", "interaction", "notice", args);
    }

    private String getTypeName(int noticeType) {
        if (AndroidInstantRuntime.support($ipChange, "41109")) {
            return (String) $ipChange.ipc$dispatch("41109", new Object[]{this, Integer.valueOf(noticeType)});
        }
        // Types 3 and 4 share one label; any value outside 0 to 5 maps to the unknown-type label.
        switch (noticeType) {
            case 0:
                return "普通公告";
            case 1:
                return "PK公告";
            case 2:
                return "开通贵族公告";
            case 3:
            case 4:
                return "贵族全站弹幕";
            case 5:
                return "大礼物公告";
            default:
                return "未知类型公告";
        }
    }

    /**
     * Lifecycle callbacks for a notice's animation; oAnimtionnEnd is invoked both after the set
     * ends and when an empty notice is skipped.
     */
    public interface OnAnimationStateListener {
        void oAnimtionnEnd();

        void onAnimtionStart();
    }
}
