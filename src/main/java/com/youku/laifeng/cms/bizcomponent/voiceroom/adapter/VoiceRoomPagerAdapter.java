/*
 * Builds one card page per list item and records each live page's holder by pager position, so
 * that only the selected page plays. selectPosition stores the position and starts or stops each
 * live holder, and instantiateItem starts a page created later at that position. Auto scroll runs
 * a main-thread runnable every five seconds. The runnable advances the pager by one, hands the
 * wrap at the last page to the page-reset listener, and stops itself once the lifecycle reports
 * the host hidden. The pager is captured when the first page is instantiated, so auto scroll does
 * nothing before then.
 */
package com.youku.laifeng.cms.bizcomponent.voiceroom.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.arch.v2.ItemValueHolder;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.voiceroom.holder.VoiceRoomCardViewHolder;
import com.youku.laifeng.cms.bizcomponent.voiceroom.listener.PageResetListener;
import com.youku.laifeng.cms.bizcomponent.voiceroom.listener.PlayLifecycle;
import com.youku.laifeng.cms.bizcomponent.voiceroom.presenter.LFVoiceRoomPresenter;

/**
 * The voice room pages: each item's room card, the selected one playing; while auto scroll is on
 * the pages turn by themselves while the host is shown, back to the first after the last.
 */
public class VoiceRoomPagerAdapter extends VoiceRoomBaseAdapter {

    public interface VoiceRoomItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Delay in milliseconds, used both for the first turn and for each repost.
     */
    private static final long SCROLL_INTERVAL = 5000;

    private final Context mContext;
    private final LFVoiceRoomPresenter mPresenter;
    /**
     * Live page holders keyed by pager position. They are added in instantiateItem, removed in
     * destroyItem, and walked by selectPosition, release and onDestroy.
     */
    private final SparseArray<VoiceRoomCardViewHolder> mHolders = new SparseArray<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayLifecycle mLifecycle;
    private PageResetListener mPageResetListener;
    private VoiceRoomItemClickListener mItemClickListener;
    private ViewPager mViewPager;
    /**
     * -1 means no page is selected yet, so no new page starts playing until selectPosition runs.
     */
    private int mSelectedPosition = -1;
    /**
     * True from startAutoScroll until stopAutoScroll or until the host is found hidden; the
     * runnable checks it before each turn.
     */
    private boolean mScrolling;
    public boolean scrolledByUser;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (!mScrolling || mViewPager == null || getRealCount() == 0) {
                return;
            }
            // Host hidden: clears the flag and does not repost, so startAutoScroll must be called
            // again to resume.
            if (mLifecycle != null && !mLifecycle.isVisibleToUser()) {
                mScrolling = false;
                return;
            }
            int next = mViewPager.getCurrentItem() + 1;
            // At the last page the pager is not moved here, e.g. current 2 of 3 pages gives next
            // 3; the page-reset listener handles the return.
            if (next >= getCount()) {
                if (mPageResetListener != null) {
                    mPageResetListener.startPlay();
                }
            } else {
                mViewPager.setCurrentItem(next, true);
            }
            // Reposts after each turn or reset, so scrolling continues until the flag is cleared
            // or the callback is removed.
            mHandler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public VoiceRoomPagerAdapter(Context context, LFVoiceRoomPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
    }

    public void setLifecycle(PlayLifecycle lifecycle) {
        mLifecycle = lifecycle;
    }

    public void setPageResetListener(PageResetListener listener) {
        mPageResetListener = listener;
    }

    public void setItemClickListener(VoiceRoomItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    public int getStartPosition() {
        return 0;
    }

    public int getRealPosition(int position) {
        // Maps a pager position to a list index. With getCount equal to the list size, this is the
        // position itself. On an empty list it returns 0 rather than dividing by zero.
        return getRealCount() == 0 ? 0 : position % getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Keeps the pager for the auto-scroll runnable, which reads and sets its current item.
        if (container instanceof ViewPager) {
            mViewPager = (ViewPager) container;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.lf_voice_room_card, container, false);
        VoiceRoomCardViewHolder holder = new VoiceRoomCardViewHolder(view);
        Object item = mList.get(getRealPosition(position));
        if (item instanceof ItemValueHolder) {
            holder.setData((ItemValueHolder) item);
        }
        // The click reports the list index, computed from the position captured when the page was
        // built.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getRealPosition(position));
                }
            }
        });
        mHolders.put(position, holder);
        container.addView(view);
        // A page created after selection, such as one brought into range by scrolling, starts
        // playing if it is the selected one.
        if (position == mSelectedPosition) {
            holder.startPlay();
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Stops the page's play before dropping it, so a removed page does not keep playing.
        VoiceRoomCardViewHolder holder = mHolders.get(position);
        if (holder != null) {
            holder.stopPlay();
            mHolders.remove(position);
        }
        container.removeView((View) object);
    }

    /**
     * The selected page plays, the others stop.
     */
    public void selectPosition(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < mHolders.size(); i++) {
            if (mHolders.keyAt(i) == position) {
                mHolders.valueAt(i).startPlay();
            } else {
                mHolders.valueAt(i).stopPlay();
            }
        }
    }

    public void startAutoScroll() {
        // Skips when already running, which would post the runnable twice. Also skips when there
        // is one page or none, since there is nothing to turn to.
        if (mScrolling || getRealCount() <= 1) {
            return;
        }
        mScrolling = true;
        mHandler.postDelayed(mTurn, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        mScrolling = false;
        // Removing the callback cancels a pending turn; clearing the flag alone would only stop it
        // at its next run.
        mHandler.removeCallbacks(mTurn);
    }

    public void release() {
        // Stops scrolling and play but keeps the holders, unlike onDestroy.
        stopAutoScroll();
        for (int i = 0; i < mHolders.size(); i++) {
            mHolders.valueAt(i).stopPlay();
        }
    }

    public void onDestroy() {
        // Stops scrolling and play first, then destroys each holder and forgets them all.
        release();
        for (int i = 0; i < mHolders.size(); i++) {
            mHolders.valueAt(i).onDestroy();
        }
        mHolders.clear();
    }
}
