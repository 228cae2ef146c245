/*
 * Builds and runs the user settings screen. onCreate inflates the layout, initView wires each row
 * and switch, initActionBar hooks the toolbar, and getIMAuth then asks the server for the IM
 * privacy state. Local toggles write straight to CommonSettingRecode or SharedPreferencesUtil. The
 * two privacy switches instead go through server requests that set the switch's final position
 * from the response. The cached-data size is read and cleared by two AsyncTasks that write into
 * the same TextView, and onDestroy cancels whichever of them is still running.
 */
package com.youku.laifeng.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.local.UpdateInfo;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.user.UserLogoutEvent;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.data.StreamAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineShareRelease;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IUserSetupActivity;
import com.youku.laifeng.usercontent.R;
import com.youku.laifeng.usercontent.utils.ActivityOpenUtils;
import com.youku.crazytogether.lobby.components.usercontent.util.CacheManager;
import com.youku.laifeng.usercontent.utils.DevInfoUtils;
import com.youku.crazytogether.app.modules.user.widgets.SlidingButton;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户设置页面
 */
public class UserSetupActivity extends Activity {

    /**
     * Log tag for MyLog and Log output from this screen and its callbacks.
     */
    private static final String TAG = UserSetupActivity.class.getSimpleName();

    public static final int LOGOUT_REQUEST = 1;
    public static final int USERNAMEEDIT_REQUEST = 7;

	/**
	 * 开启隐私联系权限的参数
	 */
	public static final String ATT_PRIVACY = "fanAuth";
	
    /**
     * Set to this in onCreate before initView runs, because click handlers and request callbacks
     * use it for toasts and for the LoginDBInfo lookups.
     */
    private Context mContext;

    /**
     * Filled in initView from UserInfo; stays null when getUserInfo throws, since that exception
     * is only printed.
     */
    private BeanUserInfo userinfo = null;
    
    /**
     * Kept as a field so onDestroy can cancel the size lookup if it is still running when the
     * screen closes.
     */
    private GetMemoryCacheAsync cacheAsync;
    /**
     * Replaced by a new instance each time a finished clear is started again, so this always
     * points at the latest task, which is the one onDestroy checks.
     */
    private DeleteMemoryCacheAsync delCacheAsync;
    
    /**
     * Evaluated once, when the activity object is constructed, from the external storage root.
     */
    private String PATH_SD_CARD = Environment.getExternalStorageDirectory().toString();
	
    /**
     * Privacy-contact switch; its start position comes from the launch extra, and
     * requestSetPrivacy sets its final position from the server reply.
     */
    private SlidingButton privacySlidingButton;
    /**
     * IM private-message switch; its start position comes from SharedPreferencesUtil, and both
     * getIMAuth and requestSetPrivate overwrite it from server replies.
     */
    private SlidingButton id_slid_btn_private;
    
    /**
     * isFan is stored as an int extra, and initView treats only the value 1 as on. The context
     * must be an Activity, because it is cast to one after startActivity in order to set the
     * right-side fade transition.
     */
    public static void launch(Context context, int isFan) {
        Intent intent = new Intent();
        intent.setClass(context, UserSetupActivity.class);
        intent.putExtra(ATT_PRIVACY, isFan);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView assigns id_slid_btn_private before getIMAuth starts, and
        // getIMAuth's callback writes to that switch.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//需要在setContentView()之前执行，否则会有自带的导航条
        setContentView(R.layout.lf_activity_user_setup);
        mContext = this;
        initView();
        initActionBar();
        getIMAuth();
    }

    /**
     * The left toolbar button closes the screen with the left fade; the right button has no
     * action.
     */
    private void initActionBar() {
        CommonToolBarLayout mToolBar = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
        mToolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                UserSetupActivity.this.finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the lifecycle pause to the IMineActivityMethod service; onResume forwards the
        // matching resume.
        LaifengService.getService(IMineActivityMethod.class).onPause(this);
    }

    @Override
	protected void onResume() {
		super.onResume();
        LaifengService.getService(IMineActivityMethod.class).onResume(this);
        
        // These views are filled on every resume, not once in onCreate, so the API base text
        // reflects any change made in the debug API selection screen that this page opens.
        // getDeviceID can return an empty string or null, which leaves the field blank.
        TextView debug_api_content = (TextView) findViewById(R.id.debug_api_content);
        debug_api_content.setText(RestAPI.getInstance().getBASE());
        
        TextView debug_device_content = (TextView) findViewById(R.id.debug_device_content);
        debug_device_content.setText(getDeviceID(this));
	}

	private void initView() {
        // Every row in this block starts hidden and is made visible and wired only in debug
        // builds; release builds never attach these listeners.
        if(DebugHelp.isDebugBuild()){

            RelativeLayout debugapi = (RelativeLayout) findViewById(R.id.debugapi);
            debugapi.setVisibility(View.VISIBLE);
            debugapi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityOpenUtils.launchDebugRestApiSelectActivity(UserSetupActivity.this);
                }
            });

            RelativeLayout exchangeIMuUpMessage = (RelativeLayout) findViewById(R.id.exchangeIMSendUpMessage);
            exchangeIMuUpMessage.setVisibility(View.VISIBLE);
            exchangeIMuUpMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityOpenUtils.laucheDebugIMUpSendMessageActivity(UserSetupActivity.this);
                }
            });


            RelativeLayout testpush = (RelativeLayout) findViewById(R.id.testpush);
            testpush.setVisibility(View.VISIBLE);
            testpush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityOpenUtils.launchDebugTestPushActivity(UserSetupActivity.this);
                }
            });
            RelativeLayout debugdevice = (RelativeLayout) findViewById(R.id.debugdevice);
            debugdevice.setVisibility(View.VISIBLE);
            debugdevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the clipboard text as a device line, a dashed separator and the JSON
                    // from getDeviceInfo. For MANUFACTURER "Acme", MODEL "X1" and RELEASE "9", the
                    // first line is "Acme X1 Android9". If getDeviceInfo returned null, the text
                    // ends with "null".
                    String deviceinfo = getDeviceInfo(UserSetupActivity.this);
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    String detail = String.format("%s %s Android%s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
                    String content = detail + "\n--------------------------\n" + deviceinfo;
                    clipboardManager.setText(content);
                    ToastUtil.showToast(mContext, "已复制到剪贴板");
                }
            });

            RelativeLayout streamAddressParent = (RelativeLayout) findViewById(R.id.stream_address);
            streamAddressParent.setVisibility(View.VISIBLE);
            SlidingButton streamAddressButton = (SlidingButton)streamAddressParent.findViewById(R.id.btn_stream_address);
            // The switch starts at the stored value. The listener moves the switch itself, then
            // applies and stores the new state.
            streamAddressButton.setSlidingButtonStatus(CommonSettingRecode.getInstance().isStreamOnline());
            streamAddressButton.setOnChangedListener(new SlidingButton.OnChangedListener() {
                @Override
                public void onStatusChanged(SlidingButton slidingButton, boolean CheckState) {
                    slidingButton.setSlidingButtonStatus(CheckState);
                    // StreamAPI is switched at once for the current process, and the same state is
                    // also stored through setStreamOnline on the next line.
                    if(CheckState){
                        StreamAPI.getInstance().setOnline(true);
                    }else{
                        StreamAPI.getInstance().setOnline(false);
                    }
                    CommonSettingRecode.getInstance().setStreamOnline(CheckState);
                }
            });

            RelativeLayout beautyFaceParent = (RelativeLayout) findViewById(R.id.beauty_face);
            beautyFaceParent.setVisibility(View.VISIBLE);
            SlidingButton beautyFaceButton = (SlidingButton)beautyFaceParent.findViewById(R.id.btn_beauty_face);
            beautyFaceButton.setSlidingButtonStatus(CommonSettingRecode.getInstance().isFaceBeauty());
            beautyFaceButton.setOnChangedListener(new SlidingButton.OnChangedListener() {
                @Override
                public void onStatusChanged(SlidingButton slidingButton, boolean CheckState) {
                    slidingButton.setSlidingButtonStatus(CheckState);
                    CommonSettingRecode.getInstance().setFaceBeauty(CheckState);
                }
            });

            RelativeLayout leakCacanaryParent = (RelativeLayout) findViewById(R.id.leak_canary);
            leakCacanaryParent.setVisibility(View.VISIBLE);
            SlidingButton leakSlidingButton = (SlidingButton)leakCacanaryParent.findViewById(R.id.btn_switch_leak);
            leakSlidingButton.setSlidingButtonStatus(CommonSettingRecode.getInstance().isOpenLeak());
            leakSlidingButton.setOnChangedListener(new SlidingButton.OnChangedListener() {
                @Override
                public void onStatusChanged(SlidingButton slidingButton, boolean CheckState) {
                    slidingButton.setSlidingButtonStatus(CheckState);
                    CommonSettingRecode.getInstance().setOpenLeak(CheckState);
                }
            });
        }
        // A failure here is only printed, so the rest of initView still runs with userinfo left
        // null.
        try {
            userinfo = UserInfo.getInstance().getUserInfo();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        RelativeLayout testlayout = (RelativeLayout) findViewById(R.id.test_layout);
        testlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web test page in the in-app web view.
                ActivityOpenUtils.launchWebViewActivity(UserSetupActivity.this, "http://demo-site.example/interest/webview-upload-demo.html");
            }
        });

        RelativeLayout account_security = (RelativeLayout) findViewById(R.id.account_security_layout);
        account_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOpenUtils.launchWebViewActivity(UserSetupActivity.this, "http://m.garbeto.com/identity/list/m");
            }
        });

        RelativeLayout mBlacklistLayout = (RelativeLayout) findViewById(R.id.blacklist_layout);
        mBlacklistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlackListActivity.launch(UserSetupActivity.this);
            }
        });

        RelativeLayout mClearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        final TextView mTextCacheSize = (TextView) findViewById(R.id.clear_cache_textview2);
        // The cache size is computed in the background as soon as the screen is built; the text
        // view keeps its layout default until the task posts a result.
        cacheAsync = new GetMemoryCacheAsync(mTextCacheSize);
        cacheAsync.execute();
        
        delCacheAsync = new DeleteMemoryCacheAsync(mTextCacheSize);
        // An AsyncTask instance can only be executed once, so a second execute would throw. After
        // the first click the flag stays false, and later clicks start a new task once the
        // previous one has finished.
        mClearCacheLayout.setOnClickListener(new View.OnClickListener() {
            // Belongs to this one listener instance, so it is true only for the first click after
            // the screen is created.
            boolean flag = true;
            @Override
            public void onClick(View v) {
                // The first click runs the task made above. Later clicks start a fresh task only
                // when the previous one has FINISHED, so clicks made while a clear is PENDING or
                // RUNNING are ignored.
                if(flag){
                	delCacheAsync.execute();
                	flag = false;
                }else if(delCacheAsync.getStatus() == AsyncTask.Status.FINISHED){
                    delCacheAsync = new DeleteMemoryCacheAsync(mTextCacheSize);
                    delCacheAsync.execute();
                }
            }
        });

        RelativeLayout posComment = (RelativeLayout) findViewById(R.id.positive_comment_layout);
        posComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Targets the app-store page for this package. resolveActivity returns null when
                // no app handles market URIs, and in that case a toast replaces startActivity,
                // which would otherwise throw ActivityNotFoundException.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(mContext, "您的系统中没有安装应用市场");
                }
            }
        });

        //反馈
        RelativeLayout feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL ends with "appinfo=", so the encoded app info from DevInfoUtils is
                // appended directly as that parameter's value; getAppInfo is called once for the
                // log and again for encoding.
                String url = "https://csc.youku.com/feedback-web/hfeed?remote=1&head=0&style=33&appinfo=";
                MyLog.d(TAG, "appinfo:" + DevInfoUtils.getAppInfo());
                String encodeAppInfo = DevInfoUtils.encodeAppInfo(DevInfoUtils.getAppInfo());
                url += encodeAppInfo;
                MyLog.d(TAG, "appinfo encode:" + encodeAppInfo);
                // The third argument true is passed through to launchWebViewActivity; its meaning
                // is defined there.
                ActivityOpenUtils.launchWebViewActivity(UserSetupActivity.this, url, true);
            }
        });

        //法律文件
        RelativeLayout lawLayout = (RelativeLayout) findViewById(R.id.law_layout);
        lawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://v.garbeto.com/user/legaldocument";
                ActivityOpenUtils.launchWebViewActivity(UserSetupActivity.this, url);
            }
        });

        //网络状态检测
        RelativeLayout tv_check_net_state = (RelativeLayout) findViewById(R.id.tv_check_net_state);
        tv_check_net_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an in-app protocol event instead of opening a screen directly; whichever
                // EventBus subscriber handles AppInnerProtocolEvent decides what opens.
                AppEvents.AppInnerProtocolEvent event =  new AppEvents.AppInnerProtocolEvent(
                        UserSetupActivity.this, "lf://usertraceroute");
                EventBus.getDefault().post(event);
            }
        });

        //帮助中心
        RelativeLayout leavelLayout = (RelativeLayout) findViewById(R.id.leavel_layout);
        leavelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOpenUtils.launchWebViewActivity(UserSetupActivity.this,
                        RestAPI.getInstance().HELP_PAGE_URL);
            }
        });

        //推荐好友：应用分享
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same description text is used for both title and content, with the download
                // page as the jump URL; 1 is passed to the share service as its share type.
                LFShare shareData = new LFShare();
                //小伙伴们都在玩来疯直播，可以跟很多明星美女直播互动，面对面私聊，快试试！ #来疯#
                String strDes = "小伙伴们都在玩来疯直播，可以跟很多明星美女直播互动，面对面私聊，快试试！\n" + "#来疯#";
                shareData.title = strDes;
                shareData.content = strDes;
                shareData.jumpUrl = "http://www.garbeto.com/app/download";
                LaifengService.getService(IShare.class).share(UserSetupActivity.this, 1, shareData);
            }
        });

        //关于
        RelativeLayout about = (RelativeLayout) findViewById(R.id.about_layout);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.launch(UserSetupActivity.this);
            }
        });

        //加入机构
        RelativeLayout join = (RelativeLayout) findViewById(R.id.join_organizationlayout);
        // The join and sign rows are hidden by default and shown only when isGarbetoVideo() is
        // false. Their click handlers are attached either way.
        if (!LFBaseWidget.isGarbetoVideo()) {
            join.setVisibility(RelativeLayout.VISIBLE);
        }
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The waiting dialog is shown before the request and closed first in both
                // callbacks, so every outcome dismisses it, including a later JSON error.
                WaitingProgressDialog.show(UserSetupActivity.this, "请稍后...", false, true);
                final String url = RestAPI.getInstance().LF_ANCHOR_PROXY_VALIDATE;
                LFHttpClient.getInstance().get(UserSetupActivity.this, url, null, new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        try {
                            WaitingProgressDialog.close();
                            JSONObject jsonRes = new JSONObject(response.responseData);
                            // getString throws JSONException when "message" is missing. The catch
                            // below then skips all further handling, even for a successful
                            // response.
                            final String message = jsonRes.getString("message");
                            MyLog.d(TAG, "reponse isSuccess = " + response.isSuccess() + ",json = " + jsonRes.toString());

                            // Nothing beyond closing the dialog happens when the response is not a
                            // success.
                            if (response.isSuccess()) {
                                final int code = Integer.parseInt(jsonRes.getString("code"));
                                MyLog.d(TAG, "code = " + code);
                                // Branches on the server code. 0 means message holds a URL to
                                // open. Codes up to 7, negatives included, show message as a toast
                                // when it is not empty. Codes above 7 ask for real-name
                                // verification: 8 opens the phone-verification page and every
                                // other code opens the ID-card page. For example, code 9 leads to
                                // the ID-card page.
                                if (code == 0) {
                                    ActivityOpenUtils.launchWebViewActivity(UserSetupActivity.this, message);
                                } else if (code <= 7) {
                                    if (!TextUtils.isEmpty(message))
                                        ToastUtil.showToast(mContext, message);
                                } else {
                                    PegasusAlertDialog.ShowAlertDialog(UserSetupActivity.this, "您还没实名认证，无法申请加入?", "去认证", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            String webViewUrl = "http://m.garbeto.com/identity/idcard/m";
                                            // code is final and captured from the enclosing
                                            // response, so the dialog's confirm button chooses the
                                            // page from the code that triggered it.
                                            if (code == 8) {
                                                webViewUrl = "http://m.garbeto.com/identity/phone/m";
                                            }
                                            ActivityOpenUtils.launchWebViewActivity(UserSetupActivity.this, webViewUrl);
                                        }
                                    }, "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> error) {
                        // Network or client failure: the dialog is closed and a retry toast is
                        // shown; the server message is not used.
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(mContext, "加入机构出现异常，请重试");
                    }
                });
            }
        });
        //签约金播主
        RelativeLayout sign = (RelativeLayout) findViewById(R.id.sign_gold_anchor);
        // Same visibility rule as the join row: shown only when isGarbetoVideo() is false, with
        // the click handler attached in both cases.
        if (!LFBaseWidget.isGarbetoVideo()) {
            sign.setVisibility(RelativeLayout.VISIBLE);
        }
        sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://v.garbeto.com/user/goldanchor/signing/one/m";
                ActivityOpenUtils.launchWebViewActivity(UserSetupActivity.this, url);
            }
        });

        //退出登录
        RelativeLayout logout = (RelativeLayout) findViewById(R.id.logout_layout);
        // Hidden for logged-out users when the screen is built. The click handler below checks
        // login again, since the state read here is not refreshed while the screen stays open.
        if (!LoginDBInfo.getInstance(mContext.getApplicationContext()).isLogin()) {
            logout.setVisibility(View.GONE);
        }
        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // clickLogout is reported to the IUserSetupActivity service on every click, before
                // the login check, so it also fires when no dialog follows.
                LaifengService.getService(IUserSetupActivity.class).clickLogout();
                if (LoginDBInfo.getInstance(mContext.getApplicationContext()).isLogin()) {
                    showExitDialog();
                }
            }
        });

        //版本更新
        RelativeLayout update = (RelativeLayout) findViewById(R.id.version_update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startUpdate runs on a new plain thread so that it stays off the main thread;
                // each click starts another thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateDataSource.getInstance().startUpdate(false, true);
                    }
                }).start();
            }
        });

        //消息提示
        SlidingButton notifyButton = (SlidingButton) findViewById(R.id.btn_notification);
        // Each switch move is saved to CommonSettingRecode right away, and the switch then starts
        // at the saved value.
        notifyButton.setOnChangedListener(new SlidingButton.OnChangedListener() {
            @Override
            public void onStatusChanged(SlidingButton slidingButton, boolean checkState) {
                slidingButton.setSlidingButtonStatus(checkState);
                CommonSettingRecode.getInstance().setOpenNotify(checkState);
            }
        });
        notifyButton.setSlidingButtonStatus(CommonSettingRecode.getInstance().isOpenNotify());

        SlidingButton VoiceButton = (SlidingButton) findViewById(R.id.voice_btn);
        VoiceButton.setOnChangedListener(new SlidingButton.OnChangedListener() {
            @Override
            public void onStatusChanged(SlidingButton slidingButton, boolean checkState) {
                slidingButton.setSlidingButtonStatus(checkState);
                CommonSettingRecode.getInstance().set3gVoice(checkState);
            }
        });
        VoiceButton.setSlidingButtonStatus(CommonSettingRecode.getInstance().is3gVoice());


        RelativeLayout playAnimationLayout = (RelativeLayout) findViewById(R.id.play_animation);
        RelativeLayout showBarrageLayout = (RelativeLayout) findViewById(R.id.show_barrage_animation);
        // At CPU level 0 both animation rows are hidden and their switches are never wired, so the
        // stored values for them cannot change from this screen.
        if (LFBaseWidget.getCpuLevel() == 0){
            showBarrageLayout.setVisibility(View.GONE);
            playAnimationLayout.setVisibility(View.GONE);
        } else {
            playAnimationLayout.setVisibility(View.VISIBLE);
            SlidingButton playAnimationButton = (SlidingButton) findViewById(R.id.btn_play_animation);
            playAnimationButton.setOnChangedListener(new SlidingButton.OnChangedListener() {
                @Override
                public void onStatusChanged(SlidingButton slidingButton, boolean checkState) {
                    slidingButton.setSlidingButtonStatus(checkState);
                    CommonSettingRecode.getInstance().setPlayAnimation(checkState);
                }
            });
            playAnimationButton.setSlidingButtonStatus(CommonSettingRecode.getInstance().isPlayAnimation());

            final SlidingButton showBarrageButton = (SlidingButton) findViewById(R.id.show_barrage_play_animation);
            showBarrageButton.setOnChangedListener(new SlidingButton.OnChangedListener() {
                @Override
                public void onStatusChanged(SlidingButton slidingButton, boolean checkState) {
                    // Uses the captured showBarrageButton instead of the callback parameter. It is
                    // the same view, because this listener is attached only to that button.
                    showBarrageButton.setSlidingButtonStatus(checkState);
                    SharedPreferencesUtil.getInstance().saveIMBarrageToggleState(checkState);
                }
            });
            showBarrageButton.setSlidingButtonStatus(SharedPreferencesUtil.getInstance().getIMBarrageToggleState());
        }

        TextView versionname = (TextView) findViewById(R.id.textv_version);
        try {
            // Any exception from reading the version name is only printed, which leaves the
            // layout's default text.
            versionname.setText(Utils.getSimpleVersionName());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        //开启隐私联系按钮
        boolean isFan = getIntent().getIntExtra(ATT_PRIVACY, 0) == 1;
        // Listeners are attached before the start positions are set. The privacy switch starts
        // from the launch extra, not from the server, while the private switch starts from the
        // last stored value until getIMAuth replies.
        privacySlidingButton = (SlidingButton) findViewById(R.id.id_slid_btn_privacy);
        id_slid_btn_private = (SlidingButton) findViewById(R.id.id_slid_btn_private);
        privacySlidingButton.setOnChangedListener(privacySlidingButtonChangedListener);
        id_slid_btn_private.setOnChangedListener(privateSlidingButtonChangedListener);
        privacySlidingButton.setSlidingButtonStatus(isFan);
        final boolean isIMPrivate = SharedPreferencesUtil.getInstance().getIMPrivate();
        id_slid_btn_private.setSlidingButtonStatus(isIMPrivate);
    }

    /**
     * Fetches the most recent update data on a background thread. It shows newicon only when the
     * offered appVersion compares greater than the installed version, and hides it otherwise. The
     * view change is posted with runOnUiThread because views must be touched on the main thread.
     */
    private void checkNewVersion(final ImageView newicon) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.taobao.update.datasource.Result result = UpdateDataSource.getInstance().getRecentData(true);
                // Nothing happens when there is no result, no data, or an empty update list, so
                // the icon keeps whatever visibility it had.
                if (result != null && result.data != null) {
                    final UpdateInfo updateInfo = (UpdateInfo) result.data;
                    if (updateInfo != null && updateInfo.updateList != null && updateInfo.updateList.size() > 0) {
                        String version = Utils.getEasyVersionName();
                        try {
                            // compareVersion throws on a null version; the catch below skips the
                            // UI update in that case.
                            final int diff = compareVersion(updateInfo.appVersion, version);
                            Log.i(TAG, "diff=" + diff + "-MTL-UpdateInfo.appVersion=" + updateInfo.appVersion);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (newicon != null) {
                                        newicon.setVisibility(diff > 0 ? View.VISIBLE : View.GONE);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Compares dot-separated versions part by part. In each part a longer string counts as larger,
     * and equal lengths fall back to String.compareTo, so numeric parts are ordered as numbers.
     * Only the sign of the result matters. For "1.10.0" against "1.9.2" the second parts differ in
     * length, 2 minus 1, giving 1. For "1.2" against "1.2.0" all shared parts match, so the result
     * is 2 minus 3, giving -1. Null input throws.
     */
    public int compareVersion(String version1, String version2) throws Exception {
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] versionArray1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = version2.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length, versionArray2.length);//取最小长度值
        int diff = 0;
        // Each && step assigns diff before testing it, so when the loop stops early diff holds the
        // first nonzero difference, first by length and then by characters.
        while (idx < minLength
                && (diff = versionArray1[idx].length() - versionArray2[idx].length()) == 0//先比较长度
                && (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0) {//再比较字符
            ++idx;
        }
        //如果已经分出大小，则直接返回，如果未分出大小，则再比较位数，有子版本的为大；
        diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
        return diff;
    }

    /**
     * Reads the IM auth setting asynchronously. An imAuth of "0" means public and turns the switch
     * off; any other number means private and turns it on. Each reply is written to
     * SharedPreferencesUtil as well as to the switch. On failure nothing changes, so the switch
     * keeps its stored start value.
     */
    private void getIMAuth() {
        LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().GET_IM_AUTH, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                MyLog.i(TAG, okHttpResponse.responseData);
                try {
                    if (okHttpResponse.isSuccess()) {
                        JSONObject data = new JSONObject(okHttpResponse.responseData);
                        // getJSONObject and getString throw JSONException when imConfig or imAuth
                        // is missing; the catch below then leaves both the preference and the
                        // switch unchanged.
                        JSONObject imConfig = data.getJSONObject("imConfig");
                        String imAuth = imConfig.getString("imAuth");
                        if (Integer.parseInt(imAuth) == 0) {
                            SharedPreferencesUtil.getInstance().setIMPrivate(false);
                            id_slid_btn_private.setSlidingButtonStatus(false);
                        } else {
                            SharedPreferencesUtil.getInstance().setIMPrivate(true);
                            id_slid_btn_private.setSlidingButtonStatus(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            }
        });
    }

    /**
     * 开启隐私联系
     */
    private void requestSetPrivacy(final boolean checkState) {
        // The progress dialog opens before the request and is closed first in each callback, so it
        // never outlives the reply.
        WaitingProgressDialog.show(this, "设置中...", true, true);
        int value = checkState ? 1 : 0;
        String url = RestAPI.getInstance().LF_GET_SET_FANAUTH;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // flag carries 1 to enable and 0 to disable privacy contact; userId is read from UserInfo
        // when the request is built.
        builder.add("flag", value);
        builder.add("userId", UserInfo.getInstance().getUserInfo().getId());
        LFHttpClient.getInstance().get(this, url, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                // The switch has already moved in the listener. Success confirms checkState, while
                // failure or an exception moves it back to !checkState. The result is not stored
                // locally, so the next launch takes its start value from the intent extra again.
                if (response.isSuccess()) {
                    privacySlidingButton.setSlidingButtonStatus(checkState);
                    ToastUtil.showToast(mContext, TextUtils.isEmpty(response.responseMessage) ? "设置成功" : response.responseMessage);
                } else {
                    privacySlidingButton.setSlidingButtonStatus(!checkState);
                    ToastUtil.showToast(mContext, TextUtils.isEmpty(response.responseMessage) ? "设置失败了" : response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                WaitingProgressDialog.close();
                privacySlidingButton.setSlidingButtonStatus(!checkState);
                ToastUtil.showToast(mContext, "设置失败了");
            }
        });
    }

    /**
     * 开启IM私信权限
     * public：0, private：1
     */
    private void requestSetPrivate(final boolean checkState) {
        WaitingProgressDialog.show(this, "设置中...", true, true);
        // Sends auth 1 for private and 0 for public, the same mapping getIMAuth reads back.
        final int value = checkState ? 1 : 0;
        String url = RestAPI.getInstance().SET_IM_AUTH;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("auth", value);
        LFHttpClient.getInstance().post(this, url, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                // Only a successful reply updates SharedPreferencesUtil, so the stored value
                // always matches the last state the server accepted.
                if (response.isSuccess()) {
                    id_slid_btn_private.setSlidingButtonStatus(checkState);
                    SharedPreferencesUtil.getInstance().setIMPrivate(checkState);
                    ToastUtil.showToast(mContext, TextUtils.isEmpty(response.responseMessage) ? "设置成功" : response.responseMessage);
                } else {
                    // On an unsuccessful reply or an exception the switch goes back to !checkState
                    // and the preference is left unchanged.
                    id_slid_btn_private.setSlidingButtonStatus(!checkState);
                    ToastUtil.showToast(mContext, TextUtils.isEmpty(response.responseMessage) ? "设置失败了" : response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                WaitingProgressDialog.close();
                id_slid_btn_private.setSlidingButtonStatus(!checkState);
                ToastUtil.showToast(mContext, "设置失败了");
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    /**
     * Returns a JSON string with "mac" and "device_id". device_id falls back from the telephony ID
     * to the Wi-Fi MAC and then to ANDROID_ID when the earlier value is empty, while "mac" is
     * always the raw MAC. Any exception, such as a SecurityException from getDeviceId, is printed
     * and the method returns null.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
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
     * Returns the telephony device ID. The value is an empty string when the call throws, and
     * whatever getDeviceId returns, possibly null, otherwise.
     */
    public static String getDeviceID(Context context) {
        String deviceid = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceid = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceid;
    }

    /**
     * Confirming closes the dialog, posts UserLogoutEvent on the default EventBus for its
     * subscribers to carry out the logout, then closes this screen. Cancel only closes the dialog.
     */
    private void showExitDialog() {
        PegasusAlertDialog.ShowAlertDialog(this, "你确认要退出登录么?", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                EventBus.getDefault().post(new UserLogoutEvent());
                UserSetupActivity.this.finish();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
	protected void onDestroy() {
        // The share release runs before super.onDestroy, and the update-agent listener call runs
        // after the tasks are cancelled.
        LaifengService.getService(IMineShareRelease.class).umShareRelease();
        super.onDestroy();
        // Only tasks that are still RUNNING are cancelled. After cancel, AsyncTask calls
        // onCancelled instead of onPostExecute, so the text view and toasts of this closing
        // activity are not touched.
        if(cacheAsync != null && cacheAsync.getStatus() == AsyncTask.Status.RUNNING){
        	cacheAsync.cancel(true);
        }
        if(delCacheAsync != null && delCacheAsync.getStatus() == AsyncTask.Status.RUNNING){
        	delCacheAsync.cancel(true);
        }
        LaifengService.getService(IMineShareRelease.class).umengUpdateAgentSetlistener();
    }

    /**
     * Moves the switch at once so the user sees the change, then starts the server request. The
     * request's callbacks either confirm that position or move it back.
     */
    private SlidingButton.OnChangedListener privacySlidingButtonChangedListener = new SlidingButton.OnChangedListener() {
        @Override
        public void onStatusChanged(SlidingButton slidingButton, boolean checkState) {
            slidingButton.setSlidingButtonStatus(checkState);
            requestSetPrivacy(checkState);
        }
    };

    /**
     * Same optimistic pattern as the privacy listener, with the server request and preference
     * update handled by requestSetPrivate.
     */
    private SlidingButton.OnChangedListener privateSlidingButtonChangedListener = new SlidingButton.OnChangedListener() {
        @Override
        public void onStatusChanged(SlidingButton slidingButton, boolean checkState) {
            slidingButton.setSlidingButtonStatus(checkState);
            requestSetPrivate(checkState);
        }
    };

    /**
     * 获取缓存异步任务
     */
    private class GetMemoryCacheAsync extends AsyncTask<Void, Void, String>{

    	/**
    	 * The view that receives the formatted size; the same TextView is shared with
    	 * DeleteMemoryCacheAsync.
    	 */
    	TextView textView;
    	
    	public GetMemoryCacheAsync(TextView textView){
    		this.textView = textView;
    	}
    	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays null when CacheManager throws, and onPostExecute then leaves the text
			// unchanged.
			String cacheSize = null;
			try {
				cacheSize = CacheManager.getCacheSize(UserSetupActivity.this.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return cacheSize;
		}

		@Override
		protected void onPostExecute(String cacheSize) {
			super.onPostExecute(cacheSize);
			if(cacheSize != null){
				textView.setText(cacheSize);
			}
		}
    }
    
    /**
     * 清除缓存异步任务类
     */
    private class DeleteMemoryCacheAsync extends AsyncTask<Void, Void, Boolean>{

    	TextView textView;
    	
    	public DeleteMemoryCacheAsync(TextView textView){
    		this.textView = textView;
    	}
    	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground, so the dialog is visible for the
			// whole clear; onPostExecute closes it.
			WaitingProgressDialog.show(UserSetupActivity.this, "清理缓存中...", true, true);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs off the main thread; the boolean from CacheManager decides which toast
			// onPostExecute shows.
			boolean flag = CacheManager.clearCache(getApplicationContext());
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean flag) {
			super.onPostExecute(flag);
			WaitingProgressDialog.close();
			if(flag){
				// After a successful clear the text is set to the fixed string "0.0M" instead of
				// measuring the cache again.
				textView.setText("0.0M");
				ToastUtil.showToast(mContext, "清除成功");
			}else{
				ToastUtil.showToast(mContext, "清除失败");
			}
		}

    }

}
