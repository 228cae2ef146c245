/*
 * A player's nickname, avatar and ytid; the config model copies the nickname and avatar.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFGamePlayerModel implements Serializable {
    public String nickname;

    public String avatar;

    public String ytid;
}
