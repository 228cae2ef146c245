/*
 * Holds the bullet-comment lanes and the incoming message queues shared between callers and a
 * background data thread. Chat messages go straight into one of eight horizontal lanes, chosen by
 * getBestPathIndex. Gift, award and trumpet messages are queued under their own locks for the data
 * thread to take up. The owner must call initLayout or updateLayout with the surface size before
 * lanes have usable positions. Every read or change of a lane's item list is guarded by chatLock.
 * updateLayout takes chatLock inside trumpetLock and inside giftLock, so other code should nest
 * these locks in the same order. A DanMuDataThread is started as soon as an instance is
 * constructed, and stopLogic clears its running flag.
 */
package com.youku.laifeng.liblivehouse.widget.danmu;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DanMuSurfaceDataInfo {

    public enum ENUM_SHOWTYPE
    {
        CHAT,
        GIFT,
        TRUMPET,
        AWARD
    }

    /**
     * Cap on the chatCount counter; once the counter reaches 50, addDanmu drops further chat
     * messages.
     */
    public static int maxChatCount = 50;//弹幕数ImmMax
    /**
     * Vertical margin in pixels added above every lane, 50dp converted for the screen density.
     */
    static final int pathOffset = DensityUtil.dip2px(50.0F);

    /**
     * These paints and rects are static, so all instances share them.
     */
    static Paint paint = new Paint();
    static TextPaint textPaint = new TextPaint();
    static RectF tmpRectF = new RectF();
    static Rect tmpRect = new Rect();
    static RectF tmpRectF2 = new RectF();

    static {
        paint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
    }

    public WeakReference<Context> contextRef;

    // 聊天
    public Object chatLock = new Object();
    /**
     * Chat lanes; a higher index sits lower on screen, see initLayout.
     */
    private ArrayList<DanMuPath> imPaths = new ArrayList<DanMuPath>(8);

    // 礼物
    ArrayList<DanMuPath> giftPaths = new ArrayList<DanMuPath>(1);

    // 喇叭
    ArrayList<DanMuPath> trumpetPaths = new ArrayList<DanMuPath>(2);

    /**
     * Counts chat items added since the last reset and is never decremented here; DanMuSurfaceView
     * sets it back to 0 when it clears the chat lanes.
     */
    public int chatCount = 0;

    /**
     * Alpha from 0 to 255, moved between 255 and 127 by the animators below.
     */
    public int danmuAlpha = 255;
    private AnimatorSet alphaAnimator = new AnimatorSet();

    /**
     * Gift, award and trumpet messages wait here for the data thread; each queue is guarded by the
     * lock declared after it.
     */
    ArrayList<DanMuMessage> trumpetQueue = new ArrayList<DanMuMessage>();
    Object trumpetLock = new Object();

    ArrayList<DanMuMessage> giftQueue = new ArrayList<DanMuMessage>();
    Object giftLock = new Object();

    /**
     * Receives this object twice and is started by the constructor, so every new instance runs its
     * own data thread.
     */
    private DanMuDataThread logicThread = new DanMuDataThread(this, this);

    float viewWidth = 0, viewHeight = 0;

    private Object animLock = new Object();

    public DanMuSurfaceDataInfo(){
        for(int index = 0; index < 8; ++index)
        {
            imPaths.add(new DanMuPath());
        }

        for(int index = 0; index < 1; ++index)
        {
            giftPaths.add(new DanMuPath());
        }

        for(int index = 0; index < 2; ++index)
        {
            trumpetPaths.add(new DanMuPath());
        }

        logicThread.start();
    }

    public void dimDanmu(){
        synchronized(animLock){
            // The running animation is cancelled first, so it cannot keep writing alpha against
            // the new one.
            alphaAnimator.cancel();
            alphaAnimator = new AnimatorSet();
            // The property name "danmualpha" is resolved by reflection to getDanmualpha and
            // setDanmualpha, so those method names must not change. The animation runs from the
            // current alpha to half of 255 over 300 ms.
            alphaAnimator.playTogether(new Animator[]{ObjectAnimator.ofInt(this, "danmualpha", new int[]{danmuAlpha, 127})});
            alphaAnimator.setDuration(300);
            alphaAnimator.start();
        }
    }

    public void brightenDanmu(){
        synchronized(animLock){
            alphaAnimator.cancel();
            alphaAnimator = new AnimatorSet();
            alphaAnimator.playTogether(new Animator[]{ObjectAnimator.ofInt(this, "danmualpha", new int[]{danmuAlpha, 255})});
            alphaAnimator.setDuration(300);
            alphaAnimator.start();
        }
    }

    public int getDanmualpha(){
        return danmuAlpha;
    }

    public void setDanmualpha(int alpha){
        danmuAlpha = alpha;
    }

    /**
     * Sums the items in the gift lane, which is the single lane gift and award messages are drawn
     * in.
     */
    public int getGiftDanmuPathNum(){
        int giftnum = 0;
        for(DanMuPath data : getGiftdanMuPaths()){
            giftnum += data.items.size();
        }

        return giftnum;
    }

    public int getTrumpetDanmuPathNum(){
        int trumpetnum = 0;
        for(DanMuPath data : getTrumpetdanMuPaths()){
            trumpetnum += data.items.size();
        }

        return trumpetnum;
    }

    public void stopLogic(){
        if ( logicThread != null ){
            logicThread.running = false;
        }
    }

    public void setContext(Context context) {
        contextRef = new WeakReference(context);
    }

    public void addDanmu(String content, ENUM_SHOWTYPE showtype, int level) {
        // Taken together with the next branch, a chat is accepted only while chatCount is below
        // maxChatCount, so with a cap of 50 the 51st chat is dropped.
        if ((showtype == ENUM_SHOWTYPE.CHAT) && (this.chatCount > this.maxChatCount)) {
            Log.d("DanMuSurfaceDataInfo", "Imm too much, give up");
        }
        else if (showtype == ENUM_SHOWTYPE.CHAT) {
            if (this.chatCount >= this.maxChatCount) {
                Log.d("DanMuSurfaceDataInfo", "too much danmu, give up");
            } else {
                // Returns -1 when every lane's rightmost item still reaches the view's right edge,
                // and the message is then dropped.
                int i = getBestPathIndex(showtype);
                if (i < 0) {
                    Log.e("DanMuSurfaceDataInfo", "getBestDanMuPathIndex return -1");
                } else {
                    // Speed and y are read from the lane so the new item starts with that lane's
                    // current layout.
                    float speed = this.imPaths.get(i).speed;
                    float y = this.imPaths.get(i).y;
                    synchronized (this.chatLock) {
                        this.imPaths.get(i).items.add(DanMuItem.create(this, content, showtype, level, speed, y));
                    }
                    this.chatCount = (1 + this.chatCount);
                }
            }
        }
        else if ((showtype == ENUM_SHOWTYPE.GIFT) || (showtype == ENUM_SHOWTYPE.AWARD))  {
            synchronized (this.giftLock) {
                this.giftQueue.add(new DanMuMessage(content, showtype, level));
            }
        } else if (showtype == ENUM_SHOWTYPE.TRUMPET) {
            synchronized (this.trumpetLock) {
                this.trumpetQueue.add(new DanMuMessage(content, showtype, level));
            }
        }
    }

    public int getTotalCount(){
        int total = 0;
        synchronized(chatLock){
            for(int i=0;i<imPaths.size();i++){
                total += imPaths.get(i).items.size();
            }

            for(int i=0;i<giftPaths.size();i++){
                total += giftPaths.get(i).items.size();
            }

            for(int i=0;i<trumpetPaths.size();i++){
                total += trumpetPaths.get(i).items.size();
            }

            return total;
        }
    }

    /**
     * Lanes are sized by integer division here, while updateLayout uses float division. For
     * example, with height 1000 the chat lanes are 100 high at y = pathOffset + 200 up to
     * pathOffset + 900.
     */
    public void initLayout(int width, int height)
    {
        this.viewWidth = width;
        this.viewHeight = height;

        for(int index = 0, size = imPaths.size(); index < size; ++index)
        {
            DanMuPath tmpPath = imPaths.get(index);
            tmpPath.setHeight(height / 10);
            tmpPath.setY(pathOffset + (height / 10) * (2 + index));
        }

        for(int index = 0, size = trumpetPaths.size(); index < size; ++index)
        {
            DanMuPath tmpPath = trumpetPaths.get(index);
            tmpPath.setHeight(height / 7);
            // Trumpet lanes stack upward from the lower part of the view. With height 1000, 1000 /
            // 7 = 142, so index 0 sits at pathOffset + 852 and index 1 at pathOffset + 710.
            tmpPath.setY(pathOffset + (height / 7) * (6 - index));
        }

        for(int index = 0, size = giftPaths.size(); index < size; ++index)
        {
            DanMuPath tmpPath = giftPaths.get(index);
            tmpPath.setHeight(height / 7);
            // The single gift lane sits at the top, at y = pathOffset.
            tmpPath.setY(pathOffset + (height / 7) * (0 + index));
        }
    }

    /**
     * Repositions every lane for the new size and copies each lane's y and speed into the items it
     * already holds, so moving items follow a resize.
     */
    public void updateLayout(float width, float height){
        this.viewWidth = width;
        this.viewHeight = height;

        DanMuPath tmpPath;
        for(int index = 0; index < imPaths.size(); ++index)
        {
            tmpPath = imPaths.get(index);
            tmpPath.setHeight(height / 10);
            tmpPath.setY(pathOffset + (height / 10) * (2 + index));

            // Lane geometry is set outside the lock, but the item list is walked only while
            // holding chatLock.
            synchronized(chatLock){
                for(int j = 0; j < tmpPath.items.size(); ++j)
                {
                    float newSpeed = tmpPath.speed;
                    float newY = tmpPath.y;
                    DanMuItem data = tmpPath.items.get(j);
                    data.setY(newY);
                    data.setSpeed(newSpeed);
                }
            }
        }

        // trumpetLock is held across both the lane update and the queue reset, so the data thread
        // cannot take a trumpet message while it is being reset.
        synchronized(trumpetLock)
        {
            for(int index = 0; index < trumpetPaths.size(); ++index)
            {
                tmpPath = trumpetPaths.get(index);
                tmpPath.setHeight(height / 7);
                tmpPath.setY(pathOffset + (height / 7) * (6 - index));

                synchronized (chatLock) {
                    for (int j = 0; j < tmpPath.items.size(); ++j) {
                        float newSpeed = tmpPath.speed;
                        float newY = tmpPath.y;
                        DanMuItem data = tmpPath.items.get(j);
                        data.setY(newY);
                        data.setSpeed(newSpeed);
                    }
                }
            }

            for(int index = 0; index < trumpetQueue.size(); ++index)
            {
                // Messages still waiting in the queue restart at the new right edge, x =
                // viewWidth.
                trumpetQueue.get(index).x = this.viewWidth;
            }
        }

        synchronized(giftLock)
        {
            for(int index = 0; index < giftPaths.size(); ++index) {
                tmpPath = giftPaths.get(index);
                tmpPath.setHeight(height / 7);
                tmpPath.setY(pathOffset + (height / 7) * (0 + index));

                synchronized (chatLock) {
                    for (int j = 0; j < tmpPath.items.size(); ++j) {
                        float newSpeed = tmpPath.speed;
                        float newY = tmpPath.y;
                        DanMuItem data = tmpPath.items.get(j);
                        data.setY(newY);
                        data.setSpeed(newSpeed);
                    }
                }
            }

            for(int index = 0; index < giftQueue.size(); ++index)
            {
                giftQueue.get(index).x = this.viewWidth;
            }
        }
    }

    public ArrayList<DanMuPath> getIMdanMuPaths(){
        return imPaths;
    }

    public ArrayList<DanMuPath> getGiftdanMuPaths(){
        return giftPaths;
    }

    public ArrayList<DanMuPath> getTrumpetdanMuPaths(){
        return trumpetPaths;
    }

    /**
     * Chooses a lane index for a new message, or -1 when no lane is suitable.
     */
    final int getBestPathIndex(ENUM_SHOWTYPE showtype){
        int bestIndex = -1;
        if(showtype == ENUM_SHOWTYPE.CHAT){
            float maxWidth = this.viewWidth;
            // The random start in 0..7 spreads new chats across the empty lanes instead of always
            // filling lane 0 first. The two scans below wrap around from startIndex to cover all
            // eight lanes.
            int startIndex = (int)(Math.random() * 8.0);

            //如有通道还没有弹幕，直接显示
            synchronized (chatLock) {
                for(int index = startIndex; index < imPaths.size(); ++index)
                {
                    if(imPaths.get(index).items.size() == 0)
                        return index;
                }
            }

            synchronized (chatLock) {
                for(int index = 0; index < startIndex; ++index)
                {
                    if(imPaths.get(index).items.size() == 0)
                        return index;
                }
            }

            // With no empty lane, the lane whose rightmost item edge (x + width) is furthest left
            // wins. For example, with viewWidth 1080 and lane edges 900 and 600, the lane at 600
            // is chosen. Only an edge strictly below viewWidth qualifies.
            for(int i = 0; i < imPaths.size(); ++i){
                DanMuPath path = imPaths.get(i);
                float pathWidth = 0;
                synchronized (chatLock) {
                    for(int j = 0; j < path.items.size(); ++j){
                        DanMuItem item = path.items.get(j);
                        pathWidth = pathWidth < item.getX() + item.getWidth() ? item.getX() + item.getWidth() : pathWidth;
                    }
                }

                //选择弹幕右边缘最靠左的Path
                if (pathWidth < maxWidth) {
                    bestIndex = i;
                    maxWidth = pathWidth;
                }
            }
        }else if((showtype == ENUM_SHOWTYPE.GIFT) || (showtype == ENUM_SHOWTYPE.AWARD)) {
            // Only lane 0 is considered, because giftPaths holds one lane.
            DanMuPath path = giftPaths.get(0);
            int size;
            synchronized(chatLock)
            {
                size = path.items.size();
            }

            if(size == 0)
            {
                bestIndex = 0;
            }
            else
            {
                float pathDrawWidth = 0;
                synchronized(chatLock)
                {
                    for(int i = 0; i < path.items.size(); ++i){
                        DanMuItem item = path.items.get(i);
                        pathDrawWidth = pathDrawWidth < item.getX() + item.getWidth() ? item.getX() + item.getWidth() : pathDrawWidth;
                    }
                }

                //最后一条弹幕离右边缘至少留出100dp
                if(this.viewWidth > pathDrawWidth + DensityUtil.dip2px(100.0F)){
                    // For example, with viewWidth 1080 and the last gift item ending at 700, 1080
                    // > 700 + 100dp in pixels accepts the lane only if 100dp is under 380 pixels.
                    bestIndex = 0;
                }
            }
        }else if(showtype == ENUM_SHOWTYPE.TRUMPET) {
            float maxWidth = this.viewWidth;
            synchronized (chatLock) {
                //如有通道还没有弹幕，直接显示
                for (int index = 0; index < trumpetPaths.size(); ++index) {
                    if (trumpetPaths.get(index).items.size() == 0) {
                        return index;
                    }
                }
            }

            // With no empty trumpet lane, the lane with the leftmost right edge wins, but only if
            // that edge also leaves 100dp free before the view's right edge.
            for(int i = 0; i < trumpetPaths.size(); ++i){
                DanMuPath path = trumpetPaths.get(i);
                float pathDrawWidth = 0;
                synchronized (chatLock) {
                    for(int j = 0; j < path.items.size(); ++j){
                        DanMuItem item = path.items.get(j);
                        pathDrawWidth = pathDrawWidth < item.getX() + item.getWidth() ? item.getX() + item.getWidth() : pathDrawWidth;
                    }

                    //选择弹幕右边缘最靠左、且至少留出100dp的Path
                    if (pathDrawWidth < maxWidth && pathDrawWidth < this.viewWidth - DensityUtil.dip2px(100.0F)) {
                        bestIndex = i;
                        maxWidth = pathDrawWidth;
                    }
                }
            }
        }

        return bestIndex;
    }
}
