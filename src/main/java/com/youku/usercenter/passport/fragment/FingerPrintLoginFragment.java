/*
 * Shows a non-cancelable dialog that either invites the user to turn on fingerprint login, scans a
 * finger to turn it on, or scans a finger to log in. The int status picks the mode. onCreateView
 * inflates the layout and wires the buttons, then updateStatus sets the texts and visibility; in
 * the two scanning modes it also starts authentication through FingerprintService inside a
 * CoordinatorWrapper task. A successful scan reaches handleAuthSuccess, which either records the
 * setup and calls the callback, or calls loginProcessor.login(). onStop cancels the scan, and
 * actionName and the spm fields feed every tracking call.
 */
package com.youku.usercenter.passport.fragment;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.service.FingerprintService;
import com.ali.user.mobile.service.ServiceFactory;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.ucc.LoginHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FingerPrintLoginFragment extends DialogFragment {
    /**
     * Current mode, one of the three STATUS_ constants; updateStatus overwrites it and
     * handleAuthSuccess reads it to choose the outcome.
     */
    protected int status;
    protected String mPageName = "Page_FingerprintLogin";
    /**
     * spm sent with the page-shown event; updateStatus replaces it when the check mode starts.
     */
    protected String mSpm = "a2h21.12566855.1.4";
    /**
     * Joined into tracking names, e.g. "Verify" gives the action page
     * "Page_FingerprintLogin_Verify" and the button name "Verify_Button-Cancel".
     */
    protected String actionName = "Verify";
    /**
     * spm attached to cancel clicks; updateStatus sets it per mode, so it stays null for an
     * unknown status.
     */
    protected String currentSpm;
    /**
     * Filled only by the status constructor; the login mode reads the id from the service again
     * rather than using this field.
     */
    public String loginId;
    protected TextView messageView;
    protected ImageView mIcon;
    protected TextView cancelButton;
    protected TextView confirmButton;
    protected View splitLine;
    protected TextView mTitle;
    protected TextView accountView;

    /**
     * handleAuthSuccess calls login() on it for every mode except the check mode, so it has to be
     * non-null before a scan succeeds there.
     */
    protected LoginHandler loginProcessor;
    /**
     * Optional; the cancel button only tracks and then runs this, so closing the dialog is left to
     * this listener.
     */
    protected View.OnClickListener cancelClickListener;
    /**
     * Receives onSuccess both after fingerprint login is enabled and after the layout fails to
     * inflate.
     */
    protected CommonCallback callback;

    /**
     * Leaves status at 0, which is the enable-prompt mode.
     */
    public FingerPrintLoginFragment() {

    }

    public FingerPrintLoginFragment(int status) {
        this.status = status;
        // Reads the display login id at construction time.
        loginId = FingerprintLoginServiceImpl.getInstance().getShowLoginId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme has to be set here, before the dialog is created, or it would not
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AliUserDialogTheme);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_fingerprint_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is removed before any content is inflated, since window features must
        // be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view;

        try {
            view = inflater.inflate(getLayoutContent(), container);

        } catch (Throwable t) {
            TLogAdapter.e("login.FingerPrintLoginFragment", getPageName() + " inflate layout error", t);
            UserTrackAdapter.sendUT(getPageName(), "Inflate_Layout_Error", "ERROR", "", null);
            //inflate layout出错，禁用指纹登录
            FingerprintLoginServiceImpl.getInstance().disableFingerprintLogin();
            // After disabling fingerprint login, the caller is still told onSuccess so its flow
            // can go on; the null return gives the dialog no content view.
            if (callback != null){
                callback.onSuccess();
            }
            return null;
        }

        splitLine = view.findViewById(R.id.passport_button_split_line);
        confirmButton = ((TextView) view.findViewById(R.id.passport_button_ok));
        cancelButton = ((TextView) view.findViewById(R.id.passport_button_cancel));

        mTitle = ((TextView) view.findViewById(R.id.passport_dialog_title));
        mIcon = (ImageView) view.findViewById(R.id.passport_dialog_icon);
        mIcon.setImageResource(R.drawable.aliuser_passport_fingerprint_icon);

        messageView = (TextView) view.findViewById(R.id.passport_dialog_message);
        accountView = (TextView) view.findViewById(R.id.passport_dialog_account);
        mTitle = (TextView) view.findViewById(R.id.passport_dialog_title);

        // Cancel clicks carry the spm of the current mode, so they are told apart by mode in
        // tracking.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> args = new HashMap<>();
                args.put("spm", currentSpm);
                UserTrackAdapter.sendControlUT(getPageName(), getButtonTrackName("Button-Cancel"), "", args);
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });

        // The confirm button is only visible in the enable mode; pressing it switches to the check
        // mode, which starts a scan.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> args = new HashMap<>();
                args.put("spm", "a2h21.12566855.1.2");
                UserTrackAdapter.sendControlUT(getPageName(), getButtonTrackName("Button-Enable"), "", args);
                updateStatus(STATUS_CHECK_FINGERPRINT);
            }
        });

        // Back and outside taps cannot close the dialog; only the cancel listener or a successful
        // scan ends it.
        setCancelable(false);
        // Runs only after every view is found, because updateStatus dereferences them without null
        // checks.
        updateStatus(status);
        UserTrackAdapter.UIShown(getPageName(), getActionPageName(), mSpm);
        return view;
    }

    /**
     * Applies a mode: stores it, changes texts and visibility, and for both scanning modes starts
     * authentication before updating the views.
     */
    protected void updateStatus(int newStatus) {

        status = newStatus;
        switch (status) {
            case STATUS_ENABLE_FINGERPRINT_LOGIN:
                //按钮
                messageView.setText(R.string.aliuser_fingerprint_enable_tips);
                cancelButton.setText(R.string.aliuser_fingerprint_not_now);
                mTitle.setVisibility(View.VISIBLE);
                mIcon.setVisibility(View.GONE);
                currentSpm = "a2h21.12566855.1.3";
                break;
            case STATUS_FINGERPRINT_LOGIN:
                startAuthentication();
                //按钮
                cancelButton.setText(R.string.aliuser_confirm_cancel);//取消按钮
                // The account id is shown wrapped in quotes, e.g. abc is displayed as "abc".
                accountView.setText("\"" + FingerprintLoginServiceImpl.getInstance().getShowLoginId() + "\"");
                messageView.setText(getActivity().getString(R.string.aliuser_fingerprint_login_tips));
                accountView.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                mIcon.setVisibility(View.VISIBLE);
                currentSpm = "a2h21.12566855.1.5";
                break;
            case STATUS_CHECK_FINGERPRINT:
                startAuthentication();
                //按钮
                cancelButton.setText(R.string.aliuser_confirm_cancel);//取消按钮
                messageView.setText(R.string.aliuser_fingerprint_check);
                mTitle.setVisibility(View.GONE);
                splitLine.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                mIcon.setVisibility(View.VISIBLE);
                // The check mode swaps in its own spm and action name, then sends a second
                // page-shown event so the scan step is tracked separately from the prompt.
                mSpm = "a2h21.12566855.1.7";
                currentSpm = "a2h21.12566855.1.8";
                actionName = "Verify";
                UserTrackAdapter.UIShown(getPageName(), getActionPageName(), mSpm);
                break;

            // Any other value leaves the layout as inflated.
            default:
                break;
        }


    }

    @TargetApi(Build.VERSION_CODES.M)
    public void startAuthentication() {
        // The service lookup and authenticate call run inside the coordinator task; any throwable
        // there only shows the fallback message.
        new CoordinatorWrapper<>().execute(new Runnable() {
            @Override
            public void run() {
                FingerprintService fingerprintService;
                try {
                    fingerprintService = ServiceFactory.getService(FingerprintService.class);
                    fingerprintService.authenticate(new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            super.onAuthenticationError(errMsgId, errString);
                            //5: 操作已取消
                            if ((5 == errMsgId) || (errMsgId >= 7)) {
                                if (7 == errMsgId) {//7:Too many requests. Try again later
                                    messageView.setText(R.string.aliuser_fingerprint_try_later);
                                }
                            } else if (errString != null) {
                                messageView.setText(errString.toString());
                            }
                            return;
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                            super.onAuthenticationHelp(helpMsgId, helpString);
                            // Help text is shown only for ids below 1000 with non-empty text; the
                            // rest is ignored.
                            if (helpMsgId < 1000 && !TextUtils.isEmpty(helpString)) {
                                messageView.setText(helpString.toString());
                            }
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            handleAuthSuccess();

                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                            // A non-matching finger only changes the message; the dialog stays
                            // open.
                            messageView.setText(R.string.aliuser_fingerprint_not_match);
                        }
                    });//end --> authenticate

                } catch (Throwable ex) {
                    ex.printStackTrace();
                    messageView.setText(R.string.aliuser_fingerprint_try_other);
                    return;
                }

            }
        });

    }

    /**
     * Closes the dialog, then branches on the mode that was active when the scan succeeded.
     */
    protected void handleAuthSuccess() {
        dismiss();
        if (status == STATUS_CHECK_FINGERPRINT) {
            trackSetResult();
            // In the check mode the result is tracked before fingerprint login is switched on and
            // the caller is notified.
            FingerprintLoginServiceImpl.getInstance().openFingerprintLoginSet();
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            try {
                dismiss();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // The enable and login modes both hand over to the login handler here.
            loginProcessor.login();
        }
    }

    public void stopIdentify() {
        // The service is looked up again on each call rather than kept from startAuthentication.
        FingerprintService fingerprintService = ServiceFactory.getService(FingerprintService.class);
        fingerprintService.cancelIdentify();
    }


    public FingerPrintLoginFragment setCancelClickListener(View.OnClickListener cancelListener) {
        cancelClickListener = cancelListener;
        return this;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the running scan whenever the fragment stops, so it does not keep listening
        // while hidden.
        stopIdentify();
    }


    /**
     * Values match the int passed to the constructor and to updateStatus.
     */
    private static final int STATUS_ENABLE_FINGERPRINT_LOGIN = 0;
    private static final int STATUS_FINGERPRINT_LOGIN = 1;
    private static final int STATUS_CHECK_FINGERPRINT = 2;

    protected String getPageName() {
        // A null or empty page name falls back to "Page_Fingerprint", so tracking always has a
        // page.
        if (TextUtils.isEmpty(mPageName)) {
            return "Page_Fingerprint";
        }
        return mPageName;
    }

    protected String getActionPageName() {
        return getPageName() + "_" + actionName;
    }

    protected String getButtonTrackName(String controlName) {
        return actionName + "_" + controlName;
    }

    protected void trackSetResult() {
        // Sends a fixed success flag with its own spm; it is called only from the check-mode
        // success path.
        Properties properties = new Properties();
        properties.setProperty("spm", "a2h21.12566855.1.9");
        properties.setProperty("is_success", "true");
        UserTrackAdapter.sendUT(getPageName(), "Fingerprint_SET_RESULT", "SUCCESS", "", properties);

    }
}
