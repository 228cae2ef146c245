/*
 * Drives a single grid list for a music library screen that stacks three kinds of rows: category
 * tiles first, then one tab row for switching between a recommended list and a collected list,
 * then one row per song. Adapter positions map onto two lists: positions below the category count
 * index mMusicBeans' sibling mCategoryBeans, the next position is the tab row, and every later
 * position p reads mDatas at p minus the category count minus one. Tapping a song pauses any
 * current playback, cancels downloads, then either plays the local file or downloads it first.
 * laseSelectedPosition remembers which song row is selected across these taps.
 */
package com.youku.laifeng.ugcpub.musiclib.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.activity.DetailMusicActivity;
import com.youku.laifeng.ugcpub.musiclib.bean.CategoryBean;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.db.MusicDAO;
import com.youku.laifeng.ugcpub.musiclib.download.DownLoadManager;
import com.youku.laifeng.ugcpub.musiclib.download.DownloadEntity;
import com.youku.laifeng.ugcpub.widget.MixMp3Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers must keep positions consistent with the category list, because every song lookup
 * subtracts mCategoryBeans.size() plus one for the tab row.
 */
public class MusicLibAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; anything not
     * TYPE or TAB is inflated as a song row.
     */
    private static final int TYPE = 1;
    private static final int TAB = 3;
    private static final int ITEM = 2;
    private final Activity activity;
    public static final int TAB_RECOMMEND = 100;
    public static final int TAB_SELECTED = 200;
    /**
     * Starts on the recommended tab; the tab handlers only act when the clicked tab differs from
     * this value, so a repeated click on the active tab does nothing.
     */
    private int mTabType = TAB_RECOMMEND;
    /**
     * Notified after a tab switch has cleared the song list.
     */
    private OnTabclickListener mOnTabclickListener;

    /**
     * 原始数据
     */
    private List<MusicBean> mDatas = new ArrayList<MusicBean>();
    /**
     * (展示)分类
     */
    private List<CategoryBean> mCategoryBeans = new ArrayList<CategoryBean>();
    /**
     * （隐藏）分类
     */
    private List<CategoryBean> mCategoryBeansHide = new ArrayList<>();
    /**
     * Adapter position (not a mDatas index) of the selected song row, or -1 when none is selected;
     * it is reset to -1 on every tab switch.
     */
    private int laseSelectedPosition = -1;

    /**
     * Category tiles take one span each so several share a row, while the tab row and song rows
     * return 4; with no categories every position gets 4.
     */
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            //分类条目占1列，TAB和音乐条目占满一行（4列）
            if (mCategoryBeans.isEmpty() || position >= mCategoryBeans.size()) {
                return 4;
            } else {
                return 1;
            }
        }
    };

    /**
     * The RecyclerView must already have a GridLayoutManager set, since it is cast and given the
     * span lookup here.
     */
    public MusicLibAdapter(Activity activity, RecyclerView recyclerView, OnTabclickListener onTabclickListener) {
        this.activity = activity;
        mOnTabclickListener = onTabclickListener;
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
    }

    public int getTabType() {
        return mTabType;
    }

    public synchronized void addMusicBeans(List<MusicBean> musicBeans) {
        // Songs are appended after the categories, the tab row and existing songs, so with 8
        // categories and 20 songs the inserted range starts at adapter position 29.
        int start = mDatas.size() + mCategoryBeans.size() + 1;
        mDatas.addAll(musicBeans);
        notifyItemRangeInserted(start, musicBeans.size());
    }

    /**
     * 分类
     */
    public void setMusicLibTypes(List<CategoryBean> musicLibTypes) {
        mCategoryBeans.clear();
        mCategoryBeans.addAll(musicLibTypes);
//        重新布局
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing and without notifying, so repeated calls accumulate and nothing
     * changes on screen until the "more" tile is tapped.
     */
    public void setMusicLibTypesHide(List<CategoryBean> musicLibTypes) {
        mCategoryBeansHide.addAll(musicLibTypes);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE) {
            TypeViewHolder typeViewHolder = new TypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_ugc_publish_layout_music_type, parent, false));
            return typeViewHolder;
        } else if (viewType == TAB) {
            TabViewHolder tabViewHolder = new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_ugc_publish_layout_tab_item, parent, false));
            return tabViewHolder;
        } else {
            MusicItemHolder itemViewHolder = new MusicItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_ugc_publish_layout_music_item, parent, false));
            return itemViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder class rather than the view type; each branch swallows
        // exceptions so a bad index leaves the row unbound instead of crashing.
        if (holder instanceof TypeViewHolder) {
            try {
                final TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
                final CategoryBean categoryBean = mCategoryBeans.get(position);
                // A category flagged isMoreEntry gets a fixed icon and label and expands the
                // hidden categories instead of opening a detail screen.
                if (categoryBean.isMoreEntry) {
                    typeViewHolder.img.setImageResource(R.drawable.lf_ugc_publish_more);
                    ((TypeViewHolder) holder).tv.setText("更多");
                    typeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Drops the last visible category and appends the hidden ones, so
                                // the category count grows by the hidden count minus one.
                                mCategoryBeans.remove(mCategoryBeans.size() - 1);
                                mCategoryBeans.addAll(mCategoryBeansHide);
                                // The selected song's adapter position shifts by that same net
                                // growth; with 7 tiles plus "more" and 5 hidden, a selection at 10
                                // moves to 14.
                                if (laseSelectedPosition != -1) {
                                    laseSelectedPosition = laseSelectedPosition + (mCategoryBeansHide.size() - 1);
                                }
                                notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    ImageLoader.getInstance().displayImage(categoryBean.icon, ((TypeViewHolder) holder).img, LFImageLoaderTools.getInstance().getRectOptionForMusicLibCategory());
                    ((TypeViewHolder) holder).tv.setText(categoryBean.name);
                    typeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Ordinary categories open DetailMusicActivity with the category id
                            // and name.
                            long id = categoryBean.id;
                            String name = categoryBean.name;
                            DetailMusicActivity.start(activity, id, name);
                        }
                    });
                }
            } catch (Exception e) {
            }
        } else if (holder instanceof MusicItemHolder) {
            try {
                final MusicItemHolder musicItemHolder = (MusicItemHolder) holder;
                // Subtracts the category rows and the single tab row to get the song index; with 8
                // categories, position 9 is mDatas index 0.
                final MusicBean musicBean = mDatas.get(position - mCategoryBeans.size() - 1);

                // Download status is re-read from MusicDAO on every bind, so a file recorded after
                // a finished download shows as downloaded the next time the row binds.
                musicBean.isDownLoaded = MusicDAO.getInstance().isDownload(musicBean.id) ? 1 : 0;

                musicItemHolder.name.setText(musicBean.name);
//                状态：103 停止，102 播放中，101 下载中
                if (musicBean.state == 103) {
                    musicItemHolder.imageViewPlay.setImageResource(R.drawable.lf_ugc_publish_playmusic);
                    musicItemHolder.imageViewPlay.setVisibility(View.VISIBLE);
                    musicItemHolder.pbar.setVisibility(View.GONE);
                } else if (musicBean.state == 102) {
                    musicItemHolder.imageViewPlay.setImageResource(R.drawable.lf_ugc_publish_pause);
                    musicItemHolder.imageViewPlay.setVisibility(View.VISIBLE);
                    musicItemHolder.pbar.setVisibility(View.GONE);
                } else if (musicBean.state == 101) {
                    musicItemHolder.imageViewPlay.setVisibility(View.GONE);
                    musicItemHolder.pbar.setVisibility(View.VISIBLE);
                }

                musicItemHolder.star.setImageResource(musicBean.collected ? R.drawable.lf_ugc_publish_selected : R.drawable.lf_ugc_publish_shoucang);

                ImageLoader.getInstance().displayImage(musicBean.image, musicItemHolder.img, LFImageLoaderTools.getInstance().getRectOptionForMusicLib());

                musicItemHolder.music_otherName.setText(musicBean.singer);

                musicItemHolder.timelength.setText(formatTimeParse(musicBean.trackLength));
                // The relativeLayout area is shown only for the selected song and acts as the
                // confirm control.
                musicItemHolder.relativeLayout.setVisibility(musicBean.isSelected ? View.VISIBLE : View.GONE);
                musicItemHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming requires the file to be downloaded; the song is handed to
                        // MixMp3Player as the checked music and the hosting activity is closed.
                        if (musicBean != null && musicBean.isDownLoaded == 1) {
                            MixMp3Player.instance().setCheckedMusic(musicBean);
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }
                });
                musicItemHolder.mus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Without a network connection the tap only shows a toast, leaving
                            // selection and playback untouched.
                            if (!NetWorkUtil.isNetworkConnected(LFBaseWidget.getApplicationContext())) {
                                ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "请检查网络");
                                return;
                            }
                            // Uses the holder's current adapter position rather than the bound
                            // position so the comparison with laseSelectedPosition reflects
                            // inserts done since binding.
                            final int nowPosition = musicItemHolder.getAdapterPosition();
                            // Pausing here is what stops playback when the same playing row is
                            // tapped again; the later branch then only marks it stopped.
                            if (MixMp3Player.instance().isPlaying()) {
                                MixMp3Player.instance().pause();
                            }
                            //如果有下载线程，停止下载
                            DownLoadManager.getInstance().clear();
                            // Three cases follow: nothing selected yet, the same row tapped again,
                            // or a different row tapped.
                            if (laseSelectedPosition == -1) {
                                //尚未选中任何条目
                                musicBean.isSelected = true;
                                if (musicBean.isDownLoaded == 1) {

                                    musicBean.state = 102;
                                    //播放
                                    MixMp3Player.instance().start(musicBean, false);
                                    // The completion listener refreshes whatever row is selected
                                    // when playback ends, not necessarily this one.
                                    MixMp3Player.instance().setPlayCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            //                            播放完成
                                            musicBean.state = 103;
                                            notifyItemChanged(laseSelectedPosition);
                                        }
                                    });
                                } else {
                                    // 下载当前点击条目文件
                                    musicBean.state = 101;
                                    musicItemHolder.imageViewPlay.setVisibility(View.GONE);
                                    musicItemHolder.pbar.setVisibility(View.VISIBLE);
                                    downloadMusic(musicBean, nowPosition);
                                }
                                notifyItemChanged(nowPosition);
                                laseSelectedPosition = nowPosition;
                            } else {
                                // Tapping the selected row toggles it: stopped starts playback or
                                // a download, playing becomes stopped.
                                if (nowPosition == laseSelectedPosition) {
                                    //                        选中的是同一个
                                    if (musicBean.isSelected) {
                                        if (musicBean.state == 103) {
                                            if (musicBean.isDownLoaded == 1) {
                                                musicBean.state = 102;
                                                MixMp3Player.instance().start(musicBean, false);
                                                MixMp3Player.instance().setPlayCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                        //                            播放完成
                                                        musicBean.state = 103;
                                                        notifyItemChanged(laseSelectedPosition);
                                                    }
                                                });
                                            } else {
                                                musicBean.state = 101;
                                                musicItemHolder.imageViewPlay.setVisibility(View.GONE);
                                                musicItemHolder.pbar.setVisibility(View.VISIBLE);
                                                downloadMusic(musicBean, position);
                                            }
                                        } else if (musicBean.state == 102) {
                                            // Playback was already paused above, so only the
                                            // displayed state changes here.
                                            musicBean.state = 103;
                                        }
                                        notifyItemChanged(position);
                                    }
                                } else {
                                    //                        不是同一个
                                    musicBean.isSelected = true;
                                    // The previously selected song is found through its stored
                                    // adapter position and reset to stopped and unselected before
                                    // the new one takes over.
                                    MusicBean old = mDatas.get(laseSelectedPosition - mCategoryBeans.size() - 1);
                                    old.state = 103;
                                    old.isSelected = false;
                                    if (musicBean.isDownLoaded == 1) {
                                        musicItemHolder.imageViewPlay.setImageResource(R.drawable.lf_ugc_publish_pause);
                                        musicItemHolder.imageViewPlay.setVisibility(View.VISIBLE);
                                        musicBean.state = 102;
                                        //播放
                                        MixMp3Player.instance().start(musicBean, false);
                                        MixMp3Player.instance().setPlayCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                //                            播放完成
                                                musicBean.state = 103;
                                                notifyItemChanged(laseSelectedPosition);
                                            }
                                        });
                                    } else {
                                        // 下载当前点击条目文件
                                        musicBean.state = 101;
                                        musicItemHolder.imageViewPlay.setVisibility(View.GONE);
                                        musicItemHolder.pbar.setVisibility(View.VISIBLE);
                                        downloadMusic(musicBean, nowPosition);
                                    }

                                    // Both the old and the new row are refreshed so the old one
                                    // hides its confirm area and play state.
                                    notifyItemChanged(laseSelectedPosition);
                                    notifyItemChanged(nowPosition);
                                    laseSelectedPosition = nowPosition;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                // The star sends an add or remove request depending on the current collected flag;
                // the flag only changes after the server answers.
                musicItemHolder.star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (musicBean.collected) {
                            unSellect(musicItemHolder, musicBean);
                        } else {
                            doSellect(musicItemHolder, musicBean);
                        }
                    }
                });
            } catch (Exception e) {
            }
        } else if (holder instanceof TabViewHolder) {
            TabViewHolder tabViewHolder = (TabViewHolder) holder;
            tabViewHolder.tuijian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tab row's handlers are rebound on each bind; the text colors are only
                    // changed inside the click handlers.
                    onRecommendBtClick(tabViewHolder);
                }
            });
            tabViewHolder.shoucang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectedBtClick(tabViewHolder);
                }
            });
        }
    }


    public void clearSelectedState() {
        // With laseSelectedPosition at -1 the computed index is negative and nothing happens;
        // otherwise the selected song is shown as stopped but stays selected.
        if (laseSelectedPosition - mCategoryBeans.size() - 1 >= 0) {
            try {
                MusicBean old = mDatas.get(laseSelectedPosition - mCategoryBeans.size() - 1);
                old.state = 103;
                notifyItemChanged(laseSelectedPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消收藏
     */
    private void unSellect(final MusicItemHolder musicItemHolder, final MusicBean musicBean) {
        // The request carries only the song id; the response body is not read, only its success
        // flag.
        Map<String, String> params = new HashMap<String, String>();
        params.put("musicId", String.valueOf(musicBean.id));
        LFHttpClient.getInstance().post(activity, RestAPI.getInstance().LF_MUSIC_DELETEUSERMUSICRELATION, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public synchronized void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    try {
                        // Flips the flag instead of setting it to false, then swaps the star icon
                        // and plays the pop animation.
                        musicBean.collected = !musicBean.collected;

                        musicItemHolder.star.setImageResource(musicBean.collected ? R.drawable.lf_ugc_publish_selected : R.drawable.lf_ugc_publish_shoucang);
                        startSelectAnimator(musicItemHolder.star);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "取消收藏成功");
                } else {
                    ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "取消收藏失败");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "取消收藏失败");
            }
        });
    }

    /**
     * 收藏
     */
    private void doSellect(final MusicItemHolder musicItemHolder, final MusicBean musicBean) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("musicId", String.valueOf(musicBean.id));
        // Mirrors unSellect but calls the add endpoint; on success the flag is flipped to
        // collected.
        LFHttpClient.getInstance().post(activity, RestAPI.getInstance().LF_MUSIC_ADDUSERMUSICRELATION, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public synchronized void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    try {
                        musicBean.collected = !musicBean.collected;
                        musicItemHolder.star.setImageResource(musicBean.collected ? R.drawable.lf_ugc_publish_selected : R.drawable.lf_ugc_publish_shoucang);
                        startSelectAnimator(musicItemHolder.star);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "收藏成功");
                } else {
                    ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "收藏失败");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "收藏失败");
            }
        });
    }

    /**
     * position is the adapter row refreshed when the download finishes or fails; progress
     * callbacks are left empty, so the row shows its progress bar until one of those two arrives.
     */
    private void downloadMusic(final MusicBean musicBean, final int position) {
        DownLoadManager.getInstance().downLoad(new DownloadEntity(musicBean, new DownloadEntity.DownloadListener() {

            @Override
            public void onDownLoadStart(long alreadyDownLoadLength, long contentLength) {

            }

            @Override
            public void onUpdateProgress(long currentLength) {

            }

            @Override
            public void onStop(long currentLength) {
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "下载失败");
                // A failed download returns the row to stopped so the play icon comes back.
                musicBean.state = 103;
                notifyItemChanged(position);
            }

            @Override
            public void onComplete() {
                //下载成功，播放
                musicBean.state = 102;
                // The file is recorded in MusicDAO so later binds see it as downloaded, then
                // playback starts right away.
                notifyItemChanged(position);

                MusicDAO.getInstance().insertOrUpdate(musicBean);

                MixMp3Player.instance().start(musicBean, false);
                MixMp3Player.instance().setPlayCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //                            播放完成
                        musicBean.state = 103;
                        notifyItemChanged(laseSelectedPosition);
                    }
                });
            }
        }));
    }

    /**
     * Scales the star from 0 to full size on both axes in 150 milliseconds, giving a pop after a
     * collect or uncollect succeeds.
     */
    private void startSelectAnimator(ImageView musicItemHolder) {
        //属性动画
        PropertyValuesHolder holderx = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder holdery = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(musicItemHolder, holderx, holdery);
        objectAnimator.setDuration(150);
        objectAnimator.start();
    }

    private void onRecommendBtClick(TabViewHolder tabViewHolder) {
        //        推荐
        if (mTabType != TAB_RECOMMEND) {
            // Switching to the recommended tab swaps the two label colors, stops playback and
            // downloads, drops the selection and songs, then tells the listener.
            try {
                mTabType = TAB_RECOMMEND;
                tabViewHolder.tuijian.setTextColor(Color.parseColor("#ffd855"));
                tabViewHolder.shoucang.setTextColor(Color.parseColor("#9d9e9f"));
                if (MixMp3Player.instance().isPlaying()) {
                    MixMp3Player.instance().pause();
                }
                //如果有下载线程，停止下载
                DownLoadManager.getInstance().clear();
                // Must be reset before the list is cleared, because a stale position would index
                // into the next tab's songs.
                laseSelectedPosition = -1;
                mDatas.clear();
                notifyDataSetChanged();

                mOnTabclickListener.onLeftClick();
            } catch (Exception e) {
            }

        }
    }

    private void onSelectedBtClick(TabViewHolder tabViewHolder) {
        // Same sequence as the recommended tab but for the collected tab, ending with
        // onRightClick.
        if (mTabType != TAB_SELECTED) {
            try {
                mTabType = TAB_SELECTED;
                tabViewHolder.tuijian.setTextColor(Color.parseColor("#9d9e9f"));
                tabViewHolder.shoucang.setTextColor(Color.parseColor("#ffd855"));
                if (MixMp3Player.instance().isPlaying()) {
                    MixMp3Player.instance().pause();
                }
                //如果有下载线程，停止下载
                DownLoadManager.getInstance().clear();
                laseSelectedPosition = -1;
                mDatas.clear();
                notifyDataSetChanged();

                mOnTabclickListener.onRightClick();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Clears songs and visible categories without notifying, so the caller must trigger a refresh;
     * hidden categories are kept.
     */
    public void cleanAllData() {
        mDatas.clear();
        mCategoryBeans.clear();
    }

    @Override
    public int getItemCount() {
        // The extra one is the tab row, so the count is never below one even with no data.
        return mDatas.size() + mCategoryBeans.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Category positions come first, then the single tab position equal to the category count,
        // then songs.
        if (position < mCategoryBeans.size()) {
            return TYPE;
        } else if (position == mCategoryBeans.size()) {
            return TAB;
        } else if (position < mCategoryBeans.size() + mDatas.size() + 1) {
            return ITEM;
        }
        return TYPE;
    }

    /**
     * 设置时间显示
     */
    private String formatTimeParse(long duration) {
        // Treats duration as seconds and pads minutes and seconds to two digits: 125 gives
        // "02:05", 3725 gives "62:05" since minutes are not folded into hours.
        StringBuffer time = new StringBuffer();
        //取整
        long minute = duration / 60;
        //取余
        long second = duration % 60;
        if (minute < 10) {
            time.append("0");
        }
        time.append(minute);
        time.append(":");
        if (second < 10) {
            time.append("0");
        }
        time.append(second);

        return time.toString();
    }

    //音乐分类条目
    static class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView img;

        public TypeViewHolder(View itemView) {
            super(itemView);
            // Holds the label and icon of one category tile.
            tv = (TextView) itemView.findViewById(R.id.txt);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    //音乐列表顶部条目
    static class TabViewHolder extends RecyclerView.ViewHolder {
        /**
         * tuijian switches to the recommended list and shoucang to the collected list.
         */
        private TextView tuijian;
        private TextView shoucang;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.tuijian = (TextView) itemView.findViewById(R.id.tuijian);
            this.shoucang = (TextView) itemView.findViewById(R.id.shoucang);
        }
    }

    /**
     * onLeftClick follows a switch to the recommended tab and onRightClick a switch to the
     * collected tab, each after songs were cleared.
     */
    public interface OnTabclickListener {
        void onLeftClick();

        void onRightClick();
    }
}
