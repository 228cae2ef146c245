/*
 * A chat list view that keeps its parent's behaviour but supplies the newer recycler adapter and
 * turns on its own drawing pass.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.ailp;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.BaseChatListRecyclerViewAdapter;

public class AILPChatListYoukuAdapterNew extends AILPChatListYoukuAdapter {

    public AILPChatListYoukuAdapterNew(@NonNull Context context) {
        super(context);
        // Cleared in each constructor so that Android calls onDraw for this view group, which it
        // would otherwise skip while the view is marked as not drawing.
        setWillNotDraw(false);
    }

    public AILPChatListYoukuAdapterNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AILPChatListYoukuAdapterNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * Builds a new adapter for the given context on every call.
     */
    @Override
    public BaseChatListRecyclerViewAdapter createAdapter(Context context) {
        return new AILPChatListRecyclerViewAdapterNew(context);
    }

    /**
     * Draws exactly what the parent draws.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
