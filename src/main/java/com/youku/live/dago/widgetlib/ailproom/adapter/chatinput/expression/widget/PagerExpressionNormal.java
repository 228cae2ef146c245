/*
 * Builds one page of the expression panel. It takes a range of common expressions from
 * ExpressionCache, pads the page with blank cells and puts a delete cell last. These are shown in
 * an eight-column grid whose taps pass the tapped item to the listener.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.ExpressionCache;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.listener.OnExpressionClickListener;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.net.ExpressionModel;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.widget.adapter.ExpressionAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji表情页
 */

public class PagerExpressionNormal extends PagerExpression {

    public PagerExpressionNormal(Context context) {
        super(context);
    }

    public PagerExpressionNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int sPager, int ePager, OnExpressionClickListener l, int resDelete) {
        // mGridview, mListener and mContext are inherited, and the grid must already be a child of
        // this page for the lookup to find it.
        mGridview = (NoScrollGridView) findViewById(R.id.expression_gridview);
        mListener = l;
        final List<ExpressionModel.ExpressionItem> listItems = new ArrayList<>();
        listItems.addAll(ExpressionCache.getsInstance().getCommonData(sPager, ePager));
        // 用空白项补齐，最后一格放删除按钮
        for (int i = 0; i < 23 - (ePager - sPager); i++) {
            listItems.add(new ExpressionModel.ExpressionItem("lf_blank",R.drawable.lf_blank));
        }
        listItems.add(new ExpressionModel.ExpressionItem("lf_delete",resDelete));
        final ExpressionAdapter adapter = new ExpressionAdapter(mContext, listItems);
        mGridview.setAdapter(adapter);
        mGridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);// 设置拉伸方式
        mGridview.setNumColumns(8);// 设置列数
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the same items in the same order, so position indexes this
                // list directly. Blank and delete cells are passed on too, and the listener tells
                // them apart by showType.
                ExpressionModel.ExpressionItem item = listItems.get(position);
                if (item != null && mListener != null) {
                    mListener.onClick(item);
                }
            }
        });
    }

}
