/*
 * Shows a bottom-sheet panel with two tabbed pages of battle records. The first tab holds the
 * match-record fragment and the second holds the friend-record fragment. onCreateView inflates the
 * layout, and initView finds the pager, the tab strip and the back button. onActivityCreated then
 * builds the pages, so the views must already exist at that point. The back button closes the
 * panel with dismissAllowingStateLoss.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.adapter.PkDialogFragmentViewPagerAdapter;
import com.youku.live.laifengcontainer.wkit.component.pk.fragment.RecordFriendFragment;
import com.youku.live.laifengcontainer.wkit.component.pk.fragment.RecordMatchFragment;

import java.util.ArrayList;
import java.util.List;

public class PkRecordPanel extends BottomSheetDialogFragment {
    /**
     * Every method of the class shares $ipChange. When it is set and AndroidInstantRuntime.support
     * accepts the key a method passes, that method hands its arguments to ipc$dispatch and
     * returns. In that case the method's own body does not run.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PkRecordPanel";
    private ImageView backBtn;
    private LinearLayout mDialogView;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private PkDialogFragmentViewPagerAdapter mViewPagerAdapter;
    private ViewPager mViewpager;

    public static PkRecordPanel newInstance() {
        IpChange ipChange = $ipChange;
        // With no hook active, this just constructs an empty panel and attaches no arguments
        // bundle.
        return (PkRecordPanel) (AndroidInstantRuntime.support(ipChange, "52647") ? ipChange.ipc$dispatch("52647", new Object[0]) : new PkRecordPanel());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52655")) {
            ipChange.ipc$dispatch("52655", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme changes to the bottom-sheet
        // style. It has to be set here, before the dialog is created.
        setStyle(0, R.style.lfcontainer_bottomsheetstyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52664")) {
            return (View) ipChange.ipc$dispatch("52664", new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.lfcontainer_dialog_pk_record, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52684")) {
            ipChange.ipc$dispatch("52684", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView has filled mViewpager and mPagerSlidingTabStrip. Calling
        // initFragment any earlier would dereference null fields.
        initFragment();
    }

    private void initView(View rootView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52693")) {
            ipChange.ipc$dispatch("52693", new Object[]{this, rootView});
            return;
        }
        this.mPagerSlidingTabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.id_pager);
        this.mDialogView = (LinearLayout) rootView.findViewById(R.id.dialogView);
        this.mViewpager = (ViewPager) rootView.findViewById(R.id.viewPager);
        this.backBtn = (ImageView) rootView.findViewById(R.id.backBtn);
        this.backBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "52758")) {
                    ipChange.ipc$dispatch("52758", new Object[]{this, v});
                    return;
                }
                // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
                // throws once the host has saved its state.
                PkRecordPanel.this.dismissAllowingStateLoss();
            }
        });
    }

    private void initFragment() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "52708")) {
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(RecordMatchFragment.newInstance());
            fragmentList.add(RecordFriendFragment.newInstance());
            // The titles pair with fragmentList by index: the match-record page is tab 0 and the
            // friend-record page is tab 1.
            String[] title = {"随机记录", "好友记录"};
            // The child fragment manager ties both pages to this panel's lifecycle rather than to
            // the activity's.
            this.mViewPagerAdapter = new PkDialogFragmentViewPagerAdapter(getChildFragmentManager(), fragmentList, title);
            this.mViewpager.setAdapter(this.mViewPagerAdapter);
            this.mPagerSlidingTabStrip.setViewPager(this.mViewpager);
        } else {
            ipChange.ipc$dispatch("52708", new Object[]{this});
        }
    }
}
