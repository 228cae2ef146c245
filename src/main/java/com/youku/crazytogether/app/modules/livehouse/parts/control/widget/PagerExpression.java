/*
 * Abstract base for a page of expression icons that holds the grid view, the item maps behind its
 * adapter and the click callback, all null until a subclass's loading method fills them.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.util.List;
import java.util.Map;

public abstract class PagerExpression extends RelativeLayout {

    protected NoScrollGridView gridView = null;
    protected List<Map<String,Object>> items = null;
    protected ExpressionCallback callback = null;

    public PagerExpression(Context context) {
        super(context);
    }

    public PagerExpression(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
