/*
 * City-wide live tab fragment. It inflates its layout, gets its views bound by ButterKnife, and
 * wires the select-city button to SelectCityClickListener in initData. Becoming visible with a
 * view, or resuming while visible, calls startWaitThread. startWaitThread runs startNotifyThread
 * only while needsLoad is set and clears the flag first.
 */
package com.youku.crazytogether.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.BaseFragment;
import com.youku.crazytogether.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ContentLiveCityWide extends BaseFragment implements View.OnClickListener {

    private View rootView;
    Context context;

    /**
     * Cleared before startNotifyThread runs, so the visibility path and the resume path cannot
     * both start it for one setting of the flag.
     */
    private boolean needsLoad;
    @Bind(R.id.viewflipper_broadcase_wait)
    ViewFlipper mViewFlipper;
    @Bind(R.id.dynamic_attention_ptr_frame)
    PtrClassicFrameLayout mPtrFrameLayout;
    @Bind(R.id.select_city_btn)
    Button mSelectCityButton;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ft_ct_live_city_wide, null);
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSelectCityButton.setOnClickListener(new SelectCityClickListener(this));
    }

    @Override
    public void onClick(final View view) {
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view exists. In that case onResume makes the
        // call once the fragment is resumed and still visible.
        if (isVisibleToUser && getView() != null) {
            startWaitThread();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            startWaitThread();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null. They must not be used after the view is destroyed.
        ButterKnife.unbind(this);
    }

    private void startWaitThread() {
        if (needsLoad) {
            needsLoad = false;
            startNotifyThread();
        }
    }

    private void startNotifyThread() {


    }

}
