/*
 * Centred modal dialog that shows one novice reward and reports exposure and click analytics. The
 * constructor builds it: initView inflates the layout, sizes the close button and starts loading
 * an animated button image, then setupView wires both buttons to onClick. show does nothing until
 * setData has set mCanShow, so setData must run first. setEventParams supplies the fields that
 * postEvent sends on each successful show and on a confirm tap. Any button tap dismisses the
 * dialog; only the confirm button notifies the listener and logs a click.
 */
package com.youku.live.laifengcontainer.wkit.widget.novice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.common.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class NoviceGiftReceiveDialog extends Dialog implements View.OnClickListener {

    private static transient IpChange $ipChange;
    private String mBucketId;
    /**
     * Gate for show(); setData sets it to true, and nothing in this class sets it back to false.
     */
    private boolean mCanShow;
    private ImageView mConfirmButton;
    private String mDays;
    private ImageView mDialogBgImg;
    private ImageView mDialogCloseButton;
    private String mDoneDays;
    private ImageView mGiftIcon;
    private TextView mGiftName;
    private OnNoviceGiftButtonClickListener mListener;
    private String mRoomId;
    private String mScreenId;
    private String mTaskid;
    private String mTodayStatus;

    public void setOnNoviceGiftButtonClickListener(OnNoviceGiftButtonClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43730")) {
            ipChange.ipc$dispatch("43730", new Object[]{this, listener});
            return;
        }
        this.mListener = listener;
    }

    public NoviceGiftReceiveDialog(@NonNull Context context) {
        this(context, R.style.lf_module_dialog_base_style);
    }

    /**
     * initView must run before setupView, because setupView attaches listeners to the buttons that
     * initView finds in the layout.
     */
    public NoviceGiftReceiveDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
        setupView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43731")) {
            ipChange.ipc$dispatch("43731", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The
        // dialog spans the screen width and is centered vertically.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The background is dimmed by half, and back presses and outside taps do not close the
        // dialog, so the user leaves through the buttons handled in onClick.
        window.setDimAmount(0.5f);
        window.setWindowAnimations(R.style.lf_module_dialog_bottom_anim);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43732")) {
            ipChange.ipc$dispatch("43732", new Object[]{this});
        } else if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43734")) {
            ipChange.ipc$dispatch("43734", new Object[]{this});
        } else if (mCanShow) {
            super.show();
            postEvent(false);
        }
    }

    private void postEvent(boolean isClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43735")) {
            ipChange.ipc$dispatch("43735", new Object[]{this, isClick});
            return;
        }
        Map<String, String> param = new HashMap<>();
        // The room id fills both the roomid and liveid keys. Any field not yet set through
        // setEventParams is sent as null.
        param.put("roomid", mRoomId);
        param.put("liveid", mRoomId);
        param.put("screenid", mScreenId);
        param.put("taskid", mTaskid);
        param.put("utparam-cnt", mBucketId);
        param.put("doneDays", mDoneDays);
        param.put("todayStatus", mTodayStatus);
        param.put("days", mDays);
        param.put("arg1", "page_garbeto_room_newcomer_giveanchor");
        // Click and exposure events use the same page, id and names; only the tracking call
        // differs.
        if (isClick) {
            GarbetoInvoker.analytics().track4Click("page_garbeto_room", "13588222", "newcomer", "giveanchor", param);
        } else {
            GarbetoInvoker.analytics().track4Exposure("page_garbeto_room", "13588222", "newcomer", "giveanchor", param);
        }
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43736")) {
            ipChange.ipc$dispatch("43736", new Object[]{this});
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.lf_novice_gift_receive_dialog_v2, null);
        this.mDialogBgImg = (ImageView) view.findViewById(R.id.lf_novice_gift_receive_dialog_bg);
        this.mGiftIcon = (ImageView) view.findViewById(R.id.lf_novice_gift_receive_dialog_gift_icon);
        this.mGiftName = (TextView) view.findViewById(R.id.lf_novice_gift_receive_dialog_gift_name);
        this.mConfirmButton = (ImageView) view.findViewById(R.id.lf_novice_gift_receive_dialog_button);
        this.mDialogCloseButton = (ImageView) view.findViewById(R.id.lf_novice_gift_receive_dialog_close_button);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.mDialogCloseButton.getLayoutParams();
        // The close button's bottom margin is half the status bar height; for example, a 48px bar
        // gives 24px.
        params.bottomMargin = statusBarHeight / 2;
        this.mDialogCloseButton.setLayoutParams(params);
        setContentView(view);
        // The button image loads asynchronously. Until onHappen runs, the button shows whatever
        // image the layout assigns.
        Phenix.instance().load("https://img.example/novice_gift_receive_button.apng").succListener(new IPhenixListener<SuccPhenixEvent>() {

            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43718")) {
                    return (Boolean) ipChange.ipc$dispatch("43718", new Object[]{this, event});
                }
                NoviceGiftReceiveDialog.this.mConfirmButton.setImageDrawable(event.getDrawable());
                // Returns false after placing the loaded drawable on the confirm button.
                return false;
            }
        }).fetch();
    }

    private void setupView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43737")) {
            ipChange.ipc$dispatch("43737", new Object[]{this});
            return;
        }
        this.mConfirmButton.setOnClickListener(this);
        this.mDialogCloseButton.setOnClickListener(this);
    }

    public void setData(NoviceGiftModel noviceGiftModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43740")) {
            ipChange.ipc$dispatch("43740", new Object[]{this, noviceGiftModel});
            return;
        }
        // mCanShow is set before the search, so the dialog can be shown even when no mission
        // matches. In that case the name and icon keep their layout defaults.
        this.mCanShow = true;
        int missionsSize = noviceGiftModel.missions.size();
        for (int i = 0; i < missionsSize; i++) {
            NoviceGiftModel.MissionsModel mission = noviceGiftModel.missions.get(i);
            // Each mission whose id equals canRewardId overwrites the text and icon, so the last
            // match wins. Example: canRewardId 7 with mission ids 5 and 7 uses the second mission.
            if (noviceGiftModel.canRewardId == mission.id) {
                // Name and tips are joined by one space; String.format writes a null field as
                // "null".
                this.mGiftName.setText(String.format("%s %s", mission.rewardName, mission.rewardTips));
                Phenix.instance().load(mission.icon).into(this.mGiftIcon);
            }
        }
    }

    /**
     * The values are stored as given and are read only by postEvent.
     */
    public void setEventParams(String roomid, String screenid, String bucketid, String taskid, String doneDays, String todayStatus, String days) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43741")) {
            ipChange.ipc$dispatch("43741", new Object[]{this, roomid, screenid, bucketid, taskid, doneDays, todayStatus, days});
            return;
        }
        this.mRoomId = roomid;
        this.mScreenId = screenid;
        this.mBucketId = bucketid;
        this.mTaskid = taskid;
        this.mDoneDays = doneDays;
        this.mTodayStatus = todayStatus;
        this.mDays = days;
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43744")) {
            ipChange.ipc$dispatch("43744", new Object[]{this, v});
            return;
        } else if (v.getId() == R.id.lf_novice_gift_receive_dialog_button) {
            if (this.mListener != null) {
                this.mListener.onButtonClick();
            }
            postEvent(true);
        }
        dismiss();
    }
}
