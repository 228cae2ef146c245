package com.youku.crazytogether.app.base.mvp;

/**
 * Makes the presenter of a fragment, through the fragment's createPresenter.
 */
public class PresenterCreator {

    private final MvpBaseFragment fragment;

    public PresenterCreator(MvpBaseFragment fragment) {
        this.fragment = fragment;
    }

    public MvpPresenter create() {
        return fragment.presenter != null ? fragment.presenter : fragment.createPresenter();
    }
}
