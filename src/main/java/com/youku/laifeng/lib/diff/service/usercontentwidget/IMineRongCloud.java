/*
 * Declares a relation update by id and string type, and a teardown call.
 */
package com.youku.laifeng.lib.diff.service.usercontentwidget;

public interface IMineRongCloud {
    void updateRelationIMExtra(String id, String type);
    void destoryRongCloud();
}
