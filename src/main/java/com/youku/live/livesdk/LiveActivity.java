package com.youku.live.livesdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.pages.IGarbetoManagerInterface;
import com.youku.live.livesdk.pretch.LiveSdkPreloader;
import com.youku.live.widgets.WidgetActivity;
import com.youku.live.widgets.WidgetInstance;
import com.youku.live.widgets.model.template.PluginModel;
import com.youku.live.widgets.model.template.TemplateModel;
import com.youku.live.widgets.model.template.WidgetAttributesModel;
import com.youku.live.widgets.model.template.WidgetModel;
import com.youku.live.widgets.protocol.IDataHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The live room page: reads the room id from the link or the intent, gives the page's options to
 * the widget engine, and builds the room's widgets and plugins into the page.
 */
public class LiveActivity extends WidgetActivity {

    /**
     * The widgets of the room page, bottom to top: the slide to the next or previous room, the
     * playback area, the top state bar with the anchor and the watchers, the chat list and the
     * bottom tool bar.
     */
    private static final String[] ROOM_WIDGETS = {"LiveSlide", "LivePlayback", "LFTopStateBar", "LFLiveChat", "LFBottomToolBar"};

    /**
     * Where each widget sits on the page (in page units, 750 to the screen width): margin left,
     * top, right, bottom, then width and height; null leaves a side free. The slide and the
     * playback fill the page; the top bar runs under the status bar, the chat list sits above the tool bar, which
     * runs along the bottom.
     */
    private static final Integer[][] ROOM_PLACES = {
            null,
            null,
            {0, 40, null, null, 750, 80},
            {20, null, null, 110, 540, 400},
            {null, null, 0, 0, 750, 100}};

    /**
     * The room page's plugins.
     */
    private static final String[] ROOM_PLUGINS = {"GarbetoRoomInfo", "LiveChannel", "Gift", "Screen",
            "PlayControlRequest", "GarbetoFollowGuidePlugin", "HomePopInfo", "LFGame"};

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

        // A slide to another room hands its id on as "dagoLiveIdSwitchProp"; the page then shows
        // that room, as if opened with it.
        instance.addDataHandler("dagoLiveIdSwitchProp", new IDataHandler() {
            @Override
            public void onDataChanged(String key, Object newValue, Object oldValue) {
                if (newValue instanceof String && !((String) newValue).isEmpty()) {
                    String roomId = (String) newValue;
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
        instance.render(createRoomTemplate());
    }

    private static TemplateModel createRoomTemplate() {
        TemplateModel template = new TemplateModel();
        WidgetModel page = new WidgetModel();
        page.name = "Page";
        page.children = new ArrayList<>();
        for (int i = 0; i < ROOM_WIDGETS.length; i++) {
            WidgetModel widget = new WidgetModel();
            widget.name = ROOM_WIDGETS[i];
            widget.id = ROOM_WIDGETS[i];
            Integer[] place = ROOM_PLACES[i];
            if (place != null) {
                WidgetAttributesModel.OrientationModel portrait = new WidgetAttributesModel.OrientationModel();
                portrait.margin = new WidgetAttributesModel.MarginModel();
                portrait.margin.l = place[0];
                portrait.margin.t = place[1];
                portrait.margin.r = place[2];
                portrait.margin.b = place[3];
                portrait.dimensions = new WidgetAttributesModel.DimensionsModel();
                portrait.dimensions.w = place[4];
                portrait.dimensions.h = place[5];
                widget.atts = new WidgetAttributesModel();
                widget.atts.portrait = portrait;
                widget.atts.landscape = portrait;
            }
            page.children.add(widget);
        }
        template.widget = page;
        template.plugins = new ArrayList<>();
        for (String name : ROOM_PLUGINS) {
            PluginModel plugin = new PluginModel();
            plugin.name = name;
            template.plugins.add(plugin);
        }
        return template;
    }

    @Override
    public void onBackPressed() {
        if (getInstance().onActivityBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
