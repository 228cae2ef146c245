/*
 * Generic base for the short-video room's interaction list fragments, layered on
 * BasePullRefreshListViewFragmentForSV. It keeps the Activity passed to onAttach so
 * getFragmentActivity can return it, and restyles the list footer once the view exists. It
 * supplies empty defaults for the list hooks: no parsed items, no adapter, no more pages, list
 * type 0 and no request. Subclasses override those hooks to load real data. Every method first
 * asks AndroidInstantRuntime.support with its own id and, when that returns true, hands the call
 * and its arguments to ipc$dispatch instead of running its body.
 */
package com.youku.laifeng.module.ugc.SVRoom.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BasePullRefreshListViewFragmentForSV;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.module.ugc.SVRoom.R;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class SVRoomInteractBaseFragment<T> extends BasePullRefreshListViewFragmentForSV<T> {
    private static transient IpChange $ipChange;
    protected Activity mActivity;

    @Override
    protected List<T> parseResponse(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27282")) {
            return (List) ipChange.ipc$dispatch("27282", new Object[]{this, mtopResponse});
        }
        // Base default yields no items; subclasses that load data override this.
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27291")) {
            ipChange.ipc$dispatch("27291", new Object[]{this, activity});
            return;
        }
        super.onAttach(activity);
        // Kept for getFragmentActivity; nothing in this class resets it.
        this.mActivity = activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27294")) {
            ipChange.ipc$dispatch("27294", new Object[]{this, view, bundle});
            return;
        }
        super.onViewCreated(view, bundle);
        // footerText, footerView and footerProgressBar are inherited fields that
        // super.onViewCreated must have set before this styling runs; the footer takes its colours
        // from resources, shows the final-footer string and hands its progress bar to
        // UIUtil.setGone.
        this.footerText.setTextColor(getResources().getColor(R.color.lf_color_ffffff));
        this.footerView.setBackgroundColor(getResources().getColor(R.color.lf_color_D900000));
        this.footerText.setText(getString(R.string.lf_found_footer_final));
        UIUtil.setGone(true, new ProgressBar[]{this.footerProgressBar});
    }

    @Override
    protected int getListType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27284")) {
            return ((Integer) ipChange.ipc$dispatch("27284", new Object[]{this})).intValue();
        }
        return 0;
    }

    // Prefers the activity captured in onAttach, falling back to getActivity().
    protected FragmentActivity getFragmentActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27302")) {
            return (FragmentActivity) ipChange.ipc$dispatch("27302", new Object[]{this});
        } else if (this.mActivity != null) {
            return (FragmentActivity) this.mActivity;
        } else {
            return getActivity();
        }
    }

    @Override
    protected BaseListAdapter<T> createAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27286")) {
            return (BaseListAdapter) ipChange.ipc$dispatch("27286", new Object[]{this});
        }
        // No adapter by default; a subclass must override createAdapter to give the list one.
        return null;
    }

    @Override
    protected boolean hasMorePages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27288")) {
            return ((Boolean) ipChange.ipc$dispatch("27288", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    protected void requestData(LFMtopRequestListner mtopCallback) {
        IpChange ipChange = $ipChange;
        // The default sends no request, so mtopCallback is never invoked unless a subclass
        // overrides requestData.
        if (AndroidInstantRuntime.support(ipChange, "27298")) {
            ipChange.ipc$dispatch("27298", new Object[]{this, mtopCallback});
        }
    }
}
