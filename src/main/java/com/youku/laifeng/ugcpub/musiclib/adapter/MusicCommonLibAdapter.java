/*
 * Shows a list of music tracks in a RecyclerView, where each row can be played, downloaded, marked
 * as a favorite or picked. Binding turns each MusicBean into a row: its state code picks the play
 * icon, pause icon or progress bar, and its collected flag picks the star icon. Tapping the play
 * area plays a downloaded track through MixMp3Player, or queues a download in DownLoadManager that
 * stores the track in MusicDAO and then plays it. The adapter tracks the last tapped row in
 * laseSelectedPosition, and each bean holds its own state and isSelected flags. Tapping the select
 * button of a downloaded track sets it as the checked music, posts events and finishes the
 * activity.
 */
package com.youku.laifeng.ugcpub.musiclib.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.db.MusicDAO;
import com.youku.laifeng.ugcpub.musiclib.download.DownLoadManager;
import com.youku.laifeng.ugcpub.musiclib.download.DownloadEntity;
import com.youku.laifeng.ugcpub.musiclib.event.MusicLibEvent;
import com.youku.laifeng.ugcpub.widget.MixMp3Player;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音乐库界面，对应recycleView中的每一个Adapter
 */
public class MusicCommonLibAdapter extends RecyclerView.Adapter {

    /**
     * Rows shown by the adapter. addMusic appends to it and clearData empties it.
     */
    private List<MusicBean> mDatas = new ArrayList<>();
    private Activity activity;
    /**
     * Index of the row last tapped in the play area, or -1 before any tap. It marks which old row
     * to deselect, and which row a playback completion refreshes.
     */
    private int laseSelectedPosition = -1;

    public MusicCommonLibAdapter(Activity activity) {
        this.activity = activity;
        // Stable IDs come from getItemId, which returns the position. addMusic only appends, so
        // rows already shown keep their IDs.
        setHasStableIds(true);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new MusicItemHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lf_ugc_layout_music_item, parent, false));
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * originSize is read before addAll so the inserted range starts at the old end. For example,
     * with 20 rows and 10 new ones, rows 20 to 29 are reported as inserted.
     */
    public synchronized void addMusic(List<MusicBean> newAdd) {
        final int originSize = mDatas.size();
        mDatas.addAll(newAdd);
        notifyItemRangeInserted(originSize, newAdd.size());
    }

    public void clearData() {
        mDatas.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final MusicItemHolder mMusicItemHolder = (MusicItemHolder) holder;
            final MusicBean musicBean = mDatas.get(position);
            // Download status is read from MusicDAO on every bind, so the click handlers below see
            // whether the file is stored now.
            musicBean.isDownLoaded = MusicDAO.getInstance().isDownload(musicBean.id) ? 1 : 0;
            mMusicItemHolder.name.setText(musicBean.name);
            //state: 103 未播放, 102 播放中, 101 下载中
            if (musicBean.state == 103) {
                mMusicItemHolder.imageViewPlay.setImageResource(R.drawable.lf_ugc_publish_playmusic);
                mMusicItemHolder.imageViewPlay.setVisibility(View.VISIBLE);
                mMusicItemHolder.pbar.setVisibility(View.GONE);
            } else if (musicBean.state == 102) {
                mMusicItemHolder.imageViewPlay.setImageResource(R.drawable.lf_ugc_publish_pause);
                mMusicItemHolder.imageViewPlay.setVisibility(View.VISIBLE);
                mMusicItemHolder.pbar.setVisibility(View.GONE);
            } else if (musicBean.state == 101) {
                // State 101 (downloading) swaps the play button for the progress bar. Any other
                // code leaves the visibility that an earlier bind of this holder set.
                mMusicItemHolder.imageViewPlay.setVisibility(View.GONE);
                mMusicItemHolder.pbar.setVisibility(View.VISIBLE);
            }
            if (musicBean.collected) {
                mMusicItemHolder.star.setImageResource(R.drawable.lf_ugc_publish_selected);
            } else {
                mMusicItemHolder.star.setImageResource(R.drawable.lf_ugc_publish_shoucang);
            }

            //recycleView复用时添加一个tag做标识
            String currentTag = (String) mMusicItemHolder.img.getTag();
            //只有url变化才重新加载图片
            if (currentTag == null || !currentTag.equals(musicBean.image)) {
                ImageLoader.getInstance().displayImage(musicBean.image, mMusicItemHolder.img, LFImageLoaderTools.getInstance().getRectOptionForMusicLib());
                // The URL is stored as the view tag, so a later bind with the same image skips
                // reloading.
                mMusicItemHolder.img.setTag(musicBean.image);
            }

            mMusicItemHolder.music_otherName.setText(musicBean.singer);
            // trackLength is shown as two-digit groups split by a colon; see formatTimeParse.
            mMusicItemHolder.timelength.setText(formatTimeParse((musicBean.trackLength)));
            // The select button shows only on the row whose bean is flagged isSelected by a
            // play-area tap.
            mMusicItemHolder.relativeLayout.setVisibility(musicBean.isSelected ? View.VISIBLE : View.GONE);

            mMusicItemHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a downloaded track can be picked. It becomes the checked music in
                    // MixMp3Player, select and finish events are posted, and the hosting activity
                    // is closed.
                    if (musicBean != null && musicBean.isDownLoaded == 1) {
                        MixMp3Player.instance().setCheckedMusic(musicBean);
                        EventBus.getDefault().post(new MusicLibEvent.SelectMusicEvent());
                        EventBus.getDefault().post(new MusicLibEvent.FinishActivityEvent());
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            });

            // The play area needs a network connection. Any current playback is paused first, and
            // then one of three cases runs: a repeat tap on the last row, a tap on a different
            // row, or the first tap.
            mMusicItemHolder.mus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetWorkUtil.isNetworkConnected(LFBaseWidget.getApplicationContext())) {
                        ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "请检查网络");
                        return;
                    }
                    if (MixMp3Player.instance().isPlaying()) {
                        MixMp3Player.instance().pause();
                    }
                    //非第一次点击
                    if (laseSelectedPosition != -1) {
                        //点击的是同一条
                        if (position == laseSelectedPosition) {
                            // A repeat tap only acts on a selected row. State 103 either starts
                            // playback (if downloaded) or starts a download. State 102 drops back
                            // to 103, because the pause above already stopped the sound.
                            if (musicBean.isSelected) {
                                if (musicBean.state == 103) {
                                    if (musicBean.isDownLoaded == 1) {
                                        musicBean.state = 102;
                                        MixMp3Player.instance().start(musicBean, false);
                                        // Each start replaces the player's completion listener, so
                                        // only the latest track resets itself to 103. It refreshes
                                        // laseSelectedPosition, which still points at the playing
                                        // row.
                                        MixMp3Player.instance().setPlayCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                musicBean.state = 103;
                                                notifyItemChanged(laseSelectedPosition);
                                            }
                                        });
                                    } else {
                                        musicBean.state = 101;
                                        // The views are changed here so the progress bar shows at
                                        // once. The later notifyItemChanged rebinds with state 101
                                        // and keeps the same look.
                                        mMusicItemHolder.imageViewPlay.setVisibility(View.GONE);
                                        mMusicItemHolder.pbar.setVisibility(View.VISIBLE);
                                        downloadMusic(position, musicBean);
                                    }
                                } else if (musicBean.state == 102) {
                                    musicBean.state = 103;
                                }
                                notifyItemChanged(position);
                            }
                        } else {//点击的是不同的一条
                            // Switching rows drops any download still pending in the manager
                            // before the new track is handled.
                            DownLoadManager.getInstance().clear();
                            musicBean.isSelected = true;
                            // The previous row is reset to 103 and deselected, so its select
                            // button hides and its icon returns to play on the next bind.
                            MusicBean oldMusicBean = mDatas.get(laseSelectedPosition);
                            oldMusicBean.state = 103;
                            oldMusicBean.isSelected = false;
                            if (musicBean.isDownLoaded == 1) {
                                mMusicItemHolder.imageViewPlay.setImageResource(R.drawable.lf_ugc_publish_pause);
                                mMusicItemHolder.imageViewPlay.setVisibility(View.VISIBLE);
                                musicBean.state = 102;
                                MixMp3Player.instance().start(musicBean, false);
                                MixMp3Player.instance().setPlayCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        musicBean.state = 103;
                                        notifyItemChanged(laseSelectedPosition);
                                    }
                                });
                            } else {
                                musicBean.state = 101;
                                mMusicItemHolder.imageViewPlay.setVisibility(View.GONE);
                                mMusicItemHolder.pbar.setVisibility(View.VISIBLE);
                                downloadMusic(position, musicBean);
                            }
                            // The old row is refreshed before laseSelectedPosition is overwritten.
                            // Swapping these steps would leave the old row drawn as selected.
                            notifyItemChanged(laseSelectedPosition);//刷新之前点击位置的item
                            notifyItemChanged(position);
                            laseSelectedPosition = position;//新位置
                        }
                        //first click
                    } else {
                        // First tap: the same steps as switching rows, except that there is no
                        // previous bean to reset.
                        DownLoadManager.getInstance().clear();
                        musicBean.isSelected = true;
                        if (musicBean.isDownLoaded == 1) {
                            musicBean.state = 102;
                            MixMp3Player.instance().start(musicBean, false);
                            MixMp3Player.instance().setPlayCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    musicBean.state = 103;
                                    notifyItemChanged(laseSelectedPosition);
                                }
                            });
                        } else {
                            musicBean.state = 101;
                            mMusicItemHolder.imageViewPlay.setVisibility(View.GONE);
                            mMusicItemHolder.pbar.setVisibility(View.VISIBLE);
                            downloadMusic(position, musicBean);
                        }
                        notifyItemChanged(position);
                        laseSelectedPosition = position;
                    }
                }
            });

            //取消/添加收藏操作
            mMusicItemHolder.star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicBean.collected) {
                        unSellect(mMusicItemHolder, musicBean);
                    } else {
                        doSellect(mMusicItemHolder, musicBean);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Posts the track id to the endpoint that removes the favorite relation. On success it flips
     * collected, updates the star and plays the scale animation. On failure or an exception it
     * shows a toast, and the bean stays unchanged.
     */
    private void unSellect(final MusicItemHolder mMusic, final MusicBean data) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("musicId", String.valueOf(data.id));
            LFHttpClient.getInstance().post(activity, RestAPI.getInstance().LF_MUSIC_DELETEUSERMUSICRELATION, param, new LFHttpClient.RequestListener<String>() {
                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    if (response.isSuccess()) {
                        try {
                            // The flag is flipped rather than set. This flip sets it to false,
                            // because this method is only reached when collected is true.
                            data.collected = !data.collected;
                            mMusic.star.setImageResource(data.collected ? R.drawable.lf_ugc_publish_selected : R.drawable.lf_ugc_publish_shoucang);
                            startSelectAnimator(mMusic.star);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "取消收藏失败");
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "取消收藏失败");
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * This is the mirror of unSellect, using the add-relation endpoint. Success flips collected to
     * true, because it is only called when collected is false. Failure shows a toast.
     */
    private void doSellect(final MusicItemHolder mMusic, final MusicBean data) {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("musicId", String.valueOf(data.id));
            LFHttpClient.getInstance().post(activity, RestAPI.getInstance().LF_MUSIC_ADDUSERMUSICRELATION, param, new LFHttpClient.RequestListener<String>() {
                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    if (response.isSuccess()) {
                        try {
                            data.collected = !data.collected;
                            mMusic.star.setImageResource(data.collected ? R.drawable.lf_ugc_publish_selected : R.drawable.lf_ugc_publish_shoucang);
                            startSelectAnimator(mMusic.star);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "收藏失败");
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "收藏失败");
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 下载音乐
     *
     * @param position
     */
    private void downloadMusic(final int position, final MusicBean bean) {
        DownloadEntity entity = new DownloadEntity(bean, new DownloadEntity.DownloadListener() {
            @Override
            public void onDownLoadStart(long totalSizeBytes, long downLoadedSizeBytes) {

            }

            @Override
            public void onUpdateProgress(long downLoadedSizeBytes) {

            }

            @Override
            public void onStop(long downLoadedSizeBytes) {

            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "下载失败");
                // On error the row goes back to 103, so the play icon replaces the progress bar.
                bean.state = 103;
                notifyItemChanged(position);
            }

            @Override
            public void onComplete() {
                bean.state = 102;
                notifyItemChanged(position);
                // Storing the bean through MusicDAO is what lets later binds, which call
                // isDownload, mark the track as downloaded so it can be picked.
                MusicDAO.getInstance().insertOrUpdate(bean);
                // After a download the track plays at once. Its completion listener resets the
                // bean to 103, like the other start paths.
                MixMp3Player.instance().start(bean, false);
                MixMp3Player.instance().setPlayCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        bean.state = 103;
                        notifyItemChanged(laseSelectedPosition);
                    }
                });
            }
        });
        DownLoadManager.getInstance().downLoad(entity);
    }

    /**
     * 动画
     *
     * @param img
     */
    private void startSelectAnimator(ImageView img) {
        //选中按钮的缩放动画
        PropertyValuesHolder scaleXHolder_select = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.0f);
        // Both axes grow from 0 to full size over 150 ms, so the new star icon pops in.
        PropertyValuesHolder scaleYHolder_select = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.0f);
        ObjectAnimator.ofPropertyValuesHolder(img, scaleXHolder_select, scaleYHolder_select)
                .setDuration(150)
                .start();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 把时间格式化
     *
     * @param time
     * @return
     */
    private String formatTimeParse(long time) {
        // second holds time / 60 and mi holds the remainder, and each is padded with a leading
        // zero below 10. For example, 125 gives "02:05", and 6000 gives "100:00", because the
        // padding only fills up to two digits.
        StringBuffer timers = new StringBuffer();

        long second = time / 60;
        long mi = time % 60;

        if (second < 10) {
            timers.append("0");
        }
        timers.append(second);
        timers.append(":");

        if (mi < 10) {
            timers.append("0");
        }
        timers.append(mi);
        return timers.toString();
    }

}
