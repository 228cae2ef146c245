/*
 * Base for page delegates that keeps the host fragment and subscribes itself to that page's event
 * bus, so its @Subscribe methods and those of subclasses receive events. Binding registers it
 * once, and the fragment-destroy notification unregisters it again.
 */
package com.youku.laifeng.cms.delegate;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.page.IDelegate;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

public class BasicDelegate implements IDelegate {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * 持有宿主Fragment引用
     */
    protected GenericFragment fragment;

    @Override
    public void setDelegatedContainer(Object container) {
        // Any container other than a GenericFragment fails this cast with a ClassCastException.
        bindFragment((GenericFragment) container);
    }


    /**
     * 绑定Fragment
     */
    public void bindFragment(GenericFragment genericFragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21860")) {
            ipChange.ipc$dispatch("21860", new Object[]{this, genericFragment});
            return;
        }
        this.fragment = genericFragment;
        // Registration is skipped when the page context or its bus is missing, and the
        // isRegistered check keeps a repeated bind from registering twice; the fragment itself
        // must be non-null.
        if (!(this.fragment.getPageContext() == null || this.fragment.getPageContext().getEventBus() == null || this.fragment.getPageContext().getEventBus().isRegistered(this))) {
            this.fragment.getPageContext().getEventBus().register(this);
        }
    }


    /**
     * 页面销毁
     */
    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_destroy"})
    public void onFragmentDestroy(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21871")) {
            ipChange.ipc$dispatch("21871", new Object[]{this, event});
            return;
        }
        // Uses the same null checks as binding, so destroying an unregistered delegate does
        // nothing; the fragment field is kept, not cleared.
        if (this.fragment.getPageContext() != null && this.fragment.getPageContext().getEventBus() != null && this.fragment.getPageContext().getEventBus().isRegistered(this)) {
            this.fragment.getPageContext().getEventBus().unregister(this);
        }
    }
}
