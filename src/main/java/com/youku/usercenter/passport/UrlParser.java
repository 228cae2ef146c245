package com.youku.usercenter.passport;

/**
 * The passport's web pages that a link names by its last path segment (help, agreement, privacy),
 * at the addresses the app set up; null for any other name or before the set-up.
 */
public class UrlParser {

    public static String resolveUrl(String name) {
        PassportConfig2 config = PassportManager.getInstance().getConfig();
        if (config == null || name == null) {
            return null;
        }
        switch (name) {
            case "help":
                return config.mHelpUrl;
            case "agreement":
                return config.mAgreementUrl;
            case "privacy":
                return config.mPrivacyUrl;
            default:
                return null;
        }
    }
}
