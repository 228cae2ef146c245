/*
 * Holds the parsed MyRedpack reply body; the view shows q and c and adds to them after each
 * successful grab.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import java.io.Serializable;

class ViewCommunityCoffersV2$BeanMyRedPack implements Serializable {

    public ViewCommunityCoffersV2$BeanMyRedPack() {
        _sid = "";
        cd = 0;
        m = "";
    }

    public String _sid;
    public int cd;
    public String m;
    public long q;
    public long c;
}
