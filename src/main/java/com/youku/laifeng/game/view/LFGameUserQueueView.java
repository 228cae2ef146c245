/*
 * Shows the game queue panel. When people are queued it lists them and tells the current user
 * their place; otherwise it shows an empty state with an invite button. initView wires the invite
 * button and the adapter's recall action to a QueueViewListener. On each call, setData picks
 * between the two states and reports a page exposure only when switching into a state that was not
 * already visible. Back and blank-area taps run the base class handling first, then notify the
 * listener.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.game.R;
import com.youku.laifeng.game.adapter.QueueAdapter;
import com.youku.laifeng.game.bean.LFGameQueueItemModel;
import com.youku.laifeng.game.bean.LFGameQueueModel;
import com.youku.laifeng.game.tracker.LFGameUTHelper;

import java.util.ArrayList;
import java.util.Locale;

public class LFGameUserQueueView extends LFGameBaseTitleView {
    private RecyclerView mRecyclerView;
    private QueueAdapter queueAdapter;
    private boolean mIsAttached = false;

    private GameLineRankTextView rankTextView;
    private ImageView rankBgView;
    private View emptyDataView;
    private View bottomLayout;
    private ImageView errorIconView;

    private QueueViewListener eventListener;

    /**
     * Taken from the last non-null queue passed to setData; a null queue leaves the previous value
     * in place.
     */
    private LFGameQueueItemModel queueUser;

    public LFGameUserQueueView(@NonNull Context context) {
        this(context, null);
    }

    public LFGameUserQueueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFGameUserQueueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.lf_game_user_queue_layout, null);
        addContentView(rootView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rlv_list);
        rankTextView = (GameLineRankTextView) rootView.findViewById(R.id.tv_rank);
        rankBgView = (ImageView) rootView.findViewById(R.id.iv_rank_bg);
        emptyDataView = rootView.findViewById(R.id.ll_empty_data);
        bottomLayout = rootView.findViewById(R.id.fl_bottom);
        errorIconView = rootView.findViewById(R.id.iv_error_icon);

        rootView.findViewById(R.id.tv_invite).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite click is tracked only when a listener is set.
                if (eventListener != null) {
                    eventListener.onInviteClick();
                    LFGameUTHelper.getInstance().reportClickMethod("clickinvitation");
                }
            }
        });

        leftBtnView.setVisibility(VISIBLE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        queueAdapter = new QueueAdapter(context, new ArrayList<LFGameQueueItemModel>());
        mRecyclerView.setAdapter(queueAdapter);
        queueAdapter.setRecallClickListener(new QueueAdapter.RecallClickListener() {
            @Override
            public void onRecallClick() {
                if (eventListener != null) {
                    eventListener.onRecallClick();
                    LFGameUTHelper.getInstance().reportClickMethod("gamerecall");
                }
            }
        });
        leftBtnView.setVisibility(VISIBLE);
        Phenix.instance().load("https://gw.alicdn.com/imgextra/i1/O1CN01m3IsyR1ZzsFAjfIje_!!6000000003266-2-tps-1071-186.png").into(rankBgView);

    }

    @Override
    protected void onLeftButtonClick() {
        super.onLeftButtonClick();
        if (eventListener != null) {
            eventListener.onBackClick();
        }
    }

    @Override
    protected void onTopBlankClick() {
        super.onTopBlankClick();
        if (eventListener != null) {
            eventListener.onDismiss();
        }
    }

    /**
     * The adapter gets the user and the list before the state is chosen, so it holds the data even
     * when the empty state ends up showing.
     */
    public void setData(LFGameQueueModel queue) {
        if (queueAdapter != null && queue != null) {
            queueUser = queue.user;
            queueAdapter.setQueueUser(queueUser);
            queueAdapter.updateData(queue.gameApplyVOList);
        }
        // The empty state is used when the queue is null, its list is null or empty, or no current
        // user is known.
        if (queue == null || queue.gameApplyVOList == null || queue.gameApplyVOList.size() <= 0 || queueUser == null) {//没有用户在排队,展示邀请view
            // The invite exposure is reported only when the empty view was not already visible, so
            // repeated empty updates count once.
            if (emptyDataView.getVisibility() != View.VISIBLE) {
                LFGameUTHelper.getInstance().reportExposureMethod("clickinvitation");//只在首次显示时曝光
            }

            bottomLayout.setVisibility(GONE);
            mRecyclerView.setVisibility(GONE);
            emptyDataView.setVisibility(VISIBLE);
            Phenix.instance().load("https://gw.alicdn.com/imgextra/i3/O1CN01yGYE9N1fWSVTsRTnI_!!6000000004014-2-tps-252-252.png").into(errorIconView);
        } else {

            // Starts with the total count, e.g. five entries. The loop below replaces this with
            // the user's 1-based place when an entry's ytid matches, so index 2 reads as place 3.
            rankTextView.setText(String.format(Locale.US, "当前有%d位排队", queue.gameApplyVOList.size()));
            for (int i = 0; i < queue.gameApplyVOList.size(); i++) {
                LFGameQueueItemModel item = queue.gameApplyVOList.get(i);
                if (item != null && item.ytid == queueUser.ytid) {
                    rankTextView.setText(String.format(Locale.US, "你当前排第%d位", i + 1));
                    break;
                }
            }

            // As with the empty state, the list exposure fires only on the switch into the list
            // view.
            if (mRecyclerView.getVisibility() != View.VISIBLE) {
                LFGameUTHelper.getInstance().reportExposureMethod("gamequeueuserlistpage");//只在首次显示时曝光
            }

            bottomLayout.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(VISIBLE);
            emptyDataView.setVisibility(GONE);
        }
    }

    public void setEventListener(QueueViewListener listener) {
        this.eventListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttached = false;
    }

    public interface QueueViewListener {
        void onInviteClick();

        void onBackClick();

        void onRecallClick();

        void onDismiss();
    }
}
