/*
 * Shows a label beside a horizontal RecyclerView of gift targets and keeps track of who is chosen
 * through each bean's isChecked flag. The adapter shares mTargets, so every change to the list or
 * its flags is followed by notifyDataSetChanged or setData. Taps go through choose, which applies
 * single or multi-send rules and then tells the EventListener. setTargetList replaces the list,
 * makes sure someone is chosen and reports the exposed targets, and getTargetInfos reads the
 * choice back for sending.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view.multitarget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.live.dago.widgetlib.interactive.gift.adapter.MultiTargetListAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.OnTargetItemClickListener;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.config.GiftTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of people a gift can go to, over the gift board. A tap chooses a person (in multi-send
 * mode it adds or removes one); the chosen ones are the targets of the next send.
 */
public class MultiTargetListView extends LinearLayout {

    public interface EventListener {
        void onExposed(List<GiftTargetInfoBean> targetInfos);

        void onClick(GiftTargetInfoBean targetInfo);

        void openUserCard(GiftTargetInfoBean targetInfo);
    }

    private final TextView mMultipleText;
    private final RecyclerView mRecyclerView;
    private final MultiTargetListAdapter mAdapter;
    /**
     * This list is owned by the view, but the beans in it are the caller's, so isChecked changes
     * are seen by the caller too.
     */
    private final List<GiftTargetInfoBean> mTargets = new ArrayList<>();
    private EventListener mEventListener;
    private boolean mMultiSendMode;
    private boolean mTargetEvent;
    private boolean mShowDetails = true;
    private String mRoomId;

    public MultiTargetListView(Context context) {
        this(context, null);
    }

    public MultiTargetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mMultipleText = new TextView(context);
        addView(mMultipleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets this same list object, which setTargetList refills in place.
        mAdapter = new MultiTargetListAdapter(context, mTargets);
        mAdapter.setOnItemClickListener(new OnTargetItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                choose(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private void choose(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= mTargets.size()) {
            return;
        }
        GiftTargetInfoBean target = mTargets.get(position);
        if (mMultiSendMode) {
            // Multi-send toggles only the tapped person, which can leave nobody chosen.
            target.isChecked = !target.isChecked;
        } else {
            // Single send makes the tapped person the only chosen target, matched by identity.
            for (GiftTargetInfoBean bean : mTargets) {
                bean.isChecked = bean == target;
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mEventListener != null) {
            mEventListener.onClick(target);
        }
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public void setTargetEvent(boolean targetEvent) {
        mTargetEvent = targetEvent;
    }

    /** The people to choose from; the first one is chosen when nobody is. */
    public void setTargetList(List<GiftTargetInfoBean> targets) {
        mTargets.clear();
        if (targets != null) {
            mTargets.addAll(targets);
        }
        // If nobody in the new list is chosen, the first person is, so a non-empty list always has
        // a target to send to.
        if (!mTargets.isEmpty() && getTargetInfos().isEmpty()) {
            mTargets.get(0).isChecked = true;
        }
        mAdapter.setData(mTargets);
        if (mEventListener != null) {
            // The listener gets a copy, so it can keep it without seeing later refills.
            mEventListener.onExposed(new ArrayList<>(mTargets));
        }
    }

    /** The people chosen for the next send. */
    public List<GiftTargetInfoBean> getTargetInfos() {
        List<GiftTargetInfoBean> chosen = new ArrayList<>();
        // Chosen targets come back in list order, and an empty result means nobody is chosen.
        for (GiftTargetInfoBean bean : mTargets) {
            if (bean.isChecked) {
                chosen.add(bean);
            }
        }
        return chosen;
    }

    /** Chooses exactly the people at these places and shows the first of them. */
    public void selectAndScrollToPosition(List<Integer> positions) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        for (int i = 0; i < mTargets.size(); i++) {
            // Every target's flag is rewritten, so earlier choices outside the given positions are
            // dropped.
            mTargets.get(i).isChecked = positions.contains(i);
        }
        mAdapter.notifyDataSetChanged();
        // Scrolls to the first position as given, which is not necessarily the smallest.
        mRecyclerView.scrollToPosition(positions.get(0));
    }

    public void openMultiSendMode(boolean open) {
        mMultiSendMode = open;
    }

    /** The list of people, or only the text, when details are hidden. */
    public void changeView(boolean showDetails) {
        mShowDetails = showDetails;
        // GONE frees the list's width, leaving the label alone in the row.
        mRecyclerView.setVisibility(showDetails ? VISIBLE : GONE);
    }

    public void setMultipleText(String text) {
        mMultipleText.setText(text);
    }

    public void updateTheme(GiftTheme theme) {
        mAdapter.updateTheme(theme);
    }
}
