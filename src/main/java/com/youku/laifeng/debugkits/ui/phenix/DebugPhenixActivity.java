/*
 * Shows a screen for trying out Phenix image display. bindViews sets up a vertical RecyclerView
 * with item spacing and creates a PhenixAdapter. initData2 then attaches the adapter and fills it
 * with four fixed items, one for each display type from 0 to 3. Because initData2 uses both
 * fields, it relies on bindViews having run first.
 */
package com.youku.laifeng.debugkits.ui.phenix;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DebugPhenixActivity extends GarbetoDebugKitsBaseActivity {

    private static transient IpChange $ipChange;
    private RecyclerView mRecyclerView;
    private PhenixAdapter adapter;

    @Override
    public int getLayoutId() {
        if (AndroidInstantRuntime.support($ipChange,"51311")) {
            return (Integer) $ipChange.ipc$dispatch("51311", new Object[]{this});
        }
        return R.layout.lf_debugkits_activity_phenix;
    }

    @Override
    public void bindViews() {
        if (AndroidInstantRuntime.support($ipChange,"51314")) {
            $ipChange.ipc$dispatch("51314", new Object[]{this});
            return;
        }
        mRecyclerView = (RecyclerView)findViewById(R.id.lf_debugkits_phenix_image_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Every item gets 12dp of left and right inset and no top inset. Only the last item gets a
        // 24dp bottom inset, which leaves space below the end of the list.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view,
                    RecyclerView parent, RecyclerView.State state) {
                if (AndroidInstantRuntime.support($ipChange,"51348")) {
                    $ipChange.ipc$dispatch("51348", new Object[]{this, outRect, view, parent, state});
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                // Example: with four items, the item at adapter position 3 equals getItemCount() -
                // 1, so it takes the 24dp bottom inset, while positions 0 to 2 get a bottom inset
                // of 0.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.top = 0;
                    outRect.bottom = UIUtil.dip2px(24);
                    outRect.left = UIUtil.dip2px(12);
                    outRect.right = UIUtil.dip2px(12);
                } else {
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.left = UIUtil.dip2px(12);
                    outRect.right = UIUtil.dip2px(12);
                }
            }
        });
        // The adapter is only created here; it is attached to the RecyclerView and given its items
        // in initData2.
        adapter = new PhenixAdapter(this);
    }

    @Override
    public void initData2() {
        if (AndroidInstantRuntime.support($ipChange,"51319")) {
            $ipChange.ipc$dispatch("51319", new Object[]{this});
            return;
        }
        mRecyclerView.setAdapter(adapter);
        adapter.setItems(getData());
    }

    private List<PhenixImageItem> getData() {
        if (AndroidInstantRuntime.support($ipChange,"51323")) {
            return (List<PhenixImageItem>) $ipChange.ipc$dispatch("51323", new Object[]{this});
        }
        // Each item pairs a numeric type with its label: 0 is the original image, 1 rounded
        // corners, 2 square and 3 circle. The adapter receives them in this order.
        List<PhenixImageItem> list = new ArrayList<>();
        list.add(new PhenixImageItem(0, "原图"));
        list.add(new PhenixImageItem(1, "圆角"));
        list.add(new PhenixImageItem(2, "方形"));
        list.add(new PhenixImageItem(3, "圆形"));
        return list;
    }

    @Override
    public String getPageTitle() {
        if (AndroidInstantRuntime.support($ipChange,"51306")) {
            return (String) $ipChange.ipc$dispatch("51306", new Object[]{this});
        }
        return "Phenix调试";
    }
}
