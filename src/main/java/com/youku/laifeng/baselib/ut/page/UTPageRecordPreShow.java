/*
 * Names the recorder preview page for analytics and builds the entities for its display, its
 * access and its button clicks. Every label is a fixed string and none is built from getPageName,
 * so each method's strings stand on their own. Most methods pass "recorderpreviewbtn" with a
 * button word. The instance is shared through getInstance.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

public class UTPageRecordPreShow extends UTPage {
   public UTPageRecordPreShow() {
   }

   public static UTPageRecordPreShow getInstance() {
      return UTPageRecordPreShow.UTPageInstance.instance;
   }

   @Override
   public String getPageName() {
      return "page_garbeto_recorderpreview";
   }

   @Override
   public String getSpmB() {
      return "recorderpreview";
   }

   @Override
   public boolean isActivity() {
      return false;
   }

   public UTEntity getDisplayEntity(int eventId, Map<String, String> params) {
      // Shares the pair "recorderpreviewbtn" and "start" with getStartEntity; only the label
      // "recorderroom_display" tells them apart.
      return new UTEntity(this, eventId, "recorderpreviewbtn", "start", "recorderroom_display", params);
   }

   public UTEntity getAccessEntity(int eventId, Map<String, String> params) {
      // Passes a single space for both middle strings and uses the same string getPageName returns
      // as the label.
      return new UTEntity(this, eventId, " ", " ", "page_garbeto_recorderpreview", params);
   }

   /**
    * These labels start with "recorderpreview_home", not with the page name
    * "page_garbeto_recorderpreview".
    */
   public UTEntity getHomeEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "recorderpreviewbtn", "home", "recorderpreview_home_display", params);
   }

   public UTEntity getTitleEntity(int eventId, Map<String, String> params) {
      // Each click label is "recorderpreview_home_" plus the button word plus "_click". For
      // "beauty" that gives "recorderpreview_home_beauty_click".
      return new UTEntity(this, eventId, "recorderpreviewbtn", "title", "recorderpreview_home_title_click", params);
   }

   public UTEntity getBeautyEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "recorderpreviewbtn", "beauty", "recorderpreview_home_beauty_click", params);
   }

   public UTEntity getBackgroundEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "recorderpreviewbtn", "background", "recorderpreview_home_background_click", params);
   }

   public UTEntity getClassifyEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "recorderpreviewbtn", "classify", "recorderpreview_home_classify_click", params);
   }

   public UTEntity getStartEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "recorderpreviewbtn", "start", "recorderpreview_home_start_click", params);
   }

   private static class UTPageInstance {
      private static final UTPageRecordPreShow instance = new UTPageRecordPreShow();

      private UTPageInstance() {
      }
   }
}
