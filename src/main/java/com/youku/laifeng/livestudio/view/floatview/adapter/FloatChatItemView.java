/*
 * Renders one chat message as a single TextView inside a LinearLayout. The text comes from
 * FloatChatMessageContent, built from a BaseMessage. The medal layout, leading icon, three badge
 * icons, extra icon and trailing icon are created once and never added to this layout. They are
 * handed to the content builder on every bind. The content builder is kept between binds and
 * reused.
 */
package com.youku.laifeng.livestudio.view.floatview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.model.message.BaseMessage;

import java.util.ArrayList;
import java.util.List;

public class FloatChatItemView extends LinearLayout
{
  private Context mContext;
  private TextView mContextTextView;
  private LinearLayout activeMedalLayout;
  private ImageView activeMedalIcon;
  private TextView activeMedalName;
  private ImageView leadingIcon;
  /**
   * Always holds exactly three ImageViews, created in initView.
   */
  private List<ImageView> badgeIcons;
  private ImageView extraIcon;
  private ImageView trailingIcon;
  private BaseMessage message;
  private FloatChatMessageContent messageContent;

  public FloatChatItemView(Context context)
  {
    this(context, null);
  }

  public FloatChatItemView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public FloatChatItemView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    initView();
  }

  /**
   * This does not change the stored message, so binding that same message object again afterwards
   * returns early and leaves the invite text showing.
   */
  public void showInviteText()
  {
    this.mContextTextView.setText("开播那么精彩，邀请朋友看一下吧~");
    this.mContextTextView.setMaxLines(1);
  }

  private void initView()
  {
    LogUtil.i("ChatBoxAdapter", "ChatItemView.initView");
    // Wrap-content AbsListView params in both dimensions, set before the view is put in a list.
    setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
    this.mContextTextView = new TextView(this.mContext);
    this.mContextTextView.setIncludeFontPadding(false);
    this.mContextTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
    this.mContextTextView.setTextColor(this.mContext.getResources().getColor(R.color.lf_color_999999));
    this.mContextTextView.setBackgroundColor(this.mContext.getResources().getColor(R.color.lf_transparent));
    this.mContextTextView.setClickable(false);
    // Adds no extra spacing, but scales line height by 1.1.
    this.mContextTextView.setLineSpacing(0.0F, 1.1F);
    this.mContextTextView.setGravity(Gravity.CENTER_VERTICAL);
    addView(this.mContextTextView);
    this.leadingIcon = new ImageView(this.mContext);
    // Inflated with no parent, so the medal layout stays detached and is only used through the
    // content builder.
    this.activeMedalLayout = ((LinearLayout)((LayoutInflater)this.mContext.getSystemService("layout_inflater")).inflate(R.layout.lf_ls_layout_active_medal, null));
    this.activeMedalIcon = ((ImageView)this.activeMedalLayout.findViewById(R.id.lf_id_user_active_medal));
    this.activeMedalName = ((TextView)this.activeMedalLayout.findViewById(R.id.lf_id_user_active_name));
    this.badgeIcons = new ArrayList(3);
    for (int i = 0; i < 3; i++) {
      this.badgeIcons.add(new ImageView(mContext));
    }
    this.extraIcon = new ImageView(this.mContext);
    this.trailingIcon = new ImageView(this.mContext);
    // 3dp of top and bottom padding, converted to pixels by UIUtil.dip2px.
    setPadding(0, UIUtil.dip2px(3), 0, UIUtil.dip2px(3));
  }

  /**
   * A plain set never shows medals.
   */
  public void setMessage(BaseMessage baseMessage)
  {
    bindMessage(baseMessage, false);
  }

  public void bindMessage(BaseMessage baseMessage, boolean showMedals)
  {
    // The check compares references, so re-binding the same object after its fields changed does
    // not redraw it.
    if (baseMessage == this.message)
    {
      LogUtil.d("ChatBox", "Same message");
      return;
    }
    this.message = baseMessage;
    // On a rebind the existing builder gets setFinish(false); a new one is created only on the
    // first bind.
    if (this.messageContent != null) {
      this.messageContent.setFinish(false);
    } else {
      this.messageContent = new FloatChatMessageContent(this.mContext);
    }
    this.messageContent.setShowMedals(showMedals);
    this.messageContent.initViews(this.activeMedalLayout, this.activeMedalIcon, this.activeMedalName, this.leadingIcon, this.badgeIcons, this.extraIcon, this.trailingIcon);
    this.mContextTextView.setText(this.messageContent.buildMessage(this.mContextTextView, baseMessage));
    // A color int of 0 is fully transparent.
    this.mContextTextView.setBackgroundColor(0);
  }

  public void setContentEllipsize(TextUtils.TruncateAt truncateAt)
  {
    // The field is set during construction, so this check only matters before initView has run.
    if (this.mContextTextView != null) {
      this.mContextTextView.setEllipsize(truncateAt);
    }
  }
}
