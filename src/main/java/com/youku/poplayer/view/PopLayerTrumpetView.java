/*
 * Shows a banner popup that slides up from the bottom of the host activity's content view and
 * closes once, on a click, on the close button or on a timer. The entry point a() stores the
 * config entity id as taskId, and show() uses it to look up the config item and loads its image
 * with Phenix. A successful load is moved onto the main-looper handler if needed, then showTrumpet
 * inflates and sizes the banner, animates it in, records the display and schedules auto-close. The
 * closed flag, set only in closeOnce, is shared by the handler, the listeners and the teardown
 * path so tracking and close() happen at most once.
 */
package com.youku.poplayer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.c_2;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.octopus.adapter.ImageUrlProcessor;
import com.youku.octopus.adapter.OctopusNavigator;
import com.youku.octopus.manager.OctopusNavigatorHolder;
import com.youku.octopus.util.DisplayUtils;
import com.youku.poplayer.R;
import com.youku.poplayer.frequency.FrequencyManager;
import com.youku.poplayer.util.AppUtils;
import com.youku.poplayer.util.CloseRecordStore;
import com.youku.poplayer.util.PopLayerLog;
import com.youku.poplayer.util.PopLayerTracker;
import com.youku.poplayer.xspace.XspaceConfigBaseItem;
import com.youku.poplayer.xspace.YoukuPoplayerXspaceManager;

@PLViewInfo(
    type = "trumpet"
)
public class PopLayerTrumpetView extends PopLayerBaseView<View, HuDongPopRequest> {

    /**
     * When this holds an IpChange, each method, including those of the inner anonymous classes
     * through their own field, forwards its arguments to ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Set in a() and used both to fetch the config item in show() and as the id passed to every
     * PopLayerTracker call.
     */
    private String taskId;

    public PopLayerTrumpetView(Context context) {
        super(context);
    }

    @Override
    public void a(Context context, HuDongPopRequest request) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/alibaba/poplayer/trigger/HuDongPopRequest;)V", new Object[]{this, context, request});
            return;
        }
        // If the request or its config item cannot be read, the Throwable is caught and passed to
        // c_2.b, leaving taskId null for show().
        try {
            this.taskId = request.getConfigItem().entityId;
        } catch (Throwable e) {
            c_2.b("PopLayerView init fail.", e);
        }
    }

    private void loadTrumpetImage(final Context context, final XspaceConfigBaseItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/youku/poplayer/xspace/XspaceConfigBaseItem;)V", new Object[]{this, context, item});
            return;
        }
        // The image URL and, later, the click target URL and auto-close settings all come from the
        // same materialInfo.formatMaterialValue of the item.
        String imgUrl = item.materialInfo.formatMaterialValue.trumpetInfo.img;
        ImageUrlProcessor urlProcessor = OctopusNavigatorHolder.getInstance().getImageUrlProcessor();
        // Without a registered processor the raw config URL is loaded unchanged; 0, 0 are passed
        // as the width and height arguments.
        if (urlProcessor != null) {
            imgUrl = urlProcessor.processUrl(imgUrl, 0, 0);
        }
        Phenix.instance().load(imgUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onHappen(final SuccPhenixEvent event) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[]{this, event})).booleanValue();
                } else if (event.getDrawable() == null || event.isIntermediate()) {
                    return true;
                } else {
                    // Views must be built on the main thread; handler uses the main looper, so a
                    // callback from a Phenix worker thread is re-posted there.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        PopLayerTrumpetView.this.handler.post(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                } else {
                                    PopLayerTrumpetView.this.showTrumpet(event, context, item);
                                }
                            }
                        });
                        return true;
                    }
                    PopLayerTrumpetView.this.showTrumpet(event, context, item);
                    return true;
                }
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onHappen(FailPhenixEvent event) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[]{this, event})).booleanValue();
                }
                // A failed load never shows the banner and closes the layer straight away.
                PopLayerLog.d("load Trumpet failListener");
                PopLayerTrumpetView.this.closeOnce();
                return true;
            }
        }).fetch();
    }

    /**
     * Written only by closeOnce after close() runs; the auto-close handler reads it to avoid
     * tracking an "auto" close after another close.
     */
    private boolean closed = false;
    /**
     * Message what 0 is the auto-close timer, posted by scheduleAutoClose and removed by the close
     * button and by FC.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static transient volatile IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            } else if (msg != null) {
                switch (msg.what) {
                    // auto-close timer fired
                    case 0:
                        // The auto-close timer may still fire after a close. This check stops an "auto"
                        // close from being tracked after the user has already closed the view.
                        if (!PopLayerTrumpetView.this.closed) {
                            PopLayerTracker.getInstance().onClose(PopLayerTrumpetView.this.taskId, "auto");
                            PopLayerTrumpetView.this.closeOnce();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    };

    /**
     * Builds the banner from the loaded bitmap, positions and animates it, records the display for
     * frequency control, wires both click targets and finally starts the auto-close timer.
     */
    private void showTrumpet(SuccPhenixEvent event, final Context context, final XspaceConfigBaseItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;Landroid/content/Context;Lcom/youku/poplayer/xspace/XspaceConfigBaseItem;)V", new Object[]{this, event, context, item});
            return;
        }
        setVisibility(4);
        BitmapDrawable drawable = event.getDrawable();
        View trumpetView = LayoutInflater.from(context).inflate(R.layout.layer_type_trumpet_special_vip, (ViewGroup) null);
        this.bmM = trumpetView;
        ImageView ivCover = (ImageView) trumpetView.findViewById(R.id.iv_cover);
        FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
        // The image spans the window width minus 24dp, and its height keeps the bitmap's aspect
        // ratio: a 1080px window at density 3 gives 1080 - 72 = 1008px, and a 750x300 bitmap then
        // gives (int)(1008 * 300) / 750 = 403px by integer division.
        ivParams.width = AppUtils.getWindowWidth((Activity) getContext()) - DisplayUtils.dp2px(context, 24.0f);
        ivParams.height = ((int) (((float) ivParams.width) * ((float) drawable.getIntrinsicHeight()))) / drawable.getIntrinsicWidth();
        ivCover.setLayoutParams(ivParams);
        ivCover.setImageBitmap(drawable.getBitmap());
        // Match-parent width and wrap-content height, so the banner's measured height follows the
        // scaled image.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1, -2);
        addView(this.bmM, param);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.bmM.getLayoutParams();
        this.bmM.measure(-1, -2);
        // The banner is anchored to the bottom by a top margin equal to the content view height
        // minus the banner height: with content 2000px and banner 450px the margin is 1550.
        int contentViewHeight = ((Activity) getContext()).findViewById(16908290).getHeight();
        int targetYOfContentView = contentViewHeight - this.bmM.getMeasuredHeight();
        lp.setMargins(0, targetYOfContentView, 0, 0);
        this.bmM.setLayoutParams(lp);
        // Slides y from the content view's bottom edge (2000 in the example) up to the target
        // (1550) over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.bmM, "y", (float) contentViewHeight, (float) targetYOfContentView);
        animator.setDuration(300);
        animator.start();
        FB();
        // Display count and time are keyed by the item's uuid, while FrequencyManager is given the
        // whole item.
        CloseRecordStore.recordDisplay(item.formatBizExtProperty.uuid);
        CloseRecordStore.recordDisplayTime(item.formatBizExtProperty.uuid);
        FrequencyManager.recordShow(item);
        PopLayerLog.d("trumpetView display");
        ivCover.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                PopLayerLog.d("trumpetView click");
                // Navigation is skipped when no navigator is registered, but the click is still
                // tracked and the layer still closes.
                OctopusNavigator navigator = OctopusNavigatorHolder.getInstance().getNavigator();
                if (navigator != null) {
                    navigator.navigate(context, item.materialInfo.formatMaterialValue.trumpetInfo.url);
                }
                PopLayerTracker.getInstance().onClick(PopLayerTrumpetView.this.taskId);
                PopLayerTrumpetView.this.closeOnce();
            }
        });
        trumpetView.findViewById(R.id.fl_close).setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                PopLayerLog.d("trumpetView close");
                // Slides the banner down from its top to its bottom position over 300 ms, and
                // close() is deferred to the end of the animation.
                ObjectAnimator animator = ObjectAnimator.ofFloat(PopLayerTrumpetView.this.bmM, "y", (float) PopLayerTrumpetView.this.bmM.getTop(), (float) PopLayerTrumpetView.this.bmM.getBottom()).setDuration(300L);
                animator.addListener(new AnimatorListenerAdapter() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                            return;
                        }
                        super.onAnimationEnd(animation);
                        PopLayerTrumpetView.this.closeOnce();
                    }
                });
                animator.start();
                // Removing the pending timer here stops an "auto" close from firing during the 300
                // ms slide-out and being tracked on top of this "click" close.
                PopLayerTrumpetView.this.handler.removeMessages(0);
                PopLayerTracker.getInstance().onClose(PopLayerTrumpetView.this.taskId, "click");
            }
        });
        // Started last, after the banner is attached and the listeners are set, so the timer only
        // runs for a banner that is actually shown.
        scheduleAutoClose(item);
    }

    /**
     * Does nothing unless autoClose is set; the configured seconds become milliseconds, e.g. 5
     * gives a 5000 ms delay.
     */
    private void scheduleAutoClose(XspaceConfigBaseItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("h.(Lcom/youku/poplayer/xspace/XspaceConfigBaseItem;)V", new Object[]{this, item});
        } else if (item.materialInfo.formatMaterialValue.autoClose) {
            long delay = item.materialInfo.formatMaterialValue.autoCloseTime * 1000;
            // A negative time schedules nothing, and zero posts the timer to run on the handler's
            // next turn.
            if (delay >= 0) {
                Message msg = new Message();
                msg.what = 0;
                this.handler.sendMessageDelayed(msg, delay);
            }
        }
    }

    @Override
    public void ac(String eventName, String eventInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ac.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, eventName, eventInfo});
            return;
        }
        super.ac(eventName, eventInfo);
        PopLayerLog.d("onReceiveEvent");
    }

    @Override
    public void Fz() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("Fz.()V", new Object[]{this});
            return;
        }
        super.Fz();
        PopLayerLog.d("onViewUIAdded");
    }

    @Override
    public void FC() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("FC.()V", new Object[]{this});
            return;
        }
        super.FC();
        this.handler.removeCallbacksAndMessages(null);
        PopLayerLog.d("destroyView");
        this.bmM = null;
    }

    /**
     * Synchronized so the timer, listeners and clicks cannot both pass the check; closed is set
     * after close() so later calls become no-ops.
     */
    private synchronized void closeOnce() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bxr.()V", new Object[]{this});
        } else if (!this.closed) {
            close();
            this.closed = true;
        }
    }

    /**
     * Needs a() to have set taskId; if no config item matches, no image is loaded and nothing is
     * shown.
     */
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bxo.()V", new Object[]{this});
            return;
        }
        XspaceConfigBaseItem item = YoukuPoplayerXspaceManager.getInstance().getItem(this.taskId);
        if (item != null) {
            loadTrumpetImage(getContext(), item);
        }
    }
}
