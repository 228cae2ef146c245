/*
 * Holds the rs body of a gold-level reply; fields start at zero or empty, and the view derives
 * progress from ue, se and ee.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import java.io.Serializable;

class BeanGoldLevelResponse implements Serializable {
    public String ln = "";
    public long ee = 0;
    public long se = 0;
    public long ul = 0;
    public long ue = 0;
    public long mi = 0;
    public long rk = 0;
    public long ulb = 0;
    public String nn = "";
}
