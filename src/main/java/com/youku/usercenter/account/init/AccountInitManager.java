package com.youku.usercenter.account.init;

import com.youku.usercenter.passport.Account;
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
     * The passport's account session of this process; null while the passport is not set up here.
     */
    public Account getAccount() {
        PassportManager manager = PassportManager.getInstance();
        return manager.isInitialized() ? manager.getAccount() : null;
    }
}
