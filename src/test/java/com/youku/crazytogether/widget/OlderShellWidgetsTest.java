/*
 * Four independent tests on a plain activity. A PagerTabView and a ViewPager keep each other's
 * selection; the tab strip lays out its tabs from its own left edge; a LoadingRetryLayout applies
 * a state asked from a worker thread only once the main looper runs; and a FlowLayout wraps views
 * that do not fit. TitledPages is the minimal adapter that supplies page titles and empty pages.
 */
package com.youku.crazytogether.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.youku.crazytogether.usercard.view.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The oldest shell's views: the tab strip and its pager turn each other, the state layout shows a state asked from
 * another thread on the main thread, and the user card's medal row wraps what does not fit.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderShellWidgetsTest {

    @Test
    public void tabStripAndPagerTurnEachOther() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new TitledPages("one", "two", "three"));
        // An empty attribute set makes the strip use its default attributes.
        PagerTabView tabs = new PagerTabView(activity, Robolectric.buildAttributeSet().build());
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs, new LinearLayout.LayoutParams(600, 80));
        root.addView(pager, new LinearLayout.LayoutParams(600, 400));
        activity.setContentView(root);
        // Called after the pager has its adapter, so the strip builds one tab child per page
        // title; the assertions below index tabs 0 to 2.
        tabs.setViewPager(pager);
        shadowOf(Looper.getMainLooper()).idle();

        // A tap on the third tab moves the pager to item 2 and moves the selection to that tab.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        // Changing the page without smooth scrolling makes the switch immediate; the strip must
        // follow the pager's page change.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
    }

    @Test
    public void tabStripRightOfASiblingStartsItsTabsAtItsOwnEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new TitledPages("one", "two"));
        PagerTabView tabs = new PagerTabView(activity, Robolectric.buildAttributeSet().build());
        LinearLayout root = new LinearLayout(activity);
        root.addView(new View(activity), new LinearLayout.LayoutParams(100, 80));
        root.addView(tabs, new LinearLayout.LayoutParams(600, 80));
        // Here the pager is attached before the views are in the window, the opposite order to the
        // first test.
        tabs.setViewPager(pager);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, tabs.getLeft());
        assertEquals(0, tabs.getChildAt(0).getLeft());
        // The two tabs share the 600 px strip equally, 300 px each. Child lefts are relative to
        // the strip, so they are 0 and 300, not 100 and 400.
        assertEquals(300, tabs.getChildAt(1).getLeft());
    }

    @Test
    public void stateAskedFromAnotherThreadShowsOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingRetryLayout layout = new LoadingRetryLayout(activity);
        View content = layout.setContentView(new View(activity));
        View retry = layout.setRetryView(new View(activity));
        activity.setContentView(layout);
        // showRetry is called from a worker thread, and join waits until it has returned.
        Thread worker = new Thread(layout::showRetry);
        worker.start();
        worker.join();
        // The content is still visible after join, so the call only posted the change to the main
        // looper.
        assertEquals(View.VISIBLE, content.getVisibility());

        // Running the main looper applies the posted change: the retry view shows and the content
        // is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void medalRowWrapsWhatDoesNotFit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout row = new FlowLayout(activity);
        row.setHorizontalSpacing(4);
        row.setVerticalSpacing(6);
        View[] medals = new View[3];
        for (int i = 0; i < medals.length; i++) {
            medals[i] = new View(activity);
            row.addView(medals[i], new ViewGroup.LayoutParams(40, 40));
        }
        // The row is 100 px wide. The first two medals take 40+4+40=84 px, and a third would need
        // 84+4+40=128 px, so it wraps.
        activity.setContentView(row, new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, medals[0].getLeft());
        // The second medal starts after the first one's 40 px plus 4 px of horizontal spacing.
        assertEquals(44, medals[1].getLeft());
        assertEquals(0, medals[1].getTop());
        assertEquals(0, medals[2].getLeft());
        assertEquals(46, medals[2].getTop());
        // The height wraps both lines: 46 + 40 = 86.
        assertEquals(86, row.getHeight());
    }

    /**
     * A minimal adapter whose pages are empty views. instantiateItem adds each page to the
     * container and returns it, destroyItem removes it, and isViewFromObject matches a page to its
     * view by identity.
     */
    private static final class TitledPages extends PagerAdapter {
        private final String[] titles;

        TitledPages(String... titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
