/*
 * Acts as a pass-through screen. onCreate reads the intent's data URI, opens one of three Flutter
 * routes (audioroom_create, imgbrowser or report) through FlutterBoostInitializer.openPage, and
 * then finishes itself. The route is chosen by substring match on the URI. The image browser takes
 * its values from URI query parameters, while the report page takes them from intent extras.
 */
package com.youku.laifeng.flutter.arch.page;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.flutter.arch.FlutterBoostInitializer;
import com.youku.laifeng.flutter.arch.R;
import com.youku.laifeng.flutter.arch.route.RouteParams;
import com.youku.laifeng.flutter.arch.embed.HalfFlutterTextureActivity;

import java.util.HashMap;
import java.util.Map;

public class JumpToFlutterActivity extends Activity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31508")) {
            ipChange$.ipc$dispatch("31508", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // A missing data string becomes "", so the contains checks below never see null; an empty
        // or unknown URI opens nothing.
        String uriString = getIntent().getDataString() == null ? "" : getIntent().getDataString();
        LogUtil.d("JumpToFlutterActivity", "uriString: " + uriString);
        if (uriString.contains("garbeto://audioroom_create")) {
            openAudioRoomCreate();
        } else if (uriString.contains("garbeto://flutter/page/imgbrowser")) {
            openImgBrowser();
        } else if (uriString.contains("garbeto://flutter/page/report")) {
            openReport();
        }
        // Runs whether or not a page was opened, so this activity does not remain after onCreate.
        finish();
    }

    private void openAudioRoomCreate() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31509")) {
            ipChange$.ipc$dispatch("31509", new Object[]{this});
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Both flags are passed as the string "1". The page opens in HalfFlutterTextureActivity,
        // with the bottom-sheet animations set just after.
        params.put("present", "1");
        params.put("halfPage", "1");
        FlutterBoostInitializer.getInstance().openPage(this, HalfFlutterTextureActivity.class, new RouteParams("audioroom_create", params));
        overridePendingTransition(R.anim.lf_flutter_bottom_sheet_in, R.anim.lf_flutter_bottom_sheet_out);
    }

    public void openImgBrowser() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31511")) {
            ipChange$.ipc$dispatch("31511", new Object[]{this});
            return;
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            String images = uri.getQueryParameter("images");
            // Appending "" turns index into a string: index=3 gives "3" and a missing index gives
            // "null". An absent images or heroTag stays null.
            String index = uri.getQueryParameter("index") + "";
            String heroTag = uri.getQueryParameter("heroTag");

            Map<String, String> params = new HashMap<>();
            params.put("images", images);
            params.put("index", index);
            params.put("heroTag", heroTag);
            FlutterBoostInitializer.getInstance().openPage(this, ImgBrowserFlutterActivity.class, new RouteParams("imgbrowser", params));
            overridePendingTransition(0, 0);
        }
    }

    public void openReport() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31512")) {
            ipChange$.ipc$dispatch("31512", new Object[]{this});
            return;
        }
        Bundle bundle = this.getIntent().getExtras();
        // Values come from intent extras, not the URI. A missing key puts null in the map, and
        // with no extras nothing is opened.
        if (bundle != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", bundle.getString("type"));
            params.put("roomID", bundle.getString("roomID"));
            params.put("userID", bundle.getString("userID"));
            params.put("nickname", bundle.getString("nickname"));
            FlutterBoostInitializer.getInstance().openPage(this, ReportFlutterActivity.class, new RouteParams("report", params));
            overridePendingTransition(R.anim.lf_activity_right_fade_in,R.anim.lf_activity_right_fade_out);
        }
    }
}
