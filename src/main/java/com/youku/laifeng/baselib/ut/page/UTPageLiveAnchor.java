/*
 * Defines one tracking page as a lazily created singleton UTPage with a fixed page name and spm B
 * value, and it returns false from isActivity. Its two factories build UTEntity objects whose
 * block is the instance field SPM_C and whose name is getPageName() plus a fixed suffix. Each
 * method first checks the patch runtime for its key and returns the dispatched result when that
 * key is patched.
 */
package com.youku.laifeng.baselib.ut.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

public class UTPageLiveAnchor extends UTPage {
    // Injected by the instant-patch runtime; when set, calls are routed to the patched code.
    private static transient IpChange $ipChange;

    /**
     * Non-static, so it lives on the singleton instance; both factories below pass it as the block
     * argument.
     */
    private final String SPM_C = "liveanchor";

    public static UTPageLiveAnchor getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8007")) {
            return (UTPageLiveAnchor) ipChange.ipc$dispatch("8007", new Object[]{});
        }
        return UTPageLiveAnchor.UTPageInstance.instance;
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8011")) {
            return (String) ipChange.ipc$dispatch("8011", new Object[]{this});
        }
        return "page_garbeto_liveanchor";
    }

    @Override
    public String getSpmB() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8015")) {
            return (String) ipChange.ipc$dispatch("8015", new Object[]{this});
        }
        return "20348955";
    }

    @Override
    public boolean isActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8020")) {
            return (boolean) ipChange.ipc$dispatch("8020", new Object[]{this});
        }
        return false;
    }

    private static class UTPageInstance {
        /**
         * Created on the first getInstance call, through initialization of this holder class.
         */
        private final static UTPageLiveAnchor instance = new UTPageLiveAnchor();
    }

    /**
     * The name is built from getPageName() at call time, so a patched page name changes it too. By
     * default it is "page_garbeto_liveanchor_clicklive". params must be a HashMap, not just any
     * Map.
     */
    public UTEntity getClickliveEntity(int eventId, HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8025")) {
            return (UTEntity) ipChange.ipc$dispatch("8025", new Object[]{this, eventId, params});
        }
        // The block is "liveanchor" and the item is "clicklive"; the item repeats the name suffix,
        // so edit both together.
        return new UTEntity(this, eventId, SPM_C, "clicklive", getPageName()+"_clicklive", params);
    }


    /**
     * Same construction as getClickliveEntity, giving "page_garbeto_liveanchor_clickdynamic" by
     * default.
     */
    public UTEntity getClickdynamicEntity(int eventId, HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8060")) {
            return (UTEntity) ipChange.ipc$dispatch("8060", new Object[]{this, eventId, params});
        }
        // The item "clickdynamic" again matches the name suffix, under the same "liveanchor"
        // block.
        return new UTEntity(this, eventId, SPM_C, "clickdynamic", getPageName()+"_clickdynamic", params);
    }


}
