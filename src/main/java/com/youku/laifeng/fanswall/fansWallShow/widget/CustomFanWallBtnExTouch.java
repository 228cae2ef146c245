/*
 * Tracks press state for a fans-wall button by overriding touch handling. On ACTION_DOWN it marks
 * the button pressed, records the press time and starts a new thread running LongPressRunnable. On
 * up, cancel or outside it clears pressed, wakes any thread waiting on the LongPressRunnable class
 * monitor, logs whether the press counted as long, and resets sponsorNumber and longPressed.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;

public class CustomFanWallBtnExTouch extends CustomFanWallBtn{
    boolean pressed = false ;
    long pressTime = 0;

    boolean longPressed = false;

    boolean touchEnabled = true;
    int sponsorNumber = 1;

    private FansWallGraphicObject graphicObject;
    private Thread thread;
    public CustomFanWallBtnExTouch(Context context) {
        super(context);
    }
    public void setFansWallGraphicObject(FansWallGraphicObject graphicObject){
        this.graphicObject = graphicObject;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                Logger.debug("CustomFanWallBtnExTouch", "ACTION_DOWN[11111111]");
                pressed=true;

                // elapsedRealtime is monotonic and keeps counting in deep sleep, so press
                // durations are not affected by wall-clock changes.
                pressTime = SystemClock.elapsedRealtime();

                // Each down creates a new thread, so every press gets its own LongPressRunnable
                // run.
                thread = new Thread(new LongPressRunnable(this));

                // A freshly created thread is not yet alive, so this always starts it.
                if(!thread.isAlive()){
                    thread.start();
                }

                // Returning true on down makes this view receive the following move and up events.
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:

                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    Logger.debug("CustomFanWallBtnExTouch","ACTION_OUTSIDE[--------]");
                }

                // ACTION_OUTSIDE also logs the cancel line
                if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    Logger.debug("CustomFanWallBtnExTouch","ACTION_CANCEL[++++++++]");
                }

                pressed=false;
                Logger.debug("CustomFanWallBtnExTouch","ACTION_UP[3333333333]");

                // notifyAll may only be called while holding the monitor, hence the synchronized
                // block on the same class object.
                synchronized (LongPressRunnable.class) {
                    LongPressRunnable.class.notifyAll();
                }

                if(longPressed){
                    Logger.debug("CustomFanWallBtnExTouch","ACTION_UP[3333333333]----LONG CLICK+++sponsor number = " + sponsorNumber);
                }else {
                    Logger.debug("CustomFanWallBtnExTouch", "ACTION_UP[3333333333]----Only ONE---------------number = " + sponsorNumber);
                }
                // Both values are reset after logging, so each press starts from a count of 1 and
                // no long-press flag.
                sponsorNumber = 1;
                longPressed = false;

                break;

            default:
                break;
        }

        // This override never calls super.onTouchEvent, so the base view's own handling of these
        // events is skipped.
        return false;
    }

}
