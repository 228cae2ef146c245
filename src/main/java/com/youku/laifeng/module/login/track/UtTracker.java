package com.youku.laifeng.module.login.track;

import com.youku.laifeng.baselib.ut.page.UTPageLogin;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.Map;

/**
 * Tracking of the one-key login page, a page of the login screen (its page name and spm): the
 * click on the one-key login, its refusal (the page is left with back) and the jump to the full
 * login screen.
 */
public class UtTracker extends UTPage {

    private static final UtTracker sInstance = new UtTracker();

    public static UtTracker instance() {
        return sInstance;
    }

    @Override
    public String getPageName() {
        return UTPageLogin.getInstance().getPageName();
    }

    @Override
    public boolean isActivity() {
        return true;
    }

    @Override
    public String getSpmB() {
        return UTPageLogin.getInstance().getSpmB();
    }

    public UTEntity buildClickParams(Map<String, String> extras) {
        return UTPageLogin.getInstance().getOneLoginEntity(2101, extras);
    }

    public UTEntity buildRefuseParams(Map<String, String> extras) {
        return new UTEntity(this, 2101, "login", "refuse", getPageName() + "_refuse", extras);
    }

    public UTEntity buildJumpParams(Map<String, String> extras) {
        return new UTEntity(this, 2101, "login", "jump", getPageName() + "_jump", extras);
    }
}
