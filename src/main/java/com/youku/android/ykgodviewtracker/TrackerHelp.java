/*
 * Supplies built-in defaults to the tracker. One method registers five named module configurations
 * with YKTrackerManager, each a different mix of click, exposure and verification flags. The other
 * appends a fixed set of page names to a list the caller owns.
 */
package com.youku.android.ykgodviewtracker;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.android.ykgodviewtracker.constants.ModuleConfig;

import java.util.List;

public class TrackerHelp {
    private static transient /* synthetic */ IpChange $ipChange;

    TrackerHelp() {
    }

    /**
     * The two plain configs switch on exactly one of click or exposure tracking. The _test
     * variants add click verification, and default_all_test is the only one that also turns on
     * exposure verification.
     */
    static void initDefaultModuleConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62947")) {
            ipChange.ipc$dispatch("62947", new Object[0]);
            return;
        }
        YKTrackerManager.getInstance().setModuleConfig("default_click_only", new ModuleConfig.Builder().setClickEnable(true).setExposureEnable(false).build());
        YKTrackerManager.getInstance().setModuleConfig("default_exposure_only", new ModuleConfig.Builder().setClickEnable(false).setExposureEnable(true).build());
        YKTrackerManager.getInstance().setModuleConfig("default_click_only_test", new ModuleConfig.Builder().setClickEnable(true).setExposureEnable(false).setVerifyClickEnable(true).build());
        YKTrackerManager.getInstance().setModuleConfig("default_exposure_only_test", new ModuleConfig.Builder().setClickEnable(false).setExposureEnable(true).setVerifyClickEnable(true).build());
        YKTrackerManager.getInstance().setModuleConfig("default_all_test", new ModuleConfig.Builder().setClickEnable(true).setVerifyClickEnable(true).setExposureEnable(true).setVerifyExposureEnable(true).build());
    }

    /**
     * Entries are appended to the caller's list without clearing or checking for duplicates, so
     * calling this twice adds every name twice.
     */
    static void initDefaultAutoPage(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62954")) {
            ipChange.ipc$dispatch("62954", new Object[]{list});
            return;
        }
        list.add("HomePageEntry");
        list.add("HomeMovieRankActivity");
        list.add("HomeSecondLevelActivity");
        list.add("FeatureActivity");
        list.add("ChannelPageActivity");
        list.add("HomeSCGListActivity");
        list.add("ChannelMovieRankActivity");
        list.add("SpecialTopicActivity");
        list.add("ChannelListActivity");
        list.add("ChannelFashionListActivity");
        list.add("ChannelFashionTopicPlayActivity");
        list.add("ChannelFeedActivity");
        list.add("HotSpotActivity");
        list.add("FeedActivity");
    }
}
