/*
 * Shows a seven-day sign-in dialog from a JSON list passed to the constructor. Each entry's day
 * index 1..7 picks one slot in seven parallel view arrays, and checked days are highlighted while
 * the last checked slot is recorded. When the device is connected, tapping the sign-in button
 * posts an async request. On success the slot after the last checked one is highlighted, its tag
 * is animated and the dialog dismisses itself after 1600 ms. On every dismissal the current GMT+8
 * time is saved in SignInUserInfoDB, under the user id for user type 2 and under id 0 otherwise,
 * and the recorded indexes are reset.
 */
package com.youku.crazytogether.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.activity.LoginActivity_v2;
import com.youku.crazytogether.app.modules.lobby.event.SignInSuccessEvent;
import com.youku.crazytogether.app.components.db.signIn.SignInUserInfoDB;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.networkevent.NetworkHelper;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.sword.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SignInDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "SignInDialog";

    public static final String TAG_SIGN_IN_INFO = "sign_in_info";
    public static final String TAG_SIGN_IN_INFO_DATA = "sign_in_info_data";

    private Context mContext = null;
    private ImageView mCloseImageView;
    /**
     * Seven slots, one per day: position i in each view array and in each id array below belongs
     * to day i + 1.
     */
    private LinearLayout[] mSignLayout = new LinearLayout[7];
    private ImageView[] mSignInGiftImageViews = new ImageView[7];
    private ImageView[] mSignInGiftSrcImageViews = new ImageView[7];
    private ImageView[] mSignInGiftTagImageViews = new ImageView[7];
    private TextView[] mSignGIftNumberViews = new TextView[7];
    private TextView[] mSignNameViews = new TextView[7];
    private Button mSignInButton;
    /**
     * parserData replaces this list as a whole rather than appending to it, so it always holds
     * only the latest server payload.
     */
    private List<BeanSignInData> mSignInDataList = new ArrayList<>();
    /**
     * Created in onCreate and used to run view updates and the delayed dismiss from the HTTP
     * callbacks, so it is null until the dialog has been created.
     */
    private WeakHandler mHandler = null;

    /**
     * Ids are listed in day order, and initViews pairs element i of each id array with element i
     * of the matching view array.
     */
    private int[] mSignLayoutIds = {R.id.sign_one_day_layout, R.id.sign_two_day_layout, R.id.sign_three_day_layout,
            R.id.sign_four_day_layout, R.id.sign_five_day_layout, R.id.sign_six_day_layout, R.id.sign_seven_day_layout};

    private int[] mSignInGiftImageViewIds = {R.id.sign_one_day_gift_image_view, R.id.sign_two_day_gift_image_view,
            R.id.sign_three_day_gift_image_view, R.id.sign_four_day_gift_image_view, R.id.sign_five_day_gift_image_view,
            R.id.sign_six_day_gift_image_view, R.id.sign_seven_day_gift_image_view};

    private int[] mSignInGiftSrcImageViewIds = {R.id.sign_one_day_gift_src_image_view,
            R.id.sign_two_day_gift_src_image_view, R.id.sign_three_day_gift_src_image_view,
            R.id.sign_four_day_gift_src_image_view, R.id.sign_five_day_gift_src_image_view,
            R.id.sign_six_day_gift_src_image_view, R.id.sign_seven_day_gift_src_image_view};

    private int[] mSignInGiftTagImageViewIds = {R.id.sign_one_day_tag, R.id.sign_two_day_tag, R.id.sign_three_day_tag,
            R.id.sign_four_day_tag, R.id.sign_five_day_tag, R.id.sign_six_day_tag, R.id.sign_seven_day_tag};

    private int[] mSignInGiftNumberViewIds = {R.id.sign_one_day_number, R.id.sign_two_day_number,
            R.id.sign_three_day_number, R.id.sign_four_day_number, R.id.sign_five_day_number,
            R.id.sign_six_day_number, R.id.sign_seven_day_number};

    private int[] mSignInNameViewIds = {R.id.sign_one_day_name, R.id.sign_two_day_name, R.id.sign_three_day_name,
            R.id.sign_four_day_name, R.id.sign_five_day_name, R.id.sign_six_day_name, R.id.sign_seven_day_name};

    private AnimationController mController;
    /**
     * Holds a 1-based day number, and 0 means no checked day has been seen since the last reset.
     */
    private int mLastSignDataIndex = 0; // 最后一次签到，对应的data中的index
    /**
     * Holds a 0-based slot, and -1 means none is checked. setViewAfterSignIn uses this value + 1,
     * so with days 1–3 checked (value 2) a successful sign-in highlights slot 3, which is day 4.
     * With nothing checked it highlights slot 0.
     */
    private int mLastSignViewIndex = -1; // 最后一次签到，对应的view的index
    private SignInUserInfoDB mSignInUserInfoDB;

    public SignInDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor sets mContext and fills the data list, and the click, HTTP and dismiss
     * paths all use mContext. Parsing happens here, before any view exists, and the views are
     * filled later in initViews and onStart.
     */
    public SignInDialog(Context context, String result) {
        super(context, R.style.SignInDialogStyle);
        mContext = context;
        mSignInUserInfoDB = new SignInUserInfoDB(mContext);
        parserData(result);
        MyLog.i(TAG, "SignInDialog[] >>>");
    }

    protected SignInDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.i(TAG, "SignInDialog[] >>>onCreate[]");

        // The layout must be set before initViews, because every findViewById call there looks up
        // views in it.
        setContentView(R.layout.layout_widget_sign_in_dialog);

        mController = new AnimationController();
        mHandler = new WeakHandler();

        initViews();

        // The back key can cancel the dialog, but touches outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // Runs on every dismissal: the close button, the delayed dismiss after a successful
        // sign-in, and the already-signed-in path.
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                MyLog.i(TAG, "sign dialog dismiss listener<<<<<<<<<<");
                // Only a non-null record with user type 2 is stored under its own id. A null
                // result or any other type falls to the shared row with id 0.
                LoginDBInfo.UserInfo userinfo = LoginDBInfo.getInstance(mContext).isAnyLoginInfo();
                if (userinfo != null && userinfo.mUserType == 2) { // 登录用户
                    // Acts as an upsert keyed by user id: the timestamp is updated when a row
                    // exists, and a new row is inserted when it does not.
                    if (SignInUserInfoDB.getInstance(mContext).isExist(userinfo.mUserID)) { // 更新
                            MyLog.i(TAG, "sign dialog dismiss user id is existed >>>>>>>> user id = " + userinfo.mUserID);
                            SignInUserInfoDB.getInstance(mContext).update(userinfo.mUserID,
                                    String.valueOf(TimeUtils.getGMT8CurrentTime()));
                        } else { // 插入数据
                            // The row uses columns "id" and "lastTimeStamp", and the time is
                            // stored as the string form of the GMT+8 current time.
                            ContentValues values = new ContentValues();
                            values.put("id", userinfo.mUserID);
                            values.put("lastTimeStamp", String.valueOf(TimeUtils.getGMT8CurrentTime()));
                            long id = SignInUserInfoDB.getInstance(mContext).insert(values);
                            MyLog.i(TAG, "sign dialog dismiss insert into DB, id = " + id + ", user id = " + userinfo.mUserID);
                        }
                } else { // 没有登录的游客
                    // All guests share the single row with id 0, so each guest dismissal
                    // overwrites the same timestamp.
                    if (SignInUserInfoDB.getInstance(mContext).isExist(0)) { // 更新
                            MyLog.i(TAG, "sign dialog dismiss user id is existed >>>>>>>> user id = 0");
                            SignInUserInfoDB.getInstance(mContext).update(0, String.valueOf(TimeUtils.getGMT8CurrentTime()));
                        } else { // 插入数据
                            ContentValues values = new ContentValues();
                            values.put("id", 0);
                            values.put("lastTimeStamp", String.valueOf(TimeUtils.getGMT8CurrentTime()));
                            long id = SignInUserInfoDB.getInstance(mContext).insert(values);
                            MyLog.i(TAG, "sign dialog dismiss insert into DB, id = " + id + ", user id = 0");
                        }
                }

                // Clears the recorded indexes so the next showing starts from "none checked" until
                // setDataToView runs again in onStart.
                mLastSignDataIndex = 0;
                mLastSignViewIndex = -1;
            }
        });
    }

    /**
     * Wires the close button and the sign-in button to this dialog's onClick, then fills the seven
     * slots of each view array from the id tables before drawing the data.
     */
    private void initViews() {
        mCloseImageView = (ImageView) findViewById(R.id.sign_in_dialog_close);
        mCloseImageView.setOnClickListener(this);
        mSignInButton = (Button) findViewById(R.id.sign_in_dialog_sigin_in_button);
        mSignInButton.setOnClickListener(this);

        // The bound 7 matches the size of every view and id array.
        for (int i = 0; i < 7; i++) {
            mSignInGiftImageViews[i] = (ImageView) findViewById(mSignInGiftImageViewIds[i]);
            mSignInGiftSrcImageViews[i] = (ImageView) findViewById(mSignInGiftSrcImageViewIds[i]);
            mSignInGiftTagImageViews[i] = (ImageView) findViewById(mSignInGiftTagImageViewIds[i]);
            mSignGIftNumberViews[i] = (TextView) findViewById(mSignInGiftNumberViewIds[i]);
            mSignNameViews[i] = (TextView) findViewById(mSignInNameViewIds[i]);
        }

        setDataToView();
    }

    /**
     * Maps each entry's 1-based day index n to slot n - 1. Entries outside 1..7 are skipped, and a
     * repeated day redraws the same slot, so the later entry wins. It is called from initViews,
     * onStart and refreshDataAndView, so slots are redrawn each time.
     */
    private void setDataToView() {
        for (BeanSignInData mSignData : mSignInDataList) {
            switch (mSignData.getIndex()) {
            case 1:
                setSignInData(mSignData, 0);
                break;
            case 2:
                setSignInData(mSignData, 1);
                break;
            case 3:
                setSignInData(mSignData, 2);
                break;
            case 4:
                setSignInData(mSignData, 3);
                break;
            case 5:
                setSignInData(mSignData, 4);
                break;
            case 6:
                setSignInData(mSignData, 5);
                break;
            case 7:
                setSignInData(mSignData, 6);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Loads the icon into the source image, sets the name, and shows "X" plus the count only when
     * num > 0. A zero or negative count leaves the count view's visibility as it already was.
     */
    private void setSignInData(BeanSignInData mSignData, int index) {
        ImageLoader.getInstance().displayImage(mSignData.getIcon(), mSignInGiftSrcImageViews[index],
                LiveBaseApplication.getInstance().getRectOption());
        mSignNameViews[index].setText(mSignData.getName());
        if (mSignData.getNum() > 0) {
            mSignGIftNumberViews[index].setVisibility(View.VISIBLE);
            mSignGIftNumberViews[index].setText("X" + mSignData.getNum());
        }

        // Entries are drawn in list order, so the last checked entry in the list sets both
        // recorded indexes. For example, days 1, 2 and 3 with checked true, true, false leave data
        // index 2 and view index 1.
        if (mSignData.isChecked()) {
            mLastSignDataIndex = mSignData.getIndex();
            mLastSignViewIndex = index;
            MyLog.i(TAG, "is checked>>>>>>data index = " + mLastSignDataIndex + ", view index = " + mLastSignViewIndex);

            mSignInGiftTagImageViews[index].setVisibility(View.VISIBLE);
            mSignInGiftImageViews[index].setBackgroundResource(R.drawable.sign_in_dialog_get_bg);
            mSignNameViews[index].setTextColor(getContext().getResources().getColor(R.color.blue_green_color2));

            MyLog.i(TAG, "is checked>>>>>>data index = " + mLastSignDataIndex + ", view index = " + mLastSignViewIndex);
        } else {
            mSignInGiftTagImageViews[index].setVisibility(View.GONE);
            mSignInGiftImageViews[index].setBackgroundResource(R.drawable.sign_in_dialog_no_bg);
            mSignNameViews[index].setTextColor(getContext().getResources().getColor(R.color.white_black_color2));

            MyLog.i(TAG, "is not checked>>>>>>data index = " + mLastSignDataIndex + ", view index = " + mLastSignViewIndex);
        }
    }

    /**
     * Empties the old list and then replaces the reference with the list that
     * FastJsonTools.deserializeList builds from result. The loop only logs each parsed entry.
     */
    private void parserData(String result) {
        mSignInDataList.clear();
        mSignInDataList = FastJsonTools.deserializeList(result, BeanSignInData.class);
        for (BeanSignInData mSignData : mSignInDataList) {
            MyLog.i(
                    TAG,
                    "parserData, name = " + mSignData.getName() + ", index = " + mSignData.getIndex() + ", num = "
                            + mSignData.getNum() + ", is checked = " + mSignData.isChecked());
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id, and clicks from any other view are ignored.
        if (view.getId() == mCloseImageView.getId()) {
            dismiss();
        } else if (view.getId() == mSignInButton.getId()) {
            // When offline, only a toast is shown and the button stays enabled. When connected,
            // the button is disabled and given its disabled background before the request is sent,
            // so further taps do nothing until a response path re-enables it.
            if (NetworkHelper.isConnected(mContext)) {
                mSignInButton.setEnabled(false);
                mSignInButton.setBackgroundResource(R.drawable.background_sign_in_dialog_button_unenable);
                signIn();
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.notice_network_error),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Re-parses a new payload and redraws the slots in place, so it relies on initViews having
     * already run.
     */
    public void refreshDataAndView(String result) {
        parserData(result);
        setDataToView();
    }

    /**
     * Redraws the slots each time the dialog is shown, which also recomputes the recorded indexes
     * after the dismiss listener has reset them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setDataToView();
    }

    /**
     * 签到http请求
     */
    private void signIn() {
        // The Activity is passed to the HTTP client only when the context is one, and null is
        // passed otherwise.
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
        LFHttpClient.getInstance().postAsync(activity, RestAPI.getInstance().LF_MISSION_SIGN_IN, null,
                mRequestListener);
    }

    /**
     * Handles the sign-in response. The success event is posted directly from the callback, while
     * every view change and toast goes through mHandler.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {

            if (response.responseCode.equals("SUCCESS")) {//签到成功
                MyLog.i(TAG, "SUCCESS");
                EventBus.getDefault().post(new SignInSuccessEvent());

                // Highlights the next day, then shows the server's response message as a toast.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        setViewAfterSignIn();
                        Toast.makeText(mContext, response.responseMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (response.responseCode.equals("LOGIN_INNEED")) {//未登录
                MyLog.i(TAG, "LOGIN_INNEED");
                LoginActivity_v2.launch(mContext);

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mSignInButton.setBackgroundResource(R.drawable.background_sign_in_dialog_button);
                        mSignInButton.setEnabled(true);
                    }
                });
            } else if (response.responseCode.equals("FAILED")) {//签到失败
                MyLog.i(TAG, "FAILED");

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mSignInButton.setBackgroundResource(R.drawable.background_sign_in_dialog_button);
                        mSignInButton.setEnabled(true);
                        // One specific failure message is treated as already signed in: it posts
                        // the same success event as a real sign-in and closes the dialog. Any
                        // other failure message is shown as a toast.
                        if (response.responseMessage.equals("今日已签到")) { //代表是已经签到
                            EventBus.getDefault().post(new SignInSuccessEvent());
                            dismiss();
                        } else {
                            Toast.makeText(mContext, response.responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        // On a request error the button is restored to its enabled state and background, and the
        // error message from the response is shown.
        public void onException(final LFHttpClient.OkHttpResponse<String> response) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSignInButton.setBackgroundResource(R.drawable.background_sign_in_dialog_button);
                    mSignInButton.setEnabled(true);
                    mSignInButton.setEnabled(true);
                    Toast.makeText(mContext, response.responseMessage, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Marks slot mLastSignViewIndex + 1 as signed by giving it the "get" background and the
     * blue-green name colour. Its tag image is then revealed by the animation.
     */
    private void setViewAfterSignIn() {
        MyLog.i(TAG, "setViewAfterSignIn[]>>>>data index = " + mLastSignDataIndex + ", view index = " + mLastSignViewIndex);

        mSignInGiftImageViews[mLastSignViewIndex + 1].setBackgroundResource(R.drawable.sign_in_dialog_get_bg);
        mSignNameViews[mLastSignViewIndex + 1].setTextColor(getContext().getResources().getColor(
                R.color.blue_green_color2));

        playSignInAnimation(mLastSignViewIndex + 1);
    }

    /**
     * 签到成功动画
     */
    private void playSignInAnimation(int index) {
        // Re-enables the button and schedules dismiss() 1600 ms after the animation starts, and
        // that dismissal runs the listener set in onCreate.
        mController.scaleBigIn(mSignInGiftTagImageViews[index], 500, 100);

        mSignInButton.setBackgroundResource(R.drawable.background_sign_in_dialog_button);
        mSignInButton.setEnabled(true);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                dismiss();
            }
        }, 1600);
    }

    /**
     * One day's entry in the sign-in payload, built by FastJsonTools.deserializeList in
     * parserData. setDataToView only draws entries whose index is in 1..7.
     */
    private static class BeanSignInData {
        private int index;
        private int num;
        private String name;
        private String icon;
        private boolean checked;

        public BeanSignInData() {
        }

        /**
         * 获得 签到日期的index，即第几天
         * @return index 签到日期的index，即第几天
         */
        public int getIndex() {
            return index;
        }

        /**
         * 设置 签到日期的index，即第几天
         * @param index 签到日期的index，即第几天
         */
        public void setIndex(int index) {
            this.index = index;
        }

        /**
         * 获得 当日奖励的数量
         * @return num 当日奖励的数量
         */
        public int getNum() {
            // setSignInData shows the count label only when this value is above 0.
            return num;
        }

        /**
         * 设置 当日奖励的数量
         * @param num 当日奖励的数量
         */
        public void setNum(int num) {
            this.num = num;
        }

        /**
         * 获得 当日奖励的名称
         * @return name 当日奖励的名称
         */
        public String getName() {
            return name;
        }

        /**
         * 设置 当日奖励的名称
         * @param name 当日奖励的名称
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * 获得 当日是否签到了
         * @return checked 当日是否签到了
         * 已签到=true, 未签到=false;
         */
        public boolean isChecked() {
            // When true, setSignInData highlights the slot and records it as the last checked day.
            return checked;
        }

        /**
         * 设置 当日是否签到了
         * @param checked 当日是否签到了
         * 已签到=true, 未签到=false;
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * 获得 当日奖励的icon
         * @return icon 当日奖励的icon
         */
        public String getIcon() {
            // Used as the image address that ImageLoader loads into the day's source image view.
            return icon;
        }

        /**
         * 设置 当日奖励的icon
         * @param icon 当日奖励的icon
         */
        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

}
