/*
 * Base for the live-room notice banners. It is a FrameLayout that takes a NoticeBean and lets a
 * subclass inflate its layout and name its text view. It then fills in the message and, for notice
 * type 0, a background, and sends any click to the subclass's doAction. The constructor calls the
 * setup hooks in a fixed order, so subclass code in those hooks runs before the subclass's own
 * constructor body and field initializers. The common getters read the bean and fall back to
 * defaults when it is missing. startAnim plays an entrance, a hold and an exit, then hides the
 * view and tells the AnimationStateListener it has finished.
 */
package com.youku.laifeng.module.room.livehouse.notice;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.gift.luckygod.CubicBezierInterpolator;
import com.youku.laifeng.module.room.R;

/**
 * 基础消息显示view
 * <p/>
 */
public abstract class BaseNoticeView extends FrameLayout implements View.OnClickListener {
    /**
     * Checked at the top of each method in this class. When AndroidInstantRuntime reports support
     * for that method's key, the call goes to $ipChange and the body below does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * Set by the constructor before any hook runs. The getters still guard against null, but
     * startAnim reads duration from it directly.
     */
    protected NoticeBean noticeBean;
    /**
     * Receives oAnimtionnEnd when the notice finishes showing or is skipped. It may stay null, and
     * then nothing is notified.
     */
    private AnimationStateListener animationStateListener;

    public BaseNoticeView(@NonNull Context context, @NonNull NoticeBean noticeBean) {
        super(context);
        this.noticeBean = noticeBean;
        // Inflation must come first, because onViewInflated and getTextView look up children that
        // exist only after initContentView attaches the layout to this view. These calls run
        // inside the super constructor. A subclass field with an initializer is therefore reset
        // after they return, and the subclass constructor body has not run yet.
        initContentView();
        onViewInflated();
        loadViewMessage();
        loadViewBackground();
        // The view is its own click listener, so a tap anywhere on it reaches onClick and then
        // doAction.
        setOnClickListener(this);
    }

    //region common param

    public long getAnimDuration() {
        // The bean's duration counts seconds: startAnim multiplies the same field by 1000 to get
        // milliseconds. Without a bean the fallback is 3.
        if (AndroidInstantRuntime.support($ipChange, "20024")) {
            return (long) $ipChange.ipc$dispatch("20024", new Object[]{this});
        }
        if (noticeBean != null) {
            return noticeBean.duration;
        }
        return 3;
    }

    public CharSequence getMessage() {
        if (AndroidInstantRuntime.support($ipChange, "20025")) {
            return (CharSequence) $ipChange.ipc$dispatch("20025", new Object[]{this});
        }
        if (noticeBean != null) {
            return noticeBean.message;
        }
        // An empty result makes loadViewMessage skip setting text and makes startAnim hide the
        // view at once.
        return "";
    }

    /**
     * Type 0 is the only type for which loadViewBackground sets a background. The 0 fallback for a
     * missing bean also selects that path.
     */
    public int getNoticeType() {
        if (AndroidInstantRuntime.support($ipChange, "20028")) {
            return (int) $ipChange.ipc$dispatch("20028", new Object[]{this});
        }
        if (noticeBean != null) {
            return noticeBean.noticeType;
        }
        return 0;
    }

    /**
     * Null without a bean. For type 0, a null or empty URL selects the bundled default drawable.
     */
    public String getBackgroundUrl() {
        if (AndroidInstantRuntime.support($ipChange, "20030")) {
            return (String) $ipChange.ipc$dispatch("20030", new Object[]{this});
        }
        if (noticeBean != null) {
            return noticeBean.backgroundUrl;
        }
        return null;
    }

    public String getRoomId() {
        if (AndroidInstantRuntime.support($ipChange, "20031")) {
            return (String) $ipChange.ipc$dispatch("20031", new Object[]{this});
        }
        // A missing extra map and a missing roomId key both give null. The barrage views' doAction
        // then skips navigation.
        if (noticeBean != null && noticeBean.extra != null
                && noticeBean.extra.containsKey("roomId")) {
            return noticeBean.extra.get("roomId");
        }
        return null;
    }

    public int getPriority() {
        if (AndroidInstantRuntime.support($ipChange, "20032")) {
            return (int) $ipChange.ipc$dispatch("20032", new Object[]{this});
        }
        if (noticeBean != null) {
            return noticeBean.priority;
        }
        return 0;
    }

    //endregion common param

    private void loadViewMessage() {
        if (AndroidInstantRuntime.support($ipChange, "20033")) {
            $ipChange.ipc$dispatch("20033", new Object[]{this});
            return;
        }
        // Called from the constructor right after inflation. It is skipped when the message is
        // null or empty, or when the subclass gives no text view, and the layout's own text stays.
        if (!TextUtils.isEmpty(getMessage()) && getTextView() != null) {
            getTextView().setText(getMessage());
            // setSelected(true) is what lets a TextView with marquee ellipsizing start scrolling.
            // It has no visible effect otherwise.
            getTextView().setSelected(true);
        }
    }

    private void loadViewBackground() {
        if (AndroidInstantRuntime.support($ipChange, "20034")) {
            $ipChange.ipc$dispatch("20034", new Object[]{this});
            return;
        }
        // Only type 0 gets a background here. Other types keep whatever the inflated layout sets.
        if (getNoticeType() != 0) {
            return;
        }

        // A null or empty URL falls back to the bundled drawable and logs a warning.
        if (TextUtils.isEmpty(getBackgroundUrl())) {
            LogUtil.w("AbsNoticeView", "background == null");
            setBackgroundResource(R.drawable.lf_bg_view_luckygod_msg);
        } else {
            // If no image factory is registered, no background is set and nothing is logged.
            if (ServiceLocator.getService(IImageFacotry.class) != null) {
                ServiceLocator.getService(IImageFacotry.class).displayRectWithCallback(getBackgroundUrl(), new IImageCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(final BitmapDrawable drawable) {
                        if (AndroidInstantRuntime.support($ipChange, "20000")) {
                            $ipChange.ipc$dispatch("20000", new Object[]{this, drawable});
                            return;
                        }
                        // post queues the change on the view's UI thread, whatever thread delivers
                        // this callback.
                        post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "20075")) {
                                    $ipChange.ipc$dispatch("20075", new Object[]{this});
                                    return;
                                }
                                setBackground(drawable);
                                // Removes any other queued copy of this same runnable once the
                                // drawable is applied.
                                BaseNoticeView.this.removeCallbacks(this);
                                LogUtil.d("AbsNoticeView", "setBackground Success");
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        if (AndroidInstantRuntime.support($ipChange, "20002")) {
                            $ipChange.ipc$dispatch("20002", new Object[]{this});
                            return;
                        }
                        // On failure this method leaves no background. The default drawable is
                        // used only when the URL is null or empty.
                        LogUtil.w("AbsNoticeView", "setBackground Failed");
                    }
                });
            }
        }
    }


    public void startAnim() {
        if (AndroidInstantRuntime.support($ipChange, "20035")) {
            $ipChange.ipc$dispatch("20035", new Object[]{this});
            return;
        }
        // An empty message is not animated. The view is hidden and the listener is told it ended
        // right away, so a caller waiting on oAnimtionnEnd still gets the callback.
        if (TextUtils.isEmpty(getMessage())) {
            setVisibility(GONE);
            if (animationStateListener != null) {
                animationStateListener.oAnimtionnEnd();
            }
            return;
        }
        CubicBezierInterpolator interpolator = new CubicBezierInterpolator(0f, 1.17f, 0f, 0.9f); // 创建动画效果对象

        Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_theme_in); // 加载动画
        Animation animationOut = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_theme_out); // 加载动画
        animationIn.setInterpolator(interpolator); // 给动画加上效果

        // This listener and the one on animationOut only log. Visibility and the end callback are
        // handled by the set's listener below.
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange, "19918")) {
                    $ipChange.ipc$dispatch("19918", new Object[]{this, animation});
                    return;
                }
                LogUtil.i("AbsNoticeView", "msg anim start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange, "19919")) {
                    $ipChange.ipc$dispatch("19919", new Object[]{this, animation});
                    return;
                }
                LogUtil.i("AbsNoticeView", "msg in anim end");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange, "19920")) {
                    $ipChange.ipc$dispatch("19920", new Object[]{this, animation});
                }
            }

        });

        animationOut.setAnimationListener(new Animation.AnimationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange, "19889")) {
                    $ipChange.ipc$dispatch("19889", new Object[]{this, animation});
                    return;
                }
                LogUtil.i("AbsNoticeView", "msg out anim end");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange, "19892")) {
                    $ipChange.ipc$dispatch("19892", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange, "19886")) {
                    $ipChange.ipc$dispatch("19886", new Object[]{this, animation});
                }
            }
        });

        LogUtil.i("AbsNoticeView", "msg start anim");

        // false keeps the set from sharing one interpolator, so the bezier curve applies only to
        // the entrance while the exit keeps its own.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animationIn);
        // The exit waits duration seconds after the set starts. For example, a duration of 3 gives
        // a 3000 ms offset, so the entrance and the hold both fit before it. 1000L makes the
        // product a long.
        animationOut.setStartOffset(noticeBean.duration * 1000L);
        animationSet.addAnimation(animationOut);
        animationSet.setRepeatCount(1);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange, "19947")) {
                    $ipChange.ipc$dispatch("19947", new Object[]{this, animation});
                    return;
                }
                LogUtil.i("AbsNoticeView", "msg anim start");
                // The view becomes visible only when the set actually starts.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange, "19949")) {
                    $ipChange.ipc$dispatch("19949", new Object[]{this, animation});
                    return;
                }
                // When the whole set ends, the view is hidden and the listener notified, the same
                // ending as the empty-message path.
                setVisibility(GONE);
                if (animationStateListener != null) {
                    animationStateListener.oAnimtionnEnd();
                }
                LogUtil.i("AbsNoticeView", "msg out anim end");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange, "19952")) {
                    $ipChange.ipc$dispatch("19952", new Object[]{this, animation});
                    return;
                }
                LogUtil.i("AbsNoticeView", "msg anim repeat");
            }
        });

        startAnimation(animationSet);
    }

    /**
     * Must be set before startAnim reaches its end for the callback to arrive.
     */
    public void setOnAnimationStateListener(AnimationStateListener animationStateListener) {
        if (AndroidInstantRuntime.support($ipChange, "20037")) {
            $ipChange.ipc$dispatch("20037", new Object[]{this, animationStateListener});
            return;
        }
        this.animationStateListener = animationStateListener;
    }

    /**
     * Runs on each click of the view. Subclasses may leave it empty.
     */
    protected abstract void doAction();

    /**
     * Called from the base constructor after initContentView. Inflated children can be found here,
     * but subclass fields are not yet initialized.
     */
    protected abstract void onViewInflated();

    /**
     * Must inflate the layout into this view. The returned view is not kept.
     */
    protected abstract View initContentView();

    /**
     * May return null, and then the message is not set.
     */
    protected abstract TextView getTextView();

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "20038")) {
            $ipChange.ipc$dispatch("20038", new Object[]{this, v});
            return;
        }
        doAction();
    }

    /**
     * Its single callback fires once the notice has finished showing or was skipped for an empty
     * message.
     */
    public interface AnimationStateListener {
        void oAnimtionnEnd();
    }
}
