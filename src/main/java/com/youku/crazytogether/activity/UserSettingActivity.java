/*
 * Builds the settings screen. initViews binds each row and switch once in onCreate: it reads each
 * starting state from SessionManager, or from DanmuSettings for real-time danmaku, and writes
 * every switch change straight back. setupActionBar installs a custom title bar whose back arrow
 * calls the overridden finish. Debug builds show extra rows: API selection, a test push
 * registration that runs registerPush on a worker thread, copying the device id, and a
 * leak-detection switch. The update agent's listener is installed in initViews and cleared in
 * onDestroy, and logging out goes through showLogoutDialog.
 */
package com.youku.crazytogether.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.youku.crazytogether.CrazyTogetherApp;
import com.youku.crazytogether.R;
import com.youku.crazytogether.provider.UserProfile;
import com.youku.crazytogether.widget.SlidingButton;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.SessionManager;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.sword.debug.DebugConfig;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.pushsdk.control.PushUtil;
import com.youku.util.DanmuSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingActivity extends Activity {

    BeanUserInfo userInfo = null;
    String externalStoragePath = Environment.getExternalStorageDirectory().toString();

    /**
     * The context is cast to Activity, so it must be one. The screen is started for a result with
     * request code 1 and slides in from the right, the reverse of the transition that finish
     * plays.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserSettingActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibAppApplication.addActivity(this);
        setContentView(R.layout.layout_activity_user_setting);
        // initViews must run after setContentView, because every findViewById in it looks up rows
        // of this layout.
        initViews();
        setupActionBar();
    }

    @Override
    protected void onDestroy() {
        LibAppApplication.removeActivity(this);
        // Clears the listener registered in initViews, so later update checks no longer call back
        // into this finished screen's views.
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }

    /**
     * actionbar
     */
    private void setupActionBar() {
        View v = getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
        DisplayMetrics d = getResources().getDisplayMetrics();

        ActionBar actionBar = getActionBar();
        // The custom bar spans the full screen width and is 80dp high. The display calls below
        // hide the home icon and the default title, so only the inflated view shows.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(d.widthPixels, DensityUtil.dp2px(80.0F));
        actionBar.setCustomView(v, lp);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);

        TextView titleView = (TextView) v.findViewById(R.id.title);
        titleView.setText("设置");

        ImageView back = (ImageView) v.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            UserSettingActivity.this.finish();
        }
    };

    /**
     * Both debug text views are refreshed on every resume, so a change made in the screen opened
     * from the debug API row shows on return. They are set even when the debug rows stay hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStatisticsUtil.onPageResume();

        ((TextView) this.findViewById(R.id.debug_api_content)).setText(UrlConfig.getInstance().getApiName());
        ((TextView) this.findViewById(R.id.debug_device_content)).setText(getDeviceId2(this));
    }

    private void initViews() {
        // The debug rows become visible only when DebugConfig reports a debug build.
        if (DebugConfig.isDebug()) {
            RelativeLayout debug_api = (RelativeLayout) this.findViewById(R.id.debugapi);
            debug_api.setVisibility(View.VISIBLE);
            debug_api.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ApiSelectPopupActivity.jumpTo(UserSettingActivity.this);
                }
            });

            // 推送测试界面
            RelativeLayout test_push = (RelativeLayout) this.findViewById(R.id.testpush);
            test_push.setVisibility(View.VISIBLE);
            // registerPush runs on a new thread rather than the main thread, and requestCallback
            // only logs its reply.
            test_push.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    new Thread() {
                        @Override
                        public void run() {
                            registerPush();
                        };
                    }.start();
                }
            });

            RelativeLayout debugDevice = (RelativeLayout) this.findViewById(R.id.debugdevice);
            debugDevice.setVisibility(View.VISIBLE);
            debugDevice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Copies whatever onResume last put in the device id view, so the clipboard
                    // gets the value returned by getDeviceId2.
                    TextView content = (TextView) UserSettingActivity.this.findViewById(R.id.debug_device_content);
                    String text = content.getText().toString();
                    ClipboardManager manager = (ClipboardManager) UserSettingActivity.this.getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    manager.setText(text);
                    Toast.makeText(UserSettingActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                }
            });

            RelativeLayout leakCanary = (RelativeLayout) this.findViewById(R.id.leak_canary);
            leakCanary.setVisibility(View.VISIBLE);
            SlidingButton btn = (SlidingButton) leakCanary.findViewById(R.id.btn_switch_leak);
            btn.setSlidingButtonStatus(SessionManager.getInstance().isLeakCanaryEnabled());
            btn.setOnChangedListener(new SlidingButton.OnChangedListener() {

                @Override
                public void onSliding(boolean CheckState) {
                    // Only the stored flag changes here. Turning it on also shows a toast asking
                    // to restart the app.
                    SessionManager.getInstance().setLeakCanaryEnabled(CheckState);
                    if (CheckState) {
                        Toast.makeText(UserSettingActivity.this, "请重新启动应用", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        try {
            userInfo = LibAppApplication.getInstance().getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 意见反馈
        RelativeLayout feedback_layout = (RelativeLayout) this.findViewById(R.id.feedback_layout);
        feedback_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FeedbackPopupActivity.jumpTo(UserSettingActivity.this);
            }
        });

        RelativeLayout leavel = (RelativeLayout) this.findViewById(R.id.leavel_layout);
        leavel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LevelPopupActivity.jumpTo(UserSettingActivity.this);
            }
        });

        RelativeLayout share = (RelativeLayout) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Puts the current user's name in the share text and ends the link with the
                // current room's numeric id. Both lookups happen at tap time, not when the screen
                // opens.
                String name = PrivilegeManager.getInstance().getCurrentUser(UserSettingActivity.this).getName();
                String description = "准备好给" + name + "带来快乐了吗？";
                String url = "http://share.example/" + Integer.valueOf(ChannelManager.getInstance().getCurrentRoom().getmMId()).toString();
                ((CrazyTogetherApp) UserSettingActivity.this.getApplication()).onShare(name, description,
                        "http://share.example/images/app_logo.png",
                        url, UserSettingActivity.this);
            }
        });

        RelativeLayout mAboutLayout = (RelativeLayout) this.findViewById(R.id.about_layout);
        mAboutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AboutActivity.jumpTo(UserSettingActivity.this);
            }
        });

        final RelativeLayout mOpenLayout = (RelativeLayout) this.findViewById(R.id.uploadlog_layout);
        // The upload-log row starts visible only if an earlier unlock stored that choice. A long
        // press on the about row reveals it for this screen only and stores nothing.
        mOpenLayout.setVisibility(SessionManager.getInstance().isUploadLogVisible() ? View.VISIBLE : View.GONE);

        mAboutLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mOpenLayout.setVisibility(View.VISIBLE);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // A hidden unlock: six taps within one second of the first tap enable log upload and keep
        // this row visible on later visits. clickTime is set only on the first tap, so every later
        // tap is timed from it.
        mOpenLayout.setOnClickListener(new View.OnClickListener() {

            private int clickTimes = 0;
            private long clickTime = 0;

            @Override
            public void onClick(View v) {

                // Trace: taps at 0, 200, 400, 600 and 800 ms bring clickTimes to 5, and a sixth
                // tap at 950 ms is still within 1000 ms of the first, so it enables upload. A tap
                // after 1000 ms only resets the count and is not itself counted, so the next tap
                // starts a new sequence.
                if (clickTimes == 0) {
                    clickTime = System.currentTimeMillis();
                    clickTimes++;
                } else if (clickTimes < 5) {
                    if (Math.abs(System.currentTimeMillis() - clickTime) > 1000) {
                        clickTimes = 0;
                    } else {
                        clickTimes++;
                    }
                } else {
                    // After a success clickTimes stays at 5. Further taps inside the window repeat
                    // the enable, and the first tap outside it resets the count.
                    if (Math.abs(System.currentTimeMillis() - clickTime) <= 1000) {
                        SessionManager.getInstance().setUploadLogVisible(true);
                        SessionManager.getInstance().setLogUploadEnabled(true);
                        Toast.makeText(UserSettingActivity.this, "设置OK", Toast.LENGTH_SHORT).show();
                    } else {
                        clickTimes = 0;
                    }
                }
            }
        });

        final TextView upload_label = (TextView) findViewById(R.id.upload_label);
        SlidingButton btn_openlog = (SlidingButton) findViewById(R.id.btn_openlog);
        btn_openlog.setOnChangedListener(new SlidingButton.OnChangedListener() {

            @SuppressLint("NewApi")
            @Override
            public void onSliding(boolean CheckState) {
                // The restart toast appears only when switching on. The label turns dark gray
                // (65,65,65) when upload is on and light gray (225,225,225) when it is off.
                SessionManager.getInstance().setLogUploadEnabled(CheckState);
                if (CheckState) {
                    Toast.makeText(UserSettingActivity.this, "请重新启动应用", Toast.LENGTH_SHORT).show();
                }

                if (CheckState) {
                    upload_label.setTextColor(Color.argb(255, 65, 65, 65));
                } else {
                    upload_label.setTextColor(Color.argb(255, 225, 225, 225));
                }
            }
        });
        // The switch position and label color are set from the stored flag after the listener is
        // attached, using the same color rule the listener uses.
        boolean uploadEnabled = SessionManager.getInstance().isLogUploadEnabled();
        btn_openlog.setSlidingButtonStatus(uploadEnabled);
        upload_label.setTextColor(uploadEnabled ? Color.argb(255, 65, 65, 65) : Color.argb(255, 225, 225, 225));

        // 退出登陆
        RelativeLayout logout_layout = (RelativeLayout) this.findViewById(R.id.logout_layout);
        // The logout row is hidden when LiveBaseApplication is not ready, but its click handler is
        // attached either way.
        if (!LiveBaseApplication.getInstance().isReady()) {
            logout_layout.setVisibility(View.GONE);
        }
        logout_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        final RelativeLayout mNewVerLayout = (RelativeLayout) this.findViewById(R.id.version_update);
        final ImageView mNewVersion = (ImageView) this.findViewById(R.id.newversion);
        // Auto popup is turned off, so the check result reaches only the listener below, which
        // decides what the version row shows.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Yes shows the new-version mark and makes the row open the update dialog. No,
                // NoneWifi and Timeout hide the mark and remove the click handler. Any other
                // status leaves the row as it was.
                switch (updateStatus) {
                    case UpdateStatus.Yes:
                        mNewVersion.setVisibility(View.VISIBLE);

                        mNewVerLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                UmengUpdateAgent.showUpdateDialog(UserSettingActivity.this); // 友盟自有的update方法
                            }
                        });
                        break;
                    case UpdateStatus.No:
                    case UpdateStatus.NoneWifi:
                    case UpdateStatus.Timeout:
                        mNewVersion.setVisibility(View.GONE);
                        mNewVerLayout.setOnClickListener(null);
                        break;
                }
            }
        });
        // The check starts only after the listener is set, so its result is delivered to it.
        UmengUpdateAgent.update(getApplicationContext());

        // 通知
        SlidingButton btnNotification = (SlidingButton) findViewById(R.id.btn_notification);
        btnNotification.setOnChangedListener(new SlidingButton.OnChangedListener() {

            @SuppressLint("NewApi")
            public void onSliding(boolean CheckState) {

                // Stores the choice first, then starts or stops the push service to match.
                SessionManager.getInstance().setNotificationEnabled(CheckState);
                if (CheckState) {
                    PushUtil.getInstance().startPush(getApplicationContext());
                } else {
                    PushUtil.getInstance().stopPush(getApplicationContext());
                }
            }
        });

        // 获取设置的通知
        boolean state = SessionManager.getInstance().isNotificationEnabled();
        // The stored flag sets the switch's starting position; push itself is not started or
        // stopped here.
        btnNotification.setSlidingButtonStatus(state);

        SlidingButton btnVoice = (SlidingButton) findViewById(R.id.voice_btn);
        btnVoice.setOnChangedListener(new SlidingButton.OnChangedListener() {

            @SuppressLint("NewApi")
            public void onSliding(boolean CheckState) {
                SessionManager.getInstance().setVoiceEnabled(CheckState);
            }
        });

        // 获取设置的声音
        boolean voice = SessionManager.getInstance().isVoiceEnabled();
        btnVoice.setSlidingButtonStatus(voice);

        RelativeLayout mVoiceLayout = (RelativeLayout) this.findViewById(R.id.voice_layout);
        mVoiceLayout.setVisibility(View.VISIBLE);

        RelativeLayout mPlayAnimationLayout = (RelativeLayout) findViewById(R.id.play_animation);
        RelativeLayout mShowBarrageAnimationLayout = (RelativeLayout) findViewById(R.id.show_barrage_animation);
        // A CPU level of 0 hides both animation rows and binds neither switch. Any other level
        // shows both rows and binds their switches.
        if (LibAppApplication.getInstance().getCpuLevel() == 0) {
            mShowBarrageAnimationLayout.setVisibility(View.GONE);
            mPlayAnimationLayout.setVisibility(View.GONE);
        } else {
            mPlayAnimationLayout.setVisibility(View.VISIBLE);
            SlidingButton playAnimation = (SlidingButton) findViewById(R.id.btn_play_animation);
            playAnimation.setOnChangedListener(new SlidingButton.OnChangedListener() {

                @SuppressLint("NewApi")
                public void onSliding(boolean CheckState) {
                    SessionManager.getInstance().setPlayAnimationEnabled(CheckState);
                }
            });
            boolean playAnimationState = SessionManager.getInstance().isPlayAnimationEnabled();
            playAnimation.setSlidingButtonStatus(playAnimationState);

            mShowBarrageAnimationLayout.setVisibility(View.VISIBLE);
            SlidingButton showBarrageAnim = (SlidingButton) findViewById(R.id.show_barrage_play_animation);
            showBarrageAnim.setOnChangedListener(new SlidingButton.OnChangedListener() {
                @Override
                public void onSliding(boolean b) {
                    DanmuSettings danmuSettings = DanmuSettings.getInstance();
                    // flush is called right after the change, and a toast in the screen's center
                    // names the new state.
                    danmuSettings.setRealtimeEnabled(b);
                    danmuSettings.flush();
                    Toast toast = Toast.makeText(UserSettingActivity.this,
                            b ? "开启实时弹幕" : "关闭实时弹幕",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            showBarrageAnim.setSlidingButtonStatus(DanmuSettings.getInstance().isRealtimeEnabled());
        }

        // 版本号
        TextView version_content = (TextView) this.findViewById(R.id.textv_version);
        // If reading the version name throws, the exception is printed and the version label keeps
        // its layout text.
        try {
            version_content.setText(CrazyTogetherApp.getInstance().getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Plays the left-slide pair on every finish, including finishes from the back arrow and
        // from the logout confirm.
        super.finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    /**
     * Returns a JSON string with "mac" and "device_id", or null if any step throws. device_id
     * falls back in order: telephony device id, then Wi-Fi MAC address, then ANDROID_ID. For
     * example, with no telephony id but a MAC present, both fields hold the MAC.
     */
    public static String getDeviceInfoJson(Context context) {
        String result = null;
        try {
            JSONObject deviceInfo = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String macAddr = wm.getConnectionInfo().getMacAddress();
            deviceInfo.put("mac", macAddr);
            deviceInfo.put("device_id", !TextUtils.isEmpty(deviceId) ? deviceId : !TextUtils.isEmpty(macAddr) ? macAddr
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            result = deviceInfo.toString();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * Returns the telephony device id as the manager reports it. Only when the lookup throws does
     * it return the empty starting value.
     */
    public static String getDeviceId2(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * A non-null obj sends type 1 with name and faceurl extras, and null sends type 2 with no
     * extras. If nickName is missing, neither extra is set; if only faceUrl is missing, only name
     * is set. The broadcast is sent in every case.
     */
    public void sendPersonBroadcast(JSONObject obj) {
        Intent intent = new Intent("broadcast.person");
        UserProfile data = new UserProfile();
        if (obj != null) {
            intent.putExtra("type", 1);
            try {
                intent.putExtra("name", obj.getString("nickName"));
                intent.putExtra("faceurl", obj.getString("faceUrl"));
                data.setNickName(obj.getString("nickName"));
                data.setFaceUrl(obj.getString("faceUrl"));
                data.setLoggedIn(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            intent.putExtra("type", 2);
            data.setLoggedIn(false);
        }
        this.sendBroadcast(intent);
    }

    /**
     * Posts the push device id, the app's versionCode as "v", and fixed latitude and longitude of
     * "0" to the push registration URL. The reply goes to requestCallback.
     */
    final void registerPush() {
        try {
            Logger.d("UserSettingActivity", "registerPush");

            PackageInfo pInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            params.put("deviceId", PushUtil.getDeviceId(this.getApplicationContext()))
                    .put("v", Integer.valueOf(pInfo.versionCode))
                    .put("latitude", "0")
                    .put("longitude", "0");

            LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().registerPushUrl, params.build(), requestCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Only logs the server reply, or the error message and code; nothing on screen changes.
     */
    HttpCallback<String> requestCallback = new HttpCallback<String>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String obj) {
            Logger.d("UserSettingActivity", "测试用推送注册" + obj.toString());
        }

        @Override
        public void onFail(int errNo, String msg) {
            Logger.d("UserSettingActivity", "测试用推送注册" + msg + errNo);
        }
    };

    /**
     * Sizing and content are applied after show(), once the dialog window exists. The width is the
     * screen width minus 72dp; for example, 1080 px at density 3 gives 1080 − 216 = 864 px.
     */
    final void showLogoutDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        lay.width = display.getWidth() - DensityUtil.dp2px(72.0F);
        dialog.getWindow().setAttributes(lay);

        dialog.setContentView(R.layout.channel_managment_dialog_layout);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText("退出登录");
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText("你确认要退出登录么？");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Button btnConfirm = (Button) dialog.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        // Confirm sends the same type 2 broadcast as sendPersonBroadcast(null) and logs out with
        // the stored token. It then sends two more broadcasts and closes both this screen and the
        // dialog.
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Toast.makeText(CrazyTogetherApp.getInstance(), "成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("broadcast.person");
                intent.putExtra("type", 2);
                sendBroadcast(intent);
                LibAppApplication.getInstance().logout(LibAppApplication.getInstance().getUserInfo().getToken());
                Intent intent1 = new Intent("com.cmmobi.action.LOGOUT"); // 授权登出
                sendBroadcast(intent1);
                intent1 = new Intent("com.cmmobi.action.LOGOUT.CANCEL_TIMER"); // 停止后台长连接
                sendBroadcast(intent1);
                finish();
                dialog.dismiss();
            }
        });

        // Cancel, a tap outside the dialog or the back key only dismiss the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
