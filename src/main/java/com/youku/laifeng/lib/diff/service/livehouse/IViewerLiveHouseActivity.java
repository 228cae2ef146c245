/*
 * Declares no methods, so a class can implement it without adding any code.
 */
package com.youku.laifeng.lib.diff.service.livehouse;

public interface IViewerLiveHouseActivity {
}
