/*
 * Shows the real-person certification page in one of four layouts (ready to upload a photo, not
 * passed, under review, certified) by switching one MultiStateView. onCreateView finds every view,
 * reads the starting status and origin flag from the arguments, then builds a
 * CertificationPresenter and passes those values to its setup. The presenter then calls back
 * through the CertificationView methods to pick a layout, set the protocol check mark or show
 * toasts. Clicks from the four tappable views go through one shared listener to the presenter, and
 * handleIntent forwards intents to it the same way.
 */
package com.youku.laifeng.personalpage.realperson.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.image.ImageLoader;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.DeviceUtil;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.realperson.view.CertificationView;
import com.youku.laifeng.personalpage.realperson.presenter.CertificationPresenter;
import com.youku.laifeng.personalpage.widget.BaseFragment;

/**
* Fragment 展示认证状态
* 准备上传照片、未通过、审核中、已认证
*/

public class CertificationStatusFragment extends BaseFragment implements CertificationView {

    /**
     * Static hook checked at the top of every method. When AndroidInstantRuntime.support reports
     * the method's key as supported, the call goes to ipc$dispatch and the method's own body does
     * not run.
     */
    private static transient IpChange $ipChange;

    /**
     * Creates the fragment without a Bundle. A caller that needs a starting status other than 0
     * must call setArguments with "status" and "from" before the view is created, because
     * parseArguments only runs in onCreateView.
     */
    public static CertificationStatusFragment newInstance() {
        if (AndroidInstantRuntime.support($ipChange, "25483")) {
            return (CertificationStatusFragment)$ipChange.ipc$dispatch("25483", new Object[0]);
        } else {
            return new CertificationStatusFragment();
        }
    }

    /**
     * Assigned in initPresenter, so it is null until onCreateView has run. The click listener and
     * handleIntent both check for null for that reason.
     */
    private CertificationPresenter presenter;
    /**
     * The show*State methods use its four view states as four pages: content is the ready page,
     * error is not passed, loading is certified and empty is under review.
     */
    private MultiStateView statusView;
    //准备状态
    private ImageView readyAvatarIv;
    private TextView readyNickTv;
    private ImageView checkIv;
    private TextView protocolTv;
    private LinearLayout certificationLl;
    //未通过状态
    private ImageView noPassAvatarIv;
    private ImageView shotAvatarIv;
    private LinearLayout changeAvatarLl;
    //已认证状态
    private ImageView successAvatarIv;
    private TextView successNickTv;
    //审核中状态
    private ImageView reviewAvatarIv;
    private ImageView passAvatarIv;

    /**
     * Starting status taken from the "status" argument and handed to presenter.setup. It stays 0
     * when there are no arguments.
     */
    private int status;
    /**
     * Taken from the boolean "from" argument. It stays false when that argument is absent.
     */
    private boolean fromPersonPage;

    /**
     * One listener serves the protocol text, the check box, the certify button and the
     * change-avatar button. It matches the clicked view by id and forwards the click to the
     * matching presenter action, and it drops clicks that arrive before the presenter exists.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            if (AndroidInstantRuntime.support($ipChange, "25441")) {
                $ipChange.ipc$dispatch("25441", new Object[]{this, v});
                return;
            }

            if (presenter == null) {
                return;
            }
            if (v.getId() == protocolTv.getId()) {
                presenter.showProtocol();
            } else if (v.getId() == checkIv.getId()) {
                presenter.toggleCheck();
            } else if (v.getId() == certificationLl.getId()) {
                presenter.startCertification();
            } else if (v.getId() == changeAvatarLl.getId()) {
                presenter.changeAvatar();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "25486")) {
            $ipChange.ipc$dispatch("25486", new Object[]{this, context});
            return;
        }

        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "25491")) {
            return (View)$ipChange.ipc$dispatch("25491", new Object[]{this, inflater, container, savedInstanceState});
        }

        // Order matters here. Views are found before the presenter is built, and arguments are
        // read before initPresenter because setup receives status and fromPersonPage. Reading them
        // afterwards would pass the defaults 0 and false.
        View root = inflater.inflate(R.layout.lf_real_person_certification_status_fragment, container, false);
        initView(root);
        parseArguments();
        initPresenter();
        return root;
    }

    private void parseArguments() {
        if (AndroidInstantRuntime.support($ipChange, "25495")) {
            $ipChange.ipc$dispatch("25495", new Object[]{this});
            return;
        }

        // Bundle.getInt and getBoolean return 0 and false for missing keys. A Bundle without these
        // keys therefore behaves like having no Bundle at all.
        if (getArguments() != null) {
            status = getArguments().getInt("status");
            fromPersonPage = getArguments().getBoolean("from");
        }
    }

    private void initView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "25499")) {
            $ipChange.ipc$dispatch("25499", new Object[]{this, view});
            return;
        }

        statusView = view.findViewById(R.id.real_person_status_view);

        readyAvatarIv = view.findViewById(R.id.real_person_ready_avatar_iv);
        readyNickTv = view.findViewById(R.id.real_person_ready_nick);
        checkIv = view.findViewById(R.id.real_person_check_iv);
        protocolTv = view.findViewById(R.id.real_person_protocol);
        certificationLl = view.findViewById(R.id.real_person_certification_ll);

        // Only these views and changeAvatarLl are registered, so they are the only clicks the
        // shared listener ever receives.
        checkIv.setOnClickListener(onClickListener);
        protocolTv.setOnClickListener(onClickListener);
        certificationLl.setOnClickListener(onClickListener);

        noPassAvatarIv = view.findViewById(R.id.real_person_avatar_no_pass_iv);
        shotAvatarIv = view.findViewById(R.id.real_person_avatar_shot_iv);
        changeAvatarLl = view.findViewById(R.id.real_person_change_avatar_ll);

        changeAvatarLl.setOnClickListener(onClickListener);

        successAvatarIv = view.findViewById(R.id.real_person_success_avatar_iv);
        successNickTv = view.findViewById(R.id.real_person_success_nick);

        reviewAvatarIv = view.findViewById(R.id.real_person_avatar_review_iv);
        passAvatarIv = view.findViewById(R.id.real_person_avatar_pass_iv);
    }

    private void initPresenter() {
        if (AndroidInstantRuntime.support($ipChange, "25501")) {
            $ipChange.ipc$dispatch("25501", new Object[]{this});
            return;
        }

        // setup receives the parsed status and origin flag. The view fields are already assigned
        // at this point, so any callback from the presenter finds them set.
        presenter = new CertificationPresenter(getActivity(), this);
        presenter.setup(status, fromPersonPage);
    }

    public void handleIntent(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "25505")) {
            $ipChange.ipc$dispatch("25505", new Object[]{this, intent});
            return;
        }

        // Intents that arrive before onCreateView are dropped, not queued.
        if (presenter != null) {
            presenter.handleIntent(intent);
        }
    }

    @Override
    public void showToast(String text) {
        if (AndroidInstantRuntime.support($ipChange, "25507")) {
            $ipChange.ipc$dispatch("25507", new Object[]{this, text});
            return;
        }

        ToastUtil.showToast(getActivity(), text);
    }

    /**
     * 展示中心 Toast
     */
    @Override
    public void showCenterToast(String text) {
        if (AndroidInstantRuntime.support($ipChange, "25509")) {
            $ipChange.ipc$dispatch("25509", new Object[]{this, text});
            return;
        }
        ToastUtil.showCenterToast(getActivity(), text);
    }

    /**
     * 展示准备状态页面
     */
    @Override
    public void showReadyState(String avatarUrl, String nick) {
        if (AndroidInstantRuntime.support($ipChange, "25513")) {
            $ipChange.ipc$dispatch("25513", new Object[]{this, avatarUrl, nick});
            return;
        }

        // When DeviceUtil.isRealPersonEnabled() is false the method returns before touching any
        // view, so the MultiStateView keeps whatever layout it showed before.
        if (!DeviceUtil.isRealPersonEnabled()) return;

        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the signed-in
        // user's face URL. For example, a null avatarUrl loads UserInfo's face URL with the round
        // avatar options.
        ImageLoader.loadImage(TextUtils.isEmpty(avatarUrl) ? UserInfo.getInstance().getUserInfo().getFaceUrl() : avatarUrl,
                readyAvatarIv, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        readyNickTv.setText(nick);
        statusView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    /**
     * 展示未通过状态页面
     */
    @Override
    public void showNoPassState(String faceUrl, String silentUrl) {
        if (AndroidInstantRuntime.support($ipChange, "25517")) {
            $ipChange.ipc$dispatch("25517", new Object[]{this, faceUrl, silentUrl});
            return;
        }

        // Both images load with null options, unlike the round avatar options used on the ready
        // and certified pages.
        ImageLoader.loadImage(faceUrl, noPassAvatarIv, null);
        ImageLoader.loadImage(silentUrl, shotAvatarIv, null);
        statusView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    /**
     * 展示认证成功页面
     */
    @Override
    public void showSuccessState(String avatarUrl, String nick) {
        if (AndroidInstantRuntime.support($ipChange, "25520")) {
            $ipChange.ipc$dispatch("25520", new Object[]{this, avatarUrl, nick});
            return;
        }

        ImageLoader.loadImage(TextUtils.isEmpty(avatarUrl) ? UserInfo.getInstance().getUserInfo().getFaceUrl() : avatarUrl,
                successAvatarIv, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        successNickTv.setText(nick);
        // The certified page sits in the loading slot of the MultiStateView.
        statusView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    /**
     * 展示审核中状态页面
     */
    @Override
    public void showReviewState(String reviewUrl, String passUrl) {
        if (AndroidInstantRuntime.support($ipChange, "25527")) {
            $ipChange.ipc$dispatch("25527", new Object[]{this, reviewUrl, passUrl});
            return;
        }

        ImageLoader.loadImage(reviewUrl, reviewAvatarIv, null);
        ImageLoader.loadImage(passUrl, passAvatarIv, null);
        // The under-review page sits in the empty slot of the MultiStateView.
        statusView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    /**
     * 协议选择
     */
    @Override
    public void setProtocolChecked(boolean checked) {
        if (AndroidInstantRuntime.support($ipChange, "25530")) {
            $ipChange.ipc$dispatch("25530", new Object[]{this, checked});
            return;
        }

        // This method keeps no checked flag of its own. It only swaps between the check and
        // uncheck drawables, so the checked state lives with the caller.
        if (checked) {
            checkIv.setImageResource(R.drawable.lf_real_person_check);
        } else {
            checkIv.setImageResource(R.drawable.lf_real_person_uncheck);
        }
    }
}
