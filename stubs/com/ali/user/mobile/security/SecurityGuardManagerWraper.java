// Stand-in for the account SDK's secure store of history accounts (com.ali.user.mobile, not
// served): the accounts that logged in on this device, newest first, kept in this process.
package com.ali.user.mobile.security;

import com.ali.user.mobile.rpc.HistoryAccount;

import java.util.ArrayList;
import java.util.List;

public class SecurityGuardManagerWraper {
    private static final long THREE_MONTHS = 90L * 24 * 60 * 60 * 1000;
    private static final List<HistoryAccount> historyAccounts = new ArrayList<>();

    public static synchronized boolean hasHistoryAccounts() {
        return !historyAccounts.isEmpty();
    }

    public static synchronized List<HistoryAccount> getHistoryAccounts() {
        return new ArrayList<>(historyAccounts);
    }

    public static List<HistoryAccount> filterThreeMonthHistoryAccounts(List<HistoryAccount> accounts) {
        List<HistoryAccount> result = new ArrayList<>();
        if (accounts == null) {
            return result;
        }
        long now = System.currentTimeMillis();
        for (HistoryAccount account : accounts) {
            if (now - account.loginTime <= THREE_MONTHS) {
                result.add(account);
            }
        }
        return result;
    }

    public static synchronized void updateFirstHistoryCountLoginType(String loginType) {
        if (!historyAccounts.isEmpty()) {
            historyAccounts.get(0).loginType = loginType;
        }
    }
}
