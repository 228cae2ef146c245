/*
 * Turns live-room IM events, received through EventBus, into BaseMessage subclasses and passes
 * them to the base message list. The constructor registers for events, and the base release()
 * unregisters. Per-type switches read from FloatWindowConfig drop enter, chat, gift and praise
 * messages. These switches are read once at construction, and again only when
 * refreshMessageSwitches is called. Each added message is also reported to an optional
 * FloatMessageListener before the base class buffers or shows it. The onEventMainThread handlers
 * follow greenrobot EventBus's naming, so they are delivered on the main thread.
 */
package com.youku.laifeng.livestudio.view.floatview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livestudio.utils.FloatWindowConfig;
import com.youku.laifeng.livestudio.model.OtherUserFirstPraiseModel;
import com.youku.laifeng.livestudio.model.message.AttentionMessage;
import com.youku.laifeng.livestudio.model.message.BaseMessage;
import com.youku.laifeng.livestudio.model.message.FirstStarMessage;
import com.youku.laifeng.livestudio.model.message.GiftMessage2;
import com.youku.laifeng.livestudio.model.message.GuardMessage2;
import com.youku.laifeng.livestudio.model.message.MissionMessage;
import com.youku.laifeng.livestudio.model.message.NoticeMessage;
import com.youku.laifeng.livestudio.model.message.PraiseMessage;
import com.youku.laifeng.livestudio.model.message.RedPackMessage;
import com.youku.laifeng.livestudio.model.message.ShareMessage;
import com.youku.laifeng.livestudio.model.message.TextMessage2;
import com.youku.laifeng.livestudio.model.message.TipMessage;
import com.youku.laifeng.livestudio.view.floatview.FloatMessageListener;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatChatMessageView extends BaseFloatMessageView
{
  private FloatMessageListener messageListener;
  private boolean enterMessageOff;
  private boolean giftMessageOff;
  private boolean hideBigGift;
  private boolean praiseMessageOff;
  private boolean chatMessageOff;
  private boolean showAllMessages;

  public FloatChatMessageView(@NonNull Context context)
  {
    this(context, null, 0);
  }

  public FloatChatMessageView(@NonNull Context context, @Nullable AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public FloatChatMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // Switches are read before registering, so the first delivered event already sees them.
    refreshMessageSwitches();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void initView(Context context)
  {
    super.initView(context);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
  }

  public void setMessageListener(FloatMessageListener messageListener)
  {
    this.messageListener = messageListener;
  }

  /**
   * Call again after FloatWindowConfig changes; until then, handlers filter with the old values.
   */
  public void refreshMessageSwitches()
  {
    LogUtil.i("FloatChatMessage", "updateMessageSwtich = ");
    // This flag and chatMessageOff both come from isDanmakuEnabled, so they always hold opposite
    // values.
    this.showAllMessages = FloatWindowConfig.isDanmakuEnabled();
    this.enterMessageOff = !FloatWindowConfig.isEnterMsgEnabled();
    this.giftMessageOff = !FloatWindowConfig.isGiftMsgEnabled();
    // Big gifts are hidden when the lottery message setting is off.
    this.hideBigGift = !FloatWindowConfig.isLotteryMsgEnabled();
    this.praiseMessageOff = !FloatWindowConfig.isLikeMsgEnabled();
    this.chatMessageOff = !FloatWindowConfig.isDanmakuEnabled();
    LogUtil.i("FloatChatMessage", "isGiftMsgOff = " + this.giftMessageOff);
  }

  @Override
  public void addMessage(BaseMessage message)
  {
    // Only non-null messages reach the listener, but every message is passed on to the base class.
    if (message != null)
    {
      if (this.messageListener != null) {
        this.messageListener.onNewMessage(message);
      }
    }
    super.addMessage(message);
  }

  public void onEventMainThread(ImDownEvents.EnterMessageEvent event)
  {
    // The switch is checked before a TipMessage is built, so filtered events cost no parsing.
    if (this.enterMessageOff) {
      return;
    }
    LogUtil.i("FloatChatMessage", "<<<<<<<<<EnterMessage = " + event.args);
    addMessage(new TipMessage(event.args));
  }

  public void onEventMainThread(ImDownEvents.MissionCollectionStateEvent event)
  {
    LogUtil.i("FloatChatMessage", "<<<<<<<<<MissionCollectionStateEvent = " + event.args);
    addMessage(new MissionMessage(event.args));
  }

  public void onEventMainThread(ImDownEvents.ChatMessageEvent event)
  {
    if (this.chatMessageOff) {
      return;
    }
    LogUtil.i("FloatChatMessage", "<<<<<<<<<ChatMessage = " + event.args);
    addMessage(new TextMessage2(event.args));
  }

  public void onEventMainThread(GiftMessage2 giftMessage)
  {
    // The two switches split gifts by isBigGift. With giftMessageOff set, only big gifts pass.
    // With hideBigGift set, only small gifts pass. With both set, every gift is dropped.
    if (this.hideBigGift)
    {
      if (giftMessage.isBigGift()) {
        return;
      }
    }
      if (this.giftMessageOff)
    {
      if (!giftMessage.isBigGift()) {
        return;
      }
    }
    LogUtil.i("FloatChatMessage", "<<<<<<<<<GiftMessage = " + giftMessage.toString());
    // prepare runs only for gifts that passed the filters, just before they are added.
    giftMessage.prepare();
    addMessage(giftMessage);
  }

  public void onEventMainThread(ImDownEvents.RedPack4ViewerComingResponseEvent event)
  {
    LogUtil.i("FloatChatMessage", "<<<<<<<<<RedPack4ViewerComingResponseEvent = ");
    addMessage(new RedPackMessage(event.responseArgs));
  }

  public void onEventMainThread(ImDownEvents.PurchaseGuardianEvent event)
  {
    LogUtil.i("FloatChatMessage", "<<<<<<<<<GuardMessage = " + event.args);
    addMessage(new GuardMessage2(event.args));
  }

  /**
   * A null or empty list adds nothing. Otherwise each roll message's content becomes one
   * NoticeMessage, in list order.
   */
  public void setActorNoticeMesssages(List<LaifengRoomInfoData.RollMsg> rollMsgs)
  {
    if ((rollMsgs != null) && (rollMsgs.size() > 0))
    {
      ArrayList contents = new ArrayList();
      Iterator iterator = rollMsgs.iterator();
      while (iterator.hasNext())
      {
        LaifengRoomInfoData.RollMsg rollMsg = (LaifengRoomInfoData.RollMsg)iterator.next();
        contents.add(rollMsg.content);
      }
      setNoticeMessages(contents);
    }
  }

  private void setNoticeMessages(List<String> contents)
  {
    if ((contents != null) && (contents.size() > 0))
    {
      Iterator iterator = contents.iterator();
      while (iterator.hasNext())
      {
        String content = (String)iterator.next();
        NoticeMessage noticeMessage = new NoticeMessage();
        noticeMessage.setContent(content);
        addMessage(noticeMessage);
      }
    }
  }

  public void onEventMainThread(ImDownEvents.IMUserAttentionEvent event)
  {
    LogUtil.i("FloatChatMessage", "<<<<<<<<<AttentionMessage = " + event.args);
    String args = event.args;
    try
    {
      // A malformed payload or a missing body object throws JSONException, which drops the
      // message. Missing fanName or fanId fields become empty strings through optString.
      JSONObject json = new JSONObject(args);
      JSONObject body = json.getJSONObject("body");
      String fanName = body.optString("fanName");
      String fanId = body.optString("fanId");
      AttentionMessage attentionMessage = new AttentionMessage();
      attentionMessage.setUserId(fanId);
      attentionMessage.setUserName(fanName);
      addMessage(attentionMessage);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  public void onEventMainThread(ImDownEvents.OtherUserFirstPraiseResonseEvent event)
  {
    if (this.praiseMessageOff) {
      return;
    }
    LogUtil.i("FloatChatMessage", "<<<<<<<<<GuardMessage = " + event.responseArgs);
    // The body's u and n fields become the praise message's user id and name.
    OtherUserFirstPraiseModel praiseModel = FastJsonTools.deserialize(event.responseArgs, OtherUserFirstPraiseModel.class);
    PraiseMessage praiseMessage = new PraiseMessage();
    praiseMessage.setUserId(praiseModel.body.u);
    praiseMessage.setUserName(praiseModel.body.n);
    addMessage(praiseMessage);
  }

  public void onEventMainThread(ImDownEvents.SendStarImEvent event)
  {
    LogUtil.i("FloatChatMessage", "<<<<<<<<<GuardMessage = " + event.args);
    FirstStarMessage firstStarMessage = new FirstStarMessage(event.args);
    // The message is built in every case, but only an fs value of 1 is added.
    if (firstStarMessage.fs == 1) {
      addMessage(firstStarMessage);
    }
  }

  public void onEventMainThread(ImDownEvents.IMRoomShareEvent event)
  {
    LogUtil.i("FloatChatMessage", "<<<<<<<<<RoomShareMessage = " + event.args);
    String args = event.args;
    try
    {
      JSONObject json = new JSONObject(args);
      // Same parsing rules as the attention handler, reading the short keys n and u.
      JSONObject body = json.getJSONObject("body");
      String userName = body.optString("n");
      String userId = body.optString("u");
      ShareMessage shareMessage = new ShareMessage();
      shareMessage.setUserId(userId);
      shareMessage.setUserName(userName);
      addMessage(shareMessage);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
