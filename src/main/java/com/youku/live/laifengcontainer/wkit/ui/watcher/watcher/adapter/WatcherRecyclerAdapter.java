/*
 * Keeps an ordered list of watcher entries behind a read/write lock and shows them in a
 * RecyclerView, choosing an image row or a text row for each entry. Callers change the list
 * through the add, remove, set, refresh and clear methods, and most of these then request a full
 * data-set refresh. View-type choice, holder creation and binding all read entries through
 * getItemObject, so they see the same locked list. Image rows show a rounded avatar and a rank
 * badge styled for the first three positions, while text rows show field a as plain text. A
 * trailing entry whose getT() is "n" is kept out of page bounds by the refresh logic and dropped
 * before a batch is appended.
 */
package com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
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

/**
 * Every read of the list takes the read lock and every change takes the write lock. The write lock
 * is reentrant, and its holder may also take the read lock, so mutators can call getItemCount and
 * the other helpers while already holding it.
 */
public class WatcherRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_TEXT = 2;
    private LinkedList<WatcherBean> mWatcherBeanList = new LinkedList<WatcherBean>();
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private ReadWriteLock mLock = new ReentrantReadWriteLock();
    public void setOnItemListener(OnRecyclerViewItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;

    }

    @Override
    public int getItemViewType(int position) {

        // Entries whose getT() is "n" get the text layout and all others get the image layout. A
        // null entry yields 0, which onCreateViewHolder also maps to the text layout.
        int type = 0;
        WatcherBean watcherBean = getItemObject(position);
        if (watcherBean != null) {
            if ("n".equals(watcherBean.getT())) {
                type = TYPE_TEXT;
            } else {
                type = TYPE_IMAGE;
            }
        }
        return type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Any viewType other than TYPE_IMAGE, including 0, inflates the text row.
        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfcontainer_item_watcher_image, parent, false);
            return new ImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfcontainer_item_watcher_text, parent, false);
            return new TextViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {



        final WatcherBean watcherBean = getItemObject(position);

        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder ivh = (ImageViewHolder) holder;

            // The listener captures the position passed to this bind, so a click reports that
            // position.
            ivh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.OnItemClickListener(ivh.itemView, position);

                }
            });


            if (watcherBean != null) {


                // A relative avatar path gets a fixed host prefix written back into the entry.
                // Once prefixed, the value starts with "http", so rebinding the same entry does
                // not prefix it twice.
                if (!TextUtils.isEmpty(watcherBean.a)) {
                    if (watcherBean.a != null && !watcherBean.a.startsWith("http")) {
                        watcherBean.a = "http://m1.ykimg.com/" + watcherBean.a;
                    }
                }

                // Entries whose t is "g" have a cleared, so displayRound is called with an empty
                // path for them.
                if ((watcherBean != null && !TextUtils.isEmpty(watcherBean.t)) && watcherBean.t.equals("g")) {
                    watcherBean.a = "";
                }

                if (watcherBean != null) {
                    if (ivh != null) {
                        // Badge visibility and colour depend on the adapter position, not on a
                        // rank stored in the entry.
                        showOvalAndNum(position, watcherBean.coins, ivh.mRankNum, ivh.mRankOval);

                    }
                }
                if (watcherBean != null && ServiceLocator.getService(IImageFacotry.class) != null) {
                    ServiceLocator.getService(IImageFacotry.class).displayRound(watcherBean.a, ivh.imageViewWatcher);

                }
            }


        } else {
            // Text rows set their text only when a is non-empty; otherwise the TextView is left
            // untouched.
            if (watcherBean != null) {
                if (!TextUtils.isEmpty(watcherBean.a)) {
                    ((TextViewHolder) holder).textViewWatcherNumber.setText(watcherBean.a);
                }
            }

        }
    }

    /**
     * Shows the rank badge only when num is positive. Positions 0, 1 and 2 each get their own oval
     * and number background. Any later position gets the normal number background with the oval
     * hidden. A num of 0 or less hides both views. The label comes from
     * ShowNumberUtils.formatNumber, not from the private formatNumber in this class.
     */
    private void showOvalAndNum(int position, long num, TextView numTv, ImageView ovalIv) {
        if (num > 0) {
            UIUtil.setGone(ovalIv, false);
            UIUtil.setGone(numTv, false);
            switch (position) {
                case 0:
                    ovalIv.setBackgroundResource(R.drawable.lfcontainer_rank_one);
                    numTv.setBackgroundResource(R.drawable.lfcontainer_rank_num_bg_one);
                    break;
                case 1:
                    ovalIv.setBackgroundResource(R.drawable.lfcontainer_rank_two);
                    numTv.setBackgroundResource(R.drawable.lfcontainer_rank_num_bg_two);
                    break;
                case 2:
                    ovalIv.setBackgroundResource(R.drawable.lfcontainer_rank_three);
                    numTv.setBackgroundResource(R.drawable.lfcontainer_rank_num_bg_three);
                    break;
                default:
                    numTv.setBackgroundResource(R.drawable.lfcontainer_rank_num_bg_normal);
                    UIUtil.setGone(ovalIv, true);
                    break;
            }
            String format = ShowNumberUtils.formatNumber(num);
            numTv.setText(format);
        } else {
            UIUtil.setGone(ovalIv, true);
            UIUtil.setGone(numTv, true);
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

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageViewWatcher;
        private final ImageView mRankOval;
        private final TextView mRankNum;

        public ImageViewHolder(View view) {
            super(view);

            imageViewWatcher = (ImageView) view.findViewById(R.id.lf_rw_imageView_watcher);
            mRankOval = (ImageView) view.findViewById(R.id.lf_rank_oval);
            mRankNum= (TextView) view.findViewById(R.id.lf_rank_num);
        }
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewWatcherNumber;

        public TextViewHolder(View view) {
            super(view);

            textViewWatcherNumber = (TextView) view.findViewById(R.id.lf_rw_text_watcherNumber);

        }
    }

    /**
     * Drops a trailing "n" entry before appending the batch, so after a successful call the batch
     * ends the list. Exceptions are printed and swallowed, and the refresh is requested either
     * way.
     */
    public void addWatcherList(List<WatcherBean> watcherBeanList) {
        mLock.writeLock().lock();
        try {
            if (isLastWatcherItemIsWatcher()) {
                removeLastItem();
            }
            mWatcherBeanList.addAll(watcherBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLock.writeLock().unlock();
        }
        notifyDataSetChangedForThis();

    }

    /**
     * If an entry with the same getU() existed, it is removed and the new one goes first without
     * trimming, so the size stays the same. Otherwise the new entry is added first and index 10 is
     * dropped, capping the list at ten: 10 entries become 11, then 10 again. Each nested
     * write-lock acquisition is paired with its own unlock.
     */
    public void addFirstWatcherItem(WatcherBean watcherBean) {

        mLock.writeLock().lock();
        try {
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
                if (mWatcherBeanList.size() > 10) {
                    mWatcherBeanList.remove(10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.writeLock().unlock();
            }
        }
        } finally {
            mLock.writeLock().unlock();
        }
        notifyDataSetChangedForThis();


    }

    /**
     * Removes only the first entry whose getU() equals the given one's and returns true. The
     * refresh is requested only when no match is found. An empty list returns false without
     * locking or refreshing.
     */
    public boolean removeSameWatcherItem(WatcherBean watcherBean) {
        if (getItemCount() > 0) {
            mLock.writeLock().lock();
            try {
                Iterator<WatcherBean> iterator = mWatcherBeanList.iterator();

                while (iterator.hasNext()) {
                    WatcherBean temp = iterator.next();
                    if (temp.getU().equals(watcherBean.getU())) {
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
     * Returns null only for an empty list. An out-of-range position on a non-empty list throws
     * from LinkedList.get, which walks the list to reach the index.
     */
    public WatcherBean getItemObject(int position) {
        if (getItemCount() > 0) {
            mLock.readLock().lock();
            try {
                return mWatcherBeanList.get(position);
            } finally {
                mLock.readLock().unlock();
            }
        }
        return null;
    }

    /**
     * Appends without checking for an existing trailing "n" entry.
     */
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
     * True only when the last entry's getT() is "n"; an empty list gives false.
     */
    public boolean isLastWatcherItemIsWatcher() {
        if (getItemCount() > 0) {
            mLock.readLock().lock();
            try {
                if (mWatcherBeanList.getLast().getT().equals("n")) {
                    return true;
                }
                return false;
            } finally {
                mLock.readLock().unlock();
            }

        }
        return false;
    }

    /**
     * On an empty list this does nothing and requests no refresh.
     */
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

    /**
     * Replaces the last entry only when it is an "n" entry; otherwise nothing changes and no
     * refresh is requested.
     */
    public void setLastWatcherItem(WatcherBean watcherBean) {

        if (isLastWatcherItemIsWatcher() && getItemCount() > 0) {
            mLock.writeLock().lock();
            try {
                mWatcherBeanList.set(getItemCount() - 1, watcherBean);
                notifyDataSetChangedForThis();
            } finally {
                mLock.writeLock().unlock();
            }
        }

    }

    /**
     * On the main thread notifyDataSetChanged runs at once. From any other thread it is deferred
     * through Utils.post, so the refresh happens after this method returns.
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
     * Removes count entries from the end. If count exceeds the size, removeLast throws once the
     * list is empty, the exception is printed, and the entries already removed stay gone. A count
     * of 0 or less removes nothing but still refreshes.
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

    /**
     * The refresh is requested while the write lock is still held.
     */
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
     * Replaces one zero-based page of itemNum items in place. The trailing-item check and the size
     * are read under the write lock. If an exception is thrown, changes already made
     * stay in the list and the adapter is still notified.
     */
    public void refreshWatcherList(int currentPage, int itemNum, List<WatcherBean> watcherBeanList) {

        // startNum is the first list index of the page: page 1 with itemNum 10 starts at index 10.
        int startNum = currentPage * itemNum;
        mLock.writeLock().lock();

        try {
            boolean lastItemIsSelf = isLastWatcherItemIsWatcher();
            int count = getItemCount();
            int timeSize = 0;
            if (lastItemIsSelf) {//如果最后一个数据是Watcher的话，要进入的实际数量要减去一个
                timeSize = count - 1;
            } else {
                timeSize = count;
            }
            // Full-page case, where the list already covers this whole page. With itemNum 10, page
            // 1 and 25 entries ending in an "n" entry, timeSize is 24, which is at least 20. A
            // batch of 7 then overwrites indices 10 to 16 and removes index 17 three times,
            // shrinking the page to 7.
            if (timeSize >= (currentPage + 1) * itemNum) {
                if (watcherBeanList.size() < itemNum) {
                    for (int i = 0; i < itemNum; i++) {
                        if (i < watcherBeanList.size()) {
                            mWatcherBeanList.set(startNum + i, watcherBeanList.get(i));
                        } else {
                            // earlier removals shift the rest down, so the next stale item is always here
                            mWatcherBeanList.remove(startNum + watcherBeanList.size());
                        }
                    }
                } else {
                    // The batch has at least itemNum entries, so only its first itemNum are
                    // written and the rest are ignored.
                    for (int i = 0; i < itemNum; i++) {
                        mWatcherBeanList.set(startNum + i, watcherBeanList.get(i));
                    }
                }
            } else {
                // Partial-page case: watherExceptSelf is how many entries of this page already
                // exist. With 15 entries, no trailing "n" entry, page 1 and itemNum 10, it is 5.
                int watherExceptSelf = timeSize - (currentPage * itemNum);
                // A shorter batch removes the surplus old entries of this page. With 5 existing
                // entries and a batch of 3, indices 10 to 12 are set and index 13 is removed
                // twice.
                if (watcherBeanList.size() < watherExceptSelf) {

                    for (int i = 0; i < watherExceptSelf; i++) {
                        if (i < watcherBeanList.size()) {
                            mWatcherBeanList.set(startNum + i, watcherBeanList.get(i));
                        } else {
                            // earlier removals shift the rest down, so the next stale item is always here
                            mWatcherBeanList.remove(startNum + watcherBeanList.size());
                        }
                    }
                } else if (watcherBeanList.size() > watherExceptSelf) {
                    // A longer batch overwrites the existing entries and inserts the rest after
                    // them, ahead of any trailing "n" entry. With 5 existing entries and a batch
                    // of 8, indices 10 to 14 are set and 15 to 17 are inserted.
                    for (int i = 0; i < watcherBeanList.size(); i++) {
                        if (i < watherExceptSelf) {
                            mWatcherBeanList.set(startNum + i, watcherBeanList.get(i));
                        } else {
                            mWatcherBeanList.add(startNum + i, watcherBeanList.get(i));
                        }
                    }
                } else {
                    // Equal sizes are a plain overwrite.
                    for (int i = 0; i < watcherBeanList.size(); i++) {
                        mWatcherBeanList.set(startNum + i, watcherBeanList.get(i));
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
     * 客户端简单做个显示优化
     *
     * @param value
     * @return 显示字符转
     */
    private String formatNumber(long value) {

        String string;
        // Values up to 10000 print unchanged. 123456 becomes 12.3456, truncated to one decimal,
        // giving "12.3W", and 120000 gives "12.0W". From one million up to one hundred million,
        // integer division is used: 2345678 gives "234W". Larger values are divided by one hundred
        // million and truncated the same way: 150000000 gives "1.5亿".
        if (value <= 0) {
            string = "0";
        } else if (value <= 10000) {
            string = value + "";
        } else if (value > 10000 && value < 1000000) {
            string = new BigDecimal((double) value / 10000).setScale(1, BigDecimal.ROUND_DOWN).doubleValue() + "W";
        } else if (value >= 1000000 && value < 100000000) {
            string = (value / 10000) + "";
            string = string + "W";
        } else {

            string = new BigDecimal(((double) value / 100000000)).setScale(1, BigDecimal.ROUND_DOWN).doubleValue() + "亿";

        }

        return string;
    }




}
