/*
 * Base popup container that records when a popup is shown and can close itself after a configured
 * delay. i(...) stores show records by uuid and updates the frequency count. h(...) schedules
 * message 0 on a main-thread handler. When that message arrives and the view is still open, an
 * "auto" close is tracked and bxq closes the view, using the closed flag so closing happens once;
 * a(...) only forwards to b(...).
 */
package com.youku.poplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.poplayer.util.PopLayerTracker;
import com.youku.poplayer.util.CloseRecordStore;
import com.youku.poplayer.util.PopLayerLog;
import com.youku.poplayer.frequency.FrequencyManager;
import com.youku.poplayer.xspace.XspaceConfigBaseItem;

public class YoukuPoplayerBaseView<View, Request extends PopRequest> extends PopLayerBaseView<View,PopRequest> {

    public static transient volatile IpChange $ipChange;
    /**
     * Static and shared by all instances, so each constructor overwrites it with its own class's
     * simple name.
     */
    public static String TAG = "";
    /**
     * Set once bxq has closed the view. It keeps bxq from closing twice and turns any pending
     * auto-close message into a no-op.
     */
    private boolean closed = false;

    /**
     * Passed to the tracker when an auto-close fires; nothing in this class assigns it.
     */
    public String taskId;
    //自动关闭处理
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    if (!closed) {
                        PopLayerTracker.getInstance().trackClose(taskId, "auto");
                        bxq();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public YoukuPoplayerBaseView(Context context)
    {
        super(context);
        TAG = getClass().getSimpleName();
    }

    /**
     * 创建view
     * @param context
     * @param popRequest
     */
    @Override
    public void a(Context context, PopRequest popRequest){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/alibaba/poplayer/layermanager/PopRequest;)V", new Object[]{this, context, popRequest});
            return;
        }
        // All creation work goes through b, which subclasses can override; in this class b does
        // nothing beyond the dispatch check.
        b(context, popRequest);
    }

    public void b(Context context, PopRequest popRequest){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Landroid/content/Context;Lcom/alibaba/poplayer/layermanager/PopRequest;)V", new Object[]{this, context, popRequest});
        }
    }

    /**
     * 关闭
     */
    public void bxq() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bxq.()V", new Object[]{this});
        } else if (!closed) {
            // close runs before the flag is set, so if close throws, closed stays false.
            close();
            closed = true;
        }
    }

    /**
     * 显示view
     * @param xspaceConfigBaseItem
     */
    public void i(XspaceConfigBaseItem xspaceConfigBaseItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("i.(Lcom/youku/poplayer/xspace/XspaceConfigBaseItem;)V", new Object[]{this, xspaceConfigBaseItem});
            return;
        }

        if (xspaceConfigBaseItem == null) {
            PopLayerLog.e(TAG, "showView... xspaceConfigBaseItem is null");
            return;
        }
        // Show records by uuid are written only when formatBizExtProperty is present, but the
        // frequency count is recorded in every case that reaches here.
        if (xspaceConfigBaseItem.formatBizExtProperty != null) {
            String uuid = xspaceConfigBaseItem.formatBizExtProperty.uuid;
            CloseRecordStore.saveShown(uuid);
            CloseRecordStore.saveShownTrack(uuid);
        }

        FrequencyManager.recordShow(xspaceConfigBaseItem);
    }

    /**
     * 自动关闭
     * @param xspaceConfigBaseItem
     */
    public void h(XspaceConfigBaseItem xspaceConfigBaseItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("h.(Lcom/youku/poplayer/xspace/XspaceConfigBaseItem;)V", new Object[]{this, xspaceConfigBaseItem});
            return;
        }

        if (xspaceConfigBaseItem.materialInfo.formatMaterialValue.autoClose) {
            // Seconds become milliseconds, so 5 gives 5000. A value of 0 closes on the next
            // handler turn, and a negative value schedules nothing. Each call queues another
            // message, and the closed check keeps the extra ones harmless.
            int autoMillis = xspaceConfigBaseItem.materialInfo.formatMaterialValue.autoCloseTime * 1000;//ms
            if (autoMillis >= 0) {
                Message message = new Message();
                message.what = 0;
                handler.sendMessageDelayed(message, autoMillis);
            }
        }
    }

}
