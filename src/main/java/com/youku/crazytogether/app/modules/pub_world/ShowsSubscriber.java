package com.youku.crazytogether.app.modules.pub_world;

import rx.Subscriber;

/**
 * Hands each shows answer to the fragment, on the main thread; a failed request leaves the list
 * as it is.
 */
final class ShowsSubscriber extends Subscriber<String> {

    private final ShowsFragment fragment;

    ShowsSubscriber(ShowsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(String answer) {
        fragment.parseResponse(answer);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onCompleted() {
    }
}
