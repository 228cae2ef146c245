package com.youku.live.livesdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.live.arch.utils.AssetUtils;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.pages.IGarbetoManagerInterface;
import com.youku.live.livesdk.pretch.LiveSdkPreloader;
import com.youku.live.widgets.WidgetActivity;
import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.model.template.TemplateModel;
import com.youku.live.widgets.protocol.IDataHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The live room page: reads the room id from the link or the intent, gives the page's options to
 * the widget engine, and builds the room's widgets and plugins into the page.
 */
public class LiveActivity extends WidgetActivity {

    /**
     * The room page's template, shipped with the app: its widgets, bottom to top, with their places (in page
     * units, 750 to the screen width), and its plugins.
     */
    private static final String ROOM_TEMPLATE = "template_garbeto_live.json";

    /** The page of a voice room (room type 10, as the room's entry hands it on): the room page with the mic seats. */
    private static final String VOICE_ROOM_TEMPLATE = "template_garbeto_voice.json";

    protected String mActorBizType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveSdkPreloader.preRegisterAll(getApplication());
        IGarbetoManagerInterface manager = Dsl.getService(IGarbetoManagerInterface.class);
        root = new FrameLayout(this);
        setContentView(root);

        Intent intent = getIntent();
        Uri data = intent != null ? intent.getData() : null;
        Bundle extras = intent != null ? intent.getExtras() : null;
        String liveId = manager != null ? manager.parseParams(data, extras) : null;
        if (liveId == null && extras != null) {
            liveId = extras.getString("intent.room.id");
        }

        WidgetInstance instance = getInstance();
        Map<String, String> options = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    options.put(key, (String) value);
                }
            }
        }
        if (data != null) {
            for (String key : data.getQueryParameterNames()) {
                options.put(key, data.getQueryParameter(key));
            }
        }
        if (liveId != null) {
            options.put("liveid", liveId);
            options.put("liveId", liveId);
        }
        instance.putOptions(options);
        if (liveId != null) {
            instance.putData("dagoLiveIdProp", liveId);
        }

        // A slide to another room hands its id on as "dagoLiveIdSwitchProp", with the room; the page then shows
        // that room, as if opened with it: a room of the other page (voice or video) is opened with its type.
        final boolean voiceRoom = extras != null && extras.getInt("intent.data.come.in.room.type") == 10;
        instance.addDataHandler("dagoLiveIdSwitchProp", new IDataHandler() {
            @Override
            public void onDataChanged(String key, Object newValue, Object extra) {
                if (newValue instanceof String && !((String) newValue).isEmpty()) {
                    String roomId = (String) newValue;
                    if (extra instanceof RecommendRoomInfo && (((RecommendRoomInfo) extra).type == 10) != voiceRoom) {
                        startActivity(new Intent(getIntent()).setData(null).putExtra("intent.room.id", roomId)
                                .putExtra("intent.data.come.in.room.type", ((RecommendRoomInfo) extra).type));
                        finish();
                        return;
                    }
                    Map<String, String> switched = new HashMap<>();
                    switched.put("liveid", roomId);
                    switched.put("liveId", roomId);
                    switched.put("intent.room.id", roomId);
                    getInstance().putOptions(switched);
                    getInstance().putData("dagoLiveIdProp", roomId);
                }
            }
        });

        root.addView(instance.getRootView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String template = voiceRoom ? VOICE_ROOM_TEMPLATE : ROOM_TEMPLATE;
        instance.render(JSON.parseObject(AssetUtils.readContent(this, template), TemplateModel.class));
    }

    @Override
    public void onBackPressed() {
        if (getInstance().onActivityBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
