/*
 * One chat row: a LinearLayout holding a single TextView whose text is rebuilt from a message by
 * setMessage. initView runs from the three-argument constructor, and the other two constructors
 * delegate to it, so every instance has the TextView. setMessage creates a new ChatBoxContent on
 * each call and hands it this TextView, so async medal loads can redraw it.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.BaseMessage;

public class ChatItemView extends LinearLayout{
  private TextView textView;
  private Context context;

  public ChatItemView(Context context){
    this(context,null);
  }

  public ChatItemView(Context context, AttributeSet attrs){
    this(context, attrs, 0);
  }

  public ChatItemView(Context context, AttributeSet attrs, int defStyle){
    super(context, attrs, defStyle);
    this.context = context;
    initView();
  }

  private void initView(){
    Log.i("ChatBoxAdapter","ChatItemView.initView");
    setLayoutParams(new AbsListView.LayoutParams(
        AbsListView.LayoutParams.WRAP_CONTENT,
        AbsListView.LayoutParams.WRAP_CONTENT));
    textView = new TextView(context);

    textView.setShadowLayer(1, 1, 1, getResources().getColor(R.color.color_80000000));
    // Long messages stop at four lines, with an ellipsis at the end.
    textView.setMaxLines(4);
    textView.setIncludeFontPadding(false);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
    textView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
    // A transparent highlight hides the background Android draws over a pressed ClickableSpan.
    textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
    // Click and long click are turned off on the view itself, and touches are handled by
    // ChatTextTouchListener.
    textView.setLongClickable(false);
    textView.setClickable(false);
    textView.setOnTouchListener(new ChatTextTouchListener());
    addView(textView);
  }

  public void setMessage(BaseMessage message){
    SpannableStringBuilder builder = new ChatBoxContent(context).build(textView, message);
    textView.setText(builder);
  }
}
