/*
 * Holds the image URL used as the live room background.
 */
package com.youku.live.livesdk.constants;

public class ImageConstants {

    /**
     * 直播间背景图
     */
    public static final String GARBETO_AUDIO_ROOM_BACKGROUND_URL = "https://image.media.example/image/80D79E66DD98431C91E414AF528E823F";
}
