/*
 * Shows and edits a user profile. On create it binds the rows, wires their clicks, and fetches the
 * profile from userInfoUrl; the response is rendered by fillUserData. Row clicks open dialogs,
 * pickers or editor activities. Dialog edits post to the server, and their callbacks forward the
 * raw response body to mHandler, which shows toasts and, after a gender, birthday or notice
 * change, calls initData to fetch again. Avatar changes go through album selection, a 600x600 size
 * check, the system crop into avatarPath and cropUri, and then a multipart upload. Impression tags
 * can also be replaced by an EventBus event while the activity is registered, from onCreate to
 * onDestroy.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.crazytogether.app.modules.user.event.UserEvents;
import com.youku.crazytogether.app.modules.user.model.AnchorImpressionInfo;
import com.youku.crazytogether.app.widget.picker.NoticeTimePicker;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.phone.BindPhoneHelper;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpParams;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserContentBean;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.permission.FileProviderHelper;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.SafeParser;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.ugcpub.model.FunctionConfig;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.model.FunctionConfigManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataNewActivity extends Activity implements View.OnClickListener, FunctionConfigManager.OnSelectListener {

    /** genderChanged: the gender was changed once already and stays as it is. */
    public static void launch(Context context, long userId, boolean genderChanged) {
        // Both extras are read back by initData under these same keys. After a successful gender
        // change, mHandler rewrites the gender flag on this activity's own intent, so the next
        // fetch disables the gender row.
        Intent intent = new Intent(context, UserDataNewActivity.class);
        intent.putExtra("intent.user_id_userpage", userId);
        intent.putExtra("lf_changed_gender", genderChanged);
        context.startActivity(intent);
    }

    /**
     * The what codes of messages handled by mHandler. The birthday update uses the bare literal
     * 0x03 for its code, both where it is sent and in the handler's switch.
     */
    private final int MSG_UPDATE_NAME = 0x01;
    private final int MSG_UPDATE_GENDER = 0x02;
    private final int MSG_UPDATE_NOTICE = 0x04;
    private final int MSG_UPDATE_RESULT = 0x05;
    LinearLayout avatarLayout;
    LinearLayout nicknameLayout;
    LinearLayout uidLayout;
    LinearLayout genderLayout;
    LinearLayout cityLayout;
    LinearLayout phoneLayout;
    LinearLayout birthdayLayout;
    LinearLayout noticeLayout;
    LinearLayout signatureLayout;
    LinearLayout firstPlayTimeLayout;
    LinearLayout impressionLayout;
    TUrlImageView avatarView;
    TextView uidText;
    TextView nicknameText;
    TextView genderText;
    TextView birthdayText;
    TextView cityText;
    TextView noticeText;
    TextView signatureText;
    TextView phoneText;
    TextView firstPlayTimeText;
    TagFlowLayout impressionFlowLayout;
    /**
     * Time in milliseconds of the last click that onClick accepted. It is compared with the
     * current time to drop rapid repeat clicks.
     */
    private long lastClickTime;
    /**
     * Mirrors the launch extra on each initData call. When it is true, the gender row is disabled
     * and made unclickable.
     */
    private boolean genderChanged;
    LayoutInflater mInflater;
    /**
     * Tags shown in the impression flow layout. When the server returns none, this becomes a
     * one-item list holding a placeholder string.
     */
    private List<String> tagList;
    private String avatarPath;// 头像文件路径
    private Uri cropUri;// 截切图片路径
    /**
     * Read from the launch intent in initData, with 0 when the extra is absent. It is only used as
     * the aid parameter of the impression page link.
     */
    private long mUserId;
    private String signature;
    /**
     * Holds the name returned by the name editor (request code 16). The MSG_UPDATE_NAME branch
     * stores this value into UserInfo when the reply code is SUCCESS.
     */
    private String newNickname;

    /**
     * Listener shared by every profile fetch. Both callbacks compare the response URL with
     * userInfoUrl and ignore anything else. On a SUCCESS code, the data.info object is
     * deserialized into UserContentBean and rendered. A body without the response or code keys
     * throws JSONException, which leads to a data-error toast.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(UrlConfig.getInstance().userInfoUrl)) {
                try {
                    JSONObject json = (JSONObject) new JSONObject(response.responseBody).get("response");
                    if (json != null && json.getString("code").equals("SUCCESS")) {
                        JSONObject data = json.optJSONObject("data");
                        JSONObject infoJson = data.optJSONObject("info");
                        if (infoJson != null) {
                            UserContentBean userContentBean = FastJsonTools.deserialize(infoJson.toString(), UserContentBean.class);
                            fillUserData(userContentBean);
                        }
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(UserDataNewActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            if (response.url.equals(UrlConfig.getInstance().userInfoUrl)) {
                ToastUtil.showToast(UserDataNewActivity.this, getResources().getString(R.string.notice_network_error));
            }
        }
    };

    /**
     * Created as a field during construction, so it is bound to the main thread's looper. Network
     * callbacks post here before touching views. Every message this class sends carries the raw
     * response body string in msg.obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Name replies push newNickname into UserInfo and show the server's message only
                // on SUCCESS. Any parse failure shows a failure toast.
                case MSG_UPDATE_NAME://修改昵称
                    try {
                        JSONObject json = (JSONObject) new JSONObject((String) msg.obj).get("response");
                        if (json != null && json.getString("code").equals("SUCCESS")) {
                            UserInfo.getInstance().updateUserName(newNickname);
                            ToastUtil.showToast(UserDataNewActivity.this, json.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(UserDataNewActivity.this, "修改失败");
                    }
                    break;
                // Gender, birthday (0x03) and notice replies share this branch. On SUCCESS it
                // toasts and fetches again through initData; otherwise it shows the server's
                // message if that message is non-empty. Parse errors are only printed.
                case MSG_UPDATE_GENDER://修改性别
                case 0x03://生日
                case MSG_UPDATE_NOTICE:
                    try {
                        JSONObject json = (JSONObject) new JSONObject((String) msg.obj).get("response");
                        if (json != null) {
                            if (json.getString("code").equals("SUCCESS")) {
                                ToastUtil.showToast(UserDataNewActivity.this, "修改成功");
                                // Writes the flag into the intent before initData runs, because
                                // initData reads genderChanged from the intent. The refetch then
                                // disables the gender row.
                                if (msg.what == MSG_UPDATE_GENDER) {
                                    getIntent().putExtra("lf_changed_gender", true);
                                }
                                initData();
                            } else {
                                String message = json.getString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil.showToast(UserDataNewActivity.this, message);
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_UPDATE_RESULT:
                    try {
                        JSONObject json = (JSONObject) new JSONObject((String) msg.obj).get("response");
                        if (json != null && json.getString("code").equals("SUCCESS")) {
                            ToastUtil.showToast(UserDataNewActivity.this, json.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(UserDataNewActivity.this, "修改失败");
                    }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_user_data);

        // Picks the third argument passed to setColor: 40 when StatusBarLightMode returns 0, and 0
        // otherwise. The color is the same in both cases.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        // Subscribes onEventMainThread to impression events. It must be balanced by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        mInflater = LayoutInflater.from(this);

        //各控件布局初始化
        avatarLayout = (LinearLayout) findViewById(R.id.user_avatar_layout);
        // Every view has to be bound here before the listener setup and the first fetch, because
        // fillUserData writes straight into these fields when the response arrives.
        nicknameLayout = (LinearLayout) findViewById(R.id.nickname_layout);
        uidLayout = (LinearLayout) findViewById(R.id.uid_layout);
        genderLayout = (LinearLayout) findViewById(R.id.gender_layout);
        cityLayout = (LinearLayout) findViewById(R.id.city_layout);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        birthdayLayout = (LinearLayout) findViewById(R.id.birthday_layout);
        noticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
        signatureLayout = (LinearLayout) findViewById(R.id.signature_layout);
        firstPlayTimeLayout = (LinearLayout) findViewById(R.id.firstPlayTime_layout);
        avatarView = (TUrlImageView) findViewById(R.id.user_avatar);
        uidText = (TextView) findViewById(R.id.user_uid);
        nicknameText = (TextView) findViewById(R.id.user_nickname);
        genderText = (TextView) findViewById(R.id.user_gender);
        birthdayText = (TextView) findViewById(R.id.user_birthday);
        cityText = (TextView) findViewById(R.id.user_city);
        noticeText = (TextView) findViewById(R.id.user_notice);
        signatureText = (TextView) findViewById(R.id.user_signature);
        phoneText = (TextView) findViewById(R.id.user_phone);
        firstPlayTimeText = (TextView) findViewById(R.id.user_firstPlayTime);
        impressionFlowLayout = (TagFlowLayout) findViewById(R.id.impression_display_layout);
        impressionLayout = (LinearLayout) findViewById(R.id.impression_layout);
        //设置ActionBar样式以及标题
        initActionBar();
        //对各个布局赋监听
        initView();
        //将所有数据显示在界面上
        initData();
    }

    //对各个布局赋监听
    private void initView() {
        // Every row routes to onClick, which dispatches by view id. The uid and first-play-time
        // rows match none of its branches, so tapping them only updates the click timestamp.
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        uidLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        firstPlayTimeLayout.setOnClickListener(this);
        impressionLayout.setOnClickListener(this);
    }

    //读取参数并请求用户资料，结果由fillUserData显示
    private void initData() {
        // Runs on create and again after each successful gender, birthday or notice update. It
        // re-reads the extras every time, so a flag written into the intent takes effect. Nothing
        // here re-enables the gender row once it has been disabled.
        mUserId = getIntent().getLongExtra("intent.user_id_userpage", 0);
        genderChanged = getIntent().getBooleanExtra("lf_changed_gender", false);
        if (genderChanged) {
            genderLayout.setEnabled(false);
            genderLayout.setClickable(false);
        }
        // The fetch sends no parameters. Its result arrives in mRequestListener, which calls
        // fillUserData.
        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().userInfoUrl, null, mRequestListener);
    }

    //各个控件的对应数据显示在界面上
    private void fillUserData(UserContentBean userInfoBean) {
        //检测非空头像，昵称等
        if (!Utils.isNull(userInfoBean.getFaceUrl())) {//检测头像是否存在
            // Also pushes the face URL into the UserInfo singleton. refreshAvatar later reads the
            // URL back from there.
            avatarView.setImageUrl(userInfoBean.getFaceUrl());
            UserInfo.getInstance().updateFaceUrl(userInfoBean.getFaceUrl());
        }
        nicknameText.setText(userInfoBean.getName());
        uidText.setText(userInfoBean.getUserId() + "");

        // Gender code 0 shows 男 and any other value shows 女. updateGender2 compares this exact
        // text to preselect a radio button.
        String gender = userInfoBean.getGender() == 0 ? "男" : "女";
        genderText.setText(gender);

        // The empty-birthday placeholder must match the string that showBirthdayDialog compares
        // against before parsing the text as a date.
        if ((userInfoBean.getBirthdayStr() != null) && (!"".equals(userInfoBean.getBirthdayStr()))) {
            birthdayText.setText(userInfoBean.getBirthdayStr());
        } else {
            birthdayText.setText("选择你的生日");
        }
        //获取城市名称
        long cityCode = userInfoBean.getCity();
        // Codes of 0 or less show the add-city placeholder. A positive code is narrowed to int
        // before the lookup, so values above Integer.MAX_VALUE would wrap.
        if (cityCode > 0) {
            String city = com.youku.laifeng.baseutil.city.CityDataToolBox.findCityByValue((int) cityCode);
            cityText.setText(city);
        } else {
            cityText.setText("添加你的城市");
        }

        if (Utils.isNull(userInfoBean.getNotice())) {
            noticeText.setText("未设置");
        } else {
            noticeText.setText(userInfoBean.getNotice());
        }

        if (Utils.isNull(userInfoBean.getSignature())) {
            signatureText.setText("添加你的个性签名");
        } else {
            signatureText.setText(userInfoBean.getSignature());
        }

        //处理手机号码
        String mobilePhone = userInfoBean.getPhoneNum();
        // Masks an 11-character number as its first three characters, four asterisks and its last
        // four: for example 12345678901 becomes 123****8901. Any other length shows the bind
        // placeholder, which onClick compares literally.
        if (mobilePhone != null && mobilePhone.length() == 11) {
            phoneText.setText(mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7));
        } else {
            phoneText.setText("绑定手机号");
        }

        //获取第一次开播时间
        if ((userInfoBean.getFirstPlayTimeStr() != null) && (!"".equals(userInfoBean.getFirstPlayTimeStr()))) {
            firstPlayTimeText.setText(userInfoBean.getFirstPlayTimeStr());
        } else {
            firstPlayTimeText.setText("还未开播过哦");
        }

        //获取印象列表
        if (userInfoBean.isSign()) {
            tagList = userInfoBean.getTagList();  //将tags添加进tagList
            LogUtil.d("UserDataNewActivity", "updateData taglist size = " + (tagList == null ? 0 : tagList.size()));

            // A null or empty list becomes a single placeholder tag. The adapter matches this same
            // string to give it the summary layout instead of the tag layout.
            if (tagList == null || tagList.size() == 0) {
                tagList = new ArrayList<>();
                tagList.add("还未添加自评标签哦");
            }

            UIUtil.setGone(false, impressionFlowLayout);//TagFlowLayout
            initImpressionFlowLayout(tagList);
        } else {//隐藏印象布局
            UIUtil.setGone(true, impressionLayout);
        }

    }

    private void initImpressionFlowLayout(List<String> list) {
        // Called with tags from a fetch or from a saved-impression event. A new adapter is set on
        // every call, and the list must be non-null because its size is logged first.
        LogUtil.d("UserDataNewActivity", "touch initImpressionFlowLayoutData list = " + list.size());
        impressionFlowLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String tagContent) {
                if ("还未添加自评标签哦".equals(tagContent)) {
                    TextView textView = (TextView) mInflater.inflate(R.layout.lf_setting_summary,
                            impressionFlowLayout, false);
                    textView.setText(tagContent);
                    return textView;
                } else {
                    TextView textView = (TextView) mInflater.inflate(R.layout.lf_card_display_impression_tv,
                            impressionFlowLayout, false);
                    textView.setText(tagContent);
                    return textView;
                }
            }
        });

        // A tap on any tag, including the placeholder, opens the same impression page as tapping
        // the row.
        impressionFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                openImpressionPage();
                return true;
            }
        });
    }

    /**
     * 控件的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Debounce: a click within 1000 ms of the last accepted click is ignored. For example,
        // clicks at t=0 and t=800 ms run only the first. The timestamp advances only on accepted
        // clicks, so a click at t=1200 ms would still run.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            int id = v.getId();
            if (id == R.id.user_avatar_layout) {//点击头像图片
                chooseAvatar();

            } else if (id == R.id.nickname_layout) {//点击昵称
                // Request codes 16 and 17 are matched in onActivityResult, where the edited name
                // or signature is written back into its row.
                EditUserNameActivity.start(this, nicknameText.getText().toString(), 16);

            } else if (id == R.id.gender_layout) {//性别
                showGenderDialog();

            } else if (id == R.id.birthday_layout) {//生日
                showBirthdayDialog();

            } else if (id == R.id.city_layout) {//城市
                UserCityActivity.launch(this);

            } else if (id == R.id.notice_layout) {//开播提醒
                showNoticeTimePicker();

            } else if (id == R.id.signature_layout) {//个人签名
                EditUserSignActivity.start(this, signatureText.getText().toString(), 17);

            } else if (id == R.id.phone_layout) {//电话号码
                // The bind flow starts only while the row still shows the placeholder set by
                // fillUserData or left untouched by the 0x0b result.
                if (phoneText.getText().toString().equalsIgnoreCase("绑定手机号")) {// 点击绑定手机号并且没有绑定的时候
                    BindPhoneHelper.getInstance().startBindPhone();   //跳转到绑定手机号码的界面
                } else {
                    ToastUtil.showToast(this, "手机已绑定");
                }
            } else if (id == R.id.impression_layout) {
                openImpressionPage();
            }

        }
    }

    private void openImpressionPage() {
        // Opens the page through an in-app protocol event on EventBus rather than starting an
        // activity. aid is mUserId as a decimal string, so "0" when the launch intent carried no
        // id.
        Map<String, String> params = new HashMap<>();
        params.put("aid", mUserId + "");
        AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(this, "lf://anchor_impression", params);
        EventBus.getDefault().post(event);
    }

    //点击图片更换头像
    private void chooseAvatar() {
        // Configures the shared picker for one item, with the camera shown, no preview and four
        // columns. The config is stored on the manager singleton before startAlbum. This activity
        // is the select listener, so the choice comes back in onSelectSuccess.
        FunctionConfig config = new FunctionConfig();
        config.setType(1);
        config.setMaxSelectNum(1);
        config.setSelectMode(2);
        config.setShowCamera(true);
        config.setEnablePreview(false);
        config.setImageSpanCount(4);
        config.setCheckedBoxDrawable(com.youku.laifeng.ugcpub.R.drawable.lf_ugc_publish_checkbox_selector);

        FunctionConfigManager.getInstance().setConfig(config);
        FunctionConfigManager.getInstance().startAlbum(this, this);
    }

    //弹出窗口询问用户性别是否要更换
    private void showGenderDialog() {
        // Only a confirmation step; the choice itself is made in updateGender2. Cancel simply
        // dismisses the dialog.
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("性别只能修改一次,确认修改吗?");
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateGender2();
            }
        });
        builer.setNegativeButton("取消", null);
        builer.show();
    }

    //获取用户想要修改的性别
    private void updateGender2() {
        // Preselects a radio button from the displayed gender text and records its id in checked.
        // A request is sent only if the checked id differs when the user confirms, so confirming
        // the current gender sends nothing.
        String gender = genderText.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置对话框的标题
        builder.setTitle("选择性别");
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.lf_layout_user_gender, null);
        RadioGroup genderGroup = (RadioGroup) inflate.findViewById(R.id.gender_group);

        RadioButton maleButton = (RadioButton) inflate.findViewById(R.id.male);
        RadioButton femaleButton = (RadioButton) inflate.findViewById(R.id.female);
        if (gender.equals("男")) {
            maleButton.setChecked(true);
            femaleButton.setChecked(false);
        } else if (gender.equals("女")) {
            femaleButton.setChecked(true);
            maleButton.setChecked(false);
        }
        final int checked = genderGroup.getCheckedRadioButtonId();
        builder.setView(inflate);
        //设置确定和取消按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int gender = 0;
                // The code sent is 1 only when female is checked and male is not; otherwise it is
                // 0. This matches the 0/1 mapping used by fillUserData.
                if (maleButton.isChecked() == false && femaleButton.isChecked() == true) {
                    gender = 1;
                } else {
                    gender = 0;
                }

                int CheckedId = genderGroup.getCheckedRadioButtonId();
                if (checked != CheckedId) {
                    // An offline device gets a toast and no request; the dialog still closes.
                    if (NetWorkUtil.isNetworkConnected(UserDataNewActivity.this) != true) {
                        ToastUtil.showToast(UserDataNewActivity.this, "网络连接失败，请稍后重试");
                        return;
                    }
                    LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                    paramsBuilder.add("gender", gender);
                    final int finalGender = gender;
                    LFHttpClient.getInstance().postAsync(UserDataNewActivity.this, UrlConfig.getInstance().updateGenderUrl, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
                        @Override
                        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                            // UserInfo is updated inside the network callback only on a SUCCESS
                            // code. The body is forwarded to mHandler whatever the code, so server
                            // error messages still reach the user.
                            if ("SUCCESS".equals(response.responseCode)) {
                                UserInfo.getInstance().updateGender(String.valueOf(finalGender));
                            }
                            Message msg = new Message();
                            msg.what = MSG_UPDATE_GENDER;
                            msg.obj = response.responseBody;
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        }
                    });
                }
            }
        });
        //点击取消关闭对话框
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    //修改和显示生日时间
    private void showBirthdayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择生日日期");

        int StartYear = 1900;
        int StartDay = 1;

        final DatePicker datePicker = new DatePicker(this);
        Time minDate = new Time();
        minDate.set(0, 0, 0, StartDay, 0, StartYear);
        Time maxDate = new Time();
        maxDate.setToNow();

        //隐藏日历视图
        try {
            // Looks up the private mCalendarView field by reflection and calls setVisibility(GONE)
            // on it. The method is taken from View, three superclasses above DatePicker. Any
            // failure is only printed, and on API 11 and later the public call below hides the
            // view anyway.
            Field f = DatePicker.class.getDeclaredField("mCalendarView");
            f.setAccessible(true);
            Object CalendarView = f.get(datePicker);
            Method setVisibility = f.getDeclaringClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredMethod("setVisibility", int.class);
            setVisibility.invoke(CalendarView, View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //系统版本不低于11时隐藏CalendarView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker.setCalendarViewShown(false);
        }


        // Caps the picker at the current moment so a future birthday cannot be chosen.
        // toMillis(true) ignores the DST flag when converting.
        datePicker.setMaxDate(maxDate.toMillis(true));

        // Prefills only when the row holds real text rather than the placeholder. The text must
        // split into three dash-separated parts, year-month-day. The month is shifted down by one
        // because DatePicker months are zero-based: 1995-07-03 gives init(1995, 6, 3). Other
        // shapes leave the picker at its default date.
        if ((!"".equals(birthdayText.getText().toString())) && (!"选择你的生日".equals(birthdayText.getText().toString()))) {

            String birthdayStr = birthdayText.getText().toString();
            if (!birthdayStr.equals("")) {
                String birthdayReplace = birthdayStr;
                String[] result = birthdayReplace.split("-");
                if (result.length == 3) {
                    datePicker.init(SafeParser.safeValueOf(result[0], 0), SafeParser.safeValueOf(result[1], 1) - 1, SafeParser.safeValueOf(result[2], 0), null);

                }
            }
        }
        builder.setView(datePicker);


        //设置确定和取消按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetWorkUtil.isNetworkConnected(UserDataNewActivity.this) == false) {
                    ToastUtil.showToast(UserDataNewActivity.this, "网络连接失败，请稍后重试");
                    return;
                }

                // Clearing focus commits a value still being typed into a picker field before the
                // getters read it.
                datePicker.clearFocus();
                final int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                // Builds a zero-padded year-month-day string, adding one back to the zero-based
                // month. For example, year 1995, month index 6 and day 3 give 1995-07-03, the same
                // shape the prefill code splits.
                final String result = String.format("%04d-%02d-%02d", year, month + 1, day);

                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("birthStr", result);
                LFHttpClient.getInstance().postAsync(UserDataNewActivity.this, UrlConfig.getInstance().updateBirthdayUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
                    //回调结果显示
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        // On SUCCESS the formatted string is stored in UserInfo. The body always
                        // goes to mHandler as 0x03, which refetches the profile on success.
                        if ("SUCCESS".equals(response.responseCode)) {
                            UserInfo.getInstance().updateBirthday(result);
                        }
                        Message msg = new Message();
                        msg.what = 0x03;
                        msg.obj = response.responseBody;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    }
                });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    //通知开播时间
    private void showNoticeTimePicker() {
        new NoticeTimePicker(this, null).show(new NoticeTimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                // The time string from the picker gets ":00" appended before it is sent as date; a
                // picker value like 20:30 would be sent as 20:30:00. The reply is handled as
                // MSG_UPDATE_NOTICE and triggers a refetch on success.
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("date", time + ":00");
                LFHttpClient.getInstance().post(UserDataNewActivity.this, UrlConfig.getInstance().noticeTimeUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        Message msg = new Message();
                        msg.what = MSG_UPDATE_NOTICE;
                        msg.obj = response.responseBody;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {

                    }
                });
            }
        });
    }

    /**
     * 截切图片
     *
     * @param uri
     */
    private void cropImage(Uri uri, int size) {
        try {
            // Requests a size-by-size square crop at 1:1 aspect from the system crop action.
            // Devices without a handler end in the ActivityNotFoundException toast.
            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            // The output always overwrites the same file. uploadAvatar later reads both avatarPath
            // and cropUri, so they must be set before the crop result returns under request code
            // 0x01.
            avatarPath = LFFilePathUtils.getInstance().getHeadDirPath() + File.separator + "avatar.jpg";
            final File file = new File(avatarPath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // On API 24 and later, grants the crop app read and write access to the intent's URIs,
            // such as the content URI built in onSelectSuccess.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            cropUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, 0x01);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(UserDataNewActivity.this, "Your device doesn't support the crop action!");
        }
    }

    private void refreshAvatar() {
        // Reads the face URL from the UserInfo singleton rather than from the upload response. The
        // view is redrawn only when that URL is non-empty.
        final BeanUserInfo mUserInfo = UserInfo.getInstance().getUserInfo();
        if (mUserInfo != null) {
            if (!Utils.isNull(mUserInfo.getFaceUrl())) {
                avatarView.setImageUrl(mUserInfo.getFaceUrl());
            }
        }
    }

    public Bitmap decodeUri(Context context, Uri fileUri) {
        // Returns null for a null context or URI, and for a file that cannot be opened.
        // decodeStream also yields null for data it cannot decode. The stream is closed in finally
        // in every case.
        if (context == null || fileUri == null) {
            return null;
        }

        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(fileUri);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        // Decodes the cropped output at cropUri. If decoding fails, the method returns silently.
        Bitmap photo = decodeUri(this, cropUri);
        if (photo == null) {
            return;
        }

        // Requires at least 600 pixels on both sides, the same threshold used at selection time,
        // because the crop app may return a smaller image. A 600x599 result is rejected with a
        // toast.
        if ((photo.getHeight() >= 600) && (photo.getWidth() >= 600)) {
            if (NetWorkUtil.isNetworkConnected(this) == false) {
                ToastUtil.showToast(this, "网络连接失败，请稍后重试");
                return;
            }

            // Uploads the file at avatarPath as sourceImg with up=new, plus isUpload=true as a
            // request parameter.
            LFHttpParams lfHttpParams = new LFHttpParams();
            lfHttpParams.put("sourceImg", new File(avatarPath));
            lfHttpParams.put("up", "new");

            LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
            paramsBuilder.add("isUpload", true);
            LFHttpClient.getInstance().uploadMultiFile(this, UrlConfig.getInstance().uploadAvatarUrl, paramsBuilder.build(), lfHttpParams,
                    new LFHttpClient.RequestListener<String>() {

                        @Override
                        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                            // Toasts only on SUCCESS. The finally block refreshes the avatar on
                            // the UI thread whatever the outcome, including when a null code
                            // throws into the catch.
                            try {
                                if (response.responseCode.equals("SUCCESS")) {
                                    ToastUtil.showToast(UserDataNewActivity.this, response.responseMessage);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshAvatar();
                                    }
                                });
                            }
                        }


                        @Override
                        public void onException(LFHttpClient.OkHttpResponse<String> response) {
                            // Upload failures show the response message on the UI thread; the
                            // empty-string prefix turns a null message into the text "null" rather
                            // than throwing.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(UserDataNewActivity.this, "" + response.responseMessage);
                                }
                            });
                        }

                        @Override
                        public void onUpload(long current, long total) {
                            super.onUpload(current, total);
                        }
                    }, true);

        } else {
            ToastUtil.showToast(this, "您上传的图片尺寸不足600*600，请重试");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Dispatches by request code: 0x01 is the finished crop, 0x05 a picked image, 0x0b the
        // phone binding, 0x0e the city choice, and 16 and 17 the name and signature editors. Each
        // branch also checks its own result code or a non-null result.
        switch (requestCode) {
            case 0x01:// 图片剪切后的结果回调
                if (resultCode == Activity.RESULT_OK) {
                    uploadAvatar();
                }
                break;
            case 0x05:// 选择图片结果的回调
                // If getBitmap throws, for example on an unreadable URI, the crop is still
                // attempted without a size check; uploadAvatar checks the size again afterwards. A
                // too-small image stops here with a toast.
                if (result != null) {
                    Uri uri = result.getParcelableExtra("uri");
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        if ((bitmap.getHeight() >= 600) && (bitmap.getWidth() >= 600)) {
                            // 创建文件夹
                            cropImage(uri, 600);
                        } else {
                            ToastUtil.showToast(this, "您选择的图片尺寸不足600*600，请重试");
                        }
                    } catch (Exception e) {
                        cropImage(uri, 600);
                    }
                }
                break;
            case 0x0b:// 设置手机号码回调
                if (resultCode == 0x0c) {
                    String tel = result.getStringExtra("tel");
                    // Uses the same 11-character mask as fillUserData. A wrong-length number shows
                    // an error toast and leaves the row as it was.
                    if (tel != null && tel.length() == 11) {
                        phoneText.setText(tel.substring(0, 3) + "****" + tel.substring(7));
                    } else {
                        ToastUtil.showToast(this, "绑定手机号出错!");
                    }
                }
                break;
            // 城市选择回调
            case 0x0e:
                if (resultCode == 0x0f) {
                    //初始化界面数据设置成 选择返回后的名称
                    String cityName = result.getStringExtra("cityName");
                    // Only the row text changes here; the stored city code is refreshed the next
                    // time initData fetches.
                    cityText.setText(cityName);
                }
                break;
            case 16:
                if (resultCode == Activity.RESULT_OK && result != null) {
                    newNickname = result.getStringExtra("key_name");
                    // An empty name leaves the row unchanged, but the empty value still replaces
                    // newNickname.
                    if (!TextUtils.isEmpty(newNickname)) {
                        nicknameText.setText(newNickname);
                    }
                }
                break;
            case 17:
                if (resultCode == Activity.RESULT_OK && result != null) {
                    // An empty signature leaves the row showing its previous text.
                    signature = result.getStringExtra("key_sign");
                    if (!TextUtils.isEmpty(signature)) {
                        signatureText.setText(signature);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initActionBar() {
        // 设置工具栏
        CommonToolBarLayout toolBarLayout = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        // The back button finishes the activity with the left-fade transition; the right button
        // does nothing.
        toolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                UserDataNewActivity.this.finish();
                UserDataNewActivity.this.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {

            }
        });
        int height = 18;
        toolBarLayout.setTitleText(height, com.youku.crazytogether.lobby.components.home.R.color.lf_color_black, "个人资料");
    }

    /**
     * 活动销毁
     */
    @Override
    public void onDestroy() {
        // Balances the EventBus registration made in onCreate before the activity is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * EventBus delivers this on the main thread, chosen by the method-name convention for
     * MyImpressionSavedEvent. A non-empty list replaces the tags with the impression names. A null
     * or empty list keeps the tags already shown.
     */
    public void onEventMainThread(UserEvents.MyImpressionSavedEvent event) {
        LogUtil.d("UserDataNewActivity", "touch UserEvents.MyImpressionSavedEvent event");
        List<AnchorImpressionInfo> tempList = event.mList;
        if (tempList != null && event.mList.size() > 0) {
            List<String> list = new ArrayList<>();
            for (AnchorImpressionInfo info : tempList) {
                list.add(info.name);
            }
            initImpressionFlowLayout(list);
        }
    }

    /**
     * 更换头像从图片选择器回调 调用
     * @param resultList
     */
    //选择头像
    @Override
    public void onSelectSuccess(List<LocalMedia> resultList) {
        // Only the first selected item is used. A path that does not exist is ignored without
        // feedback.
        if (resultList != null && resultList.size() > 0) {
            final String path = resultList.get(0).getSourcePath();
            File filePhoto = new File(path);

            if (filePhoto.exists()) {
                Bitmap bitmap = null;

                try {
                    // 只读取图片尺寸
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // inJustDecodeBounds makes decodeFile fill in only outWidth and outHeight
                    // without allocating pixels. Images of at least 600x600 are cropped through a
                    // FileProvider URI.
                    opts.inJustDecodeBounds = true;
                    bitmap = BitmapFactory.decodeFile(path, opts);

                    if ((opts.outHeight >= 600) && (opts.outWidth >= 600)) {
                        Uri uri = FileProviderHelper.getUriForFile(this, filePhoto);
                        cropImage(uri, 600);
                    } else {
                        ToastUtil.showToast(this, "您选择的图片尺寸不足600*600，请重试");
                    }
                } catch (Exception e) {
                    // If reading the bounds throws, cropping still proceeds unchecked, and
                    // uploadAvatar repeats the 600 check on the crop output.
                    Uri uri = FileProviderHelper.getUriForFile(this, filePhoto);
                    cropImage(uri, 600);
                } finally {
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }
        }
    }
}
