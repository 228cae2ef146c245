/*
 * Serves a live-room container: start-up registration, deciding whether a launch URI or bundle
 * targets a Garbeto room, extracting the room id, supplying layout and drawable resources, and
 * filling report parameters. Every method first checks AndroidInstantRuntime for its own key and,
 * when supported, forwards to $ipChange.ipc$dispatch and returns that result instead. The local
 * bodies share state only through static helpers such as AppContext, which registerAll initialises
 * and handleGarbetoReoprtParmas later reads.
 */
package com.youku.live.dsl.pages;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.recharge.RechargeOrderCallback;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalLoader;
import com.youku.live.dsl.modules.LevelProxy;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.WidgetKitMananger;
import com.youku.live.laifengcontainer.wkit.component.entertracker.IntoRoomAnimUtil;
import com.youku.live.livesdk.constants.SchemaConstants;

import java.util.List;
import java.util.Map;

public class IGarbetoManagerImp implements IGarbetoManagerInterface {
    private static transient IpChange $ipChange;

    @Override
    public void registerAll(Application application) {
        if (!AndroidInstantRuntime.support($ipChange, "44213")) {
            WidgetKitMananger.initWithContext(application);
            // AppContext is initialised only when it has no context yet, so an earlier
            // initialisation keeps its context.
            if (AppContext.getContext() == null) {
                AppContext.init(application);
            }
            RechargeOrderCallback.init(application, "AttentionForContainer");
            LevelProxy.getInstance().fetchLevel();
            new MedalLoader().startLoadMedal();
            new IntoRoomAnimUtil().updateEnterEffects();
            return;
        }
        $ipChange.ipc$dispatch("44213", new Object[]{this, application});
    }

    @Override
    public int[][] requestPreloadLayoutIds() {
        // Builds a new array on each call, each inner entry pairing a layout resource id with an
        // integer, for example dago_pgc_item_userlist_image with 20.
        return AndroidInstantRuntime.support($ipChange, "44217") ? (int[][]) $ipChange.ipc$dispatch("44217", new Object[]{this}) : new int[][]{new int[]{R.layout.dago_player_template1, 2}, new int[]{R.layout.lfcontainer_intoroom_view, 2}, new int[]{R.layout.lfcontainer_view_luckygod, 2}, new int[]{R.layout.lfcontainer_atmosphere_view, 2}, new int[]{R.layout.lfcontainer_view_luckygod_msg, 1}, new int[]{R.layout.dago_pgc_room_info_layout, 1}, new int[]{R.layout.lf_widget_frameanimview, 4}, new int[]{R.layout.dago_container_retry_loading_layout, 1}, new int[]{R.layout.dago_pgc_item_userlist_image, 20}, new int[]{R.layout.dago_pgc_ykl_gift_trackbox_layout, 4}};
    }

    @Override
    public String parseParams(Uri data, Bundle args) {
        if (AndroidInstantRuntime.support($ipChange, "44192")) {
            return (String) $ipChange.ipc$dispatch("44192", new Object[]{this, data, args});
        }
        // A null URI yields no segments, so rid becomes the empty string and the query lookup is
        // skipped because data is null.
        List<String> id = data != null ? data.getPathSegments() : null;
        String rid = null;
        if (id != null && id.size() > 0) {
            rid = id.get(0);
            // Starting at -1 makes an unparsable segment count as invalid. For "/abc" the parse
            // throws, l stays -1, and rid becomes null; for "/-5" l is -5 and rid is also null;
            // for "/12345" rid stays "12345".
            Long l = -1L;
            try {
                l = Long.valueOf(Long.parseLong(rid));
            } catch (Exception e) {
            }
            if (l.longValue() < 0) {
                rid = null;
            }
        } else {
            rid = "";
        }
        // Only reached with an empty or rejected path id. The query parameter named id then
        // supplies the value, e.g. "?id=678" gives "678".
        if (TextUtils.isEmpty(rid) && data != null) {
            for (String key : data.getQueryParameterNames()) {
                String value = data.getQueryParameter(key);
                if ("id".equals(key)) {
                    rid = value;
                }
            }
        }
        // The bundle value is returned as is and may be null. With args null, an empty or null rid
        // is returned unchanged.
        if (TextUtils.isEmpty(rid) && args != null) {
            return args.getString("intent.room.id");
        }
        return rid;
    }

    @Override
    public boolean isGarbeto(Uri data, Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "44199")) {
            return ((Boolean) $ipChange.ipc$dispatch("44199", new Object[]{this, data, bundle})).booleanValue();
        }
        boolean isLf = false;
        // The check uses the whole URI string, so a matching scheme alone makes isLf true.
        if (data != null) {
            isLf = SchemaConstants.isGarbetoSchema(data.toString());
        }
        // The presence of the key alone marks a Garbeto room, even when its value is null or
        // empty.
        if (!isLf && bundle != null && bundle.containsKey("intent.room.id")) {
            return true;
        }
        return isLf;
    }

    @Override
    public int getDefaultCoverDrawable(boolean isAudioRoom) {
        if (AndroidInstantRuntime.support($ipChange, "44235")) {
            return ((Integer) $ipChange.ipc$dispatch("44235", new Object[]{this, Boolean.valueOf(isAudioRoom)})).intValue();
        }
        // Audio rooms get the voice-room background; every other room gets the placeholder cover.
        if (isAudioRoom) {
            return R.drawable.lfcontainer_bg_voice_room;
        }
        return R.drawable.dago_back_cover_place_holder;
    }

    @Override
    public void handleGarbetoReoprtParmas(Context context, Map<String, Object> params) {
        if (!AndroidInstantRuntime.support($ipChange, "44207")) {
            // Only a GarbetoLiveActivity context adds fields, and params must be non-null in that
            // case. A set usePid takes precedence over the data channel. When neither applies, no
            // channel keys are put, but scm still is.
            if (context != null && (context instanceof GarbetoLiveActivity)) {
                if (AppContext.usePid) {
                    params.put("cpsPid", AppContext.getPid());
                    params.put("channelid", AppContext.getPid());
                } else if (AppContext.getContext() != null) {
                    params.put("cpsPid", Utils.getDataChannel());
                    params.put("channelid", Utils.getDataChannel());
                }
                params.put("scm", AppContext.getScm());
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("44207", new Object[]{this, context, params});
    }

    @Override
    public boolean startPrePlay(Activity activity, ViewGroup bgContainer) {
        if (AndroidInstantRuntime.support($ipChange, "44220")) {
            return ((Boolean) $ipChange.ipc$dispatch("44220", new Object[]{this, activity, bgContainer})).booleanValue();
        }
        // Without a dispatched implementation no pre-play is started, and false is returned
        // regardless of the activity or container.
        return false;
    }

    @Override
    public void clearPrePlay(Activity activity) {
        // Without a dispatched implementation this method does nothing.
        if (AndroidInstantRuntime.support($ipChange, "44231")) {
            $ipChange.ipc$dispatch("44231", new Object[]{this, activity});
        }
    }

    @Override
    public boolean registerCallback(String key, INetCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "44202")) {
            return ((Boolean) $ipChange.ipc$dispatch("44202", new Object[]{this, key, callback})).booleanValue();
        }
        // Without a dispatched implementation the callback is not registered and false is
        // returned.
        return false;
    }
}
