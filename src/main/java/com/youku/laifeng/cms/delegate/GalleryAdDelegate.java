/*
 * Holds the page's gallery module and relays page events to it while the fragment is visible.
 * Binding registers the delegate on the page event bus. A gallery-created event picks which module
 * to hold, and network-data and visible-to-user events call refreshAd. Render-begin and
 * atmosphere-change events are passed on to the held module. Destroying the fragment's view
 * unregisters the delegate and drops the module, so relays are skipped until a new module arrives.
 */
package com.youku.laifeng.cms.delegate;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.page.IDelegate;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class GalleryAdDelegate implements IDelegate {
    private static transient /* synthetic */ IpChange $ipChange;
    private GenericFragment genericFragment;
    private IModule module;
    private boolean dataLoaded = false;

    @Override
    public void setDelegatedContainer(Object container) {
        bindFragment((GenericFragment) container);
    }

    public void bindFragment(GenericFragment genericFragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21878")) {
            ipChange.ipc$dispatch("21878", new Object[]{this, genericFragment});
            return;
        }
        this.genericFragment = genericFragment;
        // No checks are made here, so the page context and its event bus must already exist when
        // binding.
        this.genericFragment.getPageContext().getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_destroy_view"}, threadMode = ThreadMode.MAIN)
    public void onFragmentDestroyView(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21905")) {
            ipChange.ipc$dispatch("21905", new Object[]{this, event});
            return;
        }
        if (this.genericFragment.getPageContext().getEventBus().isRegistered(this)) {
            this.genericFragment.getPageContext().getEventBus().unregister(this);
        }
        // Clearing the module stops onRenderBegin and homeTopAtmosphereChange from forwarding to a
        // module whose view is gone.
        this.module = null;
    }

    @Subscribe(eventType = {"HOME_GET_NETWORK_DATA"}, threadMode = ThreadMode.MAIN)
    public void dataTrigger(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21928")) {
            ipChange.ipc$dispatch("21928", new Object[]{this, event});
            return;
        }
        this.dataLoaded = true;
        refreshAd();
    }

    @Subscribe(eventType = {"GALLERY_CREATE_SUCCESS"}, threadMode = ThreadMode.MAIN)
    public void galleryCreateTrigger(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21937")) {
            ipChange.ipc$dispatch("21937", new Object[]{this, event});
            return;
        }
        // The payload must be a HashMap; its "data" entry is read as an IModule, and a null entry
        // is ignored.
        IModule iModule = (IModule) ((HashMap) event.data).get("data");
        if (iModule != null) {
            // The first module is always taken; after that, a different module replaces it only if
            // its index is 0. Example: while holding A, a module B with index 2 is ignored, a
            // module C with index 0 is adopted and refreshAd runs, and A arriving again changes
            // nothing.
            if (this.module == null) {
                this.module = iModule;
                refreshAd();
            } else if (iModule != this.module && iModule.getIndex() == 0) {
                this.module = iModule;
                refreshAd();
            }
        }
    }

    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_user_visible_hint"}, threadMode = ThreadMode.MAIN)
    public void visiableTrigger(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21963")) {
            ipChange.ipc$dispatch("21963", new Object[]{this, event});
            return;
        }
        Bundle bundle = this.genericFragment.getPageContext().getBundle();
        // isVisibleToUser must be present in the map, since unboxing a missing value throws; a
        // false value leaves the bundle untouched and skips the refresh.
        if (((Boolean) ((Map) event.data).get("isVisibleToUser")).booleanValue()) {
            bundle.putBoolean("isVisibleToUser", true);
            refreshAd();
        }
    }

    @Subscribe(eventType = {"TAB_FRAGMENT_RENDER_BEGIN"}, threadMode = ThreadMode.MAIN)
    public void onRenderBegin(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21984")) {
            ipChange.ipc$dispatch("21984", new Object[]{this, event});
        } else if (this.module != null && this.genericFragment.isFragmentVisible()) {
            this.module.onMessage("TAB_FRAGMENT_RENDER_BEGIN_AD", new HashMap());
        }
    }

    @Subscribe(eventType = {"HOME_TOP_ATMOSPHERE_CHANGE"}, threadMode = ThreadMode.MAIN)
    public void homeTopAtmosphereChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21995")) {
            ipChange.ipc$dispatch("21995", new Object[]{this, event});
        } else if (this.module != null && this.genericFragment.isFragmentVisible()) {
            this.module.onMessage("HOME_TOP_ATMOSPHERE_CHANGE", (Map) event.data);
        }
    }

    private void refreshAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21971")) {
            ipChange.ipc$dispatch("21971", new Object[]{this});
        }
    }
}
