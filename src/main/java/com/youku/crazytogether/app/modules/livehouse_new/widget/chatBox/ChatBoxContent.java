/*
 * Turns one chat-box message into a styled SpannableStringBuilder for a TextView. build stores the
 * target TextView and the message in fields, then passes control to a builder chosen by the
 * message type. Those builders append coloured name and text pieces, and most user messages first
 * get a prefix of level icon and medal images from buildUserTag. Medal images come from the image
 * loader's memory cache when present; otherwise a placeholder span is returned at once, and a
 * listener swaps in the loaded bitmap and invalidates the TextView later. Each build call
 * overwrites the per-call fields, so one call must finish before the next one starts on the same
 * instance.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.BitmapLoader;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.AttentionMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.BaseMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.FirstSendStarMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.NoticeMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.PraiseMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.ShareMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.UserMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.user.ChatMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.user.EnterMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.user.FollowMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.user.GuardMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.user.LeaveMessage;
import com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message.user.ManageMessage;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.InteractiveManager;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat.LevelSpan;
import com.youku.laifeng.libcuteroom.model.data.BadgeManager;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatBoxContent
{
  /**
   * Fallback target size used only to build the memory-cache key in loadMedalSpan.
   */
  private static final int IMAGE_WIDTH = ViewUtils.dpToPx(28);
  private static final int IMAGE_HEIGHT = ViewUtils.dpToPx(21);
  /**
   * Height in pixels that level and medal drawables are scaled to; the width follows the source
   * aspect ratio.
   */
  private static final int ICON_SIZE = DensityUtils.dpToPx(16.0F); // 使用单一尺寸参数进行等比
  Context context;
  /**
   * Overwritten on every build call, so it always holds the last message built by this instance.
   */
  BaseMessage message;
  /**
   * Set by build; its resources back every BitmapDrawable, and the async medal listener
   * invalidates it, so it must be set before any builder runs.
   */
  private TextView textView;
  private LayoutInflater inflater;
  /**
   * One span object per instance is reused for every name and medal this instance styles; both are
   * constructed with this instance.
   */
  private ClickableSpan nameClickSpan = new NameClickSpan(this);
  private ClickableSpan medalClickSpan = new MedalClickSpan(this);
  
  public ChatBoxContent(Context context){
    this.context = context;
    // The string is the value of Context.LAYOUT_INFLATER_SERVICE; the inflater is used only for
    // the active medal layout.
    this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
  }

  /**
   * Stores message and textView before dispatching, because buildLevelIcon and loadMedalSpan read
   * textView. A type that has no case in this switch returns the empty builder created below. Each
   * builder casts message to a fixed class, so a message whose type and class disagree throws
   * ClassCastException.
   */
  public SpannableStringBuilder build(TextView textView, BaseMessage message){
    this.message = message;
    this.textView = textView;
    SpannableStringBuilder builder = new SpannableStringBuilder();
    switch (message.getType()){
      case CHAT:
        builder = buildChat(message);
        break;
      case ENTER:
        builder = buildEnter(message);
        break;
      case MANAGE:
        builder = buildManage(message);
        break;
      case GUARD:
        builder = buildGuard(message);
        break;
      case ROB_PACKET:
        builder = buildRobPacket(message);
        break;
      case ATTENTION:
        builder = buildAttention(message);
        break;
      case NOTICE:
        builder = buildNotice(message);
        break;
      case SHARE:
        builder = buildShare(message);
        break;
      case GRAB_REDPACKET:
        builder = buildGrabRedPacket(message);
        break;
      case PRAISE:
        builder = buildPraise(message);
        break;
      case FIRST_SEND_STAR:
        builder = buildFirstSendStar(message);
        break;
    }
    return builder;
  }

  /**
   * Covers the whole string with one resource colour. setColor does the same for any colour id,
   * while setYellow and setPink fix the id.
   */
  private void setWhite(SpannableString spannableString){
    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
  }

  private void setColor(SpannableString spannableString,int colorId){
    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
  }

  private void setYellow(SpannableString spannableString){
    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffd855)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
  }

  private void setPink(SpannableString spannableString){
    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffadeb)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
  }
  
  /**
   * Anchors and special users get pink and everyone else yellow; the name becomes clickable unless
   * the message has clickDisabled set.
   */
  private void applyNameColor(SpannableString spannableString,UserMessage baseMessage){
    if (baseMessage.isAnchor() || baseMessage.isSpecialUser())
      setPink(spannableString);
    else
      setYellow(spannableString);
    //添加用户名点击效果
    if(!baseMessage.clickDisabled) addNameClick(spannableString);
  }

  /**
   * Unlike applyNameColor, this attaches the medal click span and does not check clickDisabled.
   */
  private void applyYellowClick(SpannableString spannableString,UserMessage baseMessage){
    setYellow(spannableString);
    addMedalClick(spannableString);
  }
  
  private void addNameClick(SpannableString spannableString){
    spannableString.setSpan(nameClickSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
  }

  private void addMedalClick(SpannableString spannableString){
    spannableString.setSpan(medalClickSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
  }
  
  /**
   * The result is the tag prefix, the coloured name, a space, then the content. The content is
   * requested as a SpannableString, and setWhite adds a white span over the whole of it.
   */
  private SpannableStringBuilder buildChat(BaseMessage message){
    SpannableStringBuilder builder = new SpannableStringBuilder();
    ChatMessage chatMessage = (ChatMessage) (message);
    builder.append(buildUserTag(chatMessage));
    SpannableString nameString = new SpannableString(chatMessage.getNickName());
    applyNameColor(nameString,chatMessage);
    builder.append(nameString);
    builder.append(" ");
    SpannableString chatString = chatMessage.getContent(SpannableString.class);
    setWhite(chatString);
    builder.append(chatString);
    return builder;
  }
  
  /**
   * Same shape as buildChat, except the content comes as a plain String and is coloured
   * color_e9fed7. buildManage and buildGuard repeat this layout and colour, while
   * buildFirstSendStar and buildRobPacket use color_ffadeb instead.
   */
  private SpannableStringBuilder buildEnter(BaseMessage message){
    EnterMessage enterMessage = (EnterMessage) message;
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(buildUserTag(enterMessage));
    SpannableString nameString = new SpannableString(enterMessage.getNickName());
    applyNameColor(nameString,enterMessage);
    builder.append(nameString);
    builder.append(" ");
    String enterString = enterMessage.getContent(String.class);
    SpannableString enterSpannableString = new SpannableString(enterString);
    setColor(enterSpannableString,R.color.color_e9fed7);
    builder.append(enterSpannableString);
    return builder;
  }

  private SpannableStringBuilder buildFirstSendStar(BaseMessage message){
    FirstSendStarMessage firstSendStarMessage = (FirstSendStarMessage) message;
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(buildUserTag(firstSendStarMessage));
    SpannableString nameString = new SpannableString(firstSendStarMessage.getNickName());
    applyNameColor(nameString, firstSendStarMessage);
    builder.append(nameString);
    builder.append(" ");
    String enterString = firstSendStarMessage.getContent(String.class);
    SpannableString enterSpannableString = new SpannableString(enterString);
    setColor(enterSpannableString,R.color.color_ffadeb);
    builder.append(enterSpannableString);
    return builder;
  }

  private SpannableStringBuilder buildManage(BaseMessage message){
    ManageMessage manageMessage = (ManageMessage) message;
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(buildUserTag(manageMessage));
    SpannableString nameString = new SpannableString(manageMessage.getNickName());
    applyNameColor(nameString,manageMessage);
    builder.append(nameString);
    builder.append(" ");
    String enterString = manageMessage.getContent(String.class);
    SpannableString enterSpannableString = new SpannableString(enterString);
    setColor(enterSpannableString,R.color.color_e9fed7);
    builder.append(enterSpannableString);
    return builder;
  }

  private SpannableStringBuilder buildGuard(BaseMessage message){
    GuardMessage guardMessage = (GuardMessage) message;
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(buildUserTag(guardMessage));
    SpannableString nameString = new SpannableString(guardMessage.getNickName());
    applyNameColor(nameString,guardMessage);
    builder.append(nameString);
    builder.append(" ");
    String enterString = guardMessage.getContent(String.class);
    SpannableString enterSpannableString = new SpannableString(enterString);
    setColor(enterSpannableString,R.color.color_e9fed7);
    builder.append(enterSpannableString);
    return builder;
  }
  
  private SpannableStringBuilder buildRobPacket(BaseMessage message){
    // The ROB_PACKET case casts to FollowMessage, so messages of that type must be created as
    // FollowMessage objects.
    FollowMessage followMessage = (FollowMessage) message;
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(buildUserTag(followMessage));
    SpannableString nameString = new SpannableString(followMessage.getNickName());
    applyNameColor(nameString,followMessage);
    builder.append(nameString);
    builder.append(" ");
    String enterString = followMessage.getContent(String.class);
    SpannableString enterSpannableString = new SpannableString(enterString);
    setColor(enterSpannableString,R.color.color_ffadeb);
    builder.append(enterSpannableString);
    return builder;
  }

  /**
   * Has no tag prefix. It builds the name, a space, a fixed verb, a space, the sender name, a
   * space, then a reward sentence. The first name follows clickDisabled through applyNameColor,
   * while the sender name always gets the medal click span through applyYellowClick.
   */
  private SpannableStringBuilder buildGrabRedPacket(BaseMessage message) {
    LeaveMessage leaveMessage = (LeaveMessage) message;
    SpannableStringBuilder builder = new SpannableStringBuilder();

    SpannableString nameString = new SpannableString(leaveMessage.nickName);
    applyNameColor(nameString,leaveMessage);
    builder.append(nameString);
    builder.append(" ");

    SpannableString grabString = new SpannableString("领取了");
    setColor(grabString,R.color.color_ffadeb);
    builder.append(grabString);
    builder.append(" ");

    String stringS = leaveMessage.senderName;
    SpannableString spannableS = new SpannableString(stringS);
    applyYellowClick(spannableS,leaveMessage);
    setColor(spannableS,R.color.color_ffd855);
    builder.append(spannableS);
    builder.append(" ");

    // String concatenation writes coins in decimal between the fixed prefix and suffix; for
    // example, 50 coins puts 50 between them.
    String reward = "发的红包获得了" + leaveMessage.coins + "星币";
    SpannableString spannableReward = new SpannableString(reward);
    setColor(spannableReward,R.color.color_ffadeb);
    builder.append(spannableReward);

    return builder;
  }

  /**
   * No tag prefix. The name is always yellow here whatever the sender's role, and the text that
   * follows is in color_ffadeb.
   */
  private SpannableStringBuilder buildAttention(BaseMessage message) {
    AttentionMessage attentionMessage = (AttentionMessage) message;
    SpannableStringBuilder builder = new SpannableStringBuilder();

    SpannableString nameString = new SpannableString(attentionMessage.getNickName());
    setYellow(nameString);
    if(!message.clickDisabled) addNameClick(nameString);
    builder.append(nameString);

    builder.append(" ");

    String attentionS = attentionMessage.getText();
    SpannableString spannableS = new SpannableString(attentionS);
    setColor(spannableS,R.color.color_ffadeb);
    builder.append(spannableS);


    return builder;
  }

  /**
   * Same layout and colours as buildAttention, read from a PraiseMessage.
   */
  private SpannableStringBuilder buildPraise(BaseMessage message) {
    PraiseMessage praiseMessage = (PraiseMessage) message;
    SpannableStringBuilder builder = new SpannableStringBuilder();

    SpannableString nameString = new SpannableString(praiseMessage.getNickName());
    setYellow(nameString);
    if(!message.clickDisabled) addNameClick(nameString);
    builder.append(nameString);

    builder.append(" ");

    String attentionS = praiseMessage.getText();
    SpannableString spannableS = new SpannableString(attentionS);
    setColor(spannableS,R.color.color_ffadeb);
    builder.append(spannableS);

    return builder;
  }

  /**
   * The title and the text both use color_e9fed7 and get no click spans, so nothing in a notice is
   * tappable.
   */
  private SpannableStringBuilder buildNotice(BaseMessage message){
    NoticeMessage noticeMessage = (NoticeMessage) message;
    SpannableStringBuilder builder = new SpannableStringBuilder();

    SpannableString nameString = new SpannableString(noticeMessage.getTitle());
    setColor(nameString,R.color.color_e9fed7);
    builder.append(nameString);

    builder.append(" ");

    SpannableString stringS = new SpannableString(noticeMessage.getText());
    setColor(stringS,R.color.color_e9fed7);
    builder.append(stringS);
    return builder;
  }

  private SpannableStringBuilder buildShare(BaseMessage message) {
    ShareMessage shareMessage = (ShareMessage) message;
    SpannableStringBuilder builder = new SpannableStringBuilder();

    SpannableString nameString = new SpannableString(shareMessage.getNickName());
    // The name is pink only when the user id string equals the anchor id written as a string; for
    // example, user id "1001" matches anchor id 1001.
    if(shareMessage.getUserId().equals(""+shareMessage.getAnchorId()))
      setPink(nameString);
    else
      setYellow(nameString);
    if(!message.clickDisabled) addNameClick(nameString);
    builder.append(nameString);

    builder.append(" ");
    SpannableString resultS = new SpannableString(shareMessage.getText());
    setColor(resultS,R.color.color_ffadeb);
    builder.append(resultS);

    return builder;
  }
  
  /**
   * Builds the prefix: the level icon, then the medal images. medals is read as JSON array text of
   * integer ids, and an empty string or "0" means no medals. Types 7, 8 and 9 become an active
   * medal named by InteractiveManager at index type minus 6 (7 gives 1, 9 gives 3). Type 10
   * becomes a plain medal, and any other type adds nothing. Anchors get no level icon.
   */
  private SpannableStringBuilder buildUserTag(UserMessage userMessage){
    SpannableStringBuilder builder = new SpannableStringBuilder();
    // Anchors skip buildLevelIcon, so no BadgeManager lookup happens for them.
    if(!userMessage.isAnchor()) builder.append(buildLevelIcon(userMessage));
    String medalIds = userMessage.getMedals();
    if (!TextUtils.isEmpty(medalIds) && !medalIds.equals("0"))
    {
      try{
        JSONArray array = new JSONArray(medalIds);
        for (int i = 0; i < array.length(); i++)
        {
          int medalId = array.getInt(i);
          int type = MedalsConfig.getInstance().getMedalType(medalId);
          String url = MedalsConfig.getInstance().getMedalUrl(medalId);
          if (type == 7 || type == 8 || type == 9)
          {
            // 活动勋章应该给到一个名字
            String name = InteractiveManager.getInstance().getMedalName(type - 6);
            // An empty name from InteractiveManager falls back to a fixed label, so the active
            // medal layout never shows a blank name.
            if (TextUtils.isEmpty(name)) {
              name = "普通";
            }
            // Each medal is the text user_medal_ followed by a space. The span covers only the 11
            // characters before the space, so the plain space separates neighbouring icons.
            String tag = "user_medal_ ";
            SpannableString tagString = new SpannableString(tag);
            int length = "user_medal_".length();
            tagString.setSpan(createActiveMedalSpan(url,name), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(tagString);

          }else if (type == 10)
          {
            String tag = "user_medal_ ";
            SpannableString tagString = new SpannableString(tag);
            int length = "user_medal_".length();
            tagString.setSpan(createMedalSpan(url), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(tagString);

          }
        }
      }catch(JSONException e){
        // A malformed array or a non-integer entry ends the loop; medals appended before the
        // failing entry stay in the result.
        e.printStackTrace();
      }
    }
    return builder;
  }
  
  /**
   * An empty level, a level of "0", or a level with no bitmap from BadgeManager yields an empty
   * string, so no icon and no spacing appear.
   */
  private SpannableString buildLevelIcon(UserMessage userMessage){
    SpannableString spannableString;
    String level = userMessage.getLevel();
    if ((TextUtils.isEmpty(level)) || (level.equals("0"))){
      spannableString = new SpannableString("");
    }else {
      Bitmap localBitmap = BadgeManager.getInstance().getBitmap(level);
      if (localBitmap != null){
        int imgW = localBitmap.getWidth();
        int imgH = localBitmap.getHeight();
        // 设置图片
        BitmapDrawable bitmapDrawable = new BitmapDrawable(textView.getResources(), localBitmap);
        // 根据高度等比设置
        float r = (float) ICON_SIZE / (float) imgH;
        bitmapDrawable.setBounds(0, 0, (int) (r * imgW), ICON_SIZE);

        LevelSpan span = new LevelSpan(bitmapDrawable);
        String tag = "user_level_ ";
        spannableString = new SpannableString(tag);
        // The LevelSpan covers the 11 characters of user_level_, and the trailing space stays
        // plain to separate the icon from what follows.
        spannableString.setSpan(span, 0, "user_level_".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      } else {
        spannableString = new SpannableString("");
      }

    }
    return spannableString;
  }

  /**
   * The default drawable is set first so that a cache miss renders the placeholder. The same
   * ImageView is both the view rendered into the span and the load target.
   */
  private MedalSpan createMedalSpan(String url)
  {
    ImageView imageView = new ImageView(context);
    imageView.setImageResource(R.drawable.medal_default_chat);

    return loadMedalSpan(imageView, imageView, url);
  }
  
  private MedalSpan createActiveMedalSpan(String url,String name){
    // Inflated without a parent, so the layout is never attached. The rendered bitmap holds
    // whatever the layout draws, including the medal image and the name view.
    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_active_medal, null);
    ImageView imageView = (ImageView) layout.findViewById(R.id.user_active_medal);
    TextView nameView = (TextView) layout.findViewById(R.id.user_active_name);
    nameView.setText(name);
    return loadMedalSpan(layout, imageView, url);
  }
  
  /**
   * Both branches turn layoutView into a bitmap, scale it to ICON_SIZE height and wrap it in a
   * MedalSpan. On a memory-cache hit, displayImage runs before the layout is rendered and no
   * listener is attached. On a miss, the layout is rendered with whatever imageView already shows,
   * and MedalImageListener renders it again once ImageLoader finishes.
   */
  private MedalSpan loadMedalSpan(View layoutView,ImageView imageView,String url){
    DisplayImageOptions optios = LiveBaseApplication.getInstance().getDisplayImageOptions();
    
    // The key must be built from the same url and target size that ImageLoader derives for this
    // ImageView; otherwise a cached bitmap is not found and the miss branch runs.
    String cacheKey = MemoryCacheUtils.generateKey(url, ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView),new ImageSize(IMAGE_WIDTH, IMAGE_HEIGHT)));
    // 如果能取到,那么直接设置图片
    Bitmap tmpBitmap = ImageLoader.getInstance().getMemoryCache().get(cacheKey);

    MedalSpan medalSpan;
    if (tmpBitmap != null && !tmpBitmap.isRecycled())
    {
      // Called before fromView so the cached image is in imageView when the layout is turned into
      // a bitmap.
      ImageLoader.getInstance().displayImage(url, imageView, optios);
      Bitmap localBitmap = BitmapLoader.fromView(layoutView);
      int imgW = localBitmap.getWidth();
      int imgH = localBitmap.getHeight();
      // 设置图片
      BitmapDrawable bitmapDrawable =  new BitmapDrawable(textView.getResources(), localBitmap);
      float r = (float) ICON_SIZE / (float) imgH;
      bitmapDrawable.setBounds(0, 0, (int) (r * imgW), ICON_SIZE);
      medalSpan = new MedalSpan(bitmapDrawable);
    }else{
      // 否则设置默认图片
      Bitmap localBitmap = BitmapLoader.fromView(layoutView);
      int imgW = localBitmap.getWidth();
      int imgH = localBitmap.getHeight();
      // 设置图片
      BitmapDrawable bitmapDrawable = new BitmapDrawable(textView.getResources(), localBitmap);
      float r = (float) ICON_SIZE / (float) imgH;
      bitmapDrawable.setBounds(0, 0, (int) (r * imgW), ICON_SIZE);
      medalSpan = new MedalSpan(bitmapDrawable);
      // 异步加载
      MedalImageListener listener = new MedalImageListener(textView,medalSpan,layoutView);
      ImageLoader.getInstance().displayImage(url, imageView, optios, listener);
    }
    return medalSpan;
  }
  
  /**
   * Holds the TextView and span weakly, so a pending load does not keep a recycled row's TextView
   * alive. The unattached layout is held strongly until the load ends, as nothing else keeps it.
   */
  private static class MedalImageListener extends SimpleImageLoadingListener{
    private WeakReference<TextView> textViewRef;
    private WeakReference<MedalSpan> spanRef;
    private WeakReference<View> viewRef;
    private View strongView;
    
    public MedalImageListener(TextView textView,MedalSpan medalSpan,View layoutView){
      if (textView != null && medalSpan != null && layoutView != null){
          this.textViewRef = new WeakReference<TextView>(textView);
          this.spanRef = new WeakReference<MedalSpan>(medalSpan);
          this.viewRef = new WeakReference<View>(layoutView);
          this.strongView = layoutView;
      }
    }
    
    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap){
      // If the TextView or the span has been collected, or the bitmap is null, the redraw is
      // skipped.
      TextView textView = this.textViewRef.get();
      MedalSpan span = this.spanRef.get();
      View layoutView = this.viewRef.get();
      if (textView != null && span != null && layoutView != null && bitmap != null){
        // By this callback ImageLoader has already put the bitmap into the ImageView inside
        // layoutView, so rendering the layout again picks up the loaded image; it is then scaled
        // to ICON_SIZE height as in loadMedalSpan.
        Bitmap localBitmap = BitmapLoader.fromView(layoutView);
        int imgW = localBitmap.getWidth();
        int imgH = localBitmap.getHeight();
        float r = (float) ICON_SIZE / (float) imgH;
        span.setBitmap((int) (r * imgW), ICON_SIZE, localBitmap);
        // 异步更新
        textView.invalidate();
      }
    }
  }
}
