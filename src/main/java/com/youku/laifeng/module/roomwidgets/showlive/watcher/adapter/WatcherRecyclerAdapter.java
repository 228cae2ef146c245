/*
 * RecyclerView adapter for a watcher strip, backed by a LinkedList guarded by a
 * ReentrantReadWriteLock so lists can be changed from worker threads. Items whose t is "n" render
 * as a text row showing their a field; all others render as a round avatar loaded from a. Each
 * mutator locks, edits the list, then calls notifyDataSetChangedForThis, which moves the
 * notification onto the main thread when needed. A trailing "n" item is treated as a tail marker.
 * addWatcherList drops it before appending, refreshWatcherList leaves it out of page arithmetic,
 * and setLastWatcherItem replaces only it.
 */
package com.youku.laifeng.module.roomwidgets.showlive.watcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.common.OnRecyclerViewItemClickListener;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.javabean.WatcherBean;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class WatcherRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private LinkedList<WatcherBean> mWatcherBeanList = new LinkedList<WatcherBean>();
	private OnRecyclerViewItemClickListener mOnItemClickListener;

	private static final int TYPE_IMAGE = 1;
	private static final int TYPE_TEXT = 2;

	/**
	 * Reentrant, so a thread holding the write lock can also take it again or take the read lock.
	 * This lets write-locked code call getItemCount, isLastWatcherItemIsWatcher and
	 * removeLastItem.
	 */
	private ReadWriteLock mLock = new ReentrantReadWriteLock();

	public void setOnItemListener(OnRecyclerViewItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions come from RecyclerView within getItemCount, so the bean is non-null here; t
		// must be non-null for every item.
		final WatcherBean watcherBean = getItemObject(position);

		if(watcherBean.getT().equals("n")){
			return TYPE_TEXT;
		}
		
		return TYPE_IMAGE;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType == TYPE_IMAGE){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_item_watcher_image, parent, false);
			return new ImageViewHolder(view);
		}

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_item_watcher_text,
				parent, false);
		return new TextViewHolder(view);
	}


	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final WatcherBean watcherBean = getItemObject(position);
		if(holder instanceof ImageViewHolder){
			ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
			//点击
			imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the position captured at bind time. setOnItemListener must have been
					// called before an image row is clicked.
					mOnItemClickListener.OnItemClickListener(holder.itemView, position);
				}
			});

			// Relative avatar paths are prefixed with a fixed image host. The prefix is written
			// back into the bean, so later binds see an http address and do not prefix it twice.
			if (!watcherBean.a.startsWith("http")){
				watcherBean.a = "http://m1.imagehost.example/" + watcherBean.a;
			}

			// Beans of type "g" have their avatar address cleared after the prefixing, so these
			// rows never load the stored avatar.
			if (watcherBean.t.equals("g")){
				watcherBean.a = "";
			}


			//头像
			ImageLoader.getInstance().displayImage(watcherBean.a,imageViewHolder.imageViewWatcher,
					LFImageLoaderTools.getInstance().getRoundOptionForWatcher());
		}else {
			TextViewHolder textViewHolder = (TextViewHolder) holder;
			textViewHolder.textViewWatcherNumber.setText(watcherBean.a);
		}
	}

	@Override
	public int getItemCount() {
		// Returns the size under the read lock; it falls back to 0 only if reading throws.
		if (mWatcherBeanList != null) {
			mLock.readLock().lock();
			try {
				return mWatcherBeanList.size();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mLock.readLock().unlock();
			}
		}

		return 0;
	}

	public void addWatcherList(List<WatcherBean> jsonArrayList) {
		//防止有多个提示
		mLock.writeLock().lock();

		try {
			// Removing the old "n" tail before appending keeps at most the batch's own marker at
			// the end instead of one stranded mid-list.
			if(isLastWatcherItemIsWatcher()){
				removeLastItem();
			}
			mWatcherBeanList.addAll(jsonArrayList);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mLock.writeLock().unlock();
		}

		notifyDataSetChangedForThis();
	}

	/**
	 * Puts the bean at the head after removing any entry with the same u. When nothing was
	 * removed, the list is capped at ten by dropping index 10. For example, 10 entries plus one
	 * new gives 11, then the eleventh is removed. When a duplicate was removed, the size is
	 * unchanged, so no trim happens. The write lock is taken up to twice and released the same
	 * number of times.
	 */
	public void addFirstWatcherItem(WatcherBean watcherBean) {
		mLock.writeLock().lock();
		try {
		if(!removeSameWatcherItem(watcherBean)){
			mLock.writeLock().lock();
			try {
				mWatcherBeanList.addFirst(watcherBean);
				if (mWatcherBeanList.size()>10){
					mWatcherBeanList.remove(10);
				}
			}catch (Exception e){
				e.printStackTrace();
			}finally {
				mLock.writeLock().unlock();
			}
		}else{
			mLock.writeLock().lock();
			try {
				mWatcherBeanList.addFirst(watcherBean);
			}finally {
				mLock.writeLock().unlock();
			}
		}
		} finally {
			mLock.writeLock().unlock();
		}
		
		notifyDataSetChangedForThis();
	}

	public boolean removeSameWatcherItem(WatcherBean watcherBean) {
		boolean isRemoved = false;
		if (getItemCount() > 0) {
			mLock.writeLock().lock();
			try {
				Iterator iterator = mWatcherBeanList.iterator();
				while (iterator.hasNext()) {
					WatcherBean next = (WatcherBean) iterator.next();
					// Matches on u alone; getU must be non-null for every stored bean and for the
					// argument.
					if (next.getU().equals(watcherBean.getU())) {
						iterator.remove();
						isRemoved = true;
						// Stops at the first match, so at most one entry is removed per call.
						return isRemoved;
					}
				}

				notifyDataSetChangedForThis();
			} finally {
				mLock.writeLock().unlock();
			}
		}

		return isRemoved;
	}

	public WatcherBean getItemObject(int position) {
		WatcherBean watcherBean = null;
		// Returns null for an empty list. A position outside the list throws from LinkedList.get,
		// which walks the list to reach the index.
		if (getItemCount() > 0) {
			mLock.readLock().lock();
			try {
				watcherBean = mWatcherBeanList.get(position);
			} finally {
				mLock.readLock().unlock();
			}
		}
		return watcherBean;
	}

	public void addLastWatcherItem(WatcherBean watcherBean) {
		mLock.writeLock().lock();
		try {
			// Appends without checking the "n" tail, so an item added here can follow a marker.
			mWatcherBeanList.addLast(watcherBean);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mLock.writeLock().unlock();
		}

		notifyDataSetChangedForThis();
	}

	/**
	 * True only when the list is non-empty and its last item has t equal to "n". The read lock is
	 * released before returning.
	 */
	public boolean isLastWatcherItemIsWatcher() {
		if (getItemCount() > 0) {
			mLock.readLock().lock();
			boolean b = false;
			WatcherBean watcherBean = null;
			try {
				watcherBean = mWatcherBeanList.getLast();
				b = watcherBean.getT().equals("n");
			} finally {
				mLock.readLock().unlock();
			}

			if (b){
				return true;
			}
		}

		return false;
	}

	public void removeLastItem() {
		// Does nothing on an empty list; otherwise it drops the tail and notifies.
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

	public void setLastWatcherItem(WatcherBean watcherItem) {
		// Replaces the tail only when it is an "n" marker; any other tail leaves the list
		// unchanged.
		if (isLastWatcherItemIsWatcher()) {
			if (getItemCount() > 0) {
				mLock.writeLock().lock();
				try {
					mWatcherBeanList.set(getItemCount()-1, watcherItem);
					notifyDataSetChangedForThis();
				} finally {
					mLock.writeLock().unlock();
				}

			}
		}
	}

	private void notifyDataSetChangedForThis() {
		// notifyDataSetChanged must run on the main thread. From other threads it is posted, so
		// the notification happens later than the list change.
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

	public void removeWatcherList(int size) {
		mLock.writeLock().lock();
		try {
			// Removes size items from the tail. If size exceeds the list length, removeLast throws
			// once the list is empty. The exception is caught and the emptied list is still
			// notified.
			for (int i = 0; i < size; i++) {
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
     * Rewrites the page that starts at mPageIndex * PAGE_LENGTH, with counts taken without an "n"
     * tail. Worked with PAGE_LENGTH 20 and page 1 (start 20). With 45 items and 15 new ones,
     * indices 20..34 are set and index 35 is removed five times, giving 40. With 30 items, setSize
     * is 10. Six new ones set 20..25 and remove index 26 four times. Fourteen set 20..29 and
     * insert at 30..33, ahead of any marker. Ten simply set 20..29. An exception is caught after
     * any partial edits and the list is still notified.
     */
    public void refreshWatcherList(int mPageIndex, int PAGE_LENGTH, List<WatcherBean> refreshList) {
        int startPosition = mPageIndex * PAGE_LENGTH;
        mLock.writeLock().lock();
        try {
            int nowWatcherListSize  = getItemCount();
            if(isLastWatcherItemIsWatcher()){
                nowWatcherListSize = nowWatcherListSize - 1;
            }
            if(nowWatcherListSize >= (mPageIndex + 1) * PAGE_LENGTH){
                //list 里面有足够数据让我们刷新
                if(refreshList.size() < PAGE_LENGTH){
                    //但是本次的刷新list的长度不够一页，只需要刷新list长度,且有可能等于0， 那么startPosition,startPosition + refreshList.size() 中间的Item将要被删除
                    for (int i = 0; i < PAGE_LENGTH; i++) {
                        if (i < refreshList.size()){
                            mWatcherBeanList.set(startPosition + i, refreshList.get(i));
                        } else {
                            mWatcherBeanList.remove(startPosition + refreshList.size());
                        }
                    }
                } else {
                    //把一页的内容给他刷新一下
                    for (int i = 0; i < PAGE_LENGTH; i++) {
					    mWatcherBeanList.set(startPosition + i, refreshList.get(i));
                    }
                }
            } else {
                //这个分支肯定list长度是不够我们刷界面的，
                // 如果能进到另外一个分支，肯定是因为需要白帐人数,或者最后一行已经到了最后一个item
                int  setSize = nowWatcherListSize - startPosition;
                if(refreshList.size() < setSize){
                    //够刷新nowWatcherListSize % PAGE_LENGTH 个就行，刚好都最后一页。如果到头了，或者移除的item超过item长度
                    for (int i = 0; i < setSize; i++) {
                        if (i < refreshList.size()){
                            mWatcherBeanList.set(startPosition + i, refreshList.get(i));
                        } else {
                            mWatcherBeanList.remove(startPosition + refreshList.size());
                        }
                    }
                } else if(refreshList.size() > setSize){
                    //复用set set不够就把多余的添加至RecyclerView，肯定第二个分支刷新了最后一页
                    for (int i = 0; i < refreshList.size(); i++) {
                        if (i < setSize){
                            mWatcherBeanList.set(startPosition + i, refreshList.get(i));
                        } else {
                            mWatcherBeanList.add(startPosition + i, refreshList.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < refreshList.size(); i++) {
                       mWatcherBeanList.set(startPosition + i, refreshList.get(i));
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
	 * Holder for avatar rows, created for TYPE_IMAGE.
	 */
	public static class ImageViewHolder extends RecyclerView.ViewHolder {
		private final ImageView imageViewWatcher;

		public ImageViewHolder(View itemView) {
			super(itemView);
			//头像
			imageViewWatcher = (ImageView) itemView.findViewById(R.id.lf_rw_imageView_watcher);
		}
	}

	/**
	 * Holder for "n" rows, whose text view shows the bean's a field.
	 */
	public static class TextViewHolder extends RecyclerView.ViewHolder {
		private final TextView textViewWatcherNumber;

		public TextViewHolder(View itemView) {
			super(itemView);
			//数字
			textViewWatcherNumber = (TextView) itemView.findViewById(R.id.lf_rw_text_watcherNumber);
		}
	}
}
