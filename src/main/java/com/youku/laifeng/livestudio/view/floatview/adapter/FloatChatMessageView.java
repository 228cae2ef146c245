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

/**
 * Chat float list. EventBus delivers IM events on the main thread; each is turned into a message
 * model and filtered by switches read from FloatWindowConfig.
 */
public class FloatChatMessageView extends BaseFloatMessageView
{
  private FloatMessageListener messageListener;
  private boolean enterMessageOff;
  private boolean giftMessageOff;
  private boolean hideBigGift;
  private boolean praiseMessageOff;
  private boolean chatMessageOff;
  private boolean showAllMessages;

  public FloatChatMessageView(@NonNull Context paramContext)
  {
    this(paramContext, null, 0);
  }

  public FloatChatMessageView(@NonNull Context paramContext, @Nullable AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public FloatChatMessageView(@NonNull Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    // Switches are read only here; call refreshMessageSwitches after changing FloatWindowConfig.
    refreshMessageSwitches();
    // Registered in the constructor. onDetachedFromWindow does not unregister, so release() must
    // be called.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void initView(Context paramContext)
  {
    super.initView(paramContext);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
  }

  public void setMessageListener(FloatMessageListener paramFloatMessageListener)
  {
    this.messageListener = paramFloatMessageListener;
  }

  public void refreshMessageSwitches()
  {
    LogUtil.i("FloatChatMessage", "updateMessageSwtich = ");
    this.showAllMessages = FloatWindowConfig.isDanmakuEnabled();
    this.enterMessageOff = !FloatWindowConfig.isEnterMsgEnabled();
    this.giftMessageOff = !FloatWindowConfig.isGiftMsgEnabled();
    this.hideBigGift = !FloatWindowConfig.isLotteryMsgEnabled();
    this.praiseMessageOff = !FloatWindowConfig.isLikeMsgEnabled();
    this.chatMessageOff = !FloatWindowConfig.isDanmakuEnabled();
    LogUtil.i("FloatChatMessage", "isGiftMsgOff = " + this.giftMessageOff);
  }

  @Override
  public void addMessage(BaseMessage paramBaseMessage)
  {
    // The listener sees each message before it is shown or buffered. A null message skips the
    // listener but is still passed on.
    if (paramBaseMessage != null)
    {
      if (this.messageListener != null) {
        this.messageListener.onNewMessage(paramBaseMessage);
      }
    }
    super.addMessage(paramBaseMessage);
  }

  public void onEventMainThread(ImDownEvents.EnterMessageEvent paramEnterMessageEvent)
  {
    if (this.enterMessageOff) {
      return;
    }
    LogUtil.i("FloatChatMessage", "<<<<<<<<<EnterMessage = " + paramEnterMessageEvent.args);
    String str = paramEnterMessageEvent.args;
    addMessage(new TipMessage(str));
  }

  /**
   * Mission, red pack, guard, attention, share and star events have no on/off switch.
   */
  public void onEventMainThread(ImDownEvents.MissionCollectionStateEvent paramMissionCollectionStateEvent)
  {
    LogUtil.i("FloatChatMessage", "<<<<<<<<<MissionCollectionStateEvent = " + paramMissionCollectionStateEvent.args);
    String str = paramMissionCollectionStateEvent.args;
    MissionMessage localMissionMessage = new MissionMessage(str);
    addMessage(localMissionMessage);
  }

  public void onEventMainThread(ImDownEvents.ChatMessageEvent paramChatMessageEvent)
  {
    if (this.chatMessageOff) {
      return;
    }
    LogUtil.i("FloatChatMessage", "<<<<<<<<<ChatMessage = " + paramChatMessageEvent.args);
    String str = paramChatMessageEvent.args;
    TextMessage2 localTextMessage2 = new TextMessage2(str);
    addMessage(localTextMessage2);
  }

  public void onEventMainThread(GiftMessage2 paramGiftMessage2)
  {
    // hideBigGift drops big gifts and giftMessageOff drops ordinary ones. With both set, every
    // gift is dropped.
    if (this.hideBigGift)
    {
      if (paramGiftMessage2.isBigGift()) {
        return;
      }
    }
      if (this.giftMessageOff)
    {
      if (!paramGiftMessage2.isBigGift()) {
        return;
      }
    }
    LogUtil.i("FloatChatMessage", "<<<<<<<<<GiftMessage = " + paramGiftMessage2.toString());
    // prepare() runs only for gifts that pass the filters.
    paramGiftMessage2.prepare();
    addMessage(paramGiftMessage2);
  }

  public void onEventMainThread(ImDownEvents.RedPack4ViewerComingResponseEvent paramRedPack4ViewerComingResponseEvent)
  {
    LogUtil.i("FloatChatMessage", "<<<<<<<<<RedPack4ViewerComingResponseEvent = ");
    String str = paramRedPack4ViewerComingResponseEvent.responseArgs;
    RedPackMessage localRedPackMessage = new RedPackMessage(str);
    addMessage(localRedPackMessage);
  }

  public void onEventMainThread(ImDownEvents.PurchaseGuardianEvent paramPurchaseGuardianEvent)
  {
    LogUtil.i("FloatChatMessage", "<<<<<<<<<GuardMessage = " + paramPurchaseGuardianEvent.args);
    String str = paramPurchaseGuardianEvent.args;
    GuardMessage2 localGuardMessage2 = new GuardMessage2(str);
    addMessage(localGuardMessage2);
  }

  /**
   * Null or empty input adds nothing. Otherwise each roll message's content becomes a
   * NoticeMessage, in list order.
   */
  public void setActorNoticeMesssages(List<LaifengRoomInfoData.RollMsg> paramList)
  {
    if ((paramList != null) && (paramList.size() > 0))
    {
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        LaifengRoomInfoData.RollMsg localRollMsg = (LaifengRoomInfoData.RollMsg)localIterator.next();
        localArrayList.add(localRollMsg.content);
      }
      setNoticeMessages(localArrayList);
    }
  }

  private void setNoticeMessages(List<String> paramList)
  {
    if ((paramList != null) && (paramList.size() > 0))
    {
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        String str = (String)localIterator.next();
        NoticeMessage localNoticeMessage = new NoticeMessage();
        localNoticeMessage.setContent(str);
        addMessage(localNoticeMessage);
      }
    }
  }

  public void onEventMainThread(ImDownEvents.IMUserAttentionEvent paramIMUserAttentionEvent)
  {
    LogUtil.i("FloatChatMessage", "<<<<<<<<<AttentionMessage = " + paramIMUserAttentionEvent.args);
    String str = paramIMUserAttentionEvent.args;
    try
    {
      // A missing "body" throws JSONException and the event is dropped. Missing fanName or fanId
      // become empty strings.
      JSONObject localJSONObject1 = new JSONObject(str);
      JSONObject localJSONObject2 = localJSONObject1.getJSONObject("body");
      String str1 = localJSONObject2.optString("fanName");
      String str2 = localJSONObject2.optString("fanId");
      AttentionMessage localAttentionMessage = new AttentionMessage();
      localAttentionMessage.setUserId(str2);
      localAttentionMessage.setUserName(str1);
      addMessage(localAttentionMessage);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  public void onEventMainThread(ImDownEvents.OtherUserFirstPraiseResonseEvent paramOtherUserFirstPraiseResonseEvent)
  {
    if (this.praiseMessageOff) {
      return;
    }
    LogUtil.i("FloatChatMessage", "<<<<<<<<<GuardMessage = " + paramOtherUserFirstPraiseResonseEvent.responseArgs);
    String str = paramOtherUserFirstPraiseResonseEvent.responseArgs;
    OtherUserFirstPraiseModel localOtherUserFirstPraiseModel = (OtherUserFirstPraiseModel)FastJsonTools.deserialize(str, OtherUserFirstPraiseModel.class);
    PraiseMessage localPraiseMessage = new PraiseMessage();
    // In the praise body, u is the user id and n the user name.
    localPraiseMessage.setUserId(localOtherUserFirstPraiseModel.body.u);
    localPraiseMessage.setUserName(localOtherUserFirstPraiseModel.body.n);
    addMessage(localPraiseMessage);
  }

  public void onEventMainThread(ImDownEvents.SendStarImEvent paramSendStarImEvent)
  {
    LogUtil.i("FloatChatMessage", "<<<<<<<<<GuardMessage = " + paramSendStarImEvent.args);
    FirstStarMessage localFirstStarMessage = new FirstStarMessage(paramSendStarImEvent.args);
    // Only fs == 1 is shown; any other value is dropped.
    if (localFirstStarMessage.fs == 1) {
      addMessage(localFirstStarMessage);
    }
  }

  public void onEventMainThread(ImDownEvents.IMRoomShareEvent paramIMRoomShareEvent)
  {
    LogUtil.i("FloatChatMessage", "<<<<<<<<<RoomShareMessage = " + paramIMRoomShareEvent.args);
    String str = paramIMRoomShareEvent.args;
    try
    {
      JSONObject localJSONObject1 = new JSONObject(str);
      JSONObject localJSONObject2 = localJSONObject1.getJSONObject("body");
      // Share events use the keys n and u, where attention events use fanName and fanId.
      String str1 = localJSONObject2.optString("n");
      String str2 = localJSONObject2.optString("u");
      ShareMessage localShareMessage = new ShareMessage();
      localShareMessage.setUserId(str2);
      localShareMessage.setUserName(str1);
      addMessage(localShareMessage);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
