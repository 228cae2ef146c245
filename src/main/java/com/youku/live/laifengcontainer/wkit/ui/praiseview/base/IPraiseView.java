/*
 * Contract for a view that takes praise events one at a time or as a list.
 */
package com.youku.live.laifengcontainer.wkit.ui.praiseview.base;

import java.util.List;

public interface IPraiseView {

    void addPraise(IPraise iPraise);

    void addPraise(List<IPraise> iPraiseList);
}
