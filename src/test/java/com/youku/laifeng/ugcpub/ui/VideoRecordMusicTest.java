/*
 * Runs the recorder's music flow against a JDK HttpServer on 127.0.0.1. The test signs a user in,
 * points the three music library queries of RestAPI at the server, and writes the song's file
 * where MusicFileManager places it. It then taps the recorder's left button, opens
 * SelectMusicActivity from the resulting intent, waits for the list to fill, and taps choose. The
 * teardown signs out, restores the back-end setting saved before SettingConfig.setHttp, and stops
 * the server.
 */
package com.youku.laifeng.ugcpub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.activity.SelectMusicActivity;
import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.download.MusicFileManager;
import com.youku.laifeng.ugcpub.widget.MusicSelection;
import com.youku.laifeng.ugcpub.widget.RecordHelperImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The recorder's music: the music page lists the library (from the app's server, here on this machine), a music is chosen. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordMusicTest {

    /**
     * Set only inside the test, so it is still null if the test fails before creating it; stop()
     * checks for that.
     */
    private HttpServer server;

    /**
     * restoreBackEnd undoes the state saved by saveBackEnd at the start of the test; the server is
     * stopped with no delay.
     */
    @After
    public void stop() {
        AppTestState.signOut();
        AppTestState.restoreBackEnd();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void musicChosenOnTheMusicPageIsTheRecordingsMusic() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AppContext.init(RuntimeEnvironment.getApplication());
        // The back-end setting is saved before setHttp changes it, so the teardown can put the
        // earlier value back.
        AppTestState.saveBackEnd();
        SettingConfig.setHttp(true);
        // Signs in user 77 with a response whose code is SUCCESS.
        UserInfo.getInstance().updateUserInfo("{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"id\":\"77\",\"nickName\":\"me\"}}}",
                "token", "key", "yktk", -1);
        // Port 0 lets the system pick a free port, which is read back when the base URL is built;
        // a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the /musics path answers with a song, id 3 with a trackLength of 30000. Every
            // other path, such as /categories and /newest, answers with an empty music list.
            String body = exchange.getRequestURI().getPath().equals("/musics")
                    ? "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"hasNext\":false,\"music\":["
                    + "{\"id\":3,\"name\":\"song\",\"singer\":\"someone\",\"url\":\"http://127.0.0.1/song.mp3\",\"trackLength\":30000}]}}}"
                    : "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"ok\",\"data\":{\"music\":[]}}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, which is not always the same as the
            // string's character count.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The category query and the by-category query both return empty lists, so the one listed
        // song comes from the recommend query at /musics.
        RestAPI.getInstance().LF_SHORT_VIDEO_MUSIC_LIB_QUERY_CATEGORY = base + "/categories";
        RestAPI.getInstance().LF_SHORT_VIDEO_MUSIC_LIB_QUERY_RECOMMEND_MUSIC = base + "/musics";
        RestAPI.getInstance().LF_SHORT_VIDEO_MUSIC_LIB_QUERY_MUSIC_BY_CATEGORY = base + "/newest";
        // the song is downloaded already
        MusicBean song = new MusicBean();
        // The name and url match the song the server lists, and the final assertion shows the
        // chosen song resolves to this same file.
        song.name = "song";
        song.url = "http://127.0.0.1/song.mp3";
        File file = MusicFileManager.getMusicFile(song);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 16 zero bytes only make the file exist; their content is never checked.
            out.write(new byte[16]);
        }

        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        RecordHelperImageView musicButton = (RecordHelperImageView) recorder.findViewById(R.id.btnHelpLeft);
        musicButton.performClick();
        Intent next = shadowOf(recorder).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SelectMusicActivity.class.getName(), next.getComponent().getClassName());

        SelectMusicActivity page = Robolectric.buildActivity(SelectMusicActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.music_lib_recycle);
        // Polls up to 60 times with 50 ms sleeps, about 3 seconds in all. Each round idles the
        // main looper so posted responses can run, and the loop stops as soon as the adapter holds
        // at least 2 items.
        for (int i = 0; i < 60 && list.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A RecyclerView creates its item views only during measure and layout. A 1080 by 4000
        // layout gives the list room to bind its items so that buttonSelect can be found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        android.view.View choose = list.findViewById(R.id.buttonSelect);
        assertNotNull("the page lists the library's music", choose);
        assertTrue(choose.isEnabled());
        choose.performClick();
        // Idling lets any work posted by the click run before the page and the selection are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        // The chosen path is read from the MusicSelection singleton, and it matches the file
        // written before the page opened.
        assertEquals(file.getAbsolutePath(), MusicSelection.getInstance().getMusicFilePath());
        // the recorder's left button now clears the chosen music
        assertEquals(3, musicButton.getViewType());
    }
}
