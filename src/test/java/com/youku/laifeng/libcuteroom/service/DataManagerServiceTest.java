/*
 * Each test builds a fresh DataManagerService with create() only and gets a binder by calling
 * onBind with an intent named after the wanted interface's class. Three binders are used this way:
 * download, data and chat. The download test addresses the gateway by a full URL. The two data
 * tests redirect the REST host themselves and restore it in finally blocks. The chat test talks to
 * a LocalSocketPeer instead of the gateway. The teardown destroys the service before closing the
 * gateway.
 */
package com.youku.laifeng.libcuteroom.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;

import com.youku.laifeng.baselib.support.AppTestState;
import com.youku.laifeng.lib.gift.common.model.BeanDownloadInfo;
import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.libcuteroom.model.loader.DataLoader;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerService$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerService;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerServiceListener$Stub;
import com.youku.laifeng.libcuteroom.model.socketio.send.GetGuardGodList;
import com.youku.laifeng.libcuteroom.utils.ChatRestAPI;
import com.youku.laifeng.personalpage.LocalGateway;
import com.youku.laifeng.personalpage.LocalSocketPeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The older data service's binders: a task started on the download binder fetches its file into its folder and tells its
 * listeners; a chat message sent through the data binder goes to the chat address and its answer reaches the listener,
 * also when it is sent before the loader has a token (it is sent again once the token comes);
 * the chat binder connects to the room's chat peer, sends up over it and hands what comes down to its listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerServiceTest {

    private LocalGateway gateway;
    /**
     * Holds the service for the whole test so its binders share one instance; destroyed in the
     * teardown.
     */
    private ServiceController<DataManagerService> controller;

    @Before
    public void startTheHost() throws Exception {
        gateway = new LocalGateway(10001, "me");
        // Only create() is run; the binders come straight from onBind, without bindService.
        controller = Robolectric.buildService(DataManagerService.class).create();
    }

    @After
    public void stopTheHost() {
        // The service is destroyed first, then the gateway it may still be talking to is closed.
        controller.destroy();
        gateway.close();
    }

    @Test
    public void aStartedDownloadSavesItsFileAndTellsTheListeners() throws Exception {
        gateway.answers.put("/gifts/star.json", "{\"star\":1}");
        // This binder is cast straight to IDownloadManagerService, while the other binders go
        // through asInterface, so onBind must return an object that implements the download
        // interface itself.
        IDownloadManagerService downloads = (IDownloadManagerService) controller.get()
                .onBind(new Intent(IDownloadManagerService.class.getName()));
        AtomicReference<BeanDownloadInfo> done = new AtomicReference<>();
        // Only onTaskCompleted records anything; asBinder returns the stub itself.
        downloads.registerListener(new IDownloadManagerServiceListener$Stub() {
            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public void onStatusChanged(int status) {
            }

            @Override
            public void onTaskUpdated(int status, BeanDownloadInfo info) {
            }

            @Override
            public void onTaskCompleted(BeanDownloadInfo info) {
                done.set(info);
            }
        });
        // A full URL to the gateway's port, so this test needs no useLocalServer call.
        String url = "http://127.0.0.1:" + gateway.port() + "/gifts/star.json";
        // Target folder under the app's cache directory; the file saved there takes the URL's last
        // segment, star.json.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gifts");
        // The task is registered by URL and folder first; startDownload then starts it by the same
        // URL.
        downloads.createDownloadTask(url, dir.getPath());
        downloads.startDownload(url);
        LocalGateway.waitUntil(() -> done.get() != null);

        assertEquals(url, done.get().getUrl());
        // The saved bytes must equal the gateway's answer exactly, read back as UTF-8.
        assertEquals("{\"star\":1}", new String(Files.readAllBytes(new File(dir, "star.json").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aChatMessageSentThroughTheDataBinderIsPostedAndAnswered() throws Exception {
        // The REST host is redirected here rather than in the setup, because the download test
        // does not use it; finally restores it.
        AppTestState.useLocalServer(gateway.port());
        // Token and key are set up front and no token path is answered, so the message goes out at
        // once.
        DataLoader.getLoader().setToken("t1");
        DataLoader.getLoader().setKey("s1");
        try {
            gateway.answers.put("/v1/chat/send",
                    "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"sent\":true}}}");
            IDataManagerService data = IDataManagerService$Stub.asInterface(controller.get()
                    .onBind(new Intent(IDataManagerService.class.getName())));
            AtomicReference<BeanHttpResponse> got = new AtomicReference<>();
            // ChatRestAPI.sendMessage sends the message through the data binder to /v1/chat/send
            // with the JSON object's roomId 88 and content hi.
            ChatRestAPI.sendMessage(data, new IDataManagerServiceListener$Stub() {
                @Override
                public void onResponse(String url, BeanHttpResponse response) {
                    got.set(response);
                }

                @Override
                public void onResponseWithCode(String url, int code, BeanHttpResponse response) {
                }
            }, new JSONObject().put("roomId", "88").put("content", "hi"));
            LocalGateway.waitUntil(() -> got.get() != null);

            // The listener receives the answer's data as raw JSON text.
            assertEquals("{\"sent\":true}", got.get().getParserData());
        } finally {
            DataLoader.getLoader().setToken(null);
            DataLoader.getLoader().setKey(null);
            AppTestState.restoreBackEnd();
        }
    }

    @Test
    public void aChatMessageSentBeforeTheTokenIsKnownIsAnsweredOnceTheTokenComes() throws Exception {
        // Here the loader has no token, and the token path is answered, so the message waits for
        // that answer and is then sent.
        AppTestState.useLocalServer(gateway.port());
        try {
            gateway.answers.put("/v1/token/tr",
                    "{\"response\":{\"code\":\"SUCCESS\",\"data\":{\"token\":\"t1\",\"secretKey\":\"s1\"}}}");
            gateway.answers.put("/v1/chat/send",
                    "{\"response\":{\"code\":\"SUCCESS\",\"message\":\"\",\"data\":{\"sent\":true}}}");
            IDataManagerService data = IDataManagerService$Stub.asInterface(controller.get()
                    .onBind(new Intent(IDataManagerService.class.getName())));
            AtomicReference<BeanHttpResponse> got = new AtomicReference<>();
            ChatRestAPI.sendMessage(data, new IDataManagerServiceListener$Stub() {
                @Override
                public void onResponse(String url, BeanHttpResponse response) {
                    got.set(response);
                }

                @Override
                public void onResponseWithCode(String url, int code, BeanHttpResponse response) {
                }
            }, new JSONObject().put("roomId", "88").put("content", "hi"));
            LocalGateway.waitUntil(() -> got.get() != null);

            assertEquals("{\"sent\":true}", got.get().getParserData());
        } finally {
            // Resets the loader's token and key like the other data test, so nothing from this
            // test carries into later ones.
            DataLoader.getLoader().setToken(null);
            DataLoader.getLoader().setKey(null);
            AppTestState.restoreBackEnd();
        }
    }

    @Test
    public void theChatBinderConnectsSendsUpAndHandsOnWhatComesDown() throws Exception {
        // Try-with-resources closes the peer after the finally block below has disconnected the
        // chat binder.
        try (LocalSocketPeer peer = new LocalSocketPeer()) {
            IChatManagerService chat = IChatManagerService$Stub.asInterface(controller.get()
                    .onBind(new Intent(IChatManagerService.class.getName())));
            AtomicBoolean connected = new AtomicBoolean();
            // Events are added from the binder's thread while the test thread reads, so a
            // copy-on-write list is used.
            List<String> events = new CopyOnWriteArrayList<>();
            chat.registerListener(new IChatManagerServiceListener$Stub() {
                @Override
                public void onConnected() {
                    connected.set(true);
                }

                @Override
                public void onDisconnected() {
                }

                @Override
                public void onRoomJoined(String room) {
                }

                @Override
                public void onMembersChanged(String room, List<String> members) {
                }

                @Override
                public void onRoomLeft(String room) {
                }

                @Override
                public void onError(String detail) {
                }

                @Override
                public void onReceiveMessage(String msg) {
                }

                @Override
                public void onReceiveEvent(String event, List<String> args) {
                    events.add(event + args);
                }
            });
            try {
                // Connects to the peer's host with the token tk; onConnected sets the flag polled
                // next.
                chat.connect("http://" + peer.host(), "tk");
                LocalGateway.waitUntil(connected::get);
                // The event for room 88 must reach the peer; peer.got waits until what came up
                // contains PatronSaint.
                chat.sendEvent(new GetGuardGodList("88"));
                LocalGateway.waitUntil(() -> peer.got("PatronSaint"));
                // A socket.io event frame, 5:::, whose args list holds a single JSON string.
                peer.sendDown("5:::{\"name\":\"gold_room_update\",\"args\":[\"{\\\"hot\\\":3}\"]}");
                LocalGateway.waitUntil(() -> !events.isEmpty());

                // Joining the event name with the args list's toString gives
                // gold_room_update[{"hot":3}].
                assertEquals("gold_room_update[{\"hot\":3}]", events.get(0));
            } finally {
                // Disconnects even when an assert fails, before the peer closes.
                chat.disconnect();
            }
        }
    }
}
