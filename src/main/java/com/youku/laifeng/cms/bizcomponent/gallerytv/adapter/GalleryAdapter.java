/*
 * Shows one page per item with no extra pages for wrapping, and plays the video of the selected
 * page only. Pages that exist right now are kept by pager position, so a selection change can play
 * one and stop the rest, while a page created later starts itself when it is the selected one.
 * Automatic turning runs on the main thread every five seconds. It ends itself when the play time
 * is over or the page is hidden. At the last page it does not move but tells the loop listener.
 */
package com.youku.laifeng.cms.bizcomponent.gallerytv.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.gallerytv.callback.GalleryLoopListener;
import com.youku.laifeng.cms.bizcomponent.gallerytv.callback.GalleryVisibilityListener;
import com.youku.laifeng.cms.bizcomponent.gallerytv.holder.ViewPagerLiveGalleryItemHolder;
import com.youku.laifeng.cms.bizcomponent.gallerytv.presenter.ViewPagerLiveGalleryPresenter;
import com.youku.laifeng.cms.bizcomponent.gallerytv.view.LiveGalleryVideoPlayer;

/**
 * The live gallery's pages: each item's card, the selected one playing its video; while scrolling
 * is started the pages turn by themselves (back to the first after the last) as long as the page is
 * shown and its play time lasts.
 */
public class GalleryAdapter extends GalleryAdapterBase {

    public interface GalleryItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Delay in ms between turns, and also before the first turn after startScroll.
     */
    private static final long SCROLL_INTERVAL = 5000;

    private final Context mContext;
    private final ViewPagerLiveGalleryPresenter mPresenter;
    /**
     * Filled in instantiateItem and emptied in destroyItem and release, so play and stop reach
     * only pages the pager currently holds.
     */
    private final SparseArray<ViewPagerLiveGalleryItemHolder> mHolders = new SparseArray<>();
    /**
     * The main looper runs the turns on the same thread as the ViewPager they move.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GalleryVisibilityListener mVisibilityListener;
    private GalleryLoopListener mLoopListener;
    private GalleryItemClickListener mItemClickListener;
    private ViewPager mViewPager;
    /**
     * -1 until setSelectedPosition, so no created page plays before a selection.
     */
    private int mSelectedPosition = -1;
    /**
     * Set while a turn is pending, so a second startScroll does not post another one.
     */
    private boolean mScrolling;
    public boolean userScrolled;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // A turn before any page is created (no pager yet) or with no items is dropped without
            // reposting; mScrolling stays set, so startScroll returns early until stopScroll
            // clears it.
            if (!mScrolling || mViewPager == null || getRealCount() == 0) {
                return;
            }
            // Clearing mScrolling without reposting lets a later startScroll begin again.
            if (mVisibilityListener != null
                    && (mVisibilityListener.isDelegateIdle() || !mVisibilityListener.isPageVisible())) {
                mScrolling = false;
                return;
            }
            // With 4 items, at page 1 next is 2 and the pager slides there; at page 3 next is 4,
            // equal to the count, so the pager stays and the loop listener is told.
            int next = mViewPager.getCurrentItem() + 1;
            if (next >= getCount()) {
                if (mLoopListener != null) {
                    mLoopListener.onLoopRestart();
                }
            } else {
                mViewPager.setCurrentItem(next, true);
            }
            // Reposted in both cases, so turns go on until stopScroll or one of the checks above
            // ends them.
            mHandler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public GalleryAdapter(Context context, ViewPagerLiveGalleryPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
    }

    public void setVisibilityListener(GalleryVisibilityListener listener) {
        mVisibilityListener = listener;
    }

    public void setLoopListener(GalleryLoopListener listener) {
        mLoopListener = listener;
    }

    public void setItemClickListener(GalleryItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // Equals the item count, so an empty list gives no pages.
        return getRealCount();
    }

    public int getStartPosition() {
        return 0;
    }

    public int getRealPosition(int position) {
        // Pager positions are already below the count, so the modulo returns them unchanged; 0 for
        // an empty list avoids dividing by zero.
        return getRealCount() == 0 ? 0 : position % getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Kept so mTurn can read and move the current page.
        if (container instanceof ViewPager) {
            mViewPager = (ViewPager) container;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.lf_live_gallery_item, container, false);
        ViewPagerLiveGalleryItemHolder holder = new ViewPagerLiveGalleryItemHolder(view);
        holder.setData(mList.get(getRealPosition(position)));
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
        // setSelectedPosition only reached pages that existed at the time, so a selected page
        // created afterwards starts its video here.
        if (position == mSelectedPosition) {
            play(holder);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Stopped before removal, so a destroyed page does not keep playing or leave its card in
        // the playing state.
        ViewPagerLiveGalleryItemHolder holder = mHolders.get(position);
        if (holder != null) {
            stop(holder);
            mHolders.remove(position);
        }
        container.removeView((View) object);
    }

    /**
     * The selected page plays its video, the others stop theirs.
     */
    public void setSelectedPosition(int position) {
        // Stored first, so a page at this position created later plays through instantiateItem.
        mSelectedPosition = position;
        for (int i = 0; i < mHolders.size(); i++) {
            if (mHolders.keyAt(i) == position) {
                play(mHolders.valueAt(i));
            } else {
                stop(mHolders.valueAt(i));
            }
        }
    }

    private void play(ViewPagerLiveGalleryItemHolder holder) {
        holder.startPlay();
        // The card hears onStartPlay only when the video really began; LiveGalleryVideoPlayer
        // reports playing only after it found its container and has an item bound.
        if (holder.mLiveGalleryVideoView instanceof LiveGalleryVideoPlayer
                && ((LiveGalleryVideoPlayer) holder.mLiveGalleryVideoView).isPlaying()) {
            holder.getCellCardVideo().onStartPlay();
        }
    }

    private void stop(ViewPagerLiveGalleryItemHolder holder) {
        holder.stopPlay();
        // The card is told to stop even when its video never started.
        holder.getCellCardVideo().onStopPlay();
    }

    public void startScroll() {
        // No turning with one item or none.
        if (mScrolling || getRealCount() <= 1) {
            return;
        }
        mScrolling = true;
        mHandler.postDelayed(mTurn, SCROLL_INTERVAL);
    }

    public void stopScroll() {
        mScrolling = false;
        // Removes a turn already queued; mScrolling being cleared first also stops one that runs
        // anyway.
        mHandler.removeCallbacks(mTurn);
    }

    public void release() {
        stopScroll();
        for (int i = 0; i < mHolders.size(); i++) {
            stop(mHolders.valueAt(i));
        }
        mHolders.clear();
    }
}
