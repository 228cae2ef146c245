package com.youku.crazytogether.app.modules.livehouse.parts.control.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * A tap on a cell of an expression page hands the cell's expression name to the page's callback.
 * Written from the page's call.
 */
public class ExpressionItemClickListener implements AdapterView.OnItemClickListener {

    private final PagerExpression mPage;

    public ExpressionItemClickListener(PagerExpression page) {
        mPage = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> item = mPage.items.get(position);
        mPage.callback.OnExpressionCallback((String) item.get("RESOURCE_NAME"));
    }
}
