/*
 * Names the social page for analytics and builds its click entities. Every entity passes "social"
 * as its third argument. Its label is getPageName plus "_" plus its fourth argument, so changing
 * the page name renames all labels together. The page's spmB is the numeric string "20350859", and
 * the instance is shared through getInstance.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

public class UTPageSocial extends UTPage {
   private final String SPM_C = "social";

   public UTPageSocial() {
   }

   public static UTPageSocial getInstance() {
      return UTPageSocial.UTPageInstance.instance;
   }

   @Override
   public String getPageName() {
      return "page_garbeto_social";
   }

   @Override
   public String getSpmB() {
      return "20350859";
   }

   @Override
   public boolean isActivity() {
      return false;
   }

   /**
    * The label is the page name plus "_" plus the fourth argument, e.g.
    * "page_garbeto_social_dynamic". This avatar event uses "dynamic", not "avatar".
    */
   public UTEntity getSocialAvatarEntity(int eventId, HashMap<String, String> params) {
      return new UTEntity(this, eventId, "social", "dynamic", this.getPageName() + "_dynamic", params);
   }

   public UTEntity getSocialAccostEntity(int eventId, HashMap<String, String> params) {
      // Accost maps to "clicktalk", which gives the label "page_garbeto_social_clicktalk".
      return new UTEntity(this, eventId, "social", "clicktalk", this.getPageName() + "_clicktalk", params);
   }

   public UTEntity getSocialChatEntity(int eventId, HashMap<String, String> params) {
      return new UTEntity(this, eventId, "social", "clickchat", this.getPageName() + "_clickchat", params);
   }

   public UTEntity getSocialVoiceEntity(int eventId, HashMap<String, String> params) {
      return new UTEntity(this, eventId, "social", "clickvoice", this.getPageName() + "_clickvoice", params);
   }

   public UTEntity getUprefreshEntity(int eventId, HashMap<String, String> params) {
      return new UTEntity(this, eventId, "social", "uprefresh", this.getPageName() + "_uprefresh", params);
   }

   public UTEntity getSocialMoreEntity(int eventId, HashMap<String, String> params) {
      // The word "socialmore" already starts with "social", so the label reads
      // "page_garbeto_social_socialmore".
      return new UTEntity(this, eventId, "social", "socialmore", this.getPageName() + "_socialmore", params);
   }

   /**
    * Same lazy holder as the other pages: the shared instance is created when this class is first
    * loaded by getInstance.
    */
   private static class UTPageInstance {
      private static final UTPageSocial instance = new UTPageSocial();

      private UTPageInstance() {
      }
   }
}
