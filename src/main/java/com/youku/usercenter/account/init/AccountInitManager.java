package com.youku.usercenter.account.init;

import com.youku.usercenter.passport.PassportManager;

/**
 * The account module of this process: the passport, once it was set up here.
 */
public class AccountInitManager {
    private static final AccountInitManager INSTANCE = new AccountInitManager();

    public static AccountInitManager getInstance() {
        return INSTANCE;
    }

    /**
     * The passport of this process; null while it is not set up here.
     */
    public PassportManager getAccount() {
        PassportManager manager = PassportManager.getInstance();
        return manager.isInitialized() ? manager : null;
    }
}
