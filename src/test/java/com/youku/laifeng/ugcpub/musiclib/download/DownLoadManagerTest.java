/*
 * Runs a real download against an in-process HTTP server and checks the finished file on disk. A
 * partial file is first written under the song's name in the download folder. The server ignores
 * any requested range and answers 200 with the whole body, so the download must replace the
 * partial bytes rather than add to them. The listener only records completion, and the test polls
 * for it while idling the main looper. The After hook clears the manager and stops the server.
 */
package com.youku.laifeng.ugcpub.musiclib.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Music downloads of the music library: a song goes into its file in the download folder. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest {

    /**
     * The server is kept in a field so the After hook can stop it even when the test fails
     * partway.
     */
    private HttpServer server;

    @After
    public void stop() {
        DownLoadManager.getInstance().clear();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aSongSentWholeReplacesThePartOfItOnDisk() throws Exception {
        final byte[] song = "ID3 the whole song".getBytes(StandardCharsets.UTF_8);
        // a server that sends the whole file, whatever range is asked for
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The length argument is the full song size, so the response declares a content length
            // covering all the bytes.
            exchange.sendResponseHeaders(200, song.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(song);
            }
        });
        server.start();
        // The file is the song name plus .mp3 in the save path, the file the download is checked
        // against at the end.
        File part = new File(MusicFileManager.getSavePath(), "Rain.mp3");
        try (FileOutputStream out = new FileOutputStream(part)) {
            // The partial content is the first ten bytes of the song, the state an interrupted
            // download leaves behind.
            out.write("ID3 the wh".getBytes(StandardCharsets.UTF_8));
        }
        MusicBean music = new MusicBean();
        music.id = 41;
        music.name = "Rain";
        music.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rain.mp3";
        // A one-element array lets the anonymous listener set the flag, since a captured local
        // variable must be effectively final.
        final boolean[] complete = new boolean[1];
        DownLoadManager.getInstance().downLoad(new DownloadEntity(music, new DownloadEntity.DownloadListener() {
            public void onDownLoadStart(long alreadyDownLoadLength, long contentLength) {
            }

            public void onUpdateProgress(long downLoadedLength) {
            }

            public void onStop(long downLoadedLength) {
            }

            public void onError(Exception e) {
            }

            public void onComplete() {
                complete[0] = true;
            }
        }));
        // Up to 100 rounds of 50 ms give about five seconds. Each round idles the main looper
        // first, in case completion is posted there.
        for (int i = 0; i < 100 && !complete[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertTrue(complete[0]);
        // Matching bytes rule out appending, which would leave the partial prefix followed by the
        // whole song.
        assertArrayEquals(song, Files.readAllBytes(part.toPath()));
    }
}
