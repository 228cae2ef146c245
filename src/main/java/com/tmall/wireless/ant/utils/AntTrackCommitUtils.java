/*
 * Reports A/B experiment events to UT analytics: groups arriving, a group taking effect, caught
 * exceptions, URL rewrites, network failures and crowd information. Each public method builds a
 * map of string properties and passes it, with a fixed event name, to commitCustomUT. That method
 * adds the shared CURRENT_FETCH_MODEL value and sends a custom hit through the default UTAnalytics
 * tracker. Errors raised while building or sending the hit inside commitCustomUT are caught and
 * logged, not passed to the caller.
 */
package com.tmall.wireless.ant.utils;

import com.tmall.wireless.ant.model.ExperimentGroup;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AntTrackCommitUtils {
  private static final String TM_ANT_UT_OPERATIVE = "ant_operative";
  private static final String TM_ANT_UT_ARRIVE    = "ant_arrive";
  private static final String TM_ANT_UT_PROTECT   = "ant_protect";
  private static final String TM_ANT_UT_REWRITE   = "ant_rewrite";
  private static final String TM_ANT_UT_NETWORK_ERROR = "ant_network_error";
  private static final String TM_ANT_UT_ACCS             = "ant_accs";
    /**
     * Mutable and shared by every event. Its value at send time is copied into each non-null
     * property map under "fetchModel", so setting it first changes what later events report.
     */
    public static String CURRENT_FETCH_MODEL = "";

  /**
   * commit UT
   * 
   * @param monitorPoint
   * @param args
   */
  private static void commitCustomUT(String monitorPoint, Map<String, String> args) {
    // Catches Throwable, not just Exception, so any error from the analytics SDK is logged through
    // AntLogUtils instead of reaching the calling method.
    try {
      UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(monitorPoint);
      if (args != null) {
        // Writes into the caller's map, so the map passed in gains a "fetchModel" entry. When args
        // is null the key is skipped and null is passed to setProperties.
        args.put("fetchModel",CURRENT_FETCH_MODEL);
      }
      builder.setProperties(args);
      UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    } catch (Throwable mE) {
      AntLogUtils.exception(mE);
    }
  }

  /**
   * commit AntArrivePoint
   * @param antBeta 
   */
  public static void commitAntArrivePoint(List<ExperimentGroup> antBeta) {
    if (antBeta == null || antBeta.size() == 0) {
      return;
    }

    // One map is reused for every group. Each pass overwrites the four keys and sends a separate
    // arrive event, so a list of three groups yields three events, each with only that group's
    // values plus fetchModel.
    HashMap<String, String> args = new HashMap<String, String>();
    ExperimentGroup mAntBetaGroup;
    for (int i = 0; i < antBeta.size(); ++i) {
      mAntBetaGroup = antBeta.get(i);
      // Null entries in the list are skipped and send nothing.
      if (mAntBetaGroup != null) {
        args.put("releaseId", String.valueOf(mAntBetaGroup.releaseId));
        args.put("groupId", String.valueOf(mAntBetaGroup.groupId));
        args.put("antName", mAntBetaGroup.name);
        args.put("groupName", mAntBetaGroup.groupName);
        commitCustomUT(TM_ANT_UT_ARRIVE, args);
      }
    }
  }

  /**
   * commit AntOperativePoint
   * @param mAntBetaGroup 
   */
  public static void commitAntOperativePoint(ExperimentGroup mAntBetaGroup) {
    if (mAntBetaGroup == null) {
      return;
    }
    try {
      HashMap<String, String> args = new HashMap<String, String>();
      args.put("releaseId", String.valueOf(mAntBetaGroup.releaseId));
      args.put("groupId", String.valueOf(mAntBetaGroup.groupId));
      args.put("antName", mAntBetaGroup.name);
      args.put("groupName", mAntBetaGroup.groupName);
      commitCustomUT(TM_ANT_UT_OPERATIVE, args);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * protect point
   * @param mE
   */
  public static void commitAntProtectPoint(Throwable mE) {
    if (mE == null) {
      return;
    }
    AntLogUtils.exception(mE);
    // errInfo is the exception's toString followed by each stack frame, each on its own line
    // ending in a newline. An empty stack gives just the first line.
    StringBuilder sb = new StringBuilder();
    sb.append(mE.toString()).append("\n");
    StackTraceElement[] mEList = mE.getStackTrace();
    for (int index = 0; index < mEList.length; index++) {
      sb.append(mEList[index].toString()).append("\n");
    }
    HashMap<String, String> args = new HashMap<String, String>();
    args.put("errInfo", sb.toString());
    commitCustomUT(TM_ANT_UT_PROTECT, args);
  }
  /**
   * rewrite point
   * @param mGroup
   * @param originUrl
   * @param newUrl
   */
  public static void commitRewritePoint(ExperimentGroup mGroup, String originUrl, String newUrl) {
    if (mGroup == null) {
      return;
    }

    HashMap<String, String> args = new HashMap<String, String>();
    // Joins the release and group ids with a slash, so releaseId 12 and groupId 3 give "12/3".
    args.put("abtest", String.valueOf(mGroup.releaseId) + "/" + String.valueOf(mGroup.groupId));
    args.put("originurl", originUrl);
    args.put("targeturl", newUrl);
    // Times only the commitCustomUT call and logs the elapsed milliseconds.
    long startTime = System.currentTimeMillis();
    commitCustomUT(TM_ANT_UT_REWRITE, args);
    AntLogUtils.info("ut cost : " + (System.currentTimeMillis() - startTime)); 
  }

    /**
     * failed_info is passed on as given, with no null check.
     */
    public static void commitNetWorkError(String failed_info) {
        Map<String,String> dims = new HashMap<>();
        dims.put("failed_info",failed_info);
        commitCustomUT(TM_ANT_UT_NETWORK_ERROR,dims);
    }

    /**
     * Sends the crowd string under crowd_info with the ant_accs event name.
     */
    public static void commitValidCrowd(String crowd) {
        Map<String,String> dims = new HashMap<>();
        dims.put("crowd_info",crowd);
        commitCustomUT(TM_ANT_UT_ACCS,dims);
    }


}
