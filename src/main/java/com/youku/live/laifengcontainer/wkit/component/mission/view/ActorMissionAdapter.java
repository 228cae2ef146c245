/*
 * PagerAdapter over a caller-supplied list of MissionItemView pages, where each page's key object
 * is the view itself. instantiateItem adds the view at that position to the container,
 * isViewFromObject compares by identity, and destroyItem only detaches the view, so the same
 * instance can be added again later.
 */
package com.youku.live.laifengcontainer.wkit.component.mission.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class ActorMissionAdapter extends PagerAdapter {
    private static transient IpChange $ipChange;

    /**
     * Held by reference, so changes the caller makes to this list appear in the pager once the
     * adapter is notified of them.
     */
    private ArrayList<MissionItemView> mViews;

    public ActorMissionAdapter(ArrayList<MissionItemView> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        if (AndroidInstantRuntime.support($ipChange, "40892")) {
            return (Integer) $ipChange.ipc$dispatch("40892", new Object[]{this});
        } else {
            // A null list means zero pages, so the pager never asks for an item.
            if (mViews == null) {
                return 0;
            }
            return mViews.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (AndroidInstantRuntime.support($ipChange, "40894")) {
            return (Boolean) $ipChange.ipc$dispatch("40894", new Object[]{this, view, object});
        } else {
            return view == object;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (AndroidInstantRuntime.support($ipChange, "40897")) {
            return $ipChange.ipc$dispatch("40897", new Object[]{this, container, position});
        } else {
            // The position must lie inside the list, and the view must have no parent yet, or
            // addView throws.
            MissionItemView view = mViews.get(position);
            container.addView(view);
            return view;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (AndroidInstantRuntime.support($ipChange, "40900")) {
            $ipChange.ipc$dispatch("40900", new Object[]{this, container, position, object});
        } else {
            container.removeView((View) object);
        }
    }
}
