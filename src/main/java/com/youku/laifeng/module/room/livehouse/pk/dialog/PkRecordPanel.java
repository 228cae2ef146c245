/*
 * Bottom-sheet fragment that shows PK records in two tabs backed by child fragments. onCreate
 * reads "roomId" from the arguments and sets the sheet style, and onCreateView inflates the layout
 * and wires the back button. onActivityCreated then builds the pager, giving the same room-id
 * Bundle to a RecordMatchFragment and a RecordFriendFragment, and binds the tab strip to it.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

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
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.adapter.PkRecordPagerAdapter;
import com.youku.laifeng.module.room.livehouse.pk.fragment.RecordFriendFragment;
import com.youku.laifeng.module.room.livehouse.pk.fragment.RecordMatchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 战绩面板
 */
public class PkRecordPanel extends BottomSheetDialogFragment {
    private static transient IpChange $ipChange;
   private LinearLayout dialogView;
    private ViewPager viewPager;
    private ImageView backBtn;
    private PkRecordPagerAdapter pagerAdapter;
    /**
     * Stays null when no arguments were set. In that case null is forwarded to both tabs.
     */
    private String mRoomId;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Sets no arguments. The caller must call setArguments with "roomId" before the fragment is
     * created for the tabs to receive a room id.
     */
    public static PkRecordPanel newInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19447")) {
            return (PkRecordPanel)ipChange.ipc$dispatch("19447", new Object[0]);
        }
        return new PkRecordPanel();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19449")) {
            ipChange.ipc$dispatch("19449", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoomId = getArguments().getString("roomId");
        }
        // Must run in onCreate, before the dialog is built, for the bottom-sheet style to apply.
        setStyle(STYLE_NORMAL, R.style.lf_bottomsheetstyle);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19451")) {
            return (View)ipChange.ipc$dispatch("19451", new Object[]{this, inflater, container, savedInstanceState});
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.lf_dialog_pk_record, container, false);
        initView(view);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19453")) {
            ipChange.ipc$dispatch("19453", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView, so the view fields set by initView are already
        // filled.
        setupViewPager();
    }

    private void initView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19456")) {
            ipChange.ipc$dispatch("19456", new Object[]{this, view});
            return;
        }
        // R.id.id_pager holds the tab strip, not the ViewPager, which is R.id.viewPager.
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.id_pager);
        dialogView = (LinearLayout) view.findViewById(R.id.dialogView);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        backBtn = (ImageView) view.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "19503")) {
                    ipChange.ipc$dispatch("19503", new Object[]{this, v});
                    return;
                }
                // Unlike dismiss, this does not throw if the host's state has already been saved.
                dismissAllowingStateLoss();
            }
        });
    }

    private void setupViewPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19458")) {
            ipChange.ipc$dispatch("19458", new Object[]{this});
            return;
        }
        // One Bundle is shared by both child fragments. Each reads "roomId" from it in its own
        // onCreate.
        Bundle bundle = new Bundle();
        bundle.putString("roomId", mRoomId);
        List<Fragment> fragments = new ArrayList<>();
        RecordMatchFragment randomPkFragment = RecordMatchFragment.newInstance();
        randomPkFragment.setArguments(bundle);
        fragments.add(randomPkFragment);
        RecordFriendFragment friendPkFragment = RecordFriendFragment.newInstance();
        friendPkFragment.setArguments(bundle);
        fragments.add(friendPkFragment);
        // The titles are matched to fragments by index: 0 is the random record tab and 1 is the
        // friend record tab. Reordering one array without the other mislabels the tabs.
        String[] headerTitles = {"随机记录", "好友记录"};
        // The child fragment manager keeps the pages nested under this fragment, so they are
        // dismissed along with it.
        pagerAdapter = new PkRecordPagerAdapter(getChildFragmentManager(), fragments, headerTitles);

        viewPager.setAdapter(pagerAdapter);
        // The adapter must be set first, because the tab strip builds its tabs from the pager's
        // adapter.
        tabStrip.setViewPager(viewPager);

    }
}
