/*
 * Runs the live face check by handing a SurfaceView to a LivingBodyPresenter and then reacting to
 * the presenter's calls through LivingBodyView. Detection is set up with startDetect in
 * onCreateView, started again in onResume, stopped in onPause, and the presenter is released in
 * onDestroy. The tip methods switch the lower area between an action hint (a hint image plus two
 * text lines) and a result icon. onComplete opens a ring loading dialog that the presenter later
 * closes through dismissLoading or hideLoading.
 */
package com.youku.laifeng.personalpage.realperson.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baseutil.widget.dialog.RingLoadingDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.personalpage.R;
import com.youku.laifeng.personalpage.realperson.constant.RealPersonConstants;
import com.youku.laifeng.personalpage.realperson.view.LivingBodyView;
import com.youku.laifeng.personalpage.realperson.presenter.LivingBodyPresenter;
import com.youku.laifeng.personalpage.utils.RealPersonAnimManager;
import com.youku.laifeng.personalpage.utils.ScreenBrightnessUtils;
import com.youku.laifeng.personalpage.widget.BaseFragment;

/**
* Fragment 活体识别
*/

public class LivingBodyFragment extends BaseFragment implements LivingBodyView {

    /**
     * Static hook checked at the top of every method. When it reports a method's key as supported,
     * the call is forwarded to ipc$dispatch and the body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * This fragment reads no arguments, so it is created without a Bundle.
     */
    public static LivingBodyFragment newInstance() {
        if (AndroidInstantRuntime.support($ipChange, "25458")) {
            return (LivingBodyFragment)$ipChange.ipc$dispatch("25458", new Object[0]);
        } else {
            return new LivingBodyFragment();
        }
    }

    // 显示 Surface View
    private SurfaceView faceView;

    /**
     * Aperture ring animated through RealPersonAnimManager. Both onError and onComplete stop it
     * before showing a result.
     */
    private ImageView apertureIv;
    /**
     * Cover image animated only when the presenter calls startCoverAnim.
     */
    private ImageView coverIv;
    /**
     * Hint image for the current action. It is cleared and hidden whenever a result icon is shown,
     * and shown again by each action hint.
     */
    private TUrlImageView tipAnimIv;
    /**
     * Result icon: showTip and onError give it the question drawable, onComplete gives it the done
     * drawable. Every action hint hides it, so exactly one of this and tipAnimIv is visible after
     * any tip method.
     */
    private ImageView finishIv;

    /**
     * Main text line holding the action or the result.
     */
    private TextView tipContent1Tv;
    /**
     * Secondary line holding the shared certification tip or the failure tip. It is emptied by
     * showTip and onComplete.
     */
    private TextView mDescTv;

    /**
     * Created in initPresenter and released in onDestroy. onResume, onPause and onDestroy all
     * check it for null.
     */
    private LivingBodyPresenter presenter;
    //转圈圈的Dialog
    private RingLoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "25480")) {
            return (View)$ipChange.ipc$dispatch("25480", new Object[]{this, inflater, container, savedInstanceState});
        }

        // initView must run first because startDetect receives faceView, which would otherwise
        // still be null.
        View root = inflater.inflate(R.layout.lf_real_person_living_body_fragment, container, false);
        initView(root);
        initPresenter();
        return root;
    }

    private void initView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "25488")) {
            $ipChange.ipc$dispatch("25488", new Object[]{this, view});
            return;
        }

        faceView = view.findViewById(R.id.real_person_face_view);
        apertureIv = view.findViewById(R.id.real_person_aperture_iv);
        coverIv = view.findViewById(R.id.real_person_cover_iv);
        tipAnimIv = view.findViewById(R.id.real_person_tip_anim_iv);
        finishIv = view.findViewById(R.id.real_person_certification_finish_iv);
        tipContent1Tv = view.findViewById(R.id.real_person_tip_content_1_tv);
        mDescTv = view.findViewById(R.id.real_person_tip_content_2_tv);
    }

    private void initPresenter() {
        if (AndroidInstantRuntime.support($ipChange, "25493")) {
            $ipChange.ipc$dispatch("25493", new Object[]{this});
            return;
        }

        presenter = new LivingBodyPresenter(getActivity(), this);
        // RealPersonConstants.faceMode picks the detection mode and is passed together with the
        // SurfaceView.
        presenter.startDetect(RealPersonConstants.faceMode, faceView);
    }

    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "25498")) {
            $ipChange.ipc$dispatch("25498", new Object[]{this});
            return;
        }

        super.onResume();
        // onResume also runs after the first onCreateView, so startDetection follows startDetect
        // on first display and restarts detection after every pause.
        if (presenter != null) {
            presenter.startDetection();
        }
        // Brightness is raised to 255 only when the current reading is lower. For example, a
        // reading of 120 becomes 255, while a reading of 255 is left as it is.
        if (255 > ScreenBrightnessUtils.getBrightness(getActivity())) {
            ScreenBrightnessUtils.setBrightness(getActivity(), 255);
        }
    }

    @Override
    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "25519")) {
            $ipChange.ipc$dispatch("25519", new Object[]{this});
            return;
        }

        super.onPause();
        // Stopping on every pause keeps detection running only while the fragment is resumed;
        // onResume starts it again.
        if (presenter != null) {
            presenter.stopDetection();
        }
    }

    @Override
    public void startApertureAnim() {
        if (AndroidInstantRuntime.support($ipChange, "25523")) {
            $ipChange.ipc$dispatch("25523", new Object[]{this});
            return;
        }

        RealPersonAnimManager.getInstance().startAperture(apertureIv);
    }

    @Override
    public void startCoverAnim() {
        if (AndroidInstantRuntime.support($ipChange, "25528")) {
            $ipChange.ipc$dispatch("25528", new Object[]{this});
            return;
        }

        RealPersonAnimManager.getInstance().startCover(coverIv);
    }

    @Override
    public void showNodHeadTip() {
        if (AndroidInstantRuntime.support($ipChange, "25532")) {
            $ipChange.ipc$dispatch("25532", new Object[]{this});
            return;
        }

        // Each action hint follows the same steps: load its hint image into tipAnimIv, set the
        // action text and the shared certification tip, then show the hint and hide the result
        // icon.
        Phenix.instance().load("https://img.cdn.example/tfs/TB1lr.oq2zO3e4jSZFxXXaP_FXa-210-210.png").into(tipAnimIv);

        tipContent1Tv.setText(R.string.real_person_nod_head);
        mDescTv.setText(R.string.real_person_certification_tip);
        tipAnimIv.setVisibility(View.VISIBLE);
        finishIv.setVisibility(View.GONE);
    }

    @Override
    public void showShakeHeadTip() {
        if (AndroidInstantRuntime.support($ipChange, "25536")) {
            $ipChange.ipc$dispatch("25536", new Object[]{this});
            return;
        }

        Phenix.instance().load("https://img.cdn.example/tfs/TB1BHEUpSR26e4jSZFEXXbwuXXa-210-210.png").into(tipAnimIv);

        tipContent1Tv.setText(R.string.real_person_shake_head);
        mDescTv.setText(R.string.real_person_certification_tip);
        tipAnimIv.setVisibility(View.VISIBLE);
        finishIv.setVisibility(View.GONE);
    }

    @Override
    public void showWinkTip() {
        if (AndroidInstantRuntime.support($ipChange, "25540")) {
            $ipChange.ipc$dispatch("25540", new Object[]{this});
            return;
        }

        Phenix.instance().load("https://img.cdn.example/tfs/TB1dKxx2uL2gK0jSZPhXXahvXXa-210-210.png").into(tipAnimIv);

        tipContent1Tv.setText(R.string.real_person_wink);
        mDescTv.setText(R.string.real_person_certification_tip);
        tipAnimIv.setVisibility(View.VISIBLE);
        finishIv.setVisibility(View.GONE);
    }

    @Override
    public void showOpenMouthTip() {
        if (AndroidInstantRuntime.support($ipChange, "25544")) {
            $ipChange.ipc$dispatch("25544", new Object[]{this});
            return;
        }

        Phenix.instance().load("https://img.cdn.example/tfs/TB1270O2ET1gK0jSZFrXXcNCXXa-210-210.png").into(tipAnimIv);

        tipContent1Tv.setText(R.string.real_person_open_mouth);
        mDescTv.setText(R.string.real_person_certification_tip);
        tipAnimIv.setVisibility(View.VISIBLE);
        finishIv.setVisibility(View.GONE);
    }

    @Override
    public void showTip(String tip) {
        if (AndroidInstantRuntime.support($ipChange, "25549")) {
            $ipChange.ipc$dispatch("25549", new Object[]{this, tip});
            return;
        }

        tipAnimIv.setImageDrawable(null);
        // The literal "no_tip" means showing the question icon with an empty main line. Any other
        // string is shown as given, and the secondary line is always cleared.
        if ("no_tip".equals(tip)) {
            tipContent1Tv.setText("");
        } else {
            tipContent1Tv.setText(tip);
        }
        mDescTv.setText("");
        finishIv.setImageResource(R.drawable.lf_real_person_question);
        tipAnimIv.setVisibility(View.GONE);
        finishIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        if (AndroidInstantRuntime.support($ipChange, "25554")) {
            $ipChange.ipc$dispatch("25554", new Object[]{this});
            return;
        }

        // Stops the aperture, switches to the question icon with the failure texts, asks the
        // presenter to retry, and then shows a centered toast asking the user to try again.
        RealPersonAnimManager.getInstance().stopAperture(apertureIv);

        tipAnimIv.setImageDrawable(null);

        finishIv.setImageResource(R.drawable.lf_real_person_question);
        tipContent1Tv.setText(R.string.real_person_certification_fail);
        mDescTv.setText(R.string.real_person_certification_fail_tip);
        tipAnimIv.setVisibility(View.GONE);
        finishIv.setVisibility(View.VISIBLE);

        //重试
        presenter.retry();

        ToastUtil.showCenterToast(getActivity(), "人脸识别失败，请重试");
    }

    @Override
    public void onComplete() {
        if (AndroidInstantRuntime.support($ipChange, "25556")) {
            $ipChange.ipc$dispatch("25556", new Object[]{this});
            return;
        }

        RealPersonAnimManager.getInstance().stopAperture(apertureIv);

        tipAnimIv.setImageDrawable(null);

        finishIv.setImageResource(R.drawable.lf_real_person_done);
        tipContent1Tv.setText(R.string.real_person_certification_success);
        mDescTv.setText("");
        tipAnimIv.setVisibility(View.GONE);
        finishIv.setVisibility(View.VISIBLE);
        // A new dialog is created on every completion and overwrites loadingDialog, so
        // dismissLoadingDialog only reaches the latest one. setLayoutParamsRealPerson is applied
        // after show().
        loadingDialog = new RingLoadingDialog(getActivity(), "");
        loadingDialog.show();
        loadingDialog.setLayoutParamsRealPerson();
    }

    @Override
    public void dismissLoading() {
        if (AndroidInstantRuntime.support($ipChange, "25566")) {
            $ipChange.ipc$dispatch("25566", new Object[]{this});
            return;
        }

        // dismissLoading and hideLoading behave the same; both end in dismissLoadingDialog.
        dismissLoadingDialog();
    }

    @Override
    public void hideLoading() {
        if (AndroidInstantRuntime.support($ipChange, "25574")) {
            $ipChange.ipc$dispatch("25574", new Object[]{this});
            return;
        }

        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        if (AndroidInstantRuntime.support($ipChange, "25579")) {
            $ipChange.ipc$dispatch("25579", new Object[]{this});
            return;
        }

        // Does nothing when no dialog has been created yet or when it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "25582")) {
            $ipChange.ipc$dispatch("25582", new Object[]{this});
            return;
        }

        super.onDestroy();
        // Skipped when onCreateView never ran, since the presenter is only created there.
        if (presenter != null) {
            presenter.release();
        }
    }

}
