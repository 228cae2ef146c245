package com.youku.laifeng.ugcpub.pub.video.upload;

import com.youku.laifeng.baselib.utils.AppContext;

import mtopsdk.mtop.intf.Mtop;

/**
 * Sets up the app's Mtop instance in the upload service's process.
 */
public class MtopInitializer {

    public static void initMtop() {
        Mtop.instance("INNER", AppContext.getContext());
    }
}
