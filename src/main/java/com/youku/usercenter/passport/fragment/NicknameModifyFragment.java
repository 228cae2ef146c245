/*
 * Shows a screen where a logged-in user sees their avatar and a suggested nickname. From there
 * they can accept the suggestion, ask for another, or open a web page to choose their own. The
 * arguments read in onAttach (tips, "from", last nickname, dialog type) decide in bindUserInfo
 * which label is shown and whether a suggestion is fetched right away. Fetching and saving run
 * through PassportManager callbacks that switch to the UI thread before touching views. The
 * loading states of loadingImage and confirmButton block taps and back presses while a request
 * runs. A successful save stores the nickname locally and closes the screen, and accepting an
 * unchanged nickname skips the request and sends a local broadcast instead.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.navigation.NavigatorServiceImpl;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.h5.MtopAccountCenterUrlResponseData;
import com.ali.user.mobile.url.model.AccountCenterParam;
import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.activity.YKWebViewActivity;
import com.youku.usercenter.passport.callback.AuthCallback;
import com.youku.usercenter.passport.data.PassportData;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.result.GetPhraseResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.AvatarLoader;
import com.youku.usercenter.passport.util.ToastUtil2;
import com.youku.usercenter.passport.view.LoadingButton;
import com.youku.usercenter.passport.view.LoadingImage;

import java.util.HashMap;

/**
 * Every view field is filled in initView, so nothing that reads them may run before the layout has
 * been inflated.
 */
public class NicknameModifyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Most methods and callbacks below first ask AndroidInstantRuntime whether this field supports
     * their key. If it does, the call and its arguments are forwarded to this field and the
     * method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    private TextView curNicknameView;
    private ImageView mAvatarView;
    private ImageView closeButton;

    /**
     * Stays "normal" unless onAttach reads a "dialog_type" argument. Bundle.getString with a
     * default also returns "normal" when the key is missing or maps to null.
     */
    private @NickNameDialogType String mType = NickNameDialogType.TYPE_NORMAL;
    /**
     * Used only by the login type, to fill the label with the previous nickname.
     */
    private String lastNickname;

    private TextView tipsView;

    /**
     * When not empty, replaces the default tips that bindUserInfo picks for the dialog type.
     */
    private String tipsText;
    /**
     * Sent as the "from" parameter of every click tracking event and passed to fetchPhrase with
     * each suggestion request.
     */
    private String mFrom;
    private TextView newNicknameView;
    private LoadingImage loadingImage;
    private TextView modifyBySelfView;
    private LoadingButton confirmButton;

    private TextView errorInfoView;

    @Override
    public void onAttach(Activity activity) {
        IpChange $ipChange = NicknameModifyFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56314")) {
            $ipChange.ipc$dispatch("56314", new Object[]{this, activity});
            return;
        }
        super.onAttach(activity);
        // Arguments are read only for a logged-in user; otherwise the screen is dismissed at once
        // and every field keeps its default.
        if (PassportManager.getInstance().isLogin()) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                tipsText = bundle.getString("nickname_modify_tips");
                mFrom = bundle.getString("from");
                lastNickname = bundle.getString("last_nickname");
                mType = bundle.getString("dialog_type",
                        NickNameDialogType.TYPE_NORMAL);
            }
        } else {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        IpChange $ipChange = NicknameModifyFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56315")) {
            return (View) $ipChange.ipc$dispatch("56315", new Object[]{this, inflater, container,
                    savedInstanceState});
        }
        return getRootView(inflater, container, R.layout.passport_nickname_modify);
    }

    @Override
    protected void initView() {
        IpChange $ipChange = NicknameModifyFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56316")) {
            $ipChange.ipc$dispatch("56316", new Object[]{this});
            return;
        }
        // The lookups come before bindUserInfo because bindUserInfo writes into these views and
        // may start a fetch that uses loadingImage.
        super.initView();
        closeButton = (ImageView) mRootView.findViewById(R.id.passport_nickname_modify_close);
        mAvatarView = (ImageView) mRootView.findViewById(R.id.passport_nickname_modify_cur_avatar);
        curNicknameView = (TextView) mRootView.findViewById(R.id.passport_cur_nickname);
        tipsView = (TextView) mRootView.findViewById(R.id.passport_nickname_modify_tips);
        newNicknameView = (TextView) mRootView.findViewById(R.id.passport_new_nickname);
        loadingImage = (LoadingImage) mRootView.findViewById(R.id.passport_nickname_loading);
        modifyBySelfView = (TextView) mRootView.findViewById(R.id.passport_modify_nickname_by_self);
        confirmButton = (LoadingButton) mRootView.findViewById(R.id.passport_modify_nickname_confirm);
        errorInfoView = (TextView) mRootView.findViewById(R.id.passport_nickname_modify_error_info);
        closeButton.setOnClickListener(this);
        // The spinner image is itself the "give me another" control, so tapping it requests a new
        // suggestion.
        loadingImage.setOnClickListener(this);
        modifyBySelfView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        bindUserInfo();
    }

    /**
     * Fills the views by dialog type. With "login" and lastNickname "Kai", the label shows the
     * last-nickname text with "Kai", the suggestion shows the account's current nickname, and
     * nothing is fetched. With "register" the label is hidden and the current nickname is shown.
     * Any other type shows the current nickname in the label and fetches a suggestion.
     */
    private void bindUserInfo() {
        IpChange $ipChange = NicknameModifyFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56317")) {
            $ipChange.ipc$dispatch("56317", new Object[]{this});
            return;
        }
        String tips = null;
        UserInfo userInfo = PassportManager.getInstance().getUserInfo();
        AvatarLoader.getInstance().loadImage(mAvatarView, userInfo.mAvatarUrl);
        confirmButton.setText(getString(R.string.passport_nickname_use_this));
        confirmButton.setDefaultText(getString(R.string.passport_nickname_use_this));
        if (NickNameDialogType.TYPE_LOGIN.equals(mType)) {
            curNicknameView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(lastNickname)) {
                curNicknameView.setText(getString(R.string
                        .passport_last_nickname_remind_text, lastNickname));
            } else {
                curNicknameView.setText(null);
            }
            newNicknameView.setText(userInfo.mNickName);
            tips = getString(R.string.passport_nickname_dialog_tips);
        } else if (NickNameDialogType.TYPE_REGISTER.equals(mType)) {
            curNicknameView.setVisibility(View.GONE);
            newNicknameView.setText(userInfo.mNickName);
            tips = getString(R.string.passport_nickname_dialog_tips);
        } else {
            curNicknameView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userInfo.mNickName)) {
                curNicknameView.setText(getString(R.string
                        .passport_cur_nickname_remind_text, userInfo.mNickName));
            } else {
                curNicknameView.setText(null);
            }
            // This branch also catches any unrecognised type string, so an unknown dialog type
            // behaves like "normal" and fetches on open.
            requestPhrase();
        }
        // tips passed in the arguments take precedence over the default ones
        if (!TextUtils.isEmpty(tipsText)) {
            tips = tipsText;
        }
        // In the normal branch tips is still null here unless tipsText was given, so tipsView
        // keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }
    }

    /**
     * The error message takes the label's place. Clearing the error restores the label for every
     * type except register, where the label was never shown.
     */
    private void showErrorInfo(boolean showError, String errorMessage) {
        IpChange $ipChange = NicknameModifyFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56318")) {
            $ipChange.ipc$dispatch("56318", new Object[]{this, Boolean.valueOf(showError),
                    errorMessage});
            return;
        }
        if (showError) {
            curNicknameView.setVisibility(View.GONE);
            errorInfoView.setVisibility(View.VISIBLE);
            errorInfoView.setText(errorMessage);
        } else {
            errorInfoView.setVisibility(View.GONE);
            if (!NickNameDialogType.TYPE_REGISTER.equals(mType)) {
                curNicknameView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        IpChange $ipChange = NicknameModifyFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56319")) {
            $ipChange.ipc$dispatch("56319", new Object[]{this});
            return;
        }
        super.onResume();
        // Reports a page view on every resume, not only the first, using fixed page and tracking
        // identifiers.
        PassportTracker.trackPageAppear(getActivity(), "page_modifynickname", "a2h21.9033291", null);
    }

    /**
     * Starts the spinner before calling fetchPhrase. The spinner is stopped in both result paths
     * on the UI thread, and while it runs the confirm, refresh and back actions are ignored.
     */
    private void requestPhrase() {
        IpChange $ipChange = NicknameModifyFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56320")) {
            $ipChange.ipc$dispatch("56320", new Object[]{this});
            return;
        }
        loadingImage.startLoading();
        PassportManager.getInstance().fetchPhrase(new AuthCallback() {

            public void onPhraseSuccess(final GetPhraseResult phraseResult) {
                IpChange $ipChange = NicknameModifyFragment.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "56793")) {
                    $ipChange.ipc$dispatch("56793", new Object[]{this, phraseResult});
                    return;
                }
                // Results may arrive off the UI thread, so view work is posted to the activity. If
                // the fragment is detached, getActivity returns null and this result is not
                // applied.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IpChange $ipChange = NicknameModifyFragment.$ipChange;
                            if (AndroidInstantRuntime.support($ipChange, "56714")) {
                                $ipChange.ipc$dispatch("56714", new Object[]{this});
                                return;
                            }
                            // A finishing activity skips the view updates, so nothing is drawn
                            // into a screen that is going away.
                            if (!activity.isFinishing()) {
                                // An empty phrase keeps the previous suggestion on screen, but the
                                // spinner still stops and any earlier error is cleared.
                                if (!TextUtils.isEmpty(phraseResult.mPhrase)) {
                                    newNicknameView.setText(phraseResult.mPhrase);
                                }
                                loadingImage.stopLoading();
                                showErrorInfo(false, null);
                            }
                        }
                    });
                }
            }

            public void onPhraseFailure(final GetPhraseResult phraseResult) {
                IpChange $ipChange = NicknameModifyFragment.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "56795")) {
                    $ipChange.ipc$dispatch("56795", new Object[]{this, phraseResult});
                    return;
                }
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IpChange $ipChange = NicknameModifyFragment.$ipChange;
                            if (AndroidInstantRuntime.support($ipChange, "56268")) {
                                $ipChange.ipc$dispatch("56268", new Object[]{this});
                                return;
                            }
                            if (!activity.isFinishing()) {
                                loadingImage.stopLoading();
                                // The server's message replaces the label until a later fetch
                                // succeeds and clears it.
                                showErrorInfo(true, phraseResult.getResultMsg());
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(AbsResult result) {
                // The generic callbacks delegate to the typed ones by casting, so fetchPhrase must
                // deliver GetPhraseResult instances here.
                onPhraseSuccess((GetPhraseResult) result);
            }

            @Override
            public void onFailure(AbsResult result) {
                onPhraseFailure((GetPhraseResult) result);
            }

        }, mFrom);
    }

    @Override
    public void onClick(View v) {
        IpChange $ipChange = NicknameModifyFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56321")) {
            $ipChange.ipc$dispatch("56321", new Object[]{this, v});
            return;
        }
        // Clicks are told apart by view identity; the close button goes through onBackPressed so
        // it is blocked by the same loading checks.
        if (closeButton == v) {
            onBackPressed();
        } else if (loadingImage == v) {
            // Ignores refresh taps while a suggestion is already loading, so at most one fetch is
            // started from here at a time.
            if (loadingImage.isLoading()) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("from",  mFrom);
            PassportTracker.trackClick("page_modifynickname",
                    "YKPagemodifynicknaClickExchangeButton", "a2h21.9033291.1.2", params);
            requestPhrase();
        } else if (modifyBySelfView == v) {
            openChangeNickPage();
        } else if (confirmButton == v) {
            // Confirm is ignored while a suggestion is loading, when the suggestion is empty, or
            // while a save is already in progress.
            if (loadingImage.isLoading()) {
                return;
            }
            if (TextUtils.isEmpty(newNicknameView.getText().toString())) {
                return;
            }
            if (confirmButton.isLoading()) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("from",  mFrom);
            PassportTracker.trackClick("page_modifynickname",
                    "YKPagemodifynicknaClickConfirmButton", "a2h21.9033291.1.4", params);
            UserInfo userInfo = PassportManager.getInstance().getUserInfo();
            // nickname unchanged: report success without a request
            if (userInfo != null
                    && TextUtils.equals(newNicknameView.getText().toString(), userInfo.mNickName)) {
                this.dismiss();
                // Listeners of this local broadcast receive the unchanged nickname under the
                // "nickname" extra, just as if a save had succeeded.
                Intent intent = new Intent("passport_nickname_modified_successed");
                intent.putExtra("nickname", userInfo.mNickName);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                return;
            }
            // Loading starts before the request, so further confirm taps and back presses are
            // ignored until a callback stops it or the screen closes.
            confirmButton.startLoading();
            // Describes the update: the suggested text as the value, "nickname" as the field and
            // "modify" as the kind of change.
            final PassportData passportData = new PassportData();
            passportData.mData = newNicknameView.getText().toString();
            passportData.mDataType = "nickname";
            passportData.mModifyType = "modify";
            AuthCallback callback = new AuthCallback<Result>() {

                @Override
                public void onSuccess(Result data) {
                    IpChange $ipChange = NicknameModifyFragment.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange, "56508")) {
                        $ipChange.ipc$dispatch("56508", new Object[]{this, data});
                        return;
                    }
                    onModifySuccess();
                }

                @Override
                public void onFailure(Result result) {
                    IpChange $ipChange = NicknameModifyFragment.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange, "56509")) {
                        $ipChange.ipc$dispatch("56509", new Object[]{this, result});
                        return;
                    }
                    onModifyFailure(result);
                }
            };
            // Both outcomes go through onModifySuccess and onModifyFailure, which do their own
            // UI-thread switch and finishing check.
            PassportManager.getInstance().updateUserInfo(callback, passportData);
        }
    }

    /**
     * Asks the URL service for the "changeNick" scene page of the current site. If a non-empty
     * h5Url comes back, it is opened in YKWebViewActivity. Each outcome is recorded with
     * AppMonitorAdapter under point "Account_" + scene + "_URL", which for this scene is
     * "Account_changeNick_URL".
     */
    private void openChangeNickPage() {
        IpChange $ipChange = NicknameModifyFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56322")) {
            $ipChange.ipc$dispatch("56322", new Object[]{this});
            return;
        }
        final AccountCenterParam accountParam = new AccountCenterParam();
        accountParam.scene = "changeNick";
        accountParam.fromSite = PassportManager.getInstance().getCurrentSite();
        accountParam.useSessionDomain = true;
        UrlFetchServiceImpl.getInstance().navBySceneRemote(accountParam, new RpcRequestCallback() {

            @Override
            public void onSuccess(RpcResponse response) {
                IpChange $ipChange = NicknameModifyFragment.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "56679")) {
                    $ipChange.ipc$dispatch("56679", new Object[]{this, response});
                    return;
                }
                // A null response is recorded as a failure with an empty error code, and nothing
                // is opened.
                if (response == null) {
                    AppMonitorAdapter.commitFail("Page_Member_Account",
                            "Account_" + accountParam.scene + "_URL", "0", "");
                    return;
                }
                // The context comes from PassportManager rather than this fragment, so the page
                // can still be launched after the fragment has closed.
                Context context = PassportManager.getInstance().getContext();
                MtopAccountCenterUrlResponseData data = (MtopAccountCenterUrlResponseData) response;
                if (data == null || TextUtils.isEmpty(data.h5Url)) {
                    // The response code is recorded with the failure, and the server's error
                    // message is shown to the user as a short toast.
                    AppMonitorAdapter.commitFail("Page_Member_Account",
                            "Account_" + accountParam.scene + "_URL", "0", String.valueOf(data.code));
                    Toast.makeText(context, data.errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    AppMonitorAdapter.commitSuccess("Page_Member_Account",
                            "Account_" + accountParam.scene + "_URL");
                    // Carries the scene, the fetched URL and the site to the web page, taken from
                    // the same request parameters.
                    UrlParam param = new UrlParam();
                    param.scene = accountParam.scene;
                    param.url = data.h5Url;
                    param.site = accountParam.fromSite;
                    Intent intent = new Intent(context, YKWebViewActivity.class);
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity, such as the application context.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    NavigatorServiceImpl.addData(param, intent);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onSystemError(RpcResponse response) {
                IpChange $ipChange = NicknameModifyFragment.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "56680")) {
                    $ipChange.ipc$dispatch("56680", new Object[]{this, response});
                    return;
                }
                // System errors are handled the same way as ordinary errors: a failure record with
                // an empty code and no message to the user.
                onError(response);
            }

            @Override
            public void onError(RpcResponse response) {
                IpChange $ipChange = NicknameModifyFragment.$ipChange;
                if (AndroidInstantRuntime.support($ipChange, "56681")) {
                    $ipChange.ipc$dispatch("56681", new Object[]{this, response});
                    return;
                }
                AppMonitorAdapter.commitFail("Page_Member_Account",
                        "Account_" + accountParam.scene + "_URL", "0", "");
            }
        });
    }

    /**
     * Runs on the UI thread and skips a finishing activity. It shows the server's message in place
     * of the label and stops the confirm spinner, so the user can retry or close.
     */
    private void onModifyFailure(final Result result) {
        IpChange $ipChange = NicknameModifyFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56323")) {
            $ipChange.ipc$dispatch("56323", new Object[]{this, result});
            return;
        }
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IpChange $ipChange = NicknameModifyFragment.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange, "56546")) {
                        $ipChange.ipc$dispatch("56546", new Object[]{this});
                        return;
                    }
                    if (activity.isFinishing()) {
                        return;
                    }
                    showErrorInfo(true, result.getResultMsg());
                    confirmButton.stopLoading();
                }
            });
        }
    }

    /**
     * Runs on the UI thread and skips a finishing activity. It clears any error, saves the text
     * shown in the suggestion view to the local user info store, closes the screen and shows a
     * success toast.
     */
    private void onModifySuccess() {
        IpChange $ipChange = NicknameModifyFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56324")) {
            $ipChange.ipc$dispatch("56324", new Object[]{this});
            return;
        }
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IpChange $ipChange = NicknameModifyFragment.$ipChange;
                    if (AndroidInstantRuntime.support($ipChange, "56475")) {
                        $ipChange.ipc$dispatch("56475", new Object[]{this});
                        return;
                    }
                    if (activity.isFinishing()) {
                        return;
                    }
                    showErrorInfo(false, null);
                    PassportManager.getInstance().getUserInfoStore()
                            .saveNickname(newNicknameView.getText().toString());
                    // The toast uses the activity captured before dismiss, so it still has a
                    // context after the fragment closes.
                    dismiss();
                    ToastUtil2.showToast(activity, getString(R.string.passport_nickname_modify_successed));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        IpChange $ipChange = NicknameModifyFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "56325")) {
            $ipChange.ipc$dispatch("56325", new Object[]{this});
            return;
        }
        // Closing is refused while a suggestion fetch or a save is running, and the close event is
        // tracked only when the close is accepted.
        if (!loadingImage.isLoading() && !confirmButton.isLoading()) {
            super.onBackPressed();
            HashMap<String, String> params = new HashMap<>();
            params.put("from", mFrom);
            PassportTracker.trackClick("page_modifynickname",
                    "YKModifyNicknameCloseClick", "a2h21.9033291.1.1", params);
        }
    }

    /**
     * Holds the dialog type strings expected in the "dialog_type" argument. mType is annotated
     * with it, and bindUserInfo and showErrorInfo compare against these values.
     */
    public @interface NickNameDialogType {
        String TYPE_NORMAL = "normal";
        String TYPE_LOGIN = "login";
        String TYPE_REGISTER = "register";
    }
}
