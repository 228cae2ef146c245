/*
 * Builds the user settings screen: onCreate inflates the layout, wires each row and switch in
 * setupViews, hooks the toolbar back button, then asks the server for the private-chat flag. Most
 * switches write straight to the AppConfig or GuideManager singletons when toggled. The privacy
 * and private-chat switches instead send a request and set themselves back to the old value if it
 * fails. Cache size is measured and cleared on AsyncTasks that share one TextView, and onDestroy
 * cancels whichever of them is still running. The screen is opened through start, whose fanAuth
 * extra seeds the privacy switch.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.AppCleanup;
import com.youku.crazytogether.app.components.utils.CacheUtils;
import com.youku.crazytogether.app.components.utils.GuideManager;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.im_rongyun.RongConversationManager;
import com.youku.crazytogether.app.modules.user.model.UserInfoData;
import com.youku.crazytogether.app.modules.user.widgets.SlidingButton;
import com.youku.crazytogether.app.modules.versionupdate.VersionUpdater;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.libcuteroom.utils.AppConfig;
import com.youku.laifeng.sword.debug.DebugUtils;
import com.youku.laifeng.sword.widget.dialog.AlertDialogUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 类描述：用户设置
 */
public class UserSetupActivity extends Activity {

    static final String TAG = UserSetupActivity.class.getSimpleName();

    /**
     * Filled once in setupViews from the application; stays null if reading it throws.
     */
    private BeanUserInfo userInfo = null;

    String sdcardPath = Environment.getExternalStorageDirectory().toString();

    /**
     * The context must be an Activity: it is cast after startActivity to play the slide-in
     * animation, so any other Context throws ClassCastException after the new screen has already
     * been launched. setupViews treats only fanAuth == 1 as on.
     */
    public static void start(Context context, int fanAuth) {
        Intent intent = new Intent();
        intent.setClass(context, UserSetupActivity.class);
        intent.putExtra("fanAuth", fanAuth);
        context.startActivity(intent);
        Activity activity = (Activity) context;
        activity.overridePendingTransition(R.anim.activity_right_fade_in,R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws; the layout
        // supplies its own CommonToolBarLayout in place of a title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_user_setup);

        // setupViews seeds the private-chat switch from the stored GuideManager value first, so
        // the server value delivered by fetchImAuth arrives later and overwrites it.
        setupViews();
        setupToolbar();
        fetchImAuth();
    }

    /**
     * Only the left button does anything; it calls the overridden finish, so leaving by the
     * toolbar plays the left-fade animation.
     */
    private class ToolbarLeftRightListener extends CommonToolBarLayout.LeftRightListener {

        @Override
        public void rightImage() {
        }

        @Override
        public void leftImage() {
            /* 返回 */
            finish();
        }
    }

    private void setupToolbar() {
        CommonToolBarLayout toolbar = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
        toolbar.setLeftRightListener(new ToolbarLeftRightListener());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The API host and device id are reread on every resume, so a host changed on the debug
        // screen shows up as soon as the user returns here. Both views are filled even when the
        // debug rows stay hidden.
        MobclickAgent.onResume(this);
        TextView adress = (TextView) findViewById(R.id.debug_api_content);
        adress.setText(ApiUrls.getInstance().getApiHost());
        TextView adress2 = (TextView) findViewById(R.id.debug_device_content);
        // Shows an empty string if reading the telephony id throws, or whatever TelephonyManager
        // returns otherwise.
        adress2.setText(getDeviceId2(this));
    }

    private void setupViews() {
        // The debug rows are only made visible and given listeners in this branch; otherwise they
        // keep the layout's visibility and have no handlers.
        if (DebugUtils.isDebug()) {
            RelativeLayout debugPanel = (RelativeLayout) findViewById(R.id.debugapi);
            debugPanel.setVisibility(View.VISIBLE);
            debugPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(UserSetupActivity.this, DebugModeActivity.class);
                    startActivity(intent);
                }
            });

            RelativeLayout debugPanel2 = (RelativeLayout) findViewById(R.id.testpush);
            debugPanel2.setVisibility(View.VISIBLE);
            debugPanel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(UserSetupActivity.this, PushTestActivity.class);
                    startActivity(intent);
                }
            });

            RelativeLayout debugPanel3 = (RelativeLayout) findViewById(R.id.debugdevice);
            debugPanel3.setVisibility(View.VISIBLE);
            debugPanel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(UserSetupActivity.this, DeviceModeActivity.class);
                    startActivity(intent);
                }
            });
            RelativeLayout streamAddrLayout = (RelativeLayout) findViewById(R.id.stream_address);
            streamAddrLayout.setVisibility(View.VISIBLE);

            SlidingButton streamAddrButton = (SlidingButton) streamAddrLayout.findViewById(R.id.btn_stream_address);
            // Each debug switch starts from the stored AppConfig value, and each change is written
            // straight back to AppConfig.
            streamAddrButton.setSlidingButtonStatus(AppConfig.getInstance().isStreamAddressEnabled());
            streamAddrButton.setOnChangedListener(new SlidingButton.OnChangedListener() {
                @Override
                public void Statue(boolean open) {
                    AppConfig.getInstance().setStreamAddressEnabled(open);
                }
            });

            RelativeLayout leak_canary_Layout = (RelativeLayout) findViewById(R.id.leak_canary);
            leak_canary_Layout.setVisibility(View.VISIBLE);

            SlidingButton leak_canary = (SlidingButton) leak_canary_Layout.findViewById(R.id.btn_switch_leak);
            leak_canary.setSlidingButtonStatus(AppConfig.getInstance().isLeakCanaryEnabled());
            leak_canary.setOnChangedListener(new SlidingButton.OnChangedListener() {
                @Override
                public void Statue(boolean open) {
                    AppConfig.getInstance().setLeakCanaryEnabled(open);
                }
            });
        }

        try {
            // A failure here is only printed, so userInfo stays null for the rest of the screen's
            // life.
            userInfo = LibAppApplication.getInstance().getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RelativeLayout testRelativeLayout = (RelativeLayout) findViewById(R.id.test_layout);
        testRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // 设置账号安全点击事件
        RelativeLayout accountSecurity = (RelativeLayout) findViewById(R.id.account_security_layout);
        accountSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserSetupActivity.this, AccoutSecurityActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout blackListLayout = (RelativeLayout) findViewById(R.id.blacklist_layout);
        blackListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserSetupActivity.this, UserSettingBlacklistActivity.class);
                startActivity(intent);
            }
        });

        final RelativeLayout clearcache = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        final TextView cacheSizeTv = (TextView) findViewById(R.id.clear_cache_textview2);
        // The cache size is measured once, when the screen is created. A first clear task is built
        // here, and the click listener builds a fresh one for each tap.
        cacheSizeTask = new CacheSizeTask(cacheSizeTv);
        // The size text is replaced only when the task returns a non-null string, so a failed
        // measurement leaves the layout's default text.
        cacheSizeTask.execute();
        clearCacheTask = new ClearCacheTask(cacheSizeTv);

        clearcache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can run only once, so each tap needs a new one. The field
                // is overwritten with the newest task so that onDestroy can cancel it.
                clearCacheTask = new ClearCacheTask(cacheSizeTv);
                clearCacheTask.execute();
            }
        });

        RelativeLayout marketCommentLayout = (RelativeLayout) findViewById(R.id.positive_comment_layout);
        marketCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String videoUrl = "market://details?id=com.youku.crazytogether";
                    // If no installed activity matches the explicit class name, startActivity
                    // throws ActivityNotFoundException and the catch shows a toast saying there is
                    // no app market.
                    Uri uri = Uri.parse(videoUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setClassName("com.android.vending",
                            "com.android.vending.AssetBrowserActivity");
                    startActivity(intent);
                } catch (Exception e) {
                    ViewUtils.showToast("没有手机应用市场！");
                }
            }
        });

        RelativeLayout feedbackRLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        feedbackRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserSetupActivity.this, SettingFeedbackActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_fade_in,R.anim.activity_right_fade_out);
            }
        });

        RelativeLayout checkNetLayout = (RelativeLayout) findViewById(R.id.tv_check_net_state);
        checkNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserSetupActivity.this, SettingCheckNetstateActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_fade_in,R.anim.activity_right_fade_out);
            }
        });

        RelativeLayout leaverel2Layout = (RelativeLayout) findViewById(R.id.leavel_layout);
        leaverel2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveShareDialog liveShareDialog = new LiveShareDialog(UserSetupActivity.this);
                liveShareDialog.share();
            }
        });

        RelativeLayout about = (RelativeLayout) findViewById(R.id.about_layout);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        RelativeLayout joinOrganizationLayout = (RelativeLayout) findViewById(R.id.join_organizationlayout);
        joinOrganizationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final RelativeLayout uploadLogLayout = (RelativeLayout) findViewById(R.id.uploadlog_layout);
        // The upload-log row's visibility is stored in AppConfig, so a long press on the About row
        // below toggles the stored flag and the row together. Returning true keeps the long press
        // from also firing a click.
        if (AppConfig.getInstance().isUploadLogVisible()) {
            uploadLogLayout.setVisibility(View.VISIBLE);
        } else {
            uploadLogLayout.setVisibility(View.GONE);
        }
        about.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppConfig.getInstance().isUploadLogVisible()) {
                    AppConfig.getInstance().setUploadLogVisible(false);
                    uploadLogLayout.setVisibility(View.GONE);
                } else {
                    AppConfig.getInstance().setUploadLogVisible(true);
                    uploadLogLayout.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        uploadLogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        SlidingButton mSettingSwitchLog = (SlidingButton) findViewById(R.id.btn_openlog);

        final TextView uploadLabel = (TextView) findViewById(R.id.upload_label);
        mSettingSwitchLog.setOnChangedListener(new SlidingButton.OnChangedListener() {
            @Override
            public void Statue(boolean b) {
                if (b) {
                    // The log switch writes the flag, then recolours the label: dark grey
                    // (65,65,65) when logging is on, light grey (225,225,225) when off. The same
                    // rule is applied to the stored value just below to set the starting colour.
                    AppConfig.getInstance().setLogEnabled(true);
                } else {
                    AppConfig.getInstance().setLogEnabled(false);
                }
                uploadLabel.setTextColor(b ? Color.argb(255, 65, 65, 65) : Color.argb(255, 225, 225, 225));
            }
        });
        boolean status = AppConfig.getInstance().isLogEnabled();
        mSettingSwitchLog.setSlidingButtonStatus(status);
        uploadLabel.setTextColor(status ? Color.argb(255, 65, 65, 65) : Color.argb(255, 225, 225, 225));
        RelativeLayout logoutRLayout = (RelativeLayout) findViewById(R.id.logout_layout);
        // Guests never see the logout row, but it still receives a click listener.
        if (!LiveBaseApplication.getInstance().isLogin()) {
            logoutRLayout.setVisibility(View.GONE);
        }

        logoutRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSetupActivity.this.confirmLogout();
            }
        });

        final VersionUpdater versionUpdater = new VersionUpdater(this);
        RelativeLayout updateLayout = (RelativeLayout) findViewById(R.id.version_update);
        final ImageView newVersion = (ImageView) findViewById(R.id.newversion);
        // The new-version marker is shown only when onNewVersion fires; both notification
        // callbacks hide it. Tapping the row starts the update and hides the marker whatever the
        // outcome.
        versionUpdater.checkVersion(false, new VersionUpdater.VersionCheckCallback() {
            @Override
            public void onNotificationOpen(String msg) {
                newVersion.setVisibility(View.GONE);
            }

            @Override
            public void onNotificationClose(String msg) {
                newVersion.setVisibility(View.GONE);
            }

            @Override
            public void onNewVersion(String msg) {
                newVersion.setVisibility(View.VISIBLE);
            }
        });
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionUpdater.update();
                newVersion.setVisibility(View.GONE);
            }
        });

        SlidingButton notificationSwitch = (SlidingButton) findViewById(R.id.btn_notification);
        notificationSwitch.setOnChangedListener(new SlidingButton.OnChangedListener() {
            @Override
            public void Statue(boolean b) {
                // Changes go through VersionUpdater, while the starting state is read from
                // AppConfig.isNotificationEnabled.
                VersionUpdater.setNotificationEnabled(UserSetupActivity.this, b);
            }
        });
        notificationSwitch.setSlidingButtonStatus(AppConfig.getInstance().isNotificationEnabled());

        SlidingButton voiceswitchBtn = (SlidingButton) findViewById(R.id.voice_btn);
        voiceswitchBtn.setOnChangedListener(new SlidingButton.OnChangedListener() {
            @Override
            public void Statue(boolean b) {

                AppConfig.getInstance().setVoiceEnabled(b);
            }
        });
        voiceswitchBtn.setSlidingButtonStatus(AppConfig.getInstance().isVoiceEnabled());

        final RelativeLayout voiceLayout = (RelativeLayout)findViewById(R.id.voice_layout);

        final RelativeLayout playAnimationLayout = (RelativeLayout) findViewById(R.id.play_animation);
        final RelativeLayout showBarrageLayout = (RelativeLayout) findViewById(R.id.show_barrage_animation);
        // Animation level 0 hides both animation rows and leaves their switches unbound. For any
        // other level only the play-animation row is made visible here, and the barrage row keeps
        // the visibility set in the layout.
        if (LibAppApplication.getInstance().getAnimationLevel() == 0) {
            showBarrageLayout.setVisibility(View.GONE);
            playAnimationLayout.setVisibility(View.GONE);
        } else {
            playAnimationLayout.setVisibility(View.VISIBLE);
            SlidingButton playAnimationBtn = (SlidingButton) findViewById(R.id.btn_play_animation);
            playAnimationBtn.setOnChangedListener(new SlidingButton.OnChangedListener() {
                @Override
                public void Statue(boolean b) {
                    AppConfig.getInstance().setPlayAnimationEnabled(b);
                }
            });
            playAnimationBtn.setSlidingButtonStatus(AppConfig.getInstance().isPlayAnimationEnabled());

            final SlidingButton showBarrageBtn = (SlidingButton) findViewById(R.id.show_barrage_play_animation);
            showBarrageBtn.setOnChangedListener(new SlidingButton.OnChangedListener() {
                @Override
                public void Statue(boolean b) {
                    GuideManager.getInstance().setShowBarrageAnimation(b);
                }
            });
            showBarrageBtn.setSlidingButtonStatus(GuideManager.getInstance().isShowBarrageAnimation());
        }

        TextView versionView = (TextView) findViewById(R.id.textv_version);
        try {
            // If the version name cannot be read, the exception is printed and the view keeps its
            // layout text.
            versionView.setText(CrazyTogetherApp.getInstance().getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取传递内容
        boolean defaultAuth = false;
        Intent intent = getIntent();
        // A missing extra defaults to 0, so only an explicit 1 starts the privacy switch on. For
        // example, start(ctx, 2) leaves it off.
        int authStatus = intent.getIntExtra("fanAuth", 0);
        if (authStatus == 1) {
            defaultAuth = true;
        }

        privacySwitch = (SlidingButton) findViewById(R.id.id_slid_btn_privacy);
        privateSwitch = (SlidingButton) findViewById(R.id.id_slid_btn_private);

        // Both listeners are attached before the initial states are set, and they turn each later
        // toggle into a server request.
        privacySwitch.setOnChangedListener(privacyListener);
        privateSwitch.setOnChangedListener(privateListener);

        privacySwitch.setSlidingButtonStatus(defaultAuth);

        /* 设置私聊开关 */
        boolean personalPrivacy = GuideManager.getInstance().isPrivateChatEnabled();
        // This stored value only holds until fetchImAuth delivers the server's answer.
        privateSwitch.setSlidingButtonStatus(personalPrivacy);
    }

    /**
     * 获取 私聊状态
     */
    private void fetchImAuth() {

        // fetchImConfig emits the raw response string, and map turns it into an int flag.
        // subscribeOn(io) runs the fetch and the parse off the main thread, and
        // observeOn(mainThread) moves onNext back to the UI thread so the switch can be changed.
        // Errors, including parse exceptions thrown inside map, reach the empty onError, so the
        // stored value stays on the switch.
        RongConversationManager.getInstance()
                .fetchImConfig(UserSetupActivity.this)
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        return parseImAuth(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Integer>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer o) {
                        // Only the value 1 turns the switch on; 0 or any other integer turns it
                        // off.
                        privateSwitch.setSlidingButtonStatus(o.intValue() == 1);
                    }
                });

    }

    /**
     * Expects JSON shaped as response.code plus response.data.imConfig.imAuth. When code equals
     * "SUCCESS" it returns imAuth; for example, imAuth 0 gives 0 and the switch turns off. Any
     * other code returns the default 1, which turns the switch on. A missing level throws
     * NullPointerException, and a non-Integer imAuth throws ClassCastException; either one ends
     * the Rx chain in onError.
     */
    private Integer parseImAuth(String s) {
        Integer ret = Integer.valueOf(1);

        Map m = (Map) JSON.parse(s);
        Map response = (Map) m.get("response");
        final Object code = response.get("code");

        // code must be present; equals is called on it, so a missing "code" key throws here.
        if (code.equals("SUCCESS")) {
            Map data = (Map) response.get("data");
            Map imConfig = (Map) data.get("imConfig");

            Integer authValue = (Integer) imConfig.get("imAuth");
            ret = authValue;
        }

        return ret;
    }

    /**
     * Assigned in setupViews and read by the request callbacks below to undo a toggle that failed.
     */
    SlidingButton privacySwitch;
    SlidingButton privateSwitch;

    private SlidingButton.OnChangedListener privacyListener = new SlidingButton.OnChangedListener() {
        @Override
        public void Statue(boolean b) {
            setPrivacy(b);
        }
    };

    private SlidingButton.OnChangedListener privateListener = new SlidingButton.OnChangedListener() {
        @Override
        public void Statue(boolean b) {
            setAuth(b);
        }
    };

    /**
     * 修改私密设置
     */
    private void setPrivacy(final boolean open) {

        // 显示loading
        WaitingProgressDialog.show(this, "设置中...", true, true);

        // 上报请求
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        // The flag is sent as 1 or 0, with the current user's id, by POST to privacyUrl. The
        // waiting dialog shown above is closed on both outcomes.
        paramsBuilder.add("flag", open ? 1 : 0);
        // getUserInfo() is dereferenced directly, so this line assumes a logged-in user exists
        // whenever the privacy switch is toggled.
        paramsBuilder.add("userId", LibAppApplication.getInstance().getUserInfo().getId());
        LFHttpClient.getInstance().post(this, ApiUrls.getInstance().privacyUrl, paramsBuilder.build(),
                new LFHttpClient.ResponseCallback<String>() {

                    @Override
                    public void onError(String method, Object error) {
                        WaitingProgressDialog.close();
                        // Setting the opposite of the requested value puts the switch back where
                        // it was before the failed toggle.
                        privacySwitch.setSlidingButtonStatus(!open);
                    }

                    @Override
                    public void onSuccess(String method, String result) {
                        WaitingProgressDialog.close();
                    }
                });
    }

    /**
     * 修改私聊开关
     */
    private void setAuth(final boolean open) {

        // 显示loading
        WaitingProgressDialog.show(this, "设置中...", true, true);

        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        // Unlike the privacy request, this one sends only the 1 or 0 auth flag, by PUT to
        // imAuthUrl, with no user id.
        paramsBuilder.add("auth", open ? 1 : 0);

        LFHttpClient.getInstance().put(this, ApiUrls.getInstance().imAuthUrl, paramsBuilder.build(),
                new LFHttpClient.ResponseCallback<String>() {

                    @Override
                    public void onError(String method, Object error) {
                        WaitingProgressDialog.close();
                        // On failure the switch goes back to its previous state, as in setPrivacy.
                        privateSwitch.setSlidingButtonStatus(!open);
                    }

                    @Override
                    public void onSuccess(String method, String result) {
                        WaitingProgressDialog.close();
                    }
                });

    }

    /**
     * Sends a "broadcast.person" intent. A non-null data object gives type 1 with name and faceurl
     * extras, and null gives type 2, which confirmLogout uses for logout. If a key is missing, the
     * JSONException is printed and the intent is still sent with type 1 and whatever extras were
     * added before the failure.
     */
    public void sendLoginBroadcast(JSONObject data) {

        UserInfoData userInfoData = new UserInfoData();
        Intent intent = new Intent("broadcast.person");
        if (data != null) {

            intent.putExtra("type", 1);
            try {
                intent.putExtra("name", data.getString("nickName"));
                intent.putExtra("faceurl", data.getString("faceUrl"));
                userInfoData.setNickname(data.getString("nickName"));
                userInfoData.setFaceurl(data.getString("faceUrl"));
                userInfoData.setIslogin(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            intent.putExtra("type", 2);
            userInfoData.setIslogin(false);
        }
        sendBroadcast(intent);
    }

    Handler handler = new ActivityHandler(UserSetupActivity.this);

    /**
     * Static, holding the activity only through a WeakReference, so queued messages do not keep a
     * finished screen alive; messages arriving after it has been collected are dropped.
     */
    static class ActivityHandler extends Handler {

        final WeakReference<UserSetupActivity> activity;

        ActivityHandler(UserSetupActivity activity) {
            this.activity = new WeakReference<UserSetupActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.get() == null) {
                return;
            }
            // Message 0 carries a "result" boolean in its Bundle. It closes the waiting dialog and
            // shows a toast only on failure.
            switch (msg.what) {

                // 清除缓存结果
                case 0:
                    Bundle bundle = msg.getData();
                    boolean resultRet = bundle.getBoolean("result");

                    WaitingProgressDialog.close();

                    if (!resultRet) {
                        ViewUtils.showToast("清除失败");
                    }
                    break;

            }
        }
    }

    /**
     * 上传设备信息
     */
    final void reportDeviceInfo() {

        // Reads the app's versionCode and sends it with the push device id and fixed "0"
        // coordinates. The null callback means the response is ignored. Any exception, such as the
        // package lookup failing, is caught and dropped.
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);

            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("deviceId", com.youku.pushsdk.control.PushDeviceUtils.getDeviceId(getApplicationContext()))
                    .add("v", packageInfo.versionCode)
                    .add("latitude", "0")
                    .add("longitude", "0");
            LFHttpClient.getInstance().get(this, ApiUrls.getInstance().deviceInfoUrl, builder.build(), null);
        } catch (Exception e) {
        }
    }

    /**
     * Only logs the error or the response body under the activity's local class name.
     */
    LFHttpClient.ResponseCallback<String> requestCallback = new LFHttpClient.ResponseCallback<String>() {

        @Override
        public void onError(String POST, Object error) {
            Log.d(UserSetupActivity.this.getLocalClassName(), "error: " + error);
        }

        @Override
        public void onSuccess(String POST, String result) {
            Log.d(UserSetupActivity.this.getLocalClassName(), "result: " + result);
        }

    };

    /**
     * 弹出确认注销
     */
    final void confirmLogout() {
        // The confirm handler runs in order on the UI thread: show a waiting dialog, clear the
        // login flag, broadcast type 2 through sendLoginBroadcast(null), finish this screen, then
        // close the dialog. The cancel handler does nothing.
        AlertDialogUtils.show(UserSetupActivity.this,
                "你确认要退出登录么?",
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WaitingProgressDialog.show(UserSetupActivity.this, "正在注销中...", true, true);

                        LiveBaseApplication.getInstance().setLogin(false);

                        sendLoginBroadcast(null);

                        finish();

                        WaitingProgressDialog.close();
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only tasks in the RUNNING state are cancelled; PENDING or FINISHED ones are left alone.
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so no result is
        // written to this screen's views.
        AppCleanup.release();

        if (cacheSizeTask != null && cacheSizeTask.getStatus() == AsyncTask.Status.RUNNING) {
            cacheSizeTask.cancel(true);
        }

        if (clearCacheTask != null && clearCacheTask.getStatus() == AsyncTask.Status.RUNNING) {
            clearCacheTask.cancel(true);
        }

        // Resets the update agent's listener to null when the screen is destroyed.
        UmengUpdateAgent.setUpdateListener(null);

    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfo(Context context) {
        // Builds a JSON object with "mac" and "device_id". The id falls back from the telephony id
        // to the MAC address, then to ANDROID_ID. For example, with no telephony id and MAC m,
        // both keys hold m. Any exception, such as a missing permission or a null WifiManager,
        // returns null.
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            String device_id = tm.getDeviceId();
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike getDeviceInfo, there is no fallback: it returns the telephony id as given, or "" if
     * reading it throws.
     */
    public static String getDeviceId2(Context context) {
        String device_id = "";
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            device_id = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device_id;
    }

    /**
     * 计算当前缓存大小的异步类
     */
    private class CacheSizeTask extends AsyncTask<Void, Void, String> {

        /**
         * Bound once at construction; doInBackground returns null when measuring throws, and
         * showCacheSize then leaves the view unchanged.
         */
        TextView textView;

        public CacheSizeTask(TextView textView) {
            this.textView = textView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String cacheSize = null;
            try {
                cacheSize = CacheUtils.getCacheSize(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cacheSize;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            showCacheSize(result);
        }

        protected void showCacheSize(String result) {
            if (result != null) {
                textView.setText(result);
            }
        }
    }

    /**
     * 用作清除缓存的异步类方便进度条的展示
     */
    ClearCacheTask clearCacheTask;

    /**
     * onPreExecute shows the waiting dialog on the UI thread, clearCache runs in the background,
     * and onCacheCleared closes the dialog on the UI thread. After a success it writes "0.0M" and
     * shows a toast.
     */
    class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {

        TextView textView;

        public ClearCacheTask(TextView textView) {
            this.textView = textView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            WaitingProgressDialog.show(UserSetupActivity.this, "清理缓存中...", true, true);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return clearCache(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            onCacheCleared(result);
        }

        protected Boolean clearCache(Void... params) {
            return CacheUtils.clearCache(getApplicationContext());
        }

        protected void onCacheCleared(Boolean result) {
            WaitingProgressDialog.close();

            if (result) {
                textView.setText("0.0M");
                ViewUtils.showToast("清除成功");
            } else {
                ViewUtils.showToast("清除失败");
            }
        }
    }

    private CacheSizeTask cacheSizeTask;


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so that every exit through finish plays the left-fade animation:
        // the toolbar button, logout, and the default back-key handling.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

}
