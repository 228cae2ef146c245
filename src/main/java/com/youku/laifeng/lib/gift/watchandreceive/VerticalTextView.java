/*
 * Shows a list of one-line texts one after another in a TextSwitcher, sliding each new line up
 * from below. setAnimTime installs this view as the factory and sets the slide animations.
 * setTextStillTime builds the Handler that drives the rotation. setScrolling starts or stops it,
 * so the Handler must exist before scrolling can begin. setTextList replaces the texts and
 * restarts from the first entry. The Handler and the click listener share textList and currentId.
 */
package com.youku.laifeng.lib.gift.watchandreceive;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
   private ArrayList<CharSequence> textList;
   private Context mContext;
   private float mTextSize=16;
   private int mPadding=5;
   private int textColor= Color.BLACK;
   private boolean mIsScrolling=false;
   /**
    * Index of the text shown most recently; -1 means none has been shown since the list was last
    * set.
    */
   private int currentId=-1;
   private ItemClickListener itemClickListener;//点击item 监听
   private Handler handler;
   public interface ItemClickListener{
   }
   public VerticalTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.mContext = context;
      textList=new ArrayList<>();
   }
   /**
    * Does nothing unless setTextStillTime has already created the handler. Any pending tick is
    * removed first, so calling this twice with true never leaves two tick chains running.
    */
   public void setScrolling(boolean bScrolling){
      mIsScrolling = bScrolling;
      if (handler != null) {
         handler.removeMessages(0);
         if (bScrolling) {
            handler.sendEmptyMessage(0);
         }
      }
   }
   public VerticalTextView(Context context) {
      this(context, null);
      this.mContext = context;
   }
   /**
    * 设置切换动画
    * @param time  动画时间
     */
   public void setAnimTime(long time){
      // setFactory makes the switcher call makeView to build its two child TextViews;
      // TextSwitcher.setText needs those children, so this must run before the handler shows any
      // text.
      setFactory(this);
      // The same value sets both the duration and the vertical travel: with 500, the new text
      // moves from 500 px below to its place in 500 ms, and the old one moves to 500 px above.
      Animation animIn= new TranslateAnimation(0, 0, time, 0);
      animIn.setDuration(time);
      animIn.setInterpolator(new AccelerateInterpolator());
      Animation animOut = new TranslateAnimation(0, 0, 0, -time);
      animOut.setDuration(time);
      animOut.setInterpolator(new AccelerateInterpolator());
      setInAnimation(animIn);
      setOutAnimation(animOut);
   }
   /**
    * 文字停留时间
    * @param time 停留时间
     */
   public void setTextStillTime(final long time){
      // Message 0 shows the next text and then posts itself again after time ms, forming a loop
      // that runs until message 0 is removed or message 1 is handled.
      handler=new Handler(){
         @Override
         public void handleMessage(Message msg) {
            switch (msg.what) {
               case 0:// 滚动
                  if(textList.size()>0){
                     // The modulo wraps the index: with three texts currentId goes 0, 1, 2, 3 and
                     // shows items 0, 1, 2, 0. On an empty list the text is left unchanged, but
                     // the loop keeps rescheduling.
                     currentId++;
                     setText(textList.get(currentId % textList.size()));
                  }
                  // 发送空消息
                  handler.sendEmptyMessageDelayed(0, time);
                  break;
               case 1:// 停止
                  handler.removeMessages(0);
                  break;
            }
         }
      };
   }
   public void setTextList(ArrayList<CharSequence> textList) {
      this.textList.clear();
      this.textList.addAll(textList);
      // Resetting to -1 makes the next tick show item 0 of the new list.
      this.currentId=-1;
   }

   @Override
   public View makeView() {
      final TextView t = new TextView(mContext);
      t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      t.setMaxLines(1);
      t.setPadding(mPadding,mPadding,mPadding,mPadding);
      t.setTextColor(textColor);
      t.setTextSize(mTextSize);
      t.setClickable(true);
      t.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (itemClickListener!=null&&textList.size()>0&&currentId!=-1) {
               // ItemClickListener declares no callback, so a click has no effect
            }
         }
      });
      return t;
   }
   public void setOnItemClickListener(ItemClickListener itemClickListener){
      this.itemClickListener=itemClickListener;
   }
}
