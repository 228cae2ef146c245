/*
 * These are the calls the certification presenter makes on its screen: one show call per status,
 * the agreement tick and toasts. For the no-pass and review states it passes null as the second
 * address.
 */
package com.youku.laifeng.personalpage.realperson.view;

/**
 * The certification status screen as its presenter drives it.
 */
public interface CertificationView {
    void showToast(String text);

    void showCenterToast(String text);

    void showReadyState(String avatarUrl, String nick);

    void showNoPassState(String faceUrl, String silentUrl);

    void showSuccessState(String avatarUrl, String nick);

    void showReviewState(String reviewUrl, String passUrl);

    void setProtocolChecked(boolean checked);
}
