/*
 * Auto-scrolling banner variant of LunboListMPresenter. Its update moves the list forward one item
 * per call, wraps back to the adapter's first position after the last item, and ignores size
 * updates.
 */
package com.youku.laifeng.cms.bizcomponent.banner.presenter;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.util.Logger2;
import com.youku.arch.view.IService;

import java.util.Map;

/**
 * 自动轮播
 */
public class LunboListFPresenter extends LunboListMPresenter {

    private static transient /* synthetic */ IpChange $ipChange;

    public LunboListFPresenter(String nodeid, String name, View rootView, IService iService, String attrsString) {
        super(nodeid, name, rootView, iService, attrsString);
        Logger2.d("LunboListFPresenter", "initView");
    }


    public LunboListFPresenter(String nodeid, String name, View rootView, IService iService, Map<String, Object> data) {
        super(nodeid, name, rootView, iService, data);
    }

    @Override
    public void updateSize(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22278")) {
            ipChange.ipc$dispatch("22278", new Object[]{this, view});
            return;
        }
        // 自动轮播时不处理尺寸更新
    }


    @Override
    public void update() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22299")) {
            ipChange.ipc$dispatch("22299", new Object[]{this});
            return;
        }
        try {
            final int currPosition = layoutManager.findFirstVisibleItemPosition() + 1;

            Logger2.d("LunboListFPresenter", "update,mCurrPosition:" + currPosition + " ,size:" + adapter.getItemCount());

            if (currPosition >= adapter.getItemCount()) {
                final int firstPosition = adapter.getFirstPosition();
                mView.getRecyclerView().post(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22139")) {
                            ipChange.ipc$dispatch("22139", new Object[]{this});
                        } else if (firstPosition != -1) {
                            mView.getRecyclerView().scrollToPosition(firstPosition);
                        }
                    }
                });
            } else {
                mView.getRecyclerView().post(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "22189")) {
                            ipChange.ipc$dispatch("22189", new Object[]{this});
                        } else if (currPosition != -1) {
                            mView.getRecyclerView().smoothScrollToPosition(currPosition);
                        }
                    }
                });
            }
        } catch (Throwable e) {
        }
    }

}
