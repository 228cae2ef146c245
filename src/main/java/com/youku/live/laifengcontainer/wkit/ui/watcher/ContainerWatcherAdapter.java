/*
 * Backs a RecyclerView with a lock-guarded LinkedList of WatcherBean rows that come in two kinds:
 * image rows with a coin-rank badge, and text rows for items whose getT() is "n". Each mutator
 * takes the write lock on mLock, edits the list and then calls notifyDataSetChangedForThis, which
 * makes sure notifyDataSetChanged runs on the main thread. Readers such as getItemCount,
 * getItemObject and isLastWatcherItemIsWatcher take the read lock. Several mutators call those
 * readers before taking the write lock, because a ReentrantReadWriteLock cannot upgrade a held
 * read lock to a write lock. At most one trailing "n" row is expected, and the page and append
 * methods work around it.
 */
package com.youku.live.laifengcontainer.wkit.ui.watcher;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.common.OnRecyclerViewItemClickListener;
import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.javabean.WatcherBean;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ContainerWatcherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the avatar image plus the rank oval and rank number views filled in by showOvalAndNum.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageViewWatcher;
        private final ImageView mRankOval;
        private final TextView mRankNum;

        public ImageViewHolder(final View itemView) {
            super(itemView);
            imageViewWatcher = (ImageView) itemView.findViewById(R.id.lf_rw_imageView_watcher);
            mRankOval = itemView.findViewById(R.id.lf_rank_oval);
            mRankNum = itemView.findViewById(R.id.lf_rank_num);
        }
    }

    /**
     * Holds the single text view used for rows whose type is "n".
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewWatcherNumber;

        public TextViewHolder(final View itemView) {
            super(itemView);
            textViewWatcherNumber = (TextView) itemView
                    .findViewById(R.id.lf_rw_text_watcherNumber);
        }
    }

    /**
     * Every read and write of this list goes through mLock; a thread holding the write lock may
     * still take the read lock, as setLastWatcherItem does.
     */
    private LinkedList<WatcherBean> mWatcherBeanList = new LinkedList<WatcherBean>();
    private ReadWriteLock mLock = new ReentrantReadWriteLock();
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemListener(OnRecyclerViewItemClickListener onItemListener) {
        this.mOnItemClickListener = onItemListener;
    }

    private final static int TYPE_IMAGE = 1;
    private final static int TYPE_TEXT = 2;

    @Override
    public int getItemViewType(final int position) {
        // A null item (an empty list) yields type 0, which onCreateViewHolder maps to a
        // TextViewHolder because only TYPE_IMAGE gets the image layout.
        WatcherBean item = getItemObject(position);
        if (item != null) {
            return "n".equals(item.getT()) ? TYPE_TEXT : TYPE_IMAGE;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == TYPE_IMAGE) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.lfcontainer_item_watcher_image, parent, false));
        } else {
            return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.lfcontainer_item_watcher_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        WatcherBean itemObject = getItemObject(position);
        if (holder instanceof ImageViewHolder) {

            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Position is captured at bind time, so the listener reports the index the row
                    // had when it was last bound.
                    mOnItemClickListener.OnItemClickListener(imageHolder.itemView, position);
                }
            });
            // The bean is changed in place, so a later rebind sees the already prefixed value; the
            // startsWith check keeps the host prefix from being added twice.
            if (itemObject != null && !TextUtils.isEmpty(itemObject.a)) {
                if (!itemObject.a.startsWith("http")) {
                    itemObject.a = "http://m1.ykimg.com/" + itemObject.a;
                }
            }
            // This runs after the prefixing, so for type "g" the cleared field wins, the image
            // load below is skipped and the drawable is reset to null.
            if (itemObject != null && !TextUtils.isEmpty(itemObject.t)) {
                if (itemObject.t.equals("g")) {
                    itemObject.a = "";
                }
            }
            // The adapter position doubles as the rank, so row 0 gets the first-place badge.
            if (itemObject != null && imageHolder !=null) {
                showOvalAndNum(position, itemObject.coins, imageHolder.mRankNum, imageHolder.mRankOval);
            }
            // Loading needs an image service and a non-empty value in a; otherwise the drawable is
            // cleared so a recycled view does not keep a previous row's avatar.
            if (ServiceLocator.getService(IImageFacotry.class) != null && itemObject != null
                    && !TextUtils.isEmpty(itemObject.a) && imageHolder != null
                    && imageHolder.imageViewWatcher != null) {
                ServiceLocator
                        .getService(IImageFacotry.class)
                        .displayRound(itemObject.a, imageHolder.imageViewWatcher);
            } else if (imageHolder.imageViewWatcher != null) {
                imageHolder.imageViewWatcher.setImageDrawable(null);
            }
        } else {
            if (itemObject != null && !TextUtils.isEmpty(itemObject.a)) {
                ((TextViewHolder) holder).textViewWatcherNumber.setText(itemObject.a);
            }
        }


    }

    /**
     * When coins is positive, positions 0, 1 and 2 each get their own oval and number backgrounds,
     * and any other position gets the normal number background with its oval toggled off.
     * Non-positive coins toggle both views off.
     */
    private void showOvalAndNum(int rankInt, long coins, TextView rankNum, ImageView rankOval) {
        if (coins > 0) {
            UIUtil.setGone(rankOval,false);
            UIUtil.setGone(rankNum,false);
            switch (rankInt) {
                case 0://第1个
                    rankOval.setBackgroundResource(R.drawable.lfcontainer_rank_one);
                    rankNum.setBackgroundResource(R.drawable.lfcontainer_rank_num_bg_one);
                    break;
                case 1://第2个
                    rankOval.setBackgroundResource(R.drawable.lfcontainer_rank_two);
                    rankNum.setBackgroundResource(R.drawable.lfcontainer_rank_num_bg_two);
                    break;
                case 2://第3个
                    rankOval.setBackgroundResource(R.drawable.lfcontainer_rank_three);
                    rankNum.setBackgroundResource(R.drawable.lfcontainer_rank_num_bg_three);
                    break;
                default:
                    rankNum.setBackgroundResource(R.drawable.lfcontainer_rank_num_bg_normal);
                    UIUtil.setGone(rankOval,true);
                    break;
            }
            rankNum.setText(ShowNumberUtils.formatNumber(coins));
        } else {
            UIUtil.setGone(rankOval,true);
            UIUtil.setGone(rankNum,true);
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (mWatcherBeanList != null) {
            mLock.readLock().lock();
            try {
                size = mWatcherBeanList.size();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.readLock().unlock();
            }
        }
        return size;
    }

    /**
     * A trailing "n" row is dropped before appending and is not re-added; removeLastItem notifies
     * as well, so two refreshes can follow.
     */
    public void addWatcherList(List<WatcherBean> beans) {
        if (isLastWatcherItemIsWatcher()) //如果是watcher item就先删了再增加
        {
            removeLastItem();
        }
        mLock.writeLock().lock();
        try {
            mWatcherBeanList.addAll(beans);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.writeLock().unlock();
        }
        notifyDataSetChangedForThis();
    }

    /**
     * The result of removeSameWatcherItem decides the branch. On a duplicate, the old entry is
     * removed and the new one is put in front, so the size stays the same. Otherwise the list
     * grows and is trimmed back to 10. For example, 10 items plus a new one gives 11, and index 10
     * is dropped, whatever item sits there.
     */
    public void addFirstWatcherItem(WatcherBean watcherBean) {
        if (removeSameWatcherItem(watcherBean)) {
            mLock.writeLock().lock();
            try {
                mWatcherBeanList.addFirst(watcherBean);
            } finally {
                mLock.writeLock().unlock();
            }
        } else {
            mLock.writeLock().lock();
            try {
                mWatcherBeanList.addFirst(watcherBean);
                //默认只有10条数据，多的就移除；
                if (mWatcherBeanList.size() > 10) {
                    mWatcherBeanList.remove(10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.writeLock().unlock();
            }
        }
        notifyDataSetChangedForThis();
    }

    /**
     * Matches on getU() using equals, so each stored item's getU() must be non-null. Only the
     * first match is removed. It notifies only when nothing matched; addFirstWatcherItem notifies
     * after either outcome.
     */
    public boolean removeSameWatcherItem(WatcherBean watcherBean) {
        if (getItemCount() > 0) {
            mLock.writeLock().lock();
            try {
                Iterator<WatcherBean> iterator = mWatcherBeanList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getU().equals(watcherBean.getU())) {
                        iterator.remove();
                        return true;
                    }
                }
                notifyDataSetChangedForThis();
                return false;
            } finally {
                mLock.writeLock().unlock();
            }
        } else {
            return false;
        }
    }

    /**
     * pos must lie in 0..size-1 when the list is non-empty, or LinkedList.get throws
     * IndexOutOfBoundsException. An empty list returns null for any pos.
     */
    public WatcherBean getItemObject(int pos) {
        if (getItemCount() > 0) {
            mLock.readLock().lock();
            try {
                return mWatcherBeanList.get(pos);
            } finally {
                mLock.readLock().unlock();
            }
        }
        return null;
    }

    public void addLastWatcherItem(WatcherBean watcherBean) {
        mLock.writeLock().lock();
        try {
            mWatcherBeanList.addLast(watcherBean);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.writeLock().unlock();
        }
        notifyDataSetChangedForThis();
    }

    /**
     * The last item's getT() must be non-null, since equals is called on it.
     */
    public boolean isLastWatcherItemIsWatcher() {
        if (getItemCount() > 0) {
            mLock.readLock().lock();
            try {
                return mWatcherBeanList.getLast().getT().equals("n");
            } finally {
                mLock.readLock().unlock();
            }
        } else {
            return false;
        }
    }

    public void removeLastItem() {
        if (getItemCount() > 0) {
            mLock.writeLock().lock();
            try {
                mWatcherBeanList.removeLast();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.writeLock().unlock();
            }
            notifyDataSetChangedForThis();
        }
    }

    public void setLastWatcherItem(WatcherBean watcherBean) {
        // getItemCount is called again inside the write lock, which works because the reentrant
        // lock lets a write holder also take the read lock.
        if (isLastWatcherItemIsWatcher() && getItemCount() > 0) {
            mLock.writeLock().lock();
            try {
                mWatcherBeanList.set((getItemCount() - 1), watcherBean);
                notifyDataSetChangedForThis();
            } finally {
                mLock.writeLock().unlock();
            }
        }
    }

    /**
     * RecyclerView adapter notifications belong on the main thread, so calls from other threads
     * are handed to Utils.post as a Runnable.
     */
    private void notifyDataSetChangedForThis() {
        if (Utils.isRunInMainThread()) {
            notifyDataSetChanged();
        } else {
            Utils.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Removes count items from the tail. If count exceeds the size, removeLast throws
     * NoSuchElementException, which is caught here; the items removed before that stay removed. A
     * count of zero or less changes nothing.
     */
    public void removeWatcherList(int count) {
        mLock.writeLock().lock();
        try {
            for (int i = 0; i < count; i++) {
                mWatcherBeanList.removeLast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.writeLock().unlock();
        }
        notifyDataSetChangedForThis();
    }


    public void clear() {
        mLock.writeLock().lock();
        try {
            mWatcherBeanList.clear();
            notifyDataSetChangedForThis();
        } finally {
            mLock.writeLock().unlock();
        }

    }

    /**
     * Replaces page pageNum of size pageSize starting at pageNum*pageSize, and size excludes a
     * trailing "n" row. Full page, for example pageNum 1, pageSize 10, 25 items and a list of 7:
     * indices 10..16 are set and index 17 is removed three times, so the page shrinks to 7.
     * Partial page, for example 15 items (sizeAdd 5): a list of 3 sets 10..12 and removes index 13
     * twice, while a list of 8 sets 10..14 and inserts at 15..17, ahead of any trailing row.
     */
    public void refreshWatcherList(final int pageNum, final int pageSize, List<WatcherBean> list) {
        int fromIndex = pageNum * pageSize;
        int size = getItemCount();
        if (isLastWatcherItemIsWatcher()) {
            size--;
        }
        mLock.writeLock().lock();
        try {
            if (size >= (pageNum + 1) * pageSize) {
                if (list.size() < pageSize) {
                    for (int i = 0; i < pageSize; i++) {
                        if (i < list.size()) {
                            mWatcherBeanList.set(fromIndex + i, list.get(i));
                        } else {
                            // Removing at a fixed index pulls the next item down each time, so
                            // repeating it deletes the rest of the old page.
                            mWatcherBeanList.remove(fromIndex + list.size());
                        }
                    }
                } else {
                    for (int i = 0; i < pageSize; i++) {
                        mWatcherBeanList.set(fromIndex + i, list.get(i));
                    }
                }
            } else {
                int sizeAdd = size - fromIndex;
                if (list.size() < (size - fromIndex)) {
                    for (int i = 0; i < sizeAdd; i++) {
                        if (i < list.size()) {
                            mWatcherBeanList.set(fromIndex + i, list.get(i));
                        } else {
                            mWatcherBeanList.remove(fromIndex + list.size());
                        }
                    }
                } else if ((list.size() > (size - fromIndex))) {
                    int i = 0;
                    for (; i < list.size(); i++) {
                        if (i < sizeAdd) {
                            mWatcherBeanList.set(fromIndex + i, list.get(i));

                        } else {
                            // add inserts rather than sets, so items past the old page end,
                            // including a trailing "n" row, shift right.
                            mWatcherBeanList.add(fromIndex + i, list.get(i));
                        }

                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        mWatcherBeanList.set(fromIndex + i, list.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.writeLock().unlock();
        }
        notifyDataSetChangedForThis();
    }

    /**
     * Keeps values up to 10000 as plain digits. Below 1000000, it divides by 10000 and truncates
     * to one decimal, so 12345 becomes 1.2W. Below 100000000, it uses whole ten-thousands, so
     * 2500000 becomes 250W. Larger values are divided by 100000000 and truncated to one decimal
     * with the 亿 suffix, so 150000000 becomes 1.5亿.
     */
    private String formatNumber(long coins) {
        String returnString = "0";
        if (coins <= 0) {
            returnString = "0";
        } else if (coins <= 10000) {
            returnString = coins + "";
        } else if (coins > 10000 && coins < 1000000) {
            double v = new BigDecimal(coins / 10000.0).setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
            returnString = v + "W";
        } else if (coins >= 1000000 && coins < 100000000) {
            long value = coins / 10000;
            returnString = "" + value + "W";
        } else {
            double v = new BigDecimal(coins / (100000000.0)).setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
            returnString = v + "亿";
        }
        return returnString;
    }


}
