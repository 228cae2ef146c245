package com.youku.android.ykgodviewtracker;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.youku.android.ykgodviewtracker.constants.ModuleConfig;
import com.youku.android.ykgodviewtracker.track.IDataCommit;

import java.util.Map;

/**
 * The automatic click and exposure tracker: views are tagged with their tracker parameters, and
 * pages added to tracking report clicks on, and exposures of, the tagged views.
 */
public interface IYKTrackerManager {

    void init(Application application, boolean useHookForClick);

    boolean addToTrack(Activity pageInstance);

    void setTrackerTagParam(View view, Map<String, String> params, String moduleName);

    void setTrackerTagParamWithIndex(View view, String viewIndex, Map<String, String> params, String moduleName);

    void setModuleConfig(String moduleName, ModuleConfig mc);

    void scanView(View view);

    void setIgnoreTagForExposureView(View view);

    void clearIgnoreTagForExposureView(View view);

    void refreshExposureData();

    void refreshExposureData(String pageName);

    void refreshExposureDataByViewId(String pageName, String viewId);

    void commitExposureData();

    void setCommitImmediatelyExposureBlock(String block);

    void addScanParamPlugin(IScanStaticsParamPlugin plugin);

    void removeScanParamPlugin(IScanStaticsParamPlugin plugin);

    void setCommitImpl(IDataCommit dataCommit);

    IDataCommit getCommitImpl();
}
