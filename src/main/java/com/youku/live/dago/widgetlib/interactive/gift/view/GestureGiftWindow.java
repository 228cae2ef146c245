/*
 * Builds a full-screen popup on a dimmed background with three parts stacked: a drawing area that
 * takes the spare height, a row of gift names, and a bar with the count and price, a clear button
 * and a send button. Touches on the drawing area feed addPoint, which appends to mCoords. That
 * single list is read by drawing, counting and sending, and mSentCount marks how much of it the
 * host already received. Showing and dismissing the popup are both reported to the callback.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The board on which a gesture gift is drawn; the drawing reaches the host as the points of its
 * gifts. The gift board hands it the graffiti gifts it offers (one chosen), the targets and its
 * callback: a finger drawn over the board lays one gift every {@link #SPACING_DP} dp, a tap on a
 * gift's name chooses it (and starts a new drawing), and send hands the host the whole drawing,
 * how many gifts it holds and how many were added since the last send.
 */
public class GestureGiftWindow extends PopupWindow {

    /** One point of a drawn gesture gift, in the board's coordinates. */
    public static class Coord {
        public float x;
        public float y;
    }

    /**
     * Gives the minimum distance between two laid gifts, turned into pixels by density in the
     * constructor. At density 2 the points lie at least 40 px apart and are drawn as dots of 20 px
     * radius.
     */
    static final int SPACING_DP = 20;

    private final List<GiftInfoBean> mGifts;
    private final List<GiftTargetInfoBean> mTargets;
    private final IGiftBoardCallback mCallback;
    private final float mSpacing;
    /**
     * Holds the points of the current drawing in touch order. They are cleared when a gift is
     * chosen or clear is pressed.
     */
    private final List<Coord> mCoords = new ArrayList<>();
    private final DrawView mDrawView;
    private final TextView mCountView;
    /**
     * Indexes mGifts and is taken as given, so it must be a valid index for the constructor's
     * updateCount call to succeed.
     */
    private int mSelected;
    /**
     * Counts how many points of mCoords were already handed to the host; the next send reports
     * only those beyond it.
     */
    private int mSentCount;

    public GestureGiftWindow(Context context, List<GiftInfoBean> gifts, int selected, List<GiftTargetInfoBean> targets, IGiftBoardCallback callback) {
        super(context);
        mGifts = gifts;
        mSelected = selected;
        mTargets = targets;
        mCallback = callback;
        mSpacing = SPACING_DP * context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0x99000000);
        mDrawView = new DrawView(context);
        // Weight 1 with zero height lets the drawing area take whatever height the gift row and
        // the bar leave.
        root.addView(mDrawView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout giftRow = new LinearLayout(context);
        for (int i = 0; i < gifts.size(); i++) {
            // The index is copied to a final local so each listener chooses its own gift.
            final int index = i;
            TextView name = new TextView(context);
            name.setText(gifts.get(i).name);
            name.setPadding(20, 20, 20, 20);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(index);
                }
            });
            giftRow.addView(name);
        }
        root.addView(giftRow);

        LinearLayout bar = new LinearLayout(context);
        mCountView = new TextView(context);
        bar.addView(mCountView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView clear = new TextView(context);
        clear.setText("清除");
        clear.setPadding(20, 20, 20, 20);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        bar.addView(clear);
        TextView send = new TextView(context);
        send.setText("发送");
        send.setPadding(20, 20, 20, 20);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        root.addView(bar);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input, such as back, away from the window below.
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mCallback.onGestureBoardDisappear();
            }
        });
        // Fills the count line before any touch, showing the gift name × 0 = 0.
        updateCount();
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        mCallback.onGestureBoardAppear();
    }

    private void choose(int index) {
        mSelected = index;
        // Clearing also resets mSentCount, so a drawing with the newly chosen gift is sent in full
        // from its first point.
        clear();
    }

    private void clear() {
        mCoords.clear();
        mSentCount = 0;
        mDrawView.invalidate();
        updateCount();
    }

    /** The drawing so far; nothing is sent while no gift was added since the last send. */
    private void send() {
        // Example: 12 points with 8 sent before gives 4 added, and the send then records 12 as
        // sent.
        int added = mCoords.size() - mSentCount;
        if (added <= 0) {
            return;
        }
        mSentCount = mCoords.size();
        // A copy of the list is passed, so points laid later do not appear in the host's list. The
        // gift's id is parsed to a long here.
        mCallback.onSendGestureGift(mCoords.size(), added, new ArrayList<>(mCoords),
                Long.parseLong(mGifts.get(mSelected).id), mTargets);
        updateCount();
    }

    private void addPoint(float x, float y) {
        if (!mCoords.isEmpty()) {
            Coord last = mCoords.get(mCoords.size() - 1);
            // A touch nearer than mSpacing to the last kept point is dropped. The distance is
            // measured to the last point kept, not to the previous touch, so a slow stroke still
            // lays a point every spacing.
            if (Math.hypot(x - last.x, y - last.y) < mSpacing) {
                return;
            }
        }
        Coord coord = new Coord();
        coord.x = x;
        coord.y = y;
        mCoords.add(coord);
        mDrawView.invalidate();
        updateCount();
    }

    private void updateCount() {
        GiftInfoBean gift = mGifts.get(mSelected);
        long price = 0;
        try {
            // When coins will not parse as a whole number, the price stays 0 and so does the
            // total.
            price = Long.parseLong(gift.coins);
        } catch (NumberFormatException e) {
            // a gift without a price
        }
        // Example: a gift of 10 coins with 7 points shows the name × 7 = 70.
        mCountView.setText(gift.name + " × " + mCoords.size() + " = " + price * mCoords.size());
    }

    private class DrawView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DrawView(Context context) {
            super(context);
            mPaint.setColor(Color.YELLOW);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            // Only down and move lay points. Lifting the finger adds none, and a new stroke
            // continues the same drawing.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                addPoint(event.getX(), event.getY());
            }
            // Returning true for every event keeps the later move events of the gesture coming to
            // this view.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Coord coord : mCoords) {
                canvas.drawCircle(coord.x, coord.y, mSpacing / 2, mPaint);
            }
        }
    }
}
