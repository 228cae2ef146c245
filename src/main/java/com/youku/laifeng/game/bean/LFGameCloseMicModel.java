/*
 * Serializable holder with a single field, content, for a close-mic message's text.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFGameCloseMicModel implements Serializable {
    public String content;
}
