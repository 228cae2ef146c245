/*
 * Names the recharge page for analytics and builds its two panel click entities; the shared object
 * comes from getInstance.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

public class UTPageRecharge extends UTPage {
   public UTPageRecharge() {
   }

   public static UTPageRecharge getInstance() {
      return UTPageRecharge.UTPageInstance.instance;
   }

   @Override
   public String getPageName() {
      return "page_garbeto_recharge";
   }

   @Override
   public String getSpmB() {
      return "13588237";
   }

   @Override
   public boolean isActivity() {
      return false;
   }

   public UTEntity getMoneyClickEntity(int eventId, Map<String, String> params) {
      // The label is written out in full instead of being built from getPageName. Renaming the
      // page therefore leaves this label and the one in getRechargeNowEntity unchanged.
      return new UTEntity(this, eventId, "panel", "moneyselect", "page_garbeto_recharge_panel_moneyselect", params);
   }

   public UTEntity getRechargeNowEntity(int eventId, Map<String, String> params) {
      return new UTEntity(this, eventId, "panel", "rechargebutton", "page_garbeto_recharge_panel_rechargebutton", params);
   }

   private static class UTPageInstance {
      private static final UTPageRecharge instance = new UTPageRecharge();

      private UTPageInstance() {
      }
   }
}
