/*
 * Supplies the analytics page identity for a private chat surface and builds the entities reported
 * from it. Page name, spmA and spmB are chosen on each call from the SDK channel of the app
 * context, so nothing is cached and the result follows the current channel. Each entity method
 * passes this page, the caller's event id and params, plus fixed strings whose last one is the
 * page name followed by a suffix. Only that last string changes with the channel; the others stay
 * the same. Callers reach the shared object through getInstance.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.SdkChannel;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

public class UTPagePrivateChat extends UTPage {
   public UTPagePrivateChat() {
   }

   /**
    * Returns the object held by UTPageInstance, which the JVM builds once, when that holder class
    * is first loaded on the first call.
    */
   public static UTPagePrivateChat getInstance() {
      return UTPagePrivateChat.UTPageInstance.instance;
   }

   @Override
   public String getPageName() {
      // The channel is checked again on every call, in the order Youku, UC, Xiami, Garbeto. If
      // several checks match, the earliest one wins.
      if (SdkChannel.isYouku(AppContext.getContext())) {
         return "page_yklaifeng_room";
      } else if (SdkChannel.isUC(AppContext.getContext())) {
         return "page_uclive_room";
      } else if (SdkChannel.isXiami(AppContext.getContext())) {
         return "page_xiamilaifeng_room";
      } else {
         // Both branches give the same value, so every channel not matched above, Garbeto or not,
         // reports "page_garbeto_room".
         return SdkChannel.isGarbeto(AppContext.getContext()) ? "page_garbeto_room" : "page_garbeto_room";
      }
   }

   @Override
   public String getSpmA() {
      if (SdkChannel.isYouku(AppContext.getContext())) {
         return "a2h0m";
      } else if (SdkChannel.isUC(AppContext.getContext())) {
         return "uclive";
      } else if (SdkChannel.isXiami(AppContext.getContext())) {
         return "a2o2q";
      } else {
         // Only Garbeto gets "a2ha4". A channel that matches none of the four checks uses UTPage's
         // default spmA.
         return SdkChannel.isGarbeto(AppContext.getContext()) ? "a2ha4" : super.getSpmA();
      }
   }

   @Override
   public String getSpmB() {
      // Youku, UC and Xiami all give "room". Every other channel, Garbeto or not, gets "13588222"
      // from either branch of the last check.
      if (SdkChannel.isYouku(AppContext.getContext())) {
         return "room";
      } else if (SdkChannel.isUC(AppContext.getContext())) {
         return "room";
      } else if (SdkChannel.isXiami(AppContext.getContext())) {
         return "room";
      } else {
         return SdkChannel.isGarbeto(AppContext.getContext()) ? "13588222" : "13588222";
      }
   }

   @Override
   public boolean isActivity() {
      return false;
   }

   /**
    * Under Youku the label becomes "page_yklaifeng_room_privatechat_followed"; under an unmatched
    * channel it is "page_garbeto_room_privatechat_followed".
    */
   public UTEntity getPrivateChatFollowedEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "privatechat", "followed", "privatechat_followed", this.getPageName() + "_privatechat_followed", params);
   }

   public UTEntity getPrivateChatNonfollowedEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "privatechat", "nonfollowed", "privatechat_nonfollowed", this.getPageName() + "_privatechat_nonfollowed", params);
   }

   public UTEntity getPrivateChatClearmessageEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "privatechat", "clearmessage", "privatechat_clearmessage", this.getPageName() + "_privatechat_clearmessage", params);
   }

   /**
    * Differs from getPrivateChatClearmessageEntity only in its fifth argument, "privatechaticon"
    * instead of "privatechat_clearmessage". The label is the same, so only that argument tells the
    * two events apart.
    */
   public UTEntity getNewPrivateChatClearmessageEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "privatechat", "clearmessage", "privatechaticon", this.getPageName() + "_privatechat_clearmessage", params);
   }

   /**
    * This and the next two methods share the fifth argument "privatechaticon". They differ only in
    * the word used both as the fourth argument and after "_privatechat_" in the label.
    */
   public UTEntity getNewPrivateChatFollowEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "privatechat", "guanzhu", "privatechaticon", this.getPageName() + "_privatechat_guanzhu", params);
   }

   public UTEntity getPrivateChatNormalmessageEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "privatechat", "chat2", "privatechaticon", this.getPageName() + "_privatechat_chat2", params);
   }

   public UTEntity getPrivateChatTopmessageEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "privatechat", "liaotian", "privatechaticon", this.getPageName() + "_privatechat_liaotian", params);
   }

   /**
    * Holder for the lazily built instance. JVM class initialisation runs once and is thread safe,
    * so getInstance needs no locking.
    */
   private static class UTPageInstance {
      private static final UTPagePrivateChat instance = new UTPagePrivateChat();

      private UTPageInstance() {
      }
   }
}
