/*
 * Shows a list of ads as a paged image banner with an "n/total" label and opens the tapped ad's
 * URL, carrying anchorId, in a web view. setAds stores the list and builds an adapter. With more
 * than one ad, the adapter offers 1000 virtual pages that are mapped onto the ads by modulo.
 * setAds also moves to a middle page and passes autoScrollTask to scheduler. onPageSelected and
 * onClick use the same modulo mapping. Attach and detach call scheduler again and rebind or unbind
 * the views, so the view fields are valid only while attached or just after construction.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.ad;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.analytics.EventTracker;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.EventReporter;
import com.youku.crazytogether.app.modules.livehouse_new.model.AdModel;
import com.youku.crazytogether.app.modules.web.activity.WebViewActivity;
import com.youku.crazytogether.app.widgets.TabViewPager;

import java.util.List;

public class AdBannerView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Bound in initView and again in onAttachedToWindow; null between detach and the next attach.
     */
    @Bind(R.id.indicator_viewpager) TabViewPager mIndicatorViewpager;
    @Bind(R.id.indicator_text) TextView mIndicatorText;

    List<AdModel> adList;
    PagerAdapter adapter;
    /**
     * Joined to the click URL as text, so a null value appears there as "null".
     */
    String anchorId;

    public AdBannerView(Context context) {
        this(context, null);
    }


    public AdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public AdBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflates the layout with this view as parent and binds the fields to it. setAds uses the
        // pager, so this must run first.
        ButterKnife.bind(this, inflate(getContext(), R.layout.lf_view_for_live_banner, this));
        // scheduler has no field initializer, so this assignment in the constructor is kept.
        scheduler = new com.badoo.mobile.util.WeakHandler();
    }

    com.badoo.mobile.util.WeakHandler scheduler;
    Runnable autoScrollTask = new AutoScrollTask(this);

    public void setAds(List<AdModel> list, String anchorId) {
        this.anchorId = anchorId;
        // On the first call the caller's list is kept as is. Later calls with another list clear
        // and refill that same list, so the caller's first list changes too.
        if (adList == null) {

            adList = list;
        } else if (adList != list) {
            adList.clear();
            adList.addAll(list);
        }

        if (adList != null && adList.size() > 0) {
            // Start page example with 3 ads: 3 + 500 - 500 % 3 = 501, and 501 % 3 = 0 is the first
            // ad. With one ad, the adapter count is 1 and ViewPager clamps the requested item to
            // page 0.
            int tempPage = adList.size();
            adapter = new AdPagerAdapter();
            // Removing first keeps repeated setAds calls from registering this listener more than
            // once.
            mIndicatorViewpager.removeOnPageChangeListener(this);
            mIndicatorViewpager.addOnPageChangeListener(this);
            mIndicatorViewpager.setAdapter(adapter);
            // start in the middle of the virtual page range, aligned to the first ad
            mIndicatorViewpager.setCurrentItem(currentPosition = tempPage + 500 - 500 % adList.size());

            // On every non-empty call, scheduler.b gets the task. scheduler.a is called only when
            // there are at least two ads, with a 2000 ms argument.
            scheduler.b(autoScrollTask);
            if (adList.size() <= 1)
                mIndicatorText.setVisibility(INVISIBLE);
            else {
                mIndicatorText.setVisibility(VISIBLE);
                // The label is reset to the first ad to match the aligned start page.
                mIndicatorText.setText("1/" + adList.size());
                scheduler.a(autoScrollTask, 2000L);
            }
        } else if (adapter != null) {
            // Runs only for a null or empty list after an earlier adapter was set. It drops the
            // adapter but keeps the list reference.
            scheduler.b(autoScrollTask);
            mIndicatorViewpager.setAdapter(null);
            adapter = null;
            mIndicatorText.setVisibility(INVISIBLE);
        }
    }

    int currentPosition;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        if (adList != null && adList.size() > 0) {

            // Folds a virtual page into an ad index, e.g. page 502 with 3 ads gives 2 and the
            // label "3/3". position + 1 is added as numbers before the text is joined.
            position = position % adList.size();
            mIndicatorText.setText(position + 1 + "/" + adList.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class AdPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // More than one ad yields 1000 virtual pages, so swiping can continue far in both
            // directions from the middle start page. A single ad yields exactly one page, and null
            // or empty yields none, so instantiateItem never runs with an empty list.
            return adList == null ? 0 : adList.size() > 1 ? 1000 : adList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position = position % adList.size();
            AdModel model = adList.get(position);
            ImageView imageView = new ImageView(getContext());

            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // With an empty icon the page stays a blank ImageView but remains clickable.
            if (!TextUtils.isEmpty(model.icon)) {
                ImageLoader.getInstance().displayImage(model.icon, imageView, LiveBaseApplication.getInstance().getDisplayOptions());
            }
            // All pages share one click handler, which picks the ad from the pager's current item
            // rather than from the tapped view.
            imageView.setOnClickListener(AdBannerView.this);
            // The page view itself is the key object, matching the identity check in
            // isViewFromObject.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View v) {
        EventTracker.onEvent("room_anchor_activity_click");
        // Maps the virtual current item back to an ad index with the same modulo as
        // onPageSelected.
        int currentIndex = mIndicatorViewpager.getCurrentItem() % adList.size();
        AdModel info = adList.get(currentIndex);
        StringBuilder builder = new StringBuilder();
        builder.append(info.homeUrl);
        // A URL ending in '?' gets only the parameter. A URL with a query gets "&anchorId=".
        // Otherwise "?anchorId=" is added: "…/promo" becomes "…/promo?anchorId=42".
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '?') {
            builder.append("anchorId=" + anchorId);
        } else if (builder.indexOf("?") >= 0) {
            builder.append("&anchorId=" + anchorId);
        } else {
            builder.append("?anchorId=" + anchorId);
        }

        EventReporter.report("", "app_room_promotion_click", "", "", "");

        WebViewActivity.launch(getContext(), builder.toString());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views were unbound on detach; they are still children of this view, so binding finds
        // them again.
        ButterKnife.bind(this);
        // Repeats the setAds pattern: scheduler.b, then scheduler.a with 2000 ms, only when there
        // are at least two ads.
        if (adList != null && adList.size() > 1) {
            scheduler.b(autoScrollTask);
            scheduler.a(autoScrollTask, 2000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // scheduler is checked here although initView always sets it in the constructor.
        if (scheduler != null)
            scheduler.b(autoScrollTask);
        // The bound view fields are null after this until onAttachedToWindow binds them again.
        ButterKnife.unbind(this);
    }
}
