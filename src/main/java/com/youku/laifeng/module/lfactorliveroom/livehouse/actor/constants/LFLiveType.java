/*
 * Lists three kinds of live broadcast (show, screen record and voice) as bare constants with no
 * fields.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.constants;

public enum LFLiveType {
    LIVE_TYPE_SHOW,
    LIVE_TYPE_SCREEN_RECORD,
    LIVE_TYPE_VOICE
}
