package com.youku.laifeng.nodekits.manager;

import com.youku.laifeng.nodekits.usecase.NavUseCase;

/**
 * Hands the search and operate icons of the page on show to the title bar.
 */
public class TitleIconManager {

    private final NavUseCase navUseCase;

    public TitleIconManager(NavUseCase navUseCase) {
        this.navUseCase = navUseCase;
    }

    public void updateIcons(String nodeKey, String searchIcon, String operateIcon) {
        navUseCase.notifyTitleBarStyle(nodeKey, searchIcon, operateIcon);
    }
}
