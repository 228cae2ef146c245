package com.youku.laifeng.libcuteroom.model.data.bean;

/**
 * Reads the answer of the followed anchors' list into a {@link Follow} (in no file; written from the user page's follow
 * tab, which reads the anchors who are live and the others from it).
 */
public class FollowParser {

    private static final FollowParser INSTANCE = new FollowParser();

    public static FollowParser getInstance() {
        return INSTANCE;
    }

    public Follow parse(String answer) {
        Follow follow = new Follow();
        follow.parser(answer);
        return follow;
    }
}
