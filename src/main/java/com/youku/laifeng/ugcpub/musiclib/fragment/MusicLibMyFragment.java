/*
 * Lists the user's saved music, loads it from the database off the main thread, and previews
 * tracks through the shared MusicPlayer singleton. Tapping a row toggles preview playback, the
 * select action hands the track to the player and closes the host activity, and a long press
 * offers deletion through a confirmation dialog. The fields playingMusic, playingHolder and
 * playingPosition describe the single previewed row; item clicks, stopPlayback, onPause, the
 * delete dialog and completionListener each update or reset them together. The list is loaded when
 * the view is created and again on every resume after the first.
 */
package com.youku.laifeng.ugcpub.musiclib.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.adapter.MusicListAdapter3;
import com.youku.laifeng.ugcpub.musiclib.adapter.MusicViewHolder;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.db.MusicDAO;
import com.youku.laifeng.ugcpub.musiclib.download.MusicFileManager;
import com.youku.laifeng.ugcpub.musiclib.event.MusicLibEvent;
import android.support.v7.widget.DividerItemDecoration;
import com.youku.laifeng.ugcpub.widget.MusicPlayer;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MusicLibMyFragment extends Fragment {

    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private MusicListAdapter3 musicAdapter;
    private TextView emptyView;
    /**
     * The bean last started from this list; null until a track is started and again after
     * stopPlayback, onPause or a successful delete. Its isPlaying flag is kept in step with the
     * player.
     */
    private MusicBean playingMusic = null;
    /**
     * Holder that was bound to playingMusic when it started; RecyclerView recycles holders, so by
     * the time it is used it may be showing another row.
     */
    private MusicViewHolder playingHolder = null;
    private WeakReference<RecyclerView> mRecyclerViewRef;
    /**
     * Stays false until the first onResume, so that resume does not repeat the load already
     * started from onViewCreated.
     */
    private boolean hasResumed = false;
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * True from a long press until the delete dialog is confirmed, declined or cancelled.
     */
    private boolean deleting = false;
    /**
     * Adapter position of the last tapped row, used to check whether playingHolder still shows
     * that row and to find it again on completion; it is not reset by stopPlayback or onPause.
     */
    private int playingPosition = 0;

    /**
     * Attaches the arguments before returning, so the framework keeps them if it recreates the
     * fragment.
     */
    public static MusicLibMyFragment newInstance(Bundle args) {
        MusicLibMyFragment musicLibFragment = new MusicLibMyFragment();
        musicLibFragment.setArguments(args);
        return musicLibFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lf_ugc_publish_music_lib_my_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBarLoading);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewMusic);
        emptyView = (TextView) view.findViewById(R.id.textViewEmpty);
        LinearLayoutManager recyclerviewLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(recyclerviewLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        mRecyclerViewRef = new WeakReference<RecyclerView>(mRecyclerView);
        musicAdapter = new MusicListAdapter3(getContext(), mRecyclerViewRef.get());
        musicAdapter.setItemActionListener(new MusicListAdapter3.ItemActionListener() {

            @Override
            public void onItemClick(MusicViewHolder holder, int position) {
                MusicBean music = musicAdapter.getItem(position);
                if (music != null) {
                    if (playingMusic != null) {
                        if (music.equals(playingMusic)) {
                            if (MusicPlayer.getInstance().isPlaying()) {
                                MusicPlayer.getInstance().pause();
                                music.isPlaying = false;
                                holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
                                holder.coverImageView.pauseRotateAnimation();
                                holder.coverImageView.setHasRotateAnimation(false);
                            } else {
                                MusicPlayer.getInstance().resume();
                                music.isPlaying = true;
                                // The completion listener is set again on every start or resume so
                                // a finished track resets this fragment's row.
                                MusicPlayer.getInstance().setCompletionListener(completionListener);
                                holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_pause);
                                holder.coverImageView.resumeRotateAnimation();
                                holder.coverImageView.setHasRotateAnimation(true);
                            }
                        } else {
                            if (playingHolder != null) {
                                playingHolder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
                                playingHolder.coverImageView.setHasRotateAnimation(false);
                                // Guards against a recycled holder: if track 2 was started and
                                // that holder now shows track 9, its adapter position is 9, not 2,
                                // so the animation on track 9's row is left running.
                                if(playingHolder.getAdapterPosition() == playingPosition){
                                    if(playingMusic.isPlaying){
                                        playingHolder.coverImageView.stopRotateAnimation();
                                    }
                                }
                            }
                            // playingMusic is non-null in this branch, so its flag can be cleared
                            // directly.
                            playingMusic.isPlaying = false;
                            MusicPlayer.getInstance().play(music, false);
                            MusicPlayer.getInstance().setCompletionListener(completionListener);
                            holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_pause);
                            holder.coverImageView.startRotateAnimation();
                            holder.coverImageView.setHasRotateAnimation(true);
                            music.isPlaying = true;
                            playingMusic = music;
                            playingHolder = holder;
                        }
                    } else {
                        MusicPlayer.getInstance().play(music, false);
                        MusicPlayer.getInstance().setCompletionListener(completionListener);
                        holder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_pause);
                        holder.coverImageView.startRotateAnimation();
                        holder.coverImageView.setHasRotateAnimation(true);
                        music.isPlaying = true;
                        playingMusic = music;
                        playingHolder = holder;
                    }
                    // Recorded for every tap with a valid item, including pause and resume of the
                    // same row.
                    playingPosition = position;
                }
            }

            @Override
            public void onMusicSelected(MusicViewHolder holder, int position) {
                MusicBean music = musicAdapter.getItem(position);
                if (music != null) {
                    if (MusicPlayer.getInstance().isPlaying()) {
                        MusicPlayer.getInstance().pause();
                    }
                    MusicPlayer.getInstance().setSelectedMusic(music);
                    EventBus.getDefault().post(new MusicLibEvent.SelectMusicEvent());

                    // getActivity returns null once the fragment is detached, so finishing is
                    // skipped then.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onItemChecked(MusicViewHolder holder, int position, boolean isChecked) {

            }
        });

        musicAdapter.setMusicItemLongClickListener(new MusicListAdapter3.MusicItemLongClickListener() {

            @Override
            public void onItemLongClick(MusicViewHolder holder, int position) {
                MusicBean music = musicAdapter.getItem(position);
                // Only one delete dialog at a time; the flag is cleared when the dialog closes
                if (music != null && !deleting) {
                    deleting = true;
                    confirmDelete(music, position);
                }
            }
        });

        mRecyclerView.setAdapter(musicAdapter);
    }

    /**
     * Stops the player and returns the previewed row to its idle look: play icon, no rotation,
     * white border and default text colours; it also clears the bean's isSelected flag. With both
     * references nulled, the next tap takes the fresh-start branch.
     */
    public void stopPlayback(){
        MusicPlayer.getInstance().stop();
        if(playingMusic != null){
            playingMusic.isPlaying = false;
            playingMusic.isSelected = false;
        }
        if(playingHolder != null){
            playingHolder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
            playingHolder.coverImageView.setHasRotateAnimation(false);
            // Same recycled-holder check as in onItemClick.
            if(playingHolder.getAdapterPosition() == playingPosition){
                playingHolder.coverImageView.stopRotateAnimation();
            }
            playingHolder.coverImageView.setBorderColor(AppContext.getInstance().getResources().getColor(android.R.color.white));
            playingHolder.musicNameTextView.setTextColor(AppContext.getInstance().getResources().getColor(R.color.lf_color_424448));
            playingHolder.singerNameTextView.setTextColor(AppContext.getInstance().getResources().getColor(R.color.lf_color_9d9e9f));
            playingHolder.durationTextView.setTextColor(AppContext.getInstance().getResources().getColor(R.color.lf_color_9d9e9f));
        }
        playingMusic = null;
        playingHolder = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load; onResume skips its reload the first time because of this call.
        loadMusicList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes reload so the list reflects changes made while the fragment was paused.
        if (hasResumed) {
            loadMusicList();
        }
        hasResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment leaves the foreground; the row's icon and animation
        // are not touched here, only the preview state is cleared.
        MusicPlayer.getInstance().stop();
        if (null != playingMusic) {
            playingMusic.isPlaying = false;
        }
        playingMusic = null;
        if (null != playingHolder) {
            playingHolder = null;
        }
    }

    // Reads the saved music on a background thread and shows it on the main thread
    private void loadMusicList() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Database read on the worker thread; a null result is handled the same as an
                // empty list below.
                final ArrayList<MusicBean> musicList = MusicDAO.getInstance().queryMusicList();
                // Both the view post and the handler post run on the main thread, where the views
                // may be touched.
                mRecyclerView.post(new Runnable() {

                    @Override
                    public void run() {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // A non-empty list fills the adapter and shows the RecyclerView;
                                // an empty or null result hides it and shows the empty text.
                                if (musicList != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                    if(musicList.size() == 0){
                                        emptyView.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    }else{
                                        musicAdapter.setDataList(musicList);
                                        emptyView.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mProgressBar.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Shows a dialog titled with the delete prompt and the track name as message; every way of
     * closing it resets deleting so another long press can open a new one.
     */
    private void confirmDelete(final MusicBean music, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(music.name);
        builder.setTitle(getResources().getString(R.string.lf_ugc_music_lib_my_music_delete));
        builder.setPositiveButton(getContext().getString(R.string.lf_ugc_music_lib_my_music_delete_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file is removed only after the database row was deleted; on failure a toast
                // is shown and the list stays unchanged.
                boolean success = MusicDAO.getInstance().delete(music);
                if (success) {
                    MusicFileManager.deleteFile(music);
                    // Deletion stops any preview, even one of a different track, and resets that
                    // row's visuals as stopPlayback does.
                    MusicPlayer.getInstance().stop();
                    if (playingMusic != null) {
                        playingMusic.isPlaying = false;
                    }
                    if (playingHolder != null) {
                        playingHolder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
                        if (playingHolder.getAdapterPosition() == playingPosition) {
                            playingHolder.coverImageView.stopRotateAnimation();
                        }
                        playingHolder.coverImageView.setHasRotateAnimation(false);
                        playingHolder.coverImageView.setBorderColor(AppContext.getInstance().getResources().getColor(android.R.color.white));
                        playingHolder.musicNameTextView.setTextColor(AppContext.getInstance().getResources().getColor(R.color.lf_color_424448));
                        playingHolder.singerNameTextView.setTextColor(AppContext.getInstance().getResources().getColor(R.color.lf_color_9d9e9f));
                        playingHolder.durationTextView.setTextColor(AppContext.getInstance().getResources().getColor(R.color.lf_color_9d9e9f));
                    }
                    playingMusic = null;
                    playingHolder = null;
                    // The position was captured at long-press time, so it is checked against the
                    // current size: with 3 items, position 3 is skipped.
                    if(musicAdapter.getItemCount() > position) {
                        musicAdapter.removeItem(position);
                        musicAdapter.notifyItemRemoved(position);
                        // Rebinds the rows after the removed one, since each of their positions
                        // has moved down by one.
                        musicAdapter.notifyItemRangeChanged(position,musicAdapter.getItemCount());
                    }
                    // Removing the last item switches to the empty view.
                    if (musicAdapter.getItemCount() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(AppContext.getInstance(), getString(R.string.lf_ugc_music_lib_my_music_delete_failed));
                }
                dialog.cancel();
                deleting = false;
            }
        });
        builder.setNegativeButton(getContext().getString(R.string.lf_ugc_music_lib_my_music_delete_no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                deleting = false;
            }
        });
        // Covers closing the dialog without a button, such as the back key.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                deleting = false;
            }
        });
        builder.create().show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When a track finishes, clears its playing flag and resets the row: if the row at
     * playingPosition is laid out, playingHolder's icon and rotation are reset; otherwise the
     * adapter is asked to rebind that position. playingMusic stays set, so tapping the same row
     * again takes the resume branch.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (playingMusic != null) {
                playingMusic.isPlaying = false;
            }
            // findViewHolderForLayoutPosition returns null when that row is not currently laid
            // out, for example after scrolling it off screen.
            MusicViewHolder viewHolder = (MusicViewHolder) mRecyclerView.findViewHolderForLayoutPosition(playingPosition);
            if (viewHolder != null) {
                if (null != playingHolder) {
                    playingHolder.playImageView.setImageResource(R.drawable.lf_ugc_publish_music_lib_list_play);
                    playingHolder.coverImageView.setHasRotateAnimation(false);
                    // playingHolder may have been recycled for another row; the animation is
                    // stopped only if it still shows playingPosition.
                    if (playingHolder.getAdapterPosition() == playingPosition) {
                        playingHolder.coverImageView.stopRotateAnimation();
                    }
                }
            }else{
                musicAdapter.notifyItemChanged(playingPosition);
            }
        }
    };
}
