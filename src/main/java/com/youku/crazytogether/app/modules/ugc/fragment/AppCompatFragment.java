/*
 * Logs each lifecycle callback under the subclass's simple name and starts a subclass's first data
 * load only once the fragment is visible to the user and has a view. Loading goes through
 * showData, reached from setUserVisibleHint or onResume. showData calls requestDataInterface at
 * most once per instance while supportLazyLoad returns true. The other interface methods are empty
 * hooks for subclasses.
 */
package com.youku.crazytogether.app.modules.ugc.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.youku.crazytogether.app.modules.ugc.interfaces.IDynamicLogic;
import com.youku.laifeng.baseutil.utils.MyLog;

public class AppCompatFragment extends Fragment implements IDynamicLogic {
    protected Activity mActivity;
    /**
     * Set on the first load and never cleared, so a later visibility change or resume does not
     * load again; a subclass that needs a reload must call requestDataInterface itself.
     */
    private boolean mIsInit = false;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MyLog.d(this.getClass().getSimpleName(), "onAttach");
        // Cached for subclasses to use as their context; it stays null until this callback has
        // run.
        mActivity = getActivity();
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d(this.getClass().getSimpleName(), "onCreate");
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The hint can arrive before the view exists, for example on a tab that has not been
            // created yet; the load then waits for onResume, which checks the same hint.
            if (getView() != null) {
                showData();
            }
        }
        MyLog.d(this.getClass().getSimpleName(), "setUserVisibleHint");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyLog.d(this.getClass().getSimpleName(), "onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            showData();
        }
        MyLog.d(this.getClass().getSimpleName(), "onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        MyLog.d(this.getClass().getSimpleName(), "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        MyLog.d(this.getClass().getSimpleName(), "onStop");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyLog.d(this.getClass().getSimpleName(), "onDestroyView");

    }

    private void showData() {
        if (supportLazyLoad() && !mIsInit) {
            mIsInit = true;
            requestDataInterface();
        }
    }

    @Override
    public void requestDataInterface() {
    }

    @Override
    public boolean supportLazyLoad() {
        return true;
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void smoothScrollToTop() {
    }

    @Override
    public void showFailedView(int errorCode) {
    }
}
