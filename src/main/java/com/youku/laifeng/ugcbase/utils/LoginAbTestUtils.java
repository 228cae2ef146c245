package com.youku.laifeng.ugcbase.utils;

/**
 * The login A/B test read at start: isHit tells whether this install is in the test, and
 * isAfterLogin whether a signed-out user goes on to the requested screen and signs in later. No
 * experiment engine is in the tree, so init puts every install in the control group: not hit,
 * not after login.
 */
public class LoginAbTestUtils {
    private static boolean sHit;
    private static boolean sAfterLogin;

    public static void init() {
        sHit = false;
        sAfterLogin = false;
    }

    public static boolean isHit() {
        return sHit;
    }

    public static boolean isAfterLogin() {
        return sAfterLogin;
    }
}
