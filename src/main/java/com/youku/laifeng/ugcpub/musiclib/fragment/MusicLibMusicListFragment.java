/*
 * Shows the music of one category as a paged list, where the user can preview tracks, download
 * them, and pick one, which closes the screen. Pages of 20 are fetched from the category list URL
 * as the list scrolls, and the parsed MusicBean items go to MusicListAdapter. The adapter's row
 * callbacks for download, play and select drive the shared MusicPlayer and MusicDownloadManager.
 * Together, currentMusic, currentHolder and currentPosition track the row now playing; switching
 * tracks first resets that row, then plays and records the new one. With tracking enabled, onPause
 * and onResume also pause and resume that track.
 */
package com.youku.laifeng.ugcpub.musiclib.fragment;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.adapter.MusicListAdapter;
import com.youku.laifeng.ugcpub.musiclib.adapter.MusicViewHolder;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.db.MusicDAO;
import com.youku.laifeng.ugcpub.musiclib.download.DownloadEntity;
import com.youku.laifeng.ugcpub.musiclib.download.MusicDownloadManager;
import com.youku.laifeng.ugcpub.musiclib.event.MusicLibEvent;
import android.support.v7.widget.DividerItemDecoration;
import com.youku.laifeng.ugcpub.musiclib.widget.EndlessScrollListener;
import com.youku.laifeng.ugcpub.musiclib.widget.MusicRecyclerView;
import com.youku.laifeng.ugcpub.widget.MusicPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐库音乐列表Fragment
 */
public class MusicLibMusicListFragment extends Fragment {

    /**
     * Each method below checks this hook first: when AndroidInstantRuntime.support accepts the
     * method's key, the call and its arguments are handed to ipc$dispatch, its result is returned,
     * and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "MusicLibMusicListFragment";

    private MusicRecyclerView recyclerView;
    private MusicListAdapter adapter;
    private TextView emptyView;
    private View footerView;
    /**
     * Set true after the first onViewCreated, so later onViewCreated calls on the same instance
     * skip requestMusicList.
     */
    private boolean dataLoaded = false;
    /**
     * Weak reference to the list, used only to pass the view to the adapter's constructor.
     */
    private WeakReference<RecyclerView> recyclerViewRef;
    /**
     * Track whose isPlaying flag and row this fragment manages; null until something plays, and
     * again after stopPlayback.
     */
    private MusicBean currentMusic = null;
    /**
     * Holder that showed currentMusic when it started. Holders are recycled, so it may now display
     * another position; that is why resets compare getAdapterPosition() with currentPosition
     * before stopping the rotation.
     */
    private MusicViewHolder currentHolder = null;
    /**
     * Id of the download tapped most recently; only the download with this id goes on to play or
     * select when it completes.
     */
    private long pendingMusicId = 0;
    /**
     * Copied from the last response's hasNext flag; once false, the scroll listener stops loading
     * pages. optBoolean yields false when the key is absent.
     */
    private boolean hasNext = true;
    /**
     * Page number sent with each request, starting at 1; page 1 replaces the adapter's data and
     * any later page appends to it.
     */
    private int page = 1;
    /**
     * True after the user pauses with the play button; it keeps onResume from restarting the
     * track.
     */
    private boolean pausedByUser = false;
    /**
     * Set when onPause pauses a playing track; onResume resumes only if it is set, and clears it
     * after resuming.
     */
    private boolean playingBeforePause = false;
    /**
     * Adapter position of the row last played, either from a play tap or a finished download; used
     * to find the live holder or to refresh the row.
     */
    private int currentPosition = 0;
    /**
     * Read from the arguments in onCreate and sent as the categoryId query parameter.
     */
    private long categoryId;
    private boolean trackingEnabled = false;

    /**
     * The bundle should hold a long under KET_CATEGORY_ID; Bundle.getLong returns 0 when that key
     * is missing.
     */
    public static MusicLibMusicListFragment newInstance(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28700")) {
            return (MusicLibMusicListFragment) ipChange.ipc$dispatch("28700", new Object[]{bundle});
        }
        MusicLibMusicListFragment fragment = new MusicLibMusicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28706")) {
            ipChange.ipc$dispatch("28706", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // getArguments() is null unless arguments were set, as newInstance does, so creating the
        // fragment another way fails here.
        categoryId = getArguments().getLong("KET_CATEGORY_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28710")) {
            return (View) ipChange.ipc$dispatch("28710", new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.lf_ugc_publish_music_lib_music_list_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    /** 进度条 */
    private ProgressBar mProgressBar;

    /**
     * Must run before any request, since requestMusicList's callbacks touch the progress bar,
     * empty view, list and adapter set up here.
     */
    private void initView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28714")) {
            ipChange.ipc$dispatch("28714", new Object[]{this, view});
            return;
        }
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBarLoading);
        recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerViewMusicList);
        emptyView = (TextView) view.findViewById(R.id.textViewEmpty);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // EndlessScrollListener calls onLoadMore as the list nears its end; a page is fetched only
        // while the last response reported hasNext.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            private static transient IpChange $ipChange;

            @Override
            public void onLoadMore() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28618")) {
                    ipChange.ipc$dispatch("28618", new Object[]{this});
                    return;
                }
                if (hasNext) {
                    loadNextPage();
                }
            }
        });
        // Orientation 1 is DividerItemDecoration.VERTICAL, matching the vertical
        // LinearLayoutManager.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));

        recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        // get() cannot be null here, because the recyclerView field still holds the same view
        // strongly.
        adapter = new MusicListAdapter(getContext(), recyclerViewRef.get());

        adapter.setOnSingleItemClickListener(new MusicListAdapter.OnSingleItemClickListener() {

            private static transient IpChange $ipChange;

            // Stores the tapped track's id as pendingMusicId before enqueuing, so when several
            // downloads run, only the one tapped last plays or selects on completion. Rows whose
            // item is null are ignored.
            @Override
            public void onDownload(final MusicViewHolder holder, final int position, final boolean selectMode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28825")) {
                    ipChange.ipc$dispatch("28825", new Object[]{this, holder, Integer.valueOf(position), Boolean.valueOf(selectMode)});
                    return;
                }
                final MusicBean musicBean = adapter.getItem(position);
                if (musicBean != null) {
                    pendingMusicId = musicBean.id;
                    downloadMusic(musicBean, holder, position, selectMode);
                }
            }

            // Three cases. If the tapped track is currentMusic, playback toggles between pause and
            // resume. If another track is current, its row is reset and the tapped one plays. If
            // none is current, the tapped one plays. Whenever the item is non-null,
            // currentPosition becomes the tapped position.
            @Override
            public void onPlay(MusicViewHolder holder, int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28832")) {
                    ipChange.ipc$dispatch("28832", new Object[]{this, holder, Integer.valueOf(position)});
                    return;
                }
                MusicBean musicBean = adapter.getItem(position);
                if (musicBean != null) {
                    if (currentMusic != null) {
                        if (musicBean.equals(currentMusic)) {
                            if (MusicPlayer.getInstance().isPlaying()) {
                                MusicPlayer.getInstance().pause();
                                musicBean.isPlaying = false;
                                // With pausedByUser set, onResume will not restart this track when
                                // the fragment comes back.
                                pausedByUser = true; // 主动暂停
                                holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
                                holder.coverImageView.pauseRotateAnimation();
                                holder.coverImageView.setHasRotateAnimation(false);
                            } else {
                                MusicPlayer.getInstance().resume();
                                musicBean.isPlaying = true;
                                pausedByUser = false; // 主动播放
                                // Each play or resume in this class sets the completion listener
                                // again, so the shared player reports the end of the track here.
                                MusicPlayer.getInstance().setCompletionListener(completionListener);
                                holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_pause);
                                holder.coverImageView.resumeRotateAnimation();
                                holder.coverImageView.setHasRotateAnimation(true);
                            }
                        } else {
                            currentHolder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
                            currentHolder.coverImageView.setHasRotateAnimation(false);
                            // The old holder may have been rebound to another row, so its rotation
                            // is stopped only if it still shows currentPosition and that track was
                            // playing.
                            if (currentHolder.getAdapterPosition() == currentPosition) {
                                if (currentMusic.isPlaying) {
                                    currentHolder.coverImageView.stopRotateAnimation();
                                }
                            }
                            currentMusic.isPlaying = false;

                            MusicPlayer.getInstance().play(musicBean, false);
                            MusicPlayer.getInstance().setCompletionListener(completionListener);
                            musicBean.isPlaying = true;
                            currentMusic = musicBean;
                            holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_pause);
                            holder.coverImageView.startRotateAnimation();
                            holder.coverImageView.setHasRotateAnimation(true);
                            currentHolder = holder;
                        }
                    } else {
                        MusicPlayer.getInstance().play(musicBean, false);
                        MusicPlayer.getInstance().setCompletionListener(completionListener);
                        musicBean.isPlaying = true;
                        currentMusic = musicBean;
                        holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_pause);
                        holder.coverImageView.startRotateAnimation();
                        holder.coverImageView.setHasRotateAnimation(true);
                        currentHolder = holder;
                    }
                    currentPosition = position;
                }
            }

            // Selecting ends the screen. Playback is paused and the choice reported and stored in
            // MusicPlayer; then SelectMusicEvent is posted, downloads are cleared,
            // FinishActivityEvent is posted and the host activity finishes.
            @Override
            public void onSelect(MusicViewHolder holder, int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28835")) {
                    ipChange.ipc$dispatch("28835", new Object[]{this, holder, Integer.valueOf(position)});
                    return;
                }
                MusicBean musicBean = adapter.getItem(position);
                if (musicBean != null) {
                    if (MusicPlayer.getInstance().isPlaying()) {
                        MusicPlayer.getInstance().pause();
                    }
                    // 统计：用户选择音乐（音乐选择列表点选择）
                    UTManager.MusicTrack.reportMusicClick(String.valueOf(musicBean.id));
                    // The selection is stored before SelectMusicEvent is posted, so it is already
                    // in place when the event goes out.
                    MusicPlayer.getInstance().setSelectedMusic(musicBean);
                    EventBus.getDefault().post(new MusicLibEvent.SelectMusicEvent());
                    MusicDownloadManager.getInstance().clear();
                    EventBus.getDefault().post(new MusicLibEvent.FinishActivityEvent());
                    // getActivity() returns null once the fragment is detached, hence the guard
                    // before finish.
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Inflated without a parent, so layout_ attributes on the footer's root are not applied;
        // it is added to the adapter only when the last page has arrived.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.lf_ugc_publish_music_lib_list_footer, null);// 尾部视图
    }

    /**
     * 停止播放 清空选中状态
     */
    public void stopPlayback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28716")) {
            ipChange.ipc$dispatch("28716", new Object[]{this});
            return;
        }
        // Stops the shared player and clears both flags on currentMusic, then restores the row's
        // default icon and colours. Afterwards currentMusic and currentHolder are null, so the
        // next play tap takes onPlay's nothing-current branch.
        MusicPlayer.getInstance().stop();
        if (currentMusic != null) {
            currentMusic.isPlaying = false;
            currentMusic.isSelected = false;
        }

        if (currentHolder != null) {
            currentHolder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
            if (currentHolder.getAdapterPosition() == currentPosition) {
                currentHolder.coverImageView.stopRotateAnimation();
            }
            currentHolder.coverImageView.setHasRotateAnimation(false);
            currentHolder.coverImageView.setBorderColor(AppContext.getAppContext().getResources().getColor(android.R.color.white));
            currentHolder.musicNameTextView.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.lf_color_424448));
            currentHolder.singerNameTextView.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.lf_color_9d9e9f));
            currentHolder.durationTextView.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.lf_color_9d9e9f));
        }

        currentMusic = null;
        currentHolder = null;
        // MusicDownloadManager is cleared as well, not just the player.
        MusicDownloadManager.getInstance().clear();
    }

    /**
     * 开启后在 onResume/onPause 中上报统计，并暂停、恢复播放
     *
     * @param trackingEnabled
     */
    public void setTrackingEnabled(boolean trackingEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28718")) {
            ipChange.ipc$dispatch("28718", new Object[]{this, Boolean.valueOf(trackingEnabled)});
            return;
        }
        this.trackingEnabled = trackingEnabled;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28722")) {
            ipChange.ipc$dispatch("28722", new Object[]{this, Boolean.valueOf(hidden)});
            return;
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28734")) {
            ipChange.ipc$dispatch("28734", new Object[]{this});
            return;
        }
        super.onStop();
    }

    //下载
    private void downloadMusic(final MusicBean musicBean, final MusicViewHolder holder, final int position, final boolean selectMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28738")) {
            ipChange.ipc$dispatch("28738", new Object[]{this, musicBean, holder, Integer.valueOf(position), Boolean.valueOf(selectMode)});
            return;
        }
        // Wraps the track in a DownloadEntity whose listener updates the tapped row and the music
        // database, then enqueues it. The holder, position and selectMode are captured at tap
        // time, so every callback updates that holder even if it has since been rebound.
        DownloadEntity entity = new DownloadEntity(musicBean, new DownloadEntity.DownloadListener2() {
            private static transient IpChange $ipChange;

            @Override
            public void onStart(long progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28634")) {
                    ipChange.ipc$dispatch("28634", new Object[]{this, Long.valueOf(progress)});
                    return;
                }
                // The start value is kept in fileSize and drawn as image level 10000 minus it; for
                // example, 2500 gives level 7500, and onComplete later sets level 0.
                musicBean.fileSize = progress;
                if (null != holder) {
                    holder.playImageView.setImageLevel(10000 - (int) musicBean.fileSize);
                }
            }

            @Override
            public void onProgress(long current, long total) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28632")) {
                    ipChange.ipc$dispatch("28632", new Object[]{this, Long.valueOf(current), Long.valueOf(total)});
                    return;
                }
                // While data arrives, the play button is made unclickable, and in select mode the
                // select button too; onComplete re-enables them. Only fileSize changes here, not
                // the image level.
                holder.playImageView.setClickable(false);
                if (selectMode) {
                    holder.selectButton.setClickable(false);
                    holder.selectButton.setBackgroundResource(R.drawable.lf_music_lib_select_button_bg_disable);
                }
                musicBean.fileSize = current;
                holder.coverImageView.setBorderColor(AppContext.getAppContext().getResources().getColor(R.color.lf_color_ffd855));
            }

            @Override
            public void onPause(long progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28640")) {
                    ipChange.ipc$dispatch("28640", new Object[]{this, Long.valueOf(progress)});
                    return;
                }
                // A paused download is saved with type 0 and the progress reached; completion
                // saves type 1.
                MusicDAO repository = MusicDAO.getInstance();
                musicBean.type = 0;
                musicBean.fileSize = progress;
                repository.insertOrUpdate(musicBean);
                if (null != holder) {
                    Drawable mDrawable = AppContext.getAppContext().getResources().getDrawable(R.drawable.if_music_lib_recommend_download_clip);
                    holder.playImageView.setImageDrawable(mDrawable);
                    // Progress 4000 gives level 6000; zero or below uses the full 10000 directly.
                    if (musicBean.fileSize > 0) {
                        holder.playImageView.setImageLevel(10000 - (int) musicBean.fileSize);
                    } else {
                        holder.playImageView.setImageLevel(10000);
                    }
                    holder.coverImageView.setBorderColor(AppContext.getAppContext().getResources().getColor(android.R.color.white));
                    holder.musicNameTextView.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.lf_color_424448));
                    holder.singerNameTextView.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.lf_color_9d9e9f));
                    holder.durationTextView.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.lf_color_9d9e9f));
                }
            }

            @Override
            public void onError(Exception e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28644")) {
                    ipChange.ipc$dispatch("28644", new Object[]{this, e});
                    return;
                }
                // Restores the download icon at full level and the default colours; unlike
                // onPause, nothing is written to MusicDAO.
                if (null != holder) {
                    Drawable mDrawable = AppContext.getAppContext().getResources().getDrawable(R.drawable.if_music_lib_recommend_download_clip);
                    holder.playImageView.setImageDrawable(mDrawable);
                    holder.playImageView.setImageLevel(10000);
                    holder.coverImageView.setBorderColor(AppContext.getAppContext().getResources().getColor(android.R.color.white));
                    holder.musicNameTextView.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.lf_color_424448));
                    holder.singerNameTextView.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.lf_color_9d9e9f));
                    holder.durationTextView.setTextColor(AppContext.getAppContext().getResources().getColor(R.color.lf_color_9d9e9f));
                }
            }

            @Override
            public void onComplete() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28655")) {
                    ipChange.ipc$dispatch("28655", new Object[]{this});
                    return;
                }
                // The finished track is saved with type 1 and a toast names it; the row's icon
                // returns to play at level 0 and becomes clickable.
                MusicDAO repository = MusicDAO.getInstance();
                musicBean.type = 1;
                repository.insertOrUpdate(musicBean);
                ToastUtil.showToast(AppContext.getAppContext(), "[" + musicBean.name + "]下载完成");
                if (null != holder) {
                    holder.playImageView.setImageLevel(0);
                    holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
                    holder.playImageView.setClickable(true);
                }
                // Only the download tapped last goes further. Example: tap A, then B. When A
                // finishes, its id differs from pendingMusicId, so its row just shows play with a
                // white border. B's completion plays B, or selects it in select mode.
                if (musicBean.id == pendingMusicId) {
                    if (!selectMode) {
                        // Outside select mode, the previous row is reset as in onPlay and the new
                        // row is highlighted. The track then starts and becomes currentMusic at
                        // the captured position.
                        if (currentMusic != null) {
                            if (currentHolder != null) {
                                currentHolder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
                                currentHolder.coverImageView.setBorderColor(AppContext.getAppContext().getResources()
                                        .getColor(android.R.color.white));
                                currentHolder.musicNameTextView.setTextColor(AppContext.getAppContext().getResources()
                                        .getColor(R.color.lf_color_424448));
                                currentHolder.singerNameTextView.setTextColor(AppContext.getAppContext().getResources()
                                        .getColor(R.color.lf_color_9d9e9f));
                                currentHolder.durationTextView.setTextColor(AppContext.getAppContext().getResources()
                                        .getColor(R.color.lf_color_9d9e9f));
                                if (currentHolder.getAdapterPosition() == currentPosition) {
                                    if (currentMusic.isPlaying) {
                                        currentHolder.coverImageView.stopRotateAnimation();
                                    }
                                }
                                currentHolder.coverImageView.setHasRotateAnimation(false);
                            }
                            currentMusic.isPlaying = false;
                            currentMusic.isSelected = false;
                        }
                        if (null != holder) {
                            holder.playImageView.setClickable(true);
                            holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_pause);
                            holder.coverImageView.setBorderColor(AppContext.getAppContext().getResources()
                                    .getColor(R.color.lf_color_ffd855));
                            holder.coverImageView.startRotateAnimation();
                            holder.coverImageView.setHasRotateAnimation(true);
                            holder.musicNameTextView.setTextColor(AppContext.getAppContext().getResources()
                                    .getColor(R.color.lf_color_ffd855));
                            holder.singerNameTextView.setTextColor(AppContext.getAppContext().getResources()
                                    .getColor(R.color.lf_color_ffd855));
                            holder.durationTextView.setTextColor(AppContext.getAppContext().getResources()
                                    .getColor(R.color.lf_color_ffd855));
                        }

                        adapter.setSelectedPosition(position);
                        currentPosition = position;
                        MusicPlayer.getInstance().play(musicBean, false);
                        MusicPlayer.getInstance().setCompletionListener(completionListener);
                        musicBean.isPlaying = true;
                        currentMusic = musicBean;
                        currentHolder = holder;
                    } else {
                        // Select mode ends the screen as onSelect does, but stops the player
                        // instead of pausing and first re-enables the select button.
                        if (MusicPlayer.getInstance().isPlaying()) {
                            MusicPlayer.getInstance().stop();
                        }
                        // 统计：用户选择音乐（音乐选择列表点选择）
                        UTManager.MusicTrack.reportMusicClick(String.valueOf(musicBean.id));
                        MusicPlayer.getInstance().setSelectedMusic(musicBean);
                        if (null != holder.selectButton) {
                            holder.selectButton.setClickable(true);
                            holder.selectButton.setBackgroundResource(R.drawable.lf_music_lib_select_button_bg_normal);
                        }
                        MusicDownloadManager.getInstance().clear();

                        EventBus.getDefault().post(new MusicLibEvent.SelectMusicEvent());
                        EventBus.getDefault().post(new MusicLibEvent.FinishActivityEvent());
                        if(getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                } else {
                    if (null != holder) {
                        holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
                        holder.coverImageView.setBorderColor(
                                AppContext.getAppContext().getResources().getColor(android.R.color.white));
                    }

                }
            }
        });
        MusicDownloadManager.getInstance().enqueue(entity);
    }

    // 完成监听器
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        private static transient IpChange $ipChange;

        // Runs when the shared player finishes a track started with this listener. The flag on
        // currentMusic is cleared. If the row at currentPosition is laid out, currentHolder's icon
        // and rotation are reset; otherwise notifyItemChanged asks the adapter to rebind that
        // position.
        @Override
        public void onCompletion(MediaPlayer mp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "28577")) {
                ipChange.ipc$dispatch("28577", new Object[]{this, mp});
                return;
            }
            if (currentMusic != null) {
                currentMusic.isPlaying = false;
            }
            // findViewHolderForLayoutPosition returns null when the row is not laid out, for
            // example after it scrolls away.
            MusicViewHolder holder = (MusicViewHolder) recyclerView.findViewHolderForLayoutPosition(currentPosition);

            if (holder != null) {
                if (currentHolder != null) {
                    currentHolder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
                    if (currentHolder.getAdapterPosition() == currentPosition) {
                        currentHolder.coverImageView.stopRotateAnimation();
                    }
                    currentHolder.coverImageView.setHasRotateAnimation(false);
                }
            } else {
                adapter.notifyItemChanged(currentPosition);
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28748")) {
            ipChange.ipc$dispatch("28748", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // On the first creation page is still 1, so this fetches the first page.
        if (!dataLoaded) {
            requestMusicList();
        }
        dataLoaded = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28749")) {
            ipChange.ipc$dispatch("28749", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28754")) {
            ipChange.ipc$dispatch("28754", new Object[]{this});
            return;
        }
        super.onResume();
        // Enter and exit are reported only with tracking on. The resume below needs all three
        // conditions; for example, a track the user paused stays paused, and so does one after the
        // player has switched to another track.
        if (trackingEnabled) {
            UTManager.MusicTrack.reportActivityEnter(getActivity());
            // 播放器当前音乐为离开前播放的音乐，且不是用户主动暂停时，恢复播放状态
            if (!pausedByUser && playingBeforePause && MusicPlayer.getInstance().getCurrentMusic() != null
                    && MusicPlayer.getInstance().getCurrentMusic().equals(currentMusic)) {
                MusicPlayer.getInstance().resume();
                MusicPlayer.getInstance().setCompletionListener(completionListener);
                currentMusic.isPlaying = true;
                // The holder found at currentPosition only picks the branch; the views updated are
                // currentHolder's.
                MusicViewHolder holder = (MusicViewHolder) recyclerView.findViewHolderForLayoutPosition(currentPosition);
                if (holder != null) {
                    currentHolder.coverImageView.resumeRotateAnimation();
                    currentHolder.coverImageView.setHasRotateAnimation(true);
                    currentHolder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_pause);
                } else {
                    // ViewHolder未加载或已被回收，刷新该项
                    adapter.notifyItemChanged(currentPosition);
                }
                // Both flags are cleared only after a resume; if the check fails, they keep their
                // values until the next onPause or play tap changes them.
                pausedByUser = false;
                playingBeforePause = false;
            }
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28795")) {
            ipChange.ipc$dispatch("28795", new Object[]{this});
            return;
        }
        super.onPause();
        // With tracking on, leaving the screen pauses a playing track and sets playingBeforePause
        // so onResume can restart it. pausedByUser is cleared because this pause comes from the
        // lifecycle, not the play button. With tracking off, playback is left running.
        if (trackingEnabled) {
            UTManager.MusicTrack.reportActivityExit(getActivity());
            if (MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause();
                playingBeforePause = true;
                pausedByUser = false;
                if (currentMusic != null) {
                    currentMusic.isPlaying = false;
                }
                if (currentHolder != null) {
                    currentHolder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
                    if (currentHolder.getAdapterPosition() == currentPosition) {
                        currentHolder.coverImageView.stopRotateAnimation();
                    }
                    currentHolder.coverImageView.setHasRotateAnimation(false);
                }
            }
        }
    }

    private void loadNextPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28800")) {
            ipChange.ipc$dispatch("28800", new Object[]{this});
            return;
        }
        // The counter moves before the request, so requestMusicList sends the new page number.
        page++;
        requestMusicList();
    }

    private void requestMusicList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28803")) {
            ipChange.ipc$dispatch("28803", new Object[]{this});
            return;
        }

        // Example query: categoryId 7 on page 3 sends categoryId=7, page=3, pageSize=20.
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", String.valueOf(categoryId));
        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        LFHttpClient.getInstance().get(getActivity(), UrlConfig.getInstance().musicCategoryListUrl, params, new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28667")) {
                    ipChange.ipc$dispatch("28667", new Object[]{this, response});
                    return;
                }
                // A response that is not a success leaves the views as they are. A success is
                // parsed as an object with a music array and a hasNext flag, and hasNext is stored
                // before any branching.
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.responseData);
                        JSONArray music = jsonObject.optJSONArray("music");
                        hasNext = jsonObject.optBoolean("hasNext");
                        if (music != null) {
                            if (music.length() > 0) {
                                // The array is read again by key and handed to FastJsonTools as
                                // text to build the MusicBean list.
                                List<MusicBean> musicBeanList = FastJsonTools.deserializeList(
                                        jsonObject.optJSONArray("music").toString(), MusicBean.class);
                                // Page 1 replaces the data, hides the spinner and shows the list;
                                // later pages append.
                                if (page == 1) {
                                    adapter.setDataList(musicBeanList);
                                    mProgressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    // Data rows are getItemCount() minus getExtraViewCount(); for
                                    // example, 12 items and 0 extra views give 12, so the footer
                                    // is added only when at least one track is listed.
                                    if (!hasNext && (adapter.getItemCount() - adapter.getExtraViewCount()) > 0 && footerView != null) {// 首页若返回的数据不足需要展示尾部
                                        adapter.addFooterView(footerView);
                                    }
                                } else {
                                    adapter.appendList(musicBeanList);
                                    // When no page follows, the footer goes below the rows and a
                                    // toast says there is no more music; after this, onLoadMore
                                    // stops fetching.
                                    if (!hasNext) {
                                        if ((adapter.getItemCount() - adapter.getExtraViewCount()) > 0) {
                                            adapter.addFooterView(footerView);
                                        }
                                        ToastUtil.showToast(AppContext.getAppContext(), getString(R.string.lf_ugc_music_lib_list_no_more_music));
                                    }
                                }
                            } else {
                                // An empty music array on page 1 shows the empty view; on a later
                                // page it only ends paging when hasNext is false. A missing array
                                // below is handled the same way.
                                if (page == 1) {
                                    mProgressBar.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    if (!hasNext) {
                                        if ((adapter.getItemCount() - adapter.getExtraViewCount()) > 0) {
                                            adapter.addFooterView(footerView);
                                        }
                                        ToastUtil.showToast(AppContext.getAppContext(), getString(R.string.lf_ugc_music_lib_list_no_more_music));
                                    }
                                }
                            }
                        } else {
                            if (page == 1) {
                                mProgressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                if (!hasNext) {
                                    if ((adapter.getItemCount() - adapter.getExtraViewCount()) > 0) {
                                        adapter.addFooterView(footerView);
                                    }
                                    ToastUtil.showToast(AppContext.getAppContext(), getString(R.string.lf_ugc_music_lib_list_no_more_music));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is logged. On the first page it shows the empty view, as
                        // a failed request does; a later page leaves the list as it is.
                        e.printStackTrace();
                        if (page == 1) {
                            mProgressBar.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Only page 1 swaps the spinner for the empty view; on a later page, the list keeps
            // its rows and page keeps its advanced value.
            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28676")) {
                    ipChange.ipc$dispatch("28676", new Object[]{this, response});
                    return;
                }
                if (page == 1) {
                    mProgressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }
}
