/*
 * Shows one or more user profile cards in a paging ViewPager and closes when the user presses
 * outside the current card. onCreate reads the card list, style, start index and room id from the
 * Intent, and builds one fragment per card. It then narrows the visible pages with a negative
 * margin so neighbours peek in, computes touch rectangles and attaches the adapter. For several
 * cards, a press outside the current card's rectangle finishes the activity. For a single card, an
 * InnerTouchEvent received over EventBus marks the next press as inside the card. finish also
 * stops and closes any running giftParticleActivity.
 */
package com.youku.crazytogether.app.modules.usercard.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.gift_effect.giftParticleHelperBaseFragmentActivity;
import com.youku.crazytogether.usercard.data.UserCardInfo;
import com.youku.crazytogether.app.modules.usercard.event.InnerTouchEvent;
import com.youku.crazytogether.app.modules.usercard.fragment.UserCardAnchorFragment;
import com.youku.crazytogether.app.modules.usercard.fragment.UserCardNormalFragment;
import com.youku.crazytogether.app.modules.usercard.fragment.UserCardStarFragment;
import com.youku.crazytogether.app.modules.usercard.fragment.UserCardSuperFragment;
import com.youku.crazytogether.widget.ViewPageTransformer;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.module.room.livehouse.giftEffect.activity.giftParticleActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 名称: UserCardActivity
 * 描述: 用户资料卡
 */

public class UserCardActivity extends giftParticleHelperBaseFragmentActivity{

    @Bind(R.id.vp_user_cards)
    ViewPager mCardViewPager;

    private int mStyle;
    private int mIndex;
    private int mRoomId;
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Screen width minus 270dp, which is the horizontal space one card leaves empty. It is used as
     * the negative page margin and, halved, as the side gap of the touch rectangles.
     */
    private int hDifferent;
    /**
     * Screen height minus 450dp. Halved, it gives the top and bottom gaps of the card area.
     */
    private int vDifferent;
    private Rect firstRect;
    private Rect lastRect;
    private Rect middleRect;
    ArrayList<Fragment> mFragments;
    private ArrayList<UserCardInfo> mUserCardInfos;

    /**
     * Set by onEvent and cleared by the next single-card press, which then skips finish once.
     */
    private boolean innerTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lf_layout_activity_user_card);
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy. While registered, EventBus delivers
        // InnerTouchEvent to onEvent.
        EventBus.getDefault().register(this);
        initDatas();
        initFragment();
        enableMultiViewPager();
        // This order is required. initTouchRect reads mFragments.size() from initFragment, and it
        // reads the screen size and hDifferent set by enableMultiViewPager.
        initTouchRect();
        initViewPage();

    }

    private void initDatas() {
        Intent intent = getIntent();
        // The card_info list must be present, because initFragment iterates it directly.
        mUserCardInfos = intent.getParcelableArrayListExtra("card_info");
        mStyle = intent.getIntExtra("card_style", 0);
        mIndex = intent.getIntExtra("star_index", 0);
        mRoomId = intent.getIntExtra("room_id", 0);
    }

    public int getRoomId(){
        return mRoomId;
    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        Fragment fragment;
        for (UserCardInfo userCardInfo : mUserCardInfos) {
            fragment = null;
            // For each card: role 0 gives a normal card, role 1 an anchor card when mStyle is 0
            // and a star card otherwise, and role 2 a super card.
            if(userCardInfo.userRole == 0) {
                fragment = UserCardNormalFragment.newInstance(userCardInfo);
            }else if (userCardInfo.userRole == 1){
                if (mStyle == 0) {
                    fragment = UserCardAnchorFragment.newInstance(userCardInfo);
                } else {
                    fragment = UserCardStarFragment.newInstance(userCardInfo);
                }
            }else if (userCardInfo.userRole == 2){
                fragment = UserCardSuperFragment.newInstance(userCardInfo);
            }
            mFragments.add(fragment);
        }
    }

    private void initViewPage(){
        mCardViewPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager(), mFragments));
        mCardViewPager.setOnTouchListener(new PageOnTouchListener());
        // ViewPager clamps an out-of-range mIndex to the first or last page.
        mCardViewPager.setCurrentItem(mIndex);
        ViewPageTransformer transformer = new ViewPageTransformer(ViewPageTransformer.TransformType.ZOOM);
        mCardViewPager.setPageTransformer(true, transformer);
    }

    private void enableMultiViewPager(){
        WindowManager wm = this.getWindowManager();
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();

        // For example, if DpToPx(270) gives 810px on a 1080px-wide screen, hDifferent is 270 and
        // the page margin is -270px.
        hDifferent = mScreenWidth - Utils.DpToPx(270);

        mCardViewPager.setPageMargin(-hDifferent);

        // Keeps up to three pages on each side attached, so neighbouring cards that peek in stay
        // rendered.
        mCardViewPager.setOffscreenPageLimit(3);
    }

    private void initTouchRect() {
        // The rectangles are built only for more than one card; the single-card touch path never
        // reads them.
        if (mFragments.size() > 1) {

            vDifferent = mScreenHeight - Utils.DpToPx(450);

            // The first card has no left neighbour, so its left gap counts as outside. The last
            // card excludes its right gap instead, and middle cards use the full width. Example:
            // on a 1080x1920 screen with hDifferent 270 and vDifferent 570, firstRect is (135,
            // 285, 1080, 1635).
            firstRect = new Rect(hDifferent/2, vDifferent/2, mScreenWidth,  mScreenHeight- vDifferent/2);
            lastRect = new Rect(0, vDifferent/2, mScreenWidth - hDifferent/2, mScreenHeight - vDifferent/2);
            middleRect = new Rect(0, vDifferent/2, mScreenWidth, mScreenHeight - vDifferent/2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    public class CardPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public CardPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

    private class PageOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only presses are acted on. Returning false still lets the pager handle swipes.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(mFragments.size() == 1){
                    if (!innerTouch) {
                        finish();
                    }else {
                        innerTouch =false;
                    }
                }else {
                    boolean finishFlag = true;
                    int pageIndex = mCardViewPager.getCurrentItem();
                    // The event coordinates are relative to the pager view.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (pageIndex == 0) {//第一个
                        if (firstRect.contains(x, y)) {
                            finishFlag = false;
                        }
                    } else if (pageIndex == mFragments.size() - 1) {//最后一个
                        if (lastRect.contains(x, y)) {
                            finishFlag = false;
                        }
                    } else {//中间的
                        if (middleRect.contains(x, y)) {
                            finishFlag = false;
                        }
                    }
                    if(finishFlag){
                        finish();
                    }
                }
            }
            return false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.lf_acitivity_fade_in, R.anim.lf_acitivity_fade_out);
        // If a giftParticleActivity instance is returned, its effect is ended with forceOver and
        // that activity is finished too.
        giftParticleActivity ac = giftParticleActivity.getInstance();
        if (ac != null) {
            giftParticleActivity.forceOver();
            ac.finish();
        }
    }

    /**
     * EventBus calls this for each posted InnerTouchEvent while the activity is registered.
     */
    public void onEvent(InnerTouchEvent innerTouchEvent){
        innerTouch = true;
    }
}
