/*
 * Shows bullet comments on a transparent surface layered above media. addDanmu puts incoming
 * messages in pendingDanmus under queueLock and, when needed, starts a DanMuLogicThread. Lane
 * layout and placement are handled by a DanMuSurfaceDataInfo. The surface callbacks drive the
 * lifecycle: created sets up lanes, changed relays the real size and notifies the listener, and
 * destroyed stops both threads. After a destroy, the next create builds a fresh data info, because
 * its thread cannot be restarted.
 */
package com.youku.laifeng.liblivehouse.widget.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.laifeng.liblivehouse.widget.danmu.DanMuSurfaceDataInfo.ENUM_SHOWTYPE;

import java.util.ArrayList;

public class DanMuSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static String tag = "DanMuSurfaceView";

    private final int maxDanmuCount = 10;
    private DanMuLogicThread logicThread = null;
    SurfaceHolder surfaceHolder;
    /**
     * Lets surfaceCreated tell a first creation from a re-creation after a destroy.
     */
    boolean surfaceDestroyed = false;// Surface是否在销毁状态
    DanMuSurfaceDataInfo dataInfo = new DanMuSurfaceDataInfo();
    boolean barrageOpen = false; //弹幕显示开关
    private boolean surfaceReady = false; // Surface是否创建完毕

    private OnSurfaceViewCreatedListener surfaceListener = null;

    /**
     * Messages waiting for the logic thread, guarded by queueLock.
     */
    ArrayList<DanMuMessage> pendingDanmus = new ArrayList<DanMuMessage>();
    Object queueLock = new Object();

    public DanMuSurfaceView(Context context){
        super(context);

        this.surfaceHolder = this.getHolder();
        this.surfaceHolder.addCallback(this);// 回调接口
        setZOrderMediaOverlay(true);
        this.getHolder().setFormat(-2);
        setFocusable(true);
        setFocusableInTouchMode(true);

        dataInfo.setContext(context);
    }

    public void addDanmu(String content, ENUM_SHOWTYPE showtype, boolean forceAdd){
        // When the barrage is closed, only chat is dropped; gift, award and trumpet messages still
        // go through.
        if(!barrageOpen){
            if(showtype == ENUM_SHOWTYPE.CHAT) {
                return;
            }
        }

        synchronized (queueLock) {
            // Called before every enqueue, so a thread exists whenever a message is added while
            // the surface is ready and no lane holds items.
            this.startLogicThread();

            // Once more than 50 messages are pending, new chats are dropped unless forceAdd is
            // set; other types are always queued.
            if (pendingDanmus.size() > dataInfo.maxChatCount && !forceAdd) {
                if (showtype == ENUM_SHOWTYPE.CHAT) {
                    return;
                }
            }

            pendingDanmus.add(new DanMuMessage(content, showtype));
        }
    }

    //添加SurfaceViewCreat回调
    public void setOnSurfaceViewCreated(OnSurfaceViewCreatedListener surfaceListener1){
        this.surfaceListener = surfaceListener1;
    }

    //打开弹幕显示开关
    public void openBarrage(){
        barrageOpen = true;
    }

    //关闭弹幕显示开关
    public void closeBarrage(){
        barrageOpen = false;

        //如果关闭弹幕时，礼物和喇叭通道都没有弹幕，则清空聊天弹幕并停止弹幕显示线程
        if(dataInfo.getGiftDanmuPathNum() + dataInfo.getTrumpetDanmuPathNum() == 0) {
            // The pending queue and the chat lanes are emptied only when the gift and trumpet
            // lanes are both empty.
            synchronized (queueLock) {
                //清除队列中缓存的弹幕
                pendingDanmus.clear();

                ArrayList<DanMuPath> paths = dataInfo.getIMdanMuPaths();
                for(DanMuPath path: paths){
                    path.items.clear();
                }
            }

            // Resets the counter so addDanmu in the data info accepts chats again.
            dataInfo.chatCount = 0;
            stopLogicThread();

            // Exceptions from locking or drawing the canvas are caught and printed.
            try{
                Canvas canvas = surfaceHolder.lockCanvas();
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public void stopLogicThread() {
        if (this.logicThread != null) {
            this.logicThread.quit();
            try{
                // join blocks the caller until the logic thread has ended.
                this.logicThread.join();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    //调暗弹幕透明度
    public void dimDanmu(){
        dataInfo.dimDanmu();
    }

    //使弹幕透明度恢复正常
    public void brightenDanmu(){
        dataInfo.brightenDanmu();
    }

    //获取弹幕显示开关状态
    public boolean getIMBarrageIsOpen(){
        return barrageOpen;
    }

    private void clearCanvas(SurfaceHolder holder){
        Canvas c = surfaceHolder.lockCanvas();
        if(c != null) {
            c.drawColor(0, PorterDuff.Mode.CLEAR);
            surfaceHolder.unlockCanvasAndPost(c);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only a re-creation replaces the data info.
        if (surfaceDestroyed) {
            // The data thread was stopped when the surface went away; a new data info starts it again.
            surfaceDestroyed = false;
            dataInfo = new DanMuSurfaceDataInfo();
            dataInfo.setContext(getContext());
        }
        surfaceReady = true;
        clearCanvas(holder);

        // Uses the view's current size; surfaceChanged follows with the surface's actual width and
        // height.
        dataInfo.initLayout(getWidth(), getHeight());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The listener fires on every size or format change, not only the first.
        dataInfo.updateLayout((float) width, (float) height);
        if(surfaceListener != null){
            surfaceListener.onSurfaceViewCreated();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        surfaceDestroyed = true;
        if ( logicThread != null ) {
            logicThread.quit();// 打标记,使线程破门自行销毁
        }
        // Stops the data thread as well as the draw thread. That thread is started in
        // DanMuSurfaceDataInfo's constructor, so surfaceCreated makes a new one.
        dataInfo.stopLogic();
    }

    /**
     * Signals the logic thread to stop once no lane in the data info holds any item.
     */
    final void stopLogicIfEmpty() {
        if ( dataInfo.getTotalCount() == 0 ) {
            if ( logicThread != null ) {
                logicThread.quit();
            }
        }
    }

    // 如果现有弹幕数降到0，线程会自动销毁，这里根据需要重启
    private void startLogicThread() {
        // A new thread starts only when the surface exists and no lane holds items; while items
        // remain, the current thread is left running.
        if ( surfaceReady && (dataInfo.getTotalCount() == 0)) {
            if (logicThread != null) {
                logicThread.quit();// 打标记,使线程破门自行销毁
                logicThread = null;
            }

            logicThread = new DanMuLogicThread(this);
            logicThread.setName("DanMuSurfaceView logic thread");// 取名字
            logicThread.start();// 开始运行线程
        }
    }

}
