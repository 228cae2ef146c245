/*
 * Hosts gift animations inside a LinearLayout container inflated from a layout resource, showing
 * one renderer at a time: an ActorRender for bitmap actors that follow point paths, or a
 * WebPActorRender for an animated image. Each show method clears the container, builds a new
 * renderer with the current z-order setting, and adds it. The renderer's start and end callbacks
 * are sent to a main-looper Handler as message codes. There, codes 1 and 3 call the listener's
 * OnStart, while 2 and 4 call OnEnd and remove the finished renderer. clearViews, the detach hook
 * and the layout hooks all act on the same container and renderer fields.
 */
package com.youku.laifeng.lib.gift.showframe.frameAnimation;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.R;

import java.util.ArrayList;

public class FrameAnimatorView extends FrameLayout
{
    /**
     * Position changes are forwarded to the actor renderer only while this is false.
     */
    private boolean                             posLocked = false;


    private LinearLayout                        container;

    private ActorRender                         actorRender = null;
    private WebPActorRender                     webPActorRender = null;

    public interface FrameAnimViewListener
    {
        void OnStart();
        void OnEnd();
    }

    public interface frameAnimViewStateListener extends FrameAnimViewListener
    {
    }

    private FrameAnimViewListener listener;

    private boolean                             zOrderOnTop = true;

    /**
     * When false, an end message with code 4 leaves the WebP renderer in the container. It is
     * cleared only by showWebPActorKeepOnEnd.
     */
    private boolean                             removeWebPOnEnd = true;

    /**
     * Renderer callbacks arrive here so that listener calls and view removal run on the main
     * thread. Codes 1 and 2 come from ActorRender, and codes 3 and 4 come from WebPActorRender.
     */
    private Handler                             mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    if (listener != null)
                    {
                        listener.OnStart();
                    }
                    break;
                case 2:
                    if (listener != null)
                    {
                        listener.OnEnd();
                    }
                    if (actorRender != null)
                    {
                        container.removeView(actorRender);
                    }
                    break;
                case 3:
                    if (listener != null)
                    {
                        listener.OnStart();
                    }
                    break;
                case 4:
                    if (listener != null)
                    {
                        listener.OnEnd();
                    }
                    if (webPActorRender != null && removeWebPOnEnd) {
                        container.removeView(webPActorRender);
                    }
                    break;
            }
        }
    };

    public FrameAnimatorView(Context context) {
        super(context);
        initView();
    }

    public FrameAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FrameAnimatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setZOrderOnTop(boolean top) {
        zOrderOnTop = top;
    }

    /**
     * This call is ignored while a WebP renderer is still playing. A playing ActorRender does not
     * block it, but removeAllViews drops that renderer from the container.
     */
    public void showWebPActor(FrameAnimatorUtils.WebPActor actor, int loopTime)
    {
        if (actor == null)
        {
            LogUtil.i("FrameAnimView", "WebPActor is invalidate");
            return;
        }
        if (webPActorRender != null && webPActorRender.isPlaying()){
            LogUtil.i("FrameAnimView", "WebPActorRender is Running");
            return;
        }
        container.removeAllViews();
        webPActorRender = new WebPActorRender(getContext(), loopTime);
        webPActorRender.setZOrderOnTop(zOrderOnTop);
        webPActorRender.setActor(actor, new BaseActorRender.RenderListener()
        {
            @Override
            public void OnStart()
            {
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void OnEnd()
            {
                mHandler.sendEmptyMessage(4);
            }
        });

        container.addView(webPActorRender);
    }

    /**
     * Unlike showWebPActor, this does not refuse while a WebP renderer is playing. Instead it
     * replaces the renderer and turns off removal on end, so later code 4 messages keep the WebP
     * view in place.
     */
    public void showWebPActorKeepOnEnd(FrameAnimatorUtils.WebPActor actor, int loopTime)
    {
        if (actor == null)
        {
            LogUtil.i("FrameAnimView", "WebPActor is invalidate");
            return;
        }
        if (webPActorRender != null && webPActorRender.isPlaying()){
            removeWebPOnEnd = false;
        }
        container.removeAllViews();
        webPActorRender = new WebPActorRender(getContext(), loopTime);
        webPActorRender.setZOrderOnTop(zOrderOnTop);
        webPActorRender.setActor(actor, new BaseActorRender.RenderListener()
        {
            @Override
            public void OnStart()
            {
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void OnEnd()
            {
                mHandler.sendEmptyMessage(4);
            }
        });

        container.addView(webPActorRender);
    }

    /**
     * The end callback calls the listener directly instead of posting code 4. As a result, OnEnd
     * runs on whatever thread the renderer uses, and the WebP view is not removed when it
     * finishes.
     */
    public void showWebPActorEndListener(FrameAnimatorUtils.WebPActor actor, int loopTime)
    {
        if (actor == null)
        {
            LogUtil.i("FrameAnimView", "WebPActor is invalidate");
            return;
        }
        if (webPActorRender != null && webPActorRender.isPlaying()){
            LogUtil.i("FrameAnimView", "WebPActorRender is Running");
            return;
        }
        container.removeAllViews();
        webPActorRender = new WebPActorRender(getContext(), loopTime);
        webPActorRender.setZOrderOnTop(zOrderOnTop);
        webPActorRender.setActor(actor, new BaseActorRender.RenderListener()
        {
            @Override
            public void OnStart()
            {
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void OnEnd()
            {
                if (listener != null)
                {
                    listener.OnEnd();
                }
            }
        });

        container.addView(webPActorRender);
    }
    /**
     * A null or empty list is ignored, as is a call made while an ActorRender is still playing.
     * The giftId argument is not used here.
     */
    public void showActors(ArrayList<FrameAnimatorUtils.Actor> actorList, String giftId, int loopTime)
    {
        if (actorList == null || actorList.size() <= 0)
        {
            LogUtil.i("FrameAnimView", "actorList is InValide");
            return;
        }
        if (actorRender != null && actorRender.isPlaying()){
            LogUtil.i("FrameAnimView", "ActorRender is Running");
            return;
        }
        container.removeAllViews();
        actorRender = new ActorRender(getContext(), loopTime);
        actorRender.setZOrderOnTop(zOrderOnTop);
        actorRender.bindActors(actorList, new BaseActorRender.RenderListener()
        {
            @Override
            public void OnStart()
            {
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void OnEnd()
            {
                mHandler.sendEmptyMessage(2);
            }
        });

        container.addView(actorRender);
    }


    /**
     * Only the actor renderer is resized, and only when the bounds actually changed. The WebP
     * renderer is not told about the new size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed)
        {
            if (actorRender != null)
            {
                actorRender.relayout(getWidth(), getHeight());
            }
        }
    }

    public void Start(ArrayList<FrameAnimatorUtils.Actor> actorList, String giftId, int loopTime)
    {
        showActors(actorList, giftId, loopTime);
    }

    public void closeOld() {
        clearViews();
    }

    /**
     * Off the main thread, the removal is posted to the main-looper Handler so that the view
     * hierarchy is only changed on the UI thread.
     */
    public void clearViews() {
        if (Looper.getMainLooper() == Looper.myLooper())
        {
            if (container != null) {
                container.removeAllViews();
            }
        }
        else
        {
            if (null != mHandler) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            container.removeAllViews();
                        }
                    }
                });
            }
        }
    }

    public void setOnFrameAnimViewListener(FrameAnimViewListener listener) {
        this.listener = listener;
    }

    private void initView()
    {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.lf_widget_frameanimview, this, true);
        container = (LinearLayout)contentView.findViewById(R.id.framecontainer);
    }

    /**
     * Removing the renderers when detached stops them from staying attached to the container once
     * this view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearViews();
    }

    /**
     * The cast requires this view's layout params to be FrameLayout.LayoutParams.
     */
    public void setViewWHonConfigurationChanged(Configuration newConfig)
    {
        // Checks the orientation of the screen
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT)
        {
            // In any non-portrait orientation, the width is the full display width (the real size
            // from API 17) and the height is three quarters of it. The top margin aligns the
            // bottom with the display height. For example, a width of 1920 gives a height of 1440,
            // and with heightPixels 1080 the margin is -360.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager systemService = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            systemService.getDefaultDisplay().getMetrics(dm);
            int width = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                systemService.getDefaultDisplay().getRealSize(realSize);
                width = realSize.x;
            } else {
                width = dm.widthPixels;
            }
            FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();;
            params.width = width;
            params.height = params.width*3/4;
            params.topMargin = dm.heightPixels - params.height;
            setLayoutParams(params);

        }
        else
        {
            // In portrait orientation, the view fills its parent again and the top margin is
            // reset.
            FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            setLayoutParams(params);

        }
    }

    /**
     * The offset is passed unchanged to the actor renderer. Nothing happens when no actor renderer
     * has been created.
     */
    public void setYPosSplite(float offset)
    {
        if (actorRender != null && !posLocked)
        {
            actorRender.setYposSplite(offset);
        }
    }
    public void setXPosSplite(float offset)
    {
        if (actorRender != null && !posLocked)
        {
            actorRender.setXposSplite(offset);
        }
    }
}
