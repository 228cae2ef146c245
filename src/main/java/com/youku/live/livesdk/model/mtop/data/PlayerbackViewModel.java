package com.youku.live.livesdk.model.mtop.data;

import java.io.Serializable;

/**
 * Where the playback view stands on the page: its frame in pixels and in page units, and whether
 * the stream is landscape.
 */
public class PlayerbackViewModel implements Serializable {
    public Rect frameUT;
    public Rect frameCSS;
    public boolean horizontalScreen;
    public boolean fullScreen;

    public PlayerbackViewModel(Rect frameUT, Rect frameCSS, boolean horizontalScreen, boolean fullScreen) {
        this.frameUT = frameUT;
        this.frameCSS = frameCSS;
        this.horizontalScreen = horizontalScreen;
        this.fullScreen = fullScreen;
    }

    public static class Rect implements Serializable {
        public int x;
        public int y;
        public int width;
        public int height;

        public Rect(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        /**
         * The frame scaled from screen pixels to a page that is pageWidth units wide.
         */
        public Rect(int x, int y, int width, int height, int pageWidth, int screenWidth) {
            this(scale(x, pageWidth, screenWidth), scale(y, pageWidth, screenWidth),
                    scale(width, pageWidth, screenWidth), scale(height, pageWidth, screenWidth));
        }

        private static int scale(int value, int pageWidth, int screenWidth) {
            return screenWidth == 0 ? value : value * pageWidth / screenWidth;
        }
    }
}
