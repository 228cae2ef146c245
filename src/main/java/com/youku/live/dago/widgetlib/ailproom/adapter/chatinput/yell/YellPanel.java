/*
 * Shows a four-column vertical grid of yell items and sends a tapped item's tag, wrapped in square
 * brackets, as a chat message through the registered OnInputBoxListener. The constructors all
 * reach initView, which inflates the layout into the panel itself and wires the grid to a
 * YellPanelAdapter. setData passes the list straight to that adapter. The click callback reads the
 * listener field only when a tap happens, so setInputBoxListener may be called before or after
 * setData.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.yell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.OnInputBoxListener;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.adapter.YellInfoBean;

import java.util.ArrayList;

public class YellPanel extends FrameLayout {

    private RecyclerView mYellRv;
    private YellPanelAdapter mAdapter;
    private OnInputBoxListener onInputBoxListener;

    public YellPanel(@NonNull Context context) {
        this(context, null);
    }

    public YellPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YellPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dago_pgc_yell_panel, this);
        mYellRv = (RecyclerView) findViewById(R.id.dago_rv_yell);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mYellRv.setLayoutManager(gridLayoutManager);
        mYellRv.setLayoutManager(gridLayoutManager);
        mAdapter = new YellPanelAdapter(context, new YellPanelAdapter.OnItemClickListener() {
            @Override
            public void onClick(YellInfoBean item) {
                // Taps made before a listener is set, or after it is set to null, are dropped.
                if (onInputBoxListener != null) {
                    onInputBoxListener.onSendMessage(convertString(item.tag));
                }
            }
        });
        mYellRv.setAdapter(mAdapter);
    }

    /**
     * Wraps the tag in brackets, e.g. "abc" becomes "[abc]"; a null tag becomes "[null]" through
     * string concatenation.
     */
    private String convertString(String content) {
        String string = "[" + content + "]";
        return string;
    }

    public void setData(ArrayList<YellInfoBean> giftItemInfos) {
        // The list reference is handed to the adapter as is, so later changes to it show after the
        // next refresh.
        mAdapter.setData(giftItemInfos);
    }

    public void setInputBoxListener(OnInputBoxListener listener) {
        onInputBoxListener = listener;
    }
}
