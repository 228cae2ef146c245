package com.youku.crazytogether.app.modules.pub_world;

import rx.functions.Func1;

/**
 * Maps the shows answer to the text that the fragment parses on the main thread; the fragment
 * parses it there because the parse changes its list and adapter.
 */
final class ShowsResultMapper implements Func1<String, String> {

    private final ShowsFragment fragment;

    ShowsResultMapper(ShowsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String call(String answer) {
        return answer;
    }
}
