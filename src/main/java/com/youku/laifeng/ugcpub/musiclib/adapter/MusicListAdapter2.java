/*
 * Lays out one grid list in three parts: the category cells, one tab header, then the music rows,
 * with positions counted in that order. Switching tabs changes loadState, clears the music and
 * asks the RefreshListener for the new tab's first page, which comes back through appendMusicData.
 * A music row plays its file when the file exists and otherwise enqueues a download that plays it
 * on completion. The row's select button stops playback, stores the music in MusicSelection, posts
 * a SelectMusicEvent and finishes the hosting activity.
 */
package com.youku.laifeng.ugcpub.musiclib.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.activity.DetailMusicActivity;
import com.youku.laifeng.ugcpub.musiclib.base.BaseRVHolder;
import com.youku.laifeng.ugcpub.musiclib.bean.CategoryBean;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.download.DownloadEntity;
import com.youku.laifeng.ugcpub.musiclib.download.MusicDownloadManager;
import com.youku.laifeng.ugcpub.musiclib.download.MusicFileManager;
import com.youku.laifeng.ugcpub.musiclib.event.MusicLibEvent;
import com.youku.laifeng.ugcpub.widget.MusicPlayer;
import com.youku.laifeng.ugcpub.widget.MusicSelection;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The music page: the categories (four a row; a "more" cell opens the rest), a header with the
 * recommended (load state 100) and newest (load state 200) tabs, and the music of the chosen tab.
 * Tapping a music plays it (downloading it first); its button chooses it for the video.
 */
public class MusicListAdapter2 extends RecyclerView.Adapter<BaseRVHolder> {
    public static final int STATE_RECOMMEND = 100;
    public static final int STATE_NEWEST = 200;
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_MUSIC = 3;
    /**
     * The span count a header or music row takes. Category cells take one span each, so a row
     * holds four categories when the grid has four spans.
     */
    private static final int SPAN = 4;

    private final Context context;
    private final RefreshListener refreshListener;
    private final List<CategoryBean> categories = new ArrayList<>();
    /**
     * Held back until the more cell is tapped; appendCategoryData adds to this list without
     * notifying, since nothing shows these items yet.
     */
    private final List<CategoryBean> moreCategories = new ArrayList<>();
    private final List<MusicBean> musics = new ArrayList<>();
    private int loadState = STATE_RECOMMEND;

    public interface RefreshListener {
        /** The recommended tab was chosen: load its first page. */
        void onRefresh();

        /** The newest tab was chosen: load its first page. */
        void onLoadMore();
    }

    public MusicListAdapter2(Context context, RecyclerView recyclerView, RefreshListener listener) {
        this.context = context;
        this.refreshListener = listener;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only when the list already has a GridLayoutManager at
        // construction; with any other manager, or one set later, no lookup is installed.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_CATEGORY ? 1 : SPAN;
                }
            });
        }
    }

    public int getLoadState() {
        return loadState;
    }

    public void setCategoryData(List<CategoryBean> list) {
        categories.clear();
        categories.addAll(list);
        notifyDataSetChanged();
    }

    /** Categories that show once the "more" cell is tapped. */
    public void appendCategoryData(List<CategoryBean> list) {
        moreCategories.addAll(list);
    }

    public void appendMusicData(List<MusicBean> list) {
        musics.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        categories.clear();
        moreCategories.clear();
        musics.clear();
        // Returns to the recommended tab without calling the listener.
        loadState = STATE_RECOMMEND;
        notifyDataSetChanged();
    }

    /** Stops the downloads this page started. */
    public void releaseResources() {
        MusicDownloadManager.getInstance().clear();
    }

    @Override
    public int getItemCount() {
        // Categories, plus one header, plus the music. With 3 categories and 5 music the count is
        // 9, and when both lists are empty the header alone remains.
        return categories.size() + 1 + musics.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < categories.size()) {
            return TYPE_CATEGORY;
        }
        // With 3 categories, positions 0 to 2 are categories, 3 is the header, and 4 onward are
        // music.
        return position == categories.size() ? TYPE_HEADER : TYPE_MUSIC;
    }

    @Override
    public BaseRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CATEGORY) {
            return new CategoryViewHolder(parent, R.layout.lf_ugc_publish_music_lib_category_item);
        }
        if (viewType == TYPE_HEADER) {
            return new BaseRVHolder(LayoutInflater.from(context).inflate(R.layout.lf_ugc_publish_music_lib_tab_header, parent, false));
        }
        return new MusicViewHolder(parent, R.layout.lf_ugc_publish_music_lib_music_item);
    }

    @Override
    public void onBindViewHolder(BaseRVHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            bindCategory((CategoryViewHolder) holder, categories.get(position));
        } else if (holder instanceof MusicViewHolder) {
            // Subtracts the categories and the header, so with 3 categories position 4 binds music
            // index 0.
            bindMusic((MusicViewHolder) holder, musics.get(position - categories.size() - 1));
        } else {
            bindHeader(holder);
        }
    }

    private void bindCategory(CategoryViewHolder holder, final CategoryBean bean) {
        // The more entry shows fixed text and clears the cover, because a recycled cell could
        // still hold another category's image.
        if (bean.isMoreEntry) {
            holder.nameTextView.setText("更多");
            holder.coverImageView.setImageDrawable(null);
        } else {
            holder.nameTextView.setText(bean.name);
            ImageLoader.getInstance().displayImage(bean.image, holder.coverImageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isMoreEntry) {
                    // The more cell is removed, the held-back categories are appended at the end,
                    // and the held-back list is emptied, so they move into the visible list once.
                    categories.remove(bean);
                    categories.addAll(moreCategories);
                    moreCategories.clear();
                    notifyDataSetChanged();
                } else {
                    DetailMusicActivity.start(context, bean.id, bean.name);
                }
            }
        });
    }

    private void bindHeader(BaseRVHolder holder) {
        TextView recommend = holder.getView(R.id.lf_ugc_music_tab_recommend);
        TextView newest = holder.getView(R.id.lf_ugc_music_tab_newest);
        recommend.setSelected(loadState == STATE_RECOMMEND);
        newest.setSelected(loadState == STATE_NEWEST);
        // Listeners are set again on every bind, so a recycled header keeps no stale handler, and
        // both handlers go through switchTab.
        recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(STATE_RECOMMEND);
            }
        });
        newest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(STATE_NEWEST);
            }
        });
    }

    private void switchTab(int state) {
        // Tapping the active tab does nothing, so the list is neither cleared nor reloaded.
        if (loadState == state) {
            return;
        }
        loadState = state;
        // The music is cleared before the listener is asked, so the old tab's rows vanish at once
        // and the new page is appended to an empty list.
        musics.clear();
        notifyDataSetChanged();
        // loadState has already changed, so without a listener the tab switches but stays empty.
        if (refreshListener == null) {
            return;
        }
        if (state == STATE_RECOMMEND) {
            refreshListener.onRefresh();
        } else {
            refreshListener.onLoadMore();
        }
    }

    private void bindMusic(final MusicViewHolder holder, final MusicBean bean) {
        holder.musicNameTextView.setText(bean.name);
        holder.singerNameTextView.setText(bean.singer);
        long seconds = bean.trackLength / 1000;
        // trackLength is divided by 1000 into seconds: 185000 becomes 185 and shows as 03:05, and
        // 100 minutes or more show three minute digits.
        holder.durationTextView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        ImageLoader.getInstance().displayImage(bean.image, holder.coverImageView);
        // The select button reflects the file as it was at bind time. The row click checks the
        // file again, because a download may have finished in between.
        final boolean downloaded = MusicFileManager.getMusicFile(bean).exists();
        holder.selectButton.setEnabled(downloaded);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicFileManager.getMusicFile(bean).exists()) {
                    MusicPlayer.getInstance().play(bean, false);
                } else {
                    download(bean);
                }
            }
        });
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops before the choice is stored and announced, and the activity is
                // finished only when the adapter was built with one as its context.
                MusicPlayer.getInstance().stop();
                MusicSelection.getInstance().setSelectedMusic(bean);
                EventBus.getDefault().post(new MusicLibEvent.SelectMusicEvent());
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    private void download(final MusicBean bean) {
        MusicDownloadManager.getInstance().enqueue(new DownloadEntity(bean, new DownloadEntity.DownloadListener2() {
            @Override
            public void onComplete() {
                // Marks the bean as downloaded and rebinds every row, so its select button, which
                // follows the file, is enabled before playback starts.
                bean.isDownLoaded = 1;
                notifyDataSetChanged();
                MusicPlayer.getInstance().play(bean, false);
            }

            @Override
            public void onError(Exception e) {
                // A failed download only shows a message, and the bean and its row are left as
                // they were.
                ToastUtil.showToast(context, "下载失败，请稍后重试");
            }

            @Override
            public void onPause(long current) {
            }

            @Override
            public void onProgress(long current, long total) {
                if (total > 0) {
                    // Progress is kept in hundredths of a percent: 2500 of 10000 stores 2500, that
                    // is 25%. Multiplying before dividing keeps the fraction, and a zero or
                    // unknown total is skipped so there is no division by zero.
                    bean.progress = current * 10000 / total;
                }
            }

            @Override
            public void onStart(long total) {
            }
        }));
    }
}
