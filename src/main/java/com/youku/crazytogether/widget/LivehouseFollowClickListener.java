package com.youku.crazytogether.widget;

/** The follow button of a timeline live-house row: the same follow as an anchor row's. In no file; written from its call. */
class LivehouseFollowClickListener extends FollowClickListener {

    LivehouseFollowClickListener(TimeLineActor actor) {
        super(actor);
    }
}
