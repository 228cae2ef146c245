/*
 * Declares an empty class with no fields or methods.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.manager;

public class AudioMicManager {
}
