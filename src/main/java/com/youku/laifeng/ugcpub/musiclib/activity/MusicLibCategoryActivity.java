/*
 * Shows the music library as one swipeable tab per category, opened at a category chosen by the
 * caller. onCreate reads the category list and target id from the intent, then builds one list
 * fragment per category and binds the fragments to the pager and tab strip. A page-change listener
 * keeps tracking on for the selected page's fragment and stops playback on the page being left.
 * Leaving through the back icon or back key pauses the shared player, and onDestroy calls clear()
 * on the shared download manager.
 */
package com.youku.laifeng.ugcpub.musiclib.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.adapter.MusicLibPagerAdapter;
import com.youku.laifeng.ugcpub.musiclib.bean.CategoryBean;
import com.youku.laifeng.ugcpub.musiclib.download.MusicDownloadManager;
import com.youku.laifeng.ugcpub.musiclib.fragment.MusicLibMusicListFragment;
import com.youku.laifeng.ugcpub.widget.MusicPlayer;

import java.util.ArrayList;
import java.util.List;

public class MusicLibCategoryActivity extends FragmentActivity
        implements View.OnClickListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager mViewPager;
    private ImageView mBackImageView;

    /**
     * Read from the intent with a default of 0 when the extra is absent; only used to pick the
     * starting tab.
     */
    private long specifiedCategoryId;
    private List<CategoryBean> categoryList;
    /**
     * Tab titles, filled in the same order as categoryList, so title i labels fragment i.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();

    /**
     * Index of the last category whose id equals specifiedCategoryId, staying 0 when none matches;
     * e.g. ids [5, 8, 12] with target 8 give 1.
     */
    private int initialPosition = 0;
    /**
     * Page whose fragment currently has tracking on; onPageSelected reads it to find the page
     * being left.
     */
    private int currentPosition = 0;

    private MusicLibPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_ugc_publish_music_lib_category_activity);
        UTAgent.skipPage(this);
        // Must run before initView, which reads categoryList, categoryNames and initialPosition.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        specifiedCategoryId = getIntent().getLongExtra("KEY_CATEGORY_SPECIFIED_ID", 0);
        this.categoryList = getIntent().getParcelableArrayListExtra("KEY_ALL_CATEGORY");
        if (this.categoryList != null
                && this.categoryList.size() > 0) {
            for (int i = 0; i < this.categoryList.size(); i++) {
                CategoryBean category = categoryList.get(i);
                this.categoryNames.add(category.name);
                if (specifiedCategoryId == category.id)
                        this.initialPosition = i;
            }
        }
    }

    private void initView() {
        mBackImageView = findViewById(R.id.imageViewBack);
        mBackImageView.setOnClickListener(this);

        tabStrip = findViewById(R.id.pagerSlidingTS);
        tabStrip.setFadeEnabled(true);

        mViewPager = findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one attached, so nearby swipes reuse
        // those fragments.
        mViewPager.setOffscreenPageLimit(3);

        if (categoryList != null && categoryList.size() > 0) {
            for (CategoryBean categoryBean : categoryList) {
                Bundle bundle = new Bundle();
                bundle.putLong("KET_CATEGORY_ID", categoryBean.id);
                MusicLibMusicListFragment categoryFragment = MusicLibMusicListFragment.newInstance(bundle);
                fragments.add(categoryFragment);
            }
        }

        //Load Category
        pagerAdapter = new MusicLibPagerAdapter(getSupportFragmentManager(), fragments, categoryNames);
        mViewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(mViewPager);

        // The page-change listener is added only after this call, so the starting page gets
        // tracking turned on by hand; the isEmpty guard avoids indexing into an empty list when
        // the intent had no categories.
        mViewPager.setCurrentItem(initialPosition);
        if (!fragments.isEmpty()) {
            ((MusicLibMusicListFragment) fragments.get(initialPosition)).setTrackingEnabled(true);
        }
        currentPosition = initialPosition;

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Turns tracking on for the new page, then turns it off and stops playback on the old
            // one; currentPosition is updated last because the old index must be read first.
            @Override
            public void onPageSelected(int position) {
                ((MusicLibMusicListFragment) fragments.get(position)).setTrackingEnabled(true);
                ((MusicLibMusicListFragment) fragments.get(currentPosition)).setTrackingEnabled(false);

                ((MusicLibMusicListFragment) fragments.get(currentPosition)).stopPlayback();
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mBackImageView.getId()) {
            // Closes the screen and pauses the shared player if a track is still playing.
            finish();
            if(MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTAgent.pageDisAppear(this);
    }

    @Override
    public void onBackPressed() {
        // The system back key gets the same pause as the back icon.
        super.onBackPressed();
        if(MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls clear() on the shared MusicDownloadManager instance once this screen is destroyed.
        MusicDownloadManager.getInstance().clear();
    }
}
