package com.youku.android.ykgodviewtracker;

import android.view.View;

import java.util.Map;

/**
 * Checks the tracker parameters tagged on a view.
 */
public interface IScanStaticsParamPlugin {

    void scanParam(View view, String viewIndex, Map<String, String> params);
}
