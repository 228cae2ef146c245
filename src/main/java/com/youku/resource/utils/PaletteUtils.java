package com.youku.resource.utils;

/**
 * Colours taken from pictures.
 */
public class PaletteUtils {

    public interface PaletteCallback {
        /** The dominant colour of the picture. */
        void onColorExtracted(int color);
    }
}
