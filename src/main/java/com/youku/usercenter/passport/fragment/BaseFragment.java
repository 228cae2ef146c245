/*
 * Base class for the passport screens. It wraps the inflated layout in a FrameLayout subclass,
 * hides the soft keyboard on touches to that layout, reports page appear and disappear to the
 * tracker on resume and pause, and removes itself from its fragment manager when dismissed. When
 * the host activity implements BackListenerManager, the fragment registers itself as a back
 * handler on attach and unregisters on detach. Its default back action is dismiss(). Subclasses
 * build their view through getRootView, which also runs the overridable initView hook, and can
 * report errors from any thread through handleError.
 */
package com.youku.usercenter.passport.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ScaleUtil;
import com.youku.usercenter.passport.util.ToastUtil2;

public class BaseFragment extends Fragment implements View.OnTouchListener, BackHandlerFragment {

    private static final String TAG = "passport.BaseFragment";

    /**
     * Set only when the host activity implements BackListenerManager; otherwise it stays null and
     * the add and remove helpers do nothing.
     */
    private BackListenerManager mBackManager;

    /**
     * Outer container returned from getRootView. initView finds views through it, so it must be
     * assigned before initView runs.
     */
    protected FragmentLayout mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BackListenerManager) {
            this.mBackManager = (BackListenerManager) activity;
            addOnBackListener(this);
        }
    }

    /**
     * The layout is inflated with attachToRoot false, so it is added only to the new wrapper and
     * not to container. Any failure while inflating or in initView is printed and swallowed, so
     * the caller still gets the wrapper, possibly empty.
     */
    protected View getRootView(LayoutInflater inflater, ViewGroup container, int layoutId) {
        mRootView = new FragmentLayout(getActivity());

        try {
            View rootView = inflater.inflate(layoutId, container, false);
            mRootView.addView(rootView);

            // Hides the keyboard on touches to the content; see onTouch.
            rootView.setOnTouchListener(this);

            initView();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mRootView;
    }

    @TargetApi(23)
    private void setPaddingForStatusBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ScaleUtil.getStatusBarHeight(getActivity()),
                    view.getPaddingRight(), view.getPaddingBottom());
            if (view.getBackground() == null) {
                view.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PassportTracker.pageAppearDonotSkip(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        PassportTracker.pageDisAppear(getActivity());
    }

    /**
     * True only when the fragment is added and its activity exists and is not finishing. On API 17
     * and later, where isDestroyed exists, the activity must also not be destroyed.
     */
    protected boolean isActivityAvaiable() {
        Activity activity = getActivity();
        boolean active;
        if (activity == null) {
            active = false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            active = !activity.isFinishing();
        } else {
            active = !activity.isFinishing() && !activity.isDestroyed();
        }
        return active && isAdded();
    }

    protected void initView() {
        try {
            View AdvertisingView = mRootView.findViewById(R.id.passport_bottom_bg);

            if (AdvertisingView != null) {
                // The bottom background view is hidden only when the UI config turns it off;
                // otherwise its layout visibility is left as is.
                if (!PassportManager.getInstance().getConfig().mUiConfig.withBottomBg()) {
                    AdvertisingView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * With isFinishActivity true the removal runs the slide-right animators; with false it runs
     * without custom animations. Returns early when getFragmentManager gives null.
     */
    protected void dismiss(boolean isFinishActivity) {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            if (null == fragmentManager) {
                return;
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (isFinishActivity) {
                transaction.setCustomAnimations(R.animator.passport_slide_in_right,
                        R.animator.passport_slide_out_right,
                        R.animator.passport_slide_in_right,
                        R.animator.passport_slide_out_right);
            }
            transaction.remove(this);
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // was saved, where commit would throw.
            transaction.commitAllowingStateLoss();
            // Also pops the top back stack entry. An IllegalStateException from any of these steps
            // is logged and the dismiss is dropped.
            fragmentManager.popBackStack();
        } catch (IllegalStateException e) {
            Logger.printStackTrace(e);
        }
    }

    private void addOnBackListener(BackHandlerFragment fragment) {
        if (null != this.mBackManager) {
            this.mBackManager.addOnBackListener(fragment);
        }
    }

    private void removeOnBackListener(BackHandlerFragment fragment) {
        if (null != this.mBackManager) {
            this.mBackManager.removeOnBackListener(fragment);
        }
    }

    /**
     * Hides the soft keyboard and returns true, which consumes the event so the touched view's own
     * onTouchEvent does not run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ToastUtil2.hideSoftKeyboard(getActivity());
        return true;
    }

    @Override
    public void onDetach() {
        // Unregisters before super.onDetach so the host no longer holds a handler for a detached
        // fragment.
        removeOnBackListener(this);
        super.onDetach();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Exposes the horizontal position as a fraction of the screen width. For example, on a
     * 1080-pixel-wide screen setXFraction(0.5f) puts x at 540, and getXFraction then returns 0.5.
     */
    public static class FragmentLayout extends FrameLayout {
        /**
         * Cached screen width in pixels; -1 means it has not been read yet.
         */
        private int mWidth = -1;

        public FragmentLayout(Context context) {
            super(context);
        }

        public FragmentLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public float getXFraction() {
            final int width = getScreenWidth();
            // Returns 0 rather than dividing by a zero width.
            return (width == 0) ? 0 : getX() / width;
        }

        public void setXFraction(float xFraction) {
            final int width = getScreenWidth();
            setX((width > 0) ? xFraction * width : 0);
        }

        /**
         * Reads the display width once and reuses it, so later width changes such as rotation are
         * not picked up by this view.
         */
        private int getScreenWidth() {
            if (mWidth < 0) {
                final DisplayMetrics metrics = getResources().getDisplayMetrics();
                mWidth = metrics.widthPixels;
            }
            return mWidth;
        }
    }

    /**
     * Can be called from any thread; the error is handed to onHandleError on the UI thread. If the
     * fragment has no activity, the error is dropped.
     */
    public final void handleError(final int errorCode, final String errorMessage) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onHandleError(errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * The default handling passes the error to MiscUtil with the host activity; subclasses can
     * override it.
     */
    protected void onHandleError(int errorCode, String errorMessage) {
        MiscUtil.handleError(getActivity(), errorCode, errorMessage);
    }

    /**
     * Implemented by host activities that keep the back handlers. BaseFragment adds itself on
     * attach and removes itself on detach.
     */
    public interface BackListenerManager {
        void addOnBackListener(BackHandlerFragment listener);

        void removeOnBackListener(BackHandlerFragment listener);
    }
}
