/*
 * Declares a view that accepts praises one at a time or as a list.
 */
package com.youku.laifeng.module.room.livehouse.widget.praiseview.base;

import java.util.List;

public interface IPraiseView {

    public void addPraise(IPraise praise);

    public void addPraise(List<IPraise> praise);


}
