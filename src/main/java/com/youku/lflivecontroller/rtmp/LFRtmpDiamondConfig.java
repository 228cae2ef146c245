/*
 * Holds video upload limits for several profiles (360P, 720P, user-defined, their interactive
 * variants, and screen recording) as mutable static fields with built-in defaults, and can
 * overwrite them from a remote JSON config. updateConstantsFromDiamond builds a GET URL from the
 * app id and timestamp and enqueues it on a new OkHttpClient, so it returns before any value
 * changes. The callback walks the RtcEngineConfig object and replaces only the fields whose keys
 * are present, leaving the rest at their current values. The static flag mUpdatedFromDiamond is
 * shared between the entry check and the callbacks and decides whether a later call fetches again.
 */
package com.youku.lflivecontroller.rtmp;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class LFRtmpDiamondConfig {
    private static transient IpChange $ipChange;
    /**
     * Request template; %1s and %2s are plain %s conversions with a minimum width of one, so
     * String.format fills them in argument order, appId first and timestamp second.
     */
    private static final String DIAMOND_CONFIG_URL = "https://config.example/LFRtcEngine?Action=GetGlobalConfig&Version=2.0&Caller=LFRtcEngine&CallerVersion=1.0&AppId=%1s&Token=TOKEN_PLACEHOLDER&Timestamp=%2s";
    /**
     * Defaults that stay in effect until a response carries the matching key; each group here is
     * overwritten by exactly one block in onResponse, e.g. the 360P interactive group by
     * interactive_VideoProfile_360P.
     */
    public static int VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MAX = 18;
    public static int VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MIN = 2;
    public static int VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MAX = 1000;
    public static int VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MIN = 300;
    public static int VIDEOPROFILE_360P_UPLOAD_FPS_MAX = 20;
    public static int VIDEOPROFILE_360P_UPLOAD_FPS_MIN = 3;
    public static int VIDEOPROFILE_360P_UPLOAD_KBPS_MAX = 1300;
    public static int VIDEOPROFILE_360P_UPLOAD_KBPS_MIN = 400;
    public static int VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MAX = 25;
    public static int VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MIN = 2;
    public static int VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MAX = 1500;
    public static int VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MIN = 300;
    public static int VIDEOPROFILE_720P_UPLOAD_FPS_MAX = 25;
    public static int VIDEOPROFILE_720P_UPLOAD_FPS_MIN = 3;
    public static int VIDEOPROFILE_720P_UPLOAD_KBPS_MAX = 2000;
    public static int VIDEOPROFILE_720P_UPLOAD_KBPS_MIN = 400;
    public static int VIDEOPROFILE_SCREENRECORDER_GOP = 4;
    public static int VIDEOPROFILE_SCREENRECORDER_HEIGHT = 720;
    public static int VIDEOPROFILE_SCREENRECORDER_MAX_FPS = 30;
    public static int VIDEOPROFILE_SCREENRECORDER_MAX_KBPS = 3000;
    public static int VIDEOPROFILE_SCREENRECORDER_MIN_FPS = 3;
    public static int VIDEOPROFILE_SCREENRECORDER_MIN_KBPS = 400;
    public static int VIDEOPROFILE_SCREENRECORDER_WIDTH = 1280;
    public static String VIDEOPROFILE_USER_DEFINE_BLACKLIST = "";
    public static int VIDEOPROFILE_USER_DEFINE_BLACKLIST_HEIGHT = 640;
    public static int VIDEOPROFILE_USER_DEFINE_BLACKLIST_WIDTH = 360;
    public static int VIDEOPROFILE_USER_DEFINE_HEIGHT = 1280;
    public static int VIDEOPROFILE_USER_DEFINE_INTERACTIVE_UPLOAD_FPS_MAX = 25;
    public static int VIDEOPROFILE_USER_DEFINE_INTERACTIVE_UPLOAD_FPS_MIN = 2;
    public static int VIDEOPROFILE_USER_DEFINE_INTERACTIVE_UPLOAD_KBPS_MAX = 1500;
    public static int VIDEOPROFILE_USER_DEFINE_INTERACTIVE_UPLOAD_KBPS_MIN = 300;
    public static int VIDEOPROFILE_USER_DEFINE_UPLOAD_FPS_MAX = 25;
    public static int VIDEOPROFILE_USER_DEFINE_UPLOAD_FPS_MIN = 3;
    public static int VIDEOPROFILE_USER_DEFINE_UPLOAD_KBPS_MAX = 2000;
    public static int VIDEOPROFILE_USER_DEFINE_UPLOAD_KBPS_MIN = 400;
    public static int VIDEOPROFILE_USER_DEFINE_WIDTH = 720;
    /**
     * Fetch gate checked on entry. It is set true after any 2xx response, even if parsing failed
     * partway, reset to false by onFailure, and left as it was by a non-2xx response. Because it
     * is only written inside the callback, calls made before the first response arrives each start
     * another request.
     */
    public static boolean mUpdatedFromDiamond;

    // Fetches the remote config once and overrides the defaults above with any values it contains.
    public static void updateConstantsFromDiamond(String appId, String timestamp) {
        // When AndroidInstantRuntime.support reports id "317" as handled, the arguments are
        // forwarded to $ipChange.ipc$dispatch and the local body is skipped; the callbacks below
        // follow the same pattern with their own ids.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "317")) {
            ipChange.ipc$dispatch("317", new Object[]{appId, timestamp});
        } else if (!mUpdatedFromDiamond) {
            // Connect and read timeouts of 1500 ms each; a request that exceeds either ends in
            // onFailure rather than blocking the caller, since the call is asynchronous anyway.
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(1500, TimeUnit.MILLISECONDS).readTimeout(1500, TimeUnit.MILLISECONDS).build();
            // Guards request construction: Request.Builder.url throws IllegalArgumentException for
            // a string that does not parse as an HTTP URL, which is printed here and leaves the
            // flag false.
            try {
                // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks and
                // every field write below happen off the caller's thread.
                client.newCall(new Request.Builder().url(String.format(DIAMOND_CONFIG_URL, appId, timestamp)).build()).enqueue(new Callback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFailure(Call call, IOException exception) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "311")) {
                            ipChange.ipc$dispatch("311", new Object[]{this, call, exception});
                            return;
                        }
                        // Resetting the flag lets the next call to updateConstantsFromDiamond
                        // retry after a timeout or connection error.
                        LFRtmpDiamondConfig.mUpdatedFromDiamond = false;
                        exception.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "315")) {
                            ipChange.ipc$dispatch("315", new Object[]{this, call, response});
                        } else if (response.isSuccessful()) {
                            try {
                                // The body is read in full as one string; a body that is not a
                                // JSON object throws here and jumps to the catch with no field
                                // changed.
                                JSONObject root = new JSONObject(response.body().string());
                                // If the root lacks RtcEngineConfig nothing is overwritten, yet
                                // the flag is still set true below, so no further fetch happens.
                                if (root.has("RtcEngineConfig")) {
                                    // Each nested section is read with getString and parsed a
                                    // second time, so the server may send it as a JSON-encoded
                                    // string.
                                    JSONObject engineConfig = new JSONObject(root.getString("RtcEngineConfig"));
                                    if (engineConfig.has("VideoProfile_360P")) {
                                        JSONObject profile360 = new JSONObject(engineConfig.getString("VideoProfile_360P"));
                                        if (profile360.has("upload_kbps_max")) {
                                            // Every value is read as a string and parsed with
                                            // Integer.valueOf; for example
                                            // "upload_kbps_max":"1500" raises the 360P upload
                                            // ceiling from its default 1300 to 1500, while
                                            // "1500.5" throws NumberFormatException and ends
                                            // parsing at this point.
                                            LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MAX = Integer.valueOf(profile360.getString("upload_kbps_max")).intValue();
                                        }
                                        if (profile360.has("upload_kbps_min")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_KBPS_MIN = Integer.valueOf(profile360.getString("upload_kbps_min")).intValue();
                                        }
                                        if (profile360.has("upload_fps_max")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MAX = Integer.valueOf(profile360.getString("upload_fps_max")).intValue();
                                        }
                                        if (profile360.has("upload_fps_min")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_360P_UPLOAD_FPS_MIN = Integer.valueOf(profile360.getString("upload_fps_min")).intValue();
                                        }
                                    }
                                    // Same four keys as the 360P block, written to the 720P
                                    // fields; sections are applied in this fixed order, so an
                                    // error in one keeps the earlier sections' values and skips
                                    // all later ones.
                                    if (engineConfig.has("VideoProfile_720P")) {
                                        JSONObject profile720 = new JSONObject(engineConfig.getString("VideoProfile_720P"));
                                        if (profile720.has("upload_kbps_max")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_720P_UPLOAD_KBPS_MAX = Integer.valueOf(profile720.getString("upload_kbps_max")).intValue();
                                        }
                                        if (profile720.has("upload_kbps_min")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_720P_UPLOAD_KBPS_MIN = Integer.valueOf(profile720.getString("upload_kbps_min")).intValue();
                                        }
                                        if (profile720.has("upload_fps_max")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_720P_UPLOAD_FPS_MAX = Integer.valueOf(profile720.getString("upload_fps_max")).intValue();
                                        }
                                        if (profile720.has("upload_fps_min")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_720P_UPLOAD_FPS_MIN = Integer.valueOf(profile720.getString("upload_fps_min")).intValue();
                                        }
                                    }
                                    // The user-defined profile also takes its resolution from
                                    // resolution_width and resolution_height; no check ties these
                                    // to the kbps or fps limits read after them.
                                    if (engineConfig.has("VideoProfile_UserDefine")) {
                                        JSONObject profileUserDefine = new JSONObject(engineConfig.getString("VideoProfile_UserDefine"));
                                        if (profileUserDefine.has("resolution_width")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_USER_DEFINE_WIDTH = Integer.valueOf(profileUserDefine.getString("resolution_width")).intValue();
                                        }
                                        if (profileUserDefine.has("resolution_height")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_USER_DEFINE_HEIGHT = Integer.valueOf(profileUserDefine.getString("resolution_height")).intValue();
                                        }
                                        if (profileUserDefine.has("upload_kbps_max")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_USER_DEFINE_UPLOAD_KBPS_MAX = Integer.valueOf(profileUserDefine.getString("upload_kbps_max")).intValue();
                                        }
                                        if (profileUserDefine.has("upload_kbps_min")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_USER_DEFINE_UPLOAD_KBPS_MIN = Integer.valueOf(profileUserDefine.getString("upload_kbps_min")).intValue();
                                        }
                                        if (profileUserDefine.has("upload_fps_max")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_USER_DEFINE_UPLOAD_FPS_MAX = Integer.valueOf(profileUserDefine.getString("upload_fps_max")).intValue();
                                        }
                                        if (profileUserDefine.has("upload_fps_min")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_USER_DEFINE_UPLOAD_FPS_MIN = Integer.valueOf(profileUserDefine.getString("upload_fps_min")).intValue();
                                        }
                                    }
                                    // Interactive sections use key names prefixed with
                                    // interactive_, so the plain upload_* keys inside them are
                                    // ignored.
                                    if (engineConfig.has("interactive_VideoProfile_360P")) {
                                        JSONObject interactive360 = new JSONObject(engineConfig.getString("interactive_VideoProfile_360P"));
                                        if (interactive360.has("interactive_upload_kbps_max")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MAX = Integer.valueOf(interactive360.getString("interactive_upload_kbps_max")).intValue();
                                        }
                                        if (interactive360.has("interactive_upload_kbps_min")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_KBPS_MIN = Integer.valueOf(interactive360.getString("interactive_upload_kbps_min")).intValue();
                                        }
                                        if (interactive360.has("interactive_upload_fps_max")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MAX = Integer.valueOf(interactive360.getString("interactive_upload_fps_max")).intValue();
                                        }
                                        if (interactive360.has("interactive_upload_fps_min")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_360P_INTERACTIVE_UPLOAD_FPS_MIN = Integer.valueOf(interactive360.getString("interactive_upload_fps_min")).intValue();
                                        }
                                    }
                                    // Same interactive_ keys as the 360P interactive block,
                                    // written to the 720P interactive fields.
                                    if (engineConfig.has("interactive_VideoProfile_720P")) {
                                        JSONObject interactive720 = new JSONObject(engineConfig.getString("interactive_VideoProfile_720P"));
                                        if (interactive720.has("interactive_upload_kbps_max")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MAX = Integer.valueOf(interactive720.getString("interactive_upload_kbps_max")).intValue();
                                        }
                                        if (interactive720.has("interactive_upload_kbps_min")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_KBPS_MIN = Integer.valueOf(interactive720.getString("interactive_upload_kbps_min")).intValue();
                                        }
                                        if (interactive720.has("interactive_upload_fps_max")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MAX = Integer.valueOf(interactive720.getString("interactive_upload_fps_max")).intValue();
                                        }
                                        if (interactive720.has("interactive_upload_fps_min")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_720P_INTERACTIVE_UPLOAD_FPS_MIN = Integer.valueOf(interactive720.getString("interactive_upload_fps_min")).intValue();
                                        }
                                    }
                                    // Same interactive_ keys again, written to the user-defined
                                    // interactive fields; the blacklist fields are not read from
                                    // any section.
                                    if (engineConfig.has("interactive_VideoProfile_UserDefine")) {
                                        JSONObject interactiveUserDefine = new JSONObject(engineConfig.getString("interactive_VideoProfile_UserDefine"));
                                        if (interactiveUserDefine.has("interactive_upload_kbps_max")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_USER_DEFINE_INTERACTIVE_UPLOAD_KBPS_MAX = Integer.valueOf(interactiveUserDefine.getString("interactive_upload_kbps_max")).intValue();
                                        }
                                        if (interactiveUserDefine.has("interactive_upload_kbps_min")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_USER_DEFINE_INTERACTIVE_UPLOAD_KBPS_MIN = Integer.valueOf(interactiveUserDefine.getString("interactive_upload_kbps_min")).intValue();
                                        }
                                        if (interactiveUserDefine.has("interactive_upload_fps_max")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_USER_DEFINE_INTERACTIVE_UPLOAD_FPS_MAX = Integer.valueOf(interactiveUserDefine.getString("interactive_upload_fps_max")).intValue();
                                        }
                                        if (interactiveUserDefine.has("interactive_upload_fps_min")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_USER_DEFINE_INTERACTIVE_UPLOAD_FPS_MIN = Integer.valueOf(interactiveUserDefine.getString("interactive_upload_fps_min")).intValue();
                                        }
                                    }
                                    // Screen-recorder keys use their own screenrecorder_upload_
                                    // prefix and are the only section that also sets the GOP
                                    // value.
                                    if (engineConfig.has("screenrecorder_videoprofile")) {
                                        JSONObject screenRecorder = new JSONObject(engineConfig.getString("screenrecorder_videoprofile"));
                                        if (screenRecorder.has("screenrecorder_upload_width")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_SCREENRECORDER_WIDTH = Integer.valueOf(screenRecorder.getString("screenrecorder_upload_width")).intValue();
                                        }
                                        if (screenRecorder.has("screenrecorder_upload_height")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_SCREENRECORDER_HEIGHT = Integer.valueOf(screenRecorder.getString("screenrecorder_upload_height")).intValue();
                                        }
                                        if (screenRecorder.has("screenrecorder_upload_max_kbps")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_SCREENRECORDER_MAX_KBPS = Integer.valueOf(screenRecorder.getString("screenrecorder_upload_max_kbps")).intValue();
                                        }
                                        if (screenRecorder.has("screenrecorder_upload_min_kbps")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_SCREENRECORDER_MIN_KBPS = Integer.valueOf(screenRecorder.getString("screenrecorder_upload_min_kbps")).intValue();
                                        }
                                        if (screenRecorder.has("screenrecorder_upload_max_fps")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_SCREENRECORDER_MAX_FPS = Integer.valueOf(screenRecorder.getString("screenrecorder_upload_max_fps")).intValue();
                                        }
                                        if (screenRecorder.has("screenrecorder_upload_min_fps")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_SCREENRECORDER_MIN_FPS = Integer.valueOf(screenRecorder.getString("screenrecorder_upload_min_fps")).intValue();
                                        }
                                        if (screenRecorder.has("screenrecorder_upload_gop")) {
                                            LFRtmpDiamondConfig.VIDEOPROFILE_SCREENRECORDER_GOP = Integer.valueOf(screenRecorder.getString("screenrecorder_upload_gop")).intValue();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any JSON or number-format error is only printed; fields assigned
                                // before the failing key keep their new values and the rest keep
                                // their old ones.
                                e.printStackTrace();
                            }
                            // Reached after every 2xx response whether or not parsing succeeded,
                            // which stops later calls from fetching again.
                            LFRtmpDiamondConfig.mUpdatedFromDiamond = true;
                        } else {
                            // Non-2xx responses close the response here so its connection
                            // resources are released; the flag stays as it was, so a later call
                            // will try again.
                            response.close();
                        }
                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while building or enqueuing the request; errors that
                // occur once the call is running arrive in onFailure instead.
                e.printStackTrace();
            }
        }
    }
}
