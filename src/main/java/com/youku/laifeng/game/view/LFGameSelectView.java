/*
 * Shows a pager of game posters with left and right arrows, plus an intro video that stays
 * transparent until its first frame renders. setGameInfo stores the game list, and refreshViews
 * grows a list of reusable poster ImageViews, attaches one lazily created PagerAdapter and sets
 * arrow visibility; the adapter reads the same gameList and posterViews fields. mPagePosition is
 * written only by the page-change listener and read by the arrow handlers, updateArrowAlpha and
 * the right-arrow bound, so an arrow click moves the pager and the listener then records the new
 * page. Each method other than the constructors first asks AndroidInstantRuntime whether its key
 * is supported and, if so, hands the call to $ipChange and skips its own body.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.game.R;
import com.youku.laifeng.game.bean.LFGameInfoModel;
import com.youku.laifeng.game.util.RoundCornerHelper;
import com.youku.laifeng.game.tracker.LFGameUTHelper;

import java.util.ArrayList;
import java.util.List;

public class LFGameSelectView extends FrameLayout {
    /**
     * Receives every call whose key AndroidInstantRuntime reports as supported; each anonymous
     * class below keeps its own field of the same name.
     */
    private static transient IpChange $ipChange;

    /**
     * One poster view per game index; the list only grows, so after a shorter list is set it can
     * hold more views than there are pages.
     */
    private List<ImageView> posterViews;
    private List<LFGameInfoModel> gameList;

    private Context mContext;
    private VideoView introVideo;
    private PagerAdapter adapter;
    private ViewPager viewPager;

    private View leftButton;
    private View rightButton;

    private PageListener eventListener;

    /**
     * Current page index as last reported by onPageSelected; it starts at 0 and is not reset when
     * a new list is set.
     */
    private int mPagePosition = 0;

    public LFGameSelectView(@NonNull Context context) {
        this(context, null);
    }

    public LFGameSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFGameSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Keeps the caller's list reference itself and rebuilds pager state from it; passing null
     * makes the adapter report zero pages.
     */
    public void setGameInfo(List<LFGameInfoModel> gameList){
        if(AndroidInstantRuntime.support($ipChange,"12021")){
            $ipChange.ipc$dispatch("12021",new Object[]{this,gameList});
            return;
        }
        this.gameList = gameList;
        refreshViews();
    }
    private void refreshViews(){
        if(AndroidInstantRuntime.support($ipChange,"12023")){
            $ipChange.ipc$dispatch("12023",new Object[]{this});
            return;
        }
        // Poster views are added until there is one per game in the list. Later calls reuse the
        // existing views, and pages index into them by position.
        if(posterViews == null){
            posterViews = new ArrayList<>();
        }
        // Example: with 2 views already and 5 games, three ImageViews are created; with 5 views
        // and 3 games, none are created or removed.
        while(gameList != null && posterViews.size() < gameList.size()){
            ImageView view = new ImageView(mContext);
            posterViews.add(view);
        }
        // The adapter is created once and reads the fields on each call, so later setGameInfo
        // calls only need the notifyDataSetChanged at the end.
        if(adapter == null){
            adapter = new PagerAdapter() {
                private static transient IpChange $ipChange;
                @Override
                public int getCount() {
                    if(AndroidInstantRuntime.support($ipChange,"12176")){
                        return((Integer)$ipChange.ipc$dispatch("12176",new Object[]{this})).intValue();
                    }
                    if(gameList == null){
                        return 0;
                    }else {
                        return gameList.size();
                    }
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    if(AndroidInstantRuntime.support($ipChange,"12181")){
                        return ((Boolean)$ipChange.ipc$dispatch("12181",new Object[]{this,view,object})).booleanValue();
                    }
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    if(AndroidInstantRuntime.support($ipChange,"12189")){
                        return $ipChange.ipc$dispatch("12189",new Object[]{this,container,Integer.valueOf(position)});
                    }
                    // The same ImageView object is returned for a position every time, so
                    // destroyItem must have removed it from the container before it can be added
                    // again; refreshViews has already grown posterViews to at least getCount
                    // entries.
                    ImageView imageView = posterViews.get(position);
                    if(gameList != null && gameList.size() > position){
                        // The poster image is requested again each time a page is instantiated;
                        // the size check skips loading when the list has no entry at this
                        // position.
                        Phenix.instance().load(gameList.get(position).bgImage).into(imageView);
                    }
                    container.addView(imageView);

                    // Returning the view itself as the page key is what lets isViewFromObject
                    // compare by identity.
                    return imageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    if(AndroidInstantRuntime.support($ipChange,"12240")){
                        $ipChange.ipc$dispatch("12240",new Object[]{this,container,Integer.valueOf(position),object});
                        return;
                    }
                    if(posterViews != null && posterViews.size() > position){
                        container.removeView(posterViews.get(position));
                    }
                }
            };
        }
        // The pager is given the adapter only on the first refresh; later refreshes keep it and
        // rely on notifyDataSetChanged.
        if(viewPager.getAdapter() == null){
            viewPager.setAdapter(adapter);
        }
        // Arrows are hidden only when exactly one poster view exists; with zero, two or more views
        // they are shown and dimmed by updateArrowAlpha.
        if(posterViews != null && posterViews.size() != 1){
            leftButton.setVisibility(VISIBLE);
            rightButton.setVisibility(VISIBLE);
            updateArrowAlpha();
        }else {
            leftButton.setVisibility(GONE);
            rightButton.setVisibility(GONE);
        }
        // Runs last so the pager re-reads getCount after the poster list and the arrows are
        // updated.
        adapter.notifyDataSetChanged();
    }

    private void initView(final Context context){
        if(AndroidInstantRuntime.support($ipChange,"12029")){
            $ipChange.ipc$dispatch("12029",new Object[]{this,context});
            return;
        }
        mContext = context;
        // Inflates straight into this FrameLayout, so the findViewById calls below search its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.lf_game_select_layout,this);
        introVideo = findViewById(R.id.game_intro_video);
        // The video starts fully transparent; only the rendering-start info event in
        // setGameVideoUrl raises it to opaque, so no empty surface shows before the first frame.
        introVideo.setAlpha(0);
        viewPager = findViewById(R.id.game_viewpager);
        leftButton = findViewById(R.id.game_select_left);
        rightButton = findViewById(R.id.game_select_right);

        // Keeps up to ten pages on each side of the current one attached, so posters in that range
        // are not removed and reloaded while swiping.
        viewPager.setOffscreenPageLimit(10);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(AndroidInstantRuntime.support($ipChange,"12129")){
                    $ipChange.ipc$dispatch("12129",new Object[]{this,Integer.valueOf(position),Float.valueOf(positionOffset),Integer.valueOf(positionOffsetPixels)});
                }
            }

            @Override
            public void onPageSelected(int position) {
                if(AndroidInstantRuntime.support($ipChange,"12133")){
                    $ipChange.ipc$dispatch("12133",new Object[]{this,Integer.valueOf(position)});
                    return;
                }
                // This is the only place the current page is recorded; setCurrentItem calls from
                // the arrows or from setSelectedGame arrive here, and the arrow dimming follows.
                mPagePosition = position;
                updateArrowAlpha();
                if(eventListener != null){
                    eventListener.onPageChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if(AndroidInstantRuntime.support($ipChange,"12153")){
                    $ipChange.ipc$dispatch("12153",new Object[]{this,Integer.valueOf(state)});
                }
            }
        });
        leftButton.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if(AndroidInstantRuntime.support($ipChange,"12277")){
                    $ipChange.ipc$dispatch("12277",new Object[]{this,v});
                    return;
                }
                // On the first page nothing moves, but the click is still reported below; the
                // right arrow reports only when it actually moves.
                if(mPagePosition > 0){
                    // The video is stopped and the listener told before setCurrentItem, so the old
                    // game's clip is hidden while the pager scrolls.
                    stopVideo();
                    if(eventListener != null){
                        eventListener.onBeforePageSwitch();
                    }
                    viewPager.setCurrentItem(mPagePosition - 1,true);
                }
                LFGameUTHelper.getInstance().reportClickMethod("gameleft");
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if(AndroidInstantRuntime.support($ipChange,"11983")){
                    $ipChange.ipc$dispatch("11983",new Object[]{this,v});
                    return;
                }
                // The last index comes from posterViews rather than gameList; example: with 4
                // poster views, position 3 is last and a click there does nothing.
                if(mPagePosition < posterViews.size() - 1){
                    stopVideo();
                    if(eventListener != null){
                        eventListener.onBeforePageSwitch();
                    }
                    viewPager.setCurrentItem(mPagePosition + 1,true);
                    LFGameUTHelper.getInstance().reportClickMethod("gameright");
                }
            }
        });

        // Runs before any list is set, so only the left arrow's alpha is set here; the right
        // arrow's is set once gameList is non-null.
        updateArrowAlpha();

    }
    /**
     * Hides the video, resets it to transparent for the next fade-in, and stops playback only if
     * it is playing; the view is kept, so setGameVideoUrl can reuse it.
     */
    public void stopVideo(){
        if(AndroidInstantRuntime.support($ipChange,"12032")){
            $ipChange.ipc$dispatch("12032",new Object[]{this});
            return;
        }
        if(introVideo != null){
            introVideo.setVisibility(GONE);
            introVideo.setAlpha(0);
            if(introVideo.isPlaying()){
                introVideo.stopPlayback();
            }
        }
    }
    public void setGameVideoUrl(final String url){
        if(AndroidInstantRuntime.support($ipChange,"12036")){
            $ipChange.ipc$dispatch("12036",new Object[]{this,url});
            return;
        }

        // A null or empty address hides the video view without stopping playback; any other value
        // restarts the view with the new source.
        if (!TextUtils.isEmpty(url)) {
            // Alpha is forced to 0 whenever the view becomes visible again, so it stays invisible
            // until the new clip's first frame renders.
            if(introVideo.getVisibility() != VISIBLE){
                introVideo.setAlpha(0f);
                introVideo.setVisibility(VISIBLE);
            }
            if(introVideo.isPlaying()){
                introVideo.stopPlayback();
            }
            // On Android O and above, a focus value of 0 (AudioManager.AUDIOFOCUS_NONE) makes
            // VideoView play without requesting audio focus.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                introVideo.setAudioFocusRequest(0);
            }
            introVideo.setVideoURI(Uri.parse(url));
            // Preparation is asynchronous, so looping is switched on and playback started here
            // rather than right after setVideoURI; start is skipped if the clip is already
            // playing.
            introVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                private static transient IpChange $ipChange;
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if(AndroidInstantRuntime.support($ipChange,"12069")){
                        $ipChange.ipc$dispatch("12069",new Object[]{this,mp});
                        return;
                    }
                    LogUtil.d("jdoe-game", "mGameVideoView onPrepared = ");
                    mp.setLooping(true);
                    if (introVideo != null && !introVideo.isPlaying()) {
                        introVideo.start();
                    }
                }
            });
            RoundCornerHelper.setViewRoundedCorner(introVideo, UIUtil.dip2px(10));
            // VideoView.setOnInfoListener and the rendering-start event exist only from API 17, so
            // on older devices the info callback is never set and the video keeps alpha 0.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                introVideo.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    private static transient IpChange $ipChange;
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if(AndroidInstantRuntime.support($ipChange,"12002")){
                            return((Boolean)$ipChange.ipc$dispatch("12002",new Object[]{this,mp,Integer.valueOf(what),Integer.valueOf(extra)})).booleanValue();
                        }
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            introVideo.setAlpha(1f);
                        }
                        LogUtil.d("jdoe-game", "mGameVideoView info = " + what);
                        // Returning false reports the info event as not handled.
                        return false;
                    }
                });
            }
        }else{
            introVideo.setVisibility(GONE);
        }
    }

    private void updateArrowAlpha(){
        if(AndroidInstantRuntime.support($ipChange,"12039")){
            $ipChange.ipc$dispatch("12039",new Object[]{this});
            return;
        }

        // Example: with 3 games, page 0 dims the left arrow to 0.5 and keeps the right at 1; page
        // 2 dims the right instead; with a single game both are dimmed.
        if(mPagePosition == 0){
            leftButton.setAlpha(0.5f);
        }else {
            leftButton.setAlpha(1f);
        }

        // With no list set, the right arrow keeps whatever alpha it already had.
        if(gameList != null){
            if(mPagePosition == gameList.size() - 1){
                rightButton.setAlpha(0.5f);
            }else {
                rightButton.setAlpha(1f);
            }
        }
    }
    /**
     * Callbacks to the host: onPageChanged after any page is selected, and onBeforePageSwitch just
     * before an arrow click moves the pager; swipes do not call onBeforePageSwitch.
     */
    public interface PageListener{
        void onPageChanged(int position);
        void onBeforePageSwitch();
    }
    public void setEventListener(PageListener listener){
        if(AndroidInstantRuntime.support($ipChange,"12042")){
            $ipChange.ipc$dispatch("12042",new Object[]{this,listener});
            return;
        }
        this.eventListener = listener;
    }
    public void setSelectedGame(int position){
        if(AndroidInstantRuntime.support($ipChange,"12044")){
            $ipChange.ipc$dispatch("12044",new Object[]{this,Integer.valueOf(position)});
            return;
        }

        // Only positions 1 through size-1 move the pager; 0, negatives and values past the last
        // poster leave the current page unchanged.
        if(viewPager != null && posterViews != null && posterViews.size() > 0 && position > 0 && position < posterViews.size()){
            viewPager.setCurrentItem(position);
        }
    }

}
