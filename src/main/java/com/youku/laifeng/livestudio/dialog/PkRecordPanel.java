/*
 * Hosts two record pages, match records and friend records, in a ViewPager with a tab strip inside
 * a bottom sheet. The room id from the "roomId" argument is copied into one Bundle handed to both
 * child fragments. Views are bound in onCreateView and pages are built in onActivityCreated, so
 * setupFragments finds viewPager and tabStrip already set.
 */
package com.youku.laifeng.livestudio.dialog;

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

import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.dialog.adapter.RecordPagerAdapter;
import com.youku.laifeng.livestudio.dialog.fragment.RecordFriendFragment;
import com.youku.laifeng.livestudio.dialog.fragment.RecordMatchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录以及好友记录
 */

public class PkRecordPanel extends BottomSheetDialogFragment{

    private PagerSlidingTabStrip tabStrip;
    private LinearLayout dialogLayout;
    private ViewPager viewPager;
    private ImageView backButton;

    private RecordPagerAdapter pagerAdapter;

    private String mRoomId;

    public static PkRecordPanel newInstance() {
        return new PkRecordPanel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mRoomId stays null, and both children receive a null "roomId".
        if(getArguments() != null) {
            mRoomId = getArguments().getString("roomId");
        }
        setStyle(STYLE_NORMAL, R.style.LF_bottomsheetstyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_ls_dialog_pk_record, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupFragments();
    }

    private void initView(View view) {
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.id_pager);
        dialogLayout = (LinearLayout) view.findViewById(R.id.dialogView);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        backButton = (ImageView) view.findViewById(R.id.backBtn);
        // The back button only closes this sheet, allowing state loss.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void setupFragments() {
        // The same Bundle object is given to both children, so both read the same room id.
        final Bundle bundle = new Bundle();
        bundle.putString("roomId", mRoomId);
        List<Fragment> fragments = new ArrayList<>();
        RecordMatchFragment recordFragment = RecordMatchFragment.newInstance();
        recordFragment.setArguments(bundle);
        fragments.add(recordFragment);
        RecordFriendFragment friendFragment = RecordFriendFragment.newInstance();
        friendFragment.setArguments(bundle);
        fragments.add(friendFragment);
        // The titles follow the order of the fragments list: the first for the match records page,
        // the second for the friend records page.
        final String titles[] = new String[]{
                "随机记录", "好友记录"
        };
        // The child fragment manager ties the pages to this dialog's lifecycle rather than to the
        // host activity's.
        pagerAdapter = new RecordPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

}
