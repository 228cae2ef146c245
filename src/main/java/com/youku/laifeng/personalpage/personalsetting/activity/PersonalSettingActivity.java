/*
 * Runs the profile edit screen. It turns a PersonalModel into a list of setting rows shown in a
 * RecyclerView; the model comes from the launch intent, from fake data, or from a network load.
 * Row clicks are routed by the row's type text or list position to a dialog, picker, editor
 * activity or the tag fragment. Most edits replace the row in mDataList, update personalModel and
 * post a small JSON array through PersonalSettingRepository.updateSetting. That request's callback
 * toasts a message chosen from currentPosition. The dictionary model loads asynchronously from
 * setData, and option pickers and value-to-code conversions read it once it has arrived.
 */
package com.youku.laifeng.personalpage.personalsetting.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.permission.LFCommonPermissionDialog;
import com.youku.laifeng.baselib.permission.PermissionDialogHelper;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.uploadoss.OssUploader;
import com.youku.laifeng.baselib.ut.page.UTPagePersonalEdit;
import com.youku.laifeng.baselib.utils.DatePicker.DatePickerDialog;
import com.youku.laifeng.baselib.utils.DatePicker.DateUtil;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.image.ImageDecodeUtil;
import com.youku.laifeng.baselib.utils.image.ImageFileUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.model.PersonalModel;
import com.youku.laifeng.personalpage.personalsetting.PersonalSettingRepository;
import com.youku.laifeng.personalpage.personalsetting.SettingDataHelper;
import com.youku.laifeng.personalpage.personalsetting.dialog.RecorderDialog;
import com.youku.laifeng.personalpage.personalsetting.fragment.SettingTagFragment;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.adapter.SettingAdapter;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.holder.AvatarHolder;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.holder.PhotoWallHolder;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.holder.RecorderHolder;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.holder.TextItemHolder;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.BaseSettingItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.CommonItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.PhotoItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.PhotoWallItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.RecorderItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.item.TagInActivityItem;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.listener.SettingResultListener;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.model.SettingDicListModel;
import com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.model.SettingUpdateModel;
import com.youku.laifeng.personalpage.realperson.activity.RealPersonCertificationActivity;
import com.youku.laifeng.personalpage.utils.BirthdayUtil;
import com.youku.laifeng.personalpage.utils.FakeDataProvider;
import com.youku.laifeng.personalpage.utils.PersonalItemsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人编辑页。
 */
public class PersonalSettingActivity extends AppCompatActivity implements SettingResultListener {

    private static final String TAG = "PersonalSettingActivity";
    /**
     * Request parameter key under which saveAlbum, postSetting and saveVoice each send their JSON
     * array of SettingUpdateModel entries.
     */
    private static final String USER_INFO_KV = "userInfo";
    /**
     * Intent extra keys that start writes and onCreate reads back; the self-page flag defaults to
     * true and the fake-data flag to false when absent.
     */
    private static final String INTENT_BASE_USER_INFO = "intent_base_user_info";
    private static final String INTENT_BASE_IS_SELF_PAGE = "isSelfPage";
    private static final String INTENT_BASE_USE_FAKE_DATA = "intent_base_use_fake_data";

    /**
     * Request codes matched in onActivityResult; the photo preview result is matched there as the
     * literal 102 instead of a constant.
     */
    private static final int REQ_NICKNAME = 104;
    private static final int REQ_SIGNATURE = 105;
    private static final int REQ_CITY_HOMETOWN_AREA = 106;
    /**
     * Passed to ActivityCompat.requestPermissions and checked again in onRequestPermissionsResult
     * to recognise the storage grant.
     */
    private static final int REQUEST_CODE_ASK_PERMISSION_STORAGE = 107;

    /**
     * Fixed indexes into mDataList. They are also adapter positions, because SettingAdapter is
     * built directly from that list: the photo wall row sits at 0 and the voice row at 1.
     */
    private static final int AVATAR_LIST_POSITION = 0;
    private static final int VOICE_POSITION = 1;

    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] as the read grant and
     * grantResults[1] as the write grant.
     */
    private static String[] storagePermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private TextView mTitleTv;
    private TextView saveTv;
    private ImageView mBackIv;
    private RecyclerView contentRecyclerView;
    private SettingAdapter settingAdapter;
    private DatePickerDialog datePicker;
    private RecorderDialog recorderDialog;
    private SettingTagFragment tagFragment;

    private Dialog permissionDialog;

    /**
     * Id of the logged-in user; when it is empty, loadUserInfo skips the network load.
     */
    private String mTargetUserId;
    private PersonalModel personalModel;
    private SettingDicListModel dicListModel;

    /**
     * Rows shown by the adapter; other code addresses them by hard-coded index (3 nickname, 8
     * signature, 10 tags, 12 gender, 13 age, 14 zodiac, 15 to 22 the option rows), so the list
     * built by SettingDataHelper must keep that layout.
     */
    private List<BaseSettingItem> mDataList;
    /**
     * Null until the tag fragment returns a result; after that, openTagFragment prefers it over
     * the tags stored in the model.
     */
    private List<String> userTagList;
    /**
     * Real photo URLs in wall order; photoItems is the padded view list that refreshPhotoItems
     * derives from it.
     */
    private List<String> photoUrls;
    private List<PhotoItem> photoItems;

    /** 语音是否已被清除；为 true 时保存成功不提示语音签名发布成功。 */
    private boolean voiceNamePending;

    /**
     * Null until the matching editor returns; editNickname and editSignature prefer these over the
     * model values when they are non-empty.
     */
    private String signature = null;
    private String nickname = null;
    private String uploadedAvatarUrl;
    /**
     * Overwritten with the returned OSS URL by each successful voice upload before saveVoice sends
     * it.
     */
    private String voiceUrl = "Url";

    /**
     * When true, onCreate replaces the intent's model with FakeDataProvider's model.
     */
    private boolean useFakeData = false;
    /**
     * When false, the title changes and itemClickListener ignores every row click.
     */
    private boolean selfPage = true;

    /** 最近一次保存操作对应的位置，用于选择保存成功的提示文案。 */
    private int currentPosition;
    /**
     * Index in the photo wall of the slot being changed. handleAvatarSelect, the image intent and
     * the preview result each set it; 0 selects the avatar upload path.
     */
    private int photoPosition;
    /**
     * Source chosen for the slot; only the value "url" leads to the image selector, any other
     * value opens the preview.
     */
    private String sourceType;

    /**
     * Static, so shared by all instances in the process. start sets launched, and once it is true
     * loadUserInfo uses the passed model instead of reloading; mStartTime debounces start.
     */
    private static boolean launched = false;
    private static long mStartTime = 0;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Ignores calls within 500 ms of the previous launch. For example, a launch at t=1000 ms
     * blocks a call at t=1300 (difference 300), but a call at t=1600 (difference 600) goes through
     * and resets the timestamp.
     */
    public static void start(Activity activity, boolean selfPage, boolean useFakeData,
                             PersonalModel baseUserInfo) {
        if (System.currentTimeMillis() - mStartTime < 500) {
            return;
        }
        mStartTime = System.currentTimeMillis();
        launched = true;
        Intent intent = new Intent();
        intent.setClass(activity, PersonalSettingActivity.class);
        intent.putExtra(INTENT_BASE_USER_INFO, baseUserInfo);
        intent.putExtra(INTENT_BASE_IS_SELF_PAGE, selfPage);
        intent.putExtra(INTENT_BASE_USE_FAKE_DATA, useFakeData);
        activity.startActivity(intent);
    }

    // ============================== 头像操作 ==============================

    public void handleAvatarSelect(String sourceType, int position) {
        // Both values are stored before the permission check because the grant can arrive later in
        // onRequestPermissionsResult, which reads them back through pickAvatarImage.
        photoPosition = position;
        this.sourceType = sourceType;
        checkStoragePermission();
    }

    public void openRealPersonCertification() {
        RealPersonCertificationActivity.start(this, "certification_fragment");
    }

    /**
     * Does nothing until a model is available; a nickname edited earlier in this session wins over
     * the model's value as the editor's starting text.
     */
    public void editNickname() {
        if (personalModel == null) {
            return;
        }
        String nick = TextUtils.isEmpty(nickname) ? personalModel.nickName : nickname;
        EditUserNameActivity.launch(this, nick, REQ_NICKNAME);
    }

    public void editSignature() {
        if (personalModel == null) {
            return;
        }
        String sign = TextUtils.isEmpty(signature) ? personalModel.signature : signature;
        EditUserSignActivity.launch(this, sign, REQ_SIGNATURE);
    }

    /**
     * Launches the city editor for the given type; its result comes back in onActivityResult under
     * REQ_CITY_HOMETOWN_AREA, keyed by the returned "type" extra.
     */
    public void editCity(String type) {
        EditUserCityActivity.launch(this, type);
    }

    /**
     * Only the write permission is checked. The first refusal path stores a flag and shows the
     * explanatory dialog; on every later attempt without the grant, the user is sent to the system
     * settings instead of being asked again.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Persistent flag in AppStateHolder, so the ask-once rule holds across launches of
            // this screen.
            boolean isApplyBefore = AppStateHolder.getInstance()
                    .getBoolean("sp_person_page_portrait_storage_permission_is_apply", false);
            if (isApplyBefore) {
                PermissionDialogHelper.openSettings(this);
            } else {
                AppStateHolder.getInstance().putBoolean(
                        "sp_person_page_portrait_storage_permission_is_apply", true);
                requestStoragePermission();
            }
        } else {
            pickAvatarImage();
        }
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so only one explanation dialog
     * is tracked; the system request runs only when the user taps the dialog's button.
     */
    private void requestStoragePermission() {
        if (permissionDialog != null) {
            DialogUtil.dismissDialog(permissionDialog);
            permissionDialog = null;
        }
        permissionDialog = PermissionDialogHelper.showPermissionDialog(this, new LFCommonPermissionDialog.ClickListener() {
            @Override
            public void onClick() {
                ActivityCompat.requestPermissions(
                        PersonalSettingActivity.this,
                        storagePermissions,
                        REQUEST_CODE_ASK_PERMISSION_STORAGE);
            }
        });
    }

    /**
     * Both entries must be granted, in storagePermissions order. A denial ends the flow without a
     * message, and the next attempt goes to the settings screen because the ask flag is already
     * stored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_PERMISSION_STORAGE) {
            // 请求被中断时结果数组为空
            if (grantResults.length >= 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                pickAvatarImage();
            }
        }
    }

    /**
     * The "url" source opens the image selector at photoPosition. Any other source previews the
     * existing photos, and the cast requires photoUrls to be an ArrayList at runtime.
     */
    private void pickAvatarImage() {
        if ("url".equals(sourceType)) {
            selectImage("phone");
        } else {
            previewPhotos((ArrayList<String>) photoUrls, photoPosition);
        }
    }

    /**
     * Tag precedence is the tags edited this session, then the model's tags, then an empty list;
     * the fragment's result is delivered to onResult.
     */
    public void openTagFragment() {
        if (personalModel == null) {
            return;
        }
        List<String> tags = userTagList;
        if (tags == null) {
            if (personalModel.userTags == null) {
                tags = new ArrayList<>();
            } else {
                tags = personalModel.userTags;
            }
        }
        // The dictionary is queried by row index here as well: 10 is the tag row, just as
        // showRecorderDialog uses 1 for the voice row and editSettingItem passes its own row
        // position.
        tagFragment = SettingTagFragment.newInstance(tags,
                SettingDataHelper.getDicItems(dicListModel, 10));
        showFragment(tagFragment, "TAG_FRAGMENT_TAG");
    }

    /**
     * Replaces whatever is in setting_container and adds the transaction to the back stack, so
     * popFragment or the back key returns to the list.
     */
    public void showFragment(Fragment f, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.setting_container, f, tag);
        int transition = 4097;
        fragmentTransaction.setTransition(transition);
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss avoids the exception thrown when committing after state has been
        // saved, at the cost of the transaction being lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Pops the top back-stack entry, which removes the fragment shown by showFragment.
     */
    public void popFragment() {
        if (getSupportFragmentManager() != null) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * If there is no user id, or the screen was opened through start, the model already held is
     * shown directly. Otherwise the profile is fetched by id and personalInfoCallback parses it
     * and calls setData.
     */
    private void loadUserInfo() {
        UserInfo user = UserInfo.getInstance();
        mTargetUserId = user.getUserInfo().getId();
        if (TextUtils.isEmpty(mTargetUserId) || launched) {
            setData();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("targetYtid", mTargetUserId);
            PersonalSettingRepository.loadPersonalInfo(params, personalInfoCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_person_setting_layout);
        if (getIntent() == null) {
            return;
        }
        selfPage = getIntent().getBooleanExtra(INTENT_BASE_IS_SELF_PAGE, true);
        // May be null when start was given null; setData then returns without building any rows.
        personalModel = (PersonalModel) getIntent().getSerializableExtra(INTENT_BASE_USER_INFO);

        useFakeData = getIntent().getBooleanExtra(INTENT_BASE_USE_FAKE_DATA, false);
        if (useFakeData) {
            personalModel = FakeDataProvider.createFakeModel();
        }

        // initView must run before loadUserInfo because setData installs the adapter on
        // contentRecyclerView, which initView looks up.
        initView();
        loadUserInfo();

        // getSupportActionBar returns null when the theme has no action bar, and the call would
        // then throw.
        getSupportActionBar().hide();
        StatusBarUtils.setLightStatusBar(true, this);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
    }

    /**
     * Image selection results come back here as a new intent instead of through onActivityResult;
     * handleImageIntent reads its data Uri and "position" extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        handleImageIntent(intent);
        getSupportActionBar().hide();
    }

    /**
     * Wires the back and save buttons to mOnClickListener; the title depends on selfPage, so
     * selfPage must already be read.
     */
    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.setting_back_iv);
        mTitleTv = (TextView) findViewById(R.id.setting_title_tv);
        saveTv = (TextView) findViewById(R.id.setting_save_iv);
        contentRecyclerView = (RecyclerView) findViewById(R.id.setting_content_rv);

        if (selfPage) {
            mTitleTv.setText("我的资料");
        } else {
            mTitleTv.setText("我的昵称");
        }

        mBackIv.setOnClickListener(mOnClickListener);
        saveTv.setOnClickListener(mOnClickListener);
    }

    /**
     * Rebuilds every row from personalModel and installs a new adapter. onActivityResult calls it
     * again after a nickname change, so rows not stored back into personalModel are rebuilt from
     * the model's values.
     */
    private void setData() {
        if (personalModel == null) {
            return;
        }
        // ---- 照片 ----
        photoUrls = SettingDataHelper.extractPhotoUrls(PersonalItemsUtil.getPhotoUrls(personalModel));
        photoItems = new ArrayList<>();
        // Starts the dictionary request here; it finishes asynchronously, so dicListModel can
        // still be null while the rows below are built and first shown.
        mDataList = SettingDataHelper.buildSettingItems(selfPage, personalModel);

        // ---- 数据字典 ----
        loadDicList();

        // Fills photoItems from the URLs and puts the resulting photo wall item over row 0 of the
        // freshly built list.
        refreshPhotoItems(photoUrls);
        PhotoWallItem wallItem = new PhotoWallItem(personalModel.realPerson, photoItems);
        mDataList.set(AVATAR_LIST_POSITION, wallItem);

        buildContentRecyclerView();
    }

    /**
     * Creates a new adapter on each call, replacing any earlier one, so stored holders from the
     * old adapter are no longer used.
     */
    private void buildContentRecyclerView() {
        if (mDataList != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            settingAdapter = new SettingAdapter(mDataList, selfPage);
            settingAdapter.setItemClickListener(itemClickListener);
            contentRecyclerView.setHasFixedSize(true);
            contentRecyclerView.setLayoutManager(layoutManager);
            contentRecyclerView.setAdapter(settingAdapter);
        }
    }

    /**
     * Sends an empty parameter map; dicCallback stores the parsed result in dicListModel.
     */
    private void loadDicList() {
        HashMap<String, String> params = new HashMap<>();
        PersonalSettingRepository.loadDic(params, dicCallback);
    }

    /**
     * Skips finish when the activity is already finishing, so a repeated back tap does nothing.
     */
    private void goBack() {
        if (!isFinishing()) {
            finish();
        }
    }

    // ============================== 选项操作 ==============================

    private void confirmGenderChange(final int position) {
        // Runs editSettingItem only after the user confirms; cancelling leaves the row unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("性别只能修改一次,确认修改吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editSettingItem(position);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void openIdentityVerify() {
        String identityVerifyUrl = UrlConfig.URL_PREFIX + UrlConfig.URL_HOST + "/identity/idcard/m";
        Map<String, String> bundleBundle = new HashMap<>();
        bundleBundle.put("url", identityVerifyUrl);
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(
                this, "lf://webview", bundleBundle));
    }

    /**
     * The dialog is created once and reused, and its listener starts uploadVoice with the recorded
     * file. isAdded stops a second show while it is already attached, and any exception here is
     * only printed.
     */
    public void showRecorderDialog() {
        try {
            if (recorderDialog == null) {
                recorderDialog = RecorderDialog.newInstance(
                        SettingDataHelper.getDicItems(dicListModel, 1));
                recorderDialog.setListener(new RecorderDialog.RecordListener() {
                    @Override
                    public void onRecordFinished(String filePath, String time) {
                        uploadVoice(filePath, time);
                    }
                });
            }
            if (!recorderDialog.isAdded()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                recorderDialog.show(fragmentManager, "RecorderDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传录音文件，成功后替换语音项并保存到服务端。
     */
    private void uploadVoice(final String filePath, final String time) {
        if (filePath == null) {
            return;
        }
        OssUploader.uploadFile(this, filePath, new OssUploader.UploadCallback() {
            @Override
            public void uploadSuccess(final String originPath, final String voiceOssUrl) {
                // The callback is ignored unless it reports the same file that was sent and a
                // non-null URL.
                if (!filePath.equals(originPath) || voiceOssUrl == null) {
                    return;
                }
                // Assigned on the callback thread, then read on the UI thread below to build the
                // row and the save request.
                voiceUrl = voiceOssUrl;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDataList == null || settingAdapter == null) {
                            return;
                        }
                        RecorderItem item = new RecorderItem(voiceUrl, time);
                        mDataList.set(VOICE_POSITION, item);
                        refreshItem(VOICE_POSITION);
                        // Cleared so that the save toast for position 1 reads as a published voice
                        // signature.
                        voiceNamePending = false;
                        saveVoice(voiceUrl, time);
                    }
                });
            }

            @Override
            public void uploadFail(final String filePath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalSettingActivity.this, "保存录音失败，请重试");
                    }
                });
            }
        });
    }

    /**
     * 清除语音：把语音项替换为空项并保存空语音。
     */
    public void clearVoice() {
        RecorderItem item = new RecorderItem("", "");
        mDataList.set(VOICE_POSITION, item);
        refreshItem(VOICE_POSITION);
        // Set so that getSaveMessage returns an empty string for this save; the time "0" and empty
        // URL are sent as the cleared voice.
        voiceNamePending = true;
        saveVoice("", "0");
    }

    /**
     * Opens a date picker for the birthday row, or an option picker for rows whose dictionary
     * entry has options; rows with no options do nothing. Both pickers end in applySettingValue
     * with the chosen text.
     */
    private void editSettingItem(final int position) {
        // Dictionary options are looked up by the row position itself, so an empty result (for
        // example before the dictionary has loaded) leaves a non-birthday row inert.
        final List<String> options = SettingDataHelper.getDicItems(dicListModel, position);
        if (isBirthdayPosition(position)) {
            // Selectable range runs from 1900-01-01 to now; a selection reported as 0 falls back
            // to today's date.
            long minDate = DateUtil.parseDate("1900-01-01", false);
            final long maxDate = System.currentTimeMillis();
            datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(long selectedDate) {
                    if (selectedDate != 0) {
                        applySettingValue(position, DateUtil.formatDate(selectedDate, false));
                    } else {
                        applySettingValue(position, DateUtil.formatDate(maxDate, false));
                    }
                }
            }, minDate, maxDate);
            datePicker.setShowYear(false);
            datePicker.setShowMonth(false);
            datePicker.setCanShowAnim(false);
            // The picker opens on the stored birthday, or on today's date when none is stored.
            String birthday = TextUtils.isEmpty(personalModel.birthday)
                    ? DateUtil.formatDate(maxDate, false) : personalModel.birthday;
            datePicker.show(birthday);
        } else if (options != null && !options.isEmpty()) {
            new CommonItem();
            // The rows are rebuilt from the model only to read the current text of this row. The
            // cast assumes the row at this position is a CommonItem.
            List<BaseSettingItem> buildList = SettingDataHelper.buildSettingItems(selfPage, personalModel);
            if (buildList != null && position < buildList.size()) {
                final String desc = ((CommonItem) buildList.get(position)).desc;
                datePicker = new DatePickerDialog(this, new DatePickerDialog.OnValueSelectedListener() {
                    @Override
                    public void onValueSelected(String value) {
                        // A null selection falls back to the current text, or to the middle option
                        // when there is none. With 5 options and no current text that is
                        // options.get(2).
                        if (value != null) {
                            applySettingValue(position, value);
                        } else if (TextUtils.isEmpty(desc)) {
                            applySettingValue(position, options.get(options.size() / 2));
                        } else {
                            applySettingValue(position, desc);
                        }
                    }
                });
                datePicker.setShowMonth(false);
                datePicker.setShowDay(true);
                // Preselects the option matching the current text, or the middle one when none
                // matches.
                datePicker.setOptions(options, findItemIndex(desc, options));
            }
        }
    }

    /**
     * Each branch updates personalModel, posts the server code for the value, replaces the row and
     * patches the visible row text. Positions not listed here are ignored, and so is any position
     * past the list end or any call before the adapter exists.
     */
    private void applySettingValue(int position, String text) {
        if (position >= mDataList.size() || settingAdapter == null) {
            return;
        }
        if (12 == position) {
            // Gender can be set once: the flag is checked here, set after posting, and the row is
            // made non-clickable.
            if (personalModel.genderSetFlag) {
                ToastUtil.showToast(this, "性别只能设置一次哦");
                return;
            }
            postSetting("gender", SettingDataHelper.toGenderCode(text));
            CommonItem item = new CommonItem("性别", text);
            item.setClickable(false);
            mDataList.set(position, item);
            personalModel.genderSetFlag = true;
            updateItemText(12, text);
        } else if (13 == position) {
            String ageStr;
            // A birthday that cannot be parsed gives age "0", which the 18-year check below then
            // rejects.
            try {
                ageStr = BirthdayUtil.getAge(BirthdayUtil.parse(text));
            } catch (Exception e) {
                e.printStackTrace();
                ageStr = "0";
            }
            // The check runs before any state changes, so an under-age birthday leaves the model,
            // rows and server untouched.
            if (Integer.parseInt(ageStr) < 18) {
                ToastUtil.showToast(this, "需要满足18岁才能保存哟！");
                return;
            }
            personalModel.age = ageStr;
            personalModel.birthday = text;
            postSetting("birthday", text);
            CommonItem ageItem = new CommonItem("年龄", ageStr);
            CommonItem zodiacItem = new CommonItem("星座", BirthdayUtil.getZodiac(text));
            zodiacItem.setClickable(false);
            mDataList.set(position, ageItem);
            // Age and zodiac rows are adjacent, so the birthday updates both position and position
            // + 1; the zodiac row is not clickable.
            mDataList.set(position + 1, zodiacItem);
            updateItemText(position, ageStr);
            updateItemText(position + 1, BirthdayUtil.getZodiac(text));
        } else if (15 == position) {
            personalModel.height = text;
            // Height, weight, education, profession and income are converted to codes using lists
            // from dicListModel; gender and marital status are converted without it.
            postSetting("height", SettingDataHelper.toHeightCode(dicListModel.height, text));
            mDataList.set(position, new CommonItem("身高", text));
            updateItemText(15, text);
        } else if (16 == position) {
            personalModel.weight = text;
            postSetting("weight", SettingDataHelper.toWeightCode(dicListModel.weight, text));
            mDataList.set(position, new CommonItem("体重", text));
            updateItemText(16, text);
        } else if (19 == position) {
            personalModel.education = text;
            postSetting("education", SettingDataHelper.toOptionCode(dicListModel.education, text));
            mDataList.set(position, new CommonItem("学历", text));
            updateItemText(position, text);
        } else if (20 == position) {
            personalModel.profession = text;
            postSetting("profession", SettingDataHelper.toProfessionCode(dicListModel.profession, text));
            mDataList.set(position, new CommonItem("从事职业", text));
            updateItemText(position, text);
        } else if (21 == position) {
            personalModel.annualIncome = text;
            postSetting("annualIncome", SettingDataHelper.toOptionCode(dicListModel.annualIncome, text));
            mDataList.set(position, new CommonItem("年收入", text));
            updateItemText(position, text);
        } else if (22 == position) {
            personalModel.marital = text;
            postSetting("marital", SettingDataHelper.toMaritalCode(text));
            mDataList.set(position, new CommonItem("情感状态", text));
            updateItemText(position, text);
        }
    }

    /**
     * Returns the index of the first option equal to value, or the middle index when value is
     * empty or absent. For example, with 4 options and no match, the result is 4 / 2 = 2.
     */
    private int findItemIndex(String value, List<String> options) {
        int index = options.size() / 2;
        if (TextUtils.isEmpty(value)) {
            return index;
        }
        for (String item : options) {
            if (value.equals(item)) {
                index = options.indexOf(item);
                break;
            }
        }
        return index;
    }

    /**
     * 标签页返回结果：刷新标签项并保存标签。
     */
    @Override
    public void onResult(Object result) {
        // Uri results are ignored here; any other result is treated as the tag list chosen in the
        // tag fragment.
        if (result instanceof Uri) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<String> tagList = (List<String>) result;
        TagInActivityItem tagItem;
        // An empty selection shows a placeholder prompt in the tag row and stores an empty list,
        // so openTagFragment later starts from no tags.
        if (tagList == null || tagList.isEmpty()) {
            List<String> desc = new ArrayList<>();
            desc.add("还未添加自评标签哦");
            tagItem = new TagInActivityItem(desc);
            userTagList = new ArrayList<>();
        } else {
            userTagList = SettingDataHelper.normalizeTags(tagList);
            tagItem = new TagInActivityItem(userTagList);
        }
        personalModel.userTags = userTagList;
        // The tag row is fixed at index 10, matching the index used for its dictionary lookup in
        // openTagFragment.
        mDataList.set(10, tagItem);
        refreshItem(10);
        // An empty list clears the tags on the server. Otherwise the normalized tags are merged
        // with the dictionary's tag list before posting, which reads dicListModel.userTags.
        if (tagList.isEmpty()) {
            postSetting("userTags", new ArrayList<String>());
        } else {
            postSetting("userTags", SettingDataHelper.mergeTags(
                    dicListModel.userTags, SettingDataHelper.normalizeTags(tagList)));
        }
    }

    // ============================== ActivityResult ==============================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only successful results with data are handled; a cancelled editor leaves everything as
        // it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The preview screen reports "delete" together with the photo index, and that photo is
        // removed from the wall; any other answer only updates photoPosition.
        if (requestCode == 102) {
            String result = data.getStringExtra("back");
            photoPosition = data.getIntExtra("position", 0);
            if (result != null && result.equals("delete")) {
                removePhoto(photoPosition);
            }
        } else if (requestCode == REQ_NICKNAME) {
            String newNickname = data.getStringExtra("key_name");
            nickname = newNickname;
            personalModel.nickName = newNickname;
            CommonItem item = new CommonItem("昵称", newNickname);
            if (mDataList != null && settingAdapter != null) {
                mDataList.set(3, item);
                // Rebuilds all rows from the model, which now holds the new nickname, so the row
                // set just above is replaced by the rebuilt list.
                setData();
            }
        } else if (requestCode == REQ_SIGNATURE) {
            String newSignature = data.getStringExtra("key_sign");
            signature = newSignature;
            personalModel.signature = newSignature;
            CommonItem item = new CommonItem("填写你的签名让更多人认识你!", newSignature);
            item.setType("个性签名");
            if (mDataList != null && settingAdapter != null) {
                // The signature row is fixed at index 8, the same position itemClickListener uses
                // to open the signature editor.
                mDataList.set(8, item);
                refreshItem(8);
            }
        } else if (requestCode == REQ_CITY_HOMETOWN_AREA) {
            String cityType = data.getStringExtra("type");
            String name = data.getStringExtra("cityName");
            String code = data.getStringExtra("cityCode");
            // The city row (17) is made non-clickable and posts cityCode; the hometown row (18)
            // also updates the model and posts hometownCode. Both need the rows and adapter to
            // exist before anything is posted.
            if ("所在城市".equals(cityType)) {
                CommonItem item = new CommonItem("所在城市", name);
                item.setClickable(false);
                if (mDataList != null && settingAdapter != null) {
                    mDataList.set(17, item);
                    refreshItem(17);
                    postSetting("cityCode", code);
                }
            } else if ("家乡".equals(cityType)) {
                CommonItem item = new CommonItem("家乡", name);
                personalModel.hometown = name;
                if (mDataList != null && settingAdapter != null) {
                    mDataList.set(18, item);
                    updateItemText(18, name);
                    postSetting("hometownCode", code);
                }
            }
        }
    }

    private void handleImageIntent(Intent intent) {
        Uri imageUri = intent.getData();
        if (imageUri == null) {
            return;
        }
        photoPosition = intent.getIntExtra("position", 0);
        String imagePath = ImageFileUtil.getFilePath(getApplicationContext(), imageUri);
        // Logs the file size in KB: for example, 204800 bytes gives 200.0.
        Log.i(TAG, "onActivityResult: fileSize =" + ImageFileUtil.getFileSize(imagePath) * 1.0f / 1024.0f);
        if (!TextUtils.isEmpty(imagePath)) {
            // Slot 0 is the avatar, uploaded through the repository with its review flow. Every
            // other slot goes to OSS and is then placed on the photo wall.
            if (photoPosition == 0) {
                PersonalSettingRepository.uploadAvatarFile(this, imagePath, avatarUploadCallback);
            } else {
                uploadAvatar(imagePath, photoPosition);
            }
        }
    }

    /**
     * On success the upload result is stored and the wall is updated on the UI thread; a failure
     * only shows a toast. The photo is not saved to the server until the save button calls
     * saveAlbum.
     */
    private void uploadAvatar(final String filePath, final int position) {
        OssUploader.uploadFile(this, filePath, new OssUploader.UploadCallback() {
            @Override
            public void uploadFail(final String originPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalSettingActivity.this, "更新照片失败，请重试");
                    }
                });
            }

            @Override
            public void uploadSuccess(final String originPath, final String userOssUrl) {
                // Only the result for the file that was sent, with a non-null URL, is accepted.
                if (filePath.equals(originPath) && userOssUrl != null) {
                    uploadedAvatarUrl = userOssUrl;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePhotoWall(uploadedAvatarUrl, position);
                        }
                    });
                }
            }
        });
    }

    /**
     * Appends when the slot is beyond the current URLs and replaces it otherwise. For example,
     * with 3 URLs an upload into slot 5 is appended at index 3, and the wall row is then rebuilt
     * and rebound.
     */
    private void updatePhotoWall(String url, int position) {
        if (mDataList == null || settingAdapter == null) {
            return;
        }
        if (position >= photoUrls.size()) {
            photoUrls.add(url);
        } else {
            photoUrls.set(position, url);
        }
        refreshPhotoItems(photoUrls);
        PhotoWallItem wallItem = new PhotoWallItem(personalModel.realPerson, photoItems);
        mDataList.set(AVATAR_LIST_POSITION, wallItem);
        refreshItem(AVATAR_LIST_POSITION);
    }

    /**
     * Out-of-range indexes are ignored; otherwise the URL is removed and the wall row is rebuilt
     * from the shortened list.
     */
    private void removePhoto(int position) {
        if (photoUrls == null || photoUrls.size() <= position) {
            return;
        }
        photoUrls.remove(position);
        refreshPhotoItems(photoUrls);
        PhotoWallItem wallItem = new PhotoWallItem(personalModel.realPerson, photoItems);
        mDataList.set(AVATAR_LIST_POSITION, wallItem);
        refreshItem(AVATAR_LIST_POSITION);
    }

    /**
     * Rebuilds the view list from the URLs and pads it to 8. For example, 3 URLs give 3 photo
     * items plus 5 placeholders. An empty or null URL list leaves photoItems unchanged.
     */
    private void refreshPhotoItems(List<String> urls) {
        if (photoItems == null || urls == null || urls.isEmpty()) {
            return;
        }
        photoItems.clear();
        for (String url : urls) {
            PhotoItem item = new PhotoItem(url);
            item.setStatus(SettingDataHelper.defaultPhotoStatus);
            photoItems.add(item);
        }
        // 照片墙固定 8 格，不足部分用占位项补齐
        int size = photoItems.size();
        if (size < 8) {
            for (int i = size; i < 8; i++) {
                photoItems.add(new PhotoItem("url"));
            }
        }
    }

    /**
     * The same list is passed as both arguments; a delete in the preview comes back through
     * onActivityResult with request code 102.
     */
    public void previewPhotos(ArrayList<String> photoUrls, int position) {
        if (photoUrls == null) {
            return;
        }
        PhotoPreviewActivity.start(this, photoUrls, photoUrls, position, null);
    }

    /**
     * Opens the image selector for the current photoPosition; its result arrives in onNewIntent.
     */
    private void selectImage(String sourceType) {
        if (sourceType == null) {
            return;
        }
        ImageSelectorActivity.launchAtPosition(this, sourceType, photoPosition);
    }

    // ============================== 保存请求 ==============================

    public void saveAlbum() {
        // Sends the whole album as one "photoAlbum" entry; an empty album sends nothing and shows
        // no message.
        if (photoUrls == null || photoUrls.isEmpty()) {
            return;
        }
        personalModel.photoAlbum = photoUrls;
        List<SettingUpdateModel> settingModels = new ArrayList<>();
        SettingUpdateModel photModel = new SettingUpdateModel();
        photModel.setPropName("photoAlbum");
        photModel.setPropValue(photoUrls);
        settingModels.add(photModel);
        String json = JSON.toJSONString(settingModels);
        Map<String, String> params = new HashMap<>();
        params.put(USER_INFO_KV, json);
        PersonalSettingRepository.updateSetting(params, settingUpdateCallback);
        LogUtil.i(TAG, "photoJson= " + json);
    }

    /**
     * Wraps a single property in a one-element list, serializes it with fastjson and posts it. The
     * value can be a string or a list, as with userTags.
     */
    public <T> void postSetting(String propName, T propValue) {
        List<SettingUpdateModel> updateList = new ArrayList<>();
        SettingUpdateModel model = new SettingUpdateModel();
        model.setPropName(propName);
        model.setPropValue(propValue);
        updateList.add(model);
        String json = JSON.toJSONString(updateList);
        Map<String, String> params = new HashMap<>();
        params.put(USER_INFO_KV, json);
        PersonalSettingRepository.updateSetting(params, settingUpdateCallback);
        LogUtil.i(TAG, "settingJson= " + json);
    }

    /**
     * Sends URL and duration as two entries in one request. It sets currentPosition to the voice
     * row so the success toast matches, and it expects personalModel.voiceDesc to be non-null.
     */
    public void saveVoice(String voiceUrl, String time) {
        currentPosition = VOICE_POSITION;
        personalModel.voiceDesc.time = time;
        personalModel.voiceDesc.url = voiceUrl;
        List<SettingUpdateModel> models = new ArrayList<>();
        SettingUpdateModel voiceModel = new SettingUpdateModel();
        voiceModel.setPropName("voiceDesc");
        voiceModel.setPropValue(voiceUrl);
        SettingUpdateModel timeModel = new SettingUpdateModel();
        timeModel.setPropName("voiceTime");
        timeModel.setPropValue(time);
        models.add(voiceModel);
        models.add(timeModel);
        String json = JSON.toJSONString(models);
        Map<String, String> params = new HashMap<>();
        params.put(USER_INFO_KV, json);
        PersonalSettingRepository.updateSetting(params, settingUpdateCallback);
        LogUtil.i(TAG, "settingJson= " + json);
    }

    /**
     * Rebinds the row from mDataList, so the list entry must be replaced before this is called.
     */
    private void refreshItem(int position) {
        if (settingAdapter != null) {
            settingAdapter.notifyItemChanged(position);
        }
        LogUtil.i(TAG, "updateRecycleView");
    }

    /**
     * Patches only a row that is currently attached. Rows off screen show the new text from
     * mDataList when they are next bound, which is why callers also replace the list entry.
     */
    private void updateItemText(int position, String text) {
        RecyclerView.ViewHolder holder =
                contentRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && holder instanceof TextItemHolder) {
            TextItemHolder textItemHolder = (TextItemHolder) holder;
            textItemHolder.descView.setText(text);
            textItemHolder.descView.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Uses the same index for the outer list and the inner photo grid. For photoPosition 0, the
     * only case reaching here, this is the photo wall row and its first cell.
     */
    private AvatarHolder findAvatarHolder(int position) {
        AvatarHolder ahd = null;
        RecyclerView.ViewHolder viewHolder =
                contentRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder instanceof PhotoWallHolder) {
            PhotoWallHolder pwh = (PhotoWallHolder) viewHolder;
            RecyclerView photoRecyclerView = pwh.getPhotoRecyclerView();
            if (photoRecyclerView != null) {
                RecyclerView.ViewHolder holder =
                        photoRecyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null && holder instanceof AvatarHolder) {
                    ahd = (AvatarHolder) holder;
                }
            }
        }
        return ahd;
    }

    // ============================== 生命周期 ==============================

    @Override
    protected void onResume() {
        super.onResume();
        UTResumePv();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTPausePv();
    }

    /**
     * 页面不可见时释放语音项的资源。
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Only a voice row that is currently attached is found; if it has scrolled away, nothing
        // is released.
        RecyclerView.ViewHolder holder =
                contentRecyclerView.findViewHolderForAdapterPosition(VOICE_POSITION);
        if (holder instanceof RecorderHolder) {
            ((RecorderHolder) holder).release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // ============================== 回调实现 ==============================

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.setting_back_iv) {
                goBack();
            } else if (v.getId() == R.id.setting_save_iv) {
                // Setting position 0 first makes the save callback show the general success
                // message.
                currentPosition = AVATAR_LIST_POSITION;
                saveAlbum();
            }
        }
    };

    /**
     * Stores the clicked position first, so the save callback can choose its message. It then
     * routes by type text, checked before position, except that position 8 opens the signature
     * editor whatever its type.
     */
    private SettingAdapter.ItemClickListener itemClickListener =
        new SettingAdapter.ItemClickListener() {
            @Override
            public void onItemClick(String type, final int position) {
                if (!selfPage) {
                    return;
                }
                currentPosition = position;
                if ("性别".equals(type)) {
                    if (personalModel.genderSetFlag) {
                        ToastUtil.showCenterToast(PersonalSettingActivity.this,
                                "您已修改过1次性别，不可再修改");
                    } else {
                        confirmGenderChange(position);
                    }
                } else if ("昵称".equals(type)) {
                    editNickname();
                } else if ("真颜认证".equals(type)) {
                    openRealPersonCertification();
                } else if ("实名认证".equals(type)) {
                    openIdentityVerify();
                } else if (8 == position) {
                    editSignature();
                } else if ("我的标签".equals(type) || "还未添加自评标签哦".equals(type)) {
                    openTagFragment();
                } else if ("所在城市".equals(type)) {
                    // 不处理
                } else if ("家乡".equals(type)) {
                    editCity("家乡");
                } else {
                    if ("账号信息".equals(type)) {
                        return;
                    } else if ("个性签名".equals(type)) {
                        return;
                    } else if ("我的标签".equals(type)) {
                        return;
                    } else if ("基础资料".equals(type)) {
                        return;
                    } else if ("来疯ID".equals(type)) {
                        return;
                    } else if ("星座".equals(type)) {
                        return;
                    } else if (0 == position || 1 == position || 23 == position) {
                        return;
                    } else {
                        editSettingItem(position);
                    }
                }
            }
        };

    private PersonalSettingRepository.AvatarUploadCallback avatarUploadCallback =
        new PersonalSettingRepository.AvatarUploadCallback() {
            @Override
            public void onImageUploaded(final String avatarUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Updates the avatar cell in place with the uploaded image and a review
                        // status. Any failure while doing so is swallowed, leaving the cell as it
                        // was.
                        try {
                            final AvatarHolder avatarHolder = findAvatarHolder(photoPosition);
                            if (avatarHolder != null) {
                                final CustomRoundCornerImageView targetView = avatarHolder.getAvatarView();
                                Bitmap bitmap = ImageDecodeUtil.decodeSampledBitmap(
                                        avatarUrl, targetView.getWidth(), targetView.getHeight());
                                if (bitmap != null) {
                                    targetView.setImageBitmap(bitmap);
                                }
                                TextView reviewTv = avatarHolder.getStatusView();
                                reviewTv.setText("审核中");
                                reviewTv.setBackgroundResource(
                                        R.drawable.lf_bg_setting_avatar_review);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onException(final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalSettingActivity.this, errorMsg);
                    }
                });
            }

            @Override
            public void onCompleted(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(PersonalSettingActivity.this, "上传成功，请等待审核通过");
                    }
                });
            }
        };

    /**
     * Runs for every save request; the message comes from the currentPosition at the time the
     * response arrives, not at the time of the request.
     */
    private PersonalSettingRepository.SettingUpdateCallback settingUpdateCallback =
        new PersonalSettingRepository.SettingUpdateCallback() {
            @Override
            public void onCompleted(String msg) {
                ToastUtil.showToast(PersonalSettingActivity.this, getSaveMessage(currentPosition));
            }

            @Override
            public void onException(String errorMsg) {
                ToastUtil.showToast(PersonalSettingActivity.this, errorMsg);
            }
        };

    /**
     * Stores the parsed dictionary; a failure is only logged, leaving dicListModel null so option
     * pickers stay inactive.
     */
    private PersonalSettingRepository.PersonalInfoCallback dicCallback =
        new PersonalSettingRepository.PersonalInfoCallback() {
            @Override
            public void onCompleted(String msg) {
                if (msg != null) {
                    dicListModel = PersonalSettingRepository.parseDicList(msg);
                }
            }

            @Override
            public void onException(String errorMsg) {
                LogUtil.i(TAG, errorMsg);
            }
        };

    /**
     * Parsing and setData run on the UI thread because setData rebuilds the views; a failure is
     * only logged and no rows are shown.
     */
    private PersonalSettingRepository.PersonalModelCallback personalInfoCallback =
        new PersonalSettingRepository.PersonalModelCallback() {
            @Override
            public void onCompleted(final String msg) {
                if (msg != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            personalModel = PersonalSettingRepository.parsePersonalModel(msg);
                            setData();
                        }
                    });
                }
            }

            @Override
            public void onException(String errorMsg) {
                LogUtil.i(TAG, errorMsg);
            }
        };

    /**
     * Reports this page to the UT tracking service on resume, and reports it gone on pause.
     */
    private void UTResumePv() {
        UTPagePersonalEdit pagePersonalEdit = UTPagePersonalEdit.getInstance();
        ServiceLocator.getService(IUTService.class).pageAppear(this, pagePersonalEdit);
    }

    private void UTPausePv() {
        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
    }

    /**
     * Row 0 (album save) gives the general message, and the voice row gives the publish message
     * unless the voice was just cleared. Every other row gets an empty string.
     */
    private String getSaveMessage(int position) {
        if (position == 0) {
            return "保存成功";
        }
        if (VOICE_POSITION == position) {
            return !voiceNamePending ? "语音签名发布成功" : "";
        }
        return "";
    }

    /**
     * The birthday picker belongs to row 13, the age row, which applySettingValue also updates
     * together with the zodiac row at 14.
     */
    private boolean isBirthdayPosition(int position) {
        return 13 == position;
    }
}
