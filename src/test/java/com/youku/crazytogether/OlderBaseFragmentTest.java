/*
 * Drives a small BaseFragment subclass on a real support activity through refreshState, showError
 * and showSuccess. The subclass hands the base its content, loading and error views and records
 * each call to its load hook and the view passed to onViewReady. Each assertion therefore observes
 * only the base's own view switching and load decisions.
 */
package com.youku.crazytogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest fragment base: a refresh of a page that has not loaded shows its loading view and loads; a failed load
 * shows the error view, whose tap retries; the recorded state is replayed on the next refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderBaseFragmentTest {

    public static class Page extends BaseFragment {
        /**
         * Counts onLoadData calls. It stays at 1 after the second refresh because the recorded
         * success state is replayed instead of loading again.
         */
        int loads;
        View retried;
        View content;
        View loading;
        View error;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The content view is what the fragment returns. The loading and error views are
            // separate TextViews that the base reaches only through getLoadingView and
            // getErrorView.
            content = new FrameLayout(getActivity());
            ((FrameLayout) content).addView(new TextView(getActivity()));
            loading = new TextView(getActivity());
            error = new TextView(getActivity());
            return content;
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        protected void onLoadData() {
            loads++;
        }

        @Override
        public View getLoadingView() {
            return loading;
        }

        @Override
        public View getErrorView() {
            return error;
        }

        @Override
        public void onViewReady(View view) {
            // A tap on the error view reaches this hook with the tapped view, which the test
            // compares with the error view.
            retried = view;
        }
    }

    @Test
    public void aRefreshLoadsAndAFailedLoadRetriesOnTap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.refreshState();
        assertEquals(1, page.loads);
        assertEquals(View.VISIBLE, page.loading.getVisibility());
        assertEquals(View.GONE, page.content.getVisibility());

        page.showError();
        assertEquals(View.GONE, page.loading.getVisibility());
        assertEquals(View.VISIBLE, page.error.getVisibility());
        page.error.performClick();
        assertSame(page.error, page.retried);

        // After showSuccess, the next refresh shows content and hides the error without calling
        // onLoadData, so loads stays at 1.
        page.showSuccess();
        page.refreshState();
        assertEquals(1, page.loads);
        assertEquals(View.VISIBLE, page.content.getVisibility());
        assertEquals(View.GONE, page.error.getVisibility());
        // Idling the main looper runs any work still posted to it before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
