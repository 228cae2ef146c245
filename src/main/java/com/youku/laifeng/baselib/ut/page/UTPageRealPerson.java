/*
 * Reports the real-person photo certification page, whose status entity depends on the
 * certification state the page was opened from. pageFrom is kept on the shared instance:
 * setPageFrom stores a state string, and getCertificationStateEntity later maps it to an spmD word
 * through switchSpmD. The setter must therefore run before the status entity is built. Without it
 * the default state reports "notcertify".
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

public class UTPageRealPerson extends UTPage {
   private static final String PAGE_NO_CERTIFICATION = "page_no_certification";
   private static final String PAGE_REVIEW = "page_review";
   private static final String PAGE_SUCCESS = "page_success";
   private static final String PAGE_FAIL = "page_fail";
   private String pageFrom = "page_no_certification";

   public UTPageRealPerson() {
   }

   public static UTPageRealPerson getInstance() {
      return UTPageRealPerson.UTPageInstance.instance;
   }

   /**
    * Any string is accepted. Null makes the later switch throw NullPointerException, and values
    * outside the four constants give spmD "page_no_certification".
    */
   public void setPageFrom(String pageFrom) {
      this.pageFrom = pageFrom;
   }

   public UTEntity getCertificationStateEntity(int eventId, HashMap<String, String> params) {
      // spmD is put both in the fourth argument and in the label. With PAGE_REVIEW the label is
      // "page_garbeto_phototcertify_photounderreview".
      return new UTEntity(this, eventId, "status", this.switchSpmD(), this.getPageName() + "_" + this.switchSpmD(), params);
   }

   public UTEntity getReviewEntity(int eventId, HashMap<String, String> params) {
      // Uses fixed strings only, so this method and getChangeAvatarEntity ignore pageFrom.
      return new UTEntity(this, eventId, "button", "tocertify", this.getPageName() + "_tocertify", params);
   }

   public UTEntity getChangeAvatarEntity(int eventId, HashMap<String, String> params) {
      return new UTEntity(this, eventId, "button", "tochange", this.getPageName() + "_tochange", params);
   }

   @Override
   public String getPageName() {
      return "page_garbeto_phototcertify";
   }

   @Override
   public String getSpmB() {
      return "phototcertify";
   }

   @Override
   public boolean isActivity() {
      return true;
   }

   // Unknown page states fall back to the raw "page_no_certification" value.
   private String switchSpmD() {
      String spmD = PAGE_NO_CERTIFICATION;
      // A String switch compares with equals; for example, "page_fail" yields "matchfailed".
      switch (this.pageFrom) {
      case PAGE_NO_CERTIFICATION:
         spmD = "notcertify";
         break;
      case PAGE_REVIEW:
         spmD = "photounderreview";
         break;
      case PAGE_SUCCESS:
         spmD = "photocertified";
         break;
      case PAGE_FAIL:
         spmD = "matchfailed";
         break;
      default:
         break;
      }
      return spmD;
   }

   private static class UTPageInstance {
      private static final UTPageRealPerson instance = new UTPageRealPerson();

      private UTPageInstance() {
      }
   }
}
