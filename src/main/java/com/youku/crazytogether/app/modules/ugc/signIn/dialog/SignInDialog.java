/*
 * Shows a seven-day sign-in dialog built from a JSON list of day entries. The constructor parses
 * the entries, onCreate looks up the seven slot views, and both onCreate and onStart bind each
 * entry to a slot: day index 1..7 maps to slot 0..6. Checked entries record which slot was signed
 * last. The sign-in button posts to the sign-in URL. On success, the dialog highlights the next
 * slot, fades in its tag and dismisses itself 1600 ms later. Every dismiss stores the current time
 * in SignInUserInfoDB, keyed by the logged-in user id or by 0.
 */
package com.youku.crazytogether.app.modules.ugc.signIn.dialog;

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

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.components.db.signIn.SignInUserInfoDB;
import com.youku.crazytogether.app.modules.lobby.event.SignInSuccessEvent;
import com.youku.crazytogether.app.modules.ugc.signIn.model.BeanSignInData;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.networkevent.NetworkHelper;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.TimeFormatter;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.diff.service.common.ILogin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到dialog界面
 */
public class SignInDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for the database, the network check and toasts, and cast to Activity for the request
     * and the login prompt.
     */
    private Context mContext = null;

    private AnimationController mController;

    private ImageView mCloseImageView;
    private LinearLayout[] mDayLayouts = new LinearLayout[7];
    /**
     * Slot i in each of these arrays holds day i+1. initViews fills them from the matching id
     * arrays below, so each id array must list the days in the same order.
     */
    private ImageView[] mDayBackgroundViews = new ImageView[7];
    private ImageView[] mGiftImageViews = new ImageView[7];
    private ImageView[] mCheckedTagViews = new ImageView[7];
    private TextView[] mNumberTextViews = new TextView[7];
    private TextView[] mNameTextViews = new TextView[7];
    private Button mSignInButton;

    /**
     * parseData replaces this list with a new one rather than filling it.
     */
    private List<BeanSignInData> mSignInDataList = new ArrayList<BeanSignInData>();
    private SignInUserInfoDB mSignInDao;

    /**
     * Created in onCreate. The network callbacks post every view change through it.
     */
    private WeakHandler mHandler = null;

    private int[] mDayLayoutIds = new int[]{
            R.id.sign_one_day_layout, R.id.sign_two_day_layout, R.id.sign_three_day_layout,
            R.id.sign_four_day_layout, R.id.sign_five_day_layout, R.id.sign_six_day_layout,
            R.id.sign_seven_day_layout
    };

    /**
     * These ids fill mDayBackgroundViews, while mDayGiftSrcImageIds fill mGiftImageViews, which
     * show the gift icon.
     */
    private int[] mDayGiftImageIds = new int[]{
            R.id.sign_one_day_gift_image_view, R.id.sign_two_day_gift_image_view, R.id.sign_three_day_gift_image_view,
            R.id.sign_four_day_gift_image_view, R.id.sign_five_day_gift_image_view, R.id.sign_six_day_gift_image_view,
            R.id.sign_seven_day_gift_image_view
    };

    private int[] mDayGiftSrcImageIds = new int[]{
            R.id.sign_one_day_gift_src_image_view, R.id.sign_two_day_gift_src_image_view, R.id.sign_three_day_gift_src_image_view,
            R.id.sign_four_day_gift_src_image_view, R.id.sign_five_day_gift_src_image_view, R.id.sign_six_day_gift_src_image_view,
            R.id.sign_seven_day_gift_src_image_view
    };


    private int[] mDayTagIds = new int[]{
            R.id.sign_one_day_tag, R.id.sign_two_day_tag, R.id.sign_three_day_tag,
            R.id.sign_four_day_tag, R.id.sign_five_day_tag, R.id.sign_six_day_tag,
            R.id.sign_seven_day_tag
    };

    private int[] mDayNumberIds = new int[]{
            R.id.sign_one_day_number, R.id.sign_two_day_number, R.id.sign_three_day_number,
            R.id.sign_four_day_number, R.id.sign_five_day_number, R.id.sign_six_day_number,
            R.id.sign_seven_day_number
    };

    private int[] mDayNameIds = new int[]{
            R.id.sign_one_day_name, R.id.sign_two_day_name, R.id.sign_three_day_name,
            R.id.sign_four_day_name, R.id.sign_five_day_name, R.id.sign_six_day_name,
            R.id.sign_seven_day_name
    };

    /**
     * mCurrentDataIndex is the 1-based day of the last checked entry, or 0 if none.
     * mCurrentViewIndex is its 0-based slot, or -1 if none. The slot signed next is
     * mCurrentViewIndex + 1: with days 1–3 checked, the view index is 2 and sign-in marks slot 3
     * (day 4); with none checked, -1 + 1 gives slot 0.
     */
    private int mCurrentDataIndex = 0;
    private int mCurrentViewIndex = -1;

    public SignInDialog(Context context, String signInData) {
        super(context, R.style.LF_SignInDialogStyle);
        mContext = context;

        mSignInDao = new SignInUserInfoDB(mContext);

        // Data is parsed here, before any views exist. It is bound only once onCreate has found
        // the views.
        parseData(signInData);
        LogUtil.i("SignInDialog", "SignInDialog[] >>>");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("SignInDialog", "SignInDialog[] >>>onCreate[]");
        setContentView(R.layout.lf_layout_widget_sign_in_dialog);

        mController = new AnimationController();
        mHandler = new WeakHandler();

        initViews();

        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Runs on every dismiss: the close button, the automatic dismiss after sign-in, or the
        // already-signed case. It stamps the current time for the user.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.i("SignInDialog","sign dialog dismiss listener<<<<<<<<<<");
                LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(mContext)
                        .isAnyLoginInfo();
                // mUserType 2 is the logged-in case. Otherwise, the row with id 0 stands in for
                // the user.
                if (userInfo != null && userInfo.mUserType == 2) {   //已经登录
                    boolean exist = SignInUserInfoDB.getInstance(mContext).isExist(userInfo.mUserID);
                    // Update when a row exists, insert otherwise, so each id keeps one timestamp
                    // row.
                    if (exist) {   //修改该用户的时间戳
                        LogUtil.i("SignInDialog","sign dialog dismiss user id is existed >>>>>>>> user id = " + userInfo.mUserID);
                        SignInUserInfoDB.getInstance(mContext).update(userInfo.mUserID,String.valueOf(TimeFormatter.getCurrentTimeMillis()));
                    }else {   //插入现在的时间戳
                        ContentValues values = new ContentValues();
                        values.put("id",userInfo.mUserID);
                        values.put("lastTimeStamp",String.valueOf(TimeFormatter.getCurrentTimeMillis()));
                        long id = SignInUserInfoDB.getInstance(mContext).insert(values);
                        LogUtil.i("SignInDialog","sign dialog dismiss insert into DB, id = " + id +", user id = " + userInfo.mUserID);
                    }
                }else {   //user id 为0
                    if (SignInUserInfoDB.getInstance(mContext).isExist(0)) {
                        LogUtil.i("SignInDialog","sign dialog dismiss user id is existed >>>>>>>> user id = 0");
                        SignInUserInfoDB.getInstance(mContext).update(0,String.valueOf(TimeFormatter.getCurrentTimeMillis()));
                    }else {   //user id 为0
                        ContentValues values = new ContentValues();
                        values.put("id",0);
                        values.put("lastTimeStamp",String.valueOf(TimeFormatter.getCurrentTimeMillis()));
                        long id = SignInUserInfoDB.getInstance(mContext).insert(values);
                        LogUtil.i("SignInDialog","sign dialog dismiss insert into DB, id = " + id +", user id = 0");
                    }
                }

                // Reset so the next refreshDays recomputes both indices from the data alone.
                mCurrentDataIndex = 0;
                mCurrentViewIndex = -1;
            }
        });

    }

    private void initViews() {
        mCloseImageView = (ImageView) findViewById(R.id.sign_in_dialog_close);
        mCloseImageView.setOnClickListener(this);

        mSignInButton = (Button) findViewById(R.id.sign_in_dialog_sigin_in_button);
        mSignInButton.setOnClickListener(this);

        for (int i = 0; i < 7; i++) {
            mDayBackgroundViews[i] = (ImageView) findViewById(mDayGiftImageIds[i]);
            mGiftImageViews[i] = (ImageView) findViewById(mDayGiftSrcImageIds[i]);
            mCheckedTagViews[i] = (ImageView) findViewById(mDayTagIds[i]);
            mNumberTextViews[i] = (TextView) findViewById(mDayNumberIds[i]);
            mNameTextViews[i] = (TextView) findViewById(mDayNameIds[i]);
        }

        // First binding of the parsed data. onStart binds again each time the dialog is shown.
        refreshDays();
    }

    private void refreshDays() {
        // Entries are bound in list order, so the indices end on the last checked entry in the
        // list, not necessarily the highest day. An index outside 1..7 is skipped. A repeated
        // index rebinds the same slot, and the later entry wins.
        for (BeanSignInData data : mSignInDataList) {
            switch (data.getIndex()) {
                case 1:
                    bindDay(data, 0);
                    continue;
                case 2:
                    bindDay(data, 1);
                    continue;
                case 3:
                    bindDay(data, 2);
                    continue;
                case 4:
                    bindDay(data, 3);
                    continue;
                case 5:
                    bindDay(data, 4);
                    continue;
                case 6:
                    bindDay(data, 5);
                    continue;
                case 7:
                    bindDay(data, 6);
            }
        }
    }

    /**
     * Loads the icon into the slot and sets its name, count and checked styling. The count label
     * is only ever made visible here, never hidden, and only when num > 0. For example, num 5
     * shows "X5".
     */
    private void bindDay(BeanSignInData data, int index) {
        ImageLoader.getInstance().displayImage(
                data.getIcon(),
                mGiftImageViews[index],
                LFImageLoaderTools.getInstance().getRectOption());
        mNameTextViews[index].setText(data.getName());
        if (data.getNum() > 0) {
            mNumberTextViews[index].setVisibility(View.VISIBLE);
            mNumberTextViews[index].setText("X" + data.getNum());
        }
        // Only checked entries move the indices. Unchecked entries leave earlier values as they
        // are.
        if (data.isChecked()) {
            mCurrentDataIndex = data.getIndex();
            mCurrentViewIndex = index;
            LogUtil.i("SignInDialog", "is open>>>>>>data index = " + mCurrentDataIndex + ", view index = " + mCurrentViewIndex);

            mCheckedTagViews[index].setVisibility(View.VISIBLE);
            mDayBackgroundViews[index].setBackgroundResource(R.drawable.lf_sign_in_dialog_get_bg);

            mNameTextViews[index].setTextColor(getContext().getResources().getColor(R.color.lf_color_0babd1));

            LogUtil.i("SignInDialog", "is open>>>>>>data index = " + mCurrentDataIndex + ", view index = " + mCurrentViewIndex);
        } else {
            mCheckedTagViews[index].setVisibility(View.GONE);
            mDayBackgroundViews[index].setBackgroundResource(R.drawable.lf_sign_in_dialog_no_bg);

            mNameTextViews[index].setTextColor(getContext().getResources().getColor(R.color.lf_color_828282));

            LogUtil.i("SignInDialog", "is not open>>>>>>data index = " + mCurrentDataIndex + ", view index = " + mCurrentViewIndex);
        }
    }

    private void parseData(String signInData) {

        mSignInDataList.clear();
        // Turns the JSON array text into a new list of day entries. The previous list is cleared
        // first.
        mSignInDataList = FastJsonTools.deserializeList(signInData, BeanSignInData.class);

        for (BeanSignInData data : mSignInDataList) {
            LogUtil.i("SignInDialog", "parserData, name = " + data.getName() + ", index = " + data.getIndex() + ", num = " + data.getNum() + ", is open = " + data.isChecked());
        }

    }

    @Override
    public void onClick(View v) {
        // Closing goes through dismiss, so the dismiss listener still records the timestamp.
        if (v.getId() == mCloseImageView.getId()) {
            this.dismiss();
            return;
        }

        if (v.getId() == mSignInButton.getId()) {
            // The button is disabled before the request so repeat taps cannot send a second one.
            // Each response branch below re-enables it. When offline, only a toast is shown, and
            // the button stays enabled.
            if (NetworkHelper.isConnected(mContext)) {
                mSignInButton.setBackgroundResource(R.drawable.lf_background_sign_in_dialog_button_unenable);
                mSignInButton.setEnabled(false);
                requestSignIn();
            } else {
                Context c = mContext;
                ToastUtil.showToast(c, c.getResources().getString(R.string.notice_network_error));
            }
        }
    }

    /**
     * Rebinds from fresh data. The views must already exist, so call this only after the dialog
     * has been created.
     */
    public void updateData(String signInData) {
        parseData(signInData);
        refreshDays();
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshDays();
    }

    /**
     * activity is null when the context is not an Activity, and it is passed on as null. The
     * request has no parameters.
     */
    private void requestSignIn() {
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }

        LFHttpClient.getInstance().postAsync(activity,
                UrlConfig.getInstance().signInUrl,
                null, mRequestListener);
    }

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
            // Response codes other than these three leave the dialog unchanged, with the button
            // still disabled.
            if (response.responseCode.equals("SUCCESS")) {
                //签到成功
                LogUtil.i("SignInDialog", "SUCCESS");
                // The event is posted straight from the callback. Only the view changes go through
                // mHandler.
                EventBus.getDefault().post(new SignInSuccessEvent());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateViewAfterSignIn();
                        ToastUtil.showToast(mContext, response.responseMessage);
                    }
                });

            } else if (response.responseCode.equals("LOGIN_INNEED")) {
                //需要登录
                LogUtil.i("SignInDialog", "LOGIN_INNEED");
                // The button is re-enabled so the user can tap again after logging in.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSignInButton.setBackgroundResource(R.drawable.lf_background_sign_in_dialog_button);
                        mSignInButton.setEnabled(true);
                    }
                });

                // needLogin receives the context as an Activity plus a fixed prompt. Either result
                // ends the callback here.
                if (ServiceLocator.getService(ILogin.class).needLogin((Activity) mContext, "\u767b\u9646\u540e\u5373\u53ef\u9886\u53d6")) {
                    return;
                }
            } else if (response.responseCode.equals("FAILED")) {
                //签到失败
                LogUtil.i("SignInDialog", "FAILED");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSignInButton.setBackgroundResource(R.drawable.lf_background_sign_in_dialog_button);
                        mSignInButton.setEnabled(true);
                        // This one fixed message is handled as already signed in. It posts the
                        // same success event and dismisses the dialog without the animation. Any
                        // other failure message is shown as a toast.
                        if (response.responseMessage.equals("\u4eca\u65e5\u5df2\u7b7e\u5230")) {
                            EventBus.getDefault().post(new SignInSuccessEvent());
                            SignInDialog.this.dismiss();
                        } else {
                            ToastUtil.showToast(mContext, response.responseMessage);
                        }
                    }
                });

            }

        }

        @Override
        public void onException(final LFHttpClient.OkHttpResponse<String> response) {
            // On transport failure, the button is restored and the response message is shown as a
            // toast.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSignInButton.setBackgroundResource(R.drawable.lf_background_sign_in_dialog_button);
                    mSignInButton.setEnabled(true);
                    mSignInButton.setEnabled(true);
                    ToastUtil.showToast(mContext, response.responseMessage);
                }
            });
        }

    };


    /**
     * Marks the slot after the last checked one. For example, mCurrentViewIndex 2 styles and
     * animates slot 3.
     */
    private void updateViewAfterSignIn() {
        LogUtil.i("SignInDialog", "setViewAfterSignIn[]>>>>data index = "
                + mCurrentDataIndex + ", view index = " + mCurrentViewIndex);
        mDayBackgroundViews[mCurrentViewIndex + 1].setBackgroundResource(R.drawable.lf_sign_in_dialog_get_bg);
        mNameTextViews[mCurrentViewIndex + 1].setTextColor(getContext().getResources().getColor(R.color.lf_color_0babd1));

        playCheckAnimationAndDismiss(mCurrentViewIndex + 1);
    }

    /**
     * Fades in the slot's check tag with arguments 500 and 100, then re-enables the button. The
     * dialog is dismissed 1600 ms later, which runs the dismiss listener and stores the timestamp.
     */
    private void playCheckAnimationAndDismiss(int viewIndex) {
        mController.fadeIn(mCheckedTagViews[viewIndex], 500, 100);
        mSignInButton.setBackgroundResource(R.drawable.lf_background_sign_in_dialog_button);
        mSignInButton.setEnabled(true);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SignInDialog.this.dismiss();
            }
        }, 1600);
    }

}
