package com.garbeto.sopcastsdk.media;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Media helpers of the recorder.
 */
public class MediaUtil {

    /** The bytes of the audio file, or null when it cannot be read. */
    public static byte[] readAudioData(String path) {
        if (path == null) {
            return null;
        }
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
